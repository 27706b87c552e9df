/*
 * Request model for a driver: identity and contact strings, dates and file as String text, a Long
 * groupCode and two int fields, userStatus and userType, all write-only through setters.
 */
package com.work.api.open.model;

public class AddDriversReq extends BaseReq {
    private String code;
    /**
     * columnValueMap is a String, not a map, so any structure must already be text when the caller
     * sets it.
     */
    private String columnValueMap;
    private String countryCode;
    /**
     * Dates are plain strings; no format is checked here.
     */
    private String dateOfJoin;
    private String emergencyContact;
    private String emergencyPhone;
    /**
     * file is a String value, not a File or a stream.
     */
    private String file;
    /**
     * Boxed Long, so it may stay null, while the int fields below stay 0 when unset.
     */
    private Long groupCode;
    private String homeAddress;
    private String id;
    private String idNo;
    private String licenseNo;
    private String nickname;
    private String phone;
    private String plateNo;
    private String remark;
    private String shortNumber;
    private String userName;
    /**
     * userStatus and userType take any int; no range is checked.
     */
    private int userStatus;
    private int userType;

    public void setCode(String code) {
        this.code = code;
    }

    public void setColumnValueMap(String columnValueMap) {
        this.columnValueMap = columnValueMap;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDateOfJoin(String dateOfJoin) {
        this.dateOfJoin = dateOfJoin;
    }

    public void setEmergencyContact(String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public void setEmergencyPhone(String emergencyPhone) {
        this.emergencyPhone = emergencyPhone;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setGroupCode(Long groupCode) {
        this.groupCode = groupCode;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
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

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
