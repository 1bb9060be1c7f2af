/*
 * Checks that RelayStatusActivity's static update methods change its views only while the screen
 * is shown, which CoolManager.flagRelayStatusActivity tracks, and that message 2 on its handler
 * finishes the screen.
 */
package com.tellalio.coolmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RelayStatusActivityTest {
	@Test
	public void updatesOnlyWhileShownAndMessage2Closes() {
		// Called before any screen exists; the calls must have no effect and must not fail.
		RelayStatusActivity.updateInputVoltage("1");
		RelayStatusActivity.updateServiceRelays();
		RelayStatusActivity.updateuHDFButton();
		ActivityController<RelayStatusActivity> c = Robolectric.buildActivity(RelayStatusActivity.class).setup();
		RelayStatusActivity a = c.get();
		assertTrue(CoolManager.flagRelayStatusActivity);
		RelayStatusActivity.updateInputVoltage("118");
		TextView voltage = (TextView)a.findViewById(R.id.inputVoltage);
		assertEquals("Input voltage: 118", voltage.getText().toString());
		Message.obtain(RelayStatusActivity.mHandler, 2).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		c.destroy();
		assertFalse(CoolManager.flagRelayStatusActivity);
		// After destroy the flag is off, so updates leave the old view's text as it was.
		RelayStatusActivity.updateInputVoltage("5");
		RelayStatusActivity.updateServiceRelays();
		assertEquals("Input voltage: 118", voltage.getText().toString());
	}
}
