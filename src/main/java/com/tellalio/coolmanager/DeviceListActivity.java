package com.tellalio.coolmanager;

import android.app.Activity;

public class DeviceListActivity extends Activity {
}
