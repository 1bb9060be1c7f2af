/*
 * Fragment that inflates the help detail layout and, on request, fills its two text views with a
 * procedure and a definition.
 */
package com.tellalio.coolmanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

//*********** Help detail ***********

public class FragmentDetail extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_detail, container, false);
	}

	/**
	 * Works only after onCreateView has run, because the text views are found through getView().
	 */
	public void showDetail(String procedure, String definition) {
		((TextView) getView().findViewById(R.id.TxtDetalle)).setText(definition);
		((TextView) getView().findViewById(R.id.viewProcedure)).setText(procedure);
	}
}
