/*
 * Holds an int customerType, a keyword and offset and length paging ints for a request. Each int
 * reads zero until its setter is called, so a zero value cannot be told apart from one never set.
 */
package com.work.api.open.model;

public class ListCustomerReq extends BaseReq {
    private int customerType;
    private String keyword;
    private int length;
    private int offset;

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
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
