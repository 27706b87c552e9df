/*
 * Robolectric tests that drive the fleet admin screens for vehicles, drivers, customers and
 * contacts, violations, multi-select pickers and vehicle models from login through add, edit and
 * delete. Each test reaches a screen either through the home menu (home) or by building its
 * activity directly after Jobs.login. Helpers then locate views by text (find, tap), take the
 * intent the last action started (next) and build the activity it names (start). Activities are
 * built one at a time, so a child screen's result code and data reach the caller only when the
 * test hands them over with receiveResult. Row counts of each screen's quick adapter, field text
 * and the latest toast are what the tests check.
 */
package com.solriria.admin.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.Jobs;
import com.solriria.admin.R;
import com.solriria.admin.SolririaApplication;
import com.solriria.admin.activity.BaseActivity;
import com.solriria.admin.activity.CustomerHighActivity;
import com.solriria.admin.activity.CustomerMultiSelectActivity;
import com.solriria.admin.activity.DriverMultiSelectActivity;
import com.solriria.admin.activity.MainActivity;
import com.solriria.admin.activity.ScanQRCodeActivity;
import com.solriria.admin.activity.VehicleActivity;
import com.solriria.admin.activity.VehicleModelActivity;
import com.solriria.admin.activity.ViolationHighActivity;
import com.solriria.admin.activity.ViolationReportActivity;
import com.solriria.admin.dialog.FilterDialog;
import com.solriria.admin.factory.DataIntentMapStorage;
import com.solriria.admin.factory.PopMenuHelper;
import com.solriria.admin.model.FilterData;
import com.solriria.admin.view.treeview.model.TreeNode;
import com.solriria.backend.BackendServer;
import com.work.api.open.model.client.OpenContacts;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenGroup;
import com.work.api.open.model.client.OpenVehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Runs every test on Robolectric with SolririaApplication as the application, so Jobs.login and
 * every screen run under the app's own application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SolririaApplication.class)
public class FleetJobsTest {

    /** Logs in and taps the home menu entry with this name; returns the intent it starts. */
    private Intent home(String name) {
        // setup() takes MainActivity through create, start and resume with the login intent, so
        // its menu views exist before tap searches them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Jobs.login()).setup().get();
        tap(main, name);
        // The menu entry's startActivity is recorded, not run; next pulls that intent so the
        // caller can build the screen itself with start.
        return next();
    }

    private static void tap(Activity a, String text) {
        // Searching from the decor view covers the whole window, including title bars outside the
        // content layout.
        tap(a.getWindow().getDecorView(), text);
    }

    /** Taps the view showing this text (or the nearest parent that takes taps), once it shows. */
    private static void tap(View root, String text) {
        // A one-element array lets the lambda below store the match, since a lambda cannot assign
        // a local variable.
        View[] view = new View[1];
        // find runs again on every check, so text that only appears after data loads is still
        // picked up.
        Jobs.waitFor(() -> (view[0] = find(root, text)) != null);
        // Climbs from the matched TextView to its first clickable ancestor, because a label inside
        // a row or menu entry usually does not take clicks itself.
        while (!view[0].isClickable()) {
            view[0] = (View) view[0].getParent();
        }
        view[0].performClick();
        // Every tap is followed by Jobs.settle before the caller looks at the screen again.
        Jobs.settle();
    }

    private static Intent next() {
        // getNextStartedActivity removes and returns the oldest recorded start, so each launch
        // must be consumed by exactly one next call, in launch order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A null here means the tap started no activity, and the test fails at this point rather
        // than later on a null intent.
        assertNotNull(intent);
        return intent;
    }

    private static View find(View view, String text) {
        // contentEquals compares against the CharSequence itself, so styled or spanned text
        // matches as long as its characters do.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The loop condition doubles as the type check: for a leaf view it runs zero times. The
        // search is depth-first, so the first match in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // A null result keeps tap's wait condition false, so it goes on polling.
        return null;
    }

    /**
     * T is taken from the variable the caller assigns to; the cast is unchecked, so a wrong type
     * only fails as a ClassCastException at that assignment.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) throws Exception {
        // Needs an explicit component in the intent; the class named there is loaded and built
        // with the same intent, so its extras reach onCreate.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /**
     * Reads the adapter's backing list rather than the bound views, so rows count even when they
     * have not been laid out; the screen's adapter must be a BaseQuickAdapter.
     */
    private static List<?> rows(BaseActivity a) {
        return ((BaseQuickAdapter<?, ?>) a.getRecyclerView().getAdapter()).getData();
    }

