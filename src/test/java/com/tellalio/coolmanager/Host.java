package com.tellalio.coolmanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tellalio.coolmanager.tabs.FragmentControl;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Controller;

/** The host's part (Bluetooth on, BLE, permissions, CTBLEService bound, the stand-in in range) for Start and the tests. */
public class Host {
	public static final String ADDRESS = "00:11:22:AA:BB:01", NAME = "Cooler 1", PASSWORD = "1234";
	public static Controller controller;
	public static CoolManager app;
	static ActivityController<CoolManager> appController;
	static ActivityController<DeviceListActivity> listController;
	static int listRequest;
	/** the adapter's state when the app starts */
	public static boolean bluetoothOn = true;

	/** the host's part alone; returns the bound service, already scanning */
	public static CTBLEService prepare() {
		Application a = RuntimeEnvironment.getApplication();
		shadowOf(a).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(a.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
		bluetoothOn = true;
		controller = new Controller(ADDRESS, NAME, PASSWORD);
		controller.setInRange(true);
		CTBLEService service = Robolectric.buildService(CTBLEService.class).create().get();
		shadowOf(a).setComponentNameAndServiceForBindService(new ComponentName(a, CTBLEService.class), service.onBind(null));
		return service;
	}

	/** prepare(), then CoolManager starts; it opens the device list (see deviceList()) */
	public static CoolManager start() {
		prepare();
		CoolManager.mState = CoolManager.STATUS_CTBLE_DISCONNECTED;
		appController = Robolectric.buildActivity(CoolManager.class).setup();
		app = appController.get();
		idle();
		return app;
	}

	/** start(), then the stand-in chosen with its password, until the Control tab shows its set point */
	public static CoolManager startConnected() {
		start();
		choose(deviceList(), ADDRESS, PASSWORD);
		if (!idleUntil(() -> !control(R.id.viewSetPoint).equals("---"), 10))
			throw new AssertionError("not connected");
		return app;
	}

	/** the device list CoolManager opened last (null if none) */
	public static DeviceListActivity deviceList() {
		ShadowActivity.IntentForResult started;
		while ((started = shadowOf(app).getNextStartedActivityForResult()) != null)
			if (started.intent.getComponent().getClassName().equals(DeviceListActivity.class.getName())) {
				listRequest = started.requestCode;
				listController = Robolectric.buildActivity(DeviceListActivity.class, started.intent).setup();
				return listController.get();
			}
		return null;
	}

	/** taps the device's row (the list then offers its saved password); false if it is not listed */
	public static boolean select(DeviceListActivity list, String address) {
		ListView devices = (ListView) list.findViewById(R.id.new_devices);
		for (int i = 0; i < devices.getCount(); i++)
			if (row(devices, i, R.id.address).equals(address))
				return devices.performItemClick(devices.getAdapter().getView(i, null, devices), i, i);
		return false;
	}

	/** taps the device's row, types the password (null: keeps what the list offers), taps Connect */
	public static void choose(DeviceListActivity list, String address, String password) {
		select(list, address);
		if (password != null)
			((TextView) list.findViewById(R.id.edit_password)).setText(password);
		list.findViewById(R.id.btn_accept).performClick();
		listResult(list);
	}

	/** the finished device list's result goes back to CoolManager */
	public static void listResult(DeviceListActivity list) {
		shadowOf(app).callOnActivityResult(listRequest, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		listController.pause().stop().destroy();
		idle();
	}

	/** the alert dialog showing (progress dialogs aside), or null */
	public static AlertDialog alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return (d != null && d.isShowing() && !(d instanceof ProgressDialog)) ? d : null;
	}

	/** a text view of row i of the device list, as shown */
	public static String row(ListView devices, int i, int id) {
		return ((TextView) devices.getAdapter().getView(i, null, devices).findViewById(id)).getText().toString();
	}

	/** a text view of the Control tab, as shown */
	public static String control(int id) {
		return ((TextView) FragmentControl.view.findViewById(id)).getText().toString();
	}

	public static boolean shown(int id) {
		return FragmentControl.view.findViewById(id).getVisibility() == View.VISIBLE;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** idles the main looper (CoolManager's timers run on threads) until the condition holds or the time is up */
	public static boolean idleUntil(BooleanSupplier condition, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (true) {
			idle();
			if (condition.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** ends the run: link dropped, CoolManager's timers cancelled, the activities destroyed (statics outlive a test) */
	public static void stop() {
		controller.dropLink();
		idle();
		if (app.temperatureTimer != null)
			app.temperatureTimer.cancel();
		if (app.connectionTimer != null)
			app.connectionTimer.cancel();
		appController.pause().stop().destroy();
		if (listController != null && !listController.get().isDestroyed())
			listController.pause().stop().destroy();
	}
}
