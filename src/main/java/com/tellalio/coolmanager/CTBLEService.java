package com.tellalio.coolmanager;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

public class CTBLEService extends Service {
	public static Handler mActivityHandler = null;
	private final IBinder binder = new LocalBinder();

	public class LocalBinder extends Binder {
		public CTBLEService getService() {
			return CTBLEService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void setActivityHandler(Handler mHandler) {
		mActivityHandler = mHandler;
	}

	public boolean connect(BluetoothDevice device, boolean autoConnect) {
		return false;
	}

	public void scan(boolean enable) {
	}

	public void disableNotification(BluetoothDevice device) {
	}

	public void disconnect() {
	}

	public boolean isCTBLE(BluetoothDevice device) {
		return false;
	}

	public void sendCommandCTBLE(BluetoothDevice device, String command) {
	}

	public static void getRawTemperatureCTBLE(BluetoothDevice device) {
	}

	public static void getRawRelaysCTBLE(BluetoothDevice device) {
	}

	public static void getBLEVersion(BluetoothDevice device) {
	}

	public static void activateLogLecture(BluetoothDevice device) {
	}

	public static void acknowledgeLogDataRecived(BluetoothDevice device) {
	}

	public static char checkSum(String data) {
		return 0;
	}
}
