/*
 * Drives the freight board and the screens it opens under Robolectric: creating and editing cargo
 * orders, checking their input, dispatching drivers, changing status, deleting, editing one goods
 * item and splitting goods. Each test logs in through Jobs and builds the board or a form with
 * Robolectric.buildActivity. next() takes the screen a tap started from the shadow application's
 * started-activity queue, and pick() drives a picker and hands its result back to the screen that
 * asked. Child screens are built apart from the board, so tests pass Constants.ReloadCode to the
 * board with receiveResult themselves. Views, toasts and dialogs are read only after Jobs.waitFor
 * on a condition or Jobs.settle.
 */
package com.solriria.admin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.Jobs;
import com.solriria.admin.R;
import com.solriria.admin.activity.BaseActivity;
import com.solriria.admin.activity.CustomerActivity;
import com.solriria.admin.activity.SchedulingCargoActivity;
import com.solriria.admin.activity.SchedulingCargoAddActivity;
import com.solriria.admin.activity.SchedulingCargoDriverActivity;
import com.solriria.admin.activity.SchedulingCargoGoodsEditorActivity;
import com.solriria.admin.activity.SchedulingCargoGoodsListActivity;
import com.solriria.admin.activity.SchedulingOrderTypeActivity;
import com.solriria.admin.adapter.SchedulingTaskAdapter;
import com.solriria.admin.dialog.BaseDialog;
import com.solriria.admin.factory.PopMenuHelper;
import com.solriria.admin.utils.Constants;
import com.work.api.open.model.client.OpenScheduling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CargoJobsTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The freight board as the home screen opens it, after logging in, with its first list loaded. */
    private static SchedulingCargoActivity board() {
        // Login comes before the build so the board starts in a logged-in session; the wait on a
        // non-empty list lets callers index rows right away.
        Jobs.login();
        SchedulingCargoActivity board = Robolectric.buildActivity(SchedulingCargoActivity.class).setup().get();
        Jobs.waitFor(() -> !rows(board).isEmpty());
        return board;
    }

    private static List<OpenScheduling> rows(SchedulingCargoActivity board) {
        // BaseQuickAdapter.getData holds only the data rows, so sizes and indexes here leave out
        // the header that row() steps over.
        return ((SchedulingTaskAdapter) board.getRecyclerView().getAdapter()).getData();
    }

    /** The view of the board's row at the index (below the header). */
    private static View row(SchedulingCargoActivity board, int index) {
        RecyclerView list = board.getRecyclerView();
        // RecyclerView creates view holders only for rows it has laid out, so a tall exact size of
        // 1080 by 20000 makes every row bound; otherwise findViewHolderForAdapterPosition may
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Adapter position 0 is the header, so data row 0 sits at position 1.
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    /** Starts the screen the last tap asked for, as the app would. */
    private static <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each tap's screen can be
        // taken once, and the assert fails the test if the tap started some other screen.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the started intent gives the new screen the extras the tap put on it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String toast() {
        // Settling first lets a toast posted by queued work be shown before the latest one is
        // read.
        Jobs.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** On the picker the last tap opened, taps the first row, and hands its result back to the screen. */
    private static <T extends BaseActivity & BaseQuickAdapter.OnItemClickListener> void pick(BaseActivity from, Class<T> type) {
        // Peeking keeps a copy of the request without consuming it; next() then removes it, and
        // the copy is needed later so receiveResult can match the request.
        Intent asked = shadowOf(app()).peekNextStartedActivity();
        T picker = next(type);
        RecyclerView.Adapter<?> list = picker.getRecyclerView().getAdapter();
        Jobs.waitFor(() -> list.getItemCount() > 0);
        // The picker is tapped on position 0 with no view, which is enough for its onItemClick to
        // choose that row.
        picker.onItemClick((BaseQuickAdapter) list, null, 0);
        // The result code and intent are read only once the picker is finishing, after it has set
        // them.
        Jobs.waitFor(picker::isFinishing);
        // receiveResult finds the matching started intent and calls the asking screen's
        // onActivityResult with the picker's result.
        shadowOf(from).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void fillGoods(View row, String name, String quantity, String start, String end) {
        type(row, R.id.goods_name, name);
        type(row, R.id.goods_quantity, quantity);
        type(row, R.id.start_point, start);
        type(row, R.id.end_point, end);
    }

    /** Taps the title bar's right button and the menu item it shows. */
    private static void menu(BaseActivity screen, int item) throws Exception {
        // Tapping the right button first makes the menu appear before the field that holds it is
        // read.
        screen.onRightClickListener(null);
        // getDeclaredField looks only at the screen's concrete class, so the mMenu field must be
        // declared there, not in BaseActivity, or this throws NoSuchFieldException.
        Field field = screen.getClass().getDeclaredField("mMenu");
        field.setAccessible(true);
        ((PopMenuHelper) field.get(screen)).getMenu().getMenu().performIdentifierAction(item, 0);
        // Settling lets the work the menu item started run before the test checks its effects.
        Jobs.settle();
    }

    /** The dialog shown under the tag; it is tapped on its button. */
    private static void tapDialog(BaseActivity screen, String tag, int button) {
        // Without settling, the dialog's fragment may not be attached yet, and findFragmentByTag
        // would return null.
        Jobs.settle();
        ((BaseDialog) screen.getSupportFragmentManager().findFragmentByTag(tag)).findViewById(button).performClick();
    }

    /** The board in the given mode (scheduling_cargo, scheduling_goods, scheduling_order) with n rows. */
    private static void mode(SchedulingCargoActivity board, int mode, int n) {
        // The mode buttons are scheduling_cargo, scheduling_goods and scheduling_order; each tap
        // reloads the list in that mode.
        board.findViewById(mode).performClick();
        Jobs.waitFor(() -> rows(board).size() == n);
        // The count label must show the same n as the adapter, formatted through
        // text_scheduling_task_count.
        assertEquals(board.getString(R.string.text_scheduling_task_count, n), text(board, R.id.task_count));
    }

    /** Picks the row of the board's status menu. */
    private static void status(SchedulingCargoActivity board, int index) {
        board.findViewById(R.id.scheduling_status_value).performClick();
        // Settling attaches the "status" dialog so its list can be found; performItemClick gets
        // the index as both position and id.
        Jobs.settle();
        ((ListView) ((BaseDialog) board.getSupportFragmentManager().findFragmentByTag("status")).findViewById(R.id.list))
                .performItemClick(null, index, index);
    }

    @Test
    public void job21_createAndEditCargoOrder() {
        SchedulingCargoActivity board = board();
        // The right_add button opens an empty order form.
        board.findViewById(R.id.right_add).performClick();
        SchedulingCargoAddActivity add = next(SchedulingCargoAddActivity.class);
        ViewGroup goods = add.findViewById(R.id.goods_layout_view);
        Jobs.waitFor(() -> goods.getChildCount() == 1);
        add.findViewById(R.id.contacts_name).performClick();
        pick(add, CustomerActivity.class);
        assertEquals("Zhou Min", text(add, R.id.contacts_name));
        type(add.findViewById(R.id.custom_layout), R.id.customize_editor, "PO-7");
        fillGoods(goods.getChildAt(0), "Ice cream", "12", "Main depot", "Pudong warehouse");
        type(goods.getChildAt(0), R.id.goods_weight, "2.5");
        type(goods.getChildAt(0), R.id.goods_price, "4");
        // The fee is weight times price to two places: 2.5 × 4 gives 10.00, and the quantity of 12
        // takes no part.
        assertEquals("10.00", text(goods.getChildAt(0), R.id.job_fee));
        type(goods.getChildAt(0).findViewById(R.id.custom_layout), R.id.customize_editor, "crate");
        // Adding a goods row appends a second child to goods_layout_view, which the next lines
        // fill.
        add.findViewById(R.id.add_driver_vehicle_layout).performClick();
        fillGoods(goods.getChildAt(1), "Milk", "30", "Main depot", "Hongqiao store");
        type(goods.getChildAt(1).findViewById(R.id.custom_layout), R.id.customize_editor, "bag");
        add.findViewById(R.id.submit).performClick();
        // The form reports ReloadCode on success; it is passed to the board by hand because the
        // form was built apart from it.
        Jobs.waitFor(() -> shadowOf(add).getResultCode() == Constants.ReloadCode);

        shadowOf(board).receiveResult(new Intent(board, SchedulingCargoAddActivity.class), Constants.ReloadCode, null);
        mode(board, R.id.scheduling_order, 2);
        // The new order is the second row in order mode, with nothing picked yet, and it keeps the
        // PO-7 field typed at the order level.
        assertEquals("0", rows(board).get(1).getPickedCount());
        assertEquals("PO-7", rows(board).get(1).getOpenExtend().getCustomize().get(0).getValue());
        // The right button of an order row opens the same form for editing, filled from the saved
        // order with both goods rows.
        row(board, 1).findViewById(R.id.btn_r_layout).performClick();
        SchedulingCargoAddActivity edit = next(SchedulingCargoAddActivity.class);
        ViewGroup edited = edit.findViewById(R.id.goods_layout_view);
        Jobs.waitFor(() -> edited.getChildCount() == 2);
        assertEquals("Zhou Min", text(edit, R.id.contacts_name));
        type(edited.getChildAt(1), R.id.goods_name, "Yoghurt");
        edit.findViewById(R.id.submit).performClick();
        Jobs.waitFor(edit::isFinishing);
        // In goods mode each goods item is its own row, so the new order adds rows 2 and 3, each
        // keeping its own custom field value.
        mode(board, R.id.scheduling_goods, 4);
        assertEquals("Ice cream", rows(board).get(2).getGoodsName());
        assertEquals("crate", rows(board).get(2).getOpenExtend().getCustomize().get(0).getValue());
        assertEquals("Yoghurt", rows(board).get(3).getGoodsName());
        assertEquals("bag", rows(board).get(3).getOpenExtend().getCustomize().get(0).getValue());
    }

    @Test
    public void job21_orderChecks() {
        Jobs.login();
        SchedulingCargoAddActivity add = Robolectric.buildActivity(SchedulingCargoAddActivity.class).setup().get();
        ViewGroup goods = add.findViewById(R.id.goods_layout_view);
        Jobs.waitFor(() -> goods.getChildCount() == 1);
        add.findViewById(R.id.submit).performClick();
        // Submitting with no customer gives a toast that repeats the customer field's hint.
        assertEquals(((TextView) add.findViewById(R.id.contacts_name)).getHint().toString(), toast());
        add.findViewById(R.id.contacts_name).performClick();
        pick(add, CustomerActivity.class);
        add.findViewById(R.id.add_driver_vehicle_layout).performClick();
        fillGoods(goods.getChildAt(0), "Ice cream", "12", "Main depot", "Pudong warehouse");
        fillGoods(goods.getChildAt(1), "Milk", "", "Main depot", "Hongqiao store");
        add.findViewById(R.id.submit).performClick();
        // The goods row with no quantity is reported by its 1-based place, 2.
        assertEquals(add.getString(R.string.toast_goods_error_fail, 2), toast());
        // Row 1 is deleted before row 0 so that getChildAt(0) still points at the remaining row.
        goods.getChildAt(1).findViewById(R.id.delete_layout).performClick();
        goods.getChildAt(0).findViewById(R.id.delete_layout).performClick();
        add.findViewById(R.id.submit).performClick();
        // With no goods rows left, submitting is refused with toast_goods_error, and the result
        // code stays 0.
        assertEquals(add.getString(R.string.toast_goods_error), toast());
        assertEquals(0, shadowOf(add).getResultCode());
    }

    @Test
    public void job22_goodsListDispatchStatusAndDelete() throws Exception {
        SchedulingCargoActivity board = board();
        mode(board, R.id.scheduling_order, 1);
        // The left button of an order row opens its goods list, which shows the order's two goods
        // and its customer.
        row(board, 0).findViewById(R.id.btn_l_layout).performClick();
        SchedulingCargoGoodsListActivity list = next(SchedulingCargoGoodsListActivity.class);
        ViewGroup goods = list.findViewById(R.id.goods_layout_view);
        Jobs.waitFor(() -> goods.getChildCount() == 2);
        assertEquals("Shrimp", text(goods.getChildAt(1), R.id.goods_name));
        assertEquals("Zhou Min", text(list, R.id.contacts_name));

        // The first driver menu item opens the driver picker; once a driver is set, the same item
        // asks for confirmation under "update_task" and moves the status to
        // label_scheduling_status_4.
        menu(list, R.id.driver);
        pick(list, SchedulingCargoDriverActivity.class);
        Jobs.waitFor(() -> list.findViewById(R.id.vehicle_driver_layout).getVisibility() == View.VISIBLE);
        menu(list, R.id.driver);
        tapDialog(list, "update_task", R.id.confirm);
        Jobs.waitFor(() -> text(list, R.id.scheduling_status).equals(list.getString(R.string.label_scheduling_status_4)));
        // Completing needs the same confirmation and moves the status to
        // label_scheduling_status_64.
        menu(list, R.id.complete);
        tapDialog(list, "update_task", R.id.confirm);
        Jobs.waitFor(() -> text(list, R.id.scheduling_status).equals(list.getString(R.string.label_scheduling_status_64)));

        shadowOf(board).receiveResult(new Intent(board, SchedulingCargoGoodsListActivity.class), Constants.ReloadCode, null);
        mode(board, R.id.scheduling_cargo, 1);
        // After reload the cargo row shows both goods picked, with the chosen driver on its first
        // child.
        assertEquals("2", rows(board).get(0).getPickedCount());
        assertEquals("Wang Qiang", rows(board).get(0).getSons().get(0).getDriverName());
        // the status menu: the completed order is not pending
        status(board, 1);
        Jobs.waitFor(() -> rows(board).isEmpty());
        // Status entry 6 lists the completed order again; the goods list screen is still open, so
        // deleting is done from it.
        status(board, 6);
        Jobs.waitFor(() -> rows(board).size() == 1);
        menu(list, R.id.delete);
        tapDialog(list, "delete", R.id.confirm);
        Jobs.waitFor(list::isFinishing);
        assertEquals(Constants.ReloadCode, shadowOf(list).getResultCode());
        board.findViewById(R.id.scheduling_order).performClick();
        Jobs.settle();
        // After the delete, the order list is empty.
        assertEquals(0, rows(board).size());
    }

    @Test
    public void job22_dispatchOnlyUnassignedGoods() throws Exception {
        SchedulingCargoActivity board = board();
        mode(board, R.id.scheduling_goods, 2);
        row(board, 0).findViewById(R.id.btn_l_layout).performClick();
        // In goods mode the left button picks a driver for that goods item alone, right from the
        // board.
        pick(board, SchedulingCargoDriverActivity.class);
        Jobs.waitFor(() -> rows(board).size() == 2 && rows(board).get(0).getGoodsStatus() == 2);
        // Once the goods item is assigned, its row reports status 2 and its dispatch button is
        // disabled.
        assertFalse(row(board, 0).findViewById(R.id.btn_l_layout).isEnabled());
        mode(board, R.id.scheduling_order, 1);
        row(board, 0).findViewById(R.id.btn_l_layout).performClick();
        SchedulingCargoGoodsListActivity list = next(SchedulingCargoGoodsListActivity.class);
        Jobs.waitFor(() -> ((ViewGroup) list.findViewById(R.id.goods_layout_view)).getChildCount() == 2);
        menu(list, R.id.driver);
        // The order still holds an assigned goods item, so the driver menu starts no picker and
        // instead shows the "driver_goods" dialog naming that item.
        assertNull(shadowOf(app()).getNextStartedActivity());
        BaseDialog dialog = (BaseDialog) list.getSupportFragmentManager().findFragmentByTag("driver_goods");
        assertEquals(list.getString(R.string.text_goods_driver_error, "Frozen fish"), text(dialog.requireView(), R.id.content));
    }

    @Test
    public void job23_editGoodsItem() {
        SchedulingCargoActivity board = board();
        mode(board, R.id.scheduling_goods, 2);
        row(board, 0).findViewById(R.id.btn_r_layout).performClick();
        SchedulingCargoGoodsEditorActivity editor = next(SchedulingCargoGoodsEditorActivity.class);
        Jobs.waitFor(() -> text(editor, R.id.goods_name).equals("Frozen fish"));
        assertEquals("Zhou Min", text(editor, R.id.contacts_name));
        type(editor.getWindow().getDecorView(), R.id.goods_quantity, "");
        editor.findViewById(R.id.submit).performClick();
        // An empty quantity is refused with toast_goods_error_fail_single.
        assertEquals(editor.getString(R.string.toast_goods_error_fail_single), toast());

        type(editor.getWindow().getDecorView(), R.id.goods_quantity, "25");
        type(editor.getWindow().getDecorView(), R.id.goods_weight, "2");
        type(editor.getWindow().getDecorView(), R.id.goods_price, "3");
        // Weight 2 times price 3 gives a fee of 6.00, whatever the quantity of 25.
        assertEquals("6.00", text(editor, R.id.job_fee));
        editor.findViewById(R.id.order_type).performClick();
        // The first order type in the picker is the one asserted on the board below.
        pick(editor, SchedulingOrderTypeActivity.class);
        editor.findViewById(R.id.submit).performClick();
        Jobs.waitFor(editor::isFinishing);
        assertEquals(Constants.ReloadCode, shadowOf(editor).getResultCode());

        shadowOf(board).receiveResult(new Intent(board, SchedulingCargoGoodsEditorActivity.class), Constants.ReloadCode, null);
        Jobs.waitFor(() -> rows(board).size() == 2);
        OpenScheduling goods = rows(board).get(0);
        assertEquals("25", goods.getQuantity());
        assertEquals("6.00", goods.getJobFee());
        assertEquals("Cold-chain freight", goods.getOrderType());
    }

    @Test
    public void job24_splitGoods() {
        SchedulingCargoActivity board = board();
        mode(board, R.id.scheduling_goods, 2);
        row(board, 0).findViewById(R.id.btn_s_layout).performClick();
        Jobs.settle();
        BaseDialog split = (BaseDialog) board.getSupportFragmentManager().findFragmentByTag("'splice'");
        // The dialog title shows the goods name and its quantity of 20.
        assertEquals("Frozen fish(20件)", text(split.requireView(), R.id.title));
        type(split.requireView(), R.id.number, "2");
        // A count of 2 yields three parts, 6, 6 and 8, which add up to 20, so one row becomes
        // three.
        assertEquals(board.getString(R.string.text_goods_splice_remark) + "6件/6件/8件", text(split.requireView(), R.id.index_remark));
        split.findViewById(R.id.confirm).performClick();
        // The board goes from 2 rows to 4, with the parts spread over rows 0, 2 and 3.
        Jobs.waitFor(() -> rows(board).size() == 4);
        assertEquals("6", rows(board).get(0).getQuantity());
        assertEquals("8", rows(board).get(3).getQuantity());
        assertEquals("6", rows(board).get(2).getQuantity());
    }

    @Test
    public void job24_splitCountCheck() {
        SchedulingCargoActivity board = board();
        mode(board, R.id.scheduling_goods, 2);
        row(board, 1).findViewById(R.id.btn_s_layout).performClick();
        Jobs.settle();
        BaseDialog split = (BaseDialog) board.getSupportFragmentManager().findFragmentByTag("'splice'");
        EditText number = split.findViewById(R.id.number);
        split.findViewById(R.id.confirm).performClick();
        // An empty count is refused with a toast that repeats the count field's hint.
        assertEquals(number.getHint().toString(), toast());
        number.setText("0");
        split.findViewById(R.id.confirm).performClick();
        // A count of 0 is refused with toast_splice_goods_number_min.
        assertEquals(board.getString(R.string.toast_splice_goods_number_min), toast());
        number.setText("8");
        // For a count of 8 on this row no part list is shown, and confirming is refused with
        // toast_splice_goods_number.
        assertEquals(View.GONE, split.findViewById(R.id.index_remark).getVisibility());
        split.findViewById(R.id.confirm).performClick();
        assertEquals(board.getString(R.string.toast_splice_goods_number), toast());
        // None of the refused counts changed the list, which still has 2 rows.
        assertEquals(2, rows(board).size());
    }
}
