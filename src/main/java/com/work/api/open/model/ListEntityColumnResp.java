/*
 * Extends BaseResp; getData returns the held list of OpenEntityColumn items, or null if never
 * assigned.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenEntityColumn;

import java.util.List;

public class ListEntityColumnResp extends BaseResp {
    private List<OpenEntityColumn> data;

    public List<OpenEntityColumn> getData() {
        return data;
    }
}
