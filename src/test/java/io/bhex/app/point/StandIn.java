package io.bhex.app.point;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.Urls;
import io.bhex.sdk.UrlsConfig;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.LoginVerifyResponse;
import stub.server.AccountRoutes;
import stub.server.StubServer;

/** Starts the server stand-in for a test and logs a fresh user in through the app's login request. */
public class StandIn {
    public final StubServer server;
    public final String userId;

    public StandIn() throws Exception {
        this(StubServer.DEFAULT_DATA);
    }

    public StandIn(String dataFile) throws Exception {
        server = StubServer.start(0, 0, dataFile);
        UrlsConfig.API_SERVER_URL = "http://127.0.0.1:" + server.restPort() + "/";
        UrlsConfig.API_SOCKET_URL = "ws://127.0.0.1:" + server.socketPort() + "/";
        Urls.initBrokerUrls();
        userId = AccountRoutes.createUser(server, "pat@example.com", null, null, "secret123").userId;
        LoginApi.loginVerify(true, null, "pat@example.com", "secret123", "token", new SimpleResponseListener<LoginVerifyResponse>() {
            @Override
            public void onSuccess(LoginVerifyResponse r) {
                UserManager.getInstance().saveUserInfo(r);
            }
        });
        waitFor(UserInfo::isLogin);
    }

    public void stop() {
        HttpUtils.getInstance().clearCookies();
        UserManager.getInstance().clearUserInfo();
        server.stop();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
