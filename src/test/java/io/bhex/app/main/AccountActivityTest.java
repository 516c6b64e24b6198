/*
 * Drives the account screen from logged out to logged in. It checks that tapping the point card
 * first routes to the login screen, and, once a user is saved, routes to the point card screen,
 * with the saved email shown as the name and the login prompt hidden.
 */
package io.bhex.app.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.bhex.app.R;
import io.bhex.app.main.ui.AccountActivity;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    @Test
    public void accountAsksForLoginBeforeThePointCards() {
        // Starts from no saved user, so the first half sees the logged-out layout whatever an
        // earlier test saved.
        UserManager.getInstance().clearUserInfo();
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class).setup();
        AccountActivity account = controller.get();
        assertEquals(View.VISIBLE, account.findViewById(R.id.account_login).getVisibility());
        account.findViewById(R.id.account_point_card).performClick();
        assertEquals("io.bhex.app.account.ui.LoginActivity", shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        UserManager.getInstance().saveUserInfo(new Gson().fromJson("{\"userId\":\"7\",\"email\":\"a@b.c\"}", UserInfoBean.class));
        // The pause and resume cycle is what the test relies on for the already-built screen to
        // pick up the user saved after setup.
        controller.pause().resume();
        assertEquals("a@b.c", ((TextView) account.findViewById(R.id.account_name)).getText().toString());
        assertEquals(View.GONE, account.findViewById(R.id.account_login).getVisibility());
        account.findViewById(R.id.account_point_card).performClick();
        assertEquals("io.bhex.app.point.ui.PointCardActivity", shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        // Clears the user again so later tests in the same process start logged out.
        UserManager.getInstance().clearUserInfo();
    }
}
