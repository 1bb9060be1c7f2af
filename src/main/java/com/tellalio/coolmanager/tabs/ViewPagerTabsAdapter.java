package com.tellalio.coolmanager.tabs;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

public class ViewPagerTabsAdapter extends FragmentPagerAdapter {

    boolean ldtcModel = false;
    /** Constructor of the class */

    public ViewPagerTabsAdapter(FragmentManager fm) {
        super(fm);
    }

    /** LDTC controllers keep no log, so they get the Control page alone */
    public void setControlModel(boolean ldtc) {
        ldtcModel = ldtc;
    }

    /** This method will be invoked when a page is requested to create */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new FragmentControl();
            case 1:
                return new FragmentLog();
            default:
                return null;
        }
    }

    /** Returns the number of pages */
    @Override
    public int getCount() {
        return ldtcModel ? 1 : 2;
    }

}
