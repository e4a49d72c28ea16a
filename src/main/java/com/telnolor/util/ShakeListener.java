/*
 * Detects shakes from the accelerometer. start registers this listener at game rate, and
 * onSensorChanged accepts at most one sample every 500 ms, comparing it with the previously
 * accepted one. A large enough change vibrates the device for 400 ms and notifies the ShakeLinter
 * given to setShake. stop unregisters the listener, and cancle stops vibration and drops the
 * vibrator.
 */
package com.telnolor.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

public class ShakeListener implements SensorEventListener {
	private Vibrator mVibrator = null;
	private Context mContext = null;
	private SensorManager sm = null;
	private Sensor mSensor = null;
	/**
	 * Time of the last accepted sample. It starts at 0, so the first event is always accepted, and
	 * its very large interval keeps the first speed near zero.
	 */
	private long lastUpdateTime;

	private final int update_time = 500;
	private final int update_speed = 300;
	/**
	 * Together with y and z below, this holds the previously accepted acceleration per axis;
	 * onSensorChanged's locals shadow these fields.
	 */
	private float x;

	private float y;

	private float z;
	
	ShakeLinter shake_bank;


	public ShakeListener(Context context) {
		mContext = context;
		// 获取传感器管理器的实例.
		sm = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		// 获取手机震动服务
		mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * 注册监听器
	 */
	public void start() {
		if (sm == null) {
			System.out.println("SensorManager is null");
		} else {
			// 注册加速度传感器.
			mSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (mSensor != null) {
				sm.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		 
		// 现在检测时间
		long currentUpdateTime = System.currentTimeMillis();
		// 两次检测的时间间隔
		long timeInterval = currentUpdateTime - lastUpdateTime;
		//判断是否达到时间间隔
		if (timeInterval < update_time) {
			return;
		}
		// 更新当前时间
		lastUpdateTime = currentUpdateTime;
		// 三个方向加速度差值
		float deltaX = this.x - x;
		float deltaY = this.y - y;
		float deltaZ = this.z - z;
		// 更新加速度值
		this.x = x;
		this.y = y;
		this.z = z;
		//三个方向加速度矢量和
		double sqrtAll = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
		//求他们的平均值
		sqrtAll *= 10000;
		// The change is scaled by 10000 and divided by the interval in ms. For example, deltas of
		// 12, 9 and 8 give a length of 17, which becomes 170000 and then 340 over 500 ms, above
		// the 300 threshold.
		double average_speed = sqrtAll/timeInterval;
		System.out.println(average_speed);
		//当他的平均值大于设置的速度时
		if (average_speed > update_speed) {
			// The callback sits inside the vibrator check, so once cancle has nulled the vibrator,
			// shakes are no longer reported.
			if (mVibrator != null) {
				//震动400毫秒
				mVibrator.vibrate(400);
				if (shake_bank != null) {
					shake_bank.shake();
				}
			}
		}
	}

	/**
	 * 注销监听器
	 */

	public void stop() {
		if (sm != null) {
			sm.unregisterListener(this);
		}
	}
	
	/**
	 * 设置接口
	 * @param shake_bank
	 */
	public void setShake (ShakeLinter shake_bank) {
		this.shake_bank = shake_bank;
	}

	/**
	 * 定义接口
	 */
	public interface ShakeLinter {
		//摇晃
		void shake();
	}
	/**
	 * 取消系统震动
	 */
	public void cancle() {
		mVibrator.cancel();
		mVibrator = null;
	}
}
