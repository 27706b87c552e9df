/*
 * Response whose data is one OpenGroupNode, not a list as in GetAllLngLatsGroupResp.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenGroupNode;

public class GetMockAllLngLatsResp extends BaseResp {
    private OpenGroupNode data;

    public OpenGroupNode getData() {
        return data;
    }
}
