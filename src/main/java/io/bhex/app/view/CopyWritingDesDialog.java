/*
 * Shows a bottom-anchored dialog with six tabs, where each page is a SimpleCardFragment holding
 * one text string, and opens on the tab index passed to newInstance. newInstance stores that index
 * in the arguments. onCreate picks the style, onCreateView sets up the window and inflates the
 * layout, and the first onResume sizes the window and builds the pages, the adapter and the tab
 * strip. The adapter reads the shared mFragments list, so initData fills that list before it
 * attaches the adapter to the ViewPager.
 */
package io.bhex.app.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

import io.bhex.app.R;
import io.bhex.app.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CopyWritingDesDialog extends DialogFragment {

    /**
     * Null until the first onResume; it then holds the six pages in tab order and is the adapter's
     * only source for the page count and the pages.
     */
    ArrayList<Fragment> mFragments;
    static final String NAME = "ListFromBottomDialog";
    /**
     * Argument key for the tab selected on open; initData reads it back.
     */
    static final String INDEX = "index";
    View mRoot;
    private SelectInterface mSelectInterface;

    /**
     * The index lives in the arguments bundle, which the fragment framework keeps across
     * recreation, instead of in a field. It is meant to be 0 to 5, one per tab.
     */
    public static CopyWritingDesDialog newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt(INDEX, index);

        CopyWritingDesDialog fragment = new CopyWritingDesDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it is in place before the dialog is built from it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.bottom_dialog_fragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog already exists when onCreateView runs, so its window is configured here:
        // keyboard hidden, bottom gravity and the bottom animation style.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_bottom);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);
        mRoot = inflater.inflate(R.layout.dialog_copywriting_des, container, false);
        // dismissAllowingStateLoss lets the close button work even after the host's state is
        // saved, where a plain dismiss would throw.
        mRoot.findViewById(R.id.close).setOnClickListener(view -> dismissAllowingStateLoss());
        mRoot.setBackgroundResource(CommonUtil.isBlackMode()? R.drawable.bg_select_string_night: R.drawable.bg_select_string);
        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The height is 45% of the screen height; for example, a 2000 px screen gives 900 px, and
        // the cast drops any fraction.
        int dialogHeight = (int) (dm.heightPixels * 0.45);
        // This runs after the window is showing, so these values replace the window's default
        // size.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, dialogHeight);
        // A transparent window background leaves the root view's own background as the only one
        // visible.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // initData runs on the first resume only, so the tab the user picked survives a pause.
        if (mFragments == null) initData();
    }

    private void initData() {
        // These are the page bodies. Their order must match the titles in MyPagerAdapter.mList,
        // because both lists are read by the same position.
        List<String> strings = Arrays.asList(getString(R.string.copywriting_market_price_desc),
                getString(R.string.copywriting_limit_price_desc),
                getString(R.string.copywriting_plan_entrust_desc),
                getString(R.string.copywriting_line_up_price_desc),
                getString(R.string.copywriting_super_price_desc),
                getString(R.string.copywriting_competitors_price_desc));
        mFragments = new ArrayList<>();
        for (int i = 0; i < strings.size(); ++i) {
            mFragments.add(SimpleCardFragment.getInstance(strings.get(i)));
        }
        // Uses the child fragment manager because the pages are nested inside this dialog
        // fragment.
        MyPagerAdapter myAdapter = new MyPagerAdapter(getChildFragmentManager());

        ViewPager viewPager = mRoot.findViewById(R.id.view_pager);
        // Keeps up to two pages on each side of the current one alive, so swiping to a nearby tab
        // does not recreate it.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(myAdapter);

        SlidingTabLayout tabLayout = mRoot.findViewById(R.id.tab);
        tabLayout.setTextSelectColor(CommonUtil.isBlackMode()?getResources().getColor(R.color.white):getResources().getColor(R.color.new_333333));
        // This call must come after setAdapter, because the tab strip builds its tabs from the
        // adapter's page titles.
        tabLayout.setViewPager(viewPager);
        // Opens on the tab index stored by newInstance.
        tabLayout.setCurrentTab(getArguments().getInt(INDEX));
    }

    public void setSelectInterface(SelectInterface mSelectInterface) {
        this.mSelectInterface = mSelectInterface;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Skips showing when the manager has already saved its state, where committing the
        // dialog's transaction would fail. Any other exception is printed instead of being passed
        // to the caller.
        try {
            if (manager.isStateSaved()) {
                return;
            }
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback that takes one selected string; setSelectInterface stores an instance of it.
     */
    interface SelectInterface {
        void onItemSelect(String content);
    }

    /**
     * Serves the prebuilt pages. The count and the pages come from the outer mFragments, and the
     * titles come from mList at the same position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Built when the adapter is created, which needs the fragment attached for getString. It
         * holds six titles for the six pages.
         */
        List<String> mList = Arrays.asList(getString(R.string.copywriting_market_price),
                getString(R.string.copywriting_limit_price),
                getString(R.string.copywriting_plan_entrust),
                getString(R.string.copywriting_line_up_price),
                getString(R.string.copywriting_super_price),
                getString(R.string.copywriting_competitors_price));

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
