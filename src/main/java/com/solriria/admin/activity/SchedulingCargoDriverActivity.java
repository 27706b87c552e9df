/*
 * Assigns a driver and that driver's vehicle to freight instead of to a scheduling record. The
 * screen is started either with one goods task id or with several goods whose ids are joined by
 * commas, and assign sends both extras in an AddGoodsTaskMultiReq through updateGoodsTask, so the
 * extra that was not supplied is read as null. Click handling and result handling come from the
 * parent unchanged, so success still returns ReloadCode.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.view.View;

import com.solriria.admin.R;
import com.work.api.open.Solriria;
import com.work.api.open.model.AddGoodsTaskMultiReq;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenScheduling;

import java.util.List;

/**
 * 货运派车: 给一个货运订单(extra 本类名 = 订单id)或几件货物(extra "goods_ids")指派司机及其默认车辆
 */
public class SchedulingCargoDriverActivity extends SchedulingAssignDriverActivity {

    /**
     * Extra key for the comma-joined goods ids.
     */
    private static final String GOODS_IDS = "goods_ids";

    public static void launcherCargoDriver(BaseActivity activity, String goodsTaskId) {
        activity.startActivityForResult(new Intent(activity, SchedulingCargoDriverActivity.class)
                .putExtra(SchedulingCargoDriverActivity.class.getSimpleName(), goodsTaskId), 0);
    }

    public static void launcherCargoDriver(BaseActivity activity, List<OpenScheduling> goods) {
        StringBuilder ids = new StringBuilder();
        for (OpenScheduling item : goods) {
            // A comma goes only between ids, so goods with ids 11, 12 and 13 give "11,12,13" and
            // an empty list gives an empty string.
            ids.append(ids.length() == 0 ? "" : ",").append(item.getId());
        }
        activity.startActivityForResult(new Intent(activity, SchedulingCargoDriverActivity.class)
                .putExtra(GOODS_IDS, ids.toString()), 0);
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        // 货运没有调度时段, 隐藏时段和冲突提示
        ((View) findViewById(R.id.s_date).getParent()).setVisibility(View.GONE);
        findViewById(R.id.conflict_layout).setVisibility(View.GONE);
    }

    @Override
    protected void assign(OpenDriver driver) {
        AddGoodsTaskMultiReq req = new AddGoodsTaskMultiReq();
        req.setId(getIntent().getStringExtra(SchedulingCargoDriverActivity.class.getSimpleName()));
        req.setGoodsIds(getIntent().getStringExtra(GOODS_IDS));
        req.setDriverId(driver.getId());
        req.setVehicleId(driver.getVehicleId());
        Solriria.getSession().updateGoodsTask(req, this);
    }
}
