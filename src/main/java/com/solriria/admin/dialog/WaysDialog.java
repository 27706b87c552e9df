/*
 * Edits one stop of a trip in a dialog. The address, arrival date, arrival time and remark are
 * filled from the held OpenStop once the views exist. Confirm writes them back into that same
 * object before notifying the caller, who can read it through getStop. The address can be typed or
 * picked from ListStopActivity; a picked stop is kept as the address field's tag so its
 * coordinates travel with the text. A watcher on the address drops those coordinates when the user
 * edits a located address, and the clearLatLng flag skips the one change caused by the pick
 * itself.
 */
package com.solriria.admin.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.solriria.admin.R;
import com.solriria.admin.activity.ListStopActivity;
import com.solriria.admin.factory.RoundBackGroundColorSpan;
import com.solriria.admin.utils.DateUtil;
import com.work.api.open.model.client.OpenStop;
import com.work.util.ToastUtil;

import java.util.Calendar;

public class WaysDialog extends BaseDialog implements TextWatcher {

    public WaysDialog() {
    }

    /**
     * Its tag holds the OpenStop whose latitude and longitude belong to the shown text; confirm
     * and afterTextChanged both read it from there.
     */
    private EditText mAddress;
    private EditText mDate;
    private EditText mTime;
    private EditText mRemark;

    private View.OnClickListener onConfirmListener;

    private CalendarDialog mStartDateDialog;
    private TimePickerView mStartTimePicker;

    private ActivityResultLauncher<Intent> mStopLauncher = null;

    /**
     * Confirm overwrites this object's fields in place, so a stop passed through setStop is the
     * same object the caller gets back. Replace it before the dialog initializes its values, or
     * the fields are filled from the instance created here.
     */
    private OpenStop mStop = new OpenStop();

    @Override
    public float widthRatio() {
        return 1f;
    }

    /**
     * Shows the stop's name, falling back to its address when the name is empty, then stores the
     * stop as the field's tag. The text is drawn as a rounded chip only when the stop has both
     * coordinates and something to show; otherwise it is plain text.
     */
    private void setAddress(OpenStop stop) {
        String content = stop.getStopName();
        if (TextUtils.isEmpty(content)) {
            content = stop.getAddress();
        }

        if (!TextUtils.isEmpty(stop.getLat()) &&
                !TextUtils.isEmpty(stop.getLng()) &&
                !TextUtils.isEmpty(content)
        ) {
            int length = content.length();
            int highColor = ContextCompat.getColor(getDialogContext(), R.color.color_2da0f0);
            int backgroundColor = ContextCompat.getColor(getDialogContext(), R.color.color_f1f9ff);

            // 设置文本样式
            SpannableString s = new SpannableString(content);
            // 设置背景颜色: 整个字符串使用圆角背景
            s.setSpan(new RoundBackGroundColorSpan(backgroundColor, highColor),
                    0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置前景颜色: 整个字符串使用黑色字体
            s.setSpan(new ForegroundColorSpan(Color.BLACK),
                    0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mAddress.setText(s);
        } else {
            mAddress.setText(content);
        }
        mAddress.setSelection(mAddress.getText().length());

        mAddress.setTag(stop);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration happens in onCreate because the Activity Result API accepts it only before
        // the fragment is started; registering later throws.
        mStopLauncher = this.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    final Intent data = result.getData();
                    if (data == null) {
                        return;
                    }
                    // The picked stop comes back serialized under this extra key. Clearing the
                    // flag makes the next afterTextChanged, caused by setAddress's setText, only
                    // re-arm the flag instead of wiping the new coordinates.
                    final OpenStop stop = (OpenStop) data.getSerializableExtra("StickyRecyclerActivity");
                    stop.setClearLatLng(false);
                    // The tag is set before the posted setAddress runs, so the watcher already
                    // sees the new stop when the text changes.
                    mAddress.setTag(stop);
                    mAddress.post(() -> {
                        setAddress(stop);
                    });
                }
        );
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onInitView() {
        super.onInitView();

        mAddress = (EditText) findViewById(R.id.ways_address);

        mDate = (EditText) findViewById(R.id.ways_date);
        mTime = (EditText) findViewById(R.id.ways_time);
        mRemark = (EditText) findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
        // Filling is posted to the view's queue, and the watcher is attached only after the text
        // is set, so loading the initial address never counts as a user edit.
        mAddress.post(() -> {
            setAddress(mStop);
            mDate.setText(mStop.getArrDate());
            mTime.setText(mStop.getArrTime());
            mRemark.setText(mStop.getArrRemark());

            mAddress.addTextChangedListener(this);
        });
        findViewById(R.id.select_stop_ways).setOnClickListener(v -> {
            mStopLauncher.launch(new Intent(getDialogContext(), ListStopActivity.class));
        });

        mDate.setOnClickListener(v -> {
            if (mStartDateDialog == null) {
                mStartDateDialog = CalendarDialog.newInstance(getDialogContext(), false);
                mStartDateDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                    @Override
                    public void onSelectDate(int year, int monthOfYear, int dayOfMonth) {
                        super.onSelectDate(year, monthOfYear, dayOfMonth);
                        // The calendar reports a zero-based month, so one is added: a monthOfYear
                        // of 0 is formatted as month 1.
                        final String summonDate = DateUtil.getYYYMMDDForStr(year, monthOfYear + 1, dayOfMonth);

                        mDate.setText(summonDate);
                        mStartDateDialog.dismiss();
                    }
                });
            }
            // The calendar opens on the date currently in the field, parsed back to milliseconds
            // by DateUtil.
            final String selectDate = mDate.getText().toString().trim();
            final Calendar selectDay = Calendar.getInstance();
            selectDay.setTimeInMillis(DateUtil.getLongTime(selectDate));
            mStartDateDialog.setSelectDay(selectDay);
            mStartDateDialog.show(getChildFragmentManager(), "s_d_date");
        });

