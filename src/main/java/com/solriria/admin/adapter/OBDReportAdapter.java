/*
 * Renders one summary row of an OBD travel report: name, average and top speed, mileage, travel
 * time and oil costs. Travel time is converted from seconds before formatting. Each value goes
 * into a unit or label template and then through StringUtils.getTextHeight.
 */
package com.solriria.admin.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.solriria.admin.utils.DateUtil;
import com.work.api.open.model.client.OpenTravelReport;
import com.work.util.StringUtils;

import java.util.List;

public class OBDReportAdapter extends BaseQuickAdapter<OpenTravelReport, BaseViewHolder> {

    public OBDReportAdapter(List<OpenTravelReport> data) {
        super(R.layout.adapter_obd_report, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OpenTravelReport item) {
        // The view with id date shows the report item's name.
        helper.setText(R.id.date,item.getName());
        String avgSpeedText = getContext().getString(R.string.text_travel_report_km_h, item.getAvgSpeed());
        helper.setText(R.id.avg_speed,StringUtils.getTextHeight(
                getContext().getString(R.string.text_travel_report_avg_speed,avgSpeedText),
                avgSpeedText,
                ContextCompat.getColor(getContext(),R.color.color_333333)));
        double mileage = item.getMileage();
        // The double mileage is turned into text with String.valueOf, so 12.5 shows as "12.5" and
        // 12 shows as "12.0", with no rounding or unit conversion.
        String travelText = getContext().getString(R.string.text_travel_report_km, String.valueOf(mileage));
        helper.setText(R.id.travel,StringUtils.getTextHeight(
                getContext().getString(R.string.text_travel_report_travel,travelText),
                travelText,
                ContextCompat.getColor(getContext(),R.color.color_333333)));
        // travel time is in seconds
        String travelTimeText = DateUtil.formatHoursMinutesDuring(item.getTravelTime()*1000L);
        helper.setText(R.id.travel_time,StringUtils.getTextHeight(
                getContext().getString(R.string.text_travel_report_travel_time,travelTimeText),
                travelTimeText,
                ContextCompat.getColor(getContext(),R.color.color_333333)));
        String maxSpeedText = getContext().getString(R.string.text_travel_report_km_h, item.getMaxSpeed());
        helper.setText(R.id.max_speed,StringUtils.getTextHeight(
                getContext().getString(R.string.text_travel_report_max_speed,maxSpeedText),
                maxSpeedText,
                ContextCompat.getColor(getContext(),R.color.color_333333)));

        // Only average and total oil cost are shown; this row has none of the slow cost, fault
        // code or event fields that the detail row has.
        helper.setText(R.id.avg_cost,StringUtils.getTextHeight(
                getContext().getString(R.string.text_travel_obd_cost,item.getAvgTravelOilCost()),
                item.getAvgTravelOilCost(),
                ContextCompat.getColor(getContext(),R.color.color_333333)));
        helper.setText(R.id.total_cost,StringUtils.getTextHeight(
                getContext().getString(R.string.text_travel_obd_total_cost,item.getTotTravelOilCost()),
                item.getTotTravelOilCost(),
                ContextCompat.getColor(getContext(),R.color.color_333333)));
    }
}
