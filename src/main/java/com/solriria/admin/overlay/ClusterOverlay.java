/*
 * Groups vehicle ClusterItems into distance-based clusters inside the visible AMap region and
 * shows one marker per cluster, with a number badge when it holds more than one item. Work runs on
 * two background loopers. The calculation thread reads and writes mClusterItems and mClusters,
 * then posts results to the marker thread, which adds, updates or fades out markers and tracks
 * them in mAddMarkers. Each finished camera move rescales the merge distance and queues a full
 * recalculation, while addClusterItem queues an incremental upsert of one vehicle. onDestroy stops
 * both threads and clears the map.
 */
package com.solriria.admin.overlay;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.solriria.admin.R;
import com.work.api.open.model.client.OpenVehicle;

import java.util.ArrayList;
import java.util.List;

public class ClusterOverlay implements AMap.OnCameraChangeListener {

    private final Context mContext;
    private final List<ClusterItem> mClusterItems;
    private final List<Cluster> mClusters;
    private final TextureMapView mMapView;
    private final AMap mAMap;
    /**
     * Merge radius in meters: meters per pixel times mClusterSize. For example, 2.5 m/px × 40 px =
     * 100 m. It is recomputed after every finished camera move.
     */
    private double mClusterDistance;
    private LayoutInflater mInflater;

    private final int mClusterSize;
    private float mPXInMeters;
    private final List<Marker> mAddMarkers = new ArrayList<>();
    private final HandlerThread mMarkerHandlerThread = new HandlerThread("addMarker");
    private final HandlerThread mSignClusterThread = new HandlerThread("calculateCluster");
    private Handler mSignClusterHandler;
    private Handler mMarkerHandler;
    /**
     * Set to true by assignClusters and onDestroy, so a running calculateClusters stops at its
     * next check and does not post a stale result. calculateClusters resets it to false when it
     * starts.
     */
    private boolean mIsCanceled = false;
    /**
     * Caches number-badge icons keyed by item count, up to 80 distinct counts, so clusters of
     * equal size share one BitmapDescriptor.
     */
    private final LruCache<Integer, BitmapDescriptor> mLruCache = new LruCache<Integer, BitmapDescriptor>(80) {
        @Override
        protected void entryRemoved(boolean evicted, Integer key, BitmapDescriptor oldValue, BitmapDescriptor newValue) {
        }
    };

    /**
     * A non-null item list is used directly as the shared list. The handlers are created before
     * assignClusters runs, because assignClusters skips sending when mSignClusterHandler is null;
     * otherwise the first calculation would never be queued.
     */
    private ClusterOverlay(TextureMapView map, List<ClusterItem> clusterItems, int clusterSize, Context context) {
        if (clusterItems != null) {
            mClusterItems = clusterItems;
        } else {
            mClusterItems = new ArrayList<>();
        }
        mMapView = map;
        mContext = context;
        mClusters = new ArrayList<>();
        mAMap = mMapView.getMap();
        mClusterSize = clusterSize;
        mPXInMeters = mAMap.getScalePerPixel();
        mClusterDistance = mPXInMeters * mClusterSize;
        mAMap.setOnCameraChangeListener(this);
        initThreadHandler();
        assignClusters();
    }

    public ClusterOverlay(TextureMapView map, int clusterSize, Context context) {
        this(map, null, clusterSize, context);
    }

    /**
     * Only enqueues the item. The upsert into mClusterItems and the cluster update happen later on
     * the calculation thread, in order with other queued calculations.
     */
    public void addClusterItem(ClusterItem item) {
        Message message = Message.obtain();
        message.what = SignClusterHandler.CALCULATE_SINGLE_CLUSTER;
        message.obj = item;
        mSignClusterHandler.sendMessage(message);
    }

    /**
     * Cancels and clears pending work before quitting both loopers. It then removes every tracked
     * marker at once instead of fading it out, drops the cached icons, detaches the camera
     * listener and clears the map.
     */
    public void onDestroy() {
        mIsCanceled = true;
        if (mSignClusterHandler != null) {
            mSignClusterHandler.removeCallbacksAndMessages(null);
            mSignClusterHandler = null;
        }
        mMarkerHandler.removeCallbacksAndMessages(null);
        mSignClusterThread.quit();
        mMarkerHandlerThread.quit();
        for (Marker marker : mAddMarkers) {
            marker.remove();
        }
        mAddMarkers.clear();
        mLruCache.evictAll();
        mAMap.setOnCameraChangeListener(null);
        mAMap.clear();
    }

    private void initThreadHandler() {
        mMarkerHandlerThread.start();
        mSignClusterThread.start();
        mMarkerHandler = new MarkerHandler(mMarkerHandlerThread.getLooper());
        mSignClusterHandler = new SignClusterHandler(mSignClusterThread.getLooper());
    }

