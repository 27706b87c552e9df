/*
 * Draws one cell of a maintenance table row. Every cell is fixed at one third of the screen width,
 * and a cell holding "##" shows a delete icon instead of text.
 */
package com.solriria.admin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.work.util.ScreenUtils;

import java.util.List;

class MaintenanceRepairerWorkItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Zero until the first bind, then cached for the adapter's lifetime.
     */
    private int width;

    public MaintenanceRepairerWorkItemAdapter(List<String> list) {
        super(R.layout.adapter_maintenance_repairs_work_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (width == 0) {
            // For example, a 1080 px wide screen gives 360 px cells, so three cells fill the row
            // and the rest scroll sideways.
            width = ScreenUtils.getScreenWidth(getContext()) / 3;
        }

        TextView nameView = helper.getView(R.id.name);
        nameView.setText(item);

        LinearLayout layout = helper.getView(R.id.container);
        // Setting the width directly on the existing layout params makes every cell the same size
        // whatever its text length.
        layout.getLayoutParams().width = width;

        ImageView delView = helper.getView(R.id.delete);

        // The "##" marker is the delete cell added by MaintenanceRepairerWorkAdapter in editor
        // mode.
        if ("##".equals(item)) {
            delView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.GONE);
        } else {
            delView.setVisibility(View.GONE);
            nameView.setVisibility(View.VISIBLE);
        }
    }
}
