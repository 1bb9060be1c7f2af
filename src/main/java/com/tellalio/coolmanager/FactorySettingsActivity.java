/*
 * Shows the factory settings layout. A message with what 1 sent to the static Handler closes the
 * activity, and onDestroy nulls the handler so it never refers to a destroyed activity.
 */
package com.tellalio.coolmanager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

//*********** Factory settings: hosts FragmentFactorySettings1 and 2 ***********

public class FactorySettingsActivity extends Activity {
	public static Handler mHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_factory_settings_main);
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1)
					finish();
			}
		};
	}

	@Override
	protected void onDestroy() {
		mHandler = null;
		super.onDestroy();
	}
}
