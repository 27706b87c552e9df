/*
 * Turns the scheduling task screen into a freight view by hiding the normal task, driver and
 * vehicle tabs, showing the cargo, goods and order tabs, and setting the adapter to the cargo item
 * type. requestData loads one day's whole list, calling listGoods for the goods tab and
 * listGoodsTask for the other two, filtered by the search keyword and the status dialog's value.
 * onResult replaces the list with the returned items, switches paging off and writes the returned
 * total into the count row.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.solriria.admin.R;
import com.solriria.admin.adapter.SchedulingTaskAdapter;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListGoodsReq;
import com.work.api.open.model.ListGoodsResp;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.StringUtils;

/**
 * 货运排班: 与普通排班同一界面, 底部换成货运任务/货物明细/货运订单三种显示, 数据来自 listGoodsTask / listGoods
 */
public class SchedulingCargoActivity extends SchedulingTaskActivity {

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        findViewById(R.id.scheduling_task).setVisibility(View.GONE);
        findViewById(R.id.scheduling_driver).setVisibility(View.GONE);
        findViewById(R.id.scheduling_vehicle).setVisibility(View.GONE);
        findViewById(R.id.scheduling_cargo).setVisibility(View.VISIBLE);
        findViewById(R.id.scheduling_goods).setVisibility(View.VISIBLE);
        findViewById(R.id.scheduling_order).setVisibility(View.VISIBLE);
        // 监听在 onInitValue 才设置, 这里切换不会触发加载
        mSchedulingType.check(R.id.scheduling_cargo);
        mAdapter.setSchedulingItemType(SchedulingTaskAdapter.SCHEDULING_CARGO);
        mSearch.setHint(R.string.hint_search_cargo_task);
        // Any editor action in the search box reloads the list; returning false leaves the box's
        // own handling of the action in place.
        mSearch.setOnEditorActionListener((v, actionId, event) -> {
            restData();
            return false;
        });
        mFilterValue.setVisibility(View.GONE);
        // Opens the freight add screen for a result with request code 0.
        mRightView.setOnClickListener(v -> startActivityForResult(new Intent(this, SchedulingCargoAddActivity.class), 0));
    }

    @Override
    protected boolean isSearch() {
        return true;
    }

    @Override
    protected void requestData() {
        ListGoodsReq req = new ListGoodsReq();
        // The same selected day is used as both ends of the range, so only that day's freight is
        // listed.
        req.setFromDate(getYmd());
        req.setToDate(getYmd());
        req.setKeyword(mSearch.getText().toString().trim());
        req.setOffset(0);
        // Offset 0 with length -1 is sent as one unpaged request, which is why onResult turns
        // paging off.
        req.setLength(-1);
        req.setTaskStatus(mSelectStatusDialog.value());
        // 货物明细列出货物, 货运任务与货运订单列出订单
        if (mAdapter.getSchedulingItemType() == SchedulingTaskAdapter.SCHEDULING_CARGO_GOODS) {
            Solriria.getSession().listGoods(req, this);
        } else {
            Solriria.getSession().listGoodsTask(req, this);
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork result) throws Exception {
        super.onResult(request, result);
        // The instanceof check skips other responses that reach this callback through the parent's
        // handling.
        if (result.isSuccess() && result instanceof ListGoodsResp) {
            OpenScheduling data = ((ListGoodsResp) result).getData();
            // The whole list is replaced each time because every request covers the full day.
            mAdapter.setNewData(data.getItems());
            setMore(false);
            // 与普通排班相同的数量行, 数的是货运列表
            String count = getString(R.string.text_scheduling_task_count, data.getTotal());
            ((TextView) mTaskCountLayout.findViewById(R.id.task_count)).setText(StringUtils.getTextHeight(count,
                    String.valueOf(data.getTotal()), ContextCompat.getColor(this, R.color.color_2da0f0)));
        }
    }
}
