/*
 * Adds a MultiSelect to the driver rows. The plain driver text is bound first, then the check box
 * and a row click that toggles the driver by id.
 */
package com.solriria.admin.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.inter.OnSelectDataChangeListener;
import com.work.api.open.model.client.OpenDriver;

import java.util.List;

/**
 * Driver rows with a check box; the selection is kept across pages and reloads.
 */
public class DriverMultiSelectAdapter extends DriverAdapter {

    private final MultiSelect<OpenDriver> mSelect = new MultiSelect<>(OpenDriver::getId);

    public DriverMultiSelectAdapter(List<OpenDriver> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenDriver item) {
        super.convert(helper, item);
        mSelect.bind(helper, item);
    }

    public void setListener(OnSelectDataChangeListener listener) {
        mSelect.setListener(listener);
    }

    public List<OpenDriver> getSelectDriver() {
        return mSelect.get();
    }

    /**
     * The given list becomes the selection itself, so later toggles add to and remove from the
     * caller's list.
     */
    public void setSelectDriver(List<OpenDriver> select) {
        mSelect.set(select);
    }
}
