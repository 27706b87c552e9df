/*
 * Extends BaseResp; getData returns the held OpenViolation list, or null if unassigned.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenViolation;

import java.util.List;

public class QueryByVehicleIdResp extends BaseResp {
    private List<OpenViolation> data;

    public List<OpenViolation> getData() {
        return data;
    }
}
