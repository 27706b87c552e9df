/*
 * Response exposing one OpenGroup, not a list, as data.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenGroup;

public class GenericTypesListResp extends BaseResp {
    private OpenGroup data;

    public OpenGroup getData() {
        return data;
    }
}
