/*
 * Dialog that lists vehicles for one group node, preselects the vehicles already in it, and saves
 * the chosen set as the group's binding. setVehicles and setGroupNode must be called before the
 * view is built, since onInitView reads both. Confirm sends vehicleGroupBind with the group id and
 * the chosen vehicle ids joined by commas. On success onResult closes the dialog and calls the
 * confirm listener.
 */
package com.solriria.admin.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solriria.admin.R;
import com.solriria.admin.adapter.MapGroupBindAdapter;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Solriria;
import com.work.api.open.model.VehicleMapGroupReq;
import com.work.api.open.model.client.OpenGroupNode;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ScreenUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆绑定分组Dialog
 */

public class MapGroupBindDialog extends BaseDialog implements View.OnClickListener, OnResultDataListener {
    //车辆列表
    private List<OpenVehicle> mVehicles;
    //分组节点
    private OpenGroupNode mGroupNode;
    //车辆绑定adapter
    private MapGroupBindAdapter mAdapter;
    //确认点击事件
    private View.OnClickListener mConfirmOnClickListener;

    @Override
    public void onInitView() {
        super.onInitView();

        TextView textView = (TextView) findViewById(R.id.title);
        // The title is the group name, a dash, then the label text.
        textView.setText(mGroupNode.getName() + "-" + getString(R.string.label_map_group_vehicle));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext()));

        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // The list height is fixed at 70% of the screen height, so a long list scrolls inside the
        // dialog; a 1920px screen gives 1344px.
        layoutParams.height = (int) (ScreenUtils.getScreenHeight(getDialogContext()) * 0.7D);
        mAdapter = new MapGroupBindAdapter(mVehicles);
        List<String> selectVehicles = new ArrayList<>();
        // Preselects vehicles whose parentId equals the group id. The group id is the receiver of
        // equals, so it must not be null, while a vehicle's parentId may be null.
        for (OpenVehicle openVehicle : mVehicles) {
            if (mGroupNode.getId().equals(openVehicle.getParentId())) {
                selectVehicles.add(openVehicle.getVehicleId());
            }
        }
        mAdapter.setSelectVehicles(selectVehicles);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getDialogContext()).colorResId(R.color.background_color).build());
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
    }

    @Override
    public float widthRatio() {
        return 0.9f;
    }

    /**
     * 设置车辆列表
     */
    public MapGroupBindDialog setVehicles(List<OpenVehicle> vehicles) {
        // Copies the given list into a new ArrayList, so later changes to the caller's list don't
        // change the rows shown.
        mVehicles = new ArrayList<>(vehicles);
        return this;
    }

    public MapGroupBindDialog setGroupNode(OpenGroupNode groupNode) {
        this.mGroupNode = groupNode;
        return this;
    }

    public void setConfirmOnClickListener(View.OnClickListener confirmOnClickListener) {
        this.mConfirmOnClickListener = confirmOnClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;

            case R.id.confirm:
                VehicleMapGroupReq bind = new VehicleMapGroupReq();
                bind.setId(mGroupNode.getId());
                // If vehicles "12" and "15" are selected, ids becomes "12,15"; with none selected,
                // an empty string is sent rather than leaving ids unset.
                if (mAdapter.getSelectVehicles().size() > 0) {
                    bind.setIds(TextUtils.join(",", mAdapter.getSelectVehicles()));
                } else {
                    bind.setIds("");
                }
                Solriria.getSession().vehicleGroupBind(bind, this);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResult(RequestWork requestWork, ResponseWork responseWork) throws Exception {
        if (responseWork.isSuccess()) {
            if (requestWork instanceof VehicleMapGroupReq) {
                // Without a listener, a successful bind leaves the dialog open.
                if (mConfirmOnClickListener != null) {
                    dismiss();
                    mConfirmOnClickListener.onClick(null);
                }
            }
        } else {
            ToastUtil.warning(getDialogContext(), responseWork.getMessage());
        }
    }
}
