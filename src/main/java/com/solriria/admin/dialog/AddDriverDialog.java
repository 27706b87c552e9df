/*
 * Dialog for inviting a driver. It shows the target phone with its country number, sends an SMS
 * code request for it and collects the typed code for the caller's confirm handler. setPhone,
 * setCountry and setConfirmClickListener must all run before the dialog builds its views:
 * onInitView reads phone and country, and onInitValue attaches the confirm listener. After a
 * successful send, a main-looper Handler runs a 60-second countdown that keeps the send button
 * disabled until it ends, and dismissing the dialog cancels that countdown.
 */
package com.solriria.admin.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solriria.admin.R;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.GetSmsCodeReq;
import com.work.api.open.model.GetSmsCodeResp;
import com.work.api.open.model.client.OpenCountry;
import com.work.util.ToastUtil;

public class AddDriverDialog extends BaseDialog implements View.OnClickListener, OnResultDataListener {

    private EditText mPhone;
    private EditText mSmsCode;
    private TextView mSend;

    /**
     * Seconds left before a resend is allowed. It is reset to 60 only when the countdown reaches
     * zero, so dismissing mid-countdown leaves it at its partial value.
     */
    private int mTimer = 60;
    private Handler mHandler;
    private String phone;
    private OpenCountry country;
    private View.OnClickListener confirmClickListener;


    // counts down the resend button once per second
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick shows the remaining seconds, for example 59 after the first second. At
            // zero the button is re-enabled with retry text, and further ticks are no longer
            // scheduled.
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
    public void onInitView() {
        super.onInitView();

        mPhone = findViewById(R.id.phone);
        // For a country number "1" and phone "5550100" the field reads "+1-5550100". A null
        // country here would throw, which is why setCountry must come first.
        String text = "+" + country.getNumber() + "-" + phone;
        mPhone.setText(text);

        mSmsCode = findViewById(R.id.sms_code);
        mSend = findViewById(R.id.send);

        // Bound to the main looper so the countdown can update the send button's text from its
        // posted runnable.
        mHandler = new Handler(getDialogContext().getMainLooper());
    }

    @Override
    public void onInitValue() {
        super.onInitValue();

        mSmsCode.setText(null);
        findViewById(R.id.cancel).setOnClickListener(this);
        // The caller's listener is attached as-is. It can read the entered code through getCode.
        findViewById(R.id.confirm).setOnClickListener(confirmClickListener);
        mSend.setOnClickListener(this);

        // Removing the pending runnable on dismiss stops the countdown from updating a dialog that
        // is no longer shown.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mHandler.removeCallbacks(runnable);
            }
        });
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCountry(OpenCountry country) {
        this.country = country;
    }

    public String getCode() {
        return mSmsCode.getText().toString().trim();
    }

    public void setConfirmClickListener(View.OnClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.send:
                // The button is disabled right away so it can't be tapped again while the request
                // is in flight. It is re-enabled only by the failure path or at the end of the
                // countdown.
                mSend.setEnabled(false);
                mSend.setText(R.string.text_sending);

                GetSmsCodeReq request = new GetSmsCodeReq();
                request.setPhone(phone);
                // The request sends the country's code, while the displayed prefix uses the
                // country's number; these are two separate fields of OpenCountry.
                request.setUserType(2);
                request.setCountryCode(country.getCode());
                Solriria.getSession().getCodeForInvite(request, this);
                break;
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        if (response.isSuccess()) {
            if (response instanceof GetSmsCodeResp) {
                if (response.isSuccess()) {
                    mSend.setText(R.string.text_send_success);

                    // The countdown starts one second after success, and focus moves to the code
                    // field so the user can type the code straight away.
                    mHandler.postDelayed(runnable, 1000);
                    mSmsCode.requestFocus();
                }
            }
        } else {
            ToastUtil.warning(getDialogContext(), response.getMessage());
            if (response instanceof GetSmsCodeResp) {
                mSend.setText(R.string.text_send_fail);
                // On failure the button shows the failure text for one second and then becomes
                // tappable again with retry text; no countdown is started.
                mSend.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSend.setEnabled(true);
                        mSend.setText(R.string.text_retry_sms);
                    }
                }, 1000);
                ToastUtil.warning(getDialogContext(), response.getMessage());
            }
        }
    }
}
