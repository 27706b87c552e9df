/*
 * Binds vehicle-use approval rows and supplies the shared approval controls that the cost, leave
 * and maintenance adapters reuse. convert writes the time range, applicant, route with an optional
 * nested list of stops, order type and plate. editor then chooses, per row, between veto and agree
 * buttons, no controls, or a final status. Tapping a button opens an EditorDialog through
 * showEditor, and confirming sends a veto or approve request with the typed remark, using the
 * owning fragment for the loading indicator and as the request callback.
 */
package com.solriria.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.solriria.admin.dialog.EditorDialog;
import com.solriria.admin.fragment.ApprovalVehicleFragment;
import com.solriria.admin.fragment.BaseFragment;
import com.solriria.admin.utils.DateUtil;
import com.work.api.open.Solriria;
import com.work.api.open.model.ApprovalApproveReq;
import com.work.api.open.model.ApprovalVetoReq;
import com.work.api.open.model.client.OpenApproval;
import com.work.api.open.model.client.OpenStop;
import com.work.util.StringUtils;

import java.util.List;

public class ApprovalVehicleAdapter extends BaseQuickAdapter<OpenApproval, BaseViewHolder> {

    /**
     * Owning fragment. It provides the child fragment manager for the dialog, shows the progress
     * indicator and is passed to the session as the receiver of the response.
     */
    private final BaseFragment mFragment;
    /**
     * Starts at 0, and only the value 1 makes rows show the veto and agree buttons.
     * setApprovalStatus does not notify the adapter, so rows already bound keep their layout until
     * they are bound again.
     */
    private int approvalStatus;
    /**
     * Holds the most recently opened dialog. The confirm lambda reads the remark through this
     * field at click time.
     */
    private EditorDialog mEditor;

    public ApprovalVehicleAdapter(BaseFragment fragment, List<OpenApproval> openUserApplies) {
        this(fragment, R.layout.adapter_approval_vehicle, openUserApplies);
    }

