/*
 * Holds one accessToken string for a request, settable but not readable through this class.
 */
package com.work.api.open.model;

public class RegAndLoginReq extends BaseReq {
    private String accessToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
