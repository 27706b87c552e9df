/*
 * Request with one String field, content, set through setContent.
 */
package com.work.api.open.model;

public class AddFeedbackReq extends BaseReq {
    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
