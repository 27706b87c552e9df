/*
 * Lists the order types that can be assigned, fetched from the session into a pull-to-refresh
 * list, and returns the tapped type to the caller. The first load and each pull-down send the same
 * request, and onResult replaces the whole list with the response.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.R;
import com.solriria.admin.adapter.SchedulingOrderTypeAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.PullToRefreshBase;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListOrderTypeResp;
import com.work.util.ToastUtil;

/**
 * 可指派的受理
 * */
public class SchedulingAssignTypeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
	
	private SchedulingOrderTypeAdapter mAdapter;

	@Override
	public void onInitView() throws Exception {
		super.onInitView();
		RecyclerView mRecyclerView = getRecyclerView();

		// Starts empty; rows arrive only through setNewData in onResult.
		mAdapter = new SchedulingOrderTypeAdapter(null);
		mAdapter.setOnItemClickListener(this);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
				.colorResId(R.color.background_color)
				.build());
	}

	@Override
	public void onInitValue() throws Exception {
		super.onInitValue();
		showProgressLoading();
		Solriria.getSession().listSchAssignTypes(this);
		// Load-more is turned off because the whole list comes from one request.
		setMore(false);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		super.onPullDownToRefresh(refreshView);
		Solriria.getSession().listSchAssignTypes(this);
	}

	@Override
	public View onCustomContentView() {
		return createRefreshRecyclerView();
	}

	@Override
	public void onResult(RequestWork work, ResponseWork response) throws Exception {
		super.onResult(work, response);
		if (response.isSuccess()) {
			// Successful responses of other types are ignored; failures show the server message.
			if (response instanceof ListOrderTypeResp) {
				mAdapter.setNewData(((ListOrderTypeResp) response).getData());
                setMore(false);
			}
		} else {
			ToastUtil.warning(this, response.getMessage());
		}
	}

	@Override
	public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int index) {
		Intent intent = new Intent();
		// The chosen item is returned under the key "SchedulingAssignTypeActivity" with result
		// code RESULT_CANCELED.
		intent.putExtra("SchedulingAssignTypeActivity", mAdapter.getItem(index));
		setResult(RESULT_CANCELED, intent);
		finish();
	}
}
