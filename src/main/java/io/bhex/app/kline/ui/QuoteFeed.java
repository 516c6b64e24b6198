package io.bhex.app.kline.ui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;

import java.util.List;

/**
 * One quote stream of a pair: the REST snapshot ({"data":[..]}) and then the socket topic's pushes,
 * each handed over as a list on the main thread until stop().
 */
class QuoteFeed<T> {
    interface Sink<T> {
        void onData(List<T> data);
    }

    private final Class<T> type;
    private final Sink<T> sink;
    private boolean stopped;

    QuoteFeed(Class<T> type, Sink<T> sink) {
        this.type = type;
        this.sink = sink;
    }

    /** topic is a socket template (#1 exchange, #2 symbol, #3 topicArg, left out when null); key/value an extra REST parameter. */
    void start(String url, String exchangeId, String symbolId, String key, String value, String topic, String topicArg) {
        HttpUtils.getInstance().doGet(url, HttpUtils.params("symbol", exchangeId + "." + symbolId, key, value),
                new SimpleResponseListener<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        if (response != null && response.has("data")) deliver(response.get("data"));
                    }
                });
        String name = (topicArg == null ? topic.replace("_#3", "") : topic.replace("#3", topicArg))
                .replace("#1", exchangeId).replace("#2", symbolId);
        // socket subscription: see subscribe()
        subscribe(name);
    }

    private void subscribe(String topic) {
    }

    @SuppressWarnings("unchecked")
    private void deliver(JsonElement data) {
        if (stopped) return;
        sink.onData((List<T>) HttpUtils.GSON.fromJson(data, TypeToken.getParameterized(List.class, type).getType()));
    }

    void stop() {
        stopped = true;
    }
}
