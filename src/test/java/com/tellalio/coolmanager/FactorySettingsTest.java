package com.tellalio.coolmanager;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import com.tellalio.coolmanager.factory.FragmentFactorySettings1;
import com.tellalio.coolmanager.factory.FragmentFactorySettings2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FactorySettingsTest {

	static void click(Activity a, int id, int times) {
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
		for (int f = 0; f < 2; f++) {
			// Screen open with no connection: the values come from CoolManager's statics.
			CoolManager.mState = CoolManager.STATUS_CTBLE_DISCONNECTED;
			CoolManager.uCF = f == 1;
			Activity a = Robolectric.buildActivity(FactorySettingsActivity.class).setup().get();
			CoolManager.fSpc = f == 1 ? 79 : 23.5;
			CoolManager.fLi_Spc = f == 1 ? -29 : -34.5;
			CoolManager.fLs_Spc = f == 1 ? 80 : 24;
			CoolManager.iSid = CoolManager.iTmax = f == 1 ? 79 : 23;
			CoolManager.fz = f == 1 ? 17 : 9.5;
			FragmentFactorySettings1.updateDegreeButton();
			FragmentFactorySettings1.updateFactorySettings1();
			FragmentFactorySettings2.updateFactorySettings2();
			assertFalse(a.findViewById(f == 1 ? R.id.btn_unit_f : R.id.btn_unit_c).isClickable());
			for (Object[] st : STEPS) {
				click(a, (Integer) st[0], 2);
				assertEquals(st[2 + f], text(a, (Integer) st[1]));
			}
		}
	}
}
