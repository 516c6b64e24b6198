/*
 * Bridges OkHttp's CookieJar calls to a CookiePersistor. saveFromResponse removes incoming cookies
 * that are already expired and saves the live ones. loadForRequest returns the stored cookies that
 * are still unexpired and match the url. Each method locks the jar, so save, load and clear never
 * interleave.
 */
package io.bhex.baselib.network.cookie.persistentcookiejar;

import java.util.ArrayList;
import java.util.List;

import io.bhex.baselib.network.cookie.persistentcookiejar.persistence.CookiePersistor;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/** OkHttp cookie jar that keeps every cookie in a CookiePersistor. */
public class PersistentCookieJar implements CookieJar {

    private final CookiePersistor persistor;

    public PersistentCookieJar(CookiePersistor persistor) {
        this.persistor = persistor;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> live = new ArrayList<>();
        // A server deletes a cookie by sending it already expired, so expired entries are removed
        // from the store rather than ignored.
        for (Cookie c : cookies) {
            (c.expiresAt() < System.currentTimeMillis() ? expired : live).add(c);
        }
        persistor.removeAll(expired);
        persistor.saveAll(live);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie c : persistor.loadAll()) {
            if (c.expiresAt() >= System.currentTimeMillis() && c.matches(url)) {
                result.add(c);
            }
        }
        return result;
    }

    public synchronized void clear() {
        persistor.clear();
    }
}
