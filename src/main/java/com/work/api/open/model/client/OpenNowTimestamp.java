/*
 * Read-only bundle of an app id, app secret, nonce and timestamp, all strings; with no setters,
 * each stays null unless filled reflectively.
 */
package com.work.api.open.model.client;

public class OpenNowTimestamp {
    private String appId;
    private String appSecret;
    private String nonce;
    private String timestamp;

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getNonce() {
        return nonce;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