    @Override
    public void onCameraChange(CameraPosition position) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        mPXInMeters = mAMap.getScalePerPixel();
        mClusterDistance = mPXInMeters * mClusterSize;
        assignClusters();
    }

    /**
     * Runs on the marker thread. Current markers are moved to a separate list and faded from
     * opaque to transparent with one shared animation whose listener removes them when the fade
     * ends. Markers for the new clusters are added right away.
     */
    private void addClusterToMap(List<Cluster> clusters) {
        ArrayList<Marker> removeMarkers = new ArrayList<>(mAddMarkers);
        mAddMarkers.clear();
        Animation.AnimationListener listener;
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        listener = new MyAnimationListener(removeMarkers);
        for (Marker marker : removeMarkers) {
            marker.setAnimation(alphaAnimation);
            marker.setAnimationListener(listener);
            marker.startAnimation();
        }
        for (Cluster cluster : clusters) {
            addSingleClusterToMap(cluster);
        }
    }

    /**
     * The marker sits at the cluster's first item. The cluster is stored as the marker's object so
     * it can be read back from the marker, and the marker is stored on the cluster so
     * updateCluster can move and redraw it later.
     */
    private void addSingleClusterToMap(Cluster cluster) {
        LatLng latlng = cluster.getClusterItems().get(0).getLatLng();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(getBitmapDes(cluster)).position(latlng);
        Marker marker = mAMap.addMarker(markerOptions);
        marker.setToTop();
        marker.setObject(cluster);
        cluster.setMarker(marker);
        mAddMarkers.add(marker);
    }

    /**
     * Full rebuild on the calculation thread. Only items inside the visible bounds count, and each
     * joins the first existing cluster in range or starts a new one, so the result depends on item
     * order. A copy of mClusters is posted so the marker thread never iterates the list this
     * thread keeps changing.
     */
    private void calculateClusters() {
        mIsCanceled = false;
        mClusters.clear();
        // Bounds are read once, so every item is judged against the viewport as it was when the
        // pass started.
        LatLngBounds visibleBounds = mAMap.getProjection().getVisibleRegion().latLngBounds;
        for (ClusterItem clusterItem : mClusterItems) {
            if (mIsCanceled) return;
            LatLng latlng = clusterItem.getLatLng();
            if (visibleBounds.contains(latlng)) {
                Cluster cluster = getCluster(latlng, mClusters);
                if (cluster != null) {
                    cluster.addClusterItem(clusterItem);
                } else {
                    cluster = new Cluster(clusterItem);
                    mClusters.add(cluster);
                }
            }
        }
        List<Cluster> clusters = new ArrayList<>(mClusters);
        Message message = Message.obtain();
        message.what = MarkerHandler.ADD_CLUSTER_LIST;
        message.obj = clusters;
        // Checked again so that a pass cancelled near its end does not replace the markers of a
        // newer pass.
        if (mIsCanceled) return;
        mMarkerHandler.sendMessage(message);
    }

    /**
     * Cancels any running pass and collapses queued full recalculations into one. Single-item
     * messages already in the queue are kept.
     */
    private void assignClusters() {
        mIsCanceled = true;
        try {
            if (mSignClusterHandler != null) {
                mSignClusterHandler.removeMessages(SignClusterHandler.CALCULATE_CLUSTER);
                mSignClusterHandler.sendEmptyMessage(SignClusterHandler.CALCULATE_CLUSTER);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Incremental path for one upserted item; nothing happens when the item is off-screen. Joining
     * an existing cluster drops any pending update message and posts a new one 5 ms later.
     * Starting a new cluster posts an add right away.
     */
    private void calculateSingleCluster(ClusterItem item) {
        LatLngBounds bounds = mAMap.getProjection().getVisibleRegion().latLngBounds;
        LatLng latlng = item.getLatLng();
        if (!bounds.contains(latlng)) {
            return;
        }
        Cluster cluster = getCluster(latlng, mClusters);
        if (cluster != null) {
            cluster.addClusterItem(item);
            Message message = Message.obtain();
            message.what = MarkerHandler.UPDATE_SINGLE_CLUSTER;
            message.obj = cluster;
            mMarkerHandler.removeMessages(MarkerHandler.UPDATE_SINGLE_CLUSTER);
            mMarkerHandler.sendMessageDelayed(message, 5);
        } else {
            cluster = new Cluster(item);
            mClusters.add(cluster);
            // The item is already in the new cluster, so this replaces it by IMEI and the count
            // stays 1.
            cluster.addClusterItem(item);
            Message message = Message.obtain();
            message.what = MarkerHandler.ADD_SINGLE_CLUSTER;
            message.obj = cluster;
            mMarkerHandler.sendMessage(message);
        }
    }

    /**
     * Scans the clusters in order and measures straight-line distance to each one's first item. It
     * returns the first cluster strictly closer than mClusterDistance. At camera zoom 19 or above
     * it always returns null. For example, with a 100 m radius, two vehicles 10 m apart merge at
     * zoom 17 but stay separate at zoom 19.
     */
    private Cluster getCluster(LatLng latLng, List<Cluster> clusters) {
        for (Cluster c : clusters) {
            LatLng clusterCenterPoint = c.getClusterItems().get(0).getLatLng();
            double distance = AMapUtils.calculateLineDistance(latLng, clusterCenterPoint);
            if (distance < mClusterDistance && mAMap.getCameraPosition().zoom < 19) {
                return c;
            }
        }
        return null;
    }

    /**
     * A count above 1 gets a number-badge view, cached by count. A single item gets a car icon
     * built by ClusterOverlayUtils from its vehicle and bitmap on every call, with no caching.
     */
    private BitmapDescriptor getBitmapDes(Cluster cluster) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(mContext);
        }
        // 聚合数量
        int num = cluster.getClusterCount();
        ClusterItem clusterItem = cluster.getClusterItems().get(0);
        OpenVehicle vehicle = clusterItem.getVehicle();
        BitmapDescriptor bitmapDescriptor;
        if (num > 1) {
            bitmapDescriptor = mLruCache.get(num);
            if (bitmapDescriptor == null) {
                // Inflated against mMapView without attaching, so layout params resolve but the
                // view is not added to the map view.
                View view = mInflater.inflate(R.layout.map_mark_cluster_number, mMapView, false);
                TextView tv = view.findViewById(R.id.number);
                tv.setText(String.valueOf(num));
                bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                mLruCache.put(num, bitmapDescriptor);
            }
        } else {
            bitmapDescriptor = BitmapDescriptorFactory.fromView(
                    ClusterOverlayUtils.createSingleMarkerCar(
                            mContext,
                            vehicle,
                            cluster.getClusterItems().get(0).getCar()
                    )
            );
        }
        return bitmapDescriptor;
    }

    /**
     * Does nothing until the marker thread has given the cluster a marker. Otherwise it moves the
     * marker to the first item and redraws the icon for the current count.
     */
    private void updateCluster(Cluster cluster) {
        Marker marker = cluster.getMarker();
        if (marker == null) {
            return;
        }
        marker.setPosition(cluster.getClusterItems().get(0).getLatLng());
        marker.setIcon(getBitmapDes(cluster));
    }

    /**
     * Removes the faded-out markers when the shared fade ends. Exceptions from removal are
     * swallowed, and the list is cleared afterwards.
     */
    static class MyAnimationListener implements Animation.AnimationListener {

        private final List<Marker> mRemoveMarkers;

        MyAnimationListener(List<Marker> removeMarkers) {
            mRemoveMarkers = removeMarkers;
        }

        @Override
        public void onAnimationStart() {
        }

        @Override
        public void onAnimationEnd() {
            try {
                for (Marker marker : mRemoveMarkers) {
                    marker.remove();
                }
            } catch (Exception e) {
            }
            mRemoveMarkers.clear();
        }
    }

    /**
     * Runs on the calculation thread. CALCULATE_CLUSTER rebuilds all clusters, and
     * CALCULATE_SINGLE_CLUSTER upserts one item.
     */
    class SignClusterHandler extends Handler {
        static final int CALCULATE_CLUSTER = 0;
        static final int CALCULATE_SINGLE_CLUSTER = 1;

        SignClusterHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case CALCULATE_CLUSTER:
                    calculateClusters();
                    break;
                case CALCULATE_SINGLE_CLUSTER:
                    ClusterItem item = (ClusterItem) message.obj;
                    // Upsert by IMEI: an older entry for the same vehicle is removed, and the
                    // break ends the loop before iteration continues past the removal. The new
                    // item is then appended before its cluster is updated.
                    for (ClusterItem clusterItem : mClusterItems) {
                        if (clusterItem.getVehicle().getImei().equals(item.getVehicle().getImei())) {
                            mClusterItems.remove(clusterItem);
                            break;
                        }
                    }
                    mClusterItems.add(item);
                    calculateSingleCluster(item);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Runs on the marker thread, where every marker add, update and fade requested by the
     * calculation thread takes place.
     */
    class MarkerHandler extends Handler {

        static final int ADD_CLUSTER_LIST = 0;
        static final int ADD_SINGLE_CLUSTER = 1;
        static final int UPDATE_SINGLE_CLUSTER = 2;

        MarkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case ADD_CLUSTER_LIST:
                    List<Cluster> clusterList = (List<Cluster>) message.obj;
                    addClusterToMap(clusterList);
                    break;
                case ADD_SINGLE_CLUSTER:
                    Cluster cluster = (Cluster) message.obj;
                    addSingleClusterToMap(cluster);
                    break;
                case UPDATE_SINGLE_CLUSTER:
                    updateCluster((Cluster) message.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
