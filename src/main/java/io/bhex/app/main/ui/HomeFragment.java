/*
 * Builds a home screen with these parts: a top bar with account, search and scan actions; an
 * auto-playing image banner; a rolling announcement ticker; a five-column shortcut grid; a paged
 * strip of recommended trading pairs; and tabs of market ranking fragments. The data arrives
 * through the HomePresenter.HomeUI callbacks this fragment implements, and getTab and
 * reloadRanking expose the selected ranking tab to that interface. The inner MultiplePagerAdapter
 * draws the pair strip, caching one view per pair and grouping them into pages; ticker updates
 * later rewrite those cached views in place by list index. Touching a pair pauses full rebuilds of
 * the strip: the adapter reports touch state back here, and a delayed handler message clears the
 * touching flag and redraws the latest list.
 */
package io.bhex.app.main.ui;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bhex.kline.utils.ViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.superluo.textbannerlibrary.ITextBannerItemClickListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.main.adapter.AdsAdapter;
import io.bhex.app.main.bean.ShortcutEntry;
import io.bhex.app.main.presenter.HomePresenter;
import io.bhex.app.market.event.ItemClickStatusListener;
import io.bhex.app.market.ui.MarketRankingFragment;
import io.bhex.app.skin.view.SkinTextBannerView;
import io.bhex.app.utils.BasicFunctionsUtil;
import io.bhex.app.utils.CoinUtils;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.ImageLoader.GlideImageLoader;
import io.bhex.app.view.TabEntity;
import io.bhex.app.view.TopBar;
import io.bhex.app.web.ui.WebActivity;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.baselib.utils.PixelUtils;
import io.bhex.sdk.account.LoginResultCallback;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.config.bean.BasicFunctionsConfig;
import io.bhex.sdk.config.bean.IndexModuleItem;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.data_manager.RateDataManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.utils.bean.AnnouncementsResponse;
import io.bhex.sdk.utils.bean.BannerResponse;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own presenter UI and as the touch-status listener that MultiplePagerAdapter reports
 * to, so the adapter's touch events feed straight back into showSymbolVp through mHandler.
 */
public class HomeFragment extends BaseFragment<HomePresenter, HomePresenter.HomeUI> implements HomePresenter.HomeUI, View.OnClickListener, ItemClickStatusListener {

    private CommonTabLayout tabUpDown;
    public static final int TAB_BB = 0;
    public static final int TAB_FUTURE = 2;
    public static final int TAB_OPTION = 1;

    /**
     * Holds a position in items, not a market type, so the position a market gets depends on which
     * markets the config leaves enabled; tab select and reselect both write it.
     */
    private int currentTab = TAB_BB;


    /**
     * Tab titles paired with their MarketRankingFragment, in the order the tabs were added;
     * reloadRanking indexes this list with the presenter's tab number.
     */
    private ArrayList<Pair<String, Fragment>> items;

    private Banner banner;
    private SkinTextBannerView noticeTx;

    private AdsAdapter adsAdapter;
    private RecyclerView homeAdsRv;

    private View homeAdsDeposit;

    private TopBar topBar;

    private ImageView leftImageView;

    private LinearLayout circyleLayout;

    private View symbolsVpDivider;

    /**
     * Cached by showMoreAnnouncement and read by onClick, so the button opens the URL from the
     * last config read, not a fresh one.
     */
    private String announcementMoreUrl;
    /**
     * Written by the MultiplePagerAdapter constructor (3 in this file) and used as the divisor for
     * page grouping and item width, so it must be set before setDataList runs.
     */
    private int mPageItemCount;

    /**
     * Set by the adapter constructor to this fragment; the item touch listeners report down/up
     * through it.
     */
    private ItemClickStatusListener mItemClickStatusListener;


