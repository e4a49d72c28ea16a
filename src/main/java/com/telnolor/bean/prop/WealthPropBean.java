package com.telnolor.bean.prop;

/**
 * A prop of the Wealth list of the prop panel.
 */
public class WealthPropBean extends PropBean {
}
