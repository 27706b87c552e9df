/*
 * Builds one ApprovalVehicleFragment per title before calling the parent, each with its status
 * argument, and hands the list to TabPagerAdapter, which returns the same fragment for a position
 * every time.
 */
package com.solriria.admin.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.solriria.admin.activity.ApprovalActivity;
import com.solriria.admin.fragment.ApprovalVehicleFragment;
import com.solriria.admin.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Approval tabs: one approval list per title, for the statuses pending (1), processed (2|4|8|16)
 * and copied to me (31), passed in the argument ApprovalActivity.STATUS.
 */
public class TabPageAdapter extends TabPagerAdapter {

    /**
     * Indexed by tab position, so there can be at most three titles; the page of the second title
     * gets 30.
     */
    private static final int[] STATUS = {1, 30, 31};
    private final String[] mTitles;

    public TabPageAdapter(FragmentManager fm, String[] titles) {
        // pages is static because it runs before the super call, when mTitles is not yet set.
        super(fm, pages(titles.length));
        mTitles = titles;
    }

    private static List<BaseFragment> pages(int count) {
        List<BaseFragment> pages = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bundle arguments = new Bundle();
            arguments.putInt(ApprovalActivity.STATUS, STATUS[i]);
            BaseFragment page = new ApprovalVehicleFragment();
            page.setArguments(arguments);
            pages.add(page);
        }
        return pages;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
