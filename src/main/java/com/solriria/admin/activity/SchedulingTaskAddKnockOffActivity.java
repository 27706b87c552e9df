/*
 * Runs an abstract form for creating or editing a scheduling task: it binds the views, fills them
 * from a loaded record, builds editors for server-defined custom fields, and keeps the route, fee
 * and weather displays in step with the chosen start, end and waypoint stops. Picking or editing a
 * stop, adding or deleting a waypoint, or confirming a waypoint starts an asynchronous AMap
 * drive-route search. The first path of that search sets distance, duration and the end date and
 * time, and then a fee is requested. Fee, weather and record-detail answers all arrive through
 * onResult. Stops live as OpenStop tags on the start and end fields and on each waypoint row, and
 * those tags are the state the route, weather and JSON methods read. Subclasses supply the driver
 * and vehicle adapter and the save step, which can call extendCustomize and routeJsonData to
 * serialize custom fields and the route.
 */
package com.solriria.admin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.solriria.admin.SolririaApplication;
import com.solriria.admin.R;
import com.solriria.admin.adapter.OtherImageAdapter;
import com.solriria.admin.adapter.SchedulingDriverVehicleAdapter;
import com.solriria.admin.adapter.WeatherAdapter;
import com.solriria.admin.dialog.CalendarDialog;
import com.solriria.admin.dialog.CascadeDialog;
import com.solriria.admin.dialog.CustomizeValueDialog;
import com.solriria.admin.dialog.RouteMapDialog;
import com.solriria.admin.dialog.WaysDialog;
import com.solriria.admin.factory.GalleryImageFactory;
import com.solriria.admin.factory.OSSHelper;
import com.solriria.admin.factory.RoundBackGroundColorSpan;
import com.solriria.admin.utils.DateUtil;
import com.solriria.admin.view.MaterialEditTextClear;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.http.network.task.ObjectMapperFactory;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.work.api.open.Solriria;
import com.work.api.open.model.AddSchedulingReq;
import com.work.api.open.model.BaseResp;
import com.work.api.open.model.ComputeFeeReq;
import com.work.api.open.model.ComputeFeeResp;
import com.work.api.open.model.GetSchedulingFromIdReq;
import com.work.api.open.model.GetSchedulingFromIdResp;
import com.work.api.open.model.GetWeatherByLngLatReq;
import com.work.api.open.model.GetWeatherByLngLatResp;
import com.work.api.open.model.ListCityReq;
import com.work.api.open.model.client.OpenCustomize;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenExtend;
import com.work.api.open.model.client.OpenOrderType;
import com.work.api.open.model.client.OpenPoint;
import com.work.api.open.model.client.OpenRoute;
import com.work.api.open.model.client.OpenScheduling;
import com.work.api.open.model.client.OpenStop;
import com.work.api.open.model.client.OpenWeather;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own AMap route-search listener, so every RouteSearch created in
 * schedulingAllComputeFee reports to onDriveRouteSearched here; the bus, ride and walk callbacks
 * are left empty.
 */
public abstract class SchedulingTaskAddKnockOffActivity extends BaseActivity implements View.OnClickListener, RouteSearch.OnRouteSearchListener {
    /**
     * Returned by extendCustomize in place of JSON when a local image upload has been started; the
     * caller has to stop saving, because the upload callback re-enters the save later.
     */
    protected static final String CUSTOMIZE_UPLOAD = "customize_upload";
    private TimePickerView mStartTimePicker;
    private TimePickerView mEndTimePicker;
    /**
     * Shared by the fee request and distance(): two fixed decimals, so 15600 metres divided by
     * 1000 gives "15.60".
     */
    private static final DecimalFormat distanceFormat = new DecimalFormat("0.00");
    private LinearLayout mContainer;
    protected EditText mCustomerName;
    private View mCustomerNameLayout;
    protected EditText mContactsName;
    private View mContactsNameLayout;
    protected MaterialEditText mContactsPhone;
    protected View mContactsPhoneLayout;
    protected EditText mContactsAddress;
    protected MaterialEditText mOrderType;
    protected EditText mAssignType;
    protected EditText mCityName;
    protected EditText mStartPoint;
    private View mStartPointLayout;
    protected EditText mEndPoint;
    private View mEndPointLayout;
    protected EditText mStartDate;
    protected EditText mStartTime;
    protected EditText mEndDate;
    protected EditText mEndTime;
    protected EditText mDriverMessage;
    private LinearLayout mWaysLayout;
    private LinearLayout mCustomLayout;
    protected RecyclerView mVehicleDriverView;
    protected SchedulingDriverVehicleAdapter mAddDriverVehicleAdapter;
    protected EditText mSettlementName;
    protected EditText mJobFee;
    protected EditText mDriverFee;
    protected EditText mRemark;
    protected TextView mSMSModal;
    private Button mSave;
    private Button mSaveNew;
    private OSSHelper mOSSHelper;
    protected RecyclerView mStartWeather;
    protected RecyclerView mEndWeather;
    private CalendarDialog mStartDateDialog;
    private CalendarDialog mEndDateDialog;
    private CalendarDialog mCustomizeDateDialog;
    private WaysDialog mWaysDialog;
    /**
     * The custom-field view that launched the scanner or the signature page, kept so
     * onActivityResult knows where to put the result; it is cleared once used.
     */
    private View mCustomizeTempView;
    /**
     * Holds the current drive route, distance, duration and fees; computeOrderType and
     * routeJsonData read their values from it, and schedulingAllComputeFee resets it before each
     * search.
     */
    protected RouteMapDialog mRouteMap;
    private View mRoutePathLayout;
    private TextView mRouteDistance;
    private TextView mRouteDuration;
    private TextView mRouteFee;
    /**
     * The record loaded through requestDetail, set in onResult.
     */
    protected OpenScheduling mOpenScheduling;

