package com.telnolor.audio.bbs.task;

/**
 * The share of a post: its listener, told the post's id once the post is shared.
 */
public class UserAddShareTask {

	public interface AddShareListener {
		/**
		 * This class holds only the listener type; nothing here sends a share.
		 */
		void addShareResult(int target_id);
	}
}
