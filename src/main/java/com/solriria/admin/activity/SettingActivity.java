/*
 * Builds the settings menu as a list of MenuParam rows and handles taps on them. onInitValue
 * creates the rows in display order. Some rows are left out when SolririaApplication.isCarOA() is
 * true, and the version row appears only when app info is available. setDivision marks the rows
 * that dividerSize gives a thicker divider. onItemClick identifies a row by its title resource and
 * acts on it, falling back to starting the row's intent or showing its dialog fragment. The
 * version row sends a request whose response onResult compares with the installed version code.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.SolririaApplication;
import com.solriria.admin.R;
import com.solriria.admin.adapter.UserAdapter;
import com.solriria.admin.dialog.ContactServiceDialog;
import com.solriria.admin.dialog.LogoutDialog;
import com.solriria.admin.factory.ShareWxFactory;
import com.solriria.admin.model.MenuParam;
import com.solriria.admin.utils.LanguageUtils;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.FlexibleDividerDecoration;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Solriria;
import com.work.api.open.model.GetLatestAppReq;
import com.work.api.open.model.GetLatestAppResp;
import com.work.api.open.model.client.OpenLatestApp;
import com.work.util.AppUtils;
import com.work.util.SharedUtils;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener,
FlexibleDividerDecoration.SizeProvider, View.OnClickListener {

    /**
     * Preference key for the push label. The stored value is the localized open or close text, not
     * a boolean.
     */
    public final static String MESSAGE_PUSH = "message_push";
    /**
     * Preference key for the currency symbol chosen in the valuation picker.
     */
    public final static String VALUATION = "valuation_SP";
    private UserAdapter mAdapter;
    /**
     * Created on the first logout tap and reused after that.
     */
    private LogoutDialog mLogout;

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        setBackgroundColorResId(R.color.background_color);
        List<MenuParam> list = new ArrayList<>();
        list.add(new MenuParam(R.string.label_change_pwd, new Intent(this, ChangePwdActivity.class)));
        // Rows handled by title still get an empty Intent, because a null intent would send the
        // tap to the fragment branch instead.
        list.add(new MenuParam(R.string.label_list_ip, new Intent()).setDivision(true));

        String[] langArray = getResources().getStringArray(R.array.language);
        Locale language = LanguageUtils.getCurrentLocale(this);
        // Any locale whose language is not Chinese shows the second entry. This matches the picker
        // below, where index 0 applies simplified Chinese and index 1 English.
        String lang = "zh".equalsIgnoreCase(language.getLanguage()) ? langArray[0] : langArray[1];

        list.add(new MenuParam(R.string.label_lang, new Intent(), lang));
        String openPush = getString(R.string.text_push_open);
        // Defaults to the open text when nothing is stored, so push reads as on until the user
        // changes it.
        list.add(new MenuParam(R.string.label_push, new Intent(), SharedUtils.getString(MESSAGE_PUSH, openPush)).setDivision(true));

        if (!SolririaApplication.isCarOA()) {
            list.add(new MenuParam(R.string.label_about, new Intent()));
            // This row carries a dialog fragment instead of an intent, which routes its tap to the
            // DialogFragment branch.
            list.add(new MenuParam(R.string.text_contact_service, new ContactServiceDialog()).setDivision(true));
        }
        list.add(new MenuParam(R.string.label_share_admin_app, new Intent()));
        list.add(new MenuParam(R.string.label_share_driver_app, new Intent(), true).setDivision(true));

        list.add(new MenuParam(R.string.label_feedback, new Intent(this, FeedbackActivity.class)));

        AppUtils.AppInfo appInfo = AppUtils.getAppInfo(this);
        if (appInfo != null) {
            list.add(new MenuParam(R.string.label_current_version, new Intent(),
                    getString(R.string.text_version_v, appInfo.getVersionName())).setDivision(true));
        }

        // Account cancellation reuses the feedback screen, passing true under the key
        // "FeedbackActivity".
        list.add(new MenuParam(R.string.label_log_off, new Intent(this, FeedbackActivity.class).putExtra("FeedbackActivity", true)).setDivision(true));

        mAdapter = new UserAdapter(list);
        // Inflating with a null parent means the footer root's XML layout params are not applied.
        View footView = LayoutInflater.from(this).inflate(R.layout.footer_user_logout, null);
        footView.findViewById(R.id.logout).setOnClickListener(this);
        mAdapter.addFooterView(footView);
        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setAdapter(mAdapter);
        // 分割线
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(this)
                .sizeProvider(this).colorResId(R.color.background_color).build();
        // Divider height per row comes from dividerSize through the size provider set above.
        recyclerView.addItemDecoration(divider);

        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public boolean isPullDownLoad() {
        return false;
    }

    @Override
    public boolean isPullUpLoad() {
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MenuParam param = mAdapter.getItem(position);
        if (param != null) {
            // Any exception from the activity log call is swallowed, so logging can never block
            // the menu action.
            try {
                // 埋点
                Solriria.getSession().activityLog("设置", getString(param.getTitle()));
            } catch (Exception e) {
            }
            if (param.getIntent() != null) {
                // Rows are matched by title resource id. Any row sharing one of these titles would
                // take the same branch.
                if (param.getTitle() == R.string.label_lang) {
                    showPickerPopup(getResources().getStringArray(R.array.language), (popupView, itemLayout, which, value) -> {
                        switch (which) {
                            case 0:
                                LanguageUtils.applyLanguage(this, Locale.SIMPLIFIED_CHINESE, MainActivity.class);
                                break;
                            case 1:
                                LanguageUtils.applyLanguage(this, Locale.ENGLISH, MainActivity.class);
                                break;
                        }
                    });
                } else if (param.getTitle() == R.string.label_list_ip) {
                    WebHighActivity.startWebView(SettingActivity.this, "https://portal.example/#/module/ip/ip");
                } else if (param.getTitle() == R.string.label_push) {
                    String open = getString(R.string.text_push_open);
                    String close = getString(R.string.text_push_close);
                    // The stored value is read when the row is tapped. Picking the option that is
                    // already active writes nothing and leaves push unchanged.
                    String push = SharedUtils.getString(MESSAGE_PUSH, open);

                    showPickerPopup(new String[]{open, close}, (popupView, itemLayout, which, value) -> {
                        switch (which) {
                            case 0:
                                if (!open.equals(push)) {
                                    SharedUtils.putData(MESSAGE_PUSH, open);
                                    enabledPush();
                                    // Updating the row value and redrawing shows the new label
                                    // without rebuilding the list.
                                    param.setValue(open);
                                    mAdapter.notifyDataSetChanged();
                                }
                                break;
                            case 1:
                                if (!close.equals(push)) {
                                    SharedUtils.putData(MESSAGE_PUSH, close);
                                    disablePush();
                                    param.setValue(close);
                                    mAdapter.notifyDataSetChanged();
                                }
                                break;
                        }
                    });
                } else if (param.getTitle() == R.string.label_valuation) {
                    showPickerPopup(getResources().getStringArray(R.array.valuation), (itemView, itemLayout, which, value) -> {
                        switch (which) {
                            case 0:
                                SharedUtils.putData(VALUATION, "\uffe5");
                                break;
                            case 1:
                                SharedUtils.putData(VALUATION, "$");
                                break;
                            case 2:
                                SharedUtils.putData(VALUATION, "IQD");
                                break;
                            case 3:
                                SharedUtils.putData(VALUATION, "HKD");
                                break;
                        }
                    });
                } else if (param.getTitle() == R.string.label_about) {
                    WebHighActivity.startWebView(this, getString(R.string.about_web));
                } else if (param.getTitle() == R.string.label_share_admin_app) {
                    ToastUtil.info(this, R.string.toast_to_wx_login);
                    // The shared page text and icon depend on isCarOA, so each build shares its
                    // own admin page and launcher icon.
                    ShareWxFactory.getInstance(this).shareWxWeb(
                            getResources().getString(SolririaApplication.isCarOA() ? R.string.share_wx_manager_page_caroa : R.string.share_wx_manager_page),
                            getResources().getString(R.string.share_wx_manager_desc),
                            SolririaApplication.isCarOA() ? R.mipmap.ic_launcher_caroa : R.mipmap.ic_launcher
                    );
                } else if (param.getTitle() == R.string.label_share_driver_app) {
                    ToastUtil.info(this, R.string.toast_to_wx_login);
                    ShareWxFactory.getInstance(this).shareWxWeb(
                            getResources().getString(SolririaApplication.isCarOA() ? R.string.share_wx_driver_page_caroa : R.string.share_wx_driver_page),
                            getResources().getString(R.string.share_wx_driver_desc),
                            SolririaApplication.isCarOA() ? R.mipmap.ic_launcher_driver_caroa : R.mipmap.ic_launcher_driver
                    );
                } else if (param.getTitle() == R.string.label_current_version) {
                    // The reply is handled in onResult, which compares version codes.
                    GetLatestAppReq latestAppReq = new GetLatestAppReq();
                    latestAppReq.setForce(true);
                    Solriria.getSession().getLatestApp(latestAppReq, this);
                } else {
                    // Any row with an intent that matches none of the titles above, such as change
                    // password or feedback, starts that intent directly.
                    startActivity(param.getIntent());
                }
            } else {
                Fragment fragment = param.getFragment();
                // Only DialogFragment rows are shown; any other fragment, or none, makes the tap
                // do nothing.
                if (fragment != null && fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).show(getSupportFragmentManager(), "share_app");
                }
            }
        }
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        UserAdapter adapter = (UserAdapter) parent.getAdapter();
        MenuParam param = adapter != null ? adapter.getItem(position) : null;
        // Example: the language row has no division flag and gets 1dp below it, while the push row
        // does and gets 10dp. A position with no item, or no adapter, also gets 1dp.
        return param != null && param.isDivision() ? SizeUtils.dp2px(this, 10) : SizeUtils.dp2px(this, 1);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.logout ) {
            if (mLogout == null) {
                mLogout = new LogoutDialog();
                mLogout.setActivity(this);
            }
            // The same dialog instance is shown on every tap after the first.
            mLogout.show(getSupportFragmentManager(), "logout_app");
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof GetLatestAppResp) {
                OpenLatestApp latest = ((GetLatestAppResp) response).getData();
                AppUtils.AppInfo appInfo = AppUtils.getAppInfo(this);
                // Without app info, no message appears after a successful check.
                if (appInfo != null) {
                    // Example: installed code 120 against latest 121 goes to checkUpdate, while an
                    // installed code of 121 or more shows the up-to-date toast.
                    if (appInfo.getVersionCode() >= latest.getCode()) {
                        ToastUtil.success(this, R.string.toast_app_version_up);
                    } else {
                        MainActivity.checkUpdate(this, latest);
                    }
                }
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
