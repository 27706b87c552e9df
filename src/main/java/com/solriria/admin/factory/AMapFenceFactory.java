/*
 * Loads one geofence by id from the server and draws it on the supplied map, preferring AMap when
 * both are given. requestData stores the maps, shows a loading indicator and sends a request
 * tagged with the map type; onResult then receives the fence, sets the screen title and draws it.
 * On AMap the fence type selects a polygon (2), an administrative district boundary fetched by a
 * second asynchronous search (4), or otherwise a circle, each with an optional center marker and a
 * camera move, after which the listener receives the drawn shape. On Google Maps every fence is
 * drawn as a marker plus circle, and the listener is not called.
 */
package com.solriria.admin.factory;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.solriria.admin.activity.BaseActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.GetFenceFromIdReq;
import com.work.api.open.model.GetFenceFromIdResp;
import com.work.api.open.model.client.OpenFence;
import com.work.api.open.model.client.OpenLngLat;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AMapFenceFactory implements OnResultDataListener {

    private final BaseActivity mActivity;
    protected AMap mAMap;
    protected GoogleMap mGoogleMap;
    private OpenFence mOpenFence;

    private AMap.InfoWindowAdapter mInfoWindowAdapter;
    private GoogleMap.InfoWindowAdapter mGoogleInfoWindowAdapter;
    private OnFenceChangeListener mOnFenceChangeListener;
    public void setOnFenceChangeListener(OnFenceChangeListener onFenceChangeListener) {
        this.mOnFenceChangeListener = onFenceChangeListener;
    }

    public AMapFenceFactory(BaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    public void requestData(String fenceId, AMap amap, GoogleMap googleMap) {
        this.mAMap = amap;
        this.mGoogleMap = googleMap;
        // onResult hands every response to the activity before drawing anything.
        mActivity.showProgressLoading(false, false);

        GetFenceFromIdReq req = new GetFenceFromIdReq();
        req.setType(isAMap() ? "amap":"google");
        req.setId(fenceId);
        Solriria.getSession().getFenceFromId(req, this);
    }

    public OpenFence getOpenFence() {
        return mOpenFence;
    }

    /**
     * Only this field is checked, so AMap wins when both maps are set; the request type and the
     * drawing branch both follow it.
     */
    private boolean isAMap() {
        return mAMap != null;
    }

    public void setInfoWindowAdapter(AMap.InfoWindowAdapter infoWindowAdapter) {
        this.mInfoWindowAdapter = infoWindowAdapter;
    }

    public void setGoogleInfoWindowAdapter(GoogleMap.InfoWindowAdapter infoWindowAdapter) {
        this.mGoogleInfoWindowAdapter = infoWindowAdapter;
    }

    /**
     * Adds a marker only when an AMap info window adapter was set; otherwise nothing is marked.
     * With no explicit position the marker sits at the plain average of the vertices: corners
     * (0,0), (0,2), (2,2), (2,0) give (1,1).
     */
    private void addCenterMarker(List<LatLng> latLngList, LatLng latLng) {
        if (mInfoWindowAdapter == null) {
            return;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        if (latLng == null && latLngList != null ) {
            double lat = 0;
            double lng = 0;
            for (LatLng latLng2 : latLngList) {
                lat += latLng2.latitude;
                lng += latLng2.longitude;
            }

            latLng = new LatLng(lat /latLngList.size(), lng / latLngList.size());
        }

        markerOptions.position(latLng);
        final Marker marker = mAMap.addMarker(markerOptions);
        mAMap.setInfoWindowAdapter(mInfoWindowAdapter);
        marker.showInfoWindow();
    }

    /**
     * Both maps share these colors; the fill is near-black at alpha 100 of 255, so the map stays
     * visible through the fence.
     */
    public static int getStrokeColor() {
        return Color.rgb(45,160,240);
    }
    public static int getFillColor() {
        return Color.argb(100, 1, 1, 1);
    }

    /**
     * Approximates a box around the circle using about 111,000 metres per degree of latitude,
     * dividing the longitude span by the cosine of the latitude because meridians converge. For a
     * 1,110 m radius at latitude 60, latOffset is 0.01 and lngOffset is 1110 / (111000 × 0.5) =
     * 0.02 degrees.
     */
    public static LatLngBounds calculateBounds(Circle circle) {
        double radius = circle.getRadius();
        LatLng center = circle.getCenter();

        // 计算纬度和经度的偏移量
        double latOffset = radius / 111000d;
        double lngOffset = radius / (111000d * Math.cos(Math.toRadians(center.latitude)));
        // 计算边界的经纬度
        double minLat = center.latitude - latOffset;
        double maxLat = center.latitude + latOffset;
        double minLng = center.longitude - lngOffset;
        double maxLng = center.longitude + lngOffset;
        // 创建边界对象
        return new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
    }

    @Override
    public void onResult(RequestWork requestWork, ResponseWork responseWork) throws Exception {
        mActivity.onResult(requestWork, responseWork);
        if (responseWork instanceof GetFenceFromIdResp) {
            this.mOpenFence = ((GetFenceFromIdResp) responseWork).getData();
            mActivity.setTitleName(mOpenFence.getFenceName());

            // The radius is used by the AMap circle and the Google circle; polygon and district
            // fences ignore it.
            final int radius = mOpenFence.getRadius();
            //缩放到需求显示的位置
            if (isAMap()) {
                // For type 2, vertices come straight from the fence in order and also feed the
                // camera bounds.
                if (mOpenFence.getFenceType() == 2) {
                    final List<OpenLngLat> latLngList = mOpenFence.getLngLats();
                    PolygonOptions mFenceOptions = new PolygonOptions();
                    mFenceOptions.strokeColor(getStrokeColor());
                    mFenceOptions.fillColor(getFillColor());

                    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                    for (OpenLngLat latLng : latLngList) {
                        final LatLng l1 = new LatLng(latLng.getLat(), latLng.getLng());
                        mFenceOptions.add(l1);
                        boundsBuilder.include(l1);
                    }
                    final Polygon polygon = mAMap.addPolygon(mFenceOptions);
                    // The marker is placed at the average of the options' points, and the camera
                    // animates to fit every vertex with 50 px of padding.
                    addCenterMarker(mFenceOptions.getPoints(), null);
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50));
                    if (mOnFenceChangeListener != null) {
                        mOnFenceChangeListener.onAdded(mOpenFence, polygon);
                    }
                } else if (mOpenFence.getFenceType() == 4) {
                    // For type 4, the shape comes from AMap's district search by the fence's
                    // adcode, asking for boundary data and no sub-districts. Drawing happens later
                    // in the search listener, after onResult has returned.
                    DistrictSearch search = new DistrictSearch(mActivity);
                    DistrictSearchQuery query = new DistrictSearchQuery();
                    query.setKeywords(mOpenFence.getAdcode());//设置关键字
                    query.setShowBoundary(true);//是否返回边界值
                    query.setSubDistrict(0);
                    search.setQuery(query);
                    search.setOnDistrictSearchListener(districtResult -> {
                        if (districtResult.getAMapException().getErrorCode() == AMapException.CODE_AMAP_SUCCESS) {
                            final List<DistrictItem> districtList = districtResult.getDistrict();
                            LatLngBounds.Builder boundsBuilder = null;
                            String[] polylines = null;
                            DistrictItem item2 = null;
                            // Only the district whose adcode equals the fence's is used; if none
                            // matches or it has no boundary, nothing is drawn and the listener is
                            // not called.
                            for (DistrictItem districtItem : districtList) {
                                if (districtItem.getAdcode().equals(mOpenFence.getAdcode())) {
                                    polylines = districtItem.districtBoundary();
                                    item2 = districtItem;
                                    break;
                                }
                            }
                            if (polylines == null || polylines.length <= 0) {
                                return;
                            }
                            boundsBuilder = new LatLngBounds.Builder();
                            List<Polygon> polygonList = null;
                            // Each boundary string is one ring of points separated by ';', each
                            // point written as 'lng,lat', so index 1 is latitude: '116.4,39.9'
                            // becomes LatLng(39.9, 116.4). Points from every ring widen one shared
                            // bounds.
                            for (String pl : polylines) {
                                String[] polyStr = pl.split(";");
                                PolygonOptions polygonOptions = new PolygonOptions();
                                polygonOptions.strokeColor(getStrokeColor());
                                polygonOptions.fillColor(getFillColor());
                                LatLng start = null;
                                boolean isFirstPoint = true;
                                for (String str : polyStr) {
                                    String[] point = str.split(",");
                                    if (isFirstPoint) {
                                        start = new LatLng(Double.parseDouble(point[1]), Double.parseDouble(point[0]));
                                        isFirstPoint = false;
                                    }
                                    final LatLng l1 = new LatLng(Double.parseDouble(point[1]), Double.parseDouble(point[0]));
                                    boundsBuilder.include(l1);
                                    polygonOptions.add(l1);
                                }
                                // The first point is appended again so the ring ends where it
                                // began.
                                if (start != null) {
                                    polygonOptions.add(start);
                                }
                                final Polygon polygon = mAMap.addPolygon(polygonOptions);
                                if (polygonList == null) {
                                    polygonList = new ArrayList<>();
                                }
                                polygonList.add(polygon);
                            }
                            // The marker uses the district's reported center rather than an
                            // average of boundary points.
                            LatLng latLng = null;
                            if (item2 != null && item2.getCenter() != null) {
                                latLng = new LatLng(item2.getCenter().getLatitude(), item2.getCenter().getLongitude());
                            }
                            addCenterMarker(null, latLng);
                            mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50));
                            if (mOnFenceChangeListener != null) {
                                // Here the listener gets a List of Polygon, one per ring, instead
                                // of the single shape of the other types.
                                mOnFenceChangeListener.onAdded(mOpenFence, polygonList);
                            }
                        } else {
                            // A failed search only shows the SDK's error message as a warning.
                            ToastUtil.warning(mActivity, districtResult.getAMapException().getErrorMessage());
                        }
                    });
                    search.searchDistrictAsyn(); //异步查询
                } else {//圆形
                    // Any other type is drawn as a circle around the fence's point, and the camera
                    // jumps without animation to the bounds from calculateBounds.
                    final LatLng latLng = new LatLng(mOpenFence.getLat(), mOpenFence.getLng());
                    CircleOptions options = new CircleOptions();
                    options.center(latLng);
                    options.radius(radius); //设置半径
                    options.strokeColor(getStrokeColor());
                    options.fillColor(getFillColor());

                    final Circle circle = mAMap.addCircle(options);//添加Circle
                    addCenterMarker(null, latLng);
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(calculateBounds(circle), 50));
                    if (mOnFenceChangeListener != null) {
                        mOnFenceChangeListener.onAdded(mOpenFence, circle);
                    }
                }
            } else {
                // The Google path has no fence type check: each fence shows as an azure marker
                // plus a circle of the fence radius, with the camera centered at zoom 12.
                com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
                final com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(mOpenFence.getLat(), mOpenFence.getLng());
                markerOptions.position(latLng);
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
                mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 12));
                final com.google.android.gms.maps.model.Marker marker = mGoogleMap.addMarker(markerOptions);
                //设置信息窗口适配器
                if (mGoogleInfoWindowAdapter != null) {
                    mGoogleMap.setInfoWindowAdapter(mGoogleInfoWindowAdapter);
                    if (marker != null) {
                        marker.showInfoWindow();
                    }
                }

                com.google.android.gms.maps.model.CircleOptions options = new com.google.android.gms.maps.model.CircleOptions();
                options.center(latLng);
                options.radius(radius); //设置半径
                options.strokeColor(getStrokeColor());
                options.fillColor(getFillColor());
                mGoogleMap.addCircle(options);
            }
        }
    }

    public interface OnFenceChangeListener {

        /**
         * Called after a geofence is added to the AMap
         * @param fence Geofence Object
         * @param geographic Polygon, Circle or list of Polygons
         */
        void onAdded(OpenFence fence, Object geographic);
    }
}
