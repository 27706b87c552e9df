/*
 * Tests BaseActivity's name-based resource lookup and screen setup with small subclasses: one
 * relies on its class name for its layout and title and adds a right title button, one supplies a
 * refresh list without a title bar, and two empty classes serve only their names. The checks cover
 * the found layout and title, getResByName for dialog, fragment and unmatched names, the list's
 * view tree, and a result closing the progress dialog.
 */
package com.solriria.admin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.solriria.admin.R;
import com.solriria.admin.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {

    /** No layout named: activity_vehiclemodeladd and its title come from the class name. */
    public static class VehicleModelAddActivity extends BaseActivity {
        /**
         * Counts clicks on the right title view, checked after performClick.
         */
        int rightClicks;

        @Override
        public View onCustomTitleRight(TextView right) {
            // The given view is returned with its text set; the test expects it shown and wired to
            // onRightClickListener.
            right.setText(R.string.label_confirm);
            return right;
        }

        @Override
        public void onRightClickListener(View v) {
            rightClicks++;
        }
    }

    public static class ListActivity extends BaseActivity {
        @Override
        public boolean isShowTitleBar() {
            return false;
        }

        @Override
        public View onCustomContentView() {
            // The test checks that the RecyclerView's parent is the activity's PullToRefreshBase
            // and that it has a layout manager.
            return createRefreshRecyclerView();
        }
    }

    /**
     * Empty classes used for their names: the test shows MapGpsContactsDialog resolving to
     * dialog_mapgpscontacts and UserFragment to fragment_user.
     */
    static class MapGpsContactsDialog {
    }

    static class UserFragment {
    }

    @Test
    public void layoutAndTitleFoundByName() {
        VehicleModelAddActivity activity = Robolectric.buildActivity(VehicleModelAddActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.submit));
        TextView title = activity.findViewById(R.id.title_title_name);
        assertEquals(activity.getString(R.string.activity_vehiclemodeladd), title.getText().toString());
        TextView right = activity.findViewById(R.id.title_right);
        assertEquals(View.VISIBLE, right.getVisibility());
        right.performClick();
        assertEquals(1, activity.rightClicks);
    }

    @Test
    public void dialogAndFragmentLayoutsFoundByName() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(R.layout.dialog_mapgpscontacts, BaseActivity.getResByName(app, new MapGpsContactsDialog(), "Dialog", "layout"));
        assertEquals(R.layout.fragment_user, BaseActivity.getResByName(app, new UserFragment(), "Fragment", "layout"));
        // No layout matches ListActivity's name, and getResByName returns 0 for it.
        assertEquals(0, BaseActivity.getResByName(app, new ListActivity(), "Activity", "layout"));
    }

    @Test
    public void customContentWithoutTitleBar() {
        ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        // With isShowTitleBar false, no title layout is in the view tree.
        assertNull(activity.findViewById(R.id.title_layout));
        assertSame(activity.getPullToRefreshBase(), activity.getRecyclerView().getParent());
        assertNotNull(activity.getRecyclerView().getLayoutManager());
    }

    @Test
    public void resultDismissesProgress() throws Exception {
        ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        activity.showProgressLoading(false, false);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // An empty request and response are enough for onResult to close the dialog.
        activity.onResult(new RequestWork(), new ResponseWork());
        assertFalse(progress.isShowing());
    }
}
