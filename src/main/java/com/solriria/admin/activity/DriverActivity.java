/*
 * Shows a searchable, paged list of drivers, 100 per request. Each search or page sends a
 * ListDriverReq with keyword, offset and length. onResult fills the list, sets whether more pages
 * exist and shows the total. The title's right action opens the add-driver screen, and tapping a
 * row opens that driver's detail screen with the driver id.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.R;
import com.solriria.admin.adapter.DriverAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListDriverReq;
import com.work.api.open.model.ListDriverResp;
import com.work.api.open.model.client.OpenDriver;
import com.work.util.ToastUtil;

import java.util.List;

public class DriverActivity extends StickyRecyclerActivity<OpenDriver, DriverAdapter> {

    @Override
    protected int getResCount() {
        return R.string.text_driver_count;
    }

    @Override
    protected int getHeaderCountIcon() {
        return R.mipmap.heji_siji;
    }

    @Override
    protected void requestListData(String keyword) {
        super.requestListData(keyword);
        ListDriverReq req = new ListDriverReq();
        if (!TextUtils.isEmpty(keyword)) {
            req.setKeyword(keyword);
        }
        req.setLength(getLength());
        req.setOffset(getOffset());
        Solriria.getSession().listDriver(req, this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (!response.isSuccess()) {
            ToastUtil.warning(this, response.getMessage());
            return;
        }
        if (response instanceof ListDriverResp) {
            OpenDriver driver = ((ListDriverResp) response).getData();
            List<OpenDriver> data = driver.getItems();
            setNewData(driver.getItems());
            // More pages are offered while a page comes back non-empty.
            setMore(data.size() != 0);
            updateCount(driver.getTotal());
        }
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        Intent mIntent = new Intent(this, DriverAddActivity.class);
        // Request code 0 is used here and for the detail screen; this class does not handle the
        // result itself.
        startActivityForResult(mIntent, 0);
    }

    @Override
    protected int getSearchHint() {
        return R.string.hint_driver_search;
    }

    @Override
    protected DriverAdapter getAdapter() {
        return new DriverAdapter(null);
    }

    @Override
    protected int getLength() {
        return 100;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Intent intent = getIntent();
        // When the launching intent sets this boolean extra, row taps only run the base class
        // handling and no detail screen opens.
        if (intent.getBooleanExtra(StickyRecyclerActivity.class.getSimpleName(), false)) {
            return;
        }
        OpenDriver driver = mAdapter.getItem(position);
        if (driver == null) {
            return;
        }
        Intent mIntent = new Intent(this, DriverDetailActivity.class);
        // The driver id is passed under the detail class's simple name.
        mIntent.putExtra(DriverDetailActivity.class.getSimpleName(), driver.getId());
        startActivityForResult(mIntent, 0);
    }
}
