/*
 * Request model whose read-timeout value is transient, so it stays out of JSON built by
 * ObjectMapperFactory.
 */
package com.http.network.model;

public class RequestWork {
    private transient int timeReadOut;

    public int getTimeReadOut() {
        return timeReadOut;
    }

    public void setTimeReadOut(int timeReadOut) {
        this.timeReadOut = timeReadOut;
    }
}
