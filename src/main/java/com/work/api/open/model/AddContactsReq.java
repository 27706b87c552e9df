/*
 * Request model for a contact: strings for names, phone, address and notes, a Long groupCode, and
 * several int flags, each filled through its own setter. Only isLeader can be read back, through
 * getIsLeader.
 */
package com.work.api.open.model;

/**
 * Unset int fields stay 0 while unset String fields and groupCode stay null, so the two kinds
 * differ in how an untouched value looks when the request is converted to parameters.
 */
public class AddContactsReq extends BaseReq {
    private String address;
    /**
     * Flags such as canApprove are plain ints, so any int value is accepted; the setters do no
     * range check.
     */
    private int canApprove;
    private int canBehalfBook;
    private String countryCode;
    private String customerAddress;
    private String customerName;
    private String department;
    /**
     * Long, not long, so a group code can be left null.
     */
    private Long groupCode;
    private String id;
    private String invoice;
    private int isBooking;
    private int isLeader;
    private int isRegular;
    private int needApprove;
    private int needBehalfBook;
    private String phone;
    private String remark;
    private String shortNumber;
    private String userName;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCanApprove(int canApprove) {
        this.canApprove = canApprove;
    }

    public void setCanBehalfBook(int canBehalfBook) {
        this.canBehalfBook = canBehalfBook;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDepartment(String department) {
        this.department = department;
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

    public void setIsBooking(int isBooking) {
        this.isBooking = isBooking;
    }

    /**
     * The only getter on this class; callers can read back isLeader but no other field.
     */
    public int getIsLeader() {
        return isLeader;
    }

    public void setIsLeader(int isLeader) {
        this.isLeader = isLeader;
    }

    public void setIsRegular(int isRegular) {
        this.isRegular = isRegular;
    }

    public void setNeedApprove(int needApprove) {
        this.needApprove = needApprove;
    }

    public void setNeedBehalfBook(int needBehalfBook) {
        this.needBehalfBook = needBehalfBook;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
