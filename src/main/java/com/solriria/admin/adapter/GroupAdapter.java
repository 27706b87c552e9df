/*
 * Group rows in the sticky layout, each with its check box always visible and checked from a
 * selection list; this adapter does not change that list when a row is tapped.
 */
package com.solriria.admin.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.work.api.open.model.client.OpenGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Group picker rows; a row is checked while its group is in the selection (GroupActivity toggles it).
 */
public class GroupAdapter extends BaseQuickAdapter<OpenGroup, BaseViewHolder> {

    private List<OpenGroup> mSelectGroups = new ArrayList<>();

    public GroupAdapter(List<OpenGroup> data) {
        super(R.layout.adapter_sticky, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenGroup item) {
        helper.setText(R.id.name, item.getGroupName());
        CheckBox checked = helper.getView(R.id.checked);
        checked.setVisibility(View.VISIBLE);
        // contains relies on OpenGroup's equals, not on a match by id.
        checked.setChecked(mSelectGroups.contains(item));
    }

    public List<OpenGroup> getSelectGroups() {
        return mSelectGroups;
    }

    /**
     * The list is kept by reference and the rows are not rebound here; the caller must refresh
     * them.
     */
    public void setSelectGroups(List<OpenGroup> selectGroups) {
        mSelectGroups = selectGroups;
    }
}
