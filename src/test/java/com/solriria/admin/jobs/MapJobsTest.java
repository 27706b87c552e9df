/*
 * Robolectric tests for the monitoring tab and the map screens: live positions and search, map
 * settings, vehicle groups, the vehicle sheet, stops, fences, the web variant of the tab and
 * trajectory replay. map() logs in, grants location and audio permissions, selects tab 1 and calls
 * onMapLoaded itself, then waits until the tab titles carry counts or the demo-data layout shows.
 * The helpers reach views outside the activity's tree: popup menus through the window manager's
 * last added view, dialog fragments by tag, recycler rows by forcing a layout, and started screens
 * by skipping other queued intents. The fields app, main and map are filled by map(); tests that
 * skip it set app themselves.
 */
package com.solriria.admin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuAdapter;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.android.material.tabs.TabLayout;
import com.pelrono.db.GreenDao;
import com.pelrono.db.UserDao;
import com.pelrono.db.model.User;
import com.solriria.admin.Jobs;
import com.solriria.admin.R;
import com.solriria.admin.SolririaApplication;
import com.solriria.admin.activity.FenceAddActivity;
import com.solriria.admin.activity.FenceDetailActivity;
import com.solriria.admin.activity.FenceVehicleActivity;
import com.solriria.admin.activity.FenceVehicleSelectActivity;
import com.solriria.admin.activity.MainActivity;
import com.solriria.admin.activity.MapViewActivity;
import com.solriria.admin.activity.RangeLngLatActivity;
import com.solriria.admin.activity.SchedulingTaskAddActivity;
import com.solriria.admin.activity.SchedulingTaskDetailActivity;
import com.solriria.admin.factory.AMapManager;
import com.solriria.admin.fragment.MapManagerFragment;
import com.solriria.admin.fragment.MapManagerH5Fragment;
import com.solriria.admin.utils.Constants;
import com.work.util.SharedUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

