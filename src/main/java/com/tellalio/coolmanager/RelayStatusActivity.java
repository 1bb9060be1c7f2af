/*
 * Service-mode screen showing the controller name, chamber and evaporator temperatures, input
 * voltage, MVR failure count and light sensor. It has buttons that toggle four relays and switch
 * HFD on or off through CoolManager. Views live in static fields so the static update methods can
 * write readings without an instance, and each method does nothing while its view is null. A relay
 * click only records pendingRelay and sends the toggle; the ON/OFF flag flips later, when
 * updateServiceRelays runs. Message 2 on the static Handler finishes the activity.
 */
package com.tellalio.coolmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

//*********** Service mode: relays and readings ***********

public class RelayStatusActivity extends Activity {
	public static Handler mHandler = null;
	static TextView viewName, viewCamera, viewEvaporator, viewVoltage, viewMvr, viewLight;
	static Button btnCompressor, btnLamp, btnResistor, btnFan, btnHfdOn, btnHfdOff;
	/**
	 * Relay whose toggle has been sent but not yet shown; 0 means none.
	 */
	static int pendingRelay = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relay_status);
		viewName = (TextView)findViewById(R.id.textView2);
		viewCamera = (TextView)findViewById(R.id.display_camera_temp);
		viewEvaporator = (TextView)findViewById(R.id.display_evaporator_temp);
		viewVoltage = (TextView)findViewById(R.id.inputVoltage);
		viewMvr = (TextView)findViewById(R.id.mvrFailureCount);
		viewLight = (TextView)findViewById(R.id.lightSensor);
		btnCompressor = relayButton(R.id.btn_compressor, CoolManager.RELAY_COMPRESOR);
		btnLamp = relayButton(R.id.btn_lamp, CoolManager.RELAY_FOCO);
		btnResistor = relayButton(R.id.btn_resistor, CoolManager.RELAY_RESISTENCIA);
		btnFan = relayButton(R.id.btn_fan, CoolManager.RELAY_VENTILADOR);
		btnHfdOn = hfdButton(R.id.btn_hfd_on, '1');
		btnHfdOff = hfdButton(R.id.btn_hfd_off, '0');
		findViewById(R.id.btn_factory).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(RelayStatusActivity.this, FactorySettingsActivity.class));
			}
		});
		// Reset here because a static value outlives any earlier instance of this activity.
		pendingRelay = 0;
		CoolManager.flagRelayStatusActivity = true;
		updateTypeControl(CoolManager.DeviceName);
		updateTemperature(CoolManager.fTc);
		updateTemperatureEvaporator(CoolManager.fTmd);
		// With pendingRelay at 0, this call flips nothing and only paints the buttons from the
		// current flags.
		updateServiceRelays();
		updateuHDFButton();
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 2)
					finish();
			}
		};
	}

	Button relayButton(int id, final int relay) {
		Button b = (Button)findViewById(id);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pendingRelay = relay;
				CoolManager.toogleServiceRelays(relay);
			}
		});
		return b;
	}

	Button hfdButton(int id, final char state) {
		Button b = (Button)findViewById(id);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CoolManager.flagInSetRelayState = true;
				CoolManager.setFactorySettingHFD(state);
			}
		});
		return b;
	}

	@Override
	protected void onDestroy() {
		mHandler = null;
		// The static views are dropped so the update methods stop writing to a destroyed layout
		// and it can be collected.
		viewName = viewCamera = viewEvaporator = viewVoltage = viewMvr = viewLight = null;
		btnCompressor = btnLamp = btnResistor = btnFan = btnHfdOn = btnHfdOff = null;
		CoolManager.flagRelayStatusActivity = false;
		CoolManager.flagInSetRelayState = false;
		// Test mode ends only when the activity is really finishing, not when it is rebuilt for a
		// configuration change.
		if (isFinishing())
			CoolManager.setTestMode(false);
		super.onDestroy();
	}

	/**
	 * Fahrenheit is rounded to a whole number, and Celsius is shown to one decimal with a dot in
	 * any locale: 4.26 gives "4 °F" or "4.3 °C".
	 */
	static String degrees(float temperature) {
		if (CoolManager.uCF)
			return Math.round(temperature) + " \u00B0F";
		return String.format(Locale.US, "%.1f \u00B0C", temperature);
	}

	public static void updateTemperature(float temperature) {
		if (viewCamera != null)
			viewCamera.setText("Chamber: " + degrees(temperature));
	}

	public static void updateTemperatureEvaporator(float temperature) {
		if (viewEvaporator != null)
			viewEvaporator.setText("Evaporator: " + degrees(temperature));
	}

	public static void updateTypeControl(String name) {
		if (viewName != null)
			viewName.setText(name != null ? name : "(no name)");
	}

	public static void updateInputVoltage(String voltage) {
		if (viewVoltage != null)
			viewVoltage.setText("Input voltage: " + voltage);
	}

	public static void updateMvrFailureCount(String count) {
		if (viewMvr != null)
			viewMvr.setText("MVR failures: " + count);
	}

	public static void updateLightSensor(String light) {
		if (viewLight != null)
			viewLight.setText("Light sensor: " + light);
	}

	//After "30" the controller has the toggled relay: show it
	public static void updateServiceRelays() {
		if (btnCompressor == null)
			return;
		// After a compressor click, pendingRelay is RELAY_COMPRESOR, so uCompresor flips once and
		// pendingRelay returns to 0. A second call before another click changes nothing.
		switch (pendingRelay) {
		case CoolManager.RELAY_COMPRESOR: CoolManager.uCompresor = !CoolManager.uCompresor; break;
		case CoolManager.RELAY_FOCO: CoolManager.uFoco = !CoolManager.uFoco; break;
		case CoolManager.RELAY_RESISTENCIA: CoolManager.uResistencia = !CoolManager.uResistencia; break;
		case CoolManager.RELAY_VENTILADOR: CoolManager.uVentilador = !CoolManager.uVentilador; break;
		}
		pendingRelay = 0;
		btnCompressor.setText("Compressor: " + (CoolManager.uCompresor ? "ON" : "OFF"));
		btnLamp.setText("Lamp: " + (CoolManager.uFoco ? "ON" : "OFF"));
		btnResistor.setText("Heater: " + (CoolManager.uResistencia ? "ON" : "OFF"));
		btnFan.setText("Fan: " + (CoolManager.uVentilador ? "ON" : "OFF"));
	}

	public static void updateuHDFButton() {
		if (btnHfdOn == null)
			return;
		// Only the button for the opposite state is enabled: with uHFD true, On is disabled and
		// Off is enabled.
		btnHfdOn.setEnabled(!CoolManager.uHFD);
		btnHfdOff.setEnabled(CoolManager.uHFD);
	}
}
