/*
 * Detects a shake by registering itself for accelerometer readings and reacting whenever any
 * single axis exceeds a fixed strength. On each such reading it optionally vibrates and then
 * notifies the callback. Callers must call startListener to begin receiving readings and
 * stopListener to release the sensor. The callback, vibration length and vibration switch are read
 * on every reading, so they can be changed while listening.
 */
package com.bm.widget;

import android.app.Service;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

public class ShakeHelper implements SensorEventListener{
	public static final String TAG = "ShakeHelper";
	
	private SensorManager sensorManager;
	private Vibrator vibrator;
	/**
	 * Vibration length in milliseconds passed to Vibrator.vibrate, 500 by default.
	 */
	private int shockTime = 500;
	private boolean isShock = true;
	private OnShakeListener onShakeListener;
	
	/**
	 * 
	 * @description: 初始化参数	
	 * @param context
	 */
	public ShakeHelper(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Service.SENSOR_SERVICE);
		vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
	}
	
	public ShakeHelper(Context context,OnShakeListener onShakeListener){
		this(context);
		this.onShakeListener = onShakeListener;
	}
	
	public void setOnShakeListener(OnShakeListener onShakeListener) {
		this.onShakeListener = onShakeListener;
	}
	
	public boolean startListener(){
		// Returns the result of registerListener, so false means no readings will arrive.
		return sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	public void stopListener(){
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];  
        float y = event.values[1];  
        float z = event.values[2];  
        
        int zhengque=17;//摇动力度  
        // Each axis is compared on its own against 17, so gravity alone (about 9.8 on one axis)
        // does not trigger, while x = 18 does; every reading above the threshold fires again, so
        // one shake can produce several vibrations and callbacks.
        if (Math.abs(x)> zhengque || Math.abs(y) > zhengque || Math.abs(z) > zhengque) {  
        	if(isShock){
        		vibrator.vibrate(shockTime);  
        	}
        	if(onShakeListener != null){
        		onShakeListener.onShakeListener();
        	}
        }  	
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	/**
	 * 
	 * @description: 设置震动的时间	
	 * @param shockTime
	 */
	public void setShockTime(int shockTime) {
		this.shockTime = shockTime;
	}
	
	/**
	 * 
	 * @description: 是否需要震动	
	 * @param isShock
	 */
	public void setIsShock(boolean isShock) {
		this.isShock = isShock;
	}
	
	public interface OnShakeListener{
		public void onShakeListener();
	}
}
