package com.telnolor.bean.prop;

/**
 * A prop of the Emotion list of the prop panel.
 */
public class EmotionPropBean extends PropBean {
}
