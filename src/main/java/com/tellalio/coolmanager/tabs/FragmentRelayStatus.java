/*
 * Supplies the relay status tab by inflating a fixed layout each time the fragment's view is
 * requested, with no listeners or state of its own.
 */
package com.tellalio.coolmanager.tabs;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellalio.coolmanager.R;

public class FragmentRelayStatus extends Fragment {

    TextView btnAccept;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Passing false leaves attaching the inflated view to the container to the fragment
        // framework.
        return inflater.inflate(R.layout.fragment_relay_status,
                container, false);
    }
}
