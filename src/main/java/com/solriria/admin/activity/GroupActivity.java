/*
 * Multi-select list of groups that hands the chosen groups back to the caller. It loads all groups
 * with listGroup and preselects any list passed in the starting intent under the key
 * "GroupActivity". Each row tap toggles that row's membership, and the check button returns the
 * selection under the same key.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.SolririaApplication;
import com.solriria.admin.R;
import com.solriria.admin.adapter.GroupAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListGroupResp;
import com.work.api.open.model.client.OpenGroup;
import com.work.util.ToastUtil;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;

import java.io.Serializable;
import java.util.List;

public class GroupActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private GroupAdapter mAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.background_color)
                .build());
        // Starts with no data; rows arrive in onResult.
        mAdapter = new GroupAdapter(null);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        showProgressLoading();
        Solriria.getSession().listGroup(this);
    }

    @Override
    public boolean isPullDownLoad() {
        return false;
    }

    @Override
    public View onCustomTitleRight(TextView textView) {
        // Check icon used as the title bar's right-hand action.
        MaterialMenuView view = new MaterialMenuView(this);
        view.setState(MaterialMenuDrawable.IconState.CHECK);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        List<OpenGroup> selectGroups = mAdapter.getSelectGroups();
        // An empty selection keeps the screen open and shows an error toast.
        if (selectGroups.size() == 0) {
            ToastUtil.error(this, R.string.toast_group_error);
        } else {
            Intent data = new Intent();
            data.putExtra("GroupActivity", (Serializable) selectGroups);//返回部门
            // Result code 0 with the list as a Serializable extra; callers read it by the same
            // key.
            setResult(0, data);
            finish();
        }
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenGroup item = mAdapter.getItem(position);
        List<OpenGroup> selectGroups = mAdapter.getSelectGroups();
        // Toggles by list membership, which relies on OpenGroup equality; the whole adapter is
        // refreshed to redraw the marks.
        if (selectGroups.contains(item)) {
            selectGroups.remove(item);
        } else {
            selectGroups.add(item);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // The empty view is set on every reply, choosing the layout that matches the app variant.
        setEmptyView(SolririaApplication.isCarOA() ? R.layout.empty_view_caroa : R.layout.empty_view);
        if (response.isSuccess()) {
            if (response instanceof ListGroupResp) {
                // The cast is unchecked; the extra is expected to be a list in the same form this
                // screen returns.
                List<OpenGroup> selectGroups = (List<OpenGroup>) getIntent().getSerializableExtra("GroupActivity");
                if (selectGroups != null) {
                    // The selection is applied before the rows, so they bind with the earlier
                    // choices already marked.
                    mAdapter.setSelectGroups(selectGroups);
                }
                mAdapter.setNewData(((ListGroupResp) response).getData());
                setMore(false);
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
