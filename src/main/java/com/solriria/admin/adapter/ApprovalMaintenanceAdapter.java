/*
 * Binds vehicle maintenance approval rows. Each OpenApproval fills a full date, the applicant, a
 * maintenance-type label, a start-to-end range, the reason and an attachment button. The row ends
 * with the inherited editor method, which shows the veto and agree buttons or the final outcome.
 * Construction, the dialog and the request sending all come from ApprovalVehicleAdapter with the
 * maintenance layout.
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

public class ApprovalMaintenanceAdapter extends ApprovalVehicleAdapter {

    public ApprovalMaintenanceAdapter(BaseFragment fragment, List<OpenApproval> openUserApplies) {
        super(fragment, R.layout.adapter_approval_maintenance, openUserApplies);
    }

    /**
     * Unlike the cost and leave rows, the top date uses the year-month-day format from
     * DateUtil.getYYYY_MM_DD, while the range below uses month and day only.
     */
    @Override
    protected void convert(BaseViewHolder helper, OpenApproval item) {
        // 日期
        helper.setText(R.id.date, DateUtil.getYYYY_MM_DD(item.getDate()));
        // 姓名
        helper.setText(R.id.name, StringUtils.getTextHeight(
                getContext().getString(R.string.text_applicant_name, item.getApplicantName()),
                item.getApplicantName(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        // 维修类型
        switch (item.getMaintenanceType()) {
            // Maintenance types 1 and 2 get their own labels. Any other value, such as 0 or 3,
            // shows label_maintenance_4.
            case 1:
                helper.setText(R.id.type_name, R.string.label_maintenance_1);
                break;
            case 2:
                helper.setText(R.id.type_name, R.string.label_maintenance_2);
                break;
            default:
                helper.setText(R.id.type_name, R.string.label_maintenance_4);
        }
        // 开始时间-结束时间
        helper.setText(R.id.date_time, StringUtils.getTextHeight(
                DateUtil.getMM_dd(item.getStartDate()) + " 至 " + DateUtil.getMM_dd(item.getEndDate()),
                "至", ContextCompat.getColor(mContext, R.color.color_999999)));
        // 申请原因
        helper.setText(R.id.content, item.getReason());
        // 图片
        View check_image = helper.getView(R.id.check_image);
        // Builds the image list from pic1..pic5 in that order, skipping null or empty entries. It
        // therefore holds between zero and five paths, and zero hides the button.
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
            // Set anew on every bind because a recycled row would otherwise keep a listener
            // holding an earlier item's list. The viewer opens at index 0.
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
