/*
 * Holds an int entityType for a request, reading zero until setEntityType runs.
 */
package com.work.api.open.model;

public class ListEntityColumnReq extends BaseReq {
    private int entityType;

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }
}
