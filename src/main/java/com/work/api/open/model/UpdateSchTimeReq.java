/*
 * Holds an id with actualStart and actualEnd strings for a request; nothing here checks their
 * format or that start comes before end.
 */
package com.work.api.open.model;

public class UpdateSchTimeReq extends BaseReq {
    private String actualEnd;
    private String actualStart;
    private String id;

    public void setActualEnd(String actualEnd) {
        this.actualEnd = actualEnd;
    }

    public void setActualStart(String actualStart) {
        this.actualStart = actualStart;
    }

    public void setId(String id) {
        this.id = id;
    }
}