/**
 * Tests run with the app's own SolririaApplication class as the Application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SolririaApplication.class)
public class MapJobsTest {

    /**
     * Set by map() or directly by tests that open a single screen; string() and started() read it.
     */
    private Application app;
    private MainActivity main;
    private MapManagerFragment map;

    /** Logs in, opens the monitoring tab and lets the map report itself loaded, as AMap's engine does. */
    private void map(String phone) {
        // Logs in first; the returned intent becomes the launch intent of the main screen.
        Intent next = Jobs.login(phone, Jobs.PASSWORD);
        app = RuntimeEnvironment.getApplication();
        // Granted in the application shadow, so permission checks made by the map screens find
        // these granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO);
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        // The cast holds only when tab 1 shows the native map fragment; job34 shows the web
        // variant for another package name.
        map = (MapManagerFragment) main.getCurrentFragment();
        map.onMapLoaded();
        TabLayout tabs = mapView(R.id.tab_layout);
        // Four tabs plus either a bracketed count on the first tab, when the company has devices,
        // or the visible GPS layout, for demo data.
        Jobs.waitFor(() -> tabs.getTabCount() == 4 && (String.valueOf(tabs.getTabAt(0).getText()).contains("(")
                || mapView(R.id.map_gps_layout).getVisibility() == View.VISIBLE));
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T mapView(int id) {
        return (T) map.getView().findViewById(id);
    }

    private static String toast() {
        // Returns null when no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    private String string(int id, Object... args) {
        return app.getString(id, args);
    }

    /** Taps an item of the popup menu the app showed last on the screen. */
    private static void menu(Activity screen, int id) {
        // Popup menus are separate windows, not part of the activity's view tree; the view added
        // last is taken as the newest popup.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        ListView items = (ListView) find(windows.get(windows.size() - 1), ListView.class::isInstance);
        ((MenuAdapter) items.getAdapter()).getAdapterMenu().performIdentifierAction(id, 0);
        Jobs.settle();
    }

    private static View dialog(FragmentManager fm, String tag) {
        // Settles first so a pending fragment transaction is committed before the lookup.
        Jobs.settle();
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(tag);
        // The tag is the failure message, so a missing dialog is named.
        assertNotNull(tag, dialog);
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** The row view of a list, laid out on demand. */
    private static View row(RecyclerView list, int position) {
        // Waits until the adapter holds more than position items.
        Jobs.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Holders exist only after layout, so the list is measured exactly at 1080 by 1920 and
        // laid out; a row beyond that area still has no holder and the last line would throw.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first view under root that matches, or null. */
    private static View find(View root, Predicate<View> match) {
        // The root itself is tested first, so a matching root is returned without searching its
        // children.
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView text(View root, String prefix) {
        // A prefix match, so "Night shift" also finds "Night shift(1)"; a null result is used to
        // prove a label is gone.
        return (TextView) find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix));
    }

    private static void titleRight(Activity activity) {
        ViewGroup title = activity.findViewById(R.id.title_layout);
        // The last child of the title bar is its right-hand action.
        title.getChildAt(title.getChildCount() - 1).performClick();
        Jobs.settle();
    }

    private static void poll() {
        // Moves the main looper's clock on by five seconds, running main-thread tasks posted with
        // delays due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Jobs.settle();
    }

    private Intent started(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Intents for other screens are consumed and skipped, so a later started() call cannot see
        // them.
        while (intent != null && !screen.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(screen.getSimpleName(), intent);
        return intent;
    }

    /** Starts a map screen and lets its map report itself loaded. */
    private <T extends MapViewActivity> T mapScreen(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Called directly so the screen acts as if its map had finished loading.
        activity.onMapLoaded();
        Jobs.settle();
        return activity;
    }

    @Test
    public void job25_liveMapPositionsAndSearch() {
        map(Jobs.PHONE);
        TabLayout tabs = mapView(R.id.tab_layout);
        String[] titles = app.getResources().getStringArray(R.array.all_lnglat_tab);
        // Each title is the array entry plus the count in brackets, for example the first entry
        // plus "(2)" for two vehicles.
        assertEquals(titles[0] + "(2)", tabs.getTabAt(0).getText().toString());
        assertEquals(titles[1] + "(1)", tabs.getTabAt(1).getText().toString());
        assertEquals(titles[2] + "(1)", tabs.getTabAt(2).getText().toString());
        assertEquals(View.GONE, mapView(R.id.map_gps_layout).getVisibility());

        EditText search = mapView(R.id.search);
        RecyclerView found = mapView(R.id.recycler_view);
        // A search by phone finds one vehicle, a plate prefix finds two.
        search.setText("13700000002");
        Jobs.waitFor(() -> found.getAdapter().getItemCount() == 1);
        search.setText("HU-");
        Jobs.waitFor(() -> found.getAdapter().getItemCount() == 2);
        row(found, 0).performClick();
        View info = dialog(map.getChildFragmentManager(), "vehicle_info");
        assertTrue(((TextView) info.findViewById(R.id.vehicle_info)).getText().toString().startsWith("HU-"));
        // Choosing a row clears the result list.
        assertEquals(0, found.getAdapter().getItemCount());

        TextView notDoing = mapView(R.id.group_doing_0);
        TextView doing = mapView(R.id.group_doing_1);
        // Not-doing is tapped once and doing twice, so doing ends switched back on and not-doing
        // off; a strike-through marks the filtered-out group.
        for (TextView filter : new TextView[]{notDoing, doing, doing}) {
            filter.performClick();
            Jobs.settle();
        }
        assertTrue((notDoing.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        search.setText("HU-");
        // With the not-doing group hidden, only one vehicle with this prefix remains.
        Jobs.waitFor(() -> found.getAdapter().getItemCount() == 1);
    }

    @Test
    public void job25_demoDataWhenTheCompanyHasNoDevice() {
        map("13800000002");
        Jobs.waitFor(() -> mapView(R.id.map_gps_layout).getVisibility() == View.VISIBLE);
        EditText search = mapView(R.id.search);
        RecyclerView found = mapView(R.id.recycler_view);
        search.setText("DEMO");
        Jobs.waitFor(() -> found.getAdapter().getItemCount() == 2);
        assertNotNull(text(row(found, 0), "DEMO-0"));
        search.setText("DEMO-02");
        Jobs.waitFor(() -> found.getAdapter().getItemCount() == 1);
        assertNotNull(text(row(found, 0), "DEMO-02"));
    }

    @Test
    public void job26_mapSettings() {
        map(Jobs.PHONE);
        mapView(R.id.setting).performClick();
        menu(main, R.id.refresh_setting);
        View editor = dialog(main.getSupportFragmentManager(), "refresh");
        EditText seconds = editor.findViewById(R.id.editor);
        // The stored interval starts at five seconds.
        assertEquals("5", seconds.getText().toString());
        seconds.setText("");
        editor.findViewById(R.id.confirm).performClick();
        // An empty field shows its hint as the toast.
        assertEquals(seconds.getHint().toString(), toast());
        seconds.setText("3");
        editor.findViewById(R.id.confirm).performClick();
        // Three seconds is below the minimum and is refused with a toast.
        assertEquals(string(R.string.toast_map_editor_min_time), toast());
        seconds.setText("10");
        editor.findViewById(R.id.confirm).performClick();
        // Ten seconds is stored in milliseconds: 10 × 1000 = 10000.
        assertEquals(10000L, SharedUtils.getLong("getAllLnglatsTimer", 0));

        mapView(R.id.setting).performClick();
        menu(main, R.id.cluster);
        // The default true means false proves clustering was switched off.
        assertFalse(SharedUtils.getBoolean("cluster_overlay", true));
        mapView(R.id.setting).performClick();
        menu(main, R.id.road_condition);
        assertTrue(SharedUtils.getBoolean("road_condition", false));
        mapView(R.id.setting).performClick();
        menu(main, R.id.map_type_2);
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.mAMap.getMapType());
        // The chosen type is both applied to the map and stored under map_type.
        assertEquals(AMap.MAP_TYPE_SATELLITE, SharedUtils.getInt("map_type", 1));
        // the overseas map: Google's view starts (Play services themselves are the device's part)
        mapView(R.id.setting).performClick();
        // No assertion follows; the step only has to run without throwing.
        menu(main, R.id.change_map);
    }

    @Test
    public void job27_vehicleGroupsInTheDrawer() {
        map(Jobs.PHONE);
        mapView(R.id.vehicle_all_lnglats).performClick();
        View drawer = mapView(R.id.drawer_menu_layout);
        // A group label is its name followed by its vehicle count in brackets.
        Jobs.waitFor(() -> text(drawer, "City fleet(2)") != null);

        mapView(R.id.add_group_).performClick();
        View add = dialog(map.getChildFragmentManager(), "add_update_group");
        EditText name = add.findViewById(R.id.name);
        add.findViewById(R.id.confirm).performClick();
        // Confirming with no name shows the field's hint as the toast.
        assertEquals(name.getHint().toString(), toast());
        name.setText("Night shift");
        add.findViewById(R.id.confirm).performClick();
        Jobs.waitFor(() -> text(drawer, "Night shift(0)") != null);

        ((View) text(drawer, "Night shift").getParent()).findViewById(R.id.more).performClick();
        // The more button's popup menu offers binding vehicles to the group.
        menu(main, R.id.vehicle);
        View bind = dialog(map.getChildFragmentManager(), "bind_vehicle_group");
        // Checking row 1 moves a vehicle from City fleet into the new group, so both counts become
        // 1.
        row(bind.findViewById(R.id.recycler_view), 1).findViewById(R.id.checked).performClick();
        bind.findViewById(R.id.confirm).performClick();
        Jobs.waitFor(() -> text(drawer, "Night shift(1)") != null && text(drawer, "City fleet(1)") != null);

        ((View) text(drawer, "City fleet").getParent()).findViewById(R.id.more).performClick();
        menu(main, R.id.editor);
        View rename = dialog(map.getChildFragmentManager(), "add_update_group");
        ((EditText) rename.findViewById(R.id.name)).setText("City vans");
        rename.findViewById(R.id.confirm).performClick();
        Jobs.waitFor(() -> text(drawer, "City vans(1)") != null);

        ((View) text(drawer, "Night shift").getParent()).findViewById(R.id.more).performClick();
        // Deleting asks for confirmation in a dialog tagged delete_group.
        menu(main, R.id.delete);
        dialog(map.getChildFragmentManager(), "delete_group").findViewById(R.id.confirm).performClick();
        Jobs.waitFor(() -> text(drawer, "Night shift") == null);
    }

    @Test
    public void job28_vehicleInfoSheetActions() {
        map(Jobs.PHONE);
        ((EditText) mapView(R.id.search)).setText("HU-A");
        row(mapView(R.id.recycler_view), 0).performClick();
        View info = dialog(map.getChildFragmentManager(), "vehicle_info");
        // The sheet's own child manager holds the dialogs the sheet opens.
        FragmentManager sheet = map.getChildFragmentManager().findFragmentByTag("vehicle_info").getChildFragmentManager();
        // its running task, which the sheet opens
        TextView doing = info.findViewById(R.id.doing);
        assertEquals(string(R.string.text_vehicle_doing_1, "Main depot - Jing'an store"), doing.getText().toString());
        doing.performClick();
        // The task screen receives the task id in the extra named after its class.
        assertEquals("k4", started(SchedulingTaskDetailActivity.class).getStringExtra("SchedulingTaskDetailActivity"));

        TextView oil = info.findViewById(R.id.oil);
        assertEquals(string(R.string.text_oil_1), oil.getText().toString());
        oil.performClick();
        // Confirming the oil dialog sends the request; its success toast comes first.
        dialog(sheet, "oil").findViewById(R.id.confirm).performClick();
        Jobs.waitFor(() -> string(R.string.toast_oil_success).equals(toast()));
        // The sheet's label changes only after the clock is moved on and the state is read again.
        poll();
        Jobs.waitFor(() -> string(R.string.text_oil_2).equals(oil.getText().toString()));

        info.findViewById(R.id.share_location).performClick();
        View hours = dialog(sheet, "share_location");
        hours.findViewById(R.id.confirm).performClick();
        // Confirming with no hours entered shows a toast and keeps the dialog.
        assertEquals(string(R.string.toast_map_share_location), toast());
        ((EditText) hours.findViewById(R.id.editor)).setText("2");
        hours.findViewById(R.id.confirm).performClick();
        Jobs.settle();
        // With two hours entered the dialog is removed.
        assertNull(sheet.findFragmentByTag("share_location"));

        info.findViewById(R.id.video).performClick();
        // The video picker is an AlertDialog whose custom view holds a list as its first child.
        ListView picker = (ListView) ((ViewGroup) ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()
                .findViewById(android.R.id.custom)).getChildAt(0);
        picker.performItemClick(null, 1, 1);
        // Entry 1 reports a stream address ending in the device number and "-down" as a toast.
        Jobs.waitFor(() -> String.valueOf(toast()).contains("rtmp://127.0.0.1/live/861000000000001-down"));

        info.findViewById(R.id.allot_task).performClick();
        // Allotting a task opens the task form.
        assertNotNull(started(SchedulingTaskAddActivity.class));
    }

    @Test
    public void job29_stopsOnTheMap() {
        map(Jobs.PHONE);
        mapView(R.id.setting).performClick();
        menu(main, R.id.stop);
        View stops = dialog(map.getChildFragmentManager(), "map_stop");
        RecyclerView list = stops.findViewById(R.id.recycler_view);
        // Switching on rows 1 and 0 shows two stops, and the list still has both rows.
        row(list, 1).findViewById(R.id.switch_view).performClick();
        row(list, 0).findViewById(R.id.switch_view).performClick();
        assertEquals(string(R.string.text_stop_show_num, 2), ((TextView) stops.findViewById(R.id.number)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        // Switching a shown stop off again removes it and shows the removal toast.
        row(list, 0).findViewById(R.id.switch_view).performClick();
        assertEquals(string(R.string.toast_remove_stop_success), toast());
        stops.findViewById(R.id.remove).performClick();
        // The remove button clears every shown stop, so the count goes to 0.
        assertEquals(string(R.string.text_stop_show_num, 0), ((TextView) stops.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void job30_fenceList() {
        map(Jobs.PHONE);
        mapView(R.id.setting).performClick();
        menu(main, R.id.fence);
        View fences = dialog(map.getChildFragmentManager(), "map_fence");
        RecyclerView list = fences.findViewById(R.id.recycler_view);
        TextView shown = fences.findViewById(R.id.number);
        // The first fence's remark mentions a count of 1.
        assertTrue(((TextView) row(list, 0).findViewById(R.id.remark)).getText().toString().contains("1"));
        row(list, 0).findViewById(R.id.switch_view).performClick();
        row(list, 1).findViewById(R.id.switch_view).performClick();
        // The count is waited for because each switch may load the fence before showing it.
        Jobs.waitFor(() -> string(R.string.text_fence_show_num, 2).equals(shown.getText().toString()));
        fences.findViewById(R.id.remove).performClick();
        assertEquals(string(R.string.text_fence_show_num, 0), shown.getText().toString());

        row(list, 1).performClick();
        assertEquals("f2", started(FenceDetailActivity.class).getStringExtra("FenceDetailActivity"));
        fences.findViewById(R.id.stop_list).performClick();
        // This button opens the add form with no fence extra, that is, a new fence.
        assertNull(started(FenceAddActivity.class).getSerializableExtra("FenceAddActivity"));
    }

    @Test
    public void job31_addAndEditACircularFence() {
        map(Jobs.PHONE);
        // The GPS provider is enabled in the location manager shadow.
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        FenceAddActivity add = mapScreen(FenceAddActivity.class, new Intent(app, FenceAddActivity.class));
        titleRight(add);
        // Adding before any position fix only shows the GPS error toast.
        assertEquals(string(R.string.text_gps_add_error), toast());
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(31.21);
        fix.setLongitude(121.44);
        // The fix is fed straight into the AMapManager instance's location callback.
        AMapManager.getInstance(app).onLocationChanged(fix);
        titleRight(add);
        View form = dialog(add.getSupportFragmentManager(), "add_fence");
        // Waits until the form has filled in a group name.
        Jobs.waitFor(() -> ((TextView) form.findViewById(R.id.group_name)).getText().length() > 0);
        form.findViewById(R.id.confirm).performClick();
        // showedToast checks every toast shown so far, not only the latest.
        assertTrue(ShadowToast.showedToast(string(R.string.label_fence_name)));
        ((EditText) form.findViewById(R.id.fence_name)).setText("Yard");
        ((CompoundButton) form.findViewById(R.id.fence_alarm_1)).setChecked(false);
        ((CompoundButton) form.findViewById(R.id.fence_alarm_2)).setChecked(false);
        form.findViewById(R.id.confirm).performClick();
        // With both alarm types unchecked the form refuses with a toast.
        assertEquals(string(R.string.toast_fence_select_none), toast());
        ((CompoundButton) form.findViewById(R.id.fence_alarm_1)).setChecked(true);

        form.findViewById(R.id.fence_time_2).performClick();
        Jobs.settle();
        EditText enter = add.findViewById(R.id.enter_begin_time);
        View timeLayout = enter;
        // Climbs from the begin-time field to the view directly under map_layout, the time panel
        // that fence_time_2 shows.
        while (((View) timeLayout.getParent()).getId() != R.id.map_layout) {
            timeLayout = (View) timeLayout.getParent();
        }
        assertEquals(View.VISIBLE, timeLayout.getVisibility());
        View timeConfirm = timeLayout.findViewById(R.id.confirm);
        timeConfirm.performClick();
        // Confirming an empty begin time shows the field's hint as the toast.
        assertEquals(enter.getHint().toString(), toast());
        enter.setText("22:00");
        ((EditText) add.findViewById(R.id.enter_end_time)).setText("06:00");
        ((EditText) add.findViewById(R.id.out_begin_time)).setText("06:00");
        ((EditText) add.findViewById(R.id.out_end_time)).setText("22:00");
        timeConfirm.performClick();
        View again = dialog(add.getSupportFragmentManager(), "add_fence");
        // An end before the begin crosses midnight, so 22:00 to 06:00 is shown as 22:00 and
        // "+1/06:00".
        assertEquals(string(R.string.text_enter_time, "22:00", "+1/06:00"),
                ((TextView) again.findViewById(R.id.enter_content)).getText().toString());
        again.findViewById(R.id.confirm).performClick();
        Jobs.waitFor(add::isFinishing);
        // The form finishes with Constants.ReloadCode as its result.
        assertEquals(Constants.ReloadCode, shadowOf(add).getResultCode());

        FenceDetailActivity detail = mapScreen(FenceDetailActivity.class,
                new Intent(app, FenceDetailActivity.class).putExtra("FenceDetailActivity", "f2"));
        TextView title = detail.findViewById(R.id.title_title_name);
        // The detail screen loads fence f2 and shows its name as the title.
        Jobs.waitFor(() -> "Port area".contentEquals(title.getText()));
        titleRight(detail);
        menu(detail, R.id.editor);
        Intent editing = started(FenceAddActivity.class);
        FenceAddActivity edit = mapScreen(FenceAddActivity.class, editing);
        View form2 = dialog(edit.getSupportFragmentManager(), "add_fence");
        EditText name = form2.findViewById(R.id.fence_name);
        assertEquals("Port area", name.getText().toString());
        name.setText("Port gate");
        form2.findViewById(R.id.confirm).performClick();
        Jobs.waitFor(edit::isFinishing);
        // The edit form's result is delivered to the detail screen with the editing intent, so it
        // reloads the renamed fence.
        shadowOf(detail).receiveResult(editing, shadowOf(edit).getResultCode(), null);
        Jobs.waitFor(() -> "Port gate".contentEquals(title.getText()));
    }

    @Test
    public void job32_fenceDetailAndDelete() {
        Jobs.login();
        app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, FenceDetailActivity.class).putExtra("FenceDetailActivity", "f1");
        // Built without onMapLoaded, so the delete menu item is refused with
        // toast_menu_editor_fail.
        FenceDetailActivity early = Robolectric.buildActivity(FenceDetailActivity.class, open).setup().get();
        titleRight(early);
        menu(early, R.id.delete);
        assertEquals(string(R.string.toast_menu_editor_fail), toast());

        FenceDetailActivity detail = mapScreen(FenceDetailActivity.class, open);
        Jobs.waitFor(() -> "Depot".contentEquals(((TextView) detail.findViewById(R.id.title_title_name)).getText()));
        // A null marker is passed; the screen still opens the vehicle list with the fence id and
        // name.
        detail.onInfoWindowClick((com.amap.api.maps.model.Marker) null);
        Intent vehicles = started(FenceVehicleActivity.class);
        assertEquals("f1", vehicles.getStringExtra("FenceVehicleActivity"));
        assertEquals("Depot", vehicles.getStringExtra("title"));

        titleRight(detail);
        menu(detail, R.id.delete);
        dialog(detail.getSupportFragmentManager(), "delete").findViewById(R.id.confirm).performClick();
        Jobs.waitFor(detail::isFinishing);
        assertEquals(Constants.ReloadCode, shadowOf(detail).getResultCode());
        // Deleting finishes with ReloadCode and the type extra changeFence.
        assertEquals("changeFence", shadowOf(detail).getResultIntent().getStringExtra("type"));
    }

    @Test
    public void job33_vehiclesBoundToAFence() {
        Jobs.login();
        app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, FenceVehicleActivity.class).putExtra("FenceVehicleActivity", "f1").putExtra("title", "Depot");
        FenceVehicleActivity bound = Robolectric.buildActivity(FenceVehicleActivity.class, open).setup().get();
        RecyclerView list = bound.getRecyclerView();
        // One vehicle is bound to f1 at first.
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 1);

        titleRight(bound);
        Intent pick = started(FenceVehicleSelectActivity.class);
        FenceVehicleSelectActivity select = Robolectric.buildActivity(FenceVehicleSelectActivity.class, pick).setup().get();
        RecyclerView all = select.getRecyclerView();
        Jobs.waitFor(() -> all.getAdapter().getItemCount() == 3);
        Jobs.settle();
        CompoundButton checkedAll = select.findViewById(R.id.checked_all);
        // Checking all and unchecking again leaves nothing selected, so confirming shows the
        // selection toast.
        checkedAll.performClick();
        assertTrue(checkedAll.isChecked());
        checkedAll.performClick();
        titleRight(select);
        assertEquals(string(R.string.toast_select_fence_vehicle), toast());
        // Two rows are picked; after the result is delivered the bound list grows from one to two.
        row(all, 0).performClick();
        row(all, 1).performClick();
        titleRight(select);
        Jobs.waitFor(select::isFinishing);
        shadowOf(bound).receiveResult(pick, shadowOf(select).getResultCode(), null);
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void job34_monitoringAsAWebPageForTheCarOaDemoCompany() {
        Intent next = Jobs.login();
        String build = SolririaApplication.PACKAGE_NAME;
        // The static package name is swapped so the tab uses its web page; finally restores it for
        // other tests.
        SolririaApplication.PACKAGE_NAME = "com.solriria.caroa.admin";
        try {
            UserDao users = GreenDao.getSession().getUserDao();
            User user = users.loadAll().get(0);
            user.setCompany("示例客户单位");
            // All users are deleted and the edited one inserted again, so only that record is
            // stored.
            users.deleteAll();
            users.insert(user);
            main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
            // Tab 1 now holds the web fragment, whose map title bar is hidden.
            View page = ((MapManagerH5Fragment) main.getCurrentFragment()).getView();
            assertEquals("https://mh5.example/#/pages/login/auto?companyId=301ace8002a&route=maps&views=9",
                    shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
            assertEquals(View.GONE, page.findViewById(R.id.map_title_layout).getVisibility());
        } finally {
            SolririaApplication.PACKAGE_NAME = build;
        }
    }

    @Test
    public void job61_replayATrajectory() {
        Jobs.login();
        app = RuntimeEnvironment.getApplication();
        // The vehicle id comes in the RangeLngLatActivity extra, and the VehicleDetailActivity
        // flag is set.
        Intent open = new Intent(app, RangeLngLatActivity.class).putExtra("RangeLngLatActivity", "v1")
                .putExtra("VehicleDetailActivity", true);
        RangeLngLatActivity range = mapScreen(RangeLngLatActivity.class, open);
        TextView title = range.findViewById(R.id.title_title_name);
        Jobs.waitFor(() -> "Wang Qiang-HU-A1234".contentEquals(title.getText()));
        TextView play = range.findViewById(R.id.play_back);
        assertEquals(View.VISIBLE, play.getVisibility());
        // The mileage text contains 5.
        assertTrue(((TextView) range.findViewById(R.id.run_mileage)).getText().toString().contains("5"));
        play.performClick();
        // Each tap on the play button switches its label between pause and play.
        assertEquals(string(R.string.text_range_play_back_pause), play.getText().toString());
        play.performClick();
        assertEquals(string(R.string.text_range_play_back), play.getText().toString());

        titleRight(range);
        menu(range, R.id.time);
        ((TextView) range.findViewById(R.id.s_time)).setText("11:00");
        // Confirming a new start time reloads the range, after which the play button is hidden.
        range.findViewById(R.id.confirm).performClick();
        Jobs.settle();
        assertEquals(View.GONE, play.getVisibility());
    }
}
