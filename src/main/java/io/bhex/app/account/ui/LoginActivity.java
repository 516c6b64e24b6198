/*
 * Runs a login screen with two modes: account plus password, and phone number plus SMS code. The
 * activity gathers input and hands checks and network requests to LoginPresenter, which reports
 * back through the LoginUI methods implemented here (loginSuccess, setAuthTv,
 * needPasswdAndGoVerifyPasswd and others). A password login and a request for an SMS code both
 * pass through a GT4 captcha first and then through DeepKnowVerify, whose listener passes the
 * resulting token to the presenter. The field isAccountPasswdLogin holds the current mode and is
 * read by the text watcher, the click handler, both verify listeners and the activity results. On
 * success the caller's LoginResultCarrier is notified, or the main screen is opened if there is no
 * carrier.
 */
package io.bhex.app.account.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.account.presenter.LoginPresenter;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.safe.DeepKnowVerify;
import io.bhex.app.safe.DeepSEListener;
import io.bhex.app.utils.ActivityCache;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.CustomerServiceUtils;
import io.bhex.app.utils.DialogUtils;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.KeyBoardUtil;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.utils.gt.GTCaptcha4Instance;
import io.bhex.app.view.NewInputView;
import io.bhex.app.view.ObservableScrollView;
import io.bhex.app.view.TopBar;
import io.bhex.app.view.alertview.AlertView;
import io.bhex.app.view.alertview.OnItemClickListener;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.baselib.utils.PixelUtils;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.LoginResultCarrier;
import io.bhex.sdk.account.bean.MobileCodeListBean;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.data_manager.NetWorkApiManager;
import io.bhex.sdk.trade.bean.TwoVerifyBean;

/**
 * Acts as both the view and the click listener for its own buttons and tabs; addEvent registers
 * this for every clickable id handled in onClick.
 */
