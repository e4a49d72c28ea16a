/*
 * Contract a date picker view uses to read year bounds, week start and selected day, report day or
 * year picks, register date listeners and request vibration.
 */
package com.telnolor.audio.bbs.homepage.calendar;

public interface DatePickerController {

    int getMaxYear();

    int getMinYear();

    int getFirstDayOfWeek();

    SimpleMonthAdapter.CalendarDay getSelectedDay();

    void onDayOfMonthSelected(int year, int month, int day);

    void onYearSelected(int year);

    void registerOnDateChangedListener(DatePickerDialog.OnDateChangedListener listener);

    void tryVibrate();

}
