/*
 * Renders one OBD trip detail row: plate, average and top speed, distance, duration, oil costs,
 * fault code, start and end times, and a count of harsh driving events. Each numeric value is
 * first put into a unit template such as km/h or km, then into its label. The label and value go
 * through StringUtils.getTextHeight.
 */
package com.solriria.admin.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.work.api.open.model.client.OpenTravelReport;
import com.work.util.StringUtils;

import java.util.List;

public class OBDDetailReportAdapter extends BaseQuickAdapter<OpenTravelReport, BaseViewHolder> {

    public OBDDetailReportAdapter(List<OpenTravelReport> data) {
        super(R.layout.adapter_obd_detail_report, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OpenTravelReport item) {
        // The view with id date shows the plate number here.
        helper.setText(R.id.date,item.getPlateNo());
        // Speed is put into the km/h template first; that unit string is then both the label
        // argument and the value handed to getTextHeight, so the unit stays with the number.
        String avgSpeedText = getContext().getString(R.string.text_travel_report_km_h, item.getTravelAvgSpeed());
        helper.setText(R.id.avg_speed,StringUtils.getTextHeight(
                getContext().getString(R.string.text_travel_report_avg_speed,avgSpeedText),
                avgSpeedText,
                ContextCompat.getColor(getContext(),R.color.color_333333)));
        // Mileage comes as a string from the report and is used without parsing or rounding.
        String mileage = item.getTotalTravelMiles();
        String travelText = getContext().getString(R.string.text_travel_report_km, mileage);
        helper.setText(R.id.travel,StringUtils.getTextHeight(
                getContext().getString(R.string.text_travel_report_travel,travelText),
                travelText,
                ContextCompat.getColor(getContext(),R.color.color_333333)));
        // Total time is a preformatted string from the report, unlike the per-vehicle report,
        // which formats seconds itself.
        String travelTimeText = item.getTotalTime();
        helper.setText(R.id.travel_time,StringUtils.getTextHeight(
                getContext().getString(R.string.text_travel_report_travel_time,travelTimeText),
                travelTimeText,
                ContextCompat.getColor(getContext(),R.color.color_333333)));
        String maxSpeedText = getContext().getString(R.string.text_travel_report_km_h, item.getTravelMaxSpeed());
        helper.setText(R.id.max_speed,StringUtils.getTextHeight(
                getContext().getString(R.string.text_travel_report_max_speed,maxSpeedText),
                maxSpeedText,
                ContextCompat.getColor(getContext(),R.color.color_333333)));

        helper.setText(R.id.avg_cost,StringUtils.getTextHeight(
                getContext().getString(R.string.text_travel_obd_cost,item.getAvgTravelOilCost()),
                item.getAvgTravelOilCost(),
                ContextCompat.getColor(getContext(),R.color.color_333333)));
        helper.setText(R.id.total_cost,StringUtils.getTextHeight(
                getContext().getString(R.string.text_travel_obd_total_cost,item.getTotTravelOilCost()),
                item.getTotTravelOilCost(),
                ContextCompat.getColor(getContext(),R.color.color_333333)));
        helper.setText(R.id.slow_cost,StringUtils.getTextHeight(
                getContext().getString(R.string.text_travel_obd_slow_cost,item.getTotalTravelSlowOilCost()),
                item.getTotalTravelSlowOilCost(),
                ContextCompat.getColor(getContext(),R.color.color_333333)));
        helper.setText(R.id.fault_code,StringUtils.getTextHeight(
                getContext().getString(R.string.text_travel_obd_fault_code,item.getFaultCode()),
                item.getFaultCode(),
                ContextCompat.getColor(getContext(),R.color.color_333333)));
        // Start and end times are plain formatted strings, with no getTextHeight wrapping.
        helper.setText(R.id.s_time,  getContext().getString(R.string.text_travel_obd_s_time, item.getStartTime()));
        helper.setText(R.id.e_time, getContext().getString(R.string.text_travel_obd_e_time, item.getEndTime()));


        // The five counts fill the template in order: rapid acceleration, rapid deceleration,
        // halts, sharp turns, lane changes; the placeholder order of the string resource must
        // match this argument order.
        helper.setText(R.id.rush, getContext().getString(R.string.text_travel_obd_rush_content,
                item.getTravelRushAddSpeedTimes(),
                item.getTravelRushMinusSpeedTimes(),
                item.getTravelRushHaltTimes(),
                item.getTravelRushRotateTimes(),
                item.getTravelRushChangeRoadTimes()));

    }
}
