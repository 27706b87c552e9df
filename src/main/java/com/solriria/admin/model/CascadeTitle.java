/*
 * Immutable holder that pairs a name and an integer index with a list of OpenCombineCombo entries.
 * All three are set once in the constructor, and the list is returned as passed, not copied.
 */
package com.solriria.admin.model;

import com.work.api.open.model.client.OpenCombineCombo;

import java.util.List;

public class CascadeTitle {

    private final String name;
    private final List<OpenCombineCombo> combineCombos;
    private final int index;

    public CascadeTitle(String name, List<OpenCombineCombo> combineCombos, int index) {
        this.name = name;
        this.combineCombos = combineCombos;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public List<OpenCombineCombo> getCombineCombos() {
        return combineCombos;
    }

    public int getIndex() {
        return index;
    }
}
