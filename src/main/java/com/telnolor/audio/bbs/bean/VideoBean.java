/*
 * Holds one shared set of seven direct byte buffers, allocated once when the single instance is
 * first requested. Callers reach the first four through numbered getters or getBuffer, and the
 * last three through getters named for capture, decode and encode threads, so callers of the same
 * getter share one buffer object.
 */
package com.telnolor.audio.bbs.bean;

import java.nio.ByteBuffer;

public class VideoBean {
	private static VideoBean video = null;
	private ByteBuffer byteBuffer1,byteBuffer2,byteBuffer3,byteBuffer4,byteBuffer5,byteBuffer6,byteBuffer7;
	private boolean isBig;
	private int mikeOrder;

	public ByteBuffer getByteBuffer1() {
		return byteBuffer1;
	}

	public ByteBuffer getByteBuffer2() {
		return byteBuffer2;
	}

	public ByteBuffer getByteBuffer3() {
		return byteBuffer3;
	}

	public ByteBuffer getByteBuffer4() {
		return byteBuffer4;
	}

	/**
	 * Creates the instance lazily and calls initBuffer before returning it, so the first caller
	 * already gets allocated buffers.
	 */
	public static VideoBean getInstance() {
		if (video == null) {
			video = new VideoBean();
			video.initBuffer();
		}
		return video;
	}

	public void setBig(boolean isBig) {
		this.isBig = isBig;
	}
	
	public void setMikeOrder(int mikeOrder) {
		this.mikeOrder = mikeOrder;
	}
	
	
	private void initBuffer() {
		
		byteBuffer1 = ByteBuffer.allocateDirect(691210);
		byteBuffer2 = ByteBuffer.allocateDirect(691210);
		byteBuffer3 = ByteBuffer.allocateDirect(691210);
		byteBuffer4 = ByteBuffer.allocateDirect(691210);
		
		byteBuffer5 = ByteBuffer.allocateDirect(921610);
		byteBuffer6 = ByteBuffer.allocateDirect(921610);
		byteBuffer7 = ByteBuffer.allocateDirect(921610);
	}
	
	/**
	 * Maps 1, 2 and 3 to the first three buffers; any other value, including 4, yields null.
	 */
	public ByteBuffer getBuffer(int i) {
		if (i == 1) {
			return byteBuffer1;
		} else if (i == 2) {
			return byteBuffer2;
		} else if (i == 3) {
			return byteBuffer3;
		}
		return null;
	}
	
	public ByteBuffer getBuffer4CaptureThread() {
		return byteBuffer5;
	}
	
	public ByteBuffer getBuffer4DecodeThread() {
		return byteBuffer6;
	}
	
	public ByteBuffer getBufferEnc4CaptureThread() {
		return byteBuffer7;
	}
}
