/*
 * Extension data bundling a list of combo trees, a list of customizable fields, a formula string
 * and an int count of failed logins that reads 0 when unset.
 */
package com.work.api.open.model.client;

import java.util.List;

public class OpenExtend {
    private List<OpenCombineCombo> combineComboValues;
    private String complexFormula;
    private List<OpenCustomize> customize;
    private int failedLoginTimes;

    public List<OpenCombineCombo> getCombineComboValues() {
        return combineComboValues;
    }

    public void setComplexFormula(String complexFormula) {
        this.complexFormula = complexFormula;
    }

    public List<OpenCustomize> getCustomize() {
        return customize;
    }

    public int getFailedLoginTimes() {
        return failedLoginTimes;
    }
}
