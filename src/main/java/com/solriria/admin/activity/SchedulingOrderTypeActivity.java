/*
 * Reuses the scheduling type picker to choose an order type from listOrderType, with the use type
 * read from an int extra under this class's name, defaulting to 1 when absent. The list loads once
 * without paging, pull-down reloads it, and tapping an item returns it keyed by the runtime
 * class's simple name.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pull.refresh.PullToRefreshBase;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListOrderTypeReq;

import java.io.Serializable;

/**
 * 选择受理类型: 同调度类型的列表, 数据来自 listOrderType(useType 取自同名 int extra, 默认1),
 * 选中项以本类名为 extra 返回
 */
public class SchedulingOrderTypeActivity extends SchedulingAssignTypeActivity {

    @Override
    public void onInitValue() throws Exception {
        // 不调用super, 它请求的是调度类型
        showProgressLoading();
        request();
        // The order type list arrives in one request, so loading more is switched off.
        setMore(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        request();
    }

    protected void request() {
        ListOrderTypeReq req = new ListOrderTypeReq();
        req.setUseType(getIntent().getIntExtra(SchedulingOrderTypeActivity.class.getSimpleName(), 1));
        Solriria.getSession().listOrderType(req, this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int index) {
        // The item is cast to Serializable to travel as an extra, so list items must implement it.
        setResult(RESULT_CANCELED, new Intent().putExtra(getClass().getSimpleName(), (Serializable) adapter.getItem(index)));
        finish();
    }
}
