/*
 * Serializable notice record whose id and name can be set, while the default flag has only a
 * getter.
 */
package com.work.api.open.model.client;

import java.io.Serializable;

public class OpenNotice implements Serializable {
    private String id;
    private boolean isDefault;
    private String noticeName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The doubled "Is" comes from the field being named isDefault; it returns false when nothing
     * ever wrote the field.
     */
    public boolean isIsDefault() {
        return isDefault;
    }

    public String getNoticeName() {
        return noticeName;
    }

    public void setNoticeName(String noticeName) {
        this.noticeName = noticeName;
    }
}
