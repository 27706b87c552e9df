/*
 * Wraps one child view in a FrameLayout that also holds two hidden progress bars, one at the top
 * and one at the bottom. Touch handling spots a vertical drag past the touch slop while the child
 * cannot scroll further that way, shifts the child by half the finger travel, and tracks State. On
 * release past mRefreshSize it holds the child at that offset, shows the matching bar and calls
 * the listener. mState, mPull and mDragging are shared by the touch path, doPullRefreshing and
 * onRefreshComplete, and a new pull starts only from RESET.
 */
package com.pull.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.pull.refresh.listener.ILoadingLayout.State;

/**
 * 包住可滚动的View(如RecyclerView): 到顶后下拉刷新,到底后上拉加载更多。
 * 刷新/加载结束后须调用onRefreshComplete。
 */
public class PullToRefreshBase extends FrameLayout {

    public interface OnRefreshListener {
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);

        /**
         * 下拉过程中: pullRatio 为下拉距离与刷新距离之比
         */
        default void onPullDownToRefreshing(float pullRatio, State state) {
        }
    }

    private final View mRefreshableView;
    private final View mHeader;
    private final View mFooter;
    private final int mRefreshSize;
    private final int mTouchSlop;
    private OnRefreshListener mListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled;
    private State mState = State.RESET;
    // 1 下拉, -1 上拉, 0 无
    private int mPull;
    private boolean mDragging;
    private float mDownY;

    public PullToRefreshBase(Context context, View refreshableView) {
        super(context);
        // Distance the content must be pulled to trigger a refresh, and the offset held while
        // refreshing: 60dp, e.g. 180px at density 3.
        mRefreshSize = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The bars are added before the child, so the child is drawn over them and hides them
        // until it is shifted.
        mHeader = addLoadingView(context, Gravity.TOP);
        mFooter = addLoadingView(context, Gravity.BOTTOM);
        mRefreshableView = refreshableView;
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private View addLoadingView(Context context, int gravity) {
        View view = new ProgressBar(context);
        view.setVisibility(INVISIBLE);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER_HORIZONTAL));
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    /**
     * delayMillis后开始下拉刷新,如同用户下拉
     */
    public void doPullRefreshing(long delayMillis) {
        postDelayed(() -> {
            // Runs only if nothing is pulling or refreshing when the delay ends; otherwise the
            // call does nothing.
            if (mState == State.RESET) {
                mPull = 1;
                refreshing();
            }
        }, delayMillis);
    }

    public void onRefreshComplete() {
        mRefreshableView.setTranslationY(0);
        // State is reset before mPull is cleared, so a pull-down listener still gets the RESET
        // callback with ratio 0.
        setState(State.RESET, 0);
        mPull = 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag is detected this returns true and takes the rest of the gesture away from
        // the child.
        return startPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!startPull(ev)) {
            // Consuming events even when not dragging keeps the gesture coming here, so a later
            // move can still start a pull.
            return true;
        }
        // Half the finger travel in the pull direction, floored at 0. Pulling down 150px gives 75,
        // and moving back above the start point gives 0 rather than a shift the other way.
        float distance = Math.max(0, mPull * (ev.getY() - mDownY) / 2);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            mRefreshableView.setTranslationY(mPull * distance);
            // With mRefreshSize at 60px, a distance of 75 gives RELEASE_TO_REFRESH and ratio 1.25,
            // while 30 gives PULL_TO_REFRESH and ratio 0.5.
            setState(distance >= mRefreshSize ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH, distance / mRefreshSize);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
            // Releasing short of the refresh distance springs back through onRefreshComplete.
            if (mState == State.RELEASE_TO_REFRESH) {
                refreshing();
            } else {
                onRefreshComplete();
            }
        }
        return true;
    }

    /**
     * 是否在拉动: 按下后移动超过touchSlop,且内容已到顶(下拉)或到底(上拉)
     */
    private boolean startPull(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (action == MotionEvent.ACTION_MOVE && !mDragging && mState == State.RESET) {
            float dy = ev.getY() - mDownY;
            // canScrollVertically(-1) returning false means the child is at its top; the check
            // with 1 below means it is at its bottom.
            if (dy > mTouchSlop && mPullRefreshEnabled && !mRefreshableView.canScrollVertically(-1)) {
                mPull = 1;
            } else if (dy < -mTouchSlop && mPullLoadEnabled && !mRefreshableView.canScrollVertically(1)) {
                mPull = -1;
            }
            mDragging = mPull != 0;
        }
        return mDragging;
    }

    private void refreshing() {
        // Holds the child at exactly the refresh distance, down for a pull down and up for a pull
        // up, until onRefreshComplete.
        mRefreshableView.setTranslationY(mPull * mRefreshSize);
        setState(State.REFRESHING, 1);
        if (mListener != null) {
            if (mPull > 0) {
                mListener.onPullDownToRefresh(this);
            } else {
                mListener.onPullUpToRefresh(this);
            }
        }
    }

    private void setState(State state, float pullRatio) {
        mState = state;
        // Only the bar on the pulled side shows, and both hide in RESET.
        mHeader.setVisibility(state != State.RESET && mPull > 0 ? VISIBLE : INVISIBLE);
        mFooter.setVisibility(state != State.RESET && mPull < 0 ? VISIBLE : INVISIBLE);
        // Progress callbacks go out for pull-downs only.
        if (mPull > 0 && mListener != null) {
            mListener.onPullDownToRefreshing(pullRatio, state);
        }
    }
}
