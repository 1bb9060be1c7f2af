/*
 * Tests the Control tab of a connected app: sending a set point in Celsius and Fahrenheit, the
 * countdown that restores an unsent set point, the unit switch, the light-mode popup, help texts,
 * the disconnect and back confirmations, and lost links on the Log tab and at login. Host starts
 * the app and its controller, and FragmentControl.view supplies the tab's buttons. answer() clicks
 * an alert button and idles, so the effect is visible before the next assertion. The @After method
 * stops Host only when the app has not already been destroyed.
 */
package com.tellalio.coolmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellalio.coolmanager.popup.HelpActivity;
import com.tellalio.coolmanager.popup.TemperatureMode;
import com.tellalio.coolmanager.tabs.FragmentControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ControlTabTest {
	@After
	public void stop() {
		if (!Host.app.isDestroyed())
			Host.stop();
	}

	static void answer(int button) {
		Host.alert().getButton(button).performClick();
		Host.idle();
	}

	/**
	 * Clicks a button on the Control tab the given number of times, with no idling between clicks.
	 */
	static void press(int id, int times) {
		for (int i = 0; i < times; i++)
			FragmentControl.view.findViewById(id).performClick();
	}

	/** Host.start(), the stand-in set up, then chosen with its password until the set point limits are read */
	static void startConnected(Runnable setUp) {
		Host.start();
		setUp.run();
		Host.choose(Host.deviceList(), Host.ADDRESS, Host.PASSWORD);
		assertTrue(Host.idleUntil(() -> CoolManager.fLs_Spc == Host.controller.setPointMax, 10));
	}

	/**
	 * Checks a full send. Send shows only while a change is pending. The confirm alert is accepted
	 * and a "Changes Saved" alert follows. The controller then holds the stored value, the tab
	 * shows it formatted, and Send is hidden again.
	 */
	static void sendSetPoint(double stored, String shown) {
		assertTrue(Host.shown(R.id.btn_send));
		press(R.id.btn_send, 1);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(Host.idleUntil(() -> Host.alert() != null, 5));
		assertEquals("Changes Saved", shadowOf(Host.alert()).getMessage());
		assertEquals(stored, Host.controller.setPoint, 0);
		assertEquals(shown, Host.control(R.id.viewSetPoint));
		assertFalse(Host.shown(R.id.btn_send));
	}

	@Test
	public void setPointChangedIsStoredAndReadBack() {
		Host.startConnected();
		// Two presses up take the default 4.0 °C to 5.0, so in Celsius each press moves 0.5
		// degree.
		press(R.id.set_point_up, 2);
		sendSetPoint(5.0, "5.0 \u00B0C");
		Host.stop();
		startConnected(() -> {
			Host.controller.fahrenheit = true;
			Host.controller.setPoint = 40;
			Host.controller.setPointMin = 32;
			Host.controller.setPointMax = 50;
		});
		// In Fahrenheit a press moves a whole degree: one press down from 40 gives 39, shown
		// without a decimal.
		press(R.id.set_point_down, 1);
		sendSetPoint(39.0, "39 \u00B0F");
	}

	@Test
	public void setPointAtTheLimitThenLeftUnsentReturnsToTheControllers() {
		startConnected(() -> Host.controller.setPointMax = 5);
		// With setPointMax 5, three presses up from 4.0 would reach 5.5 but stop at 5.0.
		press(R.id.set_point_up, 3);
		assertEquals("5.0 \u00B0C", Host.control(R.id.viewSetPoint));
		// Left unsent, the countdown hides Send and puts back the 4.0 the controller still holds.
		assertTrue(Host.idleUntil(() -> !Host.shown(R.id.btn_send), 15));
		assertEquals("4.0 \u00B0C", Host.control(R.id.viewSetPoint));
		assertEquals(4.0, Host.controller.setPoint, 0);
	}

	@Test
	public void leavingDuringTheCountdownStopsIt() throws InterruptedException {
		Throwable[] crash = {null};
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// An exception on another thread, such as the countdown's, would not fail this test by
		// itself, so the default handler stores it in crash[0].
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		Host.startConnected();
		press(R.id.set_point_up, 1);
		// The app is stopped right after one press starts the countdown.
		Host.stop();
		// the white phase starts 7.1 s into the countdown
		Thread.sleep(7500);
		// The earlier handler is restored before the assertion, so a failure does not leave this
		// handler installed.
		Thread.setDefaultUncaughtExceptionHandler(before);
		assertNull(crash[0]);
	}

	@Test
	public void unitChangedOnlyWhenConfirmed() {
		Host.startConnected();
		press(R.id.temp_button_up, 1);
		// The unit button asks first, and Cancel leaves the controller in Celsius.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(Host.controller.fahrenheit);
		press(R.id.temp_button_up, 1);
		answer(AlertDialog.BUTTON_POSITIVE);
		// After OK, the 4.0 °C set point shows as 39 °F (39.2 rounded) and the 3.5 °C reading as
		// 38 °F (38.3 rounded).
		assertTrue(Host.idleUntil(() -> Host.control(R.id.viewSetPoint).equals("39 \u00B0F"), 10));
		assertEquals("38 \u00B0F", Host.control(R.id.viewTempNumber));
		// Another alert follows the switch and is accepted before switching back.
		answer(AlertDialog.BUTTON_POSITIVE);
		press(R.id.temp_button_down, 1);
		answer(AlertDialog.BUTTON_POSITIVE);
		// Switching back shows the original 4.0 and 3.5 °C again.
		assertTrue(Host.idleUntil(() -> Host.control(R.id.viewSetPoint).equals("4.0 \u00B0C"), 10));
		assertEquals("3.5 \u00B0C", Host.control(R.id.viewTempNumber));
	}

	/** presses the mode button, then in the popup the row (or Back if row < 0); the popup's result returns to the tab */
	static void chooseMode(int row) {
		press(R.id.btnModeTemp, 1);
		ShadowActivity.IntentForResult started = shadowOf(Host.app).getNextStartedActivityForResult();
		assertEquals(TemperatureMode.class.getName(), started.intent.getComponent().getClassName());
		// Robolectric does not run a started activity, so the popup is built from the recorded
		// intent and its result code and intent are delivered to the app by hand.
		TemperatureMode popup = Robolectric.buildActivity(TemperatureMode.class, started.intent).setup().get();
		if (row < 0)
			popup.onBackPressed();
		else
			((ListView) popup.findViewById(R.id.listView)).performItemClick(null, row, row);
		shadowOf(Host.app).receiveResult(started.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		Host.idle();
	}

	static int modeArt() {
		// Gives the drawable resource the mode button was last given, which identifies the icon it
		// shows.
		return shadowOf(((ImageView) FragmentControl.view.findViewById(R.id.btnModeTemp)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void lightModeChosenInThePopup() {
		Host.startConnected();
		assertEquals(R.drawable.btn_eco_auto, modeArt());
		// Backing out leaves the eighth relay character at '2'. Row 0 sets it to '0' and shows the
		// light-on icon, and row 1 shows the light-off icon.
		chooseMode(-1);
		assertEquals('2', Host.controller.relays.charAt(7));
		chooseMode(0);
		assertEquals('0', Host.controller.relays.charAt(7));
		assertEquals(R.drawable.btn_light_on, modeArt());
		chooseMode(1);
		assertEquals(R.drawable.btn_light_off, modeArt());
	}

	/**
	 * Opens Help, clicks the given row, and builds the DetailsActivity that row started, returning
	 * its text. Each activity is built from the intent its shadow recorded.
	 */
	static String helpDetail(int row) {
		press(R.id.btnViewHelp, 1);
		Intent i = shadowOf(Host.app).getNextStartedActivity();
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, i).setup().get();
		((ListView) help.findViewById(R.id.LstListado)).performItemClick(null, row, row);
		DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
		return ((TextView) d.findViewById(R.id.TxtDetalle)).getText().toString();
	}

	@Test
	public void helpShowsAlarmTextsAndTheControllersVersions() {
		Host.startConnected();
		assertEquals("HIGH temperature inside your equipment", helpDetail(5));
		// Row 7 lists both firmware versions; the Bluetooth one is the 1.04 the controller
		// reports.
		assertTrue(helpDetail(7).startsWith("FIRMWARE CONTROL : DTCR - 2.15\nFIRMWARE BLUETOOTH LE : 1.04\n"));
	}

	static int tabs() {
		return Host.app.getActionBar().getTabCount();
	}

	@Test
	public void disconnectAsksFirstThenDropsTheLogTab() {
		Host.startConnected();
		// A connected controller of the default type gets two tabs. Cancel on disconnect keeps the
		// link, and OK drops it along with the Log tab.
		assertEquals(2, tabs());
		shadowOf(Host.app).clickMenuItem(CoolManager.MENU_OPCION_DISCONNECT);
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(Host.controller.isConnected());
		shadowOf(Host.app).clickMenuItem(CoolManager.MENU_OPCION_DISCONNECT);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(Host.controller.isConnected());
		assertEquals(1, tabs());
		assertNotNull(Host.deviceList());
		Host.stop();
		// A controller of type '4' gets a single tab from the start, and disconnecting still leads
		// to the device list.
		startConnected(() -> Host.controller.type = '4');
		assertEquals(1, tabs());
		shadowOf(Host.app).clickMenuItem(CoolManager.MENU_OPCION_DISCONNECT);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, tabs());
		assertNotNull(Host.deviceList());
	}

	@Test
	public void backExitsAfterConfirmingWhenConnected() {
		Host.startConnected();
		// Back asks first only while connected. Cancel keeps the app; OK disconnects and finishes
		// it, and stopping Host then stops CTBLEService.
		Host.app.onBackPressed();
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(Host.app.isFinishing());
		Host.app.onBackPressed();
		assertEquals("Do you want to exit? You will disconnect from 'Cooler 1'", shadowOf(Host.alert()).getMessage());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(Host.controller.isConnected());
		assertTrue(Host.app.isFinishing());
		Host.stop();
		assertEquals(CTBLEService.class.getName(), shadowOf(Host.app).getNextStoppedService().getComponent().getClassName());
		Host.start();
		// Started without a connection, Back finishes at once and shows no alert.
		Host.app.onBackPressed();
		assertNull(Host.alert());
		assertTrue(Host.app.isFinishing());
	}

	@Test
	public void linkLostOnTheLogTabAlertsThenListsAgain() {
		Host.startConnected();
		// Selecting navigation item 1 opens the Log tab, which sets flagInFragmentLogTab. After
		// the lost link, both the tab and the flag are gone.
		Host.app.getActionBar().setSelectedNavigationItem(1);
		Host.idle();
		assertTrue(CoolManager.flagInFragmentLogTab);
		Host.controller.dropLink();
		Host.idle();
		assertEquals("DISCONNECTED", shadowOf(Host.alert()).getTitle());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, tabs());
		assertFalse(CoolManager.flagInFragmentLogTab);
		assertNotNull(Host.deviceList());
	}

	@Test
	public void linkLostAtLoginAfterAWrongPasswordIsNoPasswordError() {
		Host.start();
		Host.choose(Host.deviceList(), Host.ADDRESS, "0000");
		assertTrue(Host.idleUntil(() -> Host.alert() != null, 10));
		answer(AlertDialog.BUTTON_POSITIVE);
		DeviceListActivity list = Host.deviceList();
		Host.select(list, Host.ADDRESS);
		((TextView) list.findViewById(R.id.edit_password)).setText(Host.PASSWORD);
		list.findViewById(R.id.btn_accept).performClick();
		shadowOf(Host.app).callOnActivityResult(Host.listRequest, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		// Main-looper tasks run one at a time, at most 100, until mState reaches STATE_READY, so
		// the link drops during login and not after it.
		for (int i = 0; i < 100 && CoolManager.mState != CoolManager.STATE_READY; i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		Host.controller.dropLink();
		Host.idle();
		// That drop gives UNABLE TO CONNECT, not another password error.
		assertEquals("UNABLE TO CONNECT", shadowOf(Host.alert()).getTitle());
	}
}
