/*
 * Builds and submits a freight order (an add, or an edit when the intent carries an id) from a
 * contact, start and end date and time, a remark, order-level custom fields and one or more goods
 * rows. The goods field template (use type "2") must load before any row is built; then one blank
 * row is added or the saved task is loaded and its rows rebuilt. Text watchers copy input into the
 * OpenGoods and OpenCustomize objects kept as view tags, which addSaveTask reads back. Local
 * images are uploaded one per pass, and each upload re-runs the save. Picker results come back
 * through onActivityResult, routed by mGoodsIndex or mCustomizeTempView.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.solriria.admin.R;
import com.solriria.admin.adapter.OtherImageAdapter;
import com.solriria.admin.dialog.CalendarDialog;
import com.solriria.admin.dialog.CascadeDialog;
import com.solriria.admin.dialog.ConfirmDialog;
import com.solriria.admin.dialog.CustomizeValueDialog;
import com.solriria.admin.factory.GalleryImageFactory;
import com.solriria.admin.factory.OSSHelper;
import com.solriria.admin.utils.Constants;
import com.solriria.admin.utils.DateUtil;
import com.solriria.admin.view.MaterialEditTextClear;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.http.network.task.ObjectMapperFactory;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Solriria;
import com.work.api.open.model.AddGoodsTaskMultiReq;
import com.work.api.open.model.GetGoodFromIdReq;
import com.work.api.open.model.GetGoodFromIdResp;
import com.work.api.open.model.GoodsReq;
import com.work.api.open.model.ListCustomizeReq;
import com.work.api.open.model.ListCustomizeResp;
import com.work.api.open.model.client.OpenContacts;
import com.work.api.open.model.client.OpenCustomize;
import com.work.api.open.model.client.OpenExtend;
import com.work.api.open.model.client.OpenGoods;
import com.work.api.open.model.client.OpenOrderType;
import com.work.api.open.model.client.OpenStop;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

/**
 * 货运管理-新增货运单
 */
