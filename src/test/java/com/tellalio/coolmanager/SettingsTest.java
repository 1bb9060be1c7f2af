/*
 * Tests the Settings menu while connected: renaming, the checks of the password dialog, a changed
 * or erased password at the next login, the external setpoint buttons toggle, and the service
 * password that opens the relay screen in test mode. settings(n) opens list item n: 0 name, 1
 * password, 2 external buttons, 3 service password, 4 erase passwords. The helpers fill a dialog,
 * press OK, then wait for and close the resulting alert. The @After method stops Host after each
 * test.
 */
package com.tellalio.coolmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The service password these tests type into item 3.
	 */
	static final String SERVICE = "SERVICE_PASSWORD_PLACEHOLDER";

	@After
	public void stop() {
		Host.stop();
	}

	/** menu "Settings", then list item n; returns the dialog it opens */
	static AlertDialog settings(int n) {
		shadowOf(Host.app).clickMenuItem(CoolManager.MENU_OPCION_SETTINGS);
		// clickOnItem picks the list entry; the dialog it opens replaces the list as the showing
		// alert.
		shadowOf(Host.alert()).clickOnItem(n);
		Host.idle();
		return Host.alert();
	}

	static void ok(AlertDialog d) {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
	}

	/** types into a one-field dialog and presses OK */
	static void type(AlertDialog d, String text) {
		((EditText) shadowOf(d).getView()).setText(text);
		ok(d);
	}

	/** waits for an alert, returns its message and closes it */
	static String alert() {
		assertTrue(Host.idleUntil(() -> Host.alert() != null, 10));
		String m = shadowOf(Host.alert()).getMessage().toString();
		ok(Host.alert());
		return m;
	}

	static void changePassword(String current, String next, String confirm) {
		// Children 1 to 3 of the dialog's layout hold the current, new and confirm fields.
		LinearLayout fields = (LinearLayout) shadowOf(settings(1)).getView();
		((EditText) fields.getChildAt(1)).setText(current);
		((EditText) fields.getChildAt(2)).setText(next);
		((EditText) fields.getChildAt(3)).setText(confirm);
		ok(Host.alert());
	}

	static Intent started(Activity a, Class<?> c) {
		Intent i;
		while ((i = shadowOf(a).getNextStartedActivity()) != null && !i.getComponent().getClassName().equals(c.getName()));
		return i;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void renameSavesTheNameAndTheLabelsShowIt() {
		Host.startConnected();
		type(settings(0), "ab");
		// Two characters is below the 3 to 15 range.
		assertEquals("Name must be from 3 to 15 characters long", alert());
		type(settings(0), "Walk-in 2");
		assertEquals("New device name \"Walk-in 2\" saved!", alert());
		assertEquals("Walk-in 2", Host.controller.name);
		assertEquals("Refrigerator - Walk-in 2", Host.control(R.id.textView2));
	}

	@Test
	public void passwordDialogChecksEachField() {
		Host.startConnected();
		// Each row breaks one rule while the fields before it are valid, so each message comes
		// from a different check; the password stays unchanged after all of them.
		String[][] cases = {
			{"", "5678", "5678", "Please enter Current password"},
			{"9999", "5678", "5678", "Current password does not match with device password"},
			{"1234", "", "", "Please enter New password"},
			{"1234", "567", "567", "New password must be from 4 to 8 characters"},
			{"1234", "5678", "", "Please enter Confirm password"},
			{"1234", "5678", "5679", "Confrimation password does not match with the New password"},
		};
		for (String[] c : cases) {
			changePassword(c[0], c[1], c[2]);
			assertEquals(c[3], alert());
		}
		assertEquals(Host.PASSWORD, Host.controller.password);
	}

	@Test
	public void changedPasswordIsNeededAtTheNextLogin() {
		Host.startConnected();
		// Five characters is within 4 to 8.
		changePassword("1234", "24680", "24680");
		assertEquals("Changes Saved", alert());
		assertEquals("24680", Host.controller.password);
		// Disconnecting and logging in with the new password shows the controller now checks it.
		shadowOf(Host.app).clickMenuItem(CoolManager.MENU_OPCION_DISCONNECT);
		ok(Host.alert());
		Host.choose(Host.deviceList(), Host.ADDRESS, "24680");
		assertTrue(Host.idleUntil(() -> Host.NAME.equals(CoolManager.DeviceName), 10));
	}

	@Test
	public void externalButtonsToggleAndTheListOffersTheOpposite() {
		Host.startConnected();
		// The buttons start disabled, so the item offers to enable them; after that the same item
		// offers to disable them.
		AlertDialog d = settings(2);
		assertEquals("Do you want to enable the external setpoint buttons?", shadowOf(d).getMessage());
		ok(d);
		assertTrue(Host.idleUntil(() -> "The setpoint buttons has been enabled".equals(ShadowToast.getTextOfLatestToast()), 10));
		assertTrue(Host.controller.externalButtons);
		ok(settings(2));
		assertTrue(Host.idleUntil(() -> "The setpoint buttons has been disabled".equals(ShadowToast.getTextOfLatestToast()), 10));
		assertFalse(Host.controller.externalButtons);
	}

	@Test
	public void erasedPasswordIsNotOfferedByTheNextList() {
		Host.startConnected();
		ok(settings(4));
		assertEquals("Passwords Erased", ShadowToast.getTextOfLatestToast());
		shadowOf(Host.app).clickMenuItem(CoolManager.MENU_OPCION_DISCONNECT);
		ok(Host.alert());
		DeviceListActivity list = Host.deviceList();
		Host.select(list, Host.ADDRESS);
		// After erasing, the list offers no saved password for the device.
		assertEquals("", text(list, R.id.edit_password));
	}

	@Test
	public void servicePasswordOpensTheRelayScreen() {
		Host.startConnected();
		type(settings(3), "0000");
		// A wrong password shows an alert and leaves test mode off.
		assertEquals("Your password was incorrect", alert());
		assertFalse(Host.controller.testMode);
		type(settings(3), SERVICE);
		assertNotNull(started(Host.app, RelayStatusActivity.class));
		assertTrue(Host.idleUntil(() -> Host.controller.testMode, 10));
	}

	@Test
	public void relayScreenShowsReadingsTogglesRelaysAndLeavesTestMode() {
		Host.startConnected();
		type(settings(3), SERVICE);
		// The relay screen is built from the intent the app started, as Robolectric does not
		// launch it.
		ActivityController<RelayStatusActivity> c = Robolectric.buildActivity(RelayStatusActivity.class, started(Host.app, RelayStatusActivity.class)).setup();
		RelayStatusActivity a = c.get();
		assertEquals("Cooler 1", text(a, R.id.textView2));
		assertTrue(Host.idleUntil(() -> text(a, R.id.lightSensor).equals("Light sensor: 512"), 10));
		assertEquals("Chamber: 3.5 \u00B0C", text(a, R.id.display_camera_temp));
		assertEquals("Evaporator: -8.0 \u00B0C", text(a, R.id.display_evaporator_temp));
		assertEquals("Input voltage: 120", text(a, R.id.inputVoltage));
		assertEquals("MVR failures: 0", text(a, R.id.mvrFailureCount));
		assertEquals("Lamp: OFF", text(a, R.id.btn_lamp));
		a.findViewById(R.id.btn_lamp).performClick();
		assertTrue(Host.idleUntil(() -> text(a, R.id.btn_lamp).equals("Lamp: ON"), 10));
		// relays is the controller's relay string; the lamp press changed it to this value.
		assertEquals("11101002", Host.controller.relays);
		a.findViewById(R.id.btn_hfd_on).performClick();
		assertTrue(Host.idleUntil(() -> !a.findViewById(R.id.btn_hfd_on).isEnabled(), 10));
		assertTrue(Host.controller.hfd);
		a.findViewById(R.id.btn_factory).performClick();
		assertNotNull(started(a, FactorySettingsActivity.class));
		// Closing the relay screen takes the controller out of test mode.
		a.finish();
		c.pause().stop().destroy();
		assertTrue(Host.idleUntil(() -> !Host.controller.testMode, 10));
	}

	@Test
	public void toogleServiceRelaysFlipsOnlyTheChosenRelay() {
		Host.startConnected();
		CoolManager.setTestMode(true);
		// the stand-in's relays: compressor on, lamp off, heater off, fan on
		String[] expected = {"0001", "1101", "1011", "1000"};
		for (int relay = 1; relay <= 4; relay++) {
			CoolManager.toogleServiceRelays(relay);
			String e = expected[relay - 1];
			// Characters 1 to 4 are the four relays. Each expected string differs from the
			// starting 1001 only at the chosen relay, e.g. relay 3 gives 1011.
			assertTrue(Host.idleUntil(() -> Host.controller.relays.substring(1, 5).equals(e), 10));
		}
	}
}