    private MultiplePagerAdapter recommendSymbolsAdapter;
    private ViewPager recommendSymbolsVp;
    /**
     * Shares the same list object the adapter is given, so tickers set on its CoinPairBeans in
     * changeSymbolVpData are also what the adapter's mDataList holds.
     */
    private List<CoinPairBean> symbolListData = new ArrayList<>();
    private static final int TOUCH_DOWN_NOTIFY = 1;
    private static final int TOUCH_UP_OR_CANCEL_NOTIFY = 2;
    /**
     * While true, showSymbolVp only stores new data and skips rebuilding the pager, so the pair
     * under the finger is not swapped out mid-touch.
     */
    private boolean isTouching;
    /**
     * Both messages do the same thing: clear the touching flag and redraw from the newest stored
     * list. A touch-down posts one after 1000 ms and an up/cancel after 200 ms, so the strip
     * resumes updating even if the finger is never lifted.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TOUCH_DOWN_NOTIFY:
                case TOUCH_UP_OR_CANCEL_NOTIFY:
                    isTouching = false;
                    showSymbolVp(symbolListData);
                    break;
            }

        }
    };
    private BasicFunctionsConfig basicFunctionsConfig;
    private View emptyView;
    /**
     * Passed as the request code when the scanner is opened after a successful login.
     */
    private static final int REQUEST_CODE_LOGIN = 0x13;

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_layout, null, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner auto-play follows the start/stop lifecycle so it does not keep cycling while the
        // fragment is stopped.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    protected void initViews() {
        super.initViews();
        basicFunctionsConfig = BasicFunctionsUtil.getBasicFunctionsConfig();
        initSetTopBar();
        SmartRefreshLayout refreshLayout = viewFinder.find(R.id.smartRefresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getPresenter().refresh();
                // Ends the pull-to-refresh animation after 1000 ms whatever the refresh returns;
                // the data arrives separately through the UI callbacks.
                refreshLayout.finishRefresh(1000);
            }
        });

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        banner = viewFinder.find(R.id.banner);
        noticeTx = viewFinder.find(R.id.notice);
        recommendSymbolsVp = viewFinder.find(R.id.symbolsVp);
        circyleLayout = viewFinder.find(R.id.circyle_layout);
        symbolsVpDivider = viewFinder.find(R.id.symbolsVp_divider);

        homeAdsDeposit = viewFinder.find(R.id.home_ads_deposit);
        setAdsDepositLayoutParams(homeAdsDeposit);

        homeAdsRv = viewFinder.find(R.id.home_ads_recyclerview);
        // The shortcut grid shows five entries per row; the instance is kept in a field declared
        // further down.
        gridLayoutManagerAds = new GridLayoutManager(getActivity(), 5);
        homeAdsRv.setLayoutManager(gridLayoutManagerAds);

        tabUpDown = viewFinder.find(R.id.tab);
        initFragmentTab();
        showMoreAnnouncement();

        // Divider colors depend on the dark-mode flag at creation time; onResume sets them again.
        viewFinder.find(R.id.symbolsVp_divider).setBackgroundColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.color_151821 : R.color.color_F4F4F4));
        viewFinder.find(R.id.home_ads_recyclerview_divider).setBackgroundColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.color_151821 : R.color.color_F4F4F4));
    }

    @Override
    public void showMoreAnnouncement() {
        announcementMoreUrl = AppConfigManager.GetInstance().getAnnouncementMoreUrl();
        if(!TextUtils.isEmpty(announcementMoreUrl)) {
            viewFinder.find(R.id.moreNotice).setVisibility(View.VISIBLE);
        } else {
            viewFinder.find(R.id.moreNotice).setVisibility(View.GONE);
        }
    }

    /**
     * The left icon opens the account screen and the right icon opens search; the second right
     * icon opens the scanner only after the login flow reports success.
     */
    private void initSetTopBar() {
        topBar = viewFinder.find(R.id.topBar);
        setTopbarNight(topBar);

        leftImageView = topBar.getleftImgView();
        Drawable leftDraw = getResources().getDrawable(CommonUtil.isBlackMode() ? R.mipmap.icon_my_dark : R.mipmap.icon_my_light);
        leftImageView.setImageDrawable(leftDraw);


        topBar.setRightImg(R.mipmap.icon_search);
        topBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.goAccount(getActivity());
            }
        });

        topBar.setRightOnClickListener(v -> IntentUtils.goSearch(getActivity()));

        ImageView rightImg2 = topBar.getRightImg2();
        rightImg2.setImageResource(R.mipmap.icon_scan);
        rightImg2.setVisibility(View.VISIBLE);
        rightImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the user is not logged in, the scanner is not opened directly; it opens only
                // once onLoginSucceed is called.
                UserInfo.LoginAndGoin(getActivity(), new LoginResultCallback(){
                    @Override
                    public void onLoginSucceed() {
                        super.onLoginSucceed();
                        IntentUtils.goScan(getActivity(), REQUEST_CODE_LOGIN);                    }
                });

            }
        });
        topBar.setTitleGravity();
    }


    @Override
    public void showTitleLogo(String url) {
        if (TextUtils.isEmpty(url)) {
            topBar.setTitle(getResources().getString(R.string.app_name));
        } else {
            topBar.setTitle("");
            ImageView titleIcon = topBar.getTitleIcon();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleIcon.getLayoutParams();
            // Only the height is fixed; the width is left as the layout gives it, and fitCenter
            // scales the logo inside.
            layoutParams.height = PixelUtils.dp2px(24);
            titleIcon.setLayoutParams(layoutParams);
            titleIcon.setVisibility(View.VISIBLE);

            Glide.with(getActivity()).load(url).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // On a failed load the icon is hidden and the text title restored, so
                            // the bar never ends up with neither.
                            titleIcon.setVisibility(View.GONE);
                            topBar.setTitle(getResources().getString(R.string.app_name));
                            // Returning false lets Glide go on with its own handling of the
                            // failure instead of treating it as consumed.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    }).into(titleIcon);
        }

    }

    private GridLayoutManager gridLayoutManagerAds;

    @Override
    public void onResume() {
        super.onResume();
        Drawable leftDraw = getResources().getDrawable(CommonUtil.isBlackMode() ? R.mipmap.icon_my_dark : R.mipmap.icon_my_light);
        leftImageView.setImageDrawable(leftDraw);

        reloadNoticeColor();
        tabUpDown.setTextSelectColor(CommonUtil.isBlackMode() ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_0E0E0E));
        viewFinder.find(R.id.symbolsVp_divider).setBackgroundColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.color_151821 : R.color.color_F4F4F4));
        viewFinder.find(R.id.home_ads_recyclerview_divider).setBackgroundColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.color_151821 : R.color.color_F4F4F4));
    }

    /**
     * Assumes the ticker's first child is a ViewFlipper whose children are all TextViews; any
     * other layout, such as a non-TextView child, raises an exception that is caught and printed,
     * leaving colors unchanged.
     */
    private void reloadNoticeColor() {
        try {
            View view = noticeTx.getChildAt(0);
            if (view instanceof ViewFlipper) {
                ViewFlipper viewFlipper = (ViewFlipper) view;
                for (int j = 0; j < viewFlipper.getChildCount(); j++) {
                    TextView textView = (TextView) viewFlipper.getChildAt(j);
                    textView.setTextColor(SkinColorUtil.getDark(getActivity()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the deposit card to the screen width minus 48 dp, with a fixed 328:64 aspect ratio.
     */
    private void setAdsDepositLayoutParams(View homeAdsDeposit) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) homeAdsDeposit.getLayoutParams();
        lp.width = PixelUtils.getScreenWidth() - PixelUtils.dp2px(48);
        // On a 1080 px wide screen where 48 dp is 144 px, the width is 936 and the height is 936 *
        // 64 / 328 = 182 after integer division.
        lp.height = lp.width * 64 / 328;
        homeAdsDeposit.setLayoutParams(lp);
    }


    /**
     * Adds one ranking fragment per market whose config check returns false, with marketType 1, 4
     * or 3 as the argument, and hands them to the tab layout as switchable fragments in
     * R.id.fragment_container. With no market enabled, items stays empty and no tab data is set.
     */
    private void initFragmentTab() {
        BasicFunctionsConfig basicFunctionsConfig = BasicFunctionsUtil.getBasicFunctionsConfig();
        ArrayList<Fragment> fragments = new ArrayList<>();
        items = new ArrayList<Pair<String, Fragment>>();
        MarketRankingFragment rankingFragment;
        Bundle bundle;
        // Each block builds a fresh fragment and Bundle; the same local variables are reused only
        // as temporaries.
        if (!basicFunctionsConfig.isExchange()) {
            rankingFragment = new MarketRankingFragment();
            bundle = new Bundle();
            bundle.putInt("marketType", 1);
            rankingFragment.setArguments(bundle);
            items.add(new Pair<String, Fragment>(getString(R.string.string_bb), rankingFragment));
            fragments.add(rankingFragment);
        }
        if (!basicFunctionsConfig.isFuture()) {
            rankingFragment = new MarketRankingFragment();
            bundle = new Bundle();
            bundle.putInt("marketType", 4);
            rankingFragment.setArguments(bundle);
            items.add(new Pair<String, Fragment>(getString(R.string.string_contract), rankingFragment));
            fragments.add(rankingFragment);
        }
        if (!basicFunctionsConfig.isOption()) {
            rankingFragment = new MarketRankingFragment();
            bundle = new Bundle();
            bundle.putInt("marketType", 3);
            rankingFragment.setArguments(bundle);
            items.add(new Pair<String, Fragment>(getString(R.string.string_option), rankingFragment));
            fragments.add(rankingFragment);
        }
        // A single market needs no switcher, so the tab bar is shown only for two or more entries.
        if(items.size() > 1) {
            tabUpDown.setVisibility(View.VISIBLE);
        }else {
            tabUpDown.setVisibility(View.GONE);
        }

        // Tab entries carry only the title; both icon ids are 0.
        for (Pair<String, Fragment> fragmentPair : items) {
            mTabEntities.add(new TabEntity(fragmentPair.first, 0, 0));
        }
        // flyco rejects an empty tab list, so with every market off no tab data is set.
        if (!items.isEmpty()) {
            tabUpDown.setTabData(mTabEntities, getActivity(), R.id.fragment_container, fragments);
        }
        tabUpDown.setTextSelectColor(CommonUtil.isBlackMode() ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_0E0E0E));
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.home_ads_deposit).setOnClickListener(this);
        viewFinder.find(R.id.moreNotice).setOnClickListener(this);
        // Only the tab index is recorded here; switching the shown fragment is left to the tab
        // layout.
        tabUpDown.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                DebugLog.e("TAB", "onTabSelected  " + position);
                currentTab = position;
            }

            @Override
            public void onTabReselect(int position) {
                DebugLog.e("TAB", "onTabReselect  " + position);
                currentTab = position;
            }
        });


        // Only page selection matters: it moves the highlighted dot under the pair strip.
        recommendSymbolsVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeCycleDotView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }




    /**
     * Filled in initFragmentTab in the same order as items, so a tab position maps to the same
     * index in both lists.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();


    @Override
    public int getTab() {
        return currentTab;
    }

    @Override
    public void reloadRanking(int tab) {
        if (tab < items.size()) ((MarketRankingFragment) items.get(tab).second).reload();
    }

    @Override
    protected HomePresenter.HomeUI getUI() {
        return this;
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if(visible) {
            // setCurrentTab switches the fragment in the container, which is skipped once the
            // fragment manager has saved its state, so switching would fail at that point. With no
            // tab at all there is nothing to select.
            if(!getFragmentManager().isStateSaved() && !items.isEmpty()) {
                tabUpDown.setCurrentTab(currentTab);
            }
            noticeTx.startViewAnimator();
        }else {
            noticeTx.stopViewAnimator();
        }
    }

    @Override
    public void showBanner(final List<BannerResponse.BannerBean> bannerList) {
        if(bannerList == null || bannerList.size() <= 0) {
            return;
        }

        List<String> imgUrlList = new ArrayList<>();
        List<String> targetUrls = new ArrayList<>();
        for (BannerResponse.BannerBean item: bannerList) {
            imgUrlList.add(item.getImgUrl());
        }

        banner.setBannerStyle(1);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(imgUrlList);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(6000);
        banner.setIndicatorGravity(6);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Uses the list captured from this call, so clicks always resolve against the
                // banner set that was last started.
                BannerResponse.BannerBean item = bannerList.get(position);
                ShortcutEntry.handleBannerGoWhere(getActivity(), item);
            }
        });
        // Clipping to a rounded outline needs API 21 or above; older devices show square corners.
        // The radius is 20 px, not dp.
        if (Build.VERSION.SDK_INT >= 21) {
            banner.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0,
                            view.getWidth(), view.getHeight(), 20f);
                }
            });
            banner.setClipToOutline(true);
        }
        // Starting is skipped when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            banner.start();
        }
    }

    /**
     * Reaches the Banner's private viewPager field by reflection and sets its left and right
     * margins on the existing layout params object. A renamed field or access failure is caught
     * and printed, leaving the margins unchanged.
     */
    public void setPagerMargin(Banner banner, int spacing, int left, int right) {
        ViewPager bannerViewPager = null;
        try {
            // Depends on Banner declaring a field with exactly this name.
            Field f_viewPager = Banner.class.getDeclaredField("viewPager");
            f_viewPager.setAccessible(true);
            bannerViewPager = (ViewPager) f_viewPager.get(banner);

            ViewGroup.LayoutParams layoutParams = bannerViewPager.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            // Changes the params object in place; top and bottom margins are forced to 0.
            marginLayoutParams.setMargins(left, 0, right, 0);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAnnounces(final List<AnnouncementsResponse.AnnounceBean> data) {
        if(data == null || data.size() <= 0) {
            return;
        }

        List<String> datas = new ArrayList<>();
        for (AnnouncementsResponse.AnnounceBean bean: data) {
            datas.add(bean.getTitle());
        }
        noticeTx.setDatas(datas);
        // Recoloring runs after setDatas so it reaches the text views the ticker holds once the
        // new titles are set.
        reloadNoticeColor();

        noticeTx.setItemOnClickListener(new ITextBannerItemClickListener() {
            @Override
            public void onItemClick(String text, int position) {
                // The ticker position indexes the list captured here; entries without a direct URL
                // do nothing when clicked.
                AnnouncementsResponse.AnnounceBean bean = data.get(position);
                if(bean != null) {
                    String url = bean.getDirectUrl();
                    if(!TextUtils.isEmpty(url)) {
                        WebActivity.runActivity(getActivity(), bean.getTitle(), url);
                    }
                }
            }
        });
    }

    @Override
    public void showNineEntry(final ArrayList<IndexModuleItem> nineEntryList) {
        if (nineEntryList == null || nineEntryList.size() <= 0) {
            homeAdsRv.setVisibility(View.GONE);
            viewFinder.find(R.id.home_ads_recyclerview_divider).setVisibility(View.GONE);
        } else {
            homeAdsRv.setVisibility(View.VISIBLE);
            viewFinder.find(R.id.home_ads_recyclerview_divider).setVisibility(View.VISIBLE);
            // The first non-empty list builds the adapter; an empty list before it leaves the
            // adapter null.
            if (adsAdapter == null) {
                adsAdapter = new AdsAdapter(nineEntryList);
                adsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Reads the adapter's current data rather than the captured list, so
                        // clicks stay correct after setNewData.
                        List<IndexModuleItem> datas = adapter.getData();
                        ShortcutEntry.handleGoWhere(getActivity(), datas, position);
                    }
                });
                homeAdsRv.setAdapter(adsAdapter);
            } else {
                adsAdapter.setNewData(nineEntryList);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moreNotice:
                if(!TextUtils.isEmpty(announcementMoreUrl)) {
                    WebActivity.runActivity(getActivity(), getString(R.string.string_title_announce), announcementMoreUrl);
                }
                break;
        }
    }





    @Override
    public void onItemStatusListener(boolean isTouchDown) {
        if (isTouchDown) {
            //正在进行触摸操作，1s后恢复显示数据
            isTouching = true;
            mHandler.sendEmptyMessageDelayed(TOUCH_DOWN_NOTIFY, 1000);
        } else {
            //ACTION_UP ACTION_CANCEL的时候0.2s后开始显示数据
            mHandler.sendEmptyMessageDelayed(TOUCH_UP_OR_CANCEL_NOTIFY, 200);
        }
    }

    @Override
    public void showSymbolVp(List<CoinPairBean> data) {
        if (data == null || data.size() <= 0) {
            showSymbolVpVisible(false);
            return;
        }
        showSymbolVpVisible(true);
        this.symbolListData = data;
        // Skipped during a touch; the handler calls this method again with symbolListData once the
        // delay passes.
        if (isTouching) return;
        if (recommendSymbolsAdapter == null) {
            // Groups three pairs per page; the constructor also wires this fragment in as the
            // touch listener.
            recommendSymbolsAdapter = new MultiplePagerAdapter(getContext(), data, 3, this);
            recommendSymbolsVp.setAdapter(recommendSymbolsAdapter);
            createCycleDotView(data);
        } else {
            recommendSymbolsAdapter.setDataList(data);
            // getItemPosition returns POSITION_NONE, so this makes the ViewPager drop and
            // re-instantiate every page from the adapter's rebuilt page cache; the dots are
            // rebuilt to match the new page count.
            recommendSymbolsAdapter.notifyDataSetChanged();
            createCycleDotView(data);
        }

    }

    @Override
    public void showSymbolVpVisible(boolean flag) {
        recommendSymbolsVp.setVisibility(flag ? View.VISIBLE : View.GONE);
        circyleLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
        symbolsVpDivider.setVisibility(flag ? View.VISIBLE : View.GONE);
    }


    private List<ImageView> cycleDotViews = new ArrayList<>();
    /**
     * Rebuilds one dot per adapter page and marks the pager's current item. With one page or none,
     * no dots are added and the row is hidden. The list and layout are cleared first, so a
     * shrinking page count leaves no stale dots.
     */
    private void createCycleDotView(List<CoinPairBean> data) {
        cycleDotViews.clear();
        circyleLayout.removeAllViews();

        if (data == null || data.size() <= 0) return;

        if (recommendSymbolsAdapter == null) return;
        // The dot count comes from the adapter's page count, not the pair count; seven pairs at
        // three per page give three dots.
        int len = recommendSymbolsAdapter.getPageCount();
        if (len > 1) {
            circyleLayout.setVisibility(View.VISIBLE);
            int currPos = recommendSymbolsVp.getCurrentItem();
            ImageView imageView;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = PixelUtils.dp2px(0);
            for (int i = 0; i < len; i++) {
                imageView = new ImageView(getActivity());
                // The first dot keeps default params. The shared params set a zero left margin, so
                // dots sit side by side.
                if (i != 0) {
                    imageView.setLayoutParams(params);
                }
                // page_dot_new marks the current page and page_dot_checked_new marks every other
                // page, the same pairing changeCycleDotView uses.
                if (i == currPos) {
                    imageView.setBackgroundResource(R.mipmap.page_dot_new);
                } else {
                    imageView.setBackgroundResource(R.mipmap.page_dot_checked_new);
                }
                cycleDotViews.add(imageView);
                circyleLayout.addView(imageView);
            }
        } else {
            circyleLayout.setVisibility(View.GONE);
        }
    }

    private void changeCycleDotView(int position) {
        // A position with no dot is ignored, for example any page when only one page exists and no
        // dots were built.
        if(position + 1 > cycleDotViews.size()) return;

        ImageView imageView;
        for (int i = 0; i < cycleDotViews.size(); i++) {
            imageView = cycleDotViews.get(i);
            if (i == position) {
                imageView.setBackgroundResource(R.mipmap.page_dot_new);
            } else {
                imageView.setBackgroundResource(R.mipmap.page_dot_checked_new);
            }

        }
    }


    @Override
    public void changeSymbolVpData(List<TickerBean> data) {
        if(data == null || data.size() <= 0) {
            return;
        }
        for (TickerBean bean: data) {
            for (int i = 0; i < symbolListData.size(); i++) {
                CoinPairBean pairBean = symbolListData.get(i);
                // Pairs without a symbol id never match; only the first pair with a matching id is
                // updated, because of the break.
                if(pairBean.getSymbolId() != null && pairBean.getSymbolId().equals(bean.getS())) {
                    pairBean.setTicker(bean);
                    if(recommendSymbolsAdapter != null) {
                        // Relies on item view i being bound to pair i, which setDataList keeps;
                        // the adapter ignores an index beyond its cached views.
                        recommendSymbolsAdapter.changeData(i, pairBean);
                    }
                    break;
                }
            }

        }
    }

    /**
     * Builds a fixed set of page views, each a horizontal LinearLayout holding up to
     * mPageItemCount cached item views, and reuses them across data refreshes. As an inner class
     * it writes the fragment's page size and listener fields and uses its getActivity and
     * getString.
     */
    public class MultiplePagerAdapter extends PagerAdapter {
        private Context mContext;
        private List<View> mPageViewList = new ArrayList<>();
        private List<CoinPairBean> mDataList;
        private List<View> mItemViewList = new ArrayList<>();
        private LayoutInflater layoutInflater;

        /**
         * Sets the page size and listener before setDataList, because page grouping divides by
         * mPageItemCount.
         */
        public MultiplePagerAdapter(Context context, List<CoinPairBean> dataList, int pageItemCount, ItemClickStatusListener listener) {
            this.mContext = context;
            layoutInflater = LayoutInflater.from(mContext);
            mPageItemCount = pageItemCount;
            mItemClickStatusListener = listener;
            setDataList(dataList);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page from the pager only; the page stays cached in mPageViewList and can
            // be added again by instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces the ViewPager to treat every page as changed on notifyDataSetChanged, so
            // pages are re-added after setDataList reshapes them.
            return POSITION_NONE;
        }

        public void changeData(int position, CoinPairBean pairBean) {
            // Rebinds a single cached item view without touching page structure; an index past the
            // cache or a null pair is ignored.
            if(position >= mItemViewList.size() || pairBean == null) return;
            View itemView = mItemViewList.get(position);
            buildView(itemView, pairBean);
        }


        /**
         * Trims the caches to the new size from the tail, then for each pair creates its page and
         * item view if missing and rebinds the view to that pair. A null list only stores null and
         * keeps every cached view; an empty list clears both caches.
         */
        public void setDataList(List<CoinPairBean> dataList) {
            this.mDataList = dataList;
            if (mDataList == null) return;
            int dp = 0;
            int itemWidth = PixelUtils.getScreenWidth() - PixelUtils.dp2px(dp);
            if (dataList != null && dataList.size() > 0) {
                /**
                 *  每次刷新数据时候，先判断数据长度，之后再进行缓存（viewItem与数据进行重新绑定）。
                 *  item的布局需要一层PageView包裹，包裹层通过数据进行判断需要删除多少。
                 */
                int datasLen = dataList.size();
                // Surplus item views are removed from both the cache and their page, so a page
                // shows only items that still have data.
                if (mItemViewList.size() > datasLen) {
                    int len = mItemViewList.size() - 1;
                    // Shrinking from 7 pairs to 4 removes cached views 6, 5 and 4, in that order.
                    for (int i = len; i >= 0 && i >= datasLen; i--) {
                        View removed = mItemViewList.remove(i);
                        ((ViewGroup) removed.getParent()).removeView(removed);
                    }
                }

                // Surplus pages are dropped from the end; for 4 pairs at 3 per page two pages
                // remain.
                int pageLen = getPageCount();
                for (int i = mPageViewList.size() - 1; i >= pageLen; i--) {
                    mPageViewList.remove(i);
                }

                for (int i = 0; i < dataList.size(); i++) {
                    CoinPairBean pairBean = dataList.get(i);
                    // Pair i belongs on page i / mPageItemCount; with 3 per page, pairs 3 to 5 go
                    // on page 1.
                    int position = i / mPageItemCount; // position 为第几页
                    LinearLayout linearLayout;
                    if (position >= mPageViewList.size()) {
                        // A new page is made only at the first pair of a page, when i is a
                        // multiple of the page size, with the earlier pages already in the list.
                        if (i % mPageItemCount == 0) {
                            linearLayout = new LinearLayout(mContext);
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);

                            mPageViewList.add(linearLayout);
                        }
                    }

                    linearLayout = (LinearLayout) mPageViewList.get(position);

                    View itemView;
                    // Item views are inflated only for indexes not yet cached; existing views are
                    // rebound, not recreated.
                    if (i >= mItemViewList.size()) {
                        itemView = layoutInflater.inflate(R.layout.symbols_item_view, null);
                        int itemTotalPadding = ViewUtil.Dp2Px(getContext(), 16 * 2);
                        // Width is (screen width minus 32 dp) divided by the page size: a 1080 px
                        // screen where 32 dp is 96 px gives (1080 - 96) / 3 = 328 px per item.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                (itemWidth - itemTotalPadding) / mPageItemCount, LinearLayout.LayoutParams.MATCH_PARENT);
                        itemView.setLayoutParams(lp);

                        mItemViewList.add(itemView); // 缓存对应的子itemView
                        linearLayout.addView(itemView);
                    }

                    // Reads from the cache so both new and reused views are rebound to the pair at
                    // the same index.
                    itemView = mItemViewList.get(i);
                    buildView(itemView, pairBean);
                }
            } else {
                // The caches are cleared without detaching the views from their parents.
                mPageViewList.clear();
                mItemViewList.clear();
            }
        }

        /**
         * Fills one item view from a pair and its ticker, and attaches a click listener that opens
         * the pair's chart. A null view or pair is ignored. Without a ticker every value shows the
         * placeholder string.
         */
        private void buildView(View itemView, CoinPairBean itemModel) {
            if(itemView == null || itemModel == null) return;
            TickerBean ticker = itemModel.getTicker();
            String symbolUnit = CoinUtils.getQuotePriceUnit(itemModel);
            String symbolName = CoinUtils.getSymbolName(itemModel);
            String tradePrecision = itemModel.getBasePrecision();
            int amountNumScale = NumberUtils.calNumerCount(getActivity(), tradePrecision);
            String minPricePrecision = itemModel.getMinPricePrecision();
            int priceNumScale = NumberUtils.calNumerCount(getActivity(), minPricePrecision);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.goKline(getActivity(), itemModel);
                }
            });

            // Reports touch down, up and cancel to the fragment so it can hold data refreshes
            // while the finger is on an item; moves are only logged.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //DOWN回调，通知监听处理
                            if (mItemClickStatusListener != null) {
                                mItemClickStatusListener.onItemStatusListener(true);
                            }
                            DebugLog.e("RECOMMEND_VIEW","RecyclerView_ITEM_ACTION_DOWN");
                            break;
                        case MotionEvent.ACTION_MOVE:
                            DebugLog.e("RECOMMEND_VIEW","RecyclerView_ITEM_ACTION_MOVE");
                            break;
                        case MotionEvent.ACTION_UP:
                            DebugLog.e("RECOMMEND_VIEW","RecyclerView_ITEM_ACTION_UP");
                            //UP回调，通知监听停止处理
                            if (mItemClickStatusListener != null) {
                                mItemClickStatusListener.onItemStatusListener(false);
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            DebugLog.e("RECOMMEND_VIEW","RecyclerView_ITEM_ACTION_CANCEL");
                            //CANCEL回调，通知监听停止处理
                            if (mItemClickStatusListener != null) {
                                mItemClickStatusListener.onItemStatusListener(false);
                            }
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the click listener still
                    // fires.
                    return false;
                }
            });
            ((TextView) itemView.findViewById(R.id.item_coinpair)).setText(symbolName);
            // Volume is rounded down to 2 decimals and price to the scale worked out from the
            // pair's minimum price precision. The second price is the quote price converted by
            // RateDataManager and shown with 4 digits after a "≈" sign.
            if(ticker != null) {
                ((TextView) itemView.findViewById(R.id.item_amount)).setText(getString(R.string.string_vol) + "  " + NumberUtils.roundFormatDown(ticker.getV(), 2));
                ((TextView) itemView.findViewById(R.id.item_price1)).setText(NumberUtils.roundFormatDown(ticker.getC(), priceNumScale));
                // The conversion uses the quote price unit, so the legal-money value follows the
                // pair's quote asset.
                String legal = RateDataManager.CurRatePrice(symbolUnit, ticker.getC());
                String legalMoney = RateDataManager.getShowLegalMoney(legal, 4);
                ((TextView) itemView.findViewById(R.id.item_price2)).setText("≈" + legalMoney);
                ((TextView) itemView.findViewById(R.id.item_range_ratio)).setText(KlineUtils.calRiseFallRatio(ticker.getM()));

                float upDownAmount = KlineUtils.calRiseFallAmountFloat(ticker.getC(), ticker.getO());
                // Color follows the close minus open change: a negative change is red, and a
                // positive or zero change is green.
                if (upDownAmount > 0) {
                    ((TextView) itemView.findViewById(R.id.item_range_ratio)).setTextColor(SkinColorUtil.getGreen(getActivity()));
                    ((TextView) itemView.findViewById(R.id.item_price1)).setTextColor(SkinColorUtil.getGreen(getActivity()));
                } else if (upDownAmount < 0) {
                    ((TextView) itemView.findViewById(R.id.item_range_ratio)).setTextColor(SkinColorUtil.getRed(getActivity()));
                    ((TextView) itemView.findViewById(R.id.item_price1)).setTextColor(SkinColorUtil.getRed(getActivity()));
                } else {
                    ((TextView) itemView.findViewById(R.id.item_range_ratio)).setTextColor(SkinColorUtil.getGreen(getActivity()));
                    ((TextView) itemView.findViewById(R.id.item_price1)).setTextColor(SkinColorUtil.getGreen(getActivity()));
                }
            } else {
                ((TextView) itemView.findViewById(R.id.item_amount)).setText(getString(R.string.string_vol) + "  " + getString(R.string.string_placeholder));
                ((TextView) itemView.findViewById(R.id.item_price1)).setText(getString(R.string.string_placeholder));
                ((TextView) itemView.findViewById(R.id.item_price2)).setText(getString(R.string.string_placeholder));
                ((TextView) itemView.findViewById(R.id.item_range_ratio)).setText(getString(R.string.string_placeholder));
                ((TextView) itemView.findViewById(R.id.item_range_ratio)).setTextColor(SkinColorUtil.getGreen(getActivity()));
            }
        }

        @Override
        public int getCount() {
            return mPageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = layoutInflater.inflate(R.layout.symbols_item_view, null);
            // getCount returns the cached page count, so in-range positions are the usual case.
            if (position < mPageViewList.size()) {
                view = mPageViewList.get(position);
            }
            container.addView(view);
            return view;
        }

        public int getPageCount() {
            int pageLen = 0;
            if (mDataList != null && mDataList.size() > 0) {
                int len = mDataList.size();

                // Rounds the page count up: 7 pairs at 3 per page give 7 % 3 = 1, so 7 / 3 + 1 = 3
                // pages, while 6 pairs give exactly 2; an empty or null list gives 0.
                pageLen = (len % mPageItemCount ) > 0 ?  (len / mPageItemCount + 1) : (len / mPageItemCount);
            }

            return pageLen;
        }
    }

    private void testRom() {

    }
}
