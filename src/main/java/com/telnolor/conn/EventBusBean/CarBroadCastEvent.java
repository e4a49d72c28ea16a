package com.telnolor.conn.EventBusBean;

/**
 * A user entered the room with a car (carId) or a special entrance.
 */
public class CarBroadCastEvent {
	private int uin;
	private int carId;
	/**
	 * An int, while EnterMessage keeps special as a boolean; convert when mapping.
	 */
	private int special;

	public CarBroadCastEvent(int uin, int carId, int special) {
		this.uin = uin;
		this.carId = carId;
		this.special = special;
	}

	public int getUin() {
		return uin;
	}

	public int getCarId() {
		return carId;
	}

	public int getSpecial() {
		return special;
	}
}
