/*
 * Lists the vehicles bound to one fence, with the fence id and screen title taken from the
 * launching intent. The list is fetched from the server on start and on each pull-down, and the
 * response replaces the adapter's data. The add button opens FenceVehicleSelectActivity for the
 * same fence. When that screen returns ReloadCode, this list refreshes and passes the same code on
 * to its own caller.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.solriria.admin.SolririaApplication;
import com.solriria.admin.R;
import com.solriria.admin.adapter.FenceVehicleAdapter;
import com.solriria.admin.utils.Constants;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.PullToRefreshBase;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListFenceVehicleReq;
import com.work.api.open.model.ListFenceVehicleResp;
import com.work.util.ToastUtil;

public class FenceVehicleActivity extends BaseActivity  {

    private static final String TITLE = "title";
    private FenceVehicleAdapter mAdapter;


    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        RecyclerView recyclerView = getRecyclerView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        // The list fills its parent but starts dp_10 below the top.
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.dp_10),
                0, 0);
        recyclerView.setLayoutParams(params);

        // The adapter starts with no data; rows appear only when a ListFenceVehicleResp arrives.
        recyclerView.setAdapter(mAdapter = new FenceVehicleAdapter(null));
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        setTitleName(getIntent().getStringExtra(TITLE));

        showProgressLoading();

        requestData();

        setMore(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);

        requestData();
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public View onCustomTitleRight(TextView textView) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.nav_add);
        return imageView;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);

        // The selection screen receives the same fence id this screen was launched with.
        FenceVehicleSelectActivity.launcherFenceVehicleSelect(this, getIntent().getStringExtra("FenceVehicleActivity"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding ReloadCode lets FenceDetailActivity refresh the fence when this screen
        // closes. doPullRefreshing then reloads this list.
        if (resultCode == Constants.ReloadCode) {
            setResult(resultCode);

            doPullRefreshing();
        }

    }

    private void requestData() {
        ListFenceVehicleReq fenceVehicleReq = new ListFenceVehicleReq();
        fenceVehicleReq.setFenceId(getIntent().getStringExtra("FenceVehicleActivity"));

        Solriria.getSession().listFenceVehicle(fenceVehicleReq, this);
    }

    @Override
    public void onResult(RequestWork requestWork, ResponseWork responseWork) throws Exception {
        super.onResult(requestWork, responseWork);
        // The empty view is set on every response, successful or not, and the layout is chosen by
        // isCarOA.
        setEmptyView(SolririaApplication.isCarOA() ? R.layout.empty_view_caroa : R.layout.empty_view);

        if (responseWork.isSuccess()) {

            if (responseWork instanceof ListFenceVehicleResp) {
                mAdapter.setNewData(((ListFenceVehicleResp) responseWork).getData());

            }

        } else {
            ToastUtil.warning(this, responseWork.getMessage());
        }
    }


    /**
     * The sort parameter carries the screen title and is stored under TITLE. The fence id goes
     * under the class-named key that requestData and the add button read. Request code 0 lets the
     * caller receive this screen's ReloadCode.
     */
    public static void launcherFenceDetail(BaseActivity activity, String id, String sort) {
        Intent intent = new Intent(activity, FenceVehicleActivity.class);
        intent.putExtra("FenceVehicleActivity", id);
        intent.putExtra(TITLE, sort);
        activity.startActivityForResult(intent, 0);
    }
}
