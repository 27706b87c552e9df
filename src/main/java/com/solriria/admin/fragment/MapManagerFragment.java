/*
 * Shows a live fleet map for vehicle positions, drawn with either AMap or Google Maps according to
 * a stored preference, and lets the user switch engines at runtime. Polling is a loop: the
 * map-loaded callback calls handlerData(0), run asks the drawer menu helper for vehicles, the
 * helper answers through onVehiclesData, and addVehicleData draws them with addCar before
 * handlerRequest schedules the next run. addCar either feeds cluster overlays or keeps one marker
 * per IMEI, which it reuses, slides or redraws as new data arrives. The vehicle list, the marker
 * maps, the cached camera bounds and the cluster overlays are shared by drawing, clicks, search,
 * the settings menu and the lifecycle methods.
 */
package com.solriria.admin.fragment;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.SolririaApplication;
import com.solriria.admin.R;
import com.solriria.admin.activity.MainActivity;
import com.solriria.admin.activity.ShoppingWebActivity;
import com.solriria.admin.activity.WebHighActivity;
import com.solriria.admin.adapter.MapVehicleSearchAdapter;
import com.solriria.admin.dialog.ConfirmDialog;
import com.solriria.admin.dialog.EditorDialog;
import com.solriria.admin.dialog.MapFenceDialog;
import com.solriria.admin.dialog.MapStopDialog;
import com.solriria.admin.dialog.MapVehicleInfoDialog;
import com.solriria.admin.factory.AMapManager;
import com.solriria.admin.factory.DrawerLayoutLeftMenu;
import com.solriria.admin.factory.PopMenuHelper;
import com.solriria.admin.inter.MapDrawerMenuDataListener;
import com.solriria.admin.overlay.Cluster;
import com.solriria.admin.overlay.ClusterItem;
import com.solriria.admin.overlay.ClusterOverlay;
import com.solriria.admin.overlay.ClusterOverlayUtils;
import com.solriria.admin.overlay.ClusterRenderer;
import com.solriria.admin.task.SearchModelTask;
import com.solriria.admin.utils.Constants;
import com.solriria.admin.utils.LanguageUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Solriria;
import com.work.api.open.model.GetAllLngLatsGroupResp;
import com.work.api.open.model.GetAllLngLatsReq;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.KeyboardUtils;
import com.work.util.PhoneUtils;
import com.work.util.SLog;
import com.work.util.SharedUtils;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the listener interfaces of both map SDKs at once. Only the active engine's map calls
 * them, because changeToAMap and onMapReady register this fragment on the newly built map. The
 * Runnable side is the polling tick posted on mHandler.
 */
