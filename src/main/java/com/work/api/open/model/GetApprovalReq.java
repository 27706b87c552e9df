/*
 * Looks up approvals by an int type and a string typeId; an unset type reads 0.
 */
package com.work.api.open.model;

public class GetApprovalReq extends BaseReq {
    private int type;
    private String typeId;

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
