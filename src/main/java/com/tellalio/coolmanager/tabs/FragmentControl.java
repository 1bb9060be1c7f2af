/*
 * Shows a cooling controller's live temperature, setpoint, relay icons and controller type, and
 * lets the user step and send a new setpoint, pick the eco mode or switch temperature units. The
 * layout is inflated once into static fields, so the static update methods can redraw it from
 * outside without an instance. Pressing a setpoint arrow starts GreenTextTimer on a Timer thread.
 * Its colour changes go back to mHandler as messages, and mHandler sets them on the view. After
 * about ten seconds it sends RENEW_SETPOINT, which drops unsent edits and shows the controller's
 * setpoint again.
 */
package com.tellalio.coolmanager.tabs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellalio.coolmanager.CoolManager;
import com.tellalio.coolmanager.R;
import com.tellalio.coolmanager.popup.HelpActivity;
import com.tellalio.coolmanager.popup.TemperatureMode;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

public class FragmentControl extends Fragment
{
	static final String TAG = "FragmentControl";
	static final boolean DEBUG = false;

	/**
	 * Filled on every onCreateView from string resources with a leading space, so a number and its
	 * unit print as, for example, "39 °F".
	 */
	public static String FAHRENHEIT_SYMBOL;
	public static String CENTIGRADE_SYMBOL;

	public static final String SETPOINT_ALPHA_KEY = "SetPointAlphaKey";
	public static final String SETPOINT_COLOR_KEY = "SetPointColorKey";

	/**
	 * Message codes for mHandler: RENEW_SETPOINT ends the edit effect, and SETPOINT_COLOR_SETPOINT
	 * carries an alpha and colour in its Bundle.
	 */
	public static final int RENEW_SETPOINT = 1;
	public static final int SETPOINT_COLOR_SETPOINT = 2;

	/**
	 * Static so the static update methods can reach them; they stay null until the first
	 * onCreateView, and calling those methods before then throws a NullPointerException.
	 */
	static TextView viewTemperature;
	static TextView viewTemperatureNumber;
	static TextView viewSetPointNumber;
	static TextView viewSendButton;
	static TextView viewControlerName;
	static ImageView btnSetPointUp;
	static ImageView btnSetPointDown;
	static TextView viewTempButtonUp;
	static TextView viewTempButtonDown;
	static ImageView viewDoorOpen;
	static ImageView viewDefrost;
	static ImageView viewEngine;

	static ImageView btnModeTemp;
	static LinearLayout bgViewTemp;

	ImageView btnOpenHelp;
	ImageView igControl;

	/**
	 * Holds the inflated layout across onCreateView calls; while it is non-null the views are not
	 * looked up again and listeners are not added twice.
	 */
	public static View view = null;

	/**
	 * Counter ticks down once per timer period from GREEN_TEXT_TICKS to 0; GreenTextTimer picks
	 * the colour phase from it. Example: with period 100 ms and 100 ticks, the effect lasts about
	 * 10 s.
	 */
	private static int greenTextCounter = 100;
	/**
	 * Fades by 0.1 per tick in the blinking phases and jumps back to 1.0 once it reaches zero or
	 * below, so the setpoint pulses about once a second.
	 */
	private static float greenTextAlpha = 1.0f;
	/**
	 * Ensures temporallyChangeSetPoint runs only once per effect; startGreenTextEffect clears it.
	 */
	private static boolean greenTextToWitheFlag = false;
	Timer greenTextTimer;
	/**
	 * Period in milliseconds for GreenTextTimer; 100 ticks at 100 ms each is about 10 s.
	 */
	private static final int GREEN_TEXT_PERIOD_MS = 100;
	private static final int GREEN_TEXT_TICKS = 100;
	/**
	 * Created in buttonMethods on the thread running onCreateView, so its messages are handled
	 * there. It must exist before any timer tick, because Message.obtain targets it.
	 */
	public static Handler mHandler = null;
	/**
	 * One permit, fair ordering: only one caller at a time changes the setpoint's alpha and
	 * colour.
	 */
	private static final Semaphore setPointColorSemaphore = new Semaphore(1, true);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		FAHRENHEIT_SYMBOL = " " + getResources().getString(R.string.fahreinheit_symbol);
		CENTIGRADE_SYMBOL = " " + getResources().getString(R.string.centigrade_symbol);

