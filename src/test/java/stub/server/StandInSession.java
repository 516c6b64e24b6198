package stub.server;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.UUID;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.sdk.UrlsConfig;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** Test set-up: a logged-in user whose session cookie is in the app's client. */
public class StandInSession {
    public static void login(StubServer server, String user, boolean openFuture) {
        String token = UUID.randomUUID().toString();
        server.sessions.put(token, user);
        server.market.newAccount(user);
        if (openFuture) FuturesRoutes.instance.opened.add(user);
        HttpUrl url = HttpUrl.parse(UrlsConfig.API_SERVER_URL);
        HttpUtils.getInstance().getClient().cookieJar().saveFromResponse(url,
                Collections.singletonList(Cookie.parse(url, StubServer.COOKIE + "=" + token + "; Path=/")));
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
