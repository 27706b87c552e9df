/*
 * Holds a date range, a keyword, offset and length paging ints, and a taskStatus for a request.
 * taskStatus is a String here while UpdateStatusReq keeps its taskStatus as an int, so a value
 * passed between the two must be converted.
 */
package com.work.api.open.model;

public class ListGoodsReq extends BaseReq {
    private String fromDate;
    private String keyword;
    private int length;
    private int offset;
    private String toDate;
    private String taskStatus;

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }
}
