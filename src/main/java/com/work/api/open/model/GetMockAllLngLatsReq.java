/*
 * Has the same status, type and workStatus fields as GetAllLngLatsReq plus an int step, all set
 * through setters only.
 */
package com.work.api.open.model;

public class GetMockAllLngLatsReq extends BaseReq {
    private String status;
    /**
     * step and workStatus both read 0 when unset.
     */
    private int step;
    private String type;
    private int workStatus;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }
}
