/*
 * Shows a vehicle's recorded track for a chosen date and time range on either an AMap or a Google
 * map, with trip statistics and an animated playback marker. Once the map loads, requestLngLats
 * sends a range, mock or travel-track request through the Solriria session with this activity as
 * callback. onResult stores the returned OpenRange in mRange, fills the four statistic labels and
 * hands drawing to addVehicleLngLats or addVehicleGoogleLngLats, chosen by map type. Those methods
 * build the polyline, the markers and a hidden moving-car overlay; the play button starts or stops
 * that overlay, and move keeps the car's info window in step and resets the button when progress
 * returns to zero. The date panel, time pickers and share dialog only edit mStartDate, mEndDate
 * and the two time labels, which every later request reads.
 */
package com.solriria.admin.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.solriria.admin.R;
import com.solriria.admin.dialog.CalendarDialog;
import com.solriria.admin.dialog.EditorDialog;
import com.solriria.admin.factory.PopMenuHelper;
import com.solriria.admin.factory.ShareWxFactory;
import com.solriria.admin.factory.google.MoveMarkOverlayGoogle;
import com.solriria.admin.utils.DateUtil;
import com.solriria.admin.view.ShadowDrawable;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.RoundCap;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.GetRangeLngLatsReq;
import com.work.api.open.model.GetRangeLngLatsResp;
import com.work.api.open.model.GetShareTokenReq;
import com.work.api.open.model.GetShareTokenResp;
import com.work.api.open.model.GetTravelTrackReq;
import com.work.api.open.model.client.OpenLngLat;
import com.work.api.open.model.client.OpenRange;
import com.work.api.open.model.client.OpenShare;
import com.work.util.SizeUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the click listener for every view registered in onInitValue, and as the move listener
 * that both the AMap overlay and MoveMarkOverlayGoogle report playback progress to.
 */
public class RangeLngLatActivity extends MapViewActivity implements View.OnClickListener, MovingPointOverlay.MoveListener {

