/*
 * Runs the form that both creates a contact and edits an existing one, choosing the mode from the
 * "ContactAddActivity" intent extra. In edit mode it fetches the contact and fills every field
 * from the response. For a leader it then fetches the department list, and it locks the phone
 * field. In add mode a CountryDialog picks the country code shown in the phone label. Customer and
 * department pickers return through onActivityResult. Submit validates name and phone, builds one
 * AddContactsReq and sends it to addContacts or updateContacts.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.R;
import com.solriria.admin.adapter.CountryAdapter;
import com.solriria.admin.adapter.DepSelectorAdapter;
import com.solriria.admin.dialog.CountryDialog;
import com.solriria.admin.utils.Constants;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.work.api.open.Solriria;
import com.work.api.open.model.AddContactsReq;
import com.work.api.open.model.GetContactsFromIdReq;
import com.work.api.open.model.GetContactsFromIdResp;
import com.work.api.open.model.ListDepartmentReq;
import com.work.api.open.model.ListDepartmentResp;
import com.work.api.open.model.client.OpenContacts;
import com.work.api.open.model.client.OpenCountry;
import com.work.util.ToastUtil;

import java.util.Objects;

/**
 * 功能描述：添加联系人
 */
public class ContactAddActivity extends GroupBaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private EditText mUsername, mShortPhone, mAddress, mCustomerName, mCustomerAddress, mInvoice, mRemark;
    private MaterialEditText mPhone;
    private RadioGroup mLeaderGroup, mRegularGroup,
            mBookingGroup, mApprovalGroup, mNeedApprovalGroup,
            mCanBehalfBookGroup, mNeedBehalfBookGroup;
    /**
     * mCountryChange is hidden in edit mode and only wired to a click listener in add mode.
     */
    private View mDepLayout, mCountryChange;
    private RecyclerView mDepView;
    /**
     * Created only in add mode and stays null while editing, so every use of it sits on an
     * add-only path.
     */
    private CountryDialog mCountry;
    /**
     * Set from the GetContactsFromIdResp in edit mode; null in add mode and until that response
     * arrives.
     */
    private OpenContacts mOpenContacts;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mUsername = findViewById(R.id.username);

        mPhone = findViewById(R.id.phone);
        mShortPhone = findViewById(R.id.short_phone);

        mCountryChange = findViewById(R.id.country_change);
        mAddress = findViewById(R.id.address);

        mLeaderGroup = findViewById(R.id.leader_group);
        mDepLayout = findViewById(R.id.dep_layout);
        mDepView = findViewById(R.id.dep_view);

        mRegularGroup = findViewById(R.id.regular_group);
        mBookingGroup = findViewById(R.id.booking_group);
        mApprovalGroup = findViewById(R.id.approval_group);
        mNeedApprovalGroup = findViewById(R.id.need_approval_group);
        mCanBehalfBookGroup = findViewById(R.id.can_behalf_book);
        mNeedBehalfBookGroup = findViewById(R.id.need_behalf_book);

        mCustomerName = findViewById(R.id.customer_name);
        mCustomerAddress = findViewById(R.id.customer_address);

        mInvoice = findViewById(R.id.invoice);
        mRemark = findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Runs on user taps and also on the check() calls in onResult, so a loaded leader contact
        // shows the department panel too.
        mLeaderGroup.setOnCheckedChangeListener((group, id) -> mDepLayout.setVisibility(id == R.id.leader_1 ? View.VISIBLE : View.GONE));

        // The list starts empty. Picked departments are appended in onActivityResult, and a
        // listDepartment response replaces them all.
        DepSelectorAdapter adapter = new DepSelectorAdapter(null, true);
        // The third argument is reverseLayout, so item order is reversed whenever isEditor()
        // returns true.
        mDepView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, isEditor()));
        mDepView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT).sizeResId(R.dimen.dp_4).build());
        mDepView.setAdapter(adapter);

        findViewById(R.id.select_customer).setOnClickListener(this);
        findViewById(R.id.select_dep).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        // Called last, after the listeners above are attached, so the loaded values set through
        // check() reach the leader listener.
        onEditor();
    }

    /**
     * Builds the label as the country name, or "" when the name is empty, followed by the
     * formatted code. With no name, the label carries only the code part.
     */
    private void updateCountry() {
        OpenCountry country = mCountry.getSelectCountry();
        String codeLabel = TextUtils.isEmpty(country.getName()) ? "" : country.getName();
        codeLabel += getString(R.string.text_country_code, country.getNumber());
        mPhone.setFloatingLabelText(getString(R.string.label_phone_code, codeLabel));
    }

    /**
     * A non-empty contact id in the intent extra means edit; null or empty means add.
     */
    private void onEditor() {
        //编辑联系人
        String contact_id = getIntent().getStringExtra("ContactAddActivity");
        if (!TextUtils.isEmpty(contact_id)) {
            setTitleName(R.string.activity_contacteditor);
            // Editing never submits the typed phone; the stored number is sent instead, so the
            // field is locked.
            mPhone.setEnabled(false);
            mPhone.setTextColor(ContextCompat.getColor(this, R.color.color_999999));

            GetContactsFromIdReq request = new GetContactsFromIdReq();
            request.setId(contact_id);
            showProgressLoading();
            Solriria.getSession().getContactsFromId(request, this);
            mCountryChange.setVisibility(View.GONE);

        }//添加联系人
        else {
            // The dialog reports picks to onItemClick on this activity.
            mCountry = new CountryDialog().setItemClickListener(this);
            mCountryChange.setOnClickListener(this);
            // Shows the dialog's initial selection in the phone label before the user picks
            // anything.
            updateCountry();
        }
    }

    /**
     * Requires mOpenContacts to be set; the only caller is the contact-loaded branch of onResult.
     */
    private void requestDep() {
        ListDepartmentReq request = new ListDepartmentReq();
        request.setContactsId(mOpenContacts.getId());
        Solriria.getSession().listDepartment(request, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.country_change:
                mCountry.show(getSupportFragmentManager(), "country");
                break;

            case R.id.select_customer:
                CustomerActivity.launcherCustomerActivity(this);
                break;

            //选择部门
            case R.id.select_dep:
                // The picked department comes back under Constants.MultipleCode and is appended to
                // the department list.
                CustomerActivity.launcherCustomerActivity(this, 1, Constants.MultipleCode);
                break;

            case R.id.submit:
                String name = mUsername.getText().toString().trim();
                // An empty name stops the submit and shows the field's hint as the error message;
                // the phone check below works the same way.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.error(this, mUsername.getHint().toString());
                    return;
                }

                // requireNonNull throws if the field's text is null instead of treating it as
                // empty.
                String phone = Objects.requireNonNull(mPhone.getText()).toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.error(this, mPhone.getHint().toString());
                    return;
                }

                String address = mAddress.getText().toString().trim();
                String customer_name = mCustomerName.getText().toString().trim();
                String customer_address = mCustomerAddress.getText().toString().trim();
                String invoice = mInvoice.getText().toString().trim();
                String remark = mRemark.getText().toString().trim();

                AddContactsReq request = new AddContactsReq();
                request.setUserName(name);
                request.setAddress(address);
                request.setShortNumber(mShortPhone.getText().toString().trim());
                // Only leader_0 gives 0; leader_1 or no selection at all gives 1.
                request.setIsLeader(mLeaderGroup.getCheckedRadioButtonId() == R.id.leader_0 ? 0 : 1);
                if (request.getIsLeader() == 1) {
                    DepSelectorAdapter adapter = (DepSelectorAdapter) mDepView.getAdapter();
                    // Departments are sent only for a leader with at least one chosen item;
                    // otherwise the field is left unset.
                    if (adapter != null && adapter.getData().size() > 0) {
                        StringBuilder departments = new StringBuilder();
                        for (OpenContacts item : adapter.getData()) {
                            departments.append(item.getId());
                            departments.append(",");
                        }
                        // Drops the trailing comma: ids "a" and "b" build "a,b," and are sent as
                        // "a,b".
                        request.setDepartment(departments.substring(0, departments.length() - 1));
                    }
                }


                // Each permission is 1 when its "_1" button is checked and 2 otherwise, including
                // when nothing is checked. Loading maps 1 back to "_1" and anything else to "_2".
                request.setIsRegular(mRegularGroup.getCheckedRadioButtonId() == R.id.regular_1 ? 1 : 2);
                request.setIsBooking(mBookingGroup.getCheckedRadioButtonId() == R.id.booking_1 ? 1 : 2);
                request.setCanApprove(mApprovalGroup.getCheckedRadioButtonId() == R.id.approval_1 ? 1 : 2);
                request.setNeedApprove(mNeedApprovalGroup.getCheckedRadioButtonId() == R.id.need_approval_1 ? 1 : 2);
                request.setCanBehalfBook(mCanBehalfBookGroup.getCheckedRadioButtonId() == R.id.can_behalf_1 ? 1 : 2);
                request.setNeedBehalfBook(mNeedBehalfBookGroup.getCheckedRadioButtonId() == R.id.need_behalf_1 ? 1 : 2);

                request.setCustomerName(customer_name);
                request.setCustomerAddress(customer_address);
                request.setInvoice(invoice);
                request.setRemark(remark);
                request.setGroupCode(getGroupCode());
                showProgressLoading(false, false);
                // The same intent extra that chose the mode in onEditor decides between add and
                // update.
                String contact_id = getIntent().getStringExtra("ContactAddActivity");

                if (TextUtils.isEmpty(contact_id)) {
                    request.setPhone(phone);
                    // In add mode the typed phone and the dialog's selected country code are sent.
                    request.setCountryCode(mCountry.getSelectCountry().getCode());
                    Solriria.getSession().addContacts(request, this);
                } else {
                    request.setId(contact_id);
                    // The update reuses the stored phone and country code, not the field text,
                    // which holds a formatted display string. If the contact never loaded, neither
                    // value is set.
                    if (mOpenContacts != null) {
                        request.setCountryCode(mOpenContacts.getCountryCode());
                        request.setPhone(mOpenContacts.getPhone());
                    }
                    Solriria.getSession().updateContacts(request, this);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent changes nothing.
        if (data == null) {
            return;
        }
        if (requestCode == Constants.GetCode) {
            // Copies the picked item's customer name, address and invoice into the form and moves
            // the cursor to the end of the name.
            OpenContacts item = (OpenContacts) data.getSerializableExtra("StickyRecyclerActivity");
            mCustomerName.setText(item.getCustomerName());
            mCustomerName.setSelection(mCustomerName.getText().toString().length());
            mCustomerAddress.setText(item.getAddress());
            mInvoice.setText(item.getInvoice());
        } else if (requestCode == Constants.MultipleCode) {
            OpenContacts item = (OpenContacts) data.getSerializableExtra("StickyRecyclerActivity");
            DepSelectorAdapter adapter = (DepSelectorAdapter) mDepView.getAdapter();
            if (adapter != null) {
                // A department whose id is already listed is ignored; a new one is appended to the
                // end.
                if (adapter.getData().size() > 0) {
                    for (OpenContacts contacts : adapter.getData()) {
                        if (Objects.equals(contacts.getId(), item.getId())) {
                            return;
                        }
                    }
                }
                adapter.addData(item);
            }
        }
    }

    @Override
    public void onResult(RequestWork work, ResponseWork response) throws Exception {
        super.onResult(work, response);
        // Any failed response, whatever its request, only shows the server message as a warning.
        if (response.isSuccess()) {
            // Add and update both send AddContactsReq, so either success returns ReloadCode and
            // closes the screen.
            if (work instanceof AddContactsReq) {
                setResult(Constants.ReloadCode);
                finish();
            } else if (response instanceof GetContactsFromIdResp) {
                mOpenContacts = ((GetContactsFromIdResp) response).getData();

                mUsername.setText(mOpenContacts.getUserName());

                // Shows the country number and phone through a format string. The field is
                // disabled, so this text is never submitted.
                mPhone.setText(getString(R.string.label_phone_label_code, mOpenContacts.getCountryNumber(), mOpenContacts.getPhone()));
                mShortPhone.setText(mOpenContacts.getShortNumber());

                mAddress.setText(mOpenContacts.getAddress());

                // Zero checks leader_0 and any other value checks leader_1. The listener then
                // shows the panel, and the departments are fetched.
                mLeaderGroup.check(mOpenContacts.getIsLeader() == 0 ? R.id.leader_0 : R.id.leader_1);
                if (mLeaderGroup.getCheckedRadioButtonId() == R.id.leader_1) {
                    requestDep();
                }
                mRegularGroup.check(mOpenContacts.getIsRegular() == 1 ? R.id.regular_1 : R.id.regular_2);
                mBookingGroup.check(mOpenContacts.getIsBooking() == 1 ? R.id.booking_1 : R.id.booking_2);
                mApprovalGroup.check(mOpenContacts.getCanApprove() == 1 ? R.id.approval_1 : R.id.approval_2);
                mNeedApprovalGroup.check(mOpenContacts.getNeedApprove() == 1 ? R.id.need_approval_1 : R.id.need_approval_2);
                mCanBehalfBookGroup.check(mOpenContacts.getCanBehalfBook() == 1 ? R.id.can_behalf_1 : R.id.can_behalf_2);
                mNeedBehalfBookGroup.check(mOpenContacts.getNeedBehalfBook() == 1 ? R.id.need_behalf_1 : R.id.need_behalf_2);

                mCustomerName.setText(mOpenContacts.getCustomerName());
                mCustomerAddress.setText(mOpenContacts.getCustomerAddress());

                mInvoice.setText(mOpenContacts.getInvoice());
                mRemark.setText(mOpenContacts.getRemark());

                // Hands the contact's stored group code to the base class's requestGroup.
                requestGroup(mOpenContacts.getGroupCode());
            } else if (response instanceof ListDepartmentResp) {
                DepSelectorAdapter adapter = (DepSelectorAdapter) mDepView.getAdapter();
                if (adapter != null) {
                    // Replaces whatever the list held with the server's departments for this
                    // contact.
                    adapter.setNewData(((ListDepartmentResp) response).getData());
                }
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only country list clicks are handled. A null item is ignored; otherwise the dialog
        // closes, the choice is stored and the phone label is refreshed.
        if (adapter instanceof CountryAdapter) {
            OpenCountry country = ((CountryAdapter) adapter).getItem(position);
            if (country != null) {
                mCountry.dismiss();
                mCountry.setSelectCountry(country);
                updateCountry();
            }
        }
    }
}
