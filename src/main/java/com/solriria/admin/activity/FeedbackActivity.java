/*
 * Submits either feedback or an account-closure reason from one text field, chosen by a boolean
 * extra read in onInitValue. onClick sends an AddFeedbackReq or a WithDrawReq, and onResult tells
 * them apart by the request's class. Only for the closure request does it clear the local user
 * table and start the login screen as a fresh task.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.solriria.admin.R;
import com.work.api.open.Solriria;
import com.work.api.open.model.AddFeedbackReq;
import com.work.api.open.model.WithDrawReq;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;

/**
 * 意见反馈. 带 extra "FeedbackActivity"=true 时为注销账号: 填写原因后注销, 删除本地用户并回到登录页
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText mContent;
    /**
     * Set once in onInitValue and read in onClick; it decides the title, the hint and which
     * request is sent.
     */
    private boolean mLogOff;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mContent = findViewById(R.id.content);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mLogOff = getIntent().getBooleanExtra(FeedbackActivity.class.getSimpleName(), false);
        if (mLogOff) {
            setTitleName(R.string.label_log_off);
            mContent.setHint(R.string.label_reason);
        }
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideSoftInput(this);
        String content = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            // The hint doubles as the error text, so in closure mode the user sees the reason
            // prompt rather than the feedback prompt.
            ToastUtil.error(this, mContent.getHint());
            return;
        }
        showProgressLoading(false, false);
        if (mLogOff) {
            WithDrawReq req = new WithDrawReq();
            req.setReason(content);
            Solriria.getSession().withDraw(req, this);
        } else {
            AddFeedbackReq req = new AddFeedbackReq();
            req.setContent(content);
            Solriria.getSession().addFeedback(req, this);
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (!response.isSuccess()) {
            ToastUtil.warning(this, response.getMessage());
            return;
        }
        ToastUtil.success(this, response.getMessage());
        if (request instanceof WithDrawReq) {
            getUserDao().deleteAll();
            // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
            // Back cannot return to screens of the closed account.
            startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        // Reached on every success: feedback simply closes, and closure closes after the login
        // screen has been started.
        finish();
    }
}
