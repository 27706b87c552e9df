/*
 * Holds a toDate string and an int type for a request; type reads zero until set.
 */
package com.work.api.open.model;

public class ListBroadcastReq extends BaseReq {
    private String toDate;
    private int type;

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setType(int type) {
        this.type = type;
    }
}
