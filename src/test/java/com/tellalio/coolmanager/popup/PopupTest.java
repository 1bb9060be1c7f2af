/*
 * Under Robolectric with the large screen qualifier, the test clicks entry 6 (zero-based) of the
 * help list and expects the help activity to show that entry's detail text itself, without
 * starting another activity.
 */
package com.tellalio.coolmanager.popup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.tellalio.coolmanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {
	@Test
	@Config(qualifiers = "large")
	public void helpDetailBesideTheListOnLargeScreens() {
		HelpActivity h = Robolectric.buildActivity(HelpActivity.class).setup().get();
		((ListView) h.findViewById(R.id.LstListado)).performItemClick(null, 6, 0);
		// If no activity was started, the click filled the detail view in place.
		assertNull(shadowOf(h).getNextStartedActivity());
		assertEquals("Defrost cycle in progress", ((TextView) h.findViewById(R.id.TxtDetalle)).getText().toString());
	}
}
