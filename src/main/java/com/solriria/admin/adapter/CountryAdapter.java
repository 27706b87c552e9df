/*
 * Binds each country to a name/value row, showing its name and its calling code formatted through
 * text_country_code.
 */
package com.solriria.admin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.work.api.open.model.client.OpenCountry;

import java.util.List;

/**
 * Country rows of the country dialog: name and calling code.
 */
public class CountryAdapter extends BaseQuickAdapter<OpenCountry, BaseViewHolder> {

    public CountryAdapter(List<OpenCountry> data) {
        super(R.layout.adapter_name_value, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenCountry item) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.value, getContext().getString(R.string.text_country_code, item.getNumber()));
    }
}
