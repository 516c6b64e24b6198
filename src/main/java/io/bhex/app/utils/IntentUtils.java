package io.bhex.app.utils;

import android.content.Context;
import android.content.Intent;

import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.trade.ui.AllFuturesOrdersActivity;
import io.bhex.app.trade.ui.AssetTransferActivity;
import io.bhex.app.trade.ui.ContractShareProfitActivity;
import io.bhex.app.trade.ui.StopProfitLossActivity;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.trade.futures.bean.FuturesPositionOrder;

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

    /** Moves the token between the spot and the contract account. */
    public static void goAssetTransfer(Context context, String tokenId) {
        context.startActivity(new Intent(context, AssetTransferActivity.class).putExtra("tokenId", tokenId));
    }

    public static void goAllFuturesOrders(Context context) {
        context.startActivity(new Intent(context, AllFuturesOrdersActivity.class));
    }

    public static void goContractShareProfit(Context context, FuturesPositionOrder position) {
        context.startActivity(new Intent(context, ContractShareProfitActivity.class).putExtra("position", position));
    }

    public static void goStopProfitLossActivity(Context context, FuturesPositionOrder position) {
        context.startActivity(new Intent(context, StopProfitLossActivity.class).putExtra("position", position));
    }

    /** The contract calculator, started by name, with the pair in extra "symbol". */
    public static void goContractCalculator(Context context, CoinPairBean coinPairBean) {
        context.startActivity(new Intent().setClassName(context, "io.bhex.app.trade.ui.ContractCalculatorActivity").putExtra("symbol", coinPairBean));
    }
}
