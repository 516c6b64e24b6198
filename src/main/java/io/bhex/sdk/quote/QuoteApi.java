package io.bhex.sdk.quote;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.Urls;
import io.bhex.sdk.quote.bean.TickerListBean;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Quote subscriptions over one socket (Urls.SOCKET_QUOTE). Each topic, built from a
 * Urls.SOCKET_API_* template, keeps the listener of each subscriber; every push of the topic is
 * parsed into each listener's type and delivered on the main thread until that listener is
 * removed. A dropped socket reconnects after 3 s and subscribes again.
 */
public class QuoteApi {
    private static final Map<String, List<SimpleResponseListener<?>>> SUBS = new ConcurrentHashMap<>();
    private static Handler mainHandler;
    private static WebSocket socket;
    /** The address the socket was opened on; a changed server base opens a new one. */
    private static String socketUrl;

    /** Tickers of the symbols (a comma list of ids), pushed whenever they trade. */
    public static void RequestTicker(String exchangeId, String symbolIds, SimpleResponseListener<TickerListBean> listener) {
        for (String symbolId : symbolIds.split(",")) subscribe(topic(Urls.SOCKET_API_TICKER_URL, exchangeId, symbolId, null), listener);
    }

    public static void UnSubTickers() {
        cancel("@ticker");
    }

    /** The 24h tickers of all the broker's symbols, once (REST). */
    public static void getBrokerTickers(SimpleResponseListener<TickerListBean> listener) {
        HttpUtils.getInstance().doGet(Urls.API_QUOTE_V1_BROKER_TICKERS_URL, null, listener);
    }

    /** Depth merged to the price step mergeDigits (such as "0.1"); pushes a DepthSocketResponse. */
    public static <T> void SubDepthData(String exchangeId, String symbolId, String mergeDigits, SimpleResponseListener<T> listener) {
        subscribe(topic(Urls.SOCKET_API_DEPTHVIEW_URL, exchangeId, symbolId, mergeDigits), listener);
    }

    /** Any topic, e.g. one built from a Urls.SOCKET_API_* template. */
    public static <T> void Subscribe(String topic, SimpleResponseListener<T> listener) {
        subscribe(topic, listener);
    }

    /** Removes the listener from the topic; the topic is cancelled when no listener is left. */
    public static synchronized void UnSubTopic(String topic, SimpleResponseListener<?> listener) {
        List<SimpleResponseListener<?>> listeners = SUBS.get(topic);
        if (listeners == null || !listeners.remove(listener) || !listeners.isEmpty()) return;
        SUBS.remove(topic);
        if (socket != null) socket.send(message("cancel", topic));
    }

    /** Removes the listener from every topic it holds. */
    public static synchronized void UnSubscribe(SimpleResponseListener<?> listener) {
        for (String topic : new ArrayList<>(SUBS.keySet())) UnSubTopic(topic, listener);
    }

    private static String topic(String template, String exchangeId, String symbolId, String param) {
        String t = template.replace("#1", exchangeId).replace("#2", symbolId);
        return param == null ? t : t.replace("#3", param);
    }

    private static synchronized void subscribe(String topic, SimpleResponseListener<?> listener) {
        List<SimpleResponseListener<?>> listeners = SUBS.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>());
        if (!listeners.contains(listener)) listeners.add(listener);
        if (socket != null && !Urls.SOCKET_QUOTE.equals(socketUrl)) release();
        else if (socket == null) connect(); else socket.send(message("sub", topic));
    }

    private static synchronized void cancel(String kind) {
        for (String topic : new ArrayList<>(SUBS.keySet())) {
            if (topic.contains(kind)) {
                SUBS.remove(topic);
                if (socket != null) socket.send(message("cancel", topic));
            }
        }
    }

    /** Closes the socket; it opens again at once when anything is subscribed. */
    public static synchronized void release() {
        if (socket != null) socket.cancel();
        socket = null;
        if (!SUBS.isEmpty()) connect();
    }

    private static String message(String event, String topic) {
        JsonObject m = new JsonObject();
        m.addProperty("event", event);
        m.addProperty("topic", topic);
        return m.toString();
    }

    private static void connect() {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        socketUrl = Urls.SOCKET_QUOTE;
        Request request = new Request.Builder().url(socketUrl).build();
        socket = HttpUtils.getInstance().getClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket ws, String text) {
                JsonElement topic = JsonParser.parseString(text).getAsJsonObject().get("topic");
                List<SimpleResponseListener<?>> listeners = topic == null ? null : SUBS.get(topic.getAsString());
                if (listeners == null) return;
                for (SimpleResponseListener<?> l : listeners) deliver(topic.getAsString(), l, HttpUtils.GSON.fromJson(text, l.getResponseType()));
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(code, reason);
                onFailure(ws, new java.io.IOException("Quote socket closed: " + reason), null);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                synchronized (QuoteApi.class) {
                    if (socket != ws) return;
                    socket = null;
                }
                for (List<SimpleResponseListener<?>> listeners : SUBS.values()) {
                    for (SimpleResponseListener<?> l : listeners) mainHandler.post(() -> l.onError(t));
                }
                mainHandler.postDelayed(() -> {
                    synchronized (QuoteApi.class) {
                        if (socket == null && !SUBS.isEmpty()) connect();
                    }
                }, 3000);
            }
        });
        for (String topic : SUBS.keySet()) socket.send(message("sub", topic));
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(String topic, SimpleResponseListener<T> listener, Object data) {
        mainHandler.post(() -> {
            List<SimpleResponseListener<?>> listeners = SUBS.get(topic);
            if (listeners != null && listeners.contains(listener)) listener.onSuccess((T) data);
        });
    }
}
