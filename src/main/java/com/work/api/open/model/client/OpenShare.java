/*
 * Read-only share data: a path, a share token and a title, all strings.
 */
package com.work.api.open.model.client;

public class OpenShare {
    private String path;
    private String shareToken;
    private String title;

    public String getPath() {
        return path;
    }

    public String getShareToken() {
        return shareToken;
    }

    public String getTitle() {
        return title;
    }
}
