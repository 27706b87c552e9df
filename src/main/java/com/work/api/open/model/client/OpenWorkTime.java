/*
 * Serializable, read-only work-time slot with an id, a name, and start and end times kept as
 * strings, which callers must parse to compare or order slots.
 */
package com.work.api.open.model.client;

import java.io.Serializable;

public class OpenWorkTime implements Serializable {
    private String endTime;
    private String id;
    private String name;
    private String startTime;

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }
}
