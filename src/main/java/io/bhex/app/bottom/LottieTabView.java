/*
 * One tab of the bottom bar: a frame holding an inflated layout with a Lottie view for the icon
 * and a checkable label. Attributes give the resting icon, the label, an asset path for the
 * animation and whether the tab needs a logged-in user. setChecked picks one of two display paths.
 * If the asset exists, it plays the animation that matches the current theme after a short delay.
 * Otherwise it picks a static mipmap icon from the view id, the theme and the checked state. The
 * label colour follows its own checked state through a ColorStateList built from colours the
 * parent layout passes in.
 */
package io.bhex.app.bottom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

import io.bhex.app.R;
import io.bhex.app.app.BHexApplication;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.FileTools;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.sdk.account.UserInfo;

public class LottieTabView extends FrameLayout implements Checkable {
    /**
     * Resting icon, shown at start and again whenever the animated path unchecks the tab.
     */
    private Drawable mIconNormal;
    private View mRootView;
    private LottieAnimationView tab_animation_view;
    private CheckableTextView tab_name_view;
    private int mSelectTextColor;
    private int mUnSelectTextColor;
    private String tabNameLabel;
    /**
     * Assets path of the animation; loadAnimationJson overwrites it in place with the
     * theme-matching name, so the switched name persists for later calls.
     */
    private String lottiePath;
    /**
     * Current state; the delayed task in loadAnimationJson reads it when it runs, not when it was
     * posted.
     */
    private boolean checked;
    /**
     * Read from tabNeedLogin, default false; only the animated path reads it.
     */
    private boolean needLogin;

    LottieTabViewCallback mLottieTabViewCallback;
    /**
     * Both shorter constructors delegate to the three-argument one, so attributes are always read
     * through init.
     */
    public LottieTabView(Context context) {
        this(context,null);
    }

