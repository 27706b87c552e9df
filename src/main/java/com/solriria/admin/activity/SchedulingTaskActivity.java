/*
 * Shows one day's scheduling records in a list whose header holds a five-day date strip, a count
 * line, a search field, a status picker and a filter. onInitView builds the list and header, and
 * onInitValue sets up the status dialog and centres the date strip on today. Selecting a tab,
 * pulling down, or changing the status, filter or view type all go through restData and
 * requestData, which send a ListSchedulingReq built from the shared filter fields with this
 * activity as the callback. onResult fills the adapter and the count, but only when the response
 * date still matches the selected tab. The selected date lives only in the selected tab's custom
 * view tag, which getYmd reads back.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.R;
import com.solriria.admin.adapter.SchedulingTaskAdapter;
import com.solriria.admin.dialog.CalendarDialog;
import com.solriria.admin.dialog.ExpenseReportDialog;
import com.solriria.admin.dialog.FilterDialog;
import com.solriria.admin.factory.PopMenuHelper;
import com.solriria.admin.factory.ShareWxFactory;
import com.solriria.admin.model.FilterData;
import com.solriria.admin.model.MenuParam;
import com.solriria.admin.utils.Constants;
import com.solriria.admin.utils.DateUtil;
import com.google.android.material.tabs.TabLayout;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.PullToRefreshBase;
import com.pull.refresh.listener.ILoadingLayout;
import com.work.api.open.Solriria;
import com.work.api.open.model.GetSharePathResp;
import com.work.api.open.model.ListSchedulingReq;
import com.work.api.open.model.ListSchedulingResp;
import com.work.api.open.model.SetGrabingReq;
import com.work.api.open.model.UpdateStatusReq;
import com.work.api.open.model.client.OpenGroup;
import com.work.api.open.model.client.OpenScheduling;
import com.work.api.open.model.client.OpenShare;
import com.work.api.open.model.client.OpenTotal;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class SchedulingTaskActivity extends BaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener, RadioGroup.OnCheckedChangeListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Its value() is read by newScheduling on every request, so the chosen status carries over to
     * every later reload.
     */
    protected ExpenseReportDialog mSelectStatusDialog;

    /**
     * Created on the first filter click and kept afterwards, so the dialog keeps its selections
     * between openings.
     */
    private FilterDialog mFilter;
    private CalendarDialog mSelectCalendar;
    /**
     * The adapter's scheduling item type decides which endpoint requestData calls and how onResult
     * fills the count line.
     */
    protected SchedulingTaskAdapter mAdapter;

    private TabLayout mTabLayout;
    protected TextView mFilterValue;
    private TextView mStatusValue;
    /**
     * Set to the moment onInitValue runs and never moved afterwards; onCreateTab compares against
     * it to label today's tab, and it is passed to the calendar dialog.
     */
    private Calendar mCalendar;
    /**
     * Group, type, sort and order type fields are written only by the filter confirm callback;
     * null means that filter is not applied.
     */
    private String mGroupCode;
    private String mType;
    private String mSortType;
    private String mSortKey;
    private String mOrderTypeId;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so it needs seven entries starting from Sunday,
     * since DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
     */
    private String[] mWeeks;
    private LinearLayout mSearchLayout;
    private TextView mCount;
    protected RadioGroup mSchedulingType;
    protected ImageView mRightView;
    protected EditText mSearch;
    protected PopMenuHelper mMenu;
    protected View mTaskCountLayout;

    @Override
    public int onCustomContentId() {
        return R.layout.activity_schedulingtask;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mSchedulingType = findViewById(R.id.scheduling_type_layout);
        RelativeLayout mMainContainerParent = findViewById(R.id.container);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE, R.id.scheduling_type_layout);
        mMainContainerParent.addView(createRefreshRecyclerView(), 0, params);

        View mHeaderView = LayoutInflater.from(this).inflate(R.layout.header_scheduling_task, mMainContainerParent, false);
        mTaskCountLayout = mHeaderView.findViewById(R.id.task_count_layout);
        mSearchLayout = mHeaderView.findViewById(R.id.search_layout);
        mTabLayout = mHeaderView.findViewById(R.id.tab_layout);
        mStatusValue = mHeaderView.findViewById(R.id.scheduling_status_value);
        mFilterValue = mHeaderView.findViewById(R.id.scheduling_filter);
        mCount = mHeaderView.findViewById(R.id.task_count);
        mHeaderView.findViewById(R.id.select_date).setOnClickListener(this);
        mSearch = mHeaderView.findViewById(R.id.search);
        // isSearch is false here, so the search field acts as a button that opens the search
        // screen; turning off focus keeps the keyboard from opening.
        if (!isSearch()) {
            mSearch.setOnClickListener(this);
            mSearch.setFocusable(false);
        }
        RecyclerView mRecyclerView = getRecyclerView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; the first rows arrive from onResult.
        mAdapter = new SchedulingTaskAdapter(this, null);
        mAdapter.addHeaderView(mHeaderView);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mSchedulingType.setOnCheckedChangeListener(this);
        mStatusValue.setOnClickListener(this);
        mFilterValue.setOnClickListener(this);

        mCalendar = Calendar.getInstance();
        mWeeks = getResources().getStringArray(R.array.week_tab);

        onSetCount(0);

        List<MenuParam> menuParams = getMenuParams();

        mSelectStatusDialog = new ExpenseReportDialog().setMenu(menuParams);
        mSelectStatusDialog.setTitle(R.string.label_select_scheduling_status);
        // Picking a status closes the dialog, updates the header label and reloads the current day
        // with the new status.
        mSelectStatusDialog.setMenuParamCallback(data -> {
            mSelectStatusDialog.dismiss();

            setStatus();

            restData();
        });
        // A separate instance is passed because onSetTabDate moves the calendar it is given
        // forward by days, while mCalendar must stay on today.
        Calendar etCalendar = Calendar.getInstance();
        onSetTabDate(etCalendar);
    }

    /**
     * Copies the selected menu entry's title into the header label and logs it.
     */
    private void setStatus() {
        mStatusValue.setText(mSelectStatusDialog.menuParam().getTitle());
        Solriria.getSession().activityLog("排班", mStatusValue.getText().toString());
    }

    /**
     * Each entry pairs a label with the status string sent to the server. newScheduling handles
     * "-1" and "-2" specially. The list is rebuilt in onCheckedChanged to reset the dialog, and
     * being protected lets a subclass supply a different list.
     */
    protected List<MenuParam> getMenuParams() {
        List<MenuParam> data = new ArrayList<>();
        data.add(new MenuParam(R.string.label_scheduling_status_127, "127"));
        data.add(new MenuParam(R.string.label_scheduling_status_1, "1"));
        data.add(new MenuParam(R.string.label_scheduling_status_2, "2"));
        data.add(new MenuParam(R.string.label_scheduling_status_4, "4"));
        data.add(new MenuParam(R.string.label_scheduling_status_8, "8"));
        data.add(new MenuParam(R.string.label_scheduling_status_32, "32"));
        data.add(new MenuParam(R.string.label_scheduling_status_16, "16"));
        data.add(new MenuParam(R.string.label_scheduling_status_63, "63"));
        data.add(new MenuParam(R.string.label_scheduling_status_64, "64"));
        data.add(new MenuParam(R.string.label_scheduling_closed_1, "-1"));
        data.add(new MenuParam(R.string.label_scheduling_closed_2, "-2"));
        return data;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        restData();
    }

    @Override
    public void onPullDownToRefreshing(float pullRatio, ILoadingLayout.State state) {
        super.onPullDownToRefreshing(pullRatio, state);
        int i = (int) (pullRatio * 255);
        if (i > 255) {
            i = 255;
        }
        if (state == ILoadingLayout.State.REFRESHING) {
            i = 255;
        }
        mSearchLayout.getBackground().mutate().setAlpha(255 - i);
    }

    @Override
    public View onCustomTitleRight(TextView v) {
        View rightView = LayoutInflater.from(this).inflate(R.layout.add_more_view, null);
        mRightView = rightView.findViewById(R.id.right_add);
        mRightView.setOnClickListener(v1 -> startActivityForResult(new Intent(this, SchedulingTaskAddActivity.class), 0));
        ImageView more = rightView.findViewById(R.id.right_more);
        more.setOnClickListener(v1 -> {
            if (null == mMenu) {
                mMenu = new PopMenuHelper(R.menu.car_hailing, mRightView, item -> {
                    if (item.getItemId() == R.id.order_no) {
                        WebHighActivity.startWebView(this, "https://mh5.app.example/#/scheduling/car-hailing/car-hailing");
                        Solriria.getSession().activityLog("普通排班", "网约车订单");
                    }
                    return false;
                });
            }
            mMenu.showMenu(this);
        });
        return rightView;
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
    }

    /**
     * This activity is passed as the callback, so every response lands in onResult. Other item
     * types, such as the cargo ones set in onCheckedChanged, send nothing from this method, and a
     * subclass can override it.
     */
    protected void requestData() {
        int schedulingItemType = mAdapter.getSchedulingItemType();
        switch (schedulingItemType) {
            case SchedulingTaskAdapter.SCHEDULING_VEHICLE_TYPE:
                Solriria.getSession().listSchedulingByVehicle(newScheduling(), this);
                break;
            case SchedulingTaskAdapter.SCHEDULING_TYPE:
                Solriria.getSession().listScheduling(newScheduling(), this);
                break;
            case SchedulingTaskAdapter.SCHEDULING_DRIVER_TYPE:
                Solriria.getSession().listSchedulingByDriver(newScheduling(), this);
                break;
        }
    }

    /**
     * Both from and to are set to the selected tab's date, so a request covers one day. Example
     * statuses: "8" goes out as schedulingStatus "8"; "-2" becomes isClosed "2" with
     * schedulingStatus "64"; a null value is not equal to either special string and is passed
     * through as the status.
     */
    protected ListSchedulingReq newScheduling() {
        ListSchedulingReq scheduling = new ListSchedulingReq();
        scheduling.setOffset(0);
        scheduling.setLength(-1);
        String ymd = getYmd();
        scheduling.setFromDate(ymd);
        scheduling.setToDate(ymd);
        String status = mSelectStatusDialog.value();
        if (!"-1".equals(status) && !"-2".equals(status)) {
            scheduling.setSchedulingStatus(status);
        } else {
            int isClosed = -Integer.parseInt(status);
            scheduling.setIsClosed(String.valueOf(isClosed));
            scheduling.setSchedulingStatus(String.valueOf(64));
        }
        // Type, group and order type are set even when null, while the sort fields below are set
        // only when non-empty.
        scheduling.setSchedulingType(mType);
        scheduling.setGroupCode(mGroupCode);
        scheduling.setOrderTypeId(mOrderTypeId);
        if (!TextUtils.isEmpty(mSortKey)) {
            scheduling.setSortKey(mSortKey);
        }
        if (!TextUtils.isEmpty(mSortType)) {
            scheduling.setSortType(mSortType);
        }
        return scheduling;
    }

    /**
     * Formats the count into its string resource and passes it, with the number as text and the
     * highlight colour, to StringUtils.getTextHeight for display.
     */
    private void onSetCount(int value) {
        String text = getString(R.string.text_scheduling_task_count, value);
        mCount.setText(StringUtils.getTextHeight(text, String.valueOf(value), ContextCompat.getColor(this, R.color.color_2da0f0)));
    }

    /**
     * The listener is removed first so that clearing and refilling the tabs does not fire restData
     * for in-between selections. Five tabs run from the day before the given date to three days
     * after it. For example, a calendar on the 10th gives tabs 9 to 13 and is left on the 13th.
     */
    private void onSetTabDate(Calendar calendar) {
        mTabLayout.removeOnTabSelectedListener(this);
        mTabLayout.removeAllTabs();
        calendar.add(Calendar.DATE, -1);
        mTabLayout.addTab(onCreateTab(calendar));
        calendar.add(Calendar.DATE, 1);
        mTabLayout.addTab(onCreateTab(calendar));
        calendar.add(Calendar.DATE, 1);
        mTabLayout.addTab(onCreateTab(calendar));
        calendar.add(Calendar.DATE, 1);
        mTabLayout.addTab(onCreateTab(calendar));
        calendar.add(Calendar.DATE, 1);
        mTabLayout.addTab(onCreateTab(calendar));

        // The listener is attached and tab 1, the given date, is selected after layout, so one
        // onTabSelected call and one reload follow each rebuild.
        mTabLayout.post(() -> {
            TabLayout.Tab tab = mTabLayout.getTabAt(1);
            if (tab != null) {
                mTabLayout.addOnTabSelectedListener(this);
                tab.select();
            }
        });
    }

    /**
     * The top line reads "today" when the tab matches mCalendar's day, and otherwise shows the
     * weekday name. The tag stores the date string that getYmd and requests use. Calendar months
     * are zero-based, so January 5 gives m = 1 and the text "01", "05".
     */
    private TabLayout.Tab onCreateTab(Calendar calendar) {
        TabLayout.Tab tab = mTabLayout.newTab();
        tab.setCustomView(R.layout.tab_date);
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView week = customView.findViewById(R.id.tab_week);
            TextView day = customView.findViewById(R.id.tab_day);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int date = calendar.get(Calendar.DATE);
            if (mCalendar.get(Calendar.YEAR) == year && mCalendar.get(Calendar.MONTH) == month && mCalendar.get(Calendar.DATE) == date) {
                week.setText(R.string.today);
            } else {
                int index = calendar.get(Calendar.DAY_OF_WEEK);
                week.setText(mWeeks[index - 1]);
            }
            int m = month + 1;
            day.setText(getString(R.string.text_mm_dd, m < 10 ? "0" + m : String.valueOf(m), date < 10 ? "0" + date : String.valueOf(date)));

            customView.setTag(DateUtil.getYYYMMDDForStr(year, m, date));
        }
        return tab;
    }

    /**
     * Returns null when no tab is selected or the selected tab has no custom view.
     */
    protected String getYmd() {
        TabLayout.Tab tab = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
        if (tab != null && tab.getCustomView() != null) {
            return (String) tab.getCustomView().getTag();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scheduling_filter:
                if (null == mFilter) {
                    mFilter = new FilterDialog();

                    List<FilterData> filterData = new ArrayList<>();

                    List<OpenGroup> sort = new ArrayList<>();
                    OpenGroup sortStatus = new OpenGroup();
                    sortStatus.setGroupName(getString(R.string.label_add_scheduling_status_title));
                    sortStatus.setSortKey("SCHEDULING_STATUS");
                    sort.add(sortStatus);
                    OpenGroup sortDate = new OpenGroup();
                    sortDate.setGroupName(getString(R.string.label_add_scheduling_travel_s_date));
                    sortDate.setSortKey("START_DATE");
                    sort.add(sortDate);
                    OpenGroup sortCustomerPeople = new OpenGroup();
                    sortCustomerPeople.setGroupName(getString(R.string.label_customer_people));
                    sortCustomerPeople.setSortKey("CONTACTS_ID");
                    sort.add(sortCustomerPeople);
                    filterData.add(new FilterData(getString(R.string.label_sort), sort, "sortDataApp"));

                    List<OpenGroup> type = new ArrayList<>();
                    OpenGroup sortLongPack = new OpenGroup();
                    sortLongPack.setGroupName(getString(R.string.text_scheduling_type_1));
                    sortLongPack.setCode(1L);
                    type.add(sortLongPack);
                    OpenGroup sortShortPack = new OpenGroup();
                    sortShortPack.setGroupName(getString(R.string.text_scheduling_type_2));
                    sortShortPack.setCode(2L);
                    type.add(sortShortPack);
                    OpenGroup sortSpecialLongPack = new OpenGroup();
                    sortSpecialLongPack.setGroupName(getString(R.string.text_scheduling_type_4));
                    sortSpecialLongPack.setCode(4L);
                    type.add(sortSpecialLongPack);
                    OpenGroup sortSpecialShortPack = new OpenGroup();
                    sortSpecialShortPack.setGroupName(getString(R.string.text_scheduling_type_5));
                    sortSpecialShortPack.setCode(5L);
                    type.add(sortSpecialShortPack);
                    filterData.add(new FilterData(getString(R.string.label_vehicle_type), type, "schedulingType"));

                    mFilter.setInitData(filterData);
                    mFilter.setMethodData(new String[]{"listOrderType",
                            "listMyGroup",
                    });
                    mFilter.setOnConfirmListener(v2 -> {
                        // A key missing from the map means nothing was picked in that group, so
                        // the matching field is cleared and the next request leaves that filter
                        // out.
                        Map<String, Object> map = (Map<String, Object>) v2.getTag();

                        OpenGroup data = (OpenGroup) map.get("schedulingType");
                        if (data == null) {
                            mType = null;
                        } else {
                            Long code = data.getCode();
                            mType = String.valueOf(code);
                        }

                        data = (OpenGroup) map.get("listOrderType");
                        if (data == null) {
                            mOrderTypeId = null;
                        } else {
                            mOrderTypeId = data.getId();
                        }

                        data = (OpenGroup) map.get("listMyGroup");
                        if (data == null) {
                            mGroupCode = null;
                        } else {
                            Long code = data.getCode();
                            mGroupCode = String.valueOf(code);
                        }

                        data = (OpenGroup) map.get("sortDataApp");
                        if (data == null) {
                            mSortKey = null;
                            mSortType = null;
                        } else {
                            mSortType = data.getSortType();
                            mSortKey = data.getSortKey();
                        }

                        // The filter label turns the highlight colour when sort type, group, type
                        // or order type is set, and goes back to grey otherwise; either way the
                        // day is reloaded.
                        if (TextUtils.isEmpty(mSortType) && TextUtils.isEmpty(mGroupCode) && TextUtils.isEmpty(mType) && TextUtils.isEmpty(mOrderTypeId)) {
                            mFilterValue.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                        } else {
                            mFilterValue.setTextColor(ContextCompat.getColor(this, R.color.color_2da0f0));
                        }
                        restData();
                    });
                }
                mFilter.show(getSupportFragmentManager(), "filter_sch");
                break;
            case R.id.scheduling_status_value:
                mSelectStatusDialog.show(getSupportFragmentManager(), "status");
                break;
            case R.id.search:
                // Hands the selected date to the search screen under that class's simple name as
                // the extra key.
                startActivity(new Intent(this, SchedulingTaskSearchActivity.class).putExtra(SchedulingTaskSearchActivity.class.getSimpleName(), getYmd()));
                Solriria.getSession().activityLog("普通排班", "搜索");
                break;
            case R.id.select_date:
                // Built once. Picking a date rebuilds the tab strip around it, and the posted tab
                // selection then triggers the reload, so no restData call is needed here.
                if (null == mSelectCalendar) {
                    mSelectCalendar = CalendarDialog.newInstance(this, false)
                            .setMoveCalendar(mCalendar);
                    mSelectCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int dayOfMonth) {
                            super.onSelectDate(year, month, dayOfMonth);
                            mSelectCalendar.dismiss();

                            Calendar calendar = Calendar.getInstance();
                            calendar.set(year, month, dayOfMonth);

                            onSetTabDate(calendar);
                        }
                    });
                }
                // Each time the calendar opens, it is moved to the date of the currently selected
                // tab.
                String ymd = getYmd();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(DateUtil.getLongTime(ymd));
                mSelectCalendar.setSelectDay(calendar);
                mSelectCalendar.show(getSupportFragmentManager(), "calendar");
                break;
        }
    }

    /**
     * Clears the list before requesting so old rows do not show under a new date or filter. The
     * loading indicator is shown only when the search field is empty.
     */
    protected void restData() {
        mAdapter.clear();
        if (TextUtils.isEmpty(mSearch.getText().toString())) {
            showProgressLoading(false, false);
        }
        requestData();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        restData();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.scheduling_driver:
                mAdapter.setSchedulingItemType(SchedulingTaskAdapter.SCHEDULING_DRIVER_TYPE);
                mFilterValue.setVisibility(View.GONE);
                Solriria.getSession().activityLog("普通排班","司机排序");
                break;
            case R.id.scheduling_vehicle:
                mAdapter.setSchedulingItemType(SchedulingTaskAdapter.SCHEDULING_VEHICLE_TYPE);
                mFilterValue.setVisibility(View.GONE);
                Solriria.getSession().activityLog("普通排班","车辆排序");
                break;
            case R.id.scheduling_task:
                mAdapter.setSchedulingItemType(SchedulingTaskAdapter.SCHEDULING_TYPE);
                mFilterValue.setVisibility(View.VISIBLE);
                Solriria.getSession().activityLog("普通排班","任务排序");
                break;
            case R.id.scheduling_order:
                mSearch.setHint(R.string.hint_search_cargo_order);
                mAdapter.setSchedulingItemType(SchedulingTaskAdapter.SCHEDULING_CARGO_ORDER);
                mSelectStatusDialog.resetData(getMenuParams());

                setStatus();
                break;
            case R.id.scheduling_goods:
                mSearch.setHint(R.string.hint_search_cargo_goods);
                mAdapter.setSchedulingItemType(SchedulingTaskAdapter.SCHEDULING_CARGO_GOODS);
                mSelectStatusDialog.resetData(getMenuParams());

                setStatus();
                break;
            case R.id.scheduling_cargo:
                mSearch.setHint(R.string.hint_search_cargo_task);
                mAdapter.setSchedulingItemType(SchedulingTaskAdapter.SCHEDULING_CARGO);
                mSelectStatusDialog.resetData(getMenuParams());

                setStatus();
                break;
        }
        restData();
    }

    /**
     * Replaces all adapter rows with the response list, then calls setMore(false).
     */
    private void setData(List<OpenScheduling> data) {
        mAdapter.setNewData(data);
        setMore(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.ReloadCode) {
            if (data != null) {
                String extra = data.getStringExtra(SchedulingTaskAddActivity.class.getSimpleName());
                if (!TextUtils.isEmpty(extra)) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(DateUtil.getLongTime(extra));
                    onSetTabDate(calendar);
                }
            } else {
                restData();
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenScheduling item = mAdapter.getItem(position);
        if (item == null) return;
        int type = mAdapter.getSchedulingItemType();
        switch (type) {
            case SchedulingTaskAdapter.SCHEDULING_TYPE:
                startActivityForResult(new Intent(this, SchedulingTaskDetailActivity.class).putExtra(SchedulingTaskDetailActivity.class.getSimpleName(), item.getId()), 0);
                break;
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork result) throws Exception {
        super.onResult(request, result);
        if (result.isSuccess()) {
            if (result instanceof ListSchedulingResp) {
                // Casts the request on the assumption that every ListSchedulingResp answers a
                // ListSchedulingReq.
                String date = ((ListSchedulingReq) request).getFromDate();
                if (date.equals(getYmd())) {
                    ListSchedulingResp resp = (ListSchedulingResp) result;
                    List<OpenScheduling> data = resp.getData().getItems();
                    setData(data);
                    mAdapter.setDate(date);
                    // Task view shows getTotal, vehicle view builds a summary line, and every
                    // other view shows getTotalSch.
                    if (mAdapter.getSchedulingItemType() == SchedulingTaskAdapter.SCHEDULING_TYPE) {
                        onSetCount(resp.getData().getTotal());
                    } else if (mAdapter.getSchedulingItemType() == SchedulingTaskAdapter.SCHEDULING_VEHICLE_TYPE) {
                        // The summary map holds a "total" entry and an entry keyed by the selected
                        // date; each missing entry leaves its numbers at zero.
                        Map<String, OpenTotal> summary = resp.getData().getSummary();
                        // 总合
                        OpenTotal totalScheduling = summary.get("total");
                        int totalOwnVehicle = 0;
                        int totalVehicle = 0;
                        int totalExtVehicle = 0;
                        if (totalScheduling != null) {
                            // 总车辆数
                            totalVehicle = totalScheduling.getTotalVehicle();
                            // 总自有车辆
                            totalOwnVehicle = totalScheduling.getTotalOwnVehicle();
                            totalExtVehicle = totalScheduling.getTotalExtVehicle();
                        }

                        // 所选日期
                        OpenTotal dayScheduling = summary.get(date);
                        int totalOwnScheduling = 0;
                        int totalExtScheduling = 0;
                        if (dayScheduling != null) {
                            totalOwnScheduling = dayScheduling.getTotalOwnScheduling();
                            totalExtScheduling = dayScheduling.getTotalExtScheduling();
                        }

                        // Fills the vehicle string with total, own and external vehicles, then own
                        // and external schedulings for the day, in that order.
                        mCount.setText(getString(R.string.text_scheduling_task_vehicle, totalVehicle, totalOwnVehicle, totalExtVehicle, totalOwnScheduling, totalExtScheduling));
                    } else {
                        onSetCount(resp.getData().getTotalSch());
                    }
                }
            } else if (request instanceof SetGrabingReq || request instanceof UpdateStatusReq) {
                // After a grab or status update succeeds, the current day is reloaded to show the
                // change.
                restData();
            } else if (result instanceof GetSharePathResp) {
                // Passes the returned path and title to ShareWxFactory for sharing.
                OpenShare data = ((GetSharePathResp) result).getData();
                ShareWxFactory.getInstance(this).shareWxAppOrderDetail(data.getPath(), data.getTitle());
            }
        } else {
            ToastUtil.warning(this, result.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        if (mSelectCalendar != null && mSelectCalendar.isShow()) {
            mSelectCalendar.dismiss();
            return;
        }
        MainActivity.launcherNeedMainActivity(this);
        super.onBackPressed();
    }

    /**
     * Returns false here; a subclass that returns true keeps the search field editable instead of
     * using it as a button (see onInitView).
     */
    protected boolean isSearch() {
        return false;
    }
}
