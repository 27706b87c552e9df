/*
 * Read-only detail screen for one customer unit, whose id comes from the intent extra named after
 * this class. requestData loads the record, and onResult shows it and keeps it in mOpenContacts,
 * which the overflow menu needs for edit and delete. Edit opens CustomerAddActivity, and a
 * ReloadCode result is passed on to the caller before the data is reloaded. Delete asks for
 * confirmation, calls removeCustomer, and on success returns ReloadCode and finishes.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.solriria.admin.R;
import com.solriria.admin.dialog.ConfirmDialog;
import com.solriria.admin.factory.PopMenuHelper;
import com.solriria.admin.utils.Constants;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.GetCustomerFromIdReq;
import com.work.api.open.model.GetCustomerFromIdResp;
import com.work.api.open.model.RemoveCustomerReq;
import com.work.api.open.model.client.OpenContacts;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

/**
 * 地址管理详情
 */
public class CustomerDetailActivity extends GroupBaseActivity {

    private TextView mCustomerName;
    private TextView mInvoice;
    private TextView mCustomerAddress;
    private TextView mRemark;

    private PopMenuHelper mMenu;
    /**
     * Stays null until the first load succeeds, and the menu refuses to act while it is null.
     */
    private OpenContacts mOpenContacts;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mCustomerName = findViewById(R.id.customer_name);
        mInvoice = findViewById(R.id.invoice);
        mCustomerAddress = findViewById(R.id.customer_address);
        mRemark = findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        requestData();
    }

    private void requestData() {
        GetCustomerFromIdReq req = new GetCustomerFromIdReq();
        // The id is stored by CustomerActivity.onItemClick under this class's simple name.
        req.setId(getIntent().getStringExtra(CustomerDetailActivity.class.getSimpleName()));
        showProgressLoading();
        Solriria.getSession().getCustomerFromId(req, this);
    }

    @Override
    public View onCustomTitleRight(TextView textView) {
        ImageView right = new ImageView(this);
        // Padding is given in dp and converted to pixels.
        right.setPadding(SizeUtils.dp2px(this, 15), SizeUtils.dp2px(this, 10), 0, SizeUtils.dp2px(this, 10));
        right.setImageResource(R.mipmap.nav_caozuo_more);
        return right;
    }

    @Override
    public void onRightClickListener(View the) {
        super.onRightClickListener(the);
        // The menu is built once; its listener reads mOpenContacts at click time, so it always
        // sees the latest loaded record.
        if (mMenu == null) {
            mMenu = new PopMenuHelper(R.menu.detail, the, new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (mOpenContacts == null) {
                        ToastUtil.error(CustomerDetailActivity.this, R.string.toast_menu_editor_fail);
                        return false;
                    }
                    // Captured once and used by both the edit intent and the delete confirmation.
                    String customerId = mOpenContacts.getId();
                    switch (item.getItemId()) {
                        case R.id.editor:
                            startActivityForResult(new Intent(CustomerDetailActivity.this, CustomerAddActivity.class)
                                    .putExtra(CustomerAddActivity.class.getSimpleName(), customerId), 0);
                            break;
                        case R.id.delete:
                            // Nothing is removed until the dialog's confirm button is pressed.
                            new ConfirmDialog()
                                    .setContent(R.string.text_delete_customer)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            RemoveCustomerReq req = new RemoveCustomerReq();
                                            // A single id is sent through the ids field.
                                            req.setIds(customerId);
                                            showProgressLoading(false, false);
                                            Solriria.getSession().removeCustomer(req, CustomerDetailActivity.this);
                                        }
                                    })
                                    .show(getSupportFragmentManager(), "delete");
                            break;
                    }
                    return false;
                }
            });
        }
        mMenu.showMenu(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing ReloadCode on lets the list that opened this screen refresh too. Reloading here
        // shows the edited values.
        if (resultCode == Constants.ReloadCode) {
            setResult(resultCode);
            requestData();
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);

        if (response.isSuccess()) {

            // The load is recognised by its response type, and the delete by its request type.
            if (response instanceof GetCustomerFromIdResp) {
                mOpenContacts = ((GetCustomerFromIdResp) response).getData();
                mCustomerName.setText(mOpenContacts.getCustomerName());
                mInvoice.setText(mOpenContacts.getInvoice());
                mCustomerAddress.setText(mOpenContacts.getAddress());
                mRemark.setText(mOpenContacts.getRemark());

                // Loads the unit's group into the GroupBaseActivity part of the screen.
                requestGroup(mOpenContacts.getGroupCode());

            } else if (request instanceof RemoveCustomerReq) {
                setResult(Constants.ReloadCode);
                finish();
            }

        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    protected boolean isEditor() {
        return false;
    }
}
