/*
 * Single-pane activity that sets its detail layout first, so the FragmentDetail in it can be
 * found, then passes that fragment the PROCEDURE and DEFINITION strings from the launching intent.
 */
package com.tellalio.coolmanager;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

//*********** Help detail (single pane) ***********

public class DetailsActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		((FragmentDetail) getSupportFragmentManager().findFragmentById(R.id.FrgDetalle)).showDetail(
				getIntent().getStringExtra("PROCEDURE"), getIntent().getStringExtra("DEFINITION"));
	}
}
