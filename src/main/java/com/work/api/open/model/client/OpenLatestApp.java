/*
 * Read-only app update record with a download URL, a version string, release content and a boxed
 * Integer code that is null when unset.
 */
package com.work.api.open.model.client;

public class OpenLatestApp {
    private String appUrl;
    private Integer code;
    private String content;
    private String version;

    public String getAppUrl() {
        return appUrl;
    }

    public Integer getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getVersion() {
        return version;
    }
}
