/*
 * Name chips for OpenContacts built on SelectorAdapter, each labelled by its customer name;
 * isEditor decides whether every chip shows a delete button.
 */
package com.solriria.admin.adapter;

import com.work.api.open.model.client.OpenContacts;

import java.util.List;

/**
 * Departments (customer units) a leading contact is in.
 */
public class DepSelectorAdapter extends SelectorAdapter<OpenContacts> {

    public DepSelectorAdapter(List<OpenContacts> data, boolean isEditor) {
        super(data, isEditor);
    }

    @Override
    protected String getName(OpenContacts item) {
        return item.getCustomerName();
    }
}
