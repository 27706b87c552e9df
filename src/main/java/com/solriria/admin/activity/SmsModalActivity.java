/*
 * Lists SMS notice templates from listNotice as one unpaged list and returns the tapped template
 * to the caller. The first load and pull-down send the same request, and onResult replaces the
 * whole list each time or shows the server message on failure.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.PullToRefreshBase;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListNoticeResp;
import com.work.api.open.model.client.OpenNotice;
import com.work.util.ToastUtil;

/**
 * 选择短信模板(listNotice), 选中项以 extra "SmsModalActivity" 返回
 */
public class SmsModalActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * One-line rows showing only the template name.
     */
    private final BaseQuickAdapter<OpenNotice, BaseViewHolder> mAdapter = new BaseQuickAdapter<OpenNotice, BaseViewHolder>(android.R.layout.simple_list_item_1, null) {
        @Override
        protected void convert(BaseViewHolder helper, OpenNotice item) {
            helper.setText(android.R.id.text1, item.getNoticeName());
        }
    };

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public boolean isPullUpLoad() {
        // Pull-up is off because listNotice is called without any offset or page size.
        return false;
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mAdapter.setOnItemClickListener(this);
        getRecyclerView().setAdapter(mAdapter);
        showProgressLoading();
        // The loading indicator shows only for this first load; pull-down relies on the refresh
        // view's own indicator.
        Solriria.getSession().listNotice(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        Solriria.getSession().listNotice(this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            mAdapter.setNewData(((ListNoticeResp) response).getData());
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns the tapped template with RESULT_OK under this class's simple name.
        setResult(RESULT_OK, new Intent().putExtra(SmsModalActivity.class.getSimpleName(), mAdapter.getItem(position)));
        finish();
    }
}
