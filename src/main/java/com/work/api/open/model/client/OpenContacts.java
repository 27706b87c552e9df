/*
 * Serializable contact record holding personal details, customer and settlement links, a long
 * group code and several int flags. It can nest further contacts in items next to an int total, so
 * one instance can carry a list as well as its own fields. Only id and sortLetter have setters;
 * every other field is read through a getter alone.
 */
package com.work.api.open.model.client;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class structure;
 * adding or removing a field changes it and streams written with the earlier shape then fail with
 * InvalidClassException.
 */
public class OpenContacts implements Serializable {
    private String address;
    /**
     * The int flags canApprove, canBehalfBook, isBooking, isLeader, isRegular, needApprove and
     * needBehalfBook read 0 when unset; their meaning is not defined in this class.
     */
    private int canApprove;
    private int canBehalfBook;
    private String contactsName;
    /**
     * countryCode and countryNumber are kept as two separate strings and are not combined with
     * phone here.
     */
    private String countryCode;
    private String countryNumber;
    private String customerAddress;
    private String customerId;
    private String customerName;
    private long groupCode;
    private String id;
    private String invoice;
    private int isBooking;
    private int isLeader;
    private int isRegular;
    private List<OpenContacts> items;
    private int needApprove;
    private int needBehalfBook;
    private String phone;
    private String remark;
    private String settleId;
    private String settlementName;
    private String shortNumber;
    /**
     * Settable, unlike most fields, so it can be assigned after the rest of the record is filled.
     */
    private String sortLetter;
    private int total;
    private String userName;

    public String getAddress() {
        return address;
    }

    public int getCanApprove() {
        return canApprove;
    }

    public int getCanBehalfBook() {
        return canBehalfBook;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryNumber() {
        return countryNumber;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public long getGroupCode() {
        return groupCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInvoice() {
        return invoice;
    }

    public int getIsBooking() {
        return isBooking;
    }

    public int getIsLeader() {
        return isLeader;
    }

    public int getIsRegular() {
        return isRegular;
    }

    public List<OpenContacts> getItems() {
        return items;
    }

    public int getNeedApprove() {
        return needApprove;
    }

    public int getNeedBehalfBook() {
        return needBehalfBook;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemark() {
        return remark;
    }

    public String getSettleId() {
        return settleId;
    }

    public String getSettlementName() {
        return settlementName;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public int getTotal() {
        return total;
    }

    public String getUserName() {
        return userName;
    }
}
