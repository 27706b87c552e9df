/*
 * Holds a force flag that stays false unless setForce(true) is called.
 */
package com.work.api.open.model;

public class GetLatestAppReq extends BaseReq {
    private boolean force;

    public void setForce(boolean force) {
        this.force = force;
    }
}
