/*
 * Lists SMS templates with their review state and a delete action. convert picks the icon, text
 * and color from checkStatus. It wires the delete button to a confirmation dialog whose confirm
 * sends a RemoveTemplateReq for that template's id. The owner must call setActivity before any
 * delete is tapped, because the activity hosts the dialog, shows the loading indicator and
 * receives the response. setSystem decides whether the button is shown at all.
 */
package com.solriria.admin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.solriria.admin.activity.BaseActivity;
import com.solriria.admin.dialog.ConfirmDialog;
import com.work.api.open.Solriria;
import com.work.api.open.model.RemoveTemplateReq;
import com.work.api.open.model.client.OpenTemplate;

import java.util.List;

public class BroadcastSmsTemplateAdapter extends BaseQuickAdapter<OpenTemplate, BaseViewHolder> {

    /**
     * Starts true, so delete buttons stay hidden until the owner calls setSystem(false). Neither
     * setter notifies the adapter, so a change appears only on the next bind.
     */
    private boolean isSystem = true;
    private BaseActivity mActivity;

    public BroadcastSmsTemplateAdapter(List<OpenTemplate> list) {
        super(R.layout.adapter_broadcast_sms_template, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenTemplate item) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.content, item.getContent());
        ImageView statusIcon = helper.getView(R.id.status_icon);
        TextView statusText = helper.getView(R.id.status);
        // checkStatus 1 and 2 have their own icon, text and color. Any other value falls to the
        // shenpi_foujue icon with text_broadcast_sms_0 in red_error.
        switch (item.getCheckStatus()) {
            case 1:
                statusIcon.setImageResource(R.mipmap.icon_shenhezhong);
                statusText.setText(R.string.text_broadcast_sms_1);
                statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2da0f0));
                break;
            case 2:
                statusIcon.setImageResource(R.mipmap.shenpi_pizhun);
                statusText.setText(R.string.text_broadcast_sms_2);
                statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_40d4b6));
                break;
            default:
                statusIcon.setImageResource(R.mipmap.shenpi_foujue);
                statusText.setText(R.string.text_broadcast_sms_0);
                statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.red_error));

        }

        View deleteButton = helper.getView(R.id.delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialog().setContent(R.string.text_broadcast_sms_delete)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RemoveTemplateReq req = new RemoveTemplateReq();
                                req.setIds(item.getId());
                                mActivity.showProgressLoading(false, false);
                                Solriria.getSession().removeTemplate(req, mActivity);
                            }
                        }).show(mActivity.getSupportFragmentManager(), "delete_template");
            }
        });
        // INVISIBLE rather than GONE keeps the button's space in system mode, so the row layout
        // does not shift between the two modes.
        deleteButton.setVisibility(isSystem ? View.INVISIBLE : View.VISIBLE);
    }

    public void setSystem(boolean system) {
        isSystem = system;
    }

    /**
     * Returns this so the call can be chained directly after the constructor.
     */
    public BroadcastSmsTemplateAdapter setActivity(BaseActivity activity) {
        mActivity = activity;
        return this;
    }
}
