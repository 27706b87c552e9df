/*
 * Draws the first path of a driving route as a polyline on a map inside the dialog and fits the
 * camera to it. The text views show caller-given strings, while the numeric getters and the joined
 * point lists are derived from the stored route on each call. Everything is read in onInitView, so
 * the route and texts must be set before showing; resetData clears them for the next show.
 */
package com.solriria.admin.dialog;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.solriria.admin.R;
import com.work.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图。显示的距离、时长、费用是调用方给的文字;
 * getDistance(米)和getDuration(秒)取自路线的第一条路径, 没有路线时为0。
 */
public class RouteMapDialog extends BaseDialog {

    private DriveRouteResult mDriveRouteResult;
    private String mDistance;
    private String mDuration;
    private String mFee;
    private String mJobFee;
    private TextureMapView mMapView;

    @Override
    public void onInitView() {
        super.onInitView();
        ((TextView) findViewById(R.id.distance)).setText(mDistance);
        ((TextView) findViewById(R.id.duration)).setText(mDuration);
        ((TextView) findViewById(R.id.fee)).setText(mFee);
        mMapView = findViewById(R.id.map);
        // The map view needs its lifecycle calls from the host; this starts it with no saved
        // state, and onDestroyView ends it.
        mMapView.onCreate(null);
        List<LatLonPoint> points = getPoints();
        // With no route the map stays blank and no camera move is queued.
        if (points.isEmpty()) {
            return;
        }
        PolylineOptions options = new PolylineOptions()
                .width(SizeUtils.dp2px(getDialogContext(), 6))
                .color(ContextCompat.getColor(getDialogContext(), R.color.color_2da0f0));
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLonPoint point : points) {
            LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
            options.add(latLng);
            bounds.include(latLng);
        }
        AMap map = mMapView.getMap();
        map.addPolyline(options);
        // The bounds fit waits for map load, since the camera update needs the view's size; 30 dp
        // is the padding.
        map.setOnMapLoadedListener(() -> map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), SizeUtils.dp2px(getDialogContext(), 30))));
    }

    @Override
    public void onDestroyView() {
        // Destroyed before super, while the view still exists.
        mMapView.onDestroy();
        super.onDestroyView();
    }

    private DrivePath getPath() {
        // Only the first path counts; a null result or an empty path list gives null, which
        // callers treat as no route.
        return mDriveRouteResult == null || mDriveRouteResult.getPaths().isEmpty() ? null : mDriveRouteResult.getPaths().get(0);
    }

    private List<LatLonPoint> getPoints() {
        List<LatLonPoint> points = new ArrayList<>();
        DrivePath path = getPath();
        if (path != null) {
            for (DriveStep step : path.getSteps()) {
                // Steps are joined in order, so a point shared by two steps appears twice.
                points.addAll(step.getPolyline());
            }
        }
        return points;
    }

    private String joinPoints(boolean lat) {
        List<Double> values = new ArrayList<>();
        for (LatLonPoint point : getPoints()) {
            values.add(lat ? point.getLatitude() : point.getLongitude());
        }
        // For example, points (30.1, 120.2) and (30.3, 120.4) give "30.1,30.3" for latitudes and
        // "120.2,120.4" for longitudes; no route gives "".
        return TextUtils.join(",", values);
    }

    public void setDriveRouteResult(DriveRouteResult driveRouteResult) {
        mDriveRouteResult = driveRouteResult;
    }

    public void setDistance(String distance) {
        mDistance = distance;
    }

    public void setDuration(String duration) {
        mDuration = duration;
    }

    public void setFee(String fee) {
        mFee = fee;
    }

    public void setJobFee(String jobFee) {
        mJobFee = jobFee;
    }

    public String getJobFee() {
        return mJobFee;
    }

    public float getDistance() {
        DrivePath path = getPath();
        // Recomputed from the route on each call; it ignores the distance text set by the caller.
        return path == null ? 0 : path.getDistance();
    }

    public long getDuration() {
        DrivePath path = getPath();
        return path == null ? 0 : path.getDuration();
    }

    public String getPathLats() {
        return joinPoints(true);
    }

    public String getPathLnts() {
        return joinPoints(false);
    }

    /**
     * 清空路线和显示的文字
     */
    public void resetData() {
        mDriveRouteResult = null;
        mDistance = null;
        mDuration = null;
        mFee = null;
        mJobFee = null;
    }
}
