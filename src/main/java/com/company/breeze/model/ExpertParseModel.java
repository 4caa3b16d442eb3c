/*
 * Parses an Expert and its nested infoList. The list is cut out of the object first, and the rest
 * is read by a Gson that routes Info through InfoParseModel. The list is parsed from the removed
 * element only when it is a JSON array; otherwise infoList is set to null.
 */
package com.company.breeze.model;

import com.company.breeze.entity.Expert;
import com.company.breeze.entity.Info;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 专家
 */
public class ExpertParseModel extends BaseModel implements JsonDeserializer<Expert> {

    private static Gson gson = new GsonBuilder()
            .registerTypeAdapter(Info.class, new InfoParseModel())
            .create();

    @Override
    public Expert deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Expert expert = null;
        if (json.isJsonObject()) {
            JsonObject obj = json.getAsJsonObject();
            JsonElement infoList = obj.remove("infoList");
            expert = gson.fromJson(obj, typeOfT);
            List<Info> infos = null;
            if (infoList != null && infoList instanceof JsonArray) {
                // The anonymous TypeToken keeps the List<Info> element type, so each entry is
                // parsed as Info through the registered adapter rather than as a generic map.
                Type type = new TypeToken<List<Info>>() {
                }.getType();
                infos = gson.fromJson(infoList, type);
            }
            expert.infoList = infos;
        }
        return expert;
    }
}
