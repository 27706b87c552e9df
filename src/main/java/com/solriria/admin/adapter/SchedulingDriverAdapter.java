package com.solriria.admin.adapter;

import com.work.api.open.model.client.OpenDriver;

import java.util.List;

/**
 * Drivers free for a scheduling window; the rows are those of DriverAdapter.
 */
public class SchedulingDriverAdapter extends DriverAdapter {

    public SchedulingDriverAdapter(List<OpenDriver> data) {
        super(data);
    }
}
