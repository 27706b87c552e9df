/*
 * Read-only holder for a message entry: a long creation time, an int read flag, a type string and
 * a title.
 */
package com.work.api.open.model.client;

public class OpenMessage {
    private long gmtCreated;
    private int hasRead;
    private String msgType;
    private String title;

    public long getGmtCreated() {
        return gmtCreated;
    }

    public int getHasRead() {
        return hasRead;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getTitle() {
        return title;
    }
}
