/*
 * Searches scheduling tasks by keyword and date range and lists them, reloading whenever either
 * filter changes. Every reload goes through requestData, which empties the list, builds a request
 * from the keyword field and the two date labels, and sends it with this activity as the callback.
 * onResult then fills the adapter. The labels start from the single date passed in the launching
 * intent, and the calendar dialog replaces them with a range. Opening a row starts the detail
 * screen for a result, and the list is queried again on a reload result code or after a successful
 * grab or status request.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.R;
import com.solriria.admin.adapter.SchedulingTaskAdapter;
import com.solriria.admin.dialog.CalendarDialog;
import com.solriria.admin.utils.Constants;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListSchedulingReq;
import com.work.api.open.model.ListSchedulingResp;
import com.work.api.open.model.SetGrabingReq;
import com.work.api.open.model.UpdateStatusReq;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;

public class SchedulingTaskSearchActivity extends BaseActivity
        implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener, BaseQuickAdapter.OnItemClickListener {

    private EditText mSearch;
    private TextView mStartDate;
    private TextView mEndDate;
    private SchedulingTaskAdapter mAdapter;
    /**
     * Created on the first tap of the date row and reused after that, so its range listener is
     * attached only once.
     */
    private CalendarDialog mCalendar;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        mSearch = findViewById(R.id.search);
        mStartDate = findViewById(R.id.s_date);
        mEndDate = findViewById(R.id.e_date);

        findViewById(R.id.select_date_layout).setOnClickListener(this);

        LinearLayout container = findViewById(R.id.container);
        // -1 is MATCH_PARENT in both directions, so the refresh list fills the container.
        container.addView(createRefreshRecyclerView(), new LinearLayout.LayoutParams(-1, -1));

        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter starts with no data; rows arrive only through setNewData in onResult.
        mAdapter = new SchedulingTaskAdapter(this, null);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mSearch.addTextChangedListener(this);
        mSearch.setOnEditorActionListener(this);

        // The same date fills both labels, so the first query covers a single day.
        String date = getIntent().getStringExtra("SchedulingTaskSearchActivity");
        mStartDate.setText(date);
        mEndDate.setText(date);

        requestData(true);
    }

    private void requestData(boolean isShow) {
        // Clearing first means the list stays blank until a successful response arrives, and stays
        // blank if the request fails.
        mAdapter.clear();

        ListSchedulingReq param = new ListSchedulingReq();
        param.setFromDate(mStartDate.getText().toString());
        param.setToDate(mEndDate.getText().toString());
        // The length is sent as -1 rather than a page size. No offset is set, and load-more is
        // switched off after each result.
        param.setLength(-1);
        param.setKeyword(mSearch.getText().toString().trim());

        // Keyword typing passes false, so each keystroke reloads without the progress overlay.
        // Explicit searches and date changes pass true and show it.
        if (isShow) {
            showProgressLoading(false, false);
        }

        Solriria.getSession().listScheduling(param, this);
    }

    @Override
    public boolean isPullDownLoad() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_date_layout) {
            if (mCalendar == null) {
                mCalendar = CalendarDialog.newInstance(this);
                mCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                    @Override
                    public void onSelectRangeDate(String startDate, String endDate) {
                        super.onSelectRangeDate(startDate, endDate);
                        mStartDate.setText(startDate);
                        mEndDate.setText(endDate);
                        // A new range reloads with progress shown, hides the keyboard and closes
                        // the dialog, in that order.
                        requestData(true);
                        KeyboardUtils.hideSoftInput(mSearch);
                        mCalendar.dismiss();
                    }
                });
            }
            mCalendar.show(getSupportFragmentManager(), "calendar");
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Fires after every edit, deletions included, so each character change sends a fresh
        // request built from the current text.
        requestData(false);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action reloads. Returning false leaves the default editor
        // handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            requestData(true);
            KeyboardUtils.hideSoftInput(mSearch);
        }
        return false;
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            // The type is checked because onResult receives the callback of every request sent
            // with this activity as listener.
            if (response instanceof ListSchedulingResp) {
                mAdapter.setNewData(((ListSchedulingResp) response).getData().getItems());
                // Load-more is disabled after every result, so one request yields the whole list
                // shown.
                setMore(false);
            } else if (request instanceof SetGrabingReq
            || request instanceof UpdateStatusReq) {
                // A successful grab or status change re-queries so each row's state matches the
                // server.
                requestData(true);
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenScheduling data = mAdapter.getItem(position);
        if(null != data){
            // Request code 0 is passed, but onActivityResult looks only at the result code.
            startActivityForResult(new Intent(this, SchedulingTaskDetailActivity.class).
                    putExtra("SchedulingTaskDetailActivity",data.getId()),0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only Constants.ReloadCode triggers a refresh. Any other result, including a plain back,
        // keeps the current list.
        if (resultCode == Constants.ReloadCode) requestData(true);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open calendar instead of leaving the screen.
        if (mCalendar != null && mCalendar.isShow()) {
            mCalendar.dismiss();
            return;
        }
        super.onBackPressed();
    }
}
