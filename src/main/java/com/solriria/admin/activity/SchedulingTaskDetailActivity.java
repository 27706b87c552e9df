/*
 * Shows the full detail of one scheduling record fetched by id and offers actions on it through a
 * popup menu in the title bar. onInitValue reads the id from the intent and calls requestData;
 * onResult fills every view from the returned record, places its custom fields with addCustomize,
 * rebuilds the menu from the status bits, grab state and user flags, and builds a route preview
 * for RouteMapDialog from stored path points. Menu actions either send remove, status, grab or
 * share requests, whose replies come back through the same onResult, or open other screens and web
 * pages. A successful change, or a reload result from a child screen, sets the reload result for
 * the caller and fetches the record again.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.solriria.admin.R;
import com.solriria.admin.adapter.DetailImageAdapter;
import com.solriria.admin.adapter.SchedulingDriverVehicleAdapter;
import com.solriria.admin.adapter.SchedulingTaskAdapterDriverAdapter;
import com.solriria.admin.adapter.WeatherAdapter;
import com.solriria.admin.dialog.ConfirmDialog;
import com.solriria.admin.dialog.EditorDialog;
import com.solriria.admin.dialog.RouteMapDialog;
import com.solriria.admin.factory.PopMenuHelper;
import com.solriria.admin.factory.ShareWxFactory;
import com.solriria.admin.utils.Constants;
import com.solriria.admin.utils.DateUtil;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Solriria;
import com.work.api.open.model.GetSchedulingFromIdReq;
import com.work.api.open.model.GetSchedulingFromIdResp;
import com.work.api.open.model.GetSharePathReq;
import com.work.api.open.model.GetSharePathResp;
import com.work.api.open.model.RemoveSchedulingReq;
import com.work.api.open.model.SetGrabingReq;
import com.work.api.open.model.UpdateStatusReq;
import com.work.api.open.model.client.OpenCustomize;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenPoint;
import com.work.api.open.model.client.OpenRoute;
import com.work.api.open.model.client.OpenScheduling;
import com.work.api.open.model.client.OpenShare;
import com.work.api.open.model.client.OpenStop;
import com.work.api.open.model.client.OpenWeather;
import com.work.util.PhoneUtils;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the request callback (this is passed to every Solriria session call) and as the click
 * listener for the contact phone and the route summary row.
 */
