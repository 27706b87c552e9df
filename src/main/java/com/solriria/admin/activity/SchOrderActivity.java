/*
 * Shows a paged list of purchased scheduling service orders, loading 20 rows at a time through the
 * session's listSchOrder call. request records the offset it asked for, and onResult copies that
 * offset into mOffset only when the response succeeds, so a failed load leaves the paging position
 * unchanged. Pull-down asks again from zero and replaces the list, while pull-up asks for the page
 * after the last successful one and appends it.
 */
package com.solriria.admin.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.PullToRefreshBase;
import com.solriria.admin.R;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListSchOrderReq;
import com.work.api.open.model.ListSchOrderResp;
import com.work.api.open.model.client.OpenSchOrder;
import com.work.util.ToastUtil;

import java.util.List;

/**
 * 调度订单(购买的调度服务)列表, 分页
 */
public class SchOrderActivity extends BaseActivity {

    /**
     * Page size sent with every request; the returned row count is compared with it to decide
     * whether another page may exist.
     */
    private static final int LENGTH = 20;

    private final BaseQuickAdapter<OpenSchOrder, BaseViewHolder> mAdapter = new BaseQuickAdapter<OpenSchOrder, BaseViewHolder>(android.R.layout.simple_list_item_2, null) {
        @Override
        protected void convert(BaseViewHolder helper, OpenSchOrder item) {
            helper.setText(android.R.id.text1, item.getOrderNumber() + "  " + item.getName());
            helper.setText(android.R.id.text2, item.getDate() + "  " + getString(R.string.text_rmb) + item.getAmount());
        }
    };
    /**
     * Offset of the last page that loaded successfully; the next page starts at mOffset + LENGTH.
     */
    private int mOffset;
    /**
     * Offset of the request in flight, kept apart from mOffset so it only becomes the current page
     * once the response succeeds.
     */
    private int mRequestOffset;

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        getRecyclerView().setAdapter(mAdapter);
        showProgressLoading();
        request(0);
    }

    private void request(int offset) {
        mRequestOffset = offset;
        ListSchOrderReq req = new ListSchOrderReq();
        req.setOffset(offset);
        req.setLength(LENGTH);
        Solriria.getSession().listSchOrder(req, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        request(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshBase) {
        // After two successful pages mOffset is 20, so this asks for offset 40; if that load
        // fails, mOffset stays 20 and the next pull-up asks for 40 again.
        request(mOffset + LENGTH);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            List<OpenSchOrder> data = ((ListSchOrderResp) response).getData();
            mOffset = mRequestOffset;
            // Offset 0 comes from the first load or a pull-down, so the list is replaced rather
            // than extended.
            if (mOffset == 0) {
                mAdapter.setNewData(data);
            } else {
                mAdapter.addData(data);
            }
            // A full page of 20 keeps pull-up enabled; a short page, for example 7 rows, marks the
            // end of the list.
            setMore(data.size() == LENGTH);
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
