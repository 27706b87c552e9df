/*
 * Shows a scrolling month calendar beside a list of years, and reports either one tapped day or a
 * start/end range to an OnCalendarDateListener. Callers set it up through the chained setters or
 * newInstance before it is shown, because onInitView and onInitValue read those fields. The month
 * picker calls back through the DatePickerController methods for the bounds, the preset day and
 * each selection. Range picks are copied into the start and end labels, whose tags hold the
 * matching Calendar values. The year list and the month list stay in step both ways: a year tap
 * scrolls the months, and an idle scroll highlights the year of the top month.
 */
package com.solriria.admin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.calendarlistview.library.DatePickerController;
import com.andexert.calendarlistview.library.DayPickerView;
import com.andexert.calendarlistview.library.SimpleMonthAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.R;
import com.solriria.admin.adapter.YearAdapter;
import com.solriria.admin.utils.DateUtil;
import com.work.util.SizeUtils;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CalendarDialog extends BaseDialog implements DatePickerController, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private TextView mGo;
    private TextView mBack;
    private ImageView mGoDelete;
    private ImageView mBackDelete;
    private RelativeLayout mGoLayout;
    private RelativeLayout mBackLayout;

    /**
     * Chooses range mode; onInitView reads it to hide the start/end labels, and both selection
     * callbacks read it to decide which of them reports.
     */
    private boolean mMultiSelect;
    private Calendar mMin, mMax;
    private Calendar mSelectDay;
    private DayPickerView mDayPickerView;
    private RecyclerView mYearView;
    private YearAdapter mAdapter;
    private SimpleMonthAdapter mSimpleAdapter;
    /**
     * Maps year text to the first month-list position with that year, filled in onInitValue so a
     * year tap can jump there; e.g. if positions 0 to 9 report one year and position 10 the next,
     * the next year maps to 10.
     */
    private HashMap<String, Integer> mYearPositions = new HashMap<>();
    /**
     * Month to open on; onInitValue uses it once and then clears it.
     */
    private Calendar mMoveCalendar;
    /**
     * Month-list position at the top: starts at 0, is set from mMoveCalendar, then is updated by
     * idle scrolls and year taps.
     */
    private int mDefaultPosition = 0;
    private OnCalendarDateListener mOnCalendarDateListener;

    @Override
    public void onInitView() {
        super.onInitView();
        mGoLayout = (RelativeLayout) findViewById(R.id.go_layout);
        mGo = (TextView) findViewById(R.id.go);
        mGoDelete = (ImageView) findViewById(R.id.go_delete);
        mBackLayout = (RelativeLayout) findViewById(R.id.back_layout);
        mBack = (TextView) findViewById(R.id.back);
        mBackDelete = (ImageView) findViewById(R.id.back_delete);
        mDayPickerView = (DayPickerView) findViewById(R.id.day_picker);
        mYearView = (RecyclerView) findViewById(R.id.year_view);

        MaterialMenuView close = (MaterialMenuView) findViewById(R.id.close);
        close.setState(MaterialMenuDrawable.IconState.X);
        close.setOnClickListener(this);

        MaterialMenuView checked = (MaterialMenuView) findViewById(R.id.checked);
        checked.setState(MaterialMenuDrawable.IconState.CHECK);
        checked.setOnClickListener(this);

        // In single-day mode the start/end labels are hidden, because only onDayOfMonthSelected
        // reports a choice.
        if (!isMultiSelect()) {
            View viewById = findViewById(R.id.time_layout);
            viewById.setVisibility(View.GONE);
        }

        mYearView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The last year gets 50dp below it and the first gets 20dp above; with a single
                // year, position 0 also equals itemCount, so that row only gets the bottom space.
                int itemCount = state.getItemCount() - 1;
                int childAdapterPosition = parent.getChildLayoutPosition(view);
                if (childAdapterPosition == itemCount) {
                    outRect.set(0, 0, 0, SizeUtils.dp2px(getDialogContext(), 50f));
                } else if (childAdapterPosition == 0) {
                    outRect.set(0, SizeUtils.dp2px(getDialogContext(), 20f), 0, 0);
                }
            }
        });
        mDayPickerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reacting only to the idle state means the year highlight changes once a scroll
                // or fling settles, not while it is moving.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    syncSelectedYear();
                }
            }
        });
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
        // Makes this dialog the month picker's source of bounds, preset day and selection
        // callbacks.
        mDayPickerView.setController(this);

        mGoDelete.setOnClickListener(onDateClick);
        mBackDelete.setOnClickListener(onDateClick);

        mSimpleAdapter = mDayPickerView.getSimpleAdapter();

        List<String> years = new ArrayList<>();
        // Walks every month row once: records the first row of each new year, and takes the row
        // whose year and month match mMoveCalendar as the starting position; with no match,
        // mDefaultPosition keeps its earlier value.
        for (int i = 0; i < mSimpleAdapter.getItemCount(); i++) {
            int year = mSimpleAdapter.getItemYear(i);
            String yearStr = String.valueOf(year);
            if (!years.contains(yearStr)) {
                years.add(yearStr);
                mYearPositions.put(yearStr, i);
            }

            if (mMoveCalendar != null) {
                int month = mSimpleAdapter.getItemMonth(i);
                int moveYear = mMoveCalendar.get(Calendar.YEAR);
                int moveMonth = mMoveCalendar.get(Calendar.MONTH);
                if (moveYear == year && month == moveMonth) {
                    mDefaultPosition = i;
                }
            }
        }
        scrollToPositionWithOffset(mDefaultPosition);
        // Cleared so that any later run of this method keeps the position left by scrolling or
        // year taps, instead of jumping back.
        mMoveCalendar = null;
        mAdapter = new YearAdapter(years);
        mYearView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
        mAdapter.setOnItemClickListener(this);
        mYearView.setAdapter(mAdapter);
        // Highlights the year of the starting month, so both lists agree on first display.
        mAdapter.setSelectYear(String.valueOf(mSimpleAdapter.getItemYear(mDefaultPosition)));
    }

    /**
     * Runs when the month list settles: highlights the year of the first visible month and stores
     * that position as mDefaultPosition.
     */
    private void syncSelectedYear() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mDayPickerView.getLayoutManager();
        if (layoutManager != null) {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int year = mSimpleAdapter.getItemYear(firstVisibleItemPosition);
            mAdapter.setSelectYear(String.valueOf(year));

            mDefaultPosition = firstVisibleItemPosition;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public float onDimAmount() {
        return 0f;
    }

    @Override
    public Calendar getMax() {
        return mMax;
    }

    @Override
    public Calendar getMin() {
        return mMin;
    }


    @Override
    public Calendar getSelectDay() {
        return mSelectDay;
    }

    @Override
    public boolean isMultiSelect() {
        return mMultiSelect;
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        // Only single-day mode reports a tapped day here; range mode reports through
        // onDateRangeSelected and the labels.
        if (!isMultiSelect()) {
            if (mOnCalendarDateListener != null) {
                mOnCalendarDateListener.onSelectDate(year, month, day);
            }
        }
    }

    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
        // Each end that is set turns its label blue, shows its delete icon and stores its Calendar
        // as the label tag; a missing end resets its label to white, empty and untagged.
        if (isMultiSelect()) {
            SimpleMonthAdapter.CalendarDay go = selectedDays.getFirst();
            SimpleMonthAdapter.CalendarDay back = selectedDays.getLast();

            if (go != null) {
                // Calendar.getInstance keeps the current time of day; only year, month and day are
                // replaced.
                Calendar goCalendar = Calendar.getInstance();
                goCalendar.set(go.year, go.month, go.day);
                mGoLayout.setBackgroundColor(ContextCompat.getColor(getDialogContext(), R.color.color_2da0f0));
                mGoDelete.setVisibility(View.VISIBLE);
                mGo.setText(DateUtil.getYYYY_MM_DD(goCalendar.getTimeInMillis()));
                mGo.setTag(goCalendar);
            } else {
                mGoLayout.setBackgroundColor(Color.WHITE);
                mGoDelete.setVisibility(View.INVISIBLE);
                mGo.setText(null);
                mGo.setTag(null);
            }

            if (back != null) {
                Calendar backCalendar = Calendar.getInstance();
                backCalendar.set(back.year, back.month, back.day);
                mBackLayout.setBackgroundColor(ContextCompat.getColor(getDialogContext(), R.color.color_2da0f0));
                mBackDelete.setVisibility(View.VISIBLE);
                mBack.setText(DateUtil.getYYYY_MM_DD(backCalendar.getTimeInMillis()));
                mBack.setTag(backCalendar);
            } else {
                mBackLayout.setBackgroundColor(Color.WHITE);
                mBackDelete.setVisibility(View.INVISIBLE);
                mBack.setText(null);
                mBack.setTag(null);
            }

            // keep the start date before the end date
            Calendar goTag = (Calendar) mGo.getTag();
            Calendar backTag = (Calendar) mBack.getTag();
            if (goTag != null && backTag != null) {
                // Example: picking day 10 and then day 3 of the same month swaps the labels, the
                // tags and the picker's first and last, so start shows day 3 and end shows day 10.
                if (goTag.getTimeInMillis() > backTag.getTimeInMillis()) {
                    mGo.setText(DateUtil.getYYYY_MM_DD(backTag.getTimeInMillis()));
                    mGo.setTag(backTag);
                    selectedDays.setFirst(back);

                    mBack.setText(DateUtil.getYYYY_MM_DD(goTag.getTimeInMillis()));
                    mBack.setTag(goTag);
                    selectedDays.setLast(go);
                }
            }
        }
    }

    public CalendarDialog setMax(Calendar max) {
        mMax = max;
        return this;
    }

    public CalendarDialog setMin(Calendar min) {
        mMin = min;
        return this;
    }

    public CalendarDialog setMultiSelect(boolean multiSelect) {
        mMultiSelect = multiSelect;
        return this;
    }

    public CalendarDialog setSelectDay(Calendar selectDay) {
        mSelectDay = selectDay;
        return this;
    }

    public CalendarDialog setMoveCalendar(Calendar moveCalendar) {
        mMoveCalendar = moveCalendar;
        return this;
    }

    /**
     * Both callbacks do nothing by default, so a caller overrides only the one for its mode.
     */
    public abstract static class OnCalendarDateListener {
        public void onSelectDate(int year, int month, int day) {
        }

        public void onSelectRangeDate(String start, String end) {
        }
    }

    /**
     * Handles the two delete icons: removing the end clears only the last day, while removing the
     * start clears both ends. The picker is then rebuilt with setUpAdapter, and
     * onDateRangeSelected runs again so the labels match the cleared selection.
     */
    private View.OnClickListener onDateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_delete:
                    mDayPickerView.getSelectedDays().setLast(null);
                    break;
                case R.id.go_delete:
                    mDayPickerView.getSelectedDays().setFirst(null);
                    mDayPickerView.getSelectedDays().setLast(null);
                    break;
            }
            mDayPickerView.setUpAdapter();
            onDateRangeSelected(mDayPickerView.getSelectedDays());
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            // Passes the label texts, which are empty for an unset end; in range mode the dialog
            // stays open after reporting, while single-day mode closes it.
            case R.id.checked:
                if (mOnCalendarDateListener != null) {
                    String go = mGo.getText().toString();
                    String back = mBack.getText().toString();
                    mOnCalendarDateListener.onSelectRangeDate(go, back);
                }
                if (!isMultiSelect()) {
                    dismiss();
                }
                break;
            case R.id.back_delete:
                mDayPickerView.getSelectedDays().setLast(null);
                break;
            case R.id.go_delete:
                mDayPickerView.getSelectedDays().setFirst(null);
                mDayPickerView.getSelectedDays().setLast(null);
                break;
        }
    }

    /**
     * Offset 0 puts the month at the top edge; nothing happens without a LinearLayoutManager.
     */
    private void scrollToPositionWithOffset(Integer position) {
        if (position != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mDayPickerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(position, 0);
            }

        }
    }

    public void setOnCalendarDateListener(OnCalendarDateListener onCalendarDateListener) {
        mOnCalendarDateListener = onCalendarDateListener;
    }

    @Override
    public boolean isFull() {
        return true;
    }

    /**
     * A year tap highlights that year, scrolls the months to that year's first row taken from
     * mYearPositions, and saves that row as mDefaultPosition.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        String year = mAdapter.getItem(position);
        mAdapter.setSelectYear(year);
        if (mYearPositions.containsKey(year)) {
            Integer y = mYearPositions.get(year);
            if (y != null) {
                scrollToPositionWithOffset(y);
                mDefaultPosition = y;
            }
        }
    }

    /**
     * Defaults to range mode.
     */
    public static CalendarDialog newInstance(Context context) {
        return newInstance(context, true);
    }

    /**
     * The lower bound is a date string resource parsed by DateUtil, the upper bound is December 31
     * of the coded year, and the calendar opens on the current month.
     */
    public static CalendarDialog newInstance(Context context, boolean multiSelect) {
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(DateUtil.getLongTime(context.getString(R.string.text_expense_start_date_default)));

        Calendar max = Calendar.getInstance();
        max.set(2099, Calendar.DECEMBER, 31);
        return new CalendarDialog().setMin(min).setMax(max).setMultiSelect(multiSelect).setMoveCalendar(Calendar.getInstance());
    }
}
