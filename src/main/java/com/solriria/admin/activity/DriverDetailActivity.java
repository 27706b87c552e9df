/*
 * Shows one driver's record read-only. onInitValue calls requestData, which fetches the driver
 * whose id came in the intent, and onResult fills the text views from the reply. It then requests
 * the group, the entity columns and the attached files, and shows the file list only when it is
 * non-empty. The title-bar menu either opens the editor, whose ReloadCode result triggers a
 * refetch and is passed on to the caller, or deletes the driver after confirmation and closes with
 * ReloadCode. mOpenDriver holds the last fetched driver, and the menu actions refuse to run until
 * it is set.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solriria.admin.R;
import com.solriria.admin.adapter.ListFileAdapter;
import com.solriria.admin.dialog.ConfirmDialog;
import com.solriria.admin.factory.PopMenuHelper;
import com.solriria.admin.utils.Constants;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.GetDriverFromIdReq;
import com.work.api.open.model.GetDriverFromIdResp;
import com.work.api.open.model.ListFileReq;
import com.work.api.open.model.ListFileResp;
import com.work.api.open.model.RemoveDriversReq;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenFile;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

import java.util.List;
import java.util.Map;

/*
 * 司机详情
 */
public class DriverDetailActivity extends GroupBaseActivity {

    private TextView mDriverName;
    private TextView mNickname;
    private TextView mDriverPhone;
    private TextView mShortPhone;
    private TextView mDriverType;
    private TextView mDriverState;
    private TextView mPlateNo;
    private TextView mIdNo;
    private TextView mLicenseNo;
    private TextView mDateOfJoin;
    private TextView mEmergencyContact;
    private TextView mEmergencyPhone;
    private TextView mHomeAddress;

    private TextView mRemark;

    private RecyclerView mFileView;
    private View mFileViewLayout;

    private PopMenuHelper mMenu;

