/*
 * Stores okhttp cookies in a private SharedPreferences file named "CookiePersistence", one entry
 * per cookie, keyed by the cookie name and holding its SerializableCookie encoding. loadAll
 * decodes the entries. When backup domains are configured, it re-issues each cookie once per
 * usable backup domain instead of returning the stored one. It returns an empty list while a
 * logged-in user has fingerprint unlock enabled but not yet passed. saveAll and removeAll gather
 * their changes in one editor and commit with apply().
 */
package io.bhex.baselib.network.cookie.persistentcookiejar.persistence;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.config.bean.BackupDomainBean;
import io.bhex.sdk.config.domain.BackupDomainManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * Persists Cookies into SharedPreferences, so they are persisted across multiple app sessions.
 */
public class SharedPrefsCookiePersistor implements CookiePersistor {

    /**
     * Every value here is cast to String when read, so the file holds only encoded cookie strings.
     */
    private final SharedPreferences sharedPreferences;
    /**
     * Set only by the Application constructor; it stays null when built from SharedPreferences
     * directly.
     */
    private Application mContext;
    /**
     * The delegating this(...) call must come first, which is why mContext is assigned afterwards.
     */
    public SharedPrefsCookiePersistor(Application context) {
        this(context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE));
        mContext=context;
    }

    public SharedPrefsCookiePersistor(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public List<Cookie> loadAll() {
        // Gate: with a user id present, fingerprint unlock enabled and authentication not yet
        // passed, no cookies are sent.
        if (!TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
           boolean fingerSetOpenStatus= UserManager.getInstance().isFingerSetOpenStatus();
           boolean isFingerAuthStatus=UserManager.getInstance().isFingerAuthStatus();

            if (fingerSetOpenStatus&&!isFingerAuthStatus) {
                return new ArrayList<>(0);
            }

        }

        // This is only an initial capacity; backup domains can make the list longer than the entry
        // count.
        List<Cookie> cookies = new ArrayList<>(sharedPreferences.getAll().size());

        for (Object o : sharedPreferences.getAll().entrySet()) {
            String serializedCookie = (String) ((Map.Entry) o).getValue();
         // Entries that decode to null are skipped.
         Cookie  mCookie = new SerializableCookie().decode(serializedCookie);

            if(null!=mCookie){
                // The backup list is fetched again for each cookie. Each usable domain yields a
                // copy with the same name, value and expiry under that domain. Other attributes
                // take Cookie.Builder defaults, and the original is not added in this branch. Two
                // cookies and three domains give six entries.
                List<BackupDomainBean>backupList = BackupDomainManager.getInstance().getBackupDomainList();
                if (backupList!=null&&backupList.size()>0) {
                    for (BackupDomainBean bean : backupList) {
                        if (bean!=null){
                            String currentDomain=bean.getDomain();
                            // Surrounding whitespace is trimmed before the empty check, so a blank
                            // domain is skipped.
                            currentDomain=currentDomain.trim();
                            if (!TextUtils.isEmpty(currentDomain)) {
                                Cookie visitCookie = new Cookie.Builder().domain(currentDomain).expiresAt(mCookie.expiresAt()).name(mCookie.name()).value(mCookie.value()).build();
                                if(null!=visitCookie){
                                    cookies.add(visitCookie);
                                }
                            }
                        }

                    }

                }else{
                    cookies.add(mCookie);
                }

            }
        }

        return cookies;
    }

    /**
     * 从sharedPreferences获取指定名称的cookie值并返回
     */
    public String getCookieValue(String cookieName){
        // Returns the value of the first decoded cookie with that name, or "" when the name is
        // empty or nothing matches. Unlike loadAll, it applies no fingerprint gate.
        String cookieValue="";
        if (TextUtils.isEmpty(cookieName)) {
            return cookieValue;
        }
        for (Object o : sharedPreferences.getAll().entrySet()) {
            String serializedCookie = (String) ((Map.Entry) o).getValue();
            Cookie  mCookie = new SerializableCookie().decode(serializedCookie);

            if(null!=mCookie){
                if (mCookie.name().equals(cookieName)) {
                    cookieValue=mCookie.value();
                    break;
                }

            }
        }

        return cookieValue;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie c : cookies) {
            // The key is the name alone, so a cookie replaces any stored cookie with that name,
            // whatever its domain.
            editor.putString(createCookieKey(c), new SerializableCookie().encode(c));
        }
        editor.apply();
    }

    @Override
    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            // Removal is by name only, so it drops the stored cookie with that name even if its
            // domain differs.
            editor.remove(createCookieKey(cookie));
        }
        editor.apply();
    }

    private static String createCookieKey(Cookie cookie) {
        return cookie.name();
    }

    @Override
    public void clear() {
        // Wipes every entry in this preferences file.
        sharedPreferences.edit().clear().apply();
    }
}
