package io.bhex.app.trade.adapter;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages named by each pair's first; a page without a fragment gets an empty one (the trade tab's
 * pages are titles only).
 */
public class ContractOrderTypeFragmentPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Pair<String, Fragment>> items;

    public ContractOrderTypeFragmentPagerAdapter(FragmentManager fm, ArrayList<Pair<String, Fragment>> items) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = items.get(position).second;
        return fragment != null ? fragment : new Fragment();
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