		// The caching only works while view stays non-null; a new layout is built only after view
		// is cleared.
		if (view == null)
		{
			view = inflater.inflate(R.layout.fragment_control, container, false);

			// Load Resources
			viewTemperature = (TextView) view.findViewById(R.id.viewTemperatureTitle);
			viewTemperatureNumber = (TextView) view.findViewById(R.id.viewTempNumber);
			viewSetPointNumber = (TextView) view.findViewById(R.id.viewSetPoint);
			btnSetPointUp = (ImageView) view.findViewById(R.id.set_point_up);
			btnSetPointDown = (ImageView) view.findViewById(R.id.set_point_down);
			viewSendButton = (TextView) view.findViewById(R.id.btn_send);
			viewTempButtonUp = (TextView) view.findViewById(R.id.temp_button_up);
			viewTempButtonDown = (TextView) view.findViewById(R.id.temp_button_down);
			viewDoorOpen = (ImageView) view.findViewById(R.id.imgViewOpen);
			viewDefrost = (ImageView) view.findViewById(R.id.imgViewDefrost);
			viewEngine = (ImageView) view.findViewById(R.id.imgViewService);
			btnModeTemp = (ImageView) view.findViewById(R.id.btnModeTemp);
			bgViewTemp = (LinearLayout) view.findViewById(R.id.bg_button_temp);
			btnOpenHelp = (ImageView) view.findViewById(R.id.btnViewHelp);
			viewControlerName = (TextView) view.findViewById(R.id.textView2);

			// buttonMethods must run before any click can start the timer, because it creates
			// mHandler, which GreenTextTimer posts to.
			loadFonts();
			buttonMethods();
			temperatureControllerMethods();
			resetControlView();
		}

