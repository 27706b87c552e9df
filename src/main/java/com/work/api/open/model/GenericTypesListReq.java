/*
 * Carries id and relatedTable as strings, the same two keys GenericTypesAddReq holds.
 */
package com.work.api.open.model;

public class GenericTypesListReq extends BaseReq {
    private String id;
    private String relatedTable;

    public void setId(String id) {
        this.id = id;
    }

    public void setRelatedTable(String relatedTable) {
        this.relatedTable = relatedTable;
    }
}
