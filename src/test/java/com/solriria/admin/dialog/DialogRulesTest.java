/*
 * Checks the behaviour of the app's dialog fragments, each shown through show() on a bare
 * HostActivity with no title bar and the empty view as its content. show() idles the main looper
 * after adding the fragment so its views exist before the test looks them up. Clicks that dismiss
 * a dialog need a further idle before isShow() turns false. Most tests run locally, but the
 * country test starts BackendServer at the app's API base URL and polls until the list is filled.
 */
package com.solriria.admin.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.solriria.admin.R;
import com.solriria.admin.activity.BaseActivity;
import com.solriria.admin.adapter.CountryAdapter;
import com.solriria.admin.model.MenuParam;
import com.solriria.backend.BackendServer;
import com.work.api.open.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogRulesTest {

    public static class HostActivity extends BaseActivity {
        @Override
        public boolean isShowTitleBar() {
            return false;
        }

        @Override
        public int onCustomContentId() {
            return R.layout.empty_view;
        }
    }

    /**
     * JUnit makes a new instance for each test method, so each test gets its own freshly set-up
     * activity.
     */
    private final HostActivity mActivity = Robolectric.buildActivity(HostActivity.class).setup().get();

    private void show(BaseDialog dialog) {
        dialog.show(mActivity.getSupportFragmentManager(), "dialog");
        // Runs the pending fragment transaction and view creation so findViewById works right
        // after.
        ShadowLooper.idleMainLooper();
    }

    /** Empty input still reaches the listener (the callers toast the hint); the text rides on the view's tag. */
    @Test
    public void editorConfirmPassesTrimmedTextAndKeepsHintForEmptyField() {
        Object[] tag = {null};
        // A one-element array lets the lambda store the value it receives.
        EditorDialog dialog = new EditorDialog().setOnConfirmListener(v -> tag[0] = v.getTag());
        show(dialog);
        EditText editor = dialog.findViewById(R.id.editor);
        // The default editor accepts numbers only.
        assertEquals(InputType.TYPE_CLASS_NUMBER, editor.getInputType());

        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("", tag[0]);
        assertNotEquals(0, dialog.getEditorHintResId());
        assertEquals(mActivity.getString(dialog.getEditorHintResId()), editor.getHint().toString());

        // Surrounding spaces are trimmed: " 12 " reaches both the listener and value() as "12".
        editor.setText(" 12 ");
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("12", tag[0]);
        assertEquals("12", dialog.value());
    }

    @Test
    public void confirmDismissesBeforeListenerAndHidesCancel() {
        int[] confirmed = {0};
        ConfirmDialog dialog = new ConfirmDialog().setContent("Sure?").setHiddenCancel(true)
                .setOnConfirmListener(v -> confirmed[0]++);
        show(dialog);
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel).getVisibility());
        dialog.findViewById(R.id.confirm).performClick();
        // The dismiss is posted, so the looper is idled before isShow() is checked; the listener
        // ran exactly once.
        ShadowLooper.idleMainLooper();
        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isShow());
    }

    @Test
    public void approvalEditorTakesFreeText() {
        // The approval variant takes free text and uses the remark label as its hint.
        EditorDialog dialog = EditorDialog.approvalEditorDialog();
        show(dialog);
        EditText editor = dialog.findViewById(R.id.editor);
        assertEquals(InputType.TYPE_CLASS_TEXT, editor.getInputType());
        assertEquals(mActivity.getString(R.string.label_remark), editor.getHint().toString());
    }

    @Test
    public void menuPickerStartsOnFirstItemAndResetGoesBack() {
        List<MenuParam> menu = Arrays.asList(new MenuParam(R.string.label_confirm, "a"), new MenuParam(R.string.label_delete, "b"));
        MenuParam[] picked = {null};
        ExpenseReportDialog dialog = new ExpenseReportDialog().setMenu(menu);
        dialog.setMenuParamCallback(m -> picked[0] = m);
        // Before the dialog is shown, value() already reports the first item's value.
        assertEquals("a", dialog.value());
        show(dialog);
        ((ListView) dialog.findViewById(R.id.list)).performItemClick(null, 1, 1);
        assertSame(menu.get(1), picked[0]);
        assertEquals("b", dialog.value());
        dialog.resetData(menu);
        assertEquals("a", dialog.value());
    }

    @Test
    public void customizeValuePickDismissesAndHandsOverValue() {
        String[] value = {null};
        CustomizeValueDialog dialog = new CustomizeValueDialog();
        dialog.setNewData(Arrays.asList("x", "y"));
        dialog.setTitle("Color");
        dialog.setOnCustomizeClickListener(v -> value[0] = v);
        show(dialog);
        ((ListView) dialog.findViewById(R.id.list)).performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("y", value[0]);
        assertFalse(dialog.isShow());
    }

    @Test
    public void vehicleIconDefaultsToCarAndPickDismisses() {
        VehicleIconDialog dialog = new VehicleIconDialog();
        // Before any pick the icon value is "1".
        assertEquals("1", dialog.getVehicleIcon().getValue());
        show(dialog);
        GridLayout icons = dialog.findViewById(R.id.icons);
        // The grid holds ten icons; child 2 is the third, whose value is "3".
        assertEquals(10, icons.getChildCount());
        icons.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("3", dialog.getVehicleIcon().getValue());
        assertEquals(R.mipmap.icon_bus_blue, dialog.getVehicleIcon().getIcon());
        assertFalse(dialog.isShow());
    }

    /** The shown texts are the caller's; the numbers saved with a task come from the route's first path. */
    @Test
    public void routeNumbersComeFromThePath() {
        RouteMapDialog dialog = new RouteMapDialog();
        // With no route set, the distance is 0.
        assertEquals(0, dialog.getDistance(), 0);
        DriveStep step = new DriveStep();
        step.setPolyline(Arrays.asList(new LatLonPoint(31.2, 121.4), new LatLonPoint(31.3, 121.5)));
        DrivePath path = new DrivePath();
        path.setSteps(Arrays.asList(step));
        path.setDistance(1500);
        path.setDuration(600);
        DriveRouteResult result = new DriveRouteResult();
        result.setPaths(Arrays.asList(path));
        dialog.setDriveRouteResult(result);
        // The display text "1.5km" does not change the numeric distance, which still comes from
        // the path's 1500.
        dialog.setDistance("1.5km");
        assertEquals(1500, dialog.getDistance(), 0);
        assertEquals(600, dialog.getDuration());
        // The latitudes and longitudes of the step polyline points are joined with commas in point
        // order.
        assertEquals("31.2,31.3", dialog.getPathLats());
        assertEquals("121.4,121.5", dialog.getPathLnts());
        show(dialog);
        // resetData clears the distance to 0 and the path strings to empty.
        dialog.resetData();
        assertEquals(0, dialog.getDistance(), 0);
        assertEquals("", dialog.getPathLats());
    }

    /** The login screen reads the default country before the list is loaded from country.listCountry. */
    @Test
    public void countryDefaultsToChinaThenListsTheServersCountries() throws InterruptedException {
        String base = mActivity.getString(R.string.api_base_url);
        // The local backend is started at the same base URL the API client is pointed to, so the
        // dialog's request reaches it.
        BackendServer.start(base);
        ApiClient.getApiConfig().setBaseUrl(base);
        CountryDialog dialog = new CountryDialog();
        // The default selection has dial code 86 before any list arrives.
        assertEquals("86", dialog.getSelectCountry().getNumber());
        show(dialog);
        RecyclerView list = dialog.findViewById(R.id.list);
        assertTrue(list.getAdapter() instanceof CountryAdapter);
        // Polls up to 500 times at 20 ms, about 10 seconds, idling the main looper each time so
        // the network callback can deliver the list.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}
