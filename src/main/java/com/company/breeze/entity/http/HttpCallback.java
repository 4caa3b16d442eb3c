/*
 * Base callback for requests sent through the okhttp utils library. parseNetworkResponse reads the
 * body as a String and strips its JSONP wrapper, then subclasses turn that String into typed
 * results with parseResponse, parseListResponse or parseArrayResponse. All three share one static
 * Gson with adapters for the two result wrappers and several entities, build the generic type with
 * type(), and on any parse failure pass the exception to onError and return null. onError shows
 * the message as a short toast.
 */
package com.company.breeze.entity.http;

import com.company.breeze.MyApplication;
import com.company.breeze.entity.Community;
import com.company.breeze.entity.Expert;
import com.company.breeze.entity.Info;
import com.company.breeze.entity.InfoOpera;
import com.company.breeze.entity.Organization;
import com.company.breeze.entity.Subject;
import com.company.breeze.model.BaseHttpListParseModel;
import com.company.breeze.model.BaseHttpParseModel;
import com.company.breeze.model.CommunityParseModel;
import com.company.breeze.model.ExpertParseModel;
import com.company.breeze.model.InfoOperaParseModel;
import com.company.breeze.model.InfoParseModel;
import com.company.breeze.model.OrganizationParseModel;
import com.company.breeze.model.SubjectParseModel;
import com.company.breeze.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * http请求回调基类
 */
public abstract class HttpCallback extends Callback<String> {

    /**
     * 创建gson对象
     */
    private static Gson gson = new GsonBuilder()
            .registerTypeAdapter(BaseHttpListResult.class, new BaseHttpListParseModel())
            .registerTypeAdapter(BaseHttpResult.class, new BaseHttpParseModel())
            .registerTypeAdapter(Info.class, new InfoParseModel())
            .registerTypeAdapter(Subject.class, new SubjectParseModel())
            .registerTypeAdapter(Expert.class, new ExpertParseModel())
            .registerTypeAdapter(Organization.class, new OrganizationParseModel())
            .registerTypeAdapter(InfoOpera.class, new InfoOperaParseModel())
            .registerTypeAdapter(Community.class, new CommunityParseModel())
            .create();


    //    去掉返回数据外层的jsonp包裹
    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        // body().string() reads the whole body and can be called only once per response.
        String result = response.body().string();
        // Bodies starting with null carry a null([ ... ]) wrapper; the pattern removes the opening
        // null([ and every ]) in the text, so null([{"returnCode":"ok"}]) becomes
        // {"returnCode":"ok"}.
        if (result.startsWith("null")) {
            result = result.replaceAll("null\\(\\[|\\]\\)", "");
        } else {
            // Otherwise every ([ and ]) in the body is removed, so ([{"a":"1"}]) becomes
            // {"a":"1"}.
            result = result.replaceAll("\\(\\[|\\]\\)", "");
        }
        return result;
    }

    //简单值json解析，解析出来BaseHttpResult对象
    public BaseHttpResult parseResponse(String json, Class clazz, int id) {
        // Stays null when Gson throws, after the error goes to onError with a null Call; an empty
        // json string also yields null, without onError, so callers must check for null.
        BaseHttpResult result = null;
        try {
            // type() yields BaseHttpResult<clazz>, which tells Gson the element type of
            // returnData; with Info.class the items are parsed as Info through the registered
            // InfoParseModel.
            Type type = type(BaseHttpResult.class, clazz);
            result = gson.fromJson(json, type);
        } catch (Exception e) {
            onError(null, e, id);
        }
        return result;
    }

    //简单list集合json解析，解析出来BaseHttpListResult对象
    public BaseHttpListResult parseListResponse(String json, Class clazz, int id) {
        BaseHttpListResult result = null;
        try {
            // Builds BaseHttpListResult<clazz>, so the items in returnData.list are read as clazz.
            Type type = type(BaseHttpListResult.class, clazz);
            result = gson.fromJson(json, type);
        } catch (Exception e) {
            onError(null, e, id);
        }
        return result;
    }

    //简单list集合json解析，解析出来BaseHttpArrayResult对象
    public BaseHttpArrayResult parseArrayResponse(String json, Class clazz, int id) {
        BaseHttpArrayResult result = null;
        try {
            // Same flow with BaseHttpArrayResult as the raw type; the Gson above registers no
            // adapter for that class, so it is bound reflectively.
            Type type = type(BaseHttpArrayResult.class, clazz);
            result = gson.fromJson(json, type);
        } catch (Exception e) {
            onError(null, e, id);
        }
        return result;
    }

    /**
     * Builds a minimal ParameterizedType raw<args...>; for example type(BaseHttpResult.class,
     * Info.class) stands for BaseHttpResult<Info>. The owner type is null, which fits the
     * top-level raw classes passed here.
     */
    ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }

    /**
     * Writes the result with its data of type clazz. Uses a fresh default Gson, so none of the
     * parse models registered above apply here.
     */
    public String toJson(BaseHttpResult result, Class clazz) {
        Gson gson = new Gson();
        Type objectType = type(BaseHttpResult.class, clazz);
        return gson.toJson(result, objectType);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // A null exception gets a fixed message instead; a non-null exception may still return
        // null from getMessage().
        ToastUtils.showShort(MyApplication.getInstance(), e != null ? e.getMessage() : "其他错误");
    }
}
