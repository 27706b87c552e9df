/*
 * Password reset screen: the user picks a country, enters a phone number, requests an SMS code,
 * then submits the code with a new password typed twice. Sending a code takes two requests.
 * getNowTimestamp returns a nonce, a timestamp and app credentials, and a SHA-256 signature built
 * from them goes with getSmsCode. onResult tells the three replies apart and drives the Send
 * button's countdown on a main-looper Handler. Submit is enabled only while all four fields are
 * non-empty, and a successful reset closes the screen.
 */
package com.solriria.admin.activity;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.R;
import com.solriria.admin.adapter.CountryAdapter;
import com.solriria.admin.dialog.CountryDialog;
import com.dd.processbutton.iml.ActionProcessButton;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.work.api.open.Solriria;
import com.work.api.open.model.ForgetPasswordReq;
import com.work.api.open.model.GetNowTimestampResp;
import com.work.api.open.model.GetSmsCodeReq;
import com.work.api.open.model.GetSmsCodeResp;
import com.work.api.open.model.client.OpenCountry;
import com.work.api.open.model.client.OpenNowTimestamp;
import com.work.util.EncryptUtils;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;

import java.util.Objects;

/**
 * 忘记密码的界面
 */
public class ForgetActivity extends BaseActivity implements View.OnClickListener,
        TextWatcher, BaseQuickAdapter.OnItemClickListener {

    private EditText mSmsCode;
    private EditText mPassword;
    private EditText mConfirmPassword;
    private MaterialEditText mPhone;
    private TextView mSend;
    private ActionProcessButton mSubmit;
    private ImageView mConfirmPasswordEye;
    private ImageView mPasswordEye;
    /**
     * Seconds left before Send is enabled again; set back to 60 when the countdown ends.
     */
    private int mTimer = 60;
    /**
     * Bound to the main looper in onInitValue, so the countdown runnable updates views on the UI
     * thread.
     */
    private Handler mHandler;//计时器
    /**
     * Holds the selected country, whose code goes into both the SMS request and the reset request.
     */
    private CountryDialog mCountry;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mSubmit = findViewById(R.id.submit);
        mSmsCode = findViewById(R.id.sms_code);
        mPhone = findViewById(R.id.phone);
        mSend = findViewById(R.id.send);
        mPassword = findViewById(R.id.password);
        mPasswordEye = findViewById(R.id.password_eye);
        mConfirmPassword = findViewById(R.id.confirm_password);
        mConfirmPasswordEye = findViewById(R.id.confirm_password_eye);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(R.string.label_forget);
        // Submit starts disabled until onTextChanged sees every field filled.
        setSubEnable(false);
        findViewById(R.id.country_change).setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mSmsCode.addTextChangedListener(this);
        mSend.setOnClickListener(this);
        mPhone.addTextChangedListener(this);
        mPassword.addTextChangedListener(this);
        mPasswordEye.setOnClickListener(this);
        mConfirmPassword.addTextChangedListener(this);
        mConfirmPasswordEye.setOnClickListener(this);
        mHandler = new Handler(getMainLooper());
        mCountry = new CountryDialog().setItemClickListener(this);
        // Fills the phone label from the dialog's initial selection.
        updateCountry();
    }

    /**
     * Background and enabled state change together, so the button's look always matches whether it
     * can be tapped.
     */
    private void setSubEnable(boolean enable) {
        if (enable) {
            mSubmit.setBackgroundCompat(ContextCompat.getDrawable(this, R.drawable.shape_2da0f0_radius_5));
            mSubmit.setEnabled(true);
        } else {
            mSubmit.setBackgroundCompat(ContextCompat.getDrawable(this, R.drawable.shape_dbe7ef_radius_5));
            mSubmit.setEnabled(false);
        }
    }

    private void updateCountry() {
        OpenCountry selectCountry = mCountry.getSelectCountry();
        // The label reads as the country name followed by its formatted dialing number in
        // parentheses.
        String hint = selectCountry.getName() + "(" + getString(R.string.text_country_code, selectCountry.getNumber()) + ")";
        mPhone.setFloatingLabelText(hint);
    }

    /**
     * Ticks once a second and decrements before display, so the first text shows 59 and the last
     * shows 0. The tick after that enables Send again, shows the retry text and restores 60 for
     * the next round.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (mTimer > 0) {
                mTimer--;
                mSend.setText(getString(R.string.text_sms_timer, mTimer));
                mHandler.postDelayed(this, 1000);
            } else {
                mHandler.removeCallbacks(this);
                mSend.setEnabled(true);
                mSend.setText(R.string.text_retry_sms);
                mTimer = 60;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Read on every click, though only the submit and send branches use it.
        String phone = mPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.confirm_password_eye:
                // Comparing against the shared instance tells whether the field is masked; each
                // tap flips between masked and plain text and swaps the eye icon.
                if (mConfirmPassword.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                    mConfirmPasswordEye.setImageResource(R.mipmap.password_eye);
                    mConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mConfirmPasswordEye.setImageResource(R.mipmap.password_eye_close);
                    mConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation moves the cursor, so it is put back at the end once
                // the view has updated.
                mConfirmPassword.post(() -> mConfirmPassword.setSelection(mConfirmPassword.getText().length()));
                break;
            case R.id.country_change:
                mCountry.show(getSupportFragmentManager(), "country");
                break;
            case R.id.password_eye:
                if (mPassword.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                    mPasswordEye.setImageResource(R.mipmap.password_eye);
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPasswordEye.setImageResource(R.mipmap.password_eye_close);
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mPassword.post(() -> mPassword.setSelection(mPassword.getText().length()));
                break;
            case R.id.submit:
                KeyboardUtils.hideSoftInput(this);
                String password = mPassword.getText().toString().trim();
                String confirmPassword = mConfirmPassword.getText().toString().trim();
                // Only equality of the trimmed passwords is checked here; non-empty fields are
                // already required for submit to be enabled.
                if (!password.equals(confirmPassword)) {
                    ToastUtil.error(this, R.string.toast_no_password);
                    return;
                }
                String code = mSmsCode.getText().toString().trim();
                ForgetPasswordReq forget = new ForgetPasswordReq();
                forget.setCode(code);
                forget.setPassword(password);
                forget.setCountryCode(mCountry.getSelectCountry().getCode());
                forget.setPhone(phone);
                // Disabled at progress 50 while the request runs; onResult enables it again and
                // resets progress to 0.
                mSubmit.setEnabled(false);
                mSubmit.setProgress(50);
                Solriria.getSession().forgetPassword(forget, this);
                break;
            case R.id.send:
                // An empty phone shows the field's hint as the error message and requests no code.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.error(this, mPhone.getHint().toString());
                } else {
                    // Send stays disabled until the countdown or the failure path enables it
                    // again.
                    mSend.setEnabled(false);
                    mSend.setText(R.string.text_sending);
                    Solriria.getSession().getNowTimestamp(this);
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on each edit of any of the four fields, since they all share this watcher.
        setSubEnable(!TextUtils.isEmpty(mPassword.getText().toString().trim()) &&
                !TextUtils.isEmpty(mConfirmPassword.getText().toString().trim()) &&
                !TextUtils.isEmpty(mPhone.getText().toString().trim())
                && !TextUtils.isEmpty(mSmsCode.getText().toString().trim()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response instanceof GetNowTimestampResp) {
            String nonce = null;
            String timestamp = null;
            String appId = null;
            String sign = null;
            // If the timestamp call fails, the four signing values stay null and the SMS request
            // is still sent with them.
            if (response.isSuccess()) {
                OpenNowTimestamp now = ((GetNowTimestampResp) response).getData();
                nonce = now.getNonce();
                timestamp = now.getTimestamp();
                appId = now.getAppId();
                // The signature is the SHA-256 of appId, timestamp, nonce and appSecret, joined as
                // key=value pairs with & in that fixed order.
                sign = EncryptUtils.getSHA256("appId=" + now.getAppId() + "&timestamp=" + now.getTimestamp() + "&nonce=" + now.getNonce()
                        + "&appSecret=" + now.getAppSecret());
            }
            GetSmsCodeReq smsCode = new GetSmsCodeReq();
            smsCode.setNonce(nonce);
            smsCode.setTimestamp(timestamp);
            smsCode.setAppId(appId);
            smsCode.setSign(sign);
            smsCode.setPhone(Objects.requireNonNull(mPhone.getText()).toString().trim());
            smsCode.setSmsType(9);
            smsCode.setCountryCode(mCountry.getSelectCountry().getCode());
            Solriria.getSession().getSmsCode(smsCode, this);
        } else if (response instanceof GetSmsCodeResp) {
            if (response.isSuccess()) {
                mSend.setText(R.string.text_send_success);
                // Starts the countdown one second later, and the first tick shows 59.
                mHandler.postDelayed(runnable, 1000);
                mSmsCode.requestFocus();
            } else {
                mSend.setText(R.string.text_send_fail);
                // After one second the fail text is replaced and Send can be tapped again, with no
                // countdown.
                mSend.postDelayed(() -> {
                    mSend.setEnabled(true);
                    mSend.setText(R.string.text_retry_sms);
                }, 1000);
                ToastUtil.warning(this, response.getMessage());
            }
        } else if (request instanceof ForgetPasswordReq) {
            mSubmit.setEnabled(true);
            mSubmit.setProgress(0);
            if (response.isSuccess()) {
                // finish is called before the toast, so the success message shows as the screen
                // closes.
                finish();
                ToastUtil.success(this, response.getMessage());
            } else {
                ToastUtil.warning(this, response.getMessage());
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only clicks from the country list are handled, and a null item leaves the dialog open.
        if (adapter instanceof CountryAdapter) {
            OpenCountry item = ((CountryAdapter) adapter).getItem(position);
            if (item != null) {
                mCountry.dismiss();
                mCountry.setSelectCountry(item);
                updateCountry();
            }
        }
    }
}
