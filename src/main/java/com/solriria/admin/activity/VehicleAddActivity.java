/*
 * Collects a vehicle's details in one form and sends them as an add or an update request. If the
 * launching intent carries a vehicle id under the class's simple name, the form is first filled
 * from a fetch by that id, and the vehicle's attached files are fetched next. Otherwise the form
 * starts blank except for an optional plate number. On submit, saveData turns each local image or
 * file path into an uploaded URL, one upload per pass, and re-enters itself after each success. It
 * builds the request only once no local path remains. The driver picker, the country dialog and
 * the loaded vehicle all write to mOpenVehicle, which decides the country code that is sent and
 * shown.
 */
package com.solriria.admin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.SolririaApplication;
import com.solriria.admin.R;
import com.solriria.admin.adapter.CarTypeAdapter;
import com.solriria.admin.adapter.CountryAdapter;
import com.solriria.admin.adapter.ListFileAdapter;
import com.solriria.admin.adapter.OtherImageAdapter;
import com.solriria.admin.dialog.BaseDialog;
import com.solriria.admin.dialog.CalendarDialog;
import com.solriria.admin.dialog.CountryDialog;
import com.solriria.admin.dialog.VehicleIconDialog;
import com.solriria.admin.factory.AllCapTransformationMethod;
import com.solriria.admin.factory.GalleryImageFactory;
import com.solriria.admin.factory.OSSHelper;
import com.solriria.admin.factory.PopMenuHelper;
import com.solriria.admin.model.CarType;
import com.solriria.admin.model.VehicleIcon;
import com.solriria.admin.utils.Constants;
import com.facebook.drawee.view.SimpleDraweeView;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.http.network.task.ObjectMapperFactory;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.work.api.open.Solriria;
import com.work.api.open.model.AddVehicleReq;
import com.work.api.open.model.GetVehicleFromIdReq;
import com.work.api.open.model.GetVehicleFromIdResp;
import com.work.api.open.model.ListFileReq;
import com.work.api.open.model.ListFileResp;
import com.work.api.open.model.client.OpenCountry;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenFile;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;
import com.work.util.UriUtils;
import com.pelrono.factory.ImageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click handler for its views, item click listener for the country list, dismiss
 * listener for the icon dialog and text watcher for the IMEI field, so all of those callbacks land
 * in this one class.
 */
