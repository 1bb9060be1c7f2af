/*
 * Drives a settings screen that shows a controller's factory parameters, lets the user step each
 * one up or down within unit-dependent bounds, and sends a value to CoolManager when its set
 * button is pressed. onCreate binds the layout's views into static fields, wires every button,
 * then loads the Celsius or Fahrenheit bounds according to CoolManager.uCF. Values come in through
 * the static update methods, which copy CoolManager fields into the views. They go out through the
 * set handlers, which send each view's text unchanged. Requests that expect a reply open a modal
 * progress dialog and start a ten second Timer; cancelGetFactorySettingsTimer closes both, and if
 * it has not run by then the timer task swaps the dialog for a connection error. Because views,
 * bounds, dialog and timer are static, the static methods act on whatever the most recent onCreate
 * and initGetFactorySettingsTimer stored.
 */
package com.tellalio.coolmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellalio.coolmanager.factory.FragmentFactorySettings1;
import com.tellalio.coolmanager.factory.FragmentFactorySettings2;
import com.tellalio.coolmanager.popup.HelpActivity;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class FactorySettings extends Activity{

	/**
	 * Shared by initGetFactorySettingsTimer, the static cancel method and the timeout task; null
	 * means no wait is in progress, and the timeout uses that to decide whether to show its error.
	 */
	private static ProgressDialog progDialog = null;

	/**
	 * Static so the static update methods can write to them without an instance. They stay null
	 * until findControlViews and findEditTextViews run. The parameter views also hold the text
	 * that the plus, minus and set handlers parse and send.
	 */
	static TextView viewSPC,
	viewLISPC,
	viewLSSPC,
	viewSID,
	viewSTD,
	viewSDIF,
	viewtDI,
	viewtESO,
	viewtDUD,
	viewtDESH,
	viewtRAD,
	viewtTCC,
	viewSPSL,
	viewCALMV,
	viewtDESH2,
	viewcDESH,
	viewTMAX,
	viewtDUDM,
	viewtUD,
	viewZ,
	viewtGOTEO,
	viewControlerName,
	viewdisplayCamera,
	viewdisplayEvaporator;

	/**
	 * Unit and HFD toggles; updateDegreeButton and updateuHDFButton darken the one matching the
	 * current state and leave only the other clickable.
	 */
	static Button btnHfdOn,
	btnHfdOff,
	btnUnitC,
	btnUnitF;

	/**
	 * Filled in onCreate from string resources with a leading space, so they can be appended
	 * directly after a number.
	 */
	public static String FAHRENHEIT_SYMBOL;
	public static String CENTIGRADE_SYMBOL;

	/**
	 * Delay in milliseconds passed to Timer.schedule, so the wait for settings gives up after ten
	 * seconds.
	 */
	private static final int PROGRES_DIALOG_TIMEOUT = 10000;

	/**
	 * Message codes; READ_VALUES is the what value the read values button posts to
	 * FragmentFactorySettings1.mHandler.
	 */
	public static final int	SAVE_MESSAGE = 1,
	READ_VALUES = 2;

	static final String TAG = "FragmentFactorySettings1";

	/**
	 * Bounds read by the plus and minus handlers. All start at 0 and only get real ranges once
	 * limitCentigrades or limitFahrenheit runs. SPC has no pair here because its bounds are taken
	 * from the LISPC and LSSPC views at click time.
	 */
	static int limitMaxLISPC = 0, limitMinLISPC = 0, 
	limitMaxLSSPC = 0, limitMinLSSPC = 0,
	limitMaxSID = 0, limitMinSID = 0,
	limitMaxSTD = 0, limitMinSTD = 0, 
	limitMaxSDIF = 0, limitMinSDIF = 0,
	limitMaxtDI = 0, limitMintDI = 0,
	limitMaxtESO = 0, limitMintESO = 0,
	limitMaxtDUD = 0, limitMintDUD = 0,
	limitMaxtDESH = 0, limitMintDESH = 0,
	limitMaxtRAD = 0, limitMintRAD = 0,
	limitMaxtTCC = 0, limitMintTCC = 0,
	limitMaxSPSL = 0, limitMinSPSL = 0,
	limitMaxCALMV = 0, limitMinCALMV = 0,
	limitMaxtDESH2 = 0, limitMintDESH2 = 0,
	limitMaxcDESH = 0, limitMincDESH = 0,
	limitMaxTMAX = 0, limitMinTMAX = 0,
	limitMaxtDUDM = 0, limitMintDUDM = 0,
	limitMaxtUD = 0, limitMintUD = 0,
	limitMaxZ = 0, limitMinZ = 0,
	limitMaxtGOTEO = 0, limitMintGOTEO = 0,
	limitSPC = 0;

	public static Handler mHandler = null;

	/**
	 * Replaced on each initGetFactorySettingsTimer call and cancelled either by
	 * cancelGetFactorySettingsTimer or by its own task after the timeout.
	 */
	static Timer getSettingsTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before the find methods, which look views up by id inside
		// it.
		setContentView(R.layout.activity_factory_settings);

		FAHRENHEIT_SYMBOL = " "+ getResources().getString(R.string.fahreinheit_symbol);
		CENTIGRADE_SYMBOL = " "+ getResources().getString(R.string.centigrade_symbol);

		// Views are bound before any listener is attached because the handlers read these static
		// fields when clicked.
		findControlViews();
		findEditTextViews();
		buttonMethods();
		extraButtonsMethods();
		plusButtonsMethods();
		minusButtonsMethods();
		setButtonsMethods();

		// Bounds follow the unit flag CoolManager already holds; updateDegreeButton reloads them
		// when the unit changes later.
		if (CoolManager.uCF) {
			limitFahrenheit();
		} else {
			limitCentigrades();
		}

		((ImageView) findViewById(R.id.btnViewHelp)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(FactorySettings.this, HelpActivity.class));
			}
		});
	} 

	/**
	 * Binds the unit and HFD buttons, the two live temperature displays and the controller name
	 * label into the static fields that the static update methods use.
	 */
	public void findControlViews() {
		btnHfdOn = (Button) findViewById(R.id.btn_hfd_on);
		btnHfdOff = (Button) findViewById(R.id.btn_hfd_off);
		btnUnitC = (Button) findViewById(R.id.btn_unit_c);
		btnUnitF = (Button) findViewById(R.id.btn_unit_f);
		viewdisplayCamera = (TextView) findViewById(R.id.viewTemperature);
		viewdisplayEvaporator= (TextView) findViewById(R.id.viewTemperature2);
		viewControlerName= (TextView) findViewById(R.id.textView2);
	}

	/**
	 * Binds the parameter views; every plus, minus and set handler and both updateFactorySettings
	 * methods rely on these fields being non-null.
	 */
	public void findEditTextViews() {
		viewSPC = (TextView) findViewById(R.id.edit_SPC);
		viewtESO = (TextView) findViewById(R.id.edit_tESO);
		viewtDESH2 = (TextView) findViewById(R.id.edit_tDESH2);
		viewLISPC = (TextView) findViewById(R.id.edit_LISPC);
		viewtDUD = (TextView) findViewById(R.id.edit_tDUD);
		viewcDESH = (TextView) findViewById(R.id.edit_cDESH);
		viewLSSPC = (TextView) findViewById(R.id.edit_LSSPC);
		viewtDESH = (TextView) findViewById(R.id.edit_tDESH);
		viewTMAX = (TextView) findViewById(R.id.edit_TMAX);
		viewSID = (TextView) findViewById(R.id.edit_SID);
		viewtRAD = (TextView) findViewById(R.id.edit_tRAD);
		viewtDUDM = (TextView) findViewById(R.id.edit_tDUDM);
		viewSTD = (TextView) findViewById(R.id.edit_STD);
		viewtTCC = (TextView) findViewById(R.id.edit_tTCC);
		viewtUD = (TextView) findViewById(R.id.edit_tUD);
		viewSDIF = (TextView) findViewById(R.id.edit_SDIF);
		viewSPSL = (TextView) findViewById(R.id.edit_SPSL);
		viewtDI = (TextView) findViewById(R.id.edit_tDI);
		viewCALMV = (TextView) findViewById(R.id.edit_CALMV);
		viewZ = (TextView) findViewById(R.id.edit_Z);
		viewtGOTEO = (TextView) findViewById(R.id.edit_tGOTEO);
	}

	/**
	 * HFD changes are sent as soon as their button is pressed, while unit changes go out only
	 * after YES in a confirmation dialog.
	 */
	public void buttonMethods() {
		((Button) findViewById(R.id.btn_hfd_on)).setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Raised before each factory-setting write, as every set handler also does, so the
				// flag is already true when the write starts.
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingHFD('1');
			}
		});

		((Button) findViewById(R.id.btn_hfd_off)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingHFD('0');
			}
		});

		((Button) findViewById(R.id.btn_unit_c)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(FactorySettings.this);

				// Not cancelable, so the dialog closes only through NO or YES.
				builder.setTitle("CAUTION")
				.setMessage("Are you sure you want to change TEMPERATURE UNIT?")
				.setCancelable(false)
				.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				})
				.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// The progress dialog and timeout are put in place before the unit request
						// goes out. The C button sends '0' and the F button sends '1'.
						initGetFactorySettingsTimer();
						CoolManager.setDegreeUnits('0');
					}
				});

				//Creating dialog box
				AlertDialog alert = builder.create();

				//Showing the alert dialog box
				alert.show();
			}
		});

		((Button) findViewById(R.id.btn_unit_f)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(FactorySettings.this);

				builder.setTitle("CAUTION")
				.setMessage("Are you sure you want to change TEMPERATURE UNIT?")
				.setCancelable(false)
				.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				})
				.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// Same sequence as the C button. updateDegreeButton pairs uCF true with
						// the Fahrenheit bounds.
						initGetFactorySettingsTimer();
						CoolManager.setDegreeUnits('1');
					}
				});
				//Creating dialog box
				AlertDialog alert = builder.create();
				//Showing the alert dialog box
				alert.show();
			}
		});
	}
	/**
	 * One handler per parameter parses the view's text, raises the value only while it is strictly
	 * below its upper bound, and writes it back. Nothing is sent until the matching set button is
	 * pressed. SPC, LISPC, LSSPC and Z step by 0.5 when CoolManager.uCF is false and by 1
	 * otherwise; every other parameter steps by 1 in both modes.
	 */
	public void plusButtonsMethods() {
		((Button) findViewById(R.id.plus_SPC)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				double limitMaxSPC = 0;

				// SPC's ceiling is whatever LSSPC shows right now, not a stored limit, so editing
				// LSSPC on screen moves it at once; e.g. with LSSPC showing 5, SPC stops at 5.
				limitMaxSPC = Double.parseDouble(viewLSSPC.getText().toString());

				// The text must parse as a number; Double.parseDouble throws NumberFormatException
				// for anything else, including empty text.
				double valueSPC = Double.parseDouble(viewSPC.getText().toString());

				// Integer mode casts back so 5 plus 1 shows "6" rather than "6.0". The half-step
				// branch writes the double itself, so 4.5 plus 0.5 shows "5.0".
				if (true == CoolManager.uCF) {
					if (limitMaxSPC > valueSPC) {
						valueSPC += 1;
						viewSPC.setText("" + (int)valueSPC);
					}
				} else {
					if (limitMaxSPC > valueSPC) {
						valueSPC += 0.5;
						Log.i("valor de spc sum", "" + valueSPC);
						viewSPC.setText("" + valueSPC);
					}
				}
			}
		});

		((Button) findViewById(R.id.plus_LISPC)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Unlike SPC, LISPC uses the stored limitMaxLISPC. With Celsius bounds, 23.5 steps
				// to 24.0 and then stops because 24 is not greater than 24.
				double valueLISPC = Double.parseDouble(viewLISPC.getText().toString());

				if (true == CoolManager.uCF) {
					if (limitMaxLISPC > valueLISPC) {
						valueLISPC += 1;
						viewLISPC.setText("" + (int)valueLISPC);
					}
				} else {
					if (limitMaxLISPC > valueLISPC) {
						valueLISPC += 0.5;
						viewLISPC.setText("" + valueLISPC);
					}
				}
			}
		});

		((Button) findViewById(R.id.plus_LSSPC)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valueLSSPC = Double.parseDouble(viewLSSPC.getText().toString());

				if (true == CoolManager.uCF) {
					if (limitMaxLSSPC > valueLSSPC) {
						valueLSSPC += 1;
						viewLSSPC.setText("" + (int)valueLSSPC);
					}
				} else {
					if (limitMaxLSSPC > valueLSSPC) {
						valueLSSPC += 0.5;
						viewLSSPC.setText("" + valueLSSPC);
					}
				}
			}
		});

		((Button) findViewById(R.id.plus_SID)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// From here on each handler steps by 1 whatever the unit, and the int cast just
				// keeps the display free of a trailing ".0".
				double valueSID = Double.parseDouble(viewSID.getText().toString());
				Log.i("valor de sid", ""+valueSID);
				if (limitMaxSID > valueSID) {
					valueSID += 1;
					viewSID.setText("" + (int)valueSID);
				}
			}
		});

		((Button) findViewById(R.id.plus_STD)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valueSTD = Double.parseDouble(viewSTD.getText().toString());

				// STD and SDIF share SID's range: -35 to 24 with Celsius bounds, -30 to 80 with
				// Fahrenheit ones.
				if (limitMaxSTD > valueSTD) {
					valueSTD += 1;
					viewSTD.setText("" + (int)valueSTD);
				}
			}
		});

		((Button) findViewById(R.id.plus_SDIF)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valueSDIF = Double.parseDouble(viewSDIF.getText().toString());

				if(limitMaxSDIF > valueSDIF) {
					valueSDIF += 1;
					viewSDIF.setText("" + (int)valueSDIF);
				}				
			}
		});

		((Button) findViewById(R.id.plus_tDI)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				double valuetDI = Double.parseDouble(viewtDI.getText().toString());

				if(limitMaxtDI > valuetDI) {
					valuetDI += 1;
					viewtDI.setText("" + (int)valuetDI);
				}				
			}
		});

		((Button) findViewById(R.id.plus_tESO)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				double valuetESO = Double.parseDouble(viewtESO.getText().toString());

				// tESO runs from 0 to 10 under both unit settings, so presses stop having an
				// effect once 10 is shown.
				if(limitMaxtESO > valuetESO) {
					valuetESO += 1;
					viewtESO.setText("" + (int)valuetESO);
				}				
			}
		});

		((Button) findViewById(R.id.plus_tDUD)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valuetDUD = Double.parseDouble(viewtDUD.getText().toString());

				// Bounded at 1500 in both unit modes, moving one unit per press.
				if(limitMaxtDUD > valuetDUD) {
					valuetDUD += 1;
					viewtDUD.setText("" + (int)valuetDUD);
				}		
			}
		});

		((Button) findViewById(R.id.plus_tDESH)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valuetDESH = Double.parseDouble(viewtDESH.getText().toString());

				if(limitMaxtDESH > valuetDESH) {
					valuetDESH += 1;
					viewtDESH.setText("" + (int)valuetDESH);
				}	
			}
		});

		((Button) findViewById(R.id.plus_tDESH2)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valuetDESH2 = Double.parseDouble(viewtDESH2.getText().toString());

				if(limitMaxtDESH2 > valuetDESH2) {
					valuetDESH2 += 1;
					viewtDESH2.setText("" + (int)valuetDESH2);
				}		
			}
		});

		((Button) findViewById(R.id.plus_cDESH)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valuecDESH = Double.parseDouble(viewcDESH.getText().toString());

				if(limitMaxcDESH > valuecDESH) {
					valuecDESH += 1;
					viewcDESH.setText("" + (int)valuecDESH);
				}		
			}
		});

		((Button) findViewById(R.id.plus_TMAX)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valueTMAX = Double.parseDouble(viewTMAX.getText().toString());

				// TMAX is the last of the six parameters whose range changes with the unit,
				// sharing SID's bounds.
				if(limitMaxTMAX > valueTMAX) {
					valueTMAX += 1;
					viewTMAX.setText("" + (int)valueTMAX);
				}		
			}
		});

		((Button) findViewById(R.id.plus_tRAD)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valuetRAD = Double.parseDouble(viewtRAD.getText().toString());

				if(limitMaxtRAD > valuetRAD) {
					valuetRAD += 1;
					viewtRAD.setText("" + (int)valuetRAD);
				}		
			}
		});

		((Button) findViewById(R.id.plus_tDUDM)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valuetDUDM = Double.parseDouble(viewtDUDM.getText().toString());

				if(limitMaxtDUDM > valuetDUDM) {
					valuetDUDM += 1;
					viewtDUDM.setText("" + (int)valuetDUDM);
				}		
			}
		});

		((Button) findViewById(R.id.plus_tTCC)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valuetTCC = Double.parseDouble(viewtTCC.getText().toString());

				if(limitMaxtTCC > valuetTCC) {
					valuetTCC += 1;
					viewtTCC.setText("" + (int)valuetTCC);
				}		
			}
		});

		((Button) findViewById(R.id.plus_tUD)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valuetUD = Double.parseDouble(viewtUD.getText().toString());

				if(limitMaxtUD > valuetUD) {
					valuetUD += 1;
					viewtUD.setText("" + (int)valuetUD);
				}		
			}
		});

		((Button) findViewById(R.id.plus_SPSL)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valueSPSL = Double.parseDouble(viewSPSL.getText().toString());

				if(limitMaxSPSL > valueSPSL) {
					valueSPSL += 1;
					viewSPSL.setText("" + (int)valueSPSL);
				}		
			}
		});

		((Button) findViewById(R.id.plus_CALMV)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valueCALMV = Double.parseDouble(viewCALMV.getText().toString());

				if(limitMaxCALMV > valueCALMV) {
					valueCALMV += 1;
					viewCALMV.setText("" + (int)valueCALMV);
				}	
			}
		});

		((Button) findViewById(R.id.plus_Z)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valueZ = Double.parseDouble(viewZ.getText().toString());

				// Z is the only parameter besides SPC, LISPC and LSSPC with half steps; its
				// ceiling is 10 with Celsius bounds and 18 with Fahrenheit ones.
				if (true == CoolManager.uCF) {
					if (limitMaxZ > valueZ) {
						valueZ += 1;
						viewZ.setText("" + (int)valueZ);
					}
				} else {
					if (limitMaxZ > valueZ) {
						valueZ += 0.5;
						viewZ.setText("" + valueZ);
					}
				}
			}
		});

		((Button) findViewById(R.id.plus_tGOTEO)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valuetGOTEO = Double.parseDouble(viewtGOTEO.getText().toString());

				// Like the other count-style parameters, tGOTEO runs from 0 to 1500 whatever the
				// unit.
				if(limitMaxtGOTEO > valuetGOTEO) {
					valuetGOTEO += 1;
					viewtGOTEO.setText("" + (int)valuetGOTEO);
				}	
			}
		});
	}

	/**
	 * Mirror of the plus handlers: a value is lowered only while it is strictly above its lower
	 * bound, with the same step sizes per parameter and unit.
	 */
	public void minusButtonsMethods() {
		((Button) findViewById(R.id.minus_SPC)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double limitMinSPC = 0;

				// SPC's floor is the number LISPC currently shows, so SPC cannot be stepped below
				// the displayed LISPC; e.g. with LISPC showing -2, SPC stops at -2.
				limitMinSPC = Double.parseDouble(viewLISPC.getText().toString());

				double valueSPC = Double.parseDouble(viewSPC.getText().toString());

				if (true == CoolManager.uCF) {
					if (valueSPC > limitMinSPC) {
						valueSPC -= 1;
						viewSPC.setText("" + (int)valueSPC );
					}
				} else {
					if (valueSPC > limitMinSPC) {
						valueSPC -= 0.5;
						viewSPC.setText("" + valueSPC);
					}
				}
			}
		});

		((Button) findViewById(R.id.minus_LISPC)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valueLISPC = Double.parseDouble(viewLISPC.getText().toString());

				// With Celsius bounds the floor is -35, so -34.5 steps to -35.0 and a further
				// press changes nothing.
				if (true == CoolManager.uCF) {
					if (valueLISPC > limitMinLISPC) {
						valueLISPC -= 1;
						viewLISPC.setText("" + (int)valueLISPC );
					}
				}else {
					if (valueLISPC > limitMinLISPC) {
						valueLISPC -= 0.5;
						viewLISPC.setText("" + valueLISPC);
					}
				}
			}
		});

		((Button) findViewById(R.id.minus_LSSPC)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valueLSSPC = Double.parseDouble(viewLSSPC.getText().toString());

				if (true == CoolManager.uCF) {
					if (valueLSSPC > limitMinLSSPC) {
						valueLSSPC -= 1;
						viewLSSPC.setText("" + (int)valueLSSPC );
					}
				} else {
					if (valueLSSPC > limitMinLSSPC) {
						valueLSSPC -= 0.5;
						viewLSSPC.setText("" + valueLSSPC);
					}
				}
			}
		});

		((Button) findViewById(R.id.minus_SID)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {	

				double valueSID = Double.parseDouble(viewSID.getText().toString());

				// Floor is -35 or -30, depending on which bounds were loaded last.
				if(valueSID > limitMinSID) {
					valueSID -= 1;
					viewSID.setText("" + (int)valueSID);
				}
			}
		});

		((Button) findViewById(R.id.minus_STD)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valueSTD = Double.parseDouble(viewSTD.getText().toString());

				if(valueSTD > limitMinSTD) {
					valueSTD -= 1;
					viewSTD.setText("" + (int)valueSTD);
				}
			}
		});

		((Button) findViewById(R.id.minus_SDIF)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valueSDIF = Double.parseDouble(viewSDIF.getText().toString());
				if(valueSDIF > limitMinSDIF) {
					valueSDIF -= 1;
					viewSDIF.setText("" + (int)valueSDIF);
				}		
			}
		});

		((Button) findViewById(R.id.minus_tDI)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valuetDI = Double.parseDouble(viewtDI.getText().toString());

				// tDI is the only parameter with a positive floor, 10, the same under both bounds.
				if(valuetDI > limitMintDI) {
					valuetDI -= 1;
					viewtDI.setText("" + (int)valuetDI);
				}
			}
		});

		((Button) findViewById(R.id.minus_tESO)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valuetESO = Double.parseDouble(viewtESO.getText().toString());

				if(valuetESO > limitMintESO) {
					valuetESO -= 1;
					viewtESO.setText("" + (int)valuetESO);
				}
			}
		});

		((Button) findViewById(R.id.minus_tDUD)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valuetDUD = Double.parseDouble(viewtDUD.getText().toString());

				if(valuetDUD > limitMintDUD) {
					valuetDUD -= 1;
					viewtDUD.setText("" + (int)valuetDUD);
				}			
			}
		});

		((Button) findViewById(R.id.minus_tDESH)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valuetDESH = Double.parseDouble(viewtDESH.getText().toString());

				if(valuetDESH > limitMintDESH) {
					valuetDESH -= 1;
					viewtDESH.setText("" + (int)valuetDESH);
				}				
			}
		});

		((Button) findViewById(R.id.minus_tDESH2)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valuetDESH2 = Double.parseDouble(viewtDESH2.getText().toString());

				if(valuetDESH2 > limitMintDESH2) {
					valuetDESH2 -= 1;
					viewtDESH2.setText("" + (int)valuetDESH2);
				}			
			}
		});

		((Button) findViewById(R.id.minus_cDESH)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valuecDESH = Double.parseDouble(viewcDESH.getText().toString());

				if(valuecDESH > limitMincDESH) {
					valuecDESH -= 1;
					viewcDESH.setText("" + (int)valuecDESH);
				}			
			}
		});

		((Button) findViewById(R.id.minus_TMAX)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valueTMAX = Double.parseDouble(viewTMAX.getText().toString());

				if(valueTMAX > limitMinTMAX) {
					valueTMAX -= 1;
					viewTMAX.setText("" + (int)valueTMAX);
				}			
			}
		});

		((Button) findViewById(R.id.minus_tRAD)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valuetRAD = Double.parseDouble(viewtRAD.getText().toString());

				if(valuetRAD > limitMintRAD) {
					valuetRAD -= 1;
					viewtRAD.setText("" + (int)valuetRAD);
				}			
			}
		});

		((Button) findViewById(R.id.minus_tDUDM)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valuetDUDM = Double.parseDouble(viewtDUDM.getText().toString());

				if(valuetDUDM > limitMintDUDM) {
					valuetDUDM -= 1;
					viewtDUDM.setText("" + (int)valuetDUDM);
				}			
			}
		});

		((Button) findViewById(R.id.minus_tTCC)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valuetTCC = Double.parseDouble(viewtTCC.getText().toString());

				if(valuetTCC > limitMintTCC) {
					valuetTCC -= 1;
					viewtTCC.setText("" + (int)valuetTCC);
				}			
			}
		});

		((Button) findViewById(R.id.minus_tUD)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valuetUD = Double.parseDouble(viewtUD.getText().toString());

				if(valuetUD > limitMintUD) {
					valuetUD -= 1;
					viewtUD.setText("" + (int)valuetUD);
				}			
			}
		});

		((Button) findViewById(R.id.minus_SPSL)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valueSPSL = Double.parseDouble(viewSPSL.getText().toString());

				if(valueSPSL > limitMinSPSL) {
					valueSPSL -= 1;
					viewSPSL.setText("" + (int)valueSPSL);
				}			
			}
		});

		((Button) findViewById(R.id.minus_CALMV)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valueCALMV = Double.parseDouble(viewCALMV.getText().toString());

				if(valueCALMV > limitMinCALMV) {
					valueCALMV -= 1;
					viewCALMV.setText("" + (int)valueCALMV);
				}			
			}
		});

		((Button) findViewById(R.id.minus_Z)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valueZ = Double.parseDouble(viewZ.getText().toString());

				// Z's floor is 0 in both modes, reached in steps of 1 or 0.5 depending on
				// CoolManager.uCF.
				if (true == CoolManager.uCF) {
					if (valueZ > limitMinZ) {
						valueZ -= 1;
						viewZ.setText("" + (int)valueZ );
					}
				} else {
					if (valueZ > limitMinZ) {
						valueZ -= 0.5;
						viewZ.setText("" + valueZ);
					} 
				}

			}
		});

		((Button) findViewById(R.id.minus_tGOTEO)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				double valuetGOTEO = Double.parseDouble(viewtGOTEO.getText().toString());

				if(valuetGOTEO > limitMintGOTEO) {
					valuetGOTEO -= 1;
					viewtGOTEO.setText("" + (int)valuetGOTEO);
				}			
			}
		});
	}

	/**
	 * Each set button raises CoolManager.flagInSetFactorySetting and passes the view's text
	 * exactly as displayed, e.g. "23.5" or "24". The formatting applied by the update and step
	 * handlers is therefore what gets sent, and no range check happens at this point.
	 */
	private void setButtonsMethods() {
		((Button) findViewById(R.id.set_SPC)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingSPC(viewSPC.getText().toString());
			}
		});

		((Button) findViewById(R.id.set_LISPC)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingLISPC(viewLISPC.getText().toString());
			}
		});

		((Button) findViewById(R.id.set_LSSPC)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingLSSPC(viewLSSPC.getText().toString());
			}
		});

		((Button) findViewById(R.id.set_SID)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingSID(viewSID.getText().toString());
			}
		});

		((Button) findViewById(R.id.set_STD)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingSTD(viewSTD.getText().toString());
			}
		});

		((Button) findViewById(R.id.set_SDIF)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingSDIF(viewSDIF.getText().toString());
			}
		});

		((Button) findViewById(R.id.set_tDI)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingtDI(viewtDI.getText().toString());
			}
		});

		((Button) findViewById(R.id.set_tESO)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingtESO(viewtESO.getText().toString());
			}
		});

		((Button) findViewById(R.id.set_tDUD)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingtDUD(viewtDUD.getText().toString());
			}
		});

		((Button) findViewById(R.id.set_tDESH)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingtDESH(viewtDESH.getText().toString());
			}
		});

		((Button) findViewById(R.id.set_tDESH2)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingtDESH2(viewtDESH2.getText().toString());
			}
		});

		((Button) findViewById(R.id.set_cDESH)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingCDESH(viewcDESH.getText().toString());
			}
		});

		((Button) findViewById(R.id.set_TMAX)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingTMAX(viewTMAX.getText().toString());
			}
		});

		((Button) findViewById(R.id.set_tRAD)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingtRAD(viewtRAD.getText().toString());
			}
		});

		((Button) findViewById(R.id.set_tDUDM)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingtDUDM(viewtDUDM.getText().toString());
			}
		});

		((Button) findViewById(R.id.set_tTCC)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingtTCC(viewtTCC.getText().toString());
			}
		});

		((Button) findViewById(R.id.set_tUD)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingtUD(viewtUD.getText().toString());
			}
		});

		((Button) findViewById(R.id.set_SPSL)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingSPSL(viewSPSL.getText().toString());
			}
		});

		((Button) findViewById(R.id.set_CALMV)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingCALMV(viewCALMV.getText().toString());
			}
		});

		((Button) findViewById(R.id.set_Z)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingZ(viewZ.getText().toString());
			}
		});

		((Button) findViewById(R.id.set_tGOTEO)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingtGOTEO(viewtGOTEO.getText().toString());
			}
		});
	}

	/**
	 * Loads the bounds used when CoolManager.uCF is false. Only the LISPC, LSSPC, SID, STD, SDIF
	 * and TMAX ranges (-35 to 24) and Z's ceiling (10) differ from limitFahrenheit; every other
	 * pair is identical in both.
	 */
	public static void limitCentigrades() {
		limitMaxLISPC = 24;
		limitMinLISPC = -35;
		limitMaxLSSPC = 24;
		limitMinLSSPC = -35;
		limitMaxSID = 24;
		limitMinSID = -35;
		limitMaxSTD = 24;
		limitMinSTD = -35;
		limitMaxSDIF = 24;
		limitMinSDIF = -35;
		limitMaxtDI = 180;
		limitMintDI = 10;
		limitMaxtESO = 10;
		limitMintESO = 0;
		limitMaxtDUD = 1500;
		limitMintDUD = 0;
		limitMaxtDESH = 200;
		limitMintDESH = 0;
		limitMaxtRAD = 20;
		limitMintRAD = 0;
		limitMaxtTCC = 200;
		limitMintTCC = 0;
		limitMaxSPSL = 1000;
		limitMinSPSL = 0;
		limitMaxCALMV = 1000;
		limitMinCALMV = 0;
		limitMaxtDESH2 = 200;
		limitMintDESH2 = 0;
		limitMaxcDESH = 20;
		limitMincDESH = 0;
		limitMaxTMAX = 24;
		limitMinTMAX = -35;
		limitMaxtDUDM = 1500;
		limitMintDUDM = 0;
		limitMaxtUD = 1500;
		limitMintUD = 0;
		limitMaxZ = 10;
		limitMinZ = 0;
		limitMaxtGOTEO = 1500;
		limitMintGOTEO = 0;
	}

	/**
	 * Bounds used when CoolManager.uCF is true: the same six parameters run from -30 to 80 and Z
	 * tops out at 18, while all other pairs match limitCentigrades.
	 */
	public static void limitFahrenheit() {
		limitMaxLISPC = 80;
		limitMinLISPC = -30;
		limitMaxLSSPC = 80;
		limitMinLSSPC = -30;
		limitMaxSID = 80;
		limitMinSID = -30;
		limitMaxSTD = 80;
		limitMinSTD = -30;
		limitMaxSDIF = 80;
		limitMinSDIF = -30;
		limitMaxtDI = 180;
		limitMintDI = 10;
		limitMaxtESO = 10;
		limitMintESO = 0;
		limitMaxtDUD = 1500;
		limitMintDUD = 0;
		limitMaxtDESH = 200;
		limitMintDESH = 0;
		limitMaxtRAD = 20;
		limitMintRAD = 0;
		limitMaxtTCC = 200;
		limitMintTCC = 0;
		limitMaxSPSL = 1000;
		limitMinSPSL = 0;
		limitMaxCALMV = 1000;
		limitMinCALMV = 0;
		limitMaxtDESH2 = 200;
		limitMintDESH2 = 0;
		limitMaxcDESH = 20;
		limitMincDESH = 0;
		limitMaxTMAX = 80;
		limitMinTMAX = -30;
		limitMaxtDUDM = 1500;
		limitMintDUDM = 0;
		limitMaxtUD = 1500;
		limitMintUD = 0;
		limitMaxZ = 18;
		limitMinZ = 0;
		limitMaxtGOTEO = 1500;
		limitMintGOTEO = 0;
	}

	/**
	 * Settings are requested only when CoolManager.mState equals STATE_READY. In any other state
	 * nothing is sent and no dialog appears.
	 */
	public void acquireAllFactorySettings() {
		Log.i(TAG, "acquireAllFactorySettings() - In Function");
		if (CoolManager.mState == CoolManager.STATE_READY) {
			// The dialog and timeout are set up before the request is sent, so they already exist
			// by the time the request is under way.
			initGetFactorySettingsTimer();
			CoolManager.getFactorySettings();    	
		}    	
	}

	/**
	 * Copies the first group of values from CoolManager's fields into the views, so it must run on
	 * the UI thread. When uCF is true, SPC, LISPC and LSSPC are cast to int, which truncates
	 * toward zero: 23.7 shows as "23", while with uCF false it shows as "23.7". The remaining
	 * fields are written as stored.
	 */
	public static void updateFactorySettings1() {
		if (CoolManager.uCF) {
			viewSPC.setText("" + (int)CoolManager.fSpc);
		} else {
			viewSPC.setText("" + CoolManager.fSpc);
		}

		if (CoolManager.uCF) {
			viewLISPC.setText("" + (int)CoolManager.fLi_Spc);
		} else {
			viewLISPC.setText("" + CoolManager.fLi_Spc);
		}

		if (CoolManager.uCF) {
			viewLSSPC.setText("" + (int)CoolManager.fLs_Spc);
		} else {
			viewLSSPC.setText("" + CoolManager.fLs_Spc);
		}

		viewSID.setText("" + CoolManager.iSid);
		viewSTD.setText("" + CoolManager.iStd);
		viewSDIF.setText("" + CoolManager.iSdif);
		viewtDI.setText("" + CoolManager.iTdi);
		viewtESO.setText("" + CoolManager.iTeso);
		viewtDUD.setText("" + CoolManager.iTdud);
		viewtDESH.setText("" + CoolManager.iTdesh);		
	}

	/**
	 * Second group, same pattern; only Z is cast when uCF is true, and the cDESH view is filled
	 * from CoolManager.uCdesh.
	 */
	public static void updateFactorySettings2() {
		viewtRAD.setText("" + CoolManager.iTrad);
		viewtTCC.setText("" + CoolManager.iTtcc);
		viewSPSL.setText("" + CoolManager.iSpsl);
		viewCALMV.setText("" + CoolManager.iCalmv);
		viewtDESH2.setText("" + CoolManager.iTdesh2);
		viewcDESH.setText("" + CoolManager.uCdesh);
		viewTMAX.setText("" + CoolManager.iTmax);
		viewtDUDM.setText("" + CoolManager.iTDUDM);
		viewtUD.setText("" + CoolManager.iTud);

		if (CoolManager.uCF) {
			viewZ.setText("" + (int)CoolManager.fz);
		} else {
			viewZ.setText("" + CoolManager.fz);
		}

		viewtGOTEO.setText("" + CoolManager.iTgoteo);
	}

	/**
	 * Reset asks for confirmation and, on YES, calls CoolManager.resetFactorySettings without
	 * opening the progress dialog. Read values queries nothing itself and instead posts
	 * READ_VALUES to FragmentFactorySettings1's handler.
	 */
	private void extraButtonsMethods() {
		((TextView) findViewById(R.id.btn_factory_reset)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				new AlertDialog.Builder(FactorySettings.this)
				.setTitle("CAUTION")
				.setMessage("Are you sure that you want to reset values to factory settings?")
				.setNegativeButton("NO", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.setPositiveButton("YES", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						CoolManager.resetFactorySettings();
					}
				}).show();               
			}
		});

		((TextView) findViewById(R.id.btn_read_values)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Message.obtain binds the message to that static handler, and sendToTarget queues
				// it on the handler's own looper.
				Message.obtain(FragmentFactorySettings1.mHandler, READ_VALUES).sendToTarget();
			}
		});
	}

	/**
	 * Shows an indeterminate dialog the user cannot dismiss (the last two arguments are
	 * indeterminate true, cancelable false) and arms a one-shot GetSettingsTimer after
	 * PROGRES_DIALOG_TIMEOUT. It creates a dialog, so it must be called on the UI thread.
	 */
	public void initGetFactorySettingsTimer() {
		Log.i(TAG, "initGetFactorySettingsTimer() - In Function");
		progDialog = ProgressDialog.show(FactorySettings.this, "Getting data", "Please wait...", true, false);
		// A fresh Timer is needed each call, since a Timer that has been cancelled cannot schedule
		// again.
		getSettingsTimer = new Timer();
		getSettingsTimer.schedule(new GetSettingsTimer(), PROGRES_DIALOG_TIMEOUT);
	}    

	/**
	 * Dismissing and nulling progDialog first means a timeout runnable that runs later finds null
	 * and shows no error, and cancelling the Timer drops a task not yet started. A second call is
	 * harmless: progDialog is already null, and Timer.cancel on a cancelled timer does nothing.
	 */
	public static void cancelGetFactorySettingsTimer() {
		if (progDialog != null) {
			progDialog.dismiss();
			progDialog = null;
		}

		if (getSettingsTimer != null) {
			getSettingsTimer.cancel();
		}    	
	}

	/**
	 * Timeout task. It runs on the Timer thread and hands the dialogs to the UI thread.
	 */
	class GetSettingsTimer extends TimerTask {
		@Override
		public void run() {
			Log.i(TAG, "TimerTask ConnectionTimer() - Time Out");

			// The null check makes the error appear only if no reply has already dismissed the
			// dialog. Dialogs are only touched on the UI thread, where replies arrive too.
			runOnUiThread(new Runnable() {
				public void run() {
					if (progDialog != null) {
						progDialog.dismiss();
						progDialog = null;
						showMessage("UNABLE TO GET DATA", "Connection error");
					}
				}
			});

			// Cancelling the Timer ends its background thread; the task is one-shot, so cancel()
			// only marks it done.
			getSettingsTimer.cancel();
			cancel();
		}    	
	}

	/**
	 * Reflects CoolManager.uCF. True darkens the F button, leaves only C clickable and reloads the
	 * Fahrenheit bounds here and in FragmentFactorySettings2; false does the reverse with Celsius
	 * bounds. Values already on screen are not converted and stay as they are until the next
	 * update.
	 */
	public static void updateDegreeButton() {
		if (CoolManager.uCF) {
			btnUnitC.setBackgroundResource(R.drawable.button_round_gray);
			btnUnitF.setBackgroundResource(R.drawable.button_round_gray_dark);
			btnUnitC.setClickable(true);
			btnUnitF.setClickable(false);
			limitFahrenheit();
			FragmentFactorySettings2.limitFahrenheit();
		} else {
			btnUnitC.setBackgroundResource(R.drawable.button_round_gray_dark);
			btnUnitF.setBackgroundResource(R.drawable.button_round_gray);
			btnUnitC.setClickable(false);
			btnUnitF.setClickable(true);
			limitCentigrades();
			FragmentFactorySettings2.limitCentigrades();
		}
	}

	/**
	 * Same pattern for CoolManager.uHFD: the button matching the current state is dark and
	 * unclickable, so only the opposite choice can be pressed.
	 */
	public static void updateuHDFButton() {
		if (CoolManager.uHFD) {
			btnHfdOn.setBackgroundResource(R.drawable.button_round_gray_dark);
			btnHfdOff.setBackgroundResource(R.drawable.button_round_gray);
			btnHfdOn.setClickable(false);
			btnHfdOff.setClickable(true);
		} else {
			btnHfdOn.setBackgroundResource(R.drawable.button_round_gray);
			btnHfdOff.setBackgroundResource(R.drawable.button_round_gray_dark);
			btnHfdOn.setClickable(true);
			btnHfdOff.setClickable(false);
		}    	
	}

	/**
	 * E.g. 212 gives 100 and 32 gives 0.
	 */
	public double fahrenheitToC(double fahrenheit) {
		return (fahrenheit - 32) * 0.5555555555555556; //0.5555555555555556 = 5/9
	}

	/**
	 * Inverse of fahrenheitToC; e.g. 100 gives 212 and -40 gives -40.
	 */
	public double centigradeToF(double centigrade) {
		return ((centigrade * 1.8) + 32); //1.8 = 9/5
	}

	/**
	 * Snaps to a half step. The fraction left after truncation picks the result: above 0.75 rounds
	 * up, above 0.25 gives .5, and anything else drops the fraction. E.g. 20.8 gives 21, 20.3
	 * gives 20.5 and 20.25 gives 20.
	 */
	public double roundToOne(double temperature) {
		double valueInterger, valueDecimal, temperature2;

		valueInterger = (int)temperature;
		valueDecimal = temperature - valueInterger;

		if (valueDecimal > 0.75) {

			temperature2 = valueInterger + 1;
		}
		else  if (valueDecimal > 0.25) {

			temperature2 = valueInterger + 0.5;
		}
		else {

			temperature2 = valueInterger;
		}

		return temperature2;
	}

	/**
	 * Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives -2.
	 */
	public int roundToInt(double setpoint) {
		return (int)Math.round(setpoint);
	}

	/**
	 * Builds and shows the dialog at once, so it must run on the UI thread; the timeout task
	 * reaches it through runOnUiThread for that reason.
	 */
	public void showMessage(String title, String message) {		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(FactorySettings.this);    
		// Setting Dialog Title
		alertDialog.setTitle(title);    
		// Setting Dialog Message
		alertDialog.setMessage(message);    
		// Setting Positive "OK" Button
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});    

		// Setting an empty negative button
		alertDialog.setNegativeButton("", null).show();
	}

	/**
	 * Fahrenheit shows a whole number via Math.round, e.g. 37.6 gives "38 °F". Celsius shows one
	 * decimal with Locale.US, so the separator is a point whatever the device locale, e.g. 3.14
	 * gives "3.1 °C". The null check skips the update until findControlViews has bound the view.
	 */
	public static void updateTemperature(float temperature) {
		if (null != viewdisplayCamera) { 		
			if (CoolManager.uCF) {
				viewdisplayCamera.setText(Math.round(temperature) + " \u00B0F");
			} else {
				viewdisplayCamera.setText(String.format(Locale.US, "%.1f", temperature) + " \u00B0C");
			}
		}
	}

	/**
	 * Same formatting and null check as updateTemperature, for the second display.
	 */
	public static void updateTemperatureEvaporator(float temperature) { 
		if (null != viewdisplayEvaporator) {      
			if (CoolManager.uCF) {
				viewdisplayEvaporator.setText(Math.round(temperature) + " \u00B0F");
			} else {
				viewdisplayEvaporator.setText(String.format(Locale.US, "%.1f", temperature) + " \u00B0C");
			}
		}
	}

	/**
	 * Picks the label from CoolManager.TypeControl: '1' gives "Refrigerator - " and '2' gives
	 * "Freezer - ", each followed by mDeviceName or "(no name)" when it is null. Any other code
	 * writes "Refrigerator - " with no name and logs an error.
	 */
	public static void updateTypeControl(String mDeviceName) { 
		if (null != viewControlerName){ 
			if (CoolManager.TypeControl== '1') {
				if (mDeviceName != null) {
					viewControlerName.setText("Refrigerator"+" - "+mDeviceName);
				}else{
					viewControlerName.setText("Refrigerator"+" - "+"(no name)");}
			} else 
				if (CoolManager.TypeControl == '2') {
					if (mDeviceName != null) {
						viewControlerName.setText("Freezer"+" - "+mDeviceName);
					}
					else{
						viewControlerName.setText("Freezer"+" - "+"(no name)");}
				}else{
					viewControlerName.setText("Refrigerator"+" - ");
					Log.e(TAG, "updateTypeControl - Undefined Type of control");
				}

		}
	}

}
