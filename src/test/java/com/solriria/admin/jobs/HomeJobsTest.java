/*
 * Robolectric tests that drive the admin app's home, discover, circle and profile tabs, the
 * violation-balance screen, the settings screens and the update check against the data that
 * Jobs.server prepares before each test. Most tests follow one path: log in through main(), tap a
 * view, pop the recorded start request with next(), then build that screen with start() and assert
 * on its views, toasts or stored preferences. All helpers share the application held in app, whose
 * shadow queues every activity start; each next() call consumes one entry, so a test must read the
 * starts in the order its clicks made them. find() and tapRow locate views by their visible text,
 * which ties them to the current language.
 */
package com.solriria.admin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.andexert.calendarlistview.library.SimpleMonthAdapter;
import com.solriria.admin.Jobs;
import com.solriria.admin.R;
import com.solriria.admin.activity.LoginActivity;
import com.solriria.admin.activity.MainActivity;
import com.solriria.admin.activity.SettingActivity;
import com.solriria.admin.activity.UserViolationActivity;
import com.solriria.admin.dialog.BannerDialog;
import com.solriria.admin.dialog.BulletTypeDialog;
import com.solriria.admin.dialog.CalendarDialog;
import com.solriria.admin.fragment.CircleFragment;
import com.solriria.admin.fragment.DiscoverFragment;
import com.solriria.admin.fragment.HomeFragment;
import com.solriria.admin.fragment.UserFragment;
import com.work.util.SharedUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

