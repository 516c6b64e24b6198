/*
 * Collects the second-factor code during a login or a password reset and passes it to
 * TwoVerifyPresenter. initView reads "requestId" and "authType" from the intent, and both go with
 * every presenter call. The presence of "account" selects the reset path. The presenter drives the
 * send-code button through setAuthTv and setAuthTvStatus and reports an accepted code through
 * verifySuccess. verifySuccess then either opens the new-password screen with the intent's
 * isEmail, nationalCode and account, or returns the bean to the caller.
 */
package io.bhex.app.account.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.account.presenter.TwoVerifyPresenter;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.NewInputView;
import io.bhex.app.view.TopBar;
import io.bhex.baselib.utils.PixelUtils;
import io.bhex.sdk.trade.bean.TwoVerifyBean;

/**
 * The second factor the server asked for ("authType") after a login password or a reset code.
 * A login gets the code back as the "twoVerify" extra; a reset (with the "account" extra) goes on
 * to the new-password screen once the server has taken the code.
 */
public class TwoVerifyActivity extends BaseActivity<TwoVerifyPresenter, TwoVerifyPresenter.TwoVerifyUI>
        implements TwoVerifyPresenter.TwoVerifyUI {
    private NewInputView codeEdt;
    private TextView sendCodeTv;
    private String requestId;
    private String authType;
    private boolean findPwd;

    @Override
    protected TwoVerifyPresenter createPresenter() {
        return new TwoVerifyPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_two_verify_layout;
    }

    @Override
    protected void initView() {
        TopBar topBar = viewFinder.find(R.id.topBar);
        topBar.setLeftOnClickListener(v -> finish());
        requestId = getIntent().getStringExtra("requestId");
        authType = getIntent().getStringExtra("authType");
        // Only the key's presence matters, so an "account" extra with any value, even null,
        // switches findPwd on.
        findPwd = getIntent().hasExtra("account");
        // For GA the send-code button is hidden. Email gets its own tip, and any other authType,
        // including null, falls back to the mobile tip.
        boolean ga = TwoVerifyBean.AUTH_GA.equals(authType);
        viewFinder.textView(R.id.two_verify_tips).setText(ga ? R.string.string_two_verify_ga
                : TwoVerifyBean.AUTH_EMAIL.equals(authType) ? R.string.string_two_verify_email : R.string.string_two_verify_mobile);
        sendCodeTv = viewFinder.textView(R.id.get_verify_code);
        sendCodeTv.setVisibility(ga ? View.GONE : View.VISIBLE);
        codeEdt = viewFinder.find(R.id.verify_code_et);
        codeEdt.setInputHint(getString(R.string.enter_verify));
        codeEdt.setPaddingRight(PixelUtils.dp2px(80));
        codeEdt.setInputMode(NewInputView.SILENTMODE);
        codeEdt.setDigitsKeyBoard(true);
        // The confirm button is enabled from the start, so an empty code is still sent to the
        // presenter as typed.
        viewFinder.find(R.id.btn_sure).setEnabled(true);
        viewFinder.find(R.id.btn_sure).setBackgroundResource(CommonUtil.isBlackMode() ? R.drawable.dark_selector_btn_login_bg
                : R.drawable.white_selector_btn_login_bg);
    }

    @Override
    protected void addEvent() {
        // The reset flag goes with each call so the presenter can choose the request for the
        // current flow.
        sendCodeTv.setOnClickListener(v -> getPresenter().sendCode(findPwd, requestId, authType));
        viewFinder.find(R.id.btn_sure).setOnClickListener(v ->
                getPresenter().verify(findPwd, requestId, authType, codeEdt.getInputString()));
    }

    @Override
    public void setAuthTv(String text) {
        sendCodeTv.setText(text);
    }

    @Override
    public void setAuthTvStatus(boolean enabled) {
        sendCodeTv.setEnabled(enabled);
        sendCodeTv.setTextColor(enabled ? getResources().getColor(R.color.color_7164E3) : SkinColorUtil.getDark50(this));
    }

    @Override
    public void verifySuccess(TwoVerifyBean verifyBean) {
        if (findPwd) {
            // isEmail defaults to true when the caller left it out.
            IntentUtils.goFindPasswd(this, getIntent().getBooleanExtra("isEmail", true), getIntent().getStringExtra("nationalCode"),
                    getIntent().getStringExtra("account"), requestId);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("twoVerify", verifyBean));
        }
        // Both paths close this screen. The reset path sets no result, so the caller sees
        // RESULT_CANCELED unless a result was set earlier.
        finish();
    }

    @Override
    protected TwoVerifyPresenter.TwoVerifyUI getUI() {
        return this;
    }
}
