/*
 * Holds the filters, paging and sort settings for one request: a date range, group code, closed
 * flag, keyword, order type, scheduling status and type, a sort key and direction, and offset and
 * length ints. Every value other than the two paging ints is a String, including isClosed and
 * schedulingStatus, so the caller's text is stored with no parsing or validation. offset and
 * length read zero until their setters run, and unset strings stay null.
 */
package com.work.api.open.model;

public class ListSchedulingReq extends BaseReq {
    private String fromDate;
    private String groupCode;
    private String isClosed;
    private String keyword;
    private int length;
    private int offset;
    private String orderTypeId;
    private String schedulingStatus;
    private String schedulingType;
    private String sortKey;
    private String sortType;
    private String toDate;

    /**
     * fromDate is the only field in this class that can be read back through a getter.
     */
    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setIsClosed(String isClosed) {
        this.isClosed = isClosed;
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

    public void setOrderTypeId(String orderTypeId) {
        this.orderTypeId = orderTypeId;
    }

    public void setSchedulingStatus(String schedulingStatus) {
        this.schedulingStatus = schedulingStatus;
    }

    public void setSchedulingType(String schedulingType) {
        this.schedulingType = schedulingType;
    }

    /**
     * sortKey and sortType are stored independently; nothing here requires that both be set
     * together.
     */
    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