    private static void waitRows(BaseActivity a, int n) {
        // Waits for an exact size, so a list that overshoots, for example 4 rows where 3 were
        // expected, keeps the wait going.
        Jobs.waitFor(() -> rows(a).size() == n);
    }

    private static View row(RecyclerView rv, int position) {
        // Measuring and laying out at a fixed 720 by 2000 pixels makes the RecyclerView bind view
        // holders for the rows that fit, so the lookup below finds the low positions these tests
        // use.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2000);
        // findViewHolderForAdapterPosition only returns holders that are currently bound, which is
        // why the layout pass has to come first.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapRow(RecyclerView rv, int position) {
        // Clicking the row's root view runs the adapter's item click handler, as a touch on the
        // row would.
        row(rv, position).performClick();
    }

    private static int count(Activity a, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(id)).getAdapter();
        // -1 marks a RecyclerView with no adapter yet, so a wait such as count == 1 keeps polling
        // until the screen attaches one, instead of matching an empty list.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private static void setText(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        // Returns the text as a String so callers can compare it with equals.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField only searches the object's runtime class, not its superclasses, so the
        // named field must be declared directly there.
        Field f = owner.getClass().getDeclaredField(name);
        // The fields read here are private to the screens, so access checks are switched off
        // before reading.
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Taps the item of the popup menu the owner keeps in the given field. */
    private static void menu(Object owner, String field, int itemId) throws Exception {
        ((PopMenuHelper) field(owner, field)).getMenu().getMenu().performIdentifierAction(itemId, 0);
        // performIdentifierAction runs the item's action without the popup being shown; settling
        // afterwards lets the editor launch or the delete dialog appear before the caller's next
        // step.
        Jobs.settle();
    }

    private static void confirm(AppCompatActivity a, String tag) {
        // Settling first lets the pending fragment transaction commit and the dialog be created;
        // before that, findFragmentByTag can return null.
        Jobs.settle();
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        // Only the confirm button is clicked and nothing is awaited here; each caller then waits
        // for the outcome it expects, such as the screen finishing.
        dialog.getDialog().findViewById(R.id.confirm).performClick();
    }

