/*
 * Runs the first step of password recovery. The user enters an email, or a phone number with an
 * area code when isEmail is false, requests a verification code, types it, and continues. Tapping
 * the code button first runs a DeepKnowVerify check, and its token goes to the presenter's
 * verifyFirstRequest. The next button sends the account, area code and code to findPasswdCheck.
 * The presenter answers through ForgetPasswdUI: setAuthTv and setAuthTvStatus drive the code
 * button, and checkSuccess picks the two-factor screen or the direct reset screen.
 */
package io.bhex.app.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.account.presenter.ForgetPasswdPresenter;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.safe.DeepKnowVerify;
import io.bhex.app.safe.DeepSEListener;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.NewInputView;
import io.bhex.app.view.TopBar;
import io.bhex.baselib.utils.PixelUtils;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.bean.FindPwdCheckResponse;
import io.bhex.sdk.account.bean.MobileCodeListBean;

public class ForgetPasswdActivity extends BaseActivity<ForgetPasswdPresenter, ForgetPasswdPresenter.ForgetPasswdUI>
        implements ForgetPasswdPresenter.ForgetPasswdUI, View.OnClickListener, TextWatcher {
    /**
     * Read once from the launching intent in initView and true when the extra is absent; layout,
     * keyboards, toast text and every presenter call depend on it.
     */
    private boolean isEmail = true;

    @Override
    protected ForgetPasswdPresenter createPresenter() {
        return new ForgetPasswdPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_forget_passwd_layout;
    }

    private NewInputView accountEt;
    private NewInputView verifyEt;
    private Button btnNext;

    private TopBar topBar;
    private TextView sendVerifyCodeTv;
    private TextView mobileCodeTx;

    private DeepKnowVerify deepKnowVerify;
    //滑块的返回码
    private static final int VERIFY_REQUEST_CODE = 23;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // Obtained with the activity as context; addEvent, the code-button click and onDestroy all
        // use this same instance.
        deepKnowVerify = DeepKnowVerify.getInstance(this);

        topBar = viewFinder.find(R.id.topBar);
        topBar.setLeftImg(R.mipmap.btn_head_back);
        topBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            isEmail = intent.getBooleanExtra("isEmail", true);
        }

        // Phone mode shows the area code picker and email mode hides it.
        if (isEmail) {
            viewFinder.find(R.id.mobile_code_linear).setVisibility(View.GONE);
        } else {
            viewFinder.find(R.id.mobile_code_linear).setVisibility(View.VISIBLE);
        }
        sendVerifyCodeTv = viewFinder.textView(R.id.get_verify_code);
        mobileCodeTx = viewFinder.textView(R.id.mobile_code);
        btnNext = viewFinder.find(R.id.btn_nextstep);
        accountEt = viewFinder.find(R.id.account_et);
        // Phone mode pads the input 98dp on the left and email mode pads it 8dp, following whether
        // the area code picker is shown.
        accountEt.setPaddingLeft(PixelUtils.dp2px(isEmail ? 8 : 98));
        accountEt.setInputHint(getString(isEmail ? R.string.enter_email : R.string.enter_phone_number));
        accountEt.setInputMode(NewInputView.SILENTMODE);
        // A digits keyboard is used only for phone numbers, and the code field below follows the
        // same rule, so in email mode the code field gets the full keyboard.
        accountEt.setDigitsKeyBoard(!isEmail);
        verifyEt = viewFinder.find(R.id.verify_code_et);
        verifyEt.setPaddingRight(PixelUtils.dp2px(80));
        verifyEt.setInputHint(getString(R.string.enter_verify));
        verifyEt.setInputMode(NewInputView.SILENTMODE);
        verifyEt.setDigitsKeyBoard(!isEmail);

        // The button background follows the dark or light theme reported by
        // CommonUtil.isBlackMode.
        viewFinder.find(R.id.btn_nextstep).setBackground(getResources().getDrawable(CommonUtil.isBlackMode() ? R.drawable.dark_selector_btn_login_bg :
                R.drawable.white_selector_btn_login_bg));

        setDefaultMobileCode();
    }

    /**
     * The label is stored with a leading "+", which each caller strips again with replace("+",
     * ""); when CommonUtil returns an empty code, the label keeps its layout text.
     */
    private void setDefaultMobileCode() {
        String mobileCode = CommonUtil.getDefaultMobileCode(this);
        if (!TextUtils.isEmpty(mobileCode)) {
            mobileCodeTx.setText("+" + mobileCode);
        }
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.mobile_code_linear).setOnClickListener(this);
        viewFinder.find(R.id.btn_nextstep).setOnClickListener(this);
        viewFinder.find(R.id.get_verify_code).setOnClickListener(this);
        deepKnowVerify.ignoreDPView(viewFinder.find(R.id.get_verify_code), "ForgetPasswdActivity");

        // Both fields report to checkEditText, so the next button tracks whether both hold text.
        accountEt.addTextWatch(this);
        verifyEt.addTextWatch(this);
    }

    @Override
    public void setAuthTv(String content) {
        sendVerifyCodeTv.setText(content);
    }

    @Override
    public boolean isChinaMobile() {
        // True only in phone mode with the label exactly "+86"; in email mode it is false whatever
        // the label says.
        String mobileCode = mobileCodeTx.getText().toString();
        return (!isEmail && mobileCode.equals("+86"));
    }

    @Override
    public void setAuthTvStatus(boolean status) {
        sendVerifyCodeTv.setEnabled(status);
        // The enabled state uses the accent colour and the disabled state uses the theme's 50%
        // dark colour.
        sendVerifyCodeTv.setTextColor(status ? getResources().getColor(R.color.color_7164E3) : SkinColorUtil.getDark50(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nextstep:
                // The area code is sent without its "+": a label of "+86" sends "86".
                getPresenter().findPasswdCheck(isEmail, mobileCodeTx.getText().toString().replace("+", ""),
                        accountEt, verifyEt);
                break;
            case R.id.get_verify_code:
                // An empty account stops here with a toast worded for the current mode, before any
                // network check or verification.
                if (TextUtils.isEmpty(accountEt.getInputString())) {
                    String toastStr = isEmail ? getResources().getString(R.string.input_email) :
                            getResources().getString(R.string.input_phone_number);
                    ToastUtils.showShort(this, toastStr);
                    return;
                }
                // Once the account has text, any error shown on the field is cleared.
                accountEt.setError("");
                if (!NetWorkStatus.isConnected(this)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.hint_network_not_connect));
                    return;
                }
                // This dialog is dismissed by baseSEListener in onResult, onShowDialog or onError.
                getUI().showProgressDialog("", "");
                deepKnowVerify.verify(baseSEListener);
                break;
            case R.id.mobile_code_linear:
                // request code 18: mobile area code selection
                IntentUtils.goMobileCodeList(this, 18, "area_code");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the DeepKnowVerify instance after the base teardown.
        deepKnowVerify.destroy();
    }

    /**
     * Callback for deepKnowVerify.verify; on success its token goes with the account and area code
     * to verifyFirstRequest to request the code.
     */
    private DeepSEListener baseSEListener = new DeepSEListener() {
        @Override
        public void onResult(String token) {
            getUI().dismissProgressDialog();
            getPresenter().verifyFirstRequest(isEmail, mobileCodeTx.getText().toString().replace("+", ""), accountEt, token);
        }

        @Override
        public void onShowDialog() {
            // The verification's own dialog is about to show, so the local progress dialog is
            // removed first.
            getUI().dismissProgressDialog();
        }

        @Override
        public void onCloseDialog(int errorCode) {

        }

        @Override
        public void onError(String errorCode, String error) {
            getUI().dismissProgressDialog();
            // The error code is appended to the network-exception text.
            ToastUtils.showShort(getString(R.string.string_net_exception) + errorCode);
        }

        @Override
        public void onDialogReady() {

        }
    };

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkEditText();
    }

    /**
     * TextUtils.isEmpty checks only length, so a field holding just spaces still counts as filled
     * and enables the button.
     */
    private void checkEditText() {
        String account = accountEt.getInputString();
        String verify = verifyEt.getInputString();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(verify)) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
    }

    @Override
    public void checkSuccess(boolean isEmail, String mobileCode, String account, FindPwdCheckResponse data) {
        if (data != null) {
            if (data.isNeed2FA()) {
                // request code 22: two-factor verification for password recovery
                IntentUtils.goFindPwdTwoVerify(this, 22, isEmail, mobileCode, account, data);
            } else {
                String requestId = data.getRequestId();
                if (!TextUtils.isEmpty(requestId)) {
                    IntentUtils.goFindPasswd(this, isEmail, mobileCode, account, requestId);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 18 returns the chosen area code as a serialized MobileCodeBean, and an empty
        // national code keeps the current label.
        if (requestCode == 18 && resultCode == RESULT_OK) {
            MobileCodeListBean.MobileCodeBean mobileCodeBean = (MobileCodeListBean.MobileCodeBean) data.getSerializableExtra("mobileCode");
            if (mobileCodeBean != null) {
                String mobileCode = mobileCodeBean.getNationalCode();
                if (!TextUtils.isEmpty(mobileCode)) {
                    mobileCodeTx.setText("+" + mobileCode);
                }
            }
        } else if (requestCode == VERIFY_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                String token = data.getStringExtra("token");
                getPresenter().verifyFirstRequest(isEmail, mobileCodeTx.getText().toString().replace("+", ""), accountEt, token);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The activity implements ForgetPasswdUI itself, so the presenter's callbacks land on this
     * instance.
     */
    @Override
    protected ForgetPasswdPresenter.ForgetPasswdUI getUI() {
        return this;
    }
}