        mTime.setOnClickListener(v -> {
            if (mStartTimePicker == null) {
                // Built on the first tap and reused afterwards. The type flags run year, month,
                // day, hour, minute, second, so only the hour and minute wheels are shown.
                mStartTimePicker = new TimePickerBuilder(getDialogContext(), (date, v1) -> {
                    final String hhmm = DateUtil.getHHmm(date.getTime());
                    mTime.setText(hhmm);
                })
                        .setTitleText(getString(R.string.label_expense_time))
                        .setType(new boolean[]{false, false, false, true, true, false})
                        .setSubmitColor(ContextCompat.getColor(getDialogContext(), R.color.defaultColorPrimary))
                        .setCancelColor(ContextCompat.getColor(getDialogContext(), R.color.defaultColorPrimary))
                        .isDialog(true)
                        .build();
                // Content and window both get full width and bottom gravity with no side margins,
                // so the picker appears along the screen's bottom edge.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM
                );
                params.leftMargin = 0;
                params.rightMargin = 0;
                mStartTimePicker.getDialogContainerLayout().setLayoutParams(params);
                Dialog dialog = mStartTimePicker.getDialog();

                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);  //设置dialog显示的位置为底部
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            mStartTimePicker.show();
        });

        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.confirm).setOnClickListener(v -> {
            final String address = mAddress.getText().toString();
            // An empty address blocks confirm with an error toast and leaves the dialog open.
            if (TextUtils.isEmpty(address)) {
                ToastUtil.error(getDialogContext(), R.string.hint_add_scheduling_travel_ways);
                return;
            }
            mStop.setAddress(address);
            // The tagged stop is either mStop itself from initialization or a stop picked from the
            // list; if the watcher cleared its coordinates, null is copied.
            final OpenStop stop = (OpenStop) mAddress.getTag();
            if (stop != null) {
                mStop.setLat(stop.getLat());
                mStop.setLng(stop.getLng());
            }
            mStop.setArrDate(mDate.getText().toString());
            mStop.setArrTime(mTime.getText().toString());
            mStop.setArrRemark(mRemark.getText().toString());

            // The dialog is dismissed before the callback, and the listener runs with mStop
            // already updated.
            dismiss();
            if (onConfirmListener != null) {
                onConfirmListener.onClick(v);
            }
        });
    }

    public WaysDialog setOnConfirmListener(View.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    public void setStop(OpenStop stop) {
        this.mStop = stop;
    }

    public OpenStop getStop() {
        return mStop;
    }

    private View mCovertView;

    public void setCovertView(View covertView) {
        this.mCovertView = covertView;
    }

    public View getCovertView() {
        return this.mCovertView;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With no tagged stop, text changes are ignored.
        final OpenStop stop = (OpenStop) mAddress.getTag();
        if (stop == null) {
            return;
        }
        // When the flag is set and the tagged stop still has both coordinates, an edit removes
        // them and empties the field. The setText(null) re-enters this method, but the coordinates
        // are then empty, so it stops there.
        if (stop.isClearLatLng()) {
            if (!TextUtils.isEmpty(stop.getLat()) && !TextUtils.isEmpty(stop.getLng())) {
                stop.setLat(null);
                stop.setLng(null);

                mAddress.setText(null);
            }
        } else {
            // The first change after a pick only re-arms the flag, leaving the picked coordinates
            // in place.
            stop.setClearLatLng(true);
        }
    }
}
