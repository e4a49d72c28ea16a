/*
 * Static helpers that turn a date into a Western zodiac sign name written in Chinese, a birth date
 * into an age in years, and a seat level number into a drawable resource.
 */
package com.telnolor.constant;

import com.telnolor.R;

import java.util.Calendar;
import java.util.Date;

public class CodeToIcon {

    /**
     * Uses the default calendar and time zone, then tests the sign ranges in calendar order;
     * Capricorn is tested last because its range wraps from December into January, e.g. 21 March
     * gives month 3, day 21 and matches the third branch.
     */
    public static String timeToConstellation(Date time){
        java.util.Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        // Calendar.MONTH is zero-based, so one is added to match the 1–12 month numbers used in
        // the tests.
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
         if((month == 1 && day >= 20) || (month == 2 && day <= 18)){
            return "水瓶座";
        }else if ((month == 2 && day >= 19) || (month == 3 && day <= 20)) {
            return "双鱼座";
        }else if((month == 3 && day >= 21) || (month == 4 && day <= 19)){
            return "白羊座";
        }else if((month == 4 && day >= 20) || (month == 5 && day <= 20)){
            return "金牛座";
        }else if((month == 5 && day >= 21) || (month == 6 && day <=21)){
            return "双子座";
        }else if((month == 6 && day >= 22) || (month == 7 && day <=22)){
            return "巨蟹座";
        }else if((month == 7 && day >= 23) || (month == 8 && day <=22)){
            return "狮子座";
        }else if((month == 8 && day >= 23) || (month == 9 && day <=22)){
            return "处女座";
        }else if((month == 9 && day >= 23) || (month == 10 && day <=23)){
            return "天秤座";
        }else if((month == 10 && day >= 24) || (month == 11 && day <=22)){
            return "天蝎座";
        }else if((month == 11 && day >= 23) || (month == 12 && day <=21)){
            return "射手座";
        }else if((month == 12 && day >= 22) || (month == 1 && day <=19)){
            return "摩羯座";
        }
        return "水瓶座";
    }

    /**
     * Subtracts the calendar years only, so the month and day of the birth date never change the
     * result.
     */
    public static int birthdaytoAge(Date time){
        java.util.Calendar caDate= Calendar.getInstance();
        java.util.Calendar caToday= Calendar.getInstance();

        caDate.setTime( time );//时间
        caToday.setTime(new Date());

        int age = caToday.get(Calendar.YEAR)-caDate.get( Calendar.YEAR);

        return age;
    }

    /**
     * 获取麦位等级图片
     */
    public static int getMikeLevel(int code) {
        // Levels 1–50 map to one drawable per band of ten, e.g. 25 falls in 21–30; zero, negative
        // or values above 50 return 0, which Android never uses as a resource id.
        if (code>0&&code<11){
            return R.drawable.private_mike_1_10;
        }else  if (code>10&&code<21){
            return R.drawable.private_mike_11_20;
        }else  if (code>20&&code<31){
            return R.drawable.private_mike_21_30;
        }else  if (code>30&&code<41){
            return R.drawable.private_mike_31_40;
        }else  if (code>40&&code<51){
            return R.drawable.private_mike_41_50;
        }
        return 0;
    }



}
