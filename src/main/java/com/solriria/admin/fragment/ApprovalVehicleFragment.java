/*
 * Shows one approval list for the status and category taken from the fragment arguments.
 * onInitValue picks the adapter for the category and loads the data. requestData calls the
 * matching session list method with this fragment as the listener. onResult then fills the
 * adapter, warns on failure, or reloads after any other successful reply. Tapping a cost or leave
 * item opens its detail screen, and that screen's reload result triggers the same refresh.
 */
package com.solriria.admin.fragment;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.PullToRefreshBase;
import com.solriria.admin.activity.ApprovalActivity;
import com.solriria.admin.activity.ApprovalCostDetailActivity;
import com.solriria.admin.activity.ApprovalLeaveDetailActivity;
import com.solriria.admin.adapter.ApprovalCostAdapter;
import com.solriria.admin.adapter.ApprovalLeaveAdapter;
import com.solriria.admin.adapter.ApprovalMaintenanceAdapter;
import com.solriria.admin.adapter.ApprovalVehicleAdapter;
import com.solriria.admin.utils.Constants;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListApprovalReq;
import com.work.api.open.model.ListApprovalResp;
import com.work.api.open.model.client.OpenApproval;
import com.work.util.ToastUtil;

/**
 * 一类审批的列表. 参数 ApprovalActivity.STATUS 为审批状态(1 待审批, 30 已审批, 31 抄送),
 * 参数 "type" 为类别(ApprovalActivity.COST / LEAVE / MAINTENANCE, 默认用车)
 */
public class ApprovalVehicleFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Argument key for the category; a missing value falls back to the vehicle category.
     */
    public static final String TYPE = "type";

    /**
     * Declared as the vehicle adapter type, yet the cost, leave and maintenance adapters are
     * assigned to it, so they are that type or subclasses of it.
     */
    private ApprovalVehicleAdapter mAdapter;
    private String mType;

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public boolean isPullUpLoad() {
        return false;
    }

    public int getStatus() {
        // Reads the arguments on each call, so they must be set. Status 1 also decides whether
        // detail screens open in approving mode.
        return getArguments().getInt(ApprovalActivity.STATUS);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mType = getArguments().getString(TYPE, ApprovalActivity.VEHICLE);
        if (ApprovalActivity.COST.equals(mType)) {
            mAdapter = new ApprovalCostAdapter(this, null);
        } else if (ApprovalActivity.LEAVE.equals(mType)) {
            mAdapter = new ApprovalLeaveAdapter(this, null);
        } else if (ApprovalActivity.MAINTENANCE.equals(mType)) {
            mAdapter = new ApprovalMaintenanceAdapter(this, null);
        } else {
            mAdapter = new ApprovalVehicleAdapter(this, null);
        }
        mAdapter.setApprovalStatus(getStatus());
        mAdapter.setOnItemClickListener(this);
        getRecyclerView().setAdapter(mAdapter);
        // The loading dialog cannot be cancelled; BaseFragment.onResult dismisses it when the
        // reply arrives.
        showProgressLoading(false, false);
        requestData();
    }

    private void requestData() {
        ListApprovalReq req = new ListApprovalReq();
        req.setApprovalStatus(getStatus());
        // Every request starts from offset 0, and setNewData replaces the list rather than
        // appending to it.
        req.setOffset(0);
        req.setLength(-1);
        if (ApprovalActivity.COST.equals(mType)) {
            Solriria.getSession().listForExpense(req, this);
        } else if (ApprovalActivity.LEAVE.equals(mType)) {
            Solriria.getSession().listForLeave(req, this);
        } else if (ApprovalActivity.MAINTENANCE.equals(mType)) {
            Solriria.getSession().listForMaintenance(req, this);
        } else {
            Solriria.getSession().listForScheduling(req, this);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        requestData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenApproval item = mAdapter.getItem(position);
        if (item == null) {
            return;
        }
        // Only cost and leave items open a detail screen; taps on vehicle or maintenance items do
        // nothing. The last argument is true only on the pending (status 1) list.
        if (ApprovalActivity.COST.equals(mType)) {
            ApprovalCostDetailActivity.launcherApprovalDetail(this, item.getTypeId(), item.getType(), getStatus() == 1);
        } else if (ApprovalActivity.LEAVE.equals(mType)) {
            ApprovalLeaveDetailActivity.launcherApprovalDetail(this, item.getTypeId(), item.getType(), getStatus() == 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Constants.ReloadCode from a detail screen means an approval was made, so the list
        // reloads.
        if (resultCode == Constants.ReloadCode) {
            onApproved();
        }
    }

    /**
     * 审批后刷新本页, 并让"已审批"页打开时刷新
     */
    private void onApproved() {
        getArguments().putBoolean(ApprovalActivity.REFRESH, true);
        requestData();
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // BaseFragment.onResult has already closed the dialog and ended the pull-to-refresh; a
        // failure then shows the server message.
        if (!response.isSuccess()) {
            ToastUtil.warning(mActivity, response.getMessage());
        } else if (response instanceof ListApprovalResp) {
            mAdapter.setNewData(((ListApprovalResp) response).getData());
        } else {
            // A successful reply that is not a list is taken as the result of an approval action
            // and reloads the list.
            onApproved();
        }
    }
}
