/*
 * Read-only page of SMS violation entries: a list of OpenSmsWz plus a total count kept as a
 * string.
 */
package com.work.api.open.model.client;

import java.util.List;

public class OpenWz {
    private List<OpenSmsWz> items;
    private String total;

    public List<OpenSmsWz> getItems() {
        return items;
    }

    public String getTotal() {
        return total;
    }
}
