/*
 * Shows violations grouped by vehicle for a date range and a handled filter, with the totals in a
 * header view. requestData sends a group-by-vehicle request, and onResult removes the final entry
 * as totals for the header and hands the rest to the adapter. Tapping a group works as a toggle:
 * if its violations are loaded it clears them, and if not it requests that vehicle's violations.
 * The group object and its adapter position travel with that request as position params, and
 * onResult attaches the returned list to that same object.
 */
package com.solriria.admin.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.R;
import com.solriria.admin.adapter.ViolationReportAdapter;
import com.solriria.admin.model.MenuParam;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.GroupByVehicleReq;
import com.work.api.open.model.GroupByVehicleResp;
import com.work.api.open.model.ListViolationReq;
import com.work.api.open.model.ListViolationResp;
import com.work.api.open.model.client.OpenGroupViolation;
import com.work.api.open.model.client.OpenViolation;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ViolationReportActivity extends FloatToolbarActivity<ViolationReportAdapter> implements BaseQuickAdapter.OnItemClickListener {

    private TextView mTotal;
    private TextView mHandled;
    private TextView mNotHandled;
    private TextView mSumTitle;

    @Override
    public void onInitValue() throws Exception {
        // The start date defaults to one year before today. Calendar months start at zero, hence
        // the +1. Month and day are zero-padded, so month 3 becomes "03" while day 15 stays "15".
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -1);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String months = month < 10 ? "0" + month : String.valueOf(month);
        int day = calendar.get(Calendar.DATE);
        String days = day < 10 ? "0" + day : String.valueOf(day);
        // The default start date is set before the superclass initialisation runs.
        mStartDate.setText(getResources().getString(R.string.text_expense_report_date, year, months, days));
        super.onInitValue();
        setTitleName(R.string.label_violation_report);
    }

    @Override
    protected void requestData() {
        super.requestData();
        GroupByVehicleReq req = new GroupByVehicleReq();
        req.setFromDate(getStartDate());
        req.setToDate(getEndDate());
        // The handled filter is the code of the chosen menu entry from getMenuParam.
        req.setHandled(getReportType());
        Solriria.getSession().groupByVehicle(req, this);
    }

    @Override
    protected View onHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.header_violation_report, getPullToRefreshBase(), false);
        mTotal = view.findViewById(R.id.total);
        mHandled = view.findViewById(R.id.handled);
        mNotHandled = view.findViewById(R.id.not_handled);
        mSumTitle = view.findViewById(R.id.sum_title);
        return view;
    }

    @Override
    protected List<MenuParam> getMenuParam() {
        // The order is all ("3"), then "2", then "1"; each code is sent as the handled filter.
        List<MenuParam> menus = new ArrayList<>();
        menus.add(new MenuParam(R.string.label_expense_settled_all, "3"));
        menus.add(new MenuParam(R.string.label_violation_report_type_2, "2"));
        menus.add(new MenuParam(R.string.label_violation_report_type_1, "1"));
        return menus;
    }

    @Override
    protected ViolationReportAdapter onAdapter() {
        ViolationReportAdapter adapter = new ViolationReportAdapter(null);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    protected void resetAdapter() {
        super.resetAdapter();
        // Clears the header counters and sum title to zero whenever the adapter is reset, so stale
        // totals never sit above an empty list.
        mTotal.setText("0");
        mNotHandled.setText("0");
        mHandled.setText("0");
        String title = getString(R.string.text_violation_sum_title, String.valueOf(0), String.valueOf(0));
        mSumTitle.setText(title);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenGroupViolation violation = getAdapter().getItem(position);
        if (violation == null) {
            return;
        }
        // A group holding a non-empty list counts as expanded, so this tap collapses it.
        if (violation.getViolations() != null && violation.getViolations().size() != 0) {
            violation.setViolations(null);
            // The adapter counts the header view as a row, so the item's row is one past its data
            // position.
            getAdapter().notifyItemChanged(position + 1);
        } else {
            ListViolationReq req = new ListViolationReq();
            req.setFromDate(getStartDate());
            req.setToDate(getEndDate());
            req.setHandled(getReportType());
            req.setVehicleId(violation.getVehicleId());
            showProgressLoading(false, false);
            // The group and its row index ride along with the request and come back as position
            // params 0 and 1.
            Solriria.getSession().listViolation(req, this, violation, position + 1);
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof GroupByVehicleResp) {
                List<OpenGroupViolation> data = ((GroupByVehicleResp) response).getData();
                if (data.size() > 0) {
                    // the last entry carries the totals
                    OpenGroupViolation violation = data.remove(data.size() - 1);
                    mTotal.setText(violation.getTotal());
                    String title = getString(R.string.text_violation_sum_title, violation.getSumFen(), violation.getSumMoney());
                    mSumTitle.setText(title);
                    mHandled.setText(String.valueOf(violation.getHandled()));
                    mNotHandled.setText(String.valueOf(violation.getNotHandled()));
                }

                getAdapter().setNewData(data);
            } else if (response instanceof ListViolationResp) {
                List<OpenViolation> data = ((ListViolationResp) response).getData();
                OpenGroupViolation violation = (OpenGroupViolation) response.getPositionParams(0);
                // An empty result attaches nothing and leaves the row as it was, so tapping again
                // sends a new request.
                if (violation != null && data.size() > 0) {
                    violation.setViolations(data);
                    int position = (int) response.getPositionParams(1);
                    getAdapter().notifyItemChanged(position);
                }
            }
        } else {
            // Any failed response, either type, is shown as a warning using the server message.
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
