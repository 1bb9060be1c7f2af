/*
 * Finds and talks to a cooling controller over Bluetooth LE. onCreate starts a scan whose results
 * fill mScanResults, and connect opens a GATT link. The callback chain then discovers services,
 * checks that all six characteristics exist and turns on CONFIG and LOG notifications one after
 * the other. Reads and notifications are turned into Bundles and posted to mActivityHandler as
 * Message what codes, the same way connection changes are. The link is held in the static mGatt,
 * so the static read and write helpers act on whichever link is current.
 */
package com.tellalio.coolmanager;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * GATT link to the controller. The app writes ASCII commands (checksum char appended) to CMD; the controller
 * answers them on CONFIG (notify). TEMP, RELAYS and VERSION are read; LOG takes the start and ack writes and
 * notifies the log frames.
 */
public class CTBLEService extends Service {
	static final String TAG = "CTBLEService";
	public static final UUID SERVICE_UUID = uuid(0);
	public static final UUID CMD_UUID = uuid(1);
	public static final UUID CONFIG_UUID = uuid(2);
	public static final UUID TEMP_UUID = uuid(3);
	public static final UUID RELAYS_UUID = uuid(4);
	public static final UUID VERSION_UUID = uuid(5);
	public static final UUID LOG_UUID = uuid(6);
	public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	public static final String LOG_START = "S";
	public static final String LOG_ACK = "A";
	/**
	 * CHARACTERISTICS and KEYS line up by index: KEYS[i] names the Bundle entry for
	 * CHARACTERISTICS[i]. CMD at index 0 has no key because it is only written.
	 */
	static final List<UUID> CHARACTERISTICS = Arrays.asList(CMD_UUID, CONFIG_UUID, TEMP_UUID, RELAYS_UUID, VERSION_UUID, LOG_UUID);
	static final String[] KEYS = {null, "config_string", "rawtemp_string", "rawrelays_string", "bleversion_string", "logdata_string"};
	/**
	 * This prefix goes before each key, so TEMP replies arrive under EXTRA + "rawtemp_string".
	 */
	static final String EXTRA = "com.tellalio.coolmanager.hrpservice.";

	/**
	 * Receives what=1 on connect and 2 on disconnect. It gets 3 after LOG's descriptor write or
	 * when a characteristic is missing, and 4 with data. It is static so the static helpers can
	 * post to it.
	 */
	public static Handler mActivityHandler = null;
	/** LE devices found by the last scan, by address (DeviceListActivity shows them) */
	static final Map<String, ScanResult> mScanResults = new LinkedHashMap<String, ScanResult>();
	/**
	 * Only one link is kept; connect closes the previous one before replacing it.
	 */
	private static BluetoothGatt mGatt = null;
	private final IBinder binder = new LocalBinder();

	public class LocalBinder extends Binder {
		public CTBLEService getService() {
			return CTBLEService.this;
		}
	}

