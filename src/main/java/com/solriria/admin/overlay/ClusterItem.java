/*
 * Wraps one OpenVehicle and its car bitmap as a single map point for both AMap and the Google
 * maps-utils clustering interface. Both coordinate objects are built once in the constructor from
 * the vehicle's latitude and longitude, so later changes to the vehicle do not move the item.
 * Title and snippet are always null.
 */
package com.solriria.admin.overlay;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;
import com.work.api.open.model.client.OpenVehicle;

public class ClusterItem implements com.google.maps.android.clustering.ClusterItem {

    private final LatLng mLatLng;
    private final OpenVehicle mVehicle;
    private final Bitmap mCar;
    private final com.google.android.gms.maps.model.LatLng mGoogleLatLng;

    public ClusterItem(OpenVehicle vehicle, Bitmap car) {
        mVehicle = vehicle;
        mCar = car;
        // The AMap coordinate is what ClusterOverlay uses for visibility checks, distances and
        // marker positions. The Google one on the next line only serves getPosition.
        mLatLng = new LatLng(vehicle.getLat(), vehicle.getLng());
        mGoogleLatLng = new com.google.android.gms.maps.model.LatLng(vehicle.getLat(), vehicle.getLng());
    }

    public OpenVehicle getVehicle() {
        return mVehicle;
    }

    public Bitmap getCar() {
        return mCar;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }

    @Override
    public com.google.android.gms.maps.model.LatLng getPosition() {
        return mGoogleLatLng;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }
}
