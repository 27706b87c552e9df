/*
 * Builds the row view for one customer-group node in the tree and sends its three controls to an
 * OnCustomerMenuItemClickListener. createNodeView inflates the row and wires the more button to a
 * popup menu built on first use. It wires the add button to a menu callback with a null item and
 * the expand arrow to onGroupExpand, then calls updateView. updateView sets the name color and the
 * arrow image from the node's selected and expanded state. The listener can be set after the view
 * is built, since every click handler reads the field at click time.
 */
package com.solriria.admin.view.treeview.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.solriria.admin.R;
import com.solriria.admin.factory.PopMenuHelper;
import com.solriria.admin.inter.OnCustomerMenuItemClickListener;
import com.solriria.admin.view.treeview.model.TreeNode;
import com.work.api.open.model.client.OpenCustomerTree;

public class CustomerGroupHolder extends TreeNode.BaseNodeViewHolder<OpenCustomerTree> {
    private final LayoutInflater mInflater;
    private ImageView mExpand;
    private TextView mName;

    private PopMenuHelper mMenu;
    private OnCustomerMenuItemClickListener onGroupMenuItemClickListener;

    public CustomerGroupHolder(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View createNodeView(TreeNode node, OpenCustomerTree value) {
        final View view = mInflater.inflate(R.layout.holder_customer_tree_group, null, false);

        mName = view.findViewById(R.id.name);

        final View more = view.findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vv) {
                // The popup helper is built on the first tap and reused. Its callback reads mNode
                // when an item is clicked, so it reports the node bound at that moment, and it
                // returns false.
                if (mMenu == null) {
                    mMenu = new PopMenuHelper(R.menu.customer_group, more, new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (onGroupMenuItemClickListener != null) {
                                onGroupMenuItemClickListener.onGroupMenuItemClick((OpenCustomerTree) mNode.getValue(), item);
                            }
                            return false;
                        }
                    });
                }
                mMenu.showMenu(mInflater.getContext());
            }
        });

        View addGroupView = view.findViewById(R.id.add_group_);
        addGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGroupMenuItemClickListener != null) {
                    // A null MenuItem marks the add-group action, so the listener must accept a
                    // null item.
                    onGroupMenuItemClickListener.onGroupMenuItemClick((OpenCustomerTree) mNode.getValue(), null);
                }
            }
        });
        // An id that is empty or "0" shows only the add button; any other id shows only the more
        // menu.
        if (TextUtils.isEmpty(value.getId()) || "0".equals(value.getId())) {
            addGroupView.setVisibility(View.VISIBLE);
            more.setVisibility(View.GONE);
        } else {
            addGroupView.setVisibility(View.GONE);
            more.setVisibility(View.VISIBLE);
        }

        //expand
        mExpand = view.findViewById(R.id.expand);
        // Whether the arrow shows depends on the child count when the view is built; updateView
        // changes only its image.
        if (node.getChildren().size() > 0) {
            mExpand.setVisibility(View.VISIBLE);
        } else {
            mExpand.setVisibility(View.GONE);
        }
        mExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding is left to the listener; this holder only swaps the arrow image in
                // updateView.
                if (onGroupMenuItemClickListener != null) {
                    onGroupMenuItemClickListener.onGroupExpand(node);
                }
            }
        });
        updateView();
        return view;
    }

    @Override
    public void updateView() {
        super.updateView();
        // Uses mName and mExpand, which createNodeView sets, so this must not run before the view
        // is built.
        OpenCustomerTree value = (OpenCustomerTree) mNode.getValue();
        mName.setText(value.getCustomerName());

        if (mNode.isSelected()) {
            mName.setTextColor(ContextCompat.getColor(mInflater.getContext(), R.color.color_2da0f0));
        } else {
            mName.setTextColor(ContextCompat.getColor(mInflater.getContext(), R.color.color_333333));
        }

        if (mNode.isExpanded()) {
            mExpand.setImageResource(R.mipmap.icon_xiala);
        } else {
            mExpand.setImageResource(R.mipmap.icon_xiala_right);
        }
    }

    public CustomerGroupHolder setOnGroupMenuItemClickListener(OnCustomerMenuItemClickListener onGroupMenuItemClickListener) {
        this.onGroupMenuItemClickListener = onGroupMenuItemClickListener;
        return this;
    }
}
