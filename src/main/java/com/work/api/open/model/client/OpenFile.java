/*
 * Mutable pair of a file name and a storage URL string, each with a getter and setter and no
 * validation.
 */
package com.work.api.open.model.client;

public class OpenFile {
    private String fileName;
    private String ossUrl;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getOssUrl() {
        return ossUrl;
    }

    public void setOssUrl(String ossUrl) {
        this.ossUrl = ossUrl;
    }
}
