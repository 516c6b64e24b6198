package io.bhex.app.market.adapter;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import io.bhex.app.kline.adapter.KlineFragmentAdapter;

/**
 * Pages of (title, fragment) pairs, as the market screens' pager shows them.
 */
public class FragmentAdapter extends KlineFragmentAdapter {
    public FragmentAdapter(FragmentManager fm, List<Pair<String, Fragment>> items) {
        super(fm, items);
    }
}
