/*
 * Response carrying a single string data value, exposed read-only.
 */
package com.work.api.open.model;

public class AliPhoneResp extends BaseResp {
    private String data;

    public String getData() {
        return data;
    }
}
