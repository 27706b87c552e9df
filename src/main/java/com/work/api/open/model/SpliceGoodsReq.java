/*
 * Holds an id and an index for a request, with the index kept as a String rather than a number.
 */
package com.work.api.open.model;

public class SpliceGoodsReq extends BaseReq {
    private String id;
    private String index;

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
