/*
 * Callback told of a mike-line order change as one int value.
 */
package com.telnolor.conn.audio;

public interface MIkeLinesListener {
	void onRcvMikeLines(int MikeLines);//接收到麦序信息
}
