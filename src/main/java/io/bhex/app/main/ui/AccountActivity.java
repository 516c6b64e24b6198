/*
 * Shows the account page without a presenter: the logged-in user's name or a log-in button, an
 * entry to point cards behind login, and a night-mode switch. The name and button are refreshed in
 * every onResume, so returning from the login flow updates them.
 */
package io.bhex.app.main.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.TopBar;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.sdk.account.LoginResultCallback;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;

/** The account page: who is logged in (or a log-in button), the way into the point cards, and the night-mode switch. */
public class AccountActivity extends BaseActivity<BasePresenter<AppUI>, AppUI> {

    @Override
    protected BasePresenter<AppUI> createPresenter() {
        // No presenter is used; getUI returns the activity itself.
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_account_layout;
    }

    @Override
    protected AppUI getUI() {
        return this;
    }

    @Override
    protected void initView() {
        super.initView();
        ((TopBar) viewFinder.find(R.id.topBar)).setTitle(getString(R.string.string_account));
        ((CompoundButton) viewFinder.find(R.id.account_night_mode)).setChecked(CommonUtil.isBlackMode());
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // Passes a null callback, so nothing extra runs after login; the page updates in onResume.
        viewFinder.find(R.id.account_login).setOnClickListener(v -> UserInfo.LoginAndGoin(this, null));
        // The skin-aware views of every live screen follow at once; colours the screens set
        // themselves follow when they come back into view.
        ((CompoundButton) viewFinder.find(R.id.account_night_mode)).setOnCheckedChangeListener((v, checked) -> CommonUtil.setBlackMode(checked));
        // goPointCard runs from the login callback's onLoginSucceed.
        viewFinder.find(R.id.account_point_card).setOnClickListener(v -> UserInfo.LoginAndGoin(this, new LoginResultCallback() {
            @Override
            public void onLoginSucceed() {
                IntentUtils.goPointCard(AccountActivity.this);
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user is read only when logged in; otherwise null leads to the not-logged-in text and
        // a visible log-in button.
        UserInfoBean user = UserInfo.isLogin() ? UserManager.getInstance().getUserInfo() : null;
        // The name falls back from email to mobile to user id; with no email but a mobile set, the
        // mobile is shown.
        String name = user == null ? null : !TextUtils.isEmpty(user.getEmail()) ? user.getEmail()
                : !TextUtils.isEmpty(user.getMobile()) ? user.getMobile() : user.getUserId();
        ((TextView) viewFinder.find(R.id.account_name)).setText(user == null ? getString(R.string.string_not_login) : name);
        // The log-in button is hidden once a user is logged in.
        viewFinder.find(R.id.account_login).setVisibility(user == null ? View.VISIBLE : View.GONE);
    }
}