		return view;
	}

	public void resetControlView()
	{
		viewTemperatureNumber.setText("---");
		viewSetPointNumber.setText("---");
		viewControlerName.setText("");
		// Applies the current unit's button look; the number fields above stay as placeholders
		// until the update methods receive data.
		updateDegrees(CoolManager.uCF);
		viewDoorOpen.setVisibility(View.INVISIBLE);
		viewDefrost.setVisibility(View.INVISIBLE);
		viewEngine.setVisibility(View.INVISIBLE);
		viewSendButton.setVisibility(View.GONE);		
	}

	// Opens the temperature mode selection popup
	public void temperatureControllerMethods()
	{
		btnModeTemp.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent i = new Intent(getActivity(), TemperatureMode.class);
				// Request code 0 is the one onActivityResult checks for the mode choice.
				startActivityForResult(i, 0);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Method to receive If it the case, a new ECO value
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0)
		{
			if (data != null)
			{
				String mode = data.getStringExtra("MODE");
				// Only "0", "1" and "2" reach CoolManager; any other value is logged and dropped.
				if (mode.equals("0") || mode.equals("1") || mode.equals("2"))
					CoolManager.setEcoMode(mode);
				else
					Log.e(TAG, "Unexpected selection " + mode);
			}
		}
	}

	public void loadFonts()
	{
		// Loads each typeface from the APK assets; createFromAsset throws if the file is missing.
		Typeface temperatureFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DS-Digital.ttf");
		Typeface setPointFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DS-DIGII.ttf");
		viewTemperatureNumber.setTypeface(temperatureFont);
		viewSetPointNumber.setTypeface(setPointFont);
	}

	public void buttonMethods()
	{
		// Method to open help popup
		btnOpenHelp.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent i = new Intent(getActivity(), HelpActivity.class);
				startActivity(i);
			}
		});

		// Method to change by code, Celsius to Farenheit
		viewTempButtonUp.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("CAUTION").setMessage("Are you sure you want to change TEMPERATURE UNIT?").setCancelable(false)
						.setNegativeButton("NO", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.cancel();
							}
						}).setPositiveButton("YES", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								// The up half sends '1' and the down half sends '0'; this dialog
								// does not redraw anything, since updateDegrees decides which half
								// is clickable.
								CoolManager.setDegreeUnits('1');
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		// Method to change by code, Farenheit to Celsius
		viewTempButtonDown.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("CAUTION").setMessage("Are you sure you want to change TEMPERATURE UNIT?").setCancelable(false)
						.setNegativeButton("NO", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.cancel();
							}
						}).setPositiveButton("YES", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								CoolManager.setDegreeUnits('0');
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		// Method to change user value Setpoint
		btnSetPointUp.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The effect restarts and the send button appears even when the limit check below
				// blocks the step.
				startGreenTextEffect();

				// The limit is checked before stepping, with steps of 1 in Fahrenheit and 0.5 in
				// Celsius. Example: 4.0 °C below its upper limit becomes 4.5 and prints "4.5 °C".
				if (CoolManager.userfSpc < CoolManager.fLs_Spc)
				{
					if (CoolManager.uCF)
					{
						CoolManager.userfSpc = CoolManager.userfSpc + 1;
						// Fahrenheit prints rounded: 38.0 plus 1 becomes "39 °F".
						viewSetPointNumber.setText(roundToInt(CoolManager.userfSpc) + FAHRENHEIT_SYMBOL);
					}
					else
					{
						CoolManager.userfSpc = CoolManager.userfSpc + 0.5;
						viewSetPointNumber.setText(String.format(Locale.US, "%.1f", CoolManager.userfSpc)
								+ CENTIGRADE_SYMBOL);
					}
				}
				else
				{
					Log.d(TAG, "btnSetPointUp - Upper Limit Reached");
				}
			}
		});

		// Method to change user value Setpoint
		btnSetPointDown.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startGreenTextEffect();

				// Same step sizes as the up button, checked against the lower limit; this branch
				// logs nothing when the limit stops it.
				if (CoolManager.userfSpc > CoolManager.fLi_Spc)
				{
					if (CoolManager.uCF) // Is Farhenheit
					{
						CoolManager.userfSpc = CoolManager.userfSpc - 1;
						viewSetPointNumber.setText(roundToInt(CoolManager.userfSpc) + FAHRENHEIT_SYMBOL);
					}
					else
					{
						CoolManager.userfSpc = CoolManager.userfSpc - 0.5;
						viewSetPointNumber.setText(String.format(Locale.US, "%.1f", CoolManager.userfSpc)
								+ CENTIGRADE_SYMBOL);
					}
				}
			}
		});

		viewSendButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("CAUTION").setMessage("Are you sure you want to change SET POINT?").setCancelable(false)
						.setNegativeButton("NO", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.cancel();
							}
						}).setPositiveButton("YES", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								// Sends the value the arrows left in userfSpc; the green effect
								// keeps running until its own end.
								CoolManager.setSetPoint(CoolManager.userfSpc);
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		// This is a Handler for setting the color of the SetPoint
		mHandler = new Handler()
		{
			// Runs on the handler's thread, so the Timer thread touches views only through these
			// messages.
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case SETPOINT_COLOR_SETPOINT:
					Bundle data = msg.getData();
					float alpha = data.getFloat(SETPOINT_ALPHA_KEY);
					int color = data.getInt(SETPOINT_COLOR_KEY);
					setSetPointColor(alpha, color);
					break;
				case RENEW_SETPOINT:
					renewSetPoint();
					break;
				default:
					Log.e(TAG, "FragmentControl Handler, Invalid Msg" + msg.what);
					break;
				}
			}
		};

	}
	
	public static int roundToInt(double setpoint)
	{
		// Math.round rounds halves up: 38.5 gives 39, -0.5 gives 0.
		return (int)Math.round(setpoint);
	}

	// Method to calculate value of Degrees
	public double fahrenheitToC(double fahrenheit)
	{
		// 5.0 / 9 is floating division; 5 / 9 would be integer 0. Example: 41 gives (41 - 32) *
		// 0.555… = 5.0.
		return ((fahrenheit - 32) * (5.0 / 9));
	}

	// Method to calculate value of Degrees
	public double centigradeToF(double centigrade)
	{
		// Inverse of fahrenheitToC: 5 gives 1.8 * 5 + 32 = 41.0.
		return ((9.0 / 5) * centigrade + 32);
	}

	public static void updateDegrees(boolean fahrenheit)
	{
		// True means Fahrenheit, so only the down half, which switches to Celsius, is clickable.
		if (fahrenheit) // Farhenheit
		{
			bgViewTemp.setBackgroundResource(R.drawable.img_bg_blue);
			viewTempButtonDown.setBackgroundResource(R.drawable.btn_half_red_down);
			viewTempButtonUp.setBackgroundResource(R.drawable.btn_half_up_gray);
			viewTempButtonDown.setEnabled(true);
			viewTempButtonDown.setClickable(true);
			viewTempButtonUp.setClickable(false);
		}
		else
		// Centigrade
		{
			// The Celsius branch leaves bgViewTemp's background as it was and makes only the up
			// half clickable.
			viewTempButtonUp.setBackgroundResource(R.drawable.btn_half_blue);
			viewTempButtonDown.setBackgroundResource(R.drawable.btn_half_down_gray);
			viewTempButtonDown.setEnabled(false);
			viewTempButtonDown.setClickable(false);
			viewTempButtonUp.setClickable(true);
		}
	}

	// Method to update the temperature display
	public static void updateTemperature(float temperature)
	{
		// Print the value in Farhenheit Degrees
		if (CoolManager.uCF)
		{
			viewTemperatureNumber.setText(roundToInt(temperature) + FAHRENHEIT_SYMBOL);
		}
		else
		{
			// Locale.US keeps a dot as the decimal mark whatever the device locale; 3.46 prints
			// "3.5".
			viewTemperatureNumber.setText(String.format(Locale.US, "%.1f", temperature) + CENTIGRADE_SYMBOL);
		}
	}

	// Update to Control Relays, ON or OFF
	public static void updateControlRelays(String relays)
	{
		/**
		 * Relays is a String from position 0 to 7, update values of uDoor,
		 * uCompresor, uFoco, uResistencia, uVentilador, uEngine, uDefrost, and
		 * uModeEco. relays[0] Door open or close relays[1] Compresor State
		 * relays[2] Foto Control State (basically not using) relays[3] Heater
		 * State relays[4] Fan State relays[5] Control Relay relays[6]
		 * Defrosting Relay relays[7] ECO mode, 0 is ON, 1 is OFF, 2 is AUTO
		 */

		CoolManager.uModeEco = relays.charAt(7);
		// Needs at least 8 characters, or charAt throws. Example "10000112" gives door open,
		// engine and defrost icons visible, and the eco-auto image, because any index 7 other than
		// '0' or '1' shows it.
		CoolManager.uDefrost = relays.charAt(6) == '1';
		CoolManager.uEngine = relays.charAt(5) == '1';
		CoolManager.uDoor = relays.charAt(0) == '1';
		CoolManager.uCompresor = relays.charAt(1) == '1';
		CoolManager.uFoco = relays.charAt(2) == '1';
		CoolManager.uResistencia = relays.charAt(3) == '1';
		CoolManager.uVentilador = relays.charAt(4) == '1';

		// Change the image of the ECO mode button
		if (CoolManager.uModeEco == '0')
			btnModeTemp.setImageResource(R.drawable.btn_light_on);
		else if (CoolManager.uModeEco == '1')
			btnModeTemp.setImageResource(R.drawable.btn_light_off);
		else
			btnModeTemp.setImageResource(R.drawable.btn_eco_auto);

		// Change the image of the Relays State
		if (CoolManager.uDoor)
			viewDoorOpen.setVisibility(View.VISIBLE);
		else
			viewDoorOpen.setVisibility(View.INVISIBLE);

		if (CoolManager.uEngine)
			viewEngine.setVisibility(View.VISIBLE);
		else
			viewEngine.setVisibility(View.INVISIBLE);

		if (CoolManager.uDefrost)
			viewDefrost.setVisibility(View.VISIBLE);
		else
			viewDefrost.setVisibility(View.INVISIBLE);
	}

	public static void updateSetPoint()
	{
		// Overwrites the user's unsent edit with the controller's setpoint.
		CoolManager.userfSpc = CoolManager.fSpc;

		if (CoolManager.uCF)
		{
			viewSetPointNumber.setText(roundToInt(CoolManager.userfSpc) + FAHRENHEIT_SYMBOL);

			// For type '1' the mode button is left alone here. Otherwise it is hidden at or below
			// 36 °F (2 °C), and shown above that except for type '2'. Example: type '0' at 37 °F
			// shows it.
			if (CoolManager.TypeControl != '1')
			{
				if (CoolManager.fSpc <= 36)
				{
					btnModeTemp.setVisibility(View.INVISIBLE);
				}
				else
				{
					if (CoolManager.TypeControl != '2')
					{
						btnModeTemp.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		else
		{
			// Celsius uses the double's default text, so 4.0 prints "4.0 °C".
			viewSetPointNumber.setText(CoolManager.userfSpc + CENTIGRADE_SYMBOL);

			if (CoolManager.TypeControl != '1')
			{
				if (CoolManager.fSpc <= 2)
				{
					btnModeTemp.setVisibility(View.INVISIBLE);
				}
				else
				{
					if (CoolManager.TypeControl != '2')
					{
						btnModeTemp.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	public static void updateTypeControl(String deviceName)
	{
		// '1' labels a refrigerator with the mode button shown, '2' a freezer with it hidden; a
		// null name prints "(no name)".
		if (CoolManager.TypeControl == '1')
		{
			btnModeTemp.setVisibility(View.VISIBLE);
			if (deviceName != null)
				viewControlerName.setText("Refrigerator - " + deviceName);
			else
				viewControlerName.setText("Refrigerator - (no name)");
		}
		else if (CoolManager.TypeControl == '2')
		{
			btnModeTemp.setVisibility(View.INVISIBLE);
			if (deviceName != null)
				viewControlerName.setText("Freezer - " + deviceName);
			else
				viewControlerName.setText("Freezer - (no name)");
		}
		else
		{
			// Any other type keeps the mode button visible and shows no device name.
			btnModeTemp.setVisibility(View.VISIBLE);
			viewControlerName.setText("DTCR - ");

			Log.e(TAG, "updateTypeControl - Undefined Type of control");
		}
	}

	public void startGreenTextEffect()
	{

		// Cancelling first keeps only one timer running when arrows are pressed in quick
		// succession.
		if (greenTextTimer != null)
			greenTextTimer.cancel();

		CoolManager.fgChangingSetPoint = false;
		// Resets counter, alpha and flag so each press restarts the full cycle of about ten
		// seconds.
		greenTextCounter = GREEN_TEXT_TICKS;
		greenTextAlpha = 1.0f;
		greenTextToWitheFlag = false;

		viewSendButton.setVisibility(View.VISIBLE);

		greenTextTimer = new Timer();
		// No delay, so the first green colour is sent at once; later ticks follow every
		// GREEN_TEXT_PERIOD_MS.
		greenTextTimer.schedule(new GreenTextTimer(), 0, GREEN_TEXT_PERIOD_MS);

		CoolManager.fgChangingSetPoint = true;
		// Raised while an edit is in progress and lowered again by renewSetPoint.
		CoolManager.flagInModifyingSetPoint = true;
	}

	public void setSetPointColor(float alpha, int color)
	{
		try
		{
			// If interrupted while waiting, the stack trace is printed and the colour is still
			// applied.
			setPointColorSemaphore.acquire();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		viewSetPointNumber.setAlpha(alpha);
		viewSetPointNumber.setTextColor(color);

		setPointColorSemaphore.release();
	}

	public void renewSetPoint()
	{
		// Covers a renew that arrives while the timer is still running; purge removes the
		// cancelled tasks from the timer's queue.
		if (greenTextTimer != null)
		{
			greenTextTimer.cancel();
			CoolManager.fgChangingSetPoint = false;
			greenTextTimer.purge();
		}

		CoolManager.flagInModifyingSetPoint = false;
		greenTextAlpha = 1.0f;
		// Goes through mHandler like the timer's colours, so the change is queued after any colour
		// messages already posted.
		BundleMsgToSetPointColor(greenTextAlpha, Color.WHITE);

		viewSendButton.setVisibility(View.GONE);
		
		// Shows the controller's setpoint again, dropping any unsent edit, and reapplies the mode
		// button rules.
		updateSetPoint();
	}

	// Executed once, must be away from the thread timer, inside a main thread AKA
	// a thread the fragment is attached
	public void temporallyChangeSetPoint()
	{
		// Called from the Timer thread, so the view change is posted to the UI thread. It shows
		// the controller's fSpc while userfSpc keeps the edit.
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (CoolManager.uCF)
					viewSetPointNumber.setText(roundToInt(CoolManager.fSpc) + FAHRENHEIT_SYMBOL);
				else
					viewSetPointNumber.setText(CoolManager.fSpc + CENTIGRADE_SYMBOL);

				viewSendButton.setVisibility(View.GONE);
			}
		});
	}

	class GreenTextTimer extends TimerTask
	{

		@Override
		public void run()
		{
			// Phases by counter: 100 to 70 solid green (about 3.1 s), 69 to 30 blinking green, 29
			// to 1 blinking white, and 0 ends the effect.
			if ((greenTextCounter <= GREEN_TEXT_TICKS) && (greenTextCounter >= 70))
			{
				BundleMsgToSetPointColor(greenTextAlpha, Color.GREEN);
			}
			else if (greenTextCounter < 70 && greenTextCounter >= 30)
			{
				BundleMsgToSetPointColor(greenTextAlpha, Color.GREEN);
				// The compound assignment narrows the double result back to float.
				greenTextAlpha -= 0.1;

				if (greenTextAlpha <= 0)
					greenTextAlpha = 1.0f;
			}
			else if (greenTextCounter < 30 && greenTextCounter >= 1)
			{
				// Change only one unique time to white the value of real counter
				if (!greenTextToWitheFlag)
				{
					// On the first white tick the display switches to the controller's value and
					// the send button hides, ending the chance to send.
					greenTextToWitheFlag = true;
					temporallyChangeSetPoint();
				}

				BundleMsgToSetPointColor(greenTextAlpha, Color.WHITE);
				greenTextAlpha -= 0.1;

				if (greenTextAlpha <= 0)
					greenTextAlpha = 1.0f;
			}
			else if (greenTextCounter == 0)
			{
				// Send the message to the Handler for renewing the SetPoint
				Message.obtain(mHandler, RENEW_SETPOINT).sendToTarget();
				this.cancel();
			}

			// Runs after the final tick too, leaving the counter at -1, so no branch matches even
			// if run again.
			greenTextCounter--;
		}
	}

	public void BundleMsgToSetPointColor(float alpha, int color)
	{
		Bundle mBundle;
		// Targets mHandler, so this can be called from the Timer thread; the alpha and colour
		// travel in a Bundle under the two keys.
		Message msg = Message.obtain(mHandler, SETPOINT_COLOR_SETPOINT);

		// Save key and value at the Bundle
		mBundle = new Bundle();
		mBundle.putFloat(SETPOINT_ALPHA_KEY, alpha);
		mBundle.putInt(SETPOINT_COLOR_KEY, color);
		msg.setData(mBundle);
		msg.sendToTarget();
	}

	@Override
	public void onDestroy()
	{
		// The countdown's timer thread uses getActivity(), which is null once the fragment is gone.
		if (greenTextTimer != null)
			greenTextTimer.cancel();
		super.onDestroy();
	}

	/**
	 * Writes nothing to outState and skips the base implementation, so this fragment saves no
	 * state.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
	}
}
