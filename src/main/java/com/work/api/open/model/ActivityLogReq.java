/*
 * Request with activityName and button values, set only through setters; neither has a getter.
 */
package com.work.api.open.model;

public class ActivityLogReq extends BaseReq {
    private String activityName;
    private String button;

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setButton(String button) {
        this.button = button;
    }
}
