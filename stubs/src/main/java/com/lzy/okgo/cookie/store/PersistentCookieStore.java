// Stand-in for OkGo 2.x's PersistentCookieStore: OkHttp's cookie jar, kept per host in SharedPreferences.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieJar {
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();
    private final SharedPreferences prefs;

    public PersistentCookieStore() {
        Context context = OkGo.getContext();
        prefs = context == null ? null : context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        Map<String, Cookie> host = hostCookies(url);
        StringBuilder saved = new StringBuilder();
        for (Cookie cookie : list) {
            // Cookies are keyed by name alone, so two cookies with the same name but a different
            // domain or path replace each other. OkGo keys them by name and domain.
            host.put(cookie.name(), cookie);
        }
        for (Cookie cookie : host.values()) {
            saved.append(cookie.toString()).append('\n');
        }
        if (prefs != null) {
            prefs.edit().putString(url.host(), saved.toString()).apply();
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        for (Cookie cookie : hostCookies(url).values()) {
            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                list.add(cookie);
            }
        }
        return list;
    }

    private Map<String, Cookie> hostCookies(HttpUrl url) {
        Map<String, Cookie> host = cookies.get(url.host());
        if (host == null) {
            host = new HashMap<>();
            cookies.put(url.host(), host);
            String saved = prefs == null ? null : prefs.getString(url.host(), null);
            if (saved != null) {
                for (String line : saved.split("\n")) {
                    Cookie cookie = line.isEmpty() ? null : Cookie.parse(url, line);
                    if (cookie != null) {
                        host.put(cookie.name(), cookie);
                    }
                }
            }
        }
        return host;
    }
}
