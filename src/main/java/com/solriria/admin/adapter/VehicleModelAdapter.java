/*
 * Binds vehicle types to rows showing the name, and gives each row's detail button a click handler
 * that opens the detail screen with the item's id. Taps on the row itself are left to the listener
 * the activity sets.
 */
package com.solriria.admin.adapter;

import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.solriria.admin.activity.BaseActivity;
import com.solriria.admin.activity.VehicleModelDetailActivity;
import com.work.api.open.model.client.OpenGroup;

import java.util.List;

public class VehicleModelAdapter extends BaseQuickAdapter<OpenGroup, BaseViewHolder> {
    private final BaseActivity mActivity;

    public VehicleModelAdapter(BaseActivity activity, List<OpenGroup> data) {
        super(R.layout.adapter_vehicle_model, data);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenGroup item) {
        helper.setText(R.id.name, item.getName());
        // Started on the owning activity, so that activity's onActivityResult receives the detail
        // screen's ReloadCode.
        helper.getView(R.id.detail).setOnClickListener(view -> mActivity.startActivityForResult(new Intent(mActivity, VehicleModelDetailActivity.class).putExtra(VehicleModelDetailActivity.class.getSimpleName(), item.getId()), 0));
    }
}
