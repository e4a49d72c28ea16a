/*
 * Keeps the latest byte arrays in a five-slot ring shared through one lazily created instance;
 * write and read are synchronized, and read returns items oldest first or null when empty.
 */
package com.telnolor.conn.util;

import com.telnolor.conn.log.Logger;

public class ArrayBlockingLoopQueue	{
	private ArrayBlockingLoopQueue(){}
	private static ArrayBlockingLoopQueue instance;
	public static final int BUFFERSIZE = 5; 
	byte[][] elementData = new byte[BUFFERSIZE][]; 
	private int r_index = 0; 
	private int w_index = 0; 
	private int realSize = 0; 
	public static synchronized ArrayBlockingLoopQueue getInstance() {
		if (instance == null) {
			instance = new ArrayBlockingLoopQueue();
		}
		return instance;
	}

	public void clear() {
		r_index = 0;
		w_index = 0;
		realSize = 0;
	}

	public synchronized  void write(byte[] data) {
		elementData[w_index] = data;
		w_index++;
		realSize++;
		if (w_index >= BUFFERSIZE) {
			w_index = 0;
		}
		// When the ring is full, the newest write has replaced the oldest item, so r_index skips
		// past it; e.g. six writes with no reads leave size 5 and r_index 1.
		if (realSize > BUFFERSIZE) {
			Logger.e("Logger", "哎，又写的快了。。。");
			realSize = BUFFERSIZE;
			r_index = (r_index == (BUFFERSIZE - 1)) ? 0 : (r_index + 1); 
		}
	}

	public synchronized byte[] read() {
		byte[] data = null;
		if (realSize > 0) {
			data = elementData[r_index];
			r_index++;
			realSize--;
			if (r_index >= BUFFERSIZE) {
				r_index = 0;
			}
		}
		return data;
	}

}
