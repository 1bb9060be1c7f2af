// Stand-in for the refrigeration temperature controller, the Bluetooth LE device that CTBLEService talks to.
// It plays the GATT peer under Robolectric's Bluetooth shadows (Bluetooth must be on) and answers every
// command of the app's protocol from its own state. The framing (characteristics, checksum) is CTBLEService's.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tellalio.coolmanager.CTBLEService;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

public class Controller {
	static final String TAG = "Controller";
	static final String OK = "0", ERROR = "1";
	/** factory parameters D..S (SID STD SDIF tDI tES0 tDUD tDESH tRAD tTCC SPSL CALMV tDESH2 CDESH TMAX tDUDM tUD) */
	static final String PARAMS = "DEFGHIJKLMNOPQRS";
	static final String TEMPERATURE_PARAMS = "DEFQ";
	static final int[] DEFAULTS = {-2, 8, 2, 60, 2, 30, 20, 5, 10, 100, 500, 20, 4, 12, 600, 120};
	static final int[] MIN = {-35, -35, -35, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, -35, 0, 0};
	static final int[] MAX = {24, 24, 24, 180, 10, 1500, 200, 20, 200, 1000, 1000, 200, 20, 24, 1500, 1500};

	public final String address;
	public String name, password;
	/** '1' DTC fridge, '2' DTC freezer, '4'..'6' LDTC */
	public char type = '1';
	public String firmware = "2.15", bleVersion = "1.04";
	public boolean fahrenheit = false;
	/** chamber, evaporator and third sensor, in the current unit */
	public float chamber = 3.5f, evaporator = -8f, third = 21f;
	/** door, compressor, lamp, heater, fan, service relay, defrost ('1' = on), light mode ('0' on, '1' off, '2' auto) */
	public String relays = "11001002";
	public double setPoint, setPointMin, setPointMax, z;
	/** D..S in PARAMS order */
	public final int[] params = new int[PARAMS.length()];
	public int tGoteo, sampleTime = 2, mvrFailures = 0, light = 512;
	public boolean hfd, externalButtons, testMode, blinking;
	/** input voltage; clock = yyMMddHHmmss last set by the app */
	public String voltage = "120", clock;
	/** log samples {unit (1 = F), status (5 bits), temperature index}, one per sample time from logStart */
	public final List<int[]> log = new ArrayList<int[]>();
	public final Calendar logStart = Calendar.getInstance();

