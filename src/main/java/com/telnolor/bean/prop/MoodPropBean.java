package com.telnolor.bean.prop;

/**
 * A prop of the Mood list of the prop panel.
 */
public class MoodPropBean extends PropBean {
}
