package com.work.api.open.model.client;

/**
 * Per-category counters as primitive ints. A missing count reads as 0 rather than null.
 */
public class OpenCount {
    private int expense;
    private int leave;
    private int maintenance;
    private int message;
    private int scheduling;

    public int getExpense() {
        return expense;
    }

    public int getLeave() {
        return leave;
    }

    public int getMaintenance() {
        return maintenance;
    }

    public int getMessage() {
        return message;
    }

    public int getScheduling() {
        return scheduling;
    }
}
