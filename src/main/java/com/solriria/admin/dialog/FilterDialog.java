/*
 * Bottom sheet of filter sections, 90% of the screen tall, where the user picks one entry per
 * section and gets the picks back keyed by section. Each name in methodData starts one request
 * when the adapter is first made, and onResult appends one section per successful response, so
 * sections appear in reply order. Confirming collects the selected entries into a map on the OK
 * view's tag, remembers each section's keyword and position in mCacheMap, and calls the host's
 * listener. Reopening reuses the adapter and resets every section from that cache, which discards
 * changes that weren't confirmed.
 */
package com.solriria.admin.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solriria.admin.R;
import com.solriria.admin.adapter.FilterAdapter;
import com.solriria.admin.model.FilterData;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.GenericTypesListReq;
import com.work.api.open.model.GenericTypesListResp;
import com.work.api.open.model.ListGroupResp;
import com.work.api.open.model.ListOrderTypeReq;
import com.work.api.open.model.ListOrderTypeResp;
import com.work.api.open.model.client.OpenGroup;
import com.work.api.open.model.client.OpenOrderType;
import com.work.util.ScreenUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FilterDialog extends BaseDialog implements OnResultDataListener {

    private RecyclerView mRecyclerView;
    private FilterAdapter mAdapter;

    private View.OnClickListener onConfirmListener;

    /**
     * Starting sections for the adapter. They are read only when the adapter is first built, so
     * setInitData must come before the first onInitValue.
     */
    private List<FilterData> initData = null;

    /**
     * Names of the requests to run. Only "listMyGroup", "listOrderType" and
     * "genericTypes.list.vehicle" are recognised; any other name sends nothing.
     */
    private String[] methodData = {"listMyGroup"};

    /**
     * Last confirmed keyword and position for each section's method, used to restore the sections
     * on reopen.
     */
    private final Map<String, FilterData> mCacheMap = new HashMap<>();

    @Override
    public float widthRatio() {
        return 1f;
    }

    @Override
    public int onGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onInitView() {
        super.onInitView();

        mRecyclerView = findViewById(R.id.recycler_view);

        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        View viewOk = findViewById(R.id.ok);
        viewOk.setOnClickListener(v -> {
            List<FilterData> data = mAdapter.getData();
            Map<String, OpenGroup> tags = new HashMap<>();
            for (FilterData filterData : data) {
                int position = filterData.getPosition();
                // A position of -1 means nothing is selected in this section.
                if (position != -1) {
                    String keyword = filterData.getKeyword();
                    List<OpenGroup> mData;
                    // The position indexes the list as filtered by the keyword, so the same
                    // case-insensitive name match is rebuilt here. With groups Alpha, Beta and
                    // Alpine, keyword "al" and position 1, the pick is Alpine.
                    if (!TextUtils.isEmpty(keyword)) {
                        mData = new ArrayList<>();
                        for (OpenGroup group : filterData.getData()) {
                            if (group.getGroupName().toLowerCase().contains(keyword.toLowerCase())) {
                                mData.add(group);
                            }
                        }
                    } else {
                        mData = filterData.getData();
                    }

                    // The map is keyed by method, so each section contributes at most one entry.
                    tags.put(filterData.getMethod(), mData.get(position));
                    // Only the keyword and position are cached; the section's data stays in the
                    // adapter.
                    FilterData filterData1 = new FilterData(null, null, null);
                    filterData1.setKeyword(keyword);
                    filterData1.setPosition(filterData.getPosition());
                    mCacheMap.put(filterData.getMethod(), filterData1);
                } else {
                    // A cleared section drops its cache entry, so on reopen it resets to -1.
                    mCacheMap.remove(filterData.getMethod());
                }
            }

            // The host reads the map from the tag of the clicked view it receives.
            viewOk.setTag(tags);
            if (onConfirmListener != null) {
                onConfirmListener.onClick(viewOk);
            }
            dismiss();
        });
    }

    @Override
    public void onInitValue() {
        super.onInitValue();

        if (mAdapter == null) {
            if (initData == null) {
                initData = new ArrayList<>();
            }
            mAdapter = new FilterAdapter(initData);

            for (String method : methodData) {
                if (Objects.equals(method, "listMyGroup")) {
                    Solriria.getSession().listMyGroup(this);
                } else if (Objects.equals(method, "listOrderType")) {
                    Solriria.getSession().listOrderType(new ListOrderTypeReq(), this);
                } else if (Objects.equals(method, "genericTypes.list.vehicle")) {
                    GenericTypesListReq req = new GenericTypesListReq();
                    req.setRelatedTable("vehicle");
                    Solriria.getSession().genericTypesList(req, this);
                }
            }
        } else {
            // The adapter already exists, so this is a reopen: each section gets its last
            // confirmed state back, which undoes edits made before a cancel.
            for (FilterData datum : mAdapter.getData()) {
                FilterData data = mCacheMap.get(datum.getMethod());
                if (data != null) {
                    datum.setPosition(data.getPosition());
                    datum.setKeyword(data.getKeyword());
                } else {
                    datum.setPosition(-1);
                }
            }
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
        mRecyclerView.setAdapter(mAdapter);

        setBackgroundTransparent();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Must be called before the first onInitValue. After that the adapter exists and no new
     * requests are sent.
     */
    public void setMethodData(String[] methodData) {
        this.methodData = methodData;
    }

    public void setInitData(List<FilterData> initData) {
        this.initData = initData;
    }

    public void setOnConfirmListener(View.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    public int height() {
        return (int) (ScreenUtils.getScreenHeight(getDialogContext()) * 0.9f);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        if (response.isSuccess()) {
            if (response instanceof ListGroupResp) {
                List<OpenGroup> data = ((ListGroupResp) response).getData();
                // The group and order type sections are marked searchable; the vehicle model
                // section is not.
                mAdapter.addData(new FilterData(getDialogContext().getString(R.string.activity_group), data, "listMyGroup").setSearch(true));
            } else if (response instanceof ListOrderTypeResp) {
                // Order types are copied into OpenGroup, with their id and their name as group
                // name, so every section holds the same element type and the keyword match works
                // on them.
                List<OpenOrderType> data = ((ListOrderTypeResp) response).getData();
                List<OpenGroup> list = new ArrayList<>();
                for (OpenOrderType datum : data) {
                    OpenGroup openGroup = new OpenGroup();
                    openGroup.setId(datum.getId());
                    openGroup.setGroupName(datum.getTypeName());
                    list.add(openGroup);
                }
                mAdapter.addData(new FilterData(getDialogContext().getString(R.string.activity_schedulingordertype), list, "listOrderType").setSearch(true));
            } else if (response instanceof GenericTypesListResp) {
                List<OpenGroup> data = ((GenericTypesListResp) response).getData().getItems();
                mAdapter.addData(new FilterData(getDialogContext().getString(R.string.label_vehicle_model), data, "genericTypes.list.vehicle"));
            }
        } else {
            // On failure the server message is shown and no section is added.
            ToastUtil.warning(getDialogContext(), response.getMessage());
        }
    }
}
