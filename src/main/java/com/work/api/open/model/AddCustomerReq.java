/*
 * Request model for a customer: name, address, invoice, remark, id, parentId and a Long groupCode,
 * each with a setter and no getter.
 */
package com.work.api.open.model;

public class AddCustomerReq extends BaseReq {
    private String address;
    private String customerName;
    /**
     * Boxed Long, so leaving it unset keeps it null rather than 0.
     */
    private Long groupCode;
    private String id;
    private String invoice;
    private String parentId;
    private String remark;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setGroupCode(Long groupCode) {
        this.groupCode = groupCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
