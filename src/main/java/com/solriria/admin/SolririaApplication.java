/*
 * Sets up process-wide services once at startup, in this order: preferences, the local database,
 * Fresco, the API client, and the update and gallery libraries. Push setup waits until
 * pushDataInit is called. The class also keeps the package name for isCarOA and a flag recording
 * whether the home screen is running.
 */
package com.solriria.admin;

import android.app.Application;

import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.pelrono.db.GreenDao;
import com.solriria.admin.model.UserApi;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.work.api.open.ApiClient;
import com.work.util.SharedUtils;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.GalleryFinal;

public class SolririaApplication extends Application {

    /**
     * 运行时的包名
     */
    public static String PACKAGE_NAME;

    /**
     * 首页是否正在运行
     */
    private boolean mAppHome;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, since isCarOA reads it and throws NullPointerException if called before
        // onCreate.
        PACKAGE_NAME = getPackageName();
        SharedUtils.init(this);
        GreenDao.init(this);
        // Must come before any ImageHelper call, since those go through Fresco.
        Fresco.initialize(this);
        ApiClient.getApiConfig().setBaseUrl(getString(R.string.api_base_url));
        ApiClient.getApiConfig().setParamObj(new UserApi());
        AppUpdateUtils.init(this);
        initGallery();
    }

    /**
     * CarOA 贴牌版本
     */
    public static boolean isCarOA() {
        // Case-sensitive substring test: a package ending in .caroa matches but one ending in
        // .CarOA does not.
        return PACKAGE_NAME.contains("caroa");
    }

    /**
     * 同意隐私政策后初始化推送,appkey 取自清单的 UMENG_APPKEY
     */
    public void pushDataInit() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }

    public void initGallery() {
        GalleryFinal.init(new CoreConfig(this));
    }

    public boolean isAppHome() {
        return mAppHome;
    }

    public void setAppHome(boolean appHome) {
        mAppHome = appHome;
    }
}
