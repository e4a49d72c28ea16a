/*
 * Single entry point for IM traffic. sendMessage fills in the sender and the message id, then
 * queues the message on IMCore; IMCore's reader thread calls dispatch for each message it
 * receives. Listeners are kept one per action code in a concurrent map, so the map can change on
 * another thread while the reader thread looks them up.
 */
package com.telnolor.audio.bbs.im;

import com.telnolor.audio.bbs.bean.UserInfo;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IM 消息的收发。发出的消息补上发送者（uin、skey，登录消息再加设备号和版本）和消息 id（uuid），
 * 经 IMCore 发给服务器；收到的消息按 action 交给登记的 MessageListener，没有登记或它未处理的交给默认处理者。
 */
public class IMMessage {
	/** 登录消息的 action；服务器以 uin 1 的系统消息作答，status 0 为成功 */
	public static final int ACTION_LOGIN = 1;

	private static IMMessage instance;

	private MessageListener defaultHandler;
	private final Map<Integer, MessageListener> listeners = new ConcurrentHashMap<Integer, MessageListener>();

	public static synchronized IMMessage getInstance() {
		if (instance == null) {
			instance = new IMMessage();
		}
		return instance;
	}

	public void setDefaultMSGHandler(MessageListener handler) {
		defaultHandler = handler;
	}

	public void setListener(MessageListener listener) {
		// A listener with the same code replaces the one registered before it.
		listeners.put(listener.getListenerCode(), listener);
	}

	public void removeListener(MessageListener listener) {
		// Removes only if this very listener is still registered, so an older listener cannot
		// unregister a newer one with the same code.
		if (listeners.get(listener.getListenerCode()) == listener) {
			listeners.remove(listener.getListenerCode());
		}
	}

	/**
	 * 发出一条消息（在发送线程里排队，不阻塞调用方）。返回同一个 builder，其 uuid 是这条消息的 id，
	 * 服务器的回执（action 1000）带回它。
	 */
	public MessageProto.Chat.Builder sendMessage(MessageProto.Chat.Builder builder) {
		UserInfo user = UserInfo.getInstance();
		if (!builder.hasUin()) {
			// A uin the caller already set is kept; otherwise the stored uin must be a decimal
			// string. skey is always overwritten, while a preset uuid is kept, so a resend carries
			// the same id.
			builder.setUin(Integer.parseInt(user.getUin()));
		}
		builder.setSkey(user.getKey());
		if (!builder.hasUuid()) {
			builder.setUuid(UUID.randomUUID().toString());
		}
		if (builder.getAction() == ACTION_LOGIN) {
			builder.setDeviceId(user.getDeviceId());
			builder.setVersion(user.getVersion());
		}
		IMCore.getInstalce().send(builder.build());
		return builder;
	}

	/** 关闭与消息服务器的连接 */
	public void shutdown() {
		IMCore.disconnect();
	}

	void dispatch(MessageProto.Chat chat) {
		MessageListener listener = listeners.get(chat.getAction());
		// A false return from the action's listener passes the message on to the default handler
		// as well.
		if (listener != null && listener.MSGHandler(chat)) {
			return;
		}
		if (defaultHandler != null) {
			defaultHandler.MSGHandler(chat);
		}
	}
}
