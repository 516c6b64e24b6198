package io.bhex.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.bhex.app.kline.ui.KlineExtActivity;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.point.ui.BuyPointCardActivity;
import io.bhex.app.point.ui.BuyPointCardSuccessActivity;
import io.bhex.app.point.ui.PointCardFlowActivity;
import io.bhex.app.point.ui.PointCardListActivity;
import io.bhex.app.point.ui.PointCardRuleActivity;
import io.bhex.sdk.point.bean.AppPointCardListResponse;
import io.bhex.sdk.point.bean.BuyPointResponse;
import io.bhex.sdk.quote.bean.CoinPairBean;

/**
 * Opens the app's screens.
 */
public class IntentUtils {
    /**
     * A fresh main screen, as after logging in.
     */
    public static void goMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void goPointCardBuyList(Activity activity) {
        activity.startActivity(new Intent(activity, PointCardListActivity.class));
    }

    public static void goPointCardBuy(Activity activity, AppPointCardListResponse.PointCardTypeBean pointPack) {
        activity.startActivity(new Intent(activity, BuyPointCardActivity.class).putExtra("pointPack", pointPack));
    }

    public static void goPointCardRule(Activity activity) {
        activity.startActivity(new Intent(activity, PointCardRuleActivity.class));
    }

    public static void goPointCardBuySuccess(Activity activity, BuyPointResponse response) {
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
        intent.putExtra("symbols", coinPairBean);
        activity.startActivity(intent);
    }
}
