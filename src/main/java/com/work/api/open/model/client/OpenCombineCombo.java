/*
 * Recursive tree node: each holds a name and a list of child nodes of its own type, null until
 * assigned.
 */
package com.work.api.open.model.client;

import java.util.List;

public class OpenCombineCombo {
    private List<OpenCombineCombo> children;
    private String name;

    public List<OpenCombineCombo> getChildren() {
        return children;
    }

    public String getName() {
        return name;
    }
}
