/*
 * Read-only SMS-style violation entry with a content, date, number and title; OpenWz groups these
 * into a list.
 */
package com.work.api.open.model.client;

public class OpenSmsWz {
    private String content;
    private String date;
    private String number;
    private String title;

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }
}
