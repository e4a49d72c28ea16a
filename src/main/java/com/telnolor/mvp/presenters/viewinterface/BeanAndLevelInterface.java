/*
 * Callbacks that BeanAndLevelHelper calls with balance, level and noble results.
 */
package com.telnolor.mvp.presenters.viewinterface;

/**
 * 秀豆余额、等级和贵族的显示（BeanAndLevelHelper 的结果）
 */
public interface BeanAndLevelInterface {
    void getBean(long bean);

    void getBeanFail();

    void getAnchorAndUserLevel(int anchorLevel, int userLevel);

    void getNobleAndRole(int nobleId, int roleId);
}
