/*
 * Request for a generic type entry, holding id, name, relatedTable, remark and weight, all strings
 * set as given.
 */
package com.work.api.open.model;

public class GenericTypesAddReq extends BaseReq {
    private String id;
    private String name;
    private String relatedTable;
    private String remark;
    /**
     * weight is a string, so numeric ordering is not enforced here.
     */
    private String weight;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRelatedTable(String relatedTable) {
        this.relatedTable = relatedTable;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
