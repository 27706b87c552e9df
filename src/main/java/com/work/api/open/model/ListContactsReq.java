/*
 * Holds a customer id and name, a keyword, and offset and length paging ints for a request. The
 * ints read zero until their setters run, and the strings stay null when unset.
 */
package com.work.api.open.model;

public class ListContactsReq extends BaseReq {
    private String customerId;
    private String customerName;
    private String keyword;
    private int length;
    private int offset;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * keyword is the only field here with a getter, so it is the one value callers can read back
     * from this object.
     */
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
