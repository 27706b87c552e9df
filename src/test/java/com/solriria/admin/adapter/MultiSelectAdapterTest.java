/*
 * Tests DriverMultiSelectAdapter's selection on real view holders: bind creates and binds a holder
 * for a position, and checked reads its checkbox. Picks are matched by driver id, so they survive
 * new pages and reloads with fresh OpenDriver instances, and a click on a row toggles that driver.
 */
package com.solriria.admin.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.work.api.open.model.client.OpenDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiSelectAdapterTest {

    /**
     * Built with null data; each test fills it through setNewData.
     */
    private final DriverMultiSelectAdapter mAdapter = new DriverMultiSelectAdapter(null);
    private final FrameLayout mParent = new FrameLayout(RuntimeEnvironment.getApplication());
    /**
     * Counts listener calls; each row click adds one.
     */
    private int mChanges;

    private static OpenDriver driver(String id) {
        OpenDriver driver = new OpenDriver();
        driver.setId(id);
        return driver;
    }

    private static List<OpenDriver> page(String... ids) {
        List<OpenDriver> page = new ArrayList<>();
        for (String id : ids) {
            page.add(driver(id));
        }
        return page;
    }

    private BaseViewHolder bind(int position) {
        // The holder is created for the adapter's own view type at that position, as the adapter
        // itself would do.
        BaseViewHolder holder = mAdapter.onCreateViewHolder(mParent, mAdapter.getItemViewType(position));
        mAdapter.onBindViewHolder(holder, position);
        return holder;
    }

    private boolean checked(int position) {
        return ((CheckBox) bind(position).getView(R.id.checked)).isChecked();
    }

    /** A selection handed in from an earlier screen holds other instances: rows match it by id. */
    @Test
    public void selectionMatchesReloadedRowsById() {
        mAdapter.setSelectDriver(new ArrayList<>(Arrays.asList(driver("2"))));
        mAdapter.setNewData(page("1", "2"));
        assertFalse(checked(0));
        assertTrue(checked(1));
    }

    /** Rows picked on one page stay picked when more pages load and when the first page reloads. */
    @Test
    public void selectionKeptAcrossPages() {
        mAdapter.setListener(() -> mChanges++);
        mAdapter.setNewData(page("1", "2"));
        bind(0).itemView.performClick();
        mAdapter.addData(page("3", "4"));
        bind(3).itemView.performClick();
        // Two clicks on rows from different pages give two listener calls and two selected
        // drivers.
        assertEquals(2, mChanges);
        assertEquals(2, mAdapter.getSelectDriver().size());

        mAdapter.setNewData(page("1", "2"));
        assertTrue(checked(0));
        // Driver 1 is found selected by id in the reloaded page; driver 4 is picked but not on
        // this page, and row 1 holds driver 2, so it stays unchecked.
        assertFalse(checked(1));

        // A second tap on a reloaded row drops the earlier pick of the same driver.
        bind(0).itemView.performClick();
        assertEquals(1, mAdapter.getSelectDriver().size());
        // The tap removed driver 1, leaving only driver 4.
        assertEquals("4", mAdapter.getSelectDriver().get(0).getId());
    }
}
