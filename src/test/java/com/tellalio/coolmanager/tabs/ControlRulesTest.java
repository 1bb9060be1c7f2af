/*
 * Runs the control tab fragment in a bare Robolectric activity and checks its set point buttons
 * and mode button against the CoolManager static fields it reads. The fragment keeps its view in a
 * static field, so each test clears that field before adding a new fragment and again after
 * teardown. Each helper sets CoolManager fields first, then clicks a button or calls the static
 * update methods, then reads the shared view.
 */
package com.tellalio.coolmanager.tabs;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tellalio.coolmanager.CoolManager;
import com.tellalio.coolmanager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlRulesTest {
	FragmentControl fc;

	@Before
	public void showControlTab() {
		FragmentControl.view = null;
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		fc = new FragmentControl();
		// commitNow runs the transaction at once, so the fragment's view exists before the test
		// reads FragmentControl.view.
		a.getFragmentManager().beginTransaction().add(android.R.id.content, fc).commitNow();
	}

	@After
	public void dropControlTab() {
		fc.renewSetPoint();
		FragmentControl.view = null;
	}

	String setPoint() {
		return ((TextView) FragmentControl.view.findViewById(R.id.viewSetPoint)).getText().toString();
	}

	/**
	 * The first click must show the stepped value, and the second must leave the stored value at
	 * the limit. For example, going down from 2.5 °C with a lower limit of 2 shows "2.0 °C" and
	 * then stays at 2.
	 */
	void stepTwice(boolean f, double from, int button, String shown, double stays) {
		CoolManager.uCF = f;
		CoolManager.userfSpc = from;
		View b = FragmentControl.view.findViewById(button);
		b.performClick();
		assertEquals(shown, setPoint());
		b.performClick();
		assertEquals(stays, CoolManager.userfSpc, 0);
	}

	@Test
	public void setPointStepsStayWithinLimits() {
		CoolManager.fLi_Spc = 2;
		CoolManager.fLs_Spc = 40;
		stepTwice(false, 2.5, R.id.set_point_down, "2.0 \u00B0C", 2);
		// In Fahrenheit the expected text has no decimal. Here the step goes from 39 up to the
		// upper limit of 40.
		stepTwice(true, 39, R.id.set_point_up, "40 \u00B0F", 40);
	}

	int modeButton(char type, boolean f, double spc) {
		CoolManager.TypeControl = type;
		CoolManager.uCF = f;
		CoolManager.fSpc = spc;
		FragmentControl.updateTypeControl("X");
		FragmentControl.updateSetPoint();
		return FragmentControl.view.findViewById(R.id.btnModeTemp).getVisibility();
	}

	@Test
	public void modeButtonFollowsTypeAndSetPoint() {
		assertEquals(View.VISIBLE, modeButton('1', false, 0));
		assertEquals(View.INVISIBLE, modeButton('2', false, 5));
		// For type '4', the expected switch lies between 2 and 2.5 in Celsius and between 36 and
		// 37 in Fahrenheit.
		assertEquals(View.INVISIBLE, modeButton('4', false, 2));
		assertEquals(View.VISIBLE, modeButton('4', false, 2.5));
		assertEquals(View.INVISIBLE, modeButton('4', true, 36));
		assertEquals(View.VISIBLE, modeButton('4', true, 37));
	}
}
