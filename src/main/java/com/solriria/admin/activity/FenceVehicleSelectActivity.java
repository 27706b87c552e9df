/*
 * Lets the user choose which vehicles are bound to a fence and saves the choice. The server
 * returns the candidate vehicles for the fence. The full list is kept in mVehicles, while the
 * adapter shows either that list or a locally filtered subset, and the adapter's own selection
 * list holds the choice. Vehicles with a non-empty status start out selected, the footer checkbox
 * selects or clears all, and every change updates the header counts. Confirming sends the selected
 * ids as one comma-joined string and returns ReloadCode.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.solriria.admin.adapter.FenceVehicleSelectAdapter;
import com.solriria.admin.inter.OnSelectDataChangeListener;
import com.solriria.admin.task.SearchModelTask;
import com.solriria.admin.utils.Constants;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListVehicleInFenceReq;
import com.work.api.open.model.ListVehicleInFenceResp;
import com.work.api.open.model.UpdateVehiclesReq;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.SizeUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;

import java.util.ArrayList;
import java.util.List;

public class FenceVehicleSelectActivity extends StickyRecyclerActivity<OpenVehicle, FenceVehicleSelectAdapter>
        implements OnSelectDataChangeListener, View.OnClickListener {

    private AppCompatCheckBox mCheckedAll;
    private List<OpenVehicle> mVehicles;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        // The select-all footer is added into the container layout, and its clicks go to onClick.
        RelativeLayout relativeLayout = findViewById(R.id.container);
        View footerBottom = LayoutInflater.from(this).inflate(R.layout.footer_select_all_bottom, relativeLayout, false);
        mCheckedAll = footerBottom.findViewById(R.id.checked_all);

        mCheckedAll.setOnClickListener(this);
        relativeLayout.addView(footerBottom);
    }

    @Override
    protected void requestListData(String key) {
        super.requestListData(key);

        // A non-empty key with a loaded list is filtered locally with no server call. An empty
        // key, or no list yet, reloads from the server.
        if (!TextUtils.isEmpty(key) && mVehicles != null) {
            new SearchModelTask<>(mVehicles, mAdapter, new SearchModelTask.OnSearchModelDoInBackgroundListener<OpenVehicle>() {
                @Override
                public List<OpenVehicle> doInBackground(List<OpenVehicle> data, String key) {

                    List<OpenVehicle> lists = new ArrayList<>();

                    // Matching ignores case on the plate number but not on the py field, which is
                    // skipped when empty. For example, key "ab" matches plate "AB123". The loop
                    // reads mVehicles, not the data argument.
                    for (OpenVehicle e : mVehicles) {
                        if (e.getPlateNo().toLowerCase().contains(key.toLowerCase()) ||
                                (!TextUtils.isEmpty(e.getPy()) && e.getPy().contains(key))) {
                            lists.add(e);
                        }
                    }

                    return lists;
                }

                @Override
                public void onPostExecute(BaseQuickAdapter<OpenVehicle, BaseViewHolder> adapter, List<OpenVehicle> vehicles) {
                    super.onPostExecute(adapter, vehicles);

                    // The progress indicator is dismissed once the filtered results are handed to
                    // the adapter.
                    dismissProgress();
                }
            }).execute(key);
        } else {
            ListVehicleInFenceReq vehicleInFenceReq = new ListVehicleInFenceReq();
            vehicleInFenceReq.setFenceId(getIntent().getStringExtra("FenceVehicleSelectActivity"));
            Solriria.getSession().listVehicleInFence(vehicleInFenceReq, this);
        }
    }

    @Override
    public View onCustomTitleRight(TextView textView) {
        MaterialMenuView view = new MaterialMenuView(this);
        view.setState(MaterialMenuDrawable.IconState.CHECK);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, SizeUtils.dp2px(this, 8f), 0);
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);

        List<OpenVehicle> selectVehicle = mAdapter.getSelectVehicle();
        // With nothing selected, an error toast is shown and no request is sent.
        if (selectVehicle.size() <= 0) {
            ToastUtil.error(this, R.string.toast_select_fence_vehicle);
            return;
        }

        StringBuilder ids = new StringBuilder();
        for (OpenVehicle e : selectVehicle) {
            ids.append(e.getId()).append(",");
        }

        if (ids.length() > 0) {
            UpdateVehiclesReq updateVehicles = new UpdateVehiclesReq();
            updateVehicles.setFenceId(getIntent().getStringExtra("FenceVehicleSelectActivity"));
            // Each id is followed by a comma, so the last character is cut: ids a and b build
            // "a,b," and send "a,b".
            updateVehicles.setIds(ids.substring(0, ids.length() - 1));

            showProgressLoading(false, false);
            Solriria.getSession().updateVehicles(updateVehicles, this);
        }
    }

    @Override
    protected void updateCount() {
        if (mAdapter != null) {
            int all = mVehicles == null ? 0 : mVehicles.size();
            int count = mAdapter.getSelectVehicle().size();
            mCheckedAll.setChecked(all == count);

            String text = getString(R.string.text_vehicle_count, all);
            String selectText = getString(R.string.text_vehicle_select, count);

            SpannableString countSpan = StringUtils.getTextHeight(text, String.valueOf(all),
                    ContextCompat.getColor(this, R.color.color_2da0f0));

            SpannableString selectSpan = StringUtils.getTextHeight(selectText, String.valueOf(count),
                    ContextCompat.getColor(this, R.color.color_2da0f0));

            SpannableStringBuilder headerText = new SpannableStringBuilder();
            headerText.append(countSpan);
            headerText.append(selectSpan);

            setHeaderCount(headerText);
        }
    }

    @Override
    protected FenceVehicleSelectAdapter getAdapter() {
        FenceVehicleSelectAdapter fenceVehicleSelectAdapter = new FenceVehicleSelectAdapter(null);
        fenceVehicleSelectAdapter.setListener(this);
        return fenceVehicleSelectAdapter;
    }

    @Override
    protected int getSearchHint() {
        return R.string.hint_vehicle_search;
    }

    @Override
    protected int getHeaderCountIcon() {
        return R.mipmap.icon_cheliang;
    }

    @Override
    protected int getLength() {
        return 40;
    }

    @Override
    public void onResult(RequestWork requestWork, ResponseWork responseWork) throws Exception {
        super.onResult(requestWork, responseWork);

        if (responseWork.isSuccess()) {

            if (responseWork instanceof ListVehicleInFenceResp) {
                List<OpenVehicle> data = ((ListVehicleInFenceResp) responseWork).getData();

                // The copy keeps the full list intact for search and select-all while the
                // adapter's data may be replaced by filtered results.
                mVehicles = new ArrayList<>(data);
                setNewData(data);

                // The selection is emptied first so a reload does not add the same vehicles twice.
                mAdapter.getSelectVehicle().clear();
                //过滤被选择的车辆
                new SearchModelTask<>(mVehicles, mAdapter, new SearchModelTask.OnSearchModelDoInBackgroundListener<OpenVehicle>() {
                    @Override
                    public List<OpenVehicle> doInBackground(List<OpenVehicle> data, String key) {
                        // Every vehicle with a non-empty status is added to the adapter's
                        // selection list. doInBackground returns null and onPostExecute skips
                        // super, so the displayed data stays as set above; only the rows and
                        // counts are refreshed.
                        List<OpenVehicle> selectVehicle = mAdapter.getSelectVehicle();
                        for (OpenVehicle e : mVehicles) {
                            if (!TextUtils.isEmpty(e.getStatus())) {
                                selectVehicle.add(e);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(BaseQuickAdapter<OpenVehicle, BaseViewHolder> adapter, List<OpenVehicle> vehicles) {
                        adapter.notifyDataSetChanged();

                        updateCount();
                    }
                }).execute();

            } else if (requestWork instanceof UpdateVehiclesReq) {
                // ReloadCode tells FenceVehicleActivity to refresh its list and pass the code on.
                setResult(Constants.ReloadCode);
                finish();
            }
        } else {
            ToastUtil.warning(this, responseWork.getMessage());
        }
    }

    /**
     * The fence id travels under the class-named key read by requestListData and
     * onRightClickListener. Request code 0 lets the caller receive ReloadCode.
     */
    public static void launcherFenceVehicleSelect(BaseActivity activity, String id) {
        Intent intent = new Intent(activity, FenceVehicleSelectActivity.class);
        intent.putExtra("FenceVehicleSelectActivity", id);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void onChange() {
        updateCount();
    }

    @Override
    public void onClick(View v) {
        // The checkbox has already toggled when onClick runs, so its new state decides the action.
        // Checked copies the full list into the selection, including vehicles hidden by a search
        // filter; unchecked clears it.
        List<OpenVehicle> selectVehicle = mAdapter.getSelectVehicle();
        if (mCheckedAll.isChecked()) {
            List<OpenVehicle> lists = mVehicles == null ? new ArrayList<>() : new ArrayList<>(mVehicles);
            mAdapter.setSelectVehicle(lists);
        } else {
            selectVehicle.clear();
        }
        mAdapter.notifyDataSetChanged();
        updateCount();

    }
}
