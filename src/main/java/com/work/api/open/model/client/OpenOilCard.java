/*
 * Serializable, read-only oil card record; amount, volume and modification time are strings that
 * callers must parse before any arithmetic.
 */
package com.work.api.open.model.client;

import java.io.Serializable;

public class OpenOilCard implements Serializable {
    private String amount;
    private String gmtModified;
    private String id;
    private String remark;
    private int type;
    private String updateName;
    private String volume;

    public String getAmount() {
        return amount;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public String getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * An int code that defaults to 0 when absent; the meaning of each code is not defined here.
     */
    public int getType() {
        return type;
    }

    public String getUpdateName() {
        return updateName;
    }

    public String getVolume() {
        return volume;
    }
}
