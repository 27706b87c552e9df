/*
 * Holds a single contactsId string for a request, null until set.
 */
package com.work.api.open.model;

public class ListDepartmentReq extends BaseReq {
    private String contactsId;

    public void setContactsId(String contactsId) {
        this.contactsId = contactsId;
    }
}