	private final BluetoothDevice device;
	private final ScanResult scanResult;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final BluetoothGattService service = new BluetoothGattService(CTBLEService.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
	private final BluetoothGattCharacteristic config, logData;
	private boolean inRange = false;
	private Peer peer;
	private List<byte[]> frames = new ArrayList<byte[]>();
	private int frame;

	public Controller(String address, String name, String password) {
		this.address = address;
		this.name = name;
		this.password = password;
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(gatt -> {
			if (inRange)
				peer = new Peer(gatt);
		});
		scanResult = new ScanResult(device, null, -60, 0);
		characteristic(CTBLEService.CMD_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE);
		config = characteristic(CTBLEService.CONFIG_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
		characteristic(CTBLEService.TEMP_UUID, BluetoothGattCharacteristic.PROPERTY_READ);
		characteristic(CTBLEService.RELAYS_UUID, BluetoothGattCharacteristic.PROPERTY_READ);
		characteristic(CTBLEService.VERSION_UUID, BluetoothGattCharacteristic.PROPERTY_READ);
		logData = characteristic(CTBLEService.LOG_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
		logStart.add(Calendar.DAY_OF_MONTH, -1);
		logStart.set(Calendar.SECOND, 0);
		logStart.set(Calendar.MILLISECOND, 0);
		factoryReset();
	}

	private BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
		BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(uuid, properties,
				BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
		ch.setValue(new byte[0]);
		if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0)
			ch.addDescriptor(new BluetoothGattDescriptor(CTBLEService.CCCD_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(ch);
		return ch;
	}

	/** In range, the scan finds it and it accepts connections; out of range, neither, and the link drops. */
	public void setInRange(boolean inRange) {
		this.inRange = inRange;
		ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
		if (inRange) {
			scanner.addScanResult(scanResult);
			for (ScanCallback callback : scanner.getScanCallbacks())
				main.post(() -> callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, scanResult));
		} else {
			((Set<?>) ReflectionHelpers.getField(scanner, "scanResults")).remove(scanResult);
			dropLink();
		}
	}

	public boolean isConnected() {
		return peer != null && shadowOf(peer.gatt).isConnected();
	}

	/** the link is lost (the app sees a disconnection it did not ask for) */
	public void dropLink() {
		if (isConnected())
			shadowOf(peer.gatt).notifyDisconnection(address);
	}

	/** a sample logged one sample time after the previous one, in the current unit */
	public void addLogSample(int status, int index) {
		log.add(new int[] {fahrenheit ? 1 : 0, status, index});
	}

	private void factoryReset() {
		if (fahrenheit)
			convert(false);
		setPoint = 4;
		setPointMin = 0;
		setPointMax = 10;
		z = 2;
		tGoteo = 5;
		hfd = false;
		externalButtons = false;
		System.arraycopy(DEFAULTS, 0, params, 0, DEFAULTS.length);
	}

	private static double degrees(double v, boolean toFahrenheit) {
		return Math.round((toFahrenheit ? v * 9 / 5 + 32 : (v - 32) * 5 / 9) * 10) / 10.0;
	}

	private void convert(boolean toFahrenheit) {
		chamber = (float) degrees(chamber, toFahrenheit);
		evaporator = (float) degrees(evaporator, toFahrenheit);
		third = (float) degrees(third, toFahrenheit);
		setPoint = degrees(setPoint, toFahrenheit);
		setPointMin = degrees(setPointMin, toFahrenheit);
		setPointMax = degrees(setPointMax, toFahrenheit);
		for (char c : TEMPERATURE_PARAMS.toCharArray())
			params[PARAMS.indexOf(c)] = (int) Math.round(degrees(params[PARAMS.indexOf(c)], toFahrenheit));
		z = Math.round((toFahrenheit ? z * 1.8 : z / 1.8) * 10) / 10.0;
		fahrenheit = toFahrenheit;
	}

	private double minDegrees() {
		return fahrenheit ? -30 : -35;
	}

	private double maxDegrees() {
		return fahrenheit ? 80 : 24;
	}

	private static double in(String v, double min, double max, boolean whole) {
		double d = whole ? Integer.parseInt(v) : Double.parseDouble(v);
		if (d < min || d > max)
			throw new IllegalArgumentException(v);
		return d;
	}

	private static boolean flag(String v) {
		if (!v.equals("0") && !v.equals("1"))
			throw new IllegalArgumentException(v);
		return v.equals("1");
	}

	private static String withSum(String s) {
		return s + CTBLEService.checkSum(s);
	}

	private byte[] read(UUID uuid) {
		String s = uuid.equals(CTBLEService.VERSION_UUID) ? bleVersion
				: withSum(uuid.equals(CTBLEService.TEMP_UUID) ? (fahrenheit ? "1" : "0") + chamber + "|" + evaporator + "|" + third : relays);
		return s.getBytes(StandardCharsets.US_ASCII);
	}

	private Calendar sampleTime(int i) {
		Calendar c = (Calendar) logStart.clone();
		c.add(Calendar.MINUTE, i * sampleTime);
		return c;
	}

	/** "0": the whole log; "1" + last line the app holds (yy-MM-dd-HH-mm...): the samples after it */
	private boolean prepareLog(String v) throws ParseException {
		int from = 0;
		if (v.startsWith("1")) {
			Calendar last = Calendar.getInstance();
			last.setTime(new SimpleDateFormat("yy-MM-dd-HH-mm").parse(v.substring(1)));
			while (from < log.size() && !sampleTime(from).after(last))
				from++;
		} else if (!v.equals("0"))
			return false;
		frames = new ArrayList<byte[]>();
		if (from == log.size()) {
			frames.add(new byte[] {0x32, 0});
			return true;
		}
		Calendar c = sampleTime(from);
		int[] s = log.get(from);
		frames.add(new byte[] {0x30, (byte) sampleTime, (byte) (c.get(Calendar.YEAR) % 100), (byte) (c.get(Calendar.MONTH) + 1),
				(byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE),
				(byte) (s[0] << 6 | s[1]), (byte) s[2], 0});
		for (int i = from + 1; i < log.size(); i += 9) {
			int n = Math.min(9, log.size() - i);
			byte[] f = new byte[2 * n + 2];
			f[0] = 0x30;
			for (int k = 0; k < n; k++) {
				s = log.get(i + k);
				f[1 + 2 * k] = (byte) (0x80 | s[0] << 6 | s[1]);
				f[2 + 2 * k] = (byte) s[2];
			}
			frames.add(f);
		}
		frames.get(frames.size() - 1)[0] = 0x31;
		return true;
	}

	/** One GATT connection: wraps the app's callback, sees its writes, answers on the main looper. */
	private class Peer extends BluetoothGattCallback {
		final BluetoothGatt gatt;
		final BluetoothGattCallback app;
		final Set<BluetoothGattCharacteristic> notifying = new HashSet<BluetoothGattCharacteristic>();

		Peer(BluetoothGatt gatt) {
			this.gatt = gatt;
			ShadowBluetoothGatt shadow = shadowOf(gatt);
			app = shadow.getGattCallback();
			shadow.setGattCallback(this);
			shadow.addDiscoverableService(service);
			shadow.allowCharacteristicNotification(config);
			shadow.allowCharacteristicNotification(logData);
			main.post(() -> shadow.notifyConnection(address));
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
			main.post(() -> app.onConnectionStateChange(g, status, state));
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			main.post(() -> app.onServicesDiscovered(g, status));
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
			boolean on = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			main.post(() -> {
				if (on)
					notifying.add(d.getCharacteristic());
				else
					notifying.remove(d.getCharacteristic());
				app.onDescriptorWrite(g, d, status);
			});
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
			main.post(() -> {
				byte[] value = read(ch.getUuid());
				ch.setValue(value);
				app.onCharacteristicRead(g, ch, value, status);
			});
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
			String value = new String(ch.getValue(), StandardCharsets.US_ASCII);
			main.post(() -> {
				app.onCharacteristicWrite(g, ch, status);
				written(ch.getUuid(), value);
			});
		}

		void notify(BluetoothGattCharacteristic ch, byte[] value) {
			main.post(() -> {
				if (notifying.contains(ch) && shadowOf(gatt).isConnected()) {
					ch.setValue(value);
					app.onCharacteristicChanged(gatt, ch, value);
				}
			});
		}

		void reply(char code, String data) {
			notify(config, withSum(code + data).getBytes(StandardCharsets.US_ASCII));
		}

		void written(UUID uuid, String value) {
			if (uuid.equals(CTBLEService.LOG_UUID)) {
				frame = value.equals(CTBLEService.LOG_START) ? 0 : frame + 1;
				if (frame < frames.size())
					notify(logData, frames.get(frame));
				return;
			}
			int n = value.length() - 1;
			if (n < 1 || value.charAt(n) != CTBLEService.checkSum(value.substring(0, n))) {
				Log.e(TAG, "written() - checksum error " + value);
				return;
			}
			reply(value.charAt(0), answer(value.charAt(0), value.substring(1, n)));
		}

		/** the reply's data: a value for a read, OK or ERROR for a write */
		String answer(char code, String v) {
			boolean read = v.isEmpty();
			int p = PARAMS.indexOf(code);
			try {
				if (p >= 0) {
					if (read)
						return "" + params[p];
					boolean t = TEMPERATURE_PARAMS.indexOf(code) >= 0;
					params[p] = (int) in(v, t ? minDegrees() : MIN[p], t ? maxDegrees() : MAX[p], true);
					return OK;
				}
				switch (code) {
				case '0':
					if (!v.matches("\\d{12}"))
						return ERROR;
					clock = v;
					return OK;
				case '1':
					testMode = flag(v);
					return OK;
				case '2':
					if (!v.matches("[012]"))
						return ERROR;
					relays = relays.substring(0, 7) + v;
					return OK;
				case '3':
					if (!testMode || !v.matches("[01]{4}"))
						return ERROR;
					relays = relays.charAt(0) + v + relays.substring(5);
					return OK;
				case '4':
					if (read)
						return "" + sampleTime;
					sampleTime = (int) in(v, 1, 60, true);
					return OK;
				case '5':
					return prepareLog(v) ? OK : ERROR;
				case '6':
					if (read)
						return name;
					if (v.length() < 3 || v.length() > 15)
						return ERROR;
					name = v;
					shadowOf(device).setName(v);
					return OK;
				case '8':
					return voltage + "-" + mvrFailures;
				case '9':
					return "" + light;
				case 'A':
					if (read)
						return "" + setPoint;
					setPoint = in(v, setPointMin, setPointMax, false);
					return OK;
				case 'B':
					if (read)
						return "" + setPointMin;
					setPointMin = in(v, minDegrees(), setPoint, false);
					return OK;
				case 'C':
					if (read)
						return "" + setPointMax;
					setPointMax = in(v, setPoint, maxDegrees(), false);
					return OK;
				case 'T':
					if (read)
						return hfd ? "1" : "0";
					hfd = flag(v);
					return OK;
				case 'U':
					boolean f = flag(v);
					if (f != fahrenheit)
						convert(f);
					return OK;
				case 'V':
					if (!v.equals("1"))
						return ERROR;
					log.clear();
					return OK;
				case 'W':
					if (!v.matches("[12]"))
						return ERROR;
					blinking = v.equals("1");
					return OK;
				case 'X':
					return type + "    " + firmware;
				case 'Y':
					if (read)
						return password;
					if (!v.matches("\\d{4,8}"))
						return ERROR;
					password = v;
					return OK;
				case 'Z':
					if (!v.equals("1"))
						return ERROR;
					factoryReset();
					return OK;
				case 'a':
					if (read)
						return "" + z;
					z = in(v, 0, fahrenheit ? 18 : 10, false);
					return OK;
				case 'b':
					if (read)
						return "" + tGoteo;
					tGoteo = (int) in(v, 0, 1500, true);
					return OK;
				case 'f':
					if (read)
						return externalButtons ? "1" : "0";
					externalButtons = flag(v);
					reply(code, OK);
					return "s" + v;
				default:
					return ERROR;
				}
			} catch (IllegalArgumentException | ParseException e) {
				return ERROR;
			}
		}
	}
}
