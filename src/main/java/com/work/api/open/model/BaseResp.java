/*
 * Root of the responses; it extends ResponseWork and exposes its inherited code field read-only.
 */
package com.work.api.open.model;

import com.http.network.model.ResponseWork;

public class BaseResp extends ResponseWork {
    public int getCode() {
        return code;
    }
}
