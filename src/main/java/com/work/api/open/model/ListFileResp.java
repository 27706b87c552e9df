/*
 * Extends BaseResp; getData returns the held OpenFile list, or null.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenFile;

import java.util.List;

public class ListFileResp extends BaseResp {
    private List<OpenFile> data;

    public List<OpenFile> getData() {
        return data;
    }
}
