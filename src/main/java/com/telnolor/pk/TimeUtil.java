/*
 * Formats a millisecond duration as zero-padded minutes and rounded seconds.
 */
package com.telnolor.pk;

public class TimeUtil {

    /**
     * 毫秒转换为 mm:ss 格式
     */
    public static String timeParse(long duration) {
        String time = "";
        long minute = duration / 60000;
        // Example: 125400 ms gives minute 2, remainder 5400, 5.4 s rounds to 5, and the result is
        // "02:05".
        long seconds = Math.round((duration % 60000) / 1000f);

        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";

        if (seconds < 10) {
            time += "0";
        }
        time += seconds;
        return time;
    }
}
