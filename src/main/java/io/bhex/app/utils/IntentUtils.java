/*
 * Starts the app's activities with explicit intents, putting each screen's inputs in named extras.
 * Methods that take a request code use startActivityForResult, so the result arrives in the
 * calling activity's onActivityResult under that code; the others start with no result. Keys
 * differ between screens ("symbol" for the calculator, "symbols" for kline), so each caller must
 * use the key of the screen it opens. No state is kept between calls.
 */
package io.bhex.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.bhex.app.account.ui.FindPasswdActivity;
import io.bhex.app.account.ui.ForgetPasswdActivity;
import io.bhex.app.account.ui.LoginActivity;
import io.bhex.app.account.ui.MobileCodeListActivity;
import io.bhex.app.account.ui.SignUpActivity;
import io.bhex.app.account.ui.TwoVerifyActivity;
import io.bhex.app.kline.ui.KlineExtActivity;
import io.bhex.app.main.ui.AccountActivity;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.trade.ui.AllFuturesOrdersActivity;
import io.bhex.app.trade.ui.AssetTransferActivity;
import io.bhex.app.trade.ui.ContractCalculatorActivity;
import io.bhex.app.trade.ui.ContractShareProfitActivity;
import io.bhex.app.trade.ui.StopProfitLossActivity;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.trade.futures.bean.FuturesPositionOrder;
import io.bhex.app.main.ui.ScanActivity;
import io.bhex.app.main.ui.SearchActivity;
import io.bhex.app.point.ui.BuyPointCardActivity;
import io.bhex.app.point.ui.BuyPointCardSuccessActivity;
import io.bhex.app.point.ui.PointCardActivity;
import io.bhex.app.point.ui.PointCardFlowActivity;
import io.bhex.app.point.ui.PointCardListActivity;
import io.bhex.app.point.ui.PointCardRuleActivity;
import io.bhex.sdk.point.bean.AppPointCardListResponse;
import io.bhex.sdk.point.bean.BuyPointResponse;
import io.bhex.sdk.account.LoginResultCarrier;
import io.bhex.sdk.account.bean.FindPwdCheckResponse;

/**
 * Opens the app's screens.
 */
public class IntentUtils {
    /**
     * A fresh main screen, as after logging in.
     */
    public static void goMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the task before the main screen starts, so
        // back from it leaves the app rather than returning to login or any earlier screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Moves the token between the spot and the contract account. */
    public static void goAssetTransfer(Context context, String tokenId) {
        // The token travels as the "tokenId" extra.
        context.startActivity(new Intent(context, AssetTransferActivity.class).putExtra("tokenId", tokenId));
    }

    public static void goAllFuturesOrders(Context context) {
        context.startActivity(new Intent(context, AllFuturesOrdersActivity.class));
    }

    public static void goContractShareProfit(Context context, FuturesPositionOrder position) {
        // The position travels as the "position" extra. For putExtra to accept it,
        // FuturesPositionOrder must be Serializable or Parcelable; the stop profit/loss screen
        // below uses the same key.
        context.startActivity(new Intent(context, ContractShareProfitActivity.class).putExtra("position", position));
    }

    public static void goStopProfitLossActivity(Context context, FuturesPositionOrder position) {
        context.startActivity(new Intent(context, StopProfitLossActivity.class).putExtra("position", position));
    }

    /** The contract calculator, with the pair in extra "symbol". */
    public static void goContractCalculator(Context context, CoinPairBean coinPairBean) {
        context.startActivity(new Intent(context, ContractCalculatorActivity.class).putExtra("symbol", coinPairBean));
    }

    public static void goPointCardBuyList(Activity activity) {
        activity.startActivity(new Intent(activity, PointCardListActivity.class));
    }

    public static void goPointCardBuy(Activity activity, AppPointCardListResponse.PointCardTypeBean pointPack) {
        // The chosen pack travels as the "pointPack" extra.
        activity.startActivity(new Intent(activity, BuyPointCardActivity.class).putExtra("pointPack", pointPack));
    }

    public static void goPointCardRule(Activity activity) {
        activity.startActivity(new Intent(activity, PointCardRuleActivity.class));
    }

