package stub.server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.Urls;
import io.bhex.sdk.UrlsConfig;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.LoginVerifyResponse;
import io.bhex.sdk.account.bean.UserInfoBean;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** Test set-up: the server stand-in with a logged-in user, and the futures engine's state as the app receives it. */
public class StandInSession {
    public final StubServer server;
    public final String userId;

    /** Starts the server stand-in, points the app at it and logs a fresh user in through the app's login request. */
    public StandInSession() throws Exception {
        this(StubServer.DEFAULT_DATA);
    }

    public StandInSession(String dataFile) throws Exception {
        server = start(dataFile);
        userId = AccountRoutes.createUser(server, "pat@example.com", null, null, "secret123").userId;
        LoginApi.loginVerify(true, null, "pat@example.com", "secret123", "token", new SimpleResponseListener<LoginVerifyResponse>() {
            @Override
            public void onSuccess(LoginVerifyResponse r) {
                UserManager.getInstance().saveUserInfo(r);
            }
        });
        waitFor(UserInfo::isLogin);
    }

    /** Starts the server stand-in on free ports and points the app at it, with no one logged in. */
    public static StubServer start(String dataFile) throws Exception {
        StubServer server = StubServer.start(0, 0, dataFile);
        UrlsConfig.API_SERVER_URL = "http://127.0.0.1:" + server.restPort() + "/";
        UrlsConfig.API_SOCKET_URL = "ws://127.0.0.1:" + server.socketPort() + "/";
        Urls.initBrokerUrls();
        return server;
    }

    public void stop() {
        HttpUtils.getInstance().clearCookies();
        UserManager.getInstance().clearUserInfo();
        server.stop();
    }

    /** Pulls a refresh layout down and lets go, as a finger does. */
    public static void pullDown(View refresh) {
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A session of the user whose cookie is in the app's client; gives its token. */
    public static String session(StubServer server, String user) {
        String token = UUID.randomUUID().toString();
        server.sessions.put(token, user);
        HttpUrl url = HttpUrl.parse(UrlsConfig.API_SERVER_URL);
        HttpUtils.getInstance().getClient().cookieJar().saveFromResponse(url,
                Collections.singletonList(Cookie.parse(url, StubServer.COOKIE + "=" + token + "; Path=/")));
        return token;
    }

    /** The user logged in directly: a session, an account and, when asked, an open futures account. */
    public static void login(StubServer server, String user, boolean openFuture) {
        session(server, user);
        server.market.newAccount(user);
        if (openFuture) FuturesRoutes.instance.opened.add(user);
        UserManager.getInstance().saveUserInfo(new Gson().fromJson(
                "{\"userId\":\"" + user + "\",\"defaultAccountId\":\"" + user + "\",\"openFuture\":" + openFuture + "}", UserInfoBean.class));
    }

    public static void setPositionType(String user, String type) {
        FuturesRoutes.instance.positionTypes.put(user, type);
    }

    /** The futures engine's margin mode of the user. */
    public static String positionType(String user) {
        return FuturesRoutes.instance.positionType(user);
    }

    /** The futures engine's open orders of the user (LIMIT or STOP) and positions, as the app receives them. */
    public static java.util.List<java.util.Map<String, Object>> openOrders(String user, String type) {
        synchronized (FuturesRoutes.instance.m) {
            return FuturesRoutes.instance.orders(user, type, true);
        }
    }

    public static java.util.List<java.util.Map<String, Object>> historyOrders(String user) {
        synchronized (FuturesRoutes.instance.m) {
            return FuturesRoutes.instance.orders(user, "LIMIT", false);
        }
    }

    public static java.util.List<java.util.Map<String, Object>> positions(String user) {
        synchronized (FuturesRoutes.instance.m) {
            return FuturesRoutes.instance.positions(user);
        }
    }
}
