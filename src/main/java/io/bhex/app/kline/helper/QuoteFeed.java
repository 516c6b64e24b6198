package io.bhex.app.kline.helper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;

import java.util.List;

import io.bhex.sdk.quote.QuoteApi;

/**
 * One quote stream of a pair: the REST snapshot ({"data":[..]}) and then the socket topic's pushes,
 * each handed over as a list on the main thread until stop().
 */
public class QuoteFeed<T> {
    public interface Sink<T> {
        void onData(List<T> data);
    }

    public interface ErrorSink {
        void onError(String message);
    }

    private final Class<T> type;
    private final Sink<T> sink;
    private boolean stopped;
    private ErrorSink errorSink;
    private String topic;
    private final SimpleResponseListener<JsonObject> listener = new SimpleResponseListener<JsonObject>() {
        @Override
        public void onSuccess(JsonObject push) {
            if (push != null && push.has("data")) deliver(push.get("data"));
        }
    };

    public QuoteFeed(Class<T> type, Sink<T> sink) {
        this.type = type;
        this.sink = sink;
    }

    /** Receives the message of a failed REST request. */
    public void onError(ErrorSink sink) {
        errorSink = sink;
    }

    /** topic is a socket template (#1 exchange, #2 symbol, #3 topicArg, left out when null); key/value an extra REST parameter. */
    public void start(String url, String exchangeId, String symbolId, String key, String value, String topic, String topicArg) {
        HttpUtils.getInstance().doGet(url, HttpUtils.params("symbol", exchangeId + "." + symbolId, key, value),
                new SimpleResponseListener<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        if (response != null && response.has("data")) deliver(response.get("data"));
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (errorSink != null && !stopped) errorSink.onError(String.valueOf(error.getMessage()));
                    }
                });
        this.topic = (topicArg == null ? topic.replace("_#3", "") : topic.replace("#3", topicArg))
                .replace("#1", exchangeId).replace("#2", symbolId);
        QuoteApi.Subscribe(this.topic, listener);
    }

    @SuppressWarnings("unchecked")
    private void deliver(JsonElement data) {
        if (stopped) return;
        sink.onData((List<T>) HttpUtils.GSON.fromJson(data, TypeToken.getParameterized(List.class, type).getType()));
    }

    public void stop() {
        stopped = true;
        QuoteApi.UnSubTopic(topic, listener);
    }
}
