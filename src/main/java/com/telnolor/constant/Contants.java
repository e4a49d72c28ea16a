/*
 * Central table of server endpoints, social-platform app ids, Weibo scopes and bottom tab labels.
 * Most payment and account URLs are the PREPATH or DoshowConfig.HTTP_IP base plus a fixed path, so
 * changing a base moves every URL built on it.
 */
package com.telnolor.constant;

import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.conn.config.NetWorkConfig;

/**
 * Fields of an interface are implicitly public static final; those read through NetWorkConfig.server
 * are set when the interface is first used, so they are not compile-time constants.
 */
public interface Contants {

    /**
     * Must stay above every field that concatenates it: interface fields initialize in textual
     * order, and a forward reference by simple name does not compile.
     */
    String PREPATH = NetWorkConfig.server("http://mall.liveapp.example");
    String WV_PAY = PREPATH + "/appself/phone-charge.action";
    String MY_ACCOUNT = DoshowConfig.HTTP_IP + "/mfs/account.html";

    String BEAN_CASH = PREPATH + "/appself/cash.action";
	String ACCOUNT_PAY = PREPATH + "/appself/phone-charge!goToCharge.action";
	String CASH_WITHDRAWAL = PREPATH + "/appself/cash!stealRedAccount.action";
    /**
     * 充值记录
     */
    String BEAN_RECODER = PREPATH +"/appself/phone-charge!accountDetail.action";//乐币充值
    /**
     * 提现记录
     */
    String CASH_WITHDRAWAL_RECODER = PREPATH +"/appself/cash!redAccountDetail.action";//抢红包提现记录
    /**
     * 提现记录
     */
    String BEAN_CASH_RECODER = PREPATH +"/appself/cash!accountDetail.action";//主播乐币提现
    /**
     * 主播中心
     */
    String ANCHOR_CENTER = PREPATH +"/appself/activity/anchor-task.action";//主播中心

    /**
     * Ends with "type=" so the explanation type value is appended directly by whoever builds the
     * request.
     */
    String V_CHEATS = DoshowConfig.HTTP_IP + "/mfs/explain.html?type=";//作弊说明

    String[] BOTTOM_TEXT = {"大厅","群聊","好友", "名片", "对对碰"};


    String SINA_SHARED_STATUE_UPLOAD = NetWorkConfig.server("https://upload.api.weibo.com/2/statuses/upload.json");
    String SINA_WEIBO_APP_ID = "YOUR_SINA_WEIBO_APP_ID";


    /**
     * Weibo permission scopes as one comma-separated string with no trailing comma; adding a scope
     * means adding a comma to the current last entry.
     */
    String SINA_SCOPE =
            "email,"
                    + "direct_messages_read,"
                    + "direct_messages_write,"
                    + "friendships_groups_read,"
                    + "friendships_groups_write,"
                    + "statuses_to_me_read,"
                    + "follow_app_official_microblog,"
                    + "invitation_write";
    String SINA_REDIRECTURL = NetWorkConfig.server("http://3g.liveapp.example");

    //腾讯的AppId
    String TENCENT_QQ_APP_ID = "YOUR_TENCENT_QQ_APP_ID";
    String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    String REG_URL = NetWorkConfig.server("http://pass.liveapp.example/rps/webs/phoneRegist/registeApp");
    String FEEDBACK_URL = NetWorkConfig.server("http://pass.liveapp.example/rps/feedback.action");

    String DOSHOW_INFO_FEEDBACK_URL1 = NetWorkConfig.server("http://coop.liveapp.example/appextend/pop/receivepop");

    /**
     * Ends with a slash, as does IMAGE_URL, so a path appended to it needs no leading slash.
     */
    String CUSTOMFACE_PATH=NetWorkConfig.server("http://fds.liveapp.example/");
    String   UPLOADCUSTOMFACE_PATH=NetWorkConfig.server("http://203.0.113.60:8081/provider/webs/photo/uploadPhoto");


    String IMAGE_URL=NetWorkConfig.server("http://lobby2.liveapp.example/roomPhoto/");//房间图片
}
