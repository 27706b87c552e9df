/*
 * Reads the running app's version name and version code from the Android package manager and
 * returns them in a small immutable holder, or null when the package lookup fails.
 */
package com.work.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * 当前应用的版本信息,取不到时为null
     */
    public static AppInfo getAppInfo(Context context) {
        try {
            // Looks up this app's own package with flags 0, so only the basic PackageInfo fields
            // are filled; versionName can still be null when the manifest sets none.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new AppInfo(info.versionName, info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // Callers must null-check the result before reading the version fields.
            return null;
        }
    }

    /**
     * Immutable pair whose final fields are set once in the constructor.
     */
    public static class AppInfo {
        private final String versionName;
        private final int versionCode;

        /**
         * Package-private, so code outside com.work.util can get instances only through
         * getAppInfo.
         */
        AppInfo(String versionName, int versionCode) {
            this.versionName = versionName;
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }
    }
}
