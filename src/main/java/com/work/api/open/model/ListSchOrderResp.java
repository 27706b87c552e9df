/*
 * Extends BaseResp; getData returns the held OpenSchOrder list, or null if unassigned.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenSchOrder;

import java.util.List;

public class ListSchOrderResp extends BaseResp {
    private List<OpenSchOrder> data;

    public List<OpenSchOrder> getData() {
        return data;
    }
}
