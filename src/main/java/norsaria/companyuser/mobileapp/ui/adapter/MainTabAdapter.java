/*
 * Supplies the main screen's pager with fragments taken from a map keyed by screen mode. Each page
 * position is turned into a mode through SCREEN_MODE.fromOrdinal.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.HashMap;

import norsaria.companyuser.mobileapp.ui.MainActivity;
import norsaria.companyuser.mobileapp.ui.base.BaseFragment;

public class MainTabAdapter extends FragmentStatePagerAdapter {
    HashMap<MainActivity.SCREEN_MODE, BaseFragment> screenFragments = null;

    int count = 0;

    public MainTabAdapter(FragmentManager fm, HashMap<MainActivity.SCREEN_MODE, BaseFragment> _screenFragments) {
        // With this behavior only the page on screen is resumed. The page count is fixed here from
        // the map's size, so later changes to the map do not change getCount.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        count = _screenFragments.size();
        this.screenFragments = _screenFragments;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Fragment getItem(int position) {
        return this.screenFragments.get(MainActivity.SCREEN_MODE.fromOrdinal(position));
    }
}
