/*
 * Storage behind PersistentCookieJar: cookies are saved or removed in batches, all are read back
 * at once, and clear drops everything.
 */
package io.bhex.baselib.network.cookie.persistentcookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/** Stores cookies across app sessions. */
public interface CookiePersistor {

    List<Cookie> loadAll();

    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);

    void clear();
}
