/*
 * Holds separate date and time strings for each end of a range, a keyword, a workTimeIds string,
 * and offset and length paging ints for a request. Dates and times are kept apart as plain
 * strings, so combining them and checking their format is left to the code that reads them. The
 * ints read zero until their setters run.
 */
package com.work.api.open.model;

public class ListDriverReq extends BaseReq {
    private String fromDate;
    private String fromTime;
    private String keyword;
    private int length;
    private int offset;
    private String toDate;
    private String toTime;
    private String workTimeIds;

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    /**
     * keyword is the only field here that can be read back through a getter.
     */
    public String getKeyword() {
        return keyword;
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

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public void setWorkTimeIds(String workTimeIds) {
        this.workTimeIds = workTimeIds;
    }
}
