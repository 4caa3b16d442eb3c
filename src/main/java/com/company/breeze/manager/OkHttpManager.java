/*
 * Configures the OkHttp client that OkHttpUtils uses, once when the class loads, and sends app
 * requests through it. Every request goes out as a form POST, whichever method is called, with
 * fields taken from the request object, and its outcome reaches the given HttpCallback. With no
 * network the callback gets an error at once and nothing is sent. When the breeze.server system
 * property is set, it replaces the scheme, host and port of each URL.
 */
package com.company.breeze.manager;

import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.entity.http.BaseHttpRequest;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.manager.listener.BaseManagerInterface;
import com.company.breeze.utils.NetUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;
import com.zhy.http.okhttp.log.LoggerInterceptor;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * OkHttpManager okhttp管理类
 * 
 */

public class OkHttpManager implements BaseManagerInterface {
    public static final String TAG = OkHttpManager.class.getSimpleName();
    private static MyApplication appContext;
    private static OkHttpManager instance;

    static {
        // appContext must be set before the constructor, which hands it to the cookie store.
        appContext = MyApplication.getInstance();
        instance = new OkHttpManager();
        MyApplication.getInstance().addManager(instance);
    }

    private OkHttpManager() {
        // CookieStore
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(appContext));

        // OkHttpClient
        OkHttpClient okHttpClient = new OkHttpClient.Builder().
                addInterceptor(new LoggerInterceptor(TAG)).connectTimeout(30L, TimeUnit.SECONDS).readTimeout(30L,
                        TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS).cookieJar(cookieJar).build();

        // OkHttpUtils
        OkHttpUtils.initClient(okHttpClient);
    }

    public static OkHttpManager getInstance() {
        if (instance == null)
            synchronized (OkHttpManager.class) {
                if (instance == null)
                    instance = new OkHttpManager();
            }
        return instance;
    }

    /**
     * Get 方式（实际以 Post 方式发送）
     * 
     * @param url
     * @param httpRequest
     *            请求参数
     * @param httpCallback 回调
     */
    public void getRequestGetBuilder(String url, BaseHttpRequest httpRequest, HttpCallback httpCallback) {
        // Delegates unchanged, so a GET-named call still sends a POST.
        getRequestPostBuilder(url, httpRequest, httpCallback);
    }

    /**
     * Post 方式
     * 
     * @param url
     * @param httpRequest
     *            请求参数
     * @param httpCallback 回调
     */
    public void getRequestPostBuilder(String url, BaseHttpRequest httpRequest, HttpCallback httpCallback) {
        if (!NetUtils.isNetworkAvailable(appContext)) {
            // The call argument is null and the id is -1, so callbacks must not rely on a call
            // object in this case.
            httpCallback.onError(null, new Exception(appContext.getString(R.string
                    .network_error)), -1);
        } else {
            // System property breeze.server, when set, takes every request with its path and query
            String server = System.getProperty("breeze.server");
            if (server != null) {
                HttpUrl httpUrl = HttpUrl.get(url);
                // encodedPath always starts with "/", so a server value ending in "/" yields a
                // double slash; for path /a/b and query c=1 the result is server + "/a/b?c=1".
                // HttpUrl.get throws on a URL it cannot parse.
                url = server + httpUrl.encodedPath() + (httpUrl.encodedQuery() == null ? "" : "?" + httpUrl.encodedQuery());
            }
            PostFormBuilder builder = OkHttpUtils.post().
                    url(url).
            params(httpRequest);
            RequestCall request = builder.build();
            // execute runs asynchronously and reports through httpCallback.
            request.execute(httpCallback);
        }
    }
}
