/*
 * Shows one contact read-only, fetched at start by the id in the "ContactDetailActivity" extra. It
 * shows text values, permissions as allow or not allow, and the department list for leaders. A
 * title-bar menu opens ContactAddActivity to edit the contact or deletes it after confirmation.
 * After a successful edit it passes ReloadCode to its caller and refetches. A successful delete
 * returns ReloadCode and closes the screen.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solriria.admin.R;
import com.solriria.admin.adapter.DepSelectorAdapter;
import com.solriria.admin.dialog.ConfirmDialog;
import com.solriria.admin.factory.PopMenuHelper;
import com.solriria.admin.utils.Constants;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Solriria;
import com.work.api.open.model.GetContactsFromIdReq;
import com.work.api.open.model.GetContactsFromIdResp;
import com.work.api.open.model.ListDepartmentReq;
import com.work.api.open.model.ListDepartmentResp;
import com.work.api.open.model.RemoveContactReq;
import com.work.api.open.model.client.OpenContacts;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

/**
 * 功能描述：联系人详情
 */
public class ContactDetailActivity extends GroupBaseActivity {

    private TextView mUsername, mPhone, mShortPhone, mAddress, mCustomerName, mCustomerAddress, mInvoice, mRemark,
            mLeader, mRegular, mBooking, mApproval, mNeedApproval, mCanBehalfBook, mNeedBehalfBook;
    private View mDepLayout;
    private RecyclerView mDepView;
    /**
     * Built lazily on the first title-bar click and reused afterwards.
     */
    private PopMenuHelper mMenu;

    /**
     * Null until the fetch succeeds; the menu refuses both actions while it is null.
     */
    private OpenContacts mOpenContacts;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mUsername = findViewById(R.id.username);
        mPhone = findViewById(R.id.phone);
        mShortPhone = findViewById(R.id.short_phone);

        mAddress = findViewById(R.id.address);

        mLeader = findViewById(R.id.leader_group);
        mDepLayout = findViewById(R.id.dep_layout);
        mDepView = findViewById(R.id.dep_view);
        mRegular = findViewById(R.id.regular_group);
        mBooking = findViewById(R.id.booking_group);
        mApproval = findViewById(R.id.approval_group);
        mNeedApproval = findViewById(R.id.need_approval_group);
        mCanBehalfBook = findViewById(R.id.can_behalf_book);
        mNeedBehalfBook = findViewById(R.id.need_behalf_book);

        mCustomerName = findViewById(R.id.customer_name);
        mCustomerAddress = findViewById(R.id.customer_address);

