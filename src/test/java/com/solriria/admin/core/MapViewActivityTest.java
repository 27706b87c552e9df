/*
 * Checks, with the app's real application class, that MapViewActivity puts its TextureMapView
 * first in the map container, so that views added later through addView, here a TextView, come
 * after it.
 */
package com.solriria.admin.core;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.TextureMapView;
import com.solriria.admin.R;
import com.solriria.admin.SolririaApplication;
import com.solriria.admin.activity.MapViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SolririaApplication.class)
public class MapViewActivityTest {

    public static class FenceMapActivity extends MapViewActivity {
        @Override
        public void onInitView() throws Exception {
            super.onInitView();
            // Added after super.onInitView, so the map view is already at index 0.
            addView(new TextView(this));
        }
    }

    @Test
    public void aMapByDefaultUnderTheOverlays() {
        // The activity is taken through its whole lifecycle to destroy, and its view tree can
        // still be read afterwards.
        FenceMapActivity activity = Robolectric.buildActivity(FenceMapActivity.class).setup().pause().stop().destroy().get();
        ViewGroup container = activity.findViewById(R.id.map_layout);
        assertTrue(container.getChildAt(0) instanceof TextureMapView);
        assertTrue(container.getChildAt(1) instanceof TextView);
    }
}
