/*
 * Binds one expense approval row per OpenApproval into the cost layout and reuses
 * ApprovalVehicleAdapter for construction and for the approve and veto controls. convert fills the
 * date, plate number, applicant, expense type, details, attachment button and signed amount. It
 * then hands the row to the inherited editor method, which picks between action buttons and a
 * final status from the adapter's approval status.
 */
package com.solriria.admin.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.solriria.admin.activity.ImageActivity;
import com.solriria.admin.fragment.BaseFragment;
import com.solriria.admin.utils.DateUtil;
import com.work.api.open.model.client.OpenApproval;
import com.work.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ApprovalCostAdapter extends ApprovalVehicleAdapter {

    /**
     * Passes the cost layout to the parent's package-private constructor. The parent's editor
     * method only works if this layout also holds the editor_layout, status_layout, veto, agree,
     * status and status_icon views.
     */
    public ApprovalCostAdapter(BaseFragment fragment, List<OpenApproval> openUserApplies) {
        super(fragment, R.layout.adapter_approval_cost, openUserApplies);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenApproval item) {
        // 日期
        helper.setText(R.id.date, DateUtil.getMM_dd(item.getDate()));
        // 车牌号
        helper.setText(R.id.plate_no, StringUtils.getTextHeight(
                getContext().getResources().getString(R.string.text_expense_plate_no, item.getPlateNo()),
                item.getPlateNo(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        // 申请人、司机
        helper.setText(R.id.driver, StringUtils.getTextHeight(
                getContext().getResources().getString(R.string.text_vehicle_driver, item.getApplicantName()),
                item.getApplicantName(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        // 费用类型
        helper.setText(R.id.type_name, item.getTypeName());
        // 详情
        helper.setText(R.id.content, item.getContent());
        // 图片
        View check_image = helper.getView(R.id.check_image);
        // Collects up to five attachment paths in pic1..pic5 order. TextUtils.isEmpty treats null
        // and empty values alike, so both are skipped; for example, with only pic1 and pic3 set
        // the list has two entries.
        final List<String> picList = new ArrayList<>();
        String pic1 = item.getPic1();
        String pic2 = item.getPic2();
        String pic3 = item.getPic3();
        String pic4 = item.getPic4();
        String pic5 = item.getPic5();

        if (!TextUtils.isEmpty(pic1)) {
            picList.add(pic1);
        }
        if (!TextUtils.isEmpty(pic2)) {
            picList.add(pic2);
        }
        if (!TextUtils.isEmpty(pic3)) {
            picList.add(pic3);
        }
        if (!TextUtils.isEmpty(pic4)) {
            picList.add(pic4);
        }
        if (!TextUtils.isEmpty(pic5)) {
            picList.add(pic5);
        }
        // With no attachments the button is hidden. Otherwise the click listener is set again on
        // every bind because the row view is recycled, and it opens the image viewer at the first
        // image.
        if (picList.size() == 0) {
            check_image.setVisibility(View.GONE);
        } else {
            check_image.setVisibility(View.VISIBLE);
            check_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageActivity.launcherImageActivity(getContext(), picList, 0);
                }
            });
        }
        // 费用
        int inOut = item.getInOut();
        // inOut 1 or 4 shows the add label and colors both the label and the amount with
        // color_2da0f0. Every other value, including 0, falls to the subtract label in red_error.
        if (inOut == 1 || inOut == 4) {
            helper.setText(R.id.amount_label, R.string.text_expense_add);
            helper.setTextColor(R.id.amount_label, ContextCompat.getColor(getContext(), R.color.color_2da0f0));
            helper.setTextColor(R.id.amount, ContextCompat.getColor(getContext(), R.color.color_2da0f0));
        } else {
            helper.setText(R.id.amount_label, R.string.text_expense_subtract);
            helper.setTextColor(R.id.amount_label, ContextCompat.getColor(getContext(), R.color.red_error));
            helper.setTextColor(R.id.amount, ContextCompat.getColor(getContext(), R.color.red_error));
        }
        helper.setText(R.id.amount, item.getAmount());
        // 审批按钮
        editor(helper, item);
    }
}
