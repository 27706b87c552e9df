/*
 * Lists a user's SMS-related records in four report kinds, paged by date range, under a header
 * that shows the SMS balance. The chosen menu entry's report type decides which session call
 * requestData makes, and onResult appends each returned page to the adapter. mOffset is the shared
 * paging cursor: menu changes and adapter resets set it back to 0, and each pull-up adds 40 and
 * requests again. onResume asks for a token update, and its response refreshes the balance in the
 * header.
 */
package com.solriria.admin.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solriria.admin.R;
import com.solriria.admin.adapter.UserSmsAdapter;
import com.solriria.admin.dialog.ConfirmDialog;
import com.solriria.admin.model.MenuParam;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.PullToRefreshBase;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListBillReq;
import com.work.api.open.model.ListBillResp;
import com.work.api.open.model.UpdateTokenResp;
import com.work.api.open.model.client.OpenSmsWz;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class UserSmsActivity extends FloatToolbarActivity<UserSmsAdapter> {

    private int          mOffset;
    private TextView     mTotal;

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(R.string.label_my_sms);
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
        // The offset is reset to 0 by a menu change or a new date range and grows by 40 on each
        // pull-up, so each pull-up asks for the next block.
        req.setOffset(mOffset);

        // Types "1" to "4" match the menu built in getMenuParam; any other value sends no request.
        String reportType = getReportType();
        if ("1".equals(reportType)) {
            Solriria.getSession().listBilling(req, this);
        } else if ("2".equals(reportType)) {
            Solriria.getSession().listSms(req, this);
        } else if ("3".equals(reportType)) {
            Solriria.getSession().listSendSms(req, this);
        } else if ("4".equals(reportType)) {
            Solriria.getSession().listSendTts(req, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The UpdateTokenResp handled in onResult carries the current SMS balance, so the header
        // is refreshed each time the screen comes back to the front.
        Solriria.getSession().updateToken(this);
    }

    @Override
    public void onMenuClick(MenuParam param) {
        String reportType = getReportType();
        if ("1".equals(reportType)) {

        } else if ("2".equals(reportType)) {
        }
        // Reset before delegating to the base class, so any request it starts reads offset 0 and
        // has pull-up loading enabled again.
        mOffset = 0;
        setMore(true);
        super.onMenuClick(param);
    }

    @Override
    protected void resetAdapter() {
        super.resetAdapter();
        // A new report type or date range starts again from the first page.
        mOffset = 0;
        setMore(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshBase) {
        super.onPullUpToRefresh(refreshBase);
        // Offsets step 0, 40, 80 and so on, one step per pull-up.
        mOffset += 40;
        requestData();
    }

    @Override
    public void onRightClickListener(View view) {
        ShoppingWebActivity.launcherShopping(this, 0, "SMS");
    }

    @Override
    protected View onHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.header_user_sms, getPullToRefreshBase(), false);
        mTotal = (TextView) view.findViewById(R.id.total);
        // Starts from the balance cached on the current user; the token update handled in onResult
        // later overwrites it with the value from the response.
        mTotal.setText(getCurrentUser().getSmsBalance());
        // The activity is the listener, and onClick below matches the button by its id.
        view.findViewById(R.id.sms_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.sms_btn) {
            // Only a confirm button is shown, because cancel is hidden.
            new ConfirmDialog().setContent(R.string.text_user_sms_remark).setHiddenCancel(true).show(getSupportFragmentManager(), "user_sms");
        }
    }

    @Override
    protected List<MenuParam> getMenuParam() {
        List<MenuParam> data = new ArrayList<>();
        data.add(new MenuParam(R.string.label_user_sms_1, "1"));
        data.add(new MenuParam(R.string.label_user_sms_2, "2"));
        data.add(new MenuParam(R.string.label_user_sms_3, "3"));
        data.add(new MenuParam(R.string.label_user_sms_4, "4"));
        return data;
    }

    @Override
    protected UserSmsAdapter onAdapter() {
        return new UserSmsAdapter(null);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListBillResp) {
                List<OpenSmsWz> data = ((ListBillResp) response).getData();
                // The type is set before addData, so the adapter holds the current report type
                // when the new rows arrive.
                getAdapter().setReportType(getReportType());
                getAdapter().addData(data);
                // An empty page stops further pull-up loading until a menu change or a new date
                // range turns it back on.
                setMore(data.size() != 0);
            } else if (response instanceof UpdateTokenResp) {
                mTotal.setText(((UpdateTokenResp) response).getData().getSmsBalance());
            }
        } else {
            // Any failed response, whether a list page or a token update, shows the server message
            // as a warning toast.
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public boolean isPullUpLoad() {
        return true;
    }
}
