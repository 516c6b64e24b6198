/*
 * Drives the sign-up screen. Five NewInputView fields, an area-code picker, a protocol checkbox
 * and email/mobile tabs feed a SignUpPresenter, and this activity is also that presenter's UI.
 * Every text change and every checkbox toggle reruns the presenter's fill check, which enables or
 * disables the register button. Requesting a code first runs the GTCaptcha4Instance step and then
 * DeepKnowVerify, whose token goes to the presenter together with the account. The register option
 * from AppConfigManager, read in initView and again in updateConfig on each resume, decides which
 * tabs show and whether the area code is fixed to +86. On success the activity either opens the
 * main screen or reports back through the LoginResultCarrier it was started with.
 */
package io.bhex.app.account.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.account.presenter.SignUpPresenter;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.safe.DeepKnowVerify;
import io.bhex.app.safe.DeepSEListener;
import io.bhex.app.utils.ActivityCache;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.CustomerServiceUtils;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.utils.gt.GTCaptcha4Instance;
import io.bhex.app.view.NewInputView;
import io.bhex.app.view.TipsConfirmDialog;
import io.bhex.app.view.TopBar;
import io.bhex.app.web.ui.WebActivity;
import io.bhex.baselib.utils.PixelUtils;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.LoginResultCarrier;
import io.bhex.sdk.account.bean.MobileCodeListBean;
import io.bhex.sdk.account.bean.OrderParamResponse;
import io.bhex.sdk.config.bean.ConfigBean;
import io.bhex.sdk.config.bean.IndexConfigBean;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.data_manager.RateAndLocalManager;

/**
 * Serves as its own presenter UI, because getUI returns this. It is also the click, checkbox and
 * focus listener for its own views.
 */
public class SignUpActivity extends BaseActivity<SignUpPresenter, SignUpPresenter.SignUpUI> implements SignUpPresenter.SignUpUI, View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener {

    private NewInputView accountEdt;
    private NewInputView pwdEdt;
    private NewInputView pwd2Edt;
    private NewInputView verifyCodeEdt;
    private NewInputView inviteCodeEdt;
    private LinearLayout signupMobileCodeLinear;
    private TextView mobileCode;
    private Button registerBtn;
    private TopBar topBar;
    private LoginResultCarrier callback;
    /**
     * Starts false to match the mobile layout that initView builds. Only switchSignupWay changes
     * it, and every fill check, sign-up call and verify call passes it on to the presenter.
     */
    private boolean isEmailSignup = false; // 判断是否是使用邮箱注册
    private CheckBox protocolCheckbox;
    private ConfigBean mConfigBean;
    private IndexConfigBean currentIndexConfig;
    private TextView sendVerifyCodeTv;
    /**
     * Read from AppConfigManager. updateConfig branches on 2, 3 and 4, and switchSignupWay uses 4
     * to pick the narrower left padding; any other value leaves the tab layout as inflated.
     */
    private int registerOption;
    /**
     * updateConfig sets this to true for option 4, and nothing in this class resets it. While it
     * is true, tapping the area code does not open the picker.
     */
    private boolean isOnlyChinaMobile = false;
    /**
     * Left padding in dp for the account field in mobile mode, leaving room for the area-code
     * view. CHINA_MARGIN_START applies when option 4 fixes the code and hides its arrow.
     */
    private final int MARGIN_START = 98;
    private final int CHINA_MARGIN_START = 88;
    private DeepKnowVerify deepKnowVerify;
    /**
     * Request code for a result that carries a "token" extra. onActivityResult forwards that token
     * to verifyFirstRequest.
     */
    private static final int VERIFY_REQUEST_CODE = 2;
    private GTCaptcha4Instance mGtCaptcha4Instance;

