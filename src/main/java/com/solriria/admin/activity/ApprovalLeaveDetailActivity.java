/*
 * Shows one leave record; when opened without an approval type, it also lets the user edit or
 * delete it. requestData fetches the leave by the "type_id" extra. onResult keeps the record in
 * mOpenLeave, fills the leave fields and hands it to loadData in the base class. Without a "type"
 * extra, the title shows a menu whose editor item opens LeaveAddActivity and whose delete item
 * asks for confirmation before sending a removal request. A ReloadCode from editing triggers a
 * refetch and is passed on; a successful removal closes the screen with that code.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solriria.admin.R;
import com.solriria.admin.dialog.ConfirmDialog;
import com.solriria.admin.factory.PopMenuHelper;
import com.solriria.admin.fragment.BaseFragment;
import com.solriria.admin.utils.Constants;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.GetLeaveFromIdReq;
import com.work.api.open.model.GetLeaveFromIdResp;
import com.work.api.open.model.RemoveContactReq;
import com.work.api.open.model.client.OpenLeave;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

public class ApprovalLeaveDetailActivity extends ApprovalDetailActivity {

    private TextView mTypeName;
    private TextView mStartDate;
    private TextView mEndDate;
    private TextView mDays;
    private TextView mReason;
    private TextView mSTime;
    private TextView mETime;
    /**
     * Null until the first leave response arrives; the menu refuses to act while it is null.
     */
    private OpenLeave mOpenLeave;
    private PopMenuHelper mMenu;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mTypeName = findViewById(R.id.type_name);
        mStartDate = findViewById(R.id.s_date);
        mEndDate = findViewById(R.id.e_date);
        mDays = findViewById(R.id.days);
        mReason = findViewById(R.id.reason);
        mSTime = findViewById(R.id.s_time);
        mETime = findViewById(R.id.e_time);
    }

    @Override
    protected void requestData() {
        super.requestData();
        GetLeaveFromIdReq req = new GetLeaveFromIdReq();
        req.setId(getIntent().getStringExtra("type_id"));
        Solriria.getSession().getLeaveFromId(req, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code is passed on to this screen's own caller, so that caller reloads too, and the
        // leave is fetched again to show the edits.
        if (resultCode == Constants.ReloadCode) {
            setResult(resultCode);
            requestData();
        }
    }

    @Override
    public View onCustomTitleRight(TextView title) {
        // The type is -1 only when the extra is missing, as with the activity launcher; only then
        // is the edit menu icon shown.
        if (getIntent().getIntExtra("type", -1) == -1) {
            ImageView imageView = new ImageView(this);
            imageView.setPadding(SizeUtils.dp2px(this, 15), SizeUtils.dp2px(this, 10),
                    0, SizeUtils.dp2px(this, 10));
            imageView.setImageResource(R.mipmap.nav_caozuo_more);
            return imageView;
        }
        return super.onCustomTitleRight(title);
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        if (null == mMenu) {
            // The menu is built once. The handler reads mOpenLeave at click time, so it always
            // sees the latest fetched record.
            mMenu = new PopMenuHelper(R.menu.detail, view, item -> {
                if (null == mOpenLeave) {
                    ToastUtil.error(this, R.string.toast_menu_editor_fail);
                    return false;
                }
                // The id is captured here so that the delete confirmation removes the record that
                // was shown when the menu item was chosen.
                final String leaveId = mOpenLeave.getId();
                switch (item.getItemId()) {
                    case R.id.editor:
                        Intent intent = new Intent(this, LeaveAddActivity.class);
                        // The leave id is passed under an extra keyed by LeaveAddActivity's simple
                        // class name; the edit screen is started with request code 0.
                        intent.putExtra(LeaveAddActivity.class.getSimpleName(), leaveId);
                        startActivityForResult(intent, 0);
                        break;
                    case R.id.delete:
                        ConfirmDialog dialog = new ConfirmDialog().setContent(R.string.text_delete_leave);
                        dialog.setOnConfirmListener(v -> {
                            RemoveContactReq req = new RemoveContactReq();
                            // The removal is sent through removeLeaves, but onResult recognises
                            // its completion by the RemoveContactReq request type.
                            req.setIds(leaveId);
                            showProgressLoading(false, false);
                            Solriria.getSession().removeLeaves(req, this);
                        });
                        dialog.show(getSupportFragmentManager(), "delete");
                        break;
                }
                return false;
            });
        }
        mMenu.showMenu(this);
    }

    /**
     * Used from a fragment with an approval type, so the approval list loads and the edit menu
     * stays hidden.
     */
    public static void launcherApprovalDetail(BaseFragment fragment, String id, int type, boolean editor) {
        Intent intent = new Intent(fragment.getActivity(), ApprovalLeaveDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("type_id", id);
        intent.putExtra("editor", editor);
        fragment.startActivityForResult(intent, 0);
    }

    /**
     * Leaves out the "type" extra, so it reads as -1: there is no approval list and the edit menu
     * is shown.
     */
    public static void launcherApprovalDetail(BaseActivity activity, String id) {
        Intent intent = new Intent(activity, ApprovalLeaveDetailActivity.class);
        intent.putExtra("type_id", id);
        intent.putExtra("editor", false);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void onResult(RequestWork req, ResponseWork json) throws Exception {
        // Super first renders approval steps, handles decisions and warns on failures; this
        // override adds the leave record and removal responses.
        super.onResult(req, json);
        if (json.isSuccess()) {
            if (json instanceof GetLeaveFromIdResp) {
                mOpenLeave = ((GetLeaveFromIdResp) json).getData();
                mTypeName.setText(mOpenLeave.getLeaveTypeName());
                mStartDate.setText(mOpenLeave.getStartDate());
                mEndDate.setText(mOpenLeave.getEndDate());
                mDays.setText(mOpenLeave.getDays());
                mReason.setText(mOpenLeave.getReason());
                mSTime.setText(mOpenLeave.getStartTime());
                mETime.setText(mOpenLeave.getEndTime());
                loadData(mOpenLeave);
            } else if (req instanceof RemoveContactReq) {
                setResult(Constants.ReloadCode);
                finish();
            }
        }
    }
}