public class MapManagerFragment extends BaseFragment implements AMap.OnMarkerClickListener,
        AMap.OnMapLoadedListener, Runnable, TextWatcher, View.OnFocusChangeListener,
        BaseQuickAdapter.OnItemClickListener, OnMapReadyCallback, GoogleMap.OnMapLoadedCallback,
        GoogleMap.OnMarkerClickListener, ClusterManager.OnClusterItemClickListener<ClusterItem>, MapDrawerMenuDataListener {

    /**
     * Preference key for the engine choice: true selects AMap, false Google Maps. onInitView reads
     * it with a default of true, and the change_map menu item flips and saves it.
     */
    public static final String DEFAULT_AMAP = "default_maps";
    /**
     * Preference keys for the clustering switch and the polling interval. The interval is stored
     * in milliseconds, while the refresh dialog shows and accepts seconds.
     */
    private static final String CLUSTER_OVERLAY = "cluster_overlay",
            GET_ALL_LNG_LAT_TIMER = "getAllLnglatsTimer";
    /**
     * Location permissions that openPermission checks and, after the user confirms, asks for.
     */
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Preference key for the map type. The switches in showSetting and onMapReady match the stored
     * value against 1, 2 and 3.
     */
    private static final String MAP_TYPE = "map_type";
    private static final String ROAD_CONDITION = "road_condition";
    /**
     * Both the default polling interval and the smallest one the refresh dialog accepts, in
     * milliseconds. The dialog shows it as 5.
     */
    private static final long GET_ALL_LNG_LAT_TIMER_DEFAULT = 5000;

    /**
     * Guide controller built lazily in addCar. Keeping it means the group guide is created at most
     * once per fragment instance.
     */
    private Controller mGroupController;
    private PopMenuHelper mMenu;
    /**
     * Drawer helper created lazily in requestVehicle, showSetting or onClick. It performs the
     * vehicle request, holds the filtered IMEI list and the mock-data flag, and reports back
     * through MapDrawerMenuDataListener.
     */
    private DrawerLayoutLeftMenu mLeftMenu;
    private FrameLayout mMapLayout;
    private MapFenceDialog mMapFence; // 电子围栏
    private MapStopDialog mMapStop; // 停留查询
    private EditorDialog mMapRefresh;
    private TextureMapView mMapView;// 地图视图
    private MapView mGoogleMapView;// 地图视图
    private ImageView mSetting, mRefresh;
    private EditText mSearch;
    private RecyclerView mRecyclerView;
    private MapVehicleSearchAdapter mAdapter;
    /**
     * Match-parent layout params reused for whichever map view is inserted at index 0 of
     * mMapLayout.
     */
    private FrameLayout.LayoutParams mMapParams;
    private MyLocationStyle myLocationStyle;
    /**
     * Taken from the AMap view in changeToAMap. Markers, camera moves and the stop dialog use it
     * whenever isAMaps is true.
     */
    public AMap mAMap;// 地图核心操作类 对象
    /**
     * Assigned asynchronously in onMapReady, so it stays null until the Google map has been
     * delivered after changeToGoogleMaps.
     */
    public GoogleMap mGoogleMap;// 地图核心操作类 对象
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * A non-null value means the camera has already been fitted to the vehicles, so addCar does
     * not refit on later polls. clearMaps and the menu reset it to null to force a new fit.
     */
    private LatLngBounds mBounds; // 最大最小经纬度数值
    private com.google.android.gms.maps.model.LatLngBounds mGoogleBounds; // 最大最小经纬度数值
    private ClusterOverlay mClusterOverlay; // 聚合
    private ClusterManager<ClusterItem> mGoogleClusterOverlay; // 聚合
    /**
     * Saved under CLUSTER_OVERLAY. onVehiclesData may set it to false in memory alone when mock
     * data is loaded.
     */
    private boolean isClusterOverlay = true; // 聚合
    private boolean isRoadCondition = false;
    /**
     * Current map type, loaded in onInitView and updated by the map_type menu items.
     */
    private int mMapType = 1;
    private boolean isAMaps = true;
    private View mMapsGpsLayout;

    /**
     * Static list of stop ids waiting to be handled. onResume passes each one to mMapStop.onChange
     * and then clears the list. If no stop dialog exists yet, the ids stay queued.
     */
    public static final List<String> ChangeStopIdData = new ArrayList<>();

    /**
     * Google markers keyed by IMEI. addCarMarker fills this map, and addCar calls addCarMarker
     * only when clustering is off, so in cluster mode the map stays empty.
     */
    private HashMap<String, Marker> mVehicleGoogleMarkerArray;
    /**
     * AMap markers keyed by IMEI, filled only by addCarMarker in non-cluster mode. addCar uses it
     * to find the marker to update, and onCarMarkerVisible uses it to show or hide one vehicle.
     */
    private HashMap<String, com.amap.api.maps.model.Marker> mVehicleMarkerArray;

    private View mVehicleAllLatLng; // 车辆聚合

    /**
     * Latest vehicle list from a successful response. addCar draws it and the search box filters
     * it.
     */
    private List<OpenVehicle> mVehicles;

    /**
     * Static handler that posts this fragment as the polling Runnable. Being static, it is one
     * field for the class rather than one per instance. handlerData creates it, and onDestroyView
     * sets it to null.
     */
    private static Handler mHandler;
    /**
     * Gate checked in run. onResume sets it to true and onPause sets it to false, so a tick that
     * still fires while paused cancels polling instead of making a request.
     */
    private boolean mHandlerRequestData = true;

    /**
     * Vehicle detail dialog, created on the first showVehicleInfo and reused afterwards. addCar
     * refreshes it when the vehicle it shows appears in new data.
     */
    private MapVehicleInfoDialog mVehicleInfo;

    /**
     * Icon cache with four status colours times ten vehicle types, 40 bitmaps in all. addCar fills
     * each entry lazily and rebuilds it if the bitmap has been recycled.
     */
    private Bitmap mBlueLorryBitmap;// 卡车
    private Bitmap mBlueTractorBitmap;// 牵引车
    private Bitmap mBlueCarBitmap;// 轿车
    private Bitmap mBlueBusBitmap;// 公交车
    private Bitmap mBlueTankBitmap;// 罐车
    private Bitmap mBlueMotoBitmap;// 摩托车
    private Bitmap mBlueSemitrailerBitmap;// 半挂车
    private Bitmap mBlueForkliftBitmap;// 叉车
    private Bitmap mBlueElectromobileBitmap;// 电动车
    private Bitmap mBlueFlatcarBitmap;// 平板车

    private Bitmap mGreenLorryBitmap;// 卡车
    private Bitmap mGreenTractorBitmap;// 牵引车
    private Bitmap mGreenCarBitmap;// 轿车
    private Bitmap mGreenBusBitmap;// 公交车
    private Bitmap mGreenTankBitmap;// 罐车
    private Bitmap mGreenMotoBitmap;// 摩托车
    private Bitmap mGreenSemitrailerBitmap;// 半挂车
    private Bitmap mGreenForkliftBitmap;// 叉车
    private Bitmap mGreenElectromobileBitmap;// 电动车
    private Bitmap mGreenFlatcarBitmap;// 平板车

    private Bitmap mYellowLorryBitmap;// 卡车
    private Bitmap mYellowTractorBitmap;// 牵引车
    private Bitmap mYellowCarBitmap;// 轿车
    private Bitmap mYellowBusBitmap;// 公交车
    private Bitmap mYellowTankBitmap;// 罐车
    private Bitmap mYellowMotoBitmap;// 摩托车
    private Bitmap mYellowSemitrailerBitmap;// 半挂车
    private Bitmap mYellowForkliftBitmap;// 叉车
    private Bitmap mYellowElectromobileBitmap;// 电动车
    private Bitmap mYellowFlatcarBitmap;// 平板车

    private Bitmap mRedLorryBitmap;// 卡车
    private Bitmap mRedTractorBitmap;// 牵引车
    private Bitmap mRedCarBitmap;// 轿车
    private Bitmap mRedBusBitmap;// 公交车
    private Bitmap mRedTankBitmap;// 罐车
    private Bitmap mRedMotoBitmap;// 摩托车
    private Bitmap mRedSemitrailerBitmap;// 半挂车
    private Bitmap mRedForkliftBitmap;// 叉车
    private Bitmap mRedElectromobileBitmap;// 电动车
    private Bitmap mRedFlatcarBitmap;// 平板车

    public MapManagerFragment() {
    }

    /**
     * Reads the stored traffic, map type, engine and clustering settings before building the map,
     * because changeToAMap applies the traffic flag, the map type and a maximum zoom that depends
     * on isClusterOverlay. Reversing these steps would build the map with default values.
     */
    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mVehicleAllLatLng = findViewById(R.id.vehicle_all_lnglats); // 所有车辆
        isRoadCondition = SharedUtils.getBoolean(ROAD_CONDITION, false); // 路况
        mMapType = SharedUtils.getInt(MAP_TYPE, 1); // 地图类型
        mMapsGpsLayout = findViewById(R.id.map_gps_layout); // GPS 联系方式
        // The call and shopping views are handled by onClick, which dials the service number or
        // opens the shopping page.
        findViewById(R.id.call).setOnClickListener(this);
        findViewById(R.id.shopping).setOnClickListener(this);
        mMapLayout = (FrameLayout) findViewById(R.id.map_layout);
        mMapParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSetting = (ImageView) findViewById(R.id.setting); // 设置
        mRefresh = (ImageView) findViewById(R.id.refresh); // 刷新
        mSearch = (EditText) findViewById(R.id.search); // 搜索
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        isAMaps = SharedUtils.getBoolean(DEFAULT_AMAP, true); // 高德 TRUE  其它 FALSE
        isClusterOverlay = SharedUtils.getBoolean(CLUSTER_OVERLAY, true);
        if (isAMaps) {
            changeToAMap();
        } else {
            changeToGoogleMaps();
        }
        // When SolririaApplication.isCarOA() is true, the map_solriria_service view is hidden.
        if (SolririaApplication.isCarOA()) {
            findViewById(R.id.map_solriria_service).setVisibility(View.GONE);
        }
    }

    /**
     * Creates the IMEI marker maps and sets up the search result list. The adapter starts with
     * null data and is filled by SearchModelTask in onTextChanged.
     */
    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mVehicleMarkerArray = new HashMap<>();
        mVehicleGoogleMarkerArray = new HashMap<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new MapVehicleSearchAdapter(null);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity).colorResId(R.color.background_color).build());
        mRefresh.setOnClickListener(this);
        mVehicleAllLatLng.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mSearch.addTextChangedListener(this);
        mSearch.setOnFocusChangeListener(this);
    }

    /**
     * Shows the location permission prompt at most once. The stored flag is set to false before
     * the dialog appears, so rejecting or dismissing it never brings it back. The prompt is
     * skipped when both permissions are already granted or when the user's phone equals one fixed
     * value.
     */
    public void openPermission() {
        if (SharedUtils.getBoolean("location_permission", true) && !hasPermission(PERMISSIONS) && !"10000000000".equals(getUser().getPhone())) {
            SharedUtils.putData("location_permission", false);
            new ConfirmDialog()
                    .setContent(mActivity.getString(R.string.text_location_permission))
                    .setOnConfirmListener(view -> onPermissionChecker(PERMISSIONS, null))
                    .setConfirmTextResId(R.string.label_agree)
                    .setCancelTextResId(R.string.label_reject)
                    .show(getChildFragmentManager(), "location_tips");
        }
    }

    /**
     * Forwards state saving to whichever map views exist. Exceptions from the Google view are
     * caught and ignored.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onSaveInstanceState(outState);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Resumes the map views, reopens the polling gate, and runs one poll at once, but only when
     * the handler already exists, meaning a map has loaded before. Otherwise the first poll waits
     * for onMapLoaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onResume();
            } catch (Exception e) {
            }
        }
        SLog.w("map onResume...");
        mHandlerRequestData = true;
        if (mHandler != null) {
            // Runs before handlerData so a map still showing mock data is cleared and the mock
            // flag reset before the next request.
            mockSetting(); // 模拟数据
            handlerData(0);
        }
        KeyboardUtils.hideSoftInput(mSearch);
        // Applies stop ids queued while the fragment was away, then clears the queue so each id is
        // handled once.
        if (ChangeStopIdData.size() > 0 && mMapStop != null) {
            for (String value : ChangeStopIdData) {
                mMapStop.onChange(value);
            }
            ChangeStopIdData.clear();
        }
    }

    /**
     * Pauses the map views, closes the fence and stop dialogs, and stops polling. The gate is
     * closed before the callbacks are removed, so a tick that still runs will not start a request.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onPause();
            } catch (Exception e) {
            }
        }
        try {
            if (mMapStop != null && mMapStop.isShow()) {
                mMapStop.dismiss();
            }
            if (mMapFence != null && mMapFence.isShow()) {
                mMapFence.dismiss();
            }
        } catch (Exception ignored) {
        }
        SLog.w("map onPause...");
        mHandlerRequestData = false;
        removeHandler();
    }

    /**
     * Passes the destroy event to whichever map views still exist. A view already removed by an
     * engine switch has been destroyed and set to null there.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onDestroy();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Passes the low-memory event to the live map views, ignoring exceptions from the Google view.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onLowMemory();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Draws mVehicles on the active engine. First it drops the other engine's cluster state and
     * decides whether the camera needs fitting. For each vehicle it then picks a cached icon,
     * updates or slides an existing marker when it can, and otherwise adds a cluster item or a new
     * marker, widening a bounds builder as it goes. Afterwards it refreshes the clusters, fits the
     * camera once, updates the open detail dialog and may show the group guide. An empty or null
     * list returns before any of this.
     */
    private void addCar() {
        if (mVehicles == null || mVehicles.size() <= 0) {
            return;
        }
        // Stays true only when no bounds are cached. Only then is the camera refitted to the
        // vehicles at the end.
        boolean isMapBounds = true;
        LatLngBounds.Builder builder = null;
        com.google.android.gms.maps.model.LatLngBounds.Builder googleBuilder = null;
        if (isAMaps) { // 高德地图
            // After a switch to AMap the Google cluster manager is dropped, so switching back
            // builds a fresh one.
            if (mGoogleClusterOverlay != null) {
                mGoogleClusterOverlay.clearItems();
                mGoogleClusterOverlay = null;
            }
            if (mBounds != null) {
                isMapBounds = false;
            }
            builder = new LatLngBounds.Builder();

            // Created lazily with 100 dp converted to pixels and the application context.
            // clearMaps, onCarMarkerChangeFinish and onDestroyView destroy it, and the next call
            // here rebuilds it.
            if (isClusterOverlay && mClusterOverlay == null) {
                mClusterOverlay = new ClusterOverlay(mMapView, SizeUtils.dp2px(mActivity, 100), mActivity.getApplicationContext());
            }
        } else {
            // In Google mode the AMap cluster overlay is destroyed so its items do not stay
            // cached.
            if (mClusterOverlay != null) {
                mClusterOverlay.onDestroy();
                mClusterOverlay = null;
            }
            if (mGoogleBounds != null) {
                isMapBounds = false;
            }
            googleBuilder = new com.google.android.gms.maps.model.LatLngBounds.Builder();

            if (isClusterOverlay) {
                // On first use the ClusterManager is set up with animation off and a custom
                // renderer. It becomes the camera-idle listener, so clusters are recomputed on
                // zoom, and the marker-click listener, so taps reach onClusterItemClick. Later
                // polls only clear its items, and the loop then adds every vehicle again.
                if (mGoogleClusterOverlay == null) {
                    mGoogleClusterOverlay = new ClusterManager<>(mActivity, mGoogleMap);
                    mGoogleClusterOverlay.setAnimation(false);
                    mGoogleClusterOverlay.setRenderer(new ClusterRenderer(mActivity, mGoogleMap, mGoogleClusterOverlay));
                    mGoogleClusterOverlay.setOnClusterItemClickListener(this);
                    mGoogleMap.setOnCameraIdleListener(mGoogleClusterOverlay); // 主要处理缩放地图
                    mGoogleMap.setOnMarkerClickListener(mGoogleClusterOverlay);
                } else {
                    mGoogleClusterOverlay.clearItems();
                }
            } else {
                // Without clustering, Google marker taps go back to onMarkerClick(Marker). This
                // replaces the ClusterManager listener if clustering was switched off.
                mGoogleMap.setOnMarkerClickListener(this);
            }
        }

        // Remembers which vehicle the open dialog shows, so the matching fresh record found in the
        // loop can be pushed into the dialog afterwards.
        OpenVehicle currentVehicleInfo = mVehicleInfo != null && mVehicleInfo.isShow() ? mVehicleInfo.getOpenVehicle() : null; // 当前车辆信息
        OpenVehicle resetVehicleInfo = null; // 重置车辆信息

        for (OpenVehicle item : mVehicles) {
            if (currentVehicleInfo != null && currentVehicleInfo.getVehicleId().equals(item.getVehicleId())) {
                resetVehicleInfo = item;
            }
            // The icon is chosen by status, then by type. Status 2 is green, 3 is red, 4 is yellow
            // and any other value is blue. vehicleIcon "2" to "10" selects a vehicle type, and any
            // other value, null included, falls back to the car icon. For example, status 3 with
            // icon "6" uses mRedSemitrailerBitmap, which is built once by
            // getSemitrailer(mActivity, 3).
            int gpsStatus = item.getGpsStatus(); // 车辆位置状态
            String vehicleIcon = item.getVehicleIcon();
            Bitmap vehicleBitmap = null;
            if (gpsStatus == 2) { // 绿色
                if ("2".equals(vehicleIcon)) {
                    if (mGreenLorryBitmap == null || mGreenLorryBitmap.isRecycled()) {
                        mGreenLorryBitmap = ClusterOverlayUtils.getLorryCar(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mGreenLorryBitmap;
                } else if ("3".equals(vehicleIcon)) {
                    if (mGreenBusBitmap == null || mGreenBusBitmap.isRecycled()) {
                        mGreenBusBitmap = ClusterOverlayUtils.getBusCar(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mGreenBusBitmap;
                } else if ("4".equals(vehicleIcon)) {
                    if (mGreenTankBitmap == null || mGreenTankBitmap.isRecycled()) {
                        mGreenTankBitmap = ClusterOverlayUtils.getTankCar(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mGreenTankBitmap;
                } else if ("5".equals(vehicleIcon)) {
                    if (mGreenMotoBitmap == null || mGreenMotoBitmap.isRecycled()) {
                        mGreenMotoBitmap = ClusterOverlayUtils.getMoto(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mGreenMotoBitmap;
                } else if ("6".equals(vehicleIcon)) {
                    if (mGreenSemitrailerBitmap == null || mGreenSemitrailerBitmap.isRecycled()) {
                        mGreenSemitrailerBitmap = ClusterOverlayUtils.getSemitrailer(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mGreenSemitrailerBitmap;
                } else if ("7".equals(vehicleIcon)) {
                    if (mGreenForkliftBitmap == null || mGreenForkliftBitmap.isRecycled()) {
                        mGreenForkliftBitmap = ClusterOverlayUtils.getForklift(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mGreenForkliftBitmap;
                } else if ("8".equals(vehicleIcon)) {
                    if (mGreenElectromobileBitmap == null || mGreenElectromobileBitmap.isRecycled()) {
                        mGreenElectromobileBitmap = ClusterOverlayUtils.getElectromobile(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mGreenElectromobileBitmap;
                } else if ("9".equals(vehicleIcon)) {
                    if (mGreenFlatcarBitmap == null || mGreenFlatcarBitmap.isRecycled()) {
                        mGreenFlatcarBitmap = ClusterOverlayUtils.getFlatcar(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mGreenFlatcarBitmap;
                } else if ("10".equals(vehicleIcon)) {
                    if (mGreenTractorBitmap == null || mGreenTractorBitmap.isRecycled()) {
                        mGreenTractorBitmap = ClusterOverlayUtils.getTractor(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mGreenTractorBitmap;
                } else {
                    if (mGreenCarBitmap == null || mGreenCarBitmap.isRecycled()) {
                        mGreenCarBitmap = ClusterOverlayUtils.getCar(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mGreenCarBitmap;
                }
            } else if (gpsStatus == 3) { // 红色
                if ("2".equals(vehicleIcon)) {
                    if (mRedLorryBitmap == null || mRedLorryBitmap.isRecycled()) {
                        mRedLorryBitmap = ClusterOverlayUtils.getLorryCar(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mRedLorryBitmap;
                } else if ("3".equals(vehicleIcon)) {
                    if (mRedBusBitmap == null || mRedBusBitmap.isRecycled()) {
                        mRedBusBitmap = ClusterOverlayUtils.getBusCar(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mRedBusBitmap;
                } else if ("4".equals(vehicleIcon)) {
                    if (mRedTankBitmap == null || mRedTankBitmap.isRecycled()) {
                        mRedTankBitmap = ClusterOverlayUtils.getTankCar(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mRedTankBitmap;
                } else if ("5".equals(vehicleIcon)) {
                    if (mRedMotoBitmap == null || mRedMotoBitmap.isRecycled()) {
                        mRedMotoBitmap = ClusterOverlayUtils.getMoto(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mRedMotoBitmap;
                } else if ("6".equals(vehicleIcon)) {
                    if (mRedSemitrailerBitmap == null || mRedSemitrailerBitmap.isRecycled()) {
                        mRedSemitrailerBitmap = ClusterOverlayUtils.getSemitrailer(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mRedSemitrailerBitmap;
                } else if ("7".equals(vehicleIcon)) {
                    if (mRedForkliftBitmap == null || mRedForkliftBitmap.isRecycled()) {
                        mRedForkliftBitmap = ClusterOverlayUtils.getForklift(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mRedForkliftBitmap;
                } else if ("8".equals(vehicleIcon)) {
                    if (mRedElectromobileBitmap == null || mRedElectromobileBitmap.isRecycled()) {
                        mRedElectromobileBitmap = ClusterOverlayUtils.getElectromobile(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mRedElectromobileBitmap;
                } else if ("9".equals(vehicleIcon)) {
                    if (mRedFlatcarBitmap == null || mRedFlatcarBitmap.isRecycled()) {
                        mRedFlatcarBitmap = ClusterOverlayUtils.getFlatcar(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mRedFlatcarBitmap;
                } else if ("10".equals(vehicleIcon)) {
                    if (mRedTractorBitmap == null || mRedTractorBitmap.isRecycled()) {
                        mRedTractorBitmap = ClusterOverlayUtils.getTractor(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mRedTractorBitmap;
                } else {
                    if (mRedCarBitmap == null || mRedCarBitmap.isRecycled()) {
                        mRedCarBitmap = ClusterOverlayUtils.getCar(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mRedCarBitmap;
                }
            } else if (gpsStatus == 4) { // 黄色
                if ("2".equals(vehicleIcon)) {
                    if (mYellowLorryBitmap == null || mYellowLorryBitmap.isRecycled()) {
                        mYellowLorryBitmap = ClusterOverlayUtils.getLorryCar(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mYellowLorryBitmap;
                } else if ("3".equals(vehicleIcon)) {
                    if (mYellowBusBitmap == null || mYellowBusBitmap.isRecycled()) {
                        mYellowBusBitmap = ClusterOverlayUtils.getBusCar(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mYellowBusBitmap;
                } else if ("4".equals(vehicleIcon)) {
                    if (mYellowTankBitmap == null || mYellowTankBitmap.isRecycled()) {
                        mYellowTankBitmap = ClusterOverlayUtils.getTankCar(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mYellowTankBitmap;
                } else if ("5".equals(vehicleIcon)) {
                    if (mYellowMotoBitmap == null || mYellowMotoBitmap.isRecycled()) {
                        mYellowMotoBitmap = ClusterOverlayUtils.getMoto(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mYellowMotoBitmap;
                } else if ("6".equals(vehicleIcon)) {
                    if (mYellowSemitrailerBitmap == null || mYellowSemitrailerBitmap.isRecycled()) {
                        mYellowSemitrailerBitmap = ClusterOverlayUtils.getSemitrailer(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mYellowSemitrailerBitmap;
                } else if ("7".equals(vehicleIcon)) {
                    if (mYellowForkliftBitmap == null || mYellowForkliftBitmap.isRecycled()) {
                        mYellowForkliftBitmap = ClusterOverlayUtils.getForklift(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mYellowForkliftBitmap;
                } else if ("8".equals(vehicleIcon)) {
                    if (mYellowElectromobileBitmap == null || mYellowElectromobileBitmap.isRecycled()) {
                        mYellowElectromobileBitmap = ClusterOverlayUtils.getElectromobile(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mYellowElectromobileBitmap;
                } else if ("9".equals(vehicleIcon)) {
                    if (mYellowFlatcarBitmap == null || mYellowFlatcarBitmap.isRecycled()) {
                        mYellowFlatcarBitmap = ClusterOverlayUtils.getFlatcar(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mYellowFlatcarBitmap;
                } else if ("10".equals(vehicleIcon)) {
                    if (mYellowTractorBitmap == null || mYellowTractorBitmap.isRecycled()) {
                        mYellowTractorBitmap = ClusterOverlayUtils.getTractor(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mYellowTractorBitmap;
                } else {
                    if (mYellowCarBitmap == null || mYellowCarBitmap.isRecycled()) {
                        mYellowCarBitmap = ClusterOverlayUtils.getCar(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mYellowCarBitmap;
                }
            } else { // 蓝色
                if ("2".equals(vehicleIcon)) {
                    if (mBlueLorryBitmap == null || mBlueLorryBitmap.isRecycled()) {
                        mBlueLorryBitmap = ClusterOverlayUtils.getLorryCar(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mBlueLorryBitmap;
                } else if ("3".equals(vehicleIcon)) {
                    if (mBlueBusBitmap == null || mBlueBusBitmap.isRecycled()) {
                        mBlueBusBitmap = ClusterOverlayUtils.getBusCar(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mBlueBusBitmap;
                } else if ("4".equals(vehicleIcon)) {
                    if (mBlueTankBitmap == null || mBlueTankBitmap.isRecycled()) {
                        mBlueTankBitmap = ClusterOverlayUtils.getTankCar(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mBlueTankBitmap;
                } else if ("5".equals(vehicleIcon)) {
                    if (mBlueMotoBitmap == null || mBlueMotoBitmap.isRecycled()) {
                        mBlueMotoBitmap = ClusterOverlayUtils.getMoto(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mBlueMotoBitmap;
                } else if ("6".equals(vehicleIcon)) {
                    if (mBlueSemitrailerBitmap == null || mBlueSemitrailerBitmap.isRecycled()) {
                        mBlueSemitrailerBitmap = ClusterOverlayUtils.getSemitrailer(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mBlueSemitrailerBitmap;
                } else if ("7".equals(vehicleIcon)) {
                    if (mBlueForkliftBitmap == null || mBlueForkliftBitmap.isRecycled()) {
                        mBlueForkliftBitmap = ClusterOverlayUtils.getForklift(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mBlueForkliftBitmap;
                } else if ("8".equals(vehicleIcon)) {
                    if (mBlueElectromobileBitmap == null || mBlueElectromobileBitmap.isRecycled()) {
                        mBlueElectromobileBitmap = ClusterOverlayUtils.getElectromobile(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mBlueElectromobileBitmap;
                } else if ("9".equals(vehicleIcon)) {
                    if (mBlueFlatcarBitmap == null || mBlueFlatcarBitmap.isRecycled()) {
                        mBlueFlatcarBitmap = ClusterOverlayUtils.getFlatcar(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mBlueFlatcarBitmap;
                } else if ("10".equals(vehicleIcon)) {
                    if (mBlueTractorBitmap == null || mBlueTractorBitmap.isRecycled()) {
                        mBlueTractorBitmap = ClusterOverlayUtils.getTractor(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mBlueTractorBitmap;
                } else {
                    if (mBlueCarBitmap == null || mBlueCarBitmap.isRecycled()) {
                        mBlueCarBitmap = ClusterOverlayUtils.getCar(mActivity, gpsStatus);
                    }
                    vehicleBitmap = mBlueCarBitmap;
                }
            }

            double latitude = item.getLat();
            double longitude = item.getLng();
            LatLng latlng = null;
            com.google.android.gms.maps.model.LatLng googlelatlng = null;
            // For AMap, existing markers are reused only when clustering is off. In cluster mode
            // every vehicle is added again as a new ClusterItem on each poll.
            if (isAMaps) { // 高德地图
                latlng = new LatLng(latitude, longitude);
                if (!isClusterOverlay) { // true 聚合图层,
                    // Looks up the marker drawn for this IMEI on an earlier poll. The vehicle
                    // stored as the marker's object is the previous record, used for comparison.
                    com.amap.api.maps.model.Marker carMarker = mVehicleMarkerArray.get(item.getImei());
                    if (carMarker != null) {
                        OpenVehicle openMarker = (OpenVehicle) carMarker.getObject();
                        if (openMarker != null) {
                            // 位置和状态未变只更新缓存数据；行驶中则动画移动，否则删除旧 marker 重新绘制
                            double oldlat = openMarker.getLat();
                            double oldlng = openMarker.getLng();
                            int oldgps = openMarker.getGpsStatus();
                            int bearing = openMarker.getDirection();
                            int oldIsDoing = openMarker.getIsDoing();
                            String oldIcon = openMarker.getVehicleIcon();
                            // The marker is left alone when position, status, isDoing, icon and
                            // direction all match. Plate number and name count only when the new
                            // value is non-empty. For example, a record with an empty plate number
                            // still matches a marker whose old record had one, so only the stored
                            // object is refreshed.
                            if (oldlat == latitude && oldlng == longitude && oldgps == gpsStatus && oldIsDoing == item.getIsDoing() && TextUtils.equals(oldIcon, vehicleIcon)
                                    && bearing == item.getDirection()
                                    && (TextUtils.isEmpty(item.getPlateNo()) || item.getPlateNo().equals(openMarker.getPlateNo()))
                                    && (TextUtils.isEmpty(item.getVehicleName()) || item.getVehicleName().equals(openMarker.getVehicleName()))) {
                                carMarker.setObject(item);
                                continue;
                            } else {
                                // Only a vehicle whose status is 2 both before and after, with an
                                // unchanged isDoing, slides to its new spot with a rebuilt icon. A
                                // change from status 2 to 3, or a change in isDoing, removes the
                                // marker so a new one is drawn below.
                                if (gpsStatus == 2 && oldIsDoing == item.getIsDoing()) {
                                    carMarker.setObject(item);
                                    movingAMapCar(createCarView(item, vehicleBitmap), carMarker, latitude, longitude);
                                    continue;
                                } else {
                                    // The old marker is removed and destroyed. Execution then
                                    // falls through to addCarMarker, which replaces this IMEI's
                                    // entry in mVehicleMarkerArray.
                                    carMarker.remove();
                                    carMarker.destroy();
                                }
                            }
                        }
                    }
                }
            } else { // Google 地图
                // Unlike the AMap branch, the Google lookup runs whatever the clustering mode.
                // Because the Google marker map is filled only without clustering, a lookup in
                // cluster mode finds nothing.
                googlelatlng = new com.google.android.gms.maps.model.LatLng(latitude, longitude);
                Marker carMarker = mVehicleGoogleMarkerArray.get(item.getImei());
                if (carMarker != null) {
                    OpenVehicle openMarker = (OpenVehicle) carMarker.getTag();
                    if (openMarker != null) {
                        // 位置和状态未变只更新缓存数据；行驶中则动画移动，否则删除旧 marker 重新绘制
                        double oldlat = openMarker.getLat();
                        double oldlng = openMarker.getLng();
                        int oldgps = openMarker.getGpsStatus();
                        int bearing = openMarker.getDirection();
                        int oldIsDoing = openMarker.getIsDoing();
                        String oldIcon = openMarker.getVehicleIcon();
                        if (oldlat == latitude && oldlng == longitude && oldgps == gpsStatus && oldIsDoing == item.getIsDoing() && TextUtils.equals(oldIcon, vehicleIcon)
                                && bearing == item.getDirection()
                                && (TextUtils.isEmpty(item.getPlateNo()) || item.getPlateNo().equals(openMarker.getPlateNo()))
                                && (TextUtils.isEmpty(item.getVehicleName()) || item.getVehicleName().equals(openMarker.getVehicleName()))) {
                            carMarker.setTag(item);
                            continue;
                        } else {
                            // Drives the same slide-or-redraw choice for Google markers. The old
                            // marker is removed and a new one is added later through addCarMarker.
                            if (gpsStatus == 2 && oldIsDoing == item.getIsDoing()) {
                                carMarker.setTag(item);
                                movingGoogleCar(createCarView(item, vehicleBitmap), carMarker, latitude, longitude);
                                continue;
                            } else {
                                carMarker.remove();
                            }
                        }
                    }
                }
            }

            // Filtered IMEIs are skipped here only in cluster mode. Without clustering,
            // onCarMarkerVisible hides individual markers instead. The skip also keeps filtered
            // vehicles out of the bounds.
            if (isClusterOverlay) { // true 聚合图层,
                if (mLeftMenu != null && mLeftMenu.getFilterVehicles() != null) { // 过滤车辆
                    if (mLeftMenu.getFilterVehicles().contains(item.getImei())) {
                        continue;
                    }
                }
                ClusterItem cluster = new ClusterItem(item, vehicleBitmap);
                if (isAMaps) {
                    mClusterOverlay.addClusterItem(cluster);
                    // If this vehicle is the one shown in the open detail dialog, the AMap camera
                    // follows its cluster item.
                    changeMapCenter(item, cluster.getLatLng());
                } else {
                    mGoogleClusterOverlay.addItem(cluster);
                }
            } else {
                // Reached for vehicles that have no marker yet and for those whose marker was
                // removed above.
                addCarMarker(createCarView(item, vehicleBitmap), item, latlng, googlelatlng); // 绘制车辆位置
            }
            // Vehicles that left the loop early, because they were unchanged, sliding or filtered,
            // never get here. The builder therefore covers only the items added in this pass. On a
            // first draw after clearMaps, that is every unfiltered vehicle.
            if (builder != null) {   // 最大最小经纬度数值
                builder.include(latlng);
            } else if (googleBuilder != null) {
                googleBuilder.include(googlelatlng);
            }
        }
        if (isAMaps) { // 高德地图
            if (mClusterOverlay != null) {
                // Once all items are added, the overlay's camera-change handler is called with a
                // null argument.
                mClusterOverlay.onCameraChangeFinish(null);
            }
            // The first fit also takes in the user's position: the AMap my-location fix if there
            // is one, otherwise the coordinates held by AMapManager. A point is added only when
            // both latitude and longitude are greater than 0. The camera move is posted to the
            // view with 200 px padding.
            if (isMapBounds) {
                // 加入我的位置
                Location location = mAMap.getMyLocation();
                if (location != null && builder != null) {
                    double lat = location.getLatitude();
                    double lng = location.getLongitude();
                    if (lat > 0 && lng > 0) {
                        builder.include(new LatLng(lat, lng));
                    }
                    mBounds = builder.build();
                } else if (builder != null) {
                    double lat = AMapManager.getInstance(mActivity).getLat();
                    double lng = AMapManager.getInstance(mActivity).getLng();
                    if (lat > 0 && lng > 0) {
                        builder.include(new LatLng(lat, lng));
                    }
                    mBounds = builder.build();
                }
                if (mBounds != null) {
                    mMapView.post(() -> mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mBounds, 200)));
                }
            }
        } else { // Google 地图
            if (mGoogleClusterOverlay != null) {
                mGoogleClusterOverlay.cluster();
            }
            // The Google camera is fitted to the vehicles at once. If coarse location is granted,
            // it is fitted again when the last known location arrives. The final copy lets the
            // async listener extend the same builder.
            if (isMapBounds && googleBuilder != null) {
                final com.google.android.gms.maps.model.LatLngBounds.Builder finalGoogleBuilder = googleBuilder;
                mGoogleBounds = finalGoogleBuilder.build();
                mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(mGoogleBounds, 200));
                // 加入我的位置
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mFusedLocationProviderClient.getLastLocation().addOnSuccessListener(mActivity, location -> { // Got last known location. In some rare situations this can be null.
                        if (location != null) {
                            finalGoogleBuilder.include(new com.google.android.gms.maps.model.LatLng(location.getLatitude(), location.getLongitude()));
                            mGoogleBounds = finalGoogleBuilder.build();
                            mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(mGoogleBounds, 200));
                        }
                    });
                }
            }
        }

        // Puts the fresh record for the shown vehicle into the open dialog, so its details follow
        // the new poll.
        if (mVehicleInfo != null && mVehicleInfo.isShow() && resetVehicleInfo != null) {
            mVehicleInfo.setOpenVehicle(resetVehicleInfo);
            mVehicleInfo.updateOpenVehicleInfo();
        }

        // 新手引导
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null && activity.getCurrentFragment() == this) {
            if (mGroupController == null) {
                HighlightOptions options = new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(R.layout.guide_map_group, Gravity.BOTTOM, 20))
                        .setOnClickListener(view -> {
                            if (mLeftMenu != null)
                                mLeftMenu.open();
                            mGroupController.remove();
                        })
                        .build();
                mGroupController = NewbieGuide.with(this)
                        .setLabel("guide_map_group")
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLightWithOptions(mVehicleAllLatLng, options))
                        .build();
                mGroupController.show();
            }
        }
    }

    /**
     * Removes the group guide if it has been built. Otherwise nothing happens.
     */
    public void dismissGuide() {
        if (mGroupController != null) {
            mGroupController.remove();
        }
    }

    /**
     * Google markers need a bitmap, so the rebuilt car view is rendered to one before the slide
     * starts.
     */
    private void movingGoogleCar(View view, Marker carMarker, double latitude, double longitude) {
        carMarker.setIcon(BitmapDescriptorFactory.fromBitmap(ClusterOverlayUtils.viewToBitmap(mActivity, view)));
        animateMarker(carMarker, latitude, longitude);
    }

    /**
     * AMap can take the view directly for the new icon, then slides the marker like the Google
     * path.
     */
    private void movingAMapCar(View view, com.amap.api.maps.model.Marker carMarker, double latitude, double longitude) {
        carMarker.setIcon(com.amap.api.maps.model.BitmapDescriptorFactory.fromView(view));
        animateMarker(carMarker, latitude, longitude);
    }

    /**
     * 车辆动画，支持高德和 Google 地图的 Marker
     */
    private void animateMarker(Object object, double latitude, double longitude) {
        double oldlat = 0, oldlng = 0;
        OpenVehicle item = null;
        if (object instanceof com.amap.api.maps.model.Marker) { // 高德地图
            com.amap.api.maps.model.Marker carMarker = (com.amap.api.maps.model.Marker) object;
            oldlat = carMarker.getPosition().latitude;
            oldlng = carMarker.getPosition().longitude;
            item = (OpenVehicle) carMarker.getObject();
        } else if (object instanceof Marker) { // Google 地图
            Marker carMarker = (Marker) object;
            oldlat = carMarker.getPosition().latitude;
            oldlng = carMarker.getPosition().longitude;
            item = (OpenVehicle) carMarker.getTag();
        }
        double difflat = latitude - oldlat;
        double difflng = longitude - oldlng;
        if (oldlat == 0 || latitude == 0 || (difflat == 0 && difflng == 0)) {
            return;
        }
        double lat = Math.abs(difflat);
        double lng = Math.abs(difflng);
        if (lat < 0.0001 && lng < 0.0001) {
            // 变化幅度过小时直接设置位置，不做动画
            if (object instanceof com.amap.api.maps.model.Marker) { // 高德地图
                LatLng newPosition = new LatLng(latitude, longitude);
                ((com.amap.api.maps.model.Marker) object).setPosition(newPosition);
            } else {
                com.google.android.gms.maps.model.LatLng newPosition = new com.google.android.gms.maps.model.LatLng(latitude, longitude);
                ((Marker) object).setPosition(newPosition);
            }
            return;
        }
        // Start time on the uptime clock. Each frame measures elapsed time against it, so the
        // animation lasts about one second however late a frame runs.
        final long start = SystemClock.uptimeMillis();
        final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        final long duration = 1000;
        // A new Handler on the calling thread's looper, used only by this animation's repeating
        // frame.
        Handler handler = new Handler();
        double finalOldlat = oldlat;
        double finalOldlng = oldlng;
        final OpenVehicle finalItem = item;
        handler.post(new Runnable() {
            long elapsed;
            float t;
            float v;

            @Override
            public void run() {
                try {
                    // 计算插值
                    elapsed = SystemClock.uptimeMillis() - start;
                    t = elapsed / (float) duration;
                    v = interpolator.getInterpolation(t);
                    // Linear blend between start and target, weighted by the interpolated fraction
                    // v. At v = 0 the result is the start point, and at v = 1 it is the target.
                    double lat = finalOldlat * (1 - v) + latitude * v;
                    double lng = finalOldlng * (1 - v) + longitude * v;
                    if (object instanceof com.amap.api.maps.model.Marker) { // 高德地图
                        LatLng update = new LatLng(lat, lng);
                        // For AMap, a frame is applied only if it moves the marker more than 1
                        // metre, and the camera then follows a vehicle shown in the dialog. Google
                        // markers are set on every frame.
                        float stepDistance = AMapUtils.calculateLineDistance(((com.amap.api.maps.model.Marker) object).getPosition(), update);
                        if (stepDistance > 1) {
                            ((com.amap.api.maps.model.Marker) object).setPosition(update);
                            changeMapCenter(finalItem, update);
                        }
                    } else { // Google 地图
                        com.google.android.gms.maps.model.LatLng update = new com.google.android.gms.maps.model.LatLng(lat, lng);
                        ((Marker) object).setPosition(update);
                    }
                    // 若没有达到目标则延迟0.01秒后继续更新
                    if (t < 1.0) {
                        handler.postDelayed(this, 10);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Moves the AMap camera to the point only while the detail dialog shows a vehicle with the
     * same IMEI. In cluster mode the move is posted and animated; otherwise it is applied at once.
     */
    void changeMapCenter(OpenVehicle item, LatLng latlng) { // 车辆自动移动
        if (mVehicleInfo != null && mVehicleInfo.isShow() && item != null && mVehicleInfo.getOpenVehicle().getImei().equals(item.getImei())) {
            if (isClusterOverlay) {
                mMapView.post(() -> mAMap.animateCamera(CameraUpdateFactory.changeLatLng(latlng)));
            } else {
                mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
            }
        }
    }

    /**
     * Adds one marker with the vehicle bound as its object or tag, which the click handlers and
     * addCar's comparison read back. The marker is stored under its IMEI, replacing any earlier
     * entry. If the active map is not ready, nothing is added.
     */
    private void addCarMarker(View view, OpenVehicle item, LatLng latlng, com.google.android.gms.maps.model.LatLng googleLatLng) {
        if (isAMaps) {
            if (mAMap == null) {
                return;
            }
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.icon(com.amap.api.maps.model.BitmapDescriptorFactory.fromView(view));
            markerOption.position(latlng);
            com.amap.api.maps.model.Marker marker = mAMap.addMarker(markerOption);
            marker.setObject(item); // 绑定车辆数据
            mVehicleMarkerArray.put(item.getImei(), marker);
        } else {
            if (mGoogleMap == null) {
                return;
            }
            // The Google SDK takes bitmap descriptors here, so the view is rendered to a bitmap
            // first. The tag is set only when addMarker returns a marker, but the map entry is
            // written either way.
            Bitmap bitMap = ClusterOverlayUtils.viewToBitmap(mActivity, view);
            com.google.android.gms.maps.model.MarkerOptions options = new com.google.android.gms.maps.model.MarkerOptions();
            options.position(googleLatLng);
            options.icon(BitmapDescriptorFactory.fromBitmap(bitMap));
            Marker marker = mGoogleMap.addMarker(options);
            if (marker != null) {
                marker.setTag(item); // 绑定车辆数据
            }
            mVehicleGoogleMarkerArray.put(item.getImei(), marker);
        }
    }

    /**
     * Builds the single-vehicle marker view from the vehicle record and its status icon.
     */
    private View createCarView(OpenVehicle item, Bitmap bitmap) {
        return ClusterOverlayUtils.createSingleMarkerCar(mActivity, item, bitmap);
    }

    /**
     * 请求车辆数据
     */
    private void requestVehicle() {
        try {
            if (mLeftMenu == null) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                if (drawer != null) {
                    mLeftMenu = new DrawerLayoutLeftMenu(this, drawer);
                    mLeftMenu.setMapDrawerMenuDataListener(this);
                }
            } else {
                mLeftMenu.requestData();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Handles the loaded callback for both SDKs. For AMap it sets a my-location style with zero
     * stroke and fill colours and type 1, turns my-location on, and zooms to 17. It then starts
     * polling with no delay. The style object must exist before addVehicleData and onVehiclesData
     * use it on the AMap path.
     */
    @Override
    public void onMapLoaded() {
        SLog.e("onMapLoaded...");
        if (isAMaps) { // 高德地图
            myLocationStyle = new MyLocationStyle();
            myLocationStyle.strokeColor(0);
            myLocationStyle.radiusFillColor(0);
            myLocationStyle.myLocationType(1);
            mAMap.setMyLocationStyle(myLocationStyle);
            mAMap.setMyLocationEnabled(true);
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        }
        handlerData(0);
    }

    /**
     * If the drawer reports mock data, the map is cleared, the tree collapsed and the mock flag
     * reset, so the next poll starts from real data.
     */
    public void mockSetting() {
        if (mLeftMenu != null && mLeftMenu.isMockData()) { // 模拟数据时清空地图并重置
            clearMaps();
            mLeftMenu.cleanTreeView();
            mLeftMenu.setMockData(false);
        }
    }

    /**
     * Removes any pending tick before posting a new one, so at most one run of this fragment is
     * queued. A delay of 0 polls right away.
     */
    public void handlerData(long delayMillis) {
        if (mHandler == null) {
            mHandler = new Handler();
        } else {
            mHandler.removeCallbacks(this);
        }
        mHandler.postDelayed(this, delayMillis);
    }

    /**
     * Cancels the pending polling tick, if any. The handler itself is kept.
     */
    public void removeHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacks(this);
        }
    }

    /**
     * Polling tick. It requests data only while the gate is open. The next tick is scheduled only
     * after the reply, in onVehiclesData or addVehicleData.
     */
    @Override
    public void run() {
        if (mHandlerRequestData) {
            requestVehicle();
        } else {
            removeHandler();
        }
    }

    /**
     * In cluster mode the marker's object is a Cluster. With more than one item, the camera
     * animates to fit them all with 100 dp padding. A single item opens its vehicle. Without
     * clustering, the marker's object is the vehicle itself. Returning false lets the SDK carry on
     * with its default handling.
     */
    @Override
    public boolean onMarkerClick(com.amap.api.maps.model.Marker marker) {
        if (isClusterOverlay) {
            Cluster cluster = (Cluster) marker.getObject();
            if (cluster != null) {
                final List<ClusterItem> clusterItems = cluster.getClusterItems();
                if (clusterItems.size() > 1) {
                    mMapView.post(() -> {
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        for (ClusterItem item : clusterItems) {
                            builder.include(item.getLatLng());
                        }
                        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SizeUtils.dp2px(mActivity, 100)));
                    });
                } else {
                    showVehicleInfo(clusterItems.get(0).getVehicle());
                }
            }
        } else {
            showVehicleInfo((OpenVehicle) marker.getObject());
        }
        return false;
    }

    /**
     * Google marker taps in non-cluster mode. The tag holds the vehicle bound by addCarMarker, and
     * a null tag is ignored by showVehicleInfo.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        showVehicleInfo((OpenVehicle) marker.getTag());
        return false;
    }

    /**
     * Opens or refreshes the detail dialog for a vehicle and zooms to it: level 21 on AMap, 20 on
     * Google. The search box is cleared and the keyboard hidden first. The dialog is shown only if
     * it is neither showing nor added; otherwise its contents are updated in place. A null vehicle
     * does nothing.
     */
    private void showVehicleInfo(OpenVehicle item) {
        if (item == null) {
            return;
        }
        KeyboardUtils.hideSoftInput(mSearch);
        mSearch.setText(null);
        if (mVehicleInfo == null) {
            mVehicleInfo = new MapVehicleInfoDialog().setActivity(mActivity);
        }
        mVehicleInfo.setOpenVehicle(item);
        // 是否为模拟数据
        mVehicleInfo.setMockData(mLeftMenu.isMockData());
        if (!mVehicleInfo.isShow() && !mVehicleInfo.isAdded()) {
            mVehicleInfo.show(getChildFragmentManager(), "vehicle_info");
        } else {
            mVehicleInfo.updateOpenVehicleInfo();
        }
        if (isAMaps) {
            LatLng position = new LatLng(item.getLat(), item.getLng());
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 21));
        } else {
            com.google.android.gms.maps.model.LatLng position = new com.google.android.gms.maps.model.LatLng(item.getLat(), item.getLng());
            mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(position, 20));
        }
    }

    /**
     * Returns true only if the detail dialog was showing and has been dismissed.
     */
    public boolean dismissVehicleInfo() {
        if (mVehicleInfo != null && mVehicleInfo.isShow()) {
            mVehicleInfo.dismiss();
            return true;
        }
        return false;
    }

    /**
     * The popup menu and its item listener are built once. The listener handles each setting
     * change, then the menu is shown and its titles rewritten to match the current state.
     */
    @SuppressLint("NonConstantResourceId")
    private void showSetting() {
        if (mMenu == null) {
            mMenu = new PopMenuHelper(R.menu.map_setting, mSetting, item -> {
                switch (item.getItemId()) {
                    case R.id.cluster:
                        // Clears both cached bounds so the next addCar refits the camera for the
                        // new mode. The new mode is saved, and clearMaps drops all markers and
                        // overlays so the next draw starts from scratch.
                        mGoogleBounds = null; // 需要重新计算范围
                        mBounds = null; // 需要重新计算范围

                        isClusterOverlay = !isClusterOverlay;
                        SharedUtils.putData(CLUSTER_OVERLAY, isClusterOverlay);

                        clearMaps();

                        // With no drawer yet, one is built. Otherwise the tree is collapsed and
                        // refresh starts an immediate poll.
                        if (mLeftMenu == null) {
                            mLeftMenu = new DrawerLayoutLeftMenu(this, (DrawerLayout) findViewById(R.id.drawer_layout));
                            mLeftMenu.setMapDrawerMenuDataListener(this);
                        } else {
                            mLeftMenu.cleanTreeView();
                            refresh();
                        }

                        // The AMap maximum zoom depends on the mode: 30 with clustering, 18
                        // without.
                        if (mAMap != null) {
                            if (isClusterOverlay) {
                                mAMap.setMaxZoomLevel(30);
                            } else {
                                mAMap.setMaxZoomLevel(18);
                            }
                        }
                        if (mMapStop != null) { // 聚合切换需要重新设置 StopMarker
                            mMapStop.reloadStopMarker();
                        }
                        if (mMapFence != null) { // 聚合切换需要清除围栏
                            mMapFence.removeAll();
                        }
                        Solriria.getSession().activityLog("监控", "聚合");
                        break;
                    case R.id.change_map:
                        // clearMaps runs before the flip because it clears both engines' maps,
                        // marker caches and cluster overlays. The new engine then starts empty,
                        // and its bounds stay null until the first draw.
                        clearMaps();

                        mGoogleBounds = null; // 需要重新计算范围
                        mBounds = null; // 需要重新计算范围

                        isAMaps = !isAMaps;
                        SharedUtils.putData(DEFAULT_AMAP, isAMaps);

                        // 隐藏车辆信息
                        dismissVehicleInfo();
                        // 折叠车队
                        if (mLeftMenu != null) {
                            mLeftMenu.cleanTreeView();
                        }

                        // When switching back to AMap, the stop dialog is bound to the new AMap
                        // instance and its markers reloaded, and any fences are removed. The
                        // Google path builds the map without touching either dialog.
                        if (isAMaps) {
                            changeToAMap();
                            if (mMapStop != null) {
                                mMapStop.setAMap(mAMap);
                                mMapStop.reloadStopMarker();
                            }
                            if (mMapFence != null) { // 切换地图需要清除围栏
                                mMapFence.removeAll();
                            }
                        } else {
                            changeToGoogleMaps();
                        }

                        Solriria.getSession().activityLog("监控", "海外地图");
                        break;
                    case R.id.road_condition: // 路况
                        isRoadCondition = !isRoadCondition;
                        SharedUtils.putData(ROAD_CONDITION, isRoadCondition);
                        // Applies the traffic layer to the active map if it exists. The saved flag
                        // is used again whenever a map is rebuilt.
                        if (isAMaps && mAMap != null) {
                            mAMap.setTrafficEnabled(isRoadCondition);
                        } else if (mGoogleMap != null) {
                            mGoogleMap.setTrafficEnabled(isRoadCondition);
                        }
                        Solriria.getSession().activityLog("监控", "路况");
                        break;
                    // The dialog works in seconds and the preference in milliseconds. Entering "8"
                    // stores 8000. Entering "3" gives 3000, which is under the 5000 minimum, so it
                    // is refused and the dialog stays open. The dialog is pre-filled with the
                    // current value divided by 1000. A new interval takes effect the next time
                    // handlerRequest schedules a poll.
                    case R.id.refresh_setting:
                        if (mMapRefresh == null) {
                            mMapRefresh = new EditorDialog();
                            mMapRefresh.setOnConfirmListener(view -> {
                                String value = mMapRefresh.value();
                                if (TextUtils.isEmpty(value)) {
                                    ToastUtil.error(mActivity, mMapRefresh.getEditorHintResId());
                                    return;
                                }
                                long timer = Long.parseLong(value) * 1000;
                                if (timer < GET_ALL_LNG_LAT_TIMER_DEFAULT) {
                                    ToastUtil.error(mActivity, R.string.toast_map_editor_min_time);
                                    return;
                                }
                                SharedUtils.putData(GET_ALL_LNG_LAT_TIMER, timer);
                                mMapRefresh.dismiss();
                                ToastUtil.success(mActivity, R.string.toast_setting_success);
                            });
                        }
                        long timer = SharedUtils.getLong(GET_ALL_LNG_LAT_TIMER, GET_ALL_LNG_LAT_TIMER_DEFAULT);
                        mMapRefresh.setDefaultValue(String.valueOf(timer / 1000));
                        mMapRefresh.show(mActivity.getSupportFragmentManager(), "refresh");
                        Solriria.getSession().activityLog("监控", "刷新");
                        break;
                    case R.id.fence: // 电子围栏
                        // The fence dialog is created once and given this fragment. Later taps
                        // show the same instance again.
                        if (mMapFence == null) {
                            mMapFence = new MapFenceDialog();
                            mMapFence.setMapManagerFragment(this);
                        }
                        mMapFence.show(getChildFragmentManager(), "map_fence");
                        Solriria.getSession().activityLog("监控", "电子围栏");
                        break;
                    case R.id.stop:
                        // The stop dialog is created once with the AMap instance current at that
                        // moment. The change_map item rebinds it when AMap is rebuilt.
                        if (mMapStop == null) {
                            mMapStop = new MapStopDialog();
                            mMapStop.setAMap(mAMap);
                        }
                        mMapStop.show(getChildFragmentManager(), "map_stop");
                        break;
                    // Both entries open web pages in WebHighActivity.
                    case R.id.history_video: // 历史视频
                        WebHighActivity.startWebView(mActivity, "https://app.example/#/pages/maps/video");
                        break;
                    case R.id.share_list:
                        WebHighActivity.startWebView(mActivity, "https://app.example/#/module/share/list");
                        break;
                    // All three map types are stored as AMap constants, which also decide the
                    // Google look. Normal uses the default style with the normal type, satellite
                    // uses the default style with the hybrid type, and night uses the night style
                    // with the normal type.
                    case R.id.map_type_1: // 标准地图
                        SharedUtils.putData(MAP_TYPE, AMap.MAP_TYPE_NORMAL);
                        mMapType = AMap.MAP_TYPE_NORMAL;
                        if (isAMaps) {
                            mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
                        } else {
                            mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mActivity, R.raw.google_default_style));
                            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }
                        Solriria.getSession().activityLog("监控", "标准地图");
                        break;
                    case R.id.map_type_2: // 卫星地图
                        SharedUtils.putData(MAP_TYPE, AMap.MAP_TYPE_SATELLITE);
                        mMapType = AMap.MAP_TYPE_SATELLITE;
                        if (isAMaps) {
                            mAMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                        } else {
                            mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mActivity, R.raw.google_default_style));
                            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        }
                        Solriria.getSession().activityLog("监控", "卫星地图");
                        break;
                    case R.id.map_type_3: // 夜间地图
                        SharedUtils.putData(MAP_TYPE, AMap.MAP_TYPE_NIGHT);
                        mMapType = AMap.MAP_TYPE_NIGHT;
                        if (isAMaps) {
                            mAMap.setMapType(AMap.MAP_TYPE_NIGHT);
                        } else {
                            mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mActivity, R.raw.google_night_style));
                            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }
                        Solriria.getSession().activityLog("监控", "夜间地图");
                        break;
                }
                // Returning false leaves the item not consumed, so later menu handling can still
                // process it.
                return false;
            });
        }
        mMenu.showMenu(mActivity);
        // 设置菜单选中
        mMenu.getMenu().getMenu().findItem(R.id.cluster).setTitle(isClusterOverlay ? R.string.label_cluster_split : R.string.label_cluster_merge);
        mMenu.getMenu().getMenu().findItem(R.id.change_map).setTitle(isAMaps ? R.string.label_map_google : R.string.label_map_amap);
        mMenu.getMenu().getMenu().findItem(R.id.road_condition).setTitle(isRoadCondition ? R.string.label_map_road_condition_close : R.string.label_map_road_condition_open);
        MenuItem menuItem = mMenu.getMenu().getMenu().findItem(R.id.map_type);
        // Types other than 1, 2 or 3 leave the map_type title unchanged.
        switch (mMapType) {
            case 1:
                menuItem.setTitle(R.string.label_map_type_1);
                break;
            case 2:
                menuItem.setTitle(R.string.label_map_type_2);
                break;
            case 3:
                menuItem.setTitle(R.string.label_map_type_3);
                break;
        }
    }

    /**
     * Clears both maps and both marker caches, nulls both bounds so the next addCar refits the
     * camera, and destroys both cluster overlays so addCar rebuilds them. Each step checks for
     * null, so it can be called before either map exists.
     */
    public void clearMaps() {
        if (mAMap != null) {
            mAMap.clear();
        }
        mBounds = null;
        if (mGoogleMap != null) {
            mGoogleMap.clear();
        }
        mGoogleBounds = null;
        if (mVehicleMarkerArray != null) {
            mVehicleMarkerArray.clear();
        }
        if (mVehicleGoogleMarkerArray != null) {
            mVehicleGoogleMarkerArray.clear();
        }
        if (mClusterOverlay != null) {
            mClusterOverlay.onDestroy();
            mClusterOverlay = null;
        }
        if (mGoogleClusterOverlay != null) {
            mGoogleClusterOverlay.clearItems();
            mGoogleClusterOverlay = null;
        }
    }

    /**
     * Creates a Google MapView. If the AMap camera is known, its target and zoom are copied, with
     * tilt and bearing set to 0. The view's lifecycle is driven by hand with onCreate(null) and
     * onResume, because it is built after the fragment has started. It goes in at index 0 under
     * the other overlay views, and the map arrives later in onMapReady.
     */
    private void changeToGoogleMaps() {
        if (mAMap != null && mAMap.getCameraPosition() != null) {
            float zoom = mAMap.getCameraPosition().zoom;
            double latitude = mAMap.getCameraPosition().target.latitude;
            double longitude = mAMap.getCameraPosition().target.longitude;
            mGoogleMapView = new MapView(mActivity, new GoogleMapOptions().camera(new CameraPosition(new com.google.android.gms.maps.model.LatLng(latitude, longitude), zoom, 0, 0)));
        } else {
            mGoogleMapView = new MapView(mActivity);
        }

        mGoogleMapView.onCreate(null);
        mGoogleMapView.onResume();

        mMapLayout.addView(mGoogleMapView, 0, mMapParams);

        mGoogleMapView.getMapAsync(this);

        if (mFusedLocationProviderClient == null) {
            mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mActivity);
        }
        // The AMap view is hidden, removed and destroyed 500 ms later, so both views sit in the
        // layout during that time.
        if (mMapView != null) {
            // 延迟移除高德地图视图
            mGoogleMapView.postDelayed(() -> {
                mMapView.setVisibility(View.GONE);
                mMapLayout.removeView(mMapView);
                if (mMapView != null) {
                    mMapView.onDestroy();
                    mMapView = null;
                }
            }, 500);
        }
    }

    /**
     * Stores the Google map and applies the saved traffic and map type. It then disables the zoom
     * controls, tilt, rotation and my-location button, and registers this fragment for the loaded
     * callback and marker clicks. The loaded callback starts polling.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setTrafficEnabled(isRoadCondition);
        switch (mMapType) {
            case 1:
                mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mActivity, R.raw.google_default_style));
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
            case 2:  // 卫星地图
                mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mActivity, R.raw.google_default_style));
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
            case 3: // 夜间地图
                mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mActivity, R.raw.google_night_style));
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
        }
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false); // 去掉控件
        mGoogleMap.getUiSettings().setTiltGesturesEnabled(false); // 关闭俯仰
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(false); // 关闭旋转角度
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false); // 隐藏定位按钮
        mGoogleMap.setOnMapLoadedCallback(this);
        mGoogleMap.setOnMarkerClickListener(this);

        // Google my-location is turned on only when fine location permission is already granted.
        // Nothing here asks for it.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Mirrors changeToGoogleMaps. The new AMap view copies the Google camera target and zoom if a
     * Google map exists, and gets the saved type, traffic and a maximum zoom that depends on
     * clustering. The map labels switch to English when the app locale's language is "en".
     */
    private void changeToAMap() {
        if (mGoogleMap != null) {
            float zoom = mGoogleMap.getCameraPosition().zoom;
            double latitude = mGoogleMap.getCameraPosition().target.latitude;
            double longitude = mGoogleMap.getCameraPosition().target.longitude;
            mMapView = new TextureMapView(mActivity, new AMapOptions().camera(new com.amap.api.maps.model.CameraPosition(new LatLng(latitude, longitude), zoom, 0, 0)));
        } else {
            mMapView = new TextureMapView(mActivity);
        }
        mMapView.onCreate(null);
        mMapView.onResume();
        mMapLayout.addView(mMapView, 0, mMapParams);

        mAMap = mMapView.getMap();
        mAMap.setMapType(mMapType);
        if (LanguageUtils.getCurrentLocale(mActivity).getLanguage().equals("en")) {
            mAMap.setMapLanguage(AMap.ENGLISH);
        }

        // 实时路况图层
        mAMap.setTrafficEnabled(isRoadCondition);
        mAMap.getUiSettings().setZoomControlsEnabled(false); // 去掉控件
        mAMap.getUiSettings().setTiltGesturesEnabled(false); // 关闭俯仰
        mAMap.getUiSettings().setRotateGesturesEnabled(false); // 关闭旋转角度

        if (isClusterOverlay) {
            mAMap.setMaxZoomLevel(30); // 最大级别
        } else {
            mAMap.setMaxZoomLevel(18); // 最大级别
        }

        mAMap.setOnMarkerClickListener(this);
        mAMap.setOnMapLoadedListener(this);

        // 淡出并移除 Google 地图视图
        if (mGoogleMapView != null) {
            mGoogleMapView.animate().alpha(0f).setDuration(500).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mGoogleMapView.setVisibility(View.GONE);
                    mMapLayout.removeView(mGoogleMapView);
                    mGoogleMapView.onDestroy();
                    mGoogleMapView = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Handles the header buttons. The refresh button collapses the drawer tree before refresh
     * polls, and the group button builds the drawer if needed, opens it and closes any vehicle
     * dialog.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.call:
                PhoneUtils.dial(mActivity, mActivity.getResources().getString(R.string.solriria_contact_service));
                break;
            case R.id.setting: // 设置
                showSetting();
                break;
            case R.id.refresh: // 刷新
                if (mLeftMenu != null) {
                    mLeftMenu.cleanTreeView();
                }
                refresh();
                break;
            case R.id.search: // 搜索
                dismissVehicleInfo();
                break;
            case R.id.vehicle_all_lnglats: // 车辆聚合
                if (mLeftMenu == null) {
                    mLeftMenu = new DrawerLayoutLeftMenu(this, (DrawerLayout) findViewById(R.id.drawer_layout));
                    mLeftMenu.setMapDrawerMenuDataListener(this);
                }
                mLeftMenu.open();
                // 隐藏车辆信息
                dismissVehicleInfo();
                break;
            case R.id.shopping:
                ShoppingWebActivity.launcherShopping(mActivity, 0, "GPS");
                break;
        }
    }

    /**
     * Closes the vehicle dialog and polls at once. The refresh button is disabled for one second,
     * so repeated taps within that time cannot queue extra polls.
     */
    public void refresh() {
        dismissVehicleInfo();
        handlerData(0);
        mRefresh.setEnabled(false);
        mRefresh.postDelayed(() -> mRefresh.setEnabled(true), 1000);
    }

    /**
     * Focusing the search box closes the vehicle dialog so the result list is not covered.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            dismissVehicleInfo();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Non-empty text starts a background search over mVehicles; empty text, or no vehicles, clears
     * the result list. The query is trimmed, then upper-cased, and matched as a substring of the
     * plate, driver name, driver phone and optional vehicle name. For example, typing "ab12"
     * searches for "AB12". The matching is case-sensitive, so stored values with lowercase letters
     * can only match if the lowercase letters fall outside the query.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (!TextUtils.isEmpty(charSequence) && mVehicles != null && mVehicles.size() != 0) {
            new SearchModelTask<OpenVehicle>(mVehicles, mAdapter, new SearchModelTask.OnSearchModelDoInBackgroundListener<OpenVehicle>() {
                @Override
                public List<OpenVehicle> doInBackground(List<OpenVehicle> list, String s) {
                    String value = s.toUpperCase();
                    List<OpenVehicle> data = new ArrayList<>();
                    for (OpenVehicle item : mVehicles) {
                        if (item.getPlateNo().contains(value) ||
                                item.getDriverName().contains(value) ||
                                item.getDriverPhone().contains(value) ||
                                (!TextUtils.isEmpty(item.getVehicleName()) && item.getVehicleName().contains(value))) {
                            data.add(item);
                        }
                    }
                    return data;
                }
            }).execute(charSequence.toString().trim());
        } else {
            mAdapter.clear();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * A tapped search result opens that vehicle the same way a marker tap does, which also clears
     * the search box.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        showVehicleInfo(mAdapter.getItem(position));
    }

    /**
     * Makes the GPS contact layout visible while the fragment is attached to an activity.
     */
    private void showGpsContacts() {
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            if (!mMapsGpsLayout.isShown()) {
                mMapsGpsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called by the drawer helper with each vehicle reply. The GPS contact layout is shown for
     * mock data and hidden otherwise. On success the list is stored, drawn, and the next poll
     * scheduled. A failed group response sets the AMap my-location type to 0 and usually schedules
     * the next poll. Any other failed response neither redraws nor schedules.
     */
    @Override
    public void onVehiclesData(List<OpenVehicle> vehicles, RequestWork request, ResponseWork response) {
        // 这里是模拟测数据
        if (mLeftMenu != null && mLeftMenu.isMockData()) {
            showGpsContacts();
        } else {
            mMapsGpsLayout.setVisibility(View.GONE);
        }

        // 请求成功则更新车辆
        if (response.isSuccess()) {
            mVehicles = vehicles; // 更新车辆数据
            addVehicleData();
        } else if (response instanceof GetAllLngLatsGroupResp) {
            if (isAMaps) {
                myLocationStyle.myLocationType(0);
                mAMap.setMyLocationStyle(myLocationStyle);
            }
            int code = ((GetAllLngLatsGroupResp) response).getCode();
            // Code 104 for a request with an empty status filter switches to mock data. The map is
            // cleared, clustering is turned off in memory only, and the data is requested again.
            // The early return skips scheduling another poll, because requestVehicle already asks
            // for new data.
            if (code == 104 && request instanceof GetAllLngLatsReq) {
                // 请求失败，判断传入的 status 是不是空
                String statusFilter = ((GetAllLngLatsReq) request).getStatus();
                if (TextUtils.isEmpty(statusFilter)) {
                    clearMaps();
                    isClusterOverlay = false; // 模拟数据不使用聚合
                    mLeftMenu.setMockData(true);
                    // 重新加载数据
                    requestVehicle();
                    return;
                }
            }
            handlerRequest();
        }
    }

    /**
     * A vehicle chosen in the drawer opens exactly as a marker tap would.
     */
    @Override
    public void onClickVehicle(OpenVehicle vehicle) {
        showVehicleInfo(vehicle);
    }

    /**
     * Shows or hides one vehicle's own marker, chosen by IMEI. On AMap this happens only without
     * clustering. On Google it works through the marker map, which is empty in cluster mode, so
     * nothing changes then. An empty IMEI is ignored.
     */
    @Override
    public void onCarMarkerVisible(OpenVehicle vehicle, boolean visible) {
        String imei = vehicle.getImei();
        if (!TextUtils.isEmpty(imei)) {
            if (isAMaps) { // 高德地图
                if (!isClusterOverlay) { // true 聚合图层,
                    if (mVehicleMarkerArray != null && mVehicleMarkerArray.size() > 0) {
                        com.amap.api.maps.model.Marker amapMarker = mVehicleMarkerArray.get(imei);
                        if (amapMarker != null) {
                            amapMarker.setVisible(visible);
                        }
                    }
                }
            } else { // Google 地图
                if (mVehicleGoogleMarkerArray != null && mVehicleGoogleMarkerArray.size() > 0) {
                    Marker gmapMarker = mVehicleGoogleMarkerArray.get(imei);
                    if (gmapMarker != null) {
                        gmapMarker.setVisible(visible);
                    }
                }
            }
        }
    }

    /**
     * Cluster items cannot be hidden one by one. In cluster mode, after a filter change, the AMap
     * overlay is destroyed and refresh polls again, and addCar then rebuilds the overlay without
     * the filtered IMEIs. Without clustering, nothing is done here.
     */
    @Override
    public void onCarMarkerChangeFinish() {
        if (isClusterOverlay) {
            if (mClusterOverlay != null) {
                mClusterOverlay.onDestroy(); // 清除 Cluster 缓存
                mClusterOverlay = null;
            }
            refresh(); // 重新请求车组加载
        }
    }

    /**
     * Draws the new list, then on AMap sets the my-location type to 0 once the vehicles are on the
     * map, and schedules the next poll.
     */
    private void addVehicleData() {
        // 把车辆添加到地图
        addCar();

        if (isAMaps) {
            myLocationStyle.myLocationType(0);
            mAMap.setMyLocationStyle(myLocationStyle);
        }

        handlerRequest();
    }

    /**
     * Schedules the next poll with the stored interval, 5000 ms by default, but only while this
     * fragment is the current one in MainActivity. Otherwise polling stops until onResume, refresh
     * or a map load calls handlerData again.
     */
    private void handlerRequest() {
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null && activity.getCurrentFragment() == this) {
            handlerData(SharedUtils.getLong(GET_ALL_LNG_LAT_TIMER, GET_ALL_LNG_LAT_TIMER_DEFAULT));
        }
    }

    /**
     * Destroys the AMap cluster overlay and drops the static handler. The next onResume then skips
     * its immediate poll, and polling starts again when handlerData is next called.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mClusterOverlay != null) {
            mClusterOverlay.onDestroy();
            mClusterOverlay = null;
        }

        if (mHandler != null) {
            mHandler = null;
        }
    }

    /**
     * Returning true consumes the tap, so the cluster manager's default marker handling is skipped
     * once the dialog opens.
     */
    @Override
    public boolean onClusterItemClick(ClusterItem clusterItem) {
        showVehicleInfo(clusterItem.getVehicle());
        return true;
    }

    /**
     * A reload result of type "changeFence" closes the fence dialog if it is showing and passes
     * the changed fence id to it. If no fence dialog exists yet, the result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.ReloadCode && data != null && "changeFence".equals(data.getStringExtra("type"))) {
            if (mMapFence != null) {
                if (mMapFence.isShow()) {
                    mMapFence.dismiss();
                }
                mMapFence.onChange(data.getStringExtra("id"));
            }
        }
    }
}
