/*
 * Request model that adds a single reason string to whatever BaseReq carries.
 */
package com.work.api.open.model;

public class WithDrawReq extends BaseReq {
    private String reason;

    public void setReason(String reason) {
        this.reason = reason;
    }
}
