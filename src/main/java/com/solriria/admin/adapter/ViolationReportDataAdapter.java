/*
 * Reuses ViolationAdapter's binding for single violations but inflates the nested-list layout
 * adapter_violation_report_data.
 */
package com.solriria.admin.adapter;

import com.solriria.admin.R;
import com.work.api.open.model.client.OpenViolation;

import java.util.List;

public class ViolationReportDataAdapter extends ViolationAdapter {
    /**
     * Package-private, so only classes in this package, such as ViolationReportAdapter, can create
     * it.
     */
    ViolationReportDataAdapter(List<OpenViolation> data) {
        super(R.layout.adapter_violation_report_data, data);
    }
}
