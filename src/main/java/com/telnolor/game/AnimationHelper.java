package com.telnolor.game;

/**
 *playNativeAnimation callbacks
 */
public interface AnimationHelper {

    /**
     * call when an animation is complete
     * @param name: animation name
     */
    public void onAnimationComplete(String name);

    /**
     * call when an animation perform an event, such as punish, king, queen, jack ...
     * @param name: event name
     * @param event: function string
     */
    public void onAnimationEvent(String name, String event);

    /**
     *游戏开始后点击充值
     */
    public void onPressCharge();

    /**
     * 游戏结束后返回房间
     */
    public void onGameClosed(boolean isClose);

    /**
     * 打赏dj成功的回调
     * @param beans 打赏金额
     */
    public void onRewardDJ(int beans);

    /**
     * 弹幕消息
     * @param uin 游戏名称
     * @param award 奖励
     */
    public void onShowMessage(String uin,String award,int iTypeId);

    /**
     * 赢
     * @param totalBeans 投注金额
     * @param beans 赢得金额
     * @param tax 打水
     */
    public  void onWin(int totalBeans, int beans, int tax,int iTypeId);


    /**
     * 主播分成  extra 金币个数 summary 昵称  winner 礼物id
     */
    public  void onRewardOwner(String extra, String summary, String winner,String ticket,int iTypeId);

    /**
     * 未进行游戏隐藏游戏界面
     */
    public void onShowPop(boolean bShow);

    /**
     * 设置游戏显示界面的高度
     */
    public void onSetGameViewHeight(int iHeight);

    /**
     * 游戏内恢复福卡数量
     */
    public void onGameSendFuka(String giftName, int totalNum, int iType);

}
