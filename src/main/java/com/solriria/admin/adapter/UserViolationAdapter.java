/*
 * Fills each adapter_user_sms_wz row with the title, date, content and number of one OpenSmsWz
 * record; UserSmsAdapter reuses this binding and only changes the title's visibility.
 */
package com.solriria.admin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.work.api.open.model.client.OpenSmsWz;

import java.util.List;

/**
 * Billing records of the violation query and SMS services: title, date, content and number.
 */
public class UserViolationAdapter extends BaseQuickAdapter<OpenSmsWz, BaseViewHolder> {

    public UserViolationAdapter(List<OpenSmsWz> data) {
        // The row layout is fixed here, so every subclass binds into the same four view ids.
        super(R.layout.adapter_user_sms_wz, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenSmsWz item) {
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.date, item.getDate());
        helper.setText(R.id.content, item.getContent());
        helper.setText(R.id.number, item.getNumber());
    }
}
