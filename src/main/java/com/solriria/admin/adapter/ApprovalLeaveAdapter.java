/*
 * Binds leave approval rows. Each OpenApproval fills the date, applicant, leave type, a
 * start-to-end range, a day count and an attachment button. The inherited editor method then adds
 * the veto and agree controls or the final status. Construction and dialog handling come from
 * ApprovalVehicleAdapter, here with the leave layout.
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

public class ApprovalLeaveAdapter extends ApprovalVehicleAdapter {

    public ApprovalLeaveAdapter(BaseFragment fragment, List<OpenApproval> openUserApplies) {
        // The leave layout must carry the same editor and status view ids that the parent's editor
        // method looks up, or binding those views fails.
        super(fragment, R.layout.adapter_approval_leave, openUserApplies);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenApproval item) {
        // 日期
        helper.setText(R.id.date, DateUtil.getMM_dd(item.getDate()));
        // 姓名
        helper.setText(R.id.name, StringUtils.getTextHeight(
                getContext().getString(R.string.text_applicant_name, item.getApplicantName()),
                item.getApplicantName(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        // 排班类型
        helper.setText(R.id.type_name, item.getTypeName());
        // 详情
        helper.setText(R.id.content, StringUtils.getTextHeight(
                DateUtil.getMM_dd(item.getStartDate()) + " 至 " + DateUtil.getMM_dd(item.getEndDate()),
                "至", ContextCompat.getColor(mContext, R.color.color_999999)));
        // label_days_num is formatted with item.getDays() as its argument, so the string resource
        // decides how the count reads.
        helper.setText(R.id.days, mContext.getResources().getString(R.string.label_days_num, item.getDays()));
        // 图片
        View check_image = helper.getView(R.id.check_image);
        // Gathers attachments as the other approval rows do: the non-empty pic1..pic5 in order, at
        // most five entries. An empty list hides the button.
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
        if (picList.size() == 0) {
            check_image.setVisibility(View.GONE);
        } else {
            check_image.setVisibility(View.VISIBLE);
            // Reassigned on each bind so a recycled row opens this item's images rather than a
            // previous item's list. The viewer starts at index 0.
            check_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageActivity.launcherImageActivity(getContext(), picList, 0);
                }
            });
        }
        // 审批按钮
        editor(helper, item);
    }
}
