package com.telnolor.bean;

/**
 * A prop of the prop list file as read from the XML.
 */
public class PropXMLBean {
}
