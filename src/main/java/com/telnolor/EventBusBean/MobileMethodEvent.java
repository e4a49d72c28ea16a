/*
 * Stores one int event code set at construction, in a private field.
 */
package com.telnolor.EventBusBean;

public class MobileMethodEvent {
    
    private int eventCode;
    
    public MobileMethodEvent(int code){
        this.eventCode = code;
    }
}
