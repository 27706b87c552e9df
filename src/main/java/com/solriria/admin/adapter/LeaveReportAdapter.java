/*
 * Binds leave records into report rows in one of two layouts, picked by the report type stored on
 * the adapter. Type "1" shows a name-and-phone summary row; any other value, including the default
 * "2", shows a dated row with applicant, leave type and date range. Each label is built from a
 * string resource, then passed with its raw value and a fixed color to StringUtils.getTextHeight
 * before being set on its view. The days line is set last and is the same for both layouts.
 */
package com.solriria.admin.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.solriria.admin.utils.DateUtil;
import com.work.api.open.model.client.OpenLeave;
import com.work.util.StringUtils;

import java.util.List;

public class LeaveReportAdapter extends BaseQuickAdapter<OpenLeave, BaseViewHolder> {

    /**
     * Only "1" selects the summary layout, so the default and any other value fall to the dated
     * layout.
     */
    private String reportType = "2";

    public LeaveReportAdapter(List<OpenLeave> data) {
        super(R.layout.adapter_leave_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenLeave item) {
        TextView usernameView = helper.getView(R.id.username);
        TextView dateTimeView = helper.getView(R.id.date_time);

        // Rows are recycled, so each branch must set the visibility of username and date_time
        // itself; otherwise a row last bound in one mode would keep the other mode's hidden or
        // shown views.
        if ("1".equals(reportType)) {
            helper.setText(R.id.date, item.getName());
            usernameView.setVisibility(View.GONE);
            dateTimeView.setVisibility(View.GONE);
            String v = getContext().getString(R.string.label_phone_report, item.getPhone());
            // The phone row reuses the leave_type view for its text and the date view for the
            // person's name.
            helper.setText(R.id.leave_type, StringUtils.getTextHeight(v, item.getPhone(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        } else {
            helper.setText(R.id.date, DateUtil.getYYYY_MM_DD(item.getDate()));
            usernameView.setVisibility(View.VISIBLE);
            String v = getContext().getString(R.string.text_applicant_name, item.getUserName());
            usernameView.setText(StringUtils.getTextHeight(v, item.getUserName(), ContextCompat.getColor(getContext(), R.color.color_333333)));
            v = getContext().getString(R.string.text_type_value, item.getLeaveTypeName());
            helper.setText(R.id.leave_type, StringUtils.getTextHeight(v, item.getLeaveTypeName(), ContextCompat.getColor(getContext(), R.color.color_333333)));

            // Start and end dates are shortened to month and day, then joined by a format string
            // that takes both as arguments.
            String startDate = DateUtil.getMM_dd(item.getStartDate());
            String endDate = DateUtil.getMM_dd(item.getEndDate());
            String dateTime = getContext().getString(R.string.text_range_lng_lat_date, startDate, endDate);
            dateTimeView.setVisibility(View.VISIBLE);
            dateTimeView.setText(dateTime);
        }
        // Runs for both layouts, so the days view needs no per-branch handling.
        String v = getContext().getString(R.string.text_days_value, item.getDays());
        helper.setText(R.id.days, StringUtils.getTextHeight(v, item.getDays(), ContextCompat.getColor(getContext(), R.color.color_333333)));
    }

    /**
     * Rows already shown are not rebound, so the new mode applies only to rows bound after this
     * call unless the caller refreshes the list.
     */
    public void setReportType(String reportType) {
        this.reportType = reportType;
    }
}
