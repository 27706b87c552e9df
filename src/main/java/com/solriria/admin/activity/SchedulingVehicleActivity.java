/*
 * Lets the user pick a vehicle for a scheduling slot and returns the choice to the caller. Callers
 * start it through launcherScheduling, which packs the start and end date and time, the start
 * coordinates and an order type into the intent. onInitView shows those values in a header.
 * requestListData sends them on every load, together with the paging offset, the keyword and an
 * optional vehicle-model filter. The filter dialog stores the chosen model in mVehicleModel and
 * triggers a refresh. Tapping a row puts the vehicle into the result and finishes.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.R;
import com.solriria.admin.adapter.SchedulingVehicleAdapter;
import com.solriria.admin.dialog.FilterDialog;
import com.solriria.admin.utils.DateUtil;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListVehicleReq;
import com.work.api.open.model.ListVehicleResp;
import com.work.api.open.model.client.OpenGroup;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * description 排班时选择车辆
 */
public class SchedulingVehicleActivity extends StickyRecyclerActivity<OpenVehicle, SchedulingVehicleAdapter> {

    /**
     * Null means no model filter. It is written only by the filter dialog's confirm handler and
     * read by every list request.
     */
    private String mVehicleModel;//车型
    private FilterDialog mFilter;//筛选对话框

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        //筛选
        TextView query = findViewById(R.id.query);
        query.setVisibility(View.VISIBLE);
        query.setText(R.string.label_filter);
        query.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        // The dialog and its confirm listener are built on the first tap only and then reused on
        // later taps.
        query.setOnClickListener((view) -> {
            if (null == mFilter){
                mFilter = new FilterDialog();
                mFilter.setInitData(new ArrayList<>());
                mFilter.setMethodData(new String[]{"genericTypes.list.vehicle"});
                mFilter.setOnConfirmListener((v)->{
                    // The tag holds the dialog's selections keyed by the method string; only the
                    // vehicle key is read here.
                    Map<String, OpenGroup> data = (Map<String, OpenGroup>) v.getTag();
                    OpenGroup vehicle = data.get("genericTypes.list.vehicle");
                    // A non-empty model name highlights the filter label, and an empty name resets
                    // it to the default colour.
                    if (null != vehicle){
                        mVehicleModel = vehicle.getName();
                        if (!TextUtils.isEmpty(mVehicleModel)) {
                            query.setTextColor(ContextCompat.getColor(this, R.color.color_2da0f0));
                        } else {
                            query.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                        }
                    } else {
                        // No selection clears the filter, but the label keeps whatever colour it
                        // last had.
                        mVehicleModel = null;
                    }
                    // The list reloads from the start so the new filter applies to every page.
                    doPullRefreshing();
                });
            }
            mFilter.show(getSupportFragmentManager(),"filter_data");
        });

        //订单
        LinearLayout searchLayout = findViewById(R.id.search_layout);
        View header = LayoutInflater.from(this).inflate(R.layout.header_scheduling_driver_date, searchLayout, false);
        ((LinearLayout) header.findViewById(R.id.container)).setGravity(Gravity.CENTER);

        TextView orderType = header.findViewById(R.id.order_type);
        TextView startDate = header.findViewById(R.id.s_date);
        TextView endDate = header.findViewById(R.id.e_date);
        header.findViewById(R.id.conflict_layout).setVisibility(View.VISIBLE);

        // Index 1 places the header after the search layout's first child; -2 is WRAP_CONTENT
        // height.
        searchLayout.addView(header, 1, new LinearLayout.LayoutParams(-1, -2));