    @Override
    public void onInitView() throws Exception {
        // A few of these ids may be missing from a subclass layout; submit_new and the two
        // stop-picker buttons are null-checked later, while the others are used without checks.
        super.onInitView();
        mContainer = findViewById(R.id.container);
        mCustomerName = findViewById(R.id.customer_name);
        mCustomerNameLayout = findViewById(R.id.customer_name_layout);
        mContactsName = findViewById(R.id.contacts_name);
        mContactsNameLayout = findViewById(R.id.contacts_name_layout);
        mContactsPhone = findViewById(R.id.contact_phone);
        mContactsPhoneLayout = findViewById(R.id.contact_phone_layout);
        mContactsAddress = findViewById(R.id.contacts_address);
        mCityName = findViewById(R.id.city_name);
        mOrderType = findViewById(R.id.order_type);
        mAssignType = findViewById(R.id.sch_assign_type);
        mStartPoint = findViewById(R.id.start_point);
        mStartWeather = findViewById(R.id.start_weather);
        mStartPointLayout = findViewById(R.id.start_point_layout);
        mEndPoint = findViewById(R.id.end_point);
        mEndWeather = findViewById(R.id.end_weather);
        mEndPointLayout = findViewById(R.id.end_point_layout);
        mStartDate = findViewById(R.id.s_date);
        mStartTime = findViewById(R.id.s_time);
        mEndDate = findViewById(R.id.e_date);
        mEndTime = findViewById(R.id.e_time);
        mDriverMessage = findViewById(R.id.driver_message);
        mWaysLayout = findViewById(R.id.ways_layout);
        mCustomLayout = findViewById(R.id.custom_layout);
        mVehicleDriverView = findViewById(R.id.driver_vehicle_view);
        mSettlementName = findViewById(R.id.settlement_name);
        mJobFee = findViewById(R.id.job_fee);
        mDriverFee = findViewById(R.id.driver_fee);
        mSMSModal = findViewById(R.id.sms_modal);
        mRemark = findViewById(R.id.remark);
        mRoutePathLayout = findViewById(R.id.route_layout_path);
        mRouteDistance = findViewById(R.id.distance);
        mRouteDuration = findViewById(R.id.duration);
        mRouteFee = findViewById(R.id.route_fee);
        mSave = findViewById(R.id.submit);
        mSaveNew = findViewById(R.id.submit_new);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mSettlementName.setOnClickListener(this);
        findViewById(R.id.route_layout_path).setOnClickListener(this);
        View mAddCustomize = findViewById(R.id.add_customize);
        mAddCustomize.setOnClickListener(this);
        // The add-custom-field entry gets its listener but is hidden when isCarOA reports true.
        if (SolririaApplication.isCarOA()) {
            mAddCustomize.setVisibility(View.GONE);
        }
        // The stop-picker buttons are optional in the layout, so a listener is attached only when
        // the view is found.
        View select_stop_start = findViewById(R.id.select_stop_start);
        if (select_stop_start != null) {
            select_stop_start.setOnClickListener(this);
        }
        View select_stop_end = findViewById(R.id.select_stop_end);
        if (select_stop_end != null) {
            select_stop_end.setOnClickListener(this);
        }
        mStartDate.setOnClickListener(this);
        mStartTime.setOnClickListener(this);
        mEndDate.setOnClickListener(this);
        mEndTime.setOnClickListener(this);
        if (null != mSaveNew) {
            mSaveNew.setOnClickListener(this);
        }
        mSave.setOnClickListener(this);
        findViewById(R.id.add_ways).setOnClickListener(this);

        // Start date and time default to now and the end date to today; end time is not set here,
        // and a route result or a loaded record fills it.
        String yyyymmdd = DateUtil.getYYYY_MM_DD(System.currentTimeMillis());
        String hhmm = DateUtil.getHHmm(System.currentTimeMillis());

        mStartDate.setText(yyyymmdd);
        mStartTime.setText(hhmm);
        mEndDate.setText(yyyymmdd);

        mVehicleDriverView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter comes from the subclass through newAdapter, which is called once, here.
        mAddDriverVehicleAdapter = newAdapter();
        mVehicleDriverView.setAdapter(mAddDriverVehicleAdapter);
        mVehicleDriverView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.background_color).build());
        // Created eagerly, because schedulingAllComputeFee calls resetData on it without checking
        // for null.
        mRouteMap = new RouteMapDialog();

        // The watchers are added after the default texts are set, so setup does not trigger them;
        // they only act once the field carries a stop tag.
        setStartEndStopWatcher(mStartPoint);
        setStartEndStopWatcher(mEndPoint);
    }

    /**
     * Keeps the OpenStop tag of a start or end field in step with its text. The clearLatLng flag
     * lets one programmatic setText through without losing coordinates: onActivityResult and
     * onResult set it to false before writing the name, and this watcher only re-arms it to true.
     * Any later edit drops lat and lng, empties the field, and reruns the route search and the
     * weather lookup, so a point with coordinates cannot be partly edited.
     */
    private void setStartEndStopWatcher(EditText mPoint) {
        mPoint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                OpenStop openStop = (OpenStop) mPoint.getTag();
                if (null == openStop) {
                    return;
                }
                // The name is copied from the text on every pass, including the pass that only
                // re-arms the flag.
                openStop.setStopName(editable.toString().trim());
                if (openStop.isClearLatLng()) {
                    if (!(TextUtils.isEmpty(openStop.getLat()) || TextUtils.isEmpty(openStop.getLng()))) {
                        openStop.setLat(null);
                        openStop.setLng(null);

                        // setText(null) re-enters this watcher at once. The nested call stores an
                        // empty name and, since the coordinates are already gone, skips this block
                        // and only reruns fee and weather, which return early. For example, a
                        // picked stop with coordinates plus one typed letter ends as an empty
                        // field with no coordinates.
                        mPoint.setText(null);
                    }
                    // This runs even when nothing was cleared, so typing into a field without
                    // coordinates still hides the route panel and resets the map data at the start
                    // of schedulingAllComputeFee.
                    try {
                        schedulingAllComputeFee();
                    } catch (AMapException e) {
                        e.printStackTrace();
                    }
                    getWeather(mPoint);
                } else {
                    // First text change after a programmatic write: the coordinates are kept and
                    // the flag is armed for the next edit.
                    openStop.setClearLatLng(true);
                }
            }
        });
    }

    protected void requestDetail() {
        // The record id comes from an extra keyed by the literal class-name string. For a copy,
        // that extra is removed after it is read, so this request still loads the source record
        // while later reads of the intent find no id.
        String id = super.getIntent().getStringExtra("SchedulingTaskAddKnockOffActivity");
        boolean isCopy = getIntent().getBooleanExtra(SchedulingTaskAddActivity.COPY, false);
        if (isCopy) {
            super.getIntent().removeExtra("SchedulingTaskAddKnockOffActivity");
        }
        GetSchedulingFromIdReq getSchedulingFromIdReq = new GetSchedulingFromIdReq();
        getSchedulingFromIdReq.setId(id);
        // The request is asynchronous; the answer is handled by the GetSchedulingFromIdResp branch
        // of onResult.
        Solriria.getSession().getSchedulingFromId(getSchedulingFromIdReq, this);
    }

    /**
     * Builds one editor row per custom field and places it. When inner is false, the custom
     * section is cleared, and fields with no recognised anchor go into it. Fields anchored to a
     * built-in field by managerPos are collected and passed to a second, inner call, which builds
     * fresh views and inserts each one right after its anchor in the main container. Each editor
     * writes back into its OpenCustomize, so the list objects carry the user's input.
     */
    protected void addCustomizeEditor(List<OpenCustomize> customizeList, boolean inner) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        List<OpenCustomize> innerCustomizeList = null;
        if (!inner) {
            innerCustomizeList = new ArrayList<>();
            mCustomLayout.removeAllViews();
        }
        for (OpenCustomize customize : customizeList) {
            String value = customize.getValue();
            int isRequired = customize.getIsRequired();

            View viewItem;
            // Types 7 and 9 are image fields. Type 9 also gets a click handler that opens the
            // signature page; type 7 passes null for it.
            if (customize.getType() == 7 || customize.getType() == 9) {
                // A limit that is zero or negative is raised to 1, so every image field accepts at
                // least one picture.
                if (customize.getMaxPicCount() <= 0) {
                    customize.setMaxPicCount(1);
                }
                viewItem = mInflater.inflate(R.layout.scheduling_customize_img, mCustomLayout, false);
                TextView name = viewItem.findViewById(R.id.name);
                name.setText(customize.getName());
                RecyclerView otherRecyclerView = viewItem.findViewById(R.id.other_recycler_view);
                otherRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
                VerticalDividerItemDecoration divider = new VerticalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT).sizeResId(R.dimen.dp_10).build();
                otherRecyclerView.addItemDecoration(divider);
                // The adapter is stored on the field with setObj, and extendCustomize later reads
                // the photos back from it. In the inner pass this replaces the adapter of the
                // discarded outer-pass view with the adapter that is actually shown.
                OtherImageAdapter otherImageAdapter = GalleryImageFactory.onSelectMultiImage(customize.getMaxPicCount(), customize.getType() == 7 ? null : (adapter, view, position) -> {
                    mCustomizeTempView = otherRecyclerView;
                    String url = "https://h5.sign-page.example/#/module/sign/sign";
                    SignatureActivity.startWebView(this, url, SchedulingTaskAddActivity.SIGN_CODE);
                });
                otherRecyclerView.setAdapter(otherImageAdapter);
                customize.setObj(otherImageAdapter);

                String image = customize.getImage();
                List<PhotoInfo> imageDataList = new ArrayList<>();
                if (!TextUtils.isEmpty(image)) {
                    // Stored images are a ';'-separated path list, so "a.jpg;b.jpg" becomes two
                    // PhotoInfo entries. When there is no image list, a non-empty value is used as
                    // a single path.
                    String[] split = image.split(";");
                    for (String s : new ArrayList<>(Arrays.asList(split))) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath(s);
                        imageDataList.add(photoInfo);
                    }
                } else {
                    value = customize.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath(value);
                        imageDataList.add(photoInfo);
                    }
                }
                // While there are fewer pictures than the limit, an empty PhotoInfo goes at
                // position 0; extendCustomize skips empty paths, so this entry is never saved. For
                // example, a limit of 3 with one stored image gives two entries, with the empty
                // one first.
                if (imageDataList.size() < customize.getMaxPicCount()) {
                    imageDataList.add(0, new PhotoInfo());
                }
                otherImageAdapter.setNewData(imageDataList);
            } else {
                viewItem = mInflater.inflate(R.layout.scheduling_customize_editor, mCustomLayout, false);
                MaterialEditTextClear customizeEditCompat = viewItem.findViewById(R.id.customize_editor);
                // The lowest bit of isRequired marks the field as required, which is enforced as a
                // minimum of one character; no other bit is read here.
                if ((isRequired & 1) > 0) {
                    customizeEditCompat.setMinCharacters(1);
                }

                // A null or empty value is shown as an empty string.
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                customizeEditCompat.setText(value);
                // On every change the trimmed text is written back to the field model, and
                // extendCustomize later serializes that model.
                customizeEditCompat.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        customize.setValue(editable.toString().trim());
                    }
                });
                customizeEditCompat.setFloatingLabelText(customize.getName());
                // The type code sets the input style: 1 is plain text, 2 and 8 are whole numbers,
                // 3 is unsigned digits with a decimal point, 4 is a date picker, 5 an hour-minute
                // picker, 6 a value list, 10 text with a scan button and 11 a cascading picker.
                // Any other code gets an editor with no hint or input rule.
                switch (customize.getType()) {
                    case 1:
                        customizeEditCompat.setAlwaysCleanBtn(false);
                        customizeEditCompat.setHint(getString(R.string.hint_customize_input_1, customize.getName()));
                        break;
                    case 2:
                        customizeEditCompat.setAlwaysCleanBtn(false);
                        customizeEditCompat.setHint(R.string.hint_customize_input_2);
                        customizeEditCompat.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case 3:
                        customizeEditCompat.setAlwaysCleanBtn(false);
                        customizeEditCompat.setHint(R.string.hint_customize_input_3);
                        customizeEditCompat.setKeyListener(new DigitsKeyListener(false, true));
                        break;
                    // For types 4, 5, 6 and 11 the field is made unfocusable, so a tap opens the
                    // picker instead of the keyboard. Each picker is built on the first tap and
                    // cached in the editor's tag.
                    case 4:
                        customizeEditCompat.setFocusable(false);
                        customizeEditCompat.setHint(R.string.hint_customize_input_4);
                        customizeEditCompat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CalendarDialog calendarDialog = (CalendarDialog) customizeEditCompat.getTag();
                                if (null == calendarDialog) {
                                    calendarDialog = CalendarDialog.newInstance(SchedulingTaskAddKnockOffActivity.this, false);
                                    CalendarDialog finalCalendarDialog = calendarDialog;
                                    calendarDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                                        @Override
                                        public void onSelectDate(int year, int month, int day) {
                                            super.onSelectDate(year, month, day);
                                            // The month is shifted by one before formatting, the
                                            // same as in the start and end date dialogs.
                                            String yyymmddForStr = DateUtil.getYYYMMDDForStr(year, month+1, day);
                                            customizeEditCompat.setText(yyymmddForStr);

                                            finalCalendarDialog.dismiss();
                                            // Cleared after a selection so that onBackPressed no
                                            // longer tries to dismiss this dialog.
                                            mCustomizeDateDialog = null;
                                        }
                                    });
                                    customizeEditCompat.setTag(calendarDialog);
                                }
                                // A date already in the field preselects that day; an empty field
                                // leaves the dialog's own default.
                                String text = String.valueOf(customizeEditCompat.getText()).trim();
                                if (!TextUtils.isEmpty(text)) {
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeInMillis(DateUtil.getLongTime(text));
                                    calendarDialog.setSelectDay(calendar);
                                }
                                // The field's id is the fragment tag. The dialog is remembered so
                                // the back key closes it before leaving the screen.
                                calendarDialog.show(getSupportFragmentManager(), customize.getId());
                                mCustomizeDateDialog = calendarDialog;
                            }
                        });
                        break;
                    case 5:
                        customizeEditCompat.setFocusable(false);
                        customizeEditCompat.setHint(R.string.hint_customize_input_5);
                        customizeEditCompat.setOnClickListener(v -> {
                            KeyboardUtils.hideSoftInput(this);
                            // The keyboard is hidden first so it does not cover the wheel picker.
                            TimePickerView timePickerView = (TimePickerView) customizeEditCompat.getTag();
                            if (null == timePickerView) {
                                // Of the six flags in the type array, only the hour and minute
                                // flags are true, so the picker shows those two and writes HH:mm
                                // into the field.
                                timePickerView = new TimePickerBuilder(this, (date, v1) -> customizeEditCompat.setText(DateUtil.getHHmm(date.getTime())))
                                        .setTitleText(getString(R.string.hint_customize_input_5))
                                        .setType(new boolean[]{false, false, false, true, true, false}).setSubmitColor(ContextCompat.getColor(this, R.color.defaultColorPrimary)).setCancelColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                                        .build();
                                customizeEditCompat.setTag(timePickerView);
                            }
                            timePickerView.show();
                        });
                        break;
                    case 6:
                        customizeEditCompat.setFocusable(false);
                        customizeEditCompat.setHint(getString(R.string.hint_customize_input_6, customize.getName()));
                        customizeEditCompat.setOnClickListener(v -> {
                            CustomizeValueDialog customizeValueDialog = (CustomizeValueDialog) customizeEditCompat.getTag();
                            if (null == customizeValueDialog) {
                                customizeValueDialog = new CustomizeValueDialog();
                                customizeValueDialog.setNewData(customize.getListValue());
                                customizeValueDialog.setTitle(customize.getName());
                                // The chosen value is written into the editor, and the editor's
                                // watcher then copies it into the field model.
                                customizeValueDialog.setOnCustomizeClickListener(customizeEditCompat::setText);
                                customizeEditCompat.setTag(customizeValueDialog);
                            }
                            customizeValueDialog.show(getSupportFragmentManager(), customize.getId());
                        });
                        break;
                    case 8:
                        customizeEditCompat.setAlwaysCleanBtn(false);
                        customizeEditCompat.setHint(getString(R.string.hint_customize_input_1, customize.getName()));
                        customizeEditCompat.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case 10:
                        customizeEditCompat.setAlwaysCleanBtn(false);
                        customizeEditCompat.setHint(getString(R.string.hint_customize_input_10));
                        customizeEditCompat.setShowClearButton(false);
                        // For this type the scan icon replaces the clear button.
                        ImageView mScanCode = viewItem.findViewById(R.id.scan_code);
                        mScanCode.setVisibility(View.VISIBLE);
                        mScanCode.setOnClickListener(view -> {
                            // The editor is remembered so onActivityResult, under SCAN_CODE, can
                            // put the scanned text into it.
                            mCustomizeTempView = customizeEditCompat;
                            ScanQRCodeActivity.start(this, SchedulingTaskAddActivity.SCAN_CODE);
                        });
                        break;
                    case 11:
                        customizeEditCompat.setFocusable(false);
                        customizeEditCompat.setHint(getString(R.string.hint_customize_input_6, customize.getName()));
                        customizeEditCompat.setOnClickListener(v -> {
                            CascadeDialog customizeValueDialog = (CascadeDialog) customizeEditCompat.getTag();
                            if (null == customizeValueDialog) {
                                // Cascade options come from the field's extend JSON; every cascade
                                // field uses the fragment tag "cascade".
                                customizeValueDialog = new CascadeDialog().setName(customize.getName()).setExtend(customize.getExtend()).setOnSelectListener(customizeEditCompat::setText);
                                customizeEditCompat.setTag(customizeValueDialog);
                            }
                            customizeValueDialog.show(getSupportFragmentManager(), "cascade");
                        });
                        break;
                    default:
                        break;
                }
            }

            // managerPos names the built-in field that a custom field should follow. index stays
            // -1 for an unknown name, or when the anchor is not a direct child of the container.
            // For several anchors the view itself is tried first and then its wrapping layout,
            // because a layout may contain either one.
            int index = -1;
            String managerPos = customize.getManagerPos();
            switch (managerPos) {
                case "customerName":
                    index = mContainer.indexOfChild(mCustomerName);
                    if (index == -1) {
                        index = mContainer.indexOfChild(mCustomerNameLayout);
                    }
                    break;
                case "contactsName":
                    index = mContainer.indexOfChild(mContactsName);
                    if (index == -1) {
                        index = mContainer.indexOfChild(mContactsNameLayout);
                    }
                    break;
                case "contactsPhone":
                case "countryNumber":
                    index = mContainer.indexOfChild(mContactsPhone);
                    if (index == -1) {
                        index = mContainer.indexOfChild(mContactsPhoneLayout);
                    }
                    break;
                case "contactsAddress":
                    index = mContainer.indexOfChild(mContactsAddress);
                    break;
                case "cityName":
                    index = mContainer.indexOfChild(mCityName);
                    break;
                case "orderType":
                    index = mContainer.indexOfChild(mOrderType);
                    break;
                case "schAssignType":
                    index = mContainer.indexOfChild(mAssignType);
                    break;
                case "startName":
                case "startStop":
                    index = mContainer.indexOfChild(mStartPoint);
                    if (index == -1) {
                        index = mContainer.indexOfChild(mStartPointLayout);
                    }
                    break;
                case "endName":
                case "endStop":
                    index = mContainer.indexOfChild(mEndPoint);
                    if (index == -1) {
                        index = mContainer.indexOfChild(mEndPointLayout);
                    }
                    break;
                case "startDate":
                    index = mContainer.indexOfChild(mStartDate);
                    break;
                case "startTime":
                    index = mContainer.indexOfChild(mStartTime);
                    break;
                case "endDate":
                    index = mContainer.indexOfChild(mEndDate);
                    break;
                case "endTime":
                    index = mContainer.indexOfChild(mEndTime);
                    break;
                case "driverMessage":
                    index = mContainer.indexOfChild(mDriverMessage);
                    break;
                case "settlementName":
                    index = mContainer.indexOfChild(mSettlementName);
                    break;
                case "jobFee":
                    index = mContainer.indexOfChild(mJobFee);
                    break;
                case "noticeName":
                    index = mContainer.indexOfChild(mSMSModal);
                    break;
                case "driverFee":
                    index = mContainer.indexOfChild(mDriverFee);
                    break;
                case "remark":
                    index = mContainer.indexOfChild(mRemark);
                    break;
            }
            // No anchor means the row is appended to the custom section. An anchored row in the
            // inner pass is inserted just after its anchor. An anchored row in the outer pass is
            // deferred to the inner pass, and the view built in this pass is dropped.
            if (index == -1) {
                mCustomLayout.addView(viewItem);
            } else if (inner) {
                mContainer.addView(viewItem, index + 1);
            } else {
                innerCustomizeList.add(customize);
            }
        }

        // The full list is stored as the custom section's tag, and extendCustomize reads it back
        // from there; the inner pass does not overwrite it.
        if (!inner) {
            mCustomLayout.setTag(customizeList);
            if (innerCustomizeList.size() > 0) {
                // Reversing keeps the original order next to a shared anchor, because each insert
                // at index + 1 pushes earlier inserts down. For example, with A then B both
                // anchored to remark at index 5, the reversed order inserts B at 6, then A at 6,
                // which moves B to 7 and gives A, B.
                Collections.reverse(innerCustomizeList);
                addCustomizeEditor(innerCustomizeList, true);
            }
        }
    }

    /**
     * Serializes the custom fields for saving, or starts an upload and returns CUSTOMIZE_UPLOAD.
     * It needs the tag list set by an outer addCustomizeEditor call. Image fields are scanned in
     * order, and the first path that does not start with "http" is uploaded while the method stops
     * at once. The upload callback replaces that path and re-enters the save, so each pass uploads
     * one local picture. For example, one remote and one local picture give one upload, and the
     * next pass joins both.
     */
    protected String extendCustomize(boolean isNew, UploadImageListener mUploadImageListener) {
        List<OpenCustomize> customizeList = (List<OpenCustomize>) mCustomLayout.getTag();
        for (OpenCustomize customize : customizeList) {
            if (customize.getType() == 7 || customize.getType() == 9) {
                StringBuilder imageSbg = new StringBuilder();
                OtherImageAdapter recyclerViewAdapter = (OtherImageAdapter) customize.getObj();
                for (PhotoInfo photoInfo : recyclerViewAdapter.getImageDataList()) {
                    String photoPath = photoInfo.getPhotoPath();
                    if (TextUtils.isEmpty(photoPath)) {
                        continue;
                    }
                    if (!photoPath.startsWith("http")) {
                        onUploadImage(photoInfo, isNew, mUploadImageListener);
                        return CUSTOMIZE_UPLOAD;
                    }
                    imageSbg.append(photoPath).append(";");
                }
                // The trailing ';' is trimmed. With no remaining paths, both image and value are
                // cleared, so a field whose pictures were all removed saves as empty.
                if (imageSbg.length() > 0) {
                    customize.setImage(imageSbg.substring(0, imageSbg.length() - 1));
                } else {
                    customize.setImage("");
                    customize.setValue("");
                }
            }
            try {
                String extend = customize.getExtend();
                if (!TextUtils.isEmpty(extend)) {
                    // complexFormula is removed from each field's extend JSON before saving. If
                    // parsing or writing throws, the field keeps its old extend string, because
                    // the exception is swallowed.
                    OpenExtend openExtend = ObjectMapperFactory.getObjectMapper().json2Model(extend, OpenExtend.class);
                    openExtend.setComplexFormula(null);
                    customize.setExtend(ObjectMapperFactory.getObjectMapper().model2JsonStr(openExtend));
                }
            } catch (Exception e) {
            }
        }
        // The fields were updated in place above, so this serializes the edited list.
        return getExtendStr(customizeList);
    }

    /**
     * Wraps the field list as {"customize": ...}. The list is parsed into a JSON array first, so it
     * is nested rather than quoted. For example, the list [{"a":1}] gives {"customize":[{"a":1}]}.
     * Escapes inside values are kept.
     */
    public static String getExtendStr(List<OpenCustomize> customizeList) {
        JSONObject jsonObject = new JSONObject();
        // If a JSONException occurs, the result stays an empty string rather than partial JSON.
        String string = "";
        try {
            String s = ObjectMapperFactory.getObjectMapper().model2JsonStr(customizeList);
            jsonObject.put("customize", new JSONArray(s));
            string = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Uploads one local photo. On success, the photo's path is replaced with the name the upload
     * returns, and the save is re-entered: through addSaveTask(isNew) when no listener was given,
     * otherwise through the listener. The helper is created once and reused, but its upload
     * listener is replaced on every call, so only the latest upload's callback is active.
     */
    private void onUploadImage(PhotoInfo photoInfo, boolean isNew, UploadImageListener mUploadImageListener) {
        if (null == mOSSHelper) {
            mOSSHelper = new OSSHelper(this);
        }
        mOSSHelper.setOnOSSUploadFileListener(new OSSHelper.OnOSSUploadFileListener() {
            @Override
            public void onSuccess(String name, String ossPath) {
                photoInfo.setPhotoPath(name);
                if (null == mUploadImageListener) {
                    addSaveTask(isNew);
                } else {
                    mUploadImageListener.onSuccess();
                }
            }

            @Override
            public void onError() {
                // A failed upload ends this save: the error is shown, the progress dialog is
                // closed, and nothing is retried.
                ToastUtil.error(SchedulingTaskAddKnockOffActivity.this, R.string.toast_file_upload_error);
                dismissProgress();
            }
        });
        showProgressLoading(false, false);
        mOSSHelper.asyncPut(photoInfo.getPhotoPath());
    }

    /**
     * Subclasses supply the driver and vehicle list adapter.
     */
    protected abstract SchedulingDriverVehicleAdapter newAdapter();

    /**
     * The save hook is empty here, so both submit buttons and finished uploads do nothing unless a
     * subclass overrides it. isNew is true for the submit_new button.
     */
    protected void addSaveTask(boolean isNew) {
    }

    @Override
    public void onClick(View view) {
        // Dispatches taps from the form's buttons and pickers; ids without a case are ignored.
        switch (view.getId()) {
            case R.id.submit_new:
                addSaveTask(true);
                break;
            case R.id.submit:
                addSaveTask(false);
                break;
            case R.id.settlement_name:
                // Opens the customer list to choose the settlement name; the result comes back
                // under the SETTLED_NAME request code.
                CustomerActivity.launcherCustomerActivity(this, 2, SchedulingTaskAddActivity.SETTLED_NAME);
                break;
            case R.id.add_customize:
                WebHighActivity.startWebView(this, getString(R.string.add_customize_web));
                break;
            case R.id.route_layout_path:
                // The map dialog receives the distance and duration strings currently on screen
                // before it opens.
                if (null != mRouteMap) {
                    mRouteMap.setDistance(mRouteDistance.getText().toString());
                    mRouteMap.setDuration(mRouteDuration.getText().toString());
                    mRouteMap.show(getSupportFragmentManager(), "route_map");
                }
                break;
            case R.id.select_stop_start:
                // Both stop pickers open the same list, and the request code tells
                // onActivityResult whether the chosen stop is the start or the end.
                startActivityForResult(new Intent(this, ListStopActivity.class).putExtra("StickyRecyclerActivity", true), SchedulingTaskAddActivity.START_STOP);
                break;
            case R.id.select_stop_end:
                startActivityForResult(new Intent(this, ListStopActivity.class).putExtra("StickyRecyclerActivity", true), SchedulingTaskAddActivity.END_STOP);
                break;
            case R.id.s_date:
                // The dialog is built once and reused; its listener reads the current fields on
                // each selection.
                if (null == mStartDateDialog) {
                    mStartDateDialog = CalendarDialog.newInstance(this, false);
                    mStartDateDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int day) {
                            super.onSelectDate(year, month, day);
                            // The month is treated as zero-based and shifted before formatting.
                            month+=1;
                            String yyymmddForStr = DateUtil.getYYYMMDDForStr(year, month, day);
                            mStartDate.setText(yyymmddForStr);
                            mStartDateDialog.dismiss();
                            long longTime = DateUtil.getLongTime(yyymmddForStr);
                            String text = mEndDate.getText().toString();
                            // Keeps the end on or after the start: choosing a start later than the
                            // current end date moves the end date to the same day. The start
                            // weather is fetched again because the forecast depends on the date.
                            if (DateUtil.getLongTime(text) < longTime) {
                                mEndDate.setText(yyymmddForStr);
                            }
                            getWeather(mStartPoint);
                        }
                    });
                }
                // The dialog opens on the date currently in the field.
                String text = mStartDate.getText().toString().trim();
                Calendar instance = Calendar.getInstance(Locale.getDefault());
                instance.setTimeInMillis(DateUtil.getLongTime(text));
                mStartDateDialog.setSelectDay(instance);
                mStartDateDialog.show(getSupportFragmentManager(), "s_date");
                break;
            case R.id.s_time:
                if (null == mStartTimePicker) {
                    // The time picker is built once and writes HH:mm into the start time field.
                    mStartTimePicker = new TimePickerBuilder(this, (date, v) -> mStartTime.setText(DateUtil.getHHmm(date.getTime())))
                            .setTitleText(getString(R.string.label_add_scheduling_travel_s_time))
                            .setType(new boolean[]{false, false, false, true, true, false}).setSubmitColor(ContextCompat.getColor(this, R.color.defaultColorPrimary)).setCancelColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .build();
                }
                KeyboardUtils.hideSoftInput(this);
                mStartTimePicker.show();
                break;
            case R.id.e_date:
                if (null == mEndDateDialog) {
                    mEndDateDialog = CalendarDialog.newInstance(this, false);
                    mEndDateDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int day) {
                            super.onSelectDate(year, month, day);
                            month+=1;
                            long longTime = DateUtil.getLongTime(mStartDate.getText().toString());
                            String yyymmddForStr = DateUtil.getYYYMMDDForStr(year, month, day);
                            // An end date earlier than the start date is ignored, so the field
                            // keeps its old value; the dialog still closes and the end weather is
                            // still fetched again.
                            if (DateUtil.getLongTime(yyymmddForStr) >= longTime) {
                                mEndDate.setText(DateUtil.getYYYMMDDForStr(year, month, day));
                            }
                            mEndDateDialog.dismiss();
                            getWeather(mEndPoint);
                        }
                    });
                }
                String text2 = mEndDate.getText().toString().trim();
                Calendar instance2 = Calendar.getInstance(Locale.getDefault());
                instance2.setTimeInMillis(DateUtil.getLongTime(text2));
                mEndDateDialog.setSelectDay(instance2);
                mEndDateDialog.show(getSupportFragmentManager(), "e_date");
                break;
            case R.id.e_time:
                if (null == mEndTimePicker) {
                    mEndTimePicker = new TimePickerBuilder(this, (date, v) -> mEndTime.setText(DateUtil.getHHmm(date.getTime())))
                            .setTitleText(getString(R.string.label_add_scheduling_travel_e_time))
                            .setType(new boolean[]{false, false, false, true, true, false}).setSubmitColor(ContextCompat.getColor(this, R.color.defaultColorPrimary)).setCancelColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .build();
                }
                KeyboardUtils.hideSoftInput(this);
                mEndTimePicker.show();
                break;
            case R.id.add_ways:
                addWays(null);
                break;
        }
    }

    /**
     * Adds a waypoint. With null, it opens the waypoint dialog on a new stop, and the dialog's
     * confirm handler then adds or updates the row and reruns the route search. With a stop, as
     * when loading a record, it appends a row directly. In both cases it refuses with an error
     * while the last row's stop has no address. The dialog is created here on first use, and the
     * row click handlers in appendWays rely on it.
     */
    private void addWays(OpenStop stop) {
        if (null == mWaysDialog) {
            mWaysDialog = new WaysDialog();
            // The dialog's cover view is null for a new waypoint and is the tapped row when
            // editing, so appendWays either inflates a new row or rewrites that row in place.
            mWaysDialog.setOnConfirmListener(view -> {
                View covertView = mWaysDialog.getCovertView();
                appendWays(mWaysDialog.getStop(), covertView);
                try {
                    schedulingAllComputeFee();
                } catch (AMapException e) {
                    e.printStackTrace();
                }
            });
        }
        int count = mWaysLayout.getChildCount();
        if (count > 0) {
            OpenStop stop1 = (OpenStop) mWaysLayout.getChildAt(count - 1).getTag();
            if (TextUtils.isEmpty(stop1.getAddress())) {
                ToastUtil.error(this, R.string.toast_ways_error);
                return;
            }
        }

        if (null == stop) {
            stop = new OpenStop();
            mWaysDialog.setCovertView(null);
            mWaysDialog.setStop(stop);
            mWaysDialog.show(getSupportFragmentManager(), "way_point");
        } else {
            appendWays(stop, null);
        }
    }

    /**
     * Fills a waypoint row from the stop and creates and adds the row only when view is null. The
     * stop becomes the row's tag, which schedulingAllComputeFee and routeJsonData read. The row's
     * listeners edit it through the shared dialog or delete it.
     */
    private void appendWays(OpenStop stop, View view) {
        if (null == mInflater) {
            mInflater = LayoutInflater.from(this);
        }
        boolean isNewRow = false;
        if (null == view) {
            view = mInflater.inflate(R.layout.item_ways, mWaysLayout, false);
            isNewRow = true;
        }
        TextView mWaysAddress = view.findViewById(R.id.ways_address);
        TextView mWaysDateTime = view.findViewById(R.id.ways_date_time);
        TextView mWaysRemark = view.findViewById(R.id.ways_remark);

        mWaysAddress.setText(stop.getAddress());

        // The date-time line is hidden only when both the arrival date and the arrival time are
        // empty; otherwise the two are joined with a space and trimmed.
        if (TextUtils.isEmpty(stop.getArrDate()) && TextUtils.isEmpty(stop.getArrTime())) {
            mWaysDateTime.setVisibility(View.GONE);
        } else {
            mWaysDateTime.setVisibility(View.VISIBLE);
            String dateTime = stop.getArrDate() + " " + stop.getArrTime();
            mWaysDateTime.setText(dateTime.trim());
        }

        if (TextUtils.isEmpty(stop.getArrRemark())) {
            mWaysRemark.setVisibility(View.GONE);
        } else {
            mWaysRemark.setVisibility(View.VISIBLE);
            mWaysRemark.setText(stop.getArrRemark());
        }

        // Final copy of the row for the delete handler, which removes the row and reruns the route
        // search without that stop.
        View itemView = view;
        view.setOnClickListener(view1 -> {
            mWaysDialog.setStop((OpenStop) view1.getTag());
            mWaysDialog.setCovertView(view1);
            mWaysDialog.show(getSupportFragmentManager(), "way_point_edit");
        });
        view.findViewById(R.id.delete_stop).setOnClickListener(view1 -> {
            mWaysLayout.removeView(itemView);
            try {
                schedulingAllComputeFee();
            } catch (AMapException e) {
                e.printStackTrace();
            }
        });
        // This tag is what the edit handler hands to the dialog, and what the route and JSON code
        // read.
        view.setTag(stop);

        // An edited row is already in the layout, so a row is added only when it was just
        // inflated.
        if (isNewRow) {
            mWaysLayout.addView(view);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no Intent are ignored.
        if (null == data) {
            return;
        }
        if (requestCode == SchedulingTaskAddActivity.START_STOP) {
            OpenStop mOpenStop = (OpenStop) data.getSerializableExtra("StickyRecyclerActivity");
            // Setting clearLatLng to false lets the setText below pass through the field's watcher
            // without dropping the coordinates just chosen.
            Objects.requireNonNull(mOpenStop).setClearLatLng(false);
            mStartPoint.setTag(mOpenStop);
            // A stop with coordinates is shown as a highlighted span. A plain name means the route
            // search and the weather lookup will stop early.
            if (TextUtils.isEmpty(mOpenStop.getLat()) || TextUtils.isEmpty(mOpenStop.getLng())) {
                mStartPoint.setText(mOpenStop.getStopName());
            } else {
                mStartPoint.setText(pointLatLng(mOpenStop.getStopName()));
            }
            // The cursor goes to the end of the new text.
            mStartPoint.setSelection(mStartPoint.getText().length());
            try {
                schedulingAllComputeFee();
            } catch (AMapException e) {
                e.printStackTrace();
            }
            getWeather(mStartPoint);
        } else if (requestCode == SchedulingTaskAddActivity.END_STOP) {
            OpenStop mOpenStop = (OpenStop) data.getSerializableExtra("StickyRecyclerActivity");
            Objects.requireNonNull(mOpenStop).setClearLatLng(false);
            mEndPoint.setTag(mOpenStop);
            if (TextUtils.isEmpty(mOpenStop.getLat()) || TextUtils.isEmpty(mOpenStop.getLng())) {
                mEndPoint.setText(mOpenStop.getStopName());
            } else {
                mEndPoint.setText(pointLatLng(mOpenStop.getStopName()));
            }
            mEndPoint.setSelection(mEndPoint.getText().length());
            try {
                schedulingAllComputeFee();
            } catch (AMapException e) {
                e.printStackTrace();
            }
            getWeather(mEndPoint);
        } else if (requestCode == SchedulingTaskAddActivity.SCAN_CODE && null != mCustomizeTempView && mCustomizeTempView instanceof MaterialEditTextClear) {
            String action = data.getStringExtra(ScanQRCodeActivity.class.getSimpleName());
            ((MaterialEditTextClear) mCustomizeTempView).setText(action);
            ((MaterialEditTextClear) mCustomizeTempView).setSelection(Objects.requireNonNull(((MaterialEditTextClear) mCustomizeTempView).getText()).length());
            mCustomizeTempView = null;
        } else if (requestCode == SchedulingTaskAddActivity.SIGN_CODE && null != mCustomizeTempView && mCustomizeTempView instanceof RecyclerView) {
            // The returned signature path is added as a new photo to that field's image adapter.
            String action = data.getStringExtra(SignatureActivity.class.getSimpleName());
            if (((RecyclerView) this.mCustomizeTempView).getAdapter() instanceof OtherImageAdapter) {
                OtherImageAdapter adapter = (OtherImageAdapter) ((RecyclerView) this.mCustomizeTempView).getAdapter();
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setPhotoPath(action);
                adapter.addData(photoInfo);
            }
            mCustomizeTempView = null;
        }
    }

    /**
     * Wraps the whole name in a rounded background span with black text, which marks a start or
     * end point that carries coordinates.
     */
    private SpannableString pointLatLng(String str) {
        int length = str.length();
        SpannableString mSpannableString = new SpannableString(str);
        mSpannableString.setSpan(new RoundBackGroundColorSpan(ContextCompat.getColor(this, R.color.color_f1f9ff), ContextCompat.getColor(this, R.color.color_2da0f0)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return mSpannableString;
    }

    /**
     * Starts an asynchronous drive-route search from start to end through the waypoint rows. The
     * route panel is hidden and the map data reset first, so an early return leaves no stale
     * route. It returns without searching when either end field has no stop tag, when either end
     * has no latitude, or when a waypoint with an address has no coordinates. The result arrives
     * in onDriveRouteSearched.
     */
    protected void schedulingAllComputeFee() throws AMapException {
        mRoutePathLayout.setVisibility(View.GONE);
        mRouteMap.resetData();
        OpenStop startStop = (OpenStop) mStartPoint.getTag();
        OpenStop endStop = (OpenStop) mEndPoint.getTag();
        if (null == startStop || null == endStop) {
            return;
        }
        RouteSearch mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        String startLat = startStop.getLat();
        String startLng = startStop.getLng();
        String endLat = endStop.getLat();
        String endLng = endStop.getLng();
        if (TextUtils.isEmpty(startLat) || TextUtils.isEmpty(endLat)) {
            return;
        }
        RouteSearch.FromAndTo mFromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(Double.parseDouble(startLat), Double.parseDouble(startLng)), new LatLonPoint(Double.parseDouble(endLat), Double.parseDouble(endLng)));

        int count = mWaysLayout.getChildCount();
        List<LatLonPoint> list = new ArrayList<>();
        if (count > 0) {
            OpenStop stop;
            for (int i = 0; i < count; i++) {
                stop = (OpenStop) mWaysLayout.getChildAt(i).getTag();
                // Rows without an address are skipped, but a row with an address and no
                // coordinates stops the whole search.
                if (TextUtils.isEmpty(stop.getAddress())) {
                    continue;
                }
                String waysLat = stop.getLat();
                String waysLng = stop.getLng();
                if (TextUtils.isEmpty(waysLat) || TextUtils.isEmpty(waysLng)) {
                    return;
                }
                list.add(new LatLonPoint(Double.parseDouble(waysLat), Double.parseDouble(waysLng)));
            }
        }
        // Route mode 0 with the waypoint list, no avoid areas and an empty avoid-road string, in
        // the argument order of AMap's DriveRouteQuery.
        RouteSearch.DriveRouteQuery mDriveRouteQuery = new RouteSearch.DriveRouteQuery(mFromAndTo, 0, list, null, "");
        mRouteSearch.calculateDriveRouteAsyn(mDriveRouteQuery);
    }

    /**
     * Fetches the forecast for the start or end point using that side's date; any other view is
     * ignored. The shown list is cleared first, so a point without coordinates ends up with no
     * forecast shown.
     */
    protected void getWeather(EditText v) {
        RecyclerView weatherView = null;
        String date = null;
        if (v.getId() == R.id.start_point) {
            date = mStartDate.getText().toString();
            weatherView = mStartWeather;
        } else if (v.getId() == R.id.end_point) {
            date = mEndDate.getText().toString();
            weatherView = mEndWeather;
        }
        if (null == weatherView) {
            return;
        }
        WeatherAdapter adapter = (WeatherAdapter) weatherView.getAdapter();
        if (null != adapter) {
            adapter.clear();
        }
        OpenStop tag = (OpenStop) v.getTag();
        if (null == tag) {
            return;
        }
        if (TextUtils.isEmpty(tag.getLat()) || TextUtils.isEmpty(tag.getLng())) {
            return;
        }

        GetWeatherByLngLatReq getWeatherByLngLatReq = new GetWeatherByLngLatReq();
        getWeatherByLngLatReq.setLat(tag.getLat());
        getWeatherByLngLatReq.setLng(tag.getLng());
        getWeatherByLngLatReq.setDate(date);
        // The weather view is sent with the request, and onResult reads it back as the response's
        // first position parameter and fills it.
        Solriria.getSession().getWeatherByLngLat(getWeatherByLngLatReq, this, weatherView);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
        // Only a success code with at least one path is used, and the first path supplies the
        // distance in metres and the duration in seconds. Otherwise the panel stays hidden, as
        // schedulingAllComputeFee left it.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult.getPaths().size() > 0) {
                DrivePath drivePath = driveRouteResult.getPaths().get(0);
                float distance = drivePath.getDistance();
                float duration = drivePath.getDuration();
                mRouteMap.setDriveRouteResult(driveRouteResult);
                mRouteMap.setDistance(mRouteDistance.getText().toString());
                mRouteDistance.setText(distance(this, distance));
                mRouteDistance.setVisibility(View.VISIBLE);

                mRouteMap.setDuration(mRouteDuration.getText().toString());
                mRouteDuration.setText(duration(this, duration));
                mRouteDuration.setVisibility(View.VISIBLE);

                mRoutePathLayout.setVisibility(View.VISIBLE);

                // End date and time are recomputed as start plus the route duration. For example,
                // a start of 08:30 and a 5400-second route give an end of 10:00; the date advances
                // when the sum passes midnight.
                long longTime = DateUtil.getLongTime(mStartDate.getText() + " " + mStartTime.getText());
                longTime += (long) duration * 1000;
                mEndDate.setText(DateUtil.getYYYY_MM_DD(longTime));
                mEndTime.setText(DateUtil.getHHmm(longTime));

                // The fee is requested only after the end date and time are set, because the
                // request carries them.
                computeOrderType();
            }
        }
    }

    /**
     * Requests an automatic fee for the route. It does nothing when there is no route distance,
     * and it warns when no order type has been chosen. The answer comes back in onResult as a
     * ComputeFeeResp tagged "auto", which is shown as the route fee.
     */
    protected void computeOrderType() {
        if (null == mRouteMap || mRouteMap.getDistance() == 0) {
            return;
        }
        OpenOrderType mOpenOrderType = (OpenOrderType) mOrderType.getTag();
        if (null == mOpenOrderType) {
            ToastUtil.warning(this, R.string.toast_order_fee_fail);
            return;
        }
        // The old route fee is hidden until the new one arrives.
        mRouteFee.setVisibility(View.GONE);
        ComputeFeeReq computeFeeReq = new ComputeFeeReq();
        computeFeeReq.setStartDate(mStartDate.getText().toString());
        computeFeeReq.setStartTime(mStartTime.getText().toString());
        computeFeeReq.setEndDate(mEndDate.getText().toString());
        computeFeeReq.setEndTime(mEndTime.getText().toString());
        computeFeeReq.setOrderTypeId(mOpenOrderType.getId());
        float distance = mRouteMap.getDistance();
        // Distance is sent in kilometres with two decimals, so 15600 metres gives "15.60".
        computeFeeReq.setMileage(distanceFormat.format(distance / 1000.f));
        Solriria.getSession().computeFee(computeFeeReq, this, "auto");
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
    }

    /**
     * Handles every asynchronous answer for the form: record details, fees and weather on success,
     * and messages on failure.
     */
    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof GetSchedulingFromIdResp) {
                mOpenScheduling = ((GetSchedulingFromIdResp) response).getData();
                mCustomerName.setText(mOpenScheduling.getCustomerName());
                mContactsName.setText(mOpenScheduling.getContactsName());
                mContactsPhone.setText(mOpenScheduling.getContactsPhone());
                mContactsAddress.setText(mOpenScheduling.getContactsAddress());

                // City, order type and assignment type keep their ids in view tags, with
                // OpenOrderType reused as the holder. The order type tag is set even when the name
                // is empty, and computeOrderType reads it.
                String cityName = mOpenScheduling.getCityName();
                if (!TextUtils.isEmpty(cityName)) {
                    OpenOrderType type = new OpenOrderType();
                    type.setId(mOpenScheduling.getCityId());
                    type.setCityName(mOpenScheduling.getCityName());
                    mCityName.setText(cityName);
                    mCityName.setTag(type);
                }
                mOrderType.setText(mOpenScheduling.getOrderType());
                OpenOrderType type = new OpenOrderType();
                type.setId(mOpenScheduling.getOrderTypeId());
                type.setTypeName(mOpenScheduling.getOrderType());
                type.setDriverVehicleType(mOpenScheduling.getDriverVehicleType());
                mOrderType.setTag(type);

                String typeName = mOpenScheduling.getSchAssignTypeName();
                if (!TextUtils.isEmpty(typeName)) {
                    OpenOrderType orderType = new OpenOrderType();
                    orderType.setName(typeName);
                    orderType.setValue(mOpenScheduling.getSchAssignType());
                    mAssignType.setText(typeName);
                    mAssignType.setTag(orderType);
                }

                if (TextUtils.isEmpty(mOpenScheduling.getStartLat()) || TextUtils.isEmpty(mOpenScheduling.getStartLng())) {
                    mStartPoint.setText(mOpenScheduling.getStartStop());
                } else {
                    OpenStop stop = new OpenStop();
                    stop.setStopName(mOpenScheduling.getStartStop());
                    // Setting clearLatLng to false lets the following setText keep the stored
                    // coordinates through the field's watcher.
                    stop.setClearLatLng(false);
                    stop.setLat(mOpenScheduling.getStartLat());
                    stop.setLng(mOpenScheduling.getStartLng());
                    mStartPoint.setTag(stop);
                    mStartPoint.setText(pointLatLng(stop.getStopName()));
                }

                if (null != mStartWeather) {
                    OpenWeather startWeather = mOpenScheduling.getStartWeather();
                    if (null != startWeather) {
                        // The same forecast is added twice and shown in a two-column grid; the
                        // adapter and layout manager are created on first use.
                        List<OpenWeather> weathers = new ArrayList<>();
                        weathers.add(startWeather);
                        weathers.add(startWeather);
                        WeatherAdapter adapter = (WeatherAdapter) mStartWeather.getAdapter();
                        if (null == adapter) {
                            adapter = new WeatherAdapter(weathers);
                            mStartWeather.setLayoutManager(new GridLayoutManager(this, 2));
                            mStartWeather.setAdapter(adapter);
                        } else {
                            adapter.setNewData(weathers);
                        }
                    } else {
                        // If the record has no start forecast, any forecast already shown is
                        // cleared.
                        WeatherAdapter adapter = (WeatherAdapter) mStartWeather.getAdapter();
                        if (null != adapter) {
                            adapter.clear();
                        }
                    }
                }

                if (TextUtils.isEmpty(mOpenScheduling.getEndLat()) || TextUtils.isEmpty(mOpenScheduling.getEndLng())) {
                    mEndPoint.setText(mOpenScheduling.getEndStop());
                } else {
                    OpenStop stop = new OpenStop();
                    stop.setStopName(mOpenScheduling.getEndStop());
                    stop.setClearLatLng(false);
                    stop.setLat(mOpenScheduling.getEndLat());
                    stop.setLng(mOpenScheduling.getEndLng());
                    mEndPoint.setTag(stop);
                    mEndPoint.setText(pointLatLng(stop.getStopName()));
                }

                if (null != mEndWeather) {
                    OpenWeather endWeather = mOpenScheduling.getEndWeather();
                    if (null != endWeather) {
                        List<OpenWeather> weathers = new ArrayList<>();
                        weathers.add(endWeather);
                        weathers.add(endWeather);
                        WeatherAdapter adapter = (WeatherAdapter) mEndWeather.getAdapter();
                        if (null == adapter) {
                            adapter = new WeatherAdapter(weathers);
                            mEndWeather.setLayoutManager(new GridLayoutManager(this, 2));
                            mEndWeather.setAdapter(adapter);
                        } else {
                            adapter.setNewData(weathers);
                        }
                    } else {
                        WeatherAdapter adapter = (WeatherAdapter) mEndWeather.getAdapter();
                        if (null != adapter) {
                            adapter.clear();
                        }
                    }
                }

                mStartDate.setText(mOpenScheduling.getStartDate());
                mStartTime.setText(mOpenScheduling.getStartTime());
                mEndDate.setText(mOpenScheduling.getEndDate());
                mEndTime.setText(mOpenScheduling.getEndTime());
                mDriverMessage.setText(mOpenScheduling.getDriverMessage());

                addCustomizeEditor(mOpenScheduling.getOpenExtend().getCustomize(), false);

                List<OpenDriver> sons = mOpenScheduling.getSons();
                mAddDriverVehicleAdapter.setNewData(sons);

                mSettlementName.setText(mOpenScheduling.getSettlementName());
                mJobFee.setText(mOpenScheduling.getJobFee());
                mDriverFee.setText(mOpenScheduling.getDriverFee());
                mRemark.setText(mOpenScheduling.getRemark());

                LinearLayout.LayoutParams saveParams = (LinearLayout.LayoutParams) mSave.getLayoutParams();
                saveParams.setMargins(0, 0, 0, 0);
                mSave.setLayoutParams(saveParams);

                // The stored route is rebuilt into a DriveRouteResult for the map dialog without a
                // new route search. The first and last path points become start and target, the
                // waypoint rows are recreated, and the whole polyline becomes a single DriveStep
                // carrying the stored distance and duration.
                OpenRoute routeDetail = mOpenScheduling.getRouteDetail();
                mWaysLayout.removeAllViews();
                if (null != routeDetail) {
                    List<OpenPoint> routePoints = routeDetail.getPathPoints();
                    float distance = routeDetail.getEstMile();
                    float duration = routeDetail.getEstTime();

                    DriveRouteResult driveRouteResult = new DriveRouteResult();
                    if (null != routePoints && routePoints.size() > 0) {
                        driveRouteResult.setStartPos(new LatLonPoint(routePoints.get(0).getLat(), routePoints.get(0).getLng()));
                        driveRouteResult.setTargetPos(new LatLonPoint(routePoints.get(routePoints.size() - 1).getLat(), routePoints.get(routePoints.size() - 1).getLng()));
                    }
                    List<LatLonPoint> wayPoints = new ArrayList<>();
                    List<OpenStop> wayList = routeDetail.getWaysPoints();
                    if (null != wayList && wayList.size() > 0) {
                        // Each stored waypoint goes through addWays, which also creates the
                        // waypoint dialog that the rows need. The addWays guard still applies, so
                        // after a stored stop with no address, later stops are not added as rows.
                        // Only waypoints with coordinates enter the query.
                        mInflater = LayoutInflater.from(this);
                        for (OpenStop openStop : wayList) {
                            addWays(openStop);
                            if (!TextUtils.isEmpty(openStop.getLat()) && !TextUtils.isEmpty(openStop.getLng())) {
                                wayPoints.add(new LatLonPoint(Double.parseDouble(openStop.getLat()), Double.parseDouble(openStop.getLng())));
                            }
                        }
                    }
                    RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(driveRouteResult.getStartPos(), driveRouteResult.getTargetPos());
                    driveRouteResult.setDriveQuery(new RouteSearch.DriveRouteQuery(fromAndTo, 0, wayPoints, null, ""));

                    DrivePath drivePath = new DrivePath();
                    List<LatLonPoint> list = new ArrayList<>();
                    if (null != routePoints) {
                        for (OpenPoint point : routePoints) {
                            list.add(new LatLonPoint(point.getLat(), point.getLng()));
                        }
                    }
                    List<DriveStep> steps = new ArrayList<>();
                    DriveStep mDriveStep = new DriveStep();
                    mDriveStep.setPolyline(list);
                    steps.add(mDriveStep);
                    drivePath.setSteps(steps);

                    List<DrivePath> drivePaths = new ArrayList<>();

                    drivePath.setDistance(distance);
                    drivePath.setDuration((long) duration);
                    drivePaths.add(drivePath);

                    driveRouteResult.setPaths(drivePaths);

                    // Without path points the route panel stays hidden and the map dialog is not
                    // given this result.
                    if (null == routePoints || routePoints.size() == 0) {
                        mRoutePathLayout.setVisibility(View.GONE);
                    } else {
                        mRouteMap.setDriveRouteResult(driveRouteResult);

                        mRouteDistance.setText(distance(this, distance));
                        mRouteMap.setDistance(mRouteDistance.getText().toString());
                        mRouteDistance.setVisibility(View.VISIBLE);

                        mRouteDuration.setText(duration(this, duration));
                        mRouteMap.setDuration(mRouteDuration.getText().toString());
                        mRouteDuration.setVisibility(View.VISIBLE);

                        mRoutePathLayout.setVisibility(View.VISIBLE);

                        mRouteFee.setVisibility(View.GONE);
                        // When a stored price exists, it is shown as the route fee and passed to
                        // the map dialog.
                        if (!TextUtils.isEmpty(routeDetail.getPrice())) {
                            mRouteFee.setText(getString(R.string.text_route_fee_all, routeDetail.getPrice()));
                            mRouteFee.setVisibility(View.VISIBLE);
                            mRouteMap.setFee(mRouteFee.getText().toString());
                        }
                    }
                }
            } else if (response instanceof ComputeFeeResp) {
                OpenScheduling responseData = ((ComputeFeeResp) response).getData();
                if (null == responseData) {
                    return;
                }
                String positionParam = (String) response.getPositionParams(0);
                // The position parameter tells who asked. "compute" fills the job and driver fee
                // fields. Any other value, such as "auto" from computeOrderType, only shows the
                // route fee and stores the job fee on the map dialog, where routeJsonData reads it
                // as price.
                if ("compute".equals(positionParam)) {
                    mJobFee.setText(responseData.getJobFee());
                    mDriverFee.setText(responseData.getDriverFee());

                    ToastUtil.success(this, R.string.toast_compute_fee_success);
                } else {
                    mRouteFee.setText(getString(R.string.text_route_fee_all, responseData.getJobFee()));
                    mRouteFee.setVisibility(View.VISIBLE);
                    mRouteMap.setFee(mRouteFee.getText().toString());
                    mRouteMap.setJobFee(responseData.getJobFee());
                }
            } else if (response instanceof GetWeatherByLngLatResp) {
                // The view to fill is the one getWeather sent with the request; it gets the same
                // forecast twice in a two-column grid.
                OpenWeather responseData = ((GetWeatherByLngLatResp) response).getData();
                List<OpenWeather> weathers = new ArrayList<>();
                weathers.add(responseData);
                weathers.add(responseData);

                RecyclerView mWeatherView = (RecyclerView) response.getPositionParams(0);
                WeatherAdapter adapter = (WeatherAdapter) mWeatherView.getAdapter();
                if (null == adapter) {
                    adapter = new WeatherAdapter(weathers);
                    mWeatherView.setLayoutManager(new GridLayoutManager(this, 2));
                    mWeatherView.setAdapter(adapter);
                } else {
                    adapter.setNewData(weathers);
                }
            }
        } else {
            // On failure, a city-list error hides the city field without a message. Other errors
            // show their message, except code 111, which stays silent unless the request was an
            // AddSchedulingReq.
            if (request instanceof ListCityReq) {
                mCityName.setVisibility(View.GONE);
            } else if (((BaseResp) response).getCode() != 111 || request instanceof AddSchedulingReq) {
                ToastUtil.warning(this, response.getMessage());
            }
        }
    }

    /**
     * Serializes the route for saving as a JSON object with pathLats, pathLngs, wayPoints,
     * estTime, estMile and price, taken from the map dialog and the waypoint rows. Only rows with
     * an address are included, each serialized through the shared object mapper. It returns an
     * empty string when there is no map dialog or when a JSON error occurs.
     */
    protected String routeJsonData() {
        int wayCount = mWaysLayout.getChildCount();
        if (null != mRouteMap) {
            String pathLats = mRouteMap.getPathLats();
            String pathLnts = mRouteMap.getPathLnts();

            JSONObject routeObject = new JSONObject();
            try {
                routeObject.put("pathLats", pathLats);
                routeObject.put("pathLngs", pathLnts);
                JSONArray mJSONArray = new JSONArray();
                OpenStop stop;
                for (int i = 0; i < wayCount; i++) {
                    stop = (OpenStop) mWaysLayout.getChildAt(i).getTag();
                    if (TextUtils.isEmpty(stop.getAddress())) {
                        continue;
                    }
                    JSONObject jsonObject = new JSONObject(ObjectMapperFactory.getObjectMapper().model2JsonStr(stop));
                    mJSONArray.put(jsonObject);
                }
                routeObject.put("wayPoints", mJSONArray);
                routeObject.put("estTime", mRouteMap.getDuration());
                // estMile is the map's numeric distance, the same value computeOrderType converts
                // to kilometres, not the formatted text shown on screen.
                routeObject.put("estMile", mRouteMap.getDistance());
                routeObject.put("price", mRouteMap.getJobFee());

                return routeObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 距离转换
     */
    public static String distance(Context context, float distance) {
        // Converts metres to kilometres with two decimals and puts the result into the distance
        // template, so 15600 gives "15.60".
        return context.getString(R.string.text_route_distance_all, distanceFormat.format(distance / 1000.f));
    }

    /**
     * 时间转换
     */
    public static String duration(Context context, float second) {
        // Gives whole hours and the leftover whole minutes, dropping seconds, with minutes
        // zero-padded to two digits. For example, 3725 seconds gives 1 hour and "02" minutes.
        int hours = (int) Math.floor(second / 3600);
        int minutes = (int) Math.floor((second % 3600) / 60);
        return context.getString(R.string.text_route_duration_all, String.valueOf(hours), minutes < 10 ? "0" + minutes : String.valueOf(minutes));
    }

    @Override
    public void onBackPressed() {
        // Back first closes whichever calendar dialog is open, one per press, before the normal
        // back handling.
        if (null != mStartDateDialog && mStartDateDialog.isShow()) {
            mStartDateDialog.dismiss();
            return;
        }
        if (null != mEndDateDialog && mEndDateDialog.isShow()) {
            mEndDateDialog.dismiss();
            return;
        }
        if (null != mCustomizeDateDialog && mCustomizeDateDialog.isShow()) {
            mCustomizeDateDialog.dismiss();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Callback a caller can pass to extendCustomize, so that a finished upload calls onSuccess
     * instead of addSaveTask.
     */
    interface UploadImageListener {
        void onSuccess();
    }
}