    @Override
    protected SignUpPresenter createPresenter() {
        return new SignUpPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_signup_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance lives for the whole activity and is released in onDestroy. Every use checks
        // it for null first.
        mGtCaptcha4Instance = new GTCaptcha4Instance("YOUR_GEETEST_CAPTCHA_ID", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The register option is read again on every resume. Option 2 or 3 calls switchSignupWay,
        // which clears all five inputs, only when the screen is not yet in that mode, so typed text
        // stays after returning from the area-code picker or a protocol page.
        updateConfig();
    }

    @Override
    protected void initView() {
        super.initView();
        deepKnowVerify = DeepKnowVerify.getInstance(this);
        Intent intent = getIntent();
        // The callback is optional. When it is null, registerSuccess opens the main screen instead
        // of returning a result, and the to-login link passes the same value on.
        if (intent != null) callback = intent.getParcelableExtra("login_callback");
        // Read here so that switchSignupWay can choose the padding before updateConfig runs.
        // updateConfig reads it again on every resume.
        registerOption = AppConfigManager.GetInstance().getRegisterOption();
        topBar = viewFinder.find(R.id.topBar);
        viewFinder.find(R.id.to_login).setOnClickListener(v -> IntentUtils.goLogin(SignUpActivity.this, callback));
        signupMobileCodeLinear = viewFinder.find(R.id.signup_mobile_code_linear);
        viewFinder.textView(R.id.tab_a_name).setText(getString(R.string.string_email_register));
        viewFinder.textView(R.id.tab_b_name).setText(getString(R.string.string_mobile_register));
        registerBtn = viewFinder.find(R.id.btn_signup);
        mobileCode = viewFinder.find(R.id.signup_mobile_code);
        accountEdt = viewFinder.find(R.id.login_mobile_input);
        pwdEdt = viewFinder.find(R.id.login_pwd_input);
        pwd2Edt = viewFinder.find(R.id.login_pwd2_input);
        verifyCodeEdt = viewFinder.find(R.id.verify_code_et);
        verifyCodeEdt.setPaddingRight(PixelUtils.dp2px(80));
        sendVerifyCodeTv = viewFinder.textView(R.id.get_verify_code);
        inviteCodeEdt = viewFinder.find(R.id.invite_code_input);
        protocolCheckbox = viewFinder.find(R.id.signup_protocol_checkbox);
        accountEdt.setInputHint(getString(R.string.string_mobile_number));
        pwdEdt.setInputHint(getString(R.string.string_passwd));
        pwdEdt.setInputMode(NewInputView.PWDMODE);
        pwd2Edt.setInputHint(getString(R.string.string_passwd2));
        pwd2Edt.setInputMode(NewInputView.PWDMODE);
        verifyCodeEdt.setInputHint(getString(R.string.string_input_mobile_verify_code));
        inviteCodeEdt.setInputHint(getString(R.string.string_input_invite_code));
        // The screen starts in mobile mode, with the area code visible, MARGIN_START padding and
        // mobile hints. This matches the initial false value of isEmailSignup.
        signupMobileCodeLinear.setVisibility(View.VISIBLE);
        accountEdt.setPaddingLeft(PixelUtils.dp2px(MARGIN_START));
        setDefaultMobileCode();
        viewFinder.find(R.id.btn_signup).setBackground(getResources().getDrawable(CommonUtil.isBlackMode() ? R.drawable.dark_selector_btn_login_bg : R.drawable.white_selector_btn_login_bg));
    }

    /**
     * Shows the default area code with a leading plus, so 44 becomes "+44". An empty default
     * leaves the layout's text in place, and every reader strips the plus again before calling the
     * presenter.
     */
    private void setDefaultMobileCode() {
        String defaultMobileCode = CommonUtil.getDefaultMobileCode(this);
        if (!TextUtils.isEmpty(defaultMobileCode))
            mobileCode.setText("+" + defaultMobileCode);
    }

    /**
     * Tells the presenter the new mode first, then wipes the text and errors in all five fields so
     * nothing typed for one account type carries into the other. The email branch hides the area
     * code and uses 8dp padding, while the mobile branch uses 88dp for option 4 and 98dp
     * otherwise. Tab visuals and keyboards are left alone, so every caller pairs this with setTab.
     */
    private void switchSignupWay(boolean isMobile) {
        getPresenter().switchSignupWay(isMobile);
        accountEdt.setInputString("");
        pwdEdt.setInputString("");
        pwd2Edt.setInputString("");
        verifyCodeEdt.setInputString("");
        inviteCodeEdt.setInputString("");
        accountEdt.setError("");
        pwdEdt.setError("");
        pwd2Edt.setError("");
        verifyCodeEdt.setError("");
        inviteCodeEdt.setError("");
        if (isMobile) {
            isEmailSignup = false;
            accountEdt.setInputHint(getString(R.string.string_mobile_number));
            verifyCodeEdt.setInputHint(getString(R.string.string_input_mobile_verify_code));
            signupMobileCodeLinear.setVisibility(View.VISIBLE);
            if (registerOption == 4)
                accountEdt.setPaddingLeft(PixelUtils.dp2px(CHINA_MARGIN_START));
            else
                accountEdt.setPaddingLeft(PixelUtils.dp2px(MARGIN_START));
        } else {
            isEmailSignup = true;
            accountEdt.setInputHint(getString(R.string.string_email));
            verifyCodeEdt.setInputHint(getString(R.string.string_input_email_verify_code));
            signupMobileCodeLinear.setVisibility(View.GONE);
            accountEdt.setPaddingLeft(PixelUtils.dp2px(8));
        }
    }

    /**
     * Changes only visuals and keyboard type. Email mode gets the full keyboard and highlights tab
     * a; mobile mode gets digits and highlights tab b, with colours chosen by
     * CommonUtil.isBlackMode on each call.
     */
    private void setTab(boolean isEmail) {
        if (isEmail) {
            accountEdt.setDigitsKeyBoard(false);
            verifyCodeEdt.setDigitsKeyBoard(false);
            viewFinder.find(R.id.tab_a_indicator).setVisibility(View.VISIBLE);
            viewFinder.find(R.id.tab_b_indicator).setVisibility(View.GONE);
            viewFinder.textView(R.id.tab_a_name).setTextColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.color_EDEFF8 : R.color.color_333333));
            viewFinder.textView(R.id.tab_b_name).setTextColor(
                    getResources().getColor(CommonUtil.isBlackMode() ? R.color.color_626F80 : R.color.color_919899)
            );
        } else {
            accountEdt.setDigitsKeyBoard(true);
            verifyCodeEdt.setDigitsKeyBoard(true);
            viewFinder.find(R.id.tab_a_indicator).setVisibility(View.GONE);
            viewFinder.find(R.id.tab_b_indicator).setVisibility(View.VISIBLE);
            viewFinder.textView(R.id.tab_a_name).setTextColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.color_626F80 : R.color.color_919899));
            viewFinder.textView(R.id.tab_b_name).setTextColor(
                    getResources().getColor(CommonUtil.isBlackMode() ? R.color.color_EDEFF8 : R.color.color_333333)
            );
        }
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        registerBtn.setOnClickListener(this);
        viewFinder.find(R.id.signup_mobile_code_linear).setOnClickListener(this);
        viewFinder.find(R.id.get_verify_code).setOnClickListener(this);
        deepKnowVerify.ignoreDPView(viewFinder.find(R.id.get_verify_code), "SignUpActivity");
        viewFinder.find(R.id.signup_protocol).setOnClickListener(this);
        viewFinder.find(R.id.privacy_protocol).setOnClickListener(this);
        viewFinder.find(R.id.tab_a_rela).setOnClickListener(this);
        viewFinder.find(R.id.tab_b_rela).setOnClickListener(this);
        // The checkbox counts toward the fill check, so onCheckedChanged reruns the text watcher.
        protocolCheckbox.setOnCheckedChangeListener(this);
        accountEdt.addTextWatch(mTextWatcher);
        pwdEdt.addTextWatch(mTextWatcher);
        pwd2Edt.addTextWatch(mTextWatcher);
        verifyCodeEdt.addTextWatch(mTextWatcher);
        inviteCodeEdt.addTextWatch(mTextWatcher);
        // Only the two password fields listen for focus changes, so the presenter's password check
        // runs when the user leaves either one.
        pwdEdt.setOnFocusChangeListener(this);
        pwd2Edt.setOnFocusChangeListener(this);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        //文本变化时会触发(输入文字时，先触发 beforeTextChanged，然后触发 onTextChanged，最后触发 afterTextChanged)
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        //文本变化时会触发（使用backspace删除文字时，先触发 onTextChanged，然后触发 afterTextChanged）
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on each keystroke in any of the five fields. The presenter decides from the
            // mode, the area code without its plus, all five fields and the checkbox whether
            // register is enabled.
            if (getPresenter().checkInputContentFilled(isEmailSignup, mobileCode.getText().toString().replace("+", ""), accountEdt, pwdEdt, pwd2Edt, verifyCodeEdt, inviteCodeEdt, protocolCheckbox)) {
                viewFinder.find(R.id.btn_signup).setEnabled(true);
            } else {
                viewFinder.find(R.id.btn_signup).setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void registerSuccess() {
        // Without a callback, this activity is taken out of ActivityCache before the cache's
        // finishActivity runs, and it finishes itself after opening the main screen. With a
        // callback, it sets RESULT_OK and notifies the callback before finishing.
        CustomerServiceUtils.setZendeskIdentify(this);
        if (callback == null) {
            ActivityCache.getInstance().removeActivityFromCacheMap(this);
            ActivityCache.getInstance().finishActivity();
            IntentUtils.goMain(SignUpActivity.this);
            finish();
        } else {
            setResult(RESULT_OK);
            callback.onLoginSucceed();
            finish();
        }
    }

    @Override
    public void registerFailed(String msg) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signup_protocol:
                // Both protocol links need the IndexConfigBean that arrives through
                // showProtocolUrls. Before that arrives, or when the URL is empty, the tap does
                // nothing.
                if (currentIndexConfig != null) {
                    String url = currentIndexConfig.getUserAgreement();
                    if (!TextUtils.isEmpty(url))
                        WebActivity.runActivity(this, getString(R.string.string_signup_protocol), url);
                }
                break;
            case R.id.privacy_protocol:
                if (currentIndexConfig != null) {
                    String url = currentIndexConfig.getPrivacyAgreement();
                    if (!TextUtils.isEmpty(url))
                        WebActivity.runActivity(this, getString(R.string.string_privacy_protocol), url);
                }
                break;
            case R.id.signup_mobile_code_linear:
                // Request code 16 routes the picker's result to onActivityResult, where the chosen
                // national code replaces the one shown.
                if (!isOnlyChinaMobile)
                    IntentUtils.goMobileCodeList(SignUpActivity.this, 16, "area_code");
                break;
            case R.id.btn_signup:
                getPresenter().signUp(isEmailSignup, mobileCode.getText().toString().replace("+", ""), accountEdt, pwdEdt, pwd2Edt, verifyCodeEdt, inviteCodeEdt, protocolCheckbox);
                break;
            case R.id.get_verify_code:
                // The checks run in order. An empty account gives a prompt worded for the current
                // mode, and a missing connection gives a network hint; only after both pass does
                // the captcha flow start, with the old account error cleared.
                if (TextUtils.isEmpty(accountEdt.getInputString())) {
                    ToastUtils.showShort(this, isEmailSignup ? getResources().getString(R.string.input_email) : getResources().getString(R.string.input_phone_number));
                    return;
                }
                accountEdt.setError("");
                if (!NetWorkStatus.isConnected(this)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.hint_network_not_connect));
                    return;
                }
                getVerifyCodeWithGt4();
                break;
            case R.id.tab_a_rela:
                switchSignupWay(false);
                setTab(true);
                break;
            case R.id.tab_b_rela:
                switchSignupWay(true);
                setTab(false);
                break;
            default:
                break;
        }
    }

    /**
     * The runnable handed to mGtCaptcha4Instance shows a progress dialog and starts
     * DeepKnowVerify. Its events then arrive in baseSEListener.
     */
    private void getVerifyCodeWithGt4() {
        if (null == mGtCaptcha4Instance) return;
        mGtCaptcha4Instance.verifyWithRunnable(() -> {
            getUI().showProgressDialog("", "");
            deepKnowVerify.verify(baseSEListener);
        });
    }

    /**
     * Each event that ends the wait dismisses the progress dialog: a shown dialog, an error (with
     * its code appended to the network toast) or a result. A result token goes to
     * verifyFirstRequest with the mode, the area code and the account, the same call
     * onActivityResult makes.
     */
    private DeepSEListener baseSEListener = new DeepSEListener() {
        @Override
        public void onShowDialog() {
            getUI().dismissProgressDialog();
        }

        @Override
        public void onError(String code, String msg) {
            getUI().dismissProgressDialog();
            ToastUtils.showShort(getString(R.string.string_net_exception) + code);
        }

        @Override
        public void onDialogReady() {
            // Reads the current locale kind and writes the same value back, re-applying it to this
            // activity.
            int localKind = RateAndLocalManager.GetInstance(SignUpActivity.this).getCurLocalKind();
            RateAndLocalManager.GetInstance(SignUpActivity.this).SetCurLocalKind(SignUpActivity.this, localKind);
        }

        @Override
        public void onResult(String token) {
            getUI().dismissProgressDialog();
            getPresenter().verifyFirstRequest(isEmailSignup, mobileCode.getText().toString().replace("+", ""), accountEdt, token);
        }

        @Override
        public void onCloseDialog(int errorCode) {
        }
    };

    @Override
    public boolean isChinaMobile() {
        // True only in mobile mode with a displayed code of exactly "+86". The same "+86" in email
        // mode gives false.
        return !isEmailSignup && mobileCode.getText().toString().equals("+86");
    }

    public void setChinaMobile() {
        mobileCode.setText("+86");
    }

    @Override
    public void showProtocolUrls(IndexConfigBean configBean) {
        currentIndexConfig = configBean;
    }

    @Override
    public void updateInviteCodeSetting(boolean isRequired) {
        if (isRequired) {
            inviteCodeEdt.setInputHint(getString(R.string.string_input_invite_code_required));
        } else {
            inviteCodeEdt.setInputHint(getString(R.string.string_input_invite_code));
        }
    }

    @Override
    public void setTips(OrderParamResponse data) {
        // The dialog text comes straight from data.getMsg(), so data must not be null.
        TipsConfirmDialog.newInstance(getString(R.string.string_reminder), data.getMsg()).setPercentHeight(0.28f).show(getSupportFragmentManager(), "tips");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Calls the watcher with dummy arguments. Its onTextChanged ignores them and re-evaluates
        // the whole form.
        mTextWatcher.onTextChanged("", 0, 0, 0);
    }

    /**
     * Option 3 locks the screen to email and option 2 locks it to mobile. Each hides the tab bar,
     * sets the title and switches mode only when the current mode differs. Option 4 keeps both
     * modes but fixes the area code to +86, hides the arrow and disables the picker, with padding
     * and keyboards following the current mode.
     */
    public void updateConfig() {
        this.registerOption = AppConfigManager.GetInstance().getRegisterOption();
        if (registerOption == 3) {
            viewFinder.find(R.id.tab_layout).setVisibility(View.GONE);
            viewFinder.textView(R.id.slideTilte).setText(getString(R.string.string_email_register));
            viewFinder.find(R.id.signup_mobile_code).setPadding(0, 0, 0, 0);
            if (!isEmailSignup) switchSignupWay(false);
            setTab(true);
            accountEdt.setDigitsKeyBoard(false);
            verifyCodeEdt.setDigitsKeyBoard(false);
        } else if (registerOption == 2) {
            viewFinder.find(R.id.tab_layout).setVisibility(View.GONE);
            viewFinder.textView(R.id.slideTilte).setText(getString(R.string.string_mobile_register));
            viewFinder.find(R.id.signup_mobile_code).setPadding(0, 0, 0, 0);
            if (isEmailSignup) switchSignupWay(true);
            setTab(false);
            accountEdt.setDigitsKeyBoard(true);
            verifyCodeEdt.setDigitsKeyBoard(true);
        } else if (registerOption == 4) {
            setChinaMobile();
            viewFinder.find(R.id.iv_arrow_down).setVisibility(View.GONE);
            // Gives the area-code text 8dp of right padding, whereas options 2 and 3 set all of
            // its padding to zero.
            viewFinder.find(R.id.signup_mobile_code).setPadding(0, 0, PixelUtils.dp2px(8), 0);
            isOnlyChinaMobile = true;
            if (isEmailSignup)
                accountEdt.setPaddingLeft(PixelUtils.dp2px(8));
            else
                accountEdt.setPaddingLeft(PixelUtils.dp2px(CHINA_MARGIN_START));
            accountEdt.setDigitsKeyBoard(!isEmailSignup);
            verifyCodeEdt.setDigitsKeyBoard(!isEmailSignup);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deepKnowVerify.destroy();
        if (null != mGtCaptcha4Instance) {
            mGtCaptcha4Instance.onDestroy();
        }
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to this window would give the same token as the account field.
        imm.hideSoftInputFromWindow(accountEdt.getWindowToken(), 0);  //强制隐藏键盘
    }

    @Override
    public void setAuthTv(String text) {
        sendVerifyCodeTv.setText(text);
    }

    @Override
    public void setAuthTvStatus(boolean enabled) {
        sendVerifyCodeTv.setEnabled(enabled);
        // The enabled flag and the text colour change together, so a disabled get-code view shows
        // SkinColorUtil.getDark50 instead of the accent colour.
        sendVerifyCodeTv.setTextColor(enabled ? getResources().getColor(R.color.color_7164E3) : SkinColorUtil.getDark50(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result replaces the area code only when both the bean and its national code are
        // present, so "1" is shown as "+1". A VERIFY_REQUEST_CODE result needs non-null data and
        // sends its token on just as baseSEListener.onResult does.
        if (requestCode == 16 && resultCode == RESULT_OK) {
            MobileCodeListBean.MobileCodeBean bean = (MobileCodeListBean.MobileCodeBean) data.getSerializableExtra("mobileCode");
            if (null != bean) {
                String number = bean.getNationalCode();
                if (!TextUtils.isEmpty(number))
                    mobileCode.setText("+" + number);
            }
        } else if (requestCode == VERIFY_REQUEST_CODE && resultCode == RESULT_OK && null != data) {
            String verifyToken = data.getStringExtra("token");
            getPresenter().verifyFirstRequest(isEmailSignup, mobileCode.getText().toString().replace("+", ""), accountEdt, verifyToken);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Leaving either password field runs the presenter's check on both passwords. The
        // background then swaps between the focused and normal drawables of the current dark or
        // light skin.
        if (!hasFocus)
            getPresenter().checkPasswd(pwdEdt, pwd2Edt);
        if (hasFocus)
            v.setBackground(getResources().getDrawable(CommonUtil.isBlackMode() ? R.drawable.shape_new_input_bg_dark_focused : R.drawable.shape_new_input_bg_white_focused));
        else
            v.setBackground(getResources().getDrawable(CommonUtil.isBlackMode() ? R.drawable.new_input_bg_dark : R.drawable.new_input_bg_white));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes configuration changes on to the captcha instance when it exists.
        if (null != mGtCaptcha4Instance)
            mGtCaptcha4Instance.onConfigurationChanged(newConfig);
    }

    @Override
    protected SignUpPresenter.SignUpUI getUI() {
        return this;
    }

}
