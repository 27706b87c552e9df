/*
 * Shows one vehicle's record read-only and offers actions on it: edit, delete, range and violation
 * views, and buying or renewing a tracking service. onInitValue sets up the lists and calls
 * requestData, which fetches the vehicle by the id passed in the launching Intent. onResult then
 * fills every view, stores the vehicle in mOpenVehicle and chains the group, entity-column and
 * attached-file requests, whose answers also return to onResult. The overflow menu, the shopping
 * button and getArchivesMap all read mOpenVehicle, so they do nothing useful until the first load
 * succeeds. An edit that returns the reload code, or a successful delete, passes that code back to
 * this screen's caller.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solriria.admin.SolririaApplication;
import com.solriria.admin.R;
import com.solriria.admin.adapter.CarTypeAdapter;
import com.solriria.admin.adapter.DetailImageAdapter;
import com.solriria.admin.adapter.ListFileAdapter;
import com.solriria.admin.dialog.ConfirmDialog;
import com.solriria.admin.factory.PopMenuHelper;
import com.solriria.admin.model.CarType;
import com.solriria.admin.utils.Constants;
import com.solriria.admin.utils.DateUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Solriria;
import com.work.api.open.model.GetVehicleFromIdReq;
import com.work.api.open.model.GetVehicleFromIdResp;
import com.work.api.open.model.ListFileReq;
import com.work.api.open.model.ListFileResp;
import com.work.api.open.model.RemoveVehiclesReq;
import com.work.api.open.model.client.OpenFile;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;
import com.pelrono.factory.ImageHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class VehicleDetailActivity extends GroupBaseActivity {

    /**
     * Built on the first right-button tap and reused afterwards, so the menu resource is chosen
     * only once per screen instance.
     */
    private PopMenuHelper mMenu;

    private ImageView mVehicleIcon;
    private TextView mPlateNo;
    private TextView mVehicleName;
    private TextView mVehicleType;
    private TextView mVehicleCapacity;
    private TextView mVehicleModel;
    private TextView mVehicleState;
    private TextView mDriverName;
    private TextView mPhone;
    private TextView mDateOfPurchase;
    private TextView mOilType;
    private TextView mMaintenanceInterval;
    private TextView mTotalTravel;
    private TextView mInitMiles;
    private TextView mVehicleIdentity;
    private TextView mEngineNo;
    private TextView mOilCostRef;
    private TextView mVio;
    private RecyclerView mCarType;
    private TextView mStopLimit;
    private TextView mDegreeMin;
    private TextView mDegreeMax;
    private View mValidityLayout;
    private TextView mValidity;
    private TextView mValidityDate;
    private TextView mImei;
    private TextView mShopping;
    private TextView mSpeed;
    private TextView mFatigue;

    private SimpleDraweeView mDriverLicense;
    private View mDriverLicenseLayout;

    private SimpleDraweeView mDriverOperatingLicense;
    private View mDriverOperatingLicenseLayout;

    private RecyclerView mOtherRecyclerView;
    private View mOtherLayout;

    private RecyclerView mFileView;
    private View mFileViewLayout;

    private TextView mRemark;

    /**
     * Null until the first vehicle response succeeds; replaced on every reload. The menu, the
     * shopping click and getArchivesMap check it before use.
     */
    private OpenVehicle mOpenVehicle;


    @Override
    public void onInitView() throws Exception {
        // The base class runs first, so its own views exist before the lookups below.
        super.onInitView();
        mPlateNo = (TextView) findViewById(R.id.plate_no);
        mVehicleName = (TextView) findViewById(R.id.vehicle_name);
        mVehicleIcon = (ImageView) findViewById(R.id.vehicle_icon);
        mVehicleType = (TextView) findViewById(R.id.vehicle_type);
        mVehicleModel = (TextView) findViewById(R.id.vehicle_model);
        mVehicleCapacity = (TextView) findViewById(R.id.vehicle_capacity);
        mVehicleState = (TextView) findViewById(R.id.vehicle_state);
        mDriverName = (TextView) findViewById(R.id.driver_name);
        mPhone = (TextView) findViewById(R.id.phone);
        mOilType = (TextView) findViewById(R.id.oil_type);
        mDateOfPurchase = (TextView) findViewById(R.id.date_of_purchase);
        mMaintenanceInterval = (TextView) findViewById(R.id.maintenance_interval);
        mTotalTravel = (TextView) findViewById(R.id.total_travel);
        mInitMiles = (TextView) findViewById(R.id.init_miles);
        mVehicleIdentity = (TextView) findViewById(R.id.vehicle_identity);
        mEngineNo = (TextView) findViewById(R.id.engine_no);
        mOilCostRef = (TextView) findViewById(R.id.oil_cost_ref);
        mVio = (TextView) findViewById(R.id.vio);
        mCarType = (RecyclerView) findViewById(R.id.car_type_view);
        mStopLimit = (TextView) findViewById(R.id.stop_limit);
        mDegreeMin = (TextView) findViewById(R.id.degree_min);
        mDegreeMax = (TextView) findViewById(R.id.degree_max);
        mValidityLayout = findViewById(R.id.validity_layout);
        mValidity = (TextView) findViewById(R.id.validity);
        mValidityDate = (TextView) findViewById(R.id.validity_date);
        mImei = (TextView) findViewById(R.id.imei);
        mShopping = (TextView) findViewById(R.id.shopping);
        mSpeed = (TextView) findViewById(R.id.speed);
        mFatigue = (TextView) findViewById(R.id.fatigue);
        mDriverLicense = (SimpleDraweeView) findViewById(R.id.driving_license);
        mDriverLicenseLayout = findViewById(R.id.driving_license_layout);
        mDriverOperatingLicense = (SimpleDraweeView) findViewById(R.id.driving_operating_license);
        mDriverOperatingLicenseLayout = findViewById(R.id.driving_operating_license_layout);
        mOtherRecyclerView = (RecyclerView) findViewById(R.id.other_recycler_view);
        mOtherLayout = findViewById(R.id.other_layout);
        mFileView = (RecyclerView) findViewById(R.id.file_view);
        mFileViewLayout = findViewById(R.id.file_view_layout);
        mRemark = (TextView) findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Car types are shown in a two-column grid, with 5dp transparent dividers in both
        // directions acting as spacing.
        mCarType.setLayoutManager(new GridLayoutManager(this, 2));
        mCarType.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).sizeResId(R.dimen.dp_5).colorResId(R.color.transparent).build());
        mCarType.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).sizeResId(R.dimen.dp_5).colorResId(R.color.transparent).build());
        List<CarType> carTypeList = new ArrayList<>();
        // Each entry pairs a label with a distinct power of two, so one stored car-type value can
        // hold several of them as bits. The list order is the display order, which is why 32 comes
        // after 128.
        carTypeList.add(new CarType(R.string.car_type_1, 1));
        carTypeList.add(new CarType(R.string.car_type_2, 2));
        carTypeList.add(new CarType(R.string.car_type_4, 4));
        carTypeList.add(new CarType(R.string.car_type_8, 8));
        carTypeList.add(new CarType(R.string.car_type_16, 16));
        carTypeList.add(new CarType(R.string.car_type_64, 64));
        carTypeList.add(new CarType(R.string.car_type_128, 128));
        carTypeList.add(new CarType(R.string.car_type_32, 32));
        CarTypeAdapter carTypeAdapter = new CarTypeAdapter(carTypeList);
        // Read-only, so the grid only shows which types the loaded vehicle has and cannot change
        // them.
        carTypeAdapter.setReadonly(true);
        mCarType.setAdapter(carTypeAdapter);
        mShopping.setOnClickListener(this);
        mOtherRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Extra vehicle pictures scroll horizontally with a 10dp transparent gap between them.
        mOtherRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT).sizeResId(R.dimen.dp_10).build());
        mFileView.setLayoutManager(new LinearLayoutManager(this));
        // Called last so the adapters and layout managers are in place when onResult fills them.
        requestData();
    }

    @Override
    public View onCustomTitleRight(TextView right) {
        ImageView image = new ImageView(this);
        // The dp values are converted to pixels: 15dp left, 10dp top and bottom, and none on the
        // right.
        image.setPadding(SizeUtils.dp2px(this, 15f), SizeUtils.dp2px(this, 10f), 0,
                SizeUtils.dp2px(this, 10f));
        image.setImageResource(R.mipmap.nav_caozuo_more);
        return image;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);

        // When the current user's phone equals the fixed number below, the detail menu resource is
        // used; every other user gets the vehicle menu.
        if (mMenu == null) {
            int menuRes;
            if ("18888888888".equals(getCurrentUser().getPhone())) {
                menuRes = R.menu.detail;
            } else {
                menuRes = R.menu.vehicle;
            }
            mMenu = new PopMenuHelper(menuRes, view, item -> {
                // The listener runs when an item is picked, not when the menu is built, so a pick
                // made before the vehicle has loaded shows an error and does nothing.
                if (mOpenVehicle == null) {
                    ToastUtil.error(this, R.string.toast_menu_editor_fail);
                    return false;
                }
                String id = mOpenVehicle.getId();
                switch (item.getItemId()) {
                    case R.id.range:
                        // Opens a web page for the vehicle's range, with its id added to the query
                        // string.
                        WebHighActivity.startWebView(this, "https://mh5.fleet-portal.example/#/pages/maps/range?vehicleId=" + mOpenVehicle.getId() + "&isQueryBinding=true");
                        break;
                    case R.id.violation:
                        ViolationHighActivity.launcherViolation(this, mOpenVehicle);
                        break;
                    case R.id.editor:
                        // Passes the id under the editor's simple class name with request code 0;
                        // a reload code coming back is handled in onActivityResult.
                        startActivityForResult(new Intent(this, VehicleAddActivity.class).putExtra(VehicleAddActivity.class.getSimpleName(), id), 0);
                        break;
                    case R.id.delete:
                        new ConfirmDialog()
                                .setContent(R.string.text_delete_vehicle)
                                .setOnConfirmListener(v -> {
                                    // The id is read from mOpenVehicle on each pick, so it is
                                    // the id of the latest load.
                                    RemoveVehiclesReq req = new RemoveVehiclesReq();
                                    req.setIds(id);
                                    // The progress indicator stays up until onResult handles the
                                    // RemoveVehiclesReq answer.
                                    showProgressLoading(false, false);
                                    Solriria.getSession().removeVehicle(req, this);
                                })
                                .show(getSupportFragmentManager(), "delete");
                        break;
                }
                return false;
            });
        }
        mMenu.showMenu(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks are ignored until a vehicle has loaded. A vehicle without an IMEI opens the shop
        // with arguments 0 and "GPS"; one with an IMEI opens it with 2.
        if (mOpenVehicle != null && v.getId() == R.id.shopping) {
            if (TextUtils.isEmpty(mOpenVehicle.getImei())) {
                ShoppingWebActivity.launcherShopping(this, 0, "GPS");
            } else {
                ShoppingWebActivity.launcherShopping(this, 2);
            }
        }
    }

    private void requestData() {
        GetVehicleFromIdReq req = new GetVehicleFromIdReq();
        // The id is read from the launching Intent under this class's simple name, so callers must
        // use that key.
        req.setId(getIntent().getStringExtra(VehicleDetailActivity.class.getSimpleName()));
        showProgressLoading();
        // Passing this as the callback sends the answer to onResult.
        Solriria.getSession().getVehicleFromId(req, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the reload code matters. It is set as this screen's own result so the caller also
        // reloads, and then the vehicle is fetched again to show the edit.
        if (resultCode == Constants.ReloadCode) {
            setResult(resultCode);
            requestData();
        }
    }

    @Override
    public void onResult(RequestWork work, ResponseWork response) throws Exception {
        super.onResult(work, response);
        // Successful answers are told apart by type. The vehicle and file answers are matched on
        // the response class, while the delete is matched on the request class. Any failed answer
        // only shows its message as a warning.
        if (response.isSuccess()) {
            if (response instanceof GetVehicleFromIdResp) {
                mOpenVehicle = ((GetVehicleFromIdResp) response).getData();
                mPlateNo.setText(mOpenVehicle.getPlateNo());
                mVehicleName.setText(mOpenVehicle.getVehicleName());
                // A vehicle type of 1 gets the first label and every other value gets the second;
                // the state below uses the same rule.
                mVehicleType.setText(mOpenVehicle.getVehicleType() == 1 ? R.string.label_vehicle_type_1 : R.string.label_vehicle_type_2);
                mVehicleCapacity.setText(mOpenVehicle.getCapacity());
                mVehicleModel.setText(mOpenVehicle.getVehicleModel());
                mVehicleState.setText(mOpenVehicle.getVehicleStatus() == 1 ? R.string.label_vehicle_state_1 : R.string.label_vehicle_state_2);
                mDriverName.setText(mOpenVehicle.getDriverName());
                // An empty driver phone clears the field, so an old number does not stay after a
                // reload. Otherwise the country number and phone are combined through the format
                // string.
                if (TextUtils.isEmpty(mOpenVehicle.getDriverPhone())) {
                    mPhone.setText(null);
                } else {
                    mPhone.setText(getString(R.string.label_phone_label_code, mOpenVehicle.getCountryNumber(), mOpenVehicle.getDriverPhone()));
                }
                mDateOfPurchase.setText(mOpenVehicle.getDateOfPurchase());
                mOilType.setText(mOpenVehicle.getOilType());
                mMaintenanceInterval.setText(mOpenVehicle.getMaintenanceInterval());
                mTotalTravel.setText(mOpenVehicle.getTotalTravel());
                mInitMiles.setText(mOpenVehicle.getInitMiles());
                mVehicleIdentity.setText(mOpenVehicle.getVin());
                mEngineNo.setText(mOpenVehicle.getEngineNo());
                mOilCostRef.setText(mOpenVehicle.getOilCostRef());
                // Only the four codes listed have labels; any other code, or none, leaves the
                // field blank.
                if ("01".equals(mOpenVehicle.getVioType())) {
                    mVio.setText(R.string.label_vehicle_type_01);
                } else if ("02".equals(mOpenVehicle.getVioType())) {
                    mVio.setText(R.string.label_vehicle_type_02);
                } else if ("51".equals(mOpenVehicle.getVioType())) {
                    mVio.setText(R.string.label_vehicle_type_51);
                } else if ("52".equals(mOpenVehicle.getVioType())) {
                    mVio.setText(R.string.label_vehicle_type_52);
                } else {
                    mVio.setText("");
                }
                // The instanceof check also guards against the adapter not being set; the adapter
                // marks the types held in the vehicle's value.
                if (mCarType.getAdapter() instanceof CarTypeAdapter) {
                    ((CarTypeAdapter) mCarType.getAdapter()).setCarType(mOpenVehicle.getCarType());
                }
                String vehicleIcon = mOpenVehicle.getVehicleIcon();

                // The car icon is the default, so null, empty or unknown icon codes all show it.
                // Only the codes 2 to 10 pick another image.
                int icon = R.mipmap.icon_car_blue;
                if ("2".equals(vehicleIcon)) {
                    icon = R.mipmap.icon_lorry_blue;
                } else if ("3".equals(vehicleIcon)) {
                    icon = R.mipmap.icon_bus_blue;
                } else if ("4".equals(vehicleIcon)) {
                    icon = R.mipmap.icon_tank_blue;
                } else if ("5".equals(vehicleIcon)) {
                    icon = R.mipmap.icon_moto_blue;
                } else if ("6".equals(vehicleIcon)) {
                    icon = R.mipmap.icon_semitrail_blue;
                } else if ("7".equals(vehicleIcon)) {
                    icon = R.mipmap.icon_forklift_blue;
                } else if ("8".equals(vehicleIcon)) {
                    icon = R.mipmap.icon_electromobile_blue;
                } else if ("9".equals(vehicleIcon)) {
                    icon = R.mipmap.icon_flatcar_blue;
                } else if ("10".equals(vehicleIcon)) {
                    icon = R.mipmap.icon_tractor_blue;
                }
                mVehicleIcon.setImageResource(icon);
                mStopLimit.setText(mOpenVehicle.getStopLimit());
                mDegreeMin.setText(mOpenVehicle.getDegreeMin());
                mDegreeMax.setText(mOpenVehicle.getDegreeMax());
                mImei.setText(mOpenVehicle.getImei());
                // Everything is hidden first because a reload after an edit may add or remove the
                // IMEI. The branches below then turn on only what applies.
                mShopping.setVisibility(View.GONE);
                mValidityLayout.setVisibility(View.GONE);
                mValidityDate.setVisibility(View.GONE);

                // Without an IMEI the button offers a purchase and no validity row is shown.
                if (TextUtils.isEmpty(mOpenVehicle.getImei())) {
                    mShopping.setText(R.string.label_buy);
                    mShopping.setVisibility(View.VISIBLE);
                } else {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    // Builds today as year-month-day, padding the month and day to two digits; for
                    // example, month 3 and day 7 become "-03-07".
                    String today = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
                    long dayNumber = DateUtil.getDayNumber(today, mOpenVehicle.getValidity());
                    // When DateUtil reports 90 days or fewer between today and the validity, the
                    // button switches to renewal and the validity date is shown. With more days
                    // the row still shows the validity, but the button stays hidden.
                    if (dayNumber <= 90) {
                        mShopping.setVisibility(View.VISIBLE);
                        mShopping.setText(R.string.label_renew);
                        mValidityDate.setVisibility(View.VISIBLE);
                    }
                    mValidity.setText(mOpenVehicle.getValidity());
                    mValidityLayout.setVisibility(View.VISIBLE);
                }
                // In the CarOA variant the shopping button is always hidden, whatever the branches
                // above decided.
                if (SolririaApplication.isCarOA()) {
                    mShopping.setVisibility(View.GONE);
                }
                mSpeed.setText(mOpenVehicle.getSpeedLimit());
                mFatigue.setText(mOpenVehicle.getFatigueLimit());
                String drivingLicense = mOpenVehicle.getDrivingLicense();
                // An empty license URI hides the whole block; the operating license below uses the
                // same rule.
                if (TextUtils.isEmpty(drivingLicense)) {
                    mDriverLicenseLayout.setVisibility(View.GONE);
                } else {
                    mDriverLicenseLayout.setVisibility(View.VISIBLE);
                    // The image URI is stored as the view's tag so mImageClickListener can open it
                    // full screen.
                    mDriverLicense.setTag(drivingLicense);
                    mDriverLicense.setOnClickListener(mImageClickListener);
                    ImageHelper.getInstance().loadImageWork(mDriverLicense, drivingLicense);
                }
                String operatingLicense = mOpenVehicle.getOperatingLicense();
                if (TextUtils.isEmpty(operatingLicense)) {
                    mDriverOperatingLicenseLayout.setVisibility(View.GONE);
                } else {
                    mDriverOperatingLicenseLayout.setVisibility(View.VISIBLE);
                    mDriverOperatingLicense.setTag(operatingLicense);
                    mDriverOperatingLicense.setOnClickListener(mImageClickListener);
                    ImageHelper.getInstance().loadImageWork(mDriverOperatingLicense, operatingLicense);
                }

                String pic1 = mOpenVehicle.getPic1();
                String pic2 = mOpenVehicle.getPic2();
                String pic3 = mOpenVehicle.getPic3();
                // Empty picture slots are skipped and the order is kept; for example, with only
                // pic2 and pic3 set, the list holds two entries with pic2 first.
                List<String> uris = new ArrayList<>();
                if (!TextUtils.isEmpty(pic1)) {
                    uris.add(pic1);
                }
                if (!TextUtils.isEmpty(pic2)) {
                    uris.add(pic2);
                }
                if (!TextUtils.isEmpty(pic3)) {
                    uris.add(pic3);
                }
                if (uris.size() > 0) {
                    mOtherLayout.setVisibility(View.VISIBLE);
                    // A new adapter is made on each load, so a reload replaces the old pictures.
                    DetailImageAdapter adapter = new DetailImageAdapter(uris);
                    mOtherRecyclerView.setAdapter(adapter);
                } else {
                    mOtherLayout.setVisibility(View.GONE);
                }
                mRemark.setText(mOpenVehicle.getRemark());

                // These follow-up requests start only after the vehicle is known, because they
                // need its group code and id.
                requestGroup(mOpenVehicle.getGroupCode());

                listEntityColumn(1);

                ListFileReq req = new ListFileReq();
                req.setId(mOpenVehicle.getId());
                // Asks for files attached to this vehicle row, using a fixed table name and the
                // type tag 109.
                req.setTableName("vehicle");
                req.setType(109);
                Solriria.getSession().listFile(req, this);
            } else if (work instanceof RemoveVehiclesReq) {
                // The reload code is set before finishing so the caller refreshes its list without
                // the deleted vehicle.
                setResult(Constants.ReloadCode);
                finish();
                ToastUtil.success(this, response.getMessage());
            } else if (response instanceof ListFileResp) {
                List<OpenFile> files = ((ListFileResp) response).getData();
                // With no attached files the section is hidden; otherwise a read-only adapter
                // lists them.
                if (files.size() > 0) {
                    mFileViewLayout.setVisibility(View.VISIBLE);
                    ListFileAdapter adapter = new ListFileAdapter(files, this);
                    mFileView.setAdapter(adapter.setReadonly(true));
                } else {
                    mFileViewLayout.setVisibility(View.GONE);
                }
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public Map<String, String> getArchivesMap() {
        // Before the vehicle loads, the base class's map is used.
        if (mOpenVehicle != null) {
            return mOpenVehicle.getArchivesMap();
        }
        return super.getArchivesMap();
    }

    /**
     * Reads the URI stored in the tapped view's tag, so it works only for views given a tag before
     * this listener was attached.
     */
    private final View.OnClickListener mImageClickListener = v -> ImageActivity.launcherImageActivity(this, (String) v.getTag());

    @Override
    protected boolean isEditor() {
        return false;
    }
}
