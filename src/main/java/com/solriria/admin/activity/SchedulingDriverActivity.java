/*
 * Shows a paged, searchable list of drivers for a scheduling window passed in through intent
 * extras, and returns the chosen driver, with a vehicle attached, to the caller.
 * launcherScheduling starts the screen for a result, and onInitView builds a date header from the
 * same extras. requestListData sends those extras, the keyword, paging and any chosen work-time
 * filter to listSchedulingByDriver, and onResult fills the list. Tapping a driver either reuses a
 * vehicle already passed in, opens the vehicle picker, or asks whether to keep the driver's
 * default vehicle, and each finishing path goes through confirmSelectDriver. mSelectDriver has to
 * last between the tap and the vehicle picker's result, so it is saved and restored with the
 * instance state.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.R;
import com.solriria.admin.adapter.SchedulingDriverAdapter;
import com.solriria.admin.dialog.ConfirmDialog;
import com.solriria.admin.utils.DateUtil;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListDriverReq;
import com.work.api.open.model.ListDriverResp;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenVehicle;
import com.work.api.open.model.client.OpenWorkTime;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

public class SchedulingDriverActivity extends StickyRecyclerActivity<OpenDriver, SchedulingDriverAdapter> {

    /**
     * Extra keys: launcherScheduling writes them, and onInitView, requestListData and onItemClick
     * read them back, so both sides must use these constants. S_LAT and S_LNG are only forwarded
     * to the vehicle picker.
     */
    public static final String S_DATE = "s_date";
    public static final String S_TIME = "s_time";
    public static final String S_LAT = "s_lat";
    public static final String S_LNG = "s_lng";
    public static final String E_DATE = "e_date";
    public static final String E_TIME = "e_time";
    public static final String ORDER_TYPE = "orderType";
    /**
     * Holds an OpenDriver whose vehicle fields are copied onto the tapped driver, so the vehicle
     * choice is skipped.
     */
    public static final String ALREADY_VEHICLE = "already_vehicle";

    /**
     * Registered as a field initializer because AndroidX requires registration before the activity
     * is started. Any result other than RESULT_OK leaves the filter as it was. An OK result with
     * no data clears the filter; otherwise the list is read from the "WorkTimeActivity" extra, the
     * same key onRightClickListener uses to send it out. Both cases reload with a null keyword.
     */
    private final ActivityResultLauncher<Intent> mWorkTimeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if(result.getResultCode() != RESULT_OK) return;
        Intent data = result.getData();
        if(data == null){
            mSelectWorkTime = null;
        } else {
            mSelectWorkTime = (List<OpenWorkTime>) data.getSerializableExtra("WorkTimeActivity");
        }
        requestListData(null);
    });

    /**
     * Chosen work-time filter; null or empty means no filter, and requestListData then hides the
     * filter row.
     */
    private List<OpenWorkTime> mSelectWorkTime;

    private View mWorkTimeLayout;

    private TextView mWorkTimeContent;

    /**
     * Driver tapped in onItemClick, kept until a vehicle is settled; onActivityResult writes into
     * it, so it is restored from saved state if the activity is recreated while the picker is
     * open.
     */
    private OpenDriver mSelectDriver;

    /**
     * Request code for the vehicle picker, matched again in onActivityResult.
     */
    private static final int SELECT_VEHICLE = 0;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        LinearLayout searchLayout = findViewById(R.id.search_layout);

        // Inflated against searchLayout without attaching, so its layout params resolve; it is
        // then added explicitly at a fixed position.
        View view = LayoutInflater.from(this).inflate(R.layout.header_scheduling_driver_date, searchLayout, false);

        LinearLayout container = view.findViewById(R.id.container);
        container.setGravity(Gravity.CENTER);
        TextView orderType = view.findViewById(R.id.order_type);
        TextView sDate = view.findViewById(R.id.s_date);
        TextView eDate = view.findViewById(R.id.e_date);
        View conflictLayout = view.findViewById(R.id.conflict_layout);
        conflictLayout.setVisibility(View.VISIBLE);

        mWorkTimeLayout = view.findViewById(R.id.work_time_layout);
        mWorkTimeContent = view.findViewById(R.id.work_time_content);
        // Clears the filter and reloads; the reload hides the row because the list is now null.
        view.findViewById(R.id.work_time_close).setOnClickListener(v -> {
            mSelectWorkTime = null;
            requestListData(null);
        });
        // Tapping the filter text reopens the work-time picker, the same as the title button.
        mWorkTimeContent.setOnClickListener(v -> onRightClickListener(mWorkTimeContent));
        // Index 1 makes the header the second child of the search layout.
        searchLayout.addView(view, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        String startDate = getIntent().getStringExtra(S_DATE);
        String startTime = getIntent().getStringExtra(S_TIME);
        String endDate = getIntent().getStringExtra(E_DATE);
        String endTime = getIntent().getStringExtra(E_TIME);
        String orderTypeValue = getIntent().getStringExtra(ORDER_TYPE);
        // Start shows the month-day from DateUtil.getMM_dd plus the raw time. The end time is
        // optional: with no E_TIME only the month-day is shown, with no trailing space.
        sDate.setText(DateUtil.getMM_dd(startDate) + " " + startTime);
        StringBuilder eDateBuilder = new StringBuilder();
        eDateBuilder.append(DateUtil.getMM_dd(endDate));
        if(!TextUtils.isEmpty(endTime)){
            eDateBuilder.append(" ").append(endTime);
        }
        eDate.setText(eDateBuilder);

        // The order-type label is hidden when no order type was passed.
        if(TextUtils.isEmpty(orderTypeValue)){
            orderType.setVisibility(View.GONE);
        } else {
            orderType.setText(orderTypeValue);
        }
    }

    @Override
    protected void requestListData(String keyword) {
        super.requestListData(keyword);
        ListDriverReq req = new ListDriverReq();
        req.setFromDate(getIntent().getStringExtra(S_DATE));
        req.setFromTime(getIntent().getStringExtra(S_TIME));
        req.setToDate(getIntent().getStringExtra(E_DATE));
        req.setToTime(getIntent().getStringExtra(E_TIME));
        req.setKeyword(keyword);
        req.setOffset(getOffset());
        req.setLength(getLength());

        // Example: work times with ids 3 and 7 named A and B give ids "3,7" and the label "A，B" (a
        // full-width comma). substring drops the trailing separator, and the size check keeps
        // substring(0, -1) from running on an empty builder.
        if(mSelectWorkTime != null && mSelectWorkTime.size() > 0){
            StringBuilder names = new StringBuilder();
            StringBuilder ids = new StringBuilder();
            for (OpenWorkTime workTime : mSelectWorkTime) {
                ids.append(workTime.getId()).append(",");
                names.append(workTime.getName()).append("，");
            }
            req.setWorkTimeIds(ids.substring(0, ids.length() - 1));
            mWorkTimeContent.setText(names.substring(0, names.length() - 1));
            mWorkTimeLayout.setVisibility(View.VISIBLE);
        } else {
            mWorkTimeLayout.setVisibility(View.GONE);
        }

        // This activity is the callback, so the reply arrives in onResult.
        Solriria.getSession().listSchedulingByDriver(req, this);
    }

    @Override
    public View onCustomTitleRight(TextView titleRight) {
        // Label for the title's right button, whose click goes to onRightClickListener.
        titleRight.setText(R.string.activity_worktime);
        return titleRight;
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        // Sends the current selection, which may be null, under the key the launcher reads back,
        // so the picker can show what is already chosen.
        mWorkTimeLauncher.launch(new Intent(this, WorkTimeActivity.class)
                        .putExtra("WorkTimeActivity", (Serializable) mSelectWorkTime));
    }

    @Override
    protected SchedulingDriverAdapter getAdapter() {
        // Starts empty; rows come from setNewData in onResult.
        return new SchedulingDriverAdapter(null);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        // Only ListDriverResp is handled, and a failure shows the server's message as a warning.
        // Only non-empty pages are passed to setNewData. setMore stays true while pages come back
        // non-empty, so the first empty page ends paging. The total count is updated either way.
        super.onResult(request, response);
        if(response.isSuccess()){
            if(response instanceof ListDriverResp){
                OpenDriver data = ((ListDriverResp) response).getData();
                List<OpenDriver> items = data.getItems();
                if(items.size() > 0){
                    setNewData(items);
                }
                updateCount(data.getTotal());
                // 是否有下一页
                setMore(items.size() != 0);
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Has three outcomes: use the vehicle passed in and finish, open the vehicle picker, or
        // ask about the driver's default vehicle.
        super.onItemClick(adapter, view, position);
        OpenDriver item = mAdapter.getItem(position);
        if(item == null) return;
        mSelectDriver = item;
        // When a vehicle was passed in, its id, model, plate and name are copied onto the tapped
        // driver, and the screen returns right away with no dialog or picker.
        OpenDriver vehicle = (OpenDriver) getIntent().getSerializableExtra(ALREADY_VEHICLE);
        if(vehicle != null) {
            mSelectDriver.setVehicleId(vehicle.getVehicleId());
            mSelectDriver.setVehicleModel(vehicle.getVehicleModel());
            mSelectDriver.setPlateNo(vehicle.getPlateNo());
            mSelectDriver.setVehicleName(vehicle.getVehicleName());
            confirmSelectDriver();
            return;
        }

        // A driver with no default vehicle goes straight to the vehicle picker with the same
        // window, coordinates and order type; the choice arrives in onActivityResult under
        // SELECT_VEHICLE.
        if(TextUtils.isEmpty(item.getVehicleId())){
            SchedulingVehicleActivity.launcherScheduling(this,
                    getIntent().getStringExtra(S_DATE), getIntent().getStringExtra(S_TIME),
                    getIntent().getStringExtra(S_LAT),
                    getIntent().getStringExtra(S_LNG),
                    getIntent().getStringExtra(E_DATE), getIntent().getStringExtra(E_TIME),
                    getIntent().getStringExtra(ORDER_TYPE),
                    SELECT_VEHICLE);
        } else {
            // A driver with a default vehicle gets a dialog: confirm returns the driver as is, and
            // the cancel-side button opens the vehicle picker instead.
            new ConfirmDialog()
                    .setCancelTextResId(R.string.label_select_driver_vehicle)
                    .setConfirmTextResId(R.string.text_remind_yes)
                    .setContent(R.string.text_select_scheduling_default_vehicle)
                    .setOnCancelListener(v -> SchedulingVehicleActivity.launcherScheduling(this,
                            getIntent().getStringExtra(S_DATE), getIntent().getStringExtra(S_TIME),
                            getIntent().getStringExtra(S_LAT),
                            getIntent().getStringExtra(S_LNG),
                            getIntent().getStringExtra(E_DATE), getIntent().getStringExtra(E_TIME),
                            getIntent().getStringExtra(ORDER_TYPE),
                            SELECT_VEHICLE))
                    .setOnConfirmListener(v -> {
                        confirmSelectDriver();
                    })
                    .show(getSupportFragmentManager(), "select_vehicle");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and the presence of data are checked. The vehicle comes from the
        // "SchedulingVehicleActivity" extra, and a missing vehicle leaves the screen open. The
        // restriction flag is stored on the driver as a string through String.valueOf.
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == SELECT_VEHICLE && data != null){
            OpenVehicle vehicle = (OpenVehicle) data.getSerializableExtra("SchedulingVehicleActivity");
            if(vehicle == null) return;
            mSelectDriver.setVehicleId(vehicle.getId());
            mSelectDriver.setVehicleModel(vehicle.getVehicleModel());
            mSelectDriver.setPlateNo(vehicle.getPlateNo());
            mSelectDriver.setVehicleName(vehicle.getVehicleName());
            mSelectDriver.setIsRestriction(String.valueOf(vehicle.getIsRestriction()));
            confirmSelectDriver();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with onRestoreInstanceState through the "select_driver" key.
        outState.putSerializable("select_driver", mSelectDriver);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mSelectDriver = (OpenDriver) savedInstanceState.getSerializable("select_driver");
    }

    /**
     * Returns the driver under "SchedulingDriverActivity" with result code 0, which equals
     * RESULT_CANCELED, so callers can only tell a choice by the returned data.
     */
    private void confirmSelectDriver(){
        Intent intent = new Intent();
        intent.putExtra("SchedulingDriverActivity", mSelectDriver);
        setResult(0, intent);
        finish();
    }

    public static void launcherScheduling(BaseActivity mActivity, String sDate, String sTime, String sLat,
                                          String sLng, String eDate, String eTime, String orderType,
                                          int requestCode) {
        // Same launch with no preselected vehicle.
        launcherScheduling(mActivity, sDate, sTime, sLat, sLng, eDate, eTime, orderType, requestCode, null);
    }

    public static void launcherScheduling(BaseActivity mActivity, String sDate, String sTime, String sLat,
                                          String sLng, String eDate, String eTime, String orderType,
                                          int requestCode, OpenDriver alreadyVehicle) {
        // The caller's startActivityForResult delivers the result to it. ALREADY_VEHICLE is only
        // put when non-null, so onItemClick reads null otherwise.
        Intent starter = new Intent(mActivity, SchedulingDriverActivity.class);
        starter.putExtra(S_DATE, sDate);
        starter.putExtra(S_TIME, sTime);
        starter.putExtra(S_LAT, sLat);
        starter.putExtra(S_LNG, sLng);
        starter.putExtra(E_DATE, eDate);
        starter.putExtra(E_TIME, eTime);
        starter.putExtra(ORDER_TYPE, orderType);
        if(alreadyVehicle != null){
            starter.putExtra(ALREADY_VEHICLE, alreadyVehicle);
        }
        mActivity.startActivityForResult(starter, requestCode);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Hides the keyboard on any editor action; returning false leaves the event to default
        // handling.
        KeyboardUtils.hideSoftInput(this);
        return false;
    }

    @Override
    protected int getSearchHint() {
        return R.string.hint_driver_search;
    }

    @Override
    protected int getResCount() {
        return R.string.text_driver_count;
    }

    @Override
    protected int getHeaderCountIcon() {
        return R.mipmap.heji_siji;
    }

    @Override
    protected int getLength() {
        // Page size sent as the request length.
        return 40;
    }
}
