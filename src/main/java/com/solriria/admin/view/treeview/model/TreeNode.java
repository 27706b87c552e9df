package com.solriria.admin.view.treeview.model;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of an AndroidTreeView: a value, its children, the selected and expanded states and the holder that
 * makes its row view.
 */
public class TreeNode {

    /**
     * Insertion order is the order the rows are shown in.
     */
    private final List<TreeNode> mChildren = new ArrayList<>();
    private Object mValue;
    private boolean mSelected;
    private boolean mExpanded;
    private BaseNodeViewHolder mViewHolder;

    public TreeNode(Object value) {
        mValue = value;
    }

    /**
     * The invisible top node whose children are the tree's first level.
     */
    public static TreeNode root() {
        // Its value is null, and it has no holder because no row is ever made for it.
        return new TreeNode(null);
    }

    /**
     * Sets the back reference that createNodeView and updateView rely on. A holder reused for a
     * second node points only at the last one.
     */
    public TreeNode setViewHolder(BaseNodeViewHolder viewHolder) {
        mViewHolder = viewHolder;
        viewHolder.mNode = this;
        return this;
    }

    public BaseNodeViewHolder getViewHolder() {
        return mViewHolder;
    }

    public void addChild(TreeNode child) {
        mChildren.add(child);
    }

    public void addChildren(List<TreeNode> children) {
        mChildren.addAll(children);
    }

    /**
     * Returns the live list. Changes made after a parent's rows are built do not appear on screen.
     */
    public List<TreeNode> getChildren() {
        return mChildren;
    }

    public Object getValue() {
        return mValue;
    }

    public void setValue(Object value) {
        mValue = value;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /**
     * Changes only the flag. AndroidTreeView.expandNode and collapseNode show or hide the rows.
     */
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    /**
     * E is the value's type. AndroidTreeView passes getValue() through an unchecked cast, so a
     * wrong type fails inside createNodeView.
     */
    public static abstract class BaseNodeViewHolder<E> {
        protected final Context context;
        protected TreeNode mNode;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        /**
         * Makes the node's row; mNode is already set.
         */
        public abstract View createNodeView(TreeNode node, E value);

        /**
         * Refreshes the row from mNode after its value or states changed.
         */
        public void updateView() {
        }
    }

    public interface TreeNodeClickListener {
        void onClick(TreeNode node, Object value);
    }
}
