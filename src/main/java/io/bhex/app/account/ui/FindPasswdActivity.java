/*
 * The screen for entering the new password. It reads requestId, account, isEmail and nationalCode
 * from its intent and shows the account. Each tap on confirm hands both password fields to
 * FindPasswdPresenter. On success it shows a toast and finishes ForgetPasswdActivity through
 * ActivityCache, then itself.
 */
package io.bhex.app.account.ui;

import io.bhex.app.R;
import io.bhex.app.account.presenter.FindPasswdPresenter;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.ActivityCache;
import io.bhex.app.view.NewInputView;
import io.bhex.app.view.TopBar;
import io.bhex.baselib.utils.ToastUtils;

/**
 * Sets a new password for the reset request checked by ForgetPasswdActivity, then closes both
 * screens, which leaves the login screen that opened them.
 */
public class FindPasswdActivity extends BaseActivity<FindPasswdPresenter, FindPasswdPresenter.FindPasswdUI>
        implements FindPasswdPresenter.FindPasswdUI {
    private NewInputView pwdEdt;
    private NewInputView pwd2Edt;

    @Override
    protected FindPasswdPresenter createPresenter() {
        return new FindPasswdPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_find_passwd_layout;
    }

    @Override
    protected void initView() {
        TopBar topBar = viewFinder.find(R.id.topBar);
        topBar.setLeftOnClickListener(v -> finish());
        String account = getIntent().getStringExtra("account");
        // A phone account is shown with its area code: nationalCode "86" with account
        // "13800000000" appears as "+86 13800000000". A missing isEmail extra counts as e-mail.
        viewFinder.textView(R.id.find_account).setText(getIntent().getBooleanExtra("isEmail", true) ? account
                : "+" + getIntent().getStringExtra("nationalCode") + " " + account);
        pwdEdt = viewFinder.find(R.id.login_pwd_input);
        pwdEdt.setInputHint(getString(R.string.string_passwd));
        // Both fields use password mode, so their text is masked in the same way.
        pwdEdt.setInputMode(NewInputView.PWDMODE);
        pwd2Edt = viewFinder.find(R.id.login_pwd2_input);
        pwd2Edt.setInputHint(getString(R.string.string_passwd2));
        pwd2Edt.setInputMode(NewInputView.PWDMODE);
        // The button is enabled from the start; all checks happen in the presenter on each tap.
        viewFinder.find(R.id.btn_sure).setEnabled(true);
        viewFinder.find(R.id.btn_sure).setBackgroundResource(R.drawable.white_selector_btn_login_bg);
    }

    @Override
    protected void addEvent() {
        // requestId is read from the intent on every tap and passed through unchanged.
        viewFinder.find(R.id.btn_sure).setOnClickListener(v ->
                getPresenter().findPasswd(getIntent().getStringExtra("requestId"), pwdEdt, pwd2Edt));
    }

    @Override
    public void findPasswdSuccess() {
        ToastUtils.showShort(this, getString(R.string.string_find_pwd_success));
        // The earlier reset step is closed first, so finishing this screen does not return to it.
        ActivityCache.getInstance().finishActivity(ForgetPasswdActivity.class);
        finish();
    }

    @Override
    protected FindPasswdPresenter.FindPasswdUI getUI() {
        // The activity serves as its own UI for the presenter.
        return this;
    }
}
