/*
 * Binds each vehicle to one map list row. The row shows the driver and a single status line built
 * from GPS status, ignition state and voltage, with the status colour chosen by the same switch.
 * It also shows plate, speed and address, and an optional task line that opens the scheduling task
 * detail. Each value is read from the OpenVehicle at bind time, and the row holds no state of its
 * own.
 */
package com.solriria.admin.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.solriria.admin.activity.SchedulingTaskDetailActivity;
import com.solriria.admin.utils.DateUtil;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.StringUtils;

import java.util.List;

public class MapVehicleAllLngLatsAdapter extends BaseQuickAdapter<OpenVehicle, BaseViewHolder> {
    public MapVehicleAllLngLatsAdapter(List<OpenVehicle> data) {
        super(R.layout.adapter_map_vehicle_all_lnglats, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OpenVehicle item) {
        helper.setText(R.id.driver_name, item.getDriverName());
        // GPS status codes 1 to 4 are handled by the switch below; any other value keeps the
        // status-4 text and colour set just before it.
        int status = item.getGpsStatus();
        // The status time is turned into a long by getLongTime, and getJetLag formats it; the
        // result is shown in parentheses for statuses 3 and 4 and the default.
        String lastTime = DateUtil.getJetLag(DateUtil.getLongTime(item.getStatusTime()));
        TextView vehicleSpeed = helper.getView(R.id.speed);
        // Speed is hidden first on every bind, so a recycled row that last showed status 2 does
        // not keep its speed visible; only case 2 shows it again.
        vehicleSpeed.setVisibility(View.GONE);


        String text = getContext().getString(R.string.text_vehicle_status_4)+"("+lastTime+")";
        @ColorRes int color = R.color.color_ff9f42;
        switch (status) {
            case 1:

                text = getContext().getString(R.string.text_vehicle_status_1);
                color = R.color.color_333333;

                break;
            case 2:

                text = getContext().getString(R.string.text_vehicle_status_2);
                color = R.color.color_40d4b6;
                vehicleSpeed.setVisibility(View.VISIBLE);
                break;
            case 3:

                text = getContext().getString(R.string.text_vehicle_status_3)+"("+lastTime+")";
                color = R.color.color_ff5555;

                break;
            case 4:

                text = getContext().getString(R.string.text_vehicle_status_4)+"("+lastTime+")";
                color = R.color.color_ff9f42;

                break;
        }

        //点火、熄火状态
        CharSequence accText = "";
        // Only the exact strings "0" and "1" produce an ignition note; any other value, including
        // null, leaves accText empty, so nothing is appended.
        if("0".equals(item.getAcc())){
            accText = getContext().getString(R.string.text_vehicle_acc_0);
        }else if("1".equals(item.getAcc())){
            String accTime =
                    DateUtil.getJetLag(DateUtil.getLongTime(item.getAccTime()));
            accText = getContext().getString(R.string.text_vehicle_acc_1,accTime);
        }
        if(!TextUtils.isEmpty(accText)){
            // Parts are joined with " | ", so a row can read as status text (time) | ignition note
            // | voltage note.
            text = text+ " | "+accText;
        }
        //车辆电压
        CharSequence voltage = item.getVoltage();
        if(!TextUtils.isEmpty(voltage)){
            text = text+ " | "+getContext().getString(R.string.text_voltage_item,voltage);
        }
        helper.setText(R.id.status, text);
        helper.setTextColor(R.id.status, ContextCompat.getColor(getContext(), color));
        // Only isDoing == 1 picks the icon_doing_1 image; every other value uses icon_doing_0.
        helper.setImageResource(R.id.icon_doing,item.getIsDoing()==1? R.mipmap.icon_doing_1:R.mipmap.icon_doing_0);

        // The formatted label, the raw value inside it and a dark colour are passed to
        // StringUtils.getTextHeight, and its result becomes the text; the speed and location rows
        // below follow the same pattern.
        helper.setText(R.id.plate_no, StringUtils.getTextHeight(
                getContext().getString(R.string.text_expense_plate_no, item.getPlateNo()),
                item.getPlateNo(),
                ContextCompat.getColor(getContext(), R.color.color_333333)));


        helper.setText(R.id.speed, StringUtils.getTextHeight(
                getContext().getString(R.string.text_vehicle_speed, item.getSpeed()),
                item.getSpeed(),
                ContextCompat.getColor(getContext(), R.color.color_333333)));
        helper.setText(R.id.location, StringUtils.getTextHeight(
                getContext().getString(R.string.text_vehicle_location, item.getAddress()),
                item.getAddress(),
                ContextCompat.getColor(getContext(), R.color.color_333333)));
        TextView doingView = helper.getView(R.id.doing);
        // A waiting task (isDoing 0) is shown in green only when a scheduling id exists; a running
        // task (isDoing 1) is shown in red whether or not it has an id; all other rows hide the
        // line.
        if(item.getIsDoing() == 0 && !TextUtils.isEmpty(item.getSchedulingId())){
            doingView.setVisibility(View.VISIBLE);// 0待出车，1执行中
            doingView.setTextColor(ContextCompat.getColor(getContext(),R.color.color_28a745));
            doingView.setText(getContext().getResources().getString(R.string.text_vehicle_doing_0,item.getSchContent()));
        }else if(item.getIsDoing() == 1){
            doingView.setVisibility(View.VISIBLE);
            doingView.setTextColor(ContextCompat.getColor(getContext(),R.color.color_ff5555));
            doingView.setText(getContext().getResources().getString(R.string.text_vehicle_doing_1,item.getSchContent()));
        }else{
            doingView.setVisibility(View.GONE);
        }
        // The listener is attached even when the line is hidden; it passes the scheduling id under
        // the detail activity's simple class name as the extra key.
        doingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), SchedulingTaskDetailActivity.class)
                        .putExtra(SchedulingTaskDetailActivity.class.getSimpleName(), item.getSchedulingId()));
            }
        });
    }
}
