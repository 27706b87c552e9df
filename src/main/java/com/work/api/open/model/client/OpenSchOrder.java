/*
 * Read-only order line with an amount, date, name and order number, all kept as strings.
 */
package com.work.api.open.model.client;

public class OpenSchOrder {
    private String amount;
    private String date;
    private String name;
    private String orderNumber;

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getOrderNumber() {
        return orderNumber;
    }
}
