/*
 * Hosts a web page in the shared web view fragment, hiding its close button and title bar at start
 * and showing the status and title bars only once the page has back history.
 */
package com.solriria.admin.fragment;

import android.view.View;

import com.solriria.admin.R;

public class MapManagerH5Fragment extends WebViewFragment {
    private View mStatusLayout;
    private View mTitleLayout;
    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mStatusLayout = findViewById(R.id.status_layout);
        mTitleLayout = findViewById(R.id.map_title_layout);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        findViewById(R.id.web_close).setVisibility(View.GONE);
        mTitleLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoadResource(String url) {
        // Runs on each resource load, so the bars appear after the first in-page navigation and
        // hide again when history returns to the start page.
        mStatusLayout.setVisibility(mWeb.canGoBack() ? View.VISIBLE :View.GONE);
        mTitleLayout.setVisibility(mWeb.canGoBack() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int onCustomContentId() {
        return R.layout.fragment_web_view;
    }
}
