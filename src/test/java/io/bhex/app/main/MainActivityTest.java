/*
 * Builds MainActivity and checks its bottom tab layout and back handling. The home tab starts
 * checked with a HomeFragment attached; clicking the contract tab shows the perpetual contract
 * trade fragment and hides home, and selecting home through the layout swaps them back. A
 * registered back-key listener takes back presses without finishing the activity, and once the
 * listener is removed a back press finishes it.
 */
package io.bhex.app.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.bhex.app.R;
import io.bhex.app.bottom.LottieTabLayout;
import io.bhex.app.bottom.LottieTabView;
import io.bhex.app.main.ui.HomeFragment;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.trade.ui.PerpetualContractTradeFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTheHomeTabSelected() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LottieTabLayout tabs = activity.findViewById(R.id.main_tab_layout);
        assertTrue(tabs.isShown());
        for (LottieTabView tab : tabs.getMenu()) {
            // Each tab's checked state must equal whether it is the home tab, so the home tab is
            // the only one checked.
            assertTrue(tab.isChecked() == (tab.getId() == R.id.main_home_tab));
        }
        // Fragments are found by the string form of their tab's id.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_home_tab)) instanceof HomeFragment);
    }

    @Test
    public void contractTabShowsTheTradePageAndBackGoesToItsListener() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LottieTabLayout tabs = activity.findViewById(R.id.main_tab_layout);
        activity.findViewById(R.id.main_contract_trade_tab).performClick();
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_home_tab));
        Fragment trade = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_contract_trade_tab));
        assertTrue(trade instanceof PerpetualContractTradeFragment && trade.isVisible());
        assertTrue(home.isHidden());
        assertTrue(((LottieTabView) activity.findViewById(R.id.main_contract_trade_tab)).isChecked());
        // Selecting through the layout's setSelectedItemId, not a click, must also switch the
        // shown fragment.
        tabs.setSelectedItemId(R.id.main_home_tab);
        assertTrue(trade.isHidden() && home.isVisible());

        // A one-element array lets the lambda record the call, since locals it captures must be
        // effectively final.
        boolean[] heard = {false};
        activity.registerBackKeyListener(() -> heard[0] = true);
        activity.onBackPressed();
        assertTrue(heard[0]);
        // While the listener is registered, back does not finish the activity.
        assertFalse(activity.isFinishing());
        activity.removeBackKeyListener();
        // With the listener removed, the same back press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
