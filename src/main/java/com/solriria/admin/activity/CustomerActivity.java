/*
 * Shows a searchable list of contacts or customer units, with tab 0 for contacts and tab 1 for
 * units. The selected tab position decides the request, the header icon and count text, how
 * entries are sorted, and which detail screen an item opens. When started through a launcher
 * method, the intent carries a fixed tab index, so the tab strip is hidden, the right title button
 * is removed and items no longer open details. Otherwise a tab change clears the list and pulls a
 * refresh, which calls requestListData and then onResult.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.R;
import com.solriria.admin.adapter.CustomerAdapter;
import com.solriria.admin.factory.PopMenuHelper;
import com.solriria.admin.utils.Constants;
import com.google.android.material.tabs.TabLayout;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListContactsReq;
import com.work.api.open.model.ListContactsResp;
import com.work.api.open.model.ListCustomerReq;
import com.work.api.open.model.ListCustomerResp;
import com.work.api.open.model.client.OpenContacts;
import com.work.util.ToastUtil;

import java.util.List;

/**
 * 地址管理
 */
public class CustomerActivity extends StickyRecyclerActivity<OpenContacts, CustomerAdapter>
        implements TabLayout.OnTabSelectedListener {

    /**
     * Intent extra keys written by the static launchers and read back in requestListData.
     */
    private static final String CUSTOMER_ID = "customerId";
    private static final String CUSTOMER_NAME = "customerName";
    private static final String CUSTOMER_TYPE = "customerType";

    /**
     * Built in onInitView; its selected position is read by the request, header, sort, click and
     * result code, and it is also handed to the adapter.
     */
    private TabLayout mTabLayout;
    /**
     * Created on the first right click and reused for every later click.
     */
    private PopMenuHelper mMenu;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        LinearLayout content = findViewById(R.id.search_layout);

        // Inflated without attaching so it can be inserted at a chosen index at the add step
        // below.
        mTabLayout = (TabLayout) LayoutInflater.from(this)
                .inflate(R.layout.header_customer_tab, content, false);
        // Tab order is what every getSelectedTabPosition check relies on: contacts become position
        // 0 and units position 1. TabLayout selects the first tab added, so position 0 is the
        // default.
        TabLayout.Tab toCompany = mTabLayout.newTab();
        toCompany.setText(R.string.label_customer_people);
        mTabLayout.addTab(toCompany);
        TabLayout.Tab toGarages = mTabLayout.newTab();
        toGarages.setText(R.string.label_customer_unit);
        mTabLayout.addTab(toGarages);

        // Index 1 places the tabs as the second child of the search layout.
        content.addView(mTabLayout, 1,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The launchers store 1 (units) or 0 (contacts) under this key; its presence means the
        // screen was opened to pick an entry.
        if (getIntent().hasExtra(CustomerActivity.class.getSimpleName())) {
            //如果是从其他界面跳转过来,则默认从联系人界面开始
            int index = getIntent().getIntExtra(CustomerActivity.class.getSimpleName(), 0);
            // No listener is attached in this branch, so selecting the tab here does not trigger
            // onTabSelected, and hiding the strip keeps the user on that tab.
            mTabLayout.setVisibility(View.GONE);
            selectTab(index);
        } else {
            // Only in normal mode can the user switch tabs, each switch reloading the list.
            mTabLayout.addOnTabSelectedListener(this);
        }
    }

    @Override
    public View onCustomTitleRight(TextView textView) {
        // Returning null removes the right title button, so the add menu is not offered in picker
        // mode.
        if (getIntent().hasExtra(CustomerActivity.class.getSimpleName())) {
            //根据请求的值判断是否需要显示右侧按钮
            return null;
        }
        return super.onCustomTitleRight(textView);
    }

    @Override
    public void onRightClickListener(View the) {
        super.onRightClickListener(the);
        if (mMenu == null) {
            // Each add screen is started for a result, then the matching tab is selected so the
            // list shows the kind just added. If the tab changes, onTabSelected reloads;
            // reselecting the current tab does nothing, because onTabReselected is empty.
            mMenu = new PopMenuHelper(R.menu.customer, the, item -> {
                switch (item.getItemId()) {
                    case R.id.new_contact:
                        startActivityForResult(new Intent(this, ContactAddActivity.class), 0);
                        selectTab(0);
                        break;
                    case R.id.new_customer:
                        startActivityForResult(new Intent(this, CustomerAddActivity.class), 0);
                        selectTab(1);
                        break;
                }
                return false;
            });
        }
        mMenu.showMenu(this);
    }

    /**
     * 切换指定的Tab
     *
     * @param index tab的索引,0为联系人,1为单位
     */
    private void selectTab(int index) {
        TabLayout.Tab tab = mTabLayout.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    protected void requestListData(String keyword) {
        // The superclass runs first, then the request type follows the tab. Both requests page
        // with getLength (100) and the superclass offset.
        super.requestListData(keyword);

        int selectedTabPosition = mTabLayout.getSelectedTabPosition();
        if (selectedTabPosition == 0) {
            ListContactsReq req = new ListContactsReq();
            if (!TextUtils.isEmpty(keyword)) {
                req.setKeyword(keyword);
            }
            // In contact mode from launcherContactActivity, the unit name and id narrow the
            // contacts to one unit.
            String customerName = getIntent().getStringExtra(CUSTOMER_NAME);
            if (!TextUtils.isEmpty(customerName)) {
                req.setCustomerName(customerName);
            }
            // Set even when the extra is absent, in which case the value is null.
            req.setCustomerId(getIntent().getStringExtra(CUSTOMER_ID));

            req.setLength(getLength());
            req.setOffset(getOffset());
            Solriria.getSession().listContacts(req, this);
        } else {
            ListCustomerReq req = new ListCustomerReq();
            if (!TextUtils.isEmpty(keyword)) {
                req.setKeyword(keyword);
            }

            // A value of -1, the default when the extra is missing and the value passed by the
            // one-argument launcher, means all types, so no type is sent.
            int customerType = getIntent().getIntExtra(CUSTOMER_TYPE, -1);
            if (customerType != -1) {
                req.setCustomerType(customerType);
            }

            req.setLength(getLength());
            req.setOffset(getOffset());

            Solriria.getSession().listCustomer(req, this);
        }
    }

    @Override
    protected int getHeaderCountIcon() {
        // Contacts and units each have their own header icon, and getResCount below picks the
        // matching count text the same way.
        return mTabLayout.getSelectedTabPosition() == 0 ?
                R.mipmap.icon_cheguan : R.mipmap.tongji_danwei;
    }

    @Override
    protected int getResCount() {
        return mTabLayout.getSelectedTabPosition() == 0 ?
                R.string.text_customer_people_count : R.string.text_customer_unit_count;
    }

    @Override
    protected int getSearchHint() {
        return R.string.hint_customer_search;
    }

    @Override
    protected CustomerAdapter getAdapter() {
        return new CustomerAdapter(null, mTabLayout);
    }

    @Override
    protected int getLength() {
        // Page size for both list requests.
        return 100;
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);

        if (response.isSuccess()) {

            // Only contact responses are checked for staleness: the request keyword is compared
            // with the current search box text.
            if (response instanceof ListContactsResp && request instanceof ListContactsReq) {
                String value = mSearch.getText().toString();
                ListContactsReq req = (ListContactsReq) request;
                String keyword = req.getKeyword();

                // Example: a request sent for "li" returns after the box reads "lin", so "lin"
                // differs from "li" and the result is dropped. An empty box always accepts the
                // result.
                if (!TextUtils.isEmpty(value) && !value.equals(keyword)) {
                    //修改参数与编辑框参数不一致,则说明当前请求已经无效
                    clearData();
                } else {
                    OpenContacts data = ((ListContactsResp) response).getData();
                    List<OpenContacts> items = data.getItems();
                    setNewData(items);
                    // An empty page turns off further loading, and the total count comes from the
                    // server rather than from the page size.
                    setMore(items.size() != 0);
                    updateCount(data.getTotal());
                }

            } else if (response instanceof ListCustomerResp) {
                OpenContacts data = ((ListCustomerResp) response).getData();
                List<OpenContacts> items = data.getItems();
                setNewData(items);
                setMore(items.size() != 0);
                updateCount(data.getTotal());
            }

        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    protected void chineseToPy(OpenContacts contacts) {
        int selectedTabPosition = mTabLayout.getSelectedTabPosition();
        if (selectedTabPosition == 0) {
            //只有联系人界面需要支持汉字排序
            String sortLetter = contacts.getSortLetter();
            if (TextUtils.isEmpty(sortLetter)) {
                sortName(contacts, contacts.getContactsName());
            }

        } else {
            //单位直接使用自有排序
            super.chineseToPy(contacts);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Old rows are cleared and the header is switched to the new tab's icon and count before
        // loading starts. The pull refresh then calls requestListData, which reads the new tab
        // position.
        clearData();
        updateHeader();
        showProgressLoading(false, null, 0, false);
        doPullRefreshing();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public static void launcherCustomerActivity(BaseActivity activity) {
        // Picks units of every type, with Constants.GetCode as the request code.
        launcherCustomerActivity(activity, -1, Constants.GetCode);
    }

    /**
     * 启动地址管理
     *
     * @param activity 请求页面
     * @param customerType  客户类型,如果是-1,则表示获取全部
     */
    public static void launcherCustomerActivity(BaseActivity activity,
                                                int customerType,
                                                int requestCode) {
        // The StickyRecyclerActivity flag makes onItemClick skip detail navigation, and index 1
        // fixes the screen on the unit tab.
        Intent intent = new Intent(activity, CustomerActivity.class);
        //设置当前界面为请求界面
        intent.putExtra(StickyRecyclerActivity.class.getSimpleName(), true);
        intent.putExtra(CustomerActivity.class.getSimpleName(), 1);
        intent.putExtra(CUSTOMER_TYPE, customerType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选中指定单位/车主启动地址管理
     *
     * @param activity 请求页面
     * @param customerName  单位名称
     */
    public static void launcherContactActivity(BaseActivity activity,
                                               int requestCode,
                                               String customerName,
                                               String customerId) {
        Intent intent = new Intent(activity, CustomerActivity.class);
        //设置当前界面为请求界面
        intent.putExtra(StickyRecyclerActivity.class.getSimpleName(), true);
        // Index 0 fixes the screen on the contact tab, limited to the given unit's name and id.
        intent.putExtra(CustomerActivity.class.getSimpleName(), 0);
        intent.putExtra(CUSTOMER_NAME, customerName);
        intent.putExtra(CUSTOMER_ID, customerId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The flag is false in normal mode, where a click opens the matching detail screen.
        if (!getIntent().getBooleanExtra(StickyRecyclerActivity.class.getSimpleName(), false)) {
            //不是作为请求界面打开时,点击条目跳转到详情界面
            OpenContacts data = mAdapter.getItem(position);
            if (data == null) {
                return;
            }

            Intent intent = new Intent();
            // Each detail screen reads the item id from the extra named after its own class.
            if (mTabLayout.getSelectedTabPosition() == 0) {
                intent.setClass(this, ContactDetailActivity.class);
                intent.putExtra(ContactDetailActivity.class.getSimpleName(), data.getId());
            } else {
                intent.setClass(this, CustomerDetailActivity.class);
                intent.putExtra(CustomerDetailActivity.class.getSimpleName(), data.getId());
            }
            startActivityForResult(intent, 0);
        }
    }
}
