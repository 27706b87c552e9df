/*
 * Exercises the paging, search, header count and pick-and-return behaviour of
 * StickyRecyclerActivity through a minimal subclass run under Robolectric. DriverListActivity
 * records each requestListData call as "offset:keyword" after the superclass has handled it, so
 * the tests read the offset the base class reached. page and total push fake replies into
 * setNewData and updateCount. DriverListAdapter binds nothing, since only the size of the data
 * list is checked. Each test builds its own activity, so no recorded request carries over between
 * tests.
 */
package com.solriria.admin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.solriria.admin.activity.StickyRecyclerActivity;
import com.solriria.admin.adapter.StickyRecyclerAdapter;
import com.work.api.open.model.client.OpenDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StickyRecyclerActivityTest {

    public static class DriverListActivity extends StickyRecyclerActivity<OpenDriver, DriverListAdapter> {
        /**
         * Each entry is added after super.requestListData returns, so getOffset() shows the offset
         * the base class used for that request; setup() already adds the first entry.
         */
        final List<String> requests = new ArrayList<>();

        @Override
        protected void requestListData(String keyword) {
            super.requestListData(keyword);
            requests.add(getOffset() + ":" + keyword);
        }

        @Override
        protected DriverListAdapter getAdapter() {
            return new DriverListAdapter();
        }

        @Override
        protected int getHeaderCountIcon() {
            return R.mipmap.heji_siji;
        }

        @Override
        protected int getSearchHint() {
            return R.string.hint_driver_search;
        }

        @Override
        protected int getLength() {
            // The page size: each pull-up is expected to move the offset by this much, 0 then 40
            // then 80.
            return 40;
        }

        @Override
        protected int getResCount() {
            return R.string.text_driver_count;
        }

        void page(OpenDriver... drivers) {
            // Wraps the varargs in a growable ArrayList rather than handing over the fixed-size
            // Arrays.asList view.
            setNewData(new ArrayList<>(Arrays.asList(drivers)));
        }

        void total(int total) {
            updateCount(total);
        }

        DriverListAdapter adapter() {
            return mAdapter;
        }

        String last() {
            // Throws IndexOutOfBoundsException on an empty list; every test first builds the
            // activity with setup(), which records the initial request.
            return requests.get(requests.size() - 1);
        }
    }

    public static class DriverListAdapter extends StickyRecyclerAdapter<OpenDriver> {
        DriverListAdapter() {
            // The adapter starts with null as its data.
            super(R.layout.adapter_list_stop, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, OpenDriver item) {
        }
    }

    private static OpenDriver driver(String id) {
        OpenDriver driver = new OpenDriver();
        driver.setId(id);
        return driver;
    }

    @Test
    public void pagesByOffsetAndLength() {
        DriverListActivity activity = Robolectric.buildActivity(DriverListActivity.class).setup().get();
        // The initial load runs at offset 0 before any keyword exists, so string concatenation
        // gives the literal "null".
        assertEquals("0:null", activity.last());
        activity.page(driver("1"), driver("2"));

        activity.onPullUpToRefresh(activity.getPullToRefreshBase());
        // After a pull-up the offset has advanced by getLength(), 0 + 40, and the keyword is the
        // empty search box text.
        assertEquals("40:", activity.last());
        activity.page(driver("3"));
        // A page loaded while paging is appended: two rows plus one gives 3.
        assertEquals(3, activity.adapter().getData().size());

        activity.onPullUpToRefresh(activity.getPullToRefreshBase());
        assertEquals("80:", activity.last());

        activity.onPullDownToRefresh(activity.getPullToRefreshBase());
        // A pull-down resets the offset to 0, and the next page replaces the list, leaving 1 row.
        assertEquals("0:", activity.last());
        activity.page(driver("4"));
        assertEquals(1, activity.adapter().getData().size());

        EditText search = activity.findViewById(R.id.search);
        // The pull-up just before typing moves the offset, yet the new keyword still restarts the
        // request at offset 0.
        activity.onPullUpToRefresh(activity.getPullToRefreshBase());
        search.setText("li");
        assertEquals("0:li", activity.last());
        assertEquals(activity.getString(R.string.hint_driver_search), search.getHint().toString());

        activity.total(12);
        TextView count = activity.findViewById(R.id.header_count);
        // The header text is formatted from getResCount() with the total as its argument.
        assertEquals(activity.getString(R.string.text_driver_count, 12), count.getText().toString());
    }

    @Test
    public void pickerReturnsTheClickedRow() {
        // The boolean extra keyed "StickyRecyclerActivity" puts the screen into picker mode; the
        // chosen row comes back under the same key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverListActivity.class)
                .putExtra("StickyRecyclerActivity", true);
        DriverListActivity activity = Robolectric.buildActivity(DriverListActivity.class, intent).setup().get();
        activity.page(driver("1"), driver("2"));
        // Position 1 is the second row, so the returned driver has id "2".
        activity.onItemClick(activity.adapter(), null, 1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Serializable picked = shadowOf(activity).getResultIntent().getSerializableExtra("StickyRecyclerActivity");
        assertEquals("2", ((OpenDriver) picked).getId());
    }

    @Test
    public void listClickWithoutPickerStays() {
        DriverListActivity activity = Robolectric.buildActivity(DriverListActivity.class).setup().get();
        activity.page(driver("1"));
        activity.onItemClick(activity.adapter(), null, 0);
        // Without the picker extra, a click leaves the activity open.
        assertFalse(activity.isFinishing());
    }
}
