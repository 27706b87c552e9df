/*
 * Holds an ids string and an int taskType for a request; taskType reads zero until set.
 */
package com.work.api.open.model;

public class RemoveGoodsTaskReq extends BaseReq {
    private String ids;
    private int taskType;

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
}
