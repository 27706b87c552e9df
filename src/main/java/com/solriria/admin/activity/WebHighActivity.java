/*
 * Hosts a WebViewHighProgress that loads the address from getUrl, which subclasses override to
 * build their own. The title comes from the title extra when one is given and otherwise follows
 * the page's title changes, and the hide_title extra removes the title bar. Back moves through the
 * web history first and closes the screen only when there is none left, and a back request from
 * the page does the same.
 */
package com.solriria.admin.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.solriria.admin.view.WebViewHighProgress;

/**
 * 网页: 地址取自 extra "WebHighActivity", 标题取自网页(或 extra "title")
 */
public class WebHighActivity extends BaseActivity implements WebViewHighProgress.OnWebLoadListener {

    private static final String TITLE = "title";
    private static final String HIDE_TITLE = "hide_title";

    /**
     * Created in onCustomContentView and used by loading, back handling and onDestroy.
     */
    protected WebViewHighProgress mWeb;

    public static void startWebView(Context context, String url) {
        startWebView(context, url, null, false);
    }

    /**
     * @param title     固定标题, 为空时用网页标题
     * @param hideTitle 隐藏标题栏, 网页自带导航时使用
     */
    public static void startWebView(Context context, String url, String title, boolean hideTitle) {
        context.startActivity(new Intent(context, WebHighActivity.class)
                .putExtra(WebHighActivity.class.getSimpleName(), url)
                .putExtra(TITLE, title)
                .putExtra(HIDE_TITLE, hideTitle));
    }

    @Override
    public boolean isShowTitleBar() {
        // The title bar shows unless hide_title was passed as true.
        return !getIntent().getBooleanExtra(HIDE_TITLE, false);
    }

    @Override
    public View onCustomContentView() {
        mWeb = new WebViewHighProgress(this, null);
        return mWeb;
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        String title = getIntent().getStringExtra(TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitleName(title);
        }
        // The listener is set before loading so the first page title is received.
        mWeb.setOnWebLoadListener(this);
        mWeb.loadUrl(getUrl());
    }

    /**
     * 要打开的地址
     */
    protected String getUrl() {
        return getIntent().getStringExtra(WebHighActivity.class.getSimpleName());
    }

    @Override
    public void onBackPressed() {
        if (mWeb.canGoBack()) {
            mWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWeb.destroy();
    }

    @Override
    public void onWebTitleChange(String title) {
        // A fixed title from the extra takes priority over page titles.
        if (TextUtils.isEmpty(getIntent().getStringExtra(TITLE))) {
            setTitleName(title);
        }
    }

    @Override
    public void navigateBack(String delta) {
        // The delta is not read; each request goes back one step.
        onBackPressed();
    }

}
