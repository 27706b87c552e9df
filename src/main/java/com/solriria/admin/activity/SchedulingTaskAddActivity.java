/*
 * Runs the screen that creates a scheduling task, or edits or copies an existing one, and sends
 * the form as one add or update request. An intent extra keyed by the parent class's simple name
 * holds the scheduling id: when it is empty the screen is in add mode, otherwise it loads the
 * existing record first. Picker activities return their choices through onActivityResult, keyed by
 * the request-code constants. Each choice is stored as view text plus a tag object, and
 * addSaveTask reads those tags back when it builds the request. Network replies come back through
 * onResult, which branches on the response or request type and can shown, hide or prefill fields.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.services.core.AMapException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.R;
import com.solriria.admin.adapter.CountryAdapter;
import com.solriria.admin.adapter.SchedulingDriverVehicleAdapter;
import com.solriria.admin.dialog.ConfirmDialog;
import com.solriria.admin.dialog.CountryDialog;
import com.solriria.admin.utils.Constants;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.AddSchedulingReq;
import com.work.api.open.model.GetSchedulingFromIdResp;
import com.work.api.open.model.ListCityReq;
import com.work.api.open.model.ListCustomizeReq;
import com.work.api.open.model.ListCustomizeResp;
import com.work.api.open.model.ListNoticeResp;
import com.work.api.open.model.ListOrderTypeReq;
import com.work.api.open.model.ListOrderTypeResp;
import com.work.api.open.model.ListSchAssignTypesReq;
import com.work.api.open.model.client.OpenContacts;
import com.work.api.open.model.client.OpenCountry;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenNotice;
import com.work.api.open.model.client.OpenOrderType;
import com.work.api.open.model.client.OpenScheduling;
import com.work.api.open.model.client.OpenStop;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;

import java.util.List;
import java.util.Objects;

/**
 * Adds customer, contact, country, city, order-type, assign-type, SMS-template and driver/vehicle
 * pickers to the shared form in the parent activity, and listens for item clicks from the country
 * dialog.
 */
