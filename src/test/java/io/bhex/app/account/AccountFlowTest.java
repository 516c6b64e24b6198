/*
 * Exercises the account screens under Robolectric against a StubServer that each test starts fresh
 * and stops afterwards: password and SMS log-in, second-factor checks, sign-up, password reset,
 * area-code picking and touch tracking. Each test builds an activity, types into its NewInputView
 * fields, clicks, and then polls with waitFor until the server's reply shows up as a toast, a
 * dialog, a started activity or the global login state. Moving from one screen to the next is done
 * by hand: the Intent the shadow recorded is used to build the next activity, and results are
 * passed back with receiveResult. Cookies and the UserManager's user info are process-wide, so
 * they are cleared between log-ins and in tearDown.
 */
package io.bhex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.StandInSession.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.account.ui.FindPasswdActivity;
import io.bhex.app.account.ui.ForgetPasswdActivity;
import io.bhex.app.account.ui.LoginActivity;
import io.bhex.app.account.ui.MobileCodeListActivity;
import io.bhex.app.account.ui.SignUpActivity;
import io.bhex.app.account.ui.TwoVerifyActivity;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.view.NewInputView;
import io.bhex.app.web.ui.WebActivity;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.sdk.UrlsConfig;
import io.bhex.sdk.account.LoginResultCallback;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.MobileCodeListBean;
import io.bhex.sdk.data_manager.AppConfigManager;
import stub.server.AccountRoutes;
import stub.server.Codes;
import stub.server.StandInSession;
import stub.server.StubServer;

