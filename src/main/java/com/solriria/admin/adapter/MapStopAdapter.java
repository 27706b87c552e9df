/*
 * Lists stops, each with a switch that adds or removes a marker for it on an AMap. A map from stop
 * id to marker records which stops are shown; it sets each switch's checked state and is also
 * exposed to callers. New markers use a view inflated from map_mark_car with the stop's short name
 * and a 30 dp icon. reloadStopMarker re-adds the recorded markers from their saved options, and
 * removeAllStop clears them all and refreshes the rows. After each toggle the owning MapStopDialog
 * is told to update its count.
 */
package com.solriria.admin.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.solriria.admin.dialog.MapStopDialog;
import com.work.api.open.model.client.OpenStop;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MapStopAdapter extends BaseQuickAdapter<OpenStop, BaseViewHolder> {

    /**
     * Holds only stops with a marker currently added; an id is absent once its marker is removed.
     */
    private final HashMap<String, Marker> mStopMarker = new HashMap<>();
    private final MapStopDialog mMapStopDialog;
    /**
     * Static, so it is created from the first adapter's context and then shared by every instance.
     */
    private static LayoutInflater mInflater;

    /**
     * Must be set before any switch is toggled or markers are reloaded, since addStop and the
     * camera move call methods on it.
     */
    private AMap mAMap;

    public MapStopAdapter(List<OpenStop> list, MapStopDialog dialog) {
        super(R.layout.adapter_map_stop, list);
        mMapStopDialog = dialog;
    }

    @Override
    protected void convert(BaseViewHolder holder, OpenStop item) {
        holder.setText(R.id.name, item.getSortName());
        StringBuilder sb = new StringBuilder();
        sb.append(item.getAddress());
        if (!TextUtils.isEmpty(item.getRemark())) {
            sb.append("\n");
            sb.append(item.getRemark());
        }
        holder.setText(R.id.remark, sb);
        holder.setText(R.id.group_name, item.getGroupName());

        SwitchCompat switchView = holder.getView(R.id.switch_view);
        // Stops missing either coordinate get no switch, because addStop parses both with
        // Double.parseDouble.
        if (TextUtils.isEmpty(item.getLat()) || TextUtils.isEmpty(item.getLng())) {
            switchView.setVisibility(View.GONE);
        } else {
            switchView.setVisibility(View.VISIBLE);
        }
        // Checked state comes from the marker map, so recycled rows show whether this stop is on
        // the map.
        switchView.setChecked(mStopMarker.get(item.getId()) != null);
        switchView.setOnClickListener(view -> {
            Marker marker = mStopMarker.get(item.getId());
            if (marker == null) {
                marker = addStop(item, null);
                if (marker != null) {
                    getAMap().moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
                    ToastUtil.success(getContext(), R.string.toast_add_stop_success);
                }
            } else {
                marker.remove();
                mStopMarker.remove(item.getId());
                ToastUtil.success(getContext(), R.string.toast_remove_stop_success);
            }
            mMapStopDialog.updateNumber();
        });
    }

    /**
     * With null options, builds a new marker icon and position from the stop; with options given,
     * reuses them. Either way the marker is stored under the stop id, replacing any earlier entry.
     * A null stop adds nothing and returns null.
     */
    private Marker addStop(OpenStop item, MarkerOptions markerOptions) {
        if (item == null) {
            return null;
        }

        if (markerOptions == null) {
            if (mInflater == null) {
                mInflater = LayoutInflater.from(getContext());
            }
            View layout = mInflater.inflate(R.layout.map_mark_car, null);
            layout.findViewById(R.id.doing).setVisibility(View.GONE);
            TextView v = layout.findViewById(R.id.plate_no);
            v.setText(item.getSortName());
            v.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2da0f0));

            ImageView iv = layout.findViewById(R.id.image_car);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The icon is fixed at 30 dp square, converted to pixels for the device density.
            params.height = SizeUtils.dp2px(getContext(), 30);
            params.width = SizeUtils.dp2px(getContext(), 30);
            iv.setLayoutParams(params);
            iv.setImageResource(R.drawable.express);

            markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromView(layout));
            // Throws NumberFormatException if either coordinate is not a number.
            markerOptions.position(new LatLng(Double.parseDouble(item.getLat()), Double.parseDouble(item.getLng())));
        }
        Marker marker = getAMap().addMarker(markerOptions);
        marker.setObject(item);
        mStopMarker.put(item.getId(), marker);
        return marker;
    }

    /**
     * Adds a new marker for each recorded one from its saved options and stop object. addStop puts
     * under a key that already exists, which is not a structural change to the HashMap, so
     * iterating its key set here does not throw.
     */
    public void reloadStopMarker() {
        Iterator<String> iterator = mStopMarker.keySet().iterator();
        while (iterator.hasNext()) {
            Marker marker = mStopMarker.get(iterator.next());
            if (marker != null) {
                addStop((OpenStop) marker.getObject(), marker.getOptions());
            }
        }
    }

    /**
     * The row refresh makes every switch rebind as unchecked, since the map is now empty.
     */
    public void removeAllStop() {
        Iterator<String> iterator = mStopMarker.keySet().iterator();
        while (iterator.hasNext()) {
            Marker marker = mStopMarker.get(iterator.next());
            if (marker != null) {
                marker.remove();
            }
        }
        mStopMarker.clear();
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Does not refresh any row, so a switch showing this stop stays checked until the row is bound
     * again.
     */
    public void removeStop(String id) {
        Marker marker = mStopMarker.get(id);
        if (marker != null) {
            marker.remove();
            mStopMarker.remove(id);
        }
    }

    /**
     * Returns the live map, not a copy, so changes by the caller affect the switch states.
     */
    public HashMap<String, Marker> getStopMarker() {
        return mStopMarker;
    }

    public void setAMap(AMap aMap) {
        mAMap = aMap;
    }

    public AMap getAMap() {
        return mAMap;
    }
}
