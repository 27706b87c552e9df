// Stand-in for Android-PickerView (com.contrarywind): view.TimePickerView, a date/time picker built from
// android.widget.NumberPicker columns (year, month, day, hour, minute, second as setType enables them) under a
// cancel / title / submit bar, shown in a Dialog: centred in dialog mode, else at the bottom of the screen.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    private final Dialog mDialog;
    private final LinearLayout mContainer;
    private final NumberPicker[] mPickers = new NumberPicker[6];

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, String title,
                          int submitColor, int cancelColor, boolean isDialog) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setBackgroundColor(0xFFFFFFFF);
        root.addView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = barText(context, context.getString(android.R.string.cancel), cancelColor, bar);
        barText(context, title, 0xFF000000, bar).setGravity(Gravity.CENTER);
        TextView submit = barText(context, context.getString(android.R.string.ok), submitColor, bar);
        submit.setGravity(Gravity.END);
        mContainer.addView(bar);

        LinearLayout columns = new LinearLayout(context);
        columns.setGravity(Gravity.CENTER);
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            mPickers[i] = new NumberPicker(context);
            mPickers[i].setMinValue(MIN[i]);
            mPickers[i].setMaxValue(MAX[i]);
            mPickers[i].setValue(now.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            mPickers[i].setOnValueChangedListener((picker, oldVal, newVal) -> updateDays());
            if (type[i]) {
                columns.addView(mPickers[i]);
            }
        }
        updateDays();
        mContainer.addView(columns);

        cancel.setOnClickListener(v -> mDialog.dismiss());
        submit.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(mPickers[0].getValue(), mPickers[1].getValue() - 1, mPickers[2].getValue(),
                    mPickers[3].getValue(), mPickers[4].getValue(), mPickers[5].getValue());
            mDialog.dismiss();
            listener.onTimeSelect(calendar.getTime(), v);
        });
        mDialog.setContentView(root);
        // Android-PickerView puts a non-dialog picker into the activity's decor view at the
        // bottom; this stub shows it in a Dialog pinned to the bottom of the window instead.
        if (!isDialog) {
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView barText(Context context, String text, int color, LinearLayout bar) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setPadding(40, 30, 40, 30);
        bar.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mPickers[0].getValue(), mPickers[1].getValue() - 1, 1);
        mPickers[2].setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void show() {
        mDialog.show();
    }

    /**
     * In Android-PickerView the Dialog exists only in dialog mode, so this gives null otherwise;
     * this stub always builds one and returns it.
     */
    public Dialog getDialog() {
        return mDialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return mContainer;
    }
}