    public LottieTabView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public LottieTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs){
        // Absent attributes leave the icon, the label and the path null.
        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.LottieTabView);
        mIconNormal = array.getDrawable(R.styleable.LottieTabView_tabIconNormal);
        tabNameLabel = array.getString(R.styleable.LottieTabView_tabName);
        lottiePath = array.getString(R.styleable.LottieTabView_tabLottiePath);
        needLogin = array.getBoolean(R.styleable.LottieTabView_tabNeedLogin, false);
        array.recycle();
        initView(context);
    }

    private void initView(Context context){
        // Inflated without a parent and then added as this frame's only child.
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_tab_view, null, false);
        tab_animation_view =mRootView.findViewById(R.id.tab_animation_view);
        tab_name_view = mRootView.findViewById(R.id.tab_name);
        // The animation is loaded only when a path was given; an empty or missing path leaves the
        // view with just the icon.
        if (!TextUtils.isEmpty(lottiePath)){
            tab_animation_view.setAnimation(lottiePath);
        }
        tab_animation_view.enableMergePathsForKitKatAndAbove(true);
        tab_animation_view.setImageDrawable(mIconNormal);
        tab_name_view.setText(tabNameLabel);
        addView(mRootView);
    }

    /**
     * Both colour setters rebuild the whole colour list and keep the other colour's last value;
     * until both have run, the one not yet set is still 0.
     */
    public void setTextUnSelectColor(int color){
      this. mUnSelectTextColor = color;
      applyTextColors();
    }

    public void setTextSelectColor(int color){
        this. mSelectTextColor = color;
        applyTextColors();
    }

    /**
     * The label takes the selected colour while it is checked, the unselected one otherwise.
     */
    private void applyTextColors(){
        // The checked entry must stay before the empty state set: the first matching set wins, and
        // an empty set matches every state.
        tab_name_view.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{mSelectTextColor, mUnSelectTextColor}));
    }

    /**
     * The value is applied in sp units.
     */
    public void setTabTextSize(float tabTextSize){
        tab_name_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
    }

    @Override
    public void setChecked(boolean isChecked) {
        // The branch below runs even when the state did not change, so setChecked(true) on a tab
        // that is already checked replays the animation or resets the icon.
        if (this.checked != isChecked) {
            this.checked = isChecked;
        }
        // An existing asset selects the animated path; otherwise the static path is used, and it
        // only knows the five main tab ids.
        if (FileTools.fileIsExistsFromAssets(getContext(), lottiePath)){
            loadAnimationJson(this.checked);
        }else {
            loadImageView(this.checked);
        }
    }

    private void loadAnimationJson(boolean checked){
        if ( checked) {
            // switch the animation file to the one matching the current theme
            if (CommonUtil.isBlackMode()){
                // For example, a path ending in x_light.json becomes x_dark.json in dark mode; a
                // path with neither suffix stays unchanged.
                lottiePath = lottiePath.replace("_light.json", "_dark.json");
            }else {
                lottiePath = lottiePath.replace("_dark.json", "_light.json");
            }
            // Loading and playing are deferred by 100 ms on the main handler. The task reads
            // lottiePath and this.checked when it runs, and does nothing if the tab was unchecked
            // meanwhile.
            BHexApplication.getMainHandler().postDelayed(() -> {
                if (!this.checked) return;
                // tabs that require login only animate when the user is logged in
                if (needLogin) {
                    if (UserInfo.isLogin()) {
                        tab_animation_view.setAnimation(lottiePath);
                        tab_animation_view.playAnimation();
                        tab_name_view.setChecked(this.checked);
                    }
                }else {
                    // Outside the login case, the animation plays and the label is checked
                    // together once the delay passes, so the label colour changes 100 ms after the
                    // call.
                    tab_animation_view.setAnimation(lottiePath);
                    tab_animation_view.playAnimation();
                    tab_name_view.setChecked(this.checked);
                }
            }, 100);
        }else {
            // Unchecking happens at once, with no delay: clearAnimation is called, the resting
            // icon is set again and the label is unchecked.
            tab_animation_view.clearAnimation();
            tab_animation_view.setImageDrawable(mIconNormal);
            tab_name_view.setChecked(this.checked);
        }
    }

    private void loadImageView(boolean checked){
        // The dark-theme flag and the checked state pick one of four icon sets, and the view id
        // picks the icon within a set. An id outside the five listed leaves the current image as
        // it is.
        if (CommonUtil.isBlackMode()){
            if (checked) {
                 if (this.getId() == R.id.main_home_tab) {
                    tab_animation_view.setImageResource(R.mipmap.tab_home_checked_night);
                } else if (this.getId() == R.id.main_market_tab) {
                    tab_animation_view.setImageResource(R.mipmap.tab_hangqing_checked_night);
                } else if (this.getId() == R.id.main_trade_tab) {
                    tab_animation_view.setImageResource(R.mipmap.tab_trade_checked_night);
                } else if (this.getId() == R.id.main_contract_trade_tab) {
                    tab_animation_view.setImageResource(R.mipmap.tab_contract_checked_night);
                } else if (this.getId() == R.id.main_asset) {
                    tab_animation_view.setImageResource(R.mipmap.tab_asset_checked_night);
                }
            }else {
                if (this.getId()==R.id.main_home_tab){
                    tab_animation_view.setImageResource(R.mipmap.tab_home_night);
                }else if (this.getId()==R.id.main_market_tab){
                    tab_animation_view.setImageResource(R.mipmap.tab_hangqing_night);
                }else if (this.getId()==R.id.main_trade_tab){
                    tab_animation_view.setImageResource(R.mipmap.tab_trade_night);
                }else if (this.getId()==R.id.main_contract_trade_tab) {
                    tab_animation_view.setImageResource(R.mipmap.tab_contract_night);
                }else if (this.getId()==R.id.main_asset){
                    tab_animation_view.setImageResource(R.mipmap.tab_asset_night);
                }
            }
        }else {
            if (checked) {
                if (this.getId()==R.id.main_home_tab){
                    tab_animation_view.setImageResource(R.mipmap.tab_home_checked);
                }else if (this.getId()==R.id.main_market_tab){
                    tab_animation_view.setImageResource(R.mipmap.tab_hangqing_checked);
                }else if (this.getId()==R.id.main_trade_tab){
                    tab_animation_view.setImageResource(R.mipmap.tab_trade_checked);
                }else if (this.getId()==R.id.main_contract_trade_tab) {
                    tab_animation_view.setImageResource(R.mipmap.tab_contract_checked);
                }else if (this.getId()==R.id.main_asset){
                    tab_animation_view.setImageResource(R.mipmap.tab_asset_checked);
                }
            }else {
                if (this.getId()==R.id.main_home_tab){
                    tab_animation_view.setImageResource(R.mipmap.tab_home);
                }else if (this.getId()==R.id.main_market_tab){
                    tab_animation_view.setImageResource(R.mipmap.tab_hangqing);
                }else if (this.getId()==R.id.main_trade_tab){
                    tab_animation_view.setImageResource(R.mipmap.tab_trade);
                }else if (this.getId()==R.id.main_contract_trade_tab){
                    tab_animation_view.setImageResource(R.mipmap.tab_contract);
                }else if (this.getId()==R.id.main_asset){
                    tab_animation_view.setImageResource(R.mipmap.tab_asset);
                }
            }
        }
        // Unlike the animated path, this path updates the label to the checked state immediately.
        tab_name_view.setChecked(this.checked);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    /**
     * Loads the given animation and cancels any playback. lottiePath is not changed, so the next
     * setChecked still uses the attribute path or its theme-switched form.
     */
    public void setLottieAnimation(String path){
        DebugLog.d("LottieTabView===>:", "path==="+path);
        this.tab_animation_view.setAnimation(path);
        this.tab_animation_view.cancelAnimation();
    }

    public void setLottieTabViewCallback(LottieTabViewCallback lottieTabViewCallback){
        this.mLottieTabViewCallback=lottieTabViewCallback;
    }

    public interface LottieTabViewCallback{
        public void callback(int id);
    }

    /**
     * Repeats the icon mapping of loadImageView from the stored checked flag, without touching the
     * label or the animation. A new tab id has to be added to both mappings.
     */
    public void refreshIcons(){
        if (CommonUtil.isBlackMode()) {
            if (checked) {
                if (this.getId() == R.id.main_home_tab) {
                    tab_animation_view.setImageResource(R.mipmap.tab_home_checked_night);
                } else if (this.getId() == R.id.main_market_tab) {
                    tab_animation_view.setImageResource(R.mipmap.tab_hangqing_checked_night);
                } else if (this.getId() == R.id.main_trade_tab) {
                    tab_animation_view.setImageResource(R.mipmap.tab_trade_checked_night);
                } else if (this.getId() == R.id.main_contract_trade_tab) {
                    tab_animation_view.setImageResource(R.mipmap.tab_contract_checked_night);
                } else if (this.getId() == R.id.main_asset) {
                    tab_animation_view.setImageResource(R.mipmap.tab_asset_checked_night);
                }
            } else {
                if (this.getId() == R.id.main_home_tab) {
                    tab_animation_view.setImageResource(R.mipmap.tab_home_night);
                } else if (this.getId() == R.id.main_market_tab) {
                    tab_animation_view.setImageResource(R.mipmap.tab_hangqing_night);
                } else if (this.getId() == R.id.main_trade_tab) {
                    tab_animation_view.setImageResource(R.mipmap.tab_trade_night);
                } else if (this.getId() == R.id.main_contract_trade_tab) {
                    tab_animation_view.setImageResource(R.mipmap.tab_contract_night);
                } else if (this.getId() == R.id.main_asset) {
                    tab_animation_view.setImageResource(R.mipmap.tab_asset_night);
                }
            }
        } else {
            if (checked) {
                if (this.getId() == R.id.main_home_tab) {
                    tab_animation_view.setImageResource(R.mipmap.tab_home_checked);
                } else if (this.getId() == R.id.main_market_tab) {
                    tab_animation_view.setImageResource(R.mipmap.tab_hangqing_checked);
                } else if (this.getId() == R.id.main_trade_tab) {
                    tab_animation_view.setImageResource(R.mipmap.tab_trade_checked);
                } else if (this.getId() == R.id.main_contract_trade_tab) {
                    tab_animation_view.setImageResource(R.mipmap.tab_contract_checked);
                } else if (this.getId() == R.id.main_asset) {
                    tab_animation_view.setImageResource(R.mipmap.tab_asset_checked);
                }
            } else {
                if (this.getId() == R.id.main_home_tab) {
                    tab_animation_view.setImageResource(R.mipmap.tab_home);
                } else if (this.getId() == R.id.main_market_tab) {
                    tab_animation_view.setImageResource(R.mipmap.tab_hangqing);
                } else if (this.getId() == R.id.main_trade_tab) {
                    tab_animation_view.setImageResource(R.mipmap.tab_trade);
                } else if (this.getId() == R.id.main_contract_trade_tab) {
                    tab_animation_view.setImageResource(R.mipmap.tab_contract);
                } else if (this.getId() == R.id.main_asset) {
                    tab_animation_view.setImageResource(R.mipmap.tab_asset);
                }
            }
        }
    }
}
