/*
 * Response exposing one OpenRange as read-only data.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenRange;

public class GetRangeLngLatsResp extends BaseResp {
    private OpenRange data;

    public OpenRange getData() {
        return data;
    }
}
