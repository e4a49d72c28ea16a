package com.telnolor.audio.bbs.bean;

/**
 * A picture chosen for a service (AddServiceActivity keeps a list of them); nothing reads its
 * fields.
 */
public class PostPic {
}
