/*
 * Lets the user place a circular fence on either AMap or Google Maps, as isAMap decides, and then
 * creates it or edits an existing one. Once the map loads, onEditor gets a center in one of two
 * ways: from the OpenFence passed in the intent when editing, or by locating the device when
 * adding. loadDataMaps then drops a draggable marker and draws the circle. The marker, the center
 * fields mLatLng or mGoogleLatLng, mRadius and the FenceAddDialog are shared state that map
 * gestures, the radius seek bar and AMap search tips all update. Confirming the dialog builds an
 * AddFenceReq from the marker position and sends addFence or updateFence. onResult then finishes
 * the screen with ReloadCode.
 */
package com.solriria.admin.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.R;
import com.solriria.admin.adapter.FenceAddPoiAdapter;
import com.solriria.admin.dialog.ConfirmDialog;
import com.solriria.admin.dialog.FenceAddDialog;
import com.solriria.admin.factory.AMapFenceFactory;
import com.solriria.admin.factory.AMapManager;
import com.solriria.admin.utils.Constants;
import com.solriria.admin.utils.DateUtil;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnSuccessListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Solriria;
import com.work.api.open.model.AddFenceReq;
import com.work.api.open.model.ListGroupResp;
import com.work.api.open.model.client.OpenFence;
import com.work.api.open.model.client.OpenGroup;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;
import com.pelrono.permission.PermissionsResultAction;

import java.util.Date;
import java.util.List;

/**
 * The activity itself is the callback for the dialog's radius seek bar, AMap location fixes, the
 * fused last-location task, search box edits, AMap input tips and search result clicks.
 */
