package com.solriria.admin.inter;

/**
 * Description:数据变化
 */
public interface OnSelectDataChangeListener {
    /**
     * 数据变化
     */
    void onChange();
}
