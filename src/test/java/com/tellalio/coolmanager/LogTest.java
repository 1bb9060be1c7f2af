/*
 * Tests the Log tab's menu actions against the controller's log: download to a per-device text
 * file in external storage, preset and custom sample times, erasing after a confirmation, and
 * mailing the chart table. It also checks how raw log frames sent to CTBLEService's activity
 * handler become lines of that file. The helpers connect and open the tab, click menu items,
 * answer the showing alert and return its message, and read the file back. Expected timestamps are
 * computed from the controller's logStart and sampleTime. The @After method stops Host after every
 * test, so no test calls it itself.
 */
package com.tellalio.coolmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.tellalio.coolmanager.tabs.FragmentLog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogTest {
	@After
	public void stop() {
		Host.stop();
	}

	static void logTab() {
		Host.startConnected();
		// Tab 1 is the Log tab whose FragmentLog views the tests read.
		Host.app.getActionBar().getTabAt(1).select();
		Host.idle();
	}

	static void menu(int id) {
		shadowOf(Host.app).clickMenuItem(id);
		Host.idle();
	}

	/**
	 * Waits up to 10 s for an alert and reads its message before pressing its positive button,
	 * since that press closes it.
	 */
	static String answer() {
		assertTrue(Host.idleUntil(() -> Host.alert() != null, 10));
		AlertDialog d = Host.alert();
		String m = shadowOf(d).getMessage().toString();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		return m;
	}

	static File log() {
		// The file is named after Host.ADDRESS with its colons removed.
		return new File(Environment.getExternalStorageDirectory(), "Coolmanager/001122AABB01.txt");
	}

	static List<String> lines() throws Exception {
		return Files.readAllLines(log().toPath());
	}

	static MenuItem sampleTimeItem(int id) {
		// Builds a new options menu so the checked items and titles reflect what the app sets when
		// it creates the menu.
		Menu m = new RoboMenu(Host.app);
		Host.app.onCreateOptionsMenu(m);
		return m.findItem(CoolManager.MNU_OPCION_SAMPLE_TIME).getSubMenu().findItem(id);
	}

	/**
	 * Sample i is logStart plus i × sampleTime minutes, formatted yy-MM-dd-HH-mm, with rest
	 * appended; e.g. i = 11 lies eleven intervals after logStart.
	 */
	static String sample(int i, String rest) {
		Calendar c = (Calendar) Host.controller.logStart.clone();
		c.add(Calendar.MINUTE, i * Host.controller.sampleTime);
		return new SimpleDateFormat("yy-MM-dd-HH-mm").format(c.getTime()) + rest;
	}

	/**
	 * Bytes are passed as ints so values above 127 can be written; the cast wraps them, e.g. 200
	 * becomes -56.
	 */
	static void frame(int... bytes) {
		byte[] f = new byte[bytes.length];
		for (int i = 0; i < f.length; i++)
			f[i] = (byte) bytes[i];
		// Message what 4 with the byte array under the logdata key reaches the handler through the
		// main looper, which idle() then runs.
		Message m = Message.obtain(CTBLEService.mActivityHandler, 4);
		Bundle b = new Bundle();
		b.putByteArray("com.tellalio.coolmanager.hrpservice.logdata_string", f);
		m.setData(b);
		m.sendToTarget();
		Host.idle();
	}

	@Test
	public void downloadFullThenPartialThenNothingNew() throws Exception {
		logTab();
		assertEquals(Host.NAME, ((android.widget.TextView) FragmentLog.view.findViewById(R.id.textView2)).getText().toString());
		// Twelve samples; i % 32 equals i below 32, so line i ends in -0-i-(100 + i).
		for (int i = 0; i < 12; i++)
			Host.controller.addLogSample(i % 32, 100 + i);
		menu(CoolManager.MNU_OPCION_DOWNLOAD);
		assertEquals("The log was downloaded", answer());
		assertEquals(12, lines().size());
		assertEquals(sample(0, "-0-0-100"), lines().get(0));
		assertEquals(sample(11, "-0-11-111"), lines().get(11));
		// A progress dialog was shown and closed, and FragmentLog cleared its reference to it.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && !d.isShowing()));
		assertNull(FragmentLog.progDialog);
		// The second download appends only the two new samples: 14 lines, the last at index 13.
		Host.controller.addLogSample(3, 90);
		Host.controller.addLogSample(4, 91);
		menu(CoolManager.MNU_OPCION_DOWNLOAD);
		assertEquals("The log was downloaded", answer());
		assertEquals(14, lines().size());
		assertEquals(sample(13, "-0-4-91"), lines().get(13));
		// A third download with nothing new gets the no-data message and leaves the file as it
		// was.
		menu(CoolManager.MNU_OPCION_DOWNLOAD);
		assertEquals("The controller has no log data", answer());
		assertEquals(14, lines().size());
	}

	@Test
	public void sampleTimePresetAndCustom() {
		logTab();
		menu(CoolManager.SMNU_OPCION_5MIN);
		assertEquals("Your change was successful", answer());
		assertEquals(5, Host.controller.sampleTime);
		assertTrue(sampleTimeItem(CoolManager.SMNU_OPCION_5MIN).isChecked());
		menu(CoolManager.SMNU_OPCION_CUSTOMER);
		Dialog d = ShadowDialog.getLatestDialog();
		EditText edit = (EditText) d.findViewById(R.id.edit_customer);
		// 0 is outside 1 to 60, x is not a number and 17 is accepted; the same dialog is pressed
		// again after each error alert.
		edit.setText("0");
		d.findViewById(R.id.dialogdismiss).performClick();
		assertEquals("Sample time must be from 1 to 60", answer());
		edit.setText("x");
		d.findViewById(R.id.dialogdismiss).performClick();
		assertEquals("Invalid format", answer());
		edit.setText("17");
		d.findViewById(R.id.dialogdismiss).performClick();
		assertEquals("Your change was successful", answer());
		assertEquals(17, Host.controller.sampleTime);
		// A custom value is checked under the NMIN item, whose title shows the minutes.
		MenuItem custom = sampleTimeItem(CoolManager.SMNU_OPCION_NMIN);
		assertTrue(custom.isChecked());
		assertEquals("17 Minutes (Log up to 17 months)", custom.getTitle());
	}

	@Test
	public void eraseDataAsksFirst() {
		logTab();
		Host.controller.addLogSample(1, 100);
		menu(CoolManager.MNU_OPCION_EREASEDATA);
		// The negative answer leaves the log untouched.
		Host.alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertEquals(1, Host.controller.log.size());
		menu(CoolManager.MNU_OPCION_EREASEDATA);
		// The first answer confirms the question; the second returns the result message.
		answer();
		assertEquals("The log data of the controller was erased", answer());
		assertTrue(Host.controller.log.isEmpty());
	}

	@Test
	public void mailTableOfTheChosenPeriod() {
		logTab();
		menu(CoolManager.MNU_OPCION_MAIL_TABLE);
		assertEquals("There is no table to mail: choose a Chart Time period first", answer());
		View chart = FragmentLog.view.findViewById(R.id.chart_layer);
		assertEquals(View.GONE, chart.getVisibility());
		for (int i = 0; i < 3; i++)
			Host.controller.addLogSample(1, 100);
		// The samples are downloaded first so the one-week period has three points to chart and
		// tabulate.
		menu(CoolManager.MNU_OPCION_DOWNLOAD);
		answer();
		menu(CoolManager.SMNU_OPCION_1WEEK);
		assertEquals(View.VISIBLE, chart.getVisibility());
		assertEquals(3, FragmentLog.temperatureModel.size());
		menu(CoolManager.MNU_OPCION_MAIL_TABLE);
		// The send intent is read from EXTRA_INTENT of the started intent, as a chooser intent
		// carries it.
		Intent send = shadowOf(Host.app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File table = new File(Environment.getExternalStorageDirectory(), "Coolmanager/TableLog.txt");
		assertEquals(Uri.fromFile(table), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(table.exists());
		// Dropping the link hides the chart again.
		Host.controller.dropLink();
		Host.idle();
		assertEquals(View.GONE, chart.getVisibility());
	}

	// header (interval, date, unit bit 6, status bits 0-4, index), data pairs one interval apart, last byte unread
	@Test
	public void frameFieldsAndIntervals() throws Exception {
		logTab();
		// The flag is set directly, so the frames are handled as part of a download without using
		// the menu.
		CoolManager.flagInGetHistoricLogs = true;
		frame(0x30, 0x05, 24, 2, 28, 23, 58, 0x55);
		frame(0x30, 0x05, 24, 2, 28, 23, 58, 0x55, 200, 0);
		frame(0x30, 0x83, 100, 0xC1, 255, 0x99);
		assertEquals(List.of("24-02-28-23-58-1-21-200", "24-02-29-00-03-0-3-100", "24-02-29-00-08-1-1-255"), lines());
	}

	// 0x30 more (progress once), 0x31 last (progress closed, done), 0x32 no data, anything else or no download: ignored
	@Test
	public void frameKinds() throws Exception {
		logTab();
		// With no download in progress the frame is ignored and no file is written.
		frame(0x30, 0x05, 24, 2, 28, 23, 58, 0x00, 100, 0);
		assertFalse(log().exists());
		CoolManager.flagInGetHistoricLogs = true;
		// 0x33 is not a known kind, so it is ignored even during a download.
		frame(0x33, 0x05, 24, 2, 28, 23, 58, 0x00, 100, 0);
		assertFalse(log().exists());
		frame(0x30, 0x05, 24, 2, 28, 23, 58, 0x00, 100, 0);
		frame(0x30, 0x80, 101, 0);
		assertTrue(FragmentLog.progDialog.isShowing());
		ProgressDialog progress = FragmentLog.progDialog;
		// The last frame closes the progress dialog; the three frames of this download gave one
		// line each.
		frame(0x31, 0x80, 102, 0);
		assertFalse(progress.isShowing());
		assertEquals("The log was downloaded", answer());
		assertEquals(3, lines().size());
		assertFalse(CoolManager.flagInGetHistoricLogs);
		CoolManager.flagInGetHistoricLogs = true;
		frame(0x32, 0);
		assertEquals("The controller has no log data", answer());
		assertFalse(CoolManager.flagInGetHistoricLogs);
	}
}
