/*
 * Callbacks that show a user's noble title, diamond membership and certification. Each noble
 * method passes the sheng amount still needed for every higher rank, so higher titles take fewer
 * sheng values, and duke takes none.
 */
package com.telnolor.mvp.presenters.viewinterface;

/**
 * 贵族头衔、紫钻和认证的显示（IdentifyLevel.initIdentifyData 的结果）
 */
public interface IdentifyView {
    /** 钻石会员的起止时间 */
    void isDiamond(String startDate, String endDate);

    /**
     * The user has no diamond membership, so no dates are passed.
     */
    void noDiamond();

    /** 从未开通贵族 */
    void neverPay();

    /** 不是贵族：升到各级（6 至 2）还需的数值 */
    void noNoble(int sheng6, int sheng5, int sheng4, int sheng3, int sheng2);

    /** 男爵 */
    void baron(int bao, int sheng5, int sheng4, int sheng3, int sheng2, String timeStr);

    /** 子爵 */
    void viscount(int bao, int sheng4, int sheng3, int sheng2, String timeStr);

    /** 伯爵 */
    void earl(int bao, String timeStr, int sheng3, int sheng2);

    /** 侯爵 */
    void marquis(int bao, String timeStr, int sheng2);

    /** 公爵 */
    void duke(int bao, String timeStr);

    void moreNoble();

    /** 认证状态：0 未认证，1 已认证 */
    void auth(int auth);
}
