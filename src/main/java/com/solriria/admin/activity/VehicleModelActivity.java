/*
 * Lists vehicle types and lets the user pick one. onInitView wires the adapter and starts a
 * refresh. onPullDownToRefresh then sends the list request with this activity as the callback, and
 * onResult fills the adapter. Tapping a row returns the chosen OpenGroup to the caller and closes
 * the screen. The title's add button and each row's detail button open other screens for a result;
 * when either comes back with Constants.ReloadCode, the list is fetched again.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.R;
import com.solriria.admin.adapter.VehicleModelAdapter;
import com.solriria.admin.utils.Constants;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.PullToRefreshBase;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Solriria;
import com.work.api.open.model.GenericTypesListReq;
import com.work.api.open.model.GenericTypesListResp;
import com.work.api.open.model.client.OpenGroup;
import com.work.util.ToastUtil;

public class VehicleModelActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    private VehicleModelAdapter mAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        // Starts with null data; rows appear only after the first refresh response reaches
        // onResult.
        mAdapter = new VehicleModelAdapter(this, null);
        mAdapter.setOnItemClickListener(this);
        RecyclerView mRv = getRecyclerView();
        mRv.setAdapter(mAdapter);
        mRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.background_color).build());
        // Triggers the first load through onPullDownToRefresh, so the list fills without the user
        // having to pull.
        doPullRefreshing();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        GenericTypesListReq request = new GenericTypesListReq();
        // Matches the related table value the add screen sets, so both screens work on the same
        // kind of generic type.
        request.setRelatedTable("vehicle");
        Solriria.getSession().genericTypesList(request, this);
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public View onCustomTitleRight(TextView view) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.nav_add);
        return imageView;
    }

    @Override
    public void onRightClickListener(View view) {
        startActivityForResult(new Intent(this, VehicleModelAddActivity.class), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add and detail screens both report changes with ReloadCode; the adapter starts the
        // detail screen from this activity, so its result also lands here.
        if (resultCode == Constants.ReloadCode) {
            doPullRefreshing();
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof GenericTypesListResp) {
                OpenGroup openGroup = ((GenericTypesListResp) response).getData();
                // Replaces the whole list with the response items rather than appending to it.
                mAdapter.setNewData(openGroup.getItems());
                setMore(false);
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenGroup item = mAdapter.getItem(position);
        Intent intent = new Intent();
        // The selected item goes back with result code 0, stored under this class's simple name as
        // the extra key, so the caller must read that key.
        intent.putExtra(VehicleModelActivity.class.getSimpleName(), item);
        setResult(0, intent);
        finish();
    }
}
