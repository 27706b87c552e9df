/*
 * Base class that builds exactly one map view, either AMap's TextureMapView or Google's MapView,
 * chosen by the "default_maps" preference. The view goes in at index 0 of map_layout so views
 * added later sit above it. AMap can be used as soon as onInitView returns, while mGoogleMap stays
 * null until onMapReady. Listener methods are empty defaults for subclasses to override, and the
 * lifecycle overrides pass resume, pause, state saving and destroy to whichever map view exists.
 */
package com.solriria.admin.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.solriria.admin.R;
import com.work.util.SharedUtils;

/**
 * 地图界面基类: 按地图设置使用高德地图(mAMap)或谷歌地图(mGoogleMap), 地图加入 map_layout 的最底层
 */
public abstract class MapViewActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,
        AMap.OnMapClickListener, AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener, AMap.CancelableCallback,
        OnMapReadyCallback, GoogleMap.OnMapLoadedCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnMarkerDragListener,
        GoogleMap.OnInfoWindowClickListener, GoogleMap.CancelableCallback {

    protected TextureMapView mMapView;
    protected AMap mAMap;
    private MapView mGoogleMapView;
    protected GoogleMap mGoogleMap;
    /**
     * Holds the map at index 0; overlays added through addView are appended above it.
     */
    protected ViewGroup mContainer;

    @Override
    public int onCustomContentId() {
        return R.layout.base_map_view;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mContainer = findViewById(R.id.map_layout);
        if (isAMap()) {
            mMapView = new TextureMapView(this);
            // The map view needs onCreate before use; null is passed, so no saved map state is
            // restored.
            mMapView.onCreate(null);
            mContainer.addView(mMapView, 0);
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            mAMap.setOnMapLoadedListener(this);
            mAMap.setOnMarkerClickListener(this);
            mAMap.setOnMapClickListener(this);
            mAMap.setOnCameraChangeListener(this);
            mAMap.setOnInfoWindowClickListener(this);
        } else {
            mGoogleMapView = new MapView(this);
            mGoogleMapView.onCreate(null);
            mContainer.addView(mGoogleMapView, 0);
            // The Google map arrives asynchronously, so subclasses must not use mGoogleMap before
            // onMapReady has run.
            mGoogleMapView.getMapAsync(this);
        }
    }

    /**
     * 地图设置(MapManagerFragment.DEFAULT_AMAP): true 高德, false 谷歌
     */
    public boolean isAMap() {
        // Defaults to true, so AMap is used until the setting is stored as false. The setting is
        // read on every call, so a change made after onInitView can disagree with the view already
        // built.
        return SharedUtils.getBoolean("default_maps", true);
    }

    /**
     * 在地图上方加入控件
     */
    public void addView(View view) {
        // Needs onInitView to have run, since that is where mContainer is set. Appended views are
        // drawn above the map.
        mContainer.addView(view);
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // Zoom buttons are hidden on Google maps too, matching the AMap setup.
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.setOnMapLoadedCallback(this);
        mGoogleMap.setOnMarkerClickListener(this);
        mGoogleMap.setOnMarkerDragListener(this);
        mGoogleMap.setOnInfoWindowClickListener(this);
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the map library's default marker-click handling in place.
        return false;
    }

    @Override
    public boolean onMarkerClick(@NonNull com.google.android.gms.maps.model.Marker marker) {
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public void onInfoWindowClick(@NonNull com.google.android.gms.maps.model.Marker marker) {
    }

    @Override
    public void onMarkerDragStart(@NonNull com.google.android.gms.maps.model.Marker marker) {
    }

    @Override
    public void onMarkerDrag(@NonNull com.google.android.gms.maps.model.Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(@NonNull com.google.android.gms.maps.model.Marker marker) {
    }

    /**
     * 地图动画结束
     */
    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only one of the two map views is non-null, so each lifecycle call reaches exactly the
        // map that was built.
        if (mMapView != null) {
            mMapView.onResume();
        }
        if (mGoogleMapView != null) {
            mGoogleMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
        if (mGoogleMapView != null) {
            mGoogleMapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
        if (mGoogleMapView != null) {
            mGoogleMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mGoogleMapView != null) {
            mGoogleMapView.onDestroy();
        }
    }
}