    private static String toast() {
        // String.valueOf turns a missing toast into the text "null", so the comparisons never hit
        // a null pointer.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The field's hint is the message of the last toast, as the screens warn of an empty field. */
    private static void assertHint(Activity a, int id) {
        // Called right after a submit click with no wait, so the screen must show the toast while
        // handling that click. For example, an empty plate number must make the toast text equal
        // the plate field's hint.
        assertEquals(((EditText) a.findViewById(id)).getHint().toString(), toast());
    }

    @Test
    public void job41_vehicleListSearchFilterPaging() throws Exception {
        // The home entry's intent names VehicleActivity; the variable type tells start which class
        // to expect.
        VehicleActivity list = start(home("Vehicles"));
        waitRows(list, 3);
        // The header shows the total, which at this point is 3.
        assertTrue(text(list, R.id.header_count).contains("3"));
        // A lower-case query still narrows the list to one row, so the search is expected to
        // ignore case.
        setText(list, R.id.search, "hu-b");
        waitRows(list, 1);
        // Clearing the query must bring all three rows back.
        setText(list, R.id.search, "");
        waitRows(list, 3);
        list.findViewById(R.id.query).performClick();
        Jobs.settle();
        // The filter opens as a dialog fragment tagged filter_data, which exists only after the
        // settle above.
        FilterDialog filter = (FilterDialog) list.getSupportFragmentManager().findFragmentByTag("filter_data");
        RecyclerView sections = filter.getDialog().findViewById(R.id.recycler_view);
        // The dialog loads five filter sections; their choices can only be set once the sections
        // are there.
        Jobs.waitFor(() -> sections.getAdapter().getItemCount() == 5);
        for (Object section : ((BaseQuickAdapter<?, ?>) sections.getAdapter()).getData()) {
            // Sections are matched by the method name they load from, not by their position in the
            // list, so reordering them does not break the test.
            if ("genericTypes.list.vehicle".equals(((FilterData) section).getMethod())) {
                ((FilterData) section).setPosition(0);
            } else if ("listMyGroup".equals(((FilterData) section).getMethod())) {
                // East branch (2): HU-C9012 is in both groups (3)
                ((FilterData) section).setPosition(1);
            }
        }
        // Applying the combined filter must leave exactly one vehicle.
        filter.getDialog().findViewById(R.id.ok).performClick();
        waitRows(list, 1);
        // Asks the list for the next page under the same filter; the count must stay at 1, so
        // paging adds no rows beyond the filtered result.
        list.onPullUpToRefresh(null);
        Jobs.settle();
        assertEquals(1, rows(list).size());
    }
    @Test
    public void job42_addAndEditVehicle() throws Exception {
        VehicleActivity list = start(home("Vehicles"));
        waitRows(list, 3);
        // The title bar's right-hand action opens the add screen; a null view is enough for this
        // handler.
        list.onRightClickListener(null);
        Intent addIntent = next();
        BaseActivity add = start(addIntent);
        // Submitting the empty form must stop at the plate number first.
        add.findViewById(R.id.submit).performClick();
        assertHint(add, R.id.plate_no);
        setText(add, R.id.plate_no, "HU-D4321");
        setText(add, R.id.vehicle_name, "Van 4");
        // Picks the third of three drivers in the driver picker and hands its result back to the
        // form.
        pick(add, R.id.select_driver, 3, 2);
        // The driver's phone number is copied into the form from the picked driver.
        assertEquals("13700000003", text(add, R.id.phone));
        add.findViewById(R.id.vehicle_icon_layout).performClick();
        Jobs.settle();
        // The icon chooser opens as a dialog tagged vehicle_icon.
        DialogFragment icons = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag("vehicle_icon");
        ((ViewGroup) icons.getDialog().findViewById(R.id.icons)).getChildAt(1).performClick();
        // The speed field stays disabled until a device code has been scanned.
        assertTrue(!add.findViewById(R.id.speed).isEnabled());
        // scanning needs the camera alone
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Only the camera permission is granted and the audio permission is denied, so the scan
        // must still start with the camera alone.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        add.findViewById(R.id.scan_code).performClick();
        Intent scanIntent = next();
        ScanQRCodeActivity scan = start(scanIntent);
        // decodeComplete stands in for a successful camera decode; its result code and intent are
        // then delivered to the add form.
        scan.decodeComplete("861000000000009", 0, 0, 999);
        shadowOf(add).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        // Once a device code is set, the speed field becomes editable.
        assertTrue(add.findViewById(R.id.speed).isEnabled());
        // The custom field editor is added after the form has loaded its extra fields, so its id
        // is only there after a wait.
        Jobs.waitFor(() -> add.findViewById(R.id.customize_editor) != null);
        setText(add, R.id.customize_editor, "INS-9");
        // the licence photo, picked in the gallery, goes to the image store on save
        byte[] photo = Files.readAllBytes(Paths.get("stubs/server/files/x1_receipt.png"));
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Any read of this content URI returns the photo bytes, as if it came from the gallery.
        shadowOf(add.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(photo));
        // The licence button opens an intermediate screen, which in turn starts the picker; the
        // chosen URI is returned to that screen as RESULT_OK.
        add.findViewById(R.id.driving_license).performClick();
        Activity gallery = start(next());
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        add.findViewById(R.id.submit).performClick();
        // A successful save finishes the add screen; its result code is then passed to the list,
        // which reloads.
        Jobs.waitFor(add::isFinishing);
        shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        // The new vehicle makes four rows, and it is the last one, at position 3.
        waitRows(list, 4);

        tapRow(list.getRecyclerView(), 3);
        BaseActivity detail = start(next());
        Jobs.waitFor(() -> text(detail, R.id.plate_no).equals("HU-D4321"));
        // Passing a view anchors the popup; the menu it builds is kept in the mMenu field that the
        // menu helper reads.
        detail.onRightClickListener(detail.findViewById(R.id.plate_no));
        menu(detail, "mMenu", R.id.editor);
        Intent editIntent = next();
        BaseActivity edit = start(editIntent);
        // The edit form loads the saved custom field value, which shows the extra field survived
        // the save.
        Jobs.waitFor(() -> "INS-9".equals(text(edit, R.id.customize_editor)));
        assertEquals("861000000000009", text(edit, R.id.imei));
        assertEquals("Van 4", text(edit, R.id.vehicle_name));
        String licence = (String) edit.findViewById(R.id.driving_license).getTag();
        // The licence tag holds a download URL under the API base URL's files path, so the photo
        // was uploaded rather than kept as a local URI.
        assertTrue(licence.startsWith(edit.getString(R.string.api_base_url) + "files/"));
        try (InputStream in = new URL(licence).openStream()) {
            // Downloading from that URL must return exactly the bytes that were picked.
            assertArrayEquals(photo, in.readAllBytes());
        }
        setText(edit, R.id.vehicle_name, "Van 4b");
        edit.findViewById(R.id.submit).performClick();
        Jobs.waitFor(edit::isFinishing);
        // Handing the edit result to the detail screen makes it reload and show the new name.
        shadowOf(detail).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        Jobs.waitFor(() -> text(detail, R.id.vehicle_name).equals("Van 4b"));
    }

    @Test
    public void job43_vehicleDetailAndDelete() throws Exception {
        VehicleActivity list = start(home("Vehicles"));
        waitRows(list, 3);
        tapRow(list.getRecyclerView(), 0);
        Intent detailIntent = next();
        BaseActivity detail = start(detailIntent);
        Jobs.waitFor(() -> text(detail, R.id.plate_no).equals("HU-A1234"));
        assertEquals("Wang Qiang", text(detail, R.id.driver_name));
        // The detail screen lists one attached file for this vehicle.
        Jobs.waitFor(() -> count(detail, R.id.file_view) == 1);
        detail.onRightClickListener(detail.findViewById(R.id.plate_no));
        menu(detail, "mMenu", R.id.delete);
        // Deleting asks for confirmation in a dialog tagged delete; only after confirming does the
        // detail screen finish.
        confirm(detail, "delete");
        Jobs.waitFor(detail::isFinishing);
        shadowOf(list).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);
        // The list reloads with one vehicle fewer.
        waitRows(list, 2);
    }

