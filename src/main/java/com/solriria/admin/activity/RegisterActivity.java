/*
 * Registers a manager by reusing ForgetActivity's screen and flow, changing only the submit step
 * and the SMS type. onClick passes every click except submit to the parent. Submit compares the
 * two password fields and sends phone, code and password in an AddManagerReq. onResult intercepts
 * the timestamp response to request a registration code, handles the AddManagerReq answer, and
 * leaves all other responses to ForgetActivity.
 */
package com.solriria.admin.activity;

import android.view.View;
import android.widget.TextView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.solriria.admin.R;
import com.solriria.admin.utils.Constants;
import com.work.api.open.Solriria;
import com.work.api.open.model.AddManagerReq;
import com.work.api.open.model.GetNowTimestampResp;
import com.work.api.open.model.GetSmsCodeReq;
import com.work.api.open.model.client.OpenNowTimestamp;
import com.work.util.EncryptUtils;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;

/**
 * 注册管理员: 与忘记密码同一界面(手机号、验证码、密码), 验证码类型为注册, 提交到 addManager.
 * 成功后以 Constants.GetCode 返回登录页
 */
public class RegisterActivity extends ForgetActivity {

    @Override
    public int onCustomContentId() {
        return R.layout.activity_forget;
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(R.string.activity_register);
        findViewById(R.id.country_change).setVisibility(View.GONE);
    }

    /**
     * Finds a TextView by id and returns its trimmed text; fields are re-read on every call rather
     * than cached.
     */
    private String text(int id) {
        return ((TextView) findViewById(id)).getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.submit) {
            super.onClick(v);
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        // Both password fields are trimmed before they are compared.
        if (!text(R.id.password).equals(text(R.id.confirm_password))) {
            ToastUtil.error(this, R.string.toast_no_password);
            return;
        }
        AddManagerReq req = new AddManagerReq();
        req.setPhone(text(R.id.phone));
        req.setCode(text(R.id.sms_code));
        req.setPassword(text(R.id.password));
        showProgressLoading(false, false);
        Solriria.getSession().addManager(req, this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        if (response instanceof GetNowTimestampResp) {
            // 注册验证码(smsType 1), 签名同忘记密码
            GetSmsCodeReq smsCode = new GetSmsCodeReq();
            // If the timestamp request failed, the code is still requested, only without nonce,
            // timestamp, appId and sign.
            if (response.isSuccess()) {
                OpenNowTimestamp now = ((GetNowTimestampResp) response).getData();
                smsCode.setNonce(now.getNonce());
                smsCode.setTimestamp(now.getTimestamp());
                smsCode.setAppId(now.getAppId());
                // The sign is the SHA-256 of appId, timestamp, nonce and appSecret joined as
                // key=value pairs with "&", in exactly this order.
                smsCode.setSign(EncryptUtils.getSHA256("appId=" + now.getAppId() + "&timestamp=" + now.getTimestamp()
                        + "&nonce=" + now.getNonce() + "&appSecret=" + now.getAppSecret()));
            }
            smsCode.setPhone(text(R.id.phone));
            // SMS type 1 requests a registration code.
            smsCode.setSmsType(1);
            Solriria.getSession().getSmsCode(smsCode, this);
        } else if (request instanceof AddManagerReq) {
            // This branch does not call super.onResult, so it closes the progress dialog itself.
            dismissProgress();
            if (response.isSuccess()) {
                ToastUtil.success(this, response.getMessage());
                // Constants.GetCode is the result code the launching login screen receives.
                setResult(Constants.GetCode);
                finish();
            } else {
                ToastUtil.warning(this, response.getMessage());
            }
        } else {
            super.onResult(request, response);
        }
    }
}
