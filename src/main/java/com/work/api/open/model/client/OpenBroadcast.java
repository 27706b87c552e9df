/*
 * Broadcast entry with HTML content, icon, URL, start date and type; jetTime is the only field
 * with a setter.
 */
package com.work.api.open.model.client;

public class OpenBroadcast {
    private String htmlContent;
    private String iconUrl;
    private String jetTime;
    private String startDate;
    /**
     * Boxed Integer, so getType returns null when unset and unboxing that into an int throws
     * NullPointerException.
     */
    private Integer type;
    private String url;

    public String getHtmlContent() {
        return htmlContent;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getJetTime() {
        return jetTime;
    }

    public void setJetTime(String jetTime) {
        this.jetTime = jetTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
