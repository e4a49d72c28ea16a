package com.telnolor.EventBusBean;

public class EnterMobilerEvent {
    public EnterMobilerEvent() {
    }
}
