/*
 * A vertical strip of five alert views fed from one queue. Each add, and each retry, offers every
 * queued message to the view for its type, and a message leaves the queue once a view takes it.
 * Refused messages stay in order, and delivery is retried every RETRY_MS until the queue is empty.
 * Retries run on the main thread and the list has no lock, so the queue only stays consistent when
 * messages are added there too.
 */
package com.telnolor.room.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.telnolor.bean.roombean.GiftMessage;
import com.telnolor.bean.roombean.LuckyGiftOpenMessage;
import com.telnolor.bean.roombean.LuckyGiftRankUpMessage;
import com.telnolor.bean.roombean.LuckyGiftRewardMessage;
import com.telnolor.conn.room.GiftBean;
import com.telnolor.connect.DoShowConnectImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间里的礼物提示区: 送礼, 幸运礼物开奖, 中奖与排名上升的提示排队, 依次交给各自的提示 view
 * (两个送礼提示, 开奖, 中奖, 排名上升各一个); 一时没有 view 接收的提示稍后再试.
 */
public class RoomAlertGiftLayout extends LinearLayout {
	/**
	 * A message refused at 0 ms is offered again at 500 ms, 1000 ms and so on.
	 */
	private static final long RETRY_MS = 500;

	private final List<GiftMessage> queue = new ArrayList<GiftMessage>();
	private final AlertGiftView giftOne;
	private final AlertGiftView giftTwo;
	private final LuckyGiftOpenView openView;
	private final LuckyGiftRewardView rewardView;
	private final LuckyGiftRankUpView rankUpView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			deliver();
		}
	};

	public RoomAlertGiftLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		giftOne = new AlertGiftView(context);
		giftTwo = new AlertGiftView(context);
		openView = new LuckyGiftOpenView(context);
		rewardView = new LuckyGiftRewardView(context);
		rankUpView = new LuckyGiftRankUpView(context);
		addView(giftOne);
		addView(giftTwo);
		addView(openView);
		addView(rewardView);
		addView(rankUpView);
	}

	/** 房间的种类 (0: 视频房间), 提示 view 按它取礼物列表. */
	public void setRoomType(int roomType) {
		// Forwarded to all five views so that they look up gifts for the same room type.
		giftOne.setRoomType(roomType);
		giftTwo.setRoomType(roomType);
		openView.setRoomType(roomType);
		rewardView.setRoomType(roomType);
		rankUpView.setRoomType(roomType);
	}

	/** 礼物是房间礼物列表里的礼物. */
	public boolean isExistPcGift(int giftId) {
		// A null gift list means no gift matches, so the result is false.
		List<GiftBean> gifts = DoShowConnectImpl.getInstance().getRoom().getGift(getContext());
		if (gifts != null) {
			for (GiftBean gift : gifts) {
				if (gift.getId() == giftId) {
					return true;
				}
			}
		}
		return false;
	}

	public void addAlertgiftQueue(GiftMessage message) {
		queue.add(message);
		deliver();
	}

	private void deliver() {
		// Cancelling any pending retry first keeps at most one scheduled, however often messages
		// are added.
		handler.removeCallbacks(deliver);
		// i advances only when a message stays, because remove shifts the next message into slot
		// i.
		for (int i = 0; i < queue.size(); ) {
			GiftMessage message = queue.get(i);
			boolean taken;
			// A later message of another type can go out before an earlier refused one. For
			// example, an open message passes a gift that both gift views refuse.
			if (message instanceof LuckyGiftOpenMessage) {
				taken = openView.setGiftMessage(message);
			} else if (message instanceof LuckyGiftRewardMessage) {
				taken = rewardView.setGiftMessage(message);
			} else if (message instanceof LuckyGiftRankUpMessage) {
				taken = rankUpView.setGiftMessage(message);
			} else {
				// giftTwo is offered the message only when giftOne refuses it.
				taken = giftOne.setGiftMessage(message) || giftTwo.setGiftMessage(message);
			}
			if (taken) {
				queue.remove(i);
			} else {
				i++;
			}
		}
		if (!queue.isEmpty()) {
			handler.postDelayed(deliver, RETRY_MS);
		}
	}
}
