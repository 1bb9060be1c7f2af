/*
 * Popup list of modes built from Model.Items, each shown with an icon found by resource name.
 * Tapping one returns its position as the MODE extra and closes the popup.
 */
package com.tellalio.coolmanager.popup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellalio.coolmanager.R;

import java.util.ArrayList;
import java.util.List;

//*********** Pop up light / eco mode ***********

public class TemperatureMode extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_temp_mode);

		// The model must be loaded before Items is read.
		Model.LoadModel();
		List<Mode> modeList = new ArrayList<Mode>();
		for (Item item : Model.Items)
			modeList.add(new Mode(item.Name, getResources().getIdentifier(item.IconFile.replace(".png", ""), "drawable", getPackageName())));

		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new TemperatureModeAdapter(modeList, this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// list order ON, OFF, AUTO gives the controller's modes "0", "1", "2"
				Intent data = new Intent();
				data.putExtra("MODE", String.valueOf(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
