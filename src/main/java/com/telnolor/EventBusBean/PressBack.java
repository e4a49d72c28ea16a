/*
 * Field-less event; its posting alone tells subscribers to act.
 */
package com.telnolor.EventBusBean;

/**
 * 点击侧边栏，回退
 * 
 *
 */
public class PressBack {
    public PressBack() {
    }
}
