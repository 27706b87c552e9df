/*
 * Request with code, password and phone strings, each set through its own setter and never read
 * back here.
 */
package com.work.api.open.model;

public class AddManagerReq extends BaseReq {
    private String code;
    private String password;
    private String phone;

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
