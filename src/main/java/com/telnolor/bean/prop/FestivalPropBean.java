package com.telnolor.bean.prop;

/**
 * A prop of the Festival list of the prop panel.
 */
public class FestivalPropBean extends PropBean {
}
