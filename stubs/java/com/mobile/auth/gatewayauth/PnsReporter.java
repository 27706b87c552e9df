// Stand-in for Aliyun number authentication (com.mobile.auth.gatewayauth): PnsReporter, the SDK's logger switch.
package com.mobile.auth.gatewayauth;

public class PnsReporter {

    public void setLoggerEnable(boolean enable) {
    }
}
