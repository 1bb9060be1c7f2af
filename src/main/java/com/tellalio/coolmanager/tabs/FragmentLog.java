package com.tellalio.coolmanager.tabs;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

//*********** Log tab (DTC controllers) ***********

public class FragmentLog extends Fragment {
	public static View view = null;
	public static ProgressDialog progDialog = null;
	public static Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	public static void updateTemperature(float temperature) {
	}

	public static void updateTypeControl(String name) {
	}

	public static void writeData(String line, String fileName) {
	}

	public static void deleteMailTableFile() {
	}

	public static void HideChartLayer() {
	}
}
