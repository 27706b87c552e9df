/*
 * Read-only traffic violation entry with an address, content, date, points and fine, all strings
 * that must be parsed before any arithmetic.
 */
package com.work.api.open.model.client;

public class OpenViolation {
    private String address;
    private String content;
    private String date;
    private String fen;
    private String money;

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getFen() {
        return fen;
    }

    public String getMoney() {
        return money;
    }
}
