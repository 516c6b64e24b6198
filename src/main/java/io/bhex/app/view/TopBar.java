/*
 * A title bar view that inflates a fixed layout into itself, looks up its child views once in init
 * and then lets callers show, hide, restyle and listen on a left region, a center title region and
 * a right region. Every constructor goes through init, but XML attributes are read only when an
 * AttributeSet is given, so the one-argument constructor leaves each child as the layout defines
 * it. Most text setters hide their view on null or empty text and show it otherwise. Making the
 * left region visible installs a click handler that finishes the hosting Activity until a later
 * listener replaces it. Height under an AT_MOST spec is pinned to 56dp.
 */
package io.bhex.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.baselib.utils.PixelUtils;
import io.bhex.baselib.utils.ViewFinder;

import skin.support.widget.SkinCompatSupportable;

/**
 * 标题栏控件
 */
@SuppressWarnings("all")
public class TopBar extends RelativeLayout implements SkinCompatSupportable {

    /**
     * In dp; onMeasure converts it to pixels with PixelUtils.dp2px.
     */
    private static final float TOPBAR_DEFAULT_HEIGHT = 56f;
    private Context mContext;
    /**
     * topBar最外层布局
     */
    private View rootView;
    /**
     * 最左层放返回按钮的布局
     */
    private RelativeLayout leftLayout;
    /**
     * 最右层放置相关按钮的布局
     */
    private LinearLayout rightLayout;
    /**
     * topBar标题栏中间的布局
     */
    private LinearLayout titleLayout;
    /**
     * 左按钮的imageView控件
     */
    private ImageView imgLeft;
    /**
     * topBar标题右边的Img
     */
    private ImageView imgTitleIcon;
    /**
     * 左按钮的textView控件
     */
    private TextView tvLeft;

    /**
     * topBar中间标题的TextView
     */
    private TextView tvTitle;
    /**
     * 拷贝按钮
     * tvTitleCopy
     */
    private TextView tvTitleCopy;
    /**
     * 右按钮控件的ImageView
     */
    private ImageView imgRight;
    /**
     * 右按钮控件的ImageView
     */
    private ImageView imgRight2;
    /**
     * 右按钮控件的TextView
     */
    private TextView tvRight;
    private TextView tvRight2;
    /**
     * topBar的背景颜色
     */
    private int bgColor;
    /**
     * titleColor through rightText hold attribute values read in init and are then pushed into the
     * child views; later setters do not update them.
     */
    private int titleColor;
    private Drawable leftIconRes;
    private Drawable rightIconRes;
    private Drawable titleIconRes;
    private String title;
    private String leftText;
    private String rightText;
    /**
     * 判断Leftview是否显示
     */
    private int leftVisiblity;
    /**
     * 底部下划线是否显示
     */
    private int dividerVisiblity;
    /**
     * Same view that getDivider looks up again on each call.
     */
    private View divider;
    private View redPointRight;
    private TextView titleTag;
    private TextView titleTag1;
    /**
     * Shown or hidden only through setCheckboxVisibility or the view returned by getCheckBox.
     */
    private CheckBox mCheckbox;

