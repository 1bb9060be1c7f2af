/*
 * Builds the search tab's view once and keeps it in a static field, so later onCreateView calls
 * return that same view rather than inflating again. On first creation it blanks the device name
 * and address, hides the connected-device row and sets CoolManager.FragmentSearchCreated. It also
 * wires the help icon to open HelpActivity and the change control to call changeChoose on the
 * hosting CoolManager activity.
 */
package com.tellalio.coolmanager.tabs;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellalio.coolmanager.CoolManager;
import com.tellalio.coolmanager.R;
import com.tellalio.coolmanager.popup.HelpActivity;

public class FragmentSearch extends Fragment {
    static final String TAG = "FragmentSearch";
    /**
     * Static, so every FragmentSearch instance shares one view, and it survives the fragment being
     * recreated; null means no view has been built yet.
     */
    public static View view = null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (view == null) {
            Log.d(TAG, "onCreateView - Creating view");
            view = inflater.inflate(R.layout.fragment_search, container, false);
            // Set only on the first inflation, since the reuse branch never touches this flag.
            CoolManager.FragmentSearchCreated = true;

            // Starts with empty device fields and a hidden connected row, the same reset the reuse
            // branch applies when disconnected.
            TextView tv = (TextView) view.findViewById(R.id.device_name);
            tv.setText("");
            tv = (TextView) view.findViewById(R.id.device_address);
            tv.setText("");

            LinearLayout deviceConnected = (LinearLayout) view.findViewById(R.id.connected_device);
            deviceConnected.setVisibility(LinearLayout.GONE);

            ImageView imageView = (ImageView) view.findViewById(R.id.btn_help);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity() supplies the context, so this works only while the fragment is
                    // attached to an activity.
                    Intent intent = new Intent(getActivity(), HelpActivity.class);
                    startActivity(intent);
                }
            });

            TextView viewSearch = (TextView) view.findViewById(R.id.view_search);
            viewSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // The cast in the listener requires the host activity to be CoolManager; any other
            // host throws ClassCastException on click.
            LinearLayout btnChange = (LinearLayout) view.findViewById(R.id.btn_change_txt);
            btnChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CoolManager) getActivity()).changeChoose();
                }
            });

        } else { // view already created
            Log.d(TAG, "onCreateView - View already created");
            // A reused view is reset only when CoolManager.mState is STATUS_CTBLE_DISCONNECTED; in
            // any other state it keeps the device details it showed before.
            if (CoolManager.mState == CoolManager.STATUS_CTBLE_DISCONNECTED) {
                TextView tv = (TextView) view.findViewById(R.id.device_name);
                tv.setText("");
                tv = (TextView) view.findViewById(R.id.device_address);
                tv.setText("");

                LinearLayout deviceConnected = (LinearLayout) view.findViewById(R.id.connected_device);
                deviceConnected.setVisibility(LinearLayout.GONE);
            }
        }
        return view;
    }

    /**
     * Writes nothing to the bundle, so shown device details persist only through the static view.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }
}
