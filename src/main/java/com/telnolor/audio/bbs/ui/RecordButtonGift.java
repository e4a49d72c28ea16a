package com.telnolor.audio.bbs.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.telnolor.audio.bbs.classInteface.RecordListener;

/**
 * The record button of a voice gift: records and uploads like RecordButton, and hands the result
 * on together with the gift (prop id and order id) that the recording goes with.
 */
public class RecordButtonGift extends RecordButton {

	public interface RecordGiftListener {
		void onRecordFinsh(int seconds, String json, int propId, String orderId);
	}

	private long datetimes;
	private int uin;
	private String orderId;
	private int propId;

	public RecordButtonGift(Context context) {
		super(context);
	}

	public RecordButtonGift(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecordButtonGift(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * propId and orderId are read when the recording finishes, so setBackground must be called
	 * before then. The uploaded result arrives as json.
	 */
	public void setRecordListener(final RecordGiftListener listener) {
		setRecordListener(new RecordListener() {
			@Override
			public void onRecordFinsh(int timeLong, String url) {
				listener.onRecordFinsh(timeLong, url, propId, orderId);
			}
		});
	}

	/**
	 * Only stores the gift that the recording goes with: when it was sent, to whom, its order and
	 * its prop.
	 */
	public void setBackground(long datetimes, int uin, String orderId, int propId) {
		this.datetimes = datetimes;
		this.uin = uin;
		this.orderId = orderId;
		this.propId = propId;
	}
}
