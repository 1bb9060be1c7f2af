package com.tellalio.coolmanager.popup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tellalio.coolmanager.DetailsActivity;
import com.tellalio.coolmanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {
	@Test
	public void modeChosenOrBackedOut() {
		TemperatureMode tm = Robolectric.buildActivity(TemperatureMode.class).setup().get();
		ListView list = (ListView) tm.findViewById(R.id.listView);
		assertEquals(3, list.getCount());
		list.performItemClick(null, 2, 0);
		assertTrue(tm.isFinishing());
		assertEquals("2", shadowOf(tm).getResultIntent().getStringExtra("MODE"));

		tm = Robolectric.buildActivity(TemperatureMode.class).setup().get();
		tm.onBackPressed();
		assertTrue(tm.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(tm).getResultCode());
		assertNull(shadowOf(tm).getResultIntent());
	}

	ListView helpList(HelpActivity h) {
		return (ListView) h.findViewById(R.id.LstListado);
	}

	@Test
	public void helpDetailOpensItsOwnScreen() {
		HelpActivity h = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertEquals(8, helpList(h).getCount());
		helpList(h).performItemClick(null, 3, 0);
		Intent i = shadowOf(h).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), i.getComponent().getClassName());
		DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class, i).setup().get();
		assertEquals("Chamber sensor without signal", ((TextView) d.findViewById(R.id.TxtDetalle)).getText().toString());
		assertTrue(((TextView) d.findViewById(R.id.viewProcedure)).getText().toString().startsWith("Turn off the unit"));
	}

	@Test
	@Config(qualifiers = "large")
	public void helpDetailBesideTheListOnLargeScreens() {
		HelpActivity h = Robolectric.buildActivity(HelpActivity.class).setup().get();
		helpList(h).performItemClick(null, 6, 0);
		assertNull(shadowOf(h).getNextStartedActivity());
		assertEquals("Defrost cycle in progress", ((TextView) h.findViewById(R.id.TxtDetalle)).getText().toString());
	}
}