        String sDate = getIntent().getStringExtra("s_date");
        String sTime = getIntent().getStringExtra("s_time");
        String eDate = getIntent().getStringExtra("e_date");
        String eTime = getIntent().getStringExtra("e_time");
        String orderTypeText = getIntent().getStringExtra("orderType");
        // The start line always appends the start time after a space, while the end line below
        // adds the end time only when one was passed.
        startDate.setText(new StringBuilder().append(DateUtil.getMM_dd(sDate)).append(" ")
                .append(sTime));
        StringBuilder date = new StringBuilder();
        date.append(DateUtil.getMM_dd(eDate));
        if (!TextUtils.isEmpty(eTime)){
            date.append(" ").append(eTime);
        }
        endDate.setText(date);
        // When no order type was passed, its label is removed from the layout entirely.
        if (TextUtils.isEmpty(orderTypeText)){
            orderType.setVisibility(View.GONE);
        } else {
            orderType.setText(orderTypeText);
        }
    }

    @Override
    protected void requestListData(String keyword) {
        // Every page rebuilds the request from the launch intent, so the time window and start
        // position stay fixed for the life of the screen.
        super.requestListData(keyword);
        ListVehicleReq param = new ListVehicleReq();
        param.setFromDate(getIntent().getStringExtra("s_date"));
        param.setFromTime(getIntent().getStringExtra("s_time"));
        param.setStartLat(getIntent().getStringExtra("s_lat"));
        param.setStartLng(getIntent().getStringExtra("s_lng"));
        param.setToDate(getIntent().getStringExtra("e_date"));
        param.setToTime(getIntent().getStringExtra("e_time"));
        // Offset and length come from the base class's paging state, with a page size of 40 from
        // getLength.
        param.setLength(getLength());
        param.setOffset(getOffset());
        param.setVehicleModel(mVehicleModel);
        param.setKeyword(keyword);
        Solriria.getSession().listVehicleByScheduling(param, this);
    }

    @Override
    protected SchedulingVehicleAdapter getAdapter() {
        return new SchedulingVehicleAdapter(null);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListVehicleResp) {
                OpenVehicle data = ((ListVehicleResp) response).getData();
                List<OpenVehicle> items = data.getItems();
                // An empty page leaves the rows already shown in place instead of replacing them.
                if (items.size() > 0) {
                    setNewData(items);
                }
                // The total arrives as a string and is parsed here; a non-numeric total throws
                // NumberFormatException out of onResult.
                updateCount(Integer.parseInt(data.getTotal()));
                // Example: a page of 40 items keeps load-more on, and a later page of 0 items
                // turns it off.
                setMore(items.size() != 0);
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        OpenVehicle data = mAdapter.getItem(position);
        if (null != data){
            Intent intent = new Intent();
            // The whole vehicle object goes into the extra, so OpenVehicle must be a type an
            // Intent can carry.
            intent.putExtra("SchedulingVehicleActivity", data);
            // 0 equals Activity.RESULT_CANCELED, so callers recognise a pick by the presence of
            // this extra rather than by RESULT_OK.
            setResult(0, intent);
            finish();
        }
    }

    /**
     * The extra keys written here must match those read in onInitView and requestListData.
     */
    public static void launcherScheduling(BaseActivity activity, String sDate,
                                          String sTime, String sLat, String sLng,
                                          String eDate, String eTime, String orderType,
                                          int requestCode){
        Intent intent = new Intent(activity, SchedulingVehicleActivity.class);
        intent.putExtra("s_date", sDate);
        intent.putExtra("s_time", sTime);
        intent.putExtra("s_lat", sLat);
        intent.putExtra("s_lng", sLng);
        intent.putExtra("e_date", eDate);
        intent.putExtra("e_time", eTime);
        intent.putExtra("orderType", orderType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public View onCustomTitleRight(TextView titleRightButton) {
        return null;
    }

    @Override
    protected int getHeaderCountIcon() {
        return R.mipmap.icon_cheliang;
    }

    @Override
    protected int getResCount() {
        return R.string.text_vehicle_count;
    }

    @Override
    protected int getLength() {
        // Used as the request length in requestListData, so each page asks for up to 40 vehicles.
        return 40;
    }

    @Override
    protected int getSearchHint() {
        return R.string.hint_driver_search;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action hides the keyboard. Returning false lets the default handling
        // continue.
        KeyboardUtils.hideSoftInput(this);
        return false;
    }
}
