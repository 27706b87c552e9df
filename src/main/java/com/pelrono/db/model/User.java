/*
 * Plain data holder for the logged-in user, with one getter and setter per field and no logic of
 * its own. UserDao copies every field to and from a text column. Under ObjectMapperFactory's
 * field-only mapping, the JSON keys are the field names themselves, isBullet included.
 */
package com.pelrono.db.model;

/**
 * The logged-in user, as the server sends it at login and as the local database keeps it.
 */
public class User {
    /**
     * The thirteen String fields pass through storage unchanged, null included, since
     * ContentValues keeps null as SQL NULL and getString returns it.
     */
    private String id;
    private String phone;
    private String token;
    private String company;
    private String nickname;
    private String companyType;
    /**
     * Balances stay strings; neither this class nor UserDao treats them as numbers.
     */
    private String smsBalance;
    private String wzBalance;
    private String moduleRead;
    private String moduleOther;
    private String validity;
    private String useGrab;
    private String useCarHailing;
    /**
     * Written by UserDao as decimal text, e.g. 1 becomes "1", and read back with Integer.parseInt;
     * 0 until set.
     */
    private int needChangePasswd;
    /**
     * Written as "true" or "false" and read back with Boolean.parseBoolean; false until set. Its
     * accessors keep the is prefix after get and set.
     */
    private boolean isBullet;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public String getSmsBalance() {
        return smsBalance;
    }

    public void setSmsBalance(String smsBalance) {
        this.smsBalance = smsBalance;
    }

    public String getWzBalance() {
        return wzBalance;
    }

    public void setWzBalance(String wzBalance) {
        this.wzBalance = wzBalance;
    }

    public String getModuleRead() {
        return moduleRead;
    }

    public void setModuleRead(String moduleRead) {
        this.moduleRead = moduleRead;
    }

    public String getModuleOther() {
        return moduleOther;
    }

    public void setModuleOther(String moduleOther) {
        this.moduleOther = moduleOther;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getUseGrab() {
        return useGrab;
    }

    public void setUseGrab(String useGrab) {
        this.useGrab = useGrab;
    }

    public String getUseCarHailing() {
        return useCarHailing;
    }

    public void setUseCarHailing(String useCarHailing) {
        this.useCarHailing = useCarHailing;
    }

    public int getNeedChangePasswd() {
        return needChangePasswd;
    }

    public void setNeedChangePasswd(int needChangePasswd) {
        this.needChangePasswd = needChangePasswd;
    }

    public boolean getIsBullet() {
        return isBullet;
    }

    public void setIsBullet(boolean isBullet) {
        this.isBullet = isBullet;
    }
}
