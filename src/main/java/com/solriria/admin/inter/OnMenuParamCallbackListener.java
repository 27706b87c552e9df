/*
 * Callback that hands a tapped menu entry to its listener.
 */
package com.solriria.admin.inter;

import com.solriria.admin.model.MenuParam;

public interface OnMenuParamCallbackListener {
    /**
     * 菜单点击
     *
     * @param menu 菜单
     */
    void onMenuClick(MenuParam menu);
}
