/*
 * Holds an int approvalStatus plus offset and length paging values for a request; each int stays
 * at Java's default of zero until set.
 */
package com.work.api.open.model;

public class ListApprovalReq extends BaseReq {
    private int approvalStatus;
    private int length;
    private int offset;

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
