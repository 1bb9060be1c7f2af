package com.tellalio.coolmanager.tabs;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellalio.coolmanager.R;
import com.tellalio.coolmanager.popup.HelpActivity;

/**
 * Featured tab: only the help button does something; the effect and send buttons have no action.
 */
public class FragmentFeatured extends Fragment
{
	static final String TAG = "FragmentFautured";
	public static View view = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{		
		// Like FragmentControl, the view is inflated once and kept in a static field, so later
		// calls of this fragment reuse it and do not add listeners again.
		if (view == null)
		{
			view = inflater.inflate(R.layout.fragment_featured, container, false);
			
			// Opens the help popup
			ImageView btnOpenHelp = (ImageView) view.findViewById(R.id.btnViewHelp);
			btnOpenHelp.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Intent i = new Intent(getActivity(), HelpActivity.class);
					startActivity(i);
				}
			});

			TextView btnDisplayFunc = (TextView)view.findViewById(R.id.btn_effect);
			btnDisplayFunc.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
				}
			});

			TextView btnDisplaySend = (TextView)view.findViewById(R.id.btn_send_display);
			btnDisplaySend.setOnClickListener(new View.OnClickListener()
			{				
				@Override
				public void onClick(View v)
				{
				}
			});
		}
		else
			Log.d(TAG, "onCreateView - View already created");
		
		return view;
	}
	
	@Override
	public void onDestroy()
	{
		// The kept view's listeners belong to this fragment: a new one inflates its own.
		view = null;
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
	}

}
