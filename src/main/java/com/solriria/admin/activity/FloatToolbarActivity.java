/*
 * Base for list screens whose rows scroll under a floating toolbar that fades in as the content
 * scrolls. Subclasses supply the adapter, a header view and optional report menu items. The
 * header's date range defaults to the current month so far. Picking a report type or a new range
 * through the dialogs clears the adapter and calls requestData again. getStartDate, getEndDate and
 * getReportType let subclasses read the current filters. Back closes an open calendar before it
 * leaves the screen.
 */
package com.solriria.admin.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.R;
import com.solriria.admin.dialog.CalendarDialog;
import com.solriria.admin.dialog.ExpenseReportDialog;
import com.solriria.admin.inter.OnMenuParamCallbackListener;
import com.solriria.admin.model.MenuParam;
import com.jaeger.library.StatusBarUtil;
import com.work.util.ToastUtil;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;

import java.util.Calendar;
import java.util.List;

/**
 * 带有浮动导航栏的Activity
 */
public abstract class FloatToolbarActivity<T extends BaseQuickAdapter> extends BaseActivity implements View.OnClickListener,OnMenuParamCallbackListener {
    private TextView mTitle;
    private TextView mReportType;
    private T mAdapter;
    protected TextView mStartDate;
    protected TextView mEndDate;
    /**
     * Created on the first tap on the date row and then reused, so its listener is attached only
     * once.
     */
    private CalendarDialog mCalendar;
    /**
     * Stays null when getMenuParam returns null, and the report-type tap then does nothing.
     */
    private ExpenseReportDialog mExpenseReport;


