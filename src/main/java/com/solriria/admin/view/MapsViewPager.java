package com.solriria.admin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The main pager; with setCanScroll(false) a swipe stays with the page (a map) instead of turning it.
 */
public class MapsViewPager extends ViewPager {

    private boolean mCanScroll = true;

    public MapsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both intercepting and the pager's own touch handling are blocked, so the page gets every
        // touch. setCurrentItem still changes pages.
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onTouchEvent(ev);
    }
}
