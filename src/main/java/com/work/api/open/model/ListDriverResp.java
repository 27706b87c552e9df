/*
 * Extends BaseResp; getData returns one OpenDriver object, or null if unassigned.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenDriver;

public class ListDriverResp extends BaseResp {
    private OpenDriver data;

    public OpenDriver getData() {
        return data;
    }
}