        mInvoice = findViewById(R.id.invoice);
        mRemark = findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        requestData();
    }

    /**
     * Called at start and again after an edit reports ReloadCode.
     */
    private void requestData() {
        GetContactsFromIdReq request = new GetContactsFromIdReq();
        request.setId(getIntent().getStringExtra("ContactDetailActivity"));
        showProgressLoading();
        Solriria.getSession().getContactsFromId(request, this);
    }

    @Override
    public View onCustomTitleRight(TextView right) {
        ImageView menu = new ImageView(this);
        // Padding is 15dp on the left, 10dp top and bottom and none on the right.
        menu.setPadding(SizeUtils.dp2px(this, 15), SizeUtils.dp2px(this, 10), 0, SizeUtils.dp2px(this, 10));
        menu.setImageResource(R.mipmap.nav_caozuo_more);

        return menu;
    }

    @Override
    protected boolean isEditor() {
        return false;
    }

    @Override
    public void onRightClickListener(View right) {
        super.onRightClickListener(right);
        if (mMenu == null) {
            // The callback returns false in every case.
            mMenu = new PopMenuHelper(R.menu.detail, right, item -> {

                if (mOpenContacts == null) {
                    ToastUtil.error(this, R.string.toast_menu_editor_fail);
                    return false;
                }

                String id = mOpenContacts.getId();
                switch (item.getItemId()) {
                    case R.id.editor:
                        Intent intent = new Intent(ContactDetailActivity.this, ContactAddActivity.class);
                        intent.putExtra("ContactAddActivity", id);
                        // Request code 0 is never checked; onActivityResult reacts only to the
                        // result code.
                        startActivityForResult(intent, 0);
                        break;

                    case R.id.delete:
                        // The remove request is sent only after the user confirms.
                        new ConfirmDialog().setContent(R.string.text_delete_contact).setOnConfirmListener(v -> {
                            RemoveContactReq request = new RemoveContactReq();
                            request.setIds(id);
                            showProgressLoading(false, false);
                            Solriria.getSession().removeContacts(request, this);
                        }).show(getSupportFragmentManager(), "delete");
                        break;
                }
                return false;
            });
        }

        mMenu.showMenu(this);
    }

    private void requestDep() {
        ListDepartmentReq request = new ListDepartmentReq();
        request.setContactsId(mOpenContacts.getId());
        Solriria.getSession().listDepartment(request, this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes ReloadCode up so the caller can refresh too, then reloads this screen.
        if (resultCode == Constants.ReloadCode) {
            setResult(resultCode);
            requestData();
        }
    }

    @Override
    public void onResult(RequestWork work, ResponseWork response) throws Exception {
        super.onResult(work, response);
        if (response.isSuccess()) {
            if (response instanceof GetContactsFromIdResp) {
                mOpenContacts = ((GetContactsFromIdResp) response).getData();
                mUsername.setText(mOpenContacts.getUserName());

                mPhone.setText(getString(R.string.label_phone_label_code, mOpenContacts.getCountryNumber(), mOpenContacts.getPhone()));
                mShortPhone.setText(mOpenContacts.getShortNumber());

                mAddress.setText(mOpenContacts.getAddress());

                // The leader label treats only 0 as non-leader. Each permission shows allow only
                // for the value 1.
                mLeader.setText(mOpenContacts.getIsLeader() == 0 ? R.string.label_contacts_leader_0 : R.string.label_contacts_leader_1);
                mRegular.setText(mOpenContacts.getIsRegular() == 1 ? R.string.text_allow : R.string.text_not_allow);
                mBooking.setText(mOpenContacts.getIsBooking() == 1 ? R.string.text_allow : R.string.text_not_allow);
                mApproval.setText(mOpenContacts.getCanApprove() == 1 ? R.string.text_allow : R.string.text_not_allow);
                mNeedApproval.setText(mOpenContacts.getNeedApprove() == 1 ? R.string.text_allow : R.string.text_not_allow);
                mCanBehalfBook.setText(mOpenContacts.getCanBehalfBook() == 1 ? R.string.text_allow : R.string.text_not_allow);
                mNeedBehalfBook.setText(mOpenContacts.getNeedBehalfBook() == 1 ? R.string.text_allow : R.string.text_not_allow);

                mCustomerName.setText(mOpenContacts.getCustomerName());
                mCustomerAddress.setText(mOpenContacts.getCustomerAddress());

                mInvoice.setText(mOpenContacts.getInvoice());
                mRemark.setText(mOpenContacts.getRemark());

                requestGroup(mOpenContacts.getGroupCode());
                // Only the value 1 fetches departments and shows the panel, while the label above
                // shows leader_1 for any non-zero value.
                if (mOpenContacts.getIsLeader() == 1) {
                    requestDep();
                    mDepLayout.setVisibility(View.VISIBLE);
                } else {
                    mDepLayout.setVisibility(View.GONE);
                }
            } else if (work instanceof RemoveContactReq) {
                setResult(Constants.ReloadCode);
                finish();
            } else if (response instanceof ListDepartmentResp) {
                DepSelectorAdapter adapter = (DepSelectorAdapter) mDepView.getAdapter();
                // The adapter, layout manager and divider are created on the first department
                // response only. Later responses replace the data, so the divider is never added
                // twice.
                if (adapter == null) {
                    adapter = new DepSelectorAdapter(((ListDepartmentResp) response).getData(), false);
                    mDepView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, isEditor()));
                    mDepView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT).sizeResId(R.dimen.dp_4).build());
                    mDepView.setAdapter(adapter);
                } else {
                    adapter.setNewData(((ListDepartmentResp) response).getData());
                }
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
