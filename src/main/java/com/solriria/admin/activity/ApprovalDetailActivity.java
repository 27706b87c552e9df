/*
 * Base screen for approval details, extended by the cost and leave screens. onInitView binds the
 * shared views. onInitValue sets up a horizontal image strip, wires the agree and veto buttons,
 * shows progress and calls requestData, which subclasses override to fetch their own record.
 * Subclasses pass that record to loadData, which fills the images, applicant and bottom bar and,
 * when a "type" extra exists, requests the approval steps. Agree and veto share one editor dialog
 * whose confirmation sends the matching request. A successful decision returns ReloadCode and
 * closes.
 */
package com.solriria.admin.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solriria.admin.R;
import com.solriria.admin.adapter.DetailImageAdapter;
import com.solriria.admin.dialog.EditorDialog;
import com.solriria.admin.utils.Constants;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Solriria;
import com.work.api.open.model.ApprovalApproveReq;
import com.work.api.open.model.ApprovalVetoReq;
import com.work.api.open.model.GetApprovalReq;
import com.work.api.open.model.GetApprovalResp;
import com.work.api.open.model.client.OpenApplyFor;
import com.work.api.open.model.client.OpenApproval;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ApprovalDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null when a layout lacks this view; both of its uses check for null first.
     */
    private RecyclerView mOtherRecyclerView;
    private View mImageLayout;
    private TextView mApplicantDate;
    private TextView mApplicantName;
    private LinearLayout mApprovalPeopleLayout;
    /**
     * Shown only when the record's need-approve value is "1".
     */
    protected View mBottomLayout;
    protected LayoutInflater mInflater;
    /**
     * Created on the first button click and reused for both buttons; its title and confirm
     * listener are reset on each click.
     */
    private EditorDialog mEditor;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mOtherRecyclerView = findViewById(R.id.other_recycler_view);
        mImageLayout = findViewById(R.id.image_layout);
        mApplicantDate = findViewById(R.id.applicant_date);
        mApplicantName = findViewById(R.id.applicant_name);
        mApprovalPeopleLayout = findViewById(R.id.approval_people_layout);
        mBottomLayout = findViewById(R.id.bottom_layout);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        // Guard for layouts without the image strip.
        if (null != mOtherRecyclerView) {
            mOtherRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            mOtherRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                    .color(Color.TRANSPARENT).sizeResId(R.dimen.dp_10).build());
        }

        mInflater = LayoutInflater.from(this);
        // Both views are used without a null check, so every layout using this base needs a veto
        // view and an agree view.
        findViewById(R.id.veto).setOnClickListener(this);
        findViewById(R.id.agree).setOnClickListener(this);

        showProgressLoading();
        requestData();
    }

    /**
     * Empty hook. Subclasses override it to send their record request with this activity as the
     * callback.
     */
    protected void requestData() {

    }

    /**
     * Expects a non-null record; subclasses call this from onResult once their record has arrived.
     */
    protected void loadData(OpenApplyFor applyFor) {
        if (null != mOtherRecyclerView) {
            List<String> images = applyFor.getImages();
            // When the image list is null or empty, the five single picture fields are used
            // instead, in order, skipping empty ones. With only pic1 and pic3 set, for example,
            // the list becomes [pic1, pic3].
            if (null == images || images.size() == 0) {
                images = new ArrayList<>();

                String pic1 = applyFor.getPic1();
                String pic2 = applyFor.getPic2();
                String pic3 = applyFor.getPic3();
                String pic4 = applyFor.getPic4();
                String pic5 = applyFor.getPic5();

                if (!TextUtils.isEmpty(pic1)) {
                    images.add(pic1);
                }
                if (!TextUtils.isEmpty(pic2)) {
                    images.add(pic2);
                }
                if (!TextUtils.isEmpty(pic3)) {
                    images.add(pic3);
                }
                if (!TextUtils.isEmpty(pic4)) {
                    images.add(pic4);
                }
                if (!TextUtils.isEmpty(pic5)) {
                    images.add(pic5);
                }
            }

            // With no images at all, the whole image section is hidden.
            if (images.size() > 0) {
                mImageLayout.setVisibility(View.VISIBLE);
                DetailImageAdapter adapter = new DetailImageAdapter(images);
                mOtherRecyclerView.setAdapter(adapter);
            } else {
                mImageLayout.setVisibility(View.GONE);
            }
        }

        mApplicantName.setText(applyFor.getCreateName());
        mApplicantDate.setText(applyFor.getGmtCreated());

        if (null != mBottomLayout) {
            // Only the exact string "1" shows the bottom bar; any other value, including null,
            // hides it.
            mBottomLayout.setVisibility("1".equals(applyFor.getNeedApprove()) ? View.VISIBLE : View.GONE);
        }

        // The approval steps are requested only after the record is shown, so the two requests
        // always run one after the other.
        requestApproval();
    }

    private void requestApproval() {
        // The extra is -1 when it is missing, as with the leave launcher that takes an activity.
        // In that case the approval title and list are hidden and no request is sent.
        int type = getIntent().getIntExtra("type", -1);
        if (type == -1) {
            View title = findViewById(R.id.approval_people_title);
            if (null != title) {
                title.setVisibility(View.GONE);
            }
            mApprovalPeopleLayout.setVisibility(View.GONE);
            return;
        }
        GetApprovalReq req = new GetApprovalReq();
        req.setType(type);
        req.setTypeId(getIntent().getStringExtra("type_id"));
        Solriria.getSession().getApproval(req, this);
    }

    @Override
    public void onClick(View view) {
        if (null == mEditor) {
            mEditor = EditorDialog.approvalEditorDialog();
        }
        switch (view.getId()) {
            case R.id.agree:
                mEditor.setTitleResId(R.string.label_agree_title);
                break;
            case R.id.veto:
                mEditor.setTitleResId(R.string.label_veto_title);
                break;
        }
        // The lambda captures the clicked view, so confirming sends the request for whichever
        // button opened the dialog. Type and id are read at confirm time.
        mEditor.setOnConfirmListener(v -> {
            int type = getIntent().getIntExtra("type", -1);
            String id = getIntent().getStringExtra("type_id");

            switch (view.getId()) {
                case R.id.agree:
                    ApprovalApproveReq approveReq = new ApprovalApproveReq();
                    approveReq.setRemark(mEditor.value());
                    approveReq.setType(type);
                    approveReq.setTypeId(id);
                    showProgressLoading(false, false);
                    Solriria.getSession().approvalApprove(approveReq, this);
                    break;
                case R.id.veto:
                    ApprovalVetoReq vetoReq = new ApprovalVetoReq();
                    vetoReq.setRemark(mEditor.value());
                    vetoReq.setType(type);
                    vetoReq.setTypeId(id);
                    showProgressLoading(false, false);
                    Solriria.getSession().approvalVeto(vetoReq, this);
                    break;
            }
        });
        mEditor.show(getSupportFragmentManager(), "editor");
    }

    @Override
    public void onResult(RequestWork req, ResponseWork json) throws Exception {
        super.onResult(req, json);
        // A failed response of any kind, including a subclass's record request, shows its message
        // as a warning.
        if (json.isSuccess()) {
            if (json instanceof GetApprovalResp) {
                List<OpenApproval> list = ((GetApprovalResp) json).getData();
                // Old rows are cleared first so that a repeated response does not add duplicate
                // rows.
                mApprovalPeopleLayout.removeAllViews();
                for (OpenApproval approval : list) {
                    View view = mInflater.inflate(R.layout.scheduling_customize_text, mApprovalPeopleLayout, false);
                    TextView nameView = view.findViewById(R.id.name);
                    nameView.setText(approval.getManagerName());
                    TextView valueView = view.findViewById(R.id.value);
                    // Status values other than 1, 2, 4, 8 and 16 leave the value text as inflated.
                    switch (approval.getApprovalStatus()) {
                        case 1:
                            valueView.setText(R.string.text_approval_status_1);
                            break;
                        case 2:
                            valueView.setText(R.string.text_approval_status_2);
                            break;
                        case 4:
                            valueView.setText(R.string.text_approval_status_4);
                            break;
                        case 8:
                            valueView.setText(R.string.text_approval_status_8);
                            break;
                        case 16:
                            valueView.setText(R.string.text_approval_status_16);
                            break;
                    }
                    String value = approval.getGmtModified();
                    // The modified time must be at least 8 characters long or substring throws.
                    // For a 19-character value, the substring keeps indices 5 through 15, dropping
                    // the first five and the last three characters.
                    if (!TextUtils.isEmpty(value)) {
                        valueView.setText(valueView.getText() + "\t"
                                + value.substring(5, value.length() - 3));
                    }
                    value = approval.getRemark();
                    // The remark row becomes visible only when the remark is non-empty; otherwise
                    // it stays as inflated.
                    if (!TextUtils.isEmpty(value)) {
                        TextView remarkView = view.findViewById(R.id.remark);
                        remarkView.setText(value);
                        view.findViewById(R.id.remark_layout).setVisibility(View.VISIBLE);
                    }

                    mApprovalPeopleLayout.addView(view);
                }
            } else if (req instanceof ApprovalVetoReq || req instanceof ApprovalApproveReq) {
                setResult(Constants.ReloadCode);
                finish();
            }
        } else {
            ToastUtil.warning(this, json.getMessage());
        }
    }
}
