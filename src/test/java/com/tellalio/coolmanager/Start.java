/*
 * Runs CoolManager against Host.controller as a JUnit test and prints what the screens show. main
 * passes the command-line passwords through a system property and exits 0 on success, 1 otherwise.
 * run tries each password until the Control tab shows a set point, printing each alert it gets.
 * Once connected, it disconnects and reconnects with the password the device list offers.
 */
package com.tellalio.coolmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.tellalio.coolmanager.tabs.FragmentControl;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/** The start: CoolManager under Robolectric against the controller stand-in; prints what the screens show. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		// JUnitCore runs the test in this JVM, so the property reaches run().
		System.setProperty("start.passwords", String.join(" ", args));
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure f : result.getFailures())
			System.out.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() {
		String typed = System.getProperty("start.passwords", "").trim();
		Host.start();
		boolean connected = false;
		// With no arguments only Host.PASSWORD is tried; otherwise each whitespace-separated
		// argument is tried in turn.
		for (String password : (typed.isEmpty() ? Host.PASSWORD : typed).split("\\s+")) {
			DeviceListActivity list = showList();
			System.out.println("Password typed: " + password);
			Host.choose(list, Host.ADDRESS, password);
			// Stops on either an alert, meaning the password was refused, or a shown set point;
			// the alert check below decides which.
			Host.idleUntil(() -> Host.alert() != null || !Host.control(R.id.viewSetPoint).equals("---"), 15);
			AlertDialog alert = Host.alert();
			if (alert == null) {
				showControl();
				connected = true;
				break;
			}
			System.out.println("Alert: " + shadowOf(alert).getTitle() + " - " + shadowOf(alert).getMessage());
			// The alert is closed before the next password; showList then takes the device list
			// the app opened again.
			alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Host.idle();
		}
		if (connected) {
			System.out.println("Menu: Disconnect, YES");
			shadowOf(Host.app).clickMenuItem(CoolManager.MENU_OPCION_DISCONNECT);
			Host.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Host.idle();
			DeviceListActivity list = showList();
			Host.select(list, Host.ADDRESS);
			System.out.println("Second connection, password offered: " + ((EditText) list.findViewById(R.id.edit_password)).getText());
			// null keeps the offered password, so the second login uses what the list remembered.
			Host.choose(list, Host.ADDRESS, null);
			Host.idleUntil(() -> !Host.control(R.id.viewSetPoint).equals("---"), 15);
			showControl();
		}
		Host.stop();
	}

	/** the device list as shown */
	static DeviceListActivity showList() {
		DeviceListActivity list = Host.deviceList();
		ListView devices = (ListView) list.findViewById(R.id.new_devices);
		System.out.println("Device list (" + devices.getCount() + "):");
		for (int i = 0; i < devices.getCount(); i++)
			System.out.println("  " + Host.row(devices, i, R.id.name) + "  " + Host.row(devices, i, R.id.address) + "  " + Host.row(devices, i, R.id.rssi));
		return list;
	}

	static String shown(int id) {
		return Host.shown(id) ? "shown" : "hidden";
	}

	static void showControl() {
		System.out.println("Control tab: " + Host.control(R.id.textView2));
		System.out.println("  temperature " + Host.control(R.id.viewTempNumber) + ", set point " + Host.control(R.id.viewSetPoint));
		System.out.println("  icons: door open " + shown(R.id.imgViewOpen) + ", service " + shown(R.id.imgViewService)
				+ ", defrost " + shown(R.id.imgViewDefrost) + ", light mode button "
				+ Host.app.getResources().getResourceEntryName(shadowOf(((ImageView) FragmentControl.view.findViewById(R.id.btnModeTemp)).getDrawable()).getCreatedFromResId()));
		System.out.println("  (stand-in relays " + Host.controller.relays + ")");
	}
}
