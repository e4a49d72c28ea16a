package com.telnolor.bean;

/**
 * The version of the prop list file (the version attribute of its root element).
 */
public class PropVersion {
}
