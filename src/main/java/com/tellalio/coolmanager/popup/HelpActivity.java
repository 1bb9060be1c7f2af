package com.tellalio.coolmanager.popup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.tellalio.coolmanager.DetailsActivity;
import com.tellalio.coolmanager.FragmentDetail;
import com.tellalio.coolmanager.FragmentList;
import com.tellalio.coolmanager.R;

//*********** Menu Help ***********

public class HelpActivity extends FragmentActivity implements
		FragmentList.ModelListener {

	// Punto de entrada a la actividad cuando se inicia
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		// implementamos el escuchador
		FragmentList frgListado = (FragmentList) getSupportFragmentManager()
				.findFragmentById(R.id.FrgListado);
		// The layout must contain FrgListado; if it is absent the cast result is null and this
		// call throws.
		frgListado.setModelListener(this);
	}

	@Override
	public void onModelSelect(HelpModel model) {

		// Detail pane exists only in layouts that include FrgDetalle; otherwise the selection
		// opens DetailsActivity instead.
		boolean hayDetalle = getSupportFragmentManager().findFragmentById(
				R.id.FrgDetalle) != null;
		// configuramos el fragmento detalle en concordancia con el
		// elemento seleccionado
		if (hayDetalle) {
				((FragmentDetail) getSupportFragmentManager()
						.findFragmentById(R.id.FrgDetalle)).showDetail(model
						.getProcedure(), model.getDefinition());
		} else {
				// The extra keys "PROCEDURE" and "DEFINITION" must match the keys DetailsActivity
				// reads.
				Intent i = new Intent(this, DetailsActivity.class);
								// le pasamos como extras
				// los datos del elemento seleccionado
				i.putExtra("PROCEDURE", model.getProcedure());
				i.putExtra("DEFINITION", model.getDefinition());
				startActivity(i);
		}
	}

}
