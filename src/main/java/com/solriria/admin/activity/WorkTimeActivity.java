/*
 * Lets the user pick work times from a list loaded from the server, both on start and on
 * pull-to-refresh. Entries passed in under the "WorkTimeActivity" key are preselected in the
 * adapter. The confirm button returns the adapter's selection under the same key.
 */
package com.solriria.admin.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solriria.admin.R;
import com.solriria.admin.adapter.WorkTimeAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.PullToRefreshBase;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListWorkTimeReq;
import com.work.api.open.model.ListWorkTimeResp;
import com.work.api.open.model.client.OpenWorkTime;

import java.io.Serializable;
import java.util.List;

public class WorkTimeActivity extends BaseActivity {

    private WorkTimeAdapter mAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        RecyclerView recyclerView = getRecyclerView();
        mAdapter = new WorkTimeAdapter(null);
        // The previous selection is given to the adapter before it is attached, so the loaded list
        // can show it as chosen.
        List<OpenWorkTime> workTimes = (List<OpenWorkTime>) getIntent().
                getSerializableExtra("WorkTimeActivity");
        if (workTimes != null) {
            mAdapter.setSelectData(workTimes);
        }
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        ListWorkTimeReq req = new ListWorkTimeReq();
        Solriria.getSession().listWorkTime(req, this);
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public View onCustomTitleRight(TextView textView) {
        textView.setText(R.string.label_confirm);
        return textView;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);

        // An empty selection finishes without setResult, so the caller gets Android's default
        // cancelled result and no data.
        List<OpenWorkTime> selectData = mAdapter.getSelectData();
        if (selectData.size() > 0) {
            Intent intent = new Intent();
            // The cast lets the list go into the intent as a Serializable, so the list the adapter
            // returns must itself be serializable.
            intent.putExtra("WorkTimeActivity", (Serializable) selectData);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        ListWorkTimeReq req = new ListWorkTimeReq();
        // A refresh sends the same empty request as the first load.
        Solriria.getSession().listWorkTime(req, this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListWorkTimeResp) {
                List<OpenWorkTime> data = ((ListWorkTimeResp) response).getData();

                // Each successful load replaces the whole list. Failed responses get no handling
                // here beyond the superclass.
                mAdapter.setNewData(data);
                setMore(false);
            }
        }
    }
}
