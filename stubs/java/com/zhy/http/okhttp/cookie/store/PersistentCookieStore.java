// Replacement for okhttputils' PersistentCookieStore: cookies per host, kept in SharedPreferences
// (one string set of Set-Cookie lines per host) so they outlive the process.
package com.zhy.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Only add and get exist here; okhttputils' class implements its CookieStore interface and also
 * has getCookies, remove and removeAll.
 */
public class PersistentCookieStore {
    private final SharedPreferences prefs;
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            HttpUrl url = HttpUrl.parse("http://" + e.getKey() + "/");
            if (url == null || !(e.getValue() instanceof Set)) {
                continue;
            }
            for (Object line : (Set<?>) e.getValue()) {
                Cookie cookie = Cookie.parse(url, line.toString());
                if (cookie != null) {
                    hostCookies(e.getKey()).put(key(cookie), cookie);
                }
            }
        }
    }

    public synchronized void add(HttpUrl url, List<Cookie> list) {
        Map<String, Cookie> host = hostCookies(url.host());
        for (Cookie cookie : list) {
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                host.remove(key(cookie));
            } else {
                host.put(key(cookie), cookie);
            }
        }
        Set<String> lines = new HashSet<>();
        for (Cookie cookie : host.values()) {
            lines.add(cookie.toString());
        }
        prefs.edit().putStringSet(url.host(), lines).apply();
    }

    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : hostCookies(url.host()).values()) {
            if (cookie.expiresAt() >= System.currentTimeMillis() && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private Map<String, Cookie> hostCookies(String host) {
        Map<String, Cookie> map = cookies.get(host);
        if (map == null) {
            map = new HashMap<>();
            cookies.put(host, map);
        }
        return map;
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }
}
