/*
 * Callback for a permission request: one method when all are granted, another naming a refused
 * permission.
 */
package com.pelrono.permission;

/**
 * 权限申请的结果
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
