/*
 * Response whose data is a plain string, not a number.
 */
package com.work.api.open.model;

public class GetRangeMileageResp extends BaseResp {
    private String data;

    public String getData() {
        return data;
    }
}
