/*
 * Runs the main screen of a Bluetooth LE app that talks to a refrigeration controller through a
 * bound CTBLEService, turning user actions into one-char commands and device replies into static
 * state that the tab fragments and other activities read. On start it binds the service and opens
 * DeviceListActivity; the chosen device is connected, and service messages arrive at mHandler,
 * which drives a chain of requests: password read and check, controller type, clock or button
 * state, HFD state, BLE version, and then a repeating temperature poll that in turn reads the
 * relays and the set point. Replies carry no request id, so the many flag fields decide how each
 * reply is handled, and setUiState clears them on disconnect. The static setters are the entry
 * points for other screens and send only while mState is STATE_READY.
 */
package com.tellalio.coolmanager;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellalio.coolmanager.factory.FragmentFactorySettings1;
import com.tellalio.coolmanager.factory.FragmentFactorySettings2;
import com.tellalio.coolmanager.tabs.FragmentControl;
import com.tellalio.coolmanager.tabs.FragmentLog;
import com.tellalio.coolmanager.tabs.FragmentSearch;
import com.tellalio.coolmanager.tabs.ViewPagerSearchAdapter;
import com.tellalio.coolmanager.tabs.ViewPagerTabsAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class CoolManager extends Activity implements ActionBar.TabListener {
		
		public static final boolean DEBUG = false;
		/**
		 * MODEL_DTC is false and MODEL_LDTC true, so controlModel can be tested as a plain
		 * boolean, where !controlModel means DTC.
		 */
		public static final boolean MODEL_DTC = false;
		public static final boolean MODEL_LDTC = true;
		public static final String MailTableFile = "TableLog.txt";
		/**
		 * Relay numbers passed to toogleServiceRelays; only the values 1 to 4 change a char of the
		 * frame it sends, and the rest send the current states as they are.
		 */
		public static final int RELAY_COMPRESOR = 1;
		public static final int RELAY_FOCO = 2;
		public static final int RELAY_RESISTENCIA = 3;
		public static final int RELAY_VENTILADOR = 4;
		public static final int RELAY_ENGINE = 5;
		public static final int RELAY_DEFROST = 6;
		public static final int RELAY_MODEECO = 7;
		public static final int RELAY_DOOR = 0;
		/**
		 * Request codes for startActivityForResult, matched in onActivityResult.
		 */
		private static final int REQUEST_SELECT_DEVICE = 1;
	    private static final int REQUEST_ENABLE_BT = 2;
	    /**
	     * Name length limits: the maximum is enforced by an input filter while typing, the minimum
	     * only when OK is pressed in changeDeviceName.
	     */
	    private static final int MIN_DEVICE_NAME_LENGTH = 3;
	    private static final int MAX_DEVICE_NAME_LENGTH = 15;
	    /**
	     * Password length limits used the same way in changeDevicePassword: the filter caps input
	     * at 8 digits, and fewer than 4 is rejected on OK.
	     */
	    private static final int MIN_DEVICE_PASSWORD_LENGTH = 4;
	    private static final int MAX_DEVICE_PASSWORD_LENGTH = 8;
	    /**
	     * Intent extra keys for the password and its request type returned with the chosen device;
	     * setUiState compares the stored type against EXTRA_REQUESTTYPE itself to decide whether a
	     * wrong password reopens the login prompt.
	     */
	    public static final String EXTRA_PASSWORD = "PASSWORD";
	    public static final String EXTRA_REQUESTTYPE = "PASSFROMDB";
	    /**
	     * Result code handled for the device-list request: instead of finishing, onActivityResult
	     * restarts the scan and reopens the list.
	     */
	    static final int RESULT_CANCELLED_BYUSER = 39;
	    static final int CUSTOM_DIALOG_ID = 0;
	    static final String TAG = "CoolManager";
		/**
		 * Filled in onCreate from the package info, or "??" when the package can't be found.
		 */
		public static String VERSION_NAME = null;
		// Layout Views
		ViewPager mViewPager;
		private BluetoothAdapter mBtAdapter = null;
		
		//Connection states
		public static final int STATE_OFF = 10;
		/**
		 * Has the same value 10 as STATE_OFF. mState becomes STATUS_CTBLE_CONNECTED on connect and
		 * STATE_READY when the service reports the device ready; commands are sent only in the
		 * ready state.
		 */
		public static final int STATE_READY = 10;
		public static final int STATUS_CTBLE_CONNECTED = 20;
		public static final int STATUS_CTBLE_DISCONNECTED = 21;
		
		/**
		 * Static so the static command setters below can reach the service; set in
		 * onServiceConnected and cleared in onServiceDisconnected.
		 */
		private static CTBLEService mService = null;	
		/**
		 * The device picked in the list; set in onActivityResult and cleared when it loses its
		 * bond or Bluetooth turns off.
		 */
		private static BluetoothDevice mDevice = null;
		/**
		 * Current link state, written on the UI thread from mHandler and deviceStateListener and
		 * read by every static setter and by the temperature timer.
		 */
		public static int mState = STATUS_CTBLE_DISCONNECTED;
	    /**
	     * State seen at the previous setUiState call; the disconnected branch uses it to tell a
	     * failed connect, a failed password and a dropped ready link apart.
	     */
	    public int previousmState = STATUS_CTBLE_DISCONNECTED;
	    
	    /**
	     * Checked by setUiState before it clears the connected-device views, which exist only once
	     * the search fragment has been built.
	     */
	    public static boolean FragmentSearchCreated = false;

		//MENU CONSTANTS
		public static final int GROUP_SAMPLE_TIME = 101;
		/**
		 * Menu group for the custom sample time item, kept out of GROUP_SAMPLE_TIME so it isn't
		 * part of the exclusive check group.
		 */
		public static final int GROUP_CUSTOMER = 102;
		public static final int MNU_OPCION_DOWNLOAD = 1;
		public static final int MNU_OPCION_CHARTTIME = 2;
		
		public static final int MENU_OPCION_DISCONNECT = 201;
		public static final int MENU_OPCION_SETTINGS = 202;
		
	    public static final int SMNU_OPCION_1DAY = 21;
	    public static final int SMNU_OPCION_1WEEK = 22;
		public static final int SMNU_OPCION_1MON = 23;
		public static final int SMNU_OPCION_3MON = 24;
		public static final int SMNU_OPCION_6MON = 25;
		
		 public static final int SMNU_OPCION_1MIN = 51;
		 public static final int SMNU_OPCION_2MIN = 52;
		 public static final int SMNU_OPCION_5MIN = 53;
		 public static final int SMNU_OPCION_10MIN = 54;
		 public static final int SMNU_OPCION_60MIN = 55;
		 
		 /**
		  * Id for the extra item onCreateOptionsMenu adds when sampleTime isn't one of the five
		  * preset values.
		  */
		 public static final int SMNU_OPCION_NMIN = 56;
		 public static final int SMNU_OPCION_CUSTOMER = 57;
		 
		public static final int MNU_OPCION_MAIL_TABLE = 3;
		public static final int MNU_OPCION_MAIL_SCREENSHOT = 4;
		public static final int MNU_OPCION_SAMPLE_TIME = 5;
		public static final int MNU_OPCION_EREASEDATA = 6;
		
		/**
		 * Values for showMessage's okOption, each choosing what the OK button does after the alert
		 * closes.
		 */
		public static final int DIALOG_NOTHING = 0;
		public static final int DIALOG_REMOVE_TABS = 1;
		public static final int DIALOG_SEARCH_DEVICES = 2;
		public static final int DIALOG_CANCEL_BLINK = 3;
		
		/**
		 * Preset sample times in minutes; onCreateOptionsMenu maps each to one of the first five
		 * submenu items.
		 */
		public static final int STIME_1_MIN = 1;
		public static final int STIME_2_MIN = 2;
		public static final int STIME_5_MIN = 5;
		public static final int STIME_10_MIN = 10;
		public static final int STIME_60_MIN = 60;
		
	    /**
	     * Details of the connected device, filled in by the CTBLE_TPC and later replies;
	     * DeviceName and DeviceAddress are cleared on disconnect, and the version getters read
	     * FirmwareVersion and BLEVersion.
	     */
	    public static String DeviceName = null;
	    /**
	     * Holds the address with colons removed and ".txt" appended, used as the log file name
	     * passed to FragmentLog.writeData.
	     */
	    public static String DeviceAddress = null;
	    /**
	     * Controller type char from the CTBLE_TPC reply; types '4' to '6' are shifted down by 3
	     * there, so for those getControlVersion sees '1' to '3'.
	     */
	    public static char TypeControl  = 0;
	    public static String FirmwareVersion = null;
	    public static String BLEVersion = null;
        
		public static final int LOG_LOGGER_FRAME = 1;
		public static final int LOG_REVISION_FRAME = 0;
		/**
		 * Log frames longer than this are dropped in mHandler before any byte is read.
		 */
		public static final int LOG_MAX_FRAME_LENGTH = 20;
		//Celsius and Fahrenheit
		public static final char CELSIUS = '0';
		/**
		 * Compared with the first char of a temperature reply; a match sets uCF, any other char
		 * leaves it false.
		 */
		public static final char FAHRENHETIS = '1';
	    public static final char WRITE = '0';
	    public static final char READ = '1';
	    //On / Off states
	    public static final char ON = '1';
	    public static final char OFF = '0';
	    public static final char OK = '0';
	    
		/**
		 * Connection deadline: ConnectionTimer fires this long after a connect starts and forces a
		 * disconnect if the progress dialog is still set.
		 */
		private static final int PROGRES_DIALOG_TIMEOUT = 10000; // for connecting to device
		/**
		 * Period of TemperatureTimer; its first run is immediate.
		 */
		private static final int TEMPERATURE_TIMEOUT = 5000; // update temperature every 5 seconds
	    /**
	     * A cancelled java.util.Timer can't be scheduled again, so each connect attempt or poll
	     * cancels the old timer and creates a new one.
	     */
	    Timer connectionTimer;
	    Timer temperatureTimer;

		//CTBLE commands (app to device)
		public static final char CTBLE_SETTIME = 0x30; //0
		/**
		 * Like CTBLE_SETTIME above, each command is a single char sent first, followed by any
		 * data; replies start with the same char and end with a checksum char, and the config
		 * switch in mHandler dispatches on that first char.
		 */
		public static final char CTBLE_TESTMODE = 0x31; //1
		public static final char CTBLE_ECOMODE = 0x32;	//2
		public static final char CTBLE_CFRV = 0x33;	//3
		public static final char CTBLE_TLOGGER = 0x34;	//4 
		public static final char CTBLE_SETLOG = 0x35;	//5
		public static final char CTBLE_NAME = 0x36;		//6
		public static final char CTBLE_VOLTAGE = 0x38;	//8
		public static final char CTBLE_LIGHTSENSOR = 0x39;	//9
		public static final char CTBLE_SPC = 0x41; //A
		public static final char CTBLE_LISPC = 0x42; //B
		public static final char CTBLE_LSSPC = 0x43; //C
		public static final char CTBLE_SID = 0x44;	   //D
		public static final char CTBLE_STD = 0x45;		//E
		public static final char CTBLE_SDIF = 0x46;	//F
		public static final char CTBLE_tDI = 0x47;		//G
		public static final char CTBLE_tES0 = 0x48;	//H
		public static final char CTBLE_tDUD = 0x49;	//I
		public static final char CTBLE_tDESH = 0x4A;	//J
		public static final char CTBLE_tRAD = 0x4B;	//K
		public static final char CTBLE_tTCC = 0x4C;	//L
		public static final char CTBLE_SPSL = 0x4D;	//M
		public static final char CTBLE_CALMV = 0x4E;	//N
		public static final char CTBLE_tDESH2 = 0x4F;	//O
		public static final char CTBLE_CDESH = 0x50;   //P
		public static final char CTBLE_TMAX = 0x51;	//Q
		public static final char CTBLE_tDUDM = 0x52;	//R 
		public static final char CTBLE_tUD = 0x53;		//S
		public static final char CTBLE_HFD = 0x54;		//T
		public static final char CTBLE_CUT = 0x55;		//U
		public static final char CTBLE_DEL = 0x56;		//V
		public static final char CTBLE_TPC = 0x58;		//X
		public static final char CTBLE_PSS = 0x59;		//Y
		public static final char CTBLE_Z = 0x61;		//a
		public static final char CTBLE_tGOTEO = 0x62;	//b
		public static final char CTBLE_BLK = 0x57;		//W
		public static final char CTBLE_BTN = 0x66;		//f
		public static final char CTBLE_RSF = 0x5A;		//Z

		public static final double EcoModeShowLimitFahrenh = 36;
		public static final double EcoModeShowLimitCelsius = 2;
		
		/**
		 * Set point and its lower and upper limits as last read from the device; fSpc is written
		 * only by the CTBLE_SPC reply, and FragmentControl is told to redraw with RENEW_SETPOINT.
		 */
		public static double fSpc = 0;
		public static double fLi_Spc = 0;
		public static double fLs_Spc = 0;
		/**
		 * Factory parameters, each filled by its own reply in the chain that runs while
		 * flagInGetFactoySettings is set.
		 */
		public static int iSid = 0;
		public static int iStd = 0;
		public static int iSdif = 0;
		public static int iTdi = 0;
		public static int iTeso = 0;
		public static int iTdud = 0;
		public static int iTdesh = 0;
		public static int iTrad = 0;
		public static int iTtcc = 0;
		public static int iSpsl = 0;
		public static int iCalmv = 0;
		public static int iTdesh2 = 0;
		public static int uCdesh = 0;
		public static int iTmax = 0;
		public static int iTDUDM = 0;
		public static int iTud = 0;
		public static boolean uHFD = false;
		public static double fz = 0;
		public static int iTgoteo = 0;
		public static boolean uCF = false;
		/**
		 * Relay status text from the last relays reply, with the checksum char removed.
		 */
		public static String  relays;
		public static char uModeEco = 0x00;
		public static boolean uDoor = false;
		public static boolean uCompresor = false;
		public static boolean uFoco = false;
		public static boolean uResistencia = false;
		public static boolean uVentilador = false;
		public static boolean uEngine = false;
		public static boolean uDefrost = false;
		
		/**
		 * Temperatures from the last valid temperature reply, in the units given by uCF.
		 */
		public static float fTc = 0;
		public static float fTmd =  0;
		public static float fTerm3 = 0;
		
		public static double userfSpc = 0;
		/**
		 * Logger sample time in minutes as last read from the device; onCreateOptionsMenu checks
		 * the matching menu item.
		 */
		public static int sampleTime = 2;
		public static String inputVoltage = null;
		public static String mvrFCount = null;
		public static String lightSensor = null;
		
		/**
		 * Starts as the DTC model and is set from the CTBLE_TPC reply; the DTC model is the one
		 * that gets the log tab and the clock set on connect.
		 */
		public static boolean controlModel = MODEL_DTC; //(true) = LDTC // (false) =DTC 
		//Flags
		public static boolean flagFactoryResetMessageDisplayed = false;
		public static boolean flagInModifyingSetPoint = false;
		public static boolean flagInFragmentLogTab = false;
		public static boolean flagAddNewMenu = false;
		public static boolean flagNewDeviceConnection = false;
		private static boolean flagInTestMode = false;
		public static boolean flagInGetFactoySettings = false;
		public static boolean flagInSetFactorySetting = false;
		public static boolean flagInSetRelayState = false;
		public static boolean flagExpectingOKMessage = false;
		public static boolean flagInGetHistoricLogs = false;
		public static boolean flagInSetSampleTime = false;
		public static boolean flagRelayStatusActivity = false;
		public static boolean flagUniversalPasswordEnter = false;
		/**
		 * Timestamp of the last log record written; a header frame sets it and each record in a
		 * data frame advances it by logTimerLogs minutes.
		 */
		public static Date logDate = null;
		public static int logTimerLogs = 0;

	    ActionBar ab;
	    Button customDialogCancel;
	    Button customDialogDismiss;
	    Button customDialogUpdate;
	    EditText customDialogEdit;
	    
	    ActionBar.Tab tab;
	    ActionBar.TabListener tabListener;
	    /**
	     * Password read from the device with CTBLE_PSS, compared with userPassword on connect and
	     * with the current-password field when changing it.
	     */
	    public String ctblePassword = null;
	    /**
	     * Password and request type for the current connect attempt, from the device list result
	     * or from AskForPAsswordDialogBOX.
	     */
	    public String userPassword = null;
	    public String userPasswordType = null;
	    /**
	     * Password accepted in place of the device's own; a match sets flagUniversalPasswordEnter,
	     * which makes the change-password dialog prefill the device's password.
	     */
	    public String universalPassword = "UNIVERSAL_PASSWORD_PLACEHOLDER";
	    /**
	     * While true the temperature timer skips its set point read, even with external buttons
	     * enabled.
	     */
	    public static boolean fgChangingSetPoint = false;
		/**
		 * Connecting dialog; non-null means a connect attempt is still open, which both
		 * ConnectionTimer and setUiState test.
		 */
		private ProgressDialog progDialog = null;
	    /**
	     * Device table store; a correct password is saved here with the device address and name,
	     * and eraseSavedPasswords clears the table.
	     */
	    DBHelper SQdb;
	    /**
	     * Set when the device's password doesn't match, so the disconnect that follows is reported
	     * as a password failure rather than a plain connect failure.
	     */
	    private boolean InvalidPassword = false;
	    /**
	     * Set when the user chose Disconnect, so the disconnected branch goes straight back to the
	     * device search instead of showing the DISCONNECTED alert.
	     */
	    private boolean flagDisconnectOption = false;
	    /**
	     * Asks the next relays reply to read the set point once; set after the BLE version reply
	     * and after a degree unit change.
	     */
	    private boolean flagReadSetPoint = false;
		/**
		 * Flipped on each OK reply to a CTBLE_BLK command.
		 */
		private boolean flagCTBLEisBlinking = false;
		/**
		 * Marks a password change in flight, so the next password value reply shows "Changes
		 * Saved" instead of running the login check.
		 */
		private boolean flagOnChangePassword = false;
	    /**
	     * Set when leaving through the back button; showMessage then shows nothing.
	     */
	    private boolean flagInApplicationExit = false;
		/**
		 * Whether the device's setpoint buttons are enabled; it picks the Settings list and makes
		 * the temperature timer also poll the set point.
		 */
		private boolean flagExternalButtonsAreEnabled = false;
	    /**
	     * Set while an enable or disable of the setpoint buttons is pending, so a plain
	     * button-state reply doesn't continue the connect chain with CTBLE_HFD.
	     */
	    private boolean flagIsSettingExternalButtons = false;
	    /**
	     * Last dialog built from the menus; setUiState dismisses it on disconnect.
	     */
	    AlertDialog currentAlertDialog = null;
	    
	    /**
	     * Set by the BLE version reply and cleared by the next temperature reply, which finishes
	     * the connect: it sends the blink-off command, shows the connected toast and closes the
	     * progress dialog.
	     */
	    private boolean fgIsConnecting = false;
		/**
		 * Asks the next temperature reply to send the blink-off command once more.
		 */
		private boolean fgTurnOffBlinking = false;
		
	    /**
	     * Sets up the database helper, the version name, Bluetooth and the service, then a
	     * ViewPager with only the search page and one tab, and opens the device search. The
	     * control pages and the log tab are added later by addTabs once a device answers
	     * CTBLE_TPC.
	     */
	    @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_main);

	       
	        SQdb = new DBHelper (this);
	        
	        try {
				VERSION_NAME = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				VERSION_NAME = "??";
			}
	        
			// Binds CTBLEService and registers the receiver; this has to come before
			// searchBluetoothDevices, which reads mBtAdapter.
			initBluetooth();
			ab = getActionBar();
	        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	        ab.setDisplayHomeAsUpEnabled(false);
	        ab.setDisplayShowTitleEnabled(true); 
	        
	        
	        mViewPager = (ViewPager) findViewById(R.id.pager);
	       
	        FragmentManager fm = getFragmentManager();
	        
	        // Keeps the action bar tab in step with swipes and tells the pages when they come into
	        // view.
	        ViewPager.SimpleOnPageChangeListener ViewPagerListener = new ViewPager.SimpleOnPageChangeListener() {
	            @Override
	            public void onPageSelected(int position) {
	                super.onPageSelected(position);
	                ab.setSelectedNavigationItem(position);
	                
	                // Coming back to the control page makes FragmentControl redraw the set point
	                // from fSpc.
	                if(position == 0){
	                	//update the set point
	                	Message.obtain(FragmentControl.mHandler, FragmentControl.RENEW_SETPOINT).sendToTarget();
	                }
	                
	                // Only the DTC model has a log page at position 1; the menu is rebuilt on
	                // entering it and on leaving it, but not on moves between other pages.
	                if (controlModel == MODEL_LDTC){
	                	//Do nothing
	                }else{
	                	if(position == 1){
	                		flagInFragmentLogTab = true;
	                		invalidateOptionsMenu();
	                		Message.obtain(FragmentLog.mHandler, 1).sendToTarget();
	                	}else{
	                		if ( flagInFragmentLogTab ){
	                			flagInFragmentLogTab = false;
		                		invalidateOptionsMenu();
	                		}
	                	}
	                }
	                
	            }
	        };
	        
	        mViewPager.setOnPageChangeListener(ViewPagerListener);
	        
	        // Starts with the search adapter; addTabs and removeTabs swap adapters as devices
	        // connect and disconnect.
	        ViewPagerSearchAdapter viewpageradapter = new ViewPagerSearchAdapter(fm); 
	        mViewPager.setAdapter(viewpageradapter);
	        
	        // Shared by every tab created in this class; selecting a tab pages the ViewPager to
	        // that tab's position.
	        tabListener = new ActionBar.TabListener() {

	        	@Override
	            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
	                // show the given tab
	                mViewPager.setCurrentItem(tab.getPosition());
	            }

	        	@Override
	            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	            }

	        	@Override
	            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	            }
	        };
	        
	        // Only this one tab exists until a DTC device connects and addTabs adds the log tab.
	        tab = ab.newTab().setText(getResources().getString(R.string.title_fragment_control)).setTabListener(tabListener);
	        ab.addTab(tab);
	        
	        // Opens the device list right away, or first asks to turn Bluetooth on.
	        searchBluetoothDevices();
	    }
	    
		
	    /**
	     * Replaces the pager adapter with the tabs adapter for the given model and adds the log
	     * tab when the adapter has more pages than the action bar has tabs and the model is DTC.
	     * The check reads the static controlModel, not the model argument; the shown caller passes
	     * controlModel.
	     */
	    public void addTabs(boolean model){
	    	FragmentManager fm = getFragmentManager();
	    	ViewPagerTabsAdapter viewpageradapter = new ViewPagerTabsAdapter(fm);
	    	viewpageradapter.setControlModel(model);
	        mViewPager.setAdapter(viewpageradapter);
	        
	    	if ( (ab.getTabCount() < mViewPager.getAdapter().getCount()) && (!controlModel) ) {
		    	tab = ab.newTab().setText(getResources().getString(R.string.title_fragment_log)).setTabListener(tabListener);
		        ab.addTab(tab);
	     	}
	    }
	    
	    /**
	     * Goes back to the search adapter and drops the last tab when there are more tabs than
	     * pages, which for a DTC model removes the log tab added by addTabs. Runs on every
	     * disconnect, so a repeated call finds nothing to remove.
	     */
	    public void removeTabs(){
	    	FragmentManager fm = getFragmentManager();
	    	ViewPagerSearchAdapter viewpageradapter = new ViewPagerSearchAdapter(fm);
	        mViewPager.setAdapter(viewpageradapter);
	        if ( (ab.getTabCount() > viewpageradapter.getCount()) && (!controlModel) ) {
		        ab.removeTabAt(ab.getTabCount()-1);
	     	}
	    }
	    
	    /**
	     * Asks the factory settings and relay status screens to close when the link drops; each
	     * message is sent only when that screen's static handler is set.
	     */
	    public void endActivities(){
	    	//ask the open activities to close
	    	if (FactorySettingsActivity.mHandler != null)
	    		Message.obtain(FactorySettingsActivity.mHandler, 1).sendToTarget();
	    	
	    	if (RelayStatusActivity.mHandler != null)
	    		Message.obtain(RelayStatusActivity.mHandler, 2).sendToTarget();
	    }
	    
	    /**
	     * Builds one of two menus from flagInFragmentLogTab: on the log page the sample time,
	     * mail, chart time, erase and download items, elsewhere Settings and Disconnect. The
	     * invalidateOptionsMenu calls in onPageSelected and in the sample time reply rebuild it.
	     */
	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	    	if (flagInFragmentLogTab){
	    		SubMenu smnu_st = menu.addSubMenu(Menu.NONE, MNU_OPCION_SAMPLE_TIME, Menu.NONE, "Sample Time").setIcon(android.R.drawable.ic_menu_recent_history);
	    		
		    	smnu_st.add(GROUP_SAMPLE_TIME, SMNU_OPCION_1MIN, Menu.NONE, "1 Minute (Log up to 1 month)");
	    		smnu_st.add(GROUP_SAMPLE_TIME, SMNU_OPCION_2MIN, Menu.NONE, "2 Minutes (Log up to 2 months)");
	    		smnu_st.add(GROUP_SAMPLE_TIME, SMNU_OPCION_5MIN, Menu.NONE, "5 Minutes (Log up to 5 months)");
	    		smnu_st.add(GROUP_SAMPLE_TIME, SMNU_OPCION_10MIN, Menu.NONE, "10 Minutes (Log up to 10 months)");
	    		smnu_st.add(GROUP_SAMPLE_TIME, SMNU_OPCION_60MIN, Menu.NONE, "60 Minutes (Log up to 60 months)");
	    		
	    		// Checks the item that matches sampleTime; a value of 0 leaves every item
	    		// unchecked.
	    		if (sampleTime != 0){
	    			switch(sampleTime){
		    			case STIME_1_MIN:
		    				smnu_st.getItem(0).setChecked(true);
	    					break;
		    			case STIME_2_MIN:
		    				smnu_st.getItem(1).setChecked(true);
	    					break;
		    			case STIME_5_MIN:
		    				smnu_st.getItem(2).setChecked(true);
	    					break;
		    			case STIME_10_MIN:
		    				smnu_st.getItem(3).setChecked(true);
	    					break;
		    			case STIME_60_MIN:
		    				smnu_st.getItem(4).setChecked(true);
	    					break;
		    			default:
		    				// Any other value, say 15, gets its own item "15 Minutes (Log up to 15
		    				// months)" at index 5, after the five presets, and that item is
		    				// checked.
		    				smnu_st.add(GROUP_SAMPLE_TIME, SMNU_OPCION_NMIN, Menu.NONE, sampleTime + " Minutes (Log up to " + sampleTime + " months)");
		    				smnu_st.getItem(5).setChecked(true);
	    					break;
		    		}
	    		}
	    		
	    		// Placed in its own group so the exclusive check over the sample time group
	    		// doesn't include it.
	    		smnu_st.add(GROUP_CUSTOMER, SMNU_OPCION_CUSTOMER, Menu.NONE, "Set Custom Sample Time");
	    		
	    		// Exclusive checking, so only one sample time item shows as selected.
	    		smnu_st.setGroupCheckable(GROUP_SAMPLE_TIME, true, true);
	    		menu.add(Menu.NONE, MNU_OPCION_MAIL_TABLE, Menu.NONE, "Mail-Table").setIcon(android.R.drawable.ic_menu_send);
	    		
	    		SubMenu smnu = menu.addSubMenu(Menu.NONE, MNU_OPCION_CHARTTIME, Menu.NONE, "Chart Time").setIcon(android.R.drawable.ic_menu_month);
	    		smnu.add(Menu.NONE, SMNU_OPCION_1DAY, Menu.NONE, "1 day");
		        smnu.add(Menu.NONE, SMNU_OPCION_1WEEK, Menu.NONE, "1 week");
		        smnu.add(Menu.NONE, SMNU_OPCION_1MON, Menu.NONE, "1 month");
		        smnu.add(Menu.NONE, SMNU_OPCION_3MON, Menu.NONE, "3 months");
		        smnu.add(Menu.NONE, SMNU_OPCION_6MON, Menu.NONE, "6 months");
		        menu.add(Menu.NONE, MNU_OPCION_EREASEDATA, Menu.NONE, "Erase Data").setIcon(android.R.drawable.ic_menu_delete);
		        
		        menu.add(Menu.NONE, MNU_OPCION_DOWNLOAD, Menu.NONE, "Download").setIcon(android.R.drawable.ic_menu_upload);
	    	}
	    	else{
	    		menu.add(Menu.NONE, MENU_OPCION_SETTINGS, Menu.NONE, "Settings").setIcon(android.R.drawable.ic_menu_delete);
				menu.add(Menu.NONE, MENU_OPCION_DISCONNECT, Menu.NONE, "Disconnect").setIcon(android.R.drawable.ic_menu_upload);
	    	}
	        return true;
	    }
	    
	    /**
	     * Turns menu ids into actions: log page items become numbered messages to FragmentLog's
	     * handler, sample time items go to setSampleTime, and the two parent submenu ids do
	     * nothing because Android opens their submenus. Returns true for every handled id.
	     */
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item){
	    	switch (item.getItemId()) {
	    	case MENU_OPCION_DISCONNECT:
	    		optionDisconnect();
	    		break;
	    	case MENU_OPCION_SETTINGS:
	    		changeChoose();
	    		break;
	    	case MNU_OPCION_DOWNLOAD:
	    		Message.obtain(FragmentLog.mHandler, 2).sendToTarget();
	    		break;
	    	case MNU_OPCION_EREASEDATA:
	    		Message.obtain(FragmentLog.mHandler, 11).sendToTarget();
	    		break;
	    	case MNU_OPCION_MAIL_TABLE:
	    		Message.obtain(FragmentLog.mHandler, 9).sendToTarget();	    		 
	        	break;
	    	case MNU_OPCION_MAIL_SCREENSHOT:
	    		Message.obtain(FragmentLog.mHandler, 10).sendToTarget();
	    		break;
	    	case MNU_OPCION_SAMPLE_TIME:
	    		break;
	    	case MNU_OPCION_CHARTTIME:
	    		break;
	    	// Each chart span sends message 6 with the chosen menu id under "menu_option", so
	    	// FragmentLog receives the id, not a length of time.
	    	case SMNU_OPCION_1DAY:{
	    		Bundle mBundle = new Bundle();
	    		Message msg = Message.obtain(FragmentLog.mHandler, 6);
	    		mBundle.putInt("menu_option", SMNU_OPCION_1DAY);
	    		msg.setData(mBundle);
	    		msg.sendToTarget();
	    		}
	    		break;
	    	case SMNU_OPCION_1WEEK:{
	    		Bundle mBundle = new Bundle();
	    		Message msg = Message.obtain(FragmentLog.mHandler, 6);
	    		mBundle.putInt("menu_option", SMNU_OPCION_1WEEK);
	    		msg.setData(mBundle);
	    		msg.sendToTarget();
	    		}
	    		break;
	    	case SMNU_OPCION_1MON: {
	    		Bundle mBundle = new Bundle();
	    		Message msg = Message.obtain(FragmentLog.mHandler, 6);
	    		mBundle.putInt("menu_option", SMNU_OPCION_1MON);
	    		msg.setData(mBundle);
	    		msg.sendToTarget();
	    		}
	    		break;
	    	case SMNU_OPCION_3MON: {
	    		Bundle mBundle = new Bundle();
	    		Message msg = Message.obtain(FragmentLog.mHandler, 6);
	    		mBundle.putInt("menu_option", SMNU_OPCION_3MON);
	    		msg.setData(mBundle);
	    		msg.sendToTarget();
	    		}
	    		break;
	    	case SMNU_OPCION_6MON: {
	    		Bundle mBundle = new Bundle();
	    		Message msg = Message.obtain(FragmentLog.mHandler, 6);
	    		mBundle.putInt("menu_option", SMNU_OPCION_6MON);
	    		msg.setData(mBundle);
	    		msg.sendToTarget();
	    		}
	    		break;
	    	case SMNU_OPCION_1MIN:
	    			setSampleTime(STIME_1_MIN);
	    		break;
	    	case SMNU_OPCION_2MIN:
	    			setSampleTime(STIME_2_MIN);
	    		break;
	    	case SMNU_OPCION_5MIN:
	    			setSampleTime(STIME_5_MIN);
	    		break;
	    	case SMNU_OPCION_10MIN:
	    			setSampleTime(STIME_10_MIN);
	    		break;
	    	case SMNU_OPCION_60MIN:
	    			setSampleTime(STIME_60_MIN);
	    		break;
	    	// Re-sends the current custom value, which makes the device confirm it and the menu be
	    	// rebuilt from the read-back.
	    	case SMNU_OPCION_NMIN:
    			setSampleTime(sampleTime);
    		break;
	    	// Opens the dialog built in onCreateDialog for a typed value.
	    	case SMNU_OPCION_CUSTOMER: 
	    			showDialog(CUSTOM_DIALOG_ID);
	    		break;
	    	default:
	    		return super.onOptionsItemSelected(item);
	    	}
	    	return true;
	    }
		
	    /**
	     * Builds the custom sample time dialog; showDialog keeps and reuses the dialog it returns,
	     * so the button and edit fields are set on the first call.
	     */
	    @Override
	    protected Dialog onCreateDialog(int id) {
	        Dialog dialog = null;

	        switch (id) {
	        case CUSTOM_DIALOG_ID:
	        	
	        	dialog = new Dialog(this);
	        	dialog.setContentView(R.layout.dialog_customer);
                dialog.setTitle("Sample Time"); 
                customDialogEdit = (EditText) dialog.findViewById(R.id.edit_customer);
                customDialogDismiss = (Button) dialog.findViewById(R.id.dialogdismiss);
                customDialogCancel = (Button) dialog.findViewById(R.id.dialogcancel);
                customDialogDismiss.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	String text = customDialogEdit.getText().toString(); 
                    	try{
                    		int time = Integer.parseInt(text);
                    		// Accepts whole minutes from 1 to 60: "0" or "61" shows an alert and
                    		// keeps the dialog open, text such as "5.5" gives the invalid format
                    		// alert, and a valid value goes to setSampleTime before the dialog
                    		// closes.
                    		if(time < 1 || time > 60)
                    			showMessage("ALERT","Sample time must be from 1 to 60", DIALOG_NOTHING);
                    		else{
                    			setSampleTime(time);
                    			 dismissDialog(CUSTOM_DIALOG_ID);
                    		}
                    	}catch(NumberFormatException e){
                    		showMessage("ALERT","Invalid format", DIALOG_NOTHING);
                    	}
                    }
                });
                
                customDialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog(CUSTOM_DIALOG_ID);
                    }
                });
                
	            break;
	        default:
	            break;
	        }
	        return dialog;
	    }
	    
		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		}
		
		/**
		 * The tabs built in this class use tabListener, which does the same page switch.
		 */
		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
	        // When the tab is selected, switch to the
	        // corresponding page in the ViewPager.
	        mViewPager.setCurrentItem(tab.getPosition());		
		}
		
		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		}

		@Override
		public void onResume(){
			super.onResume();
		}

		@Override
		public void onPause(){
			super.onPause();
		}

		/**
		 * Checks for BLE, gets the adapter, starts and binds CTBLEService, and registers for bond
		 * and adapter state changes; onDestroy undoes the binding, the registration and the
		 * service start.
		 */
		private void initBluetooth() {
			//Initialize Bluetooth Adapter
			if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
				Toast.makeText(this, "BLE is not supported", Toast.LENGTH_SHORT).show();
		    	finish();
			}
			final BluetoothManager bluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
			mBtAdapter = bluetoothManager.getAdapter();
			if (mBtAdapter == null) {
				Toast.makeText(this, "Bluetooth is not available on this phone", Toast.LENGTH_LONG).show();
		    	finish();
			}else{
				//Init CoolTableBLE Service
				Intent bindIntent = new Intent(this, CTBLEService.class);
				// Started as well as bound, so the service keeps running until stopService;
				// onDestroy both unbinds and stops it.
				startService(bindIntent);
				bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
				//register BroadCast Receiver
				final IntentFilter filter = new IntentFilter();
				filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		        // Registered once the service is bound; onDestroy unregisters it.
		        registerReceiver(deviceStateListener, filter);
		    }		
		}
		
		/**
		 * Handles the device list and the Bluetooth enable prompt. A chosen device starts a
		 * connect guarded by the progress dialog and ConnectionTimer, and the rest continues in
		 * mHandler; a cancel from the list restarts the scan.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
				case REQUEST_SELECT_DEVICE:
					//When the DevList Activity returns, with the selected Device address
					if (resultCode == Activity.RESULT_OK && data != null) {
						//Get the device's address
			            String deviceAddress = data.getStringExtra(BluetoothDevice.EXTRA_DEVICE);
			            // The password and its type are kept for the CTBLE_PSS reply, which checks
			            // the password once the device is ready.
			            userPassword = data.getStringExtra(EXTRA_PASSWORD); 
			            userPasswordType = data.getStringExtra(EXTRA_REQUESTTYPE);
			            //Get the BluetoothDevice object by address
			            mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddress);
				
			            // Not cancelable, so it stays until the first temperature reply or the
			            // disconnected branch of setUiState dismisses it.
			            progDialog = ProgressDialog.show(CoolManager.this, "Connecting", "Please wait...", true, false);
			            // A previous deadline is cancelled so only this attempt's timer can fire.
			            if (connectionTimer != null)
			            	connectionTimer.cancel();
			            connectionTimer = new Timer();
			            connectionTimer.schedule(new ConnectionTimer(), PROGRES_DIALOG_TIMEOUT);
			            mService.connect(mDevice, false);
					}else
						if (resultCode == RESULT_CANCELLED_BYUSER){
							mService.scan(true);
							searchBluetoothDevices();
						}
					break;
				case REQUEST_ENABLE_BT:
					if (resultCode == Activity.RESULT_OK) {
						mService.scan(true);
						searchBluetoothDevices();
					}else {
						// Refusing to turn Bluetooth on closes the activity.
						finish();
					}
					break;
				default:
					Log.e(TAG, "onActivityResult() - wrong requst Code " + requestCode);
					break;
			}
		}
		
		/**
		 * Once bound, the service gets mHandler as its target, which is how connection events and
		 * replies reach this activity.
		 */
		private ServiceConnection mServiceConnection = new ServiceConnection() {
			public void onServiceConnected(ComponentName className, IBinder rawBinder) {
				mService = ((CTBLEService.LocalBinder) rawBinder).getService();
				mService.setActivityHandler(mHandler);
			}
			public void onServiceDisconnected(ComponentName classname) {
				mService = null;
			}
		};
		
		
		/**
		 * Watches bond and adapter changes: losing the bond to mDevice forgets it, and Bluetooth
		 * turning off marks the link disconnected without calling setUiState.
		 */
		private BroadcastReceiver deviceStateListener = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent){
				String action = intent.getAction();
	        
				if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)){
					final BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					int devState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
					// Runs setUiState for every bond change, whatever the device, before the check
					// below.
					setUiState();
					// Only an unbond of the device in use clears mDevice, and it does so on the UI
					// thread.
					if (device.equals(mDevice) && (devState == BluetoothDevice.BOND_NONE)) {
						runOnUiThread(new Runnable() {
							public void run() {
							mDevice = null;
							setUiState();
							}
						});
					}
				}
				if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
					final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
					runOnUiThread(new Runnable() {
						public void run() {
							if(state == BluetoothAdapter.STATE_OFF){
								mDevice = null;
								mState = STATUS_CTBLE_DISCONNECTED;
							}
						}
					});
				}
			}
		};
		
		
		/**
		 * Receives service messages: 1, 2 and 3 set mState to connected, disconnected or ready and
		 * rerun setUiState; 4 carries reply data; 7 forces a disconnect and 8 closes the activity.
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: //connected
					runOnUiThread(new Runnable() {
						public void run() {	                	
							mState = STATUS_CTBLE_CONNECTED;
							setUiState();		
						}
					});
					break;
				case 2: //disconnected
					runOnUiThread(new Runnable() {
						public void run() {	 	                	
							mState = STATUS_CTBLE_DISCONNECTED;
							setUiState();		
						}
					});
					break;
				case 3: //device ready
					runOnUiThread(new Runnable() {
						public void run() {	 	                	
							mState = STATE_READY;
							setUiState();		
						}
					});
					break;
				case 4: //data read from the device
		            // Only one payload is handled per message, checked in this order:
		            // temperatures, relays, BLE version, log frame, config reply; if none is set
		            // the last branch logs.
		            Bundle data = msg.getData();
		            final String rawtemp_string = data.getString("com.tellalio.coolmanager.hrpservice.rawtemp_string");
		            final String rawrelays_string = data.getString("com.tellalio.coolmanager.hrpservice.rawrelays_string");
		            final String config_string = data.getString("com.tellalio.coolmanager.hrpservice.config_string");
		            final String bleversion_string = data.getString("com.tellalio.coolmanager.hrpservice.bleversion_string");
		    		final byte[] logdata_string = data.getByteArray("com.tellalio.coolmanager.hrpservice.logdata_string");
		            
		            runOnUiThread(new Runnable() {
		                public void run() {
		                	// A temperature reply is its units char, the three temperatures split
		                	// by '|', and a checksum char; a failed checksum drops the whole
		                	// reply.
		                	if(rawtemp_string != null){
		                		if( !receivedCommandCheckSum(rawtemp_string) ){
		                			Log.e(TAG, "mHandler.handleMessage() - rawtemp, checksum error");
		                			return;
		                		}
		                		
		                		uCF = (rawtemp_string.charAt(0) == FAHRENHETIS) ? true : false;
		                		// Cuts off the units char and checksum, so a body of "4.5|
		                		// -2.0|10.1" gives fTc 4.5, fTmd -2.0 and fTerm3 10.1 once spaces
		                		// are removed; three fields are expected.
		                		String[] temeperatures = rawtemp_string.substring(1, rawtemp_string.length()-1).split("\\|");
		                		fTc = Float.parseFloat(temeperatures[0].replaceAll("\\s+",""));
		                		fTmd = Float.parseFloat(temeperatures[1].replaceAll("\\s+",""));
		                		fTerm3 = Float.parseFloat(temeperatures[2].replaceAll("\\s+",""));
		                		
			                	FragmentControl.updateDegrees(uCF);
			                	FragmentControl.updateTemperature(fTc);
			                	FragmentLog.updateTemperature(fTc);
			                	RelayStatusActivity.updateTemperature(fTc);
			                	RelayStatusActivity.updateTemperatureEvaporator(fTmd);
			                	FragmentFactorySettings1.updateTemperature(fTc);
			                	FragmentFactorySettings1.updateTemperatureEvaporator(fTmd);
			                		
			                	// Each temperature reply triggers the next read: in test mode the
			                	// factory settings chain starts with CTBLE_SPC or the relay status
			                	// screen gets CTBLE_VOLTAGE, otherwise the relays are read, and
			                	// that reply may read the set point in turn.
			                	if (flagInTestMode){
		                			if (flagInGetFactoySettings){
				                		mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_SPC));
		                			}
		                			else if (flagRelayStatusActivity){
		                				//When user press getRelaysStatus in in RelayActivity
				                		mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_VOLTAGE));
		                			}
		                		}
		                		else
			                		CTBLEService.getRawRelaysCTBLE(mDevice);
			                		
		                		// Second blink-off, sent on the temperature reply after the one
		                		// that finished connecting.
		                		if(fgTurnOffBlinking){
				                		mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_BLK) + "2");
			                			fgTurnOffBlinking = false;
		                		}
		                		
		                		// The first temperature reply after the BLE version reply ends the
		                		// connect: when ready it sends CTBLE_BLK "2", shows the toast and
		                		// queues one more "2"; the progress dialog closes either way.
		                		if(fgIsConnecting){
		                			if(mState == STATE_READY){
		                				mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_BLK) + "2");
                		    			Toast.makeText(getApplicationContext(), "Now connected to \'" + DeviceName + "\'", Toast.LENGTH_LONG).show();
                		    			fgTurnOffBlinking = true;
		                			}
		                			if (progDialog != null){
		                				progDialog.dismiss();
		                				progDialog = null;
		                			}
		                			fgIsConnecting = false;
		                		}
		                	}
		                	else if (rawrelays_string != null){
		                		if( !receivedCommandCheckSum(rawrelays_string) ){
		                			Log.e(TAG, "mHandler.handleMessage() - rawrelays, checksum error");
		                			return;
		                		}
		                		
		                		// Drops the trailing checksum char; the rest goes as is to
		                		// FragmentControl.
		                		relays = rawrelays_string.substring(0, rawrelays_string.length() - 1);
		                		//Control tab updates
		                		FragmentControl.updateControlRelays(relays);
		                		
		                		// Reads the set point once after connecting or after a unit
		                		// change; that reply goes on to read both set point limits.
		                		if(flagReadSetPoint){
		                			flagReadSetPoint = false; //To read the setPoint once after a connection
		                			mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_SPC));
		                		}
		                	}
		                	else if (bleversion_string != null){
		                		// The BLE version reply is the last step of the connect chain: it
		                		// stops the connection deadline, sends CTBLE_BLK "1" (answered
		                		// later by "2" in the temperature branch), starts polling
		                		// temperatures at once and every 5 seconds, arms the one-time set
		                		// point read and deletes the mail table file.
		                		BLEVersion = bleversion_string.replaceAll("\\s","");
		                		if (connectionTimer != null)
		                			connectionTimer.cancel();
		                		fgIsConnecting = true;
		                		mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_BLK) + "1");
		                		temperatureTimer = new Timer();
		                		temperatureTimer.schedule(new TemperatureTimer(), 0, TEMPERATURE_TIMEOUT);
		                		flagReadSetPoint = true;		                		
		                		FragmentLog.deleteMailTableFile();
		                	}else if (logdata_string != null){
		                		// Log frames are accepted only after a CTBLE_SETLOG OK has set
		                		// flagInGetHistoricLogs, and only up to LOG_MAX_FRAME_LENGTH
		                		// bytes.
		                		if( !flagInGetHistoricLogs ){
		                			Log.e(TAG, "mHandler.handleMessage() - config, checksum error or flagInGetHistoricLogs false");
		                			return;
		                		}
		                		if (logdata_string.length > LOG_MAX_FRAME_LENGTH){
		                			Log.e(TAG, "mHandler.handleMessage() - LOG DATA, FRAME LENGTH ERROR");
		                			return;
			                	}		                		
		                		byte frame[] = logdata_string;
		                		// Byte 0 gives the frame kind: 0x30 is acknowledged so the device
		                		// sends the next frame, and FragmentLog gets message 4 only while
		                		// it has no progress dialog; 0x31 clears flagInGetHistoricLogs, is
		                		// acknowledged and sends messages 5 and 3, but its records are
		                		// still written below; 0x32 ends the transfer with nothing read;
		                		// any other value drops the frame.
		                		if ( frame[0] == 0x30){
		                			CTBLEService.acknowledgeLogDataRecived(mDevice); //SEND Ack to continue reciving
		                			if (FragmentLog.progDialog == null)
		                				Message.obtain(FragmentLog.mHandler, 4).sendToTarget();
		                		}else if( frame[0] == 0x31){
		                			flagInGetHistoricLogs = false;
		                			CTBLEService.acknowledgeLogDataRecived(mDevice); //SEND Ack to continue reciving
		                			Message.obtain(FragmentLog.mHandler, 5).sendToTarget();
		                			Message.obtain(FragmentLog.mHandler, 3).sendToTarget();
		                		}else if( frame[0] == 0x32){
		                			flagInGetHistoricLogs = false;
		                			Message.obtain(FragmentLog.mHandler, 8).sendToTarget();
		                			return;
		                		}	                		
		                		else{
		                			Log.e(TAG, "mHandler.handleMessage() - LOG DATA, ERROR. FRAME (DATA 0) IS INVALID FOR VALUE = 0x" + String.format("%H", frame[0]));
		                			return;
				                	}
		                		
		                		// Bit 7 of byte 1 marks a data frame; when it is clear the frame
		                		// is a header whose byte 1 holds the record interval and bytes 2
		                		// to 8 a start time and one record, so at least 9 bytes are
		                		// needed.
		                		if ( (frame[1] & 0x80) == 0){
		                			if(logdata_string.length < 9){
		                				Log.e(TAG, "Frame data, unknown error");
		                				return;
		                				}
					                	
		                			// The low 6 bits give the interval in minutes, 0 to 63; a byte
		                			// 1 of 0x05 means each following record is 5 minutes after the
		                			// one before.
		                			logTimerLogs = frame[1] & 0x3f;
		                				
		                				// Date parts are signed bytes written as decimal, so byte
		                				// values 24, 3, 5, 7 and 9 give "24-3-5-7-9".
		                				String logYear 		= String.valueOf(frame[2]);
		                				String logMonth 	= String.valueOf(frame[3]);
		                				String logDay 		= String.valueOf(frame[4]);
		                				String logHour 		= String.valueOf(frame[5]);
		                				String logMinute 	= String.valueOf(frame[6]);
		                				// Record byte layout: bit 6 is the units flag and the low
		                				// 5 bits the status, so 0x43 gives units 1 and status 3;
		                				// the index byte is read unsigned, so 0xC8 is 200, not
		                				// -56.
		                				String logUnits		= String.valueOf((frame[7] & 0x40) >> 6);
		                				String logStatus 	= String.valueOf(frame[7] & 0x1F);
		                				String logIndex 	= String.valueOf(frame[8] & 0xFF);
		                				
		                				
		                			String recievedDate = new StringBuilder().append(logYear).append("-")
					                					.append(logMonth).append("-")
					                					.append(logDay).append("-")
					                					.append(logHour).append("-")
					                					.append(logMinute).toString();
		                			
		                			// Parsing and formatting back pads each field, so "24-3-5-7-9"
		                			// is written as "24-03-05-07-09"; on a ParseException logDate
		                			// keeps its previous value.
		                			SimpleDateFormat dayTimeFormat = new SimpleDateFormat("yy-MM-dd-HH-mm");
		                			try {
		                				logDate = dayTimeFormat.parse(recievedDate);
									} catch (ParseException e) {
										e.printStackTrace();
									}

		                			String revisionDate = dayTimeFormat.format(logDate);
		                			String formatedLogData = new StringBuilder().append(revisionDate).append("-")
				                			.append(logUnits).append("-")
				                			.append(logStatus).append("-")
				                			.append(logIndex).toString();

		                			// Records are written as date-units-status-index to the file
		                			// named by DeviceAddress.
		                			FragmentLog.writeData(formatedLogData, DeviceAddress);
		                	      	
		                		}else{
				                	// Reads record pairs from byte 1 while i < length - 2, so a
				                	// 20-byte frame gives 9 records from bytes 1 to 18 and byte 19
				                	// isn't read; byte 1's bit 7 is the data-frame mark and is
				                	// outside the units and status bits.
				                	for(int i = 1; i < logdata_string.length - 2; i += 2){
	                				String logUnits		= String.valueOf((frame[i] & 0x40) >> 6);
	                				String logStatus 	= String.valueOf(frame[i] & 0x1F);
	                				String logIndex 	= String.valueOf(frame[i + 1] & 0xFF);
	                				// Each record is timed by moving logDate forward first, so
	                				// with logDate at 07:09 and a 5 minute interval the first two
	                				// records get 07:14 and 07:19; records are written only once a
	                				// header has set logDate.
	                				if(logDate != null){
	                					SimpleDateFormat dayTimeFormat = new SimpleDateFormat("yy-MM-dd-HH-mm");	                					
	                					Calendar c = Calendar.getInstance();
	                					c.setTime(logDate);
	                					c.add(Calendar.MINUTE, logTimerLogs);
	                					logDate = c.getTime();
	                					String loggerDate = dayTimeFormat.format(logDate);
	                					String formatedLogData = new StringBuilder().append(loggerDate).append("-")
	                							.append(logUnits).append("-")
	                							.append(logStatus).append("-")
	                							.append(logIndex).toString();
	                					FragmentLog.writeData(formatedLogData, DeviceAddress);
	                				}else{
	                					Log.e(TAG, "mHandler.handleMessage() - Log, Error logDate null");
			                			}
		                			}
		                		}
		                	}
		                	
		                	else if (config_string != null){
		                		// Every config reply must pass the checksum; obtainDataFromCommand
		                		// then strips the command char and checksum, and in most cases "0"
		                		// means OK, "1" an error and any other text a value.
		                		if( !receivedCommandCheckSum(config_string) ){
		                			Log.e(TAG, "mHandler.handleMessage() - config, checksum error");
		                			return;
		                		}
		                		switch(config_string.charAt(0)){
		                			
		                			// Clock set acknowledged; the connect chain goes on by reading
		                			// the logger sample time.
		                			case CTBLE_SETTIME: //0
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
		                			// Only "0" continues the chain; any other reply is logged.
		                			if (auxData.equals("0")) //OK
		                				mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_TLOGGER));
		                			else
		                				Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_SETTIME, ERROR ");}
		                			break;
		                			
		                			// Test mode replies need no handling; setTestMode has already
		                			// set flagInTestMode.
		                			case CTBLE_TESTMODE:
		                			{
		                			
		                			}
		                			break;
		                			
		                			// Eco mode change confirmed, so the relays are read again to
		                			// show the new state.
		                			case CTBLE_ECOMODE:	//2 
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
		                			if (auxData.equals("0")) //OK
		                				CTBLEService.getRawRelaysCTBLE(mDevice);
		                			else
		                				Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_ECOMODE, ERROR ");
		                			}
		                			break;
		                			
		                			// Manual relay change confirmed; RelayStatusActivity refreshes
		                			// its relay view.
		                			case CTBLE_CFRV:	//3
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
		                			if (auxData.equals("0")) //OK
		                				RelayStatusActivity.updateServiceRelays();
		                			else if (auxData.equals("1")) //ERROR
		                				Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_CFRV, ERROR ");
		                			}
		                			break;
		                			
		                			// A "0" acknowledges a write and triggers a read-back; the
		                			// read returns the sample time, which either confirms a change
		                			// from setSampleTime or, during connect, moves on to the
		                			// setpoint button state.
		                			case CTBLE_TLOGGER:	//4 
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
		                			if (auxData.equals("0")) //OK
		                				mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_TLOGGER));
		                			else{
		                				// There is no error code here, so a reply of "1" is read
		                				// as a sample time of 1 minute.
		                				sampleTime = Integer.parseInt(auxData);
		                				if (flagInSetSampleTime){
		                					flagInSetSampleTime = false;
		                					showMessage("MESSAGE", "Your change was successful", DIALOG_NOTHING);
		                					invalidateOptionsMenu();
		                				}
		                				else mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_BTN));
		                					
		                			}
		                			}
		                			break;
		                			
		                			// Log download accepted: the service starts the log read and
		                			// log frames are let through from here on.
		                			case CTBLE_SETLOG:	//5
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
		                			if (auxData.equals("0")) //OK
		                			{
		                				CTBLEService.activateLogLecture(mDevice);
		                				flagInGetHistoricLogs = true;
		                			}
		                			else if (auxData.equals("1")) //ERROR
		                				Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_SETLOG, ERROR ");}
		                			break;
		                			
		                			// After a rename is acknowledged the name is read back, and
		                			// that reply shows an alert and updates DeviceName on every
		                			// screen that shows it.
		                			case CTBLE_NAME: //6
		                			{
		                				String auxData = obtainDataFromCommand(config_string);
		                				if (auxData.equals("0")) //OK
		                					mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_NAME));
		                				else if (auxData.equals("1")) //ERROR
		                				{
		                					Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_NAME, ERROR ");
		                					return;
		                				}
		                				else
		                				{
		                					showMessage("MESSAGE", "New device name \"" + auxData + "\" saved!", DIALOG_NOTHING);
		                					DeviceName = auxData;
		                					FragmentControl.updateTypeControl(DeviceName);
		                					FragmentLog.updateTypeControl(DeviceName);
		                					RelayStatusActivity.updateTypeControl(DeviceName);
		                					FragmentFactorySettings1.updateTypeControl(DeviceName);
		                					// The device name view belongs to the search page and
		                					// may not exist, so a missing view is caught and
		                					// logged.
		                					try{
		                						((TextView)findViewById(R.id.device_name)).setText(DeviceName);
		                					}catch (NullPointerException e){
		                						Log.e(TAG, " NullPointerExeption when changing name");
		                					}
		                				}
		                			}
		                			break;
		                				
		                			// Relay status chain after a test-mode temperature read: the
		                			// voltage reply holds the input voltage and failure count
		                			// split by '-', so "120-3" gives 120 and 3, then the light
		                			// sensor is requested.
		                			case CTBLE_VOLTAGE: //8
		                			{
		                				String auxArray[] = obtainDataFromCommand(config_string.replaceAll("\\s","")).split("-");
		                				inputVoltage = auxArray[0];
		                				mvrFCount = auxArray[1];
										RelayStatusActivity.updateInputVoltage(inputVoltage);
										RelayStatusActivity.updateMvrFailureCount(mvrFCount);
										mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_LIGHTSENSOR));
		                			}
		                			break;
		                			
		                			case CTBLE_LIGHTSENSOR: //9
		                			{
		                				lightSensor = obtainDataFromCommand(config_string.replaceAll("\\s",""));
										RelayStatusActivity.updateLightSensor(lightSensor);
		                			}
		                			break;
		                			
		                			// Set point reply: an OK to a write re-reads it, and a value
		                			// updates fSpc and redraws the control page; outside factory
		                			// saving the lower limit is read next, and its reply reads the
		                			// upper limit.
		                			case CTBLE_SPC: //A
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
		                			if (auxData.equals("0")) //OK
		                			{
		                				mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_SPC));
		                				// flagInSetFactorySetting decides who reports the save:
		                				// the factory page through SAVE_MESSAGE, or a plain alert.
		                				if(flagInSetFactorySetting)
		                					Message.obtain(FragmentFactorySettings1.mHandler, FragmentFactorySettings1.SAVE_MESSAGE).sendToTarget();
		                				else
		                					showMessage("MESSAGE", "Changes Saved", DIALOG_NOTHING);
		                			}
		                			else if (auxData.equals("1")) //ERROR
		                				Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_SPC, ERROR");
		                			else{
		                				fSpc = Double.parseDouble(auxData);
		                				Message.obtain(FragmentControl.mHandler, FragmentControl.RENEW_SETPOINT).sendToTarget();
		                				if (!flagInSetFactorySetting)//In Control, read the lower set point limit next
		                					mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_LISPC));
		                			}
		                			}
		                			break;
		                			
		                			case CTBLE_LISPC: //B
		                			{
		                			String auxData = obtainDataFromCommand(config_string).replaceAll("\\s","");
		                			if (auxData.equals("0")) //OK
		                				{
		                				if (flagInSetFactorySetting)
			                				Message.obtain(FragmentFactorySettings1.mHandler, FragmentFactorySettings1.SAVE_MESSAGE).sendToTarget();
		                				}
		                			else if (auxData.equals("1")) //ERROR
		                				Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_LISPC, ERROR ");
		                			else {
		                				fLi_Spc = Double.parseDouble(auxData);
		                				if (!flagInSetFactorySetting) //In factorySettings, only transmit fLi_Spc
		                					mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_LSSPC));
		                				}
		                			}
		                			break;
		                			
		                			case CTBLE_LSSPC: //C
		                			{
		                			String auxData = obtainDataFromCommand(config_string).replaceAll("\\s","");
		                			if (auxData.equals("0")) //OK
		                				{
		                				if (flagInSetFactorySetting)
			                				Message.obtain(FragmentFactorySettings1.mHandler, FragmentFactorySettings1.SAVE_MESSAGE).sendToTarget();
		                				}
		                			else if (auxData.equals("1")) //ERROR
		                				Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_LSSPC, ERROR ");
		                			else {
		                				fLs_Spc = Double.parseDouble(auxData);
		                				// Only the factory read goes past the upper limit, on to
		                				// CTBLE_SID; a plain set point read stops here.
		                				if (flagInGetFactoySettings)
		                					mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_SID));
		                				}
		                			}
		                			break;
		                			
		                			// From here the factory settings read chains one command to
		                			// the next, each value reply storing its field and asking for
		                			// the following one; when not reading, a reply is the OK or
		                			// error of a save from the factory page.
		                			case CTBLE_SID: //D
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
		                			if(flagInGetFactoySettings) // Get factory settings 
		                			{
		                				iSid = Integer.parseInt(auxData);
		                				mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_STD));
		                			}
		                			else //Saving factory setting
		                			{
		                				if (auxData.equals("0")) //OK
		                					Message.obtain(FragmentFactorySettings1.mHandler, FragmentFactorySettings1.SAVE_MESSAGE).sendToTarget();
		                				else if (auxData.equals("1")) //ERROR
		                					Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_SID, ERROR ");
		                			}
		                			}
		                			break;
		                			
		                			case CTBLE_STD: //E
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
			                			if(flagInGetFactoySettings) // Get factory settings 
			                			{
			                				iStd = Integer.parseInt(auxData);
			                				mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_SDIF));
			                			}
			                			else //Saving factory setting
			                			{
			                				if (auxData.equals("0")) //OK
			                					Message.obtain(FragmentFactorySettings1.mHandler, FragmentFactorySettings1.SAVE_MESSAGE).sendToTarget();
			                				else if (auxData.equals("1")) //ERROR
			                					Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_STD, ERROR ");
			                			}
		                			}
		                			break;
		                			
		                			case CTBLE_SDIF: //F
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
			                			if(flagInGetFactoySettings) // Get factory settings 
			                			{
			                				iSdif = Integer.parseInt(auxData);
			                				mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_tDI));
			                			}
			                			else //Saving factory setting
			                			{
			                				if (auxData.equals("0")) //OK
			                					Message.obtain(FragmentFactorySettings1.mHandler, FragmentFactorySettings1.SAVE_MESSAGE).sendToTarget();
			                				else if (auxData.equals("1")) //ERROR
			                					Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_SDIF, ERROR ");
			                			}
		                			}
		                			break;
		                			
		                			case CTBLE_tDI: //G
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
			                			if(flagInGetFactoySettings) // Get factory settings 
			                			{
			                				iTdi = Integer.parseInt(auxData);
			                				mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_tES0));
			                			}
			                			else //Saving factory setting
			                			{
			                				if (auxData.equals("0")) //OK
			                					Message.obtain(FragmentFactorySettings1.mHandler, FragmentFactorySettings1.SAVE_MESSAGE).sendToTarget();
			                				else if (auxData.equals("1")) //ERROR
			                					Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_tDI, ERROR ");
			                			}
		                			}
		                			break;
		                			
		                			case CTBLE_tES0: //H
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
			                			if(flagInGetFactoySettings) // Get factory settings 
			                			{
			                				iTeso = Integer.parseInt(auxData);
			                				mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_tDUD));
			                			}
			                			else //Saving factory setting
			                			{
			                				if (auxData.equals("0")) //OK
			                					Message.obtain(FragmentFactorySettings1.mHandler, FragmentFactorySettings1.SAVE_MESSAGE).sendToTarget();
			                				else if (auxData.equals("1")) //ERROR
			                					Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_tES0, ERROR ");
			                			}
		                			}
		                			break;
		                			
		                			case CTBLE_tDUD: //I
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
			                			if(flagInGetFactoySettings) // Get factory settings 
			                			{
			                				iTdud = Integer.parseInt(auxData);
			                				mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_tDESH));
			                			}
			                			else //Saving factory setting
			                			{
			                				if (auxData.equals("0")) //OK
			                					Message.obtain(FragmentFactorySettings1.mHandler, FragmentFactorySettings1.SAVE_MESSAGE).sendToTarget();
			                				else if (auxData.equals("1")) //ERROR
			                					Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_tDUD, ERROR ");
			                			}
		                			}
		                			break;
		                			
		                			case CTBLE_tDESH: //J
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
			                			if(flagInGetFactoySettings) // Get factory settings 
			                			{
			                				iTdesh = Integer.parseInt(auxData);
			                				mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_tRAD));
			                			}
			                			else //Saving factory setting
			                			{
			                				if (auxData.equals("0")) //OK
			                					Message.obtain(FragmentFactorySettings1.mHandler, FragmentFactorySettings1.SAVE_MESSAGE).sendToTarget();
			                				else if (auxData.equals("1")) //ERROR
			                					Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_tDESH, ERROR ");
			                			}
		                			}
		                			break;
		                			
		                			case CTBLE_tRAD: //K
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
			                			if(flagInGetFactoySettings) // Get factory settings 
			                			{
			                				iTrad = Integer.parseInt(auxData);
			                				mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_tTCC));
			                			}
			                			else //Saving factory setting
			                			{
			                				if (auxData.equals("0")) //OK
			                					Message.obtain(FragmentFactorySettings1.mHandler, FragmentFactorySettings1.SAVE_MESSAGE).sendToTarget();
			                				else if (auxData.equals("1")) //ERROR
			                					Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_tRAD, ERROR ");
			                			}
		                			}
		                			break;
		                			
		                			case CTBLE_tTCC: //L
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
			                			if(flagInGetFactoySettings) // Get factory settings 
			                			{
			                				iTtcc = Integer.parseInt(auxData);
			                				mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_SPSL));
			                			}
			                			else //Saving factory setting
			                			{
			                				if (auxData.equals("0")) //OK
			                					Message.obtain(FragmentFactorySettings1.mHandler, FragmentFactorySettings1.SAVE_MESSAGE).sendToTarget();
			                				else if (auxData.equals("1")) //ERROR
			                					Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_tTCC, ERROR ");
			                			}
		                			}
		                			break;
		                			
		                			case CTBLE_SPSL: //M
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
			                			if(flagInGetFactoySettings) // Get factory settings 
			                			{
			                				iSpsl = Integer.parseInt(auxData);
			                				mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_CALMV));
			                			}
			                			else //Saving factory setting
			                			{
			                				if (auxData.equals("0")) //OK
			                					Message.obtain(FragmentFactorySettings1.mHandler, FragmentFactorySettings1.SAVE_MESSAGE).sendToTarget();
			                				else if (auxData.equals("1")) //ERROR
			                					Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_SPSL, ERROR ");
			                			}
		                			}
		                			break;
		                			
		                			case CTBLE_CALMV: //N
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
			                			if(flagInGetFactoySettings) // Get factory settings 
			                			{
			                				iCalmv = Integer.parseInt(auxData);
			                				mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_tDESH2));
			                			}
			                			else //Saving factory setting
			                			{
			                				if (auxData.equals("0")) //OK
			                					Message.obtain(FragmentFactorySettings1.mHandler, FragmentFactorySettings1.SAVE_MESSAGE).sendToTarget();
			                				else if (auxData.equals("1")) //ERROR
			                					Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_CALMV, ERROR ");
			                			}
		                			}
		                			break;
		                			
		                			case CTBLE_tDESH2: //O
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
			                			if(flagInGetFactoySettings) // Get factory settings 
			                			{
			                				iTdesh2 = Integer.parseInt(auxData);
			                				mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_CDESH));
			                			}
			                			else //Saving factory setting
			                			{
			                				if (auxData.equals("0")) //OK
			                					Message.obtain(FragmentFactorySettings1.mHandler, FragmentFactorySettings1.SAVE_MESSAGE).sendToTarget();
			                				else if (auxData.equals("1")) //ERROR
			                					Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_tDESH2, ERROR ");
			                			}
		                			}
		                			break;
		                			
		                			case CTBLE_CDESH: //P
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
			                			if(flagInGetFactoySettings) // Get factory settings 
			                			{
			                				uCdesh = Integer.parseInt(auxData);
			                				mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_TMAX));
			                			}
			                			else //Saving factory setting
			                			{
			                				if (auxData.equals("0")) //OK
			                					Message.obtain(FragmentFactorySettings1.mHandler, FragmentFactorySettings1.SAVE_MESSAGE).sendToTarget();
			                				else if (auxData.equals("1")) //ERROR
			                					Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_CDESH, ERROR ");
			                			}
		                			}
		                			break;
		                			
		                			case CTBLE_TMAX: //Q
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
			                			if(flagInGetFactoySettings) // Get factory settings 
			                			{
			                				iTmax = Integer.parseInt(auxData);
			                				mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_tDUDM));
			                			}
			                			else //Saving factory setting
			                			{
			                				if (auxData.equals("0")) //OK
			                					Message.obtain(FragmentFactorySettings1.mHandler, FragmentFactorySettings1.SAVE_MESSAGE).sendToTarget();
			                				else if (auxData.equals("1")) //ERROR
			                					Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_TMAX, ERROR ");
			                			}
		                			}
		                			break;
		                			
		                			case CTBLE_tDUDM: //R
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
			                			if(flagInGetFactoySettings) // Get factory settings 
			                			{
			                				iTDUDM = Integer.parseInt(auxData);
			                				mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_tUD));
			                			}
			                			else //Saving factory setting
			                			{
			                				if (auxData.equals("0")) //OK
			                					Message.obtain(FragmentFactorySettings1.mHandler, FragmentFactorySettings1.SAVE_MESSAGE).sendToTarget();
			                				else if (auxData.equals("1")) //ERROR
			                					Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_tDUDM, ERROR ");
			                			}
		                			}
		                			break;
		                			
		                			// The chain leaves letter order here: after tUD come CTBLE_Z,
		                			// then CTBLE_tGOTEO, then CTBLE_HFD, which ends it.
		                			case CTBLE_tUD: //S
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
			                			if(flagInGetFactoySettings) // Get factory settings 
			                			{
			                				iTud = Integer.parseInt(auxData);
			                				mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_Z));
			                			}
			                			else //Saving factory setting
			                			{
			                				if (auxData.equals("0")) //OK
			                					Message.obtain(FragmentFactorySettings1.mHandler, FragmentFactorySettings1.SAVE_MESSAGE).sendToTarget();
			                				else if (auxData.equals("1")) //ERROR
			                					Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_tUD, ERROR ");
			                			}
		                			}
		                			break;
		                			
		                			// HFD replies are told apart by flags in this order: a pending
		                			// write from setFactorySettingHFD, a factory save, the end of
		                			// the factory read, a relay screen update, and otherwise the
		                			// connect chain, which reads the BLE version next. In the
		                			// value branches "0" clears uHFD and any other number sets it.
		                			case CTBLE_HFD: //T
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
			                			if(flagExpectingOKMessage) //Waiting for the HFD write confirmation
			                			{
			                				if (auxData.equals("0"))
			                					{
			                					mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_HFD));
			                					}
			                				else if (auxData.equals("1"))
			                				{
			                					Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_HFD, ERROR ");
			                				}
				                			// Cleared whether the write was OK or not, so the
				                			// read-back reply falls through to a value branch.
				                			flagExpectingOKMessage = false;
			                			}
			                			else if(flagInSetFactorySetting) //In FactorySettings Option
			                			{
			                				if (Integer.parseInt(auxData) == 0)
			                					uHFD = false;
			                				else 
			                					uHFD = true;

			                				FragmentFactorySettings1.updateuHDFButton();
			                				RelayStatusActivity.updateuHDFButton();
			                				Message.obtain(FragmentFactorySettings1.mHandler, FragmentFactorySettings1.SAVE_MESSAGE).sendToTarget();
			                			}
			                			else if(flagInGetFactoySettings) // Get factory settings
			                			{
			                				if (Integer.parseInt(auxData) == 0)
			                					uHFD = false;
			                				else 
			                					uHFD = true;
			                				// Last step of the factory settings read: every field
			                				// is filled, so both factory pages redraw and the read
			                				// timeout is stopped.
			                				FragmentFactorySettings1.updateDegreeButton();
			                				FragmentFactorySettings1.updateuHDFButton();
			                				FragmentFactorySettings1.updateFactorySettings1();
			                				FragmentFactorySettings2.updateFactorySettings2();
			                				FragmentFactorySettings1.cancelGetFactorySettingsTimer();
			                			}
			                			else if (flagInSetRelayState)
			                			{
			                				if (Integer.parseInt(auxData) == 0)
			                					uHFD = false;
			                				else 
			                					uHFD = true;
			                				
			                				RelayStatusActivity.updateuHDFButton();
			                			}
			                			else //IN Control Option
			                			{
			                				if (Integer.parseInt(auxData) == 0)
			                					uHFD = false;
			                				else 
			                					uHFD = true;
			                				
			                				CTBLEService.getBLEVersion(mDevice);
			                			}
		                			}
		                			break;
		                			
		                			// Degree unit change: reading the temperature picks up the new
		                			// units, and outside factory settings flagReadSetPoint makes
		                			// the relays reply re-read the set point too. Any reply other
		                			// than "0" is logged as an error.
		                			case CTBLE_CUT: //U
		                			{ 
		                			String auxData = obtainDataFromCommand(config_string);
		                			if (auxData.equals("0"))//OK
		                				{
		                				if (flagInGetFactoySettings)
		                					CTBLEService.getRawTemperatureCTBLE(mDevice);
		                				else
		                					{
		                					CTBLEService.getRawTemperatureCTBLE(mDevice);
			                				flagReadSetPoint = true; //Read again the set point
		                					showMessage("MESSAGE", "Changes Saved", DIALOG_NOTHING);
		                					}
		                				}
		                			else //ERROR
		                				Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_CUT, ERROR ");
		                			}
		                			break;
		                			
		                			// An OK to eraseEEprom reaches FragmentLog as message 12;
		                			// other replies are ignored.
		                			case CTBLE_DEL: //V
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
			                			if (auxData.equals("0"))//OK
			                			{
			                				Message.obtain(FragmentLog.mHandler, 12).sendToTarget();
			                			}
			                			
		                			}
		                			break;
		                			
		                			// flagCTBLEisBlinking flips on every OK, whether the command
		                			// sent "1" or "2".
		                			case CTBLE_BLK: //W
		                			{ 
		                			String auxData = obtainDataFromCommand(config_string);
		                			if (auxData.equals("0"))//OK
		                				{
		                				flagCTBLEisBlinking = !flagCTBLEisBlinking;
		                				}
		                			else {//ERROR
		                				Log.e(TAG, "mHandler.handleMessage() - config, CTBLE_BLK, ERROR");}
		                			break;
		                			}
		                			
		                			// Password read. An OK to a write re-reads it; a value is kept
		                			// in ctblePassword and either confirms a password change or
		                			// runs the login check, where the device's password or the
		                			// universal one moves on to CTBLE_TPC and a mismatch
		                			// disconnects.
		                			case CTBLE_PSS: //Y
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
		                			if (auxData.equals("0"))//OK
		                				{
		                				mService.sendCommandCTBLE(mDevice,String.valueOf(CTBLE_PSS));
		                				}
		                			else if (auxData.equals("1"))//ERROR
		                				{Log.e(TAG, "mHandler.handleMessage() - config, CTBLE_PSS, ERROR ");}
		                			else
		                			{
		                				ctblePassword = auxData;
		                				if (flagOnChangePassword){
		                					flagOnChangePassword = false;
		                					showMessage("MESSAGE", "Changes Saved", DIALOG_NOTHING);
		                				}
		                				else {
			                				if (userPassword.equals(ctblePassword)){
			                					// Only a match with the device's own password is
			                					// stored, with the device address and name.
			                					SQdb.insertNewOrUpdateDevice(mDevice.getAddress(), mDevice.getName(), userPassword);
				                				mService.sendCommandCTBLE(mDevice,String.valueOf(CTBLE_TPC));
			                				}else if(userPassword.equals(universalPassword)){
			                					// flagUniversalPasswordEnter makes
			                					// changeDevicePassword prefill the device's
			                					// password.
			                					flagUniversalPasswordEnter = true;
				                				mService.sendCommandCTBLE(mDevice,String.valueOf(CTBLE_TPC));
			                				}else{
			                					Log.w(TAG, "mHandler.handleMessage() - config, Password WRONG ");
			                					// InvalidPassword makes setUiState report a password
			                					// failure when the disconnect arrives.
			                					InvalidPassword = true;
			                					disconnectCTBLE();
			                				}
		                				}
		                				}
		                			break;
		                			}
		                				
		                			case CTBLE_Z: //a
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
			                			if(flagInGetFactoySettings) // Get factory settings 
			                			{
			                				fz = Double.parseDouble(auxData);
			                				mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_tGOTEO));
			                			}
			                			else //Saving factory setting
			                			{
			                				if (auxData.equals("0")) //OK
			                					Message.obtain(FragmentFactorySettings1.mHandler, FragmentFactorySettings1.SAVE_MESSAGE).sendToTarget();
			                				else if (auxData.equals("1")) //ERROR
			                					Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_Z, ERROR ");
			                			}
		                			}
		                			break;
		                			
		                			case CTBLE_tGOTEO: //b
		                			{
		                			String auxData = obtainDataFromCommand(config_string.replaceAll("\\s",""));
		                			if(flagInGetFactoySettings) // Get factory settings 
		                			{
		                				iTgoteo = Integer.parseInt(auxData);
		                				mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_HFD));
		                			}
		                			else //Saving factory setting
		                			{
		                				if (auxData.equals("0")) //OK
		                					Message.obtain(FragmentFactorySettings1.mHandler, FragmentFactorySettings1.SAVE_MESSAGE).sendToTarget();
		                				else if (auxData.equals("1")) //ERROR
		                					Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_tGOTEO, ERROR ");
		                			}
		                			}
		                			break;
		                			
		                			// Setpoint button state. After setSPButton, "0" keeps waiting,
		                			// and "s0" or "s1" records the new state and ends the wait;
		                			// otherwise the reply is the state itself, "0" for disabled,
		                			// and during connect the chain goes on to CTBLE_HFD unless a
		                			// button change is pending.
		                			case CTBLE_BTN: //f
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
			                			if(flagExpectingOKMessage) //In SP buttons Option
			                			{
			                				if (auxData.equals("0"))
			                					{}
			                				else
			                				if (auxData.equals("1"))
			                				{
			                					Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_BTN, ERROR ");
			                				}
			                				else 
		                					if (auxData.equals("s0"))
			                					{
			                						flagExternalButtonsAreEnabled = false;
				                					flagIsSettingExternalButtons = false;
				                					Toast.makeText(getApplicationContext(), "The setpoint buttons has been disabled", Toast.LENGTH_SHORT).show();
				                					flagExpectingOKMessage = false;
			                					}
		                					else
		                					if (auxData.equals("s1"))
			                					{
			                						flagExternalButtonsAreEnabled = true;
				                					flagIsSettingExternalButtons = false;
				                					Toast.makeText(getApplicationContext(), "The setpoint buttons has been enabled", Toast.LENGTH_SHORT).show();
				                					flagExpectingOKMessage = false;
			                					}
				                			
			                			}
			                			else //IN Control Option
			                			{
			                					if (Integer.parseInt(auxData) == 0)
			                						flagExternalButtonsAreEnabled = false;
			                					else 
			                						flagExternalButtonsAreEnabled = true;
			                					if (!flagIsSettingExternalButtons)
			                						mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_HFD)); //next 
			                			}
		                			}
		                			break;
		                			
		                			// Factory reset confirmed: the factory page reloads its values
		                			// and shows its saved message only the first time, since
		                			// flagFactoryResetMessageDisplayed isn't in setUiState's reset
		                			// list.
		                			case CTBLE_RSF: //Z
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
		                			if (auxData.equals("0")) //OK
		                				{
		                				if(!flagFactoryResetMessageDisplayed){
		                					Message.obtain(FragmentFactorySettings1.mHandler, FragmentFactorySettings1.READ_VALUES).sendToTarget();
		                					Message.obtain(FragmentFactorySettings1.mHandler, FragmentFactorySettings1.SAVE_MESSAGE).sendToTarget();
		                					flagFactoryResetMessageDisplayed = true;
		                					}
		                			}
		                			else if (auxData.equals("1")) {//ERROR
		                				Log.e(TAG, "mHandler.handleMessage() - Config, CTBLE_RSF, ERROR ");
		                			}
		                			}
		                			break;
		                			
		                			// Controller info reply, reached after the password check: it
		                			// sets the model and version, names the log file, adds the
		                			// model's tabs, and continues the connect chain with the clock
		                			// set for DTC or the button state read for LDTC.
		                			case CTBLE_TPC: //X
		                			{
		                			String auxData = obtainDataFromCommand(config_string);
		                			TypeControl = auxData.charAt(0);
		                			// The firmware version is the data after its first five chars,
		                			// with whitespace removed.
		                			FirmwareVersion = auxData.substring(5).replaceAll("\\s","");
		                			
		                			DeviceName = mDevice.getName();
		                			DeviceAddress = mDevice.getAddress();
		                			// The log file name is the address without colons plus ".txt".
		                			DeviceAddress = new StringBuilder().append(DeviceAddress.replaceAll(":", "")).append(".txt").toString();
		                					
		                			// Types '4' to '6' are LDTC and are shifted to '1' to '3', so
		                			// '5' becomes '2'; any other type is DTC and kept as is.
		                			if ((TypeControl == '4') || (TypeControl == '5') || (TypeControl == '6')){
			                			controlModel = MODEL_LDTC;
			                			// addTabs swaps in the control adapter, and for DTC also
			                			// adds the log tab.
			                			addTabs(controlModel);
			                			TypeControl = (char) (TypeControl -3);
		                			}else{
			                			controlModel = MODEL_DTC;
			                			addTabs(controlModel);
		                			}

		                			FragmentControl.updateTypeControl(DeviceName);
		                			FragmentLog.updateTypeControl(DeviceName);
		                			RelayStatusActivity.updateTypeControl(DeviceName);
		                			FragmentFactorySettings1.updateTypeControl(DeviceName);
		                			
		                			if (!controlModel){
			                			Calendar c = Calendar.getInstance();
		                				// The phone's clock is sent as 12 digits in yyMMddHHmmss
		                				// form right after CTBLE_SETTIME.
		                				SimpleDateFormat dayTimeFormat = new SimpleDateFormat("yyMMddHHmmss");
		                				String dayAndTime = dayTimeFormat.format(c.getTime());
				                		mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_SETTIME) + dayAndTime );
		                			}else
				                		mService.sendCommandCTBLE(mDevice,String.valueOf(CTBLE_BTN));
		                			
		                			}
		                			break;
		                			
		                			default:
		                				Log.e(TAG, "mHandler.handleMessage() - Config, Invalid command = " + config_string.charAt(0));
		                			}
		                		}else {
		                				Log.e(TAG, "mHandler.handleMessage() - Invalid return " + config_string);}
								}
							});
		                break;
				// 7 means the service has stopped; forzeDisconnectCTBLE disconnects without
				// looking at mState.
				case 7: //service off
					forzeDisconnectCTBLE();
					break;
				// 8 closes the activity, and onDestroy then stops the service.
				case 8: //end activities
					finish();
					break;
				default:
					super.handleMessage(msg);
					
				}
			}
		};
					
		/**
		 * Polls the temperature on the Timer's own thread every TEMPERATURE_TIMEOUT while the link
		 * is ready and no factory read, log download or set point edit is running; each reply
		 * drives the following reads in mHandler. With external buttons enabled it also reads the
		 * set point on each tick.
		 */
		class TemperatureTimer extends TimerTask {
		    public void run() {
		    	if(!flagInGetFactoySettings && !flagInGetHistoricLogs && !flagInModifyingSetPoint && mState == STATE_READY){
		    		CTBLEService.getRawTemperatureCTBLE(mDevice);
		    		if (flagExternalButtonsAreEnabled)
		    			if(!fgChangingSetPoint)
			    			mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_SPC));
		    	}
		    }
		 }
		
		
		/**
		 * Deadline for a connect attempt. If the progress dialog is still set it posts a
		 * disconnected message, so setUiState reports the failure, and forces the link down; the
		 * task and its Timer are then both cancelled so the timer thread ends.
		 */
		class ConnectionTimer extends TimerTask {
		    public void run() {
		    	if (progDialog != null)
		    	{
		    	//report the connection as lost
		    	Message.obtain(mHandler, 2).sendToTarget();
		    	forzeDisconnectCTBLE();
		    	}
		    	connectionTimer.cancel();
		    	cancel();
		    }
		}
		
		/**
		 * Shows a one-button alert unless the app is exiting; okOption picks what OK does:
		 * DIALOG_REMOVE_TABS resets tabs and searches again, DIALOG_SEARCH_DEVICES searches,
		 * DIALOG_CANCEL_BLINK sends the blink-off command if still ready, and DIALOG_NOTHING only
		 * closes.
		 */
		public void showMessage(String title, String message, final int okOption){
			
					if (!flagInApplicationExit){
						new AlertDialog.Builder(this)
			            .setTitle(title)
			            .setMessage(message)
			            .setCancelable(false)
			            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) { 
			                	if (okOption == DIALOG_REMOVE_TABS){
			                		removeTabs();
			                		searchBluetoothDevices();
			                	}else if (okOption == DIALOG_SEARCH_DEVICES){
			                		searchBluetoothDevices();
			                	}else if(okOption == DIALOG_CANCEL_BLINK && mState == STATE_READY){
			                		mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_BLK) + "2");
			                	}
			                	
			                    dialog.cancel();
			                }
			             })
			            .setNegativeButton("", null)
			            .show();
			       }
		}
		
		/**
		 * Turns off notifications and disconnects only when connected or ready, then resets the
		 * tabs in every case.
		 */
		public void disconnectCTBLE(){
			if(mState == STATE_READY || mState == STATUS_CTBLE_CONNECTED){
				mService.disableNotification(mDevice);
				mService.disconnect();
			}
			// Tabs are reset even when not connected, as when searchBluetoothDevices calls this
			// before opening the device list.
			removeTabs();
		}
		
		/**
		 * Disconnects without checking mState, for the service-off message and the connection
		 * deadline; it runs on the UI thread because ConnectionTimer calls it from its own thread.
		 */
		public void forzeDisconnectCTBLE(){

			runOnUiThread(new Runnable() {
    			public void run() {
    				// Both must be set; before the service binds or a device is chosen this does
    				// nothing.
    				if(mService != null && mDevice != null){
		    			mService.disableNotification(mDevice);
		    			mService.disconnect();
					}
    			}
    		});
		
		}
		
		/**
		 * Asks to turn Bluetooth on, with the answer coming back through REQUEST_ENABLE_BT, or
		 * drops any link and opens the device list; either way the temperature poll stops.
		 */
		public void searchBluetoothDevices(){
			//Check if the device have bluetooth - OK
			if (!mBtAdapter.isEnabled()) {
		    	Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		        startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
		    } else {
		    	// An open link is dropped before a new device can be chosen.
		    	disconnectCTBLE();
		    	Intent newIntent = new Intent(this, DeviceListActivity.class);
		        startActivityForResult(newIntent, REQUEST_SELECT_DEVICE);
		    }
			// A new poll timer is created only after the next BLE version reply.
			if (temperatureTimer != null)
				temperatureTimer.cancel();
		}

		/**
		 * The static setters below send a command only while mState is STATE_READY and drop it
		 * without notice otherwise; replies come back through mHandler.
		 */
		public static void setEcoMode(String echomode)
		{
			if( mState == STATE_READY ){
				// The eco mode text is sent as given after the command char; its OK re-reads the
				// relays.
				mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_ECOMODE) + echomode);
			}
		}
		
		public static void setDegreeUnits(char Degrees)
		{
			if(mState == STATE_READY){
				// The single Degrees char follows the command char; the CTBLE_CUT reply re-reads
				// the temperature in the new units.
				mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_CUT) + Degrees);
			}
		}
		
		/**
		 * The set point is appended as Java prints a double, so 4.5 goes out as "4.5" and 5 as
		 * "5.0" after the command char.
		 */
		public static void setSetPoint(double userSetPoint)
		{
			if(mState == STATE_READY){
				mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_SPC) + userSetPoint);
			}
		}
		
		/**
		 * Maps TypeControl to a label with the firmware version: '1' gives "DTCR", '2' gives
		 * "DTCF", and any other type is logged and labelled "DTCR"; null is returned unless ready.
		 */
		public static String getControlVersion(){
			String version = null;
			if(mState == STATE_READY)
			{
				if (TypeControl == '1')
					version = "DTCR - " + FirmwareVersion;				
				else if (TypeControl == '2')
					version = "DTCF - " + FirmwareVersion;
				else
				{
					Log.e(TAG, "getControlVersion - undefined Control Type");
					version = "DTCR - " + FirmwareVersion;
				}
			}
			return version;
		}
		
		public static String getBLEVersion(){
			String version = null;
			if(mState == STATE_READY)
			{
					version = BLEVersion;
			}
			return version;
		}
		
		/**
		 * Builds a four-char on/off frame from uCompresor, uFoco, uResistencia and uVentilador and
		 * flips the one named by nRelay, so with only the compressor on, RELAY_FOCO sends "1100".
		 */
		public static void toogleServiceRelays(int nRelay)
		{
			StringBuilder auxString = new StringBuilder("0000");
			
			auxString.setCharAt(0, uCompresor ? '1' : '0');
			auxString.setCharAt(1, uFoco ? '1' : '0');
			auxString.setCharAt(2, uResistencia ? '1' : '0');
			auxString.setCharAt(3, uVentilador ? '1' : '0');
			// Relay numbers outside 1 to 4 send the current states unchanged.
			switch (nRelay)
			{
			case RELAY_COMPRESOR:
				auxString.setCharAt(0, !uCompresor ? '1' : '0');
				break;
				
			case RELAY_FOCO:
				auxString.setCharAt(1, !uFoco ? '1' : '0');
				break;
				
			case RELAY_RESISTENCIA:
				auxString.setCharAt(2, !uResistencia ? '1' : '0');
				break;
				
			case RELAY_VENTILADOR:
				auxString.setCharAt(3, !uVentilador ? '1' : '0');
				break;
				
			default:
				break;
			}
			if (mState == STATE_READY)
	    		mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_CFRV) + auxString);
		}
		
		/**
		 * flagInTestMode changes only when the command is sent; it routes temperature replies into
		 * the factory settings or relay status chains.
		 */
		public static void setTestMode(boolean Mode)
		{
			if ( mState == STATE_READY ){
				if ( Mode ){
					flagInTestMode = true;
		    		mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_TESTMODE) + "1");
				}else{
					flagInTestMode = false;
		    		mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_TESTMODE) + "0");
				}
			}
		}
		
		/**
		 * Starts the factory settings read with a temperature request; that reply starts the
		 * CTBLE_SPC chain only while flagInTestMode and flagInGetFactoySettings are both set.
		 */
		public static void getFactorySettings()
		{
		      if(mState == STATE_READY)
		    	  CTBLEService.getRawTemperatureCTBLE(mDevice);
		}
		
		/**
		 * Set point write from the factory page: its OK re-reads the set point and, with
		 * flagInSetFactorySetting, tells FragmentFactorySettings1 to show its saved message.
		 */
		public static void setFactorySettingSPC(String data)
		{
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_SPC) + data);
		}
		
		public static void setFactorySettingLISPC(String data)
		{
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_LISPC) + data);
		}
		
		public static void setFactorySettingLSSPC(String data)
		{
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_LSSPC) + data);
		}
		
		/**
		 * Each factory setter appends the value text as given to its command char, so "12" for SID
		 * goes out as "D12".
		 */
		public static void setFactorySettingSID(String data)
		{
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_SID) + data);
		}
		
		public static void setFactorySettingSTD(String data)
		{
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_STD) + data);
		}
		
		public static void setFactorySettingSDIF(String data)
		{
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_SDIF) + data);
		}
		
		public static void setFactorySettingtDI(String data)
		{
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_tDI) + data);
		}
		
		public static void setFactorySettingtESO(String data)
		{
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_tES0) + data);
		}
		
		public static void setFactorySettingtDUD(String data)
		{
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_tDUD) + data);
		}
		
		public static void setFactorySettingtDESH(String data)
		{
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_tDESH) + data);
		}
		
		public static void setFactorySettingtRAD(String data)
		{
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_tRAD) + data);
		}
		
		public static void setFactorySettingtTCC(String data)
		{
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_tTCC) + data);
		}
		
		public static void setFactorySettingSPSL(String data)
		{
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_SPSL) + data);
		}
		
		public static void setFactorySettingCALMV(String data)
		{
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_CALMV) + data);
		}
		
		public static void setFactorySettingtDESH2(String data)
		{
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_tDESH2) + data);
		}
		
		public static void setFactorySettingCDESH(String data)
		{
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_CDESH) + data);
		}
		
		public static void setFactorySettingTMAX(String data)
		{
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_TMAX) + data);
		}
		
		public static void setFactorySettingtDUDM(String data)
		{
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_tDUDM) + data);
		}
		
		public static void setFactorySettingtUD(String data)
		{
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_tUD) + data);
		}
		
		public static void setFactorySettingZ(String data)
		{
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_Z) + data);
		}
		
		public static void setFactorySettingtGOTEO(String data)
		{
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_tGOTEO) + data);
		}
		
		/**
		 * Sets flagExpectingOKMessage even when nothing is sent, so the next HFD reply is taken as
		 * this write's confirmation.
		 */
		public static void setFactorySettingHFD(char state)
		{
			flagExpectingOKMessage = true;
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_HFD) + state);
		}
		
		/**
		 * Like the HFD write, marks the next CTBLE_BTN reply as the answer to this change.
		 */
		public static void setSPButton(char state)
		{
			flagExpectingOKMessage = true;
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_BTN) + state);
		}
		
		public static void resetFactorySettings()
		{
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_RSF) + "1");
		}
		
		/**
		 * Requests the whole log with "0", or from a given point with "1" and lastline; the
		 * device's OK starts the log frame transfer.
		 */
		public static void setReadAllLog()
		{
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_SETLOG) + "0");
		}
	
		public static void setReadPartialLog(String lastline)
		{
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_SETLOG) + "1" + lastline);
		}
		
		/**
		 * The flag is set before sending so the read-back reply shows the success alert and
		 * rebuilds the menu instead of moving on to the button state read.
		 */
		public static void setSampleTime(int sampleTime)
		{
			flagInSetSampleTime = true;
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_TLOGGER) + sampleTime);
		}
		
		public static void eraseEEprom()
		{
		      if(mState == STATE_READY)
		    	  mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_DEL) + "1");
		}

	    /**
	     * Confirms before disconnecting; YES marks the disconnect as the user's, so setUiState
	     * returns to the device search.
	     */
	    public void optionDisconnect(){
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setTitle("ALERT");
	    	builder.setMessage("Do you want to disconnect from \'" + DeviceName + "\'?");
	    	
	    	builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
	    	     public void onClick(DialogInterface dialog, int whichButton) {
	    	    	 flagDisconnectOption = true;
	    	    	 disconnectCTBLE();
	     	    	dialog.dismiss();
	    	         
	    	     }
	    	});
	    	  
	    	 builder.setNegativeButton("NO", null);
	    	 currentAlertDialog = builder.create();
	    	 currentAlertDialog.show();
	    }
	    
	    /**
	     * Shows the settings list for the current button state; the two click handlers differ only
	     * at position 2, which disables or enables the setpoint buttons.
	     */
	    public void changeChoose(){
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setTitle("Settings");
			
	    	if(flagExternalButtonsAreEnabled) //User can disable the external buttons
	    		builder.setItems(R.array.choose_change_DisBtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int position) {
							if(position == 0){
								dialog.cancel();
								changeDeviceName();
							} else if(position == 1){
								dialog.cancel();
								changeDevicePassword();
							} else if(position == 2){
								dialog.cancel();
								disableSetPointButtons();
							} else if(position == 3){
								// ask for password of service
								dialog.cancel();
								optionService();						
							} else if(position == 4){
								dialog.cancel();
								eraseSavedPasswords();
							}
					}
				});
	    	else //User can enable the external buttons
	    		builder.setItems(R.array.choose_change_EnBtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int position) {
							if(position == 0){
								dialog.cancel();
								changeDeviceName();
							} else if(position == 1){
								dialog.cancel();
								changeDevicePassword();
							} else if(position == 2){
								dialog.cancel();
								enableSetPointButtons();
							} else if(position == 3){
								// ask for password of service
								dialog.cancel();
								optionService();						
							} else if(position == 4){
								dialog.cancel();
								eraseSavedPasswords();
							}							
					}
				});
	    	
	    	
	    	currentAlertDialog = builder.create();
	    	currentAlertDialog.show();
	    }
	    
	    /**
	     * Opens RelayStatusActivity once the typed text matches a fixed service password.
	     */
	    public void optionService(){
	    	
			//Ask for password and if it match show testMode activity
	    	final EditText input = new EditText(getBaseContext());
	    	// Masked text input for the service password.
	    	input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setTitle("Service");
    	 	builder.setMessage("You need a valid password");
    	 	builder.setView(input);
	    	    
	    	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
	    	    public void onClick(DialogInterface dialog, int which) {
		    	    String m_Text = input.getText().toString();
	    	    	if ( m_Text.equals("SERVICE_PASSWORD_PLACEHOLDER") ){
	    	    		// Test mode is turned on before the relay screen opens, so temperature
	    	    		// replies take the test mode branch; it takes effect only while ready.
	    	    		setTestMode(true);
	    	    		Intent i = new Intent(CoolManager.this, RelayStatusActivity.class);
	    	    		startActivity(i);
	    	    	}else{
	    	    		showMessage("ALERT", "Your password was incorrect", DIALOG_NOTHING);
	    	    	}
	    	   }
	    	});
	    	builder.setNegativeButton("CANCEL", null);
	    	currentAlertDialog = builder.create();
		    currentAlertDialog.show();
	    }
	    
	    /**
	     * Shows nothing when no device is chosen. A name shorter than 3 chars gets an alert;
	     * otherwise CTBLE_NAME and the text are sent and the reply chain renames the device on
	     * every screen.
	     */
	    public void changeDeviceName(){
	    	
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setTitle("Device Name");
	    	builder.setMessage("\tSet new device name:");
	    	 
	    	final EditText newDeviceName = new EditText(this);
	    	newDeviceName.setInputType(InputType.TYPE_CLASS_TEXT);
	    	newDeviceName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_DEVICE_NAME_LENGTH)});
	    	if(mDevice != null){
	    		if(DeviceName != null)
	    			newDeviceName.setText(DeviceName);
	    		else
	    			newDeviceName.setHint("No name");
		    	builder.setView(newDeviceName);
		    	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
		    	    public void onClick(DialogInterface dialog, int which) {
		    	    	String mNewDeviceNameText = newDeviceName.getText().toString();
		    	    	if (mNewDeviceNameText.length() < MIN_DEVICE_NAME_LENGTH)
		    	    		showMessage("ALERT", "Name must be from " + MIN_DEVICE_NAME_LENGTH + " to " + MAX_DEVICE_NAME_LENGTH + " characters long", DIALOG_NOTHING);
		    	    	else
		    	    		mService.sendCommandCTBLE(mDevice, String.valueOf(CTBLE_NAME) + mNewDeviceNameText);
		    	    	dialog.cancel();
		    	    }
		    	});
		    	
		    	builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
		    	    public void onClick(DialogInterface dialog, int which) {
		    	        dialog.cancel();
		    	    }
		    	  });
		    	currentAlertDialog = builder.create();
		    	currentAlertDialog.show();
	    	}
	    }
	    
	    /**
	     * Clears the stored device passwords in the database; ctblePassword isn't touched here.
	     */
	    public void eraseSavedPasswords(){
	    	
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setTitle("Erase Saved Passwords");
	    	builder.setMessage("Do you want to erase all saved passwords on this device?");
	    	 
	    	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
	    	    public void onClick(DialogInterface dialog, int which) {
	    	    	SQdb.eraseDeviceTable();
		    	    dialog.cancel();
		    	    Toast.makeText(getApplicationContext(), "Passwords Erased", Toast.LENGTH_SHORT).show();
	    	    }
	    	});
	    	
	    	builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
	    	    public void onClick(DialogInterface dialog, int which) {
	    	        dialog.cancel();
	    	    }
	    	  });
	    	currentAlertDialog = builder.create();
	    	currentAlertDialog.show();
	    }
	    
	    /**
	     * flagIsSettingExternalButtons is set before setSPButton so the button replies don't
	     * continue the connect chain.
	     */
	    public void disableSetPointButtons(){
	    	
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setTitle("Disable External Buttons");
	    	builder.setMessage("Do you want to disable the external setpoint buttons?");
	    	 
	    	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
	    	    public void onClick(DialogInterface dialog, int which) {
	    	    	flagIsSettingExternalButtons = true;
	     		    setSPButton('0');
		    	    dialog.cancel();
	    	    }
	    	});
	    	
	    	builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
	    	    public void onClick(DialogInterface dialog, int which) {
	    	        dialog.cancel();
	    	    }
	    	  });
	    	currentAlertDialog = builder.create();
	    	currentAlertDialog.show();
	    }
	    
	    /**
	     * Same as disableSetPointButtons, sending '1' instead of '0'.
	     */
	    public void enableSetPointButtons(){
	    	
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setTitle("Enable External Buttons");
	    	builder.setMessage("Do you want to enable the external setpoint buttons?");
	    	 
	    	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
	    	    public void onClick(DialogInterface dialog, int which) {
	    	    	flagIsSettingExternalButtons = true;
	     		    setSPButton('1');
		    	    dialog.cancel();
	    	    }
	    	});
	    	
	    	builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
	    	    public void onClick(DialogInterface dialog, int which) {
	    	        dialog.cancel();
	    	    }
	    	  });
	    	currentAlertDialog = builder.create();
	    	currentAlertDialog.show();
	    }
	    
	    /**
	     * Checks the fields in order: current given, current equal to ctblePassword, new given, at
	     * least 4 digits, confirm given and equal to new. The first failure reopens the dialog
	     * with an alert; a valid change sends CTBLE_PSS with the new password.
	     */
	    public void changeDevicePassword(){
	    	
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setTitle("Device Password");
	    	
	    	LinearLayout layout = new LinearLayout(this);
	    	layout.setOrientation(LinearLayout.VERTICAL);
	    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);

	    	params.setMargins(0, 20, 0, 0);
	    	
	    	TextView minimumChars = new TextView(this);
	    	minimumChars.setText("\t*Password must be from " + MIN_DEVICE_PASSWORD_LENGTH + " to " + MAX_DEVICE_PASSWORD_LENGTH + " characters from 0 to 9.");
	    	
	    	final EditText currentPassword = new EditText(this);
	    	currentPassword.setInputType(InputType.TYPE_CLASS_NUMBER );
	    	currentPassword.setFilters( new InputFilter[] { new InputFilter.LengthFilter(MAX_DEVICE_PASSWORD_LENGTH) } );
	    	// After entry with the universal password the current field is prefilled with the
	    	// device's password.
	    	if ( flagUniversalPasswordEnter){
	    		currentPassword.setText(ctblePassword);
	    	}else
	    		currentPassword.setHint("Current Password");
	    	final EditText newPassword = new EditText(this);
	    	newPassword.setInputType(InputType.TYPE_CLASS_NUMBER );
	    	newPassword.setFilters( new InputFilter[] { new InputFilter.LengthFilter(MAX_DEVICE_PASSWORD_LENGTH) } );
	    	newPassword.setHint("New Password");
	    	final EditText confirmPassword = new EditText(this);
	    	confirmPassword.setInputType(InputType.TYPE_CLASS_NUMBER );
	    	confirmPassword.setFilters( new InputFilter[] { new InputFilter.LengthFilter(MAX_DEVICE_PASSWORD_LENGTH) } );
	    	confirmPassword.setHint("Confirm Password");
	    	 
	    	layout.addView(minimumChars);
	    	layout.addView(currentPassword, params);
	    	layout.addView(newPassword, params);
	    	layout.addView(confirmPassword, params);
	    	builder.setView(layout);
	    	 
	    	
	    	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
	    	    public void onClick(DialogInterface dialog, int which) {
	    	    	String mCurrentPasswordText = currentPassword.getText().toString();
	    	    	String mNewPasswordText = newPassword.getText().toString();
	    	    	String mConfirmPasswordText = confirmPassword.getText().toString();
	    	    	// The dialog closes before checking, so each failure opens a fresh empty
	    	    	// dialog under its alert.
	    	    	dialog.cancel();
	    	    	if (mCurrentPasswordText.equals(""))
	    	    	{
	    	    		changeDevicePassword();
	    	    		showMessage("ALERT", "Please enter Current password", DIALOG_NOTHING);
	    	    	}else if (!mCurrentPasswordText.equals(ctblePassword))
	    	    		{
	    	    		changeDevicePassword();
	    	    		showMessage("ALERT", "Current password does not match with device password", DIALOG_NOTHING);
	    	    		}else if (mNewPasswordText.equals(""))
	    	    			{
				    	    	changeDevicePassword();
	    	    				showMessage("ALERT", "Please enter New password", DIALOG_NOTHING);
	    	    			}else if (mNewPasswordText.length() < MIN_DEVICE_PASSWORD_LENGTH) 
	    	    				{
			    	    			changeDevicePassword();
	    	    					showMessage("ALERT", "New password must be from " + MIN_DEVICE_PASSWORD_LENGTH + " to " + MAX_DEVICE_PASSWORD_LENGTH + " characters", DIALOG_NOTHING);
	    	    				}else if (mConfirmPasswordText.equals(""))
	    	    					{
				    	    			changeDevicePassword();
	    	    						showMessage("ALERT", "Please enter Confirm password", DIALOG_NOTHING);
	    	    					}else if (!mNewPasswordText.equals(mConfirmPasswordText))
	    	    						{
				    	    				changeDevicePassword();
	    	    							showMessage("ALERT", "Confrimation password does not match with the New password", DIALOG_NOTHING);
	    	    					}else{
	    	    						// The reply's OK re-reads the password, and this flag
	    	    						// makes that value reply show "Changes Saved".
	    	    						flagOnChangePassword = true;
	    	    						mService.sendCommandCTBLE(mDevice,String.valueOf(CTBLE_PSS) + mNewPasswordText);
	    	    					}
	    	    }
	    	});
	    	
	    	builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
	    	    public void onClick(DialogInterface dialog, int which) {
	    	        dialog.cancel();
	    	    }
	    	  });
	    	currentAlertDialog = builder.create();
	    	currentAlertDialog.show();
	    }
		
		/**
		 * Unbinds, unregisters and stops the service, then ends the whole process.
		 */
		@Override
		public void onDestroy() {
			unbindService(mServiceConnection);
			unregisterReceiver(deviceStateListener);
			stopService(new Intent(CoolManager.this, CTBLEService.class));
			Log.e(TAG, "Calling KillProcess");
			// Ending the process means static state such as mState and the flags starts from its
			// initial values on the next launch.
			android.os.Process.killProcess(android.os.Process.myPid());
			super.onDestroy();
			FragmentSearch.view = null;
			FragmentControl.view = null;
			FragmentLog.view = null;
			
	    }
		
	    /**
	     * Asks before leaving only while ready; flagInApplicationExit silences alerts raised by
	     * the disconnect that follows.
	     */
	    @Override
	    public void onBackPressed() {
	    	if (mState == STATE_READY){
		        new AlertDialog.Builder(this)
		        .setIcon(android.R.drawable.ic_dialog_alert)
		        .setTitle("ALERT")
		        .setMessage("Do you want to exit? You will disconnect from \'" + DeviceName + "\'")
		        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
		         
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            	flagInApplicationExit = true;
	        	    	disconnectCTBLE();
	         	    	dialog.dismiss();
		               finish();    
		            }
		        })
		        .setNegativeButton("NO", null)
		        .show();
	    	}else{
	    		finish();
	    	}
	    }
	    
	    /**
	     * Login prompt shown after a wrong password when the request type was EXTRA_REQUESTTYPE;
	     * it reconnects to the same mDevice with a new progress dialog and deadline, and CANCEL
	     * goes back to the search.
	     */
	    private void AskForPAsswordDialogBOX() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setTitle("Login");
	    	builder.setCancelable(false);
	    	builder.setMessage("Write a correct password");
	    	 
	    	// Set up the input
	    	final EditText input = new EditText(this);
	    	input.setInputType(InputType.TYPE_CLASS_NUMBER);
	    	builder.setView(input);
	    	 
	    	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
	    	    public void onClick(DialogInterface dialog, int which) {
	    	    	userPassword = input.getText().toString();
	    	    	// Setting the type here means another wrong entry brings this prompt back.
	    	    	userPasswordType = EXTRA_REQUESTTYPE;
			    	progDialog = ProgressDialog.show(CoolManager.this, "Connecting", "Please wait...", true, false);
		            if (connectionTimer != null)
		            	connectionTimer.cancel();
		            connectionTimer = new Timer();
		            connectionTimer.schedule(new ConnectionTimer(), PROGRES_DIALOG_TIMEOUT);
		            mService.connect(mDevice, false);
	    	    	dialog.cancel();
	    	    }
	    	});
	    	builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() { 
	    		public void onClick(DialogInterface dialog, int which) {
	    	        dialog.cancel();
	    	        searchBluetoothDevices();
	    	    }
	    	});
	    	
	    	builder.show();
			
		}
	    
	    /**
	     * Acts on a new mState: ready starts the password check, connected is only recorded, and
	     * disconnected reports the right failure, resets flags and views and stops polling.
	     */
	    private void setUiState() {
			switch (mState) {
				case STATE_READY:
			        // Only a device the service recognises gets the password read; any other
			        // device is disconnected at once.
			        if (mService.isCTBLE(mDevice))
				    	mService.sendCommandCTBLE(mDevice,String.valueOf(CTBLE_PSS));
					else{
						disconnectCTBLE();					
					}
					// previousmState records the state so a later disconnect knows how far the
					// connect got.
					previousmState = STATE_READY;
					break;
				case STATUS_CTBLE_CONNECTED:
					previousmState = STATUS_CTBLE_CONNECTED;
					flagNewDeviceConnection = true;
					break;
				case STATUS_CTBLE_DISCONNECTED:
					// Closes any menu dialog still showing before the disconnect is reported.
					if(currentAlertDialog != null){
						if(currentAlertDialog.isShowing())
						currentAlertDialog.dismiss();
					}
					// A progress dialog still set means the connect never finished: after ready
					// the cause is a wrong password, which reopens the login prompt or sends back
					// to the search, or a plain failure; before ready it's a connect failure.
					if (progDialog != null)
					 {
						 	progDialog.dismiss();
						 	progDialog = null;
						 	if (previousmState == STATE_READY){
								 if (InvalidPassword){
								 	if (userPasswordType.equals(EXTRA_REQUESTTYPE)){
							    	  AskForPAsswordDialogBOX();
								 	}
								 	else{
								 		showMessage("ALERT", "You need a valid password!", DIALOG_SEARCH_DEVICES);
								 	}
						 		 }
					 		 	else
					 		 		showMessage("UNABLE TO CONNECT", "Connection could not be established", DIALOG_SEARCH_DEVICES);
							 }else if (previousmState == STATUS_CTBLE_CONNECTED ||previousmState == STATUS_CTBLE_DISCONNECTED ){
									showMessage("UNABLE TO CONNECT", "Connection could not be established..", DIALOG_SEARCH_DEVICES);
									if(connectionTimer != null)
										connectionTimer.cancel();
								 }
					 }
					else 
						if(previousmState == STATE_READY){
							// With no connect pending, a drop from ready is either the user's own
							// disconnect, which searches again, or a lost link, which closes open
							// screens and alerts before resetting tabs.
							if (flagDisconnectOption){
								searchBluetoothDevices();
							}else{
								endActivities();
								showMessage("DISCONNECTED", "Could not establish connection", DIALOG_REMOVE_TABS);						
							}
						}else
							if(previousmState == STATUS_CTBLE_CONNECTED){
								if(connectionTimer != null)
									connectionTimer.cancel();
							}
					 
					if(FragmentSearchCreated){
						try{
							((TextView)findViewById(R.id.device_name)).setText("");
			                ((TextView)findViewById(R.id.device_address)).setText("");
			                ((LinearLayout)findViewById(R.id.connected_device)).setVisibility(View.GONE);
						}catch (NullPointerException e){
						}
					}
					// The flags listed here are reset so replies to the next connect aren't routed
					// by a value left from this one.
					flagDisconnectOption = false;
					flagReadSetPoint = false;
					flagCTBLEisBlinking = false;
					flagOnChangePassword = false; 
					flagInModifyingSetPoint = false;
					flagInFragmentLogTab = false;
					flagAddNewMenu = false;
					flagNewDeviceConnection = false;
					flagInTestMode = false; 
					flagInGetFactoySettings = false;
					flagInSetFactorySetting = false;
					flagInSetRelayState = false;
					flagExpectingOKMessage = false; 
					flagInGetHistoricLogs = false; 
					flagInSetSampleTime = false;		
					flagRelayStatusActivity = false;
					flagUniversalPasswordEnter = false;
					InvalidPassword = false;
					DeviceName = null;
			        DeviceAddress = null;
			        
					if (temperatureTimer != null)
						temperatureTimer.cancel();
					previousmState = STATUS_CTBLE_DISCONNECTED;
					FragmentLog.HideChartLayer();
					break;
				default:
					Log.e(TAG, "setUiState() - wrong mState");
			}
		}
	    
	    /**
	     * Takes the last char as the checksum of all chars before it, computed by
	     * CTBLEService.checkSum; anything under 3 chars fails.
	     */
	    public boolean receivedCommandCheckSum(String command){
	    	boolean valid = false;
	    	if(command.length() < 3){
	    		Log.e(TAG, "Error Command length invalid");
	    	}else{
    			char datachecksum = command.charAt(command.length() - 1);
    			char realchecksum = CTBLEService.checkSum(command.substring(0, command.length() - 1));
    			if(datachecksum == realchecksum)
    				valid = true;
	    	}
	    	return valid;
	    }
	    
	    /**
	     * Drops the command char and trailing checksum, so "A25.0" plus a checksum char gives
	     * "25.0"; callers run the checksum check first, which guarantees the length.
	     */
	    public String obtainDataFromCommand( String command ){
    		return command.substring(1,  command.length() - 1);
	    }
	    
		/**
		 * Page that shows its ARG_SECTION_NUMBER argument as text; a missing key shows 0, the
		 * Bundle.getInt default.
		 */
		public static class DummySectionFragment extends Fragment {
			public static final String ARG_SECTION_NUMBER = "section_number";
			
			@Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
				View rootView = inflater.inflate(R.layout.fragment_cool_manager_dummy, container, false);
				TextView dummyTextView = (TextView) rootView.findViewById(R.id.section_label);
				dummyTextView.setText(Integer.toString(getArguments().getInt(ARG_SECTION_NUMBER)));
				return rootView;
			}
		}
}
