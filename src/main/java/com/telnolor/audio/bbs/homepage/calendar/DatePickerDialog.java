/*
 * Wraps the platform date picker dialog in a support DialogFragment. newInstance stores the
 * listener and the starting year, month and day, and onCreateDialog builds the platform dialog
 * from them. The dialog limits the pick to the dates from January 1 of minYear to December 31 of
 * maxYear. The platform dialog reports the pick back to this fragment, which keeps it in its
 * fields and passes it to its own OnDateSetListener. setYearRange only changes the fields, so it
 * takes effect the next time the dialog is created.
 */
package com.telnolor.audio.bbs.homepage.calendar;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 选择日期的对话框：打开在给定的日期，只能选 setYearRange 的年份之间的日子；选定后交给
 * OnDateSetListener（月份从 0 开始）
 */
public class DatePickerDialog extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth);
    }

    /** 日期改变（DatePickerController） */
    public interface OnDateChangedListener {
        void onDateChanged();
    }

    private OnDateSetListener onDateSetListener;
    private int year;
    private int month;
    private int day;
    private boolean vibrate;
    /**
     * These defaults hold when setYearRange is never called: 1900 to 2100.
     */
    private int minYear = 1900;
    private int maxYear = 2100;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day,
            boolean vibrate) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.onDateSetListener = listener;
        dialog.year = year;
        dialog.month = month;
        dialog.day = day;
        dialog.vibrate = vibrate;
        return dialog;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setYearRange(int minYear, int maxYear) {
        // Equal years are allowed and limit the picker to that one year. A reversed range throws
        // before either field changes.
        if (maxYear < minYear) {
            throw new IllegalArgumentException("Year end must be larger than year start");
        }
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.onDateSetListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
        // Calendar.set with a date keeps the current hour, minute and second, so the limits carry
        // today's time of day. With setYearRange(2000, 2010) the earliest pick is January 1, 2000
        // and the latest December 31, 2010.
        Calendar min = Calendar.getInstance();
        min.set(minYear, Calendar.JANUARY, 1);
        Calendar max = Calendar.getInstance();
        max.set(maxYear, Calendar.DECEMBER, 31);
        dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The pick is stored so that a later onCreateDialog on this same instance opens on the
        // last picked date.
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
        if (onDateSetListener != null) {
            onDateSetListener.onDateSet(this, year, monthOfYear, dayOfMonth);
        }
    }
}
