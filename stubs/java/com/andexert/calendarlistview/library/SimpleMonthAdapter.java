// Stand-in for CalendarListview (com.andexert.calendarlistview.library): SimpleMonthAdapter, one month per row from
// the controller's min to max month, a grid of days (Sunday first) built in code. A tap selects a day, or in range
// mode the first and then the last day of a range.
package com.andexert.calendarlistview.library;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

public class SimpleMonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int SELECTED_COLOR = 0xFF2DA0F0;
    private static final int RANGE_COLOR = 0x332DA0F0;

    private final DatePickerController mController;
    private final SelectedDays<CalendarDay> mSelectedDays = new SelectedDays<>();
    private final int mFirstMonth;
    private final int mCount;
    private final int mMinKey;
    private final int mMaxKey;

    public SimpleMonthAdapter(DatePickerController controller) {
        mController = controller;
        Calendar min = controller.getMin() != null ? controller.getMin() : Calendar.getInstance();
        Calendar max = controller.getMax() != null ? controller.getMax() : min;
        mFirstMonth = min.get(Calendar.YEAR) * 12 + min.get(Calendar.MONTH);
        mCount = max.get(Calendar.YEAR) * 12 + max.get(Calendar.MONTH) - mFirstMonth + 1;
        mMinKey = new CalendarDay(min).key();
        mMaxKey = new CalendarDay(max).key();
        if (controller.getSelectDay() != null) {
            mSelectedDays.setFirst(new CalendarDay(controller.getSelectDay()));
        }
    }

    public int getItemYear(int position) {
        return (mFirstMonth + position) / 12;
    }

    public int getItemMonth(int position) {
        return (mFirstMonth + position) % 12;
    }

    public SelectedDays<CalendarDay> getSelectedDays() {
        return mSelectedDays;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout month = new LinearLayout(parent.getContext());
        month.setOrientation(LinearLayout.VERTICAL);
        month.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(parent.getContext());
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        month.addView(title);
        GridLayout days = new GridLayout(parent.getContext());
        days.setColumnCount(7);
        month.addView(days);
        return new RecyclerView.ViewHolder(month) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int year = getItemYear(position);
        int month = getItemMonth(position);
        ViewGroup view = (ViewGroup) holder.itemView;
        ((TextView) view.getChildAt(0)).setText(year + "-" + (month + 1));
        GridLayout days = (GridLayout) view.getChildAt(1);
        days.removeAllViews();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        CalendarDay first = mSelectedDays.getFirst();
        CalendarDay last = mSelectedDays.getLast();
        for (int i = 1 - offset; i <= dayCount; i++) {
            TextView dayView = new TextView(view.getContext());
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            dayView.setLayoutParams(params);
            dayView.setGravity(Gravity.CENTER);
            dayView.setPadding(0, 20, 0, 20);
            days.addView(dayView);
            if (i < 1) {
                continue;
            }
            CalendarDay day = new CalendarDay(year, month, i);
            dayView.setText(String.valueOf(i));
            if (day.key() < mMinKey || day.key() > mMaxKey) {
                dayView.setEnabled(false);
                dayView.setTextColor(Color.LTGRAY);
                continue;
            }
            if (day.equals(first) || day.equals(last)) {
                dayView.setBackgroundColor(SELECTED_COLOR);
                dayView.setTextColor(Color.WHITE);
            } else if (first != null && last != null && day.key() > Math.min(first.key(), last.key())
                    && day.key() < Math.max(first.key(), last.key())) {
                dayView.setBackgroundColor(RANGE_COLOR);
            }
            dayView.setOnClickListener(v -> onDayClick(day));
        }
    }

    private void onDayClick(CalendarDay day) {
        if (mController.isMultiSelect() && mSelectedDays.getFirst() != null && mSelectedDays.getLast() == null) {
            mSelectedDays.setLast(day);
        } else {
            mSelectedDays.setFirst(day);
            mSelectedDays.setLast(null);
        }
        mController.onDayOfMonthSelected(day.year, day.month, day.day);
        mController.onDateRangeSelected(mSelectedDays);
        notifyDataSetChanged();
    }

    public static class CalendarDay {
        public int year;
        public int month;
        public int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public CalendarDay(Calendar calendar) {
            this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        int key() {
            return year * 10000 + month * 100 + day;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CalendarDay && ((CalendarDay) o).key() == key();
        }

        @Override
        public int hashCode() {
            return key();
        }
    }

    public static class SelectedDays<K> {
        private K first;
        private K last;

        public K getFirst() {
            return first;
        }

        public void setFirst(K first) {
            this.first = first;
        }

        public K getLast() {
            return last;
        }

        public void setLast(K last) {
            this.last = last;
        }
    }
}
