package com.telnolor.bean.prop;

/**
 * A prop of the Food list of the prop panel.
 */
public class FoodPropBean extends PropBean {
}
