/*
 * Adds multi-selection to contact rows, delegating selection state to a MultiSelect keyed by
 * contact id. convert draws the normal contact row first and then lets the selector bind its state
 * to the same holder, while the listener, getter and setter pass straight through to the selector.
 */
package com.solriria.admin.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.inter.OnSelectDataChangeListener;
import com.work.api.open.model.client.OpenContacts;

import java.util.List;

/**
 * Contact rows with a check box; the selection is kept across pages and reloads.
 */
public class CustomerMultiSelectAdapter extends CustomerAdapter {

    private final MultiSelect<OpenContacts> mSelect = new MultiSelect<>(OpenContacts::getId);

    public CustomerMultiSelectAdapter(List<OpenContacts> data) {
        // No tab layout is given, so rows always use the contacts layout with letter headings.
        super(data, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenContacts item) {
        super.convert(helper, item);
        // Binding after the parent lets the selection state apply on top of the drawn row.
        mSelect.bind(helper, item);
    }

    public void setListener(OnSelectDataChangeListener listener) {
        mSelect.setListener(listener);
    }

    public List<OpenContacts> getSelectContacts() {
        return mSelect.get();
    }

    public void setSelectContacts(List<OpenContacts> select) {
        mSelect.set(select);
    }
}
