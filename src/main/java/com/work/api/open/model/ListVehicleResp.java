/*
 * Extends BaseResp; getData returns one OpenVehicle object, or null.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenVehicle;

public class ListVehicleResp extends BaseResp {
    private OpenVehicle data;

    public OpenVehicle getData() {
        return data;
    }
}
