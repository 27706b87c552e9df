// Stand-in for CalendarListview (com.andexert.calendarlistview.library), the variant the app uses: DatePickerController,
// which gives the month range, the preselected day and single or range mode, and takes the selections.
package com.andexert.calendarlistview.library;

import java.util.Calendar;

public interface DatePickerController {

    Calendar getMin();

    Calendar getMax();

    Calendar getSelectDay();

    boolean isMultiSelect();

    void onDayOfMonthSelected(int year, int month, int day);

    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
}
