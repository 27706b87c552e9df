// Stand-in for Aliyun number authentication (com.mobile.auth.gatewayauth): PhoneNumberAuthHelper, one-click login
// through the carrier network. There is no carrier network here, so the environment check and the token request
// answer through the listener's onTokenFailed with code 600008, as the real SDK does without mobile data.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public class PhoneNumberAuthHelper {
    private static final String UNAVAILABLE = "{\"code\":\"600008\",\"msg\":\"蜂窝网络未开启\"}";

    private final TokenResultListener mListener;
    private final PnsReporter mReporter = new PnsReporter();

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        mListener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public PnsReporter getReporter() {
        return mReporter;
    }

    public void checkEnvAvailable(int type) {
        mListener.onTokenFailed(UNAVAILABLE);
    }

    public void getLoginToken(Context context, int timeout) {
        mListener.onTokenFailed(UNAVAILABLE);
    }

    public void hideLoginLoading() {
    }
}
