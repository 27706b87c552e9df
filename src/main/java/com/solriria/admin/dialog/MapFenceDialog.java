/*
 * Full-width bottom sheet that lists fences fetched from the server and lets the user add a fence,
 * open one, reload the list, or clear the shown fences. onInitValue calls listFence, which shows
 * the loading layout and sends ListFenceReq; onResult fills the adapter, or turns the loading
 * layout into an empty message. The counter text comes from the adapter's getStopMarker
 * collection, and updateNumber refreshes it after removeAll and onChange. Adding a fence and
 * opening one both go through mMapManagerFragment, so setMapManagerFragment must be called before
 * those buttons are used.
 */
package com.solriria.admin.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.R;
import com.solriria.admin.activity.FenceAddActivity;
import com.solriria.admin.activity.FenceDetailActivity;
import com.solriria.admin.adapter.FenceAdapter;
import com.solriria.admin.fragment.MapManagerFragment;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListFenceReq;
import com.work.api.open.model.ListFenceResp;
import com.work.api.open.model.client.OpenFence;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;

/**
 * 地图围栏列表界面
 */

public class MapFenceDialog extends BaseDialog implements OnResultDataListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private FenceAdapter mAdapter;
    private TextView mEmptyText;
    private View mEmptyView;
    private TextView mNumber;

    /**
     * Host fragment; its activity starts the add and detail screens, and detail results return to
     * the fragment through request code 0.
     */
    public MapManagerFragment mMapManagerFragment;

    @Override
    public void onInitView() {
        super.onInitView();
        mEmptyText = (TextView) findViewById(R.id.empty_text);
        mEmptyView = findViewById(R.id.loading_layout);
        mNumber = (TextView) findViewById(R.id.number);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getDialogContext()).build());
        // The adapter is made once and kept when the view is rebuilt, so its items survive; each
        // new RecyclerView just gets the same adapter.
        if (mAdapter == null) {
            mAdapter = new FenceAdapter(null, this);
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
        listFence();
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
     * Counts entries in the adapter's getStopMarker collection, not list rows. The null checks
     * cover calls made before onInitView. With 3 entries, the string is formatted with 3, and "3"
     * plus a colour go to StringUtils.getTextHeight.
     */
    public void updateNumber() {
        if (mAdapter != null && mNumber != null) {
            int size = mAdapter.getStopMarker().size();
            String content = getDialogContext().getString(R.string.text_fence_show_num, size);
            mNumber.setText(StringUtils.getTextHeight(content, String.valueOf(size), ContextCompat.getColor(getDialogContext(), R.color.color_333333)));
        }
    }

    /**
     * 请求围栏列表
     */
    private void listFence() {
        // The loading layout doubles as the empty view: it is shown here and hidden in onResult
        // only when items arrive.
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyText.setText(R.string.text_loading);
        ListFenceReq listFenceReq = new ListFenceReq();
        // The answer arrives in onResult because this dialog is passed as the listener.
        Solriria.getSession().listFence(listFenceReq, this);
    }

    public void setMapManagerFragment(MapManagerFragment mapManagerFragment) {
        this.mMapManagerFragment = mapManagerFragment;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;

            case R.id.stop_list:
                // Starts the add screen from the host activity with request code 0, then closes
                // this sheet.
                FenceAddActivity.start(mMapManagerFragment.mActivity, new Intent(mMapManagerFragment.mActivity, FenceAddActivity.class),0);
                dismiss();
                break;
            case R.id.stop_refresh:
                // Clears current rows before requesting again, so old items don't show during the
                // reload.
                mAdapter.clear();
                listFence();
                break;
            case R.id.remove:
                removeAll();
                break;

            default:
                break;
        }
    }

    /**
     * Clears every fence entry in the adapter, then refreshes the counter; the counter refresh
     * runs even when the adapter is null.
     */
    public void removeAll() {
        if (mAdapter != null) {
            mAdapter.removeAllStop();
        }
        updateNumber();
    }

    @Override
    public void onResult(RequestWork requestWork, ResponseWork responseWork) throws Exception {
        if (responseWork.isSuccess()) {
            if (responseWork instanceof ListFenceResp) {
                // setNewData replaces the whole list; on an empty result the loading layout stays
                // visible and its text switches from loading to the empty message.
                mAdapter.setNewData(((ListFenceResp) responseWork).getData());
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

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem can return null for a position that holds no item; only an existing fence opens
        // the detail screen.
        OpenFence fence = mAdapter.getItem(position);
        if (fence != null) {
            Intent intent = new Intent(mMapManagerFragment.mActivity, FenceDetailActivity.class);
            // The fence id is passed under the detail activity's simple class name as the extra
            // key.
            intent.putExtra(FenceDetailActivity.class.getSimpleName(),fence.getId());
            mMapManagerFragment.startActivityForResult(intent,0);
        }
    }

    /**
     * Removes the given fence's entry from the adapter and refreshes the counter; null or empty
     * ids are ignored.
     */
    public void onChange(String fenceId) {
        if (mAdapter != null && !TextUtils.isEmpty(fenceId)) {
            mAdapter.removeStop(fenceId);
            updateNumber();
        }
    }
}
