/*
 * Both lists are created with the object and exposed only through getters, so callers fill them in
 * place; they start empty rather than null.
 */
package com.telnolor.audio.bbs.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 话题选择的结果（TopicAlertDialogActivity 以 "topicBean" 交回）：可发的话题 id 和开场白。
 */
public class TopicBean implements Serializable {
	/**
	 * Fixing serialVersionUID at 1 keeps serialized copies readable after compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 1L;
	private ArrayList<Integer> topicIds = new ArrayList<Integer>();
	private ArrayList<String> contexts = new ArrayList<String>();

	public ArrayList<Integer> getTopicIds() {
		return topicIds;
	}

	public ArrayList<String> getContexts() {
		return contexts;
	}
}
