/*
 * Sends requests to the WeChat app through the open SDK: login authorisation, mini-program cards,
 * web page cards and mini-program launches. One shared instance holds the IWXAPI, which is created
 * with an app id chosen by build flag and package name. Every share uses a new transaction string
 * and targets a chat session. The default mini-program username is a static field that the
 * constructor sets, so it depends on the car OA flag at the time the instance is built.
 */
package com.solriria.admin.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.solriria.admin.SolririaApplication;
import com.solriria.admin.R;
import com.solriria.admin.utils.Util;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.work.api.open.model.client.OpenShare;

/**
 * 分享
 */
public class ShareWxFactory {
    private static final int THUMB_SIZE = 150;
    /**
     * Default mini-program username; the constructor overwrites it according to isCarOA().
     */
    private static String WX_USERNAME = "gh_placeholder_app";
    public static String WX_ADMIN_USERNAME = "gh_placeholder_admin";
    public static String WX_DRIVER_USERNAME = "gh_placeholder_driver";//司机小程序
    private final IWXAPI mWxApi;
    private final Context mContext;
    /**
     * Lazily created by getInstance and kept for the life of the process.
     */
    private static ShareWxFactory INSTANCE = null;

    private ShareWxFactory(Context context) {
        this.mContext = context;
        WX_USERNAME = SolririaApplication.isCarOA() ? "gh_placeholder_caroa" : "gh_placeholder_app";
        mWxApi = WXAPIFactory.createWXAPI(mContext, getWxAppId(context), false);
    }

    /**
     * The car OA flag is checked first, then the package name against fixed values; any other
     * package gets the default app id resource.
     */
    public static String getWxAppId(Context context) {
        if (SolririaApplication.isCarOA()) {
            return context.getString(R.string.wx_app_id_caroa);
        } else if (SolririaApplication.PACKAGE_NAME.equals("wuliu.solriria.admin")) {
            return context.getString(R.string.wx_app_id_wuliu);
        } else if (SolririaApplication.PACKAGE_NAME.equals("chuqin.solriria.admin")) {
            return context.getString(R.string.wx_app_id_chuqin);
        } else if (SolririaApplication.PACKAGE_NAME.equals("xingzheng.solriria.admin")) {
            return context.getString(R.string.wx_app_id_xingzheng);
        } else if (SolririaApplication.PACKAGE_NAME.equals("qiye.solriria.admin")) {
            return context.getString(R.string.wx_app_id_qiye);
        } else if (SolririaApplication.PACKAGE_NAME.equals("lenglian.solriria.admin")) {
            return context.getString(R.string.wx_app_id_lenglian);
        }
        return context.getString(R.string.wx_app_id);
    }

    /**
     * Created on the first call only, so the context passed then is the one kept for all later
     * shares and string lookups.
     */
    public static ShareWxFactory getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ShareWxFactory(context);
        }
        return INSTANCE;
    }

    public void wxLogin() {
        // The state string comes back with the authorisation response, so the receiver can tell a
        // login result apart from other responses.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        mWxApi.sendReq(req);
    }


    /**
     * 分享微信小程序并打开
     */
    public void shareWxApp(String path, String title, String username) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        // An empty or null username falls back to the default mini program.
        if (TextUtils.isEmpty(username)) {
            miniProgramObj.userName = WX_USERNAME;
        } else {
            miniProgramObj.userName = username;
        }
        miniProgramObj.path = path;
        // The fallback web page is shown where the mini-program card cannot be opened.
        miniProgramObj.webpageUrl = mContext.getString(R.string.text_home_footer_1_v);
        miniProgramObj.miniprogramType = 0;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;
        msg.description = mContext.getResources().getString(R.string.wx_app_name);
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.solriria);
        msg.setThumbImage(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        // Session scene sends the card to a chat chosen by the user.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mWxApi.sendReq(req);
    }


    /**
     * 分享微信订单小程序并打开
     */
    public void shareWxAppOrderDetail(String path, String title) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.userName = WX_USERNAME;
        miniProgramObj.path = path;
        miniProgramObj.webpageUrl = mContext.getString(R.string.text_home_footer_1_v);
        miniProgramObj.miniprogramType = 0;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;
        // Unlike shareWxApp, the description repeats the title instead of using the app name.
        msg.description = title;
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.solriria);
        msg.setThumbImage(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mWxApi.sendReq(req);
    }


    /**
     * 打开微信应用
     *
     * @param path 路径
     */
    public void openWxApp(String path) {
        openWxApp(WX_USERNAME, path);
    }

    /**
     * 打开司机微信
     *
     * @param path 路径
     */
    public void openWxDriver(String path) {
        openWxApp(WX_DRIVER_USERNAME, path);
    }


    /**
     * miniprogramType 0 opens the release build of the mini program.
     */
    public void openWxApp(String username, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = username;
        // With no path, the mini program opens on its default page.
        if (!TextUtils.isEmpty(path)) {
            req.path = path;
        }
        req.miniprogramType = 0;
        mWxApi.sendReq(req);
    }


    /**
     * 分享给微信好友
     *
     * @param webpageUrl 跳转的Url
     * @param desc       描述
     * @param bgImg      分享时候所带的图片资源
     */
    public void shareWxWeb(String webpageUrl, String desc, int bgImg) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        // The card title is the app name of the current build.
        if (SolririaApplication.isCarOA()) {
            msg.title = mContext.getResources().getString(R.string.app_name_caroa);
        } else {
            msg.title = mContext.getResources().getString(R.string.app_name);
        }
        msg.description = desc;
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), bgImg);
        // The thumbnail is scaled to 150 by 150 before it is turned into bytes for the message.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        //发送到手机微信
        mWxApi.sendReq(req);
    }


    /**
     * 分享车辆位置
     *
     * @param share 分享数据
     * @param title 分享标题
     */
    public void shareVehicleLocation(OpenShare share, String title) {
        String path = share.getPath();
        String shareToken = share.getShareToken();
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.userName = WX_USERNAME;
        // The range map page is served by the admin mini program; any other path uses the default
        // one.
        if ("pages/maps/range".equals(path)) {
            miniProgramObj.userName = WX_ADMIN_USERNAME;
        }
        // The share token becomes a query parameter, e.g. path "pages/x" and token "T" give
        // "pages/x?shareToken=T".
        miniProgramObj.path = path + "?shareToken=" + shareToken;
        miniProgramObj.webpageUrl = share.getShareToken();
        miniProgramObj.miniprogramType = 0;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;
        msg.description = msg.title;
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_mini);
        msg.setThumbImage(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mWxApi.sendReq(req);
    }


    private String buildTransaction(final String type) {
        // Appends the current milliseconds to the type, e.g. "webpage" plus the time, so each
        // request gets its own transaction; a null type gives the time alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
