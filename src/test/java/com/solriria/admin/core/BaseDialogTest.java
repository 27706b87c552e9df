package com.solriria.admin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solriria.admin.R;
import com.solriria.admin.activity.BaseActivity;
import com.solriria.admin.dialog.BaseDialog;
import com.solriria.admin.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseDialogTest {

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

    /** No layout named: dialog_mapgpscontacts */
    public static class MapGpsContactsDialog extends BaseDialog {
        int inits;

        @Override
        public void onInitView() {
            super.onInitView();
            inits++;
        }
    }

    /** No layout named: fragment_user */
    public static class UserFragment extends BaseFragment {
        int inits;

        @Override
        public void onInitValue() throws Exception {
            super.onInitValue();
            inits++;
        }
    }

    @Test
    public void dialogShowsItsLayoutAndReportsDismiss() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        MapGpsContactsDialog dialog = new MapGpsContactsDialog();
        int[] dismissed = {0};
        dialog.setOnDismissListener(d -> dismissed[0]++);
        dialog.show(activity.getSupportFragmentManager(), "contacts");
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShow());
        assertEquals(1, dialog.inits);
        assertNotNull(dialog.findViewById(R.id.call));
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShow());
        assertEquals(1, dismissed[0]);
    }

    @Test
    public void fragmentShowsItsLayout() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        UserFragment fragment = new UserFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(1, fragment.inits);
        assertNotNull(fragment.findViewById(R.id.user_list));
        assertEquals(activity, fragment.mActivity);
    }
}
