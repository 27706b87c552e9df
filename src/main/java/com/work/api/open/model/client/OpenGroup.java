/*
 * Serializable group record with a long code, id, names, sort settings and nested items, whose
 * equals and hashCode consider only code and id.
 */
package com.work.api.open.model.client;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class OpenGroup implements Serializable {
    private long code;
    private String groupName;
    private String id;
    private List<OpenGroup> items;
    private String name;
    private String remark;
    private String sortKey;
    private String sortType;
    private String weight;

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<OpenGroup> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public String getWeight() {
        return weight;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OpenGroup)) {
            return false;
        }
        OpenGroup other = (OpenGroup) o;
        return code == other.code && Objects.equals(id, other.id);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal groups hash alike; calling setCode or setId
        // on a group already held in a HashSet or as a HashMap key changes its hash and it can no
        // longer be found there.
        return Objects.hash(code, id);
    }
}
