/*
 * Deserializes a Subject by pulling out its article array, filling the remaining fields
 * reflectively, then parsing the array into Info items through InfoParseModel. A non-object input
 * returns null, and a missing or non-array list leaves subject.infoList null.
 */
package com.company.breeze.model;

import com.company.breeze.entity.Info;
import com.company.breeze.entity.Subject;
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
 * Model：解析Subject
 *
 */
public class SubjectParseModel extends BaseModel implements JsonDeserializer<Subject> {

    /**
     * Subject has no adapter here, so reading it does not recurse into this class.
     */
    private static Gson gson = new GsonBuilder()
            .registerTypeAdapter(Info.class, new InfoParseModel()).create();

    @Override
    public Subject deserialize(JsonElement json, Type typeOfT,
                               JsonDeserializationContext context) throws JsonParseException {
        Subject subject = null;
        if (json.isJsonObject()){
            JsonObject obj = json.getAsJsonObject();
            // The article list comes as info_list (Subject's sample) or as infoList.
            JsonElement infoList = obj.has("info_list") ? obj.remove("info_list") : obj.remove("infoList");
            // When both keys are present only info_list is removed, so infoList stays in obj and
            // reaches this reflective pass.
            subject = gson.fromJson(obj, typeOfT);

            List<Info> infos = null;
            if (infoList != null && infoList instanceof JsonArray) {
                Type type = new TypeToken<List<Info>>(){}.getType();
                infos = gson.fromJson(infoList, type);
            }
            // Always assigned, overwriting anything the reflective pass set on infoList.
            subject.infoList = infos;
        }
        return subject;
    }
}
