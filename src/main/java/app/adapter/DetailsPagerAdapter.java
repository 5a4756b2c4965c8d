/*
 * Supplies a pager with fragments and tab titles that callers add to two public lists, fragments
 * and titles, which are read by position.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DetailsPagerAdapter extends FragmentPagerAdapter {

    public final List<Fragment> fragments = new ArrayList<>();
    /**
     * Parallel to fragments: getCount counts only fragments, so titles needs an entry at every
     * fragment position or getPageTitle throws IndexOutOfBoundsException.
     */
    public final List<String> titles = new ArrayList<>();

    public DetailsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
