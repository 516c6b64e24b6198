package io.bhex.app.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.bhex.app.R;
import io.bhex.app.main.ui.AccountActivity;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.utils.CommonUtil;
import skin.support.SkinCompatManager;

@RunWith(RobolectricTestRunner.class)
public class NightModeTest {

    private static int homeIcon(MainActivity activity) {
        ImageView icon = activity.findViewById(R.id.main_home_tab).findViewById(R.id.tab_animation_view);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theAccountSwitchTurnsTheNightSkinOnAndOff() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals(R.mipmap.tab_home_checked, homeIcon(main));

        account.findViewById(R.id.account_night_mode).performClick();
        assertTrue(CommonUtil.isBlackMode());
        assertEquals("night", SkinCompatManager.getInstance().getCurSkinName());
        Drawable search = SkinCompatManager.getInstance().getCurStrategy().getDrawable(main, "night", R.mipmap.icon_search);
        assertNotNull(search.getColorFilter());
        assertNull(SkinCompatManager.getInstance().getCurStrategy().getDrawable(main, "night", R.mipmap.tab_home));
        assertNotNull(main.getResources().getDrawable(R.mipmap.btn_head_back).getColorFilter());
        assertEquals(R.mipmap.tab_home_checked_night, homeIcon(main));

        CommonUtil.setBlackMode(false);
        assertFalse(CommonUtil.isBlackMode());
        assertNull(SkinCompatManager.getInstance().getCurStrategy());
        assertNull(main.getResources().getDrawable(R.mipmap.btn_head_back).getColorFilter());
        assertEquals(R.mipmap.tab_home_checked, homeIcon(main));
    }
}
