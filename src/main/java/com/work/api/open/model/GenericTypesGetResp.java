/*
 * Response to a get call, carrying one OpenGroup record as data.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenGroup;

public class GenericTypesGetResp extends BaseResp {
    private OpenGroup data;

    public OpenGroup getData() {
        return data;
    }
}
