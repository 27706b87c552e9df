/*
 * Builds the account screen: a header with nickname, company and company type, and a menu list
 * whose entries depend on the login phone number, the car-OA flag and a permission bit. onInitView
 * assembles the menu and adapter, and onInitValue fills the header. Each onResume requests a token
 * update, and its response rewrites the stored user and refreshes the header and the balance
 * values. Menu taps are dispatched by title resource to web pages, activities, a dialog fragment
 * or the referral dialog, whose code is fetched from the session on first use. The class also
 * supplies each row's divider height.
 */
package com.solriria.admin.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.SolririaApplication;
import com.solriria.admin.R;
import com.solriria.admin.activity.SchOrderActivity;
import com.solriria.admin.activity.SettingActivity;
import com.solriria.admin.activity.UserViolationActivity;
import com.solriria.admin.activity.WebHighActivity;
import com.solriria.admin.adapter.UserAdapter;
import com.solriria.admin.dialog.ConfirmDialog;
import com.solriria.admin.dialog.ReferralDialog;
import com.solriria.admin.model.MenuParam;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.FlexibleDividerDecoration;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Solriria;
import com.work.api.open.model.GetReferralResp;
import com.work.api.open.model.UpdateTokenResp;
import com.work.util.PhoneUtils;
import com.work.util.SizeUtils;
import com.pelrono.db.UserDao;
import com.pelrono.db.model.User;

import java.util.ArrayList;
import java.util.List;

