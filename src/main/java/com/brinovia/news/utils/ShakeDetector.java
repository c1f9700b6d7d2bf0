package com.brinovia.news.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;

/**
 * 摇一摇检测：监听加速度传感器，加速度变化足够快时通知监听者
 */
public class ShakeDetector implements SensorEventListener {

	/** 两次检测的最小间隔（毫秒） */
	private static final int UPDATE_INTERVAL = 100;
	/** 摇动速度阈值 */
	private static final int SHAKE_THRESHOLD = 3000;

	private Context mContext;
	private SensorManager mSensorManager;
	private ArrayList<OnShakeListener> mListeners = new ArrayList<OnShakeListener>();

	private long mLastUpdateTime;
	private float mLastX;
	private float mLastY;
	private float mLastZ;

	public ShakeDetector(Context context) {
		mContext = context;
	}

	/**
	 * 注册摇一摇监听
	 */
	public void registerOnShakeListener(OnShakeListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	/**
	 * 开始检测；设备没有加速度传感器时抛出 UnsupportedOperationException
	 */
	public void start() {
		mSensorManager = (SensorManager) mContext
				.getSystemService(Context.SENSOR_SERVICE);
		if (mSensorManager == null) {
			throw new UnsupportedOperationException("no sensor service");
		}
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor == null) {
			throw new UnsupportedOperationException("no accelerometer");
		}
		if (!mSensorManager.registerListener(this, sensor,
				SensorManager.SENSOR_DELAY_GAME)) {
			throw new UnsupportedOperationException("accelerometer not supported");
		}
	}

	/**
	 * 停止检测，注销传感器监听
	 */
	public void stop() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
			mSensorManager = null;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long now = System.currentTimeMillis();
		long diff = now - mLastUpdateTime;
		if (diff < UPDATE_INTERVAL) {
			return;
		}
		mLastUpdateTime = now;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float deltaX = x - mLastX;
		float deltaY = y - mLastY;
		float deltaZ = z - mLastZ;
		mLastX = x;
		mLastY = y;
		mLastZ = z;
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
				* deltaZ)
				/ diff * 10000;
		if (speed >= SHAKE_THRESHOLD) {
			for (OnShakeListener listener : mListeners) {
				listener.onShake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * 摇一摇回调
	 */
	public interface OnShakeListener {
		void onShake();
	}
}
