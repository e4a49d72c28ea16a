package com.telnolor.bean.prop;

/**
 * A prop of the Vip list of the prop panel.
 */
public class VipPropBean extends PropBean {
}
