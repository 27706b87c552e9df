/*
 * Read-only column definition with an id, a name, an int style code and an int required flag, both
 * ints reading 0 when unset.
 */
package com.work.api.open.model.client;

public class OpenEntityColumn {
    private String columnName;
    private int columnStyle;
    private String id;
    private int isRequired;

    public String getColumnName() {
        return columnName;
    }

    public int getColumnStyle() {
        return columnStyle;
    }

    public String getId() {
        return id;
    }

    public int getIsRequired() {
        return isRequired;
    }
}
