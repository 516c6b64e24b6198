package io.bhex.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.bhex.app.kline.ui.KlineExtActivity;
import io.bhex.app.main.ui.MainActivity;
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

    /**
     * The market detail (kline) screen of a pair.
     */
    public static void goKline(Activity activity, CoinPairBean coinPairBean) {
        Intent intent = new Intent(activity, KlineExtActivity.class);
        intent.putExtra("symbols", coinPairBean);
        activity.startActivity(intent);
    }
}
