/*
 * Serializable recursive customer node: each holds its id and name, the parent's id and name, and
 * a list of child nodes of the same type.
 */
package com.work.api.open.model.client;

import java.io.Serializable;
import java.util.List;

public class OpenCustomerTree implements Serializable {
    private List<OpenCustomerTree> children;
    private String customerName;
    private String id;
    private String parentId;
    private String parentName;

    public List<OpenCustomerTree> getChildren() {
        return children;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    /**
     * Setting the parent id or name touches only this node; no children list elsewhere is updated.
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}
