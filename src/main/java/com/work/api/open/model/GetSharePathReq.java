/*
 * Holds one schedulingId string, null until set.
 */
package com.work.api.open.model;

public class GetSharePathReq extends BaseReq {
    private String schedulingId;

    public void setSchedulingId(String schedulingId) {
        this.schedulingId = schedulingId;
    }
}
