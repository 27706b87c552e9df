/*
 * Holds a keyword, offset and length paging ints, and an int stopType for a request; each int
 * reads zero until its setter is called.
 */
package com.work.api.open.model;

public class ListStopReq extends BaseReq {
    private String keyword;
    private int length;
    private int offset;
    private int stopType;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setStopType(int stopType) {
        this.stopType = stopType;
    }
}
