/*
 * Holds id, ids, name and parentId strings for a request. Only id and parentId can be read back
 * through getters, while ids and name are write-only here. Any field never set stays null.
 */
package com.work.api.open.model;

public class VehicleMapGroupReq extends BaseReq {
    private String id;
    private String ids;
    private String name;
    private String parentId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
