/*
 * Fills the list inherited from SchedulingOrderTypeActivity with cities. request() is overridden
 * to call listCity, and the data of a successful response replaces the adapter contents.
 */
package com.solriria.admin.activity;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.solriria.admin.adapter.CityListAdapter;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListOrderTypeResp;

/**
 * 选择城市: 城市列表(listCity)显示城市名, 选中项以 extra "CityListActivity" 返回
 */
public class CityListActivity extends SchedulingOrderTypeActivity {

    private CityListAdapter mCityAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        // The adapter starts empty and gets rows from setNewData in onResult. The activity itself
        // is the click listener, so selection runs through the onItemClick it inherits.
        mCityAdapter = new CityListAdapter(null);
        mCityAdapter.setOnItemClickListener(this);
        getRecyclerView().setAdapter(mCityAdapter);
    }

    @Override
    protected void request() {
        Solriria.getSession().listCity(this);
    }

    @Override
    public void onResult(RequestWork work, ResponseWork response) throws Exception {
        super.onResult(work, response);
        if (response.isSuccess()) {
            // The cast assumes listCity answers with a ListOrderTypeResp; on failure the list
            // keeps whatever it showed before.
            mCityAdapter.setNewData(((ListOrderTypeResp) response).getData());
        }
    }
}
