/*
 * Holds only offset and length paging ints for a request, both zero until their setters run.
 */
package com.work.api.open.model;

public class ListSchOrderReq extends BaseReq {
    private int length;
    private int offset;

    public void setLength(int length) {
        this.length = length;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
