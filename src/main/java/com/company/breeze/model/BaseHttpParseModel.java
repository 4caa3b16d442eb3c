/*
 * Deserializes a response wrapper into BaseHttpResult, mirroring the list model with the opposite
 * rule. A returnData that is a JSON object is dropped before parsing, and an array or primitive
 * returnData stays. The wrapper is filled reflectively by a Gson that has adapters only for the
 * nested entity types. A non-object input returns null.
 */
package com.company.breeze.model;

import com.company.breeze.entity.Community;
import com.company.breeze.entity.CommunityPost;
import com.company.breeze.entity.Expert;
import com.company.breeze.entity.Info;
import com.company.breeze.entity.InfoOpera;
import com.company.breeze.entity.Message;
import com.company.breeze.entity.NoteComment;
import com.company.breeze.entity.Organization;
import com.company.breeze.entity.Subject;
import com.company.breeze.entity.http.BaseHttpResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 解析返回数据为json的基类
 */
public class BaseHttpParseModel extends BaseModel implements JsonDeserializer<BaseHttpResult> {

    /**
     * Nested Info, Subject, Expert, Community, NoteComment and the other listed types are routed
     * to their parse models; without an entry, a type is read reflectively and loses its custom
     * handling.
     */
    private static Gson gson = new GsonBuilder()
            .registerTypeAdapter(Info.class, new InfoParseModel())
            .registerTypeAdapter(Subject.class, new SubjectParseModel())
            .registerTypeAdapter(Expert.class, new ExpertParseModel())
            .registerTypeAdapter(Organization.class, new OrganizationParseModel())
            .registerTypeAdapter(InfoOpera.class, new InfoOperaParseModel())
            .registerTypeAdapter(Message.class, new MessageParseModel())
            .registerTypeAdapter(Community.class, new CommunityParseModel())
            .registerTypeAdapter(CommunityPost.class, new NoteParseModel())
            .registerTypeAdapter(NoteComment.class, new NoteCommentParseModel())
            .create();

    @Override
    public BaseHttpResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        BaseHttpResult result = null;
        if (json.isJsonObject()) {
            JsonObject obj = json.getAsJsonObject();
            /** returnData为对象时移除，不参与解析*/
            JsonElement jsonElement = obj.get("returnData");
            // Only a JsonObject is removed, e.g. "returnData": [ ... ] still takes part in
            // parsing. The removal changes the caller's JSON tree as well.
            if (jsonElement != null && jsonElement instanceof JsonObject) {
                obj.remove("returnData");
            }
            result = gson.fromJson(obj, typeOfT);
        }
        return result;
    }
}