public class SchedulingTaskAddActivity extends SchedulingTaskAddKnockOffActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult tells results apart only by these
     * values, so each picker's code must stay distinct from the others.
     */
    public static final int CUSTOMER_NAME = 0;
    public static final int CONTACTS_NAME = 1;
    public static final int ORDER_TYPE = 2;
    public static final int SELECT_DRIVER_VEHICLE = 3;
    public static final int SETTLED_NAME = 4;
    public static final int SMS_MODAL = 5;
    public static final int START_STOP = 6;
    public static final int END_STOP = 7;
    public static final int ASSIGN_TYPE = 8;
    public static final int CITY_NAME = 9;

    public static final int SCAN_CODE = 18;
    public static final int SCAN_CODE_CUSTOM = 19;
    public static final int SIGN_CODE = 20;
    public static final int SELECT_DRIVER_VEHICLE_TYPE = 16;
    /**
     * Request code for the picker that adds a stop on the route between start and end.
     */
    public static final int WAYS_STOP = 17;//途径点
    /**
     * Boolean intent extra; when true the screen loads an existing scheduling but keeps the add
     * title, and the flag is passed back in the result intent.
     */
    public static final String COPY = "copy_data";

    /**
     * Intent extra keys written by launcherAddTask and read by schedulingAddTask to prefill the
     * form.
     */
    private static final String DATE = "date";
    private static final String DRIVER = "driver";
    /**
     * View that opens the country dialog; it is looked up in onInitView and gets its click
     * listener in onEditor.
     */
    private View mCountryChange;
    /**
     * Created in onEditor; its selected country supplies the phone-code label and the saved
     * country code whenever mOpenScheduling is null.
     */
    private CountryDialog mCountry;

    @Override
    public void onInitView() throws Exception {
        // Super runs first so the parent's views exist before this class looks up its own.
        super.onInitView();
        mCountryChange = findViewById(R.id.country_change);
    }

    @Override
    public void onInitValue() throws Exception {
        // onEditor must run before schedulingAddTask, because onEditor creates mCountry, which
        // updateCountry needs. schedulingAddTask then applies the date and driver passed in the
        // intent.
        super.onInitValue();
        findViewById(R.id.select_customer_name).setOnClickListener(this);
        findViewById(R.id.select_contact_name).setOnClickListener(this);
        mSMSModal.setOnClickListener(this);
        mCityName.setOnClickListener(this);
        mOrderType.setOnClickListener(this);
        mAssignType.setOnClickListener(this);
        onEditor();
        schedulingAddTask();
    }

    /**
     * Starts the requests for the current mode and sets up the country selector. Add mode loads
     * custom fields, SMS templates and order types straight away. Edit mode loads the record
     * first, and the GetSchedulingFromIdResp branch of onResult loads the templates and order
     * types afterwards.
     */
    private void onEditor() {
        String schedulingId = getIntent().getStringExtra(SchedulingTaskAddKnockOffActivity.class.getSimpleName());
        if (TextUtils.isEmpty(schedulingId)) {
            requestCustom();
            Solriria.getSession().listNotice(this);
            listOrderType();
        } else {
            // A copy also loads an existing record, but it keeps the add title; only a real edit
            // switches to the editor title.
            boolean copy = getIntent().getBooleanExtra(COPY, false);
            if (!copy) {
                setTitleName(R.string.activity_schedulingtaskeditor);
            }
            showProgressLoading();
            requestDetail();
        }
        // Assign types and cities are requested in both modes; their replies decide whether the
        // assign-type and city fields are shown.
        Solriria.getSession().listSchAssignTypes(this);
        Solriria.getSession().listCity(this);
        // The dialog has to exist before updateCountry runs below, because with no mOpenScheduling
        // that method reads the dialog's selected country.
        mCountry = new CountryDialog().setItemClickListener(this);
        mCountryChange.setOnClickListener(this);
        updateCountry();
    }

    /**
     * Asks for order types with use type 1. The ListOrderTypeResp branch of onResult shows the
     * order-type field and makes it required when any are returned, and hides it otherwise.
     */
    private void listOrderType() {
        ListOrderTypeReq request = new ListOrderTypeReq();
        request.setUseType(1);
        Solriria.getSession().listOrderType(request, this);
    }

    /**
     * Builds the floating label of the contact phone field from an optional country name followed
     * by the formatted country number. The values come from mOpenScheduling once it exists (after
     * a record or a contact is loaded), and from the dialog selection otherwise.
     */
    private void updateCountry() {
        String text = "";
        if (mOpenScheduling == null) {
            OpenCountry country = mCountry.getSelectCountry();
            String shortName = country.getName();
            if (!TextUtils.isEmpty(shortName)) {
                text += shortName;
            }
            text += getString(R.string.text_country_code, country.getNumber());
        } else {
            String shortName = mOpenScheduling.getCountryName();
            if (!TextUtils.isEmpty(shortName)) {
                text += shortName;
            }
            text += getString(R.string.text_country_code, mOpenScheduling.getCountryNumber());
        }
        text = getString(R.string.label_phone_code, text);
        mContactsPhone.setFloatingLabelText(text);
    }

    /**
     * Prefills the form from launcherAddTask: one date fills both the start and end date, and a
     * given driver becomes the first entry in the driver/vehicle list.
     */
    private void schedulingAddTask() {
        OpenDriver driver = (OpenDriver) getIntent().getSerializableExtra(DRIVER);
        String date = getIntent().getStringExtra(DATE);
        if (!TextUtils.isEmpty(date)) {
            mStartDate.setText(date);
            mEndDate.setText(date);
        }
        if (driver != null) {
            mAddDriverVehicleAdapter.addData(driver);
        }
    }

    /**
     * Loads the configurable extra fields; the ListCustomizeResp branch of onResult turns them
     * into editors through addCustomizeEditor.
     */
    private void requestCustom() {
        showProgressLoading(false, false);
        ListCustomizeReq request = new ListCustomizeReq();
        Solriria.getSession().listCustomize(request, this);
    }

    /**
     * Creates the driver/vehicle list adapter with a footer whose add button is handled in the
     * add_driver_vehicle_layout branch of onClick.
     */
    @Override
    protected SchedulingDriverVehicleAdapter newAdapter() {
        SchedulingDriverVehicleAdapter adapter = new SchedulingDriverVehicleAdapter(null);
        LayoutInflater inflater = LayoutInflater.from(this);
        View footerView = inflater.inflate(R.layout.footer_scheduling_driver_vehicle, mVehicleDriverView, false);
        View addDriverVehicleLayout = footerView.findViewById(R.id.add_driver_vehicle_layout);
        addDriverVehicleLayout.setOnClickListener(this);
        adapter.addFooterView(footerView);
        return adapter;
    }

    @Override
    public void onClick(View v) {
        // Super handles the clicks on views shared with the parent; this switch only handles this
        // screen's own views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.select_customer_name: {
                CustomerActivity.launcherCustomerActivity(this, CONTACTS_NAME, CUSTOMER_NAME);
            }
            break;
            case R.id.city_name: {
                Intent intent = new Intent(this, CityListActivity.class);
                startActivityForResult(intent, CITY_NAME);
            }
            break;
            case R.id.country_change: {
                mCountry.show(getSupportFragmentManager(), "country");
            }
            break;
            case R.id.sch_assign_type: {
                Intent intent = new Intent(this, SchedulingAssignTypeActivity.class);
                startActivityForResult(intent, ASSIGN_TYPE);
            }
            break;
            case R.id.select_contact_name: {
                String customerName = mCustomerName.getText().toString().trim();
                String customerId = (String) mCustomerName.getTag();
                CustomerActivity.launcherContactActivity(this, CONTACTS_NAME,
                        customerName, customerId);
            }
            break;
            // Picks which picker to open from the assign-type value, the order type and the
            // current list size. Values "2" or "4" allow one vehicle, and only when the list is
            // empty. Value "8" with exactly one entry that has no id (a vehicle-only entry) opens
            // the driver picker for that entry; one entry with an id only shows a toast; any other
            // size opens the driver picker in replace mode. Otherwise a vehicle-only order type
            // allows vehicles unless exactly one is listed, and every other case opens the driver
            // picker.
            case R.id.add_driver_vehicle_layout: {
                String startDate = mStartDate.getText().toString();
                String startTime = mStartTime.getText().toString();
                String endDate = mEndDate.getText().toString();
                String endTime = mEndTime.getText().toString();
                String orderType = mOrderType.getText().toString();
                OpenOrderType assignType = (OpenOrderType) mAssignType.getTag();
                OpenStop openStop = (OpenStop) mStartPoint.getTag();
                // The coordinates stay null when no start stop has been chosen; they are still
                // passed to the pickers.
                String originLat = null;
                String originLng = null;
                if (openStop != null) {
                    originLat = openStop.getLat();
                    originLng = openStop.getLng();
                }
                int size = mAddDriverVehicleAdapter.getData().size();
                boolean state = assignType != null;
                if (state && ("2".equals(assignType.getValue()) || "4".equals(assignType.getValue()))) {
                    if (size == 0) {
                        SchedulingVehicleActivity.launcherScheduling(this, startDate, startTime, originLat, originLng, endDate, endTime, orderType, SELECT_DRIVER_VEHICLE);
                    } else {
                        ToastUtil.info(this, R.string.toast_scheduling_sch_assign_type);
                    }
                } else if (state && "8".equals(assignType.getValue())) {
                    // The entry passed on is kept with SELECT_DRIVER_VEHICLE_TYPE, and the result
                    // branch with that code replaces the whole list with the returned driver.
                    if (size == 1) {
                        OpenDriver data = mAddDriverVehicleAdapter.getItem(0);
                        if (data != null && TextUtils.isEmpty(data.getId())) {
                            SchedulingDriverActivity.launcherScheduling(this, startDate, startTime, originLat, originLng, endDate, endTime, orderType, SELECT_DRIVER_VEHICLE_TYPE, data);
                        } else {
                            ToastUtil.info(this, R.string.toast_scheduling_sch_assign_type);
                        }
                    } else {
                        SchedulingDriverActivity.launcherScheduling(this, startDate, startTime, originLat, originLng, endDate, endTime, orderType, SELECT_DRIVER_VEHICLE_TYPE);
                    }
                } else if (isOnlySelectVehicle()) {
                    if (size == 1) {
                        ToastUtil.info(this, R.string.toast_scheduling_2_4_type_vehicle);
                    } else {
                        SchedulingVehicleActivity.launcherScheduling(this, startDate, startTime, originLat, originLng, endDate, endTime, orderType, SELECT_DRIVER_VEHICLE);
                    }
                } else {
                    SchedulingDriverActivity.launcherScheduling(this, startDate, startTime, originLat, originLng, endDate, endTime, orderType, SELECT_DRIVER_VEHICLE);
                }
            }
            break;
            case R.id.order_type: {
                Intent intent = new Intent(this, SchedulingOrderTypeActivity.class);
                startActivityForResult(intent, ORDER_TYPE);
            }
            break;
            case R.id.sms_modal: {
                Intent intent = new Intent(this, SmsModalActivity.class);
                startActivityForResult(intent, SMS_MODAL);
            }
            break;
        }
    }

    /**
     * True only when an order type has been picked and its driver/vehicle type is "2" or "4".
     * onClick and onActivityResult both use it, so that vehicle picking and vehicle handling
     * follow the same rule.
     */
    private boolean isOnlySelectVehicle() {
        OpenOrderType orderType = (OpenOrderType) mOrderType.getTag();
        return orderType != null &&
                ("4".equals(orderType.getDriverVehicleType()) || "2".equals(orderType.getDriverVehicleType()));
    }

    @Override
    protected void addSaveTask(boolean needSplit) {
        // Checks the form in order and stops at the first empty required field, showing that
        // field's hint as a warning. It then builds an AddSchedulingReq and sends it as an add or
        // an update.
        super.addSaveTask(needSplit);
        String customerName = mCustomerName.getText().toString().trim();
        String contactName = mContactsName.getText().toString().trim();
        if (TextUtils.isEmpty(contactName)) {
            ToastUtil.warning(this, mContactsName.getHint().toString());
            return;
        }
        String contactMobile = Objects.requireNonNull(mContactsPhone.getText()).toString().trim();
        if (TextUtils.isEmpty(contactMobile)) {
            ToastUtil.warning(this, mContactsPhone.getHint().toString());
            return;
        }
        // City, order type and assign type all follow the same pattern: empty text gives an empty
        // string, and non-empty text gives the id (or, for assign type, the value) from the tag,
        // or an empty string if there is no tag.
        String cityId = mCityName.getText().toString();
        if (!TextUtils.isEmpty(cityId)) {
            cityId = "";
            OpenOrderType city = (OpenOrderType) mCityName.getTag();
            if (city != null) {
                cityId = city.getId();
            }
        }
        String orderTypeId = mOrderType.getText().toString();
        if (!TextUtils.isEmpty(orderTypeId)) {
            orderTypeId = "";
            OpenOrderType orderType = (OpenOrderType) mOrderType.getTag();
            if (orderType != null) {
                orderTypeId = orderType.getId();
            }
        }
        // The order type is required only after the ListOrderTypeResp branch of onResult has set a
        // minimum of 1 characters, which it does when any order types exist.
        if (mOrderType.getMinCharacters() > 0 && TextUtils.isEmpty(orderTypeId)) {
            ToastUtil.warning(this, mOrderType.getHint().toString());
            return;
        }
        String assignType = mAssignType.getText().toString();
        if (!TextUtils.isEmpty(assignType)) {
            assignType = "";
            OpenOrderType type = (OpenOrderType) mAssignType.getTag();
            if (type != null) {
                assignType = type.getValue();
            }
        }
        String from = mStartPoint.getText().toString().trim();
        if (TextUtils.isEmpty(from)) {
            ToastUtil.warning(this, mStartPoint.getHint().toString());
            return;
        }
        String to = mEndPoint.getText().toString().trim();
        if (TextUtils.isEmpty(to)) {
            ToastUtil.warning(this, mEndPoint.getHint().toString());
            return;
        }
        String startDate = mStartDate.getText().toString();
        String startTime = mStartTime.getText().toString();
        String endDate = mEndDate.getText().toString();
        String endTime = mEndTime.getText().toString();
        String driverRemark = mDriverMessage.getText().toString().trim();
        // Returning CUSTOMIZE_UPLOAD ends the save here, before any request is built.
        String extend = extendCustomize(needSplit, null);
        if (CUSTOMIZE_UPLOAD.equals(extend)) {
            return;
        }
        List<OpenDriver> data = mAddDriverVehicleAdapter.getData();
        StringBuilder vehicleId = new StringBuilder();
        StringBuilder driverId = new StringBuilder();
        // Every entry adds its vehicle id. The driver id comes from getId, or from getDriverId
        // when getId is empty, and entries with neither add no driver id. For example, entries {id
        // "a", vehicle "v1"} and {no ids, vehicle "v2"} give drivers "a" and vehicles "v1,v2".
        for (OpenDriver driver : data) {
            vehicleId.append(driver.getVehicleId()).append(",");
            String value = driver.getId();
            if (TextUtils.isEmpty(value)) {
                value = driver.getDriverId();
            }
            if (!TextUtils.isEmpty(value)) {
                driverId.append(value).append(",");
            }
        }
        // Removes the trailing comma; an empty list gives an empty string.
        String vehicles = vehicleId.length() > 0 ? vehicleId.substring(0, vehicleId.length() - 1) : "";
        String drivers = driverId.length() > 0 ? driverId.substring(0, driverId.length() - 1) : "";

        String settlementName = mSettlementName.getText().toString().trim();
        String jobFee = mJobFee.getText().toString();
        String driverFee = mDriverFee.getText().toString().trim();
        String remark = mRemark.getText().toString().trim();
        AddSchedulingReq request = new AddSchedulingReq();
        request.setCustomerName(customerName);
        request.setContactsName(contactName);
        request.setContactsPhone(contactMobile);
        request.setContactsAddress(mContactsAddress.getText().toString().trim());
        // Once a record or a contact has been loaded, its country code takes priority over the
        // dialog selection.
        if (mOpenScheduling != null) {
            request.setCountryCode(mOpenScheduling.getCountryCode());
        } else {
            request.setCountryCode(mCountry.getSelectCountry().getCode());
        }
        request.setOrderTypeId(orderTypeId);
        request.setCityId(cityId);
        request.setSchAssignType(assignType);
        request.setStartName(from);
        request.setStartName(from);
        OpenStop startPoint = (OpenStop) mStartPoint.getTag();
        if (startPoint != null) {
            request.setStartLat(startPoint.getLat());
            request.setStartLng(startPoint.getLng());
        }
        request.setEndName(to);
        OpenStop endPoint = (OpenStop) mEndPoint.getTag();
        if (endPoint != null) {
            request.setEndLat(endPoint.getLat());
            request.setEndLng(endPoint.getLng());
        }
        request.setStartDate(startDate);
        request.setStartTime(startTime);
        request.setEndDate(endDate);
        request.setEndTime(endTime);
        request.setDriverMessage(driverRemark);
        request.setExtend(extend);
        request.setDriverId(drivers);
        request.setVehicleId(vehicles);
        request.setSettlementName(settlementName);
        request.setJobFee(jobFee);
        request.setRouteJson(routeJsonData());
        request.setDriverFee(driverFee);
        request.setNeedSplit(needSplit);
        // A template id is sent only when the SMS field shows text and holds an OpenNotice tag.
        if (!TextUtils.isEmpty(mSMSModal.getText().toString().trim())) {
            OpenNotice openNotice = (OpenNotice) mSMSModal.getTag();
            if (openNotice != null) {
                request.setNoticeId(openNotice.getId());
            }
        }
        request.setRemark(remark);
        showProgressLoading(false, false);
        // The same id extra that onEditor checked decides between add and update; the update
        // request carries that id. needSplit goes along with either call.
        String schedulingId = getIntent().getStringExtra(SchedulingTaskAddKnockOffActivity.class.getSimpleName());
        if (TextUtils.isEmpty(schedulingId)) {
            Solriria.getSession().addScheduling(request, this, needSplit);
        } else {
            request.setId(schedulingId);
            Solriria.getSession().updateScheduling(request, this, needSplit);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent means the picker returned nothing, so every branch is skipped.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // A new customer clears the contact name and phone so they don't keep values picked for
        // the earlier customer. The tag holds the customer id.
        if (requestCode == CUSTOMER_NAME) {
            OpenContacts openScheduling = (OpenContacts) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            mCustomerName.setText(openScheduling.getCustomerName());
            mCustomerName.setTag(openScheduling.getId());
            mCustomerName.setSelection(mCustomerName.getText().toString().length());

            mContactsName.setText(null);
            mContactsPhone.setText(null);
        } else if (requestCode == CONTACTS_NAME) {
            OpenContacts openScheduling = (OpenContacts) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            mContactsName.setText(openScheduling.getContactsName());
            mContactsName.setSelection(mContactsName.getText().toString().length());

            mContactsPhone.setText(openScheduling.getPhone());
            mContactsPhone.setSelection(Objects.requireNonNull(mContactsPhone.getText()).toString().length());

            mContactsAddress.setText(openScheduling.getAddress());
            mContactsAddress.setSelection(mContactsAddress.getText().toString().length());
            if (mOpenScheduling == null) {
                mOpenScheduling = new OpenScheduling();
            }
            mOpenScheduling.setCountryCode(openScheduling.getCountryCode());
            mOpenScheduling.setCountryNumber(openScheduling.getCountryNumber());
            updateCountry();

            mCustomerName.setText(openScheduling.getCustomerName());
            mCustomerName.setTag(openScheduling.getCustomerId());
            mCustomerName.setSelection(mCustomerName.getText().toString().length());
            String settlementNameText = mSettlementName.getText().toString().trim();
            if (TextUtils.isEmpty(settlementNameText)) {
                mSettlementName.setText(openScheduling.getSettlementName());
                mSettlementName.setTag(openScheduling.getSettleId());
                mSettlementName.setSelection(mSettlementName.getText().toString().length());
            }
        } else if (requestCode == ORDER_TYPE) {
            OpenOrderType openOrderType = (OpenOrderType) data.getSerializableExtra(SchedulingOrderTypeActivity.class.getSimpleName());
            mOrderType.setText(openOrderType.getTypeName());
            mOrderType.setTag(openOrderType);
            try {
                schedulingAllComputeFee();
            } catch (AMapException e) {
                e.printStackTrace();
            }
        } else if (requestCode == CITY_NAME) {
            OpenOrderType openOrderType = (OpenOrderType) data.getSerializableExtra(CityListActivity.class.getSimpleName());
            mCityName.setText(openOrderType.getCityName());
            mCityName.setTag(openOrderType);
        } else if (requestCode == ASSIGN_TYPE) {
            OpenOrderType openOrderType = (OpenOrderType) data.getSerializableExtra(SchedulingAssignTypeActivity.class.getSimpleName());
            mAssignType.setText(openOrderType.getName());
            mAssignType.setTag(openOrderType);
        } else if (requestCode == SELECT_DRIVER_VEHICLE) {
            OpenOrderType assignType = (OpenOrderType) mAssignType.getTag();
            OpenDriver selectDriver;
            if (isOnlySelectVehicle() || (assignType != null && ("2".equals(assignType.getValue()) || "4".equals(assignType.getValue())))) {
                OpenVehicle openVehicle = (OpenVehicle) data.getSerializableExtra(SchedulingVehicleActivity.class.getSimpleName());
                List<OpenDriver> driverList = mAddDriverVehicleAdapter.getData();
                for (OpenDriver d : driverList) {
                    if (openVehicle.getId().equals(d.getVehicleId())) {
                        ToastUtil.info(this, R.string.text_select_scheduling_vehicle_already);
                        return;
                    }
                }
                selectDriver = new OpenDriver();
                selectDriver.setVehicleId(openVehicle.getId());
                selectDriver.setVehicleModel(openVehicle.getVehicleModel());
                selectDriver.setPlateNo(openVehicle.getPlateNo());
                selectDriver.setVehicleName(openVehicle.getVehicleName());
            } else {
                selectDriver = (OpenDriver) data.getSerializableExtra(SchedulingDriverActivity.class.getSimpleName());
                List<OpenDriver> driverList = mAddDriverVehicleAdapter.getData();
                for (OpenDriver d : driverList) {
                    if (selectDriver.getId().equals(d.getId())) {
                        ToastUtil.info(this, R.string.text_select_scheduling_driver_already);
                        return;
                    }
                }
            }
            mAddDriverVehicleAdapter.addData(selectDriver);
        } else if (requestCode == SELECT_DRIVER_VEHICLE_TYPE) {
            OpenDriver driver = (OpenDriver) data.getSerializableExtra(SchedulingDriverActivity.class.getSimpleName());
            if (driver != null) {
                mAddDriverVehicleAdapter.clear();
                mAddDriverVehicleAdapter.addData(driver);
            }
        } else if (requestCode == SETTLED_NAME) {
            OpenContacts openScheduling = (OpenContacts) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            mSettlementName.setText(openScheduling.getSettlementName());
            mSettlementName.setTag(openScheduling.getSettleId());
            mSettlementName.setSelection(mSettlementName.getText().toString().length());
            String customerNameText = mCustomerName.getText().toString().trim();
            if (TextUtils.isEmpty(customerNameText)) {
                mCustomerName.setText(openScheduling.getCustomerName());
                mCustomerName.setTag(openScheduling.getId());
                mCustomerName.setSelection(mCustomerName.getText().toString().length());
            }
        } else if (requestCode == SMS_MODAL) {
            OpenNotice openNotice = (OpenNotice) data.getSerializableExtra(SmsModalActivity.class.getSimpleName());
            if (openNotice != null) {
                mSMSModal.setText(openNotice.getNoticeName());
                mSMSModal.setTag(openNotice);
            }
        }
    }

    /**
     * Opens this screen in add mode, because no scheduling id extra is set, optionally prefilled
     * with a driver and a date; the caller receives the result under request code 0.
     */
    public static void launcherAddTask(BaseActivity activity, OpenDriver driver, String date) {
        Intent intent = new Intent(activity, SchedulingTaskAddActivity.class);
        intent.putExtra(DRIVER, driver);
        intent.putExtra(DATE, date);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Handles a choice in the country dialog. When mOpenScheduling exists the choice is copied
     * into it as well, because updateCountry and addSaveTask read the country from it first.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof CountryAdapter) {
            CountryAdapter countryAdapter = (CountryAdapter) adapter;
            OpenCountry item = countryAdapter.getItem(position);
            if (item != null) {
                mCountry.dismiss();
                mCountry.setSelectCountry(item);
                if (mOpenScheduling != null) {
                    mOpenScheduling.setCountryNumber(item.getNumber());
                    mOpenScheduling.setCountryCode(item.getCode());
                    mOpenScheduling.setCountryName(item.getName());
                }
                updateCountry();
            }
        }
    }

    @Override
    public void onResult(RequestWork work, ResponseWork response) throws Exception {
        super.onResult(work, response);
        if (response.isSuccess()) {
            if (response instanceof ListCustomizeResp) {
                ListCustomizeResp listCustomizeResp = (ListCustomizeResp) response;
                addCustomizeEditor(listCustomizeResp.getData(), false);
            } else if (work instanceof AddSchedulingReq) {
                // The first position param holds the needSplit flag passed to addScheduling or
                // updateScheduling; it picks the success message.
                boolean needSplit = (boolean) response.getPositionParams(0);
                String startDate = mStartDate.getText().toString();
                Intent intent = new Intent().putExtra(SchedulingTaskAddActivity.class.getSimpleName(), startDate)
                        .putExtra(COPY, getIntent().getBooleanExtra(COPY, false));
                setResult(Constants.ReloadCode, intent);
                String id = getIntent().getStringExtra(SchedulingTaskAddKnockOffActivity.class.getSimpleName());
                if (TextUtils.isEmpty(id)) {
                    ConfirmDialog dialog = new ConfirmDialog()
                            .setContent(needSplit ? R.string.text_add_scheduling_success_need_split : R.string.text_add_scheduling_success)
                            .setCancelTextResId(R.string.label_back_list)
                            .setConfirmTextResId(R.string.label_scheduling_create);
                    dialog.setOnCancelListener(v -> {
                        dialog.dismiss();
                        finish();
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show(getSupportFragmentManager(), "save");
                } else {
                    finish();
                }
            } else if (response instanceof ListNoticeResp) {
                // Selects the first template marked as default; when none is marked, the field
                // stays as it was.
                ListNoticeResp listNoticeResp = (ListNoticeResp) response;
                List<OpenNotice> data = listNoticeResp.getData();
                if (data != null && data.size() > 0) {
                    for (OpenNotice notice : data) {
                        if (notice.isIsDefault()) {
                            mSMSModal.setText(notice.getNoticeName());
                            mSMSModal.setTag(notice);
                            break;
                        }
                    }
                }
            } else if (response instanceof GetSchedulingFromIdResp) {
                String smsId = mOpenScheduling.getNoticeId();
                if (TextUtils.isEmpty(smsId)) {
                    Solriria.getSession().listNotice(this);
                } else {
                    mSMSModal.setText(mOpenScheduling.getNoticeName());
                    OpenNotice notice = new OpenNotice();
                    notice.setId(smsId);
                    notice.setNoticeName(mOpenScheduling.getNoticeName());
                    mSMSModal.setTag(notice);
                }
                updateCountry();
                listOrderType();
            } else if (work instanceof ListSchAssignTypesReq) {
                ListOrderTypeResp useTasksResp = (ListOrderTypeResp) response;
                List<OpenOrderType> data = useTasksResp.getData();
                if (data.size() == 1) {
                    OpenOrderType assignType = data.get(0);
                    mAssignType.setTag(assignType);
                } else if (data.size() > 1) {
                    mAssignType.setVisibility(View.VISIBLE);
                }
            } else if (work instanceof ListCityReq) {
                ListOrderTypeResp useTasksResp = (ListOrderTypeResp) response;
                List<OpenOrderType> data = useTasksResp.getData();
                if (data.size() <= 0) {
                    mCityName.setVisibility(View.GONE);
                }
            } else if (response instanceof ListOrderTypeResp) {
                ListOrderTypeResp listOrderTypeResp = (ListOrderTypeResp) response;
                if (listOrderTypeResp.getData().size() > 0) {
                    mOrderType.setVisibility(View.VISIBLE);
                    mOrderType.setMinCharacters(1);
                    if (TextUtils.isEmpty(mOrderType.getText()))
                        mOrderType.setText("");
                } else {
                    mOrderType.setVisibility(View.GONE);
                }
            }
        }
    }

}
