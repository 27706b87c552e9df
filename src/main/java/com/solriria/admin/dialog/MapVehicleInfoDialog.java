/*
 * Shows a full-width panel at the bottom of the screen with the details of one vehicle, and lets
 * the user act on that vehicle. A caller passes in the activity and an OpenVehicle through
 * setActivity and setOpenVehicle. onInitView binds the views, and onInitValue wires the click
 * handlers and renders the vehicle once through updateOpenVehicleInfo. onClick sends each button
 * to another screen, a confirm or editor dialog, or a request through Solriria.getSession() with
 * this dialog as the listener, and onResult handles the replies. A PlayAudioResp starts a two-way
 * audio call: RtmpOnlyAudio pushes the microphone to one URL while WlMedia plays another. closeRtc
 * tears the call down, together with the wake lock that animationRtc takes.
 */
package com.solriria.admin.dialog;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solriria.admin.R;
import com.solriria.admin.activity.BaseActivity;
import com.solriria.admin.activity.SchedulingTaskAddActivity;
import com.solriria.admin.activity.SchedulingTaskDetailActivity;
import com.solriria.admin.activity.WebHighActivity;
import com.solriria.admin.factory.ShareWxFactory;
import com.solriria.admin.utils.DateUtil;
import com.solriria.admin.utils.MapsUtils;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pedro.rtmp.utils.ConnectCheckerRtmp;
import com.pedro.rtplibrary.rtmp.RtmpOnlyAudio;
import com.work.api.open.Solriria;
import com.work.api.open.model.GetShareTokenReq;
import com.work.api.open.model.GetShareTokenResp;
import com.work.api.open.model.PlayAudioReq;
import com.work.api.open.model.PlayAudioResp;
import com.work.api.open.model.SetOilStatusReq;
import com.work.api.open.model.client.OpenAudio;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenShare;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.PhoneUtils;
import com.work.util.SLog;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.pelrono.permission.PermissionsResultAction;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;
import com.ywl5320.wlmedia.WlMedia;
import com.ywl5320.wlmedia.enums.WlComplete;
import com.ywl5320.wlmedia.enums.WlPlayModel;
import com.ywl5320.wlmedia.listener.WlOnMediaInfoListener;

import java.util.Date;

/**
 * Acts as the click listener for its own views, the result listener for its network requests and
 * the RTMP connection checker for the outgoing audio stream, so all three kinds of callback land
 * in this one object.
 */
public class MapVehicleInfoDialog extends BaseDialog implements View.OnClickListener, OnResultDataListener, ConnectCheckerRtmp {

    /**
     * Host activity used for loading indicators, permission checks, pickers and launching screens.
     * When setActivity was not called, onClick fills it from getActivity().
     */
    private BaseActivity mActivity;
    private TextView mDriverName, mPhone, mVehicleInfo, mUpdateDate, mValidity, mMiles, mStatus, mLocation, mDoing;
    private Button mOil, mVideo;
    private View mRtcView;
    private View mRtcLoading;
    private TextView mRtcStatus;
    private TextView mRtcTime;
    /**
     * Created on the first successful PlayAudioResp and reused for later calls. startAudio checks
     * isStreaming on it to avoid asking for a second session.
     */
    private RtmpOnlyAudio mRtmpAudio;
    private OpenVehicle mOpenVehicle;
    /**
     * Built lazily on the first share-location click and kept, so later clicks reopen the same
     * editor. Its confirm listener reads mOpenVehicle at confirm time, so it always uses the
     * current vehicle.
     */
    private EditorDialog mShareLocation;
    /**
     * Player for the incoming side of the call. It is created once with an audio-only play model,
     * and each new call gets a fresh source on it.
     */
    private WlMedia mWlMedia;
    /**
     * Created once in animationRtc and acquired again for every call. closeRtc releases it only if
     * it is still held.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * -1 means the call timer is stopped. onPrepared sets it to 0 to start counting, and
     * animationRtc resets it to -1 for each new call.
     */
    private long mRtcSeconds = -1;
    /**
     * When true, the video button shows a toast instead of the picker, and the value is appended
     * as the isMock parameter of the range page.
     */
    private boolean isMockData;


