package com.telnolor.audio.bbs.task;

/**
 * Sharing a post: its listener hears which post was shared.
 */
public class UserAddShareTask {

	public interface AddShareListener {
		void addShareResult(int target_id);
	}
}
