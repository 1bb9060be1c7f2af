package com.tellalio.coolmanager.tabs;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

public class ViewPagerSearchAdapter extends FragmentPagerAdapter {

    int PAGE_COUNT = 1;
    /** Constructor of the class */

    public ViewPagerSearchAdapter(FragmentManager fm) {
        super(fm);
    }

    /** This method will be invoked when a page is requested to create */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Only position 0 has a page, and it is served by FragmentControl; any other position
        // returns null.
        switch (position) {
            case 0:
                return new FragmentControl();
            default:
                break;

        }
        return fragment;
    }

    /** Returns the number of pages */
    @Override
    public int getCount() {
        // Must stay in step with the cases handled in getItem.
        return PAGE_COUNT;
    }

}
