/*
 * Checks three rules of the link to a controller: the one-character checksum on replies, the order
 * and bundle keys of the messages CTBLEService posts to the activity handler, and how DBHelper
 * stores, offers and erases a device's password. The message test connects to Host's controller
 * and sends commands, calling Host.idle between steps so each batch of posted replies is handled
 * before the next step. It then compares every recorded message in order against its expected what
 * and key.
 */
package com.tellalio.coolmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ConnectionRulesTest {
	/**
	 * Prefix of every bundle key the service posts; each key name is appended to it before the
	 * lookup.
	 */
	static final String P = "com.tellalio.coolmanager.hrpservice.";

	@Test
	public void checksumAcceptsTheRightCharOnly() {
		// Every char from 0 to 299 after an 'A' must give a printable, non-space checksum, from
		// '!' to '~'.
		for (int c = 0; c < 300; c++) {
			char sum = CTBLEService.checkSum("A" + (char) c);
			assertTrue(sum > ' ' && sum <= '~');
		}
		CoolManager app = new CoolManager();
		String reply = "B0.5";
		char sum = CTBLEService.checkSum(reply);
		assertTrue(app.receivedCommandCheckSum(reply + sum));
		// A checksum one char off, with '~' wrapping round to '!', stays printable but must still
		// fail.
		assertFalse(app.receivedCommandCheckSum(reply + (char) (sum == '~' ? '!' : sum + 1)));
		// The right checksum on a different body fails too.
		assertFalse(app.receivedCommandCheckSum("B0.6" + sum));
		// A body of only the command letter is refused, even with its own checksum.
		assertFalse(app.receivedCommandCheckSum("B" + CTBLEService.checkSum("B")));
	}

	@Test
	public void eachReplyReachesTheHandlerUnderItsOwnKey() {
		List<Message> got = new ArrayList<Message>();
		CTBLEService service = Host.prepare();
		service.setActivityHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain copies the message, because the looper recycles the one it passes
				// to handleMessage once the call returns.
				got.add(Message.obtain(msg));
			}
		});
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Host.ADDRESS);
		service.connect(device, false);
		Host.idle();
		assertTrue(service.isCTBLE(device));
		CTBLEService.getRawTemperatureCTBLE(device);
		CTBLEService.getRawRelaysCTBLE(device);
		CTBLEService.getBLEVersion(device);
		service.sendCommandCTBLE(device, "6");
		Host.controller.addLogSample(3, 200);
		service.sendCommandCTBLE(device, "50");
		Host.idle();
		CTBLEService.activateLogLecture(device);
		Host.idle();
		service.disconnect();
		Host.idle();
		// Connecting gives what 1 and then what 3, each with an empty bundle. The three static
		// getters, the two sends and the log reading each give a what 4 under their own key, and
		// disconnecting gives a what 2 with an empty bundle.
		String[] keys = {null, null, "rawtemp_string", "rawrelays_string", "bleversion_string", "config_string", "config_string", "logdata_string", null};
		int[] whats = {1, 3, 4, 4, 4, 4, 4, 4, 2};
		assertEquals(whats.length, got.size());
		for (int i = 0; i < whats.length; i++) {
			Bundle data = got.get(i).getData();
			assertEquals(whats[i], got.get(i).what);
			// A message with a key carries exactly that one entry; one without a key carries none.
			assertEquals(keys[i] == null ? 0 : 1, data.size());
			if (keys[i] != null)
				assertTrue(keys[i], data.containsKey(P + keys[i]));
		}
		String temp = got.get(2).getData().getString(P + "rawtemp_string");
		// The final character is dropped before the comparison, leaving three temperatures
		// separated by '|'.
		assertEquals("03.5|-8.0|21.0", temp.substring(0, temp.length() - 1));
		assertEquals("1.04", got.get(4).getData().getString(P + "bleversion_string"));
		// A reply to a sent command begins with that command's character, here followed by the
		// controller's name.
		assertTrue(got.get(5).getData().getString(P + "config_string").startsWith("6Cooler 1"));
		assertEquals(0x31, got.get(7).getData().getByteArray(P + "logdata_string")[0]);
	}

	@Test
	public void savedPasswordsAreUpdatedOfferedAndErased() {
		Host.prepare();
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		db.insertNewOrUpdateDevice(Host.ADDRESS, Host.NAME, "1111");
		// The second insert for the same address replaces the first, so the list offers 2222, not
		// 1111.
		db.insertNewOrUpdateDevice(Host.ADDRESS, Host.NAME, "2222");
		ActivityController<DeviceListActivity> activity = Robolectric.buildActivity(DeviceListActivity.class).setup();
		DeviceListActivity list = activity.get();
		assertTrue(Host.select(list, Host.ADDRESS));
		EditText password = (EditText) list.findViewById(R.id.edit_password);
		assertEquals("2222", password.getText().toString());
		list.findViewById(R.id.btn_accept).performClick();
		// Accepting the offered password returns EXTRA_REQUESTTYPE as its own value. After the
		// text is edited, the same button returns TYPED, which marks the password as typed.
		assertEquals(CoolManager.EXTRA_REQUESTTYPE, shadowOf(list).getResultIntent().getStringExtra(CoolManager.EXTRA_REQUESTTYPE));
		password.setText("3333");
		list.findViewById(R.id.btn_accept).performClick();
		assertEquals("TYPED", shadowOf(list).getResultIntent().getStringExtra(CoolManager.EXTRA_REQUESTTYPE));
		activity.destroy();
		db.eraseDeviceTable();
		// After the table is erased, getPassword returns null for the address.
		assertNull(db.getPassword(Host.ADDRESS));
		db.close();
	}
}
