// Exchange server stand-in: the quote socket (ws/quote/v1) and the user socket (mapi/ws/user).
package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Quote clients send {"event":"sub"|"cancel","topic":"301.BTCUSDT@ticker"}; topics are
 * "<exchangeId>.<symbolId>@ticker|trade|depth_<step>|kline_<interval>". Each sub, repeated or not,
 * gets a snapshot at once, and the topic gets one again whenever the market changes and every second
 * ({"topic":..,"data":[..]}). User sockets are tied to the session cookie and get what pushUser
 * sends: {"topic":"fill","data":{"symbolId":..}} after the user's orders of a symbol filled.
 */
public class QuoteSocket extends WebSocketServer {
    private final StubServer server;
    private final Map<WebSocket, Set<String>> topics = new ConcurrentHashMap<>();
    private final Map<WebSocket, String> users = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final Set<String> filledUsers = ConcurrentHashMap.newKeySet();
    private final ScheduledExecutorService feed = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "quote-feed");
        t.setDaemon(true);
        return t;
    });

    QuoteSocket(StubServer server, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.server = server;
        setReuseAddr(true);
        server.market.listeners.add(this::changed);
        server.market.fillListeners.add(f -> {
            filledUsers.add(f.buyer);
            filledUsers.add(f.seller);
        });
        feed.scheduleAtFixedRate(() -> topics.forEach((conn, subs) -> subs.forEach(topic -> {
            try {
                send(conn, topic);
            } catch (WebsocketNotConnectedException closed) {
                // Closed meanwhile: onClose drops its topics, and the feed goes on for the others.
            }
        })), 1, 1, TimeUnit.SECONDS);
    }

    void startAndWait() throws InterruptedException {
        start();
        started.await();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (handshake.getResourceDescriptor().startsWith("/mapi/ws/user")) {
            String user = server.sessions.get(StubServer.cookie(handshake.getFieldValue("Cookie")));
            if (user == null) conn.close(4001, "not logged in");
            else users.put(conn, user);
        } else {
            topics.put(conn, ConcurrentHashMap.newKeySet());
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Set<String> subs = topics.get(conn);
        if (subs == null) return;
        JsonObject m = JsonParser.parseString(message).getAsJsonObject();
        String topic = m.get("topic").getAsString();
        if ("cancel".equals(Market.str(m, "event"))) {
            subs.remove(topic);
        } else {
            subs.add(topic);
            send(conn, topic);
        }
    }

    /** Sends data to every socket the user has open. */
    public void pushUser(String userId, String topic, Object data) {
        users.forEach((conn, u) -> {
            if (u.equals(userId)) conn.send(StubServer.GSON.toJson(Map.of("topic", topic, "data", data)));
        });
    }

    private void changed(String symbolId, boolean filled) {
        for (String user : filledUsers) {
            filledUsers.remove(user);
            pushUser(user, "fill", Map.of("symbolId", symbolId));
        }
        topics.forEach((conn, subs) -> {
            for (String topic : subs) {
                if (topic.contains("." + symbolId + "@") && (filled || topic.contains("@depth"))) send(conn, topic);
            }
        });
    }

    private void send(WebSocket conn, String topic) {
        Object data;
        try {
            String[] parts = topic.split("@", 2);
            String symbolId = parts[0].substring(parts[0].indexOf('.') + 1);
            String kind = parts[1];
            Market market = server.market;
            if (kind.equals("ticker")) data = List.of(market.ticker(symbolId));
            else if (kind.equals("trade")) data = market.trades(symbolId, 50);
            else if (kind.startsWith("depth")) data = List.of(market.depth(symbolId, kind.startsWith("depth_") ? new BigDecimal(kind.substring(6)) : null, 100));
            else if (kind.startsWith("kline_")) data = market.klines(symbolId, kind.substring(6), 300);
            else throw new ApiError("9", "Unknown topic " + topic);
        } catch (RuntimeException e) {
            conn.send(StubServer.GSON.toJson(Map.of("topic", topic, "code", "9", "msg", String.valueOf(e.getMessage()))));
            return;
        }
        if (conn.isOpen()) conn.send(StubServer.GSON.toJson(Map.of("topic", topic, "data", data)));
    }

    @Override
    public void stop(int timeout, String closeMessage) throws InterruptedException {
        feed.shutdownNow();
        super.stop(timeout, closeMessage);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        topics.remove(conn);
        users.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) started.countDown();
    }
}
