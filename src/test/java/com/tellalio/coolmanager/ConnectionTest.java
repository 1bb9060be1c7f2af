/*
 * Drives the app through Host from start to the device list and login, and checks what the user
 * meets when Bluetooth is off or refused, a typed password is wrong, the link is lost, or a
 * controller comes into range after a rescan. Each test starts with Host.start or
 * Host.startConnected, and stop() calls Host.stop after each one. ok() clicks an alert's positive
 * button and then idles, so the dialog's action has run before the next assertion.
 */
package com.tellalio.coolmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
	@After
	public void stop() {
		Host.stop();
	}

	static void ok() {
		Host.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
	}

	@Test
	public void loginShowsTheControllerOnTheControlTab() {
		Host.startConnected();
		assertEquals("Refrigerator - Cooler 1", Host.control(R.id.textView2));
		assertEquals("3.5 \u00B0C", Host.control(R.id.viewTempNumber));
		assertEquals("4.0 \u00B0C", Host.control(R.id.viewSetPoint));
		assertTrue(Host.shown(R.id.imgViewOpen));
		assertFalse(Host.shown(R.id.imgViewService) || Host.shown(R.id.imgViewDefrost));
	}

	@Test
	public void bluetoothSwitchedOnAtStartListsTheController() {
		Host.bluetoothOn = false;
		Host.start();
		// While Bluetooth is off, start first asks for it to be enabled.
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(Host.app).getNextStartedActivityForResult().intent.getAction());
		// The shadow adapter is switched on before RESULT_OK is delivered, as the system would
		// have done, and only then does the list show the controller.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(Host.app).receiveResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Activity.RESULT_OK, null);
		assertTrue(Host.select(Host.deviceList(), Host.ADDRESS));
	}

	@Test
	public void bluetoothRefusedAtStartEndsTheApp() {
		Host.bluetoothOn = false;
		Host.start();
		// Cancelling that same request finishes the app.
		shadowOf(Host.app).receiveResult(shadowOf(Host.app).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(Host.app.isFinishing());
	}

	@Test
	public void wrongTypedPasswordAlertsAndListsAgain() {
		Host.start();
		Host.choose(Host.deviceList(), Host.ADDRESS, "0000");
		// The wrong password becomes known only after the controller answers, so the test waits
		// for the alert with Host.idleUntil before checking its text.
		assertTrue(Host.idleUntil(() -> Host.alert() != null, 10));
		assertEquals("You need a valid password!", shadowOf(Host.alert()).getMessage());
		ok();
		assertFalse(Host.controller.isConnected());
		assertNotNull(Host.deviceList());
	}

	@Test
	public void afterDisconnectTheListOffersTheSavedPassword() {
		Host.startConnected();
		shadowOf(Host.app).clickMenuItem(CoolManager.MENU_OPCION_DISCONNECT);
		ok();
		assertFalse(Host.controller.isConnected());
		DeviceListActivity list = Host.deviceList();
		Host.select(list, Host.ADDRESS);
		assertEquals(Host.PASSWORD, ((EditText) list.findViewById(R.id.edit_password)).getText().toString());
		// Choosing with no typed text (null) keeps the offered saved password. The result carries
		// EXTRA_REQUESTTYPE rather than TYPED, and login then sets CoolManager.DeviceName.
		Host.choose(list, Host.ADDRESS, null);
		assertEquals(CoolManager.EXTRA_REQUESTTYPE, shadowOf(list).getResultIntent().getStringExtra(CoolManager.EXTRA_REQUESTTYPE));
		assertTrue(Host.idleUntil(() -> Host.NAME.equals(CoolManager.DeviceName), 10));
	}

	@Test
	public void lostLinkAlertsAndListsAgain() {
		Host.startConnected();
		// dropLink ends the connection from the controller's side. Once the looper is idled, the
		// DISCONNECTED alert is up.
		Host.controller.dropLink();
		Host.idle();
		assertEquals("DISCONNECTED", shadowOf(Host.alert()).getTitle());
		ok();
		assertNotNull(Host.deviceList());
	}

	@Test
	public void rescanListsAControllerThatCameInRange() {
		Host.start();
		Host.controller.setInRange(false);
		DeviceListActivity list = Host.deviceList();
		((ViewGroup) list.findViewById(R.id.btn_accept).getParent()).getChildAt(0).performClick();
		Host.listResult(list);
		list = Host.deviceList();
		// The out-of-range controller is missing from the new list. Once it is back in range and
		// the looper idles, the same list shows it.
		assertFalse(Host.select(list, Host.ADDRESS));
		Host.controller.setInRange(true);
		Host.idle();
		assertTrue(Host.select(list, Host.ADDRESS));
	}
}