public class SchedulingTaskDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Id of the scheduling being shown, taken from the launching intent; every fetch, including
     * reloads after a change, reuses it.
     */
    private String mId;
    /**
     * Holds the title-bar popup; its menu is created only once a record has loaded, so the button
     * does nothing before the first successful response.
     */
    private PopMenuHelper mMenu;
    /**
     * Last record returned by the server, replaced on every successful fetch; menu actions read
     * its id and fields, so they rely on a record having loaded first.
     */
    private OpenScheduling mOpenScheduling;

    /**
     * Created on the first record that carries route details and then reused, so later loads only
     * replace its route result, distance, duration and fee.
     */
    private RouteMapDialog mRouteMap;
    /**
     * The four detail sections into which addCustomize inserts custom fields next to the built-in
     * row they are anchored to.
     */
    private LinearLayout mLayout1;
    private LinearLayout mLayout2;
    private LinearLayout mLayout3;
    private LinearLayout mLayout4;

    private TextView mSchedulingType;
    private TextView mRouteName;
    private View mRouteLayout;

    private TextView mCustomerName;

    private TextView mContactsName;
    private TextView mContactsPhone;
    private TextView mContactsAddress;

    private TextView mCityName;
    private View mCityNameLayout;
    private TextView mOrderType;
    private TextView mOrderNumber;
    private TextView mAssignType;
    private View mSchAssignTypeLayout;

    private TextView mStartPoint;
    private TextView mActualStartPoint;
    private RecyclerView mStartWeather;

    private TextView mEndPoint;
    private TextView mActualEndPoint;
    private RecyclerView mEndWeather;

    private TextView mStartDate;
    private TextView mStartTime;
    private TextView mActualStart;

    private TextView mEndDate;
    private TextView mEndTime;
    private TextView mActualEnd;

    private TextView mMinute;
    private TextView mMileage;

    private TextView mDriverMessage;
    private View mCustomTitleLayout;
    /**
     * Catch-all container for custom fields that have no anchor row; its tag also stores the list
     * of every custom view added on the last load so a reload can remove them.
     */
    private LinearLayout mCustomLayout;
    private RecyclerView mVehicleDriverView;
    private View mVehicleDriverLayout;
    private View mVehicleDriverDetailLayout;

    private TextView mSettlementName;
    private TextView mJobFee;
    private TextView mDriverFee;
    private TextView mSmsModal;
    private TextView mRemark;
    private TextView mSchedulingStatus;
    private TextView mGrabStatus;

    private View mStarCommentTitleLayout;
    private View mStarCommentLayout;
    private LinearLayout mStarLayout;
    private TextView mComment;
    private LinearLayout mWaysLayout;
    private View mRoutePathLayout;
    private TextView mRouteDistance;
    private TextView mRouteDuration;
    private TextView mRouteFee;
    /**
     * Lists the drivers and vehicles of the scheduling; delete buttons are turned off because this
     * screen is read-only for that list.
     */
    private SchedulingDriverVehicleAdapter mAddDriverVehicleAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        // Only looks up views; listeners, adapters and the data fetch are set up in onInitValue.
        mLayout1 = (LinearLayout) findViewById(R.id.layout1);
        mLayout2 = (LinearLayout) findViewById(R.id.layout2);
        mLayout3 = (LinearLayout) findViewById(R.id.layout3);
        mLayout4 = (LinearLayout) findViewById(R.id.layout4);

        mSchedulingType = (TextView) findViewById(R.id.scheduling_type);
        mRouteName = (TextView) findViewById(R.id.route_name);
        mRouteLayout = findViewById(R.id.route_layout);

        mCustomerName = (TextView) findViewById(R.id.customer_name);

        mContactsName = (TextView) findViewById(R.id.contacts_name);
        mContactsPhone = (TextView) findViewById(R.id.contact_phone);
        mContactsAddress = (TextView) findViewById(R.id.contacts_address);

        mCityNameLayout = findViewById(R.id.city_name_layout);
        mCityName = (TextView) findViewById(R.id.city_name);
        mOrderType = (TextView) findViewById(R.id.order_type);
        mOrderNumber = (TextView) findViewById(R.id.order_number);
        mSchAssignTypeLayout = findViewById(R.id.sch_assign_type_layout);
        mAssignType = (TextView) findViewById(R.id.sch_assign_type);

        mStartPoint = (TextView) findViewById(R.id.start_point);
        mActualStartPoint = (TextView) findViewById(R.id.actual_start_point);
        mStartWeather = (RecyclerView) findViewById(R.id.start_weather);

        mEndPoint = (TextView) findViewById(R.id.end_point);
        mActualEndPoint = (TextView) findViewById(R.id.actual_end_point);
        mEndWeather = (RecyclerView) findViewById(R.id.end_weather);

        mStartDate = (TextView) findViewById(R.id.s_date);
        mStartTime = (TextView) findViewById(R.id.s_time);
        mActualStart = (TextView) findViewById(R.id.actual_start);

        mEndDate = (TextView) findViewById(R.id.e_date);
        mEndTime = (TextView) findViewById(R.id.e_time);
        mActualEnd = (TextView) findViewById(R.id.actual_end);

        mMinute = (TextView) findViewById(R.id.minute);
        mMileage = (TextView) findViewById(R.id.mileage);

        mDriverMessage = (TextView) findViewById(R.id.driver_message);
        mCustomTitleLayout = findViewById(R.id.custom_title_layout);
        mCustomLayout = (LinearLayout) findViewById(R.id.custom_layout);
        mVehicleDriverView = (RecyclerView) findViewById(R.id.driver_vehicle_view);
        mVehicleDriverLayout = findViewById(R.id.vehicle_driver_layout);
        mVehicleDriverDetailLayout = findViewById(R.id.vehicle_driver_detail_layout);

        mSettlementName = (TextView) findViewById(R.id.settlement_name);
        mJobFee = (TextView) findViewById(R.id.job_fee);
        mDriverFee = (TextView) findViewById(R.id.driver_fee);
        mSmsModal = (TextView) findViewById(R.id.sms_modal);
        mRemark = (TextView) findViewById(R.id.remark);
        mSchedulingStatus = (TextView) findViewById(R.id.scheduling_status);
        mGrabStatus = (TextView) findViewById(R.id.grab_status);

        mStarCommentTitleLayout = findViewById(R.id.star_comment_title_layout);
        mStarCommentLayout = findViewById(R.id.star_comment_layout);
        mStarLayout = (LinearLayout) findViewById(R.id.star_layout);
        mComment = (TextView) findViewById(R.id.comment);

        mWaysLayout = (LinearLayout) findViewById(R.id.ways_layout);
        mRoutePathLayout = findViewById(R.id.route_layout_path);
        mRouteDistance = (TextView) findViewById(R.id.distance);
        mRouteDuration = (TextView) findViewById(R.id.duration);
        mRouteFee = (TextView) findViewById(R.id.route_fee);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        mRoutePathLayout.setOnClickListener(this);
        mVehicleDriverView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; the driver and vehicle list is filled from getSons() in onResult.
        mAddDriverVehicleAdapter = new SchedulingDriverVehicleAdapter(null);
        mAddDriverVehicleAdapter.setShowDelete(false);
        mVehicleDriverView.setAdapter(mAddDriverVehicleAdapter);
        mVehicleDriverView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.background_color).build());
        // The id is read first from an extra keyed by the class name and, if that is null or
        // empty, from an "id" entry in the extras bundle, so both launch styles work.
        mId = getIntent().getStringExtra("SchedulingTaskDetailActivity");

        if (TextUtils.isEmpty(mId)) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                mId = bundle.getString("id");
            }
        }

        // The progress indicator is shown before the request; the framework is expected to hide it
        // when onResult runs.
        showProgressLoading();
        requestData();
    }

    /**
     * Fetches the record by mId; the reply arrives in onResult as a GetSchedulingFromIdResp and
     * repaints the whole screen.
     */
    private void requestData() {
        GetSchedulingFromIdReq req = new GetSchedulingFromIdReq();
        req.setId(mId);
        Solriria.getSession().getSchedulingFromId(req, this);
    }

    @Override
    public View onCustomTitleRight(TextView title) {
        // Builds the title-bar "more" icon with dp-based padding; the popup anchored to it gets
        // its items later in onResult.
        ImageView imageView = new ImageView(this);
        imageView.setPadding(SizeUtils.dp2px(this, 15), SizeUtils.dp2px(this, 10), 0, SizeUtils.dp2px(this, 10));
        imageView.setImageResource(R.mipmap.nav_caozuo_more);

        // One listener handles every menu item by id; items are added per load in onResult, so
        // each case may assume mOpenScheduling is set.
        mMenu = new PopMenuHelper(imageView, item -> {
            try {
                // Logs the chosen item's title under a fixed page label; any failure while logging
                // is swallowed so the action itself still runs.
                Solriria.getSession().activityLog("排班详情", item.getTitle().toString());
            } catch (Exception ignored) {
            }

            switch (item.getItemId()) {
                // Opens the add/edit screen for this id with request code 0; a reload result comes
                // back through onActivityResult.
                case R.id.editor: {
                    startActivityForResult(new Intent(this, SchedulingTaskAddActivity.class)
                            .putExtra("SchedulingTaskAddKnockOffActivity", mOpenScheduling.getId()), 0);
                    break;
                }
                case R.id.delete: {
                    EditorDialog editorDialog = new EditorDialog()
                            .setTitleResId(R.string.text_delete_scheduling)
                            .setEditorHintResId(R.string.text_del_reason);
                    editorDialog.setMaxLength(-1);
                    editorDialog.setInputType(InputType.TYPE_CLASS_TEXT);
                    // On confirm the dialog is closed first, then the removal request is sent;
                    // success finishes this screen with the reload code.
                    editorDialog.setOnConfirmListener(v -> {
                        editorDialog.dismiss();

                        RemoveSchedulingReq req = new RemoveSchedulingReq();
                        req.setIds(mOpenScheduling.getId());
                        // The typed reason is read from the tag of the view passed to the confirm
                        // listener and sent along with the id.
                        req.setDelReason(v.getTag().toString());
                        showProgressLoading(false, false);
                        Solriria.getSession().removeScheduling(req, this);
                    });
                    editorDialog.show(getSupportFragmentManager(), "remove");
                    break;
                }
                case R.id.driver: {
                    // With grab state 1 the item either opens the assign-driver screen, when the
                    // user's grab flag is "2", or asks for confirmation and sends a SetGrabingReq;
                    // the menu labels this item to match the same flag.
                    if (mOpenScheduling.getIsGrab() == 1) {
                        if ("2".equals(getCurrentUser().getUseGrab())) {
                            SchedulingAssignDriverActivity.launcherAssignDriver(this,
                                    mOpenScheduling.getId(), mOpenScheduling.getStartDate(), mOpenScheduling.getStartTime(),
                                    mOpenScheduling.getEndDate(), mOpenScheduling.getEndTime(), mOpenScheduling.getOrderType());
                        } else {
                            new ConfirmDialog().setContent(R.string.text_scheduling_notice_grab_content)
                                    .setOnConfirmListener(v -> {
                                        SetGrabingReq req = new SetGrabingReq();
                                        req.setSchedulingId(mOpenScheduling.getId());
                                        showProgressLoading(false, false);
                                        Solriria.getSession().setGrabing(req, this);
                                    })
                                    .show(getSupportFragmentManager(), "grab");
                        }
                    } else {
                        // (s & m) == s holds only when s has no bits outside m, so 0 passes every
                        // test. With mask 2, status 2 gives 2 & 2 = 2 and sends status 4 after
                        // confirmation, while status 3 gives 2, not 3, and falls through.
                        int status = mOpenScheduling.getSchedulingStatus();
                        if ((status & 2) == status) {
                            new ConfirmDialog().setContent(R.string.text_scheduling_notice_driver_content).setOnConfirmListener(v -> {
                                updateStatus(4);
                            }).show(getSupportFragmentManager(), "driver");
                        } else if ((status & 0x38) == status) {
                            new ConfirmDialog().setContent(R.string.text_scheduling_complete_content).setOnConfirmListener(v -> {
                                updateStatus(64);
                            }).show(getSupportFragmentManager(), "complete");
                        }
                    }
                    break;
                }
                // Opens the knock-off screen for this id; like the edit screen, a reload result
                // triggers a fresh fetch.
                case R.id.close: {
                    startActivityForResult(new Intent(this, SchedulingKnockOffActivity.class)
                            .putExtra("SchedulingTaskAddKnockOffActivity", mOpenScheduling.getId()), 0);
                    break;
                }
                case R.id.complete: {
                    new ConfirmDialog().setContent(R.string.text_scheduling_complete_content).setOnConfirmListener(v -> {
                        updateStatus(64);
                    }).show(getSupportFragmentManager(), "complete");
                    break;
                }
                // Opens the add screen pre-filled from this record with the COPY flag; when it
                // returns the reload code with that flag, onActivityResult finishes this screen
                // instead of reloading.
                case R.id.copy: {
                    startActivityForResult(new Intent(this, SchedulingTaskAddActivity.class)
                            .putExtra("SchedulingTaskAddKnockOffActivity", mOpenScheduling.getId())
                            .putExtra(SchedulingTaskAddActivity.COPY, true), 0);
                    break;
                }
                // Confirms and then sends status 32 through updateStatus; the menu adds this item
                // only while the status fits mask 8.
                case R.id.customer_name: {
                    new ConfirmDialog().setContent(R.string.text_scheduling_customer_content).setOnConfirmListener(v -> {
                        updateStatus(32);
                    }).show(getSupportFragmentManager(), "customer");
                    break;
                }
                // These items open in-app web pages built from a fixed base address plus this
                // scheduling's id as a query parameter.
                case R.id.range: {

                    String webviewUrl = "https://mh5.app.example/#/pages/maps/range?schedulingId=" + mOpenScheduling.getId();
                    WebHighActivity.startWebView(this, webviewUrl);

                    break;
                }
                case R.id.executed: {

                    String webviewUrl = "https://mh5.app.example/#/module/history/history?id=" + mOpenScheduling.getId() + "&type=1";
                    WebHighActivity.startWebView(this, webviewUrl);


                    break;
                }
                case R.id.record: {

                    String webviewUrl = "https://mh5.app.example/#/report/inspection/list?type=1&schedulingId=" + mOpenScheduling.getId();
                    WebHighActivity.startWebView(this, webviewUrl);


                    break;
                }
                case R.id.send_sms: {
                    String webviewUrl = "https://mh5.app.example/#/report/billing?schedulingId=" + mOpenScheduling.getId();
                    WebHighActivity.startWebView(this, webviewUrl);
                    break;
                }
                case R.id.chain: {

                    String webviewUrl = "https://mh5.app.example/#/scheduling/car-hailing/add?id=" + mOpenScheduling.getId();
                    // This page is opened through the four-argument overload of startWebView,
                    // unlike the other web pages.
                    WebHighActivity.startWebView(this, webviewUrl, null, true);

                    break;
                }
                // Requests a share path for this id; the reply arrives as GetSharePathResp and is
                // handed to ShareWxFactory in onResult.
                case R.id.share_friends: {

                    showProgressLoading(false, false);
                    GetSharePathReq req = new GetSharePathReq();
                    req.setSchedulingId(mOpenScheduling.getId());
                    Solriria.getSession().getSharePath(req, this);

                    break;
                }
                default:
                    break;
            }
            // Returns false for every item, including ones handled above.
            return false;
        });

        return imageView;
    }

    /**
     * Sends a status change for the current record; on success onResult sets the reload result,
     * shows a toast and fetches the record again.
     */
    private void updateStatus(int newStatus) {
        UpdateStatusReq req = new UpdateStatusReq();
        req.setIds(mOpenScheduling.getId());
        req.setSchedulingStatus(newStatus);
        showProgressLoading(false, false);
        Solriria.getSession().updateStatus(req, SchedulingTaskDetailActivity.this);
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        // Both checks are needed: mMenu exists once the title view is built, but its menu exists
        // only after the first successful fetch.
        if (mMenu != null && mMenu.getMenu() != null) {
            mMenu.getMenu().show();
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the phone number dials the record's contact phone; tapping the route row opens
        // the map dialog only if a route was built.
        if (view.getId() == R.id.contact_phone) {
            PhoneUtils.dial(this, mOpenScheduling.getContactsPhone());
        } else if (view.getId() == R.id.route_layout_path) {
            if (mRouteMap != null) {
                mRouteMap.show(getSupportFragmentManager(), "route_map");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the reload code matters; it is passed on through setResult so the screen that
        // opened this one also reloads.
        if (resultCode == Constants.ReloadCode) {
            setResult(resultCode);
            // A copy is a new record, so this screen closes; an edit or knock-off of this record
            // is refetched in place.
            if (data != null && data.getBooleanExtra(SchedulingTaskAddActivity.COPY, false)) {
                finish();
            } else {
                showProgressLoading(false, false);
                requestData();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Starts the main screen through its helper before the normal back handling finishes this
        // one.
        MainActivity.launcherNeedMainActivity(this);

        super.onBackPressed();
    }

    /**
     * Places custom fields in two passes. With appendData false it removes the views added on the
     * last load, puts unanchored fields into mCustomLayout and queues anchored ones; it then calls
     * itself with appendData true to insert the queued fields right after their anchor row. Every
     * created view is kept in the tag list so the next load can remove it.
     */
    private void addCustomize(List<OpenCustomize> list, boolean appendData) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Tag of mCustomLayout; null on the first load, then the list stored at the end of the
        // previous call.
        List<View> viewList = (List<View>) mCustomLayout.getTag();

        List<OpenCustomize> appendList = null;
        // The first pass clears the last load's views from whatever parent holds them, so repeated
        // fetches do not stack copies; an unanchored view is detached from mCustomLayout and an
        // anchored one from its section.
        if (!appendData) {

            appendList = new ArrayList<>();

            if (viewList != null && viewList.size() > 0) {

                for (View v : viewList) {
                    ViewGroup viewGroup = (ViewGroup) v.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeView(v);
                    }
                }

                viewList.clear();
            } else {
                viewList = new ArrayList<>();
            }
        }

        for (OpenCustomize openCustomize : list) {
            View viewCustomize;
            // Types 7 and 9 are shown as a horizontal image strip, every other type as a
            // name/value text row.
            if (openCustomize.getType() == 7 || openCustomize.getType() == 9) {

                viewCustomize = inflater.inflate(R.layout.scheduling_customize_detail_img, mCustomLayout, false);
                List<String> defaultData = new ArrayList<>();

                String images = openCustomize.getImage();
                if (!TextUtils.isEmpty(images)) {
                    // Several images are stored as one semicolon-separated string, e.g. "a;b"
                    // becomes two entries; without images the value, if not empty, is the only
                    // entry.
                    String[] array = images.split(";");
                    defaultData = new ArrayList<>(Arrays.asList(array));
                } else {
                    images = openCustomize.getValue();
                    if (!TextUtils.isEmpty(images)) {
                        defaultData.add(images);
                    }
                }

                DetailImageAdapter detailImageAdapter = new DetailImageAdapter(defaultData);

                RecyclerView recyclerView = viewCustomize.findViewById(R.id.other_recycler_view);
                // Horizontal layout with reverseLayout set to true, spaced by transparent dividers
                // of dp_10.
                recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));
                recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                        .color(Color.TRANSPARENT)
                        .sizeResId(R.dimen.dp_10)
                        .build());
                recyclerView.setAdapter(detailImageAdapter);
            } else {
                viewCustomize = inflater.inflate(R.layout.scheduling_customize_text, mCustomLayout, false);
                ((TextView) viewCustomize.findViewById(R.id.value)).setText(openCustomize.getValue());
            }

            ((TextView) viewCustomize.findViewById(R.id.name)).setText(openCustomize.getName());

            ViewGroup viewGroup = null;
            int index = -1;

            // Maps managerPos to the built-in row it follows and finds that row's position in its
            // section; switching on a String requires managerPos to be non-null, and an unknown
            // key or a missing row leaves index at -1.
            switch (openCustomize.getManagerPos()) {
                case "startDate": {
                    index = mLayout2.indexOfChild((View) mStartDate.getParent());
                    if (index != -1) {
                        viewGroup = mLayout2;
                    }

                    break;
                }
                // This case has no break, so it falls into startStop and anchors to the start
                // point row.
                case "startName": {
                }
                case "startStop": {
                    index = mLayout2.indexOfChild((View) mStartPoint.getParent());
                    if (index != -1) {
                        viewGroup = mLayout2;
                    }

                    break;
                }
                case "startTime": {
                    index = mLayout2.indexOfChild((View) mStartTime.getParent());
                    if (index != -1) {
                        viewGroup = mLayout2;
                    }

                    break;
                }
                case "contactsAddress": {
                    index = mLayout1.indexOfChild((View) mContactsAddress.getParent());
                    if (index != -1) {
                        viewGroup = mLayout1;
                    }

                    break;
                }
                // Both keys anchor to the contact phone row.
                case "countryNumber":
                case "contactsPhone": {
                    index = mLayout1.indexOfChild((View) mContactsPhone.getParent());
                    if (index != -1) {
                        viewGroup = mLayout1;
                    }

                    break;
                }
                case "endDate": {
                    index = mLayout2.indexOfChild((View) mEndDate.getParent());
                    if (index != -1) {
                        viewGroup = mLayout2;
                    }

                    break;
                }
                case "endStop":
                case "endName": {
                    index = mLayout2.indexOfChild((View) mEndPoint.getParent());
                    if (index != -1) {
                        viewGroup = mLayout2;
                    }

                    break;
                }
                case "endTime": {
                    index = mLayout2.indexOfChild((View) mEndTime.getParent());
                    if (index != -1) {
                        viewGroup = mLayout2;
                    }

                    break;
                }
                case "driverMessage": {
                    index = mLayout2.indexOfChild((View) mDriverMessage.getParent());
                    if (index != -1) {
                        viewGroup = mLayout2;
                    }

                    break;
                }
                case "cityName": {
                    index = mLayout2.indexOfChild((View) mCityName.getParent());
                    if (index != -1) {
                        viewGroup = mLayout2;
                    }

                    break;
                }
                case "driverFee": {
                    index = mLayout3.indexOfChild((View) mDriverFee.getParent());
                    if (index != -1) {
                        viewGroup = mLayout3;
                    }

                    break;
                }
                case "noticeName": {
                    index = mLayout4.indexOfChild((View) mSmsModal.getParent());
                    if (index != -1) {
                        viewGroup = mLayout4;
                    }

                    break;
                }
                case "jobFee": {
                    index = mLayout3.indexOfChild((View) mJobFee.getParent());
                    if (index != -1) {
                        viewGroup = mLayout3;
                    }

                    break;
                }
                case "remark": {
                    index = mLayout4.indexOfChild((View) mRemark.getParent());
                    if (index != -1) {
                        viewGroup = mLayout4;
                    }

                    break;
                }
                case "orderType": {
                    index = mLayout2.indexOfChild((View) mOrderType.getParent());
                    if (index != -1) {
                        viewGroup = mLayout2;
                    }

                    break;
                }
                case "settlementName": {
                    index = mLayout3.indexOfChild((View) mSettlementName.getParent());
                    if (index != -1) {
                        viewGroup = mLayout3;
                    }

                    break;
                }
                case "actualEnd": {
                    index = mLayout2.indexOfChild((View) mActualEnd.getParent());
                    if (index != -1) {
                        viewGroup = mLayout2;
                    }

                    break;
                }
                case "customerName": {
                    index = mLayout1.indexOfChild((View) mCustomerName.getParent());
                    if (index != -1) {
                        viewGroup = mLayout1;
                    }

                    break;
                }
                case "mileage": {
                    index = mLayout2.indexOfChild((View) mMileage.getParent());
                    if (index != -1) {
                        viewGroup = mLayout2;
                    }

                    break;
                }
                case "contactsName": {
                    index = mLayout1.indexOfChild((View) mContactsName.getParent());
                    if (index != -1) {
                        viewGroup = mLayout1;
                    }

                    break;
                }
                case "schAssignType": {
                    index = mLayout2.indexOfChild((View) mAssignType.getParent());
                    if (index != -1) {
                        viewGroup = mLayout2;
                    }

                    break;
                }
                case "actualStart": {
                    index = mLayout2.indexOfChild((View) mActualStart.getParent());
                    if (index != -1) {
                        viewGroup = mLayout2;
                    }

                    break;
                }
            }

            // Fields without a usable anchor go straight into mCustomLayout in list order, in both
            // passes.
            if (index == -1) {
                mCustomLayout.addView(viewCustomize);
            } else {

                // Only the second pass inserts at index + 1; the first pass queues the field so
                // all unanchored views are added before any anchored insertions.
                if (appendData) {
                    if (viewGroup != null) {
                        viewGroup.addView(viewCustomize, index + 1);
                    }
                } else {

                    // The view inflated for a queued field in the first pass is never attached;
                    // the second pass inflates a new one.
                    appendList.add(openCustomize);
                }
            }

            // Every created view is recorded, including first-pass views that are never attached;
            // the removal loop skips those because their parent is null.
            viewList.add(viewCustomize);
        }

        // Saved so the second pass and the next load can reach the same list.
        mCustomLayout.setTag(viewList);

        // Fields anchored to a built-in row are inserted in a second pass, in reverse order
        if (!appendData && appendList.size() > 0) {

            // Reversal keeps fields sharing one anchor in their original order: with A then B both
            // anchored at index 3, B is inserted at 4 first, then A at 4 pushes B to 5, giving A,
            // B.
            Collections.reverse(appendList);
            addCustomize(appendList, true);
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);

        if (response.isSuccess()) {
            if (response instanceof GetSchedulingFromIdResp) {
                // Replaces the stored record; every field below is rewritten from it, so a reload
                // fully refreshes the screen.
                mOpenScheduling = ((GetSchedulingFromIdResp) response).getData();

                // The route name row is hidden first and shown again only for scheduling type 1.
                mRouteLayout.setVisibility(View.GONE);

                // Types 1 to 5 each have their own label; any other value shows the "none" label.
                switch (mOpenScheduling.getSchedulingType()) {
                    case 1: {
                        mSchedulingType.setText(R.string.text_scheduling_type_1);
                        mRouteLayout.setVisibility(View.VISIBLE);
                        mRouteName.setText(mOpenScheduling.getRouteName());

                        break;
                    }
                    case 2: {
                        mSchedulingType.setText(R.string.text_scheduling_type_2);
                        break;
                    }
                    case 3: {
                        mSchedulingType.setText(R.string.text_scheduling_type_3);
                        break;
                    }
                    case 4: {
                        mSchedulingType.setText(R.string.text_scheduling_type_4);
                        break;
                    }
                    case 5: {
                        mSchedulingType.setText(R.string.text_scheduling_type_5);
                        break;
                    }
                    default: {
                        mSchedulingType.setText(R.string.text_scheduling_type_none);
                        break;
                    }
                }

                mCustomerName.setText(mOpenScheduling.getCustomerName());

                mContactsName.setText(mOpenScheduling.getContactsName());
                mContactsPhone.setText(mOpenScheduling.getContactsPhone());
                mContactsPhone.setOnClickListener(this);
                mContactsAddress.setText(mOpenScheduling.getContactsAddress());

                // City and assignment type rows are hidden when the value is empty, so old text
                // cannot remain visible after a reload.
                String cityName = mOpenScheduling.getCityName();
                if (TextUtils.isEmpty(cityName)) {
                    mCityNameLayout.setVisibility(View.GONE);
                } else {
                    mCityNameLayout.setVisibility(View.VISIBLE);
                    mCityName.setText(cityName);
                }

                mOrderNumber.setText(mOpenScheduling.getOrderNumber());
                mOrderType.setText(mOpenScheduling.getOrderType());

                String assignTypeName = mOpenScheduling.getSchAssignTypeName();

                if (TextUtils.isEmpty(assignTypeName)) {
                    mSchAssignTypeLayout.setVisibility(View.GONE);
                } else {
                    mSchAssignTypeLayout.setVisibility(View.VISIBLE);
                    mAssignType.setText(assignTypeName);
                }

                mStartPoint.setText(mOpenScheduling.getStartStop());

                if (TextUtils.isEmpty(mOpenScheduling.getActualStartName())) {
                    findViewById(R.id.actual_start_point_layout).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.actual_start_point_layout).setVisibility(View.VISIBLE);
                    mActualStartPoint.setText(mOpenScheduling.getActualStartName());
                }

                // The start weather list gets the same weather object twice, shown in a two-column
                // grid.
                if (mStartWeather != null) {
                    OpenWeather startWeather = mOpenScheduling.getStartWeather();
                    if (startWeather != null) {
                        List<OpenWeather> list = new ArrayList<>();
                        list.add(startWeather);
                        list.add(startWeather);

                        WeatherAdapter adapter = (WeatherAdapter) mStartWeather.getAdapter();
                        // The adapter and grid are created on the first load only; later loads
                        // replace its data, and a missing weather clears it.
                        if (adapter == null) {
                            adapter = new WeatherAdapter(list);
                            mStartWeather.setLayoutManager(new GridLayoutManager(this, 2));
                            mStartWeather.setAdapter(adapter);
                        } else {
                            adapter.setNewData(list);
                        }
                    } else {
                        WeatherAdapter adapter = (WeatherAdapter) mStartWeather.getAdapter();

                        if (adapter != null) {
                            adapter.clear();
                        }
                    }
                }

                mEndPoint.setText(mOpenScheduling.getEndStop());

                if (TextUtils.isEmpty(mOpenScheduling.getActualEndName())) {
                    findViewById(R.id.actual_end_point_layout).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.actual_end_point_layout).setVisibility(View.VISIBLE);
                    mActualEndPoint.setText(mOpenScheduling.getActualEndName());
                }

                if (mEndWeather != null) {
                    OpenWeather endWeather = mOpenScheduling.getEndWeather();
                    if (endWeather != null) {
                        List<OpenWeather> list = new ArrayList<>();
                        list.add(endWeather);
                        list.add(endWeather);

                        WeatherAdapter adapter = (WeatherAdapter) mEndWeather.getAdapter();
                        if (adapter == null) {
                            adapter = new WeatherAdapter(list);
                            mEndWeather.setLayoutManager(new GridLayoutManager(this, 2));
                            mEndWeather.setAdapter(adapter);
                        } else {
                            adapter.setNewData(list);
                        }
                    } else {
                        WeatherAdapter adapter = (WeatherAdapter) mEndWeather.getAdapter();

                        if (adapter != null) {
                            adapter.clear();
                        }
                    }
                }

                mStartDate.setText(mOpenScheduling.getStartDate());
                mStartTime.setText(mOpenScheduling.getStartTime());
                mActualStart.setText(mOpenScheduling.getActualStart());

                mEndDate.setText(mOpenScheduling.getEndDate());
                mEndTime.setText(mOpenScheduling.getEndTime());
                mActualEnd.setText(mOpenScheduling.getActualEnd());

                // The minute string is converted to milliseconds for formatting, e.g. "90" gives
                // 90 × 60 × 1000 = 5,400,000; text that is not a number is shown as is, and an
                // empty value leaves the view unchanged.
                try {
                    long minute = 0;
                    String s = mOpenScheduling.getMinute();
                    if (!TextUtils.isEmpty(s)) {
                        minute = Long.parseLong(s);
                        mMinute.setText(DateUtil.formatHoursMinutesDuring(minute * 60 * 1000));
                    }
                } catch (Exception e) {
                    mMinute.setText(mOpenScheduling.getMinute());
                }

                mMileage.setText(mOpenScheduling.getMileage());

                mDriverMessage.setText(mOpenScheduling.getDriverMessage());

                // Custom fields come from the record's extension data and are placed by
                // addCustomize before visibility is decided.
                List<OpenCustomize> customize = mOpenScheduling.getOpenExtend().getCustomize();
                addCustomize(customize, false);

                // The custom section and its title show only if at least one field landed in
                // mCustomLayout; fields moved into other sections do not count.
                mCustomLayout.setVisibility(mCustomLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                mCustomTitleLayout.setVisibility(mCustomLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);

                List<OpenDriver> sons = mOpenScheduling.getSons();
                // The driver and vehicle section and its detail block are hidden when the adapter
                // ends up with no items.
                mAddDriverVehicleAdapter.setNewData(sons);
                mVehicleDriverLayout.setVisibility(mAddDriverVehicleAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                mVehicleDriverDetailLayout.setVisibility(mAddDriverVehicleAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

                mSettlementName.setText(mOpenScheduling.getSettlementName());
                mJobFee.setText(mOpenScheduling.getJobFee());
                mDriverFee.setText(mOpenScheduling.getDriverFee());
                mSmsModal.setText(mOpenScheduling.getNoticeName());
                mRemark.setText(mOpenScheduling.getRemark());


                // A rating is shown only when the star string is not empty; a star string that is
                // not an integer is caught and leaves the star and comment views as they were.
                String evaluateScore = mOpenScheduling.getStar();
                String evaluateContext = mOpenScheduling.getContent();
                if (!TextUtils.isEmpty(evaluateScore)) {
                    try {
                        mComment.setText(evaluateContext);

                        // Draws five 20dp stars with the first value filled, e.g. "3" gives three
                        // filled and two empty; 0 or less gives all empty and 5 or more all
                        // filled.
                        int value = Integer.parseInt(evaluateScore);
                        mStarLayout.removeAllViews();

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(this, 20), SizeUtils.dp2px(this, 20));
                        for (int i = 0; i < 5; i++) {
                            ImageView image = new ImageView(this);
                            image.setLayoutParams(params);

                            if (i < value) {
                                image.setImageResource(R.mipmap.icon_star);
                            } else {
                                image.setImageResource(R.mipmap.icon_star_normal);
                            }

                            mStarLayout.addView(image);
                        }

                        mStarCommentTitleLayout.setVisibility(View.VISIBLE);
                        mStarCommentLayout.setVisibility(View.VISIBLE);
                    } catch (Exception ignored) {
                    }
                } else {
                    mStarCommentTitleLayout.setVisibility(View.GONE);
                    mStarCommentLayout.setVisibility(View.GONE);
                }

                // Status and grab state drive both the labels below and which menu items are
                // added.
                int schedulingStatus = mOpenScheduling.getSchedulingStatus();
                int grabStatus = mOpenScheduling.getIsGrab();

                mSchedulingStatus.setText(SchedulingTaskAdapterDriverAdapter.getStatus(schedulingStatus));
                switch (grabStatus) {
                    case 1: {
                        mGrabStatus.setText(R.string.text_scheduling_can_notice_grab);
                        break;
                    }
                    case 2: {
                        mGrabStatus.setText(R.string.text_scheduling_no_notice_grab);
                        break;
                    }
                    case 4: {
                        mGrabStatus.setText(R.string.text_scheduling_grab_ing);
                        break;
                    }
                    case 8: {
                        mGrabStatus.setText(R.string.text_scheduling_grab_already);
                        break;
                    }
                }

                // A fresh popup is created on each load, so items from the previous load are not
                // carried over.
                PopupMenu menu = mMenu.createMenu(this);

                // Each test is (status & mask) == status, true when the status has no bits outside
                // the mask; status 0 passes all of them.
                if ((schedulingStatus & 2) == schedulingStatus) {
                    menu.getMenu().add(Menu.NONE, R.id.driver, Menu.NONE, R.string.text_scheduling_notice_driver);
                    menu.getMenu().add(Menu.NONE, R.id.complete, Menu.NONE, R.string.text_scheduling_complete_task);
                }

                if ((schedulingStatus & 8) == schedulingStatus) {

                    menu.getMenu().add(Menu.NONE, R.id.customer_name, Menu.NONE, R.string.text_scheduling_notice_customer);
                }

                // Mask 0x38 covers 8, 16 and 32, so status 24 passes and status 64 does not.
                if ((schedulingStatus & 0x38) == schedulingStatus) {

                    menu.getMenu().add(Menu.NONE, R.id.complete, Menu.NONE, R.string.text_scheduling_complete_task);
                }

                // Edit and delete are offered for any status from 0 to 63.
                if ((schedulingStatus & 0x3f) == schedulingStatus) {

                    menu.getMenu().add(Menu.NONE, R.id.editor, Menu.NONE, R.string.text_scheduling_editor);
                    menu.getMenu().add(Menu.NONE, R.id.delete, Menu.NONE, R.string.label_delete);
                }

                // The car-hailing item needs a start date and time later than now, the user's
                // car-hailing flag "1" and a status of exactly 1.
                if (DateUtil.getLongTime(mOpenScheduling.getStartDate() + " " + mOpenScheduling.getStartTime())
                        - Calendar.getInstance().getTimeInMillis() > 0) {
                    if("1".equals(getCurrentUser().getUseCarHailing()) && schedulingStatus == 1) {
                        menu.getMenu().add(Menu.NONE, R.id.chain, Menu.NONE, R.string.label_car_hailing);
                    }
                }

                // Mask 0x3c0 covers 64, 128, 256 and 512; these statuses get delete, knock-off and
                // the route viewing page.
                if ((schedulingStatus & 0x3c0) == schedulingStatus) {
                    menu.getMenu().add(Menu.NONE, R.id.delete, Menu.NONE, R.string.label_delete);
                    menu.getMenu().add(Menu.NONE, R.id.close, Menu.NONE, R.string.text_scheduling_knock_off);
                    menu.getMenu().add(Menu.NONE, R.id.range, Menu.NONE, R.string.text_scheduling_viewing_path);
                }

                // Only grab state 1 adds the R.id.driver item here, labeled by the user's grab
                // flag to match the branch taken when it is tapped.
                if (grabStatus == 1) {
                    if ("2".equals(getCurrentUser().getUseGrab())) {
                        menu.getMenu().add(Menu.NONE, R.id.driver, Menu.NONE, R.string.text_scheduling_use_grab);
                    } else {
                        menu.getMenu().add(Menu.NONE, R.id.driver, Menu.NONE, R.string.text_scheduling_notice_grab);
                    }
                }

                // Share, copy, history, billing and inspection items are added for every status.
                menu.getMenu().add(Menu.NONE, R.id.share_friends, Menu.NONE, R.string.label_share);

                menu.getMenu().add(Menu.NONE, R.id.copy, Menu.NONE, R.string.text_scheduling_copy);
                menu.getMenu().add(Menu.NONE, R.id.executed, Menu.NONE, R.string.text_scheduling_history);

                menu.getMenu().add(Menu.NONE, R.id.send_sms, Menu.NONE, R.string.text_scheduling_sms_record);
                menu.getMenu().add(Menu.NONE, R.id.record, Menu.NONE, R.string.text_scheduling_vehicle_inspection);

                // Waypoint rows are cleared on every load, but the route row's visibility is
                // changed only when the record has route details.
                OpenRoute openRoute = mOpenScheduling.getRouteDetail();
                mWaysLayout.removeAllViews();
                if (openRoute != null) {
                    List<OpenPoint> pathPoints = openRoute.getPathPoints();
                    float estMile = openRoute.getEstMile();
                    float estTime = openRoute.getEstTime();

                    if (mRouteMap == null) {
                        mRouteMap = new RouteMapDialog();
                    }

                    // A drive route result is built locally from stored points instead of running
                    // a route search, so the dialog can draw the saved path.
                    DriveRouteResult driveRouteResult = new DriveRouteResult();

                    if (pathPoints != null && pathPoints.size() > 0) {

                        // Start and target are the first and last path points; with no points they
                        // stay unset.
                        driveRouteResult.setStartPos(new LatLonPoint(pathPoints.get(0).getLat(), pathPoints.get(0).getLng()));
                        driveRouteResult.setTargetPos(new LatLonPoint(pathPoints.get(pathPoints.size() - 1).getLat(), pathPoints.get(pathPoints.size() - 1).getLng()));
                    }

                    List<LatLonPoint> locationList = new ArrayList<>();

                    List<OpenStop> waysPoints = openRoute.getWaysPoints();
                    // Each waypoint gets its own row; arrival time is hidden when both date and
                    // time are empty and otherwise shown trimmed, so a date without a time shows
                    // just the date.
                    if (waysPoints != null && waysPoints.size() > 0) {

                        LayoutInflater inflater = LayoutInflater.from(this);
                        for (OpenStop openStop : waysPoints) {
                            View view = inflater.inflate(R.layout.item_ways_detail, mWaysLayout, false);
                            TextView name = view.findViewById(R.id.ways_address);
                            TextView time = view.findViewById(R.id.ways_date_time);
                            TextView remark = view.findViewById(R.id.ways_remark);

                            name.setText(openStop.getAddress());

                            if (TextUtils.isEmpty(openStop.getArrDate()) && TextUtils.isEmpty(openStop.getArrTime())) {
                                time.setVisibility(View.GONE);
                            } else {
                                time.setVisibility(View.VISIBLE);
                                time.setText((openStop.getArrDate() + " " + openStop.getArrTime()).trim());
                            }

                            if (TextUtils.isEmpty(openStop.getArrRemark())) {
                                remark.setVisibility(View.GONE);
                            } else {
                                remark.setVisibility(View.VISIBLE);
                                remark.setText(openStop.getArrRemark());
                            }

                            mWaysLayout.addView(view);

                            // Only waypoints with both coordinates non-empty are parsed into the
                            // query's pass points; a row is still shown for the others.
                            String lat = openStop.getLat();
                            String lng = openStop.getLng();
                            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                                locationList.add(new LatLonPoint(Double.parseDouble(lat), Double.parseDouble(lng)));
                            }
                        }
                    }

                    // The query records start, target and waypoints with default driving mode; it
                    // is attached to the result rather than executed.
                    RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(driveRouteResult.getStartPos(), driveRouteResult.getTargetPos());
                    RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, locationList, null, "");
                    driveRouteResult.setDriveQuery(driveRouteQuery);

                    DrivePath drivePath = new DrivePath();

                    // All path points become the polyline of a single drive step, so the whole
                    // path is drawn as one line.
                    List<LatLonPoint> passLoction = new ArrayList<>();
                    if (pathPoints != null) {
                        for (OpenPoint ge : pathPoints) {
                            LatLonPoint latLonPoint = new LatLonPoint(ge.getLat(), ge.getLng());

                            passLoction.add(latLonPoint);
                        }
                    }

                    List<DriveStep> driveSteps = new ArrayList<>();
                    DriveStep step = new DriveStep();
                    step.setPolyline(passLoction);
                    driveSteps.add(step);

                    drivePath.setSteps(driveSteps);

                    List<DrivePath> paths = new ArrayList<>();
                    paths.add(drivePath);

                    driveRouteResult.setPaths(paths);

                    // The map dialog gets the result and the formatted estimated distance and
                    // duration only when path points exist; otherwise the route row is hidden and
                    // tapping it cannot open the dialog.
                    if (pathPoints != null && pathPoints.size() != 0) {

                        mRouteMap.setDriveRouteResult(driveRouteResult);

                        mRouteDistance.setText(SchedulingTaskAddKnockOffActivity.distance(this, estMile));
                        mRouteMap.setDistance(mRouteDistance.getText().toString());
                        mRouteDistance.setVisibility(View.VISIBLE);
                        mRouteDuration.setText(SchedulingTaskAddKnockOffActivity.duration(this, estTime));
                        mRouteMap.setDuration(mRouteDuration.getText().toString());
                        mRouteDuration.setVisibility(View.VISIBLE);

                        mRoutePathLayout.setVisibility(View.VISIBLE);

                        // The fee line is hidden unless the route has a price, in which case the
                        // formatted fee is shown and also given to the dialog.
                        mRouteFee.setVisibility(View.GONE);
                        String price = openRoute.getPrice();
                        if (!TextUtils.isEmpty(price)) {
                            mRouteFee.setText(getString(R.string.text_route_fee_all, openRoute.getPrice()));
                            mRouteFee.setVisibility(View.VISIBLE);
                            mRouteMap.setFee(mRouteFee.getText().toString());
                        }
                    } else {
                        mRoutePathLayout.setVisibility(View.GONE);
                    }
                }
            } else if (request instanceof RemoveSchedulingReq) {
                // After removal the record is gone, so the screen closes and tells its caller to
                // reload.
                setResult(Constants.ReloadCode);
                finish();
            } else if (request instanceof UpdateStatusReq || request instanceof SetGrabingReq) {
                // Status and grab changes keep the screen open: the caller is told to reload, a
                // success toast is shown and the record is fetched again so the labels and menu
                // match the new state.
                setResult(Constants.ReloadCode);
                ToastUtil.success(this, R.string.toast_handle_success);
                showProgressLoading(false, false);
                requestData();
            } else if (response instanceof GetSharePathResp) {
                // Shares the returned path and title through ShareWxFactory; a reply without data
                // does nothing.
                OpenShare data = ((GetSharePathResp) response).getData();
                if(data != null) {
                    ShareWxFactory.getInstance(this).shareWxAppOrderDetail(data.getPath(), data.getTitle());
                }
            }
        } else {
            // Failed replies of every request type land here and only show the server message; the
            // screen state is left unchanged.
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
