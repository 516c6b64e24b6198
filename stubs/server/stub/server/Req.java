// Exchange server stand-in: one request's form/query parameters and its session user.
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.math.BigDecimal;
import java.util.Map;
import java.util.UUID;

public class Req {
    public final String path;
    public final Map<String, String> params;
    public final HttpExchange exchange;
    final StubServer server;

    Req(StubServer server, String path, Map<String, String> params, HttpExchange exchange) {
        this.server = server;
        this.path = path;
        this.params = params;
        this.exchange = exchange;
    }

    public String param(String key) {
        return params.get(key);
    }

    public String param(String key, String def) {
        String v = params.get(key);
        return v == null || v.isEmpty() ? def : v;
    }

    /** A parameter that must be present. */
    public String need(String key) {
        String v = params.get(key);
        if (v == null || v.isEmpty()) throw new ApiError("2", "Missing parameter " + key);
        return v;
    }

    public BigDecimal dec(String key) {
        try {
            return new BigDecimal(need(key).trim());
        } catch (NumberFormatException e) {
            throw new ApiError("2", "Bad number " + key);
        }
    }

    /** The logged-in user of this request's session cookie, or null. */
    public String userId() {
        String t = sessionToken();
        return t == null ? null : server.sessions.get(t);
    }

    /** The logged-in user; fails with the no-login code when there is none. */
    public String user() {
        String u = userId();
        if (u == null) throw new ApiError(ApiError.NO_LOGIN, "Please log in");
        return u;
    }

    /** Starts a session for the user and sets its cookie on the reply. */
    public void login(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        server.sessions.put(token, userId);
        exchange.getResponseHeaders().add("Set-Cookie", StubServer.COOKIE + "=" + token + "; Path=/");
    }

    String sessionToken() {
        return StubServer.cookie(exchange.getRequestHeaders().getFirst("Cookie"));
    }
}