public class VehicleAddActivity extends GroupBaseActivity
        implements BaseQuickAdapter.OnItemClickListener, BaseDialog.OnDismissListener, TextWatcher {
    /**
     * Caps the other-images picker and matches the three pic slots in the request, so raising it
     * alone would let users add images that saveData never sends.
     */
    private static final int MAX_OTHER_IMG = 3;
    /**
     * Request code for the system file picker; results under this code are appended to the
     * attachment list.
     */
    public static final int SELECT_FILE = 10215;
    /**
     * Intent extra key for a plate number that prefills the form in add mode.
     */
    private static final String PLATE_NO = "plateNO";
    private EditText mPlateNo;
    private EditText mVehicleName;
    private ImageView mVehicleIcon;
    private RadioGroup mTypeGroup;
    private EditText mVehicleModel;
    private EditText mVehicleCapacity;
    private RadioGroup mStateGroup;
    private EditText mDriverName;
    private MaterialEditText mPhone;
    private EditText mOilType;
    private EditText mDateOfPurchase;
    private EditText mMaintenanceInterval;
    private EditText mVehicleIdentity;
    private EditText mEngineNo;
    private EditText mImei;
    private EditText mSpeed;
    private EditText mFatigue;
    private SimpleDraweeView mDriverLicense;
    private ImageView mDriverLicenseDelete;
    private SimpleDraweeView mDriverOperatingLicense;
    private ImageView mDriverOperatingLicenseDelete;
    private RecyclerView mOtherRecyclerView;
    private EditText mVio;
    private EditText mTotalTravel;
    private EditText mInitMiles;
    private EditText mOilCostRef;
    private EditText mStopLimit;
    private EditText mDegreeMin;
    private EditText mDegreeMax;
    private RecyclerView mFileView;
    private EditText mRemark;
    private VehicleIconDialog mVehicleIconDialog;
    private CalendarDialog mCalendar;
    private CountryDialog mCountry;
    private View mCountryChange;
    private OSSHelper mOSSHelper;
    private RecyclerView mCarType;
    private PopMenuHelper mVioMenu;
    private View mShoppingLayout;
    /**
     * Other images read from the picker adapter on submit; saveData rewrites their paths to
     * uploaded URLs in place, so each re-entry sees which slots are already uploaded.
     */
    private List<PhotoInfo> mOthers;
    /**
     * Either the vehicle loaded for editing or an object created only to hold a picked driver's
     * country; when it has a driver phone, its country code wins over the dialog selection.
     */
    private OpenVehicle mOpenVehicle;

    /**
     * Binds every form view; onInitValue relies on these fields being set first.
     */
    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mPlateNo = (EditText) findViewById(R.id.plate_no);
        mVehicleName = (EditText) findViewById(R.id.vehicle_name);
        mVehicleIcon = (ImageView) findViewById(R.id.vehicle_icon);
        mTypeGroup = (RadioGroup) findViewById(R.id.type_group);
        mVehicleModel = (EditText) findViewById(R.id.vehicle_model);
        mVehicleCapacity = (EditText) findViewById(R.id.vehicle_capacity);
        mStateGroup = (RadioGroup) findViewById(R.id.state_group);
        mDriverName = (EditText) findViewById(R.id.driver_name);
        mPhone = (MaterialEditText) findViewById(R.id.phone);
        mCountryChange = findViewById(R.id.country_change);
        mOilType = (EditText) findViewById(R.id.oil_type);
        mDateOfPurchase = (EditText) findViewById(R.id.date_of_purchase);
        mMaintenanceInterval = (EditText) findViewById(R.id.maintenance_interval);
        mTotalTravel = (EditText) findViewById(R.id.total_travel);
        mInitMiles = (EditText) findViewById(R.id.init_miles);
        mVehicleIdentity = (EditText) findViewById(R.id.vehicle_identity);
        mEngineNo = (EditText) findViewById(R.id.engine_no);
        mOilCostRef = (EditText) findViewById(R.id.oil_cost_ref);
        mVio = (EditText) findViewById(R.id.vio);
        mCarType = (RecyclerView) findViewById(R.id.car_type_view);
        mStopLimit = (EditText) findViewById(R.id.stop_limit);
        mDegreeMin = (EditText) findViewById(R.id.degree_min);
        mDegreeMax = (EditText) findViewById(R.id.degree_max);
        mImei = (EditText) findViewById(R.id.imei);
        mShoppingLayout = findViewById(R.id.shopping_layout);
        mSpeed = (EditText) findViewById(R.id.speed);
        mFatigue = (EditText) findViewById(R.id.fatigue);
        mDriverLicense = (SimpleDraweeView) findViewById(R.id.driving_license);
        mDriverLicenseDelete = (ImageView) findViewById(R.id.driving_license_delete);
        mDriverOperatingLicense = (SimpleDraweeView) findViewById(R.id.driving_operating_license);
        mDriverOperatingLicenseDelete = (ImageView) findViewById(R.id.driving_operating_license_delete);
        mOtherRecyclerView = (RecyclerView) findViewById(R.id.other_recycler_view);
        mFileView = (RecyclerView) findViewById(R.id.file_view);
        mRemark = (EditText) findViewById(R.id.remark);
    }

    /**
     * Wires listeners, pickers and dialogs, then calls onEditor to choose between add and edit
     * mode.
     */
    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mImei.addTextChangedListener(this);
        mVehicleIconDialog = new VehicleIconDialog();
        mVehicleIconDialog.setOnDismissListener(this);
        findViewById(R.id.scan_code).setOnClickListener(this);
        findViewById(R.id.country_change).setOnClickListener(this);
        findViewById(R.id.vehicle_icon_layout).setOnClickListener(this);
        findViewById(R.id.add_file).setOnClickListener(this);
        mShoppingLayout.setOnClickListener(this);
        mPlateNo.setTransformationMethod(new AllCapTransformationMethod());
        mPlateNo.setText(getIntent().getStringExtra(PLATE_NO));
        findViewById(R.id.select_driver).setOnClickListener(this);
        mDateOfPurchase.setOnClickListener(this);
        mVio.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        // Horizontal layout with reverseLayout set, so items are laid out from the end side of the
        // row.
        mOtherRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));
        mOtherRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .color(Color.TRANSPARENT).sizeResId(R.dimen.dp_10).build());
        // Picker adapter limited to MAX_OTHER_IMG images; on submit it is read back as an
        // OtherImageAdapter.
        mOtherRecyclerView.setAdapter(GalleryImageFactory.onSelectMultiImage(MAX_OTHER_IMG));
        GalleryImageFactory.onSelectSingleImage(mDriverLicense, mDriverLicenseDelete);
        GalleryImageFactory.onSelectSingleImage(mDriverOperatingLicense, mDriverOperatingLicenseDelete);
        mCountry = new CountryDialog().setItemClickListener(this);
        mFileView.setLayoutManager(new LinearLayoutManager(this));
        onEditor();
    }

    /**
     * Sets up the car type grid, then either requests the vehicle for editing or shows defaults
     * for a new one. In edit mode the icon, entity columns and file adapter are set later in
     * onResult, once the fetch returns.
     */
    private void onEditor() {
        final String vehicleId = getIntent().getStringExtra(VehicleAddActivity.class.getSimpleName());

        mCarType.setLayoutManager(new GridLayoutManager(this, 3));
        mCarType.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.dp_5).colorResId(R.color.transparent).build());
        mCarType.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.dp_5).colorResId(R.color.transparent).build());
        // Car types in display order, each with a label and a numeric value; the adapter's
        // selection is what saveData sends and what onResult restores.
        List<CarType> list = new ArrayList<>();
        list.add(new CarType(R.string.car_type_1, 1));
        list.add(new CarType(R.string.car_type_2, 2));
        list.add(new CarType(R.string.car_type_4, 4));
        list.add(new CarType(R.string.car_type_8, 8));
        list.add(new CarType(R.string.car_type_16, 16));
        list.add(new CarType(R.string.car_type_64, 64));
        list.add(new CarType(R.string.car_type_128, 128));
        list.add(new CarType(R.string.car_type_32, 32));
        CarTypeAdapter adapter = new CarTypeAdapter(list);
        mCarType.setAdapter(adapter);

        // A missing or empty id extra means add mode.
        if (!TextUtils.isEmpty(vehicleId)) {
            setTitleName(R.string.activity_vehicleditor);
            GetVehicleFromIdReq request = new GetVehicleFromIdReq();
            request.setId(vehicleId);
            showProgressLoading();
            // The reply arrives in onResult as a GetVehicleFromIdResp.
            Solriria.getSession().getVehicleFromId(request, this);
        } else {
            VehicleIcon vehicleIcon = mVehicleIconDialog.getVehicleIcon();
            // Add mode shows the dialog's default icon until the user picks another.
            mVehicleIcon.setImageResource(vehicleIcon.getIcon());

            // Loads the extra entity columns for add mode; edit mode makes the same call after the
            // vehicle arrives.
            listEntityColumn(1);
            // Starts with an empty attachment list so that picked files have an adapter to go
            // into.
            mFileView.setAdapter(new ListFileAdapter(null, this));
        }
        mCountry = new CountryDialog().setItemClickListener(this);
        mCountryChange.setOnClickListener(this);
        // Sets the phone label from the dialog's default country, since mOpenVehicle is still null
        // at this point.
        updateCountry();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.scan_code:
                // The scanner's result comes back in onActivityResult under the same code 18 and
                // fills the IMEI field.
                ScanQRCodeActivity.start(this, 18);
                break;
            case R.id.country_change:
                mCountry.show(getSupportFragmentManager(), "country");
                break;
            case R.id.vehicle_icon_layout:
                mVehicleIconDialog.show(getSupportFragmentManager(), "vehicle_icon");
                break;
            // Opens the system picker for any openable file type; the chosen file is queued as a
            // local path and uploaded on submit.
            case R.id.add_file:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                startActivityForResult(intent, SELECT_FILE);
                break;
            case R.id.select_driver:
                // The extra asks the driver list to return a selection; the picked driver comes
                // back under the same key in onActivityResult.
                Intent driver = new Intent(this, DriverActivity.class);
                driver.putExtra("StickyRecyclerActivity", true);
                startActivityForResult(driver, Constants.GetCode);
                break;
            case R.id.date_of_purchase:
                // The dialog is created once and reused on later taps.
                if (mCalendar == null) {
                    mCalendar = CalendarDialog.newInstance(VehicleAddActivity.this, false);
                    mCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int day) {
                            super.onSelectDate(year, month, day);
                            mCalendar.dismiss();
                            // The callback's month is raised by one before formatting, so a month
                            // value of 0 is written as 1.
                            mDateOfPurchase.setText(getString(R.string.text_yyyy_mm_dd, year, month + 1, day));
                        }
                    });
                }
                mCalendar.show(getSupportFragmentManager(), "calendar");
                break;
            case R.id.vio:
                // The menu is built once; the chosen title is shown, and the matching code is
                // stored in the tag, which saveData sends instead of the text.
                if (mVioMenu == null) {
                    mVioMenu = new PopMenuHelper(R.menu.vehicle_type, mVio, item -> {
                        CharSequence title = item.getTitle();
                        mVio.setText(title);
                        // Titles are compared with the localized strings, so a title that matches
                        // none of them leaves the previous tag in place.
                        if (title.equals(getString(R.string.label_vehicle_type_01))) {
                            mVio.setTag("01");
                        } else if (title.equals(getString(R.string.label_vehicle_type_02))) {
                            mVio.setTag("02");
                        } else if (title.equals(getString(R.string.label_vehicle_type_51))) {
                            mVio.setTag("51");
                        } else if (title.equals(getString(R.string.label_vehicle_type_52))) {
                            mVio.setTag("52");
                        }
                        return true;
                    });
                }
                mVioMenu.showMenu(this);
                break;
            case R.id.shopping_layout:
                ShoppingWebActivity.launcherShopping(this, 0, "GPS");
                break;
            case R.id.submit:
                // Takes the picker's images before saving, so that upload passes can update their
                // paths.
                OtherImageAdapter adapter = (OtherImageAdapter) mOtherRecyclerView.getAdapter();
                if (adapter != null) {
                    mOthers = adapter.getImageDataList();
                }
                saveData();
                break;
        }
    }

    /**
     * Validates the form, uploads pending local files and then sends the request; it can run
     * several times per submit, once per upload. Only the plate number is required, and every
     * other field is sent as typed, even if empty. A path starting with http counts as uploaded;
     * any other non-empty path is uploaded, this method returns, and onUploadImage calls it again
     * on success. Example: pic1 is a URL and pic2 and pic3 are local, so pass one uploads pic2,
     * pass two uploads pic3 and pass three sends.
     */
    private void saveData() {
        String plateNo = mPlateNo.getText().toString().trim();
        if (TextUtils.isEmpty(plateNo)) {
            // The empty field's hint doubles as the error message.
            ToastUtil.error(this, mPlateNo.getHint().toString());
            return;
        }

        String vehicleName = mVehicleName.getText().toString().trim();

        // The select_type_2 button maps to 1, and any other state, including nothing checked, maps
        // to 2; onResult reverses this by checking select_type_2 for 1 and select_type_4
        // otherwise.
        int vehicleType = mTypeGroup.getCheckedRadioButtonId() == R.id.select_type_2 ? 1 : 2;

        String vehicleModel = mVehicleModel.getText().toString().trim();

        String capacity = mVehicleCapacity.getText().toString().trim();

        // Same pattern: select_state_1 gives 1, and anything else, including no selection, gives
        // 2.
        int vehicleStatus = mStateGroup.getCheckedRadioButtonId() == R.id.select_state_1 ? 1 : 2;

        String driverName = mDriverName.getText().toString().trim();

        String driverPhone = mPhone.getText().toString().trim();

        String oilType = mOilType.getText().toString().trim();

        String dateOfPurchase = mDateOfPurchase.getText().toString().trim();

        String maintenanceInterval = mMaintenanceInterval.getText().toString().trim();

        String vin = mVehicleIdentity.getText().toString().trim();

        String engineNo = mEngineNo.getText().toString().trim();

        String imei = mImei.getText().toString().trim();

        String speedLimit = mSpeed.getText().toString().trim();

        String fatigueLimit = mFatigue.getText().toString().trim();

        // The tag holds either a local path or a URL; loading, picking and uploading all write it
        // here.
        String drivingLicense = (String) mDriverLicense.getTag();

        // Called on every pass, since each successful upload re-enters this method.
        showProgressLoading(false, false);
        // Local images are uploaded one at a time; each upload re-enters saveData when done
        if (!TextUtils.isEmpty(drivingLicense) && !drivingLicense.startsWith("http")) {
            // On success the tag becomes the URL, so the next pass gets past this check; on
            // failure the chain stops with the error toast from onUploadImage.
            onUploadImage(drivingLicense, new OSSHelper.OnOSSUploadFileListener() {
                @Override
                public void onSuccess(String url, String name) {
                    mDriverLicense.setTag(url);
                }

                @Override
                public void onError() {

                }
            });
            return;
        }

        String operatingLicense = (String) mDriverOperatingLicense.getTag();
        // Same upload-and-return step for the operating license, reached only once the driving
        // license is a URL or empty.
        if (!TextUtils.isEmpty(operatingLicense) && !operatingLicense.startsWith("http")) {
            onUploadImage(operatingLicense, new OSSHelper.OnOSSUploadFileListener() {
                @Override
                public void onSuccess(String url, String name) {
                    mDriverOperatingLicense.setTag(url);
                }

                @Override
                public void onError() {

                }
            });
            return;
        }
        String pic1 = "";
        String pic2 = "";
        String pic3 = "";
        // Copies up to three paths in order; slots beyond the list's size stay empty strings.
        if (mOthers != null && mOthers.size() > 0) {
            pic1 = mOthers.get(0).getPhotoPath();
            if (mOthers.size() > 1) {
                pic2 = mOthers.get(1).getPhotoPath();
            }
            if (mOthers.size() > 2) {
                pic3 = mOthers.get(2).getPhotoPath();
            }
        }
        // At most one upload per pass, in slot order; the listener writes the URL back into
        // mOthers, so the next pass skips that slot.
        if (!TextUtils.isEmpty(pic1) && !pic1.startsWith("http")) {
            onUploadImage(pic1, new OSSHelper.OnOSSUploadFileListener() {
                @Override
                public void onSuccess(String url, String fileName) {
                    mOthers.get(0).setPhotoPath(url);
                }

                @Override
                public void onError() {

                }
            });
            return;
        } else if (!TextUtils.isEmpty(pic2) && !pic2.startsWith("http")) {
            onUploadImage(pic2, new OSSHelper.OnOSSUploadFileListener() {
                @Override
                public void onSuccess(String url, String fileName) {
                    mOthers.get(1).setPhotoPath(url);
                }

                @Override
                public void onError() {

                }
            });
            return;
        } else if (!TextUtils.isEmpty(pic3) && !pic3.startsWith("http")) {
            onUploadImage(pic3, new OSSHelper.OnOSSUploadFileListener() {
                @Override
                public void onSuccess(String url, String fileName) {
                    mOthers.get(2).setPhotoPath(url);
                }

                @Override
                public void onError() {

                }
            });
            return;
        }

        // Stays empty when there are no attachments or when building the JSON fails.
        String file = "";
        ListFileAdapter fileAdapter = (ListFileAdapter) mFileView.getAdapter();
        if (fileAdapter != null && fileAdapter.getItemCount() > 0) {
            List<OpenFile> list = fileAdapter.getData();
            // Stops at the first attachment whose path is not a URL, uploads it and returns; its
            // URL is written back into that adapter item before the next pass.
            for (int i = 0; i < list.size(); i++) {
                OpenFile openFile = list.get(i);
                if (openFile.getOssUrl().startsWith("http")) {

                } else {
                    onUploadImage(openFile.getOssUrl(), new OSSHelper.OnOSSUploadFileListener() {
                        @Override
                        public void onSuccess(String url, String fileName) {
                            openFile.setOssUrl(url);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                    return;
                }
            }

            try {
                JSONObject jsonObject = new JSONObject();
                // Serializes the whole list, now all URLs, and wraps it in an object whose data
                // key holds the array.
                JSONArray jsonArray = new JSONArray(ObjectMapperFactory.getObjectMapper().model2JsonStr(list));
                jsonObject.put("data", jsonArray);
                file = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String remark = mRemark.getText().toString().trim();

        AddVehicleReq request = new AddVehicleReq();
        request.setPlateNo(plateNo);
        request.setVehicleName(vehicleName);
        request.setVehicleIcon(mVehicleIconDialog.getVehicleIcon().getValue());
        request.setVehicleType(vehicleType);
        request.setVehicleModel(vehicleModel);
        request.setCapacity(capacity);
        request.setVehicleStatus(vehicleStatus);
        request.setDriverName(driverName);
        request.setDriverPhone(driverPhone);
        // Set only when the grid holds the car type adapter, which onEditor installs.
        if (mCarType.getAdapter() instanceof CarTypeAdapter) {
            request.setCarType(((CarTypeAdapter) mCarType.getAdapter()).getCarType());
        }
        // A driver phone on mOpenVehicle means a driver was picked, or a vehicle loaded with one,
        // so that country is used; otherwise the dialog's selection is used.
        if (mOpenVehicle != null && !TextUtils.isEmpty(mOpenVehicle.getDriverPhone())) {
            request.setCountryCode(mOpenVehicle.getCountryCode());
        } else {
            request.setCountryCode(mCountry.getSelectCountry().getCode());
        }

        request.setOilType(oilType);
        request.setDateOfPurchase(dateOfPurchase);
        request.setMaintenanceInterval(maintenanceInterval);
        request.setTotalTravel(mTotalTravel.getText().toString().trim());
        request.setInitMiles(mInitMiles.getText().toString().trim());
        // Sends the code tag, not the shown text, and only when a type was chosen.
        if (!TextUtils.isEmpty(mVio.getText().toString().trim())) {
            request.setVioType((String) mVio.getTag());
        }
        request.setVin(vin);
        request.setEngineNo(engineNo);
        request.setOilCostRef(mOilCostRef.getText().toString().trim());
        request.setImei(imei);
        request.setStopLimit(mStopLimit.getText().toString().trim());
        request.setDegreeMin(mDegreeMin.getText().toString().trim());
        request.setDegreeMax(mDegreeMax.getText().toString().trim());
        request.setSpeedLimit(speedLimit);
        request.setFatigueLimit(fatigueLimit);
        // These locals were read on this final pass, after every upload branch had already
        // returned on earlier passes, so they hold URLs or are empty.
        request.setDrivingLicense(drivingLicense);
        request.setOperatingLicense(operatingLicense);
        request.setPic1(pic1);
        request.setPic2(pic2);
        request.setPic3(pic3);
        request.setGroupCode(getGroupCode());
        request.setFile(file);
        request.setRemark(remark);
        // Extra column values from the base activity, wrapped as a one-element array under a data
        // key.
        if (mColumnMap != null) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(mColumnMap);
            try {
                jsonObject.put("data", jsonArray);
                request.setColumnValueMap(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Same id extra as in onEditor: absent means add, present means an update of that id, and
        // both paths send this AddVehicleReq.
        String vehicleId = getIntent().getStringExtra(VehicleAddActivity.class.getSimpleName());
        if (TextUtils.isEmpty(vehicleId)) {
            Solriria.getSession().addVehicle(request, this);
        } else {
            request.setId(vehicleId);
            Solriria.getSession().updateVehicle(request, this);
        }
    }

    /**
     * Uploads one path and chains back into saveData. The upload helper is created once, and its
     * listener is replaced on each call, which works because saveData starts only one upload at a
     * time. On success the caller's listener stores the URL first and saveData then runs again; on
     * failure only a toast is shown, so saving stops until the user submits again.
     */
    private void onUploadImage(String path, OSSHelper.OnOSSUploadFileListener listener) {
        if (mOSSHelper == null) {
            mOSSHelper = new OSSHelper(this);
        }
        mOSSHelper.setOnOSSUploadFileListener(new OSSHelper.OnOSSUploadFileListener() {
            @Override
            public void onSuccess(String url, String fileName) {
                if (listener != null) {
                    listener.onSuccess(url, fileName);
                }

                saveData();
            }

            @Override
            public void onError() {
                ToastUtil.error(VehicleAddActivity.this, R.string.toast_file_upload_error);
            }
        });
        mOSSHelper.asyncPut(path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as from a cancelled picker, is ignored for every request code.
        if (data == null) {
            return;
        }
        if (requestCode == Constants.GetCode) {
            OpenDriver openDriver = (OpenDriver) data.
                    getSerializableExtra("StickyRecyclerActivity");
            if (openDriver != null) {
                mDriverName.setText(openDriver.getUserName());
                // Moves the cursor to the end of the filled text.
                mDriverName.setSelection(mDriverName.getText().toString().length());
                mPhone.setText(openDriver.getPhone());
                mPhone.setSelection(Objects.requireNonNull(mPhone.getText()).toString().length());
                // Created here in add mode so the driver's country travels with the phone; from
                // then on, updateCountry and saveData use this country, and getArchivesMap returns
                // this object's map.
                if (mOpenVehicle == null) {
                    mOpenVehicle = new OpenVehicle();
                }
                mOpenVehicle.setCountryCode(openDriver.getCountryCode());
                mOpenVehicle.setCountryNumber(openDriver.getCountryNumber());
                mOpenVehicle.setDriverPhone(openDriver.getPhone());
                updateCountry();
            }
        } else if (requestCode == 18) {
            String scanResult = data.getStringExtra("ScanQRCodeActivity");
            // Setting the text fires the IMEI watcher, which enables the limit fields when the
            // result is not empty.
            mImei.setText(scanResult);
        } else if (requestCode == SELECT_FILE) {
            try {
                Uri uri = data.getData();
                // The picked file is kept as a local absolute path in ossUrl; because that path
                // does not start with http, saveData uploads it on submit. If converting the URI
                // fails, the error is logged and the pick is dropped.
                File file = UriUtils.uri2File(this, uri);
                OpenFile openFile = new OpenFile();
                openFile.setOssUrl(file.getAbsolutePath());
                openFile.setFileName(file.getName());
                ListFileAdapter fileAdapter = (ListFileAdapter) mFileView.getAdapter();
                if (fileAdapter != null) {
                    fileAdapter.addData(openFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the form in add mode with an optional plate number, using request code 0; after a
     * successful save the caller receives ReloadCode.
     */
    public static void launcherAddVehicle(BaseActivity activity, String plateNo) {
        Intent intent = new Intent(activity, VehicleAddActivity.class);
        intent.putExtra(PLATE_NO, plateNo);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Handles the three replies this screen asks for. Add and update both send AddVehicleReq, so
     * either success sets ReloadCode and closes the screen. A vehicle fetch fills the form and
     * then asks for the group, the entity columns and the attached files; the file list reply
     * replaces the attachment adapter. Any failure shows the server's message.
     */
    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (request instanceof AddVehicleReq) {
                setResult(Constants.ReloadCode);
                finish();
            } else if (response instanceof GetVehicleFromIdResp) {
                mOpenVehicle = ((GetVehicleFromIdResp) response).getData();
                mPlateNo.setText(mOpenVehicle.getPlateNo());
                mVehicleName.setText(mOpenVehicle.getVehicleName());
                String vehicleIcon = mOpenVehicle.getVehicleIcon();
                // Default icon, used for "1" and for any value not listed below, including null.
                VehicleIcon icon = new VehicleIcon(R.mipmap.icon_car_blue, R.string.label_vehicle_icon_1, "1");
                if ("2".equals(vehicleIcon)) {
                    icon = new VehicleIcon(R.mipmap.icon_lorry_blue, R.string.label_vehicle_icon_2, "2");
                } else if ("3".equals(vehicleIcon)) {
                    icon = new VehicleIcon(R.mipmap.icon_bus_blue, R.string.label_vehicle_icon_3, "3");
                } else if ("4".equals(vehicleIcon)) {
                    icon = new VehicleIcon(R.mipmap.icon_tank_blue, R.string.label_vehicle_icon_4, "4");
                } else if ("5".equals(vehicleIcon)) {
                    icon = new VehicleIcon(R.mipmap.icon_moto_blue, R.string.label_vehicle_icon_5, "5");
                } else if ("6".equals(vehicleIcon)) {
                    icon = new VehicleIcon(R.mipmap.icon_semitrail_blue, R.string.label_vehicle_icon_6, "6");
                } else if ("7".equals(vehicleIcon)) {
                    icon = new VehicleIcon(R.mipmap.icon_forklift_blue, R.string.label_vehicle_icon_7, "7");
                } else if ("8".equals(vehicleIcon)) {
                    icon = new VehicleIcon(R.mipmap.icon_electromobile_blue, R.string.label_vehicle_icon_8, "8");
                } else if ("9".equals(vehicleIcon)) {
                    icon = new VehicleIcon(R.mipmap.icon_flatcar_blue, R.string.label_vehicle_icon_9, "9");
                } else if ("10".equals(vehicleIcon)) {
                    icon = new VehicleIcon(R.mipmap.icon_tractor_blue, R.string.label_vehicle_icon_10, "10");
                }
                // Updates the dialog too, so saveData sends this icon's value unless the user
                // picks another.
                mVehicleIconDialog.setVehicleIcon(icon);
                mVehicleIcon.setImageResource(icon.getIcon());

                // Reverse of the mapping in saveData: 1 checks select_type_2, and any other value
                // checks select_type_4.
                mTypeGroup.check(mOpenVehicle.getVehicleType() == 1 ? R.id.select_type_2 : R.id.select_type_4);
                mVehicleCapacity.setText(mOpenVehicle.getCapacity());
                mVehicleModel.setText(mOpenVehicle.getVehicleModel());
                mStateGroup.check(mOpenVehicle.getVehicleStatus() == 1 ? R.id.select_state_1 : R.id.select_state_2);
                mDriverName.setText(mOpenVehicle.getDriverName());
                mPhone.setText(mOpenVehicle.getDriverPhone());
                // mOpenVehicle is now set, so the phone label shows the vehicle's country when the
                // vehicle has a driver phone.
                updateCountry();
                mDateOfPurchase.setText(mOpenVehicle.getDateOfPurchase());
                mOilType.setText(mOpenVehicle.getOilType());
                mMaintenanceInterval.setText(mOpenVehicle.getMaintenanceInterval());
                mTotalTravel.setText(mOpenVehicle.getTotalTravel());
                mInitMiles.setText(mOpenVehicle.getInitMiles());
                mVehicleIdentity.setText(mOpenVehicle.getVin());
                mEngineNo.setText(mOpenVehicle.getEngineNo());
                mOilCostRef.setText(mOpenVehicle.getOilCostRef());
                // Restores both the shown title and the code tag; an unknown code leaves the field
                // unchanged.
                if ("01".equals(mOpenVehicle.getVioType())) {
                    mVio.setText(R.string.label_vehicle_type_01);
                    mVio.setTag("01");
                } else if ("02".equals(mOpenVehicle.getVioType())) {
                    mVio.setText(R.string.label_vehicle_type_02);
                    mVio.setTag("02");
                } else if ("51".equals(mOpenVehicle.getVioType())) {
                    mVio.setText(R.string.label_vehicle_type_51);
                    mVio.setTag("51");
                } else if ("52".equals(mOpenVehicle.getVioType())) {
                    mVio.setText(R.string.label_vehicle_type_52);
                    mVio.setTag("52");
                }
                if (mCarType.getAdapter() instanceof CarTypeAdapter) {
                    ((CarTypeAdapter) mCarType.getAdapter()).setCarType(mOpenVehicle.getCarType());
                }
                mImei.setText(mOpenVehicle.getImei());
                // The shopping entry is always hidden under this app mode flag; otherwise it shows
                // only when the vehicle has no IMEI.
                if (SolririaApplication.isCarOA()) {
                    mShoppingLayout.setVisibility(View.GONE);
                } else {
                    mShoppingLayout.setVisibility(TextUtils.isEmpty(mOpenVehicle.getImei()) ? View.VISIBLE : View.GONE);
                }
                mStopLimit.setText(mOpenVehicle.getStopLimit());
                mDegreeMin.setText(mOpenVehicle.getDegreeMin());
                mDegreeMax.setText(mOpenVehicle.getDegreeMax());

                mSpeed.setText(mOpenVehicle.getSpeedLimit());
                mFatigue.setText(mOpenVehicle.getFatigueLimit());

                mRemark.setText(mOpenVehicle.getRemark());

                String drivingLicense = mOpenVehicle.getDrivingLicense();
                if (!TextUtils.isEmpty(drivingLicense)) {
                    ImageHelper.getInstance().loadImageWork(mDriverLicense, drivingLicense);
                    mDriverLicense.setTag(drivingLicense);
                    mDriverLicenseDelete.setVisibility(View.VISIBLE);
                }
                String operatingLicense = mOpenVehicle.getOperatingLicense();
                if (!TextUtils.isEmpty(operatingLicense)) {
                    ImageHelper.getInstance().loadImageWork(mDriverOperatingLicense, operatingLicense);
                    mDriverOperatingLicense.setTag(operatingLicense);
                    mDriverOperatingLicenseDelete.setVisibility(View.VISIBLE);
                }

                // Rebuilds the picker from the non-empty saved images, keeping their order; for
                // example, with only pic1 and pic3 set, the list holds those two plus a blank.
                final OtherImageAdapter adapter = (OtherImageAdapter) mOtherRecyclerView.getAdapter();
                if (adapter != null) {
                    String pic1 = mOpenVehicle.getPic1();
                    String pic2 = mOpenVehicle.getPic2();
                    String pic3 = mOpenVehicle.getPic3();

                    List<PhotoInfo> list = new ArrayList<>();
                    if (!TextUtils.isEmpty(pic1)) {
                        PhotoInfo info = new PhotoInfo();
                        info.setPhotoPath(pic1);
                        list.add(info);
                    }
                    if (!TextUtils.isEmpty(pic2)) {
                        PhotoInfo info = new PhotoInfo();
                        info.setPhotoPath(pic2);
                        list.add(info);
                    }
                    if (!TextUtils.isEmpty(pic3)) {
                        PhotoInfo info = new PhotoInfo();
                        info.setPhotoPath(pic3);
                        list.add(info);
                    }
                    // Empty slot lets the user add another image
                    if (list.size() < MAX_OTHER_IMG) {
                        list.add(new PhotoInfo());
                    }
                    adapter.setNewData(list);

                }
                // Group, columns and file list are requested only after the vehicle arrives,
                // because the requests use its group code and id.
                requestGroup(mOpenVehicle.getGroupCode());
                listEntityColumn(1);

                // Asks for the files stored against this vehicle's id in the vehicle table; the
                // reply lands in the ListFileResp branch below.
                ListFileReq fileReq = new ListFileReq();
                fileReq.setId(mOpenVehicle.getId());
                fileReq.setTableName("vehicle");
                fileReq.setType(109);
                Solriria.getSession().listFile(fileReq, this);
            } else if (response instanceof ListFileResp) {
                // Items from the server already hold URLs, so saveData uploads only files picked
                // after this point.
                mFileView.setAdapter(new ListFileAdapter(((ListFileResp) response).getData(), this));
            }
        } else {
            ToastUtil.error(this, response.getMessage());
        }
    }

    /**
     * Returns the held vehicle's own archive map, or the base activity's map when none is held.
     */
    @Override
    public Map<String, String> getArchivesMap() {
        if (mOpenVehicle != null) {
            return mOpenVehicle.getArchivesMap();
        }
        return super.getArchivesMap();
    }

    /**
     * Builds the phone field's floating label from a country name plus a formatted country number.
     * It follows the same rule as the country code in saveData: mOpenVehicle when it has a driver
     * phone, otherwise the dialog's selection. A missing name is left out, and only the number
     * part is shown.
     */
    private void updateCountry() {
        String phoneCode = "";
        if (mOpenVehicle != null && !TextUtils.isEmpty(mOpenVehicle.getDriverPhone())) {
            String countryName = mOpenVehicle.getCountryName();
            if (!TextUtils.isEmpty(countryName)) {
                phoneCode += countryName;
            }
            phoneCode += getString(R.string.text_country_code, mOpenVehicle.getCountryNumber());
        } else {
            OpenCountry openCountry = mCountry.getSelectCountry();

            String name = openCountry.getName();
            if (!TextUtils.isEmpty(name)) {
                phoneCode += name;
            }
            phoneCode += getString(R.string.text_country_code, openCountry.getNumber());
        }

        phoneCode = getString(R.string.label_phone_code, phoneCode);
        mPhone.setFloatingLabelText(phoneCode);
    }

    /**
     * Handles only clicks in the country list, and ignores a null item.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof CountryAdapter) {
            CountryAdapter countryAdapter = (CountryAdapter) adapter;
            OpenCountry openCountry = countryAdapter.getItem(position);
            if (openCountry != null) {
                mCountry.dismiss();
                mCountry.setSelectCountry(openCountry);
                // Keeping mOpenVehicle in step means a later pick overrides the driver's or loaded
                // vehicle's country, for both the label and the saved code.
                if (mOpenVehicle != null) {
                    mOpenVehicle.setCountryNumber(openCountry.getNumber());
                    mOpenVehicle.setCountryCode(openCountry.getCode());
                    mOpenVehicle.setCountryName(openCountry.getName());
                }
                updateCountry();
            }
        }
    }

    /**
     * Refreshes the shown icon whenever the dialog closes, whether or not a new icon was picked.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        VehicleIcon vehicleIcon = mVehicleIconDialog.getVehicleIcon();
        mVehicleIcon.setImageResource(vehicleIcon.getIcon());
    }

    @Override
    public void onBackPressed() {
        // Back closes an open calendar first instead of leaving the screen.
        if (mCalendar != null && mCalendar.isShow()) {
            mCalendar.dismiss();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Required by TextWatcher; there is nothing to do before a change.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Whitespace-only input counts as empty. The five limit fields are toggled only on a change,
     * so before the first edit their state comes from the layout.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Limit fields only apply once an IMEI is entered
        if (TextUtils.isEmpty(s.toString().trim())) {
            mSpeed.setEnabled(false);
            mFatigue.setEnabled(false);
            mStopLimit.setEnabled(false);
            mDegreeMin.setEnabled(false);
            mDegreeMax.setEnabled(false);
        } else {
            mSpeed.setEnabled(true);
            mFatigue.setEnabled(true);
            mStopLimit.setEnabled(true);
            mDegreeMin.setEnabled(true);
            mDegreeMax.setEnabled(true);
        }
    }

    /**
     * Required by TextWatcher; the enabled state is already set in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }
}
