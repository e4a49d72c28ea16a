/*
 * Layout ids passed to changeVideoUi: 1, 2 for the PC layout, and 3.
 */
package com.telnolor.pk.pkinterface;

/**
 * Describe: pk的 ui界面layout
 */
public interface IVideoLayoutChanged {
    public static final int LAYOUT_ID_ONE = 1;
    public static final int LAYOUT_ID_PC = 2;
    public static final int LAYOUT_ID_TWO = 3;

    void changeVideoUi(int layoutId);
}
