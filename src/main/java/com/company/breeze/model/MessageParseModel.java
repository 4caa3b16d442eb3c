/*
 * Parses a Message whose create_time and data need special handling. Both keys are removed, and
 * the rest is read reflectively by a plain Gson. create_time becomes a ServerTime only when it is
 * a JSON object. data becomes a list of Message.Data when it arrives as a JSON array or as a
 * string holding array text; every other form leaves the list null.
 */
package com.company.breeze.model;

import com.company.breeze.entity.Message;
import com.company.breeze.entity.ServerTime;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 消息
 */
public class MessageParseModel extends BaseModel implements JsonDeserializer<Message> {

    /**
     * Gson被创建起来的过程中比较消耗资源，直接创建一个
     */
    public static final Gson gson = new Gson();

    @Override
    public Message deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Message message = null;
        if (json.isJsonObject()) {
            JsonObject obj = json.getAsJsonObject();
            JsonElement jsonCreateTime = obj.remove("create_time");
            JsonElement jsonData = obj.remove("data");
            message = gson.fromJson(obj, typeOfT);
            ServerTime createTime = null;
            if (jsonCreateTime != null && jsonCreateTime instanceof JsonObject) {
                createTime = gson.fromJson(jsonCreateTime, ServerTime.class);
            }
            List<Message.Data> datas = null;
            if (jsonData != null && jsonData instanceof JsonPrimitive) {
                JsonPrimitive jsonPrimitive = (JsonPrimitive) jsonData;
                // A string is parsed a second time as JSON text, e.g. "[{...}]" quoted inside the
                // response. A number or boolean leaves datas null, and malformed text makes
                // fromJson throw.
                if (jsonPrimitive.isString()) {
                    String dataStr = jsonData.getAsString();
                    Type type = new TypeToken<List<Message.Data>>() {
                    }.getType();
                    datas = gson.fromJson(dataStr, type);
                }
            } else if (jsonData != null && jsonData instanceof JsonArray) {
                Type type = new TypeToken<List<Message.Data>>() {
                }.getType();
                datas = gson.fromJson(jsonData, type);
            }
            message.createTime = createTime;
            message.data = datas;
        }
        return message;
    }
}
