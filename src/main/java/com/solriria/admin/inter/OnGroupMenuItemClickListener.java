package com.solriria.admin.inter;

import android.view.MenuItem;

import com.solriria.admin.view.treeview.model.TreeNode;
import com.work.api.open.model.client.OpenGroupNode;
import com.work.api.open.model.client.OpenVehicle;

/**
 * Callbacks from the vehicle group tree rows.
 */
public interface OnGroupMenuItemClickListener {
    /**
     * 节点勾选状态变化
     *
     * @param treeNode 节点
     * @param value    车辆
     * @param checked  是否勾选
     */
    void onNodeChecked(TreeNode treeNode, OpenVehicle value, boolean checked);
    /**
     * 根据菜单点击项目处理
     *
     * @param group 组
     * @param item  项
     */
    void onGroupMenuItemClick(OpenGroupNode group, MenuItem item);
}
