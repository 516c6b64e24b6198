/*
 * Pager adapter backed by a list of title and fragment pairs: position i gives the i-th fragment
 * and uses its title as the page label. The list is kept by reference, so the count is read from
 * it on each call.
 */
package io.bhex.app.kline.adapter;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class KlineFragmentAdapter extends FragmentPagerAdapter {

    private List<Pair<String, Fragment>> items;

    public KlineFragmentAdapter(FragmentManager fm, List<Pair<String, Fragment>> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int i) {
        return items.get(i).second;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).first;
    }
}
