package com.solriria.admin.factory.google;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Google maps counterpart of AMap's MovingPointOverlay: moves a marker along the points, one point a step, on
 * the main thread. The listener gets the index of each point reached after the first, and 0 when the end is
 * reached; the next start begins again from the first point.
 */
public class MoveMarkOverlayGoogle {

    private static final long STEP_TIME = 200;

    private final Marker mMarker;
    /**
     * Steps run on the main looper, so every marker call happens on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<LatLng> mPoints = new ArrayList<>();
    private MovingPointOverlay.MoveListener mListener;
    private int mIndex;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            // Past the last point the index rewinds to 0 and the listener gets 0. Nothing is
            // posted again, so the move stops until the next startSmoothMove.
            if (mIndex >= mPoints.size()) {
                mIndex = 0;
                if (mListener != null) {
                    mListener.move(0);
                }
                return;
            }
            LatLng point = mPoints.get(mIndex);
            // The heading is taken from the previous point, so the first point keeps the marker's
            // current rotation.
            if (mIndex > 0) {
                mMarker.setRotation((float) SphericalUtil.computeHeading(mPoints.get(mIndex - 1), point));
            }
            mMarker.setPosition(point);
            if (mIndex > 0 && mListener != null) {
                mListener.move(mIndex);
            }
            mIndex++;
            // The marker reaches one point every 200 ms, so 10 points take about 2 seconds.
            mHandler.postDelayed(this, STEP_TIME);
        }
    };

    public MoveMarkOverlayGoogle(GoogleMap map, Marker marker) {
        mMarker = marker;
    }

    public void setPoint(List<LatLng> points) {
        // A move already running is not stopped; its next step reads this list from index 0.
        mPoints = points;
        mIndex = 0;
    }

    public void setVisible(boolean visible) {
        mMarker.setVisible(visible);
    }

    public void setListener(MovingPointOverlay.MoveListener listener) {
        mListener = listener;
    }

    public void startSmoothMove() {
        // Removing first keeps a single chain of steps when start is called twice.
        mHandler.removeCallbacks(mStep);
        mHandler.post(mStep);
    }

    public void stopMove() {
        mHandler.removeCallbacks(mStep);
    }

    public void destroy() {
        stopMove();
        mListener = null;
        mMarker.remove();
    }
}
