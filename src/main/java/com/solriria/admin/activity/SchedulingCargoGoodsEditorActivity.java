/*
 * Edits one existing goods record. It loads the record by the id passed in the launching intent,
 * fills the fixed fields, and builds one editor row for each custom field the server describes; on
 * submit it sends the edited values back and finishes with a reload result. onInitView binds the
 * views, onInitValue wires the listeners and starts the load, and onResult both fills the form and
 * closes the screen after a successful save. Picker screens report back through onActivityResult,
 * and mCustomizeTempView remembers which custom row started a scan or a signature. Image custom
 * fields upload local files one at a time, and each finished upload re-enters addSaveTask.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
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
import com.work.api.open.model.GetGoodFromIdReq;
import com.work.api.open.model.GetGoodFromIdResp;
import com.work.api.open.model.GoodsReq;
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
 * Acts as click listener for the fixed buttons and as text watcher for weight and price, whose
 * changes recompute the job fee.
 */
public class SchedulingCargoGoodsEditorActivity extends BaseActivity
        implements View.OnClickListener, TextWatcher {

    private EditText mContactsName;
    private EditText mContactsPhone;

    private EditText mGoodsName;
    private EditText mGoodsSpec;
    private EditText mGoodsCode;
    private EditText mGoodsQuantity;
    private EditText mGoodsPrice;
    private EditText mGoodsWeight;

    /**
     * Besides its text, carries the selected order type id as its tag, which addSaveTask reads
     * back as a String.
     */
    private EditText mOrderType;
    /**
     * After a stop is picked, the start and end points hold the chosen OpenStop as their tag, but
     * only their text is put into the save request.
     */
    private EditText mStartPoint;
    private EditText mEndPoint;
    /**
     * Overwritten by goodsJobFee whenever weight or price changes.
     */
    private EditText mJobFee;
    private EditText mDriverFee;
    private EditText mRemark;

    /**
     * Created on the first fee calculation and reused afterwards.
     */
    private DecimalFormat mDecimalFee;
    /**
     * Set when the load response arrives; addSaveTask copies its contacts task id into the save
     * request.
     */
    private OpenGoods mGoodsReq;
    /**
     * Created on the first image upload and reused; its listener is replaced before each upload so
     * the callback updates the matching PhotoInfo.
     */
    private OSSHelper mOSSHelper;

    /**
     * Its tag holds the OpenCustomize list of the loaded record, shared between onResult, which
     * builds rows from it, and addSaveTask, which serializes it.
     */
    private LinearLayout mCustomLayout;
    /**
     * Custom row that launched a scan (request 19) or a signature (request 20); onActivityResult
     * writes into it and then clears it.
     */
    private View mCustomizeTempView;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        // The expandable goods section is hidden on this screen.
        findViewById(R.id.goods_expend_collapse_layout).setVisibility(View.GONE);

        mContactsName = findViewById(R.id.contacts_name);
        mContactsPhone = findViewById(R.id.contact_phone);

        mGoodsName = findViewById(R.id.goods_name);
        mGoodsCode = findViewById(R.id.goods_code);
        mGoodsSpec = findViewById(R.id.goods_spec);

        mGoodsQuantity = findViewById(R.id.goods_quantity);
        mGoodsWeight = findViewById(R.id.goods_weight);
        mGoodsPrice = findViewById(R.id.goods_price);

        mOrderType = findViewById(R.id.order_type);
        mStartPoint = findViewById(R.id.start_point);
        mEndPoint = findViewById(R.id.end_point);
        mJobFee = findViewById(R.id.job_fee);
        mDriverFee = findViewById(R.id.driver_fee);
        mRemark = findViewById(R.id.remark);

        mCustomLayout = findViewById(R.id.custom_layout);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        // Watchers are registered before the load request, so filling weight and price from the
        // response also recomputes the job fee.
        mGoodsWeight.addTextChangedListener(this);
        mGoodsPrice.addTextChangedListener(this);
        mOrderType.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.select_stop_start).setOnClickListener(this);
        findViewById(R.id.select_stop_end).setOnClickListener(this);
        findViewById(R.id.scan_code).setOnClickListener(this);

        showProgressLoading(false, false);
        // The record id comes from an intent extra keyed by this class's simple name; addSaveTask
        // reads the same extra as the update id, so the save targets the loaded record.
        GetGoodFromIdReq goodsReq = new GetGoodFromIdReq();
        goodsReq.setId(getIntent().getStringExtra(SchedulingCargoGoodsEditorActivity.class.getSimpleName()));
        // The activity is passed as callback, so the response arrives in onResult.
        Solriria.getSession().getGoodsFromId(goodsReq, this);
    }

    @Override
    public void onClick(View v) {
        // Each picker is started with its own request code, which onActivityResult uses to route
        // the returned data: 2 for order type, 6 for start stop, 7 for end stop, 18 for the goods
        // code scan.
        switch (v.getId()) {
            case R.id.order_type:
                startActivityForResult(new Intent(this, SchedulingOrderTypeActivity.class)
                        .putExtra(SchedulingOrderTypeActivity.class.getSimpleName(), 2), 2);
                break;
            case R.id.scan_code:
                ScanQRCodeActivity.start(this, 18);
                break;
            case R.id.select_stop_end:
                // Both stop pickers pass true under the StickyRecyclerActivity key and differ only
                // in request code, 6 for start and 7 for end.
                startActivityForResult(new Intent(this, ListStopActivity.class)
                        .putExtra(StickyRecyclerActivity.class.getSimpleName(), true), 7);
                break;
            case R.id.select_stop_start:
                startActivityForResult(new Intent(this, ListStopActivity.class)
                        .putExtra(StickyRecyclerActivity.class.getSimpleName(), true), 6);
                break;
            case R.id.submit:
                addSaveTask();
                break;
        }
    }

    /**
     * Requires goods name, quantity, start and end to be non-empty; if any is empty, it shows an
     * error toast and sends nothing. One tap can run this method several times, because each
     * finished image upload calls it again.
     */
    private void addSaveTask() {
        String goodsName = mGoodsName.getText().toString().trim(),
                code = mGoodsCode.getText().toString().trim(),
                spec = mGoodsSpec.getText().toString().trim(),
                quantity = mGoodsQuantity.getText().toString().trim(),
                weight = mGoodsWeight.getText().toString().trim(),
                price = mGoodsPrice.getText().toString().trim(),
                startName = mStartPoint.getText().toString().trim(),
                endName = mEndPoint.getText().toString().trim(),
                jobFee = mJobFee.getText().toString().trim(),
                driverFee = mDriverFee.getText().toString().trim(),
                remark = mRemark.getText().toString().trim();
        // Set either from the loaded record or by the order type picker; stays null if neither set
        // it.
        String orderTypeId = (String) mOrderType.getTag();
        if (!TextUtils.isEmpty(goodsName)
                && !TextUtils.isEmpty(quantity)
                && !TextUtils.isEmpty(startName)
                && !TextUtils.isEmpty(endName)) {
            GoodsReq goodsReq = new GoodsReq();
            goodsReq.setId(getIntent().getStringExtra(SchedulingCargoGoodsEditorActivity.class.getSimpleName()));
            goodsReq.setGoodsName(goodsName);
            goodsReq.setGoodsCode(code);
            goodsReq.setQuantity(quantity);
            goodsReq.setSpec(spec);
            goodsReq.setWeight(weight);
            goodsReq.setPrice(price);
            goodsReq.setStartName(startName);
            goodsReq.setEndName(endName);
            goodsReq.setJobFee(jobFee);
            goodsReq.setOrderTypeId(orderTypeId);
            goodsReq.setContactsTaskId(mGoodsReq.getContactsTaskId());
            goodsReq.setDriverFee(driverFee);
            goodsReq.setRemark(remark);

            // 自定义
            List<OpenCustomize> customizeList = (List<OpenCustomize>) mCustomLayout.getTag();
            // The list was tagged onto mCustomLayout in onResult. Each row's text watcher or image
            // adapter has kept its values current.
            String extendStr = extendCustomize(customizeList);
            // 图片上传中,上传完成后会重新提交
            if (SchedulingTaskAddKnockOffActivity.CUSTOMIZE_UPLOAD.equals(extendStr)) {
                // Returning here leaves the progress that onUploadImage showed; the upload
                // callback runs this method again to finish the save.
                return;
            }
            goodsReq.setExtend(extendStr);

            // Reached only after extendCustomize found no local image left; the response arrives
            // in onResult, which finishes the activity on success.
            showProgressLoading(false, false);
            Solriria.getSession().updateGoods(goodsReq, this);
        } else {
            ToastUtil.error(this, getString(R.string.toast_goods_error_fail_single));
        }
    }

    /**
     * Prepares each custom field for sending. For image and handwriting fields, it joins the
     * remote paths with ';'. For every field, it drops complexFormula from the extend JSON. The
     * result is the string from SchedulingTaskAddKnockOffActivity.getExtendStr, or the
     * CUSTOMIZE_UPLOAD marker as soon as one local image must be uploaded first.
     */
    protected String extendCustomize(List<OpenCustomize> customizeList) {
        for (OpenCustomize customize : customizeList) {
            // Types 7 and 9 are the image and handwriting rows built in onResult, whose adapter
            // was stored on the field with setObj.
            if (customize.getType() == 7 || customize.getType() == 9) {
                StringBuilder stringBuilder = new StringBuilder();
                // 图片上传
                List<PhotoInfo> imageDataList = ((OtherImageAdapter) customize.getObj()).getImageDataList();
                for (final PhotoInfo photoInfo : imageDataList) {
                    String path1 = photoInfo.getPhotoPath();
                    // Empty paths are skipped, which covers the blank PhotoInfo that onResult
                    // inserts at index 0 while the row is below its picture limit.
                    if (TextUtils.isEmpty(path1)) {
                        continue;
                    }

                    // A path not starting with http counts as local. Only that one is uploaded,
                    // and the method stops, so uploads happen one per pass. With two local images,
                    // the first pass uploads the first. Its success replaces that path with the
                    // returned URL and runs addSaveTask again, and the next pass moves on to the
                    // second.
                    if (!path1.startsWith("http")) {
                        onUploadImage(photoInfo);
                        return SchedulingTaskAddKnockOffActivity.CUSTOMIZE_UPLOAD;
                    }

                    stringBuilder.append(path1).append(";");
                }

                // Drops the trailing separator: paths a and b build "a;b;", which is stored as
                // "a;b".
                if (stringBuilder.length() > 0) {
                    customize.setImage(stringBuilder.substring(0, stringBuilder.length() - 1));
                } else {
                    customize.setImage("");
                    customize.setValue("");
                }
            }

            // complexFormula is nulled and the extend JSON rewritten; if parsing or writing
            // throws, the original extend string stays on the field.
            try {
                String extendStr = customize.getExtend();
                if (!TextUtils.isEmpty(extendStr)) {
                    OpenExtend openExtend = ObjectMapperFactory.getObjectMapper().json2Model(
                            extendStr, OpenExtend.class);
                    openExtend.setComplexFormula(null);
                    customize.setExtend(ObjectMapperFactory.getObjectMapper().model2JsonStr(openExtend));
                }
            } catch (Exception e) {
            }
        }
        return SchedulingTaskAddKnockOffActivity.getExtendStr(customizeList);
    }

    /**
     * Uploads one local image through OSSHelper. On success, the PhotoInfo path becomes the
     * returned URL and addSaveTask runs again. On error, a toast is shown and the progress
     * dismissed, and the path stays local, so the next submit tries it again.
     */
    private void onUploadImage(final PhotoInfo photoInfo) {
        if (mOSSHelper == null) {
            mOSSHelper = new OSSHelper(this);
        }

        // 设置回调
        mOSSHelper.setOnOSSUploadFileListener(new OSSHelper.OnOSSUploadFileListener() {
            @Override
            public void onSuccess(String fileUrl, String filePath) { // 结果回调
                // Updating the shared PhotoInfo in place means the adapter's list now holds the
                // remote path that extendCustomize will join.
                photoInfo.setPhotoPath(fileUrl);
                addSaveTask();
            }

            @Override
            public void onError() {
                ToastUtil.error(SchedulingCargoGoodsEditorActivity.this, R.string.toast_file_upload_error);
                dismissProgress();
            }
        });

        String src = photoInfo.getPhotoPath();
        // 开始上传
        showProgressLoading(false, false);
        mOSSHelper.asyncPut(src);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        if (requestCode == 2) { // 选择订单类型回调
            // The text shows the type name while the tag keeps the id that addSaveTask submits.
            OpenOrderType orderType = (OpenOrderType) data.getSerializableExtra(SchedulingOrderTypeActivity.class.getSimpleName());
            mOrderType.setText(orderType.getTypeName());
            mOrderType.setTag(orderType.getId());
        } else if (requestCode == 6) { // 提货点
            OpenStop openStop = (OpenStop) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            openStop.setClearLatLng(false);
            mStartPoint.setTag(openStop);
            mStartPoint.setText(openStop.getStopName());
            mStartPoint.setSelection(mStartPoint.getText().length());
        } else if (requestCode == 7) { // 卸货点
            OpenStop openStop = (OpenStop) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            openStop.setClearLatLng(false);
            mEndPoint.setTag(openStop);
            mEndPoint.setText(openStop.getStopName());
            mEndPoint.setSelection(mEndPoint.getText().length());
        } else if (requestCode == 18) { // 扫码
            // Scanned text replaces the goods code, and the cursor moves to its end.
            String scan = data.getStringExtra(ScanQRCodeActivity.class.getSimpleName());
            mGoodsCode.setText(scan);
            mGoodsCode.setSelection(mGoodsCode.getText().length());
        } else if (requestCode == 19) {
            // Only the custom scan row recorded in mCustomizeTempView receives the scan; setting
            // its text fires that row's watcher, which copies the value into its OpenCustomize.
            if (mCustomizeTempView != null && mCustomizeTempView instanceof MaterialEditTextClear) {
                String scan = data.getStringExtra(ScanQRCodeActivity.class.getSimpleName());
                ((MaterialEditTextClear) mCustomizeTempView).setText(scan);
                ((MaterialEditTextClear) mCustomizeTempView).setSelection(
                        Objects.requireNonNull(
                                ((MaterialEditTextClear) mCustomizeTempView).getText()).length());
                // Cleared so a later result cannot write into a row from an earlier request.
                mCustomizeTempView = null;
            }
        } else if (requestCode == 20) {
            // The signature path is appended as a new photo to the handwriting row's adapter; on
            // submit, extendCustomize uploads it if the path does not start with http.
            if (mCustomizeTempView != null && mCustomizeTempView instanceof RecyclerView) {
                String path = data.getStringExtra(SignatureActivity.class.getSimpleName());
                if (((RecyclerView) mCustomizeTempView).getAdapter() instanceof OtherImageAdapter) {
                    OtherImageAdapter imageAdapter = (OtherImageAdapter) ((RecyclerView) mCustomizeTempView).getAdapter();

                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setPhotoPath(path);
                    imageAdapter.addData(photoInfo);
                }
                mCustomizeTempView = null;
            }
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof GetGoodFromIdResp) {
                mGoodsReq = ((GetGoodFromIdResp) response).getData();

                mContactsName.setText(mGoodsReq.getContactsName());
                mContactsPhone.setText(mGoodsReq.getContactsPhone());

                mGoodsName.setText(mGoodsReq.getGoodsName());
                mGoodsCode.setText(mGoodsReq.getGoodsCode());
                mGoodsSpec.setText(mGoodsReq.getSpec());

                mGoodsQuantity.setText(mGoodsReq.getQuantity());
                mGoodsWeight.setText(mGoodsReq.getWeight());
                mGoodsPrice.setText(mGoodsReq.getPrice());

                mOrderType.setText(mGoodsReq.getOrderType());
                mOrderType.setTag(mGoodsReq.getOrderTypeId());
                mStartPoint.setText(mGoodsReq.getStartName());
                mEndPoint.setText(mGoodsReq.getEndName());
                // Set after weight and price, whose watchers have just recomputed the fee, so the
                // stored job fee is what remains shown after loading.
                mJobFee.setText(mGoodsReq.getJobFee());
                mDriverFee.setText(mGoodsReq.getDriverFee());
                mRemark.setText(mGoodsReq.getRemark());

                // Old rows are removed so that a repeated load does not duplicate them.
                mCustomLayout.removeAllViews();
                List<OpenCustomize> customizeList = mGoodsReq.getOpenExtend().getCustomize();
                // These same objects back the rows: watchers and adapters update them, and
                // addSaveTask reads them back from this tag.
                mCustomLayout.setTag(customizeList);

                View customizeView;
                for (final OpenCustomize customize : customizeList) {
                    String value = customize.getValue();

                    int isRequired = customize.getIsRequired();
                    if (customize.getType() == 7 || customize.getType() == 9) { // 上传图片,手写板
                        customizeView = mInflater.inflate(R.layout.scheduling_customize_img, mCustomLayout, false);
                        ((TextView) customizeView.findViewById(R.id.name)).setText(customize.getName());

                        final RecyclerView recyclerView = customizeView.findViewById(R.id.other_recycler_view);
                        // With reverse layout, index 0 of a horizontal list is drawn at the
                        // trailing end of the row.
                        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                                LinearLayoutManager.HORIZONTAL, true));
                        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                                .color(Color.TRANSPARENT)
                                .sizeResId(R.dimen.dp_10)
                                .build());
                        // Type 9 rows get a click handler that remembers this RecyclerView and
                        // opens the signature page with request code 20; type 7 rows pass null
                        // instead.
                        OtherImageAdapter otherImageAdapter = GalleryImageFactory.onSelectMultiImage(
                                customize.getMaxPicCount(), customize.getType() == 7 ? null : (adapter, view, position) -> {
                                    mCustomizeTempView = recyclerView;
                                    SignatureActivity.startWebView(this, "https://h5.example/#/module/sign/sign", 20);
                                });
                        recyclerView.setAdapter(otherImageAdapter);
                        // Stored on the field so that extendCustomize can read the adapter's
                        // photos at submit time.
                        customize.setObj(otherImageAdapter);

                        // Existing photos come from the ';'-separated image string, so "a;b"
                        // yields two entries; when image is empty, a non-empty value is used as
                        // one path.
                        String image = customize.getImage();
                        List<PhotoInfo> imageDataList = new ArrayList<>();
                        if (!TextUtils.isEmpty(image)) {
                            List<String> paths = new ArrayList<>(Arrays.asList(image.split(";")));
                            for (String path : paths) {
                                PhotoInfo photoInfo = new PhotoInfo();
                                photoInfo.setPhotoPath(path);
                                imageDataList.add(photoInfo);
                            }
                        } else {
                            String value1 = customize.getValue();
                            if (!TextUtils.isEmpty(value1)) {
                                PhotoInfo photoInfo = new PhotoInfo();
                                photoInfo.setPhotoPath(value1);
                                imageDataList.add(photoInfo);
                            }
                        }

                        // Below getMaxPicCount, an empty PhotoInfo is inserted at index 0: a limit
                        // of 3 with two paths gives three entries, and a limit of 2 with two paths
                        // stays at two.
                        if (imageDataList.size() < customize.getMaxPicCount()) {
                            imageDataList.add(0, new PhotoInfo());
                        }

                        otherImageAdapter.setNewData(imageDataList);
                    } else {
                        customizeView = mInflater.inflate(R.layout.scheduling_customize_editor, mCustomLayout, false);
                        final MaterialEditTextClear materialEditText = customizeView.findViewById(R.id.customize_editor);
                        // Only the lowest bit of isRequired is tested: 1 or 3 make the row require
                        // at least one character, while 2 does not.
                        if ((isRequired & 1) > 0) {
                            materialEditText.setMinCharacters(1);
                        }
                        // The value is set before the watcher is added, so loading does not write
                        // back. Afterwards every edit, including text set by pickers and dialogs,
                        // is trimmed into the field's value.
                        materialEditText.setText(TextUtils.isEmpty(value) ? "" : value);
                        materialEditText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                customize.setValue(s.toString().trim());
                            }
                        });
                        materialEditText.setFloatingLabelText(customize.getName());
                        // Types 1, 2, 3 and 8 change only the hint and input rules. Types 4, 5, 6
                        // and 11 make the editor non-focusable and open a picker on click. Type 10
                        // adds a scan button, and any other type keeps the plain editor.
                        switch (customize.getType()) {
                            case 1: // 输入框
                                materialEditText.setAlwaysCleanBtn(false);
                                materialEditText.setHint(getString(R.string.hint_customize_input_1, customize.getName()));
                                break;
                            case 2: // 数字输入
                                materialEditText.setAlwaysCleanBtn(false);
                                materialEditText.setHint(R.string.hint_customize_input_2);
                                materialEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                break;
                            case 3: // 浮点数字
                                materialEditText.setAlwaysCleanBtn(false);
                                materialEditText.setHint(R.string.hint_customize_input_3);
                                // Accepts digits and a decimal point but no sign.
                                materialEditText.setKeyListener(new DigitsKeyListener(false, true));
                                break;
                            case 4: // 日期选择
                                materialEditText.setFocusable(false);
                                materialEditText.setHint(R.string.hint_customize_input_4);
                                materialEditText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog is built on the first click and cached in the
                                        // editor's tag, so later clicks reuse it.
                                        CalendarDialog calendarDialog = (CalendarDialog) materialEditText.getTag();
                                        if (calendarDialog == null) {
                                            calendarDialog = CalendarDialog.newInstance(SchedulingCargoGoodsEditorActivity.this, false);
                                            final CalendarDialog finalCalendarDialog = calendarDialog;
                                            calendarDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                                                @Override
                                                public void onSelectDate(int year, int month, int day) {
                                                    super.onSelectDate(year, month, day);

                                                    // The month is shifted by one before formatting, so
                                                    // a reported 0 is written as month 1.
                                                    String text = DateUtil.getYYYMMDDForStr(year, (month + 1), day);
                                                    materialEditText.setText(text);
                                                    finalCalendarDialog.dismiss();
                                                }
                                            });
                                            materialEditText.setTag(calendarDialog);
                                        }
                                        // When the field already holds a date, the dialog opens on
                                        // that day.
                                        String text = String.valueOf(materialEditText.getText()).trim();
                                        if (!TextUtils.isEmpty(text)) {
                                            Calendar calendar = Calendar.getInstance();
                                            calendar.setTimeInMillis(DateUtil.getLongTime(text));
                                            calendarDialog.setSelectDay(calendar);
                                        }
                                        calendarDialog
                                                .show(getSupportFragmentManager(), customize.getId());
                                    }
                                });
                                break;
                            case 5: // 时间选择
                                materialEditText.setFocusable(false);
                                materialEditText.setHint(R.string.hint_customize_input_5);
                                materialEditText.setOnClickListener(v -> {
                                    // The keyboard is hidden before the wheel picker appears.
                                    KeyboardUtils.hideSoftInput(SchedulingCargoGoodsEditorActivity.this);
                                    // The picker is built once and cached in the editor's tag. Its
                                    // setType array shows only the hour and minute wheels, and the
                                    // picked time is written with DateUtil.getHHmm.
                                    TimePickerView timePickerView = (TimePickerView) materialEditText.getTag();
                                    if (timePickerView == null) {
                                        timePickerView = new TimePickerBuilder(this,
                                                (date, v1) -> {
                                                    String text = DateUtil.getHHmm(date.getTime());
                                                    materialEditText.setText(text);
                                                })
                                                .setTitleText(getString(R.string.hint_customize_input_5))
                                                .setType(new boolean[]{false, false, false, true, true, false})
                                                .setSubmitColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                                                .setCancelColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                                                .build();
                                        materialEditText.setTag(timePickerView);
                                    }
                                    timePickerView.show();
                                });
                                break;
                            case 6: // 选择框
                                materialEditText.setFocusable(false);
                                materialEditText.setHint(getString(R.string.hint_customize_input_6, customize.getName()));
                                materialEditText.setOnClickListener(v -> {
                                    // Options come from getListValue, and the chosen text is
                                    // written into the editor, whose watcher updates the field
                                    // value; the dialog is cached in the tag.
                                    CustomizeValueDialog customizeValueDialog = (CustomizeValueDialog) materialEditText.getTag();
                                    if (customizeValueDialog == null) {
                                        customizeValueDialog = new CustomizeValueDialog();
                                        customizeValueDialog.setNewData(customize.getListValue());
                                        customizeValueDialog.setTitle(customize.getName());
                                        customizeValueDialog.setOnCustomizeClickListener(materialEditText::setText);
                                        materialEditText.setTag(customizeValueDialog);
                                    }
                                    customizeValueDialog
                                            .show(getSupportFragmentManager(), customize.getId());
                                });
                                break;
                            case 8: // 数字输入
                                // Same numeric input as type 2, but with the name-based hint used
                                // by type 1.
                                materialEditText.setAlwaysCleanBtn(false);
                                materialEditText.setHint(getString(R.string.hint_customize_input_1, customize.getName()));
                                materialEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                break;
                            case 10: // 扫码
                                materialEditText.setAlwaysCleanBtn(false);
                                materialEditText.setHint(getString(R.string.hint_customize_input_10));
                                // The clear button is hidden and a scan button shown; the scan
                                // result returns with request code 19 into the editor remembered
                                // here.
                                materialEditText.setShowClearButton(false);

                                ImageView mScanCode = customizeView.findViewById(R.id.scan_code);
                                mScanCode.setVisibility(View.VISIBLE);
                                mScanCode.setOnClickListener(v -> {
                                    mCustomizeTempView = materialEditText;
                                    ScanQRCodeActivity.start(this, 19);
                                });
                                break;
                            case 11: // 级联选择
                                materialEditText.setFocusable(false);
                                materialEditText.setHint(getString(R.string.hint_customize_input_6, customize.getName()));
                                materialEditText.setOnClickListener(v -> {
                                    CascadeDialog cascadeDialog = (CascadeDialog) materialEditText.getTag();
                                    if (cascadeDialog == null) {
                                        // Built from the field's extend data and cached in the
                                        // tag; the selection is written into the editor as text.
                                        cascadeDialog = new CascadeDialog()
                                                .setName(customize.getName())
                                                .setExtend(customize.getExtend())
                                                .setOnSelectListener(materialEditText::setText);
                                        materialEditText.setTag(cascadeDialog);
                                    }
                                    cascadeDialog
                                            .show(getSupportFragmentManager(), "cascade");
                                });
                                break;
                        }
                    }

                    mCustomLayout.addView(customizeView);
                }
            } else if (request instanceof GoodsReq) {
                setResult(Constants.ReloadCode);
                finish();
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every change to weight or price recomputes the job fee.
        goodsJobFee();
    }

    /**
     * Multiplies weight by price and writes the product with two decimals: weight 2.5 and price 4
     * give 10.00. Empty input or a parse failure clears the job fee instead.
     */
    private void goodsJobFee() {
        String weight = mGoodsWeight.getText().toString().trim(),
                price = mGoodsPrice.getText().toString().trim();
        if (!TextUtils.isEmpty(weight)
                && !TextUtils.isEmpty(price)) {
            try {
                double weightValue = Double.parseDouble(weight),
                        priceDouble = Double.parseDouble(price);
                if (mDecimalFee == null) {
                    // The pattern keeps exactly two decimal places, using DecimalFormat's default
                    // half-even rounding.
                    mDecimalFee = new DecimalFormat("#.00");
                }
                mJobFee.setText(mDecimalFee.format(weightValue * priceDouble));
            } catch (Exception e) {
                mJobFee.setText(null);
            }
        } else {
            mJobFee.setText(null);
        }
    }
}
