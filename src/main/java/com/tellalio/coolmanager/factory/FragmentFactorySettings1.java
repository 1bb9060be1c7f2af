/*
 * Shows and edits ten factory parameters of a cooling controller held in CoolManager, along with
 * live chamber and evaporator temperatures, the controller type, and toggles for temperature unit
 * and HFD. onCreateView binds every view, wires the listeners and then calls
 * acquireAllFactorySettings. That method asks CoolManager for the settings behind a progress
 * dialog that a ten-second Timer closes if no answer comes. Plus and minus buttons step the value
 * shown in a text view within per-unit limits. Set buttons send that text back through
 * CoolManager. Static methods write CoolManager's values into the static views. mHandler handles
 * the save confirmation and requests to read again, and the view fields, the limits, progDialog
 * and the timer are shared statics.
 */
package com.tellalio.coolmanager.factory;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellalio.coolmanager.CTBLEService;
import com.tellalio.coolmanager.CoolManager;
import com.tellalio.coolmanager.R;
import com.tellalio.coolmanager.popup.HelpActivity;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentFactorySettings1 extends Fragment {


	final static String TAG = "FragmentFactorySettings1";
	/**
	 * Static so the static update methods can write to them without an instance; each onCreateView
	 * run replaces them with the views of the newly inflated layout.
	 */
	static TextView viewSPC, viewLISPC, viewLSSPC, viewSID, viewSTD, viewSDIF, viewtDI, viewtESO, viewtDUD, viewtDESH, viewdisplayCamera, viewdisplayEvaporator, viewControlerName;
	static Button btnHfdOn, btnHfdOff, btnUnitC, btnUnitF;
	Button plusSPC, plusLISPC, plusLSSPC, plusSID, plusSTD, plusSDIF, plustDI, plustESO, plustDUD, plustDESH;  
	Button minusSPC, minusLISPC, minusLSSPC, minusSID, minusSTD, minusSDIF, minustDI, minustESO, minustDUD, minustDESH;
	Button setSPC, setLISPC, setLSSPC, setSID, setSTD, setSDIF, settDI, settESO, settDUD, settDESH;
	/**
	 * Hold the last parsed or stepped value of each field. Every plus or minus handler parses the
	 * text view again before stepping, so the text, not these fields, is the value that counts.
	 */
	double valueSPC, valueLISPC, valueLSSPC, valueSID, valueSTD, valueSDIF, valuetDI, valuetESO = 0, valuetDUD, valuetDESH;
	/**
	 * Non-null while a settings read is waiting; cancelGetFactorySettingsTimer and the timeout
	 * task both set it back to null after dismissing it.
	 */
	private static ProgressDialog progDialog = null;
	/**
	 * In milliseconds, so the progress dialog waits at most ten seconds for the settings to
	 * arrive.
	 */
	private static final int PROGRES_DIALOG_TIMEOUT = 10000;
	static Timer getSettingsTimer;
	/**
	 * Upper bounds checked by the plus buttons, filled by limitCentigrades or limitFahrenheit when
	 * updateDegreeButton runs; before that they keep Java's default of 0.
	 */
	static int  limitMaxSPC, limitMaxLISPC, limitMaxLSSPC, limitMaxSID, limitMaxSTD, limitMaxSDIF, limitMaxtDI, limitMaxtESO, limitMaxtDUD, limitMaxtDESH;
	/**
	 * Lower bounds checked by the minus buttons, chosen together with the upper bounds by
	 * updateDegreeButton.
	 */
	static int limitSPC, limitMinLISPC, limitMinLSSPC, limitMinSID, limitMinSTD, limitMinSDIF, limitMintDI, limitMintESO, limitMintDUD, limitMintDESH ;
	/**
	 * Unit suffixes with a leading space, read from resources in onCreateView and appended to the
	 * readings by updateTemperature and updateTemperatureEvaporator.
	 */
	public static String FAHRENHEIT_SYMBOL;
	public static String CENTIGRADE_SYMBOL;
	/**
	 * Message codes handled by mHandler: 1 confirms a save, 2 asks for all settings to be read
	 * again.
	 */
	public static final int SAVE_MESSAGE			= 1;
	public static final int READ_VALUES			= 2;
	
	/**
	 * Created in onCreateView on the UI thread; GetSettingsTimer posts its timeout check through
	 * it so the dialog is touched only on that thread.
	 */
	public static Handler mHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {  

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.factory_settings_fragment1,
				container, false);

		// Set before the first temperature update from this view so the readings never show a
		// missing suffix.
		FAHRENHEIT_SYMBOL	= " " +getResources().getString(R.string.fahreinheit_symbol );
		CENTIGRADE_SYMBOL	= " " + getResources().getString(R.string.centigrade_symbol );

		// The views must be found before the listener methods run, since each listener setup
		// dereferences the button and text fields assigned here.
		findControlViews(view);
		findEditTextViews(view);
		findPlusButtonsViews(view);
		findMinusButtonsViews(view);
		findSetButtonsViews(view);
		buttonMethods();
		plusButtonsMethods();
		minusButtonsMethods();
		setButtonsMethods();
		// Needs viewControlerName, which findControlViews has just assigned.
		updateTypeControl(CoolManager.DeviceName);
		// Starts the first read as soon as the view exists; it does nothing unless CoolManager
		// reports STATE_READY.
		acquireAllFactorySettings();

		//This is the button for the help
		ImageView btnViewHelp =(ImageView)view.findViewById(R.id.btnViewHelp);

		btnViewHelp.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				startActivity(new Intent(getActivity(),HelpActivity.class));
			}
		});

		/****
		 * Handler for the save confirmation and the request to read the values again
		 */
		mHandler = new Handler() 
		{
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {          
				// Clears the flag that every set button and HFD button raises before sending, then
				// tells the user the change was stored.
				case SAVE_MESSAGE:   	
					Log.i(TAG, "FragmentFactorySettings1 Handler, SAVE_MESSAGE");
					CoolManager.flagInSetFactorySetting = false;
					showMessage("MESSAGE", "Changes Saved");
					break;
				
				// Starts a full read again, with its own dialog and timeout, and only if the
				// connection is ready.
				case READ_VALUES:
						acquireAllFactorySettings();
					break;

				// Unknown codes are logged and otherwise ignored.
				default:
					Log.e(TAG, "FragmentFactorySettings1 Handler, Invalid Msg"+msg.what);
					break;
				}
			}
		};



		return view;


	}

	/******
	 * Method to find the Controls views, buttons and TextViews.
	 * Method to find the IDs.
	 */

	public void findControlViews(View view){
		btnHfdOn = (Button)view.findViewById(R.id.btn_hfd_on);
		btnHfdOff = (Button)view.findViewById(R.id.btn_hfd_off); 
		btnUnitC = (Button)view.findViewById(R.id.btn_unit_c);
		btnUnitF = (Button)view.findViewById(R.id.btn_unit_f);
		viewdisplayCamera =(TextView)view.findViewById(R.id.viewTemperature);
		viewdisplayEvaporator =(TextView)view.findViewById(R.id.viewTemperature2);
		viewControlerName =(TextView)view.findViewById(R.id.textView2);
	}

	/******** Method to find the editText views in Fragment1
	 */
	public void findEditTextViews(View view) {
		viewSPC	= (TextView)view.findViewById(R.id.edit_SPC); 
		viewtESO	= (TextView)view.findViewById(R.id.edit_tESO);
		viewLISPC	= (TextView)view.findViewById(R.id.edit_LI_SPC);
		viewtDUD		= (TextView)view.findViewById(R.id.edit_tDUD);
		viewLSSPC	= (TextView)view.findViewById(R.id.edit_LSSPC);
		viewtDESH 	= (TextView)view.findViewById(R.id.edit_tDESH);
		viewSID		= (TextView)view.findViewById(R.id.edit_SID);
		viewSTD		= (TextView)view.findViewById(R.id.edit_STD);
		viewSDIF		= (TextView)view.findViewById(R.id.edit_SDIF);
		viewtDI		= (TextView)view.findViewById(R.id.edit_tDI);
	}

	/*********** Method to find the plusButtons in Fragment1
	 */

	public void findPlusButtonsViews(View view) {
		plusSPC 	= (Button)view.findViewById(R.id.plus_SPC); 
		plusLISPC	= (Button)view.findViewById(R.id.plus_LI_SPC);
		plusLSSPC	= (Button)view.findViewById(R.id.plus_LSSPC);	
		plusSID		= (Button)view.findViewById(R.id.plus_SID);
		plusSTD		= (Button)view.findViewById(R.id.plus_STD);
		plusSDIF		= (Button)view.findViewById(R.id.plus_SDIF);
		plustDI		= (Button)view.findViewById(R.id.plus_tDI);
		plustESO		= (Button)view.findViewById(R.id.plus_tESO);
		plustDUD		= (Button)view.findViewById(R.id.plus_tDUD);
		plustDESH	= (Button)view.findViewById(R.id.plus_tDESH);
	}

	/**
	 * Method to find the minus buttons in Fragment1
	 */

	public void findMinusButtonsViews(View view) {
		minusSPC 	= (Button)view.findViewById(R.id.minus_SPC); 
		minusLISPC	= (Button)view.findViewById(R.id.minus_LI_SPC);
		minusLSSPC	= (Button)view.findViewById(R.id.minus_LSSPC);	
		minusSID		= (Button)view.findViewById(R.id.minus_SID);
		minusSTD		= (Button)view.findViewById(R.id.minus_STD);
		minusSDIF		= (Button)view.findViewById(R.id.minus_SDIF);
		minustDI 	= (Button)view.findViewById(R.id.minus_tDI);
		minustESO 	= (Button)view.findViewById(R.id.minus_tESO);
		minustDUD 	= (Button)view.findViewById(R.id.minus_tDUD);
		minustDESH 	= (Button)view.findViewById(R.id.minus_tDESH);
	}

	/****
	 * Method to find the set buttons in Fragment1
	 */

	public void findSetButtonsViews(View view) {
		setSPC 	= (Button)view.findViewById(R.id.set_SPC); 
		setLISPC	= (Button)view.findViewById(R.id.set_LI_SPC);
		setLSSPC	= (Button)view.findViewById(R.id.set_LSSPC);	
		setSID	= (Button)view.findViewById(R.id.set_SID);
		setSTD	= (Button)view.findViewById(R.id.set_STD);
		setSDIF	= (Button)view.findViewById(R.id.set_SDIF);
		settDI 	= (Button)view.findViewById(R.id.set_tDI);
		settESO 	= (Button)view.findViewById(R.id.set_tESO);
		settDUD 	= (Button)view.findViewById(R.id.set_tDUD);
		settDESH  = (Button)view.findViewById(R.id.set_tDESH);
	}

	/**
	 * Method to set the listener to buttons 
	 */

	public void buttonMethods() {

		// HFD is sent as the character '1' for on and '0' for off. The flag is raised before
		// sending and cleared when SAVE_MESSAGE arrives.
		btnHfdOn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingHFD('1');
			}
		});
		btnHfdOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingHFD('0');
			}
		});
		// The unit change is confirmed first. setCancelable(false) means only YES or NO can close
		// the dialog.
		btnUnitC.setOnClickListener(new View.OnClickListener() {         //Change from Fahrenheit to centigrades
			@Override
			public void onClick(View arg0) {

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("CAUTION")
				.setMessage("Are you sure you want to change TEMPERATURE UNIT?")
				.setCancelable(false)
				.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				})
				.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					// The progress dialog and timeout start before the unit command ('0' here) is
					// sent, so the screen stays blocked while the controller reports settings in
					// the new unit.
					public void onClick(DialogInterface dialog, int id) {					
						initGetFactorySettingsTimer();	
						CoolManager.setDegreeUnits('0');		
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		// Same confirmation flow as the Celsius button, but it sends '1'.
		btnUnitF.setOnClickListener(new View.OnClickListener() {       //Change from centigrades to fahrenheit
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("CAUTION")
				.setMessage("Are you sure you want to change TEMPERATURE UNIT?")
				.setCancelable(false)
				.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				})
				.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					// Timer first, then the command, matching the Celsius path.
					public void onClick(DialogInterface dialog, int id) {
						initGetFactorySettingsTimer();
						CoolManager.setDegreeUnits('1');
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	/**------------------------ Method to convert centigrades to fahrenheit
	 */

	public void centigradesToFahrValues(){
		// Only the six temperature-type fields (SPC, LISPC, LSSPC, SID, STD, SDIF) go through
		// centigradeToF, and the result is rounded to a whole number. Example: 4.5 gives 40.1,
		// which becomes 40. Text that is not a number makes parseDouble throw
		// NumberFormatException.
		Log.i("fahrenheit","" +centigradeToF(Double.parseDouble(viewSPC.getText().toString())));
		valueSPC 	= roundToInt(centigradeToF(Double.parseDouble(viewSPC.getText().toString())));
		viewSPC.setText(""+(int)valueSPC);
		valueLISPC 	= roundToInt(centigradeToF(Double.parseDouble(viewLISPC.getText().toString())));
		viewLISPC.setText(""+(int)valueLISPC);
		valueLSSPC 	= roundToInt(centigradeToF(Double.parseDouble(viewLSSPC.getText().toString())));
		viewLSSPC.setText(""+(int)valueLSSPC);
		valueSID 	= roundToInt(centigradeToF(Double.parseDouble(viewSID.getText().toString())));
		viewSID.setText(""+(int)valueSID);
		valueSTD 	= roundToInt(centigradeToF(Double.parseDouble(viewSTD.getText().toString())));
		viewSTD.setText(""+(int)valueSTD);
		valueSDIF 	= roundToInt(centigradeToF(Double.parseDouble(viewSDIF.getText().toString())));
		viewSDIF.setText(""+(int)valueSDIF);
		// The four t fields are not converted between units. They are only rounded to whole
		// numbers and rewritten.
		valuetDI 	= roundToInt(Double.parseDouble(viewtDI.getText().toString()));
		viewtDI.setText(""+(int)valuetDI);
		valuetESO 	= roundToInt(Double.parseDouble(viewtESO.getText().toString()));
		viewtESO.setText(""+(int)valuetESO);
		valuetDUD 	= roundToInt(Double.parseDouble(viewtDUD.getText().toString()));
		viewtDUD.setText(""+(int)valuetDUD);
		valuetDESH 	= roundToInt(Double.parseDouble(viewtDESH.getText().toString()));
		viewtDESH.setText(""+(int)valuetDESH);
	}

	/**------------------------- Method to convert fahrenheit to centigrades
	 */

	public void fahrenheitToCentValues(){

		// The setpoint and its two limits keep half-degree steps. Example: 40 becomes 4.44,
		// roundToOne makes that 4.5, and the view shows "4.5".
		valueSPC 	= roundToOne(fahrenheitToC(Double.parseDouble(viewSPC.getText().toString())));
		viewSPC.setText(""+valueSPC);
		valueLISPC 	= roundToOne(fahrenheitToC(Double.parseDouble(viewLISPC.getText().toString())));
		viewLISPC.setText(""+valueLISPC);
		valueLSSPC 	= roundToOne(fahrenheitToC(Double.parseDouble(viewLSSPC.getText().toString())));
		viewLSSPC.setText(""+valueLSSPC);
		// SID, STD and SDIF are cast to int after roundToOne, which drops any half toward zero.
		// Example: 29 becomes -1.67, roundToOne gives -1.5, and the view shows "-1".
		valueSID 	= roundToOne(fahrenheitToC(Double.parseDouble(viewSID.getText().toString())));
		viewSID.setText(""+(int)valueSID);
		valueSTD 	=	roundToOne(fahrenheitToC(Double.parseDouble(viewSTD.getText().toString())));
		viewSTD.setText(""+(int)valueSTD);	
		valueSDIF 	= roundToOne(fahrenheitToC(Double.parseDouble(viewSDIF.getText().toString())));
		viewSDIF.setText(""+(int)valueSDIF);
		// The t fields only pass through roundToOne and the int cast, with no unit conversion.
		valuetDI 	= roundToOne(Double.parseDouble(viewtDI.getText().toString()));
		viewtDI.setText(""+(int)valuetDI);
		valuetESO 	= roundToOne(Double.parseDouble(viewtESO.getText().toString()));
		viewtESO.setText(""+(int)valuetESO);
		valuetDUD 	= roundToOne(Double.parseDouble(viewtDUD.getText().toString()));		
		viewtDUD.setText(""+(int)valuetDUD);
		valuetDESH 	= roundToOne(Double.parseDouble(viewtDESH.getText().toString()));
		viewtDESH.setText(""+(int)valuetDESH);
	}

	/**
	 * Limits for Centigrades
	 */

	public static void limitCentigrades(){
		// Celsius bounds: the five temperature limits run from -35 to 24. tDI, tESO, tDUD and
		// tDESH keep the same ranges as in limitFahrenheit because they do not depend on the unit.
		// SPC has no entry here; its bounds come from the LISPC and LSSPC fields.
		limitMaxLISPC	= 24;
		limitMinLISPC	= -35;
		limitMaxLSSPC	= 24;
		limitMinLSSPC	= -35;	
		limitMaxSID	= 24;
		limitMinSID	= -35;
		limitMaxSTD	= 24;
		limitMinSTD	= -35;
		limitMaxSDIF= 24;
		limitMinSDIF= -35;		
		limitMaxtDI	= 180;
		limitMintDI	= 10;				
		limitMaxtESO= 10;
		limitMintESO= 0;
		limitMaxtDUD= 1500;
		limitMintDUD= 0;
		limitMaxtDESH= 200;
		limitMintDESH= 0;
	}
	/**
	 * Limits for Fahrenheit
	 */
	public static void limitFahrenheit(){
		// Fahrenheit bounds: the five temperature limits run from -30 to 80. The four
		// non-temperature limits match the Celsius set.
		limitMaxLISPC= 80;
		limitMinLISPC= -30;
		limitMaxLSSPC= 80;
		limitMinLSSPC= -30;
		limitMaxSID	= 80;
		limitMinSID	= -30;
		limitMaxSTD	= 80;
		limitMinSTD	= -30;
		limitMaxSDIF= 80;
		limitMinSDIF= -30;
		limitMaxtDI	= 180;
		limitMintDI	= 10;
		limitMaxtESO= 10;
		limitMintESO= 0;
		limitMaxtDUD= 1500;
		limitMintDUD= 0;
		limitMaxtDESH= 200;
		limitMintDESH= 0;
	}

	/**
	 * Method to set the listener and logic to PlusButtons 
	 */

	public void plusButtonsMethods(){

		/**
		 * For the setpoint values, in Fahrenheit
		 * the values increase by 1, otherwise the values increase by 0.5
		 */

		plusSPC.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {

				// The setpoint's upper bound is the value currently shown in the LSSPC field, not
				// a fixed limit, so SPC stays at or below whatever LSSPC shows.
				double limitMaxSPC = Double.parseDouble(viewLSSPC.getText().toString());
				valueSPC = Double.parseDouble(viewSPC.getText().toString());
				// A true uCF means Fahrenheit (updateDegreeButton pairs it with limitFahrenheit),
				// so the step is a whole degree and the text is shown without decimals.
				if(CoolManager.uCF){
					// The bound is checked before adding. Example in Celsius: SPC 4.5 with LSSPC 5
					// steps to 5.0, and the next click is refused because 5 > 5 is false.
					if(limitMaxSPC>valueSPC){	
						valueSPC = valueSPC + 1;				
						viewSPC.setText("" +(int)valueSPC);
					}
				}else{
					// In Celsius the step is 0.5 and the double is written as is, so whole values
					// show as "5.0".
					if(limitMaxSPC>valueSPC){
						valueSPC = valueSPC + 0.5;
						Log.i("valor de spc sum",""+valueSPC);
						viewSPC.setText("" +valueSPC);	
					}
				}	
			}
		});

		plusLISPC.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {

				// LISPC uses the static limitMaxLISPC for the current unit instead of another
				// field.
				valueLISPC = Double.parseDouble(viewLISPC.getText().toString());
				if(CoolManager.uCF){
					if(limitMaxLISPC>valueLISPC){		
						valueLISPC = valueLISPC + 1;		
						viewLISPC.setText(""+(int)valueLISPC);					
					}
				}else{
					if(limitMaxLISPC>valueLISPC){
						valueLISPC = valueLISPC + 0.5;
						viewLISPC.setText(""+valueLISPC);
					}
				}
			}
		});

		plusLSSPC.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				valueLSSPC = Double.parseDouble(viewLSSPC.getText().toString());
				if(CoolManager.uCF){
					if(limitMaxLSSPC>valueLSSPC){	
						valueLSSPC = valueLSSPC + 1;
						viewLSSPC.setText(""+(int)valueLSSPC);						
					}
				}else{
					if(limitMaxLSSPC>valueLSSPC){
						valueLSSPC = valueLSSPC + 0.5;
						viewLSSPC.setText(""+valueLSSPC);
					}
				}
			}
		});	

		plusSID.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// SID, like the other fields below, steps by 1 in either unit and shows whole
				// numbers only.
				valueSID = Double.parseDouble(viewSID.getText().toString());
				Log.i("valor de sid",""+valueSID);
				if(limitMaxSID>valueSID){	
					valueSID = valueSID + 1;			
					viewSID.setText(""+(int)valueSID);
				}	
			}
		});	

		plusSTD.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {	
				valueSTD = Double.parseDouble(viewSTD.getText().toString());
				if(limitMaxSTD>valueSTD){	
					valueSTD = valueSTD + 1;				
					viewSTD.setText(""+(int)valueSTD);
				}		
			}
		});
		plusSDIF.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {	
				valueSDIF = Double.parseDouble(viewSDIF.getText().toString());
				if(limitMaxSDIF>valueSDIF){	
					valueSDIF = valueSDIF + 1;				
					viewSDIF.setText(""+(int)valueSDIF);
				}		
			}
		});
		plustDI.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// tDI, tESO, tDUD and tDESH follow the same pattern, each with its own
				// unit-independent upper limit.
				valuetDI = Double.parseDouble(viewtDI.getText().toString());
				if(limitMaxtDI>valuetDI){	
					valuetDI = valuetDI + 1;				
					viewtDI.setText(""+(int)valuetDI);
				}	
			}
		});
		plustESO.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				valuetESO = Double.parseDouble(viewtESO.getText().toString());
				if(limitMaxtESO>valuetESO){	
					valuetESO = valuetESO + 1;				
					viewtESO.setText(""+(int)valuetESO);					
				}
			}
		});
		plustDUD.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {	
				valuetDUD = Double.parseDouble(viewtDUD.getText().toString());
				if(limitMaxtDUD>valuetDUD){	
					valuetDUD = valuetDUD + 1;				
					viewtDUD.setText(""+(int)valuetDUD);					
				}
			}
		});
		plustDESH.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {	
				valuetDESH = Double.parseDouble(viewtDESH.getText().toString());
				if(limitMaxtDESH>valuetDESH){	
					valuetDESH = valuetDESH + 1;				
					viewtDESH.setText(""+(int)valuetDESH);					
				}
			}
		});
	}

	/**  Same logic as the method above,
	 * but decreasing the values with the minus buttons of fragment 1
	 */

	public void minusButtonsMethods(){
		minusSPC.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The setpoint's lower bound is the value shown in the LISPC field, so the minus
				// button keeps SPC at or above it.
				double limitMinSPC = Double.parseDouble(viewLISPC.getText().toString());
				valueSPC = Double.parseDouble(viewSPC.getText().toString());

				if(CoolManager.uCF){
					// The check comes before subtracting. Example in Fahrenheit: SPC 36 with LISPC
					// 35 steps to 35, and the next click stops because 35 > 35 is false.
					if(valueSPC>limitMinSPC){
						valueSPC = valueSPC - 1;
						viewSPC.setText(""+(int)valueSPC);				
					}
				}else{
					if(valueSPC>limitMinSPC){
						valueSPC = valueSPC - 0.5;
						viewSPC.setText(""+valueSPC);					
					}
				}

			}
		});

		minusLISPC.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {			
				// LISPC and LSSPC fall back to the static lower limits chosen by
				// updateDegreeButton.
				valueLISPC = Double.parseDouble(viewLISPC.getText().toString());
				if(CoolManager.uCF){
					if(valueLISPC>limitMinLISPC){	
						valueLISPC = valueLISPC - 1;				
						viewLISPC.setText(""+(int)valueLISPC);					
					}
				}else{
					if(valueLISPC>limitMinLISPC){
						valueLISPC = valueLISPC - 0.5;
						viewLISPC.setText(""+valueLISPC);
					}
				}				
			}
		});

		minusLSSPC.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				valueLSSPC = Double.parseDouble(viewLSSPC.getText().toString());
				if(CoolManager.uCF){
					if(valueLSSPC>limitMinLSSPC){	
						valueLSSPC = valueLSSPC - 1;
						viewLSSPC.setText(""+(int)valueLSSPC);							
					}
				}else{
					if(valueLSSPC>limitMinLSSPC){
						valueLSSPC = valueLSSPC - 0.5;
						viewLSSPC.setText(""+valueLSSPC);
					}
				}
			}
		});							

		minusSID.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {				
				// The remaining minus buttons step by 1 and stop once the value reaches its static
				// minimum.
				valueSID = Double.parseDouble(viewSID.getText().toString());
				if(valueSID>limitMinSID){	
					valueSID = valueSID - 1;				
					viewSID.setText(""+(int)valueSID);				
				}
			}
		});		

		minusSTD.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {	
				valueSTD = Double.parseDouble(viewSTD.getText().toString());
				if(valueSTD>limitMinSTD){	
					valueSTD = valueSTD - 1;				
					viewSTD.setText(""+(int)valueSTD);									
				}
			}
		});		
		minusSDIF.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {	
				valueSDIF = Double.parseDouble(viewSDIF.getText().toString());
				if(valueSDIF>limitMinSDIF){	
					valueSDIF = valueSDIF - 1;				
					viewSDIF.setText(""+(int)valueSDIF);									
				}
			}
		});
		minustDI.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {				
				valuetDI = Double.parseDouble(viewtDI.getText().toString());
				if(valuetDI>limitMintDI){	
					valuetDI = valuetDI - 1;				
					viewtDI.setText(""+(int)valuetDI);									
				}
			}
		});		
		minustESO.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				valuetESO = Double.parseDouble(viewtESO.getText().toString());
				if(valuetESO>limitMintESO){	
					valuetESO = valuetESO - 1;				
					viewtESO.setText(""+(int)valuetESO);										
				}			
			}
		});	
		minustDUD.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {				
				valuetDUD = Double.parseDouble(viewtDUD.getText().toString());
				if(valuetDUD>limitMintDUD){	
					valuetDUD = valuetDUD - 1;				
					viewtDUD.setText(""+(int)valuetDUD);									
				}
			}
		});	
		minustDESH.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {				
				valuetDESH = Double.parseDouble(viewtDESH.getText().toString());
				if(valuetDESH>limitMintDESH){	
					valuetDESH = valuetDESH - 1;				
					viewtDESH.setText(""+(int)valuetDESH);									
				}
			}
		});	
	}

	/**
	 * Method to set the listener to SetButtons
	 */

	private void setButtonsMethods() {
		// Each set button sends the field's text exactly as displayed, so the format follows the
		// unit, for example "40" in Fahrenheit or "4.5" in Celsius. The flag is raised first and
		// cleared by SAVE_MESSAGE.
		setSPC.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {  
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingSPC(viewSPC.getText().toString());
			}
		});

		setLISPC.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {				
				// The limits are sent one at a time, each with its own button; no set button
				// checks the text before sending.
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingLISPC(viewLISPC.getText().toString());
			}
		});
		setLSSPC.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {	
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingLSSPC(viewLSSPC.getText().toString());	
			}
		});
		setSID.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingSID(viewSID.getText().toString());		
			}
		});
		setSTD.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) { 
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingSTD(viewSTD.getText().toString());
			}
		});
		setSDIF.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {	
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingSDIF(viewSDIF.getText().toString());
			}
		});
		settDI.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {	
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingtDI(viewtDI.getText().toString());
			}
		});
		settESO.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {			
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingtESO(viewtESO.getText().toString());
			}
		});
		settDUD.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {		
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingtDUD(viewtDUD.getText().toString());	
			}
		});
		settDESH.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {		
				CoolManager.flagInSetFactorySetting = true;
				CoolManager.setFactorySettingtDESH(viewtDESH.getText().toString());	
			}
		});
	}


	/**
	 * Requests all factory settings when the state is 10, showing the progress dialog
	 * until they arrive or the timer expires.
	 */
	public void acquireAllFactorySettings() {
		Log.i(TAG, "acquireAllFactorySettings() - In Function");

		// When the connection is not ready, no request is sent and no dialog is shown.
		if (CoolManager.mState == CoolManager.STATE_READY) {
			
			// The dialog and timeout are started before the request goes out.
			initGetFactorySettingsTimer();
			CoolManager.getFactorySettings();
		}	

	}

	/**
	 * Update the factory setting in the first fragment
	 */

	public static void updateFactorySettings1(){

		// The setpoint and its two limits are cast to int in Fahrenheit, which drops the fraction
		// toward zero (39.6 shows as 39), and shown with their decimals in Celsius.
		if(CoolManager.uCF){
			viewSPC.setText(""+(int)CoolManager.fSpc);			
		}
		else{
			viewSPC.setText(""+CoolManager.fSpc);
		}
		if(CoolManager.uCF){
			viewLISPC.setText(""+(int)CoolManager.fLi_Spc);			
		}
		else{
			
			viewLISPC.setText(""+CoolManager.fLi_Spc);

		}
		if(CoolManager.uCF){
			viewLSSPC.setText(""+(int)CoolManager.fLs_Spc);			
		}
		else{
			viewLSSPC.setText(""+CoolManager.fLs_Spc);
		}
		// These values are shown as CoolManager holds them, with no unit handling.
		viewSID.setText(""+CoolManager.iSid);
		viewSTD.setText(""+CoolManager.iStd);
		viewSDIF.setText(""+CoolManager.iSdif);
		viewtDI.setText(""+CoolManager.iTdi);
		viewtESO.setText(""+CoolManager.iTeso);
		viewtDUD.setText(""+CoolManager.iTdud);
		viewtDESH.setText(""+CoolManager.iTdesh);
	}

	/***
	 * This method create the timer, A progressDialog will show until the timer expires.
	 * within 10 seconds
	 */

	public void initGetFactorySettingsTimer() {

		Log.i(TAG,"initGetFactorySettingsTimer() - In Function");
		// A request still pending is ended first: its dialog is dismissed and its timer cancelled.
		cancelGetFactorySettingsTimer();
		// Stays true until cancelGetFactorySettingsTimer clears it, whether the answer arrives or
		// the timeout fires first.
		CoolManager.flagInGetFactoySettings = true;
		// Indeterminate and not cancelable, so the user cannot close it; only
		// cancelGetFactorySettingsTimer or the timeout task dismiss it.
		progDialog = ProgressDialog.show(getActivity(), "Getting data", "Please wait...", true,false);
		getSettingsTimer = new Timer();
		// A single run after PROGRES_DIALOG_TIMEOUT; no repeat period is given.
		getSettingsTimer.schedule(new GetSettingsTimer(), PROGRES_DIALOG_TIMEOUT);
	}
	
	/***
	 * Method to dismiss the progress dialog and cancel the timer
	 * before the 10 seconds expire.
	 */
	
	public static void cancelGetFactorySettingsTimer(){
		
		// The null checks make the call harmless when no read is pending, which
		// initGetFactorySettingsTimer relies on when it calls this first.
		if (progDialog != null) {
			progDialog.dismiss();
			progDialog = null;
		}		
		
		// The field is not set to null after the cancel; calling Timer.cancel again on a cancelled
		// Timer has no effect.
		if (getSettingsTimer!= null)
			getSettingsTimer.cancel();
		// Cleared even when nothing was pending, so a call here always ends the in-flight state.
		CoolManager.flagInGetFactoySettings = false;
		
	}
	
	/***
	 * Timeout task: if the progress dialog is still shown when the 10 seconds expire,
	 * it is dismissed and message 7 is sent to the activity handler.
	 */	
	
	class GetSettingsTimer extends TimerTask{
		/**
		 * Runs on the Timer's own background thread, which is why the dialog work is handed to
		 * mHandler instead of being done here.
		 */
		public void run() {
			Log.i(TAG, "TimerTask ConnectionTimer() - Time Out");	
			// Message 7 goes to the activity handler only when the dialog was still open, meaning
			// no answer arrived within 10 seconds. The check runs on the UI thread, as the answer's
			// cancelGetFactorySettingsTimer does, so the two never both dismiss the dialog.
			mHandler.post(new Runnable() {
				public void run() {
					if (progDialog != null) {
						progDialog.dismiss();
						progDialog = null;
						Message.obtain(CTBLEService.mActivityHandler, 7).sendToTarget();
					}
				}
			});
			// With its only task finished, cancelling ends the Timer's thread.
			getSettingsTimer.cancel();
		}
	}

	/**
	 * Method to set the state of the Degrees Buttons and the limits when uCF is true or false.
	 */

	public static void updateDegreeButton()
	{
		// The active unit's button is darkened and made unclickable, so only a change to the other
		// unit can be asked for. With uCF true, F is the active one. Both this fragment's limits
		// and FragmentFactorySettings2's switch to the matching unit set.
		if (CoolManager.uCF) {
			btnUnitC.setBackgroundResource(R.drawable.button_round_gray);
			btnUnitF.setBackgroundResource(R.drawable.button_round_gray_dark);
			btnUnitC.setClickable(true);
			btnUnitF.setClickable(false);
			limitFahrenheit();
			FragmentFactorySettings2.limitFahrenheit();
		}
		else {
			// In Celsius, C is darkened and locked, F stays available, and both fragments load the
			// Celsius limits.
			btnUnitC.setBackgroundResource(R.drawable.button_round_gray_dark);
			btnUnitF.setBackgroundResource(R.drawable.button_round_gray);
			btnUnitC.setClickable(false);
			btnUnitF.setClickable(true);
			limitCentigrades();
			FragmentFactorySettings2.limitCentigrades();
		}
	}

	/***
	 * Method to set the state of the HFD buttons when uHFD is true or false
	 */
	public static void updateuHDFButton(){
		// Same scheme for HFD: the button matching the current state is darkened and locked,
		// leaving only the opposite command clickable.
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

	/*--------------------------------------------------------------------------------------------------
	 Method to convert fahrenheit values to centigrades*/

	public double fahrenheitToC(double fahrenheit){

		// Example: 50 gives (50 - 32) * 5/9 = 10.
		return (fahrenheit-32)*(5.0/9.0);
	}

	/*----------------------- Method to convert centigrade values to fahrenheit*/

	public double centigradeToF(double centigrade){

		// Example: 4.5 gives 4.5 * 1.8 + 32 = 40.1.
		return (centigrade*1.8) + 32;	
	}

	/*------------------------- Round the value where if the decimal number is 
	  less than 0.25  or equal the value is 0, if the decimal number 
	  is greater than 0.75 the values is 1 or if the decimal
	  number is greater than 0.25 and less than or equal to 0.75 the value is 0.5 */
	public double roundToOne(double temperature){

		// The floor keeps decimalPart between 0 and 1 for negative temperatures too. Example: -3.7 gives -3.5.
		int partInt = (int)Math.floor(temperature);    							/**takes the integer part of temperature*/
		// Example: 4.44 has a decimal part of 0.44, which falls in the middle band, so the result
		// is 4.5; 4.8 gives 5.0.
		double decimalPart = temperature - partInt;								/**take the temperature without the integer part*/
		return partInt + (decimalPart > 0.75 ? 1 : (decimalPart > 0.25 ? 0.5 : 0)); 	/**returns the integer part +
																		1 if the decimal part is greater than 0.75 or 
																		0 if the decimal part is less than or equal 0.25 or 0.5 if the decimal part
																		is greater than 0.25 and less than or equal to 0.75. */
	}	

	/**
	 * Method to round the temperature from Setpoint and convert to an a integer
	 * @return  Int number
	 */
	public int roundToInt(double setpoint){


		// Math.round rounds halves toward positive infinity before the cast: 40.5 gives 41 and
		// -2.5 gives -2.
		return  (int) Math.round(setpoint);			

	}
	
	/**
	 * Method to show a message 
	 * @param title MESSAGE
	 * @param message  the message to show
	 */

	public void showMessage(String title, String message) {
		// Built on getActivity, so it can only be shown while the fragment is attached.
		new AlertDialog.Builder(getActivity())
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				// Pressing OK resets CoolManager's flagFactoryResetMessageDisplayed before closing
				// the dialog.
				CoolManager.flagFactoryResetMessageDisplayed=false;
				dialog.cancel();
			}
		})
		.setNegativeButton("", null)
		.show();
	}

	/*************
	 * UpdateTemperatura dependiendo de la temperatura de la camara 
	 * y de la unidad de grados centrigrados o fahrenheit */

	public static void updateTemperature(float temperature) {
		// The view is null until onCreateView has run once; until then the reading is dropped.
		if(viewdisplayCamera != null ){
			if(CoolManager.uCF){ 
				// Fahrenheit readings are rounded to whole degrees, for example 39.6 shows as 40.
				viewdisplayCamera.setText(Math.round(temperature)+FAHRENHEIT_SYMBOL);

			}else{
				// Celsius keeps one decimal. Locale.US makes the decimal separator a point on
				// every device, for example 3.46 shows as "3.5".
				viewdisplayCamera.setText(String.format(Locale.US, "%.1f", temperature)+CENTIGRADE_SYMBOL);
			}
		}
	}

	/*************
	 * UpdateTemperatura dependiendo de la temperatura del evaporador 
	 * y de la unidad de grados centrigrados o fahrenheit */

	public static void updateTemperatureEvaporator(float temperature) {
		// Same rules as updateTemperature, applied to the evaporator reading.
		if(viewdisplayEvaporator != null ){	
			if(CoolManager.uCF){
				viewdisplayEvaporator.setText(Math.round(temperature)+FAHRENHEIT_SYMBOL);
			}else{
				viewdisplayEvaporator.setText(String.format(Locale.US, "%.1f", temperature)+CENTIGRADE_SYMBOL);
			}
		}
	}
	/**
	 * Method to update the type of control in this Fragment
	 * @param deviceName
	 */
	public static void updateTypeControl(String deviceName){

		// Does nothing until the controller name view exists.
		if (viewControlerName!= null){
			// TypeControl '1' shows Refrigerator and '2' shows Freezer. A null name shows "(no
			// name)" after the label.
			if(CoolManager.TypeControl == '1' ){
				if((deviceName)!=null){
					viewControlerName.setText("Refrigerator - "+deviceName);
				}	
				else{ 			
					viewControlerName.setText("Refrigerator - (no name)");
				}
			}else{
				if(CoolManager.TypeControl == '2')
				{
					if((deviceName)!=null){
						viewControlerName.setText("Freezer - "+deviceName);
					}else{
						viewControlerName.setText("Freezer - (no name)");
					}
				}else{
					// Any other type value still shows the Refrigerator label, with no name, and
					// logs an error.
					viewControlerName.setText("Refrigerator - ");

					Log.e(TAG, "updateTypeControl - Undefined Type of control");
				}
			}
		}
	}

}