    @Override
    public void onInitView() {
        super.onInitView();
        mDriverName = findViewById(R.id.driver_name);
        mPhone = findViewById(R.id.driver_phone);
        mPhone.setOnClickListener(this);
        mVehicleInfo = findViewById(R.id.vehicle_info);
        mUpdateDate = findViewById(R.id.update_date);
        mValidity = findViewById(R.id.validate_date);
        mMiles = findViewById(R.id.miles);
        mStatus = findViewById(R.id.status);
        mLocation = findViewById(R.id.location);
        mOil = findViewById(R.id.oil);

        mDoing = findViewById(R.id.doing);
        mVideo = findViewById(R.id.video);
        mRtcView = findViewById(R.id.rtc_view);
        mRtcLoading = findViewById(R.id.rtc_loading);
        mRtcStatus = findViewById(R.id.rtc_status);
        mRtcTime = findViewById(R.id.rtc_time);
        // The close control is drawn as an X icon and dismisses the dialog through onClick.
        MaterialMenuView mMaterialMenuView = findViewById(R.id.close);
        mMaterialMenuView.setState(MaterialMenuDrawable.IconState.X);
        mMaterialMenuView.setOnClickListener(this);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
        findViewById(R.id.allot_task).setOnClickListener(this);
        findViewById(R.id.share_location).setOnClickListener(this);
        findViewById(R.id.range).setOnClickListener(this);
        findViewById(R.id.rtc_close).setOnClickListener(this);
        mDoing.setOnClickListener(this);

        mOil.setOnClickListener(this);
        mVideo.setOnClickListener(this);
        // The dialog is set non-focusable with a transparent background. Together with the zero
        // dim amount below, this leaves the screen behind it visible.
        setFlagNotFocusable();
        setBackgroundTransparent();
        // Renders whatever vehicle was set before the view existed. Later vehicles need an
        // explicit call to updateOpenVehicleInfo.
        updateOpenVehicleInfo();
        // Every dismissal stops the call streams, the player and the wake lock, so no audio keeps
        // running after the panel closes.
        setOnDismissListener(dialog -> closeRtc());
    }

