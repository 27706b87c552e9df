/*
 * Paged, searchable stop list built on StickyRecyclerActivity. requestListData sends a ListStopReq
 * with stop type 6, the search keyword, and the offset and page length. onResult hands each
 * successful page to setNewData and refreshes the count. Tapping a stop returns it with RESULT_OK
 * and closes the screen.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.solriria.admin.R;
import com.solriria.admin.adapter.ListStopAdapter;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListStopReq;
import com.work.api.open.model.ListStopResp;
import com.work.api.open.model.client.OpenStop;
import com.work.util.ToastUtil;

import java.util.List;

/**
 * 站点选择: 点击的站点以 extra "StickyRecyclerActivity" 返回(无论是否带选择extra打开)
 */
public class ListStopActivity extends StickyRecyclerActivity<OpenStop, ListStopAdapter> {

    @Override
    protected ListStopAdapter getAdapter() {
        return new ListStopAdapter(null);
    }

    @Override
    protected void requestListData(String keyword) {
        super.requestListData(keyword);
        ListStopReq req = new ListStopReq();
        req.setStopType(6);
        req.setKeyword(keyword);
        req.setOffset(getOffset());
        req.setLength(getLength());
        Solriria.getSession().listStop(req, this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            List<OpenStop> data = ((ListStopResp) response).getData();
            setNewData(data);
            updateCount();
            // A full page of 40 means more may follow; a shorter page, for example 17 items, turns
            // further loading off.
            setMore(data.size() == getLength());
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem can give null for a position outside the data; in that case the tap is ignored.
        OpenStop item = mAdapter.getItem(position);
        if (item != null) {
            setResult(RESULT_OK, new Intent().putExtra(StickyRecyclerActivity.class.getSimpleName(), item));
            finish();
        }
    }

    @Override
    public View onCustomTitleRight(TextView right) {
        // Returning null means no custom view is placed on the right of the title.
        return null;
    }

    @Override
    protected int getResCount() {
        return R.string.text_stop_show_num;
    }

    @Override
    protected int getHeaderCountIcon() {
        return R.mipmap.icon_map_stop;
    }

    @Override
    protected int getSearchHint() {
        return R.string.hint_fence_search;
    }

    /**
     * The page size is used both as the request length and as the full-page test in onResult.
     */
    @Override
    protected int getLength() {
        return 40;
    }
}
