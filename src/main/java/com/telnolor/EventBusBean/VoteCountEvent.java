/*
 * Carries two ints: a result code and curTicket, taken in that constructor order. Each has a
 * getter and setter, and neither value is checked against a range.
 */
package com.telnolor.EventBusBean;

/**
 * 接收到获取投票的返回
 */
public class VoteCountEvent {

    private int result;
    private int curTicket;

    public VoteCountEvent(int result, int curTicket){
        this.result = result;
        this.curTicket = curTicket;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getCurTicket() {
        return curTicket;
    }

    public void setCurTicket(int curTicket) {
        this.curTicket = curTicket;
    }
}