    @Override
    public int onCustomContentId() {
        return R.layout.activity_float_tool_bar;
    }


    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        FrameLayout container = findViewById(R.id.container);
        // Index 0 draws the list first, beneath the toolbar views inflated into the same
        // container, so the toolbar floats over it.
        container.addView(createRefreshRecyclerView(), 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        final RecyclerView recyclerView = getRecyclerView();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // onAdapter and onHeaderView are each called once, so the same header and date views last
        // for the whole screen.
        mAdapter = onAdapter();
        View view = onHeaderView();
        // Binds the date and report-type views from the header before the header is handed to the
        // adapter.
        loadHeaderView(view);
        mAdapter.addHeaderView(view);
        recyclerView.setAdapter(mAdapter);
        final LinearLayout mActionbarLayout = findViewById(R.id.action_bar_layout);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    View view = layoutManager.findViewByPosition(firstVisibleItem);
                    if (view != null) {
                        int top = view.getTop();
                        int height = view.getHeight();//获取高度
                        // Total scroll is estimated by assuming each row above has the first
                        // visible row's height; with the header at position 0 and top -100, this
                        // gives 0*h - (-100) = 100.
                        int scrollHeight = firstVisibleItem * height;//滚动的高度
                        int allMove = scrollHeight - top;//滚动的高度-当前Header的位置top
                        // Capped at 255, full opacity, so the bar stays solid once scrolled that
                        // far; at the very top allMove is 0 and the bar is transparent.
                        int alpha = Math.min(allMove, 255);
                        // mutate keeps this alpha change from reaching other views that share the
                        // same background drawable state.
                        mActionbarLayout.getBackground().mutate().setAlpha(alpha);//设置导航栏背景的透明度
                    }
                }
            }
        });
        mTitle = findViewById(R.id.title);
        MaterialMenuView mMaterialMenuView = findViewById(R.id.back);
        mMaterialMenuView.setState(MaterialMenuDrawable.IconState.ARROW);
        mMaterialMenuView.setOnClickListener(this);
        findViewById(R.id.right_title).setOnClickListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // A null menu list leaves mExpenseReport null, which turns off the report-type picker.
        List<MenuParam> menuParam = getMenuParam();
        if (menuParam != null) {
            mExpenseReport = new ExpenseReportDialog();
            mExpenseReport.setMenu(menuParam);
            mExpenseReport.setMenuParamCallback(this);
        }
        // First load uses the default date range that loadHeaderView wrote into the header.
        showProgressLoading();
        requestData();
        setMore(false);
    }

    protected abstract List<MenuParam> getMenuParam();

    @Override
    public void onMenuClick( MenuParam menuBean) {
        mExpenseReport.dismiss();
        mReportType.setText(menuBean.getTitle());
        showProgressLoading();
        resetAdapter();
        requestData();
    }

    /**
     * Only headers that contain both date views get the filter wiring; for any other header,
     * mReportType stays null.
     */
    private void loadHeaderView(View mHeaderView) {
        mEndDate = mHeaderView.findViewById(R.id.e_date);
        mStartDate = mHeaderView.findViewById(R.id.s_date);
        if (null != mEndDate && null != mStartDate) {
            mReportType = mHeaderView.findViewById(R.id.report_type);
            mReportType.setOnClickListener(this);
            mHeaderView.findViewById(R.id.date_layout).setOnClickListener(this);
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so one is added; single digits are zero-padded, so
            // March 5 gives "03" and "05".
            int month = calendar.get(Calendar.MONTH) + 1;
            String monthStr = month < 10 ? "0" + month : month + "";
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String dayStr = day < 10 ? "0" + day : day+"";
            // Start is the first of the current month and end is today, and both use the same
            // format resource.
            mStartDate.setText(getResources().getString(R.string.text_expense_report_date, year, monthStr, "01"));
            mEndDate.setText(getResources().getString(R.string.text_expense_report_date, year, monthStr, dayStr));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.report_type:
                if (mExpenseReport != null) {
                    mExpenseReport.show(getSupportFragmentManager(), "report");
                }
                break;
            case R.id.right_title:
                onRightClickListener(v);
                break;
            case R.id.date_layout:
                if (mCalendar == null) {
                    mCalendar = CalendarDialog.newInstance(this);
                    mCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectRangeDate(String s_date, String e_date) {
                            super.onSelectRangeDate(s_date, e_date);
                            // An empty start or end date keeps the dialog open with an error toast
                            // and skips the reload.
                            if (TextUtils.isEmpty(s_date)) {
                                ToastUtil.error(FloatToolbarActivity.this, R.string.toast_select_s_date_empty);
                                return;
                            }
                            if (TextUtils.isEmpty(e_date)) {
                                ToastUtil.error(FloatToolbarActivity.this, R.string.toast_select_e_date_empty);
                                return;
                            }
                            // Rows are cleared before the new range is shown and requested, so old
                            // rows never mix with the new results.
                            resetAdapter();
                            mCalendar.dismiss();
                            mStartDate.setText(s_date);
                            mEndDate.setText(e_date);
                            showProgressLoading();
                            requestData();
                        }
                    });
                }
                mCalendar.show(getSupportFragmentManager(), "calendar");
                break;
        }

    }

    @Override
    public boolean isPullDownLoad() {
        return false;
    }

    /**
     * Called on first load and after each filter change; it does nothing here, so a subclass that
     * loads rows overrides it and reads the getters below.
     */
    protected void requestData() {

    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void setStatusBar() {
        // Alpha 0 with no offset view makes the status bar fully transparent, so the content draws
        // under it.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    public void setTitleName(int nameId) {
        // Writes to the floating toolbar's own title, because isShowTitleBar hides the base title
        // bar.
        mTitle.setText(nameId);
    }

    protected void resetAdapter() {
        mAdapter.clear();
    }

    protected String getStartDate() {
        return mStartDate.getText().toString();
    }

    protected String getEndDate() {
        return mEndDate.getText().toString();
    }

    protected String getReportType() {
        return mExpenseReport.value();
    }

    public T getAdapter() {
        return mAdapter;
    }

    /**
     * 创建Adapter
     *
     * @return Adapter
     */
    protected abstract T onAdapter();

    /**
     * 创建HeaderView
     *
     * @return 头布局
     */
    protected abstract View onHeaderView();


    @Override
    public void onBackPressed() {
        // A visible calendar is closed first, so one back press dismisses it instead of leaving
        // the screen.
        if (mCalendar != null && mCalendar.isShow()) {
            mCalendar.dismiss();
            return;
        }
        super.onBackPressed();
    }
}
