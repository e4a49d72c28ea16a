/*
 * Defines six string constants naming lottery-activity values (chances, URL, name, share value,
 * share switch); each constant's value is its own name in lower case.
 */
package com.telnolor.constant;

public class ActivitySpName {
    public final static String CHIP_ACTIVITY="chip_activity";//抽奖活动
    public final static String CHIP_ACTIVITY_NUM="chip_activity_num";//抽奖活动机会
    public final static String CHIP_ACTIVITY_URL="chip_activity_url";//抽奖活动url
    public final static String CHIP_ACTIVITY_NAME="chip_activity_name";//抽奖活动名称
    public final static String CHIP_ACTIVITY_SUM="chip_activity_sum";//抽奖活动分享值
    public final static String CHIP_ACTIVITY_SHARE="chip_activity_share";//抽奖开启分享值
}
