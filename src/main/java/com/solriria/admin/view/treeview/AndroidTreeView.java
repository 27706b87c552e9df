/*
 * Builds a scrolling, indented tree of views from a TreeNode tree and keeps it in step with each
 * node's expanded flag. getView makes the top container and the first level of rows; deeper rows
 * are built only when their parent is first expanded. Every node with a built row also has a
 * hidden container for its children, found through mContainers, which expandNode and collapseNode
 * show or hide.
 */
package com.solriria.admin.view.treeview;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.solriria.admin.view.treeview.model.TreeNode;

import java.util.HashMap;
import java.util.Map;

/**
 * A scrolling tree of rows. Each node's row is made by its holder; its children sit below it in a container of
 * the default container style (the indent), shown while the node is expanded. A tap on a row goes to the default
 * node click listener, then the row's children follow the node's expanded state.
 */
public class AndroidTreeView {

    private final Context mContext;
    private final TreeNode mRoot;
    /**
     * Node to the container that holds its children's rows; the root maps to the top container.
     */
    private final Map<TreeNode, LinearLayout> mContainers = new HashMap<>();
    private boolean mAnimation;
    private int mContainerStyle;
    private TreeNode.TreeNodeClickListener mNodeClickListener;

    public AndroidTreeView(Context context, TreeNode root) {
        mContext = context;
        mRoot = root;
    }

    public void setDefaultAnimation(boolean animation) {
        mAnimation = animation;
    }

    public void setDefaultContainerStyle(int styleRes) {
        mContainerStyle = styleRes;
    }

    public void setDefaultNodeClickListener(TreeNode.TreeNodeClickListener listener) {
        mNodeClickListener = listener;
    }

    public View getView() {
        ScrollView scrollView = new ScrollView(mContext);
        LinearLayout rootContainer = new LinearLayout(mContext);
        rootContainer.setOrientation(LinearLayout.VERTICAL);
        // Must be registered first, because addChildViews looks up the parent's container in this
        // map.
        mContainers.put(mRoot, rootContainer);
        addChildViews(mRoot);
        scrollView.addView(rootContainer);
        return scrollView;
    }

    public void expandAll() {
        expandAll(mRoot);
    }

    /**
     * Depth first: expanding a child builds its children's containers before the recursion looks
     * them up. Before getView the map is empty, so only the flags change.
     */
    private void expandAll(TreeNode node) {
        for (TreeNode child : node.getChildren()) {
            expandNode(child);
            expandAll(child);
        }
    }

    public void expandNode(TreeNode node) {
        node.setExpanded(true);
        LinearLayout container = mContainers.get(node);
        if (container != null) {
            // Rows are built once, on the first expand; collapsing hides them but keeps them for
            // reuse.
            if (container.getChildCount() == 0) {
                addChildViews(node);
            }
            container.setVisibility(View.VISIBLE);
        }
    }

    public void collapseNode(TreeNode node) {
        node.setExpanded(false);
        LinearLayout container = mContainers.get(node);
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unchecked")
    private void addChildViews(TreeNode parent) {
        LinearLayout parentContainer = mContainers.get(parent);
        for (TreeNode node : parent.getChildren()) {
            View nodeView = node.getViewHolder().createNodeView(node, node.getValue());
            // The listener runs first and may change the expanded flag; the container then follows
            // that flag, so a click that leaves the flag unchanged just reapplies it.
            nodeView.setOnClickListener(v -> {
                if (mNodeClickListener != null) {
                    mNodeClickListener.onClick(node, node.getValue());
                }
                if (node.isExpanded()) {
                    expandNode(node);
                } else {
                    collapseNode(node);
                }
            });
            // A style of 0 means no default style; the current value is read whenever a container
            // is built, including on later expands.
            LinearLayout container = new LinearLayout(mContext, null, 0, mContainerStyle);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setVisibility(View.GONE);
            if (mAnimation) {
                container.setLayoutTransition(new LayoutTransition());
            }
            mContainers.put(node, container);
            parentContainer.addView(nodeView);
            parentContainer.addView(container);
        }
    }
}
