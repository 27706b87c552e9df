/*
 * Binds a message to a row with type, title, formatted creation time and a read marker.
 */
package com.solriria.admin.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.solriria.admin.utils.DateUtil;
import com.work.api.open.model.client.OpenMessage;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<OpenMessage, BaseViewHolder> {
    public MessageAdapter(List<OpenMessage> data) {
        super(R.layout.adapter_message, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OpenMessage item) {
        // The title view shows the message type and the content view shows the message title.
        helper.setText(R.id.title, item.getMsgType());
        helper.setText(R.id.content, item.getTitle());
        helper.setText(R.id.time, DateUtil.getMM_DD_HH_mm(item.getGmtCreated()));

        // INVISIBLE rather than GONE keeps the marker's space, so rows align whether or not
        // hasRead is 1.
        helper.getView(R.id.is_read).setVisibility(item.getHasRead()==1? View.VISIBLE:View.INVISIBLE);
    }
}
