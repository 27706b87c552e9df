/*
 * Response model holding a numeric code where 0 means success, a message, and extra values kept by
 * position that never go into JSON.
 */
package com.http.network.model;

public class ResponseWork {
    protected int code;
    private String message;
    private transient Object[] positionParams;

    public boolean isSuccess() {
        // A code never set stays at the int default 0 and so also counts as success.
        return code == 0;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getPositionParams(int index) {
        // Throws NullPointerException before any setPositionParams call, and
        // ArrayIndexOutOfBoundsException for an index past the values given.
        return positionParams[index];
    }

    public void setPositionParams(Object... positionParams) {
        this.positionParams = positionParams;
    }
}
