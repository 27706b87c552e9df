/*
 * Reuses the single-choice list of ExpenseReportDialog for a list of plain strings, with a string
 * title and a callback that receives the chosen string.
 */
package com.solriria.admin.dialog;

import android.view.View;
import android.widget.TextView;

import com.solriria.admin.R;
import com.solriria.admin.model.MenuParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义字段的下拉选择, 选中后关闭并回调选中的值
 */
public class CustomizeValueDialog extends ExpenseReportDialog {

    private String mName;

    @Override
    public void onInitView() {
        // The parent hides the title when no resource id is set, so this runs after it to show the
        // string title again.
        super.onInitView();
        TextView title = findViewById(R.id.title);
        title.setText(mName);
        title.setVisibility(View.VISIBLE);
    }

    public void setTitle(String name) {
        mName = name;
    }

    public void setNewData(List<String> values) {
        List<MenuParam> menu = new ArrayList<>();
        for (String value : values) {
            // Both arguments are the same string, so the displayed text and the value are equal;
            // call this before showing, since the parent loads the menu only in onInitView or
            // resetData.
            menu.add(new MenuParam(value, value));
        }
        setMenu(menu);
    }

    public void setOnCustomizeClickListener(OnCustomizeClickListener listener) {
        // Replaces any callback set through setMenuParamCallback; unlike the parent, this
        // dismisses before passing on the title string.
        setMenuParamCallback(menu -> {
            dismiss();
            listener.onCustomizeClick(menu.getSTitle());
        });
    }

    public interface OnCustomizeClickListener {
        void onCustomizeClick(String value);
    }
}
