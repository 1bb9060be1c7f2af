package com.tellalio.coolmanager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

//*********** Service mode: relays and readings ***********

public class RelayStatusActivity extends Activity {
	public static Handler mHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 2)
					finish();
			}
		};
	}

	@Override
	protected void onDestroy() {
		mHandler = null;
		super.onDestroy();
	}

	public static void updateTemperature(float temperature) {
	}

	public static void updateTemperatureEvaporator(float temperature) {
	}

	public static void updateTypeControl(String name) {
	}

	public static void updateInputVoltage(String voltage) {
	}

	public static void updateMvrFailureCount(String count) {
	}

	public static void updateLightSensor(String light) {
	}

	public static void updateServiceRelays() {
	}

	public static void updateuHDFButton() {
	}
}
