/*
 * Reuses the parent's driver list to assign a driver to one scheduling record.
 * launcherAssignDriver packs the record id and the time window into extras and starts the screen
 * for a result. Tapping a driver sends the record id, the driver id and the driver's vehicle id
 * through assign, and a successful response closes the screen with Constants.ReloadCode so the
 * caller reloads. Subclasses override assign to send a different request while keeping this click
 * and result flow.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.solriria.admin.utils.Constants;
import com.work.api.open.Solriria;
import com.work.api.open.model.AssignDriverReq;
import com.work.api.open.model.ListDriverResp;
import com.work.api.open.model.client.OpenDriver;
import com.work.util.ToastUtil;

/**
 * 给调度指派司机: 列出该时段可用的司机, 点击即指派该司机及其默认车辆, 成功后以 Constants.ReloadCode 返回
 */
public class SchedulingAssignDriverActivity extends SchedulingDriverActivity {

    /**
     * Extra key for the scheduling record id, read back in assign.
     */
    private static final String ID = "id";

    public static void launcherAssignDriver(BaseActivity activity, String schedulingId, String startDate, String startTime,
                                            String endDate, String endTime, String orderType) {
        // The request code is always 0; callers act on the result code ReloadCode instead.
        activity.startActivityForResult(new Intent(activity, SchedulingAssignDriverActivity.class)
                .putExtra(ID, schedulingId)
                .putExtra(S_DATE, startDate)
                .putExtra(S_TIME, startTime)
                .putExtra(E_DATE, endDate)
                .putExtra(E_TIME, endTime)
                .putExtra(ORDER_TYPE, orderType), 0);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenDriver driver = mAdapter.getItem(position);
        if (driver != null) {
            // Blocks the screen with a loading indicator until the assignment response arrives.
            showProgressLoading(false, false);
            assign(driver);
        }
    }

    protected void assign(OpenDriver driver) {
        AssignDriverReq req = new AssignDriverReq();
        req.setId(getIntent().getStringExtra(ID));
        req.setDriverId(driver.getId());
        req.setVehicleId(driver.getVehicleId());
        Solriria.getSession().assignDriver(req, this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // The parent's driver list responses also arrive here, so ListDriverResp is excluded; any
        // other successful response is taken as the assignment result.
        if (response.isSuccess() && !(response instanceof ListDriverResp)) {
            ToastUtil.success(this, response.getMessage());
            setResult(Constants.ReloadCode);
            finish();
        }
    }
}
