/*
 * Extends BaseResp; getData returns a plain String payload, or null if unassigned.
 */
package com.work.api.open.model;

public class UpdateSchTimeResp extends BaseResp {
    private String data;

    public String getData() {
        return data;
    }
}
