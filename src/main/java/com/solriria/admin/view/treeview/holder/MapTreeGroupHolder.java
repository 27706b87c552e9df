/*
 * Renders one group node of a map tree as a row with a checkbox, a name with the group total, and
 * a "more" menu. Actions go to an OnGroupMenuItemClickListener. createNodeView wires the controls
 * and then calls updateView, which reads the node again to refresh the label and the checkbox.
 */
package com.solriria.admin.view.treeview.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solriria.admin.R;
import com.solriria.admin.factory.PopMenuHelper;
import com.solriria.admin.inter.OnGroupMenuItemClickListener;
import com.solriria.admin.view.treeview.model.TreeNode;
import com.work.api.open.model.client.OpenGroupNode;

public class MapTreeGroupHolder extends TreeNode.BaseNodeViewHolder<OpenGroupNode> {
    private final LayoutInflater mInflater;
    private CheckBox mChecked;
    private TextView mName;

    private PopMenuHelper mMenu;
    private OnGroupMenuItemClickListener onGroupMenuItemClickListener;

    public MapTreeGroupHolder(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View createNodeView(TreeNode node, OpenGroupNode value) {
        final View view = mInflater.inflate(R.layout.holder_map_tree_group, null, false);

        mName = view.findViewById(R.id.name);

        mChecked = view.findViewById(R.id.checked);
        mChecked.setChecked(mNode.isSelected());
        // A click first copies the checkbox state into the node, then tells the listener with that
        // same state, so the listener sees the node already updated.
        mChecked.setOnClickListener(v -> {
            node.setSelected(mChecked.isChecked());
            if (onGroupMenuItemClickListener != null) {
                onGroupMenuItemClickListener.onNodeChecked(node, value, mChecked.isChecked());
            }
        });

        final View more = view.findViewById(R.id.more);
        more.setOnClickListener(v -> {
            if (mMenu == null) {
                // The menu is built on the first tap and reused. Item clicks report the holder's
                // current node value and return false.
                mMenu = new PopMenuHelper(R.menu.map_group, more, item -> {
                    if (onGroupMenuItemClickListener != null) {
                        onGroupMenuItemClickListener.onGroupMenuItemClick((OpenGroupNode) mNode.getValue(), item);
                    }
                    return false;
                });
            }
            mMenu.showMenu(mInflater.getContext());
        });

        updateView();
        return view;
    }

    @Override
    public void updateView() {
        super.updateView();
        OpenGroupNode value = (OpenGroupNode) mNode.getValue();
        // Example: a group named A with total 12 shows "A(12)".
        String name = value.getName() + "(" + value.getTotal() + ")";
        mName.setText(name);
        // Syncs the checkbox again, so a selection changed elsewhere in the tree shows after a
        // refresh.
        mChecked.setChecked(mNode.isSelected());
    }

    public MapTreeGroupHolder setOnGroupMenuItemClickListener(OnGroupMenuItemClickListener onGroupMenuItemClickListener) {
        this.onGroupMenuItemClickListener = onGroupMenuItemClickListener;
        return this;
    }
}
