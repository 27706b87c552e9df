/*
 * Per-vehicle violation summary with handled and unhandled counts, totals and a plate number, all
 * as strings, plus a settable list of OpenViolation entries.
 */
package com.work.api.open.model.client;

import java.util.List;

public class OpenGroupViolation {
    private String handled;
    private String notHandled;
    private String plateNo;
    private String sumFen;
    /**
     * sumFen, sumMoney, total, handled and notHandled are strings; none is derived from the
     * violations list here, so replacing the list through setViolations leaves them unchanged.
     */
    private String sumMoney;
    private String total;
    private String vehicleId;
    private List<OpenViolation> violations;

    public String getHandled() {
        return handled;
    }

    public String getNotHandled() {
        return notHandled;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getSumFen() {
        return sumFen;
    }

    public String getSumMoney() {
        return sumMoney;
    }

    public String getTotal() {
        return total;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public List<OpenViolation> getViolations() {
        return violations;
    }

    public void setViolations(List<OpenViolation> violations) {
        this.violations = violations;
    }
}
