package io.bhex.app.trade;

import static stub.server.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import io.bhex.app.R;
import io.bhex.app.trade.ui.CalculatorOfLiquidationFragment;
import io.bhex.app.trade.ui.CalculatorOfProfitFragment;
import io.bhex.app.trade.ui.ContractCalculatorActivity;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.NewInputView;
import io.bhex.app.view.TopBar;
import io.bhex.sdk.data_manager.AppConfigManager;
import stub.server.StandInSession;
import stub.server.StubServer;

/** The contract calculator's two tabs and its contract picker against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContractCalculatorTest {
    private StandInSession standIn;
    private ContractCalculatorActivity activity;
    private View profit, liquidation;

    @Before
    public void setUp() throws Exception {
        // The picker can only offer the ETH contract once the config lists it, hence the wait on
        // its symbol info.
        standIn = new StandInSession(dataWithSecondContract());
        AppConfigManager.GetInstance().loadConfig();
        waitFor(() -> AppConfigManager.GetInstance().getSymbolInfoById("ETH-SWAP-USDT") != null);
        // A plain Activity serves only to capture the Intent that goContractCalculator starts for
        // BTC-SWAP-USDT.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.goContractCalculator(host, AppConfigManager.GetInstance().getSymbolInfoById("BTC-SWAP-USDT"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        activity = Robolectric.buildActivity(ContractCalculatorActivity.class, intent).setup().get();
        // Both tab fragments are attached by setup, so each view field gets set here.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CalculatorOfProfitFragment) profit = f.getView();
            if (f instanceof CalculatorOfLiquidationFragment) liquidation = f.getView();
        }
    }

    /** The stand-in's data plus a copy of its contract under another id, for the picker to offer. */
    private static String dataWithSecondContract() throws Exception {
        JsonObject data = JsonParser.parseReader(new FileReader(StubServer.DEFAULT_DATA)).getAsJsonObject();
        // Iterating over a deep copy keeps the appends below out of the loop and gives each added
        // entry its own objects, so the BTC entry keeps its id.
        for (JsonElement e : data.getAsJsonArray("symbols").deepCopy()) {
            if (e.getAsJsonObject().has("baseTokenFutures")) {
                e.getAsJsonObject().addProperty("symbolId", "ETH-SWAP-USDT");
                e.getAsJsonObject().addProperty("symbolName", "ETH-SWAP-USDT");
                data.getAsJsonArray("symbols").add(e);
            }
        }
        // The ETH id reuses the BTC order book, so the new contract has quotes.
        JsonObject books = data.getAsJsonObject("marketMaker").getAsJsonObject("books");
        books.add("ETH-SWAP-USDT", books.get("BTC-SWAP-USDT"));
        File file = File.createTempFile("calculator", ".json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private static void type(View page, int id, String text) {
        ((NewInputView) page.findViewById(id)).getEditText().setText(text);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Passing null skips the toast check, for clicks that are expected to start a calculation.
     */
    private void calculate(View page, String toast) {
        page.findViewById(R.id.btn_calculator).performClick();
        if (toast != null) assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profitComesFromTheStandInAndOpensTheFeeDetails() throws Exception {
        type(profit, R.id.lever, "10");
        type(profit, R.id.openPrice, "30000");
        type(profit, R.id.open_quantity, "100");
        type(profit, R.id.closePrice, "31000");
        type(profit, R.id.closeQuantity, "50");
        calculate(profit, null);
        waitFor(() -> text(profit, R.id.profit).equals("48.17"));
        assertEquals("300", text(profit, R.id.openMargin));
        assertEquals("+32.11", text(profit, R.id.profitRate));

        // The fee link opens a dialog fragment whose view exists only after it is attached, hence
        // the two waits.
        profit.findViewById(R.id.fee_check).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("CalculatorFeeDialog") != null);
        DialogFragment fee = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CalculatorFeeDialog");
        waitFor(() -> fee.getView() != null);
        assertEquals("1.8", text(fee.getView(), R.id.open_fee));
        assertEquals("0.93", text(fee.getView(), R.id.close_fee));
    }

    @Test
    public void profitChecksStopWithTheirToasts() {
        // Nothing has been typed yet, so the first check, the one for leverage, stops the
        // calculation.
        calculate(profit, activity.getString(R.string.string_input_lever));
        type(profit, R.id.lever, "10");
        type(profit, R.id.openPrice, "30000");
        type(profit, R.id.open_quantity, "100");
        type(profit, R.id.closePrice, "31000");
        calculate(profit, activity.getString(R.string.string_input_close_quantity));
        type(profit, R.id.closeQuantity, "120");
        // 120 contracts to close exceed the 100 opened.
        calculate(profit, activity.getString(R.string.string_not_allow_close_quantity_over_open_quantity));
        // No calculation has succeeded, so the fee details link stays hidden.
        assertEquals(View.GONE, profit.findViewById(R.id.fee_check).getVisibility());
    }

    @Test
    public void liquidationPriceAndPickingAnotherContract() throws Exception {
        type(liquidation, R.id.lever, "10");
        type(liquidation, R.id.openPrice, "30000");
        type(liquidation, R.id.open_quantity, "100");
        calculate(liquidation, null);
        // This is the expected liquidation price for a 10x position of 100 contracts opened at
        // 30000.
        waitFor(() -> text(liquidation, R.id.liquidationPrice).equals("27135.7"));

        // A value typed in the other tab shows that picking a contract clears both tabs.
        type(profit, R.id.lever, "10");
        activity.findViewById(R.id.title_layout).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        // The picker's list is found by walking its dialog's view tree.
        ListView list = findList(picker.getDialog().getWindow().getDecorView());
        // Linear search through the adapter's items for the added contract's name.
        int eth = 0;
        while (!"ETH-SWAP-USDT".equals(list.getAdapter().getItem(eth))) eth++;
        list.performItemClick(null, eth, 0);
        // Switching contract resets the liquidation result to the placeholder, empties the profit
        // tab's leverage and retitles the top bar.
        waitFor(() -> text(liquidation, R.id.liquidationPrice).equals(activity.getString(R.string.string_placeholder)));
        assertEquals("", ((NewInputView) profit.findViewById(R.id.lever)).getInputString());
        assertEquals("ETH-SWAP-USDT", ((TopBar) activity.findViewById(R.id.topBar)).getTitleView().getText().toString());
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null when the tree
     * holds none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
