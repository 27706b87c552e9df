/*
 * Drives PullToRefreshBase over a RecyclerView with synthetic touch drags and checks the callbacks
 * it sends to this test class, which is its listener and logs each call: a long pull down
 * refreshes once until onRefreshComplete, a short pull only resets, a pull up loads only once
 * enabled, a delayed refresh fires after its delay, and a disabled pull does nothing.
 */
package com.pull.refresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pull.refresh.listener.ILoadingLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshBaseTest implements PullToRefreshBase.OnRefreshListener {

    /**
     * Callbacks in arrival order: "down", "up", or "refreshing:" followed by the state.
     */
    private final List<String> mCalls = new ArrayList<>();
    private PullToRefreshBase mRefresh;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRefresh = new PullToRefreshBase(activity, recyclerView);
        mRefresh.setOnRefreshListener(this);
        activity.setContentView(mRefresh);
        // Runs the tasks queued on the main looper during setup, so each test starts with none
        // pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullDownPastTheRefreshDistanceRefreshesOnce() {
        drag(100, 700);
        // Only the last two entries are compared, because state callbacks sent while pulling come
        // before them.
        assertEquals(List.of("refreshing:REFRESHING", "down"), mCalls.subList(mCalls.size() - 2, mCalls.size()));
        // no second refresh before the first completes
        drag(100, 700);
        // The second drag happens while the first refresh is still running, so the down count
        // stays at 1.
        assertEquals(1, mCalls.stream().filter("down"::equals).count());
        mRefresh.onRefreshComplete();
        drag(100, 700);
        assertEquals(2, mCalls.stream().filter("down"::equals).count());
    }

    @Test
    public void shortPullDoesNotRefresh() {
        drag(100, 150);
        assertEquals(0, mCalls.stream().filter("down"::equals).count());
        // A 50 px pull ends with the header reset and no refresh callback.
        assertEquals("refreshing:RESET", mCalls.get(mCalls.size() - 1));
    }

    @Test
    public void pullUpLoadsMoreOnlyWhenEnabled() {
        drag(700, 100);
        // Before setPullLoadEnabled, a 600 px upward drag leaves the log empty.
        assertEquals(List.of(), mCalls);
        mRefresh.setPullLoadEnabled(true);
        drag(700, 100);
        assertEquals(List.of("up"), mCalls);
    }

    @Test
    public void doPullRefreshingRefreshesAfterTheDelay() {
        mRefresh.doPullRefreshing(500L);
        assertEquals(List.of(), mCalls);
        // Nothing fires until the looper clock has moved on the full 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("refreshing:REFRESHING", "down"), mCalls);
    }

    @Test
    public void disabledPullDownDoesNothing() {
        mRefresh.setPullRefreshEnabled(false);
        drag(100, 700);
        assertEquals(List.of(), mCalls);
    }

    /**
     * Each drag is a DOWN, five MOVEs 10 ms apart in equal steps, and an UP at 60 ms, followed by
     * one second of looper time so posted work can finish; drag(100, 700) moves through 220, 340,
     * 460, 580 and 700.
     */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        send(t, MotionEvent.ACTION_DOWN, fromY);
        for (int i = 1; i <= 5; i++) {
            send(t + i * 10, MotionEvent.ACTION_MOVE, fromY + (toY - fromY) * i / 5);
        }
        send(t + 60, MotionEvent.ACTION_UP, toY);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void send(long time, int action, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, 240, y, 0);
        mRefresh.dispatchTouchEvent(event);
        event.recycle();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mCalls.add("down");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mCalls.add("up");
    }

    @Override
    public void onPullDownToRefreshing(float pullRatio, ILoadingLayout.State state) {
        mCalls.add("refreshing:" + state);
    }
}