    /**
     * Null until the first successful GetDriverFromIdResp; the menu and getArchivesMap both check
     * it before use.
     */
    private OpenDriver mOpenDriver;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mDriverName = findViewById(R.id.username);
        mNickname = findViewById(R.id.nickname);
        mDriverPhone = findViewById(R.id.phone);
        mShortPhone = findViewById(R.id.short_phone);
        mDriverType = findViewById(R.id.driver_type);
        mDriverState = findViewById(R.id.driver_state);
        mPlateNo = findViewById(R.id.plate_no);
        mIdNo = findViewById(R.id.id_no);
        mLicenseNo = findViewById(R.id.license_no);
        mDateOfJoin = findViewById(R.id.data_of_join);
        mEmergencyContact = findViewById(R.id.emergency_contact);
        mEmergencyPhone = findViewById(R.id.emergency_phone);
        mHomeAddress = findViewById(R.id.home_address);
        mFileView = findViewById(R.id.file_view);
        mFileViewLayout = findViewById(R.id.file_view_layout);
        mRemark = findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // The layout manager must be in place before onResult sets the file adapter.
        mFileView.setLayoutManager(new LinearLayoutManager(this));
        requestData();
    }

    @Override
    public View onCustomTitleRight(TextView body) {
        ImageView menu = new ImageView(this);
        // 15dp on the left, 10dp on top and bottom, and none on the right.
        menu.setPadding(SizeUtils.dp2px(this, 15.0f), SizeUtils.dp2px(this, 10.0f), 0, SizeUtils.dp2px(this, 10.0f));
        menu.setImageResource(R.mipmap.nav_caozuo_more);
        return menu;
    }

    @Override
    protected boolean isEditor() {
        return false;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        // The menu is built once and reused; the lambda reads mOpenDriver at click time, so it
        // always acts on the latest fetched driver.
        if (mMenu == null) {
            mMenu = new PopMenuHelper(R.menu.detail, view, item -> {
                // The menu was used before the driver finished loading, so it shows a toast and
                // does nothing.
                if (mOpenDriver == null) {
                    ToastUtil.error(this, R.string.toast_menu_editor_fail);
                    return false;
                }
                final String id = mOpenDriver.getId();
                switch (item.getItemId()) {
                    case R.id.editor:
                        Intent editor = new Intent(this, DriverAddActivity.class);
                        // The editor receives the driver id under the extra key
                        // "DriverAddActivity"; its result comes back through onActivityResult.
                        editor.putExtra("DriverAddActivity", id);
                        startActivityForResult(editor, 0);
                        break;
                    case R.id.delete:
                        new ConfirmDialog()
                                .setContent(R.string.text_delete_driver)
                                .setOnConfirmListener(v -> {
                                    RemoveDriversReq req = new RemoveDriversReq();
                                    req.setIds(id);
                                    // The removeDriver reply arrives in onResult, where the
                                    // RemoveDriversReq branch closes this screen.
                                    showProgressLoading(false, false);
                                    Solriria.getSession().removeDriver(req, this);
                                })
                                .show(getSupportFragmentManager(), "delete");
                        break;
                }
                // Returns false for every item, including the ones it handled.
                return false;
            });
        }
        mMenu.showMenu(this);
    }

    private void requestData() {
        showProgressLoading();
        GetDriverFromIdReq req = new GetDriverFromIdReq();
        // The caller must supply the driver id under the extra key "DriverDetailActivity".
        req.setId(getIntent().getStringExtra("DriverDetailActivity"));
        Solriria.getSession().getDriverFromId(req, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only ReloadCode counts: the result is passed on so the caller's list also reloads, and
        // the driver is refetched so the edits show here.
        if (resultCode == Constants.ReloadCode) {
            setResult(resultCode);
            requestData();
        }
    }

    @Override
    public Map<String, String> getArchivesMap() {
        // Falls back to the superclass map until the driver has loaded.
        return mOpenDriver != null ? mOpenDriver.getArchivesMap() : super.getArchivesMap();
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            // The driver and file replies are matched by response type, but the delete reply is
            // matched by request type.
            if (response instanceof GetDriverFromIdResp) {
                mOpenDriver = ((GetDriverFromIdResp) response).getData();
                mDriverName.setText(mOpenDriver.getUserName());
                mNickname.setText(mOpenDriver.getNickname());
                mDriverPhone.setText(getString(R.string.label_phone_label_code,
                        mOpenDriver.getCountryNumber(), mOpenDriver.getPhone()));
                mShortPhone.setText(mOpenDriver.getShortNumber());
                // userType 2 shows the type_2 label; any other value shows type_4.
                mDriverType.setText(mOpenDriver.getUserType() == 2 ? R.string.label_driver_type_2 : R.string.label_driver_type_4);
                // Only statuses 1, 2 and 4 are mapped; any other value leaves the previous text in
                // place.
                if (mOpenDriver.getUserStatus() == 1) {
                    mDriverState.setText(R.string.label_vehicle_state_1);
                } else if (mOpenDriver.getUserStatus() == 2) {
                    mDriverState.setText(R.string.label_driver_state_2);
                } else if (mOpenDriver.getUserStatus() == 4) {
                    mDriverState.setText(R.string.label_driver_state_4);
                }
                mPlateNo.setText(mOpenDriver.getPlateNo());
                mIdNo.setText(mOpenDriver.getIdNo());
                mLicenseNo.setText(mOpenDriver.getLicenseNo());
                mDateOfJoin.setText(mOpenDriver.getDateOfJoin());
                mEmergencyContact.setText(mOpenDriver.getEmergencyContact());
                mEmergencyPhone.setText(mOpenDriver.getEmergencyPhone());
                mHomeAddress.setText(mOpenDriver.getHomeAddress());
                mRemark.setText(mOpenDriver.getRemark());

                // These follow-up requests run only after the driver has loaded; their replies
                // also come back through onResult.
                requestGroup(mOpenDriver.getGroupCode());
                listEntityColumn(2);

                ListFileReq req = new ListFileReq();
                req.setId(mOpenDriver.getId());
                req.setTableName("user");
                // Asks for the files stored for this driver's id under table "user", type 103.
                req.setType(103);
                Solriria.getSession().listFile(req, this);
            } else if (request instanceof RemoveDriversReq) {
                // ReloadCode tells the caller to refresh its list before this screen closes.
                setResult(Constants.ReloadCode);
                finish();
            } else if (response instanceof ListFileResp) {
                List<OpenFile> file = ((ListFileResp) response).getData();
                // An empty file list hides the whole file section.
                if (file.size() > 0) {
                    mFileViewLayout.setVisibility(View.VISIBLE);
                    mFileView.setAdapter(new ListFileAdapter(file, this).setReadonly(true));
                } else {
                    mFileViewLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Any failed request shows the server message and leaves the screen open.
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
