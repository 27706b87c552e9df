/*
 * Single-choice list dialog built from MenuParam items; each item shows its string title, or the
 * title resource when the string is null. The chosen position is kept in mIndex across shows and
 * reported through the callback, which is left to decide whether to dismiss.
 */
package com.solriria.admin.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solriria.admin.R;
import com.solriria.admin.inter.OnMenuParamCallbackListener;
import com.solriria.admin.model.MenuParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选菜单, 未选择时当前项为第一项
 */
public class ExpenseReportDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    private List<MenuParam> mMenu = new ArrayList<>();
    /**
     * Index into mMenu; it starts at 0 and only changes on a tap or a resetData.
     */
    private int mIndex;
    private int mTitle;
    private OnMenuParamCallbackListener mMenuParamCallback;
    private ListView mListView;

    @Override
    public void onInitView() {
        super.onInitView();
        TextView title = findViewById(R.id.title);
        if (mTitle != 0) {
            title.setText(mTitle);
        } else {
            title.setVisibility(View.GONE);
        }
        mListView = findViewById(R.id.list);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(this);
        loadData();
    }

    private void loadData() {
        List<String> titles = new ArrayList<>();
        for (MenuParam menu : mMenu) {
            // The string title wins; only when it is null is the resource title looked up, which
            // needs a valid resource id.
            titles.add(menu.getSTitle() != null ? menu.getSTitle() : getDialogContext().getString(menu.getTitle()));
        }
        mListView.setAdapter(new ArrayAdapter<>(getDialogContext(), android.R.layout.simple_list_item_single_choice, titles));
        // Restores the last choice when the dialog is shown again.
        mListView.setItemChecked(mIndex, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before the callback, so menuParam() and value() already reflect the tap inside
        // it.
        mIndex = position;
        if (mMenuParamCallback != null) {
            mMenuParamCallback.onMenuClick(mMenu.get(position));
        }
    }

    public ExpenseReportDialog setMenu(List<MenuParam> menu) {
        // Does not reset mIndex or reload a visible list; resetData does both.
        mMenu = menu;
        return this;
    }

    public ExpenseReportDialog setTitle(int title) {
        mTitle = title;
        return this;
    }

    public void setMenuParamCallback(OnMenuParamCallbackListener menuParamCallback) {
        mMenuParamCallback = menuParamCallback;
    }

    /**
     * 换一组菜单, 当前项回到第一项
     */
    public void resetData(List<MenuParam> menu) {
        mMenu = menu;
        mIndex = 0;
        // When the dialog is not showing, onInitView loads the new menu on the next show.
        if (isShow()) {
            loadData();
        }
    }

    public MenuParam menuParam() {
        // Needs a non-empty menu; it can be called while hidden, since it reads only the stored
        // fields.
        return mMenu.get(mIndex);
    }

    public String value() {
        return menuParam().getValue();
    }
}
