/*
 * Shows the country list in CountryAdapter and keeps the caller's chosen country. The list is
 * fetched once through the session API and kept in the adapter across shows. The host passed to
 * setItemClickListener both handles taps and names the default country.
 */
package com.solriria.admin.dialog;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.solriria.admin.R;
import com.solriria.admin.adapter.CountryAdapter;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListCountryReq;
import com.work.api.open.model.ListCountryResp;
import com.work.api.open.model.client.OpenCountry;

import java.util.ArrayList;

/**
 * 国家/地区选择, 列表来自country.listCountry, 未选择时为中国(+86)。
 * 点击由调用方的监听处理(adapter为CountryAdapter)。
 */
public class CountryDialog extends BaseDialog implements OnResultDataListener {

    private final CountryAdapter mAdapter = new CountryAdapter(new ArrayList<>());
    /**
     * Replaced by setSelectCountry; until then it is the default built in the constructor, and it
     * has no name until setItemClickListener runs.
     */
    private OpenCountry mSelectCountry = new OpenCountry();

    public CountryDialog() {
        mSelectCountry.setCode("CN");
        mSelectCountry.setNumber("86");
    }

    @Override
    public void onInitView() {
        super.onInitView();
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getDialogContext()));
        list.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
        // Requests only while the list is empty, so later shows reuse the loaded data and a failed
        // load is retried on the next show.
        if (mAdapter.getData().isEmpty()) {
            Solriria.getSession().listCountry(new ListCountryReq(), this);
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) {
        // A failed response leaves the list as it was.
        if (response.isSuccess()) {
            mAdapter.setNewData(((ListCountryResp) response).getData());
        }
    }

    /**
     * @param host 调用的界面, 也用于默认国家的名称
     */
    public <T extends Context & BaseQuickAdapter.OnItemClickListener> CountryDialog setItemClickListener(T host) {
        // Renames whichever object is current at call time, so calling setSelectCountry first
        // means the new object gets the default name.
        mSelectCountry.setName(host.getString(R.string.text_country_default));
        mAdapter.setOnItemClickListener(host);
        return this;
    }

    public OpenCountry getSelectCountry() {
        return mSelectCountry;
    }

    /**
     * The dialog does not update this itself; the host's item click handler is expected to store
     * the tapped country here.
     */
    public void setSelectCountry(OpenCountry selectCountry) {
        mSelectCountry = selectCountry;
    }
}
