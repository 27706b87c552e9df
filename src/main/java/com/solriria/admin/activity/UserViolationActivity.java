/*
 * Shows a user's violation records for the current or previous month, with a header giving the
 * violation balance and a record count. Choosing a month writes that month's first and last day
 * into the date views, resets the mOffset paging cursor and delegates to the base class;
 * requestData then sends the range and offset to listWz. Each pull-up adds 40 to the offset, and
 * each ListWzResp page is appended. The token update started in onResume refreshes the balance
 * shown in the header.
 */
package com.solriria.admin.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solriria.admin.R;
import com.solriria.admin.adapter.UserViolationAdapter;
import com.solriria.admin.model.MenuParam;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.PullToRefreshBase;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListBillReq;
import com.work.api.open.model.ListWzResp;
import com.work.api.open.model.UpdateTokenResp;
import com.work.api.open.model.client.OpenSmsWz;
import com.work.api.open.model.client.OpenWz;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UserViolationActivity extends FloatToolbarActivity<UserViolationAdapter> {

    private int          mOffset;
    private TextView     mTotal;
    private TextView     mTotalNumber;

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(R.string.label_my_violation);
        TextView textView = (TextView) findViewById(R.id.right_title);
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.label_etc);
        setMore(true);
    }

    @Override
    protected void requestData() {
        super.requestData();

        ListBillReq req = new ListBillReq();
        req.setFromDate(getStartDate());
        req.setToDate(getEndDate());
        req.setOffset(mOffset);
        Solriria.getSession().listWz(req, this);
    }

    @Override
    public void onMenuClick(MenuParam param) {
        Calendar instance = Calendar.getInstance();
        // Report type "2" is the previous month; subtracting one from January moves the calendar
        // to December of the year before, so year and month are read only after the shift.
        if ("2".equals(getReportType())) instance.add(Calendar.MONTH, -1);
        int year = instance.get(Calendar.YEAR);
        // Calendar months are zero-based, hence the +1; months below 10 are padded, so 3 becomes
        // "03" while 11 stays "11".
        int month = instance.get(Calendar.MONTH) + 1;

        String startDate = year + "-" + (month < 10 ? "0" + month : month) + "-01";
        // The end day is the month's real last day, for example 30 for April and 28 or 29 for
        // February.
        String endDate = year + "-" + (month < 10 ? "0" + month : month) + "-" + instance.getActualMaximum(Calendar.DAY_OF_MONTH);

        mStartDate.setText(startDate);
        mEndDate.setText(endDate);
        // Reset before delegating, so any request the base class starts reads offset 0 with
        // pull-up loading on.
        mOffset = 0;
        setMore(true);
        super.onMenuClick(param);
    }

    @Override
    protected void resetAdapter() {
        super.resetAdapter();
        // A new month or date range starts again from the first page.
        mOffset = 0;
        setMore(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Solriria.getSession().updateToken(this);
    }

    @Override
    protected View onHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.header_user_violation, getPullToRefreshBase(), false);
        mTotal = (TextView) view.findViewById(R.id.total);
        mTotalNumber = (TextView) view.findViewById(R.id.total_num);
        return view;
    }

    @Override
    protected List<MenuParam> getMenuParam() {
        List<MenuParam> data = new ArrayList<>();
        data.add(new MenuParam(R.string.label_c_month, "1"));
        data.add(new MenuParam(R.string.label_p_month, "2"));
        return data;
    }

    @Override
    protected UserViolationAdapter onAdapter() {
        return new UserViolationAdapter(null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshBase) {
        super.onPullUpToRefresh(refreshBase);
        // Each pull-up moves the offset one block of 40 further: 0, then 40, then 80.
        mOffset += 40;
        requestData();
    }

    @Override
    public void onRightClickListener(View view) {
        ShoppingWebActivity.launcherShopping(this, 0, "WZ");
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListWzResp) {
                OpenWz data = ((ListWzResp) response).getData();
                List<OpenSmsWz> items = data.getItems();
                getAdapter().addData(items);
                // An empty page turns off pull-up loading; a new month or date range turns it back on.
                setMore(items.size() != 0);
                // The count comes from the response's total, not from the number of rows loaded so
                // far, so it does not change as more pages are appended.
                mTotalNumber.setText(getString(R.string.text_violation_total_number, data.getTotal()));
            } else if (response instanceof UpdateTokenResp) {
                UpdateTokenResp resp = (UpdateTokenResp) response;
                // An empty or null balance is shown as "0".
                mTotal.setText(TextUtils.isEmpty(resp.getData().getWzBalance()) == false ? resp.getData().getWzBalance() : "0");
            }
        } else {
            // Any failed response shows the server message as a warning toast.
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public boolean isPullUpLoad() {
        return true;
    }
}
