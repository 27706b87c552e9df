/*
 * Lets an admin add a new driver or edit an existing one; a non-empty driver id in the intent
 * extra keyed "DriverAddActivity" selects edit mode. In edit mode the driver is fetched, the form
 * is filled, and then the driver's attached files are requested. In add mode a country picker and
 * an empty attachment list are set up instead. Submitting checks the form, uploads local
 * attachments one at a time through OSSHelper, and then sends an add or update request. Replies
 * arrive in onResult, which may open an SMS code dialog that submits again with the code.
 */
package com.solriria.admin.activity;

import android.content.Intent;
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
import com.solriria.admin.adapter.ListFileAdapter;
import com.solriria.admin.dialog.AddDriverDialog;
import com.solriria.admin.dialog.CalendarDialog;
import com.solriria.admin.dialog.ConfirmDialog;
import com.solriria.admin.dialog.CountryDialog;
import com.solriria.admin.factory.OSSHelper;
import com.solriria.admin.utils.Constants;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.http.network.task.ObjectMapperFactory;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.work.api.open.Solriria;
import com.work.api.open.model.AddDriversReq;
import com.work.api.open.model.BaseResp;
import com.work.api.open.model.GetDriverFromIdReq;
import com.work.api.open.model.GetDriverFromIdResp;
import com.work.api.open.model.ListFileReq;
import com.work.api.open.model.ListFileResp;
import com.work.api.open.model.client.OpenCountry;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenFile;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;
import com.work.util.UriUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverAddActivity extends GroupBaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * SMS verification dialog, built fresh each time the server rejects a submit with code 103.
     */
    private AddDriverDialog mAddDialog;
    private RadioGroup mTypeGroup;
    private RadioGroup mStateGroup;
    private EditText mDriverName;
    private View mSelectVehicle, mCountryChange;
    private EditText mPlateNo, mDriverNickname;
    private EditText mIdNo;
    private EditText mLicenseNo;
    private EditText mDateOfJoin, mEmergencyContact;
    private EditText mEmergencyPhone;
    private EditText mHomeAddress;
    private RecyclerView mFileView;
    private EditText mRemark;
    /**
     * Created only in add mode by onEditor; edit mode hides the country button and takes country
     * data from mOpenDriver instead.
     */
    private CountryDialog mCountry;
    /**
     * Built lazily on the first date click and then reused; onBackPressed also checks it.
     */
    private CalendarDialog mCalendar;
    private MaterialEditText mDriverPhone;
    private EditText mShortPhone;
    /**
     * Created lazily by onUploadImage and reused; its single listener is replaced on every upload.
     */
    private OSSHelper mOSSHelper;//OSS文件上传帮助类
    /**
     * Driver loaded in edit mode; null in add mode and until the load response arrives. On update
     * it supplies the phone and country code, and it also backs getArchivesMap.
     */
    private OpenDriver mOpenDriver;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mDriverName = (EditText) findViewById(R.id.username);
        mDriverNickname = (EditText) findViewById(R.id.nickname);
        mDriverPhone = (MaterialEditText) findViewById(R.id.phone);
        mShortPhone = (EditText) findViewById(R.id.short_phone);
        mCountryChange = findViewById(R.id.country_change);
        mTypeGroup = (RadioGroup) findViewById(R.id.type_group);
        mStateGroup = (RadioGroup) findViewById(R.id.state_group);
        mPlateNo = (EditText) findViewById(R.id.plate_no);
        mSelectVehicle = findViewById(R.id.select_vehicle);
        mIdNo = (EditText) findViewById(R.id.id_no);
        mLicenseNo = (EditText) findViewById(R.id.license_no);
        mDateOfJoin = (EditText) findViewById(R.id.data_of_join);
        mEmergencyContact = (EditText) findViewById(R.id.emergency_contact);
        mEmergencyPhone = (EditText) findViewById(R.id.emergency_phone);
        mHomeAddress = (EditText) findViewById(R.id.home_address);
        mFileView = (RecyclerView) findViewById(R.id.file_view);
        mRemark = (EditText) findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mSelectVehicle.setOnClickListener(this);
        mDateOfJoin.setOnClickListener(this);
        this.findViewById(R.id.add_file).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        mFileView.setLayoutManager(new LinearLayoutManager(this));
        onEditor();
    }

    /**
     * Builds the phone field's floating label from the selected country: its name if non-empty,
     * then its number formatted with text_country_code. Reads mCountry, so it can only run in add
     * mode.
     */
    private void updateCountry() {
        OpenCountry country = mCountry.getSelectCountry();
        String countryCode = "";
        if (!TextUtils.isEmpty(country.getName())) {
            countryCode += country.getName();
        }
        countryCode += getString(R.string.text_country_code, country.getNumber());
        mDriverPhone.setFloatingLabelText(getString(R.string.label_phone_code, countryCode));
    }

    /**
     * Edit mode disables and greys the phone field, because an update resends the stored phone
     * rather than the field's text.
     */
    private void onEditor() {
        String driverId = getIntent().getStringExtra("DriverAddActivity");
        if (!TextUtils.isEmpty(driverId)) {
            setTitleName(R.string.activity_drivereditor);
            mDriverPhone.setEnabled(false);
            mDriverPhone.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            GetDriverFromIdReq getDriverFromIdReq = new GetDriverFromIdReq();
            getDriverFromIdReq.setId(driverId);
            showProgressLoading();
            // The loaded driver comes back to onResult as GetDriverFromIdResp, which fills the
            // form and then asks for the file list.
            Solriria.getSession().getDriverFromId(getDriverFromIdReq, this);
            mCountryChange.setVisibility(View.GONE);
        } else {
            mCountry = new CountryDialog().setItemClickListener(this);
            mCountryChange.setOnClickListener(this);
            // Add mode starts with an empty attachment adapter so picked files have somewhere to
            // go. In edit mode the adapter only appears when ListFileResp arrives, and a file
            // picked before that is not added.
            mFileView.setAdapter(new ListFileAdapter(null, this));
            listEntityColumn(2);
            updateCountry();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens the vehicle list for a result; onActivityResult handles it under
            // Constants.GetCode and copies the plate number.
            case R.id.select_vehicle:
                Intent intent = new Intent(this, VehicleActivity.class);
                intent.putExtra("StickyRecyclerActivity", true);
                startActivityForResult(intent, Constants.GetCode);
                break;
            case R.id.data_of_join:
                if (mCalendar == null) {
                    mCalendar = CalendarDialog.newInstance(this, false);
                    mCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int date) {
                            super.onSelectDate(year, month, date);
                            mCalendar.dismiss();
                            mDateOfJoin.setText(getString(R.string.text_yyyy_mm_dd,
                                    year, month + 1, date));
                        }
                    });
                }
                mCalendar.show(getSupportFragmentManager(), "calendar");
                break;
            case R.id.add_file:
                // Accepts any MIME type that can be opened; onActivityResult handles the result
                // under the same request code 10215.
                Intent getContent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                        .addCategory(Intent.CATEGORY_OPENABLE);
                // request code for picking an attachment file
                startActivityForResult(getContent, 10215);
                break;
            case R.id.submit:
                // The confirmation dialog appears only for select_type_2. This 2/1 value differs
                // from the userType that addDriver computes, which is 2 or 4.
                int type = mTypeGroup.getCheckedRadioButtonId() ==
                        R.id.select_type_2 ? 2 : 1;
                if (type == 2) {
                    new ConfirmDialog().setContent(R.string.text_driver_type_2)
                            .setOnConfirmListener((dialog) -> addDriver(null))
                            .show(getSupportFragmentManager(), "driver_type");
                } else {
                    addDriver(null);
                }
                break;
            case R.id.country_change:
                mCountry.show(getSupportFragmentManager(), "country");
                break;
        }
    }

    /**
     * code is the SMS verification code: null on the first submit, then filled when
     * AddDriverDialog submits again. Each call re-reads and re-checks the whole form. Required
     * fields are checked in order, and the first empty one shows its own hint as an error toast.
     */
    private void addDriver(String code) {
        String username = mDriverName.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtil.error(this, mDriverName.getHint().toString());
            return;
        }

        String phone = mDriverPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.error(this, mDriverPhone.getHint().toString());
            return;
        }

        // The mapping is 2 for select_type_2 and 4 otherwise, the same pairing onResult uses to
        // check the radio buttons when loading.
        int userType = mTypeGroup.getCheckedRadioButtonId() ==
                R.id.select_type_2 ? 2 : 4;
        int userStatus;
        // select_state_2 maps to 2 and select_state_4 to 4; any other button, or none checked,
        // sends 1.
        if (mStateGroup.getCheckedRadioButtonId() == R.id.select_state_2) {
            userStatus = 2;
        } else if (mStateGroup.getCheckedRadioButtonId() == R.id.select_state_4) {
            userStatus = 4;
        } else {
            userStatus = 1;
        }

        // Stays empty when there is no adapter or no attachments, and also when serialization
        // below fails.
        String fileJsonStr = "";
        ListFileAdapter fileAdapter = (ListFileAdapter) mFileView.getAdapter();
        if (fileAdapter != null && fileAdapter.getItemCount() > 0) {
            List<OpenFile> files = fileAdapter.getData();
            for (int i = 0; i < files.size(); i++) {
                OpenFile file = files.get(i);
                // A path without the "http" prefix is a local file picked through add_file. Only
                // the first such file is uploaded per pass. On success its path is replaced with
                // the returned URL and addDriver runs again with the same code. So three local
                // files give three uploads and four passes, and only the last pass sends. On
                // upload failure nothing submits again.
                if (!file.getOssUrl().startsWith("http")) {
                    // upload local files first, then retry submitting
                    onUploadImage(file.getOssUrl(), new OSSHelper.OnOSSUploadFileListener() {
                        @Override
                        public void onSuccess(String url, String fileName) {
                            file.setOssUrl(url);
                            addDriver(code);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                    // Ends this pass before anything is sent; the upload callback's pass carries
                    // on from here.
                    return;
                }
            }

            try {
                JSONObject fileJson = new JSONObject();
                // The file list is serialized by ObjectMapperFactory and wrapped as
                // {"data":[...]}.
                fileJson.put("data", new JSONArray(ObjectMapperFactory.getObjectMapper().model2JsonStr(files)));
                fileJsonStr = fileJson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String plateNo = mPlateNo.getText().toString().trim();
        String idNo = mIdNo.getText().toString().trim();
        String licenseNo = mLicenseNo.getText().toString().trim();
        String dateJoin = mDateOfJoin.getText().toString().trim();
        String emergencyContact = mEmergencyContact.getText().toString().trim();
        String emergencyPhone = mEmergencyPhone.getText().toString().trim();
        String homeAddress = mHomeAddress.getText().toString().trim();
        String remark = mRemark.getText().toString().trim();

        AddDriversReq addDrivers = new AddDriversReq();
        addDrivers.setUserName(username);
        addDrivers.setNickname(mDriverNickname.getText().toString().trim());
        addDrivers.setUserType(userType);
        addDrivers.setShortNumber(mShortPhone.getText().toString().trim());
        addDrivers.setUserStatus(userStatus);
        addDrivers.setPlateNo(plateNo);
        addDrivers.setIdNo(idNo);
        addDrivers.setCode(code);
        addDrivers.setLicenseNo(licenseNo);
        addDrivers.setDateOfJoin(dateJoin);
        addDrivers.setEmergencyContact(emergencyContact);
        addDrivers.setEmergencyPhone(emergencyPhone);
        addDrivers.setHomeAddress(homeAddress);
        addDrivers.setFile(fileJsonStr);
        addDrivers.setRemark(remark);
        addDrivers.setGroupCode(getGroupCode());
        // mColumnMap is wrapped as the single element of a "data" array, giving {"data":[map]}.
        if (mColumnMap != null) {
            JSONObject obj = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(mColumnMap);
            try {
                obj.put("data", jsonArray);
                addDrivers.setColumnValueMap(obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The same intent extra that onEditor checks decides whether this is an add or an update
        // request.
        String driverId = getIntent().getStringExtra("DriverAddActivity");
        showProgressLoading(false, false);
        if (TextUtils.isEmpty(driverId)) {
            // Add sends the typed phone and the code of the country in the picker.
            addDrivers.setPhone(phone);
            addDrivers.setCountryCode(mCountry.getSelectCountry().getCode());
            Solriria.getSession().addDriver(addDrivers, this);
        } else {
            addDrivers.setId(driverId);
            // Update takes phone and country code from the loaded driver, because the disabled
            // field holds the formatted display text. If the load has not finished yet, both are
            // left unset.
            if (mOpenDriver != null) {
                addDrivers.setCountryCode(mOpenDriver.getCountryCode());
                addDrivers.setPhone(mOpenDriver.getPhone());
            }
            Solriria.getSession().updateDriver(addDrivers, this);
        }
    }

    /**
     * Each call replaces the helper's listener, so only the most recent callback gets the result.
     * Failures only show a toast; asyncPut starts the upload.
     */
    private void onUploadImage(String file, OSSHelper.OnOSSUploadFileListener callback) {
        if (mOSSHelper == null) {
            mOSSHelper = new OSSHelper(this);
        }
        mOSSHelper.setOnOSSUploadFileListener(new OSSHelper.OnOSSUploadFileListener() {
            @Override
            public void onSuccess(String url, String fileName) {
                if (callback != null) {
                    callback.onSuccess(url, fileName);
                }
            }

            @Override
            public void onError() {
                ToastUtil.error(DriverAddActivity.this, R.string.toast_file_upload_error);
            }
        });
        mOSSHelper.asyncPut(file);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early when no result intent came back; resultCode is never checked.
        if (data == null) return;
        if (requestCode == Constants.GetCode) {
            // The picked vehicle is read from the "StickyRecyclerActivity" extra, and the cursor
            // is then moved to the end of the plate text.
            OpenVehicle mVehicle = (OpenVehicle) data.getSerializableExtra("StickyRecyclerActivity");
            if (mVehicle != null) {
                mPlateNo.setText(mVehicle.getPlateNo());
                mPlateNo.setSelection(mPlateNo.getText().toString().length());
            }
        } else if (requestCode == 10215) {
            try {
                // The file's absolute local path is stored as ossUrl, and the missing "http"
                // prefix marks it for upload in addDriver. Any exception, such as a failed URI
                // conversion, is logged and the pick is dropped.
                File f = UriUtils.uri2File(this, data.getData());
                OpenFile info = new OpenFile();
                info.setOssUrl(f.getAbsolutePath());
                info.setFileName(f.getName());
                ListFileAdapter fileAdapter = (ListFileAdapter) mFileView.getAdapter();
                if (fileAdapter != null) {
                    fileAdapter.addData(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (request instanceof AddDriversReq) {
                setResult(Constants.ReloadCode);
                finish();
            } else if (response instanceof GetDriverFromIdResp) {
                GetDriverFromIdResp resp = (GetDriverFromIdResp) response;
                mOpenDriver = resp.getData();

                mDriverName.setText(mOpenDriver.getUserName());
                mDriverNickname.setText(mOpenDriver.getNickname());
                // Shows the phone together with the country number as read-only text. This is why
                // updates use mOpenDriver's phone instead of this field.
                mDriverPhone.setText(getString(R.string.label_phone_label_code, mOpenDriver.getCountryNumber(), mOpenDriver.getPhone()));
                mShortPhone.setText(mOpenDriver.getShortNumber());

                // A userType of 2 checks select_type_2 and any other value checks select_type_4. A
                // status other than 1, 2 or 4 leaves the state group as it was.
                mTypeGroup.check(mOpenDriver.getUserType() == 2 ?
                        R.id.select_type_2 : R.id.select_type_4);
                if (mOpenDriver.getUserStatus() == 1) {
                    mStateGroup.check(R.id.select_state_1);
                } else if (mOpenDriver.getUserStatus() == 2) {
                    mStateGroup.check(R.id.select_state_2);
                } else if (mOpenDriver.getUserStatus() == 4) {
                    mStateGroup.check(R.id.select_state_4);
                }
                mPlateNo.setText(mOpenDriver.getPlateNo());
                mIdNo.setText(mOpenDriver.getIdNo());
                mLicenseNo.setText(mOpenDriver.getLicenseNo());
                mDateOfJoin.setText(mOpenDriver.getDateOfJoin());
                mEmergencyContact.setText(mOpenDriver.getEmergencyContact());
                mEmergencyPhone.setText(mOpenDriver.getEmergencyPhone());
                mHomeAddress.setText(mOpenDriver.getHomeAddress());
                mRemark.setText(mOpenDriver.getRemark());
                requestGroup(mOpenDriver.getGroupCode());
                listEntityColumn(2);
                // The file list is requested only after the driver loads, because it needs the
                // driver's id; it asks for table "user" with type 103.
                ListFileReq listFileReq = new ListFileReq();
                listFileReq.setId(mOpenDriver.getId());
                listFileReq.setTableName("user");
                listFileReq.setType(103);
                Solriria.getSession().listFile(listFileReq, this);
            } else if (response instanceof ListFileResp) {
                ListFileResp listFileResp = (ListFileResp) response;
                // Replacing the adapter is what first gives edit mode an attachment list.
                mFileView.setAdapter(new ListFileAdapter(listFileResp.getData(), this));
            }
        } else {
            // Every failure shows the server message; the response is cast to BaseResp to read its
            // code.
            ToastUtil.warning(this, response.getMessage());
            // code 103: an SMS verification code is required to add the driver
            if (((BaseResp) response).getCode() == 103) {
                mAddDialog = new AddDriverDialog();
                // An empty code only shows an error toast. Otherwise addDriver runs again,
                // repeating validation and the upload check with the code attached.
                mAddDialog.setConfirmClickListener((dialog -> {
                    String code = mAddDialog.getCode();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtil.error(DriverAddActivity.this, R.string.hint_sms_code);
                    } else {
                        addDriver(mAddDialog.getCode());
                    }
                }));
                // Edit mode fills the dialog with the stored phone and country number; add mode
                // uses the typed phone and the picker's country.
                if (mOpenDriver != null) {
                    OpenCountry country = new OpenCountry();
                    country.setNumber(mOpenDriver.getCountryNumber());
                    mAddDialog.setPhone(mOpenDriver.getPhone());
                    mAddDialog.setCountry(country);
                } else {
                    String phone = mDriverPhone.getText().toString();
                    mAddDialog.setPhone(phone);
                    mAddDialog.setCountry(mCountry.getSelectCountry());
                }

                mAddDialog.show(getSupportFragmentManager(), "add_phone");
            }
        }
    }

    @Override
    public Map<String, String> getArchivesMap() {
        if (mOpenDriver != null) {
            return mOpenDriver.getArchivesMap();
        }
        return super.getArchivesMap();
    }

    @Override
    public void onBackPressed() {
        if (mCalendar != null && mCalendar.isShow()) {
            mCalendar.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof CountryAdapter) {
            OpenCountry item = ((CountryAdapter) adapter).getItem(position);
            if (item != null) {
                mCountry.dismiss();
                mCountry.setSelectCountry(item);
                updateCountry();
            }
        }
    }
}
