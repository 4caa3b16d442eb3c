/*
 * Parses an InfoOpera, taking view_time out before the reflective parse and setting viewTime
 * afterwards. A JSON object becomes a ServerTime, while a missing key or any other form leaves it
 * null. Input that isn't a JSON object returns null.
 */
package com.company.breeze.model;

import com.company.breeze.entity.InfoOpera;
import com.company.breeze.entity.ServerTime;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 知识记录需要时间解析
 */
public class InfoOperaParseModel extends BaseModel implements JsonDeserializer<InfoOpera> {

    /**
     * Gson被创建起来的过程中比较消耗资源，直接创建一个
     */
    public static final Gson gson = new Gson();

    @Override
    public InfoOpera deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        InfoOpera infoOpera = null;
        if (json.isJsonObject()) {
            JsonObject obj = json.getAsJsonObject();
            JsonElement jsonViewTime = obj.remove("view_time");
            // This plain Gson has no InfoOpera adapter, so it fills the fields reflectively
            // without calling back into deserialize.
            infoOpera = gson.fromJson(obj, typeOfT);
            ServerTime viewTime = null;
            if (jsonViewTime != null && jsonViewTime instanceof JsonObject) {
                viewTime = gson.fromJson(jsonViewTime, ServerTime.class);
            }
            infoOpera.viewTime = viewTime;
        }
        return infoOpera;
    }
}