    /**
     * Panel holding the date and time controls; the menu's time item shows it, and confirm, a tap
     * on the panel itself or back hides it.
     */
    private View rangeDateLayout;
    /**
     * The tag on playBack holds the playback state, 0 idle and 1 playing, and onClick reads it.
     * sTime and eTime hold the hour-minute text written by the time pickers, which gets ":00"
     * appended when a request is built.
     */
    private TextView playBack, maxSpeed, runTime, avgSpeed, runMileage, sTime, eTime, rangeDate;
    /**
     * AMap playback overlay, created for each drawn track in addVehicleLngLats and destroyed
     * before a new result is drawn and in onDestroy.
     */
    private MovingPointOverlay mMovePointOverlay;
    /**
     * Calendar and time pickers are created on first tap and reused after that.
     */
    private CalendarDialog mDate;
    private TimePickerView mSTimePicker;
    private TimePickerView mETimePicker;
    /**
     * Decoded and scaled once in onInitValue, then shared by every redraw on both map types.
     */
    private Bitmap startIcon, endIcon, stopIcon, addVolumeIcon, reduceVolumeIcon, carIcon;
    /**
     * Moving-car marker for AMap; move updates its title and snippet during playback.
     */
    private com.amap.api.maps.model.Marker mMoveCar;
    /**
     * Google counterpart of mMoveCar, driven by mMoveMarkOverlayGoogle.
     */
    private Marker mGoogleMoveCar;
    private MoveMarkOverlayGoogle mMoveMarkOverlayGoogle;
    /**
     * Latest successful range result. move and the share reply both read it, so it stays null
     * until the first GetRangeLngLatsResp arrives.
     */
    private OpenRange mRange;
    /**
     * First and last day of the query. onInitValue sets both to today, and a range picked in the
     * calendar replaces them.
     */
    private String mStartDate, mEndDate;
    /**
     * Intent extra keys. When MOCK_DATA is true, requestLngLats ignores the coordinates.
     */
    private static final String MOCK_DATA = "mockData";
    private static final String LNG = "lng";
    private static final String LAT = "lat";
    /**
     * Menu and share dialog are built lazily in onRightClickListener and kept for reuse.
     */
    private PopMenuHelper mMenu;
    private EditorDialog mShareLocation;
    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        maxSpeed = findViewById(R.id.max_speed);
        runTime = findViewById(R.id.run_time);
        avgSpeed = findViewById(R.id.avg_speed);
        runMileage = findViewById(R.id.run_mileage);
        playBack = findViewById(R.id.play_back);
        rangeDateLayout = findViewById(R.id.range_date_layout);
        sTime = findViewById(R.id.s_time);
        eTime = findViewById(R.id.e_time);
        rangeDate = findViewById(R.id.date);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // The tag is set to 0 before the listener is attached because onClick unboxes it with an
        // (int) cast, and a null tag would throw.
        playBack.setTag(0);
        playBack.setOnClickListener(this);
        rangeDateLayout.setOnClickListener(this);
        rangeDate.setOnClickListener(this);
        sTime.setOnClickListener(this);
        eTime.setOnClickListener(this);
        (findViewById(R.id.confirm)).setOnClickListener(this);
        // Start and end icons are scaled to 20 dp wide and the stop and volume icons to 30 dp
        // wide. All of them are 30 dp tall, since scaleBitmap fixes the height.
        startIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_start);
        startIcon = scaleBitmap(startIcon, 20);
        endIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_end);
        endIcon = scaleBitmap(endIcon, 20);
        stopIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_stop);
        stopIcon = scaleBitmap(stopIcon, 30);
        addVolumeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_add_volume);
        addVolumeIcon = scaleBitmap(addVolumeIcon, 30);
        reduceVolumeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_reduce_volume);
        reduceVolumeIcon = scaleBitmap(reduceVolumeIcon, 30);

        // The car icon needs 18 by 32 dp, which scaleBitmap can't produce with its fixed 30 dp
        // height, so it is scaled here with its own ratios.
        carIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_car_blue);
        float width = SizeUtils.dp2px(this, 18.0f);
        float height = SizeUtils.dp2px(this, 32.0f);
        float scaleWidth = width / carIcon.getWidth();
        float scaleHeight = height / carIcon.getHeight();
        Matrix m = new Matrix();
        m.postScale(scaleWidth, scaleHeight);
        // Filtering is on, so the scaled copy is smoothed. For example, if dp2px for 18 gives 54
        // and the decoded bitmap is 108 px wide, scaleWidth is 0.5.
        carIcon = Bitmap.createBitmap(carIcon, 0, 0, carIcon.getWidth(), carIcon.getHeight(), m, true);

        // Gives the play button its idle look, the same as switchBack(0).
        playBackShadow(R.color.defaultColorPrimary);

        // Both ends of the range start at today, so the first query covers a single day.
        String date = DateUtil.getYYYY_MM_DD(System.currentTimeMillis());
        mStartDate = date;
        mEndDate = date;
        rangeDate.setText(getString(R.string.text_range_lng_lat_date, date, date));
        // The statistics show placeholders until a result arrives.
        initSubTitle();
    }

    /**
     * Builds a rounded background with a shadow where only the fill color varies; switchBack calls
     * this to swap between the idle and playing colors.
     */
    private void playBackShadow(int colorId) {
        ShadowDrawable shadow = new ShadowDrawable.Builder()
                .setShape(ShadowDrawable.SHAPE_ROUND)
                .setBgColor(ContextCompat.getColor(this, colorId))
                .setShapeRadius(SizeUtils.dp2px(this, 8.0f))
                .setShadowColor(ContextCompat.getColor(this, R.color.color_992979FF))
                .setShadowRadius(SizeUtils.dp2px(this, 2.0f))
                .setOffsetX(SizeUtils.dp2px(this, 1.0f))
                .setOffsetY(SizeUtils.dp2px(this, 1.0f))
                .builder();
        ShadowDrawable.setShadowDrawable(playBack, shadow);
    }

    /**
     * 缩放Bitmap
     *
     * @param origin    原图
     * @param newWidth  新图的宽
     * @return new Bitmap
     */
    private Bitmap scaleBitmap(Bitmap origin, int newWidth) {
        // Width comes from newWidth and height is always 30 dp, so the source's aspect ratio is
        // not kept. For example, newWidth 20 yields a 20 by 30 dp bitmap whatever the source
        // shape.
        float width = SizeUtils.dp2px(this, newWidth);
        float height = SizeUtils.dp2px(this, 30);

        // Separate x and y ratios stretch the whole source onto the target box exactly.
        float scaleWidth = width / origin.getWidth();
        float scaleHeight = height / origin.getHeight();
        Matrix m = new Matrix();
        m.postScale(scaleWidth, scaleHeight);
        Bitmap destBm = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), m, true);
        return destBm;
    }

    /**
     * Resets the four statistic labels to the text_nan placeholder. Each full label and the
     * placeholder go to StringUtils.getTextHeight with color_333333, the same way onResult later
     * fills real values.
     */
    private void initSubTitle() {
        String nan = getString(R.string.text_nan);
        maxSpeed.setText(StringUtils.getTextHeight(getString(R.string.text_travel_report_max_speed, nan), nan,
                ContextCompat.getColor(this, R.color.color_333333)));
        runTime.setText(StringUtils.getTextHeight(getString(R.string.text_travel_report_travel_time, nan), nan,
                ContextCompat.getColor(this, R.color.color_333333)));
        avgSpeed.setText(StringUtils.getTextHeight(getString(R.string.text_travel_report_avg_speed, nan), nan,
                ContextCompat.getColor(this, R.color.color_333333)));
        runMileage.setText(StringUtils.getTextHeight(getString(R.string.text_travel_report_travel, nan), nan,
                ContextCompat.getColor(this, R.color.color_333333)));
    }

    private void requestLngLats() {
        // Hides playback and clears the active map before every request, so the old track, its
        // markers and its car don't stay on screen while the new data loads.
        playBack.setVisibility(View.GONE);
        if (isAMap()) {
            mAMap.clear();
        } else {
            mGoogleMap.clear();
        }
        initSubTitle();
        // Coordinates default to 0, so an intent without them counts as having none.
        double lat = getIntent().getDoubleExtra(LAT, 0);
        double lng = getIntent().getDoubleExtra(LNG, 0);
        // The vehicle id comes from the extra keyed by this class's simple name, and the share
        // request reads the same key.
        String vId = getIntent().getStringExtra("RangeLngLatActivity");
        boolean vehicleDetail = getIntent().getBooleanExtra("VehicleDetailActivity", false);
        //有传坐标点，则请求坐标
        showProgressLoading(false, false);
        // The mock flag wins first. Otherwise range points are requested when both coordinates are
        // non-zero or the caller is vehicle detail, and the travel track in every other case. For
        // example, lat 30.5 with lng 0 and no vehicle-detail flag fails the && and falls to the
        // travel-track request.
        if (getIntent().getBooleanExtra(MOCK_DATA, false)) {
            // The mock request carries a null vehicle id but still uses the chosen dates and
            // times.
            Solriria.getSession().mockGetRangeLngLats(getRangeLngLatsReq(null, vehicleDetail), this);
        } else if (lat != 0 && lng != 0 || vehicleDetail) {
            Solriria.getSession().getRangeLngLats(getRangeLngLatsReq(vId, vehicleDetail), this);
        } else {//没有经纬度则请求行程轨迹
            // The travel-track request sends only the id and the map type, not the chosen dates or
            // times.
            GetTravelTrackReq req = new GetTravelTrackReq();
            req.setId(vId);
            req.setType(isAMap() ? "amap" : "google");
            Solriria.getSession().getTravelTrack(req, this);
        }
    }

    /**
     * Builds the range query from shared state. For example, sTime "08:30" becomes "08:30:00",
     * giving a start of mStartDate, a space and "08:30:00"; the end is built the same way from
     * mEndDate and eTime.
     */
    private GetRangeLngLatsReq getRangeLngLatsReq(String vId, boolean vehicleDetail) {
        GetRangeLngLatsReq req = new GetRangeLngLatsReq();
        req.setVehicleId(vId);
        String sTimeStr = sTime.getText() + ":00";
        String eTimeStr = eTime.getText() + ":00";
        req.setStartTime(mStartDate + " " + sTimeStr);
        req.setEndTime(mEndDate + " " + eTimeStr);
        // queryBinding is set from whether the screen was opened with the vehicle-detail flag.
        req.setQueryBinding(vehicleDetail);
        // The type string matches the map that is currently in use.
        req.setType(isAMap() ? "amap" : "google");
        return req;
    }

    @Override
    public View onCustomTitleRight(TextView right) {
        // Menu trigger shown at the right of the title bar, with padding on the left, top and
        // bottom only.
        ImageView img = new ImageView(this);
        img.setPadding(SizeUtils.dp2px(this, 15.0f), SizeUtils.dp2px(this, 10.0f), 0, SizeUtils.dp2px(this, 10.0f));
        img.setImageResource(R.mipmap.nav_caozuo_more);
        return img;
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        // The popup and its item listener are built on the first tap and reused afterwards.
        if (mMenu == null) {
            mMenu = new PopMenuHelper(R.menu.rangelnglat, v, item -> {
                switch (item.getItemId()) {
                    // Only reveals the panel; no request goes out until confirm is pressed.
                    case R.id.time://时间设置
                        rangeDateLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.share_location://分享车辆位置
                        if (mShareLocation == null) {
                            // The dialog is created once. Its confirm lambda reads mStartDate,
                            // mEndDate and the time labels when pressed, so it uses whatever range
                            // is current at that moment.
                            mShareLocation = new EditorDialog()
                                    .setTitleResId(R.string.text_map_share_location)
                                    .setEditorHintResId(R.string.hint_map_share_location)
                                    .setOnConfirmListener(v1 -> {
                                        String editor = mShareLocation.value();
                                        // Empty or non-numeric input shows the same error toast,
                                        // and the dialog stays open.
                                        if (TextUtils.isEmpty(editor)) {
                                            ToastUtil.error(this, R.string.toast_map_share_location);
                                            return;
                                        }
                                        long hours;
                                        try {
                                            hours = Long.parseLong(editor);
                                        } catch (NumberFormatException e) {
                                            ToastUtil.error(this, R.string.toast_map_share_location);
                                            return;
                                        }
                                        mShareLocation.dismiss();
                                        /*
                                         * 计算有效时间
                                         */
                                        long effectiveTime = hours * 60 * 60 * 1000 + System.currentTimeMillis();
                                        // Expiry is now plus the entered hours in milliseconds.
                                        // For example, "2" gives 2 × 3,600,000 = 7,200,000 ms
                                        // ahead, formatted as a full date-time string.
                                        String effective = DateUtil.getYYYY_MM_dd_HH_mm_ss(new Date(effectiveTime));
                                        GetShareTokenReq req = new GetShareTokenReq();
                                        req.setEndTime(effective);
                                        // Uses the same vehicle id extra as requestLngLats, and
                                        // builds the from and to times exactly as
                                        // getRangeLngLatsReq does.
                                        req.setVehicleId(getIntent().getStringExtra("RangeLngLatActivity"));
                                        String sTimeStr = sTime.getText() + ":00";
                                        String eTimeStr = eTime.getText() + ":00";
                                        req.setFromTime(mStartDate + " " + sTimeStr);
                                        req.setToTime(mEndDate + " " + eTimeStr);
                                        showProgressLoading();
                                        // The reply comes back to onResult as a GetShareTokenResp.
                                        Solriria.getSession().getShareRangeToken(req, this);
                                    });
                        }
                        mShareLocation.show(getSupportFragmentManager(), "share_location");
                        break;
                }
                return false;
            });
        }
        mMenu.showMenu(this);
    }

    /**
     * Draws the AMap track from mRange in one pass. Each point extends a single gradient polyline
     * with one color, widens the camera bounds and may add a stop, add-volume or reduce-volume
     * marker. totalDistance is used only to set the playback duration.
     */
    private void addVehicleLngLats(int totalDistance) {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        OpenLngLat startLngLat = null;
        OpenLngLat endLngLat = null;
        PolylineOptions options = new PolylineOptions();
        // A gradient line needs one color per point. colors is filled in the same iteration as
        // options.add, so both lists stay the same length.
        options.useGradient(true);
        List<Integer> colors = new ArrayList<>();
        options.width(SizeUtils.dp2px(this, 8.0f));
        Iterator<OpenLngLat> iterator = mRange.getLngLats().iterator();
        while (iterator.hasNext()) {
            OpenLngLat lngLat = iterator.next();
            // Reassigned on every point, so after the loop it holds the last point.
            endLngLat = lngLat;
            double itemStartLat = lngLat.getLat();
            double itemStartLng = lngLat.getLng();
            LatLng end = new LatLng(itemStartLat, itemStartLng);
            options.add(end);
            int speed = lngLat.getSpeed();
            int stopType = lngLat.getStopType();
            // Speed bands use strict comparisons: a speed of 60 takes the above-40 color, and 20
            // takes the lowest band.
            if (speed > 60)
                colors.add(ContextCompat.getColor(this, R.color.color_0033FF));
            else if (speed > 40)
                colors.add(ContextCompat.getColor(this, R.color.color_66FF66));
            else if (speed > 20)
                colors.add(ContextCompat.getColor(this, R.color.color_FFCC33));
            else
                colors.add(ContextCompat.getColor(this, R.color.color_FF0033));

            if (startLngLat == null)
                startLngLat = lngLat;

            bounds.include(end);
            String reduceVolume = lngLat.getReduceVolume1();
            String addVolume = lngLat.getAddVolume1();
            // A stop point gets only the stop marker, because continue skips the volume checks.
            // Its position and color were already added above, so the line and the colors stay
            // aligned.
            if (stopType == 1) {
                // The stop's start is the point's time minus timeInterval × 1000 ms. For example,
                // a point at 10:30 with an interval of 900 gets a title at 10:15 and a snippet at
                // 10:30, followed by the address.
                long stopTime = lngLat.getTimeInterval();
                long lngStopTime = DateUtil.getLongTime(lngLat.getTime());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(end);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(stopIcon));
                com.amap.api.maps.model.Marker marker = mAMap.addMarker(markerOptions);
                marker.setTitle(getString(R.string.text_range_s_date, DateUtil.getMM_DD_HH_mm(lngStopTime - stopTime * 1000)));
                marker.setSnippet(getString(R.string.text_range_e_date, DateUtil.getMM_DD_HH_mm(lngStopTime))
                        + "\n" + lngLat.getAddress());
                continue;
            }
            // When both volumes are set, only the add-volume marker is drawn.
            if (!TextUtils.isEmpty(addVolume)) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(end);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(addVolumeIcon));
                com.amap.api.maps.model.Marker marker = mAMap.addMarker(markerOptions);
                marker.setTitle(lngLat.getTime());
                marker.setSnippet(getString(R.string.text_range_add_oil_volume, addVolume)
                        + "\n" + lngLat.getAddress());
            } else if (!TextUtils.isEmpty(reduceVolume)) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(end);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(reduceVolumeIcon));
                com.amap.api.maps.model.Marker marker = mAMap.addMarker(markerOptions);
                marker.setTitle(lngLat.getTime());
                marker.setSnippet(getString(R.string.text_range_reduce_oil_volume, reduceVolume)
                        + "\n" + lngLat.getAddress());
            }
        }
        // Colors are attached after the loop, once they match the full list of points.
        options.colorValues(colors);
        mAMap.addPolyline(options);
        // With a single point, the start and end markers sit on the same spot.
        if (startLngLat != null) {
            MarkerOptions options1 = new MarkerOptions();
            options1.position(new LatLng(startLngLat.getLat(), startLngLat.getLng()));
            options1.icon(BitmapDescriptorFactory.fromBitmap(startIcon));
            com.amap.api.maps.model.Marker marker = mAMap.addMarker(options1);
            marker.setTitle(getString(R.string.text_range_s_time, startLngLat.getTime()));
            marker.setSnippet(startLngLat.getAddress());
        }
        if (endLngLat != null) {
            MarkerOptions options2 = new MarkerOptions();
            options2.position(new LatLng(endLngLat.getLat(), endLngLat.getLng()));
            options2.icon(BitmapDescriptorFactory.fromBitmap(endIcon));
            com.amap.api.maps.model.Marker markers = mAMap.addMarker(options2);
            markers.setTitle(getString(R.string.text_range_e_time, endLngLat.getTime()));
            markers.setSnippet(endLngLat.getAddress());
        }
        // Fits the camera to every point with 30 dp of padding.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), SizeUtils.dp2px(this, 30.0f)));
        //创建自动移动标记
        if (startLngLat != null) {
            // The car is anchored at its center and raised above the other markers. The overlay's
            // duration is totalDistance / 1000 in integer division, so 12,500 gives 12 and
            // anything under 1000 gives 0.
            mMoveCar = mAMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(carIcon))
                    .anchor(0.5f, 0.5f));
            mMoveCar.setToTop();
            //创建自动移动覆盖物
            mMovePointOverlay = new MovingPointOverlay(mAMap, mMoveCar);
            //设置时间
            mMovePointOverlay.setTotalDuration(totalDistance / 1000);
            mMovePointOverlay.setMoveListener(this);
            // The overlay follows exactly the polyline's points and stays hidden until playback
            // starts.
            mMovePointOverlay.setPoints(options.getPoints());
            mMovePointOverlay.setVisible(false);
            // The play button shows only when at least one point was drawn.
            playBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Google version: each point adds its own polyline from the previous point to itself, colored
     * by the current point's speed. Stop points get a marker but still join the line, and no
     * volume markers are drawn.
     */
    private void addVehicleGoogleLngLats() {
        com.google.android.gms.maps.model.LatLngBounds.Builder bounds = new com.google.android.gms.maps.model.LatLngBounds.Builder();
        OpenLngLat startLngLat = null;
        OpenLngLat endLngLat = null;
        com.google.android.gms.maps.model.LatLng start = null;
        com.google.android.gms.maps.model.LatLng end = null;
        List<com.google.android.gms.maps.model.LatLng> points = new ArrayList<>();
        for (OpenLngLat lngLat : mRange.getLngLats()) {
            double itemStartLat = lngLat.getLat();
            double itemStartLng = lngLat.getLng();
            end = new com.google.android.gms.maps.model.LatLng(itemStartLat, itemStartLng);
            com.google.android.gms.maps.model.PolylineOptions options = new com.google.android.gms.maps.model.PolylineOptions();
            options.jointType(JointType.ROUND);
            options.startCap(new RoundCap());
            options.endCap(new RoundCap());
            options.geodesic(true);
            options.width(SizeUtils.dp2px(this, 6.0f));
            // The first point has no predecessor, so its polyline holds that point alone.
            if (start != null) {
                options.add(start);
            }
            options.add(end);
            int speed = lngLat.getSpeed();
            int stopType = lngLat.getStopType();
            // Same strict speed bands as the AMap drawing.
            if (speed > 60)
                options.color(ContextCompat.getColor(this, R.color.color_0033FF));
            else if (speed > 40)
                options.color(ContextCompat.getColor(this, R.color.color_66FF66));
            else if (speed > 20)
                options.color(ContextCompat.getColor(this, R.color.color_FFCC33));
            else
                options.color(ContextCompat.getColor(this, R.color.color_FF0033));

            if (startLngLat == null)
                startLngLat = lngLat;
            endLngLat = lngLat;

            bounds.include(end);
            if (stopType == 1) {
                long stopTime = lngLat.getTimeInterval();
                com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
                markerOptions.position(end);
                markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(stopIcon));
                Marker marker = mGoogleMap.addMarker(markerOptions);
                long lngStopTime = DateUtil.getLongTime(lngLat.getTime());
                marker.setTitle(getString(R.string.text_range_s_date, DateUtil.getMM_DD_HH_mm(lngStopTime - stopTime * 1000)));
                marker.setSnippet(getString(R.string.text_range_e_date, DateUtil.getMM_DD_HH_mm(lngStopTime)));
            }
            mGoogleMap.addPolyline(options);
            points.add(end);
            // Carries this point forward as the next segment's start.
            start = end;
        }

        if (startLngLat != null) {
            com.google.android.gms.maps.model.MarkerOptions options = new com.google.android.gms.maps.model.MarkerOptions();
            // start is reused here for the first point's position, which the moving car is placed
            // at; before this line it held the last point.
            start = new com.google.android.gms.maps.model.LatLng(startLngLat.getLat(), startLngLat.getLng());
            options.position(start);
            options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(startIcon));
            Marker marker = mGoogleMap.addMarker(options);
            marker.setTitle(getString(R.string.text_range_s_time, startLngLat.getTime()));
            marker.setSnippet(startLngLat.getAddress());
        }
        if (endLngLat != null) {
            com.google.android.gms.maps.model.MarkerOptions options = new com.google.android.gms.maps.model.MarkerOptions();
            end = new com.google.android.gms.maps.model.LatLng(endLngLat.getLat(), endLngLat.getLng());
            options.position(end);
            options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(endIcon));
            Marker marker = mGoogleMap.addMarker(options);
            marker.setTitle(getString(R.string.text_range_e_time, endLngLat.getTime()));
            marker.setSnippet(endLngLat.getAddress());

        }
        // The camera moves only when at least one point exists.
        if (startLngLat != null) {
            mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds.build(), SizeUtils.dp2px(this, 30.0f)));
        }
        //创建自动移动标记
        if (start != null) {
            // start is non-null exactly when the list had points. The car gets z-index 99 so it
            // draws above the other markers added here.
            mGoogleMoveCar = mGoogleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                    .position(start)
                    .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(carIcon))
                    .anchor(0.5f, 0.5f));
            mGoogleMoveCar.setZIndex(99f);
            mMoveMarkOverlayGoogle = new MoveMarkOverlayGoogle(mGoogleMap, mGoogleMoveCar);
            // The overlay gets the same ordered points that built the line, so move can use its
            // progress as an index into mRange.
            mMoveMarkOverlayGoogle.setPoint(points);
            mMoveMarkOverlayGoogle.setVisible(false);
            mMoveMarkOverlayGoogle.setListener(this);
            playBack.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (resp.isSuccess()) {
            // Range result: fill the statistics, destroy any old overlays, reset the button to
            // idle, then redraw for the current map type.
            if (resp instanceof GetRangeLngLatsResp) {
                mRange = ((GetRangeLngLatsResp) resp).getData();
                String kmh = getString(R.string.text_travel_report_km_h, mRange.getMaxSpeed());
                maxSpeed.setText(StringUtils.getTextHeight(getString(R.string.text_travel_report_max_speed, kmh), kmh,
                        ContextCompat.getColor(this, R.color.color_333333)));
                // Multiplying by 1000L makes the product a long, so large travel times don't
                // overflow int.
                String travelTime = DateUtil.formatDayHoursMinutesDuring(mRange.getTravelTime() * 1000L);
                runTime.setText(StringUtils.getTextHeight(getString(R.string.text_travel_report_travel_time, travelTime), travelTime,
                        ContextCompat.getColor(this, R.color.color_333333)));
                kmh = getString(R.string.text_travel_report_km_h, mRange.getAvgSpeed());
                avgSpeed.setText(StringUtils.getTextHeight(getString(R.string.text_travel_report_avg_speed, kmh), kmh,
                        ContextCompat.getColor(this, R.color.color_333333)));
                // Integer division drops the remainder: 12,500 becomes "12".
                String km = getString(R.string.text_travel_report_km, (mRange.getTotalDistance() / 1000) + "");
                runMileage.setText(StringUtils.getTextHeight(getString(R.string.text_travel_report_travel, km), km,
                        ContextCompat.getColor(this, R.color.color_333333)));
                setTitleName(mRange.getDriverName() + "-" + mRange.getPlateNo());
                // Old overlays are destroyed before the drawing methods replace these fields with
                // new ones.
                if (mMovePointOverlay != null) {
                    mMovePointOverlay.destroy();
                }
                if (mMoveMarkOverlayGoogle != null) {
                    mMoveMarkOverlayGoogle.destroy();
                }
                // Resets the tag to idle so it matches the new, hidden overlay.
                switchBack(0);
                if (isAMap()) {
                    addVehicleLngLats(mRange.getTotalDistance());
                } else {
                    addVehicleGoogleLngLats();
                }
            } else if (resp instanceof GetShareTokenResp) {
                // The share text needs the plate number from mRange, so without a loaded range
                // only an error toast is shown.
                if (mRange == null) {
                    ToastUtil.error(this, R.string.toast_share_wx_error);
                    return;
                }
                OpenShare data = ((GetShareTokenResp) resp).getData();
                // The original request is cast back to read the expiry time that was sent.
                GetShareTokenReq token = (GetShareTokenReq) req;
                String share = getResources().getString(R.string.text_share_wx_range, mRange.getPlateNo(), token.getEndTime());
                ShareWxFactory.getInstance(this).shareVehicleLocation(data, share);
            }
        } else {
            // Every failed response, of any type, shows its message as a warning.
            ToastUtil.warning(this, resp.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // The move listener is cleared before destroy so the overlay no longer calls back into
        // this activity.
        if (mMovePointOverlay != null) {
            mMovePointOverlay.setMoveListener(null);
            mMovePointOverlay.destroy();
        }
        if (mMoveMarkOverlayGoogle != null) {
            mMoveMarkOverlayGoogle.destroy();
        }
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.date://选择日期
                if (mDate == null) {
                    // The calendar's range selection updates the days and the label only; nothing
                    // is sent until confirm.
                    mDate = CalendarDialog.newInstance(this, true);
                    mDate.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectRangeDate(String start, String end) {
                            super.onSelectRangeDate(start, end);
                            mDate.dismiss();
                            mStartDate = start;
                            mEndDate = end;
                            rangeDate.setText(getString(R.string.text_range_lng_lat_date, start, end));
                        }
                    });
                }
                mDate.show(getSupportFragmentManager(), "date");
                break;
            case R.id.confirm://确定
                // Sends the request with the current days and times, then hides the panel.
                requestLngLats();
                rangeDateLayout.setVisibility(View.GONE);
                break;
            case R.id.s_time://起始时间
                if (mSTimePicker == null) {
                    // The flags keep only the hour and minute columns; a selection writes HH:mm
                    // into the label.
                    mSTimePicker = new TimePickerBuilder(this, (date, v) -> sTime.setText(DateUtil.getHHmm(date.getTime())))
                            .setType(new boolean[]{false, false, false, true, true, false})
                            .build();
                }
                mSTimePicker.show();
                break;
            case R.id.e_time://结束时间
                if (mETimePicker == null) {
                    mETimePicker = new TimePickerBuilder(this, (date, v) -> eTime.setText(DateUtil.getHHmm(date.getTime())))
                            .setType(new boolean[]{false, false, false, true, true, false})
                            .build();
                }
                mETimePicker.show();
                break;
            case R.id.play_back://回放
                // Tag 0 starts the overlay for the current map type and marks the button as
                // playing; any other tag stops it and marks it idle.
                if ((int) playBack.getTag() == 0) {
                    if (isAMap() && mMovePointOverlay != null) {
                        mMovePointOverlay.startSmoothMove();
                        mMovePointOverlay.setVisible(true);
                    } else if (mMoveMarkOverlayGoogle != null) {
                        mMoveMarkOverlayGoogle.startSmoothMove();
                        mMoveMarkOverlayGoogle.setVisible(true);
                    }
                    switchBack(1);
                } else {
                    //未初始化移动覆盖物不停止
                    if (mMoveMarkOverlayGoogle == null && mMovePointOverlay == null)
                        return;
                    if (isAMap()) {
                        mMovePointOverlay.stopMove();
                    } else if (mMoveMarkOverlayGoogle != null) {
                        mMoveMarkOverlayGoogle.stopMove();
                    }
                    switchBack(0);
                }
                break;
            case R.id.range_date_layout:
                rangeDateLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 切换播放状态
     *
     * @param status 0未播放、1播放中
     */
    private void switchBack(int status) {
        // The tag is written first because onClick reads it to decide between start and stop.
        playBack.setTag(status);
        if (status == 1) {
            playBackShadow(R.color.color_ff5555);
            playBack.setText(R.string.text_range_play_back_pause);
        } else {
            playBackShadow(R.color.defaultColorPrimary);
            playBack.setText(R.string.text_range_play_back);
        }
    }

    @Override
    public void move(double progress) {
        // Maps the current playback position to an OpenLngLat in mRange so the car's info window
        // shows that point's speed and time.
        List<OpenLngLat> lngLats = mRange.getLngLats();
        if (isAMap()) {
            // The AMap overlay's point index is used directly as an index into mRange's list,
            // because the overlay was built from the same points in the same order.
            int index = mMovePointOverlay.getIndex();
            OpenLngLat lngLat = lngLats.get(index);
            if (lngLat != null) {
                mMoveCar.setTitle(getString(R.string.text_vehicle_speed, String.valueOf(lngLat.getSpeed())));
                mMoveCar.setSnippet(lngLat.getTime());
            }
            if (!mMoveCar.isInfoWindowShown()) {
                mMoveCar.showInfoWindow();
            }
        } else {
            // On Google, progress is cast to int and used as the index, and only while it is above
            // 0.
            if (progress > 0) {
                OpenLngLat lngLat = lngLats.get((int) progress);
                if (lngLat != null) {
                    mGoogleMoveCar.setTitle(getString(R.string.text_vehicle_speed, String.valueOf(lngLat.getSpeed())));
                    mGoogleMoveCar.setSnippet(lngLat.getTime());
                }
                mGoogleMoveCar.showInfoWindow();
            }
        }
        // Progress 0 marks the end of playback, so the button returns to idle. The change is
        // posted so it runs on the UI thread.
        if (progress == 0)
            playBack.post(() -> switchBack(0));
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        // The first request waits for the map to load because requestLngLats clears the map and
        // the result draws on it.
        requestLngLats();
    }

    @Override
    public boolean onMarkerClick(com.amap.api.maps.model.Marker marker) {
        // A tap on a marker whose info window is open closes it and consumes the event; any other
        // tap gets the default handling.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
            return true;
        }
        return super.onMarkerClick(marker);
    }

    @Override
    public void onBackPressed() {
        // Back closes the calendar first, then the date panel, and only then leaves the screen.
        if (mDate != null && mDate.isShow()) {
            mDate.dismiss();
            return;
        }
        if (rangeDateLayout.isShown()) {
            rangeDateLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }


    @Override
    public int onCustomContentId() {
        // Content layout that holds the map and the statistic, date and playback views looked up
        // in onInitView.
        return R.layout.activity_rangelnglat;
    }
}
