/*
 * Lets the user pick several drivers from a searchable list that has a select-all checkbox in its
 * footer. Drivers chosen earlier are read from DataIntentMapStorage under
 * "DriverMultiSelectActivity" when the adapter is created. Pressing the title check button writes
 * the final selection back under the same key and returns RESULT_OK. Drivers are fetched in pages
 * of 100. Each unfiltered result is copied into mData, and select-all uses that copy as the full
 * set. Selection changes in the adapter call onChange, which refreshes the header counts and the
 * checkbox.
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
import com.solriria.admin.R;
import com.solriria.admin.adapter.DriverMultiSelectAdapter;
import com.solriria.admin.factory.DataIntentMapStorage;
import com.solriria.admin.inter.OnSelectDataChangeListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListDriverReq;
import com.work.api.open.model.ListDriverResp;
import com.work.api.open.model.client.OpenDriver;
import com.work.util.SizeUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;

import java.util.ArrayList;
import java.util.List;

/*
 * 司机多选列表
 */
public class DriverMultiSelectActivity extends StickyRecyclerActivity<OpenDriver, DriverMultiSelectAdapter> implements OnSelectDataChangeListener, View.OnClickListener {

    /**
     * A copy of the adapter data from the last load made without a keyword; select-all selects
     * exactly these, so drivers that were never loaded are not included.
     */
    private List<OpenDriver> mData;

    private AppCompatCheckBox mCheckedAll;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mData = new ArrayList<>();

        RelativeLayout container = findViewById(R.id.container);
        // The footer is inflated with the container's layout params but not attached, so it is
        // added explicitly below.
        View footer = LayoutInflater.from(this).inflate(R.layout.footer_select_all_bottom, container, false);
        mCheckedAll = footer.findViewById(R.id.checked_all);
        mCheckedAll.setOnClickListener(this);
        container.addView(footer);
    }

    /**
     * Row taps return no result; selection changes reach this activity through onChange instead.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 不直接回调
    }

    @Override
    protected int getSearchHint() {
        return R.string.hint_driver_search;
    }

    @Override
    protected void requestListData(String keyword) {
        super.requestListData(keyword);
        ListDriverReq req = new ListDriverReq();
        // An empty keyword is left unset, and onResult treats that as an unfiltered load.
        if (!TextUtils.isEmpty(keyword)) {
            req.setKeyword(keyword);
        }
        req.setLength(getLength());
        req.setOffset(getOffset());

        Solriria.getSession().listDriver(req, this);
    }

    @Override
    protected void updateCount(int count) {
        // The adapter may not exist yet when the superclass first calls this.
        if (mAdapter != null) {
            int select = mAdapter.getSelectDriver().size();
            String text = getString(R.string.text_driver_count, count);
            String selectText = getString(R.string.text_system_contact_select, select);
            // Each string is passed to StringUtils.getTextHeight with its number and a colour, and
            // the two results are joined into one header.
            SpannableString countSpan = StringUtils.getTextHeight(text, String.valueOf(count), ContextCompat.getColor(this, R.color.color_2da0f0));
            SpannableString selectSpan = StringUtils.getTextHeight(selectText, String.valueOf(select), ContextCompat.getColor(this, R.color.color_2da0f0));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(countSpan);
            spannableStringBuilder.append(selectSpan);
            setHeaderCount(spannableStringBuilder);
            // 判断检查状态
            if (mData.size() > 0) {
                // The checkbox is ticked only when the selected count equals the server total. For
                // example, a total of 120 with 100 selected leaves it unticked. The mData check
                // keeps an empty list from ticking it when 0 equals 0.
                mCheckedAll.setChecked(mAdapter.getSelectDriver().size() == count);
            }
        }
    }

    @Override
    protected int getHeaderCountIcon() {
        return R.mipmap.heji_siji;
    }

    @Override
    protected int getLength() {
        // The page size of 100 is also the most that mData, and so select-all, can cover from a
        // single load.
        return 100;
    }

    @Override
    public boolean isPullDownLoad() {
        return false;
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListDriverResp) {
                OpenDriver openDriver = ((ListDriverResp) response).getData();
                List<OpenDriver> list = openDriver.getItems();
                setNewData(openDriver.getItems());
                // An empty page turns off further loading.
                setMore(list.size() != 0);
                // 保存所有数据
                if (TextUtils.isEmpty(((ListDriverReq) request).getKeyword())) {
                    mData = new ArrayList<>(mAdapter.getData());
                    if (mCheckedAll.isChecked()) {
                        // A new list is used so that the selection and mData are not the same
                        // object; onClick clears the selection in place.
                        mAdapter.setSelectDriver(new ArrayList<>(mData));
                    }
                }
                updateCount(openDriver.getTotal());
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public View onCustomTitleRight(TextView body) {
        MaterialMenuView button = new MaterialMenuView(this);
        button.setState(MaterialMenuDrawable.IconState.CHECK);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, SizeUtils.dp2px(this, 8.0f), 0);
        button.setLayoutParams(layoutParams);
        return button;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        // The selection travels through shared storage, not the intent, and the caller must read
        // it from there.
        DataIntentMapStorage.getInstance().setData("DriverMultiSelectActivity", mAdapter.getSelectDriver());
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected DriverMultiSelectAdapter getAdapter() {
        DriverMultiSelectAdapter adapter = new DriverMultiSelectAdapter(null);
        adapter.setListener(this);
        // An unchecked cast; restores the previous selection, including what this screen stored
        // the last time it was opened.
        List<OpenDriver> list = (List<OpenDriver>) DataIntentMapStorage.getInstance().getData("DriverMultiSelectActivity");
        if (list != null) {
            adapter.setSelectDriver(list);
        }
        return adapter;
    }

    @Override
    public void onChange() {
        updateCount();
    }

    @Override
    public void onClick(View v) {
        List<OpenDriver> selectedChange = mAdapter.getSelectDriver();
        // Runs after the checkbox has toggled. When ticked, every driver in mData is selected;
        // when unticked, the adapter's selection list is cleared in place.
        if (mCheckedAll.isChecked()) {
            mAdapter.setSelectDriver(new ArrayList<>(mData));
        } else {
            selectedChange.clear();
        }
        mAdapter.notifyDataSetChanged();
        updateCount();
    }
}
