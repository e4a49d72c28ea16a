/*
 * Keeps one TCP connection to the IM server, opened lazily by getInstalce once the user's uin is
 * something other than "0". The dial and every send run in order on one daemon sender thread, so
 * the login queued right after the dial is written only once the socket exists. Each connection
 * gets its own reader thread, which hands parsed messages to IMMessage. socket, out and connecting
 * change only under the instance lock.
 */
package com.telnolor.audio.bbs.im;

import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 与 IM 消息服务器（DoshowConfig.IM_IP:IM_PORT）的 TCP 连接，消息是带长度前缀的 MessageProto.Chat。
 * 连上后以当前用户登录（IMMessage.ACTION_LOGIN）；服务器答 status 0 即在线（UserInfo 的 state 为 "1"），
 * 连接断开即离线（"0"）。发送在一个发送线程里依次进行，接收在接收线程里交给 IMMessage。
 */
public class IMCore {
	private static IMCore imCore;

	private final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "IMCore-send");
			thread.setDaemon(true);
			return thread;
		}
	});
	private Socket socket;
	private OutputStream out;
	private boolean connecting;

	/**
	 * 取得连接；还没连上而已有登录用户（uin 不为 "0"）时，在发送线程里连接并登录。
	 */
	public static synchronized IMCore getInstalce() {
		if (imCore == null) {
			imCore = new IMCore();
		}
		imCore.connect();
		return imCore;
	}

	static synchronized void disconnect() {
		if (imCore != null) {
			imCore.close(imCore.socket);
		}
	}

	private synchronized void connect() {
		if (socket != null || connecting || "0".equals(UserInfo.getInstance().getUin())) {
			return;
		}
		// connecting is set before sendMessage because sendMessage re-enters getInstalce, and this
		// flag makes that nested connect return at once. It is cleared in open's finally, whether
		// or not the dial worked.
		connecting = true;
		sender.execute(new Runnable() {
			@Override
			public void run() {
				open();
			}
		});
		// If the dial fails, out stays null and the queued login is dropped, so the next
		// getInstalce call starts a fresh attempt.
		IMMessage.getInstance().sendMessage(MessageProto.Chat.newBuilder().setAction(IMMessage.ACTION_LOGIN));
	}

	private void open() {
		final Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(DoshowConfig.IM_IP, DoshowConfig.IM_PORT), 8000);
			synchronized (this) {
				socket = s;
				out = s.getOutputStream();
			}
			Thread reader = new Thread(new Runnable() {
				@Override
				public void run() {
					read(s);
				}
			}, "IMCore-read");
			reader.setDaemon(true);
			reader.start();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			synchronized (this) {
				connecting = false;
			}
		}
	}

	private void read(Socket s) {
		try {
			InputStream in = s.getInputStream();
			MessageProto.Chat chat;
			while ((chat = MessageProto.Chat.parseDelimitedFrom(in)) != null) {
				// The login answer arrives from uin 1; status 0 marks the user online, and any
				// other status marks them offline.
				if (chat.getAction() == IMMessage.ACTION_LOGIN && chat.getUin() == 1) {
					UserInfo.getInstance().setState(chat.getStatus() == 0 ? "1" : "0");
				}
				IMMessage.getInstance().dispatch(chat);
			}
		} catch (IOException e) {
			if (!s.isClosed()) {
				e.printStackTrace();
			}
		} finally {
			close(s);
		}
	}

	void send(final MessageProto.Chat chat) {
		sender.execute(new Runnable() {
			@Override
			public void run() {
				Socket s;
				OutputStream o;
				synchronized (IMCore.this) {
					s = socket;
					o = out;
				}
				if (o == null) {
					return;
				}
				try {
					chat.writeDelimitedTo(o);
					o.flush();
				} catch (IOException e) {
					e.printStackTrace();
					close(s);
				}
			}
		});
	}

	private synchronized void close(Socket s) {
		// A stale or already closed socket is ignored. This lets the reader's finally and a failed
		// send both call close on the same socket, and only the first call sets the state to
		// offline.
		if (s == null || s != socket) {
			return;
		}
		try {
			s.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		socket = null;
		out = null;
		UserInfo.getInstance().setState("0");
	}
}
