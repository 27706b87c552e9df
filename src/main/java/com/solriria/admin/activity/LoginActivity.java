/*
 * Drives the login screen, where a user signs in by phone number with either an SMS code or a
 * password, and which also offers WeChat login, registration and country selection. Each SMS send
 * or login submit first asks the server for a timestamp, tagged "smsCode" or "login", and onResult
 * then builds the real request from the returned nonce, timestamp, appId and SHA-256 signature.
 * The chosen login mode is persisted and restored through the LOGIN_TYPE_SMS preference. The SMS
 * button's countdown is shared by onClick, onResult and the runnable through mTimer and mHandler.
 * A successful login either sends the user to change their password or stores the user and opens
 * MainActivity.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.SolririaApplication;
import com.solriria.admin.R;
import com.solriria.admin.adapter.CountryAdapter;
import com.solriria.admin.dialog.ConfirmDialog;
import com.solriria.admin.dialog.CountryDialog;
import com.solriria.admin.factory.ShareWxFactory;
import com.solriria.admin.model.UserApi;
import com.solriria.admin.utils.Constants;
import com.dd.processbutton.iml.ActionProcessButton;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.jaeger.library.StatusBarUtil;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.umeng.analytics.MobclickAgent;
import com.work.api.open.ApiClient;
import com.work.api.open.Solriria;
import com.work.api.open.model.AliPhoneResp;
import com.work.api.open.model.AppLoginReq;
import com.work.api.open.model.AppLoginResp;
import com.work.api.open.model.GetNowTimestampResp;
import com.work.api.open.model.GetSmsCodeReq;
import com.work.api.open.model.GetSmsCodeResp;
import com.work.api.open.model.RegAndLoginReq;
import com.work.api.open.model.client.OpenCountry;
import com.work.api.open.model.client.OpenExtend;
import com.work.api.open.model.client.OpenNowTimestamp;
import com.work.util.AppUtils;
import com.work.util.EncryptUtils;
import com.work.util.KeyboardUtils;
import com.work.util.PhoneUtils;
import com.work.util.SharedUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.pelrono.db.GreenDao;
import com.pelrono.db.UserDao;
import com.pelrono.db.model.User;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener, BaseQuickAdapter.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Preference key holding whether SMS mode (true) or password mode (false) was last selected.
     * onCheckedChanged writes it and onInitValue reads it, defaulting to SMS.
     */
    private final static String LOGIN_TYPE_SMS = "login_type_sms";

    private ActionProcessButton mSubmit;
    private EditText mSmsCode;
    private MaterialEditText mPhone;
    private TextView mSend;
    /**
     * Seconds left on the resend countdown. The runnable decrements it once per second and puts it
     * back to 60 when it reaches zero.
     */
    private int mTimer = 60;
    private Handler mHandler;
    private TextView mForget;
    private View mSelectLayout;
    private CheckBox mCheckedXY;
    /**
     * Stays null until an AliPhoneResp succeeds. A failed login only hides its loading state when
     * it has been set.
     */
    private PhoneNumberAuthHelper mPhoneNumAuth;
    private RadioGroup mLoginGroup;
    private RadioButton mSmsLogin;
    private RadioButton mPwdLogin;
    private MaterialEditText mPassword;
    private View mPasswordLayout;
    private View mSmsLayout;
    private ImageView mPasswordEye;
    /**
     * Holds the selected country. That selection feeds the phone field's floating label and the
     * country code sent with SMS and login requests.
     */
    private CountryDialog mCountry;
    private View mXyLayout;

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mLoginGroup = findViewById(R.id.login_group);
        mSmsLogin = findViewById(R.id.sms_type);
        mPwdLogin = findViewById(R.id.pwd_type);
        mPassword = findViewById(R.id.password);
        mPasswordLayout = findViewById(R.id.password_layout);
        mPasswordEye = findViewById(R.id.password_eye);
        mSmsLayout = findViewById(R.id.sms_layout);
        mSubmit = findViewById(R.id.submit);
        mSmsCode = findViewById(R.id.sms_code);
        mPhone = findViewById(R.id.phone);
        mSend = findViewById(R.id.send);
        mSelectLayout = findViewById(R.id.select_layout);
        mCheckedXY = findViewById(R.id.checked_xy);
        mForget = findViewById(R.id.forget);
        // The version label is only filled when AppUtils returns app info; otherwise the layout's
        // default text stays.
        TextView version = findViewById(R.id.version);
        AppUtils.AppInfo appInfo = AppUtils.getAppInfo(this);
        if (appInfo != null) {
            version.setText(getString(R.string.text_version, appInfo.getVersionName()));
        }
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        // Submit starts disabled. Only onTextChanged enables it, once the phone and the active
        // credential field both hold non-blank text.
        setSubEnable(false);

        mForget.setOnClickListener(this);
        // The listener is registered before the saved mode is checked further down, so that check
        // fires onCheckedChanged and lays out the matching fields.
        mLoginGroup.setOnCheckedChangeListener(this);

        findViewById(R.id.agreement).setOnClickListener(this);
        findViewById(R.id.conceal).setOnClickListener(this);
        findViewById(R.id.country_change).setOnClickListener(this);
        View wxLogin = findViewById(R.id.wx_login);
        wxLogin.setOnClickListener(this);
        findViewById(R.id.select_wx).setOnClickListener(this);
        findViewById(R.id.select_phone).setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mSmsCode.addTextChangedListener(this);
        mSend.setOnClickListener(this);
        mPhone.addTextChangedListener(this);
        mPassword.addTextChangedListener(this);
        mPasswordEye.setOnClickListener(this);

        final View contactService = findViewById(R.id.contact_service);
        final View register = findViewById(R.id.register);
        // The car OA variant hides contact, register, WeChat and the login chooser and swaps the
        // logo. Click listeners are still attached below, but the hidden views cannot be tapped.
        if (SolririaApplication.isCarOA()) {
            contactService.setVisibility(View.GONE);
            register.setVisibility(View.GONE);
            wxLogin.setVisibility(View.GONE);
            mSelectLayout.setVisibility(View.GONE);
            ImageView logo = findViewById(R.id.logo);
            if (logo != null) {
                logo.setImageResource(R.mipmap.logo_caroa);
            }
        }
        contactService.setOnClickListener(this);
        register.setOnClickListener(this);

        // Handler on the main looper that drives the resend countdown runnable.
        mHandler = new Handler(getMainLooper());
        mCountry = new CountryDialog()
                .setItemClickListener(this);
        // Prefills the phone number saved under this class's simple name. The select_phone branch
        // reads the same key to decide whether registration is needed.
        mPhone.setText(SharedUtils.getString(LoginActivity.class.getSimpleName()));
        // Posted so the cursor moves to the end after the text has been laid out.
        mPhone.post(() -> mPhone.setSelection(mPhone.getText().toString().length()));
        // Restores the last mode: SMS unless password mode was saved.
        mLoginGroup.check(SharedUtils.getBoolean(LOGIN_TYPE_SMS, true) ? R.id.sms_type : R.id.pwd_type);

        // The agreement overlay is shown on every init, before any push or session setup runs.
        showXy();
    }

    /**
     * Shows the agreement overlay with clickable agreement and privacy spans. Confirm runs
     * checkPermission, hides the overlay and restores the normal status bar; cancel only hides the
     * overlay.
     */
    private void showXy () {
        mXyLayout = findViewById(R.id.xy_layout);
        mXyLayout.setVisibility(View.VISIBLE);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.transparent), 50);
        final String xy = getString(R.string.text_xy_dialog);
        List<String> spanStr = new ArrayList<>();
        spanStr.add(getString(R.string.text_agreement));
        spanStr.add(getString(R.string.text_conceal));
        final TextView textView = findViewById(R.id.content);
        // Each span's view tag holds its phrase. The agreement phrase opens the user agreement,
        // and any other tag opens the privacy page.
        textView.setText(StringUtils.getClickSpan(xy, spanStr, v -> {
            String tag = (String) v.getTag();
            if (getString(R.string.text_agreement).equals(tag)) {
                WebHighActivity.startWebView(LoginActivity.this, getString(R.string.user_agreement));
            } else {
                WebHighActivity.startWebView(LoginActivity.this, getString(R.string.user_conceal));
            }
        }, ContextCompat.getColor(this, R.color.color_2da0f0)));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));
        findViewById(R.id.cancel).setOnClickListener(v -> mXyLayout.setVisibility(View.GONE));
        // checkPermission runs only after the user confirms, so push initialisation and the
        // session info request wait for acceptance.
        findViewById(R.id.confirm).setOnClickListener(v -> {
            checkPermission();
            mXyLayout.setVisibility(View.GONE);
            setStatusBar();
        });
    }

    /**
     * Starts push data, resets the API parameter object, and requests session info unless the app
     * is the car OA variant.
     */
    private void checkPermission() {
        ((SolririaApplication) getApplication()).pushDataInit();
        setImei();
        if (!SolririaApplication.isCarOA()) {
            Solriria.getSession().getSInfo(this);
        }
    }

    /**
     * Builds a label like "Name(code)" from the selected country's name and the formatted number,
     * and shows it as the phone field's floating label.
     */
    private void updateCountry() {
        OpenCountry openCountry = mCountry.getSelectCountry();
        String selectCountry = openCountry.getName() + "(" + getString(R.string.text_country_code, openCountry.getNumber()) + ")";
        mPhone.setFloatingLabelText(selectCountry);
    }

    /**
     * Pairs the submit button's enabled state with its background drawable, so the colour always
     * matches whether it can be tapped.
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

    /**
     * On API 21 and above, sets white status and navigation bars. The light-bar flags, added on M
     * and O respectively, make the icons readable on white. Older devices get a black status bar.
     */
    @Override
    public void setStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
            // Starts from the current flags so the light-bar bits are added without clearing any
            // others.
            int ui = getWindow().getDecorView().getSystemUiVisibility();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            getWindow().getDecorView().setSystemUiVisibility(ui);
        } else {
            StatusBarUtil.setColor(this, Color.BLACK);
        }
    }

    /**
     * Ignores the request code. Whenever a child activity returns Constants.GetCode, the login
     * method chooser is hidden.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.GetCode) {
            mSelectLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Shared by the phone, SMS code and password fields. Submit is enabled only when the phone and
     * the field for the checked mode are non-empty after trimming; in password mode, for example,
     * a blank password keeps it disabled.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int typeId = mLoginGroup.getCheckedRadioButtonId();
        if (typeId == R.id.sms_type) {
            boolean enable = !TextUtils.isEmpty(mSmsCode.getText().toString().trim())
                    && !TextUtils.isEmpty(mPhone.getText().toString().trim());
            setSubEnable(enable);
        } else {
            boolean enable = !TextUtils.isEmpty(mPassword.getText().toString().trim())
                    && !TextUtils.isEmpty(mPhone.getText().toString().trim());
            setSubEnable(enable);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Read once up front, but only the send branch uses it, to refuse an empty number.
     */
    @Override
    public void onClick(View v) {
        String phoneStr = mPhone.getText().toString().trim();

        switch (v.getId()) {
            case R.id.country_change:
                mCountry.show(getSupportFragmentManager(), "country");
                break;
            case R.id.select_wx:
            case R.id.wx_login:
                // WeChat and phone login from the chooser are both blocked until the agreement
                // checkbox is ticked.
                if (!mCheckedXY.isChecked()) {
                    ToastUtil.info(this, R.string.toast_bottom_xy);
                    return;
                }
                ToastUtil.info(LoginActivity.this, R.string.toast_to_wx_login);
                ShareWxFactory.getInstance(LoginActivity.this)
                        .wxLogin();
                break;
            case R.id.select_phone:
                if (!mCheckedXY.isChecked()) {
                    ToastUtil.info(this, R.string.toast_bottom_xy);
                    return;
                }
                // With no saved phone number the user is sent to register; otherwise the chooser
                // just closes and shows the form.
                if (TextUtils.isEmpty(SharedUtils.getString(LoginActivity.class.getSimpleName()))) {
                    startActivityForResult(new Intent(this, RegisterActivity.class), 0);
                } else {
                    mSelectLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.contact_service:
                // While the chooser overlay is visible, the contact service tap is ignored.
                if (mSelectLayout.isShown()) {
                    return;
                }
                PhoneUtils.dial(this, getString(R.string.text_contact_service_phone));
                break;
            case R.id.forget:
                startActivity(new Intent(this, ForgetActivity.class));
                break;
            case R.id.register:
                startActivityForResult(new Intent(this, RegisterActivity.class), 0);
                break;
            case R.id.password_eye:
                // Compares by identity with the shared PasswordTransformationMethod instance to
                // tell whether the password is currently masked, then flips the mask and the eye
                // icon.
                if (mPassword.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                    mPasswordEye.setImageResource(R.mipmap.password_eye);
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPasswordEye.setImageResource(R.mipmap.password_eye_close);
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method resets the cursor, so it is moved back to the
                // end after the change.
                mPassword.post(() -> mPassword.setSelection(mPassword.getText().length()));
                break;
            case R.id.conceal:
                WebHighActivity.startWebView(this, getString(R.string.user_conceal));
                break;
            case R.id.agreement:
                WebHighActivity.startWebView(this, getString(R.string.user_agreement));
                break;
            case R.id.send:
                if (TextUtils.isEmpty(phoneStr)) {
                    ToastUtil.error(this, mPhone.getHint().toString());
                    return;
                }
                // Send stays disabled from here until a failed send re-enables it or the countdown
                // finishes.
                mSend.setEnabled(false);
                mSend.setText(R.string.text_sending);
                // The SMS request itself is sent from onResult once the timestamp arrives, keyed
                // by "smsCode".
                Solriria.getSession().getNowTimestamp(this, "smsCode");
                break;
            case R.id.submit:
                KeyboardUtils.hideSoftInput(this);
                // The login request is built in onResult under the "login" key. The button stays
                // disabled and shows 50 percent progress until AppLoginResp resets it.
                Solriria.getSession().getNowTimestamp(this, "login");
                mSubmit.setEnabled(false);
                mSubmit.setProgress(50);
                break;
            default:
                break;
        }
    }

    /**
     * Countdown for the resend button. Each run lowers mTimer by one, shows the value and reposts
     * itself after 1000 ms. For example, 60 shows 59 first, and after the tick that shows 0, the
     * next run re-enables the button and restores 60.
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

    /**
     * A user who is already logged in goes straight to MainActivity in a fresh task, skipping the
     * country label refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.isLogin()) {
            startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            return;
        }
        updateCountry();
    }

    /**
     * 设置imei
     */
    private void setImei() {
        // Sets the uniq value on the parameter object held by the ApiClient configuration.
        UserApi userApi = (UserApi) ApiClient.getApiConfig().getParamObj();
        userApi.setUniq("");
    }

    /**
     * Handles four response types. A timestamp response turns into the SMS or login request, and
     * the SMS, login and phone auth responses update the UI.
     */
    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response instanceof GetNowTimestampResp) {
            String nonce = null;
            String timestamp = null;
            String appId = null;
            String sign = null;

            if (response.isSuccess()) {
                OpenNowTimestamp data = ((GetNowTimestampResp) response).getData();
                nonce = data.getNonce();
                timestamp = data.getTimestamp();
                appId = data.getAppId();
                // The signature is the SHA-256 of the string
                // "appId=...&timestamp=...&nonce=...&appSecret=..." built from the server data, in
                // exactly that order.
                sign = "appId=" + data.getAppId()
                        + "&timestamp=" + data.getTimestamp()
                        + "&nonce=" + data.getNonce()
                        + "&appSecret=" + data.getAppSecret();
                sign = EncryptUtils.getSHA256(sign);
            }

            // The tag passed to getNowTimestamp is read back from the first position parameter and
            // selects which request is built.
            String key = (String) response.getPositionParams(0);
            if ("smsCode".equals(key)) {
                GetSmsCodeReq getSmsCodeReq = new GetSmsCodeReq();
                getSmsCodeReq.setNonce(nonce);
                getSmsCodeReq.setTimestamp(timestamp);
                getSmsCodeReq.setAppId(appId);
                getSmsCodeReq.setSign(sign);
                getSmsCodeReq.setPhone(mPhone.getText().toString());
                getSmsCodeReq.setSmsType(2);

                // Both requests take the country code from the currently selected country, so
                // changing the country before sending or submitting changes what is sent.
                getSmsCodeReq.setCountryCode(mCountry.getSelectCountry().getCode());

                Solriria.getSession().getSmsCode(getSmsCodeReq, this);
            } else if ("login".equals(key)) {
                AppLoginReq loginReq = new AppLoginReq();
                // Sends only the credential for the active mode: the SMS code in SMS mode,
                // otherwise the password.
                if (mLoginGroup.getCheckedRadioButtonId() == R.id.sms_type) {
                    loginReq.setCode(mSmsCode.getText().toString().trim());
                } else {
                    loginReq.setPassword(mPassword.getText().toString().trim());
                }
                loginReq.setNonce(nonce);
                loginReq.setTimestamp(timestamp);
                loginReq.setAppId(appId);
                loginReq.setSign(sign);

                loginReq.setPhone(mPhone.getText().toString());

                loginReq.setCountryCode(mCountry.getSelectCountry().getCode());

                Solriria.getSession().appLogin(loginReq, this);
            }
        } else if (response instanceof GetSmsCodeResp) {
            if (response.isSuccess()) {
                mSend.setText(R.string.text_send_success);
                // The countdown starts one second after the success text is shown.
                mHandler.postDelayed(runnable, 1000);
                mSmsCode.requestFocus();
            } else {
                // Code 106 shows the server message, resets the send button and opens
                // registration. Any other failure shows the failure text, then re-enables the
                // button for retry after one second.
                if (((GetSmsCodeResp) response).getCode() == 106) {
                    ToastUtil.info(this, response.getMessage());
                    mSend.setEnabled(true);
                    mSend.setText(R.string.text_get_sms_code);
                    startActivityForResult(new Intent(this, RegisterActivity.class), 0);
                } else {
                    mSend.setText(R.string.text_send_fail);
                    mSend.postDelayed(() -> {
                        mSend.setEnabled(true);
                        mSend.setText(R.string.text_retry_sms);
                    }, 1000);
                    ToastUtil.warning(this, response.getMessage());
                }
            }
        } else if (response instanceof AppLoginResp) {
            // Progress and enabled state are reset before checking success, so the button is
            // usable again after a failure or when the password change dialog appears.
            mSubmit.setProgress(0);
            mSubmit.setEnabled(true);

            if (response.isSuccess()) {
                User user = ((AppLoginResp) response).getData();
                // When needChangePasswd is 1 or 2, the user is not stored; confirming the dialog
                // opens ChangePwdActivity with the returned token.
                if (user.getNeedChangePasswd() == 1 || user.getNeedChangePasswd() == 2 ) {
                    new ConfirmDialog()
                            .setContent(R.string.text_password_need_change_pwd)
                            .setOnConfirmListener(view -> startActivity(new Intent(this, ChangePwdActivity.class).putExtra("token", user.getToken())))
                            .show(getSupportFragmentManager(), "change_pwd");
                } else {
                    // Deletes every stored user before inserting, so the table holds only the user
                    // who just logged in.
                    UserDao userDao = GreenDao.getSession().getUserDao();
                    userDao.deleteAll();
                    userDao.insert(user);
                    MobclickAgent.onProfileSignIn(user.getPhone(), "Phone");
                    startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
            } else {
                AppLoginResp appLoginResp = (AppLoginResp) response;
                OpenExtend data = appLoginResp.getExtend();
                // For code 107 with extend data, the password error is formatted with 10 minus the
                // failed login count; 3 failures, for example, give 7.
                if (data != null && appLoginResp.getCode() == 107) {
                    mPassword.setError(getString(R.string.text_password_error, 10 - data.getFailedLoginTimes()));
                }
                ToastUtil.warning(this, response.getMessage());
                if (mPhoneNumAuth != null) {
                    mPhoneNumAuth.hideLoginLoading();
                }
            }
        } else if (response instanceof AliPhoneResp) {
            // Skipped when the activity is finishing, so no auth helper is created for a closing
            // screen.
            if (response.isSuccess() && !isFinishing()) {
                String authInfo = ((AliPhoneResp) response).getData();
                mPhoneNumAuth = PhoneNumberAuthHelper.getInstance(this, new TokenResultListener() {
                    @Override
                    public void onTokenSuccess(String s) {
                        TokenRet ret = TokenRet.fromJson(s);
                        // On result code "600000" the token is sent to regAndLogin. On "600024" a
                        // login token is requested with 80000 passed as the timeout. Other codes
                        // are ignored.
                        if ("600000".equals(ret.getCode())) {
                            String token = ret.getToken();
                            RegAndLoginReq loginReq = new RegAndLoginReq();
                            loginReq.setAccessToken(token);
                            Solriria.getSession().regAndLogin(loginReq, LoginActivity.this);
                        } else if ("600024".equalsIgnoreCase(ret.getCode())) {
                            mPhoneNumAuth.getLoginToken(LoginActivity.this, 80000);
                        }
                    }

                    @Override
                    public void onTokenFailed(String errMsg) {
                    }
                });

                // Shows the app logo and hides the status bar on the auth page, then sets the SDK
                // info from the response before the environment check.
                mPhoneNumAuth.setAuthUIConfig(new AuthUIConfig.Builder()
                        .setLogoHidden(false)
                        .setStatusBarHidden(true)
                        .setLogoImgDrawable(ContextCompat.getDrawable(this, R.mipmap.logo))
                        .setLogoScaleType(ImageView.ScaleType.MATRIX)
                        .create());
                mPhoneNumAuth.getReporter().setLoggerEnable(true);
                mPhoneNumAuth.setAuthSDKInfo(authInfo);
                // 2: check the environment for one-click login
                mPhoneNumAuth.checkEnvAvailable(2);
            }
        }
    }

    /**
     * Reacts only to the country list. A null item leaves the dialog open; otherwise the choice is
     * saved and the label refreshed.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof CountryAdapter) {
            OpenCountry item = ((CountryAdapter) adapter).getItem(position);
            if (item != null) {
                mCountry.dismiss();
                mCountry.setSelectCountry(item);
                updateCountry();
            }
        }
    }

    /**
     * Makes the chosen mode's tab 30sp and the other 20sp, swaps the SMS and password inputs,
     * shows the forgot link only in password mode, and persists the mode for the next launch.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.sms_type) {
            mSmsLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            mPwdLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            mPasswordLayout.setVisibility(View.GONE);
            mSmsLayout.setVisibility(View.VISIBLE);
            mForget.setVisibility(View.GONE);

            SharedUtils.putData(LOGIN_TYPE_SMS, true);
        } else {
            mPwdLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            mSmsLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            mPasswordLayout.setVisibility(View.VISIBLE);
            mSmsLayout.setVisibility(View.GONE);
            mForget.setVisibility(View.VISIBLE);

            SharedUtils.putData(LOGIN_TYPE_SMS, false);
        }
    }
}