public class SchedulingCargoAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The contact field's tag holds the selected OpenContacts, set by the request code 1 result or
     * by loading a task; addSaveTask refuses to save while that tag is null.
     */
    protected EditText mContactsName, mStartDate, mEndDate, mStartTime, mEndTime, mRemark;
    /**
     * Holds the order-level custom field views; its tag is the OpenCustomize list those views
     * edit, set by addCustomizeEditor and read back by addSaveTask.
     */
    protected LinearLayout mCustomLayout;
    /**
     * Each child is one goods row whose tag is its OpenGoods; child order is the order goods are
     * sent in and the 1-based number used in per-row error toasts.
     */
    private LinearLayout mGoodsLayout;//货物布局
    /**
     * Built on the first tap of the matching field and reused afterwards.
     */
    private TimePickerView mStartTimePicker, mEndTimePicker;

    /**
     * Created lazily in onClick and kept, so the listener set at creation stays attached for later
     * openings.
     */
    private CalendarDialog mStartDateDialog, mEndDateDialog;

    /**
     * Created on the first upload and reused; its listener is replaced before every upload so the
     * callback updates the current photo and repeats the save with the current isNew flag.
     */
    private OSSHelper mOSSHelper;
    //计算价格的格式化
    private DecimalFormat mDecimalFee;
    /**
     * Set in onInitValue; addGoods inflates every row with it, so no row can be added before
     * onInitValue has run.
     */
    private LayoutInflater mInflater;
    /**
     * Id of the task being edited, read from the intent; empty means add mode. It decides the
     * title, whether the order-level template is requested, whether the task is loaded, and
     * whether saving adds or updates.
     */
    private String mId;

    /**
     * Goods-level field template from the use type "2" response; every goods row that brings no
     * field list of its own copies it, and addGoods iterates it, so it has to be loaded before a
     * row is built.
     */
    private List<OpenCustomize> mCustomizeData;
    private Button mSaveNew, mSave;
    /**
     * Shown after a successful save-and-new; built once and reused for later saves.
     */
    private ConfirmDialog mConfirm;
    /**
     * Visibility shared by the expand/collapse-all button. It starts at 0, which equals
     * View.VISIBLE, so the first tap flips it to View.GONE and collapses every row.
     */
    private int isExpend = 0;
    /**
     * Index of the goods row that launched a picker or scanner; -1 means none, and results for
     * request codes 2, 6, 7 and 18 are dropped while it is -1.
     */
    private int mGoodsIndex = -1;
    /**
     * Holds the custom editor waiting for a scan (request code 19) or the image list waiting for a
     * signature (request code 20); onActivityResult checks its type before using it and then
     * clears it.
     */
    private View mCustomizeTempView;//临时上传图片/文件/选择使用

    @Override
    public void onInitView() throws Exception {
        // Binds the form views once; onInitValue and every click handler depend on these
        // references being set first.
        super.onInitView();
        mContactsName = findViewById(R.id.contacts_name);
        mStartDate = findViewById(R.id.s_date);
        mStartTime = findViewById(R.id.s_time);
        mEndDate = findViewById(R.id.e_date);
        mEndTime = findViewById(R.id.e_time);
        mCustomLayout = findViewById(R.id.custom_layout);
        mGoodsLayout = findViewById(R.id.goods_layout_view);
        //更改添加货物布局文字
        ((TextView) findViewById(R.id.add_content_text)).setText(R.string.text_add_goods_btn);
        mRemark = findViewById(R.id.remark);

        // Plain save finishes the screen on success, while save-and-new keeps it open and shows a
        // confirmation; the two differ only in the isNew flag passed to addSaveTask.
        mSave = findViewById(R.id.submit);
        mSaveNew = findViewById(R.id.submit_new);

    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mStartDate.setOnClickListener(this);
        mStartTime.setOnClickListener(this);
        mEndDate.setOnClickListener(this);
        mEndTime.setOnClickListener(this);

        // Both dates default to today and the start time to the current hour and minute; the end
        // time is left empty.
        String currentDate = DateUtil.getYYYY_MM_DD(System.currentTimeMillis());
        String currentTime = DateUtil.getHHmm(System.currentTimeMillis());

        mStartDate.setText(currentDate);
        mStartTime.setText(currentTime);
        mEndDate.setText(currentDate);

        mSaveNew.setOnClickListener(this);
        mSave.setOnClickListener(this);

        mContactsName.setOnClickListener(this);
        findViewById(R.id.add_driver_vehicle_layout).setOnClickListener(this);
        findViewById(R.id.expend_collapse_goods_all).setOnClickListener(this);

        mInflater = LayoutInflater.from(this);
        // The task id arrives under an extra keyed by this class's simple name; absent or empty
        // keeps the screen in add mode.
        mId = getIntent().getStringExtra("SchedulingCargoAddActivity");
        showProgressLoading(false, false);
        // The goods template is requested in both modes because its response is what adds the
        // first blank row or triggers loading the saved task.
        requestGoodsCustom();
        if (!TextUtils.isEmpty(mId)) {
            //非需要配置动态字段,由货物信息自定义
            setTitleName(R.string.activity_schedulingcargogoodslisteditor);
        } else {
            // Only add mode asks for the order-level template; in edit mode those fields come from
            // the loaded task's extend data in onResult.
            requestCustom();
        }
    }

    // 请求货单自定义
    private void requestCustom() {
        showProgressLoading(false, false);
        ListCustomizeReq mReq = new ListCustomizeReq();
        // A use type "3" response is routed in onResult to addCustomizeEditor for the order-level
        // fields.
        mReq.setUseType("3");
        Solriria.getSession().listCustomize(mReq, this);
    }
    // 请求货物自定义
    private void requestGoodsCustom() {
        showProgressLoading(false, false);
        ListCustomizeReq mReq = new ListCustomizeReq();
        // A use type "2" response is stored in mCustomizeData and then either adds a blank row or
        // loads the task, depending on mId.
        mReq.setUseType("2");
        Solriria.getSession().listCustomize(mReq, this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_driver_vehicle_layout:
                // A fresh OpenGoods has no id, so addGoods collapses the existing rows and, when
                // rows already exist, moves the keyboard to the new row's start point.
                addGoods(new OpenGoods());
                break;
            case R.id.contacts_name:
                // Request code 1; the chosen contact comes back in onActivityResult, which sets
                // the text and the tag that addSaveTask checks.
                CustomerActivity.launcherContactActivity(SchedulingCargoAddActivity.this, 1, null, null);
                break;
            case R.id.e_date:
                if (mEndDateDialog == null) {
                    mEndDateDialog = CalendarDialog.newInstance(SchedulingCargoAddActivity.this, false);
                    mEndDateDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int day) {
                            super.onSelectDate(year, month, day);
                            // One is added to the month before formatting, in the same way as the
                            // start date picker.
                            month += 1;
                            long startDate = DateUtil.getLongTime(mStartDate.getText().toString());
                            long endDate = DateUtil.getLongTime(DateUtil.getYYYMMDDForStr(year, month, day));
                            // Only an end date on or after the start is accepted. With the start
                            // on the 10th, picking the 8th gives endDate < startDate, so the field
                            // keeps its old value and the dialog simply closes.
                            if (endDate >= startDate) {
                                mEndDate.setText(DateUtil.getYYYMMDDForStr(year, month, day));
                            }
                            mEndDateDialog.dismiss();
                        }
                    });
                }
                // The dialog opens preselected on the date currently shown in the end field.
                String endDate = mEndDate.getText().toString().trim();
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTimeInMillis(DateUtil.getLongTime(endDate));
                mEndDateDialog.setSelectDay(endCalendar);
                mEndDateDialog.show(getSupportFragmentManager(), "e_date");
                break;
            case R.id.e_time:
                if (mEndTimePicker == null) {
                    // setType flags follow the picker library's order of year, month, day, hour,
                    // minute and second, so only hour and minute are shown and the chosen time is
                    // written as HH:mm.
                    mEndTimePicker = new TimePickerBuilder(this, (date, v1) ->
                            mEndTime.setText(DateUtil.getHHmm(date.getTime()))).setTitleText(getString(R.string.label_add_scheduling_travel_e_time))
                            .setType(new boolean[]{false, false, false, true, true, false})
                            .setSubmitColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .setCancelColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .build();
                }
                // Hiding the soft keyboard first keeps it from covering the bottom-sheet picker.
                KeyboardUtils.hideSoftInput(this);
                mEndTimePicker.show();

                break;
            case R.id.expend_collapse_goods_all:
                // With no rows the toggle does nothing, so isExpend keeps its value until a row
                // exists.
                if (mGoodsLayout.getChildCount() > 0) {
                    // Flips between GONE and VISIBLE. Starting at 0, the first tap gives GONE, the
                    // second VISIBLE, and so on, regardless of rows that were toggled one by one
                    // in between.
                    isExpend = isExpend == View.GONE ? View.VISIBLE : View.GONE;
                    for (int i = 0, icount = mGoodsLayout.getChildCount(); i < icount; i++) {
                        View mView = mGoodsLayout.getChildAt(i);
                        mView.findViewById(R.id.expend_collapse_layout).setVisibility(isExpend);
                        // The short summary view is always the inverse of the detail block, so
                        // exactly one of the two is visible per row.
                        mView.findViewById(R.id.more_goods_params).setVisibility(isExpend == View.GONE ? View.VISIBLE : View.GONE);
                    }
                }
                break;
            case R.id.s_date:
                if (mStartDateDialog == null) {
                    mStartDateDialog = CalendarDialog.newInstance(SchedulingCargoAddActivity.this, false);
                    mStartDateDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int day) {
                            super.onSelectDate(year, month, day);
                            // The start field is updated first; if the end date is now earlier it
                            // is pulled forward to the same day. An end on the 5th with a new
                            // start on the 7th gives end < start, so the end becomes the 7th.
                            String date = DateUtil.getYYYMMDDForStr(year, month + 1, day);
                            mStartDate.setText(date);
                            mStartDateDialog.dismiss();
                            long start = DateUtil.getLongTime(date);
                            long end = DateUtil.getLongTime(mEndDate.getText().toString());
                            //开始时间大于结束日期
                            if (end < start) {
                                mEndDate.setText(date);
                            }
                        }
                    });
                }
                String startDate = mStartDate.getText().toString().trim();
                Calendar startCalendar = Calendar.getInstance();
                // The dialog opens preselected on the date currently in the start field.
                startCalendar.setTimeInMillis(DateUtil.getLongTime(startDate));
                mStartDateDialog.setSelectDay(startCalendar);
                mStartDateDialog.show(getSupportFragmentManager(), "s_date");
                break;
            case R.id.s_time:
                if (mStartTimePicker == null) {
                    // Same hour-and-minute picker as the end time, differing only in title and
                    // target field.
                    mStartTimePicker = new TimePickerBuilder(this, (date, v1) ->
                            mStartTime.setText(DateUtil.getHHmm(date.getTime()))).setTitleText(getString(R.string.label_add_scheduling_travel_s_time))
                            .setType(new boolean[]{false, false, false, true, true, false})
                            .setSubmitColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .setCancelColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .build();
                }
                KeyboardUtils.hideSoftInput(this);
                mStartTimePicker.show();
                break;
            case R.id.submit:
                // isNew travels through every upload retry and comes back in onResult to choose
                // between finishing and showing the confirmation.
                addSaveTask(false);
                break;
            case R.id.submit_new:
                addSaveTask(true);
                break;
            default:
                break;
        }
    }

    /**
     * @description 保存数据，作用于添加
     */
    protected void addSaveTask(boolean isNew) {
        // In edit mode this tag is an OpenContacts carrying only the id, which is all the request
        // needs.
        OpenContacts mContacts = (OpenContacts) mContactsName.getTag();
        if (mContacts == null) {
            // The field's hint text doubles as the error message.
            ToastUtil.error(this, mContactsName.getHint());
            return;
        }
        String extend = "";
        // Null when no order-level fields were ever built, in which case extend stays an empty
        // string.
        List<OpenCustomize> mCustomizes = (List<OpenCustomize>) mCustomLayout.getTag();
        if (mCustomizes != null) {
            // Order-level fields are processed before any goods row; if an upload was started, the
            // save stops here and the upload callback runs addSaveTask again from the top.
            extend = extendCustomize(mCustomizes, isNew);
            if (extend.equals(SchedulingTaskAddKnockOffActivity.CUSTOMIZE_UPLOAD)) return;
        }
        // An order needs at least one goods row.
        if (mGoodsLayout.getChildCount() == 0) {
            ToastUtil.error(this, R.string.toast_goods_error);
            return;
        }
        List<GoodsReq> goods = new ArrayList<>();
        for (int i = 0, length = mGoodsLayout.getChildCount(); i < length; i++) {
            View mView = mGoodsLayout.getChildAt(i);
            OpenGoods openGoods = (OpenGoods) mView.getTag();
            // Name, quantity, start and end are required per row; the toast uses a 1-based row
            // number, so a third row missing its quantity reports row 3 and nothing is sent.
            if (TextUtils.isEmpty(openGoods.getGoodsName()) ||
                    TextUtils.isEmpty(openGoods.getQuantity()) ||
                    TextUtils.isEmpty(openGoods.getStartName()) ||
                    TextUtils.isEmpty(openGoods.getEndName())) {
                ToastUtil.error(this, getString(R.string.toast_goods_error_fail, i + 1));
                return;
            }
            GoodsReq mGoodReq = new GoodsReq();
            // The id is empty for new rows and set for rows loaded from an existing task.
            mGoodReq.setId(openGoods.getId());
            mGoodReq.setGoodsName(openGoods.getGoodsName());
            mGoodReq.setGoodsCode(openGoods.getGoodsCode());
            mGoodReq.setSpec(openGoods.getSpec());
            mGoodReq.setQuantity(openGoods.getQuantity());
            mGoodReq.setWeight(openGoods.getWeight());
            mGoodReq.setPrice(openGoods.getPrice());
            mGoodReq.setOrderTypeId(openGoods.getOrderTypeId());
            mGoodReq.setStartName(openGoods.getStartName());
            mGoodReq.setStartLat(openGoods.getStartLat());
            mGoodReq.setStartLng(openGoods.getStartLng());
            mGoodReq.setEndName(openGoods.getEndName());
            mGoodReq.setEndLat(openGoods.getEndLat());
            mGoodReq.setEndLng(openGoods.getEndLng());
            mGoodReq.setJobFee(openGoods.getJobFee());
            mGoodReq.setDriverFee(openGoods.getDriverFee());
            mGoodReq.setRemark(openGoods.getRemark());
            // Each row's own field copies are serialised; a pending upload here also aborts the
            // pass. On the retry, earlier rows are rebuilt again, but their uploaded images now
            // start with http and are kept as they are.
            String goodsExtend = extendCustomize(openGoods.getCustomizes(), isNew);
            if (goodsExtend.equals(SchedulingTaskAddKnockOffActivity.CUSTOMIZE_UPLOAD)) return;
            mGoodReq.setExtend(goodsExtend);
            goods.add(mGoodReq);
        }
        // One request carries the order header plus every row gathered above.
        AddGoodsTaskMultiReq taskAddRequest = new AddGoodsTaskMultiReq();
        //联系人
        taskAddRequest.setContactsId(mContacts.getId());
        //订单开始
        taskAddRequest.setStartDate(mStartDate.getText().toString());
        taskAddRequest.setStartTime(mStartTime.getText().toString());
        //订单结束
        taskAddRequest.setEndDate(mEndDate.getText().toString());
        taskAddRequest.setEndTime(mEndTime.getText().toString());
        //备注
        taskAddRequest.setRemark(mRemark.getText().toString().trim());
        taskAddRequest.setExtend(extend);

        // The row list is wrapped inside a GoodsReq rather than attached directly to the task
        // request.
        GoodsReq goodReq = new GoodsReq();
        goodReq.setGoods(goods);
        taskAddRequest.setGoods(goodReq);
        //排班类型
        taskAddRequest.setTaskType(1);
        showProgressLoading(false, false);
        // Both paths send the same AddGoodsTaskMultiReq type, so onResult handles an add and an
        // update the same way, and isNew is handed along for it.
        if (TextUtils.isEmpty(mId)) {
            Solriria.getSession().addGoodsTaskMulti(taskAddRequest, this, isNew);
        } else {
            taskAddRequest.setId(mId);
            Solriria.getSession().updateGoodsTaskMulti(taskAddRequest, this, isNew);
        }
    }

    // 有未上传的图片时先上传并返回 "customize_upload"，上传成功后重新保存
    protected String extendCustomize(List<OpenCustomize> mCustomizes, boolean isNew) {
        // Processes the fields in order and stops at the first local image found, so each call
        // uploads at most one file.
        for (OpenCustomize mCustomize : mCustomizes) {
            if (mCustomize.getType() == 7 ||
                    mCustomize.getType() == 9) {
                // Collects remote image paths joined with ';' for image-list fields (types 7 and
                // 9).
                StringBuilder stringBuffer = new StringBuilder();
                for (PhotoInfo photoInfo : ((OtherImageAdapter) mCustomize.getObj()).getImageDataList()) {
                    String photoPath = photoInfo.getPhotoPath();
                    // Entries with no path, such as the empty entry inserted at the front of the
                    // list, are skipped.
                    if (TextUtils.isEmpty(photoPath)) continue;
                    // Paths starting with "http" (which also covers https) are treated as already
                    // uploaded and kept.
                    if (photoPath.startsWith("http")) {
                        stringBuffer.append(photoPath);
                        stringBuffer.append(";");
                    } else {
                        // The upload callback overwrites this photo's path with the returned URL
                        // and re-runs the save. With two local images that makes two uploads and
                        // three save passes before the request is sent.
                        onUploadImage(photoInfo, isNew);
                        return SchedulingTaskAddKnockOffActivity.CUSTOMIZE_UPLOAD;
                    }
                }
                // The trailing separator is dropped: "u1;u2;" becomes "u1;u2".
                if (stringBuffer.length() > 0) {
                    mCustomize.setImage(stringBuffer.substring(0, stringBuffer.length() - 1));
                } else {
                    // With no remote images left, both image and value are cleared so nothing from
                    // before is sent.
                    mCustomize.setImage("");
                    mCustomize.setValue("");
                }
            }

            // Any complexFormula in the field's extend JSON is removed before sending; a parse or
            // serialise failure is ignored and leaves extend unchanged.
            try {
                String extend = mCustomize.getExtend();
                if (!TextUtils.isEmpty(extend)) {
                    OpenExtend openExtend = ObjectMapperFactory
                            .getObjectMapper()
                            .json2Model(extend, OpenExtend.class);
                    openExtend.setComplexFormula(null);
                    mCustomize.setExtend(ObjectMapperFactory.getObjectMapper().model2JsonStr(openExtend));
                }
            } catch (Exception e) {
            }
        }
        // Callers compare the result to the upload marker by string equality, so it is only an
        // abort signal when an upload was actually started above.
        return SchedulingTaskAddKnockOffActivity.getExtendStr(mCustomizes);
    }

    /**
     * Rebuilds the order-level field editors from scratch; removing old views first keeps a
     * repeated response from duplicating fields. The list is stored as the layout tag so
     * addSaveTask serialises the same objects the watchers update.
     */
    protected void addCustomizeEditor(List<OpenCustomize> mCustomizes) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        mCustomLayout.removeAllViews();
        mCustomLayout.setTag(mCustomizes);

        for (OpenCustomize mCustomize : mCustomizes) {
            String value = mCustomize.getValue();
            int isRequired = mCustomize.getIsRequired();
            View view;
            if (mCustomize.getType() == 7
                    || mCustomize.getType() == 9) {
                view = mInflater.inflate(R.layout.scheduling_customize_img, mCustomLayout, false);
                TextView mNameView = view.findViewById(R.id.name);
                mNameView.setText(mCustomize.getName());
                RecyclerView mRecyclerView = view.findViewById(R.id.other_recycler_view);
                // Horizontal list laid out in reverse, so the entry at index 0 sits at the far end
                // of the row.
                mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
                mRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                        .color(0)
                        .sizeResId(R.dimen.dp_10).build());
                //图片选择
                OtherImageAdapter imageAdapter = GalleryImageFactory.onSelectMultiImage(mCustomize.getMaxPicCount(),
                        mCustomize.getType() == 7 ? null : (adapter, vi, position) -> {
                            mCustomizeTempView = mRecyclerView;
                            SignatureActivity.startWebView(SchedulingCargoAddActivity.this, "https://h5.example/#/module/sign/sign", 20);
                        });
                mRecyclerView.setAdapter(imageAdapter);
                // The adapter is kept on the field so extendCustomize can read the chosen images
                // when saving.
                mCustomize.setObj(imageAdapter);
                String imageValue = mCustomize.getImage();
                List<PhotoInfo> photos = new ArrayList<>();
                // Stored images are a ';'-joined string; when it is empty, a non-empty value is
                // used as a single image path.
                if (!TextUtils.isEmpty(imageValue)) {
                    String[] imageArray = imageValue.split(";");
                    List<String> imageValues = new ArrayList<>(Arrays.asList(imageArray));
                    for (String pathValue : imageValues) {
                        PhotoInfo mPhotoInfo = new PhotoInfo();
                        mPhotoInfo.setPhotoPath(pathValue);
                        photos.add(mPhotoInfo);
                    }
                } else {
                    value = mCustomize.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        PhotoInfo mPhotoInfo = new PhotoInfo();
                        mPhotoInfo.setPhotoPath(value);
                        photos.add(mPhotoInfo);
                    }
                }
                // An empty entry is placed at the front while below the limit. With a limit of 3,
                // two stored images give three entries; three stored images get no extra entry.
                if (photos.size() < mCustomize.getMaxPicCount()) {
                    photos.add(0, new PhotoInfo());
                }
                imageAdapter.setNewData(photos);
            } else {
                view = mInflater.inflate(R.layout.scheduling_customize_editor, mCustomLayout, false);
                MaterialEditTextClear mEditText = view.findViewById(R.id.customize_editor);
                // Bit 0 of isRequired makes the field require at least one character.
                if ((isRequired & 1) > 0) {
                    mEditText.setMinCharacters(1);
                }
                value = TextUtils.isEmpty(value) ? "" : value;
                mEditText.setText(value);
                // Every text change, including text set by the pickers and dialogs below, is
                // copied trimmed into the field's value, which is what gets saved.
                mEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        mCustomize.setValue(s.toString().trim());
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
                mEditText.setFloatingLabelText(mCustomize.getName());
                // Types with no case here keep a plain editor that has only the floating label.
                switch (mCustomize.getType()) {
                    case 1:
                        mEditText.setAlwaysCleanBtn(false);
                        mEditText.setHint(getString(R.string.hint_customize_input_1, mCustomize.getName()));
                        break;
                    case 2:
                        mEditText.setAlwaysCleanBtn(false);
                        mEditText.setHint(R.string.hint_customize_input_2);
                        // Type 2 accepts numeric input only.
                        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case 3:
                        mEditText.setAlwaysCleanBtn(false);
                        mEditText.setHint(R.string.hint_customize_input_3);
                        // Type 3 accepts unsigned digits with a decimal point.
                        mEditText.setKeyListener(new DigitsKeyListener(false, true));
                        break;
                    case 4:
                        // Type 4 is not focusable, so a tap opens a calendar instead of the
                        // keyboard; the dialog is cached in the editor's tag and built once.
                        mEditText.setFocusable(false);
                        mEditText.setHint(R.string.hint_customize_input_4);
                        mEditText.setOnClickListener(new View.OnClickListener() {
                            CalendarDialog mCalendarDialog;

                            @Override
                            public void onClick(View v) {
                                mCalendarDialog = (CalendarDialog) mEditText.getTag();
                                if (mCalendarDialog == null) {
                                    mCalendarDialog = CalendarDialog.newInstance(SchedulingCargoAddActivity.this, false);
                                    mCalendarDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                                        @Override
                                        public void onSelectDate(int year, int month, int day) {
                                            super.onSelectDate(year, month, day);
                                            String data = DateUtil.getYYYMMDDForStr(year, month + 1, day);
                                            mEditText.setText(data);
                                            mCalendarDialog.dismiss();
                                        }
                                    });
                                    mEditText.setTag(mCalendarDialog);
                                }
                                // When the field already holds a date, the calendar opens on it;
                                // otherwise the dialog's own default is used.
                                String string = String.valueOf(mEditText.getText()).trim();
                                if (!TextUtils.isEmpty(string)) {
                                    Calendar calendar = Calendar.getInstance();

                                    calendar.setTimeInMillis(DateUtil.getLongTime(string));
                                    mCalendarDialog.setSelectDay(calendar);
                                }
                                // The field id serves as the fragment tag, so several date fields
                                // can each show their own dialog.
                                mCalendarDialog.show(getSupportFragmentManager(), mCustomize.getId());
                            }
                        });
                        break;
                    case 5:
                        // Type 5 opens an hour-and-minute picker, cached in the editor's tag after
                        // the first tap.
                        mEditText.setFocusable(false);
                        mEditText.setHint(R.string.hint_customize_input_5);
                        mEditText.setOnClickListener(v -> {
                            KeyboardUtils.hideSoftInput(SchedulingCargoAddActivity.this);
                            TimePickerView mTimePickerView = (TimePickerView) mEditText.getTag();
                            if (mTimePickerView == null) {
                                mTimePickerView = new TimePickerBuilder(SchedulingCargoAddActivity.this, (date, v1) ->
                                        mEditText.setText(DateUtil.getHHmm(date.getTime()))).setTitleText(getString(R.string.hint_customize_input_5))
                                        .setType(new boolean[]{false, false, false, true, true, false})
                                        .setSubmitColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                                        .setCancelColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                                        .build();
                                mEditText.setTag(mTimePickerView);
                            }
                            mTimePickerView.show();
                        });
                        break;
                    case 6:
                        // Type 6 opens a list of the field's preset values; the picked text goes
                        // into the editor and through the watcher into the value.
                        mEditText.setFocusable(false);
                        mEditText.setHint(getString(R.string.hint_customize_input_6, mCustomize.getName()));
                        mEditText.setOnClickListener(v -> {
                            CustomizeValueDialog mCustomizeValueDialog = (CustomizeValueDialog) mEditText.getTag();
                            if (mCustomizeValueDialog == null) {
                                mCustomizeValueDialog = new CustomizeValueDialog();
                                mCustomizeValueDialog.setNewData(mCustomize.getListValue());
                                mCustomizeValueDialog.setTitle(mCustomize.getName());
                                mCustomizeValueDialog.setOnCustomizeClickListener(mEditText::setText);
                                mEditText.setTag(mCustomizeValueDialog);
                            }
                            mCustomizeValueDialog.show(getSupportFragmentManager(), mCustomize.getId());
                        });
                        break;
                    case 8:
                        mEditText.setAlwaysCleanBtn(false);
                        mEditText.setHint(getString(R.string.hint_customize_input_1, mCustomize.getName()));
                        // Type 8 is numeric input with the same hint as type 1.
                        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    // Type 10 shows a scan button with no clear button; scanning uses request code
                    // 19 and remembers this editor as the target.
                    case 10:
                        mEditText.setAlwaysCleanBtn(false);
                        mEditText.setHint(getString(R.string.hint_customize_input_10));
                        mEditText.setShowClearButton(false);
                        ImageView scanBtn = view.findViewById(R.id.scan_code);
                        scanBtn.setVisibility(View.VISIBLE);
                        scanBtn.setOnClickListener(v -> {
                            mCustomizeTempView = mEditText;
                            ScanQRCodeActivity.start(SchedulingCargoAddActivity.this, 19);
                        });
                        break;
                    // Type 11 opens a cascade dialog configured from the field's extend data,
                    // cached in the tag and shown under a fixed fragment tag.
                    case 11:
                        mEditText.setFocusable(false);
                        mEditText.setHint(getString(R.string.hint_customize_input_6, mCustomize.getName()));
                        mEditText.setOnClickListener(v -> {
                            CascadeDialog mDialog = (CascadeDialog) mEditText.getTag();
                            if (mDialog == null) {
                                mDialog = new CascadeDialog().setName(mCustomize.getName())
                                        .setExtend(mCustomize.getExtend())
                                        .setOnSelectListener(mEditText::setText);
                                mEditText.setTag(mDialog);
                            }
                            mDialog.show(getSupportFragmentManager(), "cascade");
                        });
                        break;
                }
            }
            // Field views are added in list order, so the on-screen order follows the template.
            mCustomLayout.addView(view);
        }
    }

    /**
     * Uploads one local photo and drives the retry loop of addSaveTask: on success the photo's
     * path becomes the returned URL, so the next pass treats it as remote, and the save is started
     * again; on failure the save stops with an error toast.
     */
    private void onUploadImage(PhotoInfo mPhotoInfo, boolean isNew) {
        if (mOSSHelper == null) {
            mOSSHelper = new OSSHelper(this);
        }
        mOSSHelper.setOnOSSUploadFileListener(new OSSHelper.OnOSSUploadFileListener() {
            @Override
            public void onSuccess(String url, String objectKey) {
                mPhotoInfo.setPhotoPath(url);
                addSaveTask(isNew);
            }

            @Override
            public void onError() {
                ToastUtil.error(SchedulingCargoAddActivity.this, R.string.toast_file_upload_error);
                dismissProgress();
            }
        });
        // The local path is read before showing the progress indicator and starting the
        // asynchronous upload.
        String photoPath = mPhotoInfo.getPhotoPath();
        showProgressLoading(false, false);
        mOSSHelper.asyncPut(photoPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null data means nothing came back, for example when the picker was backed out of, so the
        // form is left unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Request code 1: the chosen contact is shown, stored as the tag addSaveTask needs, and
        // the caret moved to the end.
        if (requestCode == 1) {
            OpenContacts mContacts = (OpenContacts) data.getSerializableExtra("StickyRecyclerActivity");
            mContactsName.setText(mContacts.getContactsName());
            mContactsName.setTag(mContacts);
            mContactsName.setSelection(mContactsName.getText().toString().length());
        } else if (requestCode == 2) {
            // Request code 2: the type name goes into the row's field and its id into the row's
            // OpenGoods, then the row index is reset.
            OpenOrderType openOrderType = (OpenOrderType) data.getSerializableExtra("SchedulingOrderTypeActivity");
            if (mGoodsIndex == -1) return;
            View mView = mGoodsLayout.getChildAt(mGoodsIndex);
            EditText order_type = mView.findViewById(R.id.order_type);
            order_type.setText(openOrderType.getTypeName());
            OpenGoods openGoods = (OpenGoods) mView.getTag();
            openGoods.setOrderTypeId(openOrderType.getId());
            mGoodsIndex = -1;
        } else if (requestCode == 6) {
            // clearLatLng is set to false before the text changes so the start-point watcher
            // copies this stop's name and coordinates instead of clearing them.
            OpenStop mStop = (OpenStop) data.getSerializableExtra("StickyRecyclerActivity");
            mStop.setClearLatLng(false);
            if (mGoodsIndex == -1) return;
            View mView = mGoodsLayout.getChildAt(mGoodsIndex);
            EditText startPoint = mView.findViewById(R.id.start_point);
            // The tag has to be set before setText, because the watcher reads the tag while
            // handling this very change.
            startPoint.setTag(mStop);
            startPoint.setText(mStop.getStopName());
            startPoint.setSelection(startPoint.getText().length());
            mGoodsIndex = -1;
        } else if (requestCode == 7) {
            // Request code 7 mirrors code 6 for the end point of the same row.
            OpenStop mStop = (OpenStop) data.getSerializableExtra("StickyRecyclerActivity");
            mStop.setClearLatLng(false);
            if (mGoodsIndex == -1) return;
            View mView = mGoodsLayout.getChildAt(mGoodsIndex);
            EditText endPoint = mView.findViewById(R.id.end_point);
            endPoint.setTag(mStop);
            endPoint.setText(mStop.getStopName());
            endPoint.setSelection(endPoint.getText().length());
            mGoodsIndex = -1;
        } else if (requestCode == 18) {
            // Request code 18: the scanned text goes into the row's goods code field, and its
            // watcher stores it in the OpenGoods.
            String result = data.getStringExtra("ScanQRCodeActivity");
            if (mGoodsIndex == -1) return;
            View mView = mGoodsLayout.getChildAt(mGoodsIndex);
            EditText goodsCode = mView.findViewById(R.id.goods_code);
            goodsCode.setText(result);
            goodsCode.setSelection(goodsCode.getText().length());
        } else if (requestCode == 19) {
            // Request code 19 only applies when the waiting target is a custom editor; setting its
            // text lets its watcher update the field value.
            if (mCustomizeTempView != null && mCustomizeTempView instanceof MaterialEditTextClear) {
                String result = data.getStringExtra("ScanQRCodeActivity");
                ((MaterialEditTextClear) mCustomizeTempView).setText(result);
                ((MaterialEditTextClear) mCustomizeTempView).setSelection(Objects.requireNonNull(((MaterialEditTextClear) mCustomizeTempView).getText()).length());
                mCustomizeTempView = null;
            }
        } else if (requestCode == 20) {
            // Request code 20 appends the returned string as a new photo; at save it is kept if it
            // starts with http and uploaded otherwise.
            if (mCustomizeTempView != null && mCustomizeTempView instanceof RecyclerView) {
                String result = data.getStringExtra("SignatureActivity");
                if (((RecyclerView) mCustomizeTempView).getAdapter() instanceof OtherImageAdapter) {
                    OtherImageAdapter imageAdapter = (OtherImageAdapter) ((RecyclerView) mCustomizeTempView).getAdapter();
                    PhotoInfo info = new PhotoInfo();
                    info.setPhotoPath(result);
                    imageAdapter.addData(info);
                }
                mCustomizeTempView = null;
            }
        }
    }

    /**
     * Inflates one goods row, binds every input to the given OpenGoods through watchers, builds
     * the row's own custom field editors, and appends the row. Used both for blank rows and for
     * rows loaded from a saved task.
     */
    private void addGoods(OpenGoods openGoods) {
        View mView = mInflater.inflate(R.layout.scheduling_goods_item, mGoodsLayout, false);
        // The count is taken before adding, so it is 0 for the first row; it decides the
        // separator, collapsing and the keyboard focus below.
        int childCount = mGoodsLayout.getChildCount();
        if (childCount > 0) {
            // Only the second and later rows show the separator.
            mView.findViewById(R.id.horizontal).setVisibility(View.VISIBLE);
            // Adding a new row collapses all existing rows to their summaries; rows loaded for
            // editing leave the others as they are.
            if (TextUtils.isEmpty(openGoods.getId())) {
                //不是修改的
                for (int i = 0; i < mGoodsLayout.getChildCount(); i++) {
                    View mGoodsView = mGoodsLayout.getChildAt(i);
                    mGoodsView.findViewById(R.id.expend_collapse_layout).setVisibility(View.GONE);
                    mGoodsView.findViewById(R.id.more_goods_params).setVisibility(View.VISIBLE);
                }
            }
        }
        // Deleting the view also drops its OpenGoods, since saving reads the tags of the remaining
        // rows only.
        mView.findViewById(R.id.delete_layout).setOnClickListener(view -> {
            mGoodsLayout.removeView(mView);
        });
        View mExpendCollapseLayout = mView.findViewById(R.id.expend_collapse_layout);
        View mMoreGoodsUnfold = mView.findViewById(R.id.more_goods_params);
        View.OnClickListener click = (v) -> {
            // The first call flips the detail block; the second reads its new state, so the
            // summary always ends up the opposite of the details.
            mExpendCollapseLayout.setVisibility(mExpendCollapseLayout.isShown() ? View.GONE : View.VISIBLE);
            mMoreGoodsUnfold.setVisibility(!mExpendCollapseLayout.isShown() ? View.VISIBLE : View.GONE);
        };
        mView.findViewById(R.id.expend_collapse_goods).setOnClickListener(v -> click.onClick(v));
        mMoreGoodsUnfold.setOnClickListener(v -> click.onClick(v));


        EditText mGoodsName = mView.findViewById(R.id.goods_name);
        mGoodsName.setText(openGoods.getGoodsName());
        // Each field is filled before its watcher is attached, so loading values does not write
        // them back or recompute the fee.
        addGoodsTextWatcher(mGoodsName, openGoods);
        EditText mGoodsCode = mView.findViewById(R.id.goods_code);
        mGoodsCode.setText(openGoods.getGoodsCode());
        addGoodsTextWatcher(mGoodsCode, openGoods);
        View scanCode = mView.findViewById(R.id.scan_code);
        scanCode.setOnClickListener(v -> {
            // The row index is taken when tapped, so the scan result finds the right row even if
            // rows above were deleted earlier.
            mGoodsIndex = mGoodsLayout.indexOfChild(mView);
            KeyboardUtils.hideSoftInput(this);
            ScanQRCodeActivity.start(this, 18);
        });
        EditText mGoodsSpec = mView.findViewById(R.id.goods_spec);
        mGoodsSpec.setText(openGoods.getSpec());
        addGoodsTextWatcher(mGoodsSpec, openGoods);
        EditText mGoodsQuantity = mView.findViewById(R.id.goods_quantity);
        mGoodsQuantity.setText(openGoods.getQuantity());
        addGoodsTextWatcher(mGoodsQuantity, openGoods);
        EditText mJobFee = mView.findViewById(R.id.job_fee);
        mJobFee.setText(openGoods.getJobFee());
        addGoodsTextWatcher(mJobFee, openGoods);
        EditText mGoodsWeight = mView.findViewById(R.id.goods_weight);
        mGoodsWeight.setText(openGoods.getWeight());
        // Weight and price get the job-fee field as an extra argument so their watchers can
        // recompute it; the job-fee field has its own watcher, so computed amounts also reach the
        // OpenGoods.
        addGoodsTextWatcher(mGoodsWeight, openGoods, mJobFee);
        EditText mGoodsPrice = mView.findViewById(R.id.goods_price);
        mGoodsPrice.setText(openGoods.getPrice());
        addGoodsTextWatcher(mGoodsPrice, openGoods, mJobFee);

        MaterialEditTextClear mOrderType = mView.findViewById(R.id.order_type);
        // The field's tag holds the order type id; the id chosen later is written to the OpenGoods
        // directly.
        mOrderType.setTag(openGoods.getOrderTypeId());
        mOrderType.setText(openGoods.getOrderType());
        mOrderType.setAlwaysCleanBtn(false);
        mOrderType.setOnClickListener(v -> {
            mGoodsIndex = mGoodsLayout.indexOfChild(mView);
            // Request code 2; the result fills this row's order type.
            startActivityForResult(new Intent(this, SchedulingOrderTypeActivity.class).putExtra("SchedulingOrderTypeActivity", 2), 2);
        });

        EditText mStartPoint = mView.findViewById(R.id.start_point);
        mStartPoint.setText(openGoods.getStartName());
        addGoodsTextWatcher(mStartPoint, openGoods);
        View selectStartButton = mView.findViewById(R.id.select_stop_start);
        selectStartButton.setOnClickListener(v -> {
            mGoodsIndex = mGoodsLayout.indexOfChild(mView);
            // Request code 6 picks the start stop; 7 below picks the end stop.
            startActivityForResult(new Intent(this, ListStopActivity.class).putExtra("StickyRecyclerActivity", true), 6);
        });

        EditText mEndPoint = mView.findViewById(R.id.end_point);
        mEndPoint.setText(openGoods.getEndName());
        addGoodsTextWatcher(mEndPoint, openGoods);
        View selectEndButton = mView.findViewById(R.id.select_stop_end);
        selectEndButton.setOnClickListener(v -> {
            mGoodsIndex = mGoodsLayout.indexOfChild(mView);
            startActivityForResult(new Intent(this, ListStopActivity.class).putExtra("StickyRecyclerActivity", true), 7);
        });

        EditText mDriverFee = mView.findViewById(R.id.driver_fee);
        mDriverFee.setText(openGoods.getDriverFee());
        addGoodsTextWatcher(mDriverFee, openGoods);
        EditText mRemark = mView.findViewById(R.id.remark);
        mRemark.setText(openGoods.getRemark());
        addGoodsTextWatcher(mRemark, openGoods);

        LinearLayout mCustomLayout = mView.findViewById(R.id.custom_layout);
        List<OpenCustomize> mCustomizes;
        // True when the row carries no field list of its own, in which case the goods template is
        // copied instead.
        boolean isCusData = openGoods.getOpenExtend() == null || openGoods.getOpenExtend().getCustomize() == null;
        // Each row gets its own copies of the fields, so the values typed in one row stay in that
        // row. The list is stored on the goods and read by extendCustomize at save time.
        mCustomizes = new ArrayList<>();
        for (OpenCustomize customize : isCusData ? mCustomizeData : openGoods.getOpenExtend().getCustomize()) {
            mCustomizes.add(ObjectMapperFactory.getObjectMapper().convertValue(customize, OpenCustomize.class));
        }
        openGoods.setCustomizes(mCustomizes);
        // Same field building as addCustomizeEditor, but into this row's own layout and bound to
        // the row's copies, so changes stay with this row.
        for (OpenCustomize mCustomize : mCustomizes) {
            String value = mCustomize.getValue();
            int isRequired = mCustomize.getIsRequired();
            View view;
            if (mCustomize.getType() == 7
                    || mCustomize.getType() == 9) {
                view = mInflater.inflate(R.layout.scheduling_customize_img, mCustomLayout, false);
                TextView mNameView = view.findViewById(R.id.name);
                mNameView.setText(mCustomize.getName());
                RecyclerView mRecyclerView = view.findViewById(R.id.other_recycler_view);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));
                mRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                        .color(0)
                        .sizeResId(R.dimen.dp_10).build());
                //图片选择
                OtherImageAdapter imageAdapter = GalleryImageFactory.onSelectMultiImage(mCustomize.getMaxPicCount(),
                        mCustomize.getType() == 7 ? null : (adapter, vi, position) -> {
                            mCustomizeTempView = mRecyclerView;
                            SignatureActivity.startWebView(SchedulingCargoAddActivity.this, "https://h5.example/#/module/sign/sign", 20);
                        });
                mRecyclerView.setAdapter(imageAdapter);
                // The adapter is kept on this row's copy of the field so extendCustomize reads
                // this row's images.
                mCustomize.setObj(imageAdapter);
                String imageValue = mCustomize.getImage();
                List<PhotoInfo> photos = new ArrayList<>();
                if (!TextUtils.isEmpty(imageValue)) {
                    List<String> imageValues = new ArrayList<>(Arrays.asList(imageValue.split(";")));
                    for (String pathValue : imageValues) {
                        PhotoInfo mPhotoInfo = new PhotoInfo();
                        mPhotoInfo.setPhotoPath(pathValue);
                        photos.add(mPhotoInfo);
                    }
                } else {
                    value = mCustomize.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        PhotoInfo mPhotoInfo = new PhotoInfo();
                        mPhotoInfo.setPhotoPath(value);
                        photos.add(mPhotoInfo);
                    }
                }
                // Same rule as the order fields: an empty entry goes at the front while the count
                // is below the limit.
                if (photos.size() < mCustomize.getMaxPicCount()) {
                    photos.add(0, new PhotoInfo());
                }
                imageAdapter.setNewData(photos);
            } else {
                view = mInflater.inflate(R.layout.scheduling_customize_editor, mCustomLayout, false);
                MaterialEditTextClear mEditText = view.findViewById(R.id.customize_editor);
                if ((isRequired & 1) > 0) {
                    mEditText.setMinCharacters(1);
                }
                value = TextUtils.isEmpty(value) ? "" : value;
                mEditText.setText(value);
                mEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Typing in a row's custom field updates only that row's copy of the
                        // field.
                        mCustomize.setValue(s.toString().trim());
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
                mEditText.setFloatingLabelText(mCustomize.getName());
                switch (mCustomize.getType()) {
                    case 1:
                        mEditText.setAlwaysCleanBtn(false);
                        mEditText.setHint(getString(R.string.hint_customize_input_1, mCustomize.getName()));
                        break;
                    case 2:
                        mEditText.setAlwaysCleanBtn(false);
                        mEditText.setHint(R.string.hint_customize_input_2);
                        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case 3:
                        mEditText.setAlwaysCleanBtn(false);
                        mEditText.setHint(R.string.hint_customize_input_3);
                        mEditText.setKeyListener(new DigitsKeyListener(false, true));
                        break;
                    case 4:
                        mEditText.setFocusable(false);
                        mEditText.setHint(R.string.hint_customize_input_4);
                        mEditText.setOnClickListener(new View.OnClickListener() {
                            CalendarDialog mCalendarDialog;

                            @Override
                            public void onClick(View v) {
                                mCalendarDialog = (CalendarDialog) mEditText.getTag();
                                if (mCalendarDialog == null) {
                                    mCalendarDialog = CalendarDialog.newInstance(SchedulingCargoAddActivity.this, false);
                                    mCalendarDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                                        @Override
                                        public void onSelectDate(int year, int month, int day) {
                                            super.onSelectDate(year, month, day);
                                            String data = DateUtil.getYYYMMDDForStr(year, month + 1, day);
                                            mEditText.setText(data);
                                            mCalendarDialog.dismiss();
                                        }
                                    });
                                    mEditText.setTag(mCalendarDialog);
                                }
                                String string = String.valueOf(mEditText.getText()).trim();
                                if (!TextUtils.isEmpty(string)) {
                                    Calendar calendar = Calendar.getInstance();

                                    calendar.setTimeInMillis(DateUtil.getLongTime(string));
                                    mCalendarDialog.setSelectDay(calendar);
                                }
                                // The field id is the fragment tag, so date fields in different
                                // rows share a tag when they come from the same template field.
                                mCalendarDialog.show(getSupportFragmentManager(), mCustomize.getId());
                            }
                        });
                        break;
                    case 5:
                        mEditText.setFocusable(false);
                        mEditText.setHint(R.string.hint_customize_input_5);
                        mEditText.setOnClickListener(v -> {
                            KeyboardUtils.hideSoftInput(SchedulingCargoAddActivity.this);
                            TimePickerView mTimePickerView = (TimePickerView) mEditText.getTag();
                            if (mTimePickerView == null) {
                                mTimePickerView = new TimePickerBuilder(SchedulingCargoAddActivity.this, (date, v1) ->
                                        mEditText.setText(DateUtil.getHHmm(date.getTime()))).setTitleText(getString(R.string.hint_customize_input_5))
                                        .setType(new boolean[]{false, false, false, true, true, false})
                                        .setSubmitColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                                        .setCancelColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                                        .build();
                                mEditText.setTag(mTimePickerView);
                            }
                            mTimePickerView.show();
                        });
                        break;
                    case 6:
                        mEditText.setFocusable(false);
                        mEditText.setHint(getString(R.string.hint_customize_input_6, mCustomize.getName()));
                        mEditText.setOnClickListener(v -> {
                            CustomizeValueDialog mCustomizeValueDialog = (CustomizeValueDialog) mEditText.getTag();
                            if (mCustomizeValueDialog == null) {
                                mCustomizeValueDialog = new CustomizeValueDialog();
                                mCustomizeValueDialog.setNewData(mCustomize.getListValue());
                                mCustomizeValueDialog.setTitle(mCustomize.getName());
                                mCustomizeValueDialog.setOnCustomizeClickListener(mEditText::setText);
                                mEditText.setTag(mCustomizeValueDialog);
                            }
                            mCustomizeValueDialog.show(getSupportFragmentManager(), mCustomize.getId());
                        });
                        break;
                    case 8:
                        mEditText.setAlwaysCleanBtn(false);
                        mEditText.setHint(getString(R.string.hint_customize_input_1, mCustomize.getName()));
                        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case 10:
                        mEditText.setAlwaysCleanBtn(false);
                        mEditText.setHint(getString(R.string.hint_customize_input_10));
                        mEditText.setShowClearButton(false);
                        ImageView scanBtn = view.findViewById(R.id.scan_code);
                        scanBtn.setVisibility(View.VISIBLE);
                        // The scanner result for this row's field returns through request code 19
                        // like the order-level scan fields.
                        scanBtn.setOnClickListener(v -> {
                            mCustomizeTempView = mEditText;
                            ScanQRCodeActivity.start(SchedulingCargoAddActivity.this, 19);
                        });
                        break;
                    case 11:
                        mEditText.setFocusable(false);
                        mEditText.setHint(getString(R.string.hint_customize_input_6, mCustomize.getName()));
                        mEditText.setOnClickListener(v -> {
                            CascadeDialog mDialog = (CascadeDialog) mEditText.getTag();
                            if (mDialog == null) {
                                mDialog = new CascadeDialog().setName(mCustomize.getName())
                                        .setExtend(mCustomize.getExtend())
                                        .setOnSelectListener(mEditText::setText);
                                mEditText.setTag(mDialog);
                            }
                            mDialog.show(getSupportFragmentManager(), "cascade");
                        });
                        break;
                }
            }
            mCustomLayout.addView(view);
        }

        // The OpenGoods is set as the row tag before the row is added; addSaveTask and
        // onActivityResult read it from there.
        mView.setTag(openGoods);

        mGoodsLayout.addView(mView);
        // Posting waits until the row is attached, then opens the keyboard on the start point, but
        // only for new rows after the first.
        mGoodsLayout.post(() -> {
            if (TextUtils.isEmpty(openGoods.getId()) && childCount > 0) {
                KeyboardUtils.showSoftInput(mStartPoint);
            }
        });
    }

    /**
     * Fills one row field from the OpenGoods and then keeps the OpenGoods in sync with every edit.
     * Weight and price must be given the job-fee field as jobFees[0]; other fields ignore the
     * extra argument.
     */
    private void addGoodsTextWatcher(EditText mView, OpenGoods openGoods, EditText... jobFees) {
        // The value is set before the watcher is attached, so this fill is not written back.
        switch (mView.getId()) {
            case R.id.driver_fee:
                mView.setText(openGoods.getDriverFee());
                break;
            case R.id.end_point:
                mView.setText(openGoods.getEndName());
                break;
            case R.id.goods_code:
                mView.setText(openGoods.getGoodsCode());
                break;
            case R.id.goods_name:
                mView.setText(openGoods.getGoodsName());
                break;
            case R.id.goods_price:
                mView.setText(openGoods.getPrice());
                break;
            case R.id.goods_quantity:
                mView.setText(openGoods.getQuantity());
                break;
            case R.id.goods_spec:
                mView.setText(openGoods.getSpec());
                break;
            case R.id.goods_weight:
                mView.setText(openGoods.getWeight());
                break;
            case R.id.job_fee:
                mView.setText(openGoods.getJobFee());
                break;
            case R.id.remark:
                mView.setText(openGoods.getRemark());
                break;
            case R.id.start_point:
                mView.setText(openGoods.getStartName());
                break;
        }
        mView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change is written trimmed to the matching OpenGoods property, chosen by the
                // view's id.
                switch (mView.getId()) {
                    case R.id.driver_fee:
                        openGoods.setDriverFee(s.toString().trim());
                        break;
                    case R.id.end_point:
                        // The tag is null for typed text, so the name is free text with no
                        // coordinates.
                        OpenStop endStop = (OpenStop) mView.getTag();
                        if (endStop == null) {
                            openGoods.setEndName(s.toString().trim());
                            openGoods.setEndLat(null);
                            openGoods.setEndLng(null);
                        } else if (endStop.isClearLatLng()) {
                            if (!TextUtils.isEmpty(endStop.getLat()) && !TextUtils.isEmpty(endStop.getLng())) {
                                endStop.setLat(null);
                                endStop.setLng(null);
                                endStop.setStopName(null);
                                // Setting null text re-enters this watcher; that inner pass stores
                                // an empty name, and the outer pass then sets it to null.
                                mView.setText(null);
                                openGoods.setEndName(null);
                            } else {
                                openGoods.setEndName(s.toString().trim());
                            }
                            openGoods.setEndLat(null);
                            openGoods.setEndLng(null);
                        } else {
                            // The first change after picking a stop copies its name and
                            // coordinates, then marks the stop so the next edit by hand clears
                            // them.
                            openGoods.setEndName(endStop.getStopName());
                            openGoods.setEndLat(endStop.getLat());
                            openGoods.setEndLng(endStop.getLng());
                            endStop.setClearLatLng(true);
                        }
                        break;
                    case R.id.goods_code:
                        openGoods.setGoodsCode(s.toString().trim());
                        break;
                    case R.id.goods_name:
                        openGoods.setGoodsName(s.toString().trim());
                        break;
                    case R.id.goods_price:
                        openGoods.setPrice(s.toString().trim());
                        // Price and weight both feed the job fee, so either change recomputes it.
                        goodsJobFee(openGoods, jobFees[0]);
                        break;
                    case R.id.goods_quantity:
                        openGoods.setQuantity(s.toString().trim());
                        break;
                    case R.id.goods_spec:
                        openGoods.setSpec(s.toString().trim());
                        break;
                    case R.id.goods_weight:
                        openGoods.setWeight(s.toString().trim());
                        goodsJobFee(openGoods, jobFees[0]);
                        break;
                    case R.id.job_fee:
                        openGoods.setJobFee(s.toString().trim());
                        break;
                    case R.id.remark:
                        openGoods.setRemark(s.toString().trim());
                        break;
                    case R.id.start_point:
                        // Start point follows the same three cases as the end point: typed text,
                        // the first change after a picked stop, and later edits that wipe a picked
                        // stop.
                        OpenStop startStop = (OpenStop) mView.getTag();
                        if (startStop == null) {
                            openGoods.setStartName(s.toString().trim());
                            openGoods.setStartLat(null);
                            openGoods.setStartLng(null);
                        } else if (startStop.isClearLatLng()) {
                            if (!TextUtils.isEmpty(startStop.getLat()) && !TextUtils.isEmpty(startStop.getLng())) {
                                startStop.setLat(null);
                                startStop.setLng(null);
                                startStop.setStopName(null);
                                mView.setText(null);
                                openGoods.setStartName(null);
                            } else {
                                openGoods.setStartName(s.toString().trim());
                            }
                            openGoods.setStartLat(null);
                            openGoods.setStartLng(null);
                        } else {
                            openGoods.setStartName(startStop.getStopName());
                            openGoods.setStartLat(startStop.getLat());
                            openGoods.setStartLng(startStop.getLng());
                            startStop.setClearLatLng(true);
                        }
                        break;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * 计算改变货物价格，得出运费价格
     *
     * @param openGoods
     */
    private void goodsJobFee(OpenGoods openGoods, EditText mJobFee) {
        // Sets the job fee to weight × price. An empty weight or price, or text that does not
        // parse, clears the fee instead; setting the fee text triggers its own watcher, which
        // stores the result in the OpenGoods.
        String weight = openGoods.getWeight();
        String price = openGoods.getPrice();
        if (TextUtils.isEmpty(weight) || TextUtils.isEmpty(price)) {
            mJobFee.setText(null);
        } else {
            try {
                double weightValue = Double.parseDouble(weight);
                double priceValue = Double.parseDouble(price);

                // Two decimals are always shown: 2.5 × 4 = 10 gives "10.00", and 3 × 1.333 = 3.999
                // gives "4.00".
                if (mDecimalFee == null) mDecimalFee = new DecimalFormat("#.00");
                mJobFee.setText(mDecimalFee.format(weightValue * priceValue));
            } catch (Exception e) {
                mJobFee.setText(null);
            }
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        // Handles the results of saving, of loading a task for editing, and of both template
        // requests; a failure of any of them only shows the server's message.
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (request instanceof AddGoodsTaskMultiReq) {
                // Position parameter 0 is read as the isNew flag from addSaveTask.
                boolean isNew = (boolean) response.getPositionParams(0);
                // A reload result code is set before either path, so the calling screen is told to
                // refresh.
                setResult(Constants.ReloadCode);
                if (isNew) {
                    if (mConfirm == null) {
                        mConfirm = new ConfirmDialog()
                                .setContent(R.string.text_add_scheduling_success)
                                .setHiddenCancel(true);
                    }
                    // Save-and-new keeps the screen open and shows the confirmation with no cancel
                    // button.
                    mConfirm.show(getSupportFragmentManager(), "save");
                } else {
                    finish();
                }
            } else if (response instanceof GetGoodFromIdResp) {
                // Edit mode: the loaded task fills the header fields, its own order-level fields,
                // the contact and every goods row.
                OpenGoods openGoods = ((GetGoodFromIdResp) response).getData();
                //联系人
                mContactsName.setText(openGoods.getContactsName());
                mStartDate.setText(openGoods.getStartDate());
                mStartTime.setText(openGoods.getStartTime());
                mEndDate.setText(openGoods.getEndDate());
                mEndTime.setText(openGoods.getEndTime());
                if (openGoods.getOpenExtend() != null && openGoods.getOpenExtend().getCustomize() != null) {
                    addCustomizeEditor(openGoods.getOpenExtend().getCustomize());
                }
                // Only the id is set on the contact; the name shown comes from the task, and the
                // id is enough for the save check and the request.
                OpenContacts openContacts = new OpenContacts();
                openContacts.setId(openGoods.getContactsId());
                mContactsName.setTag(openContacts);
                mRemark.setText(openGoods.getRemark());
                // Each loaded row uses its own saved fields when present, otherwise a copy of the
                // goods template.
                for (OpenGoods openGood : openGoods.getGoods()) {
                    addGoods(openGood);
                }
                // Save-and-new is hidden when editing, and the save button's margins are cleared.
                if (mSaveNew != null) {
                    mSaveNew.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mSave.getLayoutParams();
                mParams.setMargins(0, 0, 0, 0);
                mSave.setLayoutParams(mParams);
            } else if (response instanceof ListCustomizeResp) {
                ListCustomizeReq customizeReq = (ListCustomizeReq) request;
                // The request's use type tells the two template responses apart.
                if ("2".equals(customizeReq.getUseType())) {
                    mCustomizeData = ((ListCustomizeResp) response).getData();
                    if (TextUtils.isEmpty(mId)) {
                        // Add mode starts with one blank goods row once the template is known.
                        addGoods(new OpenGoods());
                    } else {
                        showProgressLoading(false, false);
                        //进行修改
                        GetGoodFromIdReq getGoodFromIdReq = new GetGoodFromIdReq();
                        getGoodFromIdReq.setId(mId);
                        // Edit mode loads the task only after the goods template is stored, so
                        // rebuilt rows can fall back to it.
                        Solriria.getSession().getGoodsTaskFromId(getGoodFromIdReq, this);
                    }
                } else if ("3".equals(customizeReq.getUseType())) {
                    // Use type "3" fills the order-level custom fields.
                    addCustomizeEditor(((ListCustomizeResp) response).getData());
                }
            }
        } else {
            // A failed response of any kind shows the server's message as a warning and changes no
            // form state.
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