    /**
     * Public so that a caller can refresh the panel after setOpenVehicle while it is showing. It
     * does nothing until a vehicle is set. Each visibility and text is set on every call, so no
     * value from a previous vehicle survives.
     */
    public void updateOpenVehicleInfo() {
        if (mOpenVehicle == null) return;
        mDriverName.setText(mOpenVehicle.getDriverName());
        mPhone.setText(mOpenVehicle.getDriverPhone());
        // Joins the plate number with each non-empty optional part, using "-". For example, plate
        // "A1", model "X", an empty capacity and name "N" give "A1-X-N".
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append(mOpenVehicle.getPlateNo());
        if (!TextUtils.isEmpty(mOpenVehicle.getVehicleModel())) {
            infoBuilder.append("-");
            infoBuilder.append(mOpenVehicle.getVehicleModel());
        }
        if (!TextUtils.isEmpty(mOpenVehicle.getVehicleCap())) {
            infoBuilder.append("-");
            infoBuilder.append(getDialogContext().getString(R.string.text_vehicle_cap, mOpenVehicle.getVehicleCap()));
        }
        if (!TextUtils.isEmpty(mOpenVehicle.getVehicleName())) {
            infoBuilder.append("-");
            infoBuilder.append(mOpenVehicle.getVehicleName());
        }
        mVehicleInfo.setText(infoBuilder.toString());
        // getTextHeight receives the full formatted string, the value inside it and a color, here
        // for the update time and the validity date.
        mUpdateDate.setText(StringUtils.getTextHeight(getString(R.string.text_update_date_time, mOpenVehicle.getTime()),
                mOpenVehicle.getTime(), ContextCompat.getColor(getDialogContext(), R.color.color_333333)));
        mValidity.setText(StringUtils.getTextHeight(getString(R.string.text_validity_date, mOpenVehicle.getValidity()),
                mOpenVehicle.getValidity(), ContextCompat.getColor(getDialogContext(), R.color.color_333333)));

        // The speed text is the default and is kept only for gpsStatus 2, which changes just the
        // color. Status 1 swaps in a fixed text, while 3 and every other value swap in a text
        // followed by the elapsed time in parentheses, each with its own color.
        String status = getString(R.string.text_travel_report_km_h, mOpenVehicle.getSpeed());
        int gpsStatus = mOpenVehicle.getGpsStatus();
        String time = DateUtil.getJetLag(DateUtil.getLongTime(mOpenVehicle.getStatusTime()));
        int statusColor = R.color.color_333333;
        if (gpsStatus == 1) {
            status = getString(R.string.text_vehicle_status_1);
        } else if (gpsStatus == 2) {
            statusColor = R.color.color_40d4b6;
        } else if (gpsStatus == 3) {
            status = getString(R.string.text_vehicle_status_3) + "(" + time + ")";
            statusColor = R.color.color_ff5555;
        } else {
            status = getString(R.string.text_vehicle_status_4) + "(" + time + ")";
            statusColor = R.color.color_ff9f42;
        }
        // Further parts are appended with " | ". An acc value other than "0" or "1" adds nothing,
        // because acc stays empty.
        String acc = "";
        if ("0".equals(mOpenVehicle.getAcc())) {
            acc = getString(R.string.text_vehicle_acc_0);
        } else if ("1".equals(mOpenVehicle.getAcc())) {
            acc = getString(R.string.text_vehicle_acc_1, DateUtil.getJetLag(DateUtil.getLongTime(mOpenVehicle.getAccTime())));
        }
        if (!TextUtils.isEmpty(acc)) {
            status += (" | " + acc);
        }

        String voltage = mOpenVehicle.getVoltage();
        // A voltage of exactly "100%" is left out, as is an empty one.
        if (!TextUtils.isEmpty(voltage) && !"100%".equals(voltage)) {
            status += (" | " + getString(R.string.text_voltage_item, voltage));
        }

        String batteryVoltage = mOpenVehicle.getBatteryVoltage();
        if (!TextUtils.isEmpty(batteryVoltage)) {
            status += (" | " + getString(R.string.text_battery_voltage, batteryVoltage));
        }

        // The main and vice volumes are appended right after the total, with no separator, and
        // only when both are non-empty and a total is present.
        String oilVolume = mOpenVehicle.getOilVolume();
        if (!TextUtils.isEmpty(oilVolume)) {
            status += (" | " + getString(R.string.text_oil_volume, oilVolume));
            String mainOilVolume = mOpenVehicle.getMainOilVolume();
            String viceOilVolume = mOpenVehicle.getViceOilVolume();
            if (!TextUtils.isEmpty(mainOilVolume) && !TextUtils.isEmpty(viceOilVolume)) {
                status += (getString(R.string.text_oil_main, mainOilVolume) + (getString(R.string.text_oil_vice, viceOilVolume)));
            }
        }

        String degree1 = mOpenVehicle.getDegree1();
        if (!TextUtils.isEmpty(degree1)) {
            status += (" | " + getString(R.string.text_oil_degree1, degree1));
        }

        // The whole status line takes the color chosen by the gpsStatus branch above.
        mStatus.setText(StringUtils.getTextHeight(getString(R.string.text_vehicle_status, status), status, ContextCompat.getColor(getDialogContext(), statusColor)));

        StringBuilder milesBuilder = new StringBuilder();
        // Divides by 100, rounds to a whole number, then divides by 10, which leaves one decimal
        // place. For example, 12345 becomes 123.45, rounds to 123, and ends as 12.3.
        float totalMiles = (Math.round((mOpenVehicle.getTotalMiles()) / 100F) / 10F);
        float todayMiles = (Math.round((mOpenVehicle.getTodayMiles()) / 100F) / 10F);
        milesBuilder.append(getString(R.string.text_vehicle_miles, String.valueOf(totalMiles), String.valueOf(todayMiles)));
        if (!TextUtils.isEmpty(mOpenVehicle.getTodayVol())) {
            milesBuilder.append(getString(R.string.text_vehicle_vol, mOpenVehicle.getTodayVol()));
        }
        mMiles.setText(milesBuilder);
        String address = mOpenVehicle.getAddress();
        mLocation.setText(StringUtils.getTextHeight(
                getString(R.string.text_vehicle_location, address), address, ContextCompat.getColor(getDialogContext(), R.color.color_2da0f0)));
        mLocation.setOnClickListener(this);
        // Status 0 shows the task line only when a scheduling id exists, because a click on it
        // opens the task detail with that id. Status 1 shows it without that check.
        if (mOpenVehicle.getIsDoing() == 0 && !TextUtils.isEmpty(mOpenVehicle.getSchedulingId())) {// 未开始
            mDoing.setVisibility(View.VISIBLE);
            mDoing.setTextColor(ContextCompat.getColor(mActivity, R.color.color_28a745));
            mDoing.setText(mActivity.getResources().getString(R.string.text_vehicle_doing_0, mOpenVehicle.getSchContent()));
        } else if (mOpenVehicle.getIsDoing() == 1) {// 执行中
            mDoing.setVisibility(View.VISIBLE);
            mDoing.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ff5555));
            mDoing.setText(mActivity.getResources().getString(R.string.text_vehicle_doing_1, mOpenVehicle.getSchContent()));
        } else {
            mDoing.setVisibility(View.GONE);
        }

        int oilStatus = mOpenVehicle.getOilStatus();
        // Hidden first, so any oil status other than 1 or 2 leaves the button hidden, even after a
        // previous vehicle had shown it.
        mOil.setVisibility(View.GONE);
        if (oilStatus == 1) {
            mOil.setVisibility(View.VISIBLE);
            mOil.setText(R.string.text_oil_1);
        } else if (oilStatus == 2) {
            mOil.setVisibility(View.VISIBLE);
            mOil.setText(R.string.text_oil_2);
        }

        // Tests bit 2 of the device type. For example, 3 & 2 = 2 shows the video button, while 1 &
        // 2 = 0 hides it.
        if ((mOpenVehicle.getImeiDeviceType() & 2) > 0){ // 音视频
            mVideo.setVisibility(View.VISIBLE);
        }else {
            mVideo.setVisibility(View.GONE);
        }
    }

    /**
     * These three overrides make the dialog full width, anchored to the bottom, with no dimming of
     * the content behind it.
     */
    @Override
    public float widthRatio() {
        return 1f;
    }

    @Override
    public float onDimAmount() {
        return 0f;
    }

    @Override
    public int onGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Returns this so that it can be chained when the dialog is built.
     */
    public MapVehicleInfoDialog setActivity(BaseActivity activity) {
        mActivity = activity;
        return this;
    }

    /**
     * Switching to a vehicle with a different IMEI ends any running call first, so the audio
     * session never carries over to another device. The same IMEI, or the first vehicle set,
     * leaves the call alone.
     */
    public void setOpenVehicle(OpenVehicle openVehicle) {
        if (mOpenVehicle != null && !openVehicle.getImei().equals(mOpenVehicle.getImei())) {
            closeRtc();
        }
        mOpenVehicle = openVehicle;
    }

    /**
     * Handlers that need mOpenVehicle mostly return or skip when it is null, because the dialog
     * can be clicked before a vehicle is set.
     */
    @Override
    public void onClick(View v) {
        if (mActivity == null) {
            mActivity = (BaseActivity) getActivity();
        }
        switch (v.getId()) {
            case R.id.doing:
                if (mOpenVehicle != null) {
                    startActivity(new Intent(mActivity, SchedulingTaskDetailActivity.class).putExtra("SchedulingTaskDetailActivity", mOpenVehicle.getSchedulingId()));
                }
                break;
            case R.id.oil:
                if (mOpenVehicle == null) return;
                // A confirm dialog toggles the value: status 1 sends 2 and status 2 sends 1. The
                // reply is handled in onResult, which matches the SetOilStatusReq and shows a
                // success toast.
                int oilStatus = mOpenVehicle.getOilStatus();
                if (oilStatus == 1) {
                    new ConfirmDialog()
                            .setContent(R.string.text_oil_1_confirm)
                            .setOnConfirmListener(view -> {
                                SetOilStatusReq setOilStatusReq = new SetOilStatusReq();
                                setOilStatusReq.setStatus(2);
                                setOilStatusReq.setVehicleId(mOpenVehicle.getVehicleId());
                                mActivity.showProgressLoading();
                                // Inside the lambda, this is still the dialog, so the dialog
                                // receives the result. The anonymous class below has to write
                                // MapVehicleInfoDialog.this for the same effect.
                                Solriria.getSession().setOilStatus(setOilStatusReq, this);
                            }).show(getChildFragmentManager(), "oil");
                } else if (oilStatus == 2) {
                    new ConfirmDialog().setContent(R.string.text_oil_2_confirm).setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SetOilStatusReq setOilStatusReq = new SetOilStatusReq();
                            setOilStatusReq.setStatus(1);
                            setOilStatusReq.setVehicleId(mOpenVehicle.getVehicleId());
                            mActivity.showProgressLoading();
                            Solriria.getSession().setOilStatus(setOilStatusReq, MapVehicleInfoDialog.this);
                        }
                    }).show(getChildFragmentManager(), "oil");
                }
                break;
            case R.id.close:
                dismiss();
                break;
            case R.id.allot_task:
                // Copies the vehicle and driver fields into an OpenDriver so that the add-task
                // screen opens already filled in for this driver.
                if (mOpenVehicle == null) return;
                OpenDriver openDriver = new OpenDriver();
                openDriver.setId(mOpenVehicle.getDriverId());
                openDriver.setVehicleId(mOpenVehicle.getVehicleId());
                openDriver.setVehicleName(mOpenVehicle.getVehicleName());
                openDriver.setVehicleModel(mOpenVehicle.getVehicleModel());
                openDriver.setPlateNo(mOpenVehicle.getPlateNo());
                openDriver.setDriverName(mOpenVehicle.getDriverName());
                openDriver.setDriverPhone(mOpenVehicle.getDriverPhone());
                SchedulingTaskAddActivity.launcherAddTask(mActivity, openDriver, null);
                break;
            case R.id.driver_phone:
                if (mOpenVehicle != null) {
                    PhoneUtils.dial(getDialogContext(), mOpenVehicle.getDriverPhone());
                }
                break;
            // Opens a map app at the vehicle's latitude and longitude, with the address as the
            // label.
            case R.id.location:
                MapsUtils.canMaps(mActivity, String.valueOf(mOpenVehicle.getLat()),
                        String.valueOf(mOpenVehicle.getLng()), mOpenVehicle.getAddress());
                break;
            case R.id.range:
                // Opens the range web page for this vehicle and passes along whether the data is
                // mocked.
                if (mOpenVehicle != null) {
                    WebHighActivity.startWebView(mActivity,
                            "https://h5.fleet.example/#/pages/maps/range?vehicleId=" + mOpenVehicle.getVehicleId() + "&isMock=" + isMockData);
                }
                break;
            case R.id.share_location:
                if (mShareLocation == null) {
                    mShareLocation = new EditorDialog()
                            .setTitleResId(R.string.text_map_share_location)
                            .setEditorHintResId(R.string.hint_map_share_location)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The editor's value is taken as a whole number of hours. The
                                    // dialog stays open on bad input, so the user can correct it.
                                    String time = mShareLocation.value();
                                    if (TextUtils.isEmpty(time)) {
                                        ToastUtil.error(MapVehicleInfoDialog.this.getDialogContext(), R.string.toast_map_share_location);
                                        return;
                                    }
                                    long hours;
                                    try {
                                        hours = Long.parseLong(time);
                                    } catch (NumberFormatException e) {
                                        ToastUtil.error(MapVehicleInfoDialog.this.getDialogContext(), R.string.toast_map_share_location);
                                        return;
                                    }
                                    mShareLocation.dismiss();
                                    // Converts the entered number of hours to milliseconds from
                                    // now. For example, "2" adds 7,200,000 ms. Empty input and
                                    // input that is not an integer are rejected above.
                                    long value = (hours * 60 * 60 * 1000 + System.currentTimeMillis());
                                    String endTime = DateUtil.getYYYY_MM_dd_HH_mm_ss(new Date(value));
                                    GetShareTokenReq getShareTokenReq = new GetShareTokenReq();
                                    getShareTokenReq.setEndTime(endTime);
                                    getShareTokenReq.setVehicleId(mOpenVehicle.getVehicleId());
                                    mActivity.showProgressLoading();
                                    Solriria.getSession().getShareToken(getShareTokenReq, MapVehicleInfoDialog.this);
                                }
                            });
                }
                // Shown on every click, whether the editor was just built or reused.
                mShareLocation.show(getChildFragmentManager(), "share_location");
                break;
            case R.id.video:
                if (mOpenVehicle != null) {
                    // Mock data has no real device, so the picker is never offered for it.
                    if (isMockData) {
                        ToastUtil.info(getDialogContext(), R.string.toast_mock_video);
                        return;
                    }
                    // Picker option 0 opens the video web page for this IMEI. Option 1 starts a
                    // two-way audio call. Any other position does nothing.
                    mActivity.showPickerPopup(mActivity.getResources().getStringArray(R.array.video_voice), (parent, itemView, position, id) -> {
                        if (position == 0) {
                            WebHighActivity.startWebView(mActivity,
                                    "https://h5.fleet.example/#/pages/maps/video?imei=" + mOpenVehicle.getImei());
                        } else if (position == 1) {
                            // When RECORD_AUDIO is already granted, the call starts at once.
                            // Otherwise a confirm dialog explains the need, then asks for the
                            // permission, and starts the call only if it is granted.
                            String[] permissions = {Manifest.permission.RECORD_AUDIO};
                            if (mActivity.hasPermission(permissions)) {
                                startAudio();
                            } else {
                                new ConfirmDialog()
                                        .setContent(R.string.text_audio_permission)
                                        .setOnConfirmListener(view -> {
                                            mActivity.onPermissionChecker(permissions, new PermissionsResultAction() {
                                                @Override
                                                public void onGranted() {
                                                    startAudio();
                                                }

                                                @Override
                                                public void onDenied(String permission) {
                                                    ToastUtil.error(mActivity, R.string.toast_record_permission_denied);
                                                }
                                            });
                                        }).show(getChildFragmentManager(), "audio_play");
                            }
                        }
                    });
                }
                break;
            case R.id.rtc_close:
                closeRtc();
                break;
        }
    }

    /**
     * Asks the server for the call URLs. The streams themselves are set up only when the
     * PlayAudioResp arrives in onResult.
     */
    private void startAudio() {
        // An active stream means a call is already running, so no second request is sent.
        if (mRtmpAudio != null && mRtmpAudio.isStreaming()) return;
        PlayAudioReq playAudioReq = new PlayAudioReq();
        playAudioReq.setImei(mOpenVehicle.getImei());
        mActivity.showProgressLoading();
        Solriria.getSession().playAudio(playAudioReq, this);
    }

    public OpenVehicle getOpenVehicle() {
        return mOpenVehicle;
    }

    public void setMockData(boolean mockData) {
        isMockData = mockData;
    }

    /**
     * Can run more than once: each part checks its own state, so a dismissal after an explicit
     * close is harmless. It touches mRtcLoading and mRtcView, so the views must already be bound.
     */
    public void closeRtc() {
        mRtcLoading.clearAnimation();
        if (mRtmpAudio != null) {
            mRtmpAudio.stopRecord();
            mRtmpAudio.stopStream();
        }
        if (mWlMedia != null) {
            mWlMedia.stop();
        }
        // isHeld is checked because the lock may already have timed out or been released by an
        // earlier close.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        mRtcView.setVisibility(View.GONE);
    }

    /**
     * Shows the call panel in its connecting state and animates the loading bar while the call
     * runs.
     */
    private void animationRtc() {
        // Stops the timer display until onPrepared sets the count to 0 for this call.
        mRtcSeconds = -1;
        mRtcTime.setText(null);
        mRtcView.setVisibility(View.VISIBLE);
        mRtcStatus.setText(R.string.text_record_status_2);
        mRtcLoading.setBackgroundResource(R.drawable.shape_2da0f0_radius_5);
        mRtcLoading.clearAnimation();
        AnimationSet set = new AnimationSet(true);
        // Slides the bar from its start to 0.88 of the parent's width over 8 seconds, then back
        // again, without end, until closeRtc clears the animation.
        TranslateAnimation tranAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0.88f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        tranAnim.setDuration(8000);
        tranAnim.setRepeatCount(Animation.INFINITE);
        tranAnim.setRepeatMode(Animation.REVERSE);
        set.addAnimation(tranAnim);
        mRtcLoading.setAnimation(set);
        if(mWakeLock == null){
            PowerManager powerManager = (PowerManager)mActivity.getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "solriria:voice");
        }
        // The lock times out after 60 × 60 × 1000 = 3,600,000 ms, one hour, even if closeRtc is
        // never called.
        mWakeLock.acquire(60 * 60 * 1000L);
    }

    /**
     * Handles the replies to the share-token, oil-status and play-audio requests that this dialog
     * sent. Failures of any of them show the server message.
     */
    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        // Every result goes to the activity first, successful or not, before the dialog's own
        // handling.
        mActivity.onResult(request, response);
        if (response.isSuccess()) {
            // Turns the share token into a shared message that combines the plate number with the
            // end time taken back from the original request.
            if (response instanceof GetShareTokenResp) {
                OpenShare shareInfo = ((GetShareTokenResp) response).getData();
                String locationShare = getDialogContext().getResources().getString(R.string.text_share_wx_location, mOpenVehicle.getPlateNo(), ((GetShareTokenReq) request).getEndTime());
                ShareWxFactory.getInstance(mActivity).shareVehicleLocation(shareInfo, locationShare);
            } else if (request instanceof SetOilStatusReq) {
                ToastUtil.success(mActivity, R.string.toast_oil_success);
            } else if (response instanceof PlayAudioResp) {
                OpenAudio audio = ((PlayAudioResp) response).getData();
                // The outgoing stream only starts, and the panel only animates, if prepareAudio
                // succeeds. The player setup below runs either way.
                if (mRtmpAudio == null) {
                    mRtmpAudio = new RtmpOnlyAudio(this);
                    mRtmpAudio.setLogs(false);
                }
                if (mRtmpAudio.prepareAudio()) {
                    mRtmpAudio.startStream(audio.getAudio());
                    animationRtc();
                }
                // The listener is attached only when the player is created. Later calls reuse it
                // with a new source.
                if (mWlMedia == null) {
                    mWlMedia = new WlMedia();
                    mWlMedia.setPlayModel(WlPlayModel.PLAYMODEL_ONLY_AUDIO);
                    mWlMedia.setOnMediaInfoListener(new WlOnMediaInfoListener() {
                        @Override
                        public void onPrepared() {
                            // Playback starts only once the source is prepared. Setting the
                            // counter to 0 here lets onNewBitrateRtmp start counting, so the call
                            // timer runs only after the incoming side is up.
                            mWlMedia.start();
                            mRtcStatus.setText(R.string.text_record_status_1);
                            mRtcLoading.setBackgroundResource(R.drawable.shape_28a745_radius_5);
                            mRtcSeconds = 0;
                            ToastUtil.success(mActivity, "开始通话...");
                        }

                        @Override
                        public void onError(int code, String msg) {
                            ToastUtil.error(mActivity, "error:" + code + ">" + msg);
                        }

                        @Override
                        public void onComplete(WlComplete complete, String complete_url) {
                            SLog.e("onComplete:" + complete_url);
                        }

                        @Override
                        public void onSeekFinish() {
                            SLog.e("onSeekFinish");
                        }

                        @Override
                        public void onLoopPlay(int loop) {
                            SLog.e("onLoopPlay:" + loop);
                        }

                        @Override
                        public void onLoad(boolean load) {
                            SLog.e("onLoad:" + load);
                        }

                        @Override
                        public void onPause(boolean pause) {
                            SLog.e("onPause:" + pause);
                        }

                        @Override
                        public void onTimeInfo(double currentSec, double totalSec) {

                        }

                        @Override
                        public byte[] readBuffer(int bufferSize) {
                            return new byte[0];
                        }

                        @Override
                        public byte[] decryptBuffer(byte[] decryptBuffer) {
                            return new byte[0];
                        }
                    });
                }
                // The outgoing side streams to getAudio() and the incoming side plays getVideo().
                // The prepared callback above then starts playback.
                mWlMedia.setSource(audio.getVideo());
                mWlMedia.prepared();
                SLog.e("start stream from android!");
            }
        } else {
            ToastUtil.error(mActivity, response.getMessage());
        }
    }

    @Override
    public void onConnectionStartedRtmp(String rtmpUrl) {
        SLog.e("onConnectionStartedRtmp:" + rtmpUrl);
    }

    /**
     * Marks the outgoing stream as connected. The text is posted through the view so that it is
     * set on the UI thread.
     */
    @Override
    public void onConnectionSuccessRtmp() {
        SLog.e("onConnectionSuccessRtmp");
        mRtcStatus.post(() -> mRtcStatus.setText(R.string.text_record_status_3));
    }

    @Override
    public void onConnectionFailedRtmp(String reason) {
        SLog.e("onConnectionFailedRtmp:" + reason);
    }

    @Override
    public void onDisconnectRtmp() {
        SLog.e("onDisconnectRtmp");
    }

    @Override
    public void onAuthErrorRtmp() {
        SLog.e("onAuthErrorRtmp");
    }

    @Override
    public void onAuthSuccessRtmp() {
        SLog.e("onAuthSuccessRtmp");
    }

    @Override
    public void onNewBitrateRtmp(long l) {
        // mRtcSeconds stays at -1 until the playback side reports onPrepared and sets it to 0, so
        // the timer only runs once both directions are up. It advances by one on each bitrate
        // callback rather than by wall-clock time. The text is posted because this callback does
        // not arrive on the UI thread.
        if (mRtcSeconds >= 0){
            mRtcSeconds++;
            mRtcTime.post(() -> mRtcTime.setText(DateUtil.formatHhMmSs(mRtcSeconds)));
        }
    }
}
