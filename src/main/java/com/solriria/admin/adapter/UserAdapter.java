package com.solriria.admin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.solriria.admin.model.MenuParam;

import java.util.List;

/**
 * Profile and setting entries: title and value (a balance, the language, the version).
 */
public class UserAdapter extends BaseQuickAdapter<MenuParam, BaseViewHolder> {

    public UserAdapter(List<MenuParam> data) {
        super(R.layout.adapter_name_value, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuParam item) {
        helper.setText(R.id.name, item.getTitle());
        helper.setText(R.id.value, item.getValue());
    }
}
