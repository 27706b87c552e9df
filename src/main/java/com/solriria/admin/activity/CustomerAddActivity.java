/*
 * Form for adding or editing a customer unit. An id extra stored under this class's simple name
 * selects edit mode: onEditor fetches the record and onResult fills the fields and group. With no
 * id the form adds a new unit. An optional parent tree node, passed under CUSTOMER_TREE, sets the
 * shown parent name and the parentId that is sent. On submit one AddCustomerReq is built and sent
 * through addCustomer or updateCustomer, and a success returns ReloadCode and finishes the screen.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solriria.admin.R;
import com.solriria.admin.utils.Constants;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.AddCustomerReq;
import com.work.api.open.model.GetCustomerFromIdReq;
import com.work.api.open.model.GetCustomerFromIdResp;
import com.work.api.open.model.client.OpenContacts;
import com.work.api.open.model.client.OpenCustomerTree;
import com.work.util.ToastUtil;

/**
 * 地址管理添加
 */
public class CustomerAddActivity extends GroupBaseActivity {

    /**
     * Extra key for the parent tree node; launcherCustomerAdd stores it only when a parent is
     * given.
     */
    private static final String CUSTOMER_TREE = "customer_tree";
    private EditText mParentName;
    private EditText mCustomerName;
    private EditText mInvoice;
    private EditText mCustomerAddress;
    private EditText mRemark;

    /**
     * Null when no parent was passed, for example when the screen is opened from the list menu or
     * the detail editor.
     */
    private OpenCustomerTree mOpenCustomerTree;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mParentName = findViewById(R.id.parent_name);
        mCustomerName = findViewById(R.id.customer_name);
        mInvoice = findViewById(R.id.invoice);
        mCustomerAddress = findViewById(R.id.customer_address);
        mRemark = findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        findViewById(R.id.submit).setOnClickListener(this);
        // Read before onEditor, which uses it to show the parent name.
        mOpenCustomerTree = (OpenCustomerTree) getIntent().getSerializableExtra(CUSTOMER_TREE);
        onEditor();
    }

    /**
     * 编辑
     */
    private void onEditor() {
        // A non-empty id means edit mode: the existing record is loaded and the title is changed
        // to the edit title.
        String customerId = getIntent().getStringExtra(CustomerAddActivity.class.getSimpleName());
        if (!TextUtils.isEmpty(customerId)) {
            GetCustomerFromIdReq req = new GetCustomerFromIdReq();
            req.setId(customerId);
            showProgressLoading();
            Solriria.getSession().getCustomerFromId(req, this);

            setTitleName(R.string.activity_customereditor);
        }

        if (mOpenCustomerTree != null) {
            mParentName.setVisibility(View.VISIBLE);
            // In add mode the node is the future parent, so its own name is shown; in edit mode
            // the node is the unit itself, so its parent's name is shown. This matches the
            // parentId chosen at submit.
            mParentName.setText(TextUtils.isEmpty(customerId) ? mOpenCustomerTree.getCustomerName() : mOpenCustomerTree.getParentName());
        }
    }

    @Override
    public void onClick(View the) {
        super.onClick(the);
        if (the.getId() == R.id.submit) {

            String customerName = mCustomerName.getText().toString().trim();
            if (TextUtils.isEmpty(customerName)) {
                // Only the name is required, and its hint text doubles as the error message. The
                // other fields may be sent as empty strings.
                ToastUtil.error(this, mCustomerName.getHint().toString());
                return;
            }

            String invoice = mInvoice.getText().toString().trim();
            String customerAddress = mCustomerAddress.getText().toString().trim();
            String remark = mRemark.getText().toString().trim();

            AddCustomerReq req = new AddCustomerReq();
            req.setCustomerName(customerName);
            req.setInvoice(invoice);
            req.setAddress(customerAddress);
            req.setRemark(remark);
            // The group code comes from GroupBaseActivity, which requestGroup fills in after an
            // edit load.
            req.setGroupCode(getGroupCode());

            showProgressLoading(false, false);

            String customerId = getIntent().getStringExtra(CustomerAddActivity.class.getSimpleName());
            if (TextUtils.isEmpty(customerId)) {
                //添加
                if (mOpenCustomerTree != null) {
                    // A new unit is placed under the passed node.
                    req.setParentId(mOpenCustomerTree.getId());
                }
                Solriria.getSession().addCustomer(req, this);
            } else {
                //修改
                if (mOpenCustomerTree != null) {
                    // An edited unit keeps its current parent, the node's own parentId.
                    req.setParentId(mOpenCustomerTree.getParentId());
                }
                req.setId(customerId);
                Solriria.getSession().updateCustomer(req, this);
            }

        }
    }

    /**
     * 添加/修改地址及获取地址详情的请求结果
     */
    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);

        if (response.isSuccess()) {

            // Add and update both send AddCustomerReq, so both finish with ReloadCode here.
            if (request instanceof AddCustomerReq) {
                setResult(Constants.ReloadCode);
                finish();

            } else if (response instanceof GetCustomerFromIdResp) {
                OpenContacts data = ((GetCustomerFromIdResp) response).getData();
                mCustomerName.setText(data.getCustomerName());
                mInvoice.setText(data.getInvoice());
                mCustomerAddress.setText(data.getAddress());
                mRemark.setText(data.getRemark());

                // Loads the unit's group into the GroupBaseActivity part of the form.
                requestGroup(data.getGroupCode());
            }

        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    /**
     * 启动客户/地址管理的添加、编辑界面
     *
     * @param parent     上级地址
     * @param customerId 地址id, 如果是编辑,则传入该值
     */
    public static void launcherCustomerAdd(BaseActivity activity, OpenCustomerTree parent, String customerId) {
        // Extras are added only when present, so a missing id means add mode and a missing parent
        // means no parent id is sent.
        Intent intent = new Intent(activity, CustomerAddActivity.class);
        if (parent != null) {
            intent.putExtra(CUSTOMER_TREE, parent);
        }
        if (!TextUtils.isEmpty(customerId)) {
            intent.putExtra(CustomerAddActivity.class.getSimpleName(), customerId);
        }
        activity.startActivityForResult(intent, 0);
    }
}
