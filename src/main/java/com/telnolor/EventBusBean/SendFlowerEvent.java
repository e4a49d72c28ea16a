/*
 * Carries a long flowerSecond, set at construction and replaceable by the setter. No unit or range
 * is enforced.
 */
package com.telnolor.EventBusBean;

/**
 * 发送鲜花后倒计时
 */
public class SendFlowerEvent {
   
    private long flowerSecond;

    public SendFlowerEvent(long second){
        this.flowerSecond = second;
    }

    public long getFlowerSecond() {
        return flowerSecond;
    }

    public void setFlowerSecond(long flowerSecond) {
        this.flowerSecond = flowerSecond;
    }
}
