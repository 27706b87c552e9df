/*
 * Group chips built on SelectorAdapter, each labelled by its group name; isEditor decides whether
 * chips can be deleted.
 */
package com.solriria.admin.adapter;

import com.work.api.open.model.client.OpenGroup;

import java.util.List;

public class GroupSelectorAdapter extends SelectorAdapter<OpenGroup> {

    public GroupSelectorAdapter(List<OpenGroup> data, boolean isEditor) {
        super(data, isEditor);
    }

    @Override
    protected String getName(OpenGroup item) {
        return item.getGroupName();
    }
}
