/*
 * Parses a Community JSON object with a plain Gson and handles create_time and update_time by
 * hand. Both keys are removed before the reflective parse. Each is then turned into a ServerTime
 * only when it is a JSON object; any other form, or a missing key, leaves the field null.
 */
package com.company.breeze.model;

import com.company.breeze.entity.Community;
import com.company.breeze.entity.ServerTime;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 社区
 */
public class CommunityParseModel extends BaseModel implements JsonDeserializer<Community> {

    /**
     * Gson被创建起来的过程中比较消耗资源，这里直接创建一个
     */
    public static final Gson gson = new Gson();

    @Override
    public Community deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Community community = null;
        // Non-object input skips all of this and returns null.
        if (json.isJsonObject()) {
            JsonObject obj = json.getAsJsonObject();
            JsonElement jsonCreateTime = obj.remove("create_time");
            JsonElement jsonUpdateTime = obj.remove("update_time");
            // This plain Gson has no Community adapter, so it parses reflectively instead of
            // re-entering deserialize.
            community = gson.fromJson(obj, typeOfT);
            ServerTime createTime = null;
            if (jsonCreateTime != null && jsonCreateTime instanceof JsonObject) {
                createTime = gson.fromJson(jsonCreateTime, ServerTime.class);
            }
            ServerTime updateTime = null;
            if (jsonUpdateTime != null && jsonUpdateTime instanceof JsonObject) {
                updateTime = gson.fromJson(jsonUpdateTime, ServerTime.class);
            }
            community.createTime = createTime;
            community.updateTime = updateTime;
        }
        return community;
    }
}
