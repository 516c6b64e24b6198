/*
 * Copies a cookie's eight attributes into its own fields and writes them as JSON with GSON; decode
 * reads that JSON back and rebuilds the cookie through Cookie.Builder.
 */
package io.bhex.baselib.network.cookie.persistentcookiejar.persistence;

import com.google.gson.Gson;

import okhttp3.Cookie;

/** Turns a cookie into a string for storage and back; decode gives null for anything undecodable. */
public class SerializableCookie {

    private static final Gson GSON = new Gson();

    private String name;
    private String value;
    private long expiresAt;
    private String domain;
    private String path;
    private boolean secure;
    private boolean httpOnly;
    private boolean hostOnly;

    /**
     * A fresh instance carries the values, so the object encode is called on is never changed.
     */
    public String encode(Cookie cookie) {
        SerializableCookie c = new SerializableCookie();
        c.name = cookie.name();
        c.value = cookie.value();
        c.expiresAt = cookie.expiresAt();
        c.domain = cookie.domain();
        c.path = cookie.path();
        c.secure = cookie.secure();
        c.httpOnly = cookie.httpOnly();
        c.hostOnly = cookie.hostOnly();
        return GSON.toJson(c);
    }

    public Cookie decode(String encoded) {
        try {
            SerializableCookie c = GSON.fromJson(encoded, SerializableCookie.class);
            Cookie.Builder b = new Cookie.Builder().name(c.name).value(c.value).expiresAt(c.expiresAt).path(c.path);
            // The stored hostOnly flag chooses between hostOnlyDomain and domain, so the rebuilt
            // cookie matches the same hosts as the one encoded.
            if (c.hostOnly) b.hostOnlyDomain(c.domain); else b.domain(c.domain);
            if (c.secure) b.secure();
            if (c.httpOnly) b.httpOnly();
            return b.build();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
