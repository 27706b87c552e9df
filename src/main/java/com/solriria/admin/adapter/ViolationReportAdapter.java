/*
 * Binds each grouped violation record to one row, showing the plate number and its point, fine,
 * total, handled and not-handled counts, and fills a nested RecyclerView with that group's
 * violations. Each count is formatted into its string resource and passed, with the raw value and
 * a color, to StringUtils.getTextHeight before being set on its TextView. The nested list is set
 * up lazily on a row's first bind and then reused. Its adapter is swapped or refreshed on later
 * binds, so recycled rows never stack dividers or create extra adapters.
 */
package com.solriria.admin.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.model.client.OpenGroupViolation;
import com.work.api.open.model.client.OpenViolation;
import com.work.util.StringUtils;

import java.util.List;

public class ViolationReportAdapter extends BaseQuickAdapter<OpenGroupViolation, BaseViewHolder> {
    public ViolationReportAdapter(List<OpenGroupViolation> data) {
        super(R.layout.adapter_violation_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenGroupViolation item) {

        helper.setText(R.id.plate_no, item.getPlateNo());
        // Read once because the total is used both as the format argument and as the value handed
        // to getTextHeight; unlike the other counts, it gets the red_error color.
        String total = item.getTotal();
        helper.setText(R.id.fen, StringUtils.getTextHeight(getContext().getResources().getString(R.string.text_violation_fen, item.getSumFen()), item.getSumFen(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        helper.setText(R.id.money, StringUtils.getTextHeight(getContext().getResources().getString(R.string.text_violation_money, item.getSumMoney()), item.getSumMoney(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        helper.setText(R.id.total, StringUtils.getTextHeight(getContext().getString(R.string.text_violation_total, total), total, ContextCompat.getColor(getContext(), R.color.red_error)));
        helper.setText(R.id.handled, StringUtils.getTextHeight(getContext().getString(R.string.label_violation_report_handled, item.getHandled()), item.getHandled(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        helper.setText(R.id.not_handled, StringUtils.getTextHeight(getContext().getString(R.string.label_violation_report_not_handled, item.getNotHandled()), item.getNotHandled(), ContextCompat.getColor(getContext(), R.color.color_333333)));


        ImageView executed = helper.getView(R.id.executed);
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        List<OpenViolation> childData = item.getViolations();
        View line = helper.getView(R.id.line);
        // A null or empty violation list collapses the row: the nested list and divider line are
        // hidden and the icon switches to icon_diaodu_more. Otherwise all three are shown with
        // icon_diaodu_down.
        if (childData == null || childData.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            executed.setImageResource(R.mipmap.icon_diaodu_more);
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
            executed.setImageResource(R.mipmap.icon_diaodu_down);
            recyclerView.setVisibility(View.VISIBLE);
            // The cast requires the nested RecyclerView to hold either no adapter or a
            // ViolationReportDataAdapter; any other adapter type would throw here.
            ViolationReportDataAdapter adapter = (ViolationReportDataAdapter) recyclerView.getAdapter();

            // A recycled row already has its layout manager and divider, so both are added only
            // when the layout manager is still null, which keeps decorations from piling up.
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                        .sizeResId(R.dimen.dp_4)
                        .colorResId(R.color.background_color).build());
            }

            // The first bind creates the child adapter. Later binds of a recycled row replace its
            // data with setNewData instead of building a new adapter.
            if (adapter == null) {
                adapter = new ViolationReportDataAdapter(childData);
                recyclerView.setAdapter(adapter);
                recyclerView.setTag(adapter);
            } else {
                adapter.setNewData(childData);
            }
        }
    }
}
