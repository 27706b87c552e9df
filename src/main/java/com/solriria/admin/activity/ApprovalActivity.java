/*
 * Shows approval lists as tabs over a view pager, or, for four type values, opens a web page
 * instead and closes. onInitView binds the tab layout and pager first, because onInitValue uses
 * both. onInitValue reads the type from the intent, picks the tab titles, builds the pager adapter
 * and links the tabs to the pager, and only then decides whether to redirect. When the first
 * page's arguments carry the refresh flag, moving to the second page refreshes it once.
 */
package com.solriria.admin.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.solriria.admin.R;
import com.solriria.admin.adapter.TabPageAdapter;
import com.google.android.material.tabs.TabLayout;

public class ApprovalActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    public static final int LENGTH = 10;
    private TabLayout mTabLayout;
    private ViewPager mPager;

    /**
     * Key of a boolean in a page fragment's arguments; onPageSelected reads it and clears it.
     */
    public static final String REFRESH = "refresh";
    public static final String STATUS = "status";
    public static final String COST = "cost";
    public static final String VEHICLE = "vehicle";
    public static final String LEAVE = "leave";
    public static final String MAINTENANCE = "maintenance";
    private TabPageAdapter mAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mTabLayout = findViewById(R.id.tab_layout);
        mPager = findViewById(R.id.pager);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        // Read from the extra keyed by this class's own name, so the value is null when the caller
        // did not set that extra.
        String type = getIntent().getStringExtra(ApprovalActivity.class.getName());
        String[] tab = getResources().getStringArray(R.array.approval_tab);

        // Only the literal "vehicle" here selects the other title array. This check runs before
        // the bundle fallback below, so a type that arrives only under "type" keeps the default
        // titles.
        if ("vehicle".equals(type)) {
            tab = getResources().getStringArray(R.array.approval_tab_copy);
        }

        mTabLayout.addOnTabSelectedListener(this);
        mPager.addOnPageChangeListener(this);
        mAdapter = new TabPageAdapter(getSupportFragmentManager(), tab);
        mPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mPager);

        // Fallback: when the class-name extra is null or empty, use the bundle's "type" entry
        // instead.
        if (TextUtils.isEmpty(type)) {
            Bundle bundle = getIntent().getExtras();
            if (null != bundle) {
                type = bundle.getString("type");
            }
        }

        // Each matching type starts its web page and finishes this activity. Any other value,
        // including null, leaves the tabs on screen.
        if (COST.equals(type)) {
            WebHighActivity.startWebView(this, "https://mobile.example/#/module/approval/expense");
            finish();
        } else if (VEHICLE.equals(type)) {
            WebHighActivity.startWebView(this, "https://mobile.example/#/module/approval/scheduling");
            finish();
        } else if (LEAVE.equals(type)) {
            WebHighActivity.startWebView(this, "https://mobile.example/#/module/approval/leave/leave");
            finish();
        } else if(MAINTENANCE.equals(type)){
            WebHighActivity.startWebView(this, "https://mobile.example/#/module/approval/maintenance/maintenance");
            finish();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The flag is read from page 0's arguments, but the refresh runs on page 1. Clearing the
        // flag afterwards means only the first visit after it was set triggers a pull refresh.
        if (position == 1) {
            Bundle argument = mAdapter.getItem(0).getArguments();
            if (null != argument && argument.getBoolean(REFRESH)) {
                mAdapter.getItem(position).doPullRefreshing();
                argument.putBoolean(REFRESH, false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // The main activity is launched before super closes this one, so back always lands on it.
        MainActivity.launcherNeedMainActivity(this);
        super.onBackPressed();
    }
}
