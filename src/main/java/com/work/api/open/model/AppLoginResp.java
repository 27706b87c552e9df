/*
 * Login response exposing a User as data and an OpenExtend, both read-only.
 */
package com.work.api.open.model;

import com.pelrono.db.model.User;
import com.work.api.open.model.client.OpenExtend;

public class AppLoginResp extends BaseResp {
    private User data;
    private OpenExtend extend;

    public User getData() {
        return data;
    }

    public OpenExtend getExtend() {
        return extend;
    }
}
