/*
 * Checks that a tap on the account screen's night-mode switch re-skins the top bar of a main
 * screen that is already open, and that a second tap restores it, with both activities alive at
 * once.
 */
package io.bhex.app.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.bhex.app.R;
import io.bhex.app.main.ui.AccountActivity;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.view.TopBar;

@RunWith(RobolectricTestRunner.class)
public class NightModeTest {

    @Test
    public void theAccountSwitchReskinsTheMainScreenAndBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        TopBar topBar = main.findViewById(R.id.topBar);
        View bar = topBar.findViewById(R.id.titleRela);
        ImageView search = topBar.getRightImg();

        // Night mode paints the bar with the night white and tints the search icon through a
        // colour filter.
        account.findViewById(R.id.account_night_mode).performClick();
        assertEquals(main.getColor(R.color.white_night), ((ColorDrawable) bar.getBackground()).getColor());
        assertNotNull(search.getDrawable().getColorFilter());

        // A second tap reverts to a plain white background and clears the icon's filter.
        account.findViewById(R.id.account_night_mode).performClick();
        assertEquals(main.getColor(R.color.white), ((ColorDrawable) bar.getBackground()).getColor());
        assertNull(search.getDrawable().getColorFilter());
    }
}
