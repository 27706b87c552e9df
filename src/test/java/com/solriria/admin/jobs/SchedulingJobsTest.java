/*
 * Robolectric tests that drive the scheduling screens the way a user would: log in, open the task
 * board, then filter, search, create, edit, copy, assign, delete and close out tasks. The helpers
 * walk the view tree to find views by type or by shown text, click them, and then let the app
 * settle. When a screen starts another, the test reads the launched Intent with next(), builds
 * that activity with start(), and returns its result to the caller with handBack(). The order
 * matters: the tap that launches a screen comes before next(), and handBack() only after the
 * launched screen has finished. Every board-based test expects the board to start with three
 * tasks, k1, k2 and k3.
 */
package com.solriria.admin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.andexert.calendarlistview.library.DayPickerView;
import com.andexert.calendarlistview.library.SimpleMonthAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.solriria.admin.Jobs;
import com.solriria.admin.R;
import com.solriria.admin.activity.CityListActivity;
import com.solriria.admin.activity.ListStopActivity;
import com.solriria.admin.activity.MainActivity;
import com.solriria.admin.activity.SchedulingAssignDriverActivity;
import com.solriria.admin.activity.SchedulingAssignTypeActivity;
import com.solriria.admin.activity.SchedulingDriverActivity;
import com.solriria.admin.activity.SchedulingKnockOffActivity;
import com.solriria.admin.activity.SchedulingOrderTypeActivity;
import com.solriria.admin.activity.SchedulingTaskActivity;
import com.solriria.admin.activity.SchedulingTaskAddActivity;
import com.solriria.admin.activity.SchedulingTaskAddKnockOffActivity;
import com.solriria.admin.activity.SchedulingTaskDetailActivity;
import com.solriria.admin.activity.SchedulingTaskSearchActivity;
import com.solriria.admin.activity.SchedulingVehicleActivity;
import com.solriria.admin.activity.WebHighActivity;
import com.solriria.admin.activity.WorkTimeActivity;
import com.solriria.admin.dialog.CalendarDialog;
import com.solriria.admin.factory.PopMenuHelper;
import com.solriria.admin.utils.Constants;
import com.solriria.admin.view.MaterialEditTextClear;
import com.work.api.open.model.client.OpenCustomize;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenScheduling;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The very tall window lets many list rows be laid out at once. This lets text lookups and
 * findViewHolderForAdapterPosition reach rows without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class SchedulingJobsTest {

    // ---- finding and tapping views ----

    private static void frame() {
        // Moves the main looper's clock forward 100 ms. This runs every posted task due by then,
        // so pending layout and delayed posts complete before the next lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Depth-first, pre-order search. The root itself is returned if it matches, then the first
     * match in child order. Returns null when nothing under root is of the type.
     */
    private static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under root showing the text. */
    private static TextView text(View root, String text) {
        // contentEquals compares the whole CharSequence, so styled text still matches, while a
        // substring does not. For example, "Charter" does not match a view showing "Charter bus".
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the dialog's list until a row shows the text: its sections arrive in any order. */
    private static boolean showRow(View dialog, String text) {
        // Expects a RecyclerView inside the dialog. The loop stops as soon as the text is on
        // screen, or after every adapter position has been scrolled to. frame() after each scroll
        // lets the newly bound rows lay out before the next check.
        RecyclerView list = find(dialog, RecyclerView.class);
        for (int i = 0; i < list.getAdapter().getItemCount() && text(dialog, text) == null; i++) {
            list.scrollToPosition(i);
            frame();
        }
        return text(dialog, text) != null;
    }

    /** Taps the view showing the text: the nearest parent that listens for taps, or its list row. */
    private static void tap(View root, String text) {
        // Advancing the looper first makes views added by the previous action visible to the text
        // search.
        frame();
        View v = text(root, text);
        assertNotNull(text, v);
        // Climbs from the text view until it reaches a view with its own click listener, or a view
        // that is a direct row of an AdapterView.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        // AdapterView rows are clicked through the list's item-click path, using the row's
        // position as both position and id. This is the route an OnItemClickListener needs, since
        // the row usually has no listener of its own.
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, position);
        } else {
            v.performClick();
        }
        Jobs.settle();
    }

    /**
     * Clicks the view with the given id in the activity, then settles so the caller sees the
     * outcome.
     */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        Jobs.settle();
    }

    /**
     * Going through TextView.setText fires any TextWatcher on the field. The search screens rely
     * on this to filter as the text changes, and settle() lets the filtering run.
     */
    private static void setText(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        Jobs.settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * String.valueOf turns "no toast shown yet" into the string "null". assertEquals then fails
     * with a readable message, and contains() never throws.
     */
    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Settling first lets a just-committed DialogFragment transaction run, so findFragmentByTag
     * can see it. The tag doubles as the failure message, and requireDialog throws if the fragment
     * has no dialog.
     */
    private static View dialog(FragmentActivity a, String tag) {
        Jobs.settle();
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, d);
        return d.requireDialog().getWindow().getDecorView();
    }

    /** Picks a row of the latest picker popup (BaseActivity.showPickerPopup). */
    private static void pick(int position) {
        // Takes the newest AlertDialog Robolectric has recorded. getChildAt(position) needs the
        // row to be laid out, so only rows visible without scrolling can be picked.
        ListView list = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getChildAt(position), position, position);
        Jobs.settle();
    }

    // ---- screens ----

    private static Intent next() {
        // getNextStartedActivity removes the Intent from Robolectric's queue. Each launch is
        // therefore read once, and the same Intent object must be kept for handBack.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /**
     * Checks that the Intent targets the expected screen before building it. setup() takes the
     * activity through create, start and resume, so its views exist when settle() runs.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Jobs.settle();
        return activity;
    }

    /** Hands the finished screen's result back to the screen that started it with the intent. */
    private static void handBack(Activity from, Activity to, Intent started) {
        // receiveResult looks up the request code the host used for this exact Intent. Passing the
        // Intent obtained from next() is what routes the result to the right onActivityResult
        // branch.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        Jobs.settle();
    }

    /** Taps the view that opens a picker, taps the row showing the text there, and hands the choice back. */
    private static <T extends Activity> void choose(Activity host, int id, Class<T> picker, String row) {
        // Opens a picker screen, waits for the wanted row, taps it, and returns the picker's
        // result to the host.
        tap(host, id);
        Intent intent = next();
        T screen = start(picker, intent);
        // The condition advances the looper on every evaluation. Rows that the picker loads after
        // setup can then appear before the tap.
        Jobs.waitFor(() -> {
            frame();
            return text(screen.getWindow().getDecorView(), row) != null;
        });
        tap(screen.getWindow().getDecorView(), row);
        handBack(screen, host, intent);
    }

    private static List<?> rows(Activity a) {
        // Expects the first RecyclerView in the window to use a BaseQuickAdapter. getData() is the
        // adapter's backing list, so the count includes rows that are off screen.
        return ((BaseQuickAdapter<?, ?>) find(a.getWindow().getDecorView(), RecyclerView.class).getAdapter()).getData();
    }

    @SuppressWarnings("unchecked")
    private static List<OpenScheduling> tasks(Activity board) {
        // Unchecked cast. It is only meaningful on screens whose adapter data are OpenScheduling
        // objects, such as the board and the search screen.
        return (List<OpenScheduling>) rows(board);
    }

    private static View card(Activity board, int index) {
        frame();
        // Card index i is adapter position i + 1, one item ahead of the first task.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which is
        // why frame() runs first and the holder is asserted.
        RecyclerView.ViewHolder holder = find(board.getWindow().getDecorView(), RecyclerView.class)
                .findViewHolderForAdapterPosition(index + 1);
        assertNotNull(holder);
        return holder.itemView;
    }

    /** Logs in and opens the board from the home tab's task shortcut, as a user does. */
    private static SchedulingTaskActivity board() {
        // Jobs.login() supplies the Intent for MainActivity. The task shortcut must be visible
        // before it is tapped, and pick(0) chooses the first row of the picker it opens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Jobs.login()).setup().get();
        Jobs.settle();
        View shortcut = main.findViewById(R.id.task_layout);
        assertEquals(View.VISIBLE, shortcut.getVisibility());
        tap(main, R.id.task_layout);
        pick(0);
        SchedulingTaskActivity board = start(SchedulingTaskActivity.class, next());
        // Three tasks is the starting state every board-based test builds on.
        Jobs.waitFor(() -> tasks(board).size() == 3);
        return board;
    }

    /**
     * Set by add() and read by job15_createTask to return the add screen's result to the board. It
     * is static, so each call to add() overwrites it.
     */
    private static Intent addIntent;

    /** The board's "+" opens a new task. */
    private static SchedulingTaskAddActivity add(SchedulingTaskActivity board) {
        tap(board, R.id.right_add);
        addIntent = next();
        SchedulingTaskAddActivity add = start(SchedulingTaskAddActivity.class, addIntent);
        View custom = add.findViewById(R.id.custom_layout);
        // The add screen counts as loaded once the custom-field layout's tag is a two-element
        // list. The null check guards the cast until the tag is set.
        Jobs.waitFor(() -> custom.getTag() != null && ((List<?>) custom.getTag()).size() == 2);
        return add;
    }

    /** The detail of the task on the card. */
    private static SchedulingTaskDetailActivity detail(SchedulingTaskActivity board, int index) {
        card(board, index).performClick();
        SchedulingTaskDetailActivity detail = start(SchedulingTaskDetailActivity.class, next());
        // The detail counts as loaded once its menu helper yields a PopupMenu.
        Jobs.waitFor(() -> popup(detail) != null);
        return detail;
    }

    private static PopupMenu popup(Activity detail) {
        try {
            // Reads the private mMenu field of the detail screen by reflection. A failed lookup
            // becomes an AssertionError, so the test fails rather than erroring.
            Field menu = SchedulingTaskDetailActivity.class.getDeclaredField("mMenu");
            menu.setAccessible(true);
            return ((PopMenuHelper) menu.get(detail)).getMenu();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the detail's menu from the title bar and taps the item. */
    private static void menu(Activity detail, int item) {
        ViewGroup title = detail.findViewById(R.id.title_layout);
        // The last child of the title bar is the view that opens the menu. performIdentifierAction
        // then triggers the item by id, with no flags, as if it had been chosen.
        title.getChildAt(title.getChildCount() - 1).performClick();
        popup(detail).getMenu().performIdentifierAction(item, 0);
        Jobs.settle();
    }

    private static void confirm(FragmentActivity a, String tag) {
        dialog(a, tag).findViewById(R.id.confirm).performClick();
        Jobs.settle();
    }

    /**
     * ISO date relative to today. For example, day(-1) is yesterday in year-month-day form, which
     * is what the date fields display.
     */
    private static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    // ---- jobs ----

    @Test
    public void job12_dailyBoard() {
        SchedulingTaskActivity board = board();
        // status menu: finished tasks only, then all again
        tap(board, R.id.scheduling_status_value);
        // The status dialog is found by its fragment tag. One status leaves only k3, and the other
        // restores all three tasks.
        tap(dialog(board, "status"), board.getString(R.string.label_scheduling_status_64));
        Jobs.waitFor(() -> tasks(board).size() == 1 && "k3".equals(tasks(board).get(0).getId()));
        tap(board, R.id.scheduling_status_value);
        tap(dialog(board, "status"), board.getString(R.string.label_scheduling_status_127));
        Jobs.waitFor(() -> tasks(board).size() == 3);
        // filter by an order type from the server
        tap(board, R.id.scheduling_filter);
        View filter = dialog(board, "filter_sch");
        // Rows of the filter dialog load in no fixed order, so the list is scrolled until
        // "Charter" shows. The OK button then applies the filter.
        Jobs.waitFor(() -> showRow(filter, "Charter"));
        tap(filter, "Charter");
        filter.findViewById(R.id.ok).performClick();
        Jobs.waitFor(() -> tasks(board).size() == 1 && "k3".equals(tasks(board).get(0).getId()));
        // tomorrow's tab has no tasks; the calendar moves the tabs
        TabLayout tabs = board.findViewById(R.id.tab_layout);
        // The third tab has no tasks. After a calendar pick, the second tab's custom view carries
        // the picked date as its tag.
        tabs.getTabAt(2).view.performClick();
        Jobs.settle();
        assertEquals(0, tasks(board).size());
        tap(board, R.id.select_date);
        CalendarDialog calendar = (CalendarDialog) board.getSupportFragmentManager().findFragmentByTag("calendar");
        LocalDate later = LocalDate.now().plusDays(10);
        // onDayOfMonthSelected takes a zero-based month, as java.util.Calendar does. For example,
        // month value 3 is passed as 2.
        calendar.onDayOfMonthSelected(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
        Jobs.settle();
        assertEquals(later.toString(), tabs.getTabAt(1).getCustomView().getTag());
        // by vehicle, still filtered: a row a vehicle, the count line from the summary
        tap(board, R.id.select_date);
        LocalDate today = LocalDate.now();
        // Returns to today before switching to the vehicle view, so today's tasks are grouped by
        // vehicle.
        calendar.onDayOfMonthSelected(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        Jobs.settle();
        tap(board, R.id.scheduling_vehicle);
        // In the vehicle view each row is a vehicle, and getSchedulings() is keyed by ISO date.
        // The wait also checks that the second row's map is filled before it is read.
        Jobs.waitFor(() -> tasks(board).size() == 3 && tasks(board).get(1).getSchedulings() != null);
        assertEquals("k3", tasks(board).get(1).getSchedulings().get(today.toString()).get(0).getId());
        // The count line is the string resource formatted with the five numbers the board derives
        // for this view.
        assertEquals(board.getString(R.string.text_scheduling_task_vehicle, 3, 3, 0, 1, 0), text(board, R.id.task_count));
    }

    @Test
    public void job13_cardActions() {
        SchedulingTaskActivity board = board();
        // k2 has a driver: notify him
        card(board, 1).findViewById(R.id.btn_l_layout).performClick();
        confirm(board, "56");
        Jobs.waitFor(() -> tasks(board).size() == 3 && tasks(board).get(1).getSchedulingStatus() == 4);
        // k1 is open for grabbing with no driver: this company assigns drivers itself (useGrab 2), which ends grab mode
        assertNotNull(text(card(board, 0), board.getString(R.string.text_scheduling_use_grab)));
        card(board, 0).findViewById(R.id.btn_l_layout).performClick();
        Intent assign = next();
        SchedulingAssignDriverActivity drivers = start(SchedulingAssignDriverActivity.class, assign);
        tap(drivers.getWindow().getDecorView(), "Liu Yang");
        handBack(drivers, board, assign);
        Jobs.waitFor(() -> tasks(board).size() == 3 && "Liu Yang".equals(tasks(board).get(0).getDriverName()));
        assertNull(text(card(board, 0), board.getString(R.string.text_scheduling_use_grab)));
        // k3 is finished: its track page and its close-out
        card(board, 2).findViewById(R.id.btn_l_layout).performClick();
        assertEquals(WebHighActivity.class.getName(), next().getComponent().getClassName());
        card(board, 2).findViewById(R.id.btn_r_layout).performClick();
        Intent close = next();
        assertEquals(SchedulingKnockOffActivity.class.getName(), close.getComponent().getClassName());
        assertEquals("k3", close.getStringExtra("SchedulingTaskAddKnockOffActivity"));
        // more: share k2 to WeChat
        card(board, 1).findViewById(R.id.btn_s_layout).performClick();
        pick(0);
        // by driver (each task has one now): "+" opens a new task with the driver and his vehicle preset
        tap(board, R.id.scheduling_driver);
        // In the driver view the rows are drivers, Wang Qiang first. His row's add button passes
        // an OpenDriver under "driver" that carries his driver id and vehicle id.
        Jobs.waitFor(() -> tasks(board).size() == 3);
        assertEquals("Wang Qiang", tasks(board).get(0).getDriverName());
        card(board, 0).findViewById(R.id.add).performClick();
        OpenDriver preset = (OpenDriver) next().getSerializableExtra("driver");
        assertEquals("d1", preset.getId());
        assertEquals("v1", preset.getVehicleId());
    }

    @Test
    public void job14_searchByKeywordAndDates() {
        SchedulingTaskActivity board = board();
        tap(board, R.id.search);
        SchedulingTaskSearchActivity search = start(SchedulingTaskSearchActivity.class, next());
        // The search screen lists all three tasks before any text is typed.
        Jobs.waitFor(() -> tasks(search).size() == 3);
        setText(search, R.id.search, "sun li");
        // The lower-case query still finds k2, and clearing the field brings back all three tasks.
        Jobs.waitFor(() -> tasks(search).size() == 1 && "k2".equals(tasks(search).get(0).getId()));
        setText(search, R.id.search, "");
        Jobs.waitFor(() -> tasks(search).size() == 3);
        // a range before today holds nothing
        tap(search, R.id.select_date_layout);
        CalendarDialog calendar = (CalendarDialog) search.getSupportFragmentManager().findFragmentByTag("calendar");
        DayPickerView days = find(calendar.requireDialog().getWindow().getDecorView(), DayPickerView.class);
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, -3);
        Calendar to = Calendar.getInstance();
        to.add(Calendar.DATE, -1);
        // The range is given backwards, with first as yesterday and last as three days ago. The
        // assertions show that the start field still gets the earlier date, so the dialog or the
        // screen orders the range.
        days.getSelectedDays().setFirst(new SimpleMonthAdapter.CalendarDay(to));
        days.getSelectedDays().setLast(new SimpleMonthAdapter.CalendarDay(from));
        calendar.onDateRangeSelected(days.getSelectedDays());
        // The checked button confirms the range. No task lies before today, so the list empties.
        calendar.requireDialog().findViewById(R.id.checked).performClick();
        Jobs.settle();
        assertEquals(day(-3), text(search, R.id.s_date));
        assertEquals(day(-1), text(search, R.id.e_date));
        assertEquals(0, tasks(search).size());
    }

    @Test
    public void job15_createTask() {
        SchedulingTaskActivity board = board();
        SchedulingTaskAddActivity add = add(board);
        setText(add, R.id.contacts_name, "Wu Fang");
        setText(add, R.id.contact_phone, "13600000009");
        // Each choose() goes through a separate picker screen and hands the chosen row back to the
        // add screen.
        choose(add, R.id.order_type, SchedulingOrderTypeActivity.class, "City delivery");
        choose(add, R.id.city_name, CityListActivity.class, "Shanghai");
        setText(add, R.id.s_time, "18:00");
        choose(add, R.id.select_stop_start, ListStopActivity.class, "Main depot");
        choose(add, R.id.select_stop_end, ListStopActivity.class, "Pudong warehouse");
        RecyclerView weather = add.findViewById(R.id.end_weather);
        // Picking the end stop fills its weather list. The wait is for both items to be present.
        Jobs.waitFor(() -> weather.getAdapter() != null && weather.getAdapter().getItemCount() == 2);
        // AMap's route search answers 12 km in 30 minutes: the end time and the fee estimate follow
        DriveStep step = new DriveStep();
        step.setPolyline(new ArrayList<>(List.of(new LatLonPoint(31.2304, 121.4737), new LatLonPoint(31.205, 121.59))));
        DrivePath path = new DrivePath();
        path.setSteps(new ArrayList<>(List.of(step)));
        path.setDistance(12000);
        path.setDuration(1800);
        DriveRouteResult route = new DriveRouteResult();
        route.setPaths(new ArrayList<>(List.of(path)));
        add.onDriveRouteSearched(route, 1000);
        Jobs.waitFor(() -> text(add, R.id.route_fee).contains("102.00"));
        assertEquals("18:30", text(add, R.id.e_time));
        // a custom field, and a driver with his own vehicle
        find(((ViewGroup) add.findViewById(R.id.custom_layout)).getChildAt(0), MaterialEditTextClear.class).setText("WB-7");
        tap(add, R.id.add_driver_vehicle_layout);
        Intent pickDriver = next();
        SchedulingDriverActivity drivers = start(SchedulingDriverActivity.class, pickDriver);
        // Confirming the "select_vehicle" dialog keeps the driver's own vehicle, which is why the
        // saved son carries plate HU-A1234.
        tap(drivers.getWindow().getDecorView(), "Wang Qiang");
        confirm(drivers, "select_vehicle");
        handBack(drivers, add, pickDriver);
        tap(add, R.id.submit);
        // Submitting opens the "save" dialog. Choosing the back-to-list option finishes the add
        // screen, and handing its result back makes the board reload.
        tap(dialog(add, "save"), add.getString(R.string.label_back_list));
        handBack(add, board, addIntent);
        Jobs.waitFor(() -> tasks(board).size() == 4);
        // The new task is appended, so it is the fourth row at index 3.
        OpenScheduling task = tasks(board).get(3);
        assertEquals("City delivery", task.getOrderType());
        assertEquals(1, task.getSchedulingType());
        assertEquals("Shanghai", task.getCityName());
        assertEquals("Pudong warehouse", task.getEndStop());
        assertEquals("Sunny", task.getStartWeather().getDay_weather());
        assertEquals("HU-A1234", task.getSons().get(0).getPlateNo());
        assertEquals("WB-7", task.getOpenExtend().getCustomize().get(0).getValue());
        assertEquals("102.00", task.getRouteDetail().getPrice());
    }

    @Test
    public void job15_requiredFieldsStopTheSave() {
        SchedulingTaskAddActivity add = add(board());
        // Fields are listed in the order the screen checks them. Each submit's toast equals the
        // hint of the first empty field, and filling that field lets the next one surface. The
        // order type cannot be typed, so it goes through its picker instead.
        String[] steps = {"contacts_name", "contact_phone", "order_type", "start_point", "end_point"};
        for (String field : steps) {
            tap(add, R.id.submit);
            // Resolves the view id from its resource name at runtime, so one loop covers all five
            // fields.
            TextView view = add.findViewById(add.getResources().getIdentifier(field, "id", add.getPackageName()));
            assertEquals(view.getHint().toString(), toast());
            if ("order_type".equals(field)) {
                choose(add, R.id.order_type, SchedulingOrderTypeActivity.class, "Charter");
            } else {
                view.setText("x");
            }
        }
    }

    /** Custom field values are saved as they were typed, quotes and brackets included. */
    @Test
    public void job15_customValuesKeepTheirQuotes() throws Exception {
        // Serializes one custom field with getExtendStr and parses the string back with org.json.
        // The value round-trips unchanged, which shows its quotes and brackets were escaped.
        OpenCustomize field = new OpenCustomize();
        field.setValue("12\" pipe [\"x\"]");
        JSONObject extend = new JSONObject(SchedulingTaskAddKnockOffActivity.getExtendStr(List.of(field)));
        assertEquals("12\" pipe [\"x\"]", extend.getJSONArray("customize").getJSONObject(0).getString("value"));
    }

    @Test
    public void job15_editAndCopyLoadTheTask() {
        SchedulingTaskActivity board = board();
        // The right button on k1's card opens the add screen in edit mode, loaded with k1's
        // contact, start point and city.
        card(board, 0).findViewById(R.id.btn_r_layout).performClick();
        Intent edit = next();
        SchedulingTaskAddActivity add = start(SchedulingTaskAddActivity.class, edit);
        Jobs.waitFor(() -> "Zhou Min".equals(text(add, R.id.contacts_name)));
        assertEquals("Main depot", text(add, R.id.start_point));
        assertEquals("Shanghai", text(add, R.id.city_name));
        setText(add, R.id.remark, "Handle with care");
        tap(add, R.id.submit);
        handBack(add, board, edit);
        // After the edit is handed back, the board reloads and k1 carries the new remark.
        Jobs.waitFor(() -> tasks(board).size() == 3 && "Handle with care".equals(tasks(board).get(0).getRemark()));
        // a copy of k2 at the same time: its vehicle is busy then (111), later it is free
        SchedulingTaskDetailActivity detail = detail(board, 1);
        menu(detail, R.id.copy);
        Intent copyIntent = next();
        SchedulingTaskAddActivity copy = start(SchedulingTaskAddActivity.class, copyIntent);
        Jobs.waitFor(() -> "Sun Li".equals(text(copy, R.id.contacts_name)));
        tap(copy, R.id.submit);
        assertTrue(toast(), toast().contains("HU-A1234 already has task"));
        setText(copy, R.id.s_time, "19:00");
        setText(copy, R.id.e_time, "20:00");
        tap(copy, R.id.submit);
        tap(dialog(copy, "save"), copy.getString(R.string.label_back_list));
        handBack(copy, detail, copyIntent);
        assertTrue(detail.isFinishing());
        // The detail only finishes. The reload code is therefore delivered to the board by hand,
        // using an Intent that names the detail screen so the board matches its own request.
        shadowOf(board).receiveResult(new Intent(board, SchedulingTaskDetailActivity.class), Constants.ReloadCode, null);
        Jobs.waitFor(() -> tasks(board).size() == 4);
    }

    @Test
    public void job16_pickDriver() {
        SchedulingTaskAddActivity add = add(board());
        tap(add, R.id.add_driver_vehicle_layout);
        Intent pickDriver = next();
        SchedulingDriverActivity drivers = start(SchedulingDriverActivity.class, pickDriver);
        Jobs.waitFor(() -> rows(drivers).size() == 3);
        // Typing in the search field filters the driver list to one row, and clearing it restores
        // all three.
        setText(drivers, R.id.search, "wang");
        Jobs.waitFor(() -> rows(drivers).size() == 1);
        setText(drivers, R.id.search, "");
        Jobs.waitFor(() -> rows(drivers).size() == 3);
        // drivers of the night shift
        tap(drivers, R.id.title_right);
        Intent pickShift = next();
        WorkTimeActivity shifts = start(WorkTimeActivity.class, pickShift);
        Jobs.waitFor(() -> rows(shifts).size() == 2);
        frame();
        View shift = text(shifts.getWindow().getDecorView(), "Night shift");
        while (!(shift.getParent() instanceof RecyclerView)) {
            shift = (View) shift.getParent();
        }
        shift.findViewById(R.id.checked).performClick();
        // Confirming the shift returns it to the driver picker, which then lists only that shift's
        // driver.
        tap(shifts, R.id.title_right);
        handBack(shifts, drivers, pickShift);
        Jobs.waitFor(() -> rows(drivers).size() == 1);
        // another vehicle than his own
        tap(drivers.getWindow().getDecorView(), "Chen Jie");
        // Cancelling the vehicle dialog opens the vehicle picker instead of keeping the driver's
        // own vehicle. The chosen vehicle then travels back with the driver through two handBacks,
        // vehicle picker to driver picker to add screen.
        dialog(drivers, "select_vehicle").findViewById(R.id.cancel).performClick();
        Intent pickVehicle = next();
        SchedulingVehicleActivity vehicles = start(SchedulingVehicleActivity.class, pickVehicle);
        Jobs.waitFor(() -> rows(vehicles).size() == 3);
        tap(vehicles.getWindow().getDecorView(), "HU-C9012");
        handBack(vehicles, drivers, pickVehicle);
        handBack(drivers, add, pickDriver);
        View rowsView = add.findViewById(R.id.driver_vehicle_view);
        frame();
        assertNotNull(text(rowsView, "Chen Jie"));
        assertNotNull(text(rowsView, "HU-C9012"));
        // the same driver twice is refused
        tap(add, R.id.add_driver_vehicle_layout);
        // next() is assigned to pickDriver so handBack matches this second launch, not the first.
        SchedulingDriverActivity again = start(SchedulingDriverActivity.class, pickDriver = next());
        tap(again.getWindow().getDecorView(), "Chen Jie");
        confirm(again, "select_vehicle");
        handBack(again, add, pickDriver);
        // Picking a driver already on the task is refused with the "already" toast.
        assertEquals(add.getString(R.string.text_select_scheduling_driver_already), toast());
    }

    /** The driver picked before the vehicle picker opened is kept when the screen is recreated meanwhile. */
    @Test
    public void job16_pickedDriverSurvivesRecreation() {
        SchedulingTaskAddActivity add = add(board());
        tap(add, R.id.add_driver_vehicle_layout);
        // Built through a controller so the driver picker can be recreated while the vehicle
        // picker is open.
        ActivityController<SchedulingDriverActivity> controller = Robolectric.buildActivity(SchedulingDriverActivity.class, next()).setup();
        Jobs.waitFor(() -> rows(controller.get()).size() == 3);
        tap(controller.get().getWindow().getDecorView(), "Chen Jie");
        dialog(controller.get(), "select_vehicle").findViewById(R.id.cancel).performClick();
        Intent pickVehicle = next();
        SchedulingVehicleActivity vehicles = start(SchedulingVehicleActivity.class, pickVehicle);
        Jobs.waitFor(() -> rows(vehicles).size() == 3);
        tap(vehicles.getWindow().getDecorView(), "HU-C9012");
        // recreate() replaces the driver picker with a new instance. The vehicle result is
        // delivered to that instance, and its result still names Chen Jie with the plate picked
        // meanwhile.
        SchedulingDriverActivity drivers = controller.recreate().get();
        handBack(vehicles, drivers, pickVehicle);
        OpenDriver picked = (OpenDriver) shadowOf(drivers).getResultIntent().getSerializableExtra("SchedulingDriverActivity");
        assertEquals("Chen Jie", picked.getUserName());
        assertEquals("HU-C9012", picked.getPlateNo());
    }

    @Test
    public void job17_pickVehicle() {
        SchedulingTaskAddActivity add = add(board());
        // a charter takes vehicles only, one of them; HU-A1234 is on task k2 from 08:00 to 11:00
        choose(add, R.id.order_type, SchedulingOrderTypeActivity.class, "Charter");
        setText(add, R.id.s_time, "10:00");
        setText(add, R.id.e_time, "12:00");
        tap(add, R.id.add_driver_vehicle_layout);
        Intent pickVehicle = next();
        SchedulingVehicleActivity vehicles = start(SchedulingVehicleActivity.class, pickVehicle);
        Jobs.waitFor(() -> rows(vehicles).size() == 2);
        tap(vehicles, R.id.query);
        // The vehicle-type filter dialog is looked up again on each use, because settle() runs
        // inside dialog() every time.
        Jobs.waitFor(() -> text(dialog(vehicles, "filter_data"), "Light van") != null);
        tap(dialog(vehicles, "filter_data"), "Light van");
        dialog(vehicles, "filter_data").findViewById(R.id.ok).performClick();
        Jobs.waitFor(() -> rows(vehicles).size() == 1);
        tap(vehicles.getWindow().getDecorView(), "HU-C9012");
        handBack(vehicles, add, pickVehicle);
        frame();
        assertNotNull(text(add.findViewById(R.id.driver_vehicle_view), "HU-C9012"));
        // A charter already holding one vehicle refuses a second one with the toast.
        tap(add, R.id.add_driver_vehicle_layout);
        assertEquals(add.getString(R.string.toast_scheduling_2_4_type_vehicle), toast());
    }

    @Test
    public void job18_pickAssignType() {
        SchedulingTaskAddActivity add = add(board());
        assertEquals(View.VISIBLE, add.findViewById(R.id.sch_assign_type).getVisibility());
        // With "Vehicle only", the add button opens the vehicle picker, which choose() checks. A
        // second add is refused with a toast.
        choose(add, R.id.sch_assign_type, SchedulingAssignTypeActivity.class, "Vehicle only");
        assertEquals("Vehicle only", text(add, R.id.sch_assign_type));
        // "vehicle only" opens the vehicle picker, and takes one vehicle
        choose(add, R.id.add_driver_vehicle_layout, SchedulingVehicleActivity.class, "HU-A1234");
        tap(add, R.id.add_driver_vehicle_layout);
        assertEquals(add.getString(R.string.toast_scheduling_sch_assign_type), toast());
    }

    @Test
    public void job19_taskDetail() {
        SchedulingTaskActivity board = board();
        SchedulingTaskDetailActivity detail = detail(board, 1);
        // notify the driver, share, edit, delete with a reason
        menu(detail, R.id.driver);
        confirm(detail, "driver");
        Jobs.waitFor(() -> detail.getString(R.string.toast_handle_success).equals(toast()));
        menu(detail, R.id.share_friends);
        menu(detail, R.id.editor);
        Intent edit = next();
        assertEquals(SchedulingTaskAddActivity.class.getName(), edit.getComponent().getClassName());
        // The edit Intent carries k2's id under the same extra key the board uses for close-out.
        assertEquals("k2", edit.getStringExtra("SchedulingTaskAddKnockOffActivity"));
        menu(detail, R.id.delete);
        ((TextView) dialog(detail, "remove").findViewById(R.id.editor)).setText("customer cancelled");
        confirm(detail, "remove");
        assertTrue(detail.isFinishing());
        shadowOf(board).receiveResult(new Intent(board, SchedulingTaskDetailActivity.class), Constants.ReloadCode, null);
        // After the reload, the deleted k2 is gone and two tasks remain.
        Jobs.waitFor(() -> tasks(board).size() == 2);
    }

    @Test
    public void job20_closeOut() {
        SchedulingTaskActivity board = board();
        // k2 is done: complete it in the detail, then close it out
        SchedulingTaskDetailActivity detail = detail(board, 1);
        // Completing k2 rebuilds the menu. The close item only exists afterwards, which is why the
        // test waits for it.
        menu(detail, R.id.complete);
        confirm(detail, "complete");
        Jobs.waitFor(() -> popup(detail).getMenu().findItem(R.id.close) != null);
        menu(detail, R.id.close);
        Intent closeIntent = next();
        SchedulingKnockOffActivity close = start(SchedulingKnockOffActivity.class, closeIntent);
        Jobs.waitFor(() -> "Main depot".equals(text(close, R.id.start_point)));
        // no actual times yet: the server can't count the minutes
        tap(close, R.id.update_sch_time);
        assertTrue(toast(), toast().contains("not a time"));
        setText(close, R.id.actual_start, day(0) + " 08:05:00");
        setText(close, R.id.actual_end, day(0) + " 11:05:00");
        tap(close, R.id.update_sch_time);
        // From 08:05:00 to 11:05:00 is 3 hours, which is 180 minutes.
        Jobs.waitFor(() -> "180".equals(text(close, R.id.minute)));
        tap(close, R.id.get_range_mileage);
        Jobs.waitFor(() -> !text(close, R.id.mileage).isEmpty());
        tap(close, R.id.compute_fee_1);
        // Mileage, then the fees, are each requested and waited for, until their fields are no
        // longer empty.
        Jobs.waitFor(() -> !text(close, R.id.job_fee).isEmpty() && !text(close, R.id.driver_fee).isEmpty());
        // the start point is required
        String start = text(close, R.id.start_point);
        // Clearing the start point makes submit show that field's hint as the toast. The saved
        // value is then restored before the real submit.
        setText(close, R.id.start_point, "");
        tap(close, R.id.submit);
        assertEquals(((TextView) close.findViewById(R.id.start_point)).getHint().toString(), toast());
        setText(close, R.id.start_point, start);
        tap(close, R.id.submit);
        handBack(close, detail, closeIntent);
        tap(board, R.id.scheduling_status_value);
        // Filtering the board by the closed status shows only k2. Its job fee matches the one
        // computed on the close-out screen.
        tap(dialog(board, "status"), board.getString(R.string.label_scheduling_closed_2));
        Jobs.waitFor(() -> tasks(board).size() == 1 && "k2".equals(tasks(board).get(0).getId()));
        assertEquals(text(close, R.id.job_fee), tasks(board).get(0).getJobFee());
    }
}
