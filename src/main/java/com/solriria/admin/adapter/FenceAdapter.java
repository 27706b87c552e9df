/*
 * Lists geofences with one switch per row and keeps the drawn map shapes in a map from fence id to
 * shape. A switch tap either removes the fence's shape or asks AMapFenceFactory to load the fence
 * and draw it on the fragment's AMap or Google map. The shape is recorded when the factory's
 * listener fires. After each change the dialog recounts through updateNumber.
 */
package com.solriria.admin.adapter;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Polygon;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.solriria.admin.dialog.MapFenceDialog;
import com.solriria.admin.factory.AMapFenceFactory;
import com.solriria.admin.fragment.MapManagerFragment;
import com.work.api.open.model.client.OpenFence;

import java.util.HashMap;
import java.util.List;

/**
 * Geofence list whose switches draw or remove the fence on the monitor map, keyed by fence id in
 * mDrawnFences (as MapStopAdapter does for stops).
 */
public class FenceAdapter extends BaseQuickAdapter<OpenFence, BaseViewHolder> {

    /**
     * Holds a Circle, a Polygon or a List of Polygons per fence id; a row's switch is on exactly
     * while its fence id is a key here.
     */
    private final HashMap<String, Object> mDrawnFences = new HashMap<>();
    private final MapFenceDialog mMapFenceDialog;

    public FenceAdapter(List<OpenFence> list, MapFenceDialog dialog) {
        super(R.layout.adapter_map_stop, list);
        mMapFenceDialog = dialog;
    }

    @Override
    protected void convert(BaseViewHolder holder, OpenFence item) {
        holder.setText(R.id.name, item.getFenceName());
        holder.setText(R.id.remark, getContext().getString(R.string.text_fence_vehicle_num, item.getCount()));
        holder.getView(R.id.group_name).setVisibility(View.GONE);
        SwitchCompat switchView = holder.getView(R.id.switch_view);
        // The switch state is read from the map on every bind, so a recycled row does not keep
        // another fence's state.
        switchView.setChecked(mDrawnFences.containsKey(item.getId()));
        switchView.setOnClickListener(view -> {
            if (mDrawnFences.containsKey(item.getId())) {
                removeStop(item.getId());
            } else {
                MapManagerFragment fragment = mMapFenceDialog.mMapManagerFragment;
                AMapFenceFactory factory = new AMapFenceFactory(fragment.mActivity);
                // The shape is recorded only when the factory reports it, so the count is
                // refreshed again at that point; the updateNumber call below runs right after the
                // tap.
                factory.setOnFenceChangeListener((fence, geographic) -> {
                    mDrawnFences.put(item.getId(), geographic);
                    mMapFenceDialog.updateNumber();
                });
                factory.requestData(item.getId(), fragment.mAMap, fragment.mGoogleMap);
            }
            mMapFenceDialog.updateNumber();
        });
    }

    /**
     * Removes every drawn fence and rebinds the rows so the switches turn off.
     */
    public void removeAllStop() {
        for (Object geographic : mDrawnFences.values()) {
            removeFence(geographic);
        }
        mDrawnFences.clear();
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * When the id has no shape, remove returns null and removeFence does nothing, because null
     * fails every instanceof test.
     */
    public void removeStop(String id) {
        removeFence(mDrawnFences.remove(id));
    }

    /**
     * A drawn fence is a Circle, a Polygon or a list of Polygons (a district).
     */
    private void removeFence(Object geographic) {
        if (geographic instanceof Circle) {
            ((Circle) geographic).remove();
        } else if (geographic instanceof Polygon) {
            ((Polygon) geographic).remove();
        } else if (geographic instanceof List) {
            // Each element goes through removeFence again, so nested lists are removed as well.
            for (Object polygon : (List<?>) geographic) {
                removeFence(polygon);
            }
        }
    }

    /**
     * Returns the live map rather than a copy; changes made through it show up in the switches on
     * their next bind.
     */
    public HashMap<String, Object> getStopMarker() {
        return mDrawnFences;
    }
}
