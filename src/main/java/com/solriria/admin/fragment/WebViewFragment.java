/*
 * Shows the page named by its arguments in a WebViewHighProgress and listens to its load events.
 * The close button drops the history and reloads that first page.
 */
package com.solriria.admin.fragment;

import android.view.View;

import com.solriria.admin.R;
import com.solriria.admin.view.WebViewHighProgress;

/**
 * 网页Fragment, 地址取自参数 "WebHighActivity"
 */
public class WebViewFragment extends BaseFragment implements WebViewHighProgress.OnWebLoadListener {

    protected WebViewHighProgress mWeb;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mWeb = findViewById(R.id.webview);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mWeb.setOnWebLoadListener(this);
        findViewById(R.id.web_close).setOnClickListener(this);
        loadUrl();
    }

    private void loadUrl() {
        // Reads the address on each load, so a subclass that replaces the arguments, as
        // CircleFragment does, changes what is shown.
        mWeb.loadUrl(getArguments().getString("WebHighActivity"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 关闭: 清空历史并回到首页
        if (v.getId() == R.id.web_close) {
            mWeb.setNeedClearHistory();
            loadUrl();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mWeb is null when onInitView never ran or failed.
        if (mWeb != null) {
            mWeb.destroy();
        }
    }
}
