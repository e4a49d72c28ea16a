/*
 * Carries one text-button click: an action code meant to match one of the four constants, a flower
 * count and a uin. Nothing checks that action is 1 to 4, and every field defaults to 0.
 */
package com.telnolor.bean.roombean;

public class ClickTextBtnEvent {
    public static final int SHARE_NOMAL_TEXT=1;    // 一般分享
    public static final int SHARE_BONUS_TEXT=2;    // 分享红包话单
    public static final int FOCUS_TEXT=3;          // 关注人
    public static final int FLOWER_TEXT=4;         // 送小红花
    int action;// 1.一般分享 2.分享红包话单 3.关注人 4.送小红花
    int flowerNum; // 小红花数量

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getFlowerNum() {
        return flowerNum;
    }

    public void setFlowerNum(int flowerNum) {
        this.flowerNum = flowerNum;
    }


    public int getUin() {
        return uin;
    }

    public void setUin(int uin) {
        this.uin = uin;
    }

    int uin;

}
