/*
 * Password-reset request carrying phone, country code, code, new password and token as strings;
 * unlike AppLoginReq, it has no appId, nonce, sign or timestamp.
 */
package com.work.api.open.model;

public class ForgetPasswordReq extends BaseReq {
    private String code;
    private String countryCode;
    private String password;
    private String phone;
    /**
     * token is set independently of code, and nothing here requires either one.
     */
    private String token;

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