/** Jobs 9-11 and 35-40: the home tab, the other tabs, the profile, the violation balance, the settings, the update check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeJobsTest {

    /**
     * Set from Jobs.server in setUp; its shadow records started activities, which next() and
     * signIn read.
     */
    private Application app;

    /**
     * Runs before every test, so each test begins from the application that Jobs.server returns.
     */
    @Before
    public void setUp() {
        app = Jobs.server();
    }

    /** Logs in and opens the main screen as LoginActivity hands it on. */
    private MainActivity main(String phone, String password) {
        // setup() takes the activity through create, start, postCreate, resume and visible, with
        // the intent from Jobs.login as its launch intent; Jobs.settle runs before the screen is
        // handed back.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Jobs.login(phone, password)).setup().get();
        Jobs.settle();
        return main;
    }

    /**
     * The unchecked cast cannot fail, because isInstance has just accepted the fragment.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tab(FragmentActivity main, Class<T> type) {
        // Only the activity's own fragments are scanned, not child fragments; the first instance
        // of the type wins, and the AssertionError carries the simple class name so a failing test
        // names the missing tab.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) throws Exception {
        // The target class is loaded by the name in the intent's component and set up with that
        // same intent so its extras arrive; getComponent() returns null for an intent without a
        // component, which would throw here.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    private Intent next() {
        // getNextStartedActivity removes the intent from the shadow's queue, so two clicks that
        // each start a screen need two calls, in the order of the clicks.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /**
     * Depth-first search; any TextView subclass, such as a button or an EditText, matches, and
     * contentEquals compares characters whatever CharSequence type holds the text. Returns null
     * when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof test in the loop condition makes a leaf view end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the list row whose name is this string resource. */
    private static void tapRow(Activity screen, int name) {
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the found view back.
        View[] row = new View[1];
        // The condition both searches and stores the result, so it keeps working when the row
        // appears only after loading; the click then goes to the label's parent, the row, not the
        // label.
        Jobs.waitFor(() -> (row[0] = find(screen.getWindow().getDecorView(), screen.getString(name))) != null);
        ((View) row[0].getParent()).performClick();
        Jobs.settle();
    }

    /** Picks an entry of the picker popup the screen just opened. */
    private static void pick(int position) {
        // Expects the latest AlertDialog to hold its picker list as the first child of its
        // android.R.id.custom view; any other layout makes this cast fail.
        pick((ListView) ((ViewGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.custom)).getChildAt(0), position);
    }

    private static void pick(ListView list, int position) {
        // No row view is passed; the position is used as both position and id, and the list's item
        // click listener runs.
        list.performItemClick(null, position, position);
        Jobs.settle();
    }

    private static String toast() {
        // String.valueOf turns a missing toast into the text "null", so a comparison fails with a
        // message instead of a NullPointerException.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static String switcherText(View home, int id) {
        // getCurrentView returns the child the switcher shows now, so this reads the text after
        // any switch has happened.
        return ((TextView) ((TextSwitcher) home.findViewById(id)).getCurrentView()).getText().toString();
    }

    /** Taps the tab at this position of the bottom bar. */
    private static void tapTab(MainActivity main, int position) {
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(position).performClick();
        Jobs.settle();
    }

    private static String webUrl(Fragment fragment) {
        // Gives the URL of the WebView's most recent load, not the page it was first opened with.
        return shadowOf((WebView) fragment.getView().findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /**
     * Reads the third tab (index 2); the bar uses a different badge id in shifting and fixed mode,
     * so the shifting id is tried first and the fixed one otherwise.
     */
    private static int circleBadge(MainActivity main) {
        View tab = ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(2);
        View badge = tab.findViewById(R.id.shifting_bottom_navigation_badge);
        return (badge != null ? badge : tab.findViewById(R.id.fixed_bottom_navigation_badge)).getVisibility();
    }

    /** Logs in and opens the settings from the profile tab. */
    private SettingActivity settings() throws Exception {
        MainActivity main = main(Jobs.PHONE, Jobs.PASSWORD);
        // Index 4 is the profile tab, which holds the settings row.
        tapTab(main, 4);
        tapRow(main, R.string.label_setting);
        // Consumes the start request that tapping the settings row recorded.
        return start(next());
    }

    /** Logs in by LoginActivity's views without reloading the server's data. */
    private boolean signIn(String password) {
        // Built without Jobs.login, so the real login form and request are used and the server's
        // data stays as earlier steps left it.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((RadioGroup) login.findViewById(R.id.login_group)).check(R.id.pwd_type);
        ((EditText) login.findViewById(R.id.phone)).setText(Jobs.PHONE);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // Old toasts and queued starts are dropped so that only the outcome of this click is seen.
        ShadowToast.reset();
        shadowOf(app).clearNextStartedActivities();
        login.findViewById(R.id.submit).performClick();
        // The condition holds for either outcome: a started screen on success or a toast on
        // failure.
        Jobs.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        // True only when a screen was started; a failed login leaves just the toast.
        return shadowOf(app).getNextStartedActivity() != null;
    }

    @Test
    public void job09_homeDashboard() {
        MainActivity main = main(Jobs.PHONE, Jobs.PASSWORD);
        HomeFragment home = tab(main, HomeFragment.class);
        View view = home.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.broadcast_view).getVisibility());
        assertEquals("Spring maintenance checks start next week.", switcherText(view, R.id.broadcast_text));
        assertTrue(switcherText(view, R.id.shopping_text_switcher).endsWith("Demo Logistics renewed 3 devices."));
        assertEquals(View.VISIBLE, view.findViewById(R.id.banner_cast).getVisibility());
        assertTrue(home.getChildFragmentManager().findFragmentByTag("banner_view") instanceof BannerDialog);
        // the menu with the pending approvals counted on its entries, and one unread message
        Jobs.waitFor(() -> find(view, "Cost approvals") != null);
        // Two getParent steps climb from the label to the menu entry, which holds the count view.
        View cost = (View) find(view, "Cost approvals").getParent().getParent();
        Jobs.waitFor(() -> "1".equals(((TextView) cost.findViewById(R.id.count)).getText().toString()));
        assertEquals(View.VISIBLE, view.findViewById(R.id.badge).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.task_layout).getVisibility());
        ((View) find(view, "Leave approvals").getParent().getParent()).performClick();
        Intent approval = next();
        // The approval type travels in an extra keyed by the ApprovalActivity class name.
        assertEquals("leave", approval.getStringExtra("com.solriria.admin.activity.ApprovalActivity"));
    }

    /** The popup banner shows once per address; a company without messages gets no dot. */
    @Test
    public void job09_popupBannerOnceAndMessageDot() {
        // A second account, whose company has no unread messages, so the dot must end up hidden.
        MainActivity main = main("13800000002", Jobs.PASSWORD);
        Jobs.waitFor(() -> tab(main, HomeFragment.class).getView().findViewById(R.id.badge).getVisibility() == View.GONE);
        assertNotNull(tab(main, HomeFragment.class).getChildFragmentManager().findFragmentByTag("banner_view"));
        // A second main screen built without a login intent reuses the stored login; the banner
        // tag must now be absent because it was already shown.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Jobs.settle();
        assertNull(tab(again, HomeFragment.class).getChildFragmentManager().findFragmentByTag("banner_view"));
    }

    @Test
    public void job10_bulletTypeChoice() {
        MainActivity main = main("13800000002", Jobs.PASSWORD);
        HomeFragment home = tab(main, HomeFragment.class);
        // For this account the home tab opens the type choice as a child dialog tagged bullet.
        BulletTypeDialog dialog = (BulletTypeDialog) home.getChildFragmentManager().findFragmentByTag("bullet");
        // getRootView climbs from the confirm button to the dialog's root, where the check boxes
        // are looked up.
        View view = dialog.getDialog().findViewById(R.id.confirm).getRootView();
        view.findViewById(R.id.confirm).performClick();
        // Confirming with no type checked only shows the error toast and keeps the dialog.
        assertEquals(main.getString(R.string.toast_car_type_error), toast());
        ((CheckBox) view.findViewById(R.id.car_type_1)).setChecked(true);
        ((CheckBox) view.findViewById(R.id.car_type_4)).setChecked(true);
        view.findViewById(R.id.confirm).performClick();
        // With two types checked the dialog is removed once the choice has been sent.
        Jobs.waitFor(() -> home.getChildFragmentManager().findFragmentByTag("bullet") == null);
        // the company is no longer asked
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Jobs.settle();
        assertNull(tab(again, HomeFragment.class).getChildFragmentManager().findFragmentByTag("bullet"));
    }

    @Test
    public void job11_homeShortcuts() {
        MainActivity main = main(Jobs.PHONE, Jobs.PASSWORD);
        View view = tab(main, HomeFragment.class).getView();
        view.findViewById(R.id.finance_layout).performClick();
        // Each web shortcut passes its page URL in the WebHighActivity extra; only the route at
        // the end is checked.
        assertTrue(next().getStringExtra("WebHighActivity").endsWith("#/report/expense/expense"));
        view.findViewById(R.id.message).performClick();
        assertTrue(next().getStringExtra("WebHighActivity").endsWith("#/pages/message/message"));
        view.findViewById(R.id.broadcast_view).performClick();
        assertTrue(next().getStringExtra("WebHighActivity").contains("/news/"));
        view.findViewById(R.id.logo).performClick();
        assertEquals("com.solriria.admin.activity.ServiceWebActivity", next().getComponent().getClassName());
        view.findViewById(R.id.shopping_layout).performClick();
        assertEquals("com.solriria.admin.activity.ShoppingWebActivity", next().getComponent().getClassName());
        // No next() follows this click, so the dial check below reads the intent of the call
        // button only if this tap queued no start.
        view.findViewById(R.id.open_wx_admin).performClick();
        view.findViewById(R.id.call).performClick();
        assertEquals(Intent.ACTION_DIAL, next().getAction());
        view.findViewById(R.id.broadcast_delete).performClick();
        // Deleting the broadcast hides its whole view, not only the text.
        assertEquals(View.GONE, view.findViewById(R.id.broadcast_view).getVisibility());
    }

    @Test
    public void job35_discoverTab() {
        MainActivity main = main(Jobs.PHONE, Jobs.PASSWORD);
        // The token is read before switching tabs because the page URL below is built from it.
        String token = main.getCurrentUser().getToken();
        tapTab(main, 3);
        assertTrue(tab(main, DiscoverFragment.class).isResumed());
        assertEquals("https://shop.fleet-office.example/discover?token=" + token + "&version=1", webUrl(tab(main, DiscoverFragment.class)));
        // The default true means a false result proves the tab visit wrote the flag.
        assertFalse(SharedUtils.getBoolean(MainActivity.DISCOVER_BADGE, true));
        // back on a page without history returns to the home tab
        main.onBackPressed();
        // Index 0 of the pager is the home tab.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    /** The circle page carries the token; its tab has a dot while the company has tasks. */
    @Test
    public void job36_circleTabAndBadge() {
        MainActivity main = main(Jobs.PHONE, Jobs.PASSWORD);
        // opening a tab asks for the count again
        tapTab(main, 2);
        // circleBadge reads tab index 2, the same tab just tapped.
        Jobs.waitFor(() -> circleBadge(main) == View.VISIBLE);
        assertTrue(webUrl(tab(main, CircleFragment.class)).endsWith("#/pages/circle/circle?token=" + main.getCurrentUser().getToken()));
    }

    @Test
    public void job37_profileAndReferral() {
        MainActivity main = main(Jobs.PHONE, Jobs.PASSWORD);
        tapTab(main, 4);
        UserFragment user = tab(main, UserFragment.class);
        View view = user.getView();
        assertEquals("Admin", ((TextView) view.findViewById(R.id.nickname)).getText().toString());
        assertEquals("Demo Logistics", ((TextView) view.findViewById(R.id.company)).getText().toString());
        assertEquals(main.getString(R.string.text_company_type_1), ((TextView) view.findViewById(R.id.company_type)).getText().toString());
        // The label's parent is the row whose value view shows the balance.
        View violation = (View) find(view, main.getString(R.string.label_user_violation)).getParent();
        Jobs.waitFor(() -> "50".contentEquals(((TextView) violation.findViewById(R.id.value)).getText()));
        tapRow(main, R.string.label_referral);
        Jobs.waitFor(() -> user.getChildFragmentManager().findFragmentByTag("referral") != null);
        Dialog referral = ((DialogFragment) user.getChildFragmentManager().findFragmentByTag("referral")).getDialog();
        assertEquals("DL2026", ((TextView) referral.findViewById(R.id.content)).getText().toString());
        referral.findViewById(R.id.confirm).performClick();
        // Confirming the referral dialog puts the code on the clipboard as its first clip item.
        assertEquals("DL2026", ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        // the company type shows the company's validity
        view.findViewById(R.id.company_type).performClick();
        Jobs.settle();
        Dialog validity = ((DialogFragment) user.getChildFragmentManager().findFragmentByTag("company_type")).getDialog();
        // The company type row opens a dialog tagged company_type whose text holds the validity
        // date.
        assertTrue(((TextView) validity.findViewById(R.id.content)).getText().toString().contains("2027-12-31"));
    }

    @Test
    public void job38_violationBalanceAndRecords() throws Exception {
        MainActivity main = main(Jobs.PHONE, Jobs.PASSWORD);
        tapTab(main, 4);
        tapRow(main, R.string.label_user_violation);
        UserViolationActivity screen = start(next());
        // The first load shows two records.
        Jobs.waitFor(() -> screen.getAdapter().getData().size() == 2);
        Jobs.waitFor(() -> "50".contentEquals(((TextView) screen.findViewById(R.id.total)).getText()));
        // The count is formatted into text_violation_total_number as the string "2".
        assertEquals(screen.getString(R.string.text_violation_total_number, "2"), ((TextView) screen.findViewById(R.id.total_num)).getText().toString());
        // last month has no records
        screen.findViewById(R.id.report_type).performClick();
        Jobs.settle();
        // Index 1 of the report-type list is the previous month, which has no records.
        pick(((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("report")).getDialog().findViewById(R.id.list), 1);
        // Both parts must hold: the list is empty and the count text starts with 0.
        Jobs.waitFor(() -> screen.getAdapter().getData().isEmpty() && ((TextView) screen.findViewById(R.id.total_num)).getText().toString().startsWith("0"));
        // the date range needs a start
        screen.findViewById(R.id.date_layout).performClick();
        Jobs.settle();
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("calendar")).getDialog().findViewById(R.id.checked).performClick();
        // Confirming the calendar with no start day shows only this toast.
        assertEquals(screen.getString(R.string.toast_select_s_date_empty), toast());
        // a date range starts again at the first page, also after a pull-up
        screen.onPullUpToRefresh(screen.getPullToRefreshBase());
        Jobs.settle();
        // A range whose first and last day are both today.
        SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> today = new SimpleMonthAdapter.SelectedDays<>();
        today.setFirst(new SimpleMonthAdapter.CalendarDay(Calendar.getInstance()));
        today.setLast(today.getFirst());
        CalendarDialog calendar = (CalendarDialog) screen.getSupportFragmentManager().findFragmentByTag("calendar");
        // Handed straight to the dialog's callback instead of tapping calendar cells.
        calendar.onDateRangeSelected(today);
        calendar.requireDialog().findViewById(R.id.checked).performClick();
        Jobs.waitFor(() -> screen.getAdapter().getData().size() == 2);
        // buy more queries
        screen.findViewById(R.id.right_title).performClick();
        // The purchase page gets the category in its category extra.
        assertEquals("WZ", next().getStringExtra("category"));
    }

    /** Chinese is chosen in the settings; the screens show it, also after the app is started again; then English. */
    @Test
    public void job39_languageSwitch() throws Exception {
        SettingActivity settings = settings();
        tapRow(settings, R.string.label_lang);
        // Entry 0 of the language picker is Chinese.
        pick(0);
        // Choosing a language finishes the settings screen and starts the main screen again.
        assertTrue(settings.isFinishing());
        MainActivity main = start(next());
        // Searched by the Chinese home label, since find() matches visible text.
        assertNotNull(find(main.getWindow().getDecorView(), "首页"));
        // a new start of the process knows only the stored choice
        Locale.setDefault(Locale.ENGLISH);
        Configuration configuration = app.getResources().getConfiguration();
        configuration.setLocale(Locale.ENGLISH);
        app.getResources().updateConfiguration(configuration, null);
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Jobs.settle();
        assertNotNull(find(again.getWindow().getDecorView(), "语言"));
        // and back to English
        tapRow(again, R.string.label_lang);
        // Entry 1 is English.
        pick(1);
        assertNotNull(find(start(next()).getWindow().getDecorView(), "Home"));
    }

    @Test
    public void job39_pushShareAndVersion() throws Exception {
        SettingActivity settings = settings();
        tapRow(settings, R.string.label_push);
        pick(1);
        // The null default separates a stored value from one never written.
        assertEquals("Off", SharedUtils.getString(SettingActivity.MESSAGE_PUSH, null));
        assertNotNull(find(settings.getWindow().getDecorView(), "Off"));
        tapRow(settings, R.string.label_push);
        pick(0);
        assertEquals("On", SharedUtils.getString(SettingActivity.MESSAGE_PUSH, null));
        tapRow(settings, R.string.label_share_driver_app);
        assertEquals(settings.getString(R.string.toast_to_wx_login), toast());
        tapRow(settings, R.string.label_current_version);
        // The answer to the version tap may come later, so the condition is waited for.
        Jobs.waitFor(() -> settings.getString(R.string.toast_app_version_up).equals(toast()));
        tapRow(settings, R.string.label_about);
        // The about row opens the web screen with the URL from the about_web string.
        assertEquals(settings.getString(R.string.about_web), next().getStringExtra("WebHighActivity"));
    }

    @Test
    public void job39_changePassword() throws Exception {
        SettingActivity settings = settings();
        tapRow(settings, R.string.label_change_pwd);
        Activity change = start(next());
        ((EditText) change.findViewById(R.id.password)).setText("newpass1");
        ((EditText) change.findViewById(R.id.confirm_password)).setText("newpass2");
        change.findViewById(R.id.submit).performClick();
        // Different password and confirmation give the toast_no_password text and keep the screen
        // open.
        assertEquals(change.getString(R.string.toast_no_password), toast());
        ((EditText) change.findViewById(R.id.confirm_password)).setText("newpass1");
        change.findViewById(R.id.submit).performClick();
        // Matching values submit, and the screen finishes.
        Jobs.waitFor(change::isFinishing);
        // The old password must now fail and the new one pass, which shows the server stored the
        // change.
        assertFalse(signIn(Jobs.PASSWORD));
        assertTrue(signIn("newpass1"));
    }

    @Test
    public void job39_feedbackAndLogOff() throws Exception {
        SettingActivity settings = settings();
        tapRow(settings, R.string.label_feedback);
        Activity feedback = start(next());
        feedback.findViewById(R.id.submit).performClick();
        // Submitting empty feedback shows the field's hint as the toast.
        assertEquals(((EditText) feedback.findViewById(R.id.content)).getHint().toString(), toast());
        ((EditText) feedback.findViewById(R.id.content)).setText("The map is great");
        feedback.findViewById(R.id.submit).performClick();
        Jobs.waitFor(feedback::isFinishing);
        tapRow(settings, R.string.label_log_off);
        Activity logOff = start(next());
        ((EditText) logOff.findViewById(R.id.content)).setText("Company closed");
        logOff.findViewById(R.id.submit).performClick();
        Jobs.waitFor(logOff::isFinishing);
        // Logging off sends the user to LoginActivity and clears the login state.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(settings.isLogin());
    }

    @Test
    public void job39_logout() throws Exception {
        SettingActivity settings = settings();
        settings.findViewById(R.id.logout).performClick();
        Jobs.settle();
        ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("logout_app")).getDialog().findViewById(R.id.confirm).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(settings.isLogin());
    }

    /** A newer version on the server is offered on start; the same version is not. */
    @Test
    public void job40_updateCheckOnStart() {
        // Old log entries are dropped so only this start's entries are checked.
        ShadowLog.clear();
        main(Jobs.PHONE, Jobs.PASSWORD);
        // With the installed version equal to the server's, nothing is logged under this tag.
        assertTrue(ShadowLog.getLogsForTag("AppUpdateUtils").isEmpty());
        // Setting the installed versionCode to 0 in the package manager shadow makes the server's
        // version newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        // A new main screen runs the check on start again.
        Robolectric.buildActivity(MainActivity.class).setup();
        Jobs.waitFor(() -> !ShadowLog.getLogsForTag("AppUpdateUtils").isEmpty());
        // The first message names the server's version name.
        assertTrue(ShadowLog.getLogsForTag("AppUpdateUtils").get(0).msg.contains("1.0.0"));
    }
}
