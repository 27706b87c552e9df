/*
 * Holds an id, a tableName string and an int type for a request; type defaults to zero when never
 * set.
 */
package com.work.api.open.model;

public class ListFileReq extends BaseReq {
    private String id;
    private String tableName;
    private int type;

    public void setId(String id) {
        this.id = id;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
