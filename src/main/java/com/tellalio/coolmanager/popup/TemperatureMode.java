package com.tellalio.coolmanager.popup;

import android.app.Activity;
import android.os.Bundle;

//*********** Pop up light / eco mode ***********

public class TemperatureMode extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
