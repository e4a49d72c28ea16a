package com.telnolor.bean.roombean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response wrapper. status and data are filled from outside, and data may be null when the list is
 * absent.
 */
public class FanRankingsBeanList implements Serializable{
    public int status;
    public ArrayList<FanRankingsBean> data;

    /**
     * This is a non-static inner class, so every instance holds a reference to an outer list. It
     * implements Serializable itself.
     */
    public class FanRankingsBean implements Serializable {
        public String preFix;
        public int uin;
        public String nick;
        public String avatar;
        public int sex;
        /**
         * Long, unlike the int fields, so large values do not overflow.
         */
        public long res;
        public int role;
        public int noble;
        public int flag;
        public int focus;
        public int auth;

        @Override
        public String toString() {
            return "FanRankingsBean{" + "preFix='" + preFix + '\'' + ", uin=" + uin + ", nick='" + nick + '\'' + ", avatar='" + avatar + '\'' + ", sex=" + sex + ", res=" + res + ", role=" + role + ", noble=" + noble + ", flag=" + flag + ", focus=" + focus + ", auth=" + auth + '}';
        }
    }
}
