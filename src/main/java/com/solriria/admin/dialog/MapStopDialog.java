/*
 * Full-width bottom sheet that lists stops of type 6 from the server; the adapter manages their
 * marks on the AMap given through setAMap. onInitValue calls listStop, which shows the loading
 * layout and sends the request; onResult fills the adapter, or shows the empty message. The
 * counter comes from the adapter's getStopMarker collection, refreshed by updateNumber. Adding a
 * stop and opening one both load web pages in WebHighActivity; the page for an item carries its
 * stop id.
 */
package com.solriria.admin.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.R;
import com.solriria.admin.activity.WebHighActivity;
import com.solriria.admin.adapter.MapStopAdapter;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListStopReq;
import com.work.api.open.model.ListStopResp;
import com.work.api.open.model.client.OpenStop;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;

/**
 * 地图停靠点列表界面
 */

public class MapStopDialog extends BaseDialog implements OnResultDataListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private MapStopAdapter mAdapter;
    private TextView mEmptyText;
    private View mEmptyView;
    private TextView mNumber;

    /**
     * Kept here so an adapter created later in onInitView still gets the map that setAMap supplied
     * earlier.
     */
    private AMap mAMap;

    @Override
    public void onInitView() {
        super.onInitView();
        mEmptyText = (TextView) findViewById(R.id.empty_text);
        mEmptyView = findViewById(R.id.loading_layout);
        mNumber = (TextView) findViewById(R.id.number);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getDialogContext()).build());
        // The adapter is made once, with the map and click listener, and survives when the view is
        // rebuilt; each new RecyclerView is given the same adapter.
        if (mAdapter == null) {
            mAdapter = new MapStopAdapter(null, this);
            mAdapter.setAMap(mAMap);
            mAdapter.setOnItemClickListener(this);
        }
        recyclerView.setAdapter(mAdapter);

        MaterialMenuView materialMenuView = (MaterialMenuView) findViewById(R.id.close);
        materialMenuView.setState(MaterialMenuDrawable.IconState.X);
        materialMenuView.setOnClickListener(this);
        findViewById(R.id.stop_list).setOnClickListener(this);
        findViewById(R.id.stop_refresh).setOnClickListener(this);
        findViewById(R.id.remove).setOnClickListener(this);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
        listStop();
        updateNumber();
    }

    @Override
    public float widthRatio() {
        return 1.0f;
    }

    @Override
    public int onGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Counts entries in the adapter's getStopMarker collection, not list rows. With 4 entries, "4"
     * and a colour go to StringUtils.getTextHeight; the call is skipped before the view exists.
     */
    public void updateNumber() {
        if (mAdapter != null && mNumber != null) {
            int size = mAdapter.getStopMarker().size();
            String content = getDialogContext().getString(R.string.text_stop_show_num, size);
            mNumber.setText(StringUtils.getTextHeight(content, String.valueOf(size), ContextCompat.getColor(getDialogContext(), R.color.color_333333)));
        }
    }

    /**
     * 请求停靠点列表
     */
    private void listStop() {
        // The loading layout is also the empty view: shown now and hidden in onResult only when
        // items arrive.
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyText.setText(R.string.text_loading);
        ListStopReq listStopReq = new ListStopReq();
        // Each load and reload sends the same fixed type, offset 0 and length values.
        listStopReq.setStopType(6);
        listStopReq.setOffset(0);
        listStopReq.setLength(-1);
        Solriria.getSession().listStop(listStopReq, this);
    }

    /**
     * Updates both the field and any existing adapter, so the map can be set before or after the
     * view is built.
     */
    public void setAMap(AMap mAMap) {
        this.mAMap = mAMap;
        if (mAdapter != null) {
            mAdapter.setAMap(mAMap);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;

            case R.id.stop_list:
                // Opens the add-stop page; unlike the fence sheet, this sheet stays open.
                WebHighActivity.startWebView(getDialogContext(), "https://h5.fleet-admin.example/#/scheduling/regular/add-stop?stopType=6");
                break;

            case R.id.stop_refresh:
                // Clears current rows before requesting again, so old items don't show during the
                // reload.
                mAdapter.clear();
                listStop();
                break;
            case R.id.remove:
                // Clears all stop entries in the adapter, then refreshes the counter; the counter
                // refresh runs even when the adapter is null.
                if (mAdapter != null) {
                    mAdapter.removeAllStop();
                }
                updateNumber();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResult(RequestWork requestWork, ResponseWork responseWork) throws Exception {
        if (responseWork.isSuccess()) {
            if (responseWork instanceof ListStopResp) {
                // setNewData replaces the whole list; on an empty result the loading layout stays
                // visible and its text switches from loading to the empty message.
                mAdapter.setNewData(((ListStopResp) responseWork).getData());
                mEmptyView.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                if (mAdapter.getItemCount() == 0) {
                    mEmptyText.setText(R.string.text_obd_detail_list);
                }
            }
        } else {
            // On failure the server message is shown as a warning, and the list and loading layout
            // stay as they were.
            ToastUtil.warning(getDialogContext(), responseWork.getMessage());
        }
    }

    /**
     * Passes to the adapter's reloadStopMarker; does nothing before the adapter exists.
     */
    public void reloadStopMarker() {
        if (mAdapter != null) {
            mAdapter.reloadStopMarker();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem can return null for a position that holds no item; only an existing stop opens
        // its page, with its id added as the last query parameter.
        OpenStop openStop = mAdapter.getItem(position);
        if (openStop != null) {
            WebHighActivity.startWebView(getDialogContext(), "https://h5.fleet-admin.example/#/scheduling/regular/add-stop?stopType=6&id=" + openStop.getId());
        }
    }

    /**
     * Removes the given stop's entry from the adapter and refreshes the counter; null or empty ids
     * are ignored.
     */
    public void onChange(String stopId) {
        if (mAdapter != null && !TextUtils.isEmpty(stopId)) {
            mAdapter.removeStop(stopId);
            updateNumber();
        }
    }
}
