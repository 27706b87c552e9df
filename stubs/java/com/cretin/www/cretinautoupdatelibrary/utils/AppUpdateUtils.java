// Stand-in for CretinAutoUpdateLibrary (com.github.MZCretin:AutoUpdateProject): utils.AppUpdateUtils. checkUpdate
// compares the offered version with the installed one and logs a newer one; it shows no dialog and downloads
// nothing. init(Context) must run first, as with the real one (init(Context, UpdateConfig)).
package com.cretin.www.cretinautoupdatelibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.pm.PackageInfoCompat;

import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;

public class AppUpdateUtils {
    private static final AppUpdateUtils INSTANCE = new AppUpdateUtils();
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static AppUpdateUtils getInstance() {
        return INSTANCE;
    }

    public void checkUpdate(DownloadInfo info) {
        if (sContext == null) {
            return;
        }
        try {
            long installed = PackageInfoCompat.getLongVersionCode(sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0));
            if (info.getProdVersionCode() > installed) {
                Log.i("AppUpdateUtils", "update " + info.getProdVersionName() + " available at " + info.getApkUrl());
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }
    }
}