    @Test
    public void job44_violationQueryForm() throws Exception {
        VehicleActivity list = start(home("Vehicles"));
        waitRows(list, 3);
        tapRow(list.getRecyclerView(), 0);
        BaseActivity detail = start(next());
        Jobs.waitFor(() -> text(detail, R.id.plate_no).equals("HU-A1234"));
        detail.onRightClickListener(detail.findViewById(R.id.plate_no));
        // The violation item opens the query form for the vehicle shown on the detail screen.
        menu(detail, "mMenu", R.id.violation);
        BaseActivity form = start(next());
        // Calling launcherViolation on the form with an empty vehicle must leave a fragment tagged
        // check_update in its manager.
        ViolationHighActivity.launcherViolation(form, new OpenVehicle());
        Jobs.settle();
        assertNotNull(form.getSupportFragmentManager().findFragmentByTag("check_update"));
        // The form is prefilled with the plate number of the vehicle from the detail screen.
        assertEquals("HU-A1234", text(form, R.id.plate_no));
        setText(form, R.id.engine_no, "");
        form.findViewById(R.id.submit).performClick();
        // With the engine number cleared, submitting is refused with that field's hint.
        assertHint(form, R.id.engine_no);
        setText(form, R.id.engine_no, "E0001");
        form.findViewById(R.id.submit).performClick();
        // A valid query opens a result screen, which must list two violations.
        waitRows(start(next()), 2);
        // Choosing the second of three vehicles replaces the plate number in the form.
        pick(form, R.id.select_vehicle, 3, 1);
        assertEquals("HU-B5678", text(form, R.id.plate_no));
        form.findViewById(R.id.submit).performClick();
        // This vehicle has no identity number yet, so that field is checked next.
        assertHint(form, R.id.vehicle_identity);
        setText(form, R.id.vehicle_identity, "LSV0000000002");
        setText(form, R.id.engine_no, "E0002");
        form.findViewById(R.id.vio).performClick();
        // Item id 0 of the violation-type popup is chosen before the second query, which returns
        // one row.
        menu(form, "mVioMenu", 0);
        form.findViewById(R.id.submit).performClick();
        waitRows(start(next()), 1);
    }

    @Test
    public void job45_violationReport() throws Exception {
        // The login intent is not needed; only the logged-in state is.
        Jobs.login();
        ViolationReportActivity report = Robolectric.buildActivity(ViolationReportActivity.class).setup().get();
        // Two vehicles with violations are listed, holding three violations in total, two of them
        // not yet handled.
        Jobs.waitFor(() -> report.getAdapter().getData().size() == 2);
        assertEquals("3", text(report, R.id.total));
        assertEquals("2", text(report, R.id.not_handled));
        // Clicking an item loads its violations on demand; until then getViolations stays null.
        report.onItemClick(report.getAdapter(), null, 0);
        Jobs.waitFor(() -> report.getAdapter().getItem(0).getViolations() != null);
        assertEquals(2, report.getAdapter().getItem(0).getViolations().size());
        report.findViewById(R.id.report_type).performClick();
        Jobs.settle();
        // The report type chooser is a dialog tagged report holding a ListView of options.
        DialogFragment types = (DialogFragment) report.getSupportFragmentManager().findFragmentByTag("report");
        android.widget.ListView options = types.getDialog().findViewById(R.id.list);
        // Choosing the option at position 1 reloads the summary, which must drop to one violation
        // in one row.
        options.performItemClick(null, 1, 0);
        Jobs.waitFor(() -> "1".equals(text(report, R.id.total)));
        assertEquals(1, report.getAdapter().getData().size());
    }

