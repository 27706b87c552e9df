/*
 * Lets the user pick several contacts from a searchable, paged list with a select-all box in a
 * footer. The starting selection is read from DataIntentMapStorage under this class's simple name
 * when the adapter is built, and the check button in the title writes the adapter's selection back
 * under the same key, returns RESULT_OK and closes. mData keeps the rows from the last load with
 * no keyword, so select-all and the checked state of the box are based on unfiltered rows and not
 * on the current search results. The header shows the total count and the selected count.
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
import com.solriria.admin.adapter.CustomerMultiSelectAdapter;
import com.solriria.admin.factory.DataIntentMapStorage;
import com.solriria.admin.inter.OnSelectDataChangeListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListContactsReq;
import com.work.api.open.model.ListContactsResp;
import com.work.api.open.model.client.OpenContacts;
import com.work.util.SizeUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;

import java.util.ArrayList;
import java.util.List;

public class CustomerMultiSelectActivity extends StickyRecyclerActivity<OpenContacts, CustomerMultiSelectAdapter>
        implements OnSelectDataChangeListener, View.OnClickListener {

    /**
     * Copy of the adapter rows taken after the last load without a keyword; select-all copies from
     * it.
     */
    private List<OpenContacts> mData;
    private AppCompatCheckBox mCheckedAll;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mData = new ArrayList<>();
        RelativeLayout mContainer = findViewById(R.id.container);
        View footer = LayoutInflater.from(this).inflate(R.layout.footer_select_all_bottom,
                mContainer, false);
        mCheckedAll = footer.findViewById(R.id.checked_all);
        mCheckedAll.setOnClickListener(this);
        // The footer is added to the container, not to the list, so it stays in place while the
        // list scrolls.
        mContainer.addView(footer);
    }

    @Override
    protected void requestListData(String keyword) {
        super.requestListData(keyword);
        ListContactsReq req = new ListContactsReq();
        if (!TextUtils.isEmpty(keyword)) {
            req.setKeyword(keyword);
        }
        req.setLength(getLength());
        req.setOffset(getOffset());
        Solriria.getSession().listContacts(req, this);
    }

    @Override
    protected int getHeaderCountIcon() {
        return R.mipmap.icon_cheguan;
    }

    /**
     * Builds the header from two strings, the total count and the selected count, passing each
     * number with the same highlight color to StringUtils.getTextHeight, then joins them. For
     * example, total 120 with 3 selected gives the people-count text for 120 followed by the
     * select text for 3.
     */
    @Override
    protected void updateCount(int count) {
        // The adapter may not exist yet when the base class first updates the count.
        if (mAdapter == null) {
            return;
        }
        int selectCount = mAdapter.getSelectContacts().size();

        String pattern = getString(R.string.text_customer_people_count, count);
        String selectText = getString(R.string.text_system_contact_select, selectCount);
        SpannableString countSpannable = StringUtils.getTextHeight(pattern, String.valueOf(count),
                ContextCompat.getColor(this, R.color.color_2da0f0));
        SpannableString contactSpannable = StringUtils.getTextHeight(selectText, String.valueOf(selectCount),
                ContextCompat.getColor(this, R.color.color_2da0f0));

        SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        mBuilder.append(countSpannable);
        mBuilder.append(contactSpannable);
        setHeaderCount(mBuilder);

        // The select-all box is checked only when the selection size equals the number of rows
        // loaded so far. It is left alone before any
        // unfiltered data has loaded.
        if (mData.size() > 0) {
            mCheckedAll.setChecked(mAdapter.getSelectContacts().size() == mData.size());
        }
    }

    /**
     * Pull-down loading is turned off for this picker.
     */
    @Override
    public boolean isPullDownLoad() {
        return false;
    }

    @Override
    protected int getSearchHint() {
        return R.string.hint_customer_search;
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (!response.isSuccess()) {
            ToastUtil.warning(this, response.getMessage());
            return;
        }
        if (response instanceof ListContactsResp) {
            OpenContacts contacts = ((ListContactsResp) response).getData();
            List<OpenContacts> data = contacts.getItems();
            setNewData(data);
            setMore(data.size() != 0);
            // A keyword search never changes mData. When select-all is on, each unfiltered load
            // selects every row the adapter now holds, so rows loaded later join the selection.
            if (TextUtils.isEmpty(((ListContactsReq) request).getKeyword())) {
                mData = new ArrayList<>(mAdapter.getData());
                if (mCheckedAll.isChecked()) {
                    mAdapter.setSelectContacts(new ArrayList<>(mData));
                }
            }
            updateCount(contacts.getTotal());
        }
    }

    @Override
    protected CustomerMultiSelectAdapter getAdapter() {
        CustomerMultiSelectAdapter adapter = new CustomerMultiSelectAdapter(null);
        adapter.setListener(this);
        // Unchecked cast. Whatever list was stored under this key is used as the adapter's
        // selection.
        List<OpenContacts> selectContacts = (List<OpenContacts>)
                DataIntentMapStorage.getInstance().getData(CustomerMultiSelectActivity.class.getSimpleName());
        if (selectContacts != null) {
            adapter.setSelectContacts(selectContacts);
        }
        return adapter;
    }

    /**
     * Left empty on purpose: rows change selection through the adapter, which reports back through
     * onChange.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    protected int getLength() {
        // Page size of 100 rows per request.
        return 100;
    }

    @Override
    public View onCustomTitleRight(TextView tv) {
        MaterialMenuView right = new MaterialMenuView(this);
        right.setState(MaterialMenuDrawable.IconState.CHECK);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Check icon with an 8dp right margin; a tap on it reaches onRightClickListener.
        params.setMargins(0, 0, SizeUtils.dp2px(this, 8), 0);
        right.setLayoutParams(params);
        return right;
    }

    @Override
    public void onChange() {
        // Any selection change from the adapter refreshes both header counts and the select-all
        // box.
        updateCount();
    }

    @Override
    public void onClick(View v) {
        // Only the select-all box is registered with this listener. Checking replaces the
        // selection with a copy of mData; unchecking clears the adapter's own list in place.
        List<OpenContacts> list = mAdapter.getSelectContacts();
        if (mCheckedAll.isChecked()) {
            mAdapter.setSelectContacts(new ArrayList<>(mData));
        } else {
            list.clear();
        }
        mAdapter.notifyDataSetChanged();
        updateCount();
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        List<OpenContacts> list = mAdapter.getSelectContacts();
        // The adapter's selection list itself is stored, and the caller reads it back under the
        // same key after RESULT_OK.
        DataIntentMapStorage.getInstance().setData(CustomerMultiSelectActivity.class.getSimpleName(),
                list);
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
