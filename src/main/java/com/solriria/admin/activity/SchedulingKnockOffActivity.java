/*
 * Closes out an existing scheduling task. It builds on the add screen and adds actual start and
 * end times, minutes, mileage, route name and status. onInitValue requests the task detail and the
 * city list, and onResult copies the detail into mOpenScheduling, which every server action here
 * needs first. Buttons ask the server for minutes from the actual times (updateSchTime), mileage
 * over the planned window (getRangeMileage), and the fee (computeFee). addSaveTask validates the
 * form and sends everything as a CloseSchedulingReq, and on success the screen returns
 * Constants.ReloadCode and finishes.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.solriria.admin.R;
import com.solriria.admin.adapter.SchedulingDriverVehicleAdapter;
import com.solriria.admin.adapter.SchedulingTaskAdapterDriverAdapter;
import com.solriria.admin.utils.Constants;
import com.solriria.admin.utils.DateUtil;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.CloseSchedulingReq;
import com.work.api.open.model.ComputeFeeReq;
import com.work.api.open.model.GetRangeMileageReq;
import com.work.api.open.model.GetRangeMileageResp;
import com.work.api.open.model.GetSchedulingFromIdResp;
import com.work.api.open.model.ListCityReq;
import com.work.api.open.model.ListOrderTypeResp;
import com.work.api.open.model.UpdateSchTimeReq;
import com.work.api.open.model.UpdateSchTimeResp;
import com.work.api.open.model.client.OpenContacts;
import com.work.api.open.model.client.OpenDriver;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;

import java.util.List;

public class SchedulingKnockOffActivity  extends SchedulingTaskAddKnockOffActivity{

    /**
     * Bound in onInitView after super.onInitView has set up the inherited fields.
     */
    private EditText mActualStart;
    private EditText mActualEnd;
    private EditText mRouteName;
    private EditText mMinute;
    private EditText mMileage;
    private EditText mSchedulingStatus;

    /**
     * Built on first tap and reused afterwards, so each keeps its last position.
     */
    private TimePickerView mActualStartPicker;
    private TimePickerView mActualEndPicker;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mActualStart = findViewById(R.id.actual_start);
        mActualEnd = findViewById(R.id.actual_end);
        mRouteName = findViewById(R.id.route_name);
        mMinute = findViewById(R.id.minute);
        mMileage = findViewById(R.id.mileage);
        mSchedulingStatus = findViewById(R.id.scheduling_status);

        findViewById(R.id.compute_fee_1).setOnClickListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mActualStart.setOnClickListener(this);
        mActualEnd.setOnClickListener(this);
        findViewById(R.id.update_sch_time).setOnClickListener(this);
        findViewById(R.id.get_range_mileage).setOnClickListener(this);
        findViewById(R.id.compute_fee_1).setOnClickListener(this);
        findViewById(R.id.compute_fee_2).setOnClickListener(this);
        // Detail and city list are requested together. Until the detail arrives, mOpenScheduling
        // is null and every server action shows an error toast.
        showProgressLoading();
        requestDetail();
        Solriria.getSession().listCity(this);
    }

    @Override
    protected SchedulingDriverVehicleAdapter newAdapter() {
        // Driver/vehicle list for this screen, with delete display turned off on the adapter.
        SchedulingDriverVehicleAdapter mAdapter = new SchedulingDriverVehicleAdapter(null);
        mAdapter.setShowDelete(false);
        return mAdapter;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both fee buttons run the same computation.
        if(v.getId() == R.id.compute_fee_1 || v.getId() == R.id.compute_fee_2){
            computeFee();
        } else if(v.getId() == R.id.actual_start){
            if(mActualStartPicker == null){
                // The type array enables year, month, day, hour and minute but not seconds; the
                // chosen date is written with DateUtil.getYYYY_MM_dd_HH_mm_ss.
                mActualStartPicker = new TimePickerBuilder(this,
                        (date, v1) -> mActualStart.setText(DateUtil.getYYYY_MM_dd_HH_mm_ss(date)))
                        .setTitleText(getString(R.string.label_add_scheduling_actual_start))
                        .setType(new boolean[]{true, true, true, true, true, false})
                        .setSubmitColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))//确定按钮文字颜色
                        .setCancelColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))//取消按钮文字颜色
                        .build();
            }
            // The keyboard is hidden before showing the picker so it does not cover the wheels.
            KeyboardUtils.hideSoftInput(this);
            mActualStartPicker.show();
        } else if(v.getId() == R.id.actual_end){
            if(mActualEndPicker == null){
                mActualEndPicker = new TimePickerBuilder(this,
                        (date, v1) -> mActualEnd.setText(DateUtil.getYYYY_MM_dd_HH_mm_ss(date)))
                        .setTitleText(getString(R.string.label_add_scheduling_actual_end))
                        .setType(new boolean[]{true, true, true, true, true, false})
                        .setSubmitColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))//确定按钮文字颜色
                        .setCancelColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))//取消按钮文字颜色
                        .build();
            }
            KeyboardUtils.hideSoftInput(this);
            mActualEndPicker.show();
        } else if((v.getId() == R.id.update_sch_time || v.getId() == R.id.get_range_mileage) && mOpenScheduling == null){
            ToastUtil.error(this, R.string.toast_menu_editor_fail);
        } else if(v.getId() == R.id.update_sch_time) {
            // Sends the actual times as typed; the minute count in the reply is written to mMinute
            // in onResult.
            UpdateSchTimeReq req = new UpdateSchTimeReq();
            req.setActualEnd(mActualEnd.getText().toString());
            req.setActualStart(mActualStart.getText().toString());
            req.setId(mOpenScheduling.getId());
            showProgressLoading(false, false);
            Solriria.getSession().updateSchTime(req, this);
        } else if(v.getId() == R.id.get_range_mileage){
            // Mileage is asked for over the planned start and end dates and times, not the actual
            // ones; the reply fills mMileage.
            GetRangeMileageReq req = new GetRangeMileageReq();
            req.setStartDate(mStartDate.getText().toString());
            req.setStartTime(mStartTime.getText().toString());
            req.setEndDate(mEndDate.getText().toString());
            req.setEndTime(mEndTime.getText().toString());
            req.setId(mOpenScheduling.getId());
            showProgressLoading(false, false);
            Solriria.getSession().getRangeMileage(req, this);
        }
    }

    private void computeFee(){
        // Needs the loaded task for its order type. The fee is based on the planned window and the
        // typed mileage.
        if(mOpenScheduling == null){
            ToastUtil.error(this, R.string.toast_menu_editor_fail);
            return;
        }
        // computeFee is passed to extendCustomize as its callback, and a CUSTOMIZE_UPLOAD return
        // ends this call without sending a request.
        String extend = extendCustomize(false, this::computeFee);
        if(CUSTOMIZE_UPLOAD.equals(extend)) return;

        ComputeFeeReq req = new ComputeFeeReq();
        req.setStartDate(mStartDate.getText().toString());
        req.setStartTime(mStartTime.getText().toString());
        req.setEndDate(mEndDate.getText().toString());
        req.setEndTime(mEndTime.getText().toString());
        req.setOrderTypeId(mOpenScheduling.getOrderTypeId());
        req.setMileage(mMileage.getText().toString().trim());
        req.setExtend(extend);
        this.showProgressLoading(false, false);
        // This class's onResult has no branch for the fee reply, so it is left to super.onResult.
        Solriria.getSession().computeFee(req, this, "compute");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the settlement picker: the name goes into the field, the settle id into its
        // tag, and the cursor moves to the end of the text.
        super.onActivityResult(requestCode, resultCode, data);
        if(data == null) return;
        if(requestCode == SchedulingTaskAddActivity.SETTLED_NAME){
            OpenContacts contacts = (OpenContacts) data.getSerializableExtra("StickyRecyclerActivity");
            if(contacts == null) return;
            mSettlementName.setText(contacts.getSettlementName());
            mSettlementName.setTag(contacts.getSettleId());
            mSettlementName.setSelection(mSettlementName.getText().toString().length());
        }
    }

    @Override
    protected void addSaveTask(boolean isDraft) {
        super.addSaveTask(isDraft);
        if(mOpenScheduling == null){
            ToastUtil.error(this, R.string.toast_menu_editor_fail);
            return;
        }
        String sPoint = mStartPoint.getText().toString().trim();
        if(TextUtils.isEmpty(sPoint)){
            ToastUtil.error(this, mStartPoint.getHint().toString());
            return;
        }
        String ePoint = mEndPoint.getText().toString().trim();
        if(TextUtils.isEmpty(ePoint)){
            ToastUtil.error(this, mEndPoint.getHint().toString());
            return;
        }

        // 发车时间/完成时间
        String sDate = mStartDate.getText().toString();
        String sTime = mStartTime.getText().toString();
        String eDate = mEndDate.getText().toString();
        String eTime = mEndTime.getText().toString();
        String driverMessage = mDriverMessage.getText().toString().trim();

        // Called with the draft flag and no callback; a CUSTOMIZE_UPLOAD return aborts the save.
        String extend = extendCustomize(isDraft, null);
        if(CUSTOMIZE_UPLOAD.equals(extend)) return;

        // 车辆, 用 ',' 隔开并组合成字符串
        List<OpenDriver> data = mAddDriverVehicleAdapter.getData();
        StringBuilder vehicleIdsBuilder = new StringBuilder();
        StringBuilder driverIdsBuilder = new StringBuilder();
        String tempId;
        // When a row has no id, its driverId is used instead. Example: rows (V1, id D1) and (V2,
        // no id, driverId D2) give vehicle ids "V1,V2" and driver ids "D1,D2", with positions
        // aligned. An empty list gives "" for both.
        for (OpenDriver vehicle : data) {
            vehicleIdsBuilder.append(vehicle.getVehicleId()).append(",");
            tempId = vehicle.getId();
            if(TextUtils.isEmpty(tempId)){
                tempId = vehicle.getDriverId();
            }
            driverIdsBuilder.append(tempId).append(",");
        }
        String vehicleIds = vehicleIdsBuilder.length() > 0 ? vehicleIdsBuilder.substring(0, vehicleIdsBuilder.length() - 1) : "";
        String driverIds = driverIdsBuilder.length() > 0 ? driverIdsBuilder.substring(0, driverIdsBuilder.length() - 1) : "";

        String jobFee = mJobFee.getText().toString();
        String driverFee = mDriverFee.getText().toString().trim();
        String remark = mRemark.getText().toString().trim();
        // Id, order type, contacts and scheduling type come from the loaded task; everything else
        // comes from the form.
        CloseSchedulingReq req = new CloseSchedulingReq();
        req.setId(mOpenScheduling.getId());
        req.setOrderTypeId(mOpenScheduling.getOrderTypeId());
        req.setSettlementName(mSettlementName.getText().toString());
        req.setVehicleId(vehicleIds);
        req.setDriverId(driverIds);
        req.setContactsId(mOpenScheduling.getContactsId());
        req.setStartName(sPoint);
        req.setStartDate(sDate);
        req.setStartTime(sTime);
        req.setActualStart(mActualStart.getText().toString());
        req.setEndName(ePoint);
        req.setEndDate(eDate);
        req.setEndTime(eTime);
        req.setActualEnd(mActualEnd.getText().toString());
        req.setMinute(mMinute.getText().toString().trim());
        req.setMileage(mMileage.getText().toString().trim());
        req.setJobFee(jobFee);
        req.setRouteJson(routeJsonData());
        req.setDriverFee(driverFee);
        req.setDriverMessage(driverMessage);
        req.setRemark(remark);
        req.setSchedulingType(mOpenScheduling.getSchedulingType());
        req.setExtend(extend);
        showProgressLoading(false, false);
        Solriria.getSession().closeScheduling(req, this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        // Only successful replies are handled here. The detail reply fills the form. A successful
        // close returns ReloadCode and finishes. An empty city list hides the city field. Time and
        // mileage updates fill their fields and show a toast.
        super.onResult(request, response);
        if(response.isSuccess()){
            if(response instanceof GetSchedulingFromIdResp){
                mOpenScheduling = ((GetSchedulingFromIdResp) response).getData();
                mSchedulingStatus.setText(SchedulingTaskAdapterDriverAdapter.getStatus(mOpenScheduling.getSchedulingStatus()));
                if(TextUtils.isEmpty(mOpenScheduling.getRouteName())){
                    mRouteName.setVisibility(View.GONE);
                } else {
                    mRouteName.setVisibility(View.VISIBLE);
                    mRouteName.setText(mOpenScheduling.getRouteName());
                }
                mActualStart.setText(mOpenScheduling.getActualStart());
                mActualEnd.setText(mOpenScheduling.getActualEnd());
                // The assign-type row is hidden when the task has no assign-type name.
                mAssignType.setVisibility(TextUtils.isEmpty(mOpenScheduling.getSchAssignTypeName()) ? View.GONE :
                        View.VISIBLE);
                mMileage.setText(mOpenScheduling.getMileage());
                mMinute.setText(mOpenScheduling.getMinute());
                // The phone label is built in two steps: the country number is formatted into a
                // code, and that code is wrapped in the label string.
                String phoneTitle = getString(R.string.text_country_code, mOpenScheduling.getCountryNumber());
                phoneTitle = getString(R.string.label_phone_code, phoneTitle);
                mContactsPhone.setFloatingLabelText(phoneTitle);
            } else if(request instanceof CloseSchedulingReq){
                setResult(Constants.ReloadCode);
                finish();
            } else if(request instanceof ListCityReq){
                // The city reply is read as ListOrderTypeResp and only its size is used.
                ListOrderTypeResp resp = (ListOrderTypeResp) response;
                if(resp.getData().size() == 0){
                    mCityName.setVisibility(View.GONE);
                }
            } else if(response instanceof UpdateSchTimeResp){
                mMinute.setText(((UpdateSchTimeResp) response).getData());
                ToastUtil.success(this, R.string.toast_update_data_success);
            } else if(response instanceof GetRangeMileageResp){
                mMileage.setText(((GetRangeMileageResp) response).getData());
                ToastUtil.success(this, R.string.toast_update_data_success);
            }
        }
    }
}
