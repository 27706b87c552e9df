/*
 * Shows a web page inside the tab, with a small toolbar and an error overlay around it. onInitView
 * binds the views. onInitValue then wires the clicks, sets the toolbar icons and loads the start
 * URL, so onInitView must run first. The web view reports back through OnWebLoadListener. Title
 * changes fill the header, resource loads show or hide the back and close controls, and the end of
 * a load decides whether the error overlay stays up. Most of the listener's bridge callbacks are
 * left empty here.
 */
package com.solriria.admin.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.solriria.admin.R;
import com.solriria.admin.view.WebViewHighProgress;
import com.work.util.AppUtils;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;

public class DiscoverFragment extends BaseFragment implements WebViewHighProgress.OnWebLoadListener {
    private WebViewHighProgress mWeb;
    private MaterialMenuView mBack;
    private TextView mBackTitle;
    private MaterialMenuView mClose;
    private TextView mWebTitle;

    private View mErrorLayout;
    private TextView mErrorText;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        mErrorLayout = findViewById(R.id.error_layout);
        mErrorText = findViewById(R.id.error_text);

        mBack = findViewById(R.id.web_back);
        mBackTitle = findViewById(R.id.web_back_title);
        mWebTitle = findViewById(R.id.web_title);

        mClose = findViewById(R.id.web_close);
        mWeb = findViewById(R.id.webview);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mErrorLayout.setOnClickListener(this);

        mWeb.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWeb.setOnWebLoadListener(this);

        mBack.setOnClickListener(this);
        mBackTitle.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mBack.setState(MaterialMenuDrawable.IconState.ARROW);
        mClose.setState(MaterialMenuDrawable.IconState.X);

        loadWebUrl();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    /**
     * Builds the start URL from a fixed base and path, then appends the user's token as a query
     * parameter and, when app info is found, the version code. With token "abc" and version code
     * 12 the query ends in "?token=abc&version=12". Runs on first load and again when close is
     * tapped.
     */
    private void loadWebUrl() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://shop.fleet-office.example");
        stringBuilder.append("/discover");
        stringBuilder.append("?token=");
        stringBuilder.append(getUser().getToken());
        AppUtils.AppInfo appInfo = AppUtils.getAppInfo(mActivity);
        if (appInfo != null) {
            stringBuilder.append("&version=");
            stringBuilder.append(appInfo.getVersionCode());
        }
        mWeb.loadUrl(stringBuilder.toString());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Tapping the error overlay reloads the current page, not the start URL.
            case R.id.error_layout:
                reload();
                break;
            case R.id.web_close:
                mWeb.setNeedClearHistory();//关闭页面可清空历史页面
                loadWebUrl();
                break;
            case R.id.web_back:
            case R.id.web_back_title:
                onBack();
                break;
        }
    }

    /**
     * Returns true only when the web view went back a page, so a caller can fall back to its own
     * back handling on false. A null mWeb, before binding, also yields false.
     */
    public boolean onBack() {
        if (mWeb != null && mWeb.canGoBack()) {
            mWeb.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void sessionExpired() {
    }

    @Override
    public void onWebTitleChange(String title) {
        if (!TextUtils.isEmpty(title)) {
            mWebTitle.setText(title);
        } else {
            mWebTitle.setText(R.string.tab_discover);
        }
    }

    @Override
    public void scanCode(String callbackId) {
    }

    @Override
    public void chooseLocation(String callbackId, String json) {
    }

    @Override
    public void navigateBack(String delta) {
    }

    @Override
    public void clickView(String locateId) {
    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    }

    @Override
    public void hideCustomView() {
    }

    @Override
    public void onShowFileChooser() {
    }

    /**
     * Runs after a page load ends. The overlay that reload() put up with the loading text is
     * hidden here, unless the web view flagged an error; then it stays visible with the error
     * text.
     */
    @Override
    public void onLoadFinal() {
        if (mWeb.isWebError()) {
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorText.setText(R.string.text_discover_error);
        } else {
            mErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The three controls are shown or hidden together, and mBack's visibility stands in for all
     * three. The views are only touched when the back-history state differs from what is on
     * screen.
     */
    @Override
    public void onLoadResource(String url) {
        if (mWeb.canGoBack()) {
            if (mBack.getVisibility() == View.GONE) {
                mBack.setVisibility(View.VISIBLE);
                mBackTitle.setVisibility(View.VISIBLE);
                mClose.setVisibility(View.VISIBLE);
            }
        } else {
            if (mBack.getVisibility() == View.VISIBLE) {
                mBack.setVisibility(View.GONE);
                mBackTitle.setVisibility(View.GONE);
                mClose.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onReceivedError() {
        mErrorText.setText(R.string.text_discover_error);
    }

    @Override
    public void signature(String signature) {
    }

    /**
     * Shows the overlay with the loading text before reloading, so the user sees that work is
     * under way. onLoadFinal later hides the overlay or swaps in the error text.
     */
    public void reload() {
        if (mWeb != null) {
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorText.setText(R.string.text_loading);
            mWeb.reload();
        }
    }

    /**
     * Destroys the web view after the fragment's own teardown so it releases its resources. The
     * null check covers a fragment destroyed before onInitView bound it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWeb != null) {
            mWeb.destroy();
        }
    }


}
