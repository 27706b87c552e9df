/*
 * Extends BaseResp; getData returns the held OpenWorkTime list, or null if unassigned.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenWorkTime;

import java.util.List;

public class ListWorkTimeResp extends BaseResp {
    private List<OpenWorkTime> data;

    public List<OpenWorkTime> getData() {
        return data;
    }
}
