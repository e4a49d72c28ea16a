/*
 * Carries two ints, scroll and dy; the constructor always overwrites their zero initialisers.
 */
package com.telnolor.EventBusBean;

/**
 * Play号
 */
public class PlayHallScrollEvent {

    public int scroll = 0;
    public int dy = 0;

    public PlayHallScrollEvent(int scroll, int dy){
        this.scroll = scroll;
        this.dy = dy;
    }
}
