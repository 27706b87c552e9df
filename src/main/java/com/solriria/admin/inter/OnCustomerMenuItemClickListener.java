package com.solriria.admin.inter;

import android.view.MenuItem;

import com.solriria.admin.view.treeview.model.TreeNode;
import com.work.api.open.model.client.OpenCustomerTree;

/**
 * Callbacks from the customer tree rows.
 */
public interface OnCustomerMenuItemClickListener {
    /**
     * 打开/关闭
     *
     * @param treeNode treeNode
     */
    void onGroupExpand(TreeNode treeNode);

    /**
     * 根据菜单点击项目处理 - item data
     *
     * @param group group
     * @param item  item
     */
    void onGroupMenuItemClick(OpenCustomerTree group, MenuItem item);
}