    @Test
    public void job46_driverList() throws Exception {
        BaseActivity list = start(home("Drivers"));
        waitRows(list, 3);
        assertTrue(text(list, R.id.header_count).contains("3"));
        // A lower-case name fragment finds exactly one driver.
        setText(list, R.id.search, "liu");
        waitRows(list, 1);
    }

    @Test
    public void job47_addDriverWithInvitationCode() throws Exception {
        BaseActivity list = start(home("Drivers"));
        waitRows(list, 3);
        list.onRightClickListener(null);
        Intent addIntent = next();
        BaseActivity add = start(addIntent);
        // no type picked: no confirmation
        add.findViewById(R.id.submit).performClick();
        // With no driver type chosen, submit stops at the empty name before asking for any
        // confirmation.
        assertHint(add, R.id.username);
        ((android.widget.RadioButton) add.findViewById(R.id.select_type_2)).setChecked(true);
        setText(add, R.id.username, "Zhao Lei");
        pick(add, R.id.select_vehicle, 3, 2);
        assertEquals("HU-C9012", text(add, R.id.plate_no));
        // From here each submit first asks for the driver type in a dialog tagged driver_type; the
        // phone field is only checked after that confirmation.
        add.findViewById(R.id.submit).performClick();
        confirm(add, "driver_type");
        assertHint(add, R.id.phone);
        setText(add, R.id.phone, "13900000009");
        add.findViewById(R.id.submit).performClick();
        confirm(add, "driver_type");
        // A valid submit opens the invitation dialog tagged add_phone; the extra settle lets its
        // dialog be created before its views are used.
        Jobs.waitFor(() -> add.getSupportFragmentManager().findFragmentByTag("add_phone") != null);
        Jobs.settle();
        android.app.Dialog invite = ((DialogFragment) add.getSupportFragmentManager().findFragmentByTag("add_phone")).getDialog();
        invite.findViewById(R.id.confirm).performClick();
        // Confirming without an SMS code is refused with the code hint as a toast.
        assertEquals(add.getString(R.string.hint_sms_code), toast());
        invite.findViewById(R.id.send).performClick();
        // Sending the code makes the backend record the last code it issued, which the test then
        // reads to enter the right one.
        Jobs.waitFor(() -> BackendServer.lastSmsCode() != null);
        // a wrong code is refused, with no second invitation
        ((EditText) invite.findViewById(R.id.sms_code)).setText("wrong");
        invite.findViewById(R.id.confirm).performClick();
        // The backend's error message reaches the user as a toast.
        Jobs.waitFor(() -> "wrong or expired SMS code".equals(toast()));
        ((EditText) invite.findViewById(R.id.sms_code)).setText(BackendServer.lastSmsCode());
        invite.findViewById(R.id.confirm).performClick();
        // With the correct code, the driver is added and the add screen finishes.
        Jobs.waitFor(add::isFinishing);
        shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        waitRows(list, 4);
    }

