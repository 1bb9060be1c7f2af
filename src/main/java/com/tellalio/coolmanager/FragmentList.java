/*
 * Shows a fixed table of help entries (alert codes plus one version entry) in a single-choice list
 * and hands the tapped entry to a registered listener. The entries are built when the fragment
 * object is constructed. onCreateView inflates the layout, then onActivityCreated finds the list
 * and attaches the adapter and the click handler, which reads entries back through the adapter.
 * Until setModelListener supplies a listener, taps are ignored.
 */
package com.tellalio.coolmanager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tellalio.coolmanager.popup.HelpModel;

public class FragmentList extends Fragment {
	private ListView lstListado;
	private ModelListener listener;

	/**
	 * Built during construction, before any view or activity exists, so the version strings are
	 * read from CoolManager only once per fragment instance. A later change in the reported
	 * versions shows up only in a new instance.
	 */
	private HelpModel[] datos = new HelpModel[] { 
			new HelpModel("Bu",
					"LOW voltage supply",
					"1. Check if your unit is connected to a wall outlet " +
					"without an electric extension cable\n" +
					"\n2. Verify that input voltage is " +
					"120VAC or 220VAC (depending on the " +
					"nominal voltage \ninput of your unit)\n" +
					"\n3. Wait for 10 minutes, if the alert persists install" +
					" a 1.5KVA voltage regulator. If the\n alert doesn't" +
					" vanish, call for technical service"),
			
			new HelpModel("Au",
					"HIGH voltage supply",
					"1. Check if your unit is connected to a wall outlet " +
					"without an electric extension cable\n" +
					"\n2. Verify that input voltage is " +
					"120VAC or 220VAC (depending on the " +
					"nominal voltage\n input of your unit)\n" +
					"\n3. Wait for 10 minutes, if the alert persists install" +
					" a 1.5KVA voltage regulator. If the\n alert doesn't" +
					" vanish, call for technical service"),
	
			new HelpModel("LS",
					"Call Service",
					"The unit needs a rutine maintenance, call for " +
			"technical service"),
			
			new HelpModel("A1",
					"Chamber sensor without signal",
					"Turn off the unit and wait for a minute to turn on the" +
			" equipment\nIf the alert persist, call for technical service"),

			new HelpModel("A2",
					"Evaporator sensor without signal",
					"Turn off the unit and wait for a minute to turn on" +
			" the equipment.\nIf the alert persist, call for technical service"),
			
			new HelpModel("A3",
					"HIGH temperature inside your equipment",
					"1. Verify that the unit was not open for more than " +
					"10 minutes\n" +
					"\n2. If it is the case, close the door and wait" +
					" for 20 minutes\n" +
					"\n3. Check if the unit is cooling\n" +
					"\n4. Check if the door is closed correctly and " +
					"wait for 20 minutes\n" +
					"\n5. If the alert doesn't vanish, call for technical" +
					" service"),
					
			new HelpModel("dF",
					"Defrost cycle in progress",
					"This is a periodical normal operation, please " +
			"don't do anything.\nThis is just an information" +
			" message" +
			"\n\n"),
				
					
			new HelpModel("Version",
					"FIRMWARE CONTROL : " + insertControlVersion() + "\n" +
					"FIRMWARE BLUETOOTH LE : " + insertBLEVersion() + "\n" +
					"SOFTWARE-ANDROID : " + CoolManager.VERSION_NAME,
					" Last updated 2014-November-19"),

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getView() is non-null here because onCreateView has already returned the inflated
		// layout.
		lstListado = (ListView) getView().findViewById(R.id.LstListado);
		lstListado.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// The adapter constructor calls getActivity(), which is non-null by this callback, so it
		// must not be created earlier, such as in a field initializer.
		lstListado.setAdapter(new ModelAdapter(this));

		lstListado.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> lista, View vista,
					int posicion, long id) {
				// The listener may be set, replaced or cleared at any time; a null check here
				// makes a tap with no listener do nothing.
				if (listener != null) {
					// getItem(position) indexes the same datos array, so tapping the first row
					// delivers the "Bu" entry.
					listener.onModelSelect((HelpModel) lstListado.getAdapter().getItem(
							posicion));
				}
			}
		});
	}

	public void setModelListener(ModelListener listener) {
		this.listener = listener;
	}
	
	/**
	 * CoolManager may return null, for example before a version has been read. In that case the
	 * entry shows "??" in place of the version.
	 */
	public String insertControlVersion(){
		String auxData = CoolManager.getControlVersion();
		if(auxData == null){
			auxData = "??" ;
		}
		return auxData;
	}
	
	/**
	 * Same null fallback as insertControlVersion, applied to the Bluetooth LE version.
	 */
	public String insertBLEVersion(){
		String auxData = CoolManager.getBLEVersion();
		if(auxData == null){
			auxData = "??" ;
		}
		return auxData;
	}

	class ModelAdapter extends ArrayAdapter<HelpModel> {
		Activity context;

		ModelAdapter(Fragment fragment) {
			super(fragment.getActivity(), R.layout.list_item_model, datos);
			this.context = fragment.getActivity();
		}

		/**
		 * Inflates a fresh row on every call and ignores convertView, so no rows are recycled.
		 * Each row shows only the getDe() text of the entry at this position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = context.getLayoutInflater();
			View item = inflater.inflate(R.layout.list_item_model, null);

			TextView lblDe = (TextView) item.findViewById(R.id.LblDe);
			lblDe.setText(datos[position].getDe());
			

			return (item);
		}
	}

	/**
	 * Callback through which the host receives the entry the user tapped.
	 */
	public interface ModelListener {
		public void onModelSelect(HelpModel model);
	}
}
