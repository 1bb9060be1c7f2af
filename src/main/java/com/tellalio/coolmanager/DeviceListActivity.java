/*
 * Lists bonded Bluetooth devices and the results held in CTBLEService.mScanResults. Tapping a row
 * prefills the password saved in DBHelper for it, and Accept returns the address, the password and
 * a request type to the caller. A static Handler rebuilds the list on message 1 and is nulled in
 * onDestroy. The rescan button ends the activity with RESULT_CANCELLED_BYUSER instead of a result.
 */
package com.tellalio.coolmanager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Bonded and scanned devices; the chosen one goes back to CoolManager with the password */
public class DeviceListActivity extends Activity {
	/**
	 * Request type sent when the returned password differs from the saved one.
	 */
	static final String PASSWORD_TYPED = "TYPED";
	/** 1 = the scan found a device */
	public static Handler mHandler = null;
	private final List<Map<String, String>> devices = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;
	private EditText editPassword;
	private String selectedAddress = null;
	private String savedPassword = null;
	private DBHelper SQdb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		SQdb = new DBHelper(this);
		editPassword = (EditText) findViewById(R.id.edit_password);
		ListView list = (ListView) findViewById(R.id.new_devices);
		list.setEmptyView(findViewById(R.id.empty));
		adapter = new SimpleAdapter(this, devices, R.layout.device_element,
				new String[] {"name", "address", "rssi"}, new int[] {R.id.name, R.id.address, R.id.rssi});
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedAddress = devices.get(position).get("address");
				savedPassword = SQdb.getPassword(selectedAddress);
				// A device with no saved password gets an empty field rather than the text "null".
				editPassword.setText(savedPassword == null ? "" : savedPassword);
			}
		});
		findViewById(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Accept does nothing until a row has been tapped.
				if (selectedAddress == null)
					return;
				String password = editPassword.getText().toString();
				Intent data = new Intent();
				data.putExtra(BluetoothDevice.EXTRA_DEVICE, selectedAddress);
				data.putExtra(CoolManager.EXTRA_PASSWORD, password);
				// The EXTRA_REQUESTTYPE value is sent only when the field equals the saved
				// password, for example saved "1234" and typed "1234". With no saved password,
				// equals(null) is false, so even an empty field gives TYPED.
				data.putExtra(CoolManager.EXTRA_REQUESTTYPE, password.equals(savedPassword) ? CoolManager.EXTRA_REQUESTTYPE : PASSWORD_TYPED);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		// Created in onCreate on the main thread, so its messages run updateList there.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1)
					updateList();
			}
		};
		updateList();
	}

	@Override
	protected void onDestroy() {
		mHandler = null;
		SQdb.close();
		super.onDestroy();
	}

	/** the rescan button */
	public void rescan(View v) {
		setResult(CoolManager.RESULT_CANCELLED_BYUSER);
		finish();
	}

	private void updateList() {
		// The list is rebuilt from scratch each time. Bonded devices are added first, so a bonded
		// device that the scan also found keeps the "paired" label rather than its RSSI.
		devices.clear();
		for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices())
			addDevice(device, getString(R.string.paired));
		for (ScanResult result : CTBLEService.mScanResults.values())
			addDevice(result.getDevice(), result.getRssi() + " dBm");
		adapter.notifyDataSetChanged();
	}

	private void addDevice(BluetoothDevice device, String rssi) {
		// A linear check by address drops repeats, and the first entry wins.
		for (Map<String, String> row : devices)
			if (row.get("address").equals(device.getAddress()))
				return;
		Map<String, String> row = new HashMap<String, String>();
		row.put("name", device.getName());
		row.put("address", device.getAddress());
		row.put("rssi", rssi);
		devices.add(row);
	}
}
