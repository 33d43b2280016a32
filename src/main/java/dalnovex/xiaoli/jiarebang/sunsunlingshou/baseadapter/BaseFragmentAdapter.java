/*
 * Supplies a fixed array of fragments to a ViewPager, and each page's title is the entry at the
 * same index in the titles array.
 */
package dalnovex.xiaoli.jiarebang.sunsunlingshou.baseadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** Pages of fragments with their titles (for a TabLayout set up with the pager). */
public class BaseFragmentAdapter extends FragmentPagerAdapter {
    private final Fragment[] fragments;
    /**
     * Must hold at least as many entries as fragments, because getPageTitle indexes it by page
     * position.
     */
    private final String[] titles;

    public BaseFragmentAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
