/*
 * Renders maintenance entries as table rows, each row a nested horizontal list of text cells built
 * from the entry's fields. Type 0 gives seven repair columns; any other type gives three work
 * columns. In editor mode an extra last cell is added: a header label on row 0 and a "##" delete
 * marker on the other rows. Tapping a "##" cell removes the outer row and, inside
 * MaintenanceAddActivity, asks it to recompute totals through amountFee.
 */
package com.solriria.admin.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.solriria.admin.activity.MaintenanceAddActivity;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.model.client.OpenMaintenance;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceRepairerWorkAdapter extends BaseQuickAdapter<OpenMaintenance, BaseViewHolder> {

    /**
     * 0 selects the seven repair columns; any other value selects the three work columns.
     */
    private int type;
    private boolean isEditor;

    public MaintenanceRepairerWorkAdapter(List<OpenMaintenance> list, int type, boolean isEditor) {
        super(R.layout.adapter_maintenance_repairs_works, list);
        this.type = type;
        this.isEditor = isEditor;
    }

    @Override
    protected void convert(final BaseViewHolder helper, OpenMaintenance item) {

        // A list already stored on the item is used as is, with no column or editor cell added
        // again.
        List<String> strings = item.getRepairWorks();
        if (strings == null) {
            strings = new ArrayList<>();

            if (type == 0) {
                strings.add(item.getRepairName());
                strings.add(item.getRepairModel());
                strings.add(item.getRepairDate());
                strings.add(item.getWorkFee());
                strings.add(item.getPrice());
                strings.add(item.getQuantity());
                strings.add(item.getAmount());
                // Only repair rows are stored back on the item. Because the same list object is
                // stored, the editor cell added below is kept with it, so later binds reuse the
                // full list.
                item.setRepairWorks(strings);
            } else {
                strings.add(item.getWorkName());
                strings.add(item.getWorkDate());
                strings.add(item.getAmount());
            }
            // Last column: header label on the first row, delete marker "##" on the others
            if (isEditor) {
                if (helper.getLayoutPosition() == 0) {
                    strings.add(getContext().getString(R.string.text_cz));
                } else {
                    strings.add("##");
                }
            }
        }
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        // The nested adapter lives on the recycled view holder, so a holder that has been bound
        // before already has one.
        MaintenanceRepairerWorkItemAdapter adapter = (MaintenanceRepairerWorkItemAdapter) recyclerView.getAdapter();

        if (adapter == null) {
            // Layout manager, divider and click listener are set only on a holder's first bind;
            // repeating this on rebinds would stack more decorations and listeners.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            adapter = new MaintenanceRepairerWorkItemAdapter(strings);
            recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(getContext()).colorResId(R.color.background_color).build());
            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    // Cell items are the strings built above, so a "##" cell is a delete marker.
                    String item = (String) baseQuickAdapter.getItem(i);
                    if ("##".equals(item)) {
                        // Reads the holder's position at click time, so the right outer row is
                        // removed even after the holder has been rebound to another entry.
                        remove(helper.getLayoutPosition());
                        if (getContext() instanceof MaintenanceAddActivity) {
                            ((MaintenanceAddActivity) getContext()).amountFee();
                        }
                    }
                }
            });
        } else {
            // A reused holder only swaps its cells for this entry's list.
            adapter.setNewData(strings);
        }
    }
}
