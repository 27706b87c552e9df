/*
 * Draws vehicle markers and clusters on a Google Map with the maps-utils clustering library. A
 * single item becomes a custom icon built by ClusterOverlayUtils, and a group of two or more gets
 * the library's default cluster marker. The constructor registers this renderer as the manager's
 * cluster click listener, so the same object draws clusters and zooms the camera when one is
 * clicked.
 */
package com.solriria.admin.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class ClusterRenderer extends DefaultClusterRenderer<ClusterItem> implements ClusterManager.OnClusterClickListener<ClusterItem> {

  private final Context mContext;
  private final GoogleMap mGoogleMap;

  public ClusterRenderer(Context context, GoogleMap googleMap,
                         ClusterManager<ClusterItem> clusterManager) {
    super(context, googleMap, clusterManager);
    mContext = context;
    clusterManager.setOnClusterClickListener(this);
    mGoogleMap = googleMap;
  }

  @Override
  protected void onBeforeClusterItemRendered(ClusterItem clusterItem,
                                             MarkerOptions markerOptions) {
    // 自定义指定小标的图标
    try {
      // The item's vehicle data and bitmap become a marker view, which is turned into a bitmap and
      // set as the icon; any exception leaves markerOptions without this custom icon.
      View markView = ClusterOverlayUtils.createSingleMarkerCar(mContext, clusterItem.getVehicle(), clusterItem.getCar());
      Bitmap bitmap = ClusterOverlayUtils.viewToBitmap(mContext, markView);
      markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
    } catch (Exception e) {
    }
  }

  @Override
  protected void onBeforeClusterRendered(Cluster<ClusterItem> cluster,
                                         MarkerOptions markerOptions) {
    super.onBeforeClusterRendered(cluster, markerOptions);
  }

  /**
   * 判断多个元素时展示的样式
   */
  @Override
  protected boolean shouldRenderAsCluster(Cluster<ClusterItem> cluster) {
    // Any group of two or more items is drawn as a cluster, and a lone item is drawn as its own
    // marker.
    return cluster.getSize() > 1;
  }


  @Override
  public boolean onClusterClick(Cluster<ClusterItem> cluster) {
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    for (ClusterItem item : cluster.getItems()) {
      builder.include(item.getPosition());
    }
    final LatLngBounds bounds = builder.build();
    try {
      // The camera fits every item position with 168 pixels of padding; the method returns true,
      // marking the click as consumed, even if this call fails.
      mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 168));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }
}
