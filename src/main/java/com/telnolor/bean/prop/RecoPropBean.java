package com.telnolor.bean.prop;

/**
 * A prop of the Reco list of the prop panel.
 */
public class RecoPropBean extends PropBean {
}