public class FenceAddActivity extends MapViewActivity implements SeekBar.OnSeekBarChangeListener, AMapManager.OnAmapLocationChangeListener, OnSuccessListener<Location>, TextWatcher, Inputtips.InputtipsListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Fine and coarse location are checked together. start asks for them before launching this
     * screen, and onEditor asks again if they are still missing.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Built lazily by showFenceAdd and reused afterwards. It stays null until a marker click, a
     * title-bar tap or an edit load first opens it.
     */
    private FenceAddDialog mFenceAdd;

    /**
     * Read from the intent extra "FenceAddActivity"; null means a new fence. It decides whether
     * onMapLoaded may prompt about GPS and whether onEditor locates the device or reuses the
     * stored center.
     */
    private OpenFence mOpenFence;

    /**
     * These hold picked times as text. mOpenFence fills them when editing, and the confirm
     * handlers read them back.
     */
    private EditText mEnterBeginTime;
    private EditText mEnterEndTime;

    private EditText mOutBeginTime;
    private EditText mOutEndTime;

    /**
     * Panel from dialog_fenceaddtime with the four time fields and a confirm button. Every handler
     * shown that closes it also makes mSearchView visible again and reopens the dialog.
     */
    private View mFenceTimeLayout;
    /**
     * Each picker is built on its first tap and kept, so later taps reopen the same picker.
     */
    private TimePickerView mEnterBeginTimePicker;
    private TimePickerView mEnterEndTimePicker;

    private TimePickerView mOutBeginTimePicker;
    private TimePickerView mOutEndTimePicker;

    /**
     * Only the marker of the active map is used. Its position, rather than the center fields, is
     * what gets sent as the fence center.
     */
    private com.amap.api.maps.model.Marker mMark;
    private Marker mGoogleMark;

    /**
     * Created once by addCircle, then only moved and resized.
     */
    private com.google.android.gms.maps.model.Circle mGoogleCircle;

    private Circle mCircle;

    private EditText mSearch;

    private View mSearchView;

    /**
     * Created lazily in onEditor. onDestroy uses it to remove mGoogleLocation updates.
     */
    private FusedLocationProviderClient mFusedLocationProviderClient;

    private final String GPS_ACTION = LocationManager.PROVIDERS_CHANGED_ACTION;
    /**
     * Registered only by onMapLoaded when no location provider is on for a new fence; otherwise it
     * stays null and onDestroy skips unregistering.
     */
    private GPSReceiver mGpsReceiver;

    /**
     * Each center is null until a fix, the edited fence or a search tip supplies one. GPSReceiver
     * treats both being null as "no center yet".
     */
    private LatLng mGoogleLatLng;
    private com.amap.api.maps.model.LatLng mLatLng = null;
    /**
     * Radius in meters, given straight to the circle's setRadius. It starts at 1000 and is
     * replaced by the fence's radius or by the seek bar progress.
     */
    private int mRadius = 1000;

    /**
     * Empty means the confirm button sends addFence; set means updateFence. A set id also makes
     * loadDataMaps open the dialog at once and stops showFenceAdd from requesting groups.
     */
    private String mId;

    private FenceAddPoiAdapter mAdapter = null;

    /**
     * One listener serves the four time fields and the panel's confirm button, choosing its action
     * by view id.
     */
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.enter_begin_time:
                    if (mEnterBeginTimePicker == null) {
                        // The type array turns on only the fourth and fifth picker columns, hours
                        // and minutes, so the Date carries just a time of day.
                        mEnterBeginTimePicker = new TimePickerBuilder(FenceAddActivity.this, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                // The picked Date is stored as the text DateUtil.getHHmm returns
                                // for its epoch milliseconds.
                                mEnterBeginTime.setText(DateUtil.getHHmm(date.getTime()));
                            }
                        }).setTitleText(getString(R.string.label_enter_begin_time))
                                .setType(new boolean[]{false, false, false, true, true, false})
                                .setSubmitColor(ContextCompat.getColor(FenceAddActivity.this, R.color.defaultColorPrimary))
                                .setCancelColor(ContextCompat.getColor(FenceAddActivity.this, R.color.defaultColorPrimary))
                                .build();
                    }
                    mEnterBeginTimePicker.show();
                    break;
                case R.id.enter_end_time:
                    if (mEnterEndTimePicker == null) {
                        mEnterEndTimePicker = new TimePickerBuilder(FenceAddActivity.this, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                mEnterEndTime.setText(DateUtil.getHHmm(date.getTime()));
                            }
                        }).setTitleText(getString(R.string.label_enter_end_time))
                                .setType(new boolean[]{false, false, false, true, true, false})
                                .setSubmitColor(ContextCompat.getColor(FenceAddActivity.this, R.color.defaultColorPrimary))
                                .setCancelColor(ContextCompat.getColor(FenceAddActivity.this, R.color.defaultColorPrimary))
                                .build();
                    }
                    mEnterEndTimePicker.show();
                    break;
                case R.id.out_begin_time:
                    if (mOutBeginTimePicker == null) {
                        // Same pattern as the enter pickers, written as a lambda.
                        mOutBeginTimePicker = new TimePickerBuilder(FenceAddActivity.this, (date, v1) -> mOutBeginTime.setText(DateUtil.getHHmm(date.getTime())))
                                .setTitleText(getString(R.string.label_enter_end_time))
                                .setType(new boolean[]{false, false, false, true, true, false})
                                .setSubmitColor(ContextCompat.getColor(FenceAddActivity.this, R.color.defaultColorPrimary))
                                .setCancelColor(ContextCompat.getColor(FenceAddActivity.this, R.color.defaultColorPrimary))
                                .build();
                    }
                    mOutBeginTimePicker.show();
                    break;
                case R.id.out_end_time:
                    if (mOutEndTimePicker == null) {
                        mOutEndTimePicker = new TimePickerBuilder(FenceAddActivity.this, (date, v12) -> mOutEndTime.setText(DateUtil.getHHmm(date.getTime())))
                                .setTitleText(getString(R.string.label_enter_end_time))
                                .setType(new boolean[]{false, false, false, true, true, false})
                                .setSubmitColor(ContextCompat.getColor(FenceAddActivity.this, R.color.defaultColorPrimary))
                                .setCancelColor(ContextCompat.getColor(FenceAddActivity.this, R.color.defaultColorPrimary))
                                .build();
                    }
                    mOutEndTimePicker.show();
                    break;
                case R.id.confirm:
                    //显示确认
                    String enterBeginTime = mEnterBeginTime.getText().toString();
                    String enterEndTime = mEnterEndTime.getText().toString();
                    String outBeginTime = mOutBeginTime.getText().toString();
                    String outEndTime = mOutEndTime.getText().toString();
                    if (TextUtils.isEmpty(enterBeginTime)) {
                        ToastUtil.error(FenceAddActivity.this, mEnterBeginTime.getHint());
                    } else if (TextUtils.isEmpty(enterEndTime)) {
                        ToastUtil.error(FenceAddActivity.this, mEnterEndTime.getHint());
                    } else if (TextUtils.isEmpty(outBeginTime)) {
                        ToastUtil.error(FenceAddActivity.this, mOutBeginTime.getHint());
                    } else if (TextUtils.isEmpty(outEndTime)) {
                        ToastUtil.error(FenceAddActivity.this, mOutEndTime.getHint());
                    } else {
                        // Once all four are filled, the panel swaps back to the search view and
                        // the times go to the dialog before it reopens.
                        mSearchView.setVisibility(View.VISIBLE);
                        mFenceTimeLayout.setVisibility(View.GONE);
                        mFenceAdd.setFenceTime(enterBeginTime, enterEndTime, outBeginTime, outEndTime);
                        mFenceAdd.show(getSupportFragmentManager(), "add_fence");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        // Both overlays are inflated without attaching and then added through addView on top of
        // the map container.
        mSearchView = LayoutInflater.from(this).inflate(R.layout.map_card_view_search, mContainer, false);
        mSearch = mSearchView.findViewById(R.id.search);
        mSearch.setHint(R.string.hint_fence_search);
        addView(mSearchView);
        mFenceTimeLayout = LayoutInflater.from(this).inflate(R.layout.dialog_fenceaddtime, mContainer, false);
        // Tapping the panel outside its fields leaves it without validating the times and reopens
        // the dialog.
        mFenceTimeLayout.setOnClickListener(v -> {
            mFenceTimeLayout.setVisibility(View.GONE);
            mSearchView.setVisibility(View.VISIBLE);
            mFenceAdd.show(getSupportFragmentManager(), "add_fence");
        });
        mEnterBeginTime = mFenceTimeLayout.findViewById(R.id.enter_begin_time);
        mEnterEndTime = mFenceTimeLayout.findViewById(R.id.enter_end_time);
        mOutBeginTime = mFenceTimeLayout.findViewById(R.id.out_begin_time);
        mOutEndTime = mFenceTimeLayout.findViewById(R.id.out_end_time);
        mEnterBeginTime.setOnClickListener(mClickListener);
        mEnterEndTime.setOnClickListener(mClickListener);
        mOutBeginTime.setOnClickListener(mClickListener);
        mOutEndTime.setOnClickListener(mClickListener);
        mFenceTimeLayout.findViewById(R.id.confirm).setOnClickListener(mClickListener);
        addView(mFenceTimeLayout);

        // Every edit to the search box reaches onTextChanged, which asks for AMap input tips.
        mSearch.addTextChangedListener(this);
        RecyclerView mRecyclerView = mSearchView.findViewById(R.id.recycler_view);
        // Starts with no data; onGetInputtips fills it.
        mAdapter = new FenceAddPoiAdapter(null);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.background_color)
                .build());
    }

    @Override
    public void onInitValue() throws Exception {
        // The fence extra and the time fields are set before super.onInitValue runs, because the
        // views already exist from onInitView.
        mOpenFence = (OpenFence) getIntent().getSerializableExtra("FenceAddActivity");
        if (mOpenFence != null) {
            mEnterBeginTime.setText(mOpenFence.getEnterBeginTime());
            mEnterEndTime.setText(mOpenFence.getEnterEndTime());
            mOutBeginTime.setText(mOpenFence.getOutBeginTime());
            mOutEndTime.setText(mOpenFence.getOutEndTime());
            setTitleName(R.string.activity_fenceditor);
        }
        super.onInitValue();
    }

    /**
     * Runs once the map is loaded, or later from GPSReceiver. When adding, location is tried
     * whether permission is granted or denied. When editing, the fence's lat and lng go into the
     * active map's center field and its radius into mRadius before the marker is drawn.
     */
    private void onEditor() {
        if (mFusedLocationProviderClient == null) {
            mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        }
        if (mOpenFence == null) {
            if (hasPermission(PERMISSIONS)) {
                startLocation();
            } else {
                onPermissionChecker(PERMISSIONS, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        startLocation();
                    }

                    @Override
                    public void onDenied(String permission) {
                        startLocation();
                    }
                });
            }
        } else {
            mId = mOpenFence.getId();
            if (isAMap()) {
                mLatLng = new com.amap.api.maps.model.LatLng(mOpenFence.getLat(), mOpenFence.getLng());
            } else {
                mGoogleLatLng = new LatLng(mOpenFence.getLat(), mOpenFence.getLng());
            }
            mRadius = mOpenFence.getRadius();
            loadDataMaps();
        }
    }

    private void startLocation() {
        // AMap fixes come back through onLocationChange or onLocationError. Google uses the cached
        // last location first, whose result goes to onSuccess, and does nothing without coarse
        // permission.
        if (isAMap()) {
            AMapManager aMapManager = AMapManager.getInstance(this);
            aMapManager.addOnAmapLocationChangeListener(this);
            aMapManager.onStart();
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mFusedLocationProviderClient.getLastLocation().addOnSuccessListener(FenceAddActivity.this);
            }
        }
    }

    @Override
    public View onCustomTitleRight(TextView titleView) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.nav_add);
        return imageView;
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        if (mMark == null && mGoogleMark == null) {
            ToastUtil.error(this, R.string.text_gps_add_error);
            return;
        }
        if (isAMap()) {
            mLatLng = mMark.getPosition();
        } else {
            mGoogleLatLng = mGoogleMark.getPosition();
        }
        showFenceAdd();
    }

    @Override
    public boolean onMarkerClick(com.amap.api.maps.model.Marker marker) {
        mLatLng = marker.getPosition();
        showFenceAdd();
        return super.onMarkerClick(marker);
    }

    @Override
    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
        // Google clicks read the position from mGoogleMark.
        mGoogleLatLng = mGoogleMark.getPosition();
        showFenceAdd();
        return super.onMarkerClick(marker);
    }

    private void showFenceAdd() {
        // The first call wires the dialog to the time panel, the search view and the fence, and
        // makes this activity its seek bar listener. Later calls only push the current mRadius and
        // show it again.
        if (mFenceAdd == null) {
            mFenceAdd = new FenceAddDialog()
                    .setFenceTimeLayout(mFenceTimeLayout)
                    .setSearchView(mSearchView)
                    .setOpenFence(mOpenFence)
                    .setRadiusWatcher(FenceAddActivity.this) //监听
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String fenceName = mFenceAdd.fenceName();
                            String fenceRadius = mFenceAdd.fenceRadius();
                            int alarm = mFenceAdd.fenceAlarm();
                            // Nothing is sent, and the dialog stays open, unless the name and
                            // radius text are non-empty and the alarm is not -1.
                            if (!TextUtils.isEmpty(fenceName) && !TextUtils.isEmpty(fenceRadius) && alarm != -1) {
                                AddFenceReq addFenceReq = new AddFenceReq();
                                addFenceReq.setFenceName(fenceName);
                                addFenceReq.setRadius(fenceRadius);
                                addFenceReq.setAlarm(alarm);
                                // The four times are added only when isFenceTime1 returns false;
                                // otherwise the request carries no time window.
                                if (!mFenceAdd.isFenceTime1()) {
                                    addFenceReq.setEnterBeginTime(mEnterBeginTime.getText().toString());
                                    addFenceReq.setEnterEndTime(mEnterEndTime.getText().toString());
                                    addFenceReq.setOutBeginTime(mOutBeginTime.getText().toString());
                                    addFenceReq.setOutEndTime(mOutEndTime.getText().toString());
                                }
                                addFenceReq.setGroupCode(mFenceAdd.groupCode());
                                // Latitude and longitude come from the marker rather than the
                                // center fields, so a drag or a pin is reflected.
                                if (isAMap()) {
                                    addFenceReq.setLat(mMark.getPosition().latitude);
                                    addFenceReq.setLng(mMark.getPosition().longitude);
                                } else {
                                    addFenceReq.setLat(mGoogleMark.getPosition().latitude);
                                    addFenceReq.setLng(mGoogleMark.getPosition().longitude);
                                }
                                // The dialog closes and a loading view shows before the async
                                // call; onResult handles the reply.
                                mFenceAdd.dismiss();
                                showProgressLoading(false, false);
                                if (TextUtils.isEmpty(mId)) {
                                    Solriria.getSession().addFence(addFenceReq, FenceAddActivity.this);
                                } else {
                                    addFenceReq.setId(mId);
                                    Solriria.getSession().updateFence(addFenceReq, FenceAddActivity.this);
                                }
                            }
                        }
                    });
            // Groups are fetched once, when the dialog is first built for a new fence; onResult
            // hands them to the dialog.
            if (TextUtils.isEmpty(mId)) {
                Solriria.getSession().listGroup(this);
            }
        }
        mFenceAdd.setRadius(mRadius);
        mFenceAdd.show(getSupportFragmentManager(), "add_fence");
    }

    @Override
    public void onMapLoaded() {
        // The settings prompt appears only for a new fence with both GPS and network providers
        // off. Editing skips it because the fence already supplies a center.
        if (!isOpenGps() && mOpenFence == null) {
            new ConfirmDialog().setContent(R.string.text_gps_error).setConfirmTextResId(R.string.label_go_setting)
                    .setOnConfirmListener(v -> {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 0);
                    })
                    .show(getSupportFragmentManager(), "gps");
            // The receiver gets provider changes only from broadcasters holding the given
            // permission string, and calls onEditor once a provider is enabled.
            mGpsReceiver = new GPSReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(GPS_ACTION);
            registerReceiver(mGpsReceiver, filter, "com.solriria.location.gps.receiver", null);
        } else {
            onEditor();
        }
    }

    /**
     * Adds a draggable marker at the current center and animates to zoom 12 over 400 ms, with this
     * activity as the callback so onFinish runs after. It then draws or moves the circle, and for
     * an existing fence opens the dialog straight away.
     */
    private void loadDataMaps() {
        if (isAMap()) {
            MarkerOptions options = new MarkerOptions();
            options.position(mLatLng);
            options.draggable(true);
            mMark = mAMap.addMarker(options);
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 12), 400, this);
        } else {
            com.google.android.gms.maps.model.MarkerOptions options = new com.google.android.gms.maps.model.MarkerOptions();
            options.position(mGoogleLatLng);
            options.draggable(true);
            options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
            mGoogleMark = mGoogleMap.addMarker(options);
            mGoogleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(mGoogleLatLng, 12), 400, this);
        }
        addCircle();
        if (!TextUtils.isEmpty(mId)) {
            showFenceAdd();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (isAMap()) {
            Projection projection = mAMap.getProjection();
            Point point = projection.toScreenLocation(mLatLng);
            if (point.x > 0 && point.y > 0) {
                mMark.setPositionByPixels(point.x, point.y);
                // The position is read back from the pinned marker and pinned again at its
                // recomputed pixel.
                mLatLng = mMark.getPosition();
                point = projection.toScreenLocation(mLatLng);
                mMark.setPositionByPixels(point.x, point.y);
            }
            ToastUtil.info(this, R.string.toast_fence_amap_add);
        } else {
            ToastUtil.info(this, R.string.toast_fence_google_map_add);
        }
    }

    private void addCircle() {
        // The AMap circle is created without a center, which is set just below. Its first creation
        // also schedules a camera fit to the circle's bounds, with 50 px padding, after 1000 ms.
        if (isAMap()) {
            if (mCircle == null) {
                CircleOptions circleOptions = new CircleOptions();
                circleOptions.strokeColor(AMapFenceFactory.getStrokeColor());
                circleOptions.fillColor(AMapFenceFactory.getFillColor());
                mCircle = mAMap.addCircle(circleOptions);
                mMapView.postDelayed(() -> mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(AMapFenceFactory.calculateBounds(mCircle), 50)), 1000);
            }
            // Every call, including the first, sets the center and radius, so callers only need to
            // update mLatLng or mGoogleLatLng and mRadius.
            mCircle.setCenter(mLatLng);
            mCircle.setRadius(mRadius);
        } else {
            if (mGoogleCircle == null) {
                com.google.android.gms.maps.model.CircleOptions circleOptions = new com.google.android.gms.maps.model.CircleOptions();
                circleOptions.strokeColor(AMapFenceFactory.getStrokeColor());
                circleOptions.fillColor(AMapFenceFactory.getFillColor());
                circleOptions.center(mGoogleLatLng);
                mGoogleCircle = mGoogleMap.addCircle(circleOptions);
            }
            mGoogleCircle.setCenter(mGoogleLatLng);
            mGoogleCircle.setRadius(mRadius);
        }
    }

    @Override
    public void onMapClick(com.amap.api.maps.model.LatLng latLng) {
        super.onMapClick(latLng);
        if (mCircle != null && mMark != null) {
            // A tap inside the circle acts as a marker click. With a 1000 m radius, a tap 800 m
            // from the center opens the dialog, while one 1200 m away does nothing more than the
            // parent's handling.
            if (AMapUtils.calculateLineDistance(latLng, mCircle.getCenter()) <= mCircle.getRadius()) {
                onMarkerClick(mMark);
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // The circle is hidden while the camera moves, because a pinned marker's geographic point
        // keeps changing.
        if (mCircle != null && mCircle.isVisible()) {
            mCircle.setVisible(false);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // When the camera stops, the circle reappears centered on the marker's new point.
        if (mCircle != null) {
            mCircle.setVisible(true);
            mLatLng = mMark.getPosition();
            addCircle();
        }
    }

    @Override
    public void onMarkerDragStart(com.google.android.gms.maps.model.Marker marker) {
        super.onMarkerDragStart(marker);
        // Google markers move by dragging rather than pinning, so the circle hides for the drag
        // and recenters in onMarkerDragEnd.
        if (mGoogleCircle != null && mGoogleCircle.isVisible()) {
            mGoogleCircle.setVisible(false);
        }
    }

    @Override
    public void onMarkerDragEnd(com.google.android.gms.maps.model.Marker marker) {
        super.onMarkerDragEnd(marker);
        if (mGoogleCircle != null) {
            mGoogleCircle.setVisible(true);
            mGoogleLatLng = mGoogleMark.getPosition();
            addCircle();
        }
    }

    class GPSReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // It resumes only while no center has been set, so provider broadcasts after a center
            // exists do nothing.
            if (GPS_ACTION.equals(intent.getAction())) {
                if (isOpenGps() && mLatLng == null && mGoogleLatLng == null) {
                    onEditor();
                }
            }
        }
    }

    private boolean isOpenGps() {
        // True when either the GPS or the network provider is enabled.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGpsReceiver != null) {
            // Any exception from unregisterReceiver is swallowed so the rest of teardown still
            // runs.
            try {
                unregisterReceiver(mGpsReceiver);
            } catch (Exception e) {
            }
        }
        if (mFusedLocationProviderClient != null) {
            // Pending fused updates and the AMap listener are removed here even if they were never
            // registered.
            mFusedLocationProviderClient.removeLocationUpdates(mGoogleLocation);
        }
        AMapManager.getInstance(this).removeOnAmapLocationChangeListener(this);
    }

    /**
     * Add and update both send AddFenceReq, so either success finishes the screen with
     * ReloadCode. Group results fill the dialog, which exists because listGroup is only called
     * after it is built.
     */
    @Override
    public void onResult(RequestWork requestWork, ResponseWork responseWork) throws Exception {
        super.onResult(requestWork, responseWork);
        if (responseWork.isSuccess()) {
            if (requestWork instanceof AddFenceReq) {
                setResult(Constants.ReloadCode);
                finish();
            } else if (responseWork instanceof ListGroupResp) {
                List<OpenGroup> groups = ((ListGroupResp) responseWork).getData();
                mFenceAdd.setGroups(groups);
            }
        } else {
            // A failure from any of the calls, add, update or listGroup, only shows the server
            // message and leaves the screen open.
            ToastUtil.warning(this, responseWork.getMessage());
        }
    }

    @Override
    public void onLocationChange(AMapLocation aMapLocation) {
        // Each AMap fix replaces the center and runs loadDataMaps again.
        mLatLng = new com.amap.api.maps.model.LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        loadDataMaps();
    }

    @Override
    public void onLocationError(AMapLocation aMapLocation) {
        // Only error code 12 gets a prompt, which leads to this app's system details page; other
        // errors are ignored here.
        if (aMapLocation.getErrorCode() == 12) {
            new ConfirmDialog().setContent(R.string.text_gps_permission_error).setConfirmTextResId(R.string.label_go_setting)
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            // The intent is checked first, because startActivity throws when no
                            // activity can handle it.
                            if (!isIntentAvailable(intent)) return;
                            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    })
                    .show(getSupportFragmentManager(), "location");
        }
    }

    private boolean isIntentAvailable(Intent intent) {
        // True when at least one activity matches under MATCH_DEFAULT_ONLY.
        final PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    private final LocationCallback mGoogleLocation = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            Location location = locationResult.getLastLocation();
            // A fix is used only if no center exists yet. dismissProgress ends the loading view
            // started in onSuccess.
            if (mGoogleLatLng == null) {
                mGoogleLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                loadDataMaps();
                dismissProgress();
            }
            if (mFusedLocationProviderClient != null) {
                // The callback unregisters itself after its first delivery, so only one result is
                // ever handled.
                mFusedLocationProviderClient.removeLocationUpdates(mGoogleLocation);
            }
        }
    };

    @Override
    public void onSuccess(Location location) {
        // A null last location means no cached fix, so this falls back to active updates, with the
        // result arriving in mGoogleLocation on the main looper.
        if (location != null) {
            mGoogleLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            loadDataMaps();
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationRequest locationRequest = LocationRequest.create()
                        .setInterval(100)
                        .setFastestInterval(5000)
                        .setNumUpdates(10)
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                // The loading view and toast stay until mGoogleLocation delivers a fix.
                showProgressLoading(false, false);
                ToastUtil.info(this, R.string.toast_location_ing, Toast.LENGTH_LONG);
                mFusedLocationProviderClient.requestLocationUpdates(locationRequest, mGoogleLocation, getMainLooper());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open fence dialog first; a second press leaves the screen.
        if (mFenceAdd != null && mFenceAdd.isShow()) {
            mFenceAdd.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The seek bar progress is used directly as meters; for example, progress 500 gives a 500
        // m circle.
        mRadius = progress;
        if (isAMap()) {
            // The center is re-read from the marker first, so the resized circle follows a marker
            // that was dragged or pinned.
            mLatLng = mMark.getPosition();
        } else {
            mGoogleLatLng = mGoogleMark.getPosition();
        }
        addCircle();
        // On AMap the camera is refit to the circle's bounds 200 ms later, so the circle keeps a
        // similar on-screen size as the radius changes.
        if (isAMap()) {
            //固定比例
            mMapView.postDelayed(() -> mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(AMapFenceFactory.calculateBounds(mCircle), 50)), 200);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Input is trimmed; blank input clears the list. Any other text starts a new async tip
        // request with an empty city string for every change.
        String keyword = s.toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            mAdapter.clear();
        } else {
            InputtipsQuery inputQuery = new InputtipsQuery(keyword, "");
            Inputtips inputTips = new Inputtips(this, inputQuery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // The box is checked again because tips arrive asynchronously; if it was cleared in the
        // meantime, late results are dropped.
        if (TextUtils.isEmpty(mSearch.getText().toString().trim())) {
            mAdapter.clear();
        } else {
            mAdapter.setNewData(tipList);
        }
    }

    /**
     * A tip without a point, for example a plain keyword suggestion, cannot be used as a center.
     * The chosen point sets the center of the active map. On AMap this adds another marker.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Tip tip = mAdapter.getItem(position);
        if (tip != null) {
            LatLonPoint point = tip.getPoint();
            if (point != null) {
                // The list and keyboard are cleared before recentering so the map is not hidden.
                mAdapter.clear();
                KeyboardUtils.hideSoftInput(mSearch);
                if (isAMap()) {
                    mLatLng = new com.amap.api.maps.model.LatLng(point.getLatitude(), point.getLongitude());
                } else {
                    if (mGoogleMark != null) {
                        // The old Google marker is removed here because loadDataMaps adds a new
                        // one.
                        mGoogleMark.remove();
                    }
                    mGoogleLatLng = new LatLng(point.getLatitude(), point.getLongitude());
                }
                loadDataMaps();
            } else {
                ToastUtil.error(this, R.string.toast_fence_add_location_error);
            }
        } else {
            ToastUtil.error(this, R.string.toast_fence_add_location_error);
        }
    }

    /**
     * Launches the screen only after location permission is granted; on denial, only a warning
     * shows.
     */
    public static void start(BaseActivity activity, Intent intent, int requestCode) {
        if (!activity.hasPermission(PERMISSIONS)) {
            activity.onPermissionChecker(PERMISSIONS, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    // The AMap privacy flags are set before the activity starts, so they are
                    // already in place when AMapManager is used.
                    AMapLocationClient.updatePrivacyShow(activity, true, true);
                    AMapLocationClient.updatePrivacyAgree(activity, true);
                    activity.startActivityForResult(intent, requestCode);
                }

                @Override
                public void onDenied(String permission) {
                    ToastUtil.warning(activity, R.string.text_gps_permission_error);
                }
            });
        } else {
            AMapLocationClient.updatePrivacyShow(activity, true, true);
            AMapLocationClient.updatePrivacyAgree(activity, true);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
