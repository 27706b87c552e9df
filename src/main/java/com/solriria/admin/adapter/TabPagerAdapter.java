package com.solriria.admin.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solriria.admin.fragment.BaseFragment;

import java.util.List;

/**
 * Pages over a fixed list of fragments; getItem returns the same instance for a position every time.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> mFragments;

    public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        // The list is kept as given; its size is the page count.
        mFragments = fragments;
    }

    @NonNull
    @Override
    public BaseFragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
