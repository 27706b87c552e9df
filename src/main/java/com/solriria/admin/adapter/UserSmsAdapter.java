/*
 * Binds the same four billing fields as its parent, then sets the title's visibility on every bind
 * from the report type given to setReportType.
 */
package com.solriria.admin.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.work.api.open.model.client.OpenSmsWz;

import java.util.List;

/**
 * SMS records; the billing report (type "1") has no recipient, so its title is hidden.
 */
public class UserSmsAdapter extends UserViolationAdapter {

    private String mReportType;

    public UserSmsAdapter(List<OpenSmsWz> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenSmsWz item) {
        super.convert(helper, item);
        // Runs after the parent has filled the title, so only visibility changes here; a null or
        // any other report type leaves the title visible.
        helper.getView(R.id.title).setVisibility("1".equals(mReportType) ? View.GONE : View.VISIBLE);
    }

    public void setReportType(String reportType) {
        mReportType = reportType;
    }
}
