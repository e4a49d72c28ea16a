package com.telnolor.audio.bbs.im;

/**
 * 收 IM 消息的一方。IMMessage 把 action 等于 getListenerCode() 的消息交给它；默认处理者（setDefaultMSGHandler）
 * 收其余的消息。MSGHandler 在 IM 的接收线程里调用，返回 true 表示已处理。
 */
public interface MessageListener {

	/**
	 * Runs on the reader thread; post to the main thread before touching views.
	 */
	boolean MSGHandler(MessageProto.Chat chat);

	int getListenerCode();
}
