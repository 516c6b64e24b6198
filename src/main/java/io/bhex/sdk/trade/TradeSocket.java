package io.bhex.sdk.trade;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.Urls;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The logged-in user's own stream (Urls.SOCKET_TRADE), opened with the session cookie: each push
 * ({"topic":..,"data":..}, such as a fill of the user's orders) goes to the one listener on the
 * main thread until the stream is closed or opened again.
 */
public class TradeSocket {
    private static volatile WebSocket socket;

    public static synchronized void open(SimpleResponseListener<JsonObject> listener) {
        close();
        Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(Urls.SOCKET_TRADE).build();
        socket = HttpUtils.getInstance().getClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket ws, String text) {
                JsonObject push = JsonParser.parseString(text).getAsJsonObject();
                main.post(() -> {
                    if (socket == ws) listener.onSuccess(push);
                });
            }
        });
    }

    public static synchronized void close() {
        if (socket != null) socket.close(1000, null);
        socket = null;
    }
}
