/*
 * Immutable event carrying one camera id, which is set at construction and read back through its
 * getter.
 */
package com.telnolor.EventBusBean;

public class CameraChanged {
	private int cameraId;
	
	public CameraChanged(int cameraId) {
		this.cameraId = cameraId;
	}

	public int getCameraId() {
		return cameraId;
	}

	
	
}
