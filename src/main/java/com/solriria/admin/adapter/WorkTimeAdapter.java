/*
 * Lists work-time slots as "start-end" with their name, each with a checkbox. The adapter keeps
 * its own selection list, separate from the displayed data. Items count as selected when their id
 * matches an entry in that list, so a selection handed in from elsewhere still shows checked even
 * if it holds different object instances.
 */
package com.solriria.admin.adapter;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.work.api.open.model.client.OpenWorkTime;

import java.util.ArrayList;
import java.util.List;

public class WorkTimeAdapter extends BaseQuickAdapter<OpenWorkTime, BaseViewHolder> {

    /**
     * Starts empty. It can be replaced through setSelectData and is returned directly by
     * getSelectData, so callers see clicks reflected in the same list.
     */
    private List<OpenWorkTime> selectData;

    public WorkTimeAdapter(List<OpenWorkTime> data) {
        super(R.layout.adapter_worktime, data);

        selectData = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenWorkTime item) {

        helper.setText(R.id.name, item.getStartTime() + "-" + item.getEndTime());
        helper.setText(R.id.week, item.getName());
        AppCompatCheckBox checkBox = helper.getView(R.id.checked);

        // Linear scan by id on every bind, so checking costs O(selection size) per row. A recycled
        // checkbox is always reset to the state found here.
        boolean checked = false;
        for (OpenWorkTime time : selectData) {
            if (time.getId().equals(item.getId())) {
                checked = true;
                break;
            }
        }

        checkBox.setChecked(checked);

        // toggle the item in the selection by id
        checkBox.setOnClickListener(v -> {
            OpenWorkTime time = null;
            for (OpenWorkTime openWorkTime : selectData) {
                if (openWorkTime.getId().equals(item.getId())) {
                    time = openWorkTime;
                    break;
                }
            }

            if (time != null) {
                selectData.remove(time);
            } else {
                selectData.add(item);
            }
        });
    }

    public List<OpenWorkTime> getSelectData() {
        return selectData;
    }

    /**
     * Replacing the list does not refresh rows already bound; they show the new selection only
     * when next bound.
     */
    public void setSelectData(List<OpenWorkTime> selectData) {
        this.selectData = selectData;
    }
}
