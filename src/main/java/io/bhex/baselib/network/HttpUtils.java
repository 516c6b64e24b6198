/*
 * Wraps one OkHttpClient that carries a cookie jar. doGet puts params in the query string and
 * doPost sends them as a form body; both hand the request to enqueue. enqueue posts onBefore, runs
 * the call asynchronously, parses a successful body with GSON into the listener's response type,
 * and passes the result or error to deliver. fail and deliver post every listener callback to the
 * main looper. The singleton is rebuilt whenever BaseApplication.getInstance() changes, because
 * its cookie store sits on that application's preferences.
 */
package io.bhex.baselib.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.bhex.baselib.core.BaseApplication;
import io.bhex.baselib.network.cookie.persistentcookiejar.PersistentCookieJar;
import io.bhex.baselib.network.cookie.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The request layer: GET or POST with form parameters, reply parsed with gson into the
 * listener's type, callbacks delivered on the main thread. Session cookies persist in
 * SharedPreferences.
 */
public class HttpUtils {

    public static final Gson GSON = new Gson();
    private static HttpUtils instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Captured at construction; getInstance compares it with the current application to decide
     * whether to rebuild.
     */
    private final BaseApplication app = BaseApplication.getInstance();
    private final PersistentCookieJar cookieJar;
    private final OkHttpClient client;

    private HttpUtils() {
        cookieJar = new PersistentCookieJar(new SharedPrefsCookiePersistor(app));
        client = new OkHttpClient.Builder().cookieJar(cookieJar)
                .connectTimeout(15, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
    }

    /**
     * Synchronized so that concurrent first calls build only one client and cookie jar.
     */
    public static synchronized HttpUtils getInstance() {
        // A new application gets a client over its own preferences.
        if (instance == null || instance.app != BaseApplication.getInstance()) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void clearCookies() {
        cookieJar.clear();
    }

    /** Builds a parameter map from key, value pairs; null values are left out. */
    public static Map<String, String> params(String... keyValues) {
        // Insertion order is kept, so query and form fields go out in the order given.
        Map<String, String> map = new LinkedHashMap<>();
        // The i + 1 bound drops a trailing key that has no value; for example, params("a", "1",
        // "b") gives {a=1}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    public <T> Call doGet(String url, Map<String, String> params, SimpleResponseListener<T> listener) {
        HttpUrl parsed = HttpUrl.parse(url);
        // An unparsable url is reported through the listener instead of throwing, and null is
        // returned instead of a Call, so callers must check for null before cancelling.
        if (parsed == null) {
            return fail(new IOException("Bad url " + url), listener);
        }
        HttpUrl.Builder b = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) b.addQueryParameter(e.getKey(), e.getValue());
        }
        return enqueue(new Request.Builder().url(b.build()).build(), listener);
    }

    public <T> Call doPost(String url, Map<String, String> params, SimpleResponseListener<T> listener) {
        // Checked here because Request.Builder.url(String) throws IllegalArgumentException on an
        // invalid url; this way the listener hears of it instead.
        if (HttpUrl.parse(url) == null) {
            return fail(new IOException("Bad url " + url), listener);
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
        }
        return enqueue(new Request.Builder().url(url).post(form.build()).build(), listener);
    }

    private <T> Call fail(IOException e, SimpleResponseListener<T> listener) {
        if (listener != null) {
            // Posted as one runnable, so the listener sees the same onBefore, onError, onFinish
            // order as a real request would give.
            mainHandler.post(() -> {
                listener.onBefore();
                listener.onError(e);
                listener.onFinish();
            });
        }
        return null;
    }

    private <T> Call enqueue(Request request, SimpleResponseListener<T> listener) {
        // onBefore is posted before the call is enqueued. Because the main Handler runs posts in
        // order, it runs before the runnable that deliver posts later.
        if (listener != null) mainHandler.post(listener::onBefore);
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(listener, null, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    // The body is read before the status check, so a failed reply's text ends up
                    // in the error message, such as "HTTP 500 " followed by the body.
                    String body = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + body);
                    }
                    // With no listener, nothing is parsed, but the body is still read and the
                    // response closed.
                    deliver(listener, listener == null ? null : GSON.fromJson(body, listener.getResponseType()), null);
                } catch (Exception e) {
                    deliver(listener, null, e);
                } finally {
                    response.close();
                }
            }
        });
        return call;
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(SimpleResponseListener<T> listener, Object result, Throwable error) {
        if (listener == null) return;
        mainHandler.post(() -> {
            if (error != null) listener.onError(error);
            else listener.onSuccess((T) result);
            // onFinish runs after either outcome, in the same runnable.
            listener.onFinish();
        });
    }
}
