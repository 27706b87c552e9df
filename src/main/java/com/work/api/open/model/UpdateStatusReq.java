/*
 * Holds an ids string plus int schedulingStatus and taskStatus for a request; each int reads zero
 * unless its setter is called, so zero also stands for unset.
 */
package com.work.api.open.model;

public class UpdateStatusReq extends BaseReq {
    private String ids;
    private int schedulingStatus;
    private int taskStatus;

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setSchedulingStatus(int schedulingStatus) {
        this.schedulingStatus = schedulingStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }
}