    /**
     * Package-private so subclasses can supply their own row layout while sharing editor and
     * showEditor.
     */
    ApprovalVehicleAdapter(BaseFragment fragment, int layout, List<OpenApproval> openUserApplies) {
        super(layout, openUserApplies);
        mFragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenApproval item) {
        // 日期
        helper.setText(R.id.date, StringUtils.getTextHeight(
                DateUtil.getMM_dd(item.getStartDate()) + " " + item.getStartTime() + " 至 " +
                        DateUtil.getMM_dd(item.getEndDate()) + " " + item.getEndTime(), "至",
                ContextCompat.getColor(getContext(), R.color.color_999999)));
        // 姓名
        helper.setText(R.id.name, StringUtils.getTextHeight(
                getContext().getString(R.string.text_applicant_name, item.getApplicantName()),
                item.getApplicantName(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        // 起点
        helper.setText(R.id.start_point, item.getStartName());
        // 终点
        helper.setText(R.id.end_point, item.getEndName());
        // 途经点
        RecyclerView wayView = helper.getView(R.id.ways_view);
        // Without route detail, the stop list is hidden. A recycled holder already has its
        // SchedulingWaysAdapter, so only the data is replaced. A fresh one gets a layout manager,
        // the adapter, and a touch listener that forwards events to the row itself, so touches on
        // the nested list still reach the item view.
        if (item.getRouteDetail() != null) {
            SchedulingWaysAdapter adapter = (SchedulingWaysAdapter) wayView.getAdapter();
            List<OpenStop> stops = item.getRouteDetail().getWaysPoints();
            if (adapter == null) {
                wayView.setLayoutManager(new LinearLayoutManager(getContext()));
                wayView.setAdapter(new SchedulingWaysAdapter(stops));
                wayView.setOnTouchListener((v, event) -> helper.itemView.onTouchEvent(event));
            } else {
                adapter.setNewData(stops);
            }
            wayView.setVisibility(View.VISIBLE);
        } else {
            wayView.setVisibility(View.GONE);
        }
        // 需求类型
        helper.setText(R.id.order_type, StringUtils.getTextHeight(
                getContext().getString(R.string.text_order_type_people, item.getOrderType()),
                item.getOrderType(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        // 车牌号
        String plateNo = item.getPlateNo();
        TextView plateNoText = helper.getView(R.id.plate_no);
        // A null or empty plate number hides the plate line entirely. Visibility is set in both
        // branches because recycled rows may carry the other state.
        if (TextUtils.isEmpty(plateNo)) {
            plateNoText.setVisibility(View.GONE);
        } else {
            plateNoText.setVisibility(View.VISIBLE);
            plateNoText.setText(StringUtils.getTextHeight(
                    getContext().getString(R.string.text_order_type_plate_no, plateNo),
                    plateNo, ContextCompat.getColor(getContext(), R.color.color_333333)));
        }
        // 审批按钮
        editor(helper, item);
    }

    protected void editor(BaseViewHolder helper, OpenApproval item) {
        View editorLayout = helper.getView(R.id.editor_layout);
        View statusLayout = helper.getView(R.id.status_layout);
        // Branch order matters. approvalStatus 1 takes precedence even inside an
        // ApprovalVehicleFragment whose status is 31. Only otherwise does that fragment hide both
        // layouts, and every remaining case shows the final outcome.
        if (approvalStatus == 1) {
            editorLayout.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.GONE);
            // 否决
            helper.getView(R.id.veto).setOnClickListener(v -> showEditor(R.string.label_veto_title, item));
            // 核准
            helper.getView(R.id.agree).setOnClickListener(v -> showEditor(R.string.label_agree_title, item));
        } else if (mFragment instanceof ApprovalVehicleFragment && ((ApprovalVehicleFragment) mFragment).getStatus() == 31) {
            editorLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.GONE);
        } else {
            editorLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
            // 审批状态
            helper.setText(R.id.status, item.getApprovalStatus() == 4 ? R.string.label_agree : R.string.label_veto);
            helper.setTextColor(R.id.status, ContextCompat.getColor(getContext(),
                    item.getApprovalStatus() == 4 ? R.color.color_40d4b6 : R.color.color_FF0033));
            helper.setImageResource(R.id.status_icon, item.getApprovalStatus() == 4
                    ? R.mipmap.shenpi_pizhun : R.mipmap.shenpi_foujue);
        }
    }

    private void showEditor(int titleResId, OpenApproval item) {
        // A new dialog is built on every tap and stored in mEditor, replacing the reference to any
        // earlier dialog.
        mEditor = EditorDialog.approvalEditorDialog();
        mEditor.setTitleResId(titleResId);
        mEditor.setOnConfirmListener(v -> {
            mEditor.dismiss();
            // The title resource doubles as the action switch. The veto title sends
            // ApprovalVetoReq and any other title sends ApprovalApproveReq. Both carry the remark,
            // type and typeId of the tapped item, and the dialog is dismissed before the request
            // goes out.
            if (titleResId == R.string.label_veto_title) {
                ApprovalVetoReq req = new ApprovalVetoReq();
                req.setRemark(mEditor.value());
                req.setType(item.getType());
                req.setTypeId(item.getTypeId());
                mFragment.showProgressLoading(false, false);
                Solriria.getSession().approvalVeto(req, mFragment);
            } else {
                ApprovalApproveReq req = new ApprovalApproveReq();
                req.setRemark(mEditor.value());
                req.setType(item.getType());
                req.setTypeId(item.getTypeId());
                mFragment.showProgressLoading(false, false);
                Solriria.getSession().approvalApprove(req, mFragment);
            }
        });
        mEditor.show(mFragment.getChildFragmentManager(), "editor");
    }

    /**
     * Callers change this and then refresh the list so editor takes the matching branch on the
     * next bind.
     */
    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }
}
