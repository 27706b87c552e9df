/*
 * Shows the top-up and spend records of one oil card: date, a type label with optional fuel
 * volume, amount, remark and the person who recorded it. Each row has a delete action that
 * confirms and calls removeDetailOilCard. setActivity must be called first, because the delete
 * flow uses that activity for progress and the dialog.
 */
package com.solriria.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.solriria.admin.activity.BaseActivity;
import com.solriria.admin.dialog.ConfirmDialog;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.AddDetailOilCardReq;
import com.work.api.open.model.client.OpenOilCard;
import com.work.util.ToastUtil;

import java.util.List;

public class OilCardDetailAdapter extends BaseQuickAdapter<OpenOilCard,BaseViewHolder> {

    private BaseActivity mActivity;

    public OilCardDetailAdapter(@Nullable List<OpenOilCard> data) {
        super(R.layout.adapter_oilcard_detail, data);
    }

    public void setActivity(BaseActivity activity) {
        mActivity = activity;
    }
    @Override
    protected void convert(final BaseViewHolder helper, final OpenOilCard item) {
        helper.setText(R.id.date, item.getGmtModified());
        // Type 1 uses the first label; every other type, including 0, uses the second.
        String addStr = getContext().getString(item.getType() == 1 ? R.string.label_oil_card_add_1 : R.string.label_oil_card_add_2);
        // Only the exact string "0.00" counts as no volume; for example "12.50" gives
        // label(12.50L), while "0" would still be appended.
        if(!TextUtils.isEmpty(item.getVolume()) && !"0.00".equals(item.getVolume())){
            addStr = addStr+"("+item.getVolume()+"L)";
        }
        helper.setText(R.id.type, addStr);
        helper.setText(R.id.money, getContext().getString(R.string.text_rmb)+item.getAmount());
        TextView textView = helper.getView(R.id.content);
        // The remark view is hidden when empty, so a recycled row does not keep an earlier remark.
        if(!TextUtils.isEmpty(item.getRemark())){
            textView.setText(item.getRemark());
            textView.setVisibility(View.VISIBLE);
        }else {
            textView.setVisibility(View.GONE);
        }

        helper.setText(R.id.record, item.getUpdateName());
        //删除
        helper.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ConfirmDialog confirmDialog = new ConfirmDialog();
                confirmDialog.setContent(R.string.text_oil_card_detail_delete_dialog);
                confirmDialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.showProgressLoading(false, false);
                        AddDetailOilCardReq request =new AddDetailOilCardReq();
                        // The record id is sent as ids; progress is shown before the request and
                        // dismissed when any response arrives.
                        request.setIds(item.getId());
                        Solriria.getSession().removeDetailOilCard(request, new OnResultDataListener() {
                            @Override
                            public void onResult(RequestWork work, ResponseWork data) {
                                mActivity.dismissProgress();
                                if (data.isSuccess()) {
                                    // The row is removed at its position at response time, and
                                    // only after the server reports success; on failure the row
                                    // stays and a warning shows.
                                    remove(helper.getLayoutPosition());
                                } else {
                                    ToastUtil.warning(getContext(), data.getMessage());
                                }
                            }
                        });
                    }
                });
                confirmDialog.show(mActivity.getSupportFragmentManager(), "delete");
            }
        });

    }
}
