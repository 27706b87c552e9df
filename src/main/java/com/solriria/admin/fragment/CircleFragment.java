/*
 * Shows the circle web page through WebViewFragment. Before the base class loads it, a page
 * address carrying the logged-in user's token is put into the arguments.
 */
package com.solriria.admin.fragment;

import android.os.Bundle;

import com.solriria.admin.R;

/**
 * 车友圈网页
 */
public class CircleFragment extends WebViewFragment {

    @Override
    public int onCustomContentId() {
        return R.layout.fragment_web_view;
    }

    @Override
    public void onInitView() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("WebHighActivity", "https://app.example/#/pages/circle/circle?token=" + getUser().getToken());
        // Replaces the fragment's arguments with this new bundle.
        setArguments(bundle);
        super.onInitView();
    }

    /**
     * 车友圈有更新时回到首页重新加载; 页面未创建时不需要
     */
    public void loadCircleUrl() {
        if (mWeb != null) {
            mWeb.setNeedClearHistory();
            mWeb.loadUrl(getArguments().getString("WebHighActivity"));
        }
    }
}
