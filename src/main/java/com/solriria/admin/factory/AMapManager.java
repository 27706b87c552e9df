/*
 * Process-wide singleton around the AMap location client: onStart and onStop start and stop it,
 * and each callback updates the last good coordinates and is passed to a copy of the listener
 * list. A failed fix keeps the previous coordinates, which are 0, 0 until the first success.
 */
package com.solriria.admin.factory;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one AMap location client. It keeps the last position and tells the registered listeners about each
 * fix or failure.
 */
public class AMapManager implements AMapLocationListener {

    private static AMapManager sInstance;

    private final Context mContext;
    private final List<OnAmapLocationChangeListener> mListeners = new ArrayList<>();
    private AMapLocationClient mClient;
    private double mLat;
    private double mLng;

    private AMapManager(Context context) {
        // Keeps only the application context, so the singleton does not hold on to the first
        // caller's Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that calls on two threads cannot make two instances; later context arguments
     * are ignored.
     */
    public static synchronized AMapManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AMapManager(context);
        }
        return sInstance;
    }

    /**
     * The client is made on the first start after the AMap privacy consent; before it, the SDK refuses and
     * nothing starts.
     */
    public void onStart() {
        if (mClient == null) {
            try {
                // The listener is attached once, when the client is created.
                mClient = new AMapLocationClient(mContext);
                mClient.setLocationListener(this);
            } catch (Exception e) {
                // mClient stays null, so the next onStart tries to create it again.
                return;
            }
        }
        // Called on every onStart, including when the client is already running.
        mClient.startLocation();
    }

    public void onStop() {
        if (mClient != null) {
            mClient.stopLocation();
        }
    }

    public double getLat() {
        return mLat;
    }

    public double getLng() {
        return mLng;
    }

    public void addOnAmapLocationChangeListener(OnAmapLocationChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnAmapLocationChangeListener(OnAmapLocationChangeListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null) {
            return;
        }
        // Coordinates are stored before listeners run, so getLat and getLng inside a callback
        // return this fix.
        boolean success = location.getErrorCode() == AMapLocation.LOCATION_SUCCESS;
        if (success) {
            mLat = location.getLatitude();
            mLng = location.getLongitude();
        }
        // Iterates over a copy so a listener can add or remove itself inside its callback.
        for (OnAmapLocationChangeListener listener : new ArrayList<>(mListeners)) {
            if (success) {
                listener.onLocationChange(location);
            } else {
                listener.onLocationError(location);
            }
        }
    }

    public interface OnAmapLocationChangeListener {
        void onLocationChange(AMapLocation location);

        void onLocationError(AMapLocation location);
    }
}