public class UserFragment extends BaseFragment implements
        BaseQuickAdapter.OnItemClickListener,
        FlexibleDividerDecoration.SizeProvider {

    private TextView mNickname;
    private TextView mCompany;
    private TextView mCompanyType;
    private UserAdapter mAdapter;
    /**
     * Created lazily on the first referral tap and kept, so a referral value fetched once is
     * reused on later taps.
     */
    private ReferralDialog mReferralDialog;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mNickname = (TextView) findViewById(R.id.nickname);
        mCompany = (TextView) findViewById(R.id.company);
        mCompanyType = (TextView) findViewById(R.id.company_type);
        RecyclerView userList = (RecyclerView) findViewById(R.id.user_list);
        userList.setLayoutManager(new LinearLayoutManager(mActivity));
        // Order of additions is the display order, and the divider size is looked up by the same
        // positions.
        List<MenuParam> dataList = new ArrayList<>();
        String phone = getUser().getPhone();
        // The fixed phone number and the car-OA flag both lead here: no operation entry, and the
        // manager entry only with permission. For example, a module value of "1024" sets bit 0x400
        // and adds the entry, while "512" leaves it out.
        if ("18888888888".equals(phone) || SolririaApplication.isCarOA()) {
            // Bit 0x400 of getModuleOther gates the manager entry; an empty or non-numeric value
            // counts as no permission.
            if ((parseModule(getUser().getModuleOther()) & 0x400) > 0) {
                dataList.add(new MenuParam(R.string.label_manager, new Intent(), true));
            }
        } else {
            if ((parseModule(getUser().getModuleOther()) & 0x400) > 0) {
                dataList.add(new MenuParam(R.string.label_manager, new Intent()));
            }
            // The operation entry is added only in this branch, so the fixed phone number and
            // car-OA users never see it.
            dataList.add(new MenuParam(R.string.label_operation, new Intent(), true));
        }
        dataList.add(new MenuParam(R.string.label_user_sms, new Intent()));
        // Violation is left out for the fixed phone number in both branches, and the
        // schedule-order entry exists only outside car-OA.
        if (!SolririaApplication.isCarOA()) {
            if (!"18888888888".equals(phone)) {
                dataList.add(new MenuParam(R.string.label_user_violation, new Intent(mActivity, UserViolationActivity.class)));
            }
            dataList.add(new MenuParam(R.string.label_user_sch_order, new Intent(mActivity, SchOrderActivity.class), true));
        } else {
            if (!"18888888888".equals(phone)) {
                dataList.add(new MenuParam(R.string.label_user_violation, new Intent(mActivity, UserViolationActivity.class), true));
            }
        }
        // These four entries are added for every user.
        dataList.add(new MenuParam(R.string.label_user_agreement, new Intent()));
        dataList.add(new MenuParam(R.string.label_user_conceal, new Intent(), true));
        dataList.add(new MenuParam(R.string.label_referral, new Intent()));
        dataList.add(new MenuParam(R.string.label_setting, new Intent(mActivity, SettingActivity.class), true));
        userList.setAdapter(mAdapter = new UserAdapter(dataList));
        HorizontalDividerItemDecoration.Builder decoration = new HorizontalDividerItemDecoration.Builder(mActivity).sizeProvider(this).colorResId(R.color.background_color);
        userList.addItemDecoration(decoration.build());
        mAdapter.setOnItemClickListener(this);

        // The null check lets layouts without a user_logo view skip the car-OA logo swap.
        if (SolririaApplication.isCarOA()) {
            ImageView userLogo = (ImageView) findViewById(R.id.user_logo);
            if (userLogo != null) {
                userLogo.setImageResource(R.mipmap.my_logo_cargo);
            }
        }
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Company type is the only header view wired to this fragment's onClick here.
        mCompanyType.setOnClickListener(this);
        onSetUser();
    }

    /**
     * Redraws the header and the SMS row from the current user. It is called both on first display
     * and after each token refresh.
     */
    private void onSetUser() {
        User user = getUser();
        mNickname.setText(user.getNickname());
        mCompany.setText(user.getCompany());
        int index = -1;
        // Menu rows are located by title resource rather than fixed position, because the
        // conditional entries in onInitView shift positions between users.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            MenuParam item = mAdapter.getItem(i);
            if (item != null && item.getTitle() == R.string.label_user_sms) {
                index = i;
                break;
            }
        }
        // Index stays -1 only if no SMS row was built, in which case nothing is updated.
        if (index != -1) {
            mAdapter.getData().get(index).setValue(user.getSmsBalance());
            mAdapter.notifyItemChanged(index);
        }
        // Company type codes "1" to "7" map to their own texts, and any other code falls to the
        // generic label.
        switch (user.getCompanyType()) {
            case "1":
                mCompanyType.setText(R.string.text_company_type_1);
                break;
            case "2":
                mCompanyType.setText(R.string.text_company_type_2);
                break;
            case "3":
                mCompanyType.setText(R.string.text_company_type_3);
                break;
            case "4":
                mCompanyType.setText(R.string.text_company_type_4);
                break;
            case "5":
                mCompanyType.setText(R.string.text_company_type_5);
                break;
            case "6":
                mCompanyType.setText(R.string.text_company_type_6);
                break;
            case "7":
                mCompanyType.setText(R.string.text_company_type_7);
                break;
            default:
                mCompanyType.setText(R.string.text_company_type);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.setting) {
            String moduleRead = getUser().getModuleRead();
            // The dialog appears only when moduleRead is non-empty and lacks bit 0x400: "512"
            // gives 512 & 0x400 = 0 and shows it, while "1024" gives 1024 and does not. An empty
            // value shows nothing.
            if (!TextUtils.isEmpty(moduleRead) && (Integer.parseInt(moduleRead) & 0x400) <= 0) {
                new ConfirmDialog()
                        .setContent(R.string.toast_super_manager)
                        .setHiddenCancel(true)
                        .show(getChildFragmentManager(), "manager");
            }
        } else if (v.getId() == R.id.company_type) {
            // Shows the account validity in the message, and the confirm button dials the service
            // number from resources.
            new ConfirmDialog()
                    .setContent(getString(R.string.text_company_type_validate, getUser().getValidity()))
                    .setCancelTextResId(R.string.label_know)
                    .setConfirmTextResId(R.string.label_call_solriria)
                    .setOnConfirmListener(v1 -> PhoneUtils.dial(mActivity, getString(R.string.solriria_contact_service)))
                    .show(getChildFragmentManager(), "company_type");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes this fragment as the callback, so the refreshed user arrives in onResult as an
        // UpdateTokenResp on every return to the screen.
        Solriria.getSession().updateToken(this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // Failed responses are passed to the superclass only and change nothing here.
        if (response.isSuccess()) {
            if (response instanceof UpdateTokenResp) {
                User user = ((UpdateTokenResp) response).getData();
                UserDao dao = getUserDao();
                // Clears all stored users before inserting the refreshed one, so no older record
                // remains beside it when onSetUser redraws.
                dao.deleteAll();
                dao.insert(user);
                onSetUser();
                // The violation balance is refreshed only on this path, not in onSetUser, so the
                // row shows it only after the first successful token update.
                int index = -1;
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    MenuParam item = mAdapter.getItem(i);
                    if (item != null && item.getTitle() == R.string.label_user_violation) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    mAdapter.getData().get(index).setValue(user.getWzBalance());
                    mAdapter.notifyItemChanged(index);
                }
            } else if (response instanceof GetReferralResp) {
                // The dialog is non-null here because getReferral is only requested from
                // onItemClick, after the dialog has been created.
                mReferralDialog.setReferralVal(((GetReferralResp) response).getData());
                mReferralDialog.show(getChildFragmentManager(), "referral");
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MenuParam item = mAdapter.getItem(position);
        if (item != null) {
            // Logging failures are swallowed so that a failed log call never blocks the navigation
            // below.
            try {
                Solriria.getSession().activityLog("\u6211\u7684", getString(item.getTitle()));
            } catch (Exception e) {
            }
            // An entry without an intent is opened as a dialog fragment, and anything other than a
            // DialogFragment is ignored.
            if (item.getIntent() == null) {
                Fragment fragment = item.getFragment();
                if (fragment != null && fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).show(getChildFragmentManager(), "share_app");
                }
            } else {
                // Every placeholder empty-Intent entry built in onInitView is matched by one of
                // these title branches. As a result, startActivity only receives the violation,
                // schedule-order and setting intents, and a new empty-Intent entry needs its own
                // branch here.
                if (item.getTitle() == R.string.label_manager) {
                    WebHighActivity.startWebView(mActivity, "https://h5.app.example/#/module/manager/manager");
                } else if (item.getTitle() == R.string.label_operation) {
                    WebHighActivity.startWebView(mActivity, getString(R.string.solriria_help_web));
                } else if (item.getTitle() == R.string.label_user_sms) {
                    WebHighActivity.startWebView(mActivity, "https://h5.app.example/#/report/billing");
                } else if (item.getTitle() == R.string.label_referral) {
                    if (mReferralDialog == null) {
                        mReferralDialog = new ReferralDialog();
                    }
                    // An empty value means no referral has been fetched yet. The request runs
                    // behind a progress indicator, and onResult shows the dialog when the data
                    // arrives.
                    if (TextUtils.isEmpty(mReferralDialog.getReferralVal())) {
                        showProgressLoading(false, false);
                        Solriria.getSession().getReferral(this);
                    } else {
                        mReferralDialog.show(getChildFragmentManager(), "referral");
                    }
                } else if (item.getTitle() == R.string.label_user_agreement) {
                    WebHighActivity.startWebView(mActivity, getString(R.string.user_agreement));
                } else if (item.getTitle() == R.string.label_user_conceal) {
                    WebHighActivity.startWebView(mActivity, getString(R.string.user_conceal));
                } else {
                    startActivity(item.getIntent());
                }
            }
        }
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // The adapter is read from the parent and may be null, in which case the row gets the thin
        // divider.
        UserAdapter adapter = (UserAdapter) parent.getAdapter();
        MenuParam item = null;
        if (adapter != null) {
            item = adapter.getItem(position);
        }
        // Rows flagged by isDivision get a 10 dp gap that separates menu groups, and all other
        // rows get a 1 dp line.
        if (item != null && item.isDivision()) {
            return SizeUtils.dp2px(mActivity, 10);
        }
        return SizeUtils.dp2px(mActivity, 1);
    }

    /**
     * Returns 0 for a value Integer.parseInt rejects, so a missing or malformed module string
     * clears every permission bit.
     */
    private static int parseModule(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
