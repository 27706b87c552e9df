/*
 * Runs the approval, image, QR-scan and SMS-record screens against a signed-in backend session
 * from Jobs.login(). The list tests use ApprovalVehicleFragment pages, either from the approval
 * centre's tabs or added with a type and status by page(), and read row views after forcing a
 * layout. A decision goes through the button on a row or detail screen, then confirm() fills and
 * confirms the dialog tagged "editor". Results are handed back with receiveResult so the host
 * reloads. The scan test builds a QR photo in memory, serves it and a second image through the
 * content resolver, and answers the gallery picker in pick().
 */
package com.solriria.admin.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solriria.admin.Jobs;
import com.solriria.admin.R;
import com.solriria.admin.activity.ApprovalActivity;
import com.solriria.admin.activity.ApprovalCostDetailActivity;
import com.solriria.admin.activity.ApprovalLeaveDetailActivity;
import com.solriria.admin.activity.BaseActivity;
import com.solriria.admin.activity.ImageActivity;
import com.solriria.admin.activity.LeaveAddActivity;
import com.solriria.admin.activity.MainActivity;
import com.solriria.admin.activity.ScanQRCodeActivity;
import com.solriria.admin.activity.SchedulingCargoGoodsEditorActivity;
import com.solriria.admin.activity.UserSmsActivity;
import com.solriria.admin.activity.WebHighActivity;
import com.solriria.admin.adapter.TabPageAdapter;
import com.solriria.admin.dialog.BaseDialog;
import com.solriria.admin.factory.PopMenuHelper;
import com.solriria.admin.fragment.ApprovalVehicleFragment;
import com.solriria.admin.utils.Constants;
import com.work.api.open.model.client.OpenSmsWz;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.finalteam.galleryfinal.PhotoSelectActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ApprovalJobsTest {

    /** Types the remark into the shown editor dialog and confirms it. */
    private static void confirm(FragmentManager fm, String remark) {
        // Settles first so the dialog fragment has been added and its views created.
        Jobs.settle();
        BaseDialog dialog = (BaseDialog) fm.findFragmentByTag("editor");
        ((EditText) dialog.findViewById(R.id.editor)).setText(remark);
        dialog.findViewById(R.id.confirm).performClick();
    }

    private static View row(ApprovalVehicleFragment page, int position) {
        RecyclerView list = page.getRecyclerView();
        // A RecyclerView has no size until it is measured and laid out, and
        // findViewHolderForAdapterPosition returns null for rows without a view; 480x4000 gives
        // these short lists room for every row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the approval centre after logging in; its tabs list the vehicle requests. */
    private static ApprovalActivity centre() {
        Jobs.login();
        return Robolectric.buildActivity(ApprovalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApprovalActivity.class)).setup().get();
    }

    /** A list of one kind and status, as ApprovalVehicleFragment shows it, hosted by the approval centre. */
    private static ApprovalVehicleFragment page(ApprovalActivity host, String type, int status) {
        Bundle arguments = new Bundle();
        arguments.putString(ApprovalVehicleFragment.TYPE, type);
        arguments.putInt(ApprovalActivity.STATUS, status);
        ApprovalVehicleFragment page = new ApprovalVehicleFragment();
        page.setArguments(arguments);
        // commitNow adds the fragment to the activity's content view synchronously; settle then
        // lets its first load finish.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        Jobs.settle();
        return page;
    }

    private static int count(ApprovalVehicleFragment page) {
        // Counts loaded data items, not visible rows.
        return ((BaseQuickAdapter<?, ?>) page.getRecyclerView().getAdapter()).getData().size();
    }

    @Test
    public void job57_approvalCentre() {
        ApprovalActivity activity = centre();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, tabs.getTabCount());
        TabPageAdapter adapter = (TabPageAdapter) pager.getAdapter();
        ApprovalVehicleFragment pending = (ApprovalVehicleFragment) adapter.getItem(0);
        // The first tab starts with two requests from the backend.
        Jobs.waitFor(() -> count(pending) == 2);
        // approve the first request in its row
        row(pending, 0).findViewById(R.id.agree).performClick();
        confirm(pending.getChildFragmentManager(), "Go ahead");
        // Approving removes that row from the list, leaving 1.
        Jobs.waitFor(() -> count(pending) == 1);
        // the processed tab refreshes when opened: the approved request and the vetoed one
        tabs.getTabAt(1).select();
        ApprovalVehicleFragment done = (ApprovalVehicleFragment) adapter.getItem(1);
        Jobs.waitFor(() -> count(done) == 2);
        // The processed rows show the approved request first, then the one already rejected.
        assertEquals("Agree", ((TextView) row(done, 0).findViewById(R.id.status)).getText().toString());
        assertEquals("Rejected", ((TextView) row(done, 1).findViewById(R.id.status)).getText().toString());
        // veto the other one in its row
        row(pending, 0).findViewById(R.id.veto).performClick();
        confirm(pending.getChildFragmentManager(), "No car free");
        // After the veto, the pending list is empty.
        Jobs.waitFor(() -> count(pending) == 0);
    }

    @Test
    public void job57_typedCentreOpensWebPageAndBackGoesHome() {
        Jobs.login();
        Application app = RuntimeEnvironment.getApplication();
        // With the cost type extra, the centre opens WebHighActivity on the expense page and
        // finishes instead of showing its tabs.
        Intent intent = new Intent(app, ApprovalActivity.class).putExtra("type", ApprovalActivity.COST);
        ApprovalActivity activity = Robolectric.buildActivity(ApprovalActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebHighActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("WebHighActivity").endsWith("/approval/expense"));
        // the native centre, closed with no home screen behind it, opens the home screen
        ApprovalActivity plain = centre();
        plain.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job58_approveCostAndVetoLeave() {
        Application app = RuntimeEnvironment.getApplication();
        ApprovalActivity host = centre();
        // A page of cost requests with status 1 holds one row.
        ApprovalVehicleFragment costs = page(host, ApprovalActivity.COST, 1);
        assertEquals(1, count(costs));
        row(costs, 0).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ApprovalCostDetailActivity cost = Robolectric.buildActivity(ApprovalCostDetailActivity.class, intent).setup().get();
        // Waits for the detail to load, signalled by its single approver row.
        Jobs.waitFor(() -> ((ViewGroup) cost.findViewById(R.id.approval_people_layout)).getChildCount() == 1);
        assertEquals("320.00", ((TextView) cost.findViewById(R.id.amount)).getText().toString());
        // The agree/veto bar is shown for this request.
        assertEquals(View.VISIBLE, cost.findViewById(R.id.bottom_layout).getVisibility());
        cost.findViewById(R.id.agree).performClick();
        confirm(cost.getSupportFragmentManager(), "Receipt seen");
        Jobs.waitFor(cost::isFinishing);
        // The detail finishes with ReloadCode; passing that back to the host makes the cost page
        // reload, now empty.
        assertEquals(Constants.ReloadCode, shadowOf(cost).getResultCode());
        shadowOf(host).receiveResult(intent, Constants.ReloadCode, null);
        Jobs.waitFor(() -> count(costs) == 0);

        ApprovalVehicleFragment leaves = page(host, ApprovalActivity.LEAVE, 1);
        row(leaves, 0).performClick();
        intent = shadowOf(app).getNextStartedActivity();
        ApprovalLeaveDetailActivity leave = Robolectric.buildActivity(ApprovalLeaveDetailActivity.class, intent).setup().get();
        // The reason text appearing signals that the detail has loaded.
        Jobs.waitFor(() -> "Family visit".equals(((TextView) leave.findViewById(R.id.reason)).getText().toString()));
        leave.findViewById(R.id.veto).performClick();
        confirm(leave.getSupportFragmentManager(), "Busy week");
        Jobs.waitFor(leave::isFinishing);
        // the leave now shows among the processed ones, vetoed
        ApprovalVehicleFragment done = page(host, ApprovalActivity.LEAVE, 30);
        assertEquals(1, count(done));
        assertEquals("Rejected", ((TextView) row(done, 0).findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void job58_editAndDeleteOwnLeave() {
        Jobs.login();
        Application app = RuntimeEnvironment.getApplication();
        // opened without a type (launcherApprovalDetail(activity, id)): no approvers, an edit/delete menu
        Intent intent = new Intent(app, ApprovalLeaveDetailActivity.class).putExtra("type_id", "lv1").putExtra("editor", false);
        ApprovalLeaveDetailActivity detail = Robolectric.buildActivity(ApprovalLeaveDetailActivity.class, intent).setup().get();
        // Waits until the reason has loaded.
        Jobs.waitFor(() -> ((TextView) detail.findViewById(R.id.reason)).length() > 0);
        assertEquals(View.GONE, detail.findViewById(R.id.approval_people_layout).getVisibility());
        // The title bar menu's editor item opens LeaveAddActivity with the leave id as its extra.
        menu(detail, R.id.editor);
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals("lv1", edit.getStringExtra("LeaveAddActivity"));
        Activity add = Robolectric.buildActivity(LeaveAddActivity.class, edit).setup().get();
        TextView reason = add.findViewById(R.id.reason);
        // The form is filled in from the server.
        Jobs.waitFor(() -> "Family visit".equals(reason.getText().toString()));
        // a required field left empty is refused with its hint
        TextView start = add.findViewById(R.id.s_date);
        CharSequence date = start.getText();
        start.setText("");
        add.findViewById(R.id.submit).performClick();
        assertEquals(start.getHint().toString(), ShadowToast.getTextOfLatestToast());
        // With the date restored, the changed reason goes through.
        start.setText(date);
        reason.setText("Moving house");
        add.findViewById(R.id.submit).performClick();
        Jobs.waitFor(add::isFinishing);
        // The add screen's result code is handed back, so the detail reloads and shows the new
        // reason.
        shadowOf(detail).receiveResult(edit, shadowOf(add).getResultCode(), null);
        Jobs.waitFor(() -> "Moving house".equals(((TextView) detail.findViewById(R.id.reason)).getText().toString()));

        // Delete asks for confirmation in the dialog tagged "delete"; confirming finishes the
        // detail with ReloadCode.
        menu(detail, R.id.delete);
        Jobs.settle();
        ((BaseDialog) detail.getSupportFragmentManager().findFragmentByTag("delete")).findViewById(R.id.confirm).performClick();
        Jobs.waitFor(detail::isFinishing);
        assertEquals(Constants.ReloadCode, shadowOf(detail).getResultCode());
    }

    @Test
    public void job58_decisionOnADecidedRequestIsRefused() {
        Jobs.login();
        Application app = RuntimeEnvironment.getApplication();
        // two screens on the same pending leave: once one approves, the other's veto is refused with a warning
        Intent intent = new Intent(app, ApprovalLeaveDetailActivity.class).putExtra("type_id", "lv1").putExtra("type", 4);
        ApprovalLeaveDetailActivity first = Robolectric.buildActivity(ApprovalLeaveDetailActivity.class, intent).setup().get();
        // Both screens load the same leave before either acts.
        ApprovalLeaveDetailActivity second = Robolectric.buildActivity(ApprovalLeaveDetailActivity.class, intent).setup().get();
        Jobs.settle();
        first.findViewById(R.id.agree).performClick();
        // An empty remark is accepted.
        confirm(first.getSupportFragmentManager(), "");
        Jobs.waitFor(first::isFinishing);
        second.findViewById(R.id.veto).performClick();
        confirm(second.getSupportFragmentManager(), "");
        Jobs.waitFor(() -> "nothing waits for approval here".equals(ShadowToast.getTextOfLatestToast()));
        // The refused veto leaves the second screen open.
        assertFalse(second.isFinishing());
    }

    @Test
    public void job59_viewAndSaveImages() {
        Jobs.login();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ApprovalCostDetailActivity.class).putExtra("type", 2).putExtra("type_id", "x1");
        Activity cost = Robolectric.buildActivity(ApprovalCostDetailActivity.class, intent).setup().get();
        RecyclerView images = cost.findViewById(R.id.other_recycler_view);
        // The detail shows two attached images once loaded.
        Jobs.waitFor(() -> images.getAdapter() != null && images.getAdapter().getItemCount() == 2);
        images.measure(0, 0);
        // Laid out so that the second image's view holder exists to be clicked.
        images.layout(0, 0, 480, 200);
        images.findViewHolderForAdapterPosition(1).itemView.performClick();
        ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The viewer opens at the tapped image, index 1.
        assertEquals(1, ((Banner) viewer.findViewById(R.id.banner)).getCurrentItem());
        viewer.findViewById(R.id.down_img).performClick();
        // the image lands in the device's pictures, named after the file, and the media scanner is told
        Jobs.waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().size() == 1);
        File saved = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        // startsWith leaves room for anything the saver appends after the name.
        assertTrue(saved.getName().startsWith("x1_pump.png") && saved.length() > 0);
        assertEquals(app.getString(R.string.toast_save_image_success, "系统相册"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job59_localImageIsNotDownloadedAndAMissingOneFails() {
        Jobs.login();
        Application app = RuntimeEnvironment.getApplication();
        // The second image is a server URL whose download the test expects to fail, as the later
        // error toast shows.
        ImageActivity.launcherImageActivity(app, new ArrayList<>(List.of("/sdcard/DCIM/plate.jpg",
                app.getString(R.string.api_base_url) + "files/gone.png")), 0);
        ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        viewer.findViewById(R.id.down_img).performClick();
        // The local file is not downloaded: the success toast names its existing path.
        assertEquals(app.getString(R.string.toast_save_image_success, "/sdcard/DCIM/plate.jpg"), ShadowToast.getTextOfLatestToast());
        ((Banner) viewer.findViewById(R.id.banner)).setCurrentItem(1);
        viewer.findViewById(R.id.down_img).performClick();
        Jobs.waitFor(() -> app.getString(R.string.toast_image_download_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void job60_scanACodeFromThePhotoGallery() throws Exception {
        Jobs.login();
        Application app = RuntimeEnvironment.getApplication();
        // Grants the permissions the scan flow asks for.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // the goods editor's scan button
        Activity goods = Robolectric.buildActivity(SchedulingCargoGoodsEditorActivity.class, new Intent(app,
                SchedulingCargoGoodsEditorActivity.class).putExtra("SchedulingCargoGoodsEditorActivity", "gd1")).setup().get();
        Jobs.settle();
        goods.findViewById(R.id.scan_code).performClick();
        Intent scanIntent = shadowOf(app).getNextStartedActivity();
        ScanQRCodeActivity scan = Robolectric.buildActivity(ScanQRCodeActivity.class, scanIntent).setup().get();
        // no camera here: the screen stays, its torch button still switches
        TextView torch = scan.findViewById(R.id.btn_flash);
        torch.performClick();
        // With the torch switched on, the button offers flash_close.
        assertEquals(app.getString(R.string.flash_close), torch.getText().toString());
        // the device's gallery holds a photo of a code (5) and one without (6)
        BitMatrix code = new QRCodeWriter().encode("IMEI 860000000000001", BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Dark modules become black pixels and the rest white, giving a PNG of the code.
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // A receipt image from the stub server files serves as the photo with no code in it.
        byte[] blank = Files.readAllBytes(Paths.get("stubs/server/files/x1_receipt.png"));
        // Each supplier builds a new stream on every open, so the same photo can be read more than
        // once.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(photo(5), () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(photo(6), () -> new ByteArrayInputStream(blank));

        pick(scan, 6);
        // The photo without a code toasts and leaves the scanner open, while the code photo
        // finishes it.
        assertEquals(app.getString(R.string.zxing_qr_can_not_recognized), ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
        pick(scan, 5);
        assertTrue(scan.isFinishing());
        // The scanner's result goes back to the goods editor, which fills goods_code with the
        // decoded text.
        shadowOf(goods).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("IMEI 860000000000001", ((TextView) goods.findViewById(R.id.goods_code)).getText().toString());
    }

    private static Uri photo(int id) {
        // Builds a MediaStore image Uri with the id appended, matching the Uris registered above.
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }

    /** Taps the scan screen's gallery button and picks the photo in the system picker the gallery opens. */
    private static void pick(ScanQRCodeActivity scan, int id) {
        scan.findViewById(R.id.title_right).performClick();
        // The gallery button starts PhotoSelectActivity, which in turn starts the system picker;
        // that picker's answer is given with receiveResult.
        Activity gallery = Robolectric.buildActivity(PhotoSelectActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(photo(id)));
        // Gives the picked photo time to be decoded before the caller checks the result.
        Jobs.settle();
    }

    @Test
    public void job62_smsRecords() {
        Jobs.login();
        Application app = RuntimeEnvironment.getApplication();
        UserSmsActivity sms = Robolectric.buildActivity(UserSmsActivity.class, new Intent(app, UserSmsActivity.class)).setup().get();
        // this month's scheduling SMS; last year's is outside the date range
        Jobs.waitFor(() -> sms.getAdapter().getData().size() == 2);
        // The total field reads "200" once the summary has loaded.
        Jobs.waitFor(() -> "200".equals(((TextView) sms.findViewById(R.id.total)).getText().toString()));
        String[] kinds = {"Fence alarm HU-B5678", "Task T20260002 starts at 10:00", "Voice notice: report to the depot"};
        for (int i = 0; i < kinds.length; i++) {
            sms.findViewById(R.id.report_type).performClick();
            Jobs.settle();
            ListView menu = ((BaseDialog) sms.getSupportFragmentManager().findFragmentByTag("report")).findViewById(R.id.list);
            // Menu position i + 1 selects kinds[i], and each filter leaves one record with that
            // content.
            menu.performItemClick(null, i + 1, i + 1);
            String content = kinds[i];
            Jobs.waitFor(() -> sms.getAdapter().getData().size() == 1
                    && content.equals(((OpenSmsWz) sms.getAdapter().getData().get(0)).getContent()));
        }
        // a date range confirmed without its start is refused
        sms.findViewById(R.id.date_layout).performClick();
        Jobs.settle();
        ((BaseDialog) sms.getSupportFragmentManager().findFragmentByTag("calendar")).findViewById(R.id.checked).performClick();
        // Confirming the calendar with no start date toasts toast_select_s_date_empty.
        assertEquals(app.getString(R.string.toast_select_s_date_empty), ShadowToast.getTextOfLatestToast());
    }

    /** Taps the title bar's menu button and then the menu item. */
    private static void menu(BaseActivity activity, int item) {
        ViewGroup title = activity.findViewById(R.id.title_layout);
        // The menu button is the title bar's last child.
        title.getChildAt(title.getChildCount() - 1).performClick();
        // The popup helper is read from the private mMenu field so the item can be triggered
        // directly by its id.
        PopMenuHelper menu = ReflectionHelpers.getField(activity, "mMenu");
        menu.getMenu().getMenu().performIdentifierAction(item, 0);
    }
}