    /**
     * Passes null attributes, so init skips all styled-attribute handling and the left region gets
     * no finish handler from here.
     */
    public TopBar(Context context) {
        super(context);
        init(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Width is in dp and goes through dp2px. The cast requires tvTitle's layout params to be
     * LinearLayout params, otherwise it throws ClassCastException.
     */
    public void setTitleWidth(int width) {
        //tvTitle getLayoutParams
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
        linearLayoutParams.width = PixelUtils.dp2px(width);
        tvTitle.setLayoutParams(linearLayoutParams);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // attachToRoot is true, so the layout's views become children of this bar; this must run
        // before any lookup below.
        LayoutInflater.from(context).inflate(R.layout.topbar_layout, this, true);
        // This background sits under rootView, which setBgColor paints separately when attributes
        // are present.
        setBackgroundResource(CommonUtil.isBlackMode() ? R.color.color_bg_1_night : R.color.color_bg_1);
        ViewFinder finder = new ViewFinder(this);
        rootView = finder.find(R.id.titleRela);
        // Android's View marks a view clickable even when the listener is null, so taps on the bar
        // are consumed rather than reaching views beneath it.
        rootView.setOnClickListener(null);
        titleLayout = finder.find(R.id.title_layout);
        tvTitle = finder.textView(R.id.title_bar_text);
        tvTitleCopy = finder.textView(R.id.title_title_copy);
        imgTitleIcon = finder.imageView(R.id.title_bar_icon);
        titleTag = finder.textView(R.id.titleTag);
        titleTag1 = finder.textView(R.id.titleTag1);

        leftLayout = finder.find(R.id.title_bar_left_layout);
        tvLeft = finder.textView(R.id.title_bar_left_text);
        imgLeft = finder.find(R.id.title_bar_left_img);
        rightLayout = finder.find(R.id.title_bar_right_layout);
        /**
         * titlebar 右侧按钮1
         */
        imgRight = finder.find(R.id.title_bar_right_image);
        /**
         * titlebar 右侧按钮2
         */
        imgRight2 = finder.find(R.id.title_bar_right_image2);
        mCheckbox = finder.find(R.id.title_bar_checkbox);

        tvRight = finder.textView(R.id.title_bar_right_text);
        tvRight2 = finder.textView(R.id.title_bar_right_text2);
        divider = findViewById(R.id.topbar_divider);
        redPointRight = findViewById(R.id.title_red_point_right);
        // Without attrs, none of the attribute defaults below apply, including the visible left
        // region and the hidden divider.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
            // Default colors depend on the night-mode flag at inflation time; a later mode change
            // does not recompute them.
            bgColor = ta.getColor(R.styleable.TopBar_tbBackground, mContext.getResources().getColor(CommonUtil.isBlackMode() ? R.color.white_night : R.color.white));
            titleColor = ta.getColor(R.styleable.TopBar_tbTitleTextColor, mContext.getResources().getColor(CommonUtil.isBlackMode() ? R.color.dark_night : R.color.dark));
            title = ta.getString(R.styleable.TopBar_tbTitleText);
            leftText = ta.getString(R.styleable.TopBar_tbLeftText);
            titleIconRes = ta.getDrawable(R.styleable.TopBar_tbTitleIcon);
            leftIconRes = ta.getDrawable(R.styleable.TopBar_tbLeftIcon);
            // Default 0 equals View.VISIBLE, so an unconfigured bar shows its left region and gets
            // the finish handler through setLeftVisiblity.
            leftVisiblity = ta.getInt(R.styleable.TopBar_tbLeftVisibility, 0);
            dividerVisiblity = ta.getInt(R.styleable.TopBar_tbDividerVisibility, View.GONE);
            rightText = ta.getString(R.styleable.TopBar_tbRightText);
            rightIconRes = ta.getDrawable(R.styleable.TopBar_tbRightIcon);
            // Every value is read before recycle, because the TypedArray must not be used once
            // recycled.
            ta.recycle();

            setBgColor(bgColor);
            if (titleIconRes != null) {
                imgTitleIcon.setImageDrawable(titleIconRes);
                imgTitleIcon.setVisibility(VISIBLE);
            } else {
                imgTitleIcon.setVisibility(GONE);
            }
            // No else branch, so without tbLeftIcon the left image keeps whatever the layout sets.
            if (leftIconRes != null) {
                imgLeft.setImageDrawable(leftIconRes);
            }
            if (rightIconRes != null) {
                imgRight.setImageDrawable(rightIconRes);
                imgRight.setVisibility(VISIBLE);
            } else {
                imgRight.setVisibility(GONE);
            }
            tvTitle.setTextColor(titleColor);
            // A missing title, left text or right text arrives as null here and hides the matching
            // TextView.
            setTitle(title);
            setLeftText(leftText);
            setRightText(rightText);
            setLeftVisiblity(leftVisiblity);
            divider.setVisibility(dividerVisiblity);
        }

    }

    public TextView getLeftTextView() {
        return tvLeft;
    }

    public ImageView getleftImgView() {
        return imgLeft;
    }

    public ImageView getRightImg() {
        return imgRight;
    }

    public ImageView getRightImg2() {
        return imgRight2;
    }

    public ImageView getTitleIcon() {
        return imgTitleIcon;
    }

    public TextView getTitleView() {
        return tvTitle;
    }

    public CheckBox getCheckBox() {
        return mCheckbox;
    }

    public TextView getTitleTag() {
        return titleTag;
    }

    public TextView getTitleTag1() {
        return titleTag1;
    }

    public TextView getRightTextView() {
        return tvRight;
    }

    public TextView getTextTitleCopy() {
        return tvTitleCopy;
    }

    public TextView getRightTextView2() {
        return tvRight2;
    }

    //通过接口设置背景颜色
    public void setBgColor(int color) {
        // Colors rootView, not this bar, so it covers the night-mode background set in init.
        rootView.setBackgroundColor(color);
    }

    //中间标题对应的只读属性，如果文本为空，则隐藏对应的view
    public void setTitle(String text) {
        // TextUtils.isEmpty is true for both null and "", and either one hides the title.
        if (!TextUtils.isEmpty(text)) {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(text);
        } else {
            tvTitle.setVisibility(GONE);
        }
    }

    public void setTitleAppearance(int id) {
        tvTitle.setTextAppearance(mContext, id);
    }

    //中间标题，显示SpannableString文本
    public void setTitle(SpannableString title) {
        // Unlike the String overload, this always shows the title, even for empty text.
        tvTitle.setVisibility(VISIBLE);
        tvTitle.setText(title);
    }

    /**
     * Uses the separate icon view beside the title; setTitleRightImage instead hides that view and
     * draws inside tvTitle.
     */
    public void setTitleRightDrawable(int id) {
        imgTitleIcon.setVisibility(VISIBLE);
        imgTitleIcon.setImageResource(id);
    }

    //左侧按钮文字
    public void setLeftText(String text) {
        if (!TextUtils.isEmpty(text)) {
            tvLeft.setText(text);
            tvLeft.setVisibility(VISIBLE);
        } else {
            tvLeft.setVisibility(GONE);
        }
    }

    /**
     * Only the non-empty branch styles anything. Empty text just hides tvLeft and keeps any
     * earlier background or appearance. The left region is made visible here without installing
     * the finish handler.
     */
    public void setLeftTextAndBackGround(String text, int appearance, int textColor, int backgroundId) {
        if (!TextUtils.isEmpty(text)) {
            tvLeft.setText(text);
            tvLeft.setBackgroundResource(backgroundId);
            leftLayout.setVisibility(VISIBLE);
            tvLeft.setVisibility(VISIBLE);
            tvLeft.setTextAppearance(mContext, appearance);
            // Runs after setTextAppearance, so this color overrides any color the appearance sets.
            tvLeft.setTextColor(textColor);
            tvLeft.setPadding(PixelUtils.dp2px(2f)
                    , PixelUtils.dp2px(2f)
                    , PixelUtils.dp2px(2f)
                    , PixelUtils.dp2px(2f));
            // The cast requires titleLayout to carry RelativeLayout params. A later
            // setTitleGravity replaces these params and drops this 2dp margin.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            layoutParams.leftMargin = PixelUtils.dp2px(2f);
            titleLayout.setLayoutParams(layoutParams);
        } else {
            tvLeft.setVisibility(GONE);
        }
    }

    //右侧按钮文字
    public void setRightText(String text) {
        if (!TextUtils.isEmpty(text)) {
            tvRight.setVisibility(VISIBLE);
            tvRight.setText(text);
        } else {
            tvRight.setVisibility(GONE);
        }
    }

    /**
     * Uses the given context instead of mContext.
     */
    public void setRightTextAppearance(Context context, int appearance) {
        tvRight.setTextAppearance(context, appearance);
    }

    /**
     * Margins are raw pixels, unlike the dp-based title width setters.
     */
    public void setRightTextMargin(int leftMargin, int rightMargin) {
        LinearLayout.LayoutParams rightLayoutParams = (LinearLayout.LayoutParams) tvRight.getLayoutParams();
        rightLayoutParams.leftMargin = leftMargin;
        rightLayoutParams.rightMargin = rightMargin;
        tvRight.setLayoutParams(rightLayoutParams);
    }

    //右侧按钮对应的图片，如果imgId为-1，隐藏View
    public void setRightImg(int imgId) {
        // Only -1 hides the image; any other id, including 0, is passed to setImageResource.
        if (imgId != -1) {
            imgRight.setImageResource(imgId);
            imgRight.setVisibility(VISIBLE);
        } else {
            imgRight.setVisibility(GONE);
        }
    }

    /**
     * A null Boolean throws NullPointerException when unboxed in this test.
     */
    public void setCheckboxVisibility(Boolean visibility) {
        if (visibility) {
            mCheckbox.setVisibility(VISIBLE);
        } else {
            mCheckbox.setVisibility(GONE);
        }
    }

    //左侧按钮对应的图片
    public void setLeftImg(int imgId) {
        if (imgId != -1) {
            imgLeft.setImageResource(imgId);
            imgLeft.setVisibility(VISIBLE);
        } else {
            imgLeft.setVisibility(GONE);
        }
    }

    /**
     * Changes only the image; the left region's click listener stays as it was.
     */
    public void setLeftImgVisible(int visibility) {
        imgLeft.setVisibility(visibility);
    }

    /**
     * Builds fresh wrap_content params, which discards any margins or rules titleLayout had
     * before, then centers it in this bar.
     */
    public void setTitleGravity(){
        RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        titleLayout.setLayoutParams(params);
    }

    //TitleItem 对应的点击事件监听
    public void setTitleOnClickListener(OnClickListener titleListener) {
        titleLayout.setOnClickListener(titleListener);
    }

    //LeftItem 对应的点击事件监听,如果leftlayout设置了点击事件，则fianishActivity事件失效
    public void setLeftOnClickListener(OnClickListener leftListener) {
        // Replaces any earlier listener, including the finish handler. Calling setLeftVisiblity
        // afterwards with a non-GONE value puts the finish handler back, so call this one last.
        leftLayout.setOnClickListener(leftListener);
    }

    //RightItem 对应的点击事件监听
    public void setRightOnClickListener(OnClickListener rightListener) {
        rightLayout.setOnClickListener(rightListener);
    }

    //默认finishactivity
    public void setLeftVisiblity(int visibility) {
        leftLayout.setVisibility(visibility);
        // INVISIBLE also installs the handler; only GONE skips it and keeps any existing listener.
        if (visibility != GONE) {
            setLeftOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the context is not an Activity, for example a ContextWrapper, the tap
                    // does nothing.
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            });
        }
    }

    public void setRightRedPointVisiblity(int visibility) {
        redPointRight.setVisibility(visibility);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height;
        // Only AT_MOST is overridden; EXACTLY and UNSPECIFIED pass through. For example, a
        // wrap_content height under a parent that bounds it becomes exactly 56dp.
        if (heightMode == MeasureSpec.AT_MOST) {
            height = PixelUtils.dp2px(TOPBAR_DEFAULT_HEIGHT);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitleLength(int length) {
        // Same effect as setTitleWidth, but generic params avoid the LinearLayout cast.
        ViewGroup.LayoutParams linearLayoutParams = tvTitle.getLayoutParams();
        linearLayoutParams.width = PixelUtils.dp2px(length);
        tvTitle.setLayoutParams(linearLayoutParams);
    }

    public void setTitleMaxLength(int max) {
        // max is in dp and goes through dp2px; it caps width without fixing it.
        tvTitle.setMaxWidth(PixelUtils.dp2px(max));
    }

    public void setTitleRightImage(int drawable) {
        imgTitleIcon.setVisibility(GONE);
        // Puts the drawable in the end slot with its intrinsic bounds, so repeated calls replace
        // it rather than stacking.
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(drawable), null);
    }

    public View getDivider(){
        return findViewById(R.id.topbar_divider);
    }

    @Override
    public void applySkin() {
        // In night mode a freshly loaded back-icon drawable gets a SRC_ATOP filter in the skin's
        // dark color; otherwise any filter on it is cleared.
        if (CommonUtil.isBlackMode()) {
            int darkColor = SkinColorUtil.getDark(getContext());
            Drawable drawable = getResources().getDrawable(R.mipmap.btn_head_back);
            drawable.setColorFilter(darkColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.btn_head_back);
            drawable.clearColorFilter();
        }
    }
}
