package io.bhex.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.bhex.app.main.ui.AccountActivity;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.main.ui.ScanActivity;
import io.bhex.app.main.ui.SearchActivity;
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
        activity.startActivity(new Intent().setClassName(activity, "io.bhex.app.point.ui.PointCardActivity"));
    }

    /** The kline screen of the pair, passed as extra "symbols". */
    public static void goKline(Activity activity, CoinPairBean pair) {
        activity.startActivity(new Intent().setClassName(activity, "io.bhex.app.kline.ui.KlineExtActivity").putExtra("symbols", pair));
    }
}
