/*
 * Lets a user set a new password. The two entries must match and be non-empty after trimming; then
 * a ForgetPasswordReq carrying the password and the token from the launching intent goes to
 * changePassword. onResult closes the screen only when the request succeeds.
 */
package com.solriria.admin.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.solriria.admin.R;
import com.work.api.open.Solriria;
import com.work.api.open.model.ForgetPasswordReq;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;

/**
 * 修改密码. 登录时要求改密码的用户还未登录, 其token由 extra "token" 带入
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPassword;
    private EditText mConfirmPassword;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mPassword = findViewById(R.id.password);
        mConfirmPassword = findViewById(R.id.confirm_password);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideSoftInput(this);
        String password = mPassword.getText().toString().trim();
        // Both fields are trimmed before comparing, so "abc " and "abc" count as a match. An empty
        // first field fails even when the second is also empty.
        if (TextUtils.isEmpty(password) || !password.equals(mConfirmPassword.getText().toString().trim())) {
            ToastUtil.error(this, R.string.toast_no_password);
            return;
        }
        ForgetPasswordReq req = new ForgetPasswordReq();
        req.setPassword(password);
        // The token comes only from the intent extra; if the launcher put none, null is sent with
        // the request.
        req.setToken(getIntent().getStringExtra("token"));
        showProgressLoading(false, false);
        Solriria.getSession().changePassword(req, this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            ToastUtil.success(this, response.getMessage());
            // On success the activity finishes and the user is back on the launching screen; on
            // failure it stays open with the warning so the user can retry.
            finish();
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