	/**
	 * Puts n into the first group as four hex digits, so uuid(6) gives
	 * "c7b10006-0d1c-4a5e-9b2f-7c6e5a4d3b21".
	 */
	static UUID uuid(int n) {
		return UUID.fromString(String.format("c7b1%04x-0d1c-4a5e-9b2f-7c6e5a4d3b21", n));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		scan(true);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void setActivityHandler(Handler mHandler) {
		mActivityHandler = mHandler;
	}

	private final ScanCallback mScanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			// Results are keyed by address, so repeated advertisements from one device replace its
			// entry while the map keeps first-seen order.
			mScanResults.put(result.getDevice().getAddress(), result);
			// what=1 tells the device list to redraw; nothing is sent while that list has no
			// handler.
			if (DeviceListActivity.mHandler != null)
				Message.obtain(DeviceListActivity.mHandler, 1).sendToTarget();
		}
	};

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				sendMessage(1, null);
				// Services are only known after discovery, whose result arrives in
				// onServicesDiscovered.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				gatt.close();
				// A newer connect may already have replaced mGatt, so only the link that dropped
				// is cleared.
				if (gatt == mGatt)
					mGatt = null;
				sendMessage(2, null);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// isCTBLE checks the current link for all six characteristics before any notification
			// is turned on.
			if (isCTBLE(gatt.getDevice()))
				enableNotification(CONFIG_UUID);
			else
				sendMessage(3, null);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			// LOG is enabled only after CONFIG's descriptor write completes, because the Android
			// GATT client runs one operation at a time.
			if (descriptor.getCharacteristic().getUuid().equals(CONFIG_UUID))
				enableNotification(LOG_UUID);
			else
				sendMessage(3, null);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			// Read results and notifications take the same path, so the activity cannot tell them
			// apart.
			received(characteristic);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			received(characteristic);
		}
	};

	/** what=4 with the one Bundle key of the characteristic that carried the reply */
	private static void received(BluetoothGattCharacteristic characteristic) {
		int i = CHARACTERISTICS.indexOf(characteristic.getUuid());
		// An index of -1 means a UUID not in the list, and 0 is CMD, which never carries a reply.
		if (i < 1) {
			Log.e(TAG, "received() - unexpected characteristic " + characteristic.getUuid());
			return;
		}
		Bundle data = new Bundle();
		// LOG frames are binary and pass as bytes; the other replies are passed as ASCII text.
		if (characteristic.getUuid().equals(LOG_UUID))
			data.putByteArray(EXTRA + KEYS[i], characteristic.getValue());
		else
			data.putString(EXTRA + KEYS[i], new String(characteristic.getValue(), StandardCharsets.US_ASCII));
		sendMessage(4, data);
	}

	private static void sendMessage(int what, Bundle data) {
		// Without a handler the message is dropped and only logged.
		if (mActivityHandler == null) {
			Log.e(TAG, "sendMessage() - no activity handler for " + what);
			return;
		}
		Message msg = Message.obtain(mActivityHandler, what);
		if (data != null)
			msg.setData(data);
		msg.sendToTarget();
	}

	public boolean connect(BluetoothDevice device, boolean autoConnect) {
		// The scan is stopped before connecting, and any earlier link is closed so that its
		// callbacks end.
		scan(false);
		if (mGatt != null)
			mGatt.close();
		mGatt = device.connectGatt(this, autoConnect, mGattCallback);
		// connectGatt can return null, which makes this return false and leaves mGatt null.
		return mGatt != null;
	}

	/** true: restart the LE scan with an empty result list; false: stop it */
	public void scan(boolean enable) {
		// getBluetoothLeScanner returns null while Bluetooth is off.
		BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
		if (scanner == null) {
			Log.e(TAG, "scan() - Bluetooth is off");
			return;
		}
		// Stopping first lets scan(true) restart a running scan with the same callback instead of
		// starting it twice.
		scanner.stopScan(mScanCallback);
		if (enable) {
			mScanResults.clear();
			scanner.startScan(mScanCallback);
		}
	}

	private static BluetoothGattCharacteristic characteristic(BluetoothGatt gatt, UUID uuid) {
		BluetoothGattService service = (gatt == null) ? null : gatt.getService(SERVICE_UUID);
		return (service == null) ? null : service.getCharacteristic(uuid);
	}

	private void enableNotification(UUID uuid) {
		BluetoothGattCharacteristic ch = characteristic(mGatt, uuid);
		BluetoothGattDescriptor descriptor = (ch == null) ? null : ch.getDescriptor(CCCD_UUID);
		// A failed setup step disconnects, so the disconnect callback then posts what=2.
		if (descriptor == null || !mGatt.setCharacteristicNotification(ch, true)) {
			Log.e(TAG, "enableNotification() - failed for " + uuid);
			disconnect();
			return;
		}
		// Writing the client configuration descriptor asks the controller to send notifications;
		// setCharacteristicNotification alone only turns on delivery on this side.
		descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		mGatt.writeDescriptor(descriptor);
	}

	public void disableNotification(BluetoothDevice device) {
		// Only delivery on this side is turned off, and the descriptors stay as they were written.
		for (UUID uuid : new UUID[] {CONFIG_UUID, LOG_UUID}) {
			BluetoothGattCharacteristic ch = characteristic(mGatt, uuid);
			if (ch != null)
				mGatt.setCharacteristicNotification(ch, false);
		}
	}

	public void disconnect() {
		if (mGatt != null)
			mGatt.disconnect();
	}

	public boolean isCTBLE(BluetoothDevice device) {
		for (UUID uuid : CHARACTERISTICS)
			if (characteristic(mGatt, uuid) == null)
				return false;
		return true;
	}

	private static void read(UUID uuid) {
		// mGatt is read once, so a disconnect that clears it during the call cannot turn the
		// checked link into null.
		BluetoothGatt gatt = mGatt;
		BluetoothGattCharacteristic ch = characteristic(gatt, uuid);
		if (ch == null || !gatt.readCharacteristic(ch))
			Log.e(TAG, "read() - failed for " + uuid);
	}

	private static void write(UUID uuid, String value) {
		BluetoothGatt gatt = mGatt;
		BluetoothGattCharacteristic ch = characteristic(gatt, uuid);
		if (ch == null) {
			Log.e(TAG, "write() - not connected, " + value);
			return;
		}
		ch.setValue(value.getBytes(StandardCharsets.US_ASCII));
		if (!gatt.writeCharacteristic(ch))
			Log.e(TAG, "write() - failed, " + value);
	}

	public void sendCommandCTBLE(BluetoothDevice device, String command) {
		// The controller receives the command followed by its one checksum char.
		write(CMD_UUID, command + checkSum(command));
	}

	public static void getRawTemperatureCTBLE(BluetoothDevice device) {
		read(TEMP_UUID);
	}

	public static void getRawRelaysCTBLE(BluetoothDevice device) {
		read(RELAYS_UUID);
	}

	public static void getBLEVersion(BluetoothDevice device) {
		read(VERSION_UUID);
	}

	public static void activateLogLecture(BluetoothDevice device) {
		write(LOG_UUID, LOG_START);
	}

	public static void acknowledgeLogDataRecived(BluetoothDevice device) {
		write(LOG_UUID, LOG_ACK);
	}

	/** sum of the chars mod 94, as a printable char from '!' to '~' */
	public static char checkSum(String data) {
		// For "AB" the sum is 65 + 66 = 131, and 131 % 94 = 37, so '!' + 37 gives 'F'. An empty
		// string gives '!'.
		int sum = 0;
		for (int i = 0; i < data.length(); i++)
			sum += data.charAt(i);
		return (char) ('!' + sum % 94);
	}
}
