/*
 * Holds a string date range and an int offset for a request; offset stays zero unless setOffset is
 * called.
 */
package com.work.api.open.model;

public class ListBillReq extends BaseReq {
    private String fromDate;
    private int offset;
    private String toDate;

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
