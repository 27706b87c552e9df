/*
 * Read-only template with an int check status, content, id and name.
 */
package com.work.api.open.model.client;

public class OpenTemplate {
    private int checkStatus;
    private String content;
    private String id;
    private String name;

    public int getCheckStatus() {
        return checkStatus;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
