/*
 * Log tab for DTC controllers. A static Handler bound to the main looper receives numbered
 * messages that start a log download, open and close a progress dialog, chart a chosen period from
 * the saved log, mail a table file and confirm erasing the controller's log. The inflated view is
 * kept in a static field, and the helpers and message cases that touch it do nothing while it is
 * null. The last non-empty line of the file named after the device address decides whether a
 * download requests the whole log or only what follows that line. writeData appends lines to files
 * in a Coolmanager folder on external storage.
 */
package com.tellalio.coolmanager.tabs;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentavan.charts.DateAxis;
import com.rentavan.charts.DefaultChartView;
import com.rentavan.charts.LineSeries;
import com.rentavan.charts.NumberAxis;
import com.tellalio.coolmanager.CoolManager;
import com.tellalio.coolmanager.R;
import com.tellalio.coolmanager.shinobi.PanAndZoomApplication;
import com.tellalio.coolmanager.shinobi.TemperatureReport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

//*********** Log tab (DTC controllers) ***********

public class FragmentLog extends Fragment {
	static final String TAG = "FragmentLog";
	private final static String PATH_DIRECTORY = "Coolmanager";

	public static View view = null;
	public static ProgressDialog progDialog = null;
	// points of the chosen chart period, for the chart
	public static List<TemperatureReport> temperatureModel = null;

	/**
	 * Because it is bound to the main looper, messages sent from any thread run here and may touch
	 * views.
	 */
	public static Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: //Log tab selected
				updateTypeControl(CoolManager.DeviceName);
				updateTemperature(CoolManager.fTc);
				break;
			case 2: //download
				// With no file, or a file holding only empty lines, lastLine returns null and the
				// whole log is requested.
				String lastLine = lastLine(new File(logDirectory(), CoolManager.DeviceAddress));
				if (lastLine == null)
					CoolManager.setReadAllLog();
				else
					CoolManager.setReadPartialLog(lastLine);
				break;
			case 3: //download finished
				showMessage("MESSAGE", "The log was downloaded");
				break;
			case 4: //first frame
				// The progDialog check keeps a repeated first-frame message from opening a second
				// dialog.
				if (progDialog == null && view != null)
					progDialog = ProgressDialog.show(view.getContext(), "Download", "Downloading the log...", true);
				break;
			case 5: //last frame
			// Both messages close the download dialog if it is open; 8 also tells the user there
			// was nothing to fetch.
			case 8: //no log data
				if (progDialog != null) {
					progDialog.dismiss();
					progDialog = null;
				}
				if (msg.what == 8)
					showMessage("MESSAGE", "The controller has no log data");
				break;
			case 6: //chart period
				// Charting needs a downloaded log file for the current device.
				if (!new File(logDirectory(), CoolManager.DeviceAddress).exists()) {
					showMessage("ALERT", "There is no log: download it first");
					break;
				}
				temperatureModel = new PanAndZoomApplication().getTemperatureModel(msg.getData().getInt("menu_option") - 20);
				// The old chart is hidden first and shown again only when the period has samples
				// and the view exists, so an empty period leaves it hidden.
				HideChartLayer();
				if (!temperatureModel.isEmpty() && view != null) {
					DefaultChartView chart = new DefaultChartView(view.getContext());
					chart.setXAxis(new DateAxis());
					chart.setYAxis(new NumberAxis());
					LineSeries series = new LineSeries();
					series.setData(temperatureModel);
					chart.addSeries(series);
					ViewGroup area = (ViewGroup) view.findViewById(R.id.chart);
					// Any earlier chart is removed so the area holds only the new one.
					area.removeAllViews();
					area.addView(chart);
					view.findViewById(R.id.chart_layer).setVisibility(View.VISIBLE);
				}
				break;
			case 7: //no log rows in the period
				showMessage("MESSAGE", "There is no log data in this period");
				break;
			case 9: //mail table
				File table = new File(logDirectory(), CoolManager.MailTableFile);
				if (!table.exists()) {
					showMessage("ALERT", "There is no table to mail: choose a Chart Time period first");
				} else if (view != null) {
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("message/rfc822");
					i.putExtra(Intent.EXTRA_SUBJECT, "Log table of " + CoolManager.DeviceName);
					i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(table));
					view.getContext().startActivity(Intent.createChooser(i, "Mail table"));
				}
				break;
			case 11: //erase data
				if (view != null)
					new AlertDialog.Builder(view.getContext()).setTitle("CAUTION")
							.setMessage("Are you sure you want to ERASE the log data of the controller?")
							.setNegativeButton("NO", null)
							.setPositiveButton("YES", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// Only YES sends the erase; NO just closes the dialog.
									CoolManager.eraseEEprom();
								}
							}).show();
				break;
			case 12: //erase confirmed
				showMessage("MESSAGE", "The log data of the controller was erased");
				break;
			default:
				Log.e(TAG, "FragmentLog Handler, Invalid Msg" + msg.what);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_log, container, false);
		updateTypeControl(CoolManager.DeviceName);
		return view;
	}

	static File logDirectory() {
		return new File(Environment.getExternalStorageDirectory(), PATH_DIRECTORY);
	}

	static String lastLine(File file) {
		String last = null;
		if (file.exists()) {
			try {
				BufferedReader br = new BufferedReader(new FileReader(file));
				// The whole file is read and the last non-empty line is kept: lines "a", "b", ""
				// give "b". A read error is logged, and whatever was found before it is returned.
				for (String s = br.readLine(); s != null; s = br.readLine())
					if (s.length() > 0)
						last = s;
				br.close();
			} catch (IOException e) {
				Log.e(TAG, "lastLine() - " + e.getMessage());
			}
		}
		return last;
	}

	static void showMessage(String title, String message) {
		if (view != null)
			new AlertDialog.Builder(view.getContext()).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
	}

	public static void updateTemperature(float temperature) {
		if (view == null)
			return;
		TextView viewTemperatureNumber = (TextView) view.findViewById(R.id.viewTempNumber);
		// Fahrenheit is shown as a whole number, Celsius to one decimal with a dot in any locale.
		if (CoolManager.uCF)
			viewTemperatureNumber.setText(FragmentControl.roundToInt(temperature) + " \u00B0F");
		else
			viewTemperatureNumber.setText(String.format(Locale.US, "%.1f", temperature) + " \u00B0C");
	}

	public static void updateTypeControl(String name) {
		if (view != null)
			((TextView) view.findViewById(R.id.textView2)).setText(name);
	}

	public static void writeData(String line, String fileName) {
		try {
			// The folder is created when needed. Each call opens the file in append mode, adds one
			// line and closes it, so lines pile up across downloads.
			logDirectory().mkdirs();
			FileWriter w = new FileWriter(new File(logDirectory(), fileName), true);
			w.write(line + "\n");
			w.close();
		} catch (IOException e) {
			Log.e(TAG, "writeData() - " + e.getMessage());
		}
	}

	public static void deleteMailTableFile() {
		// A missing file is not an error here; File.delete just returns false.
		new File(logDirectory(), CoolManager.MailTableFile).delete();
	}

	public static void HideChartLayer() {
		if (view != null)
			view.findViewById(R.id.chart_layer).setVisibility(View.GONE);
	}
}
