/*
 * Extends BaseResp; getData returns one OpenWz object, or null.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenWz;

public class ListWzResp extends BaseResp {
    private OpenWz data;

    public OpenWz getData() {
        return data;
    }
}