    @Test
    public void job48_driverDetailEditDelete() throws Exception {
        BaseActivity list = start(home("Drivers"));
        waitRows(list, 3);
        // The second of three drivers is opened.
        tapRow(list.getRecyclerView(), 1);
        Intent detailIntent = next();
        BaseActivity detail = start(detailIntent);
        Jobs.waitFor(() -> text(detail, R.id.username).equals("Chen Jie"));
        assertEquals("HU-B5678", text(detail, R.id.plate_no));
        detail.onRightClickListener(detail.findViewById(R.id.username));
        menu(detail, "mMenu", R.id.editor);
        Intent editIntent = next();
        BaseActivity edit = start(editIntent);
        Jobs.waitFor(() -> text(edit, R.id.username).equals("Chen Jie"));
        setText(edit, R.id.nickname, "CJ");
        edit.findViewById(R.id.submit).performClick();
        // Editing also goes through the driver_type confirmation before saving.
        confirm(edit, "driver_type");
        Jobs.waitFor(edit::isFinishing);
        shadowOf(detail).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        // After the edit result is handed over, the detail screen shows the new nickname; the same
        // screen then deletes the driver.
        Jobs.waitFor(() -> text(detail, R.id.nickname).equals("CJ"));
        menu(detail, "mMenu", R.id.delete);
        confirm(detail, "delete");
        Jobs.waitFor(detail::isFinishing);
        shadowOf(list).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);
        waitRows(list, 2);
    }
    @Test
    public void job49_addressBookTabs() throws Exception {
        BaseActivity book = start(home("Customers"));
        waitRows(book, 3);
        // The book opens on the contacts tab, and the first row is a contact.
        assertEquals("Zhou Min", ((OpenContacts) rows(book).get(0)).getContactsName());
        // The tap is limited to the search layout so the tab label is not matched somewhere else
        // on screen.
        tap(book.findViewById(R.id.search_layout), book.getString(R.string.label_customer_unit));
        // The same adapter list switches content, so the wait is for unit rows: a customer name
        // set and no contact name.
        Jobs.waitFor(() -> rows(book).size() == 3 && ((OpenContacts) rows(book).get(0)).getCustomerName() != null
                && ((OpenContacts) rows(book).get(0)).getContactsName() == null);
        // Searching units for blue finds exactly one.
        setText(book, R.id.search, "blue");
        waitRows(book, 1);
    }

    @Test
    public void job50_addAndEditContact() throws Exception {
        BaseActivity book = start(home("Customers"));
        waitRows(book, 3);
        book.onRightClickListener(book.findViewById(R.id.search));
        // The menu of the book offers both new contact and new customer; this takes the contact
        // entry.
        menu(book, "mMenu", R.id.new_contact);
        Intent addIntent = next();
        BaseActivity add = start(addIntent);
        add.findViewById(R.id.submit).performClick();
        // Name is checked before phone, so the empty form is submitted twice to see both hints.
        assertHint(add, R.id.username);
        setText(add, R.id.username, "Qian Yu");
        add.findViewById(R.id.submit).performClick();
        assertHint(add, R.id.phone);
        setText(add, R.id.phone, "13600000009");
        // Picking the third of three customers fills the customer name on the form.
        pick(add, R.id.select_customer, 3, 2);
        assertEquals("Blue Retail", text(add, R.id.customer_name));
        // The department picker lists two entries; the second is chosen.
        pick(add, R.id.select_dep, 2, 1);
        add.findViewById(R.id.submit).performClick();
        Jobs.waitFor(add::isFinishing);
        shadowOf(book).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        waitRows(book, 4);
        // The new contact is appended as the fourth row.
        assertEquals("Qian Yu", ((OpenContacts) rows(book).get(3)).getContactsName());
        tapRow(book.getRecyclerView(), 3);
        BaseActivity detail = start(next());
        Jobs.waitFor(() -> text(detail, R.id.customer_name).equals("Blue Retail"));
        // The detail screen shows the one department chosen in the form.
        Jobs.waitFor(() -> count(detail, R.id.dep_view) == 1);
        detail.onRightClickListener(detail.findViewById(R.id.username));
        menu(detail, "mMenu", R.id.editor);
        Intent editIntent = next();
        BaseActivity edit = start(editIntent);
        Jobs.waitFor(() -> text(edit, R.id.username).equals("Qian Yu"));
        setText(edit, R.id.address, "7 Lake St");
        edit.findViewById(R.id.submit).performClick();
        Jobs.waitFor(edit::isFinishing);
        shadowOf(detail).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        Jobs.waitFor(() -> text(detail, R.id.address).equals("7 Lake St"));
        assertEquals("Blue Retail", text(detail, R.id.customer_name));
    }

    /** Taps the picker button, picks the row of the list it opens and hands the result back. */
    private static void pick(BaseActivity host, int button, int rows, int row) throws Exception {
        // The button must start exactly one activity, which is taken as the picker.
        host.findViewById(button).performClick();
        Intent intent = next();
        BaseActivity picker = start(intent);
        // The picker must hold exactly rows entries before a row is tapped.
        waitRows(picker, rows);
        tapRow(picker.getRecyclerView(), row);
        // Tapping the row must set the picker's result during the click, because it is read
        // straight away and passed to the host as if the picker had returned.
        shadowOf(host).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void job51_contactDetailAndDelete() throws Exception {
        BaseActivity book = start(home("Customers"));
        waitRows(book, 3);
        tapRow(book.getRecyclerView(), 0);
        Intent detailIntent = next();
        BaseActivity detail = start(detailIntent);
        Jobs.waitFor(() -> text(detail, R.id.username).equals("Zhou Min"));
        // This contact belongs to two departments.
        Jobs.waitFor(() -> count(detail, R.id.dep_view) == 2);
        detail.onRightClickListener(detail.findViewById(R.id.username));
        menu(detail, "mMenu", R.id.delete);
        confirm(detail, "delete");
        Jobs.waitFor(detail::isFinishing);
        shadowOf(book).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);
        // The book reloads with one contact fewer.
        waitRows(book, 2);
    }

    @Test
    public void job52_addAndEditCustomerUnit() throws Exception {
        BaseActivity book = start(home("Customers"));
        waitRows(book, 3);
        book.onRightClickListener(book.findViewById(R.id.search));
        menu(book, "mMenu", R.id.new_customer);
        Intent addIntent = next();
        BaseActivity add = start(addIntent);
        add.findViewById(R.id.submit).performClick();
        // The customer name is the only field checked for the empty form.
        assertHint(add, R.id.customer_name);
        setText(add, R.id.customer_name, "Green Farm");
        setText(add, R.id.customer_address, "3 Field Rd");
        add.findViewById(R.id.submit).performClick();
        Jobs.waitFor(add::isFinishing);
        shadowOf(book).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        // The new unit is the fourth row and is opened from position 3.
        waitRows(book, 4);
        tapRow(book.getRecyclerView(), 3);
        BaseActivity detail = start(next());
        Jobs.waitFor(() -> text(detail, R.id.customer_name).equals("Green Farm"));
        detail.onRightClickListener(detail.findViewById(R.id.customer_name));
        menu(detail, "mMenu", R.id.editor);
        Intent editIntent = next();
        BaseActivity edit = start(editIntent);
        // The edit form must load the saved address before the invoice field is set.
        Jobs.waitFor(() -> text(edit, R.id.customer_address).equals("3 Field Rd"));
        setText(edit, R.id.invoice, "GF-01");
        edit.findViewById(R.id.submit).performClick();
        Jobs.waitFor(edit::isFinishing);
        shadowOf(detail).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        Jobs.waitFor(() -> text(detail, R.id.invoice).equals("GF-01"));
    }

    @Test
    public void job53_customerUnitDetailAndDelete() throws Exception {
        BaseActivity book = start(home("Customers"));
        waitRows(book, 3);
        tap(book.findViewById(R.id.search_layout), book.getString(R.string.label_customer_unit));
        // The wait is for unit rows, so that the tapped row at position 2 is a customer unit and
        // not a contact.
        Jobs.waitFor(() -> rows(book).size() == 3 && ((OpenContacts) rows(book).get(0)).getContactsName() == null);
        tapRow(book.getRecyclerView(), 2);
        Intent detailIntent = next();
        BaseActivity detail = start(detailIntent);
        Jobs.waitFor(() -> text(detail, R.id.customer_name).equals("Blue Retail"));
        detail.onRightClickListener(detail.findViewById(R.id.customer_name));
        menu(detail, "mMenu", R.id.delete);
        confirm(detail, "delete");
        Jobs.waitFor(detail::isFinishing);
        shadowOf(book).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);
        // The book stays on the units tab, which must now hold two rows.
        waitRows(book, 2);
    }

    /** Selects the tree node with this name and taps the item of its menu. */
    private static void treeMenu(CustomerHighActivity tree, String name, int item) throws Exception {
        // Tree nodes are drawn in the drawer layout, so text searches stay inside it.
        View drawer = tree.findViewById(R.id.drawer_menu_layout);
        // Selecting a node sets the title to its name; the wait below confirms that the selection
        // took effect.
        tap(drawer, name);
        Jobs.waitFor(() -> text(tree, R.id.title).equals(name));
        ((View) find(drawer, name).getParent()).findViewById(R.id.more).performClick();
        // The popup belongs to the view holder of the selected node, read from the screen's
        // mSelectNode field, so the tapped node must be the selected one.
        menu(((TreeNode) field(tree, "mSelectNode")).getViewHolder(), "mMenu", item);
    }

    @Test
    public void job54_customerTree() throws Exception {
        Jobs.login();
        CustomerHighActivity tree = Robolectric.buildActivity(CustomerHighActivity.class).setup().get();
        // Before any selection the title reads All and the list shows three rows.
        Jobs.waitFor(() -> text(tree, R.id.title).equals("All") && rows(tree).size() == 3);
        treeMenu(tree, "Blue Retail", R.id.add_group);
        // Selecting the node narrows the list to one row before the add screen's intent is read.
        waitRows(tree, 1);
        Intent addIntent = next();
        BaseActivity add = start(addIntent);
        // The add screen names the selected node as the parent of the new group.
        assertEquals("Blue Retail", text(add, R.id.parent_name));
        setText(add, R.id.customer_name, "Blue Retail North");
        add.findViewById(R.id.submit).performClick();
        Jobs.waitFor(add::isFinishing);
        shadowOf(tree).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        treeMenu(tree, "Blue Retail North", R.id.delete);
        confirm(tree, "delete");
        // After the delete, the selection goes back to All and the new node's label is gone from
        // the drawer.
        Jobs.waitFor(() -> text(tree, R.id.title).equals("All") && find(tree.findViewById(R.id.drawer_menu_layout), "Blue Retail North") == null);
    }
    @Test
    public void job55_multiSelect() throws Exception {
        Jobs.login();
        // The storage is a shared instance, so earlier picks are cleared before this test reads
        // results from it.
        DataIntentMapStorage.getInstance().clear();
        DriverMultiSelectActivity drivers = Robolectric.buildActivity(DriverMultiSelectActivity.class).setup().get();
        waitRows(drivers, 3);
        tapRow(drivers.getRecyclerView(), 0);
        tapRow(drivers.getRecyclerView(), 2);
        // Tapping the first row again removes it from the selection, leaving only the third
        // driver.
        tapRow(drivers.getRecyclerView(), 0);
        drivers.onRightClickListener(null);
        // The right action confirms the selection with RESULT_OK; the chosen items are stored
        // under the screen's name, not put in the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(drivers).getResultCode());
        List<OpenDriver> picked = DataIntentMapStorage.getInstance().getData("DriverMultiSelectActivity");
        assertEquals(1, picked.size());
        assertEquals("Liu Yang", picked.get(0).getUserName());
        CustomerMultiSelectActivity contacts = Robolectric.buildActivity(CustomerMultiSelectActivity.class).setup().get();
        waitRows(contacts, 3);
        // Check-all selects all three contacts, and all three are stored.
        contacts.findViewById(R.id.checked_all).performClick();
        contacts.onRightClickListener(null);
        assertEquals(3, ((List<?>) DataIntentMapStorage.getInstance().getData("CustomerMultiSelectActivity")).size());
    }

    @Test
    public void job56_vehicleModels() throws Exception {
        Jobs.login();
        VehicleModelActivity models = Robolectric.buildActivity(VehicleModelActivity.class).setup().get();
        waitRows(models, 2);
        models.onRightClickListener(null);
        Intent addIntent = next();
        BaseActivity add = start(addIntent);
        add.findViewById(R.id.submit).performClick();
        // The name is the only field checked for the empty form.
        assertHint(add, R.id.name);
        setText(add, R.id.name, "Reefer");
        setText(add, R.id.weight, "3");
        setText(add, R.id.remark, "cold chain");
        add.findViewById(R.id.submit).performClick();
        Jobs.waitFor(add::isFinishing);
        shadowOf(models).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        waitRows(models, 3);
        // The row's own detail button opens the model; a tap on the row instead picks it, as the
        // end of this test shows.
        row(models.getRecyclerView(), 2).findViewById(R.id.detail).performClick();
        Intent detailIntent = next();
        BaseActivity detail = start(detailIntent);
        // The detail screen must show the saved remark.
        Jobs.waitFor(() -> text(detail, R.id.remark).equals("cold chain"));
        detail.onRightClickListener(detail.findViewById(R.id.name));
        menu(detail, "mMenu", R.id.editor);
        Intent editIntent = next();
        BaseActivity edit = start(editIntent);
        Jobs.waitFor(() -> text(edit, R.id.name).equals("Reefer"));
        setText(edit, R.id.name, "Reefer truck");
        edit.findViewById(R.id.submit).performClick();
        Jobs.waitFor(edit::isFinishing);
        shadowOf(detail).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        Jobs.waitFor(() -> text(detail, R.id.name).equals("Reefer truck"));
        menu(detail, "mMenu", R.id.delete);
        confirm(detail, "delete");
        Jobs.waitFor(detail::isFinishing);
        shadowOf(models).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);
        // Deleting the new model leaves the two original models.
        waitRows(models, 2);
        tapRow(models.getRecyclerView(), 1);
        // Tapping a row picks that model: it comes back as a serializable extra named after the
        // screen.
        OpenGroup picked = (OpenGroup) shadowOf(models).getResultIntent().getSerializableExtra("VehicleModelActivity");
        assertEquals("Box truck", picked.getName());
    }
}
