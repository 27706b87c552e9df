/*
 * Groups ClusterItems that share one map marker, keeping at most one item per vehicle IMEI.
 * ClusterOverlay uses the item at index 0 as the cluster's position and distance reference.
 */
package com.solriria.admin.overlay;

import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class Cluster {

    private final List<ClusterItem> mClusterItems = new ArrayList<>();
    private Marker mMarker;

    Cluster(ClusterItem clusterItem) {
        mClusterItems.add(clusterItem);
    }

    /**
     * Replaces any item with the same IMEI. Breaking right after the removal stops the loop before
     * the iterator advances again, so no ConcurrentModificationException is thrown. The new item
     * is appended at the end, so replacing the first item changes the reference point.
     */
    void addClusterItem(ClusterItem clusterItem) {
        for (ClusterItem item : mClusterItems) {
            if (item.getVehicle().getImei().equals(clusterItem.getVehicle().getImei())) {
                mClusterItems.remove(item);
                break;
            }
        }
        mClusterItems.add(clusterItem);
    }

    int getClusterCount() {
        return mClusterItems.size();
    }

    void setMarker(Marker marker) {
        mMarker = marker;
    }

    Marker getMarker() {
        return mMarker;
    }

    public List<ClusterItem> getClusterItems() {
        return mClusterItems;
    }


}
