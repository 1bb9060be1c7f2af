/*
 * Exercises the factory settings screen under Robolectric. One test drives it with no connection,
 * from CoolManager's static values. The others open it from the relay screen while connected in
 * test mode and check reading, writing, unit change, reset and the time-out outside test mode
 * against Host.controller. openFactory, yes and save fix the order the connected tests rely on:
 * connect, enter test mode, open, wait for the read, confirm each alert. Each connected test ends
 * with Host.stop because CoolManager's statics and timers outlive a test.
 */
package com.tellalio.coolmanager;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.TextView;

import com.tellalio.coolmanager.factory.FragmentFactorySettings1;
import com.tellalio.coolmanager.factory.FragmentFactorySettings2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Controller;

@RunWith(RobolectricTestRunner.class)
public class FactorySettingsTest {

	static void click(Activity a, int id, int times) {
		// performClick runs the click listener at once, so after the loop the field already
		// reflects every press.
		for (int i = 0; i < times; i++)
			a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// Each press pair ends one step past the limit: the value stays at the limit (°C half steps, °F whole).
	static final Object[][] STEPS = {
		{R.id.plus_SPC, R.id.edit_SPC, "24.0", "80"},
		{R.id.minus_LI_SPC, R.id.edit_LI_SPC, "-35.0", "-30"},
		{R.id.plus_SID, R.id.edit_SID, "24", "80"},
		{R.id.plus_Z, R.id.edit_Z, "10.0", "18"},
		{R.id.plus_TMAX, R.id.edit_TMAX, "24", "80"},
	};

	@Test
	public void plusMinusStopAtTheLimitsInEachUnit() {
		// f is 0 for °C and 1 for °F; it also picks the expected column st[2 + f].
		for (int f = 0; f < 2; f++) {
			// Screen open with no connection: the values come from CoolManager's statics.
			CoolManager.mState = CoolManager.STATUS_CTBLE_DISCONNECTED;
			CoolManager.uCF = f == 1;
			Activity a = Robolectric.buildActivity(FactorySettingsActivity.class).setup().get();
			// The statics are set after the screen is built and then pushed into it by the three
			// static update calls below. Each start value sits one step below the limit in STEPS,
			// e.g. 23.5 + 0.5 = 24.0 in °C and 79 + 1 = 80 in °F.
			CoolManager.fSpc = f == 1 ? 79 : 23.5;
			// LI_SPC is stepped down with minus, so it starts one step above its lower limit:
			// -34.5 - 0.5 = -35.0.
			CoolManager.fLi_Spc = f == 1 ? -29 : -34.5;
			CoolManager.fLs_Spc = f == 1 ? 80 : 24;
			// The chained assignment gives SID and TMAX the same start value.
			CoolManager.iSid = CoolManager.iTmax = f == 1 ? 79 : 23;
			CoolManager.fz = f == 1 ? 17 : 9.5;
			FragmentFactorySettings1.updateDegreeButton();
			FragmentFactorySettings1.updateFactorySettings1();
			FragmentFactorySettings2.updateFactorySettings2();
			// The button of the unit in use is not clickable, which shows the screen took uCF.
			assertFalse(a.findViewById(f == 1 ? R.id.btn_unit_f : R.id.btn_unit_c).isClickable());
			for (Object[] st : STEPS) {
				// Two presses: the first reaches the limit and the second tries to pass it.
				click(a, (Integer) st[0], 2);
				assertEquals(st[2 + f], text(a, (Integer) st[1]));
			}
		}
	}

	// The fields of D..S, in the order of Controller.params.
	static final int[] PARAMS = {R.id.edit_SID, R.id.edit_STD, R.id.edit_SDIF, R.id.edit_tDI, R.id.edit_tESO,
		R.id.edit_tDUD, R.id.edit_tDESH, R.id.edit_tRAD, R.id.edit_tTCC, R.id.edit_SPSL, R.id.edit_CALMV,
		R.id.edit_tDESH2, R.id.edit_cDESH, R.id.edit_TMAX, R.id.edit_tDUDM, R.id.edit_tUD};

	// Connected, then service (test) mode as the service password starts it, then its factory button.
	static Activity openFactory() {
		Host.startConnected();
		// Test mode is set directly rather than by typing the service password in Settings.
		CoolManager.setTestMode(true);
		RelayStatusActivity relay = Robolectric.buildActivity(RelayStatusActivity.class).setup().get();
		relay.findViewById(R.id.btn_factory).performClick();
		// Robolectric does not launch a started activity, so the factory screen is built from the
		// intent the relay screen started.
		Activity f = Robolectric.buildActivity(FactorySettingsActivity.class, shadowOf(relay).getNextStartedActivity()).setup().get();
		assertTrue(Host.idleUntil(() -> !CoolManager.flagInGetFactoySettings, 10));
		// The dialog left from the read is a ProgressDialog, so the read showed progress.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		return f;
	}

	static void yes() {
		Host.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
	}

	static void save(Activity f, int button) {
		f.findViewById(button).performClick();
		// Saving is asynchronous; waits up to 5 s for the confirmation alert before pressing its
		// positive button.
		assertTrue(Host.idleUntil(() -> Host.alert() != null, 5));
		assertEquals("Changes Saved", shadowOf(Host.alert()).getMessage().toString());
		yes();
	}

	@Test
	public void readShowsEveryValueOfTheController() {
		Activity f = openFactory();
		Controller c = Host.controller;
		// The progress dialog is closed once the read is done.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// PARAMS is in the same order as params, so index i pairs each field with its value.
		for (int i = 0; i < PARAMS.length; i++)
			assertEquals("" + c.params[i], text(f, PARAMS[i]));
		assertEquals("" + c.setPoint, text(f, R.id.edit_SPC));
		assertEquals("" + c.setPointMin, text(f, R.id.edit_LI_SPC));
		assertEquals("" + c.setPointMax, text(f, R.id.edit_LSSPC));
		assertEquals("" + c.z, text(f, R.id.edit_Z));
		assertEquals("" + c.tGoteo, text(f, R.id.edit_tGOTEO));
		// As with the unit buttons, the button of the current choice is not clickable.
		assertFalse(f.findViewById(R.id.btn_hfd_off).isClickable());
		assertEquals("-8.0 \u00B0C", text(f, R.id.viewTemperature2));
		Host.stop();
	}

	@Test
	public void writeStoresEachValueOnTheController() {
		Activity f = openFactory();
		Controller c = Host.controller;
		// One minus press on SID, then saving, leaves -3 in params[0].
		click(f, R.id.minus_SID, 1);
		save(f, R.id.set_SID);
		assertEquals(-3, c.params[0]);
		// Twenty plus presses on tRAD show 20, stored as params[7], its place in PARAMS.
		click(f, R.id.plus_tRAD, 20);
		assertEquals("20", text(f, R.id.edit_tRAD));
		save(f, R.id.set_tRAD);
		assertEquals(20, c.params[7]);
		// The HFD button saves at once and shows the same Changes Saved alert as a set button.
		save(f, R.id.btn_hfd_on);
		assertTrue(c.hfd);
		assertFalse(f.findViewById(R.id.btn_hfd_on).isClickable());
		Host.stop();
	}

	@Test
	public void unitAndReadValuesReadEverythingAgain() {
		Activity f = openFactory();
		// A unit change asks first, then reads every value again; this is why the test waits on
		// the flag and sees a new progress dialog.
		f.findViewById(R.id.btn_unit_f).performClick();
		yes();
		assertTrue(Host.idleUntil(() -> !CoolManager.flagInGetFactoySettings, 10));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertEquals("39", text(f, R.id.edit_SPC));
		assertEquals("54", text(f, R.id.edit_TMAX));
		assertEquals("38 \u00B0F", text(f, R.id.viewTemperature).trim());
		assertFalse(f.findViewById(R.id.btn_unit_f).isClickable());
		// A value changed on the controller shows only after Read values fetches it again.
		Host.controller.params[3] = 90;
		f.findViewById(R.id.btn_read_values).performClick();
		assertTrue(Host.idleUntil(() -> text(f, R.id.edit_tDI).equals("90"), 10));
		Host.stop();
	}

	@Test
	public void resetRestoresTheDefaultsWithOneMessage() {
		Activity f = openFactory();
		// Three plus presses, then saving, leave 5 in params[2]; after the reset the field shows 2
		// again.
		click(f, R.id.plus_SDIF, 3);
		save(f, R.id.set_SDIF);
		assertEquals(5, Host.controller.params[2]);
		f.findViewById(R.id.btn_factory_reset).performClick();
		yes();
		assertTrue(Host.idleUntil(() -> text(f, R.id.edit_SDIF).equals("2") && !CoolManager.flagInGetFactoySettings, 10));
		// One Changes Saved comes from saving SDIF and one from the reset, so the reset shows a
		// single message for all its values.
		int saved = 0;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && "Changes Saved".equals("" + shadowOf((AlertDialog) d).getMessage()))
				saved++;
		assertEquals(2, saved);
		Host.stop();
	}

	@Test
	public void outsideTestModeTheReadTimesOutAndDisconnects() {
		Host.startConnected();
		// Test mode is never set here, so the read the screen asks for gets no answer.
		ActivityController<FactorySettingsActivity> c = Robolectric.buildActivity(FactorySettingsActivity.class).setup();
		Dialog first = ShadowDialog.getLatestDialog();
		// recreated (as by a rotation) while the read is pending: its new request replaces the first
		Activity f = c.recreate().get();
		// The first screen's dialog is closed and the recreated screen shows its own.
		assertFalse(first.isShowing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Waits up to 15 s for the time-out to finish the screen; the link is then dropped and a
		// DISCONNECTED alert shows.
		assertTrue(Host.idleUntil(f::isFinishing, 15));
		assertFalse(Host.controller.isConnected());
		assertEquals("DISCONNECTED", "" + shadowOf(Host.alert()).getTitle());
		Host.stop();
	}
}