    public static void goPointCardBuySuccess(Activity activity, BuyPointResponse response) {
        // The purchase result travels as the "buyResult" extra.
        activity.startActivity(new Intent(activity, BuyPointCardSuccessActivity.class).putExtra("buyResult", response));
    }

    public static void goPointCardBuyFlow(Activity activity) {
        activity.startActivity(new Intent(activity, PointCardFlowActivity.class));
    }

    /**
     * The market detail (kline) screen of a pair.
     */
    public static void goKline(Activity activity, CoinPairBean coinPairBean) {
        Intent intent = new Intent(activity, KlineExtActivity.class);
        // The key here is "symbols", unlike "symbol" for the calculator.
        intent.putExtra("symbols", coinPairBean);
        activity.startActivity(intent);
    }

    /** Login; a login screen already open comes back to the front with the new callback. */
    public static void goLogin(Context context, LoginResultCarrier callback) {
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TOP finishes any screens above an existing login screen, and SINGLE_TOP hands this
        // intent to that screen instead of creating a second instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Without a callback no "login_callback" extra is set at all.
        if (callback != null) intent.putExtra("login_callback", callback);
        context.startActivity(intent);
    }

    public static void goRegister(Activity activity, int requestCode, LoginResultCarrier callback) {
        Intent intent = new Intent(activity, SignUpActivity.class);
        // Uses the same "login_callback" key as goLogin; the sign-up result returns to the caller
        // under requestCode.
        if (callback != null) intent.putExtra("login_callback", callback);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The area-code picker; the choice comes back as the "mobileCode" extra. */
    public static void goMobileCodeList(Activity activity, int requestCode, String from) {
        // The caller's from value travels as the "from" extra.
        activity.startActivityForResult(new Intent(activity, MobileCodeListActivity.class).putExtra("from", from), requestCode);
    }

    public static void goForgetPwd(Context context, boolean isEmail) {
        context.startActivity(new Intent(context, ForgetPasswdActivity.class).putExtra("isEmail", isEmail));
    }

    /** The new-password screen for a checked reset request. */
    public static void goFindPasswd(Context context, boolean isEmail, String nationalCode, String account, String requestId) {
        // Uses findPasswdIntent, as the second-factor path does, so both screens receive the same
        // four extras.
        context.startActivity(findPasswdIntent(context, isEmail, nationalCode, account, requestId));
    }

    /** The second-factor screen of a login; the code comes back as the "twoVerify" extra. */
    public static void goLoginTwoVerify(Activity activity, int requestCode, String requestId, String authType) {
        // requestId and authType travel as extras of the same names.
        activity.startActivityForResult(new Intent(activity, TwoVerifyActivity.class).putExtra("requestId", requestId)
                .putExtra("authType", authType), requestCode);
    }

    /** The second-factor screen of a reset; once the server takes the code it goes on to the new-password screen. */
    public static void goFindPwdTwoVerify(Activity activity, int requestCode, boolean isEmail, String nationalCode,
                                          String account, FindPwdCheckResponse data) {
        // Builds the new-password intent and then retargets it with setClass. TwoVerifyActivity
        // therefore receives isEmail, nationalCode, account and requestId, plus authType. data
        // must not be null.
        activity.startActivityForResult(findPasswdIntent(activity, isEmail, nationalCode, account, data.getRequestId())
                .setClass(activity, TwoVerifyActivity.class).putExtra("authType", data.getAuthType()), requestCode);
    }

    private static Intent findPasswdIntent(Context context, boolean isEmail, String nationalCode, String account, String requestId) {
        // The only place the reset extras are named, so both callers send identical keys.
        return new Intent(context, FindPasswdActivity.class).putExtra("isEmail", isEmail).putExtra("nationalCode", nationalCode)
                .putExtra("account", account).putExtra("requestId", requestId);
    }

    public static void goAccount(Activity activity) {
        activity.startActivity(new Intent(activity, AccountActivity.class));
    }

    public static void goSearch(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    /** The scanner; its result comes back to the activity with the request code. */
    public static void goScan(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ScanActivity.class), requestCode);
    }

    public static void goPointCard(Activity activity) {
        activity.startActivity(new Intent(activity, PointCardActivity.class));
    }
}
