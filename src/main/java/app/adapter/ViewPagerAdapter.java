/*
 * Supplies pager pages from two lists, one of fragments and one of titles. The page count comes
 * from the fragment list alone, and each title is read at the same index. Callers must add each
 * fragment and its title together, in the same order.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Filled by callers before the adapter is given to a pager. Its size is the page count.
     */
    public final List<Fragment> fragments = new ArrayList<>();
    /**
     * Must have an entry at every fragment index, or getPageTitle throws
     * IndexOutOfBoundsException.
     */
    public final List<String> titles = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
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
