/*
 * Writes two log lines through FragmentLog, then sends its handler message 6 with two menu options
 * and checks the temperature list and the mail table file that result. Lines are stamped relative
 * to the current time, so the period filters pick the same lines whatever day the test runs. The
 * table file is deleted at the end.
 */
package com.tellalio.coolmanager.tabs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.tellalio.coolmanager.CoolManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogRulesTest {
	/**
	 * Prefixes rest with the current time shifted by amount units of field, formatted
	 * yy-MM-dd-HH-mm. For example, DAY_OF_YEAR and -3 give a line from three days back.
	 */
	static String line(int field, int amount, String rest) {
		Calendar c = Calendar.getInstance();
		c.add(field, amount);
		return new SimpleDateFormat("yy-MM-dd-HH-mm").format(c.getTime()) + rest;
	}

	static void chart(int option) {
		Message msg = Message.obtain(FragmentLog.mHandler, 6);
		Bundle b = new Bundle();
		b.putInt("menu_option", option);
		msg.setData(b);
		msg.sendToTarget();
		// Idling the main looper runs the queued message before the caller reads the results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// periods: a fresh list per chosen period; TableLog.txt: one status bit per relay (compressor, lamp, resistor, fan, door)
	@Test
	public void periodListAndTableStatusBits() throws Exception {
		CoolManager.DeviceAddress = "A0B1C2D3E4F5.txt";
		CoolManager.uCF = false;
		FragmentLog.writeData(line(Calendar.DAY_OF_YEAR, -3, "-0-1-100"), CoolManager.DeviceAddress);
		FragmentLog.writeData(line(Calendar.HOUR_OF_DAY, -2, "-0-22-110"), CoolManager.DeviceAddress);
		// The assertions expect option 21 to keep only one of the two lines and option 22 to keep
		// both.
		chart(21);
		// This list is kept so the test can check later that option 22 built a new list instead of
		// refilling this one.
		List<?> day = FragmentLog.temperatureModel;
		assertEquals(1, day.size());
		File table = new File(FragmentLog.logDirectory(), CoolManager.MailTableFile);
		String row = new String(Files.readAllBytes(table.toPath()));
		assertTrue(row, row.endsWith("\t20.0\u00B0C\tCompressor:0\tLamp:1\tResistor:1\tFan:0\tDoorOpen:1\n"));
		chart(22);
		assertEquals(2, FragmentLog.temperatureModel.size());
		assertEquals(1, day.size());
		FragmentLog.deleteMailTableFile();
		assertFalse(table.exists());
	}
}
