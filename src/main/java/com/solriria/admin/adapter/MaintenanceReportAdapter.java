/*
 * Binds maintenance records into report rows in one of two layouts, chosen by a report type set
 * from outside. Type "1" shows a name with a day count on a white top section and hides the bottom
 * section. Any other value, including the default null, shows date, plate number, maintenance type
 * and date range, with the bottom section visible. Labels are built from string resources and
 * passed with their value and a fixed color to StringUtils.getTextHeight.
 */
package com.solriria.admin.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.solriria.admin.utils.DateUtil;
import com.work.api.open.model.client.OpenMaintenance;
import com.work.util.StringUtils;

import java.util.List;

public class MaintenanceReportAdapter extends BaseQuickAdapter<OpenMaintenance, BaseViewHolder> {

    /**
     * Null until setReportType is called, which selects the detailed layout.
     */
    private String reportType;

    public MaintenanceReportAdapter(List<OpenMaintenance> list) {
        super(R.layout.adapter_maintenance_report, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenMaintenance item) {
        TextView usernameView = helper.getView(R.id.username);
        TextView dateTimeView = helper.getView(R.id.date_time);
        TextView leaveTypeView = helper.getView(R.id.leave_type);

        RelativeLayout topLayout = helper.getView(R.id.top_layout);
        View bottomView = helper.getView(R.id.bottom_layout);
        // In this layout the username view carries the day count.
        if ("1".equals(reportType)) {
            helper.setText(R.id.date, item.getName());
            topLayout.setBackgroundColor(Color.WHITE);
            bottomView.setVisibility(View.GONE);

            String v = getContext().getString(R.string.text_days_value, item.getDays());
            usernameView.setText(StringUtils.getTextHeight(v, item.getDays(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        } else {
            helper.setText(R.id.date, DateUtil.getYYYY_MM_DD(item.getDate()));
            String v = getContext().getString(R.string.text_expense_plate_no, item.getPlateNo());
            usernameView.setText(StringUtils.getTextHeight(v, item.getPlateNo(), ContextCompat.getColor(getContext(), R.color.color_333333)));

            // Types 1 and 2 have their own labels; any other type value, including 0, keeps
            // label_maintenance_4.
            String typeValue = getContext().getString(R.string.label_maintenance_4);
            switch (item.getMaintenanceType()) {
                case 1:
                    typeValue = getContext().getString(R.string.label_maintenance_1);
                    break;
                case 2:
                    typeValue = getContext().getString(R.string.label_maintenance_2);
                    break;
            }
            v = getContext().getString(R.string.text_type_value, typeValue);
            leaveTypeView.setText(StringUtils.getTextHeight(v, typeValue, ContextCompat.getColor(getContext(), R.color.color_333333)));

            String startDate = DateUtil.getMM_dd(item.getStartDate());
            String endDate = DateUtil.getMM_dd(item.getEndDate());
            String dateTime = getContext().getString(R.string.text_range_lng_lat_date, startDate, endDate);
            dateTimeView.setText(dateTime);
            // Both the background and the bottom visibility are set again here because recycled
            // rows may have been changed by the "1" branch.
            topLayout.setBackgroundResource(R.drawable.bottom_f4_bg_white);
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rows already bound are not rebound by this call.
     */
    public void setReportType(String reportType) {
        this.reportType = reportType;
    }
}