/** The account screens as the app joins them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {
    /**
     * Server for the current test, replaced in every setUp; its accounts, codes and market data
     * are what the screens read and change.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The default data set supplies the accounts that tests use without calling createUser,
        // such as the one with a second factor on its phone.
        server = StandInSession.start(StubServer.DEFAULT_DATA);
    }

    @After
    public void tearDown() {
        // Cookies and user info live in singletons that outlive the test, so they are cleared
        // here; otherwise the next test could begin with this test's session.
        HttpUtils.getInstance().clearCookies();
        UserManager.getInstance().clearUserInfo();
        server.stop();
    }

    /**
     * True only when the most recent toast has exactly this text; an earlier toast with the same
     * text does not count, and with no toast at all equals(null) gives false.
     */
    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets the text of the NewInputView with that id; the cast fails for any other kind of view.
     */
    private static void type(Activity a, int id, String text) {
        ((NewInputView) a.findViewById(id)).setInputString(text);
    }

    /**
     * Idling the main looper runs whatever the click posted to the UI thread before the caller
     * goes on; replies from the server arrive later and still need waitFor.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a code from the screen and waits until the screen has its reply (the label counts down). */
    private static String sendCode(Activity a, String address) throws InterruptedException {
        click(a, R.id.get_verify_code);
        // Both conditions are needed: Codes only shows that the server issued a code, while the
        // disabled button shows that the screen has handled the success reply and started its
        // countdown.
        waitFor(() -> Codes.last(address) != null && !a.findViewById(R.id.get_verify_code).isEnabled());
        // Phone addresses are recorded as "+area number", so the same code is returned that the
        // server expects.
        return Codes.last(address);
    }

    /**
     * Returns a code guaranteed to differ from the sent one: a sent "483920" gives "000000", and a
     * sent "000000" gives "000001".
     */
    private static String wrong(String code) {
        return code.equals("000000") ? "000001" : "000000";
    }

    /** Taps log in and answers the second-factor screen it opens (the seeded account's phone) with the right or a wrong code. */
    private static void logInWithSecondFactor(LoginActivity login, boolean rightCode) throws InterruptedException {
        click(login, R.id.btn_login);
        // Log-in does not complete here; the screen must instead open the second-factor screen for
        // a result.
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toVerify = shadowOf(login).getNextStartedActivityForResult();
        // Request code 2 is the one the log-in screen uses for the second-factor screen, and the
        // user must still be logged out at this point.
        assertEquals(2, toVerify.requestCode);
        assertFalse(UserInfo.isLogin());
        // The verify screen is built from the exact Intent that log-in sent, so it sees the same
        // extras it would receive in the app.
        TwoVerifyActivity verify = Robolectric.buildActivity(TwoVerifyActivity.class, toVerify.intent).setup().get();
        String code = sendCode(verify, "+44 7700900123");
        type(verify, R.id.verify_code_et, rightCode ? code : wrong(code));
        click(verify, R.id.btn_sure);
        // Handing the verify screen's result code and Intent back makes the log-in screen react as
        // it would when that screen returns.
        shadowOf(login).receiveResult(toVerify.intent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
    }

    /** Logs in on a fresh login screen and tells whether the server took the password. */
    private boolean logIn(String account, String pwd) throws InterruptedException {
        // Cookies, user info and old toasts are cleared so that the wait below cannot be satisfied
        // by a previous session or an earlier message.
        HttpUtils.getInstance().clearCookies();
        UserManager.getInstance().clearUserInfo();
        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.account_input, account);
        type(login, R.id.login_pwd_input, pwd);
        // The button is enabled only when both fields hold text; this checks that state before
        // clicking.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        click(login, R.id.btn_login);
        // Ends on whichever comes first, a successful log-in or any toast, so a refusal returns
        // false instead of waiting out the time limit.
        waitFor(() -> UserInfo.isLogin() || ShadowToast.getTextOfLatestToast() != null);
        return UserInfo.isLogin();
    }

    @Test
    public void passwordLoginChecksFieldsNetworkAndPassword() throws Exception {
        AccountRoutes.createUser(server, "ann@example.com", null, null, "secret123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The checks happen in order: an empty account is reported first, then a missing password,
        // then the lack of a network; none of these reaches the server.
        click(login, R.id.btn_login);
        assertTrue(toast(login.getString(R.string.string_hint_input_mobile_or_email)));
        type(login, R.id.account_input, "ann@example.com");
        click(login, R.id.btn_login);
        assertTrue(toast(login.getString(R.string.input_pwd)));
        type(login, R.id.login_pwd_input, "secret123");
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the screen treat the device as offline; the saved
        // NetworkInfo is restored below so later log-ins reach the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(login, R.id.btn_login);
        assertTrue(toast(login.getString(R.string.hint_network_not_connect)));
        shadowOf(cm).setActiveNetworkInfo(network);

        // The password differs by its last character; the server's refusal text must reach the
        // toast.
        assertFalse(logIn("ann@example.com", "secret124"));
        assertTrue(toast("Wrong account or password"));

        // The seeded account with a second factor: its code, sent to the bound phone, ends the log-in.
        LoginActivity twoFactor = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(twoFactor, R.id.account_input, "dana@example.com");
        type(twoFactor, R.id.login_pwd_input, "Sunflower41");
        // The same log-in screen is used twice: a wrong code keeps the user logged out, and a
        // second attempt with the right code completes the log-in.
        logInWithSecondFactor(twoFactor, false);
        waitFor(() -> toast("Wrong verification code"));
        assertFalse(UserInfo.isLogin());
        logInWithSecondFactor(twoFactor, true);
        waitFor(UserInfo::isLogin);
        assertEquals("dana@example.com", UserManager.getInstance().getUserInfo().getEmail());
        // After a successful log-in the screen starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(twoFactor).getNextStartedActivity().getComponent().getClassName());

        // logIn clears the current session first, so this account replaces the one that logged in
        // just before.
        assertTrue(logIn("ann@example.com", "secret123"));
        assertEquals("ann@example.com", UserManager.getInstance().getUserInfo().getEmail());
    }

    @Test
    public void smsLoginSendsCodeAndConfirmsPasswordInTheDialog() throws Exception {
        // The account is bound to area code "44" with no email, so only the matching area code and
        // number will find it.
        AccountRoutes.createUser(server, null, "44", "13900000001", "secret123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches to the SMS-code tab, whose account field takes a phone number.
        click(login, R.id.tab_b_rela);
        type(login, R.id.account_input, "13900000001");
        ((TextView) login.findViewById(R.id.mobile_code)).setText("+65");
        click(login, R.id.get_verify_code);
        waitFor(() -> toast("No account with this address"));
        ((TextView) login.findViewById(R.id.mobile_code)).setText("+44");
        String code = sendCode(login, "+44 13900000001");
        type(login, R.id.verify_code_et, wrong(code));
        click(login, R.id.btn_login);
        waitFor(() -> toast("Wrong verification code"));

        type(login, R.id.verify_code_et, code);
        click(login, R.id.btn_login);
        // The progress dialog is an AlertDialog too: wait for the password one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_passwd_input) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_passwd_input)).setText("secret124");
        // A wrong password keeps the dialog open so the user can try again; the right one closes
        // it and logs in.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> toast("Wrong password"));
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialog_passwd_input)).setText("secret123");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(UserInfo::isLogin);
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The next visit offers the number under its area code.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(again, R.id.tab_b_rela);
        // Both the area code and the number from the last SMS log-in are filled in when the tab is
        // opened again.
        assertEquals("+44", ((TextView) again.findViewById(R.id.mobile_code)).getText().toString());
        assertEquals("13900000001", ((NewInputView) again.findViewById(R.id.account_input)).getInputString());
    }

    @Test
    public void signUpFromLoginAnswersTheWaitingCallerOnce() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        int[] calls = {0};
        // Because nobody is logged in, LoginAndGoin opens LoginActivity and keeps the callback
        // until a log-in succeeds.
        UserInfo.LoginAndGoin(host, new LoginResultCallback() {
            @Override
            public void onLoginSucceed() {
                calls[0]++;
            }
        });
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        click(login, R.id.register_account);
        ShadowActivity.IntentForResult toSignUp = shadowOf(login).getNextStartedActivityForResult();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, toSignUp.intent).setup().get();
        // The link is clicked again on every poll until one click has started WebActivity; clicks
        // that started nothing are retried.
        waitFor(() -> {
            click(signUp, R.id.signup_protocol);
            Intent next = shadowOf(signUp).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(WebActivity.class.getName());
        });
        Intent web = shadowOf(signUp).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The agreement page is the API server's base URL plus a fixed path.
        assertEquals(UrlsConfig.API_SERVER_URL + "h5/other/usercontract", web.getStringExtra("url"));

        type(signUp, R.id.login_mobile_input, "13900000002");
        // Sign-up by phone uses "+86" as its area code unless another is picked, which is the
        // address Codes records.
        type(signUp, R.id.verify_code_et, sendCode(signUp, "+86 13900000002"));
        type(signUp, R.id.login_pwd_input, "secret123");
        type(signUp, R.id.login_pwd2_input, "secret123");
        // With every field filled the button still stays disabled until the agreement box is
        // ticked.
        assertFalse(signUp.findViewById(R.id.btn_signup).isEnabled());
        ((CheckBox) signUp.findViewById(R.id.signup_protocol_checkbox)).setChecked(true);
        assertTrue(signUp.findViewById(R.id.btn_signup).isEnabled());
        click(signUp, R.id.btn_signup);
        // Signing up counts as logging in, so the caller's callback fires once; passing RESULT_OK
        // back to log-in afterwards must not fire it a second time.
        waitFor(() -> calls[0] == 1);
        shadowOf(login).receiveResult(toSignUp.intent, Activity.RESULT_OK, null);
        assertEquals(1, calls[0]);
        assertTrue(logIn("13900000002", "secret123"));
    }

    @Test
    public void signUpRulesAndARefusalKeepsTheCode() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // The email tab, which takes an address in the same input field.
        click(signUp, R.id.tab_a_rela);
        type(signUp, R.id.login_mobile_input, "bob@example.com");
        type(signUp, R.id.verify_code_et, sendCode(signUp, "bob@example.com"));
        ((CheckBox) signUp.findViewById(R.id.signup_protocol_checkbox)).setChecked(true);
        type(signUp, R.id.login_pwd_input, "password");
        type(signUp, R.id.login_pwd2_input, "password");
        // The password rule is checked on the screen and its message shows under the field, so no
        // server wait is needed; the same applies to the mismatch check below.
        click(signUp, R.id.btn_signup);
        assertEquals(signUp.getString(R.string.string_pwd_rule), ((NewInputView) signUp.findViewById(R.id.login_pwd_input)).getErrorTextView().getText().toString());
        type(signUp, R.id.login_pwd_input, "secret123");
        type(signUp, R.id.login_pwd2_input, "secret321");
        click(signUp, R.id.btn_signup);
        assertEquals(signUp.getString(R.string.string_pwd_not_match), ((NewInputView) signUp.findViewById(R.id.login_pwd2_input)).getErrorTextView().getText().toString());
        type(signUp, R.id.login_pwd2_input, "secret123");
        type(signUp, R.id.invite_code_input, "NOSUCH");
        click(signUp, R.id.btn_signup);
        // The server refuses an unknown invite code, and the screen shows its reply in a fragment
        // tagged "tips" while leaving the user logged out.
        waitFor(() -> signUp.getSupportFragmentManager().findFragmentByTag("tips") != null);
        assertFalse(UserInfo.isLogin());
        // Clearing the invite code and submitting again succeeds with the code already sent, so
        // the refusal did not use it up.
        type(signUp, R.id.invite_code_input, "");
        click(signUp, R.id.btn_signup);
        waitFor(UserInfo::isLogin);
    }

    /** Phone-only sign-up (option 2) and account-only log-in (option 3): returning to the screen keeps what was typed. */
    @Test
    public void fixedRegisterOptionKeepsTypedTextWhenTheScreenComesBack() throws Exception {
        // Edits the served config in place and reloads it; the reload is asynchronous, hence the
        // wait for the new option.
        server.market.data.getAsJsonObject("config").addProperty("registerOption", 2);
        AppConfigManager.GetInstance().loadBrokerConfig(null);
        waitFor(() -> AppConfigManager.GetInstance().getRegisterOption() == 2);
        ActivityController<SignUpActivity> signUp = Robolectric.buildActivity(SignUpActivity.class).setup();
        type(signUp.get(), R.id.login_mobile_input, "13900000003");
        type(signUp.get(), R.id.login_pwd_input, "secret123");
        // Opening the area-code picker takes the screen away; the lifecycle round trip below
        // brings it back the same way.
        click(signUp.get(), R.id.signup_mobile_code_linear);
        signUp.pause().stop().restart().start().resume();
        assertEquals("13900000003", ((NewInputView) signUp.get().findViewById(R.id.login_mobile_input)).getInputString());
        assertEquals("secret123", ((NewInputView) signUp.get().findViewById(R.id.login_pwd_input)).getInputString());

        server.market.data.getAsJsonObject("config").addProperty("registerOption", 3);
        AppConfigManager.GetInstance().loadBrokerConfig(null);
        waitFor(() -> AppConfigManager.GetInstance().getRegisterOption() == 3);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        type(login.get(), R.id.account_input, "ann@example.com");
        type(login.get(), R.id.login_pwd_input, "secret123");
        login.pause().stop().restart().start().resume();
        assertEquals("ann@example.com", ((NewInputView) login.get().findViewById(R.id.account_input)).getInputString());
        assertEquals("secret123", ((NewInputView) login.get().findViewById(R.id.login_pwd_input)).getInputString());
    }

    @Test
    public void forgottenPasswordIsResetByEmail() throws Exception {
        AccountRoutes.createUser(server, "cat@example.com", null, null, "secret123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forgotten-password link opens a dialog offering reset by phone or by email.
        click(login, R.id.btn_forget_pwd);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), login.getString(R.string.string_find_pwd_by_email));
        Intent toForget = shadowOf(login).getNextStartedActivity();
        // Choosing email passes isEmail=true to the reset screen.
        assertTrue(toForget.getBooleanExtra("isEmail", false));
        ForgetPasswdActivity forget = Robolectric.buildActivity(ForgetPasswdActivity.class, toForget).setup().get();
        type(forget, R.id.account_et, "cat@example.com");
        type(forget, R.id.verify_code_et, sendCode(forget, "cat@example.com"));
        // A correct code moves on to the screen that sets the new password.
        click(forget, R.id.btn_nextstep);
        waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        FindPasswdActivity set = Robolectric.buildActivity(FindPasswdActivity.class, shadowOf(forget).getNextStartedActivity()).setup().get();
        type(set, R.id.login_pwd_input, "newpass123");
        type(set, R.id.login_pwd2_input, "newpass123");
        click(set, R.id.btn_sure);
        // Saving the new password finishes that screen and also the code screen before it.
        waitFor(set::isFinishing);
        assertTrue(forget.isFinishing());
        // Afterwards the old password is refused and the new one is accepted.
        assertFalse(logIn("cat@example.com", "secret123"));
        assertTrue(logIn("cat@example.com", "newpass123"));
    }

    @Test
    public void secondFactorOfAResetIsCheckedBeforeTheNewPassword() throws Exception {
        ForgetPasswdActivity forget = Robolectric.buildActivity(ForgetPasswdActivity.class).setup().get();
        type(forget, R.id.account_et, "dana@example.com");
        type(forget, R.id.verify_code_et, sendCode(forget, "dana@example.com"));
        // The account has a second factor, so the next step opens the verify screen instead of the
        // password screen.
        click(forget, R.id.btn_nextstep);
        waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        TwoVerifyActivity verify = Robolectric.buildActivity(TwoVerifyActivity.class, shadowOf(forget).getNextStartedActivity()).setup().get();
        // The tips text says the check goes to the mobile phone.
        assertEquals(verify.getString(R.string.string_two_verify_mobile), ((TextView) verify.findViewById(R.id.two_verify_tips)).getText().toString());
        // With no code typed, the screen reports this on its own, without calling the server.
        click(verify, R.id.btn_sure);
        assertTrue(toast(verify.getString(R.string.input_verify)));
        String code = sendCode(verify, "+44 7700900123");
        type(verify, R.id.verify_code_et, wrong(code));
        click(verify, R.id.btn_sure);
        waitFor(() -> toast("Wrong verification code"));
        // A wrong code keeps the screen open; only the right code finishes it and starts the
        // password screen.
        assertFalse(verify.isFinishing());
        type(verify, R.id.verify_code_et, code);
        click(verify, R.id.btn_sure);
        waitFor(verify::isFinishing);
        FindPasswdActivity set = Robolectric.buildActivity(FindPasswdActivity.class, shadowOf(verify).getNextStartedActivity()).setup().get();
        type(set, R.id.login_pwd_input, "newpass123");
        type(set, R.id.login_pwd2_input, "newpass123");
        click(set, R.id.btn_sure);
        waitFor(set::isFinishing);
    }

    @Test
    public void areaCodePickerReturnsTheChosenCountry() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tab_b_rela);
        click(login, R.id.mobile_code_linear);
        ShadowActivity.IntentForResult toPicker = shadowOf(login).getNextStartedActivityForResult();
        // Request code 17 is the one the log-in screen uses for the area-code picker.
        assertEquals(17, toPicker.requestCode);
        MobileCodeListActivity picker = Robolectric.buildActivity(MobileCodeListActivity.class, toPicker.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        // A RecyclerView creates its rows only once it is measured and laid out, and clickText
        // needs those rows to find the country text.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        clickText(list, "United Kingdom");
        Intent result = shadowOf(picker).getResultIntent();
        // The picked country comes back as a serialized bean whose national code has no plus sign;
        // the log-in screen adds the "+" when it shows it.
        assertEquals("44", ((MobileCodeListBean.MobileCodeBean) result.getSerializableExtra("mobileCode")).getNationalCode());
        shadowOf(login).receiveResult(toPicker.intent, Activity.RESULT_OK, result);
        assertEquals("+44", ((TextView) login.findViewById(R.id.mobile_code)).getText().toString());
    }

    @Test
    public void deepKnowTracksScreensAfterTheFirstAndSkipsIgnoredViewsAndTypedText() throws Exception {
        // Building MainActivity first makes the log-in screen a later screen, which is where
        // tracking applies.
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        android.view.ViewGroup decor = (android.view.ViewGroup) login.getWindow().getDecorView();
        // The tracking cover layout is inserted as the first child of the window's decor view.
        assertTrue(decor.getChildAt(0) instanceof com.geetest.deepknow.collection.DPCoverFrameLayout);
        // The log-in button carries the ignore tag with value "1", so taps on it are left out.
        assertEquals("1", login.findViewById(R.id.btn_login).getTag(com.geetest.deepknow.R.id.deepknow_tag_view_ignored));
        type(login, R.id.login_pwd_input, "Sunflower41");
        EditText pwd = ((NewInputView) login.findViewById(R.id.login_pwd_input)).getEditText();
        int[] at = new int[2];
        pwd.getLocationOnScreen(at);
        // A down and an up one pixel inside the password field form a tap that the cover layout
        // sees before the field does.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 1, at[1] + 1, 0));
        }
        // Reads the cover layout's private tracker, then its reporter, then its queue; the last
        // entry is the record of this tap.
        List<String> queued = field(field(field(decor.getChildAt(0), "tracker"), "reporter"), "queue");
        String tap = queued.get(queued.size() - 1);
        // The record names the view by its id path but must not contain the text typed into the
        // field.
        assertTrue(tap.contains("#input_edit"));
        assertFalse(tap.contains("Sunflower41"));
    }

    /** The object's own field of that name. */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /** Clicks the view (or its row) that shows the text. */
    private static void clickText(android.view.View root, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        // Fails with a clear assertion rather than an IndexOutOfBoundsException when nothing shows
        // the text.
        assertNotNull(found.isEmpty() ? null : found.get(0));
        android.view.View v = found.get(0);
        while (!v.hasOnClickListeners() && v.getParent() instanceof android.view.View) v = (android.view.View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFieldSetToPasswordModeByItsAttributeMasksTheText() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The view is built in code with only the ivMode attribute set to "password"; the log-in
        // screen just supplies the context and theme.
        NewInputView pwd = new NewInputView(login, Robolectric.buildAttributeSet().addAttribute(R.attr.ivMode, "password").build());
        pwd.setInputString("secret123");
        assertTrue(pwd.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
