/*
 * Holds the State enum that PullToRefreshBase steps through and reports to its listener.
 */
package com.pull.refresh.listener;

/**
 * 刷新头部/加载底部的布局
 */
public interface ILoadingLayout {

    enum State {
        /** 初始状态 */
        RESET,
        /** 拉动中,未到刷新距离 */
        PULL_TO_REFRESH,
        /** 已到刷新距离,松开即刷新 */
        RELEASE_TO_REFRESH,
        /** 正在刷新/加载 */
        REFRESHING
    }
}
