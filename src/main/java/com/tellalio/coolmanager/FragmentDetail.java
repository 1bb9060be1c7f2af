package com.tellalio.coolmanager;

import android.support.v4.app.Fragment;

//*********** Help detail ***********

public class FragmentDetail extends Fragment {
	public void showDetail(String procedure, String definition) {
	}
}
