package com.telnolor.EventBusBean;

public class MikeChange {


    public MikeChange() {
        super();
    }
}