public class LoginActivity extends BaseActivity<LoginPresenter, LoginPresenter.LoginUI> implements LoginPresenter.LoginUI,
        View.OnClickListener {
    private static final String TAG = "LoginActivity";
    /**
     * Mode flag: true for account/password, false for phone/SMS code. initView, switchLoginWay and
     * the tab clicks keep it in step with which inputs are visible.
     */
    private boolean isAccountPasswdLogin = true;
    /**
     * Left padding in dp for the account input while the country-code prefix is shown; account
     * mode uses 8 dp instead.
     */
    private final int MARGIN_START = 98;

    private TopBar topBar;
    private NewInputView accountEdit;
    private LinearLayout mobileCodeLinear;
    private TextView mobileCode;
    private NewInputView pwdEdt;
    private View verifyCodeRela;
    private NewInputView verifyCodeEdt;
    private TextView sendVerifyCodeTv;
    /**
     * Read from the "login_callback" extra. When null, success opens the main screen; when set, it
     * gets onLoginSucceed or onLoginFailed (from back or the top-left button) before the activity
     * finishes.
     */
    private LoginResultCarrier callback;

    /**
     * Filled by a request-code 1 result and reused by the request-code 2 login call; it stays ""
     * if no code 1 result arrived first.
     */
    private String currentToken = "";
    /**
     * Reloaded in updateConfig on every resume; the value 3 hides the tabs and forces account
     * login.
     */
    private int registerOption;
    private DeepKnowVerify deepKnowVerify;

    private ObservableScrollView scrollView;
    private TextView slideTitle;
    private GTCaptcha4Instance mGtCaptcha4Instance;

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate; both captcha-guarded actions return silently while this is
        // null.
        mGtCaptcha4Instance = new GTCaptcha4Instance("YOUR_GT_CAPTCHA_ID", this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        deepKnowVerify = DeepKnowVerify.getInstance(this);
        registerOption = AppConfigManager.GetInstance().getRegisterOption();
        Intent intent = getIntent();
        if (intent != null) {
            // Unlike onNewIntent, a missing intent leaves callback at its earlier value.
            callback = intent.getParcelableExtra("login_callback");
        }

        topBar = viewFinder.find(R.id.topBar);
        topBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.closeKeyboard(accountEdit.getEditText(), LoginActivity.this);
                if (callback == null) {
                    finish();
                } else {
                    callback.onLoginFailed();
                    finish();
                }
            }
        });

        viewFinder.find(R.id.register_account).setOnClickListener(view -> {
            // Request code 21 matches the onActivityResult branch that treats an OK result from
            // registration as a finished login.
            IntentUtils.goRegister(LoginActivity.this, 21, callback);
        });
        mobileCodeLinear = viewFinder.find(R.id.mobile_code_linear);
        mobileCode = viewFinder.textView(R.id.mobile_code);
        accountEdit = viewFinder.find(R.id.account_input);
        pwdEdt = viewFinder.find(R.id.login_pwd_input);
        pwdEdt.setInputMode(NewInputView.PWDMODE);
        verifyCodeRela = viewFinder.find(R.id.verifyCodeRela);
        verifyCodeEdt = viewFinder.find(R.id.verify_code_et);
        verifyCodeEdt.setPaddingRight(PixelUtils.dp2px(80));
        sendVerifyCodeTv = viewFinder.textView(R.id.get_verify_code);

        verifyCodeEdt.setInputHint(getString(R.string.string_input_mobile_verify_code));
        mobileCodeLinear.setVisibility(View.VISIBLE);
        // Set for the visible prefix, but with the flag starting true the branch below resets it
        // to 8 dp and hides the prefix.
        accountEdit.setPaddingLeft(PixelUtils.dp2px(MARGIN_START));
        setDefaultMobileCode();

        // Runs before the mode branch so the tab indicator, tab text colours and digit keyboards
        // agree with the starting mode.
        setTab(isAccountPasswdLogin);
        viewFinder.find(R.id.btn_login).setBackground(getResources().getDrawable(CommonUtil.isBlackMode() ? R.drawable.dark_selector_btn_login_bg : R.drawable.white_selector_btn_login_bg));
        // Matches switchLoginWay's layout changes but does not clear inputs or call
        // switchSignupWay, because nothing has been typed yet at this point.
        if (!isAccountPasswdLogin) {
            isAccountPasswdLogin = false;
            accountEdit.setInputHint(getString(R.string.input_phone_number));
            accountEdit.setPaddingLeft(PixelUtils.dp2px(MARGIN_START));
            mobileCodeLinear.setVisibility(View.VISIBLE);
            pwdEdt.setVisibility(View.GONE);
            verifyCodeRela.setVisibility(View.VISIBLE);
            accountEdit.setDigitsKeyBoard(true);
            verifyCodeEdt.setDigitsKeyBoard(true);
        } else {
            isAccountPasswdLogin = true;
            accountEdit.setInputHint(getString(R.string.string_hint_input_mobile_or_email));
            accountEdit.setPaddingLeft(PixelUtils.dp2px(8));
            mobileCodeLinear.setVisibility(View.GONE);
            accountEdit.setDigitsKeyBoard(false);
            verifyCodeEdt.setDigitsKeyBoard(false);
            pwdEdt.setVisibility(View.VISIBLE);
            verifyCodeRela.setVisibility(View.GONE);
        }
        // The presenter takes the quick-login flag, which is the inverse of
        // isAccountPasswdLogin.
        getPresenter().setLoginAccount(!isAccountPasswdLogin, accountEdit);
        slideTitle = viewFinder.textView(R.id.slideTilte);
        scrollView = viewFinder.find(R.id.scrollView);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // getParcelableExtra returns null when the extra is absent, so a new intent without it
        // clears the callback. The typed fields and the mode are kept.
        super.onNewIntent(intent);
        if (intent != null) {
            callback = intent.getParcelableExtra("login_callback");
        }
    }

    private void setDefaultMobileCode() {
        //设置默认区号
        String cc = CommonUtil.getDefaultMobileCode(this);
        // An empty default leaves the prefix label as the layout set it.
        if (!TextUtils.isEmpty(cc)) {
            mobileCode.setText("+" + cc);
        }
    }

    /**
     * Tells the presenter first, then clears the account and password text and errors, swaps the
     * visible inputs, and finally passes the quick flag to setLoginAccount. The SMS code field is
     * not cleared, and tabs are not touched, so callers call setTab themselves.
     */
    private void switchLoginWay(boolean changeQuick) {
        getPresenter().switchSignupWay(changeQuick);
        accountEdit.setInputString("");
        pwdEdt.setInputString("");
        accountEdit.setError("");
        pwdEdt.setError("");
        if (changeQuick) {
            isAccountPasswdLogin = false;
            accountEdit.setInputHint(getString(R.string.input_phone_number));
            accountEdit.setPaddingLeft(PixelUtils.dp2px(MARGIN_START));
            mobileCodeLinear.setVisibility(View.VISIBLE);
            pwdEdt.setVisibility(View.GONE);
            verifyCodeRela.setVisibility(View.VISIBLE);
        } else {
            isAccountPasswdLogin = true;
            accountEdit.setInputHint(getString(R.string.string_hint_input_mobile_or_email));
            accountEdit.setPaddingLeft(PixelUtils.dp2px(8));
            mobileCodeLinear.setVisibility(View.GONE);
            pwdEdt.setVisibility(View.VISIBLE);
            verifyCodeRela.setVisibility(View.GONE);
        }
        getPresenter().setLoginAccount(changeQuick, accountEdit);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.mobile_code_linear).setOnClickListener(this);
        viewFinder.find(R.id.btn_login).setOnClickListener(this);
        viewFinder.find(R.id.get_verify_code).setOnClickListener(this);
        deepKnowVerify.ignoreDPView(viewFinder.find(R.id.btn_login), TAG);
        viewFinder.find(R.id.btn_forget_pwd).setOnClickListener(this);
        // One watcher serves all three inputs, so a change in any field rechecks the whole current
        // mode.
        accountEdit.addTextWatch(mTextWatcher);
        pwdEdt.addTextWatch(mTextWatcher);
        verifyCodeEdt.addTextWatch(mTextWatcher);

        viewFinder.find(R.id.tab_a_rela).setOnClickListener(this);
        viewFinder.find(R.id.tab_b_rela).setOnClickListener(this);
    }

    /**
     * 平移动画
     */
    private void translateAnim(View view, float startValue, float endValue) {
        float curTranslationX = view.getX();
        float curTranslationY = view.getY();
        TranslateAnimation translate = new TranslateAnimation(curTranslationX, startValue + curTranslationX, curTranslationY, endValue + curTranslationY);
        translate.setDuration(50);
        translate.setFillAfter(true);
        view.startAnimation(translate);

    }

    /**
     * Register option 3 hides the tab row and forces account/password login. This runs on every
     * resume; switchLoginWay, which clears the typed account and password, runs only when the
     * screen is in quick mode.
     */
    public void updateConfig() {
        // Read again on each resume, so a config change made while the screen was in the
        // background takes effect here.
        registerOption = AppConfigManager.GetInstance().getRegisterOption();
        if (registerOption == 3) {
            viewFinder.find(R.id.tab_layout).setVisibility(View.GONE);
            // Clears the padding of the mobile_code view so it lines up once the tab row is gone.
            viewFinder.find(R.id.mobile_code).setPadding(0, 0, 0, 0);
            setTab(true);
            if (!isAccountPasswdLogin) switchLoginWay(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateConfig();
    }

    @Override
    public void needPasswdAndGoVerifyPasswd(String requestId) {
        DialogUtils.showLoginPasswdDialog(LoginActivity.this, getString(R.string.string_login_passwd), "", "", true, new DialogUtils.OnLoginListener() {
            @Override
            public void onConfirm(AlertDialog alertDialog, String password) {
                getPresenter().requestQuickLoginConfirm(alertDialog, requestId, password);
            }

            @Override
            public void forgetPasswd() {
                showForgetPwdActions();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public int getTwoVerifyRequestCode() {
        // Matches the request-code 2 branch in onActivityResult, which finishes the login with the
        // returned TwoVerifyBean.
        return 2;
    }

    @Override
    public void loginSuccess() {
        CustomerServiceUtils.setZendeskIdentify(this);
        NetWorkApiManager.releaseQuoteInstance();
        if (callback == null) {
            // The activity is taken out of ActivityCache before finishActivity runs; after that
            // the main screen opens and this activity finishes itself.
            ActivityCache.getInstance().removeActivityFromCacheMap(this);
            ActivityCache.getInstance().finishActivity();
            IntentUtils.goMain(LoginActivity.this);
            finish();
        } else {
            // The result is set before finish so the launching activity receives RESULT_OK.
            setResult(RESULT_OK);
            callback.onLoginSucceed();
            finish();
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // isAccountPasswdLogin is true in account/password mode and false in
            // phone/SMS-code mode. All three inputs share this watcher. The login button stays
            // disabled until the presenter accepts the fields of the current mode.
            if (isAccountPasswdLogin) {
                // Both checks get the country code without its plus, e.g. "+86" becomes "86".
                if (getPresenter().checkInputContentLegality(isAccountPasswdLogin, mobileCode.getText().toString().replace("+", ""), accountEdit, pwdEdt)) {
                    viewFinder.find(R.id.btn_login).setEnabled(true);
                } else {
                    viewFinder.find(R.id.btn_login).setEnabled(false);
                }
            } else {
                if (getPresenter().checkQuickLoginInputContentLegality(isAccountPasswdLogin, mobileCode.getText().toString().replace("+", ""), accountEdit, verifyCodeEdt)) {
                    viewFinder.find(R.id.btn_login).setEnabled(true);
                } else {
                    viewFinder.find(R.id.btn_login).setEnabled(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back does the same as the top-left button and returns false once finish has been called;
        // other keys go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                KeyBoardUtil.closeKeyboard(accountEdit.getEditText(), LoginActivity.this);
                if (callback == null) {
                    finish();
                } else {
                    callback.onLoginFailed();
                    finish();
                }
                return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mobile_code_linear:
                // Request code 17 is read in onActivityResult from the "mobileCode" extra.
                IntentUtils.goMobileCodeList(this, 17, "area_code");
                break;
            case R.id.tab_a_rela:
                // Tapping the tab that is already selected still runs switchLoginWay and clears
                // the typed account and password.
                setTab(true);
                switchLoginWay(false);
                break;
            case R.id.tab_b_rela:
                setTab(false);
                switchLoginWay(true);
                break;
            case R.id.btn_login:
                // Checked in order: network, then account, then password or code. Each failure
                // shows a toast and returns before anything is sent or saved.
                if (!NetWorkStatus.isConnected(this)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.hint_network_not_connect));
                    return;
                }
                String account = accountEdit.getInputString();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showShort(this, getResources().getString(isAccountPasswdLogin ? R.string.string_hint_input_mobile_or_email : R.string.input_phone_number));
                    return;
                }

                accountEdit.setError("");
                if (isAccountPasswdLogin) {
                    if (TextUtils.isEmpty(pwdEdt.getInputString())) {
                        ToastUtils.showShort(this, getResources().getString(R.string.input_pwd));
                        return;
                    }
                    // Does not call the presenter here: the captcha runs first, then
                    // DeepKnowVerify, and baseSEListener.onResult calls loginVerify.
                    accountPasswdLoginWithVerifyGt4();
                } else {
                    String verifyCode = verifyCodeEdt.getInputString();
                    if (TextUtils.isEmpty(verifyCode)) {
                        ToastUtils.showShort(this, getResources().getString(R.string.input_verify));
                        return;
                    }
                    // Quick login goes straight to the presenter with the SMS code; the captcha
                    // only guards the code request.
                    getPresenter().requestQuickLogin(mobileCode, account, verifyCode);
                }
                // Saves the account as soon as the request starts, not on success; the first
                // argument is the quick-login flag.
                getPresenter().saveLoginAccount(!isAccountPasswdLogin, accountEdit.getInputString());
                break;
            case R.id.get_verify_code:
                String accountStr = accountEdit.getInputString();
                // Here the account is checked before the network, the reverse of the login
                // button's order.
                if (TextUtils.isEmpty(accountStr)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.input_phone_number));
                    return;
                }
                accountEdit.setError("");
                if (!NetWorkStatus.isConnected(this)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.hint_network_not_connect));
                    return;
                }
                getVerifyCodeWithGt4();
                break;
            case R.id.btn_forget_pwd:
                KeyBoardUtil.closeKeyboard(accountEdit.getEditText(), LoginActivity.this);
                showForgetPwdActions();
            default:
                break;
        }
    }

    /**
     * Sequence: captcha passes, a progress dialog is shown, DeepKnowVerify runs, and
     * verifyCodeSEListener.onResult calls quickLoginVerify with the token.
     */
    private void getVerifyCodeWithGt4() {
        if (mGtCaptcha4Instance == null) return;

        mGtCaptcha4Instance.verifyWithRunnable(() -> {
            getUI().showProgressDialog("", "");
            deepKnowVerify.verify(verifyCodeSEListener);
        });
    }

    private void accountPasswdLoginWithVerifyGt4() {
        if (mGtCaptcha4Instance == null) return;
        mGtCaptcha4Instance.verifyWithRunnable(() -> {
            accountPasswdLogin();
        });
    }


    /**
     * The progress dialog shown here is dismissed by one of baseSEListener's callbacks.
     */
    private void accountPasswdLogin() {
        getUI().showProgressDialog("", "");
        deepKnowVerify.verify(baseSEListener);
    }

    /**
     * Shared by every password login. The progress dialog is dismissed when the SDK shows its own
     * dialog, on an error (which also toasts the error code), or on a result.
     */
    private DeepSEListener baseSEListener = new DeepSEListener() {
        @Override
        public void onShowDialog() {
            DebugLog.i(TAG, "onShowDialog-->SDK show loading dialog！");
            getUI().dismissProgressDialog();
        }

        @Override
        public void onError(String errorCode, String error) {
            DebugLog.i(TAG, "onError-->errorCode:" + errorCode + ", error: " + error);
            getUI().dismissProgressDialog();
            ToastUtils.showShort(getString(R.string.string_net_exception) + errorCode);
        }

        @Override
        public void onCloseDialog(int errorCode) {
            DebugLog.i(TAG, "onCloseDialog-->" + errorCode);
        }

        @Override
        public void onDialogReady() {
            DebugLog.i(TAG, "onDialogReady-->SDK show captcha webview dialog! ");
        }

        @Override
        public void onResult(String token) {
            DebugLog.i(TAG, "onResult: " + token);
            getUI().dismissProgressDialog();
            // Sends the current mode, the stripped country code, both inputs and the SDK token to
            // loginVerify.
            getPresenter().loginVerify(isAccountPasswdLogin, mobileCode.getText().toString().replace("+", ""), accountEdit, pwdEdt, token);
        }
    };

    /**
     * Differs from baseSEListener only in onResult, which asks the presenter to send the SMS code
     * instead of logging in.
     */
    private DeepSEListener verifyCodeSEListener = new DeepSEListener() {
        @Override
        public void onShowDialog() {
            DebugLog.i(TAG, "onShowDialog-->SDK show loading dialog！");
            getUI().dismissProgressDialog();
        }

        @Override
        public void onError(String errorCode, String error) {
            DebugLog.i(TAG, "onError-->errorCode:" + errorCode + ", error: " + error);
            getUI().dismissProgressDialog();
            ToastUtils.showShort(getString(R.string.string_net_exception) + errorCode);
        }

        @Override
        public void onCloseDialog(int errorCode) {
            DebugLog.i(TAG, "onCloseDialog-->" + errorCode);
        }

        @Override
        public void onDialogReady() {
            DebugLog.i(TAG, "onDialogReady-->SDK show captcha webview dialog! ");
        }

        @Override
        public void onResult(String token) {
            DebugLog.i(TAG, "onResult: " + token);
            getUI().dismissProgressDialog();
            getPresenter().quickLoginVerify(mobileCode, accountEdit, token);
        }
    };

    /**
     * Item 0 opens password reset by mobile (false), item 1 by email (true); position -1 returns
     * without opening anything.
     */
    private void showForgetPwdActions() {
        String[] strings = new String[]{
                getString(R.string.string_find_pwd_by_mobile),
                getString(R.string.string_find_pwd_by_email)
        };

        new AlertView(null, null, getString(R.string.string_cancel), null, strings,
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == -1) return;
                if (position == 0) {
                    IntentUtils.goForgetPwd(LoginActivity.this, false);
                } else {
                    IntentUtils.goForgetPwd(LoginActivity.this, true);
                }
            }
        }).show();
    }

    @Override
    public void setAuthTv(String string) {
        sendVerifyCodeTv.setText(string);
    }

    /**
     * Enabled shows the accent colour; disabled uses the skin's 50% dark colour.
     */
    @Override
    public void setAuthTvStatus(boolean enable) {
        sendVerifyCodeTv.setEnabled(enable);
        sendVerifyCodeTv.setTextColor(enable ? getResources().getColor(R.color.color_7164E3) :
                SkinColorUtil.getDark50(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deepKnowVerify.destroy();
        if (mGtCaptcha4Instance != null) {
            mGtCaptcha4Instance.onDestroy();
        }
    }

    @Override
    public void loginFailed(String error) {

    }

    /**
     * Changes only tab visuals and digit keyboards; isAccountPasswdLogin is left to the caller.
     */
    private void setTab(boolean accountTab) {

        if (accountTab) {
            viewFinder.find(R.id.tab_a_indicator).setVisibility(View.VISIBLE);
            viewFinder.find(R.id.tab_b_indicator).setVisibility(View.GONE);
            accountEdit.setDigitsKeyBoard(false);
            verifyCodeEdt.setDigitsKeyBoard(false);
            viewFinder.textView(R.id.tab_a_name).setTextColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.white : R.color.color_ff333333));
            viewFinder.textView(R.id.tab_b_name).setTextColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.color_626F80 : R.color.color_919899));
        } else {
            viewFinder.find(R.id.tab_a_indicator).setVisibility(View.GONE);
            viewFinder.find(R.id.tab_b_indicator).setVisibility(View.VISIBLE);
            accountEdit.setDigitsKeyBoard(true);
            verifyCodeEdt.setDigitsKeyBoard(true);
            viewFinder.textView(R.id.tab_a_name).setTextColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.color_626F80 : R.color.color_919899));
            viewFinder.textView(R.id.tab_b_name).setTextColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.white : R.color.color_ff333333));
        }
    }


    @Override
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the account input's window token, which hides the soft keyboard for the whole
        // window.
        inputMethodManager.hideSoftInputFromWindow(accountEdit.getWindowToken(), 0);
    }

    @Override
    public void setAccount(String account) {
        accountEdit.setInputString(account);
    }

    @Override
    public String getMobileCode() {
        // Returns the label including its plus, unlike the stripped values this class passes to
        // the presenter.
        return viewFinder.textView(R.id.mobile_code).getText().toString();
    }

    @Override
    public void setMobileCode(String code) {
        mobileCode.setText(code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the country-code picker; a null item or empty code keeps the current prefix.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            MobileCodeListBean.MobileCodeBean item = (MobileCodeListBean.MobileCodeBean) data.getSerializableExtra("mobileCode");
            if (item == null) return;
            String cc = item.getNationalCode();
            if (!TextUtils.isEmpty(cc)) {
                mobileCode.setText("+" + cc);
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data == null) return;
            // The token is kept in currentToken so a later request-code 2 result can reuse it.
            currentToken = data.getStringExtra("token");
            getPresenter().loginVerify(isAccountPasswdLogin, mobileCode.getText().toString().replace("+", ""), accountEdit, pwdEdt, currentToken);

        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data == null) return;
            TwoVerifyBean verifyBean = (TwoVerifyBean) data.getSerializableExtra("twoVerify");
            // Completes a login that needed two-step verification, combining currentToken with the
            // request id, auth type, order id and code from the result.
            getPresenter().login(isAccountPasswdLogin, mobileCode.getText().toString().replace("+", ""),
                    accountEdit, pwdEdt, currentToken, verifyBean.getRequest_id(), verifyBean.getAuth_type(),
                    verifyBean.getOrder_id(), verifyBean.getVerify_code());
        } else if (requestCode == 21 && resultCode == RESULT_OK) {
            // An OK result from registration (request 21) counts as a finished login and follows
            // loginSuccess's callback or main-screen path.
            loginSuccess();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mGtCaptcha4Instance != null) {
            // Passes configuration changes on to the captcha.
            mGtCaptcha4Instance.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected LoginPresenter.LoginUI getUI() {
        return this;
    }
}
