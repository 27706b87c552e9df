/*
 * Runs one violation query for a vehicle passed as a Serializable extra and shows the results.
 * With a vehicle id it queries by id; otherwise it sends the plate number, engine number, VIN and
 * violation type. Pulling is disabled in both directions, so the list changes only through this
 * single load.
 */
package com.solriria.admin.activity;

import android.text.TextUtils;
import android.view.View;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.solriria.admin.R;
import com.solriria.admin.adapter.ViolationAdapter;
import com.work.api.open.Solriria;
import com.work.api.open.model.QueryByPlateNoReq;
import com.work.api.open.model.QueryByVehicleIdReq;
import com.work.api.open.model.QueryByVehicleIdResp;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;

/**
 * 违章查询结果: extra "ViolationDetailActivity" 为车辆; 有车辆id时按车辆查询, 否则按车牌、发动机号、车架号和号牌种类查询
 */
public class ViolationDetailActivity extends BaseActivity {

    private ViolationAdapter mAdapter;

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public boolean isPullDownLoad() {
        return false;
    }

    @Override
    public boolean isPullUpLoad() {
        return false;
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mAdapter = new ViolationAdapter(null);
        getRecyclerView().setAdapter(mAdapter);
        OpenVehicle vehicle = (OpenVehicle) getIntent().getSerializableExtra(ViolationDetailActivity.class.getSimpleName());
        // Blocks the screen until the query answers.
        showProgressLoading(false, false);
        if (!TextUtils.isEmpty(vehicle.getId())) {
            QueryByVehicleIdReq req = new QueryByVehicleIdReq();
            req.setVehicleId(vehicle.getId());
            Solriria.getSession().queryByVehicleId(req, this);
        } else {
            QueryByPlateNoReq req = new QueryByPlateNoReq();
            req.setPlateNo(vehicle.getPlateNo());
            req.setEngineNo(vehicle.getEngineNo());
            req.setVin(vehicle.getVin());
            req.setVioType(vehicle.getVioType());
            Solriria.getSession().queryByPlateNo(req, this);
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            mAdapter.setNewData(((QueryByVehicleIdResp) response).getData());
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
        // The empty view is set only after the response, so it does not show while the query is
        // running.
        setEmptyView(R.layout.empty_view);
    }
}
