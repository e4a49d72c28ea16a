/*
 * Holds CalendarDay, a plain record of a year, month and day that checks none of them.
 */
package com.telnolor.audio.bbs.homepage.calendar;

/**
 * 日历的月份表；CalendarDay 是其中的一天
 */
public class SimpleMonthAdapter {

    public static class CalendarDay {
        int year;
        int month;
        int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }
}
