/*
 * Read-only task entry with a content, a long creation time, a name, a receiver count kept as a
 * string and a template name.
 */
package com.work.api.open.model.client;

public class OpenTask {
    private String content;
    private long gmtCreated;
    private String name;
    private String receiverCount;
    private String templateName;

    public String getContent() {
        return content;
    }

    public long getGmtCreated() {
        return gmtCreated;
    }

    public String getName() {
        return name;
    }

    public String getReceiverCount() {
        return receiverCount;
    }

    public String getTemplateName() {
        return templateName;
    }
}
