/*
 * Holds an ids string and a delReason string for a request, each set independently and neither
 * checked.
 */
package com.work.api.open.model;

public class RemoveSchedulingReq extends BaseReq {
    private String delReason;
    private String ids;

    public void setDelReason(String delReason) {
        this.delReason = delReason;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
