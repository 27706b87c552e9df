/*
 * Shows a list of year strings in which the one matching mSelectYear is highlighted. The highlight
 * is blue, bold and 16sp text, while every other year is grey, normal and 12sp. Calling
 * setSelectYear stores the year and rebinds every row.
 */
package com.solriria.admin.adapter;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;

import java.util.List;

public class YearAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Null until setSelectYear is called, so at first no row matches and every year is drawn
     * unselected.
     */
    private String mSelectYear;

    public YearAdapter(List<String> data) {
        super(R.layout.adapter_year, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tvYear = helper.getView(R.id.year);
        tvYear.setText(item);

        // Both branches set color, bold and size, because recycled TextViews would otherwise keep
        // the styling from a previously selected year.
        if (item.equals(mSelectYear)) {
            tvYear.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2da0f0));
            tvYear.getPaint().setFakeBoldText(true);
            tvYear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            tvYear.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
            tvYear.getPaint().setFakeBoldText(false);
            tvYear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }

    /**
     * 设置选中的年份
     * @param selectYear 选中的年份
     */
    public void setSelectYear(String selectYear) {
        mSelectYear = selectYear;
        // A full refresh is used because both the old and new selected rows must be restyled.
        notifyDataSetChanged();
    }
}
