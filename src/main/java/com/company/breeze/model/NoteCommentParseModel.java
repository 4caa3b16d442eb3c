/*
 * Parses a NoteComment with two time fields and nested replies. from_time, note_create_time and
 * c_replyList are removed first, and the rest is read reflectively by a plain Gson. Each time
 * becomes a ServerTime only when it is a JSON object. The reply array goes back through the
 * calling context, and anything absent or of another shape is left null.
 */
package com.company.breeze.model;

import com.company.breeze.entity.NoteComment;
import com.company.breeze.entity.ServerTime;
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
 * 评论
 */
public class NoteCommentParseModel extends BaseModel implements JsonDeserializer<NoteComment> {

    /**
     * Gson被创建起来的过程中比较消耗资源，直接创建一个
     */
    private static Gson gson = new GsonBuilder()
            .create();

    @Override
    public NoteComment deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        NoteComment noteComment = null;
        if (json.isJsonObject()) {
            JsonObject obj = json.getAsJsonObject();
            JsonElement jsonFromTime = obj.remove("from_time");
            JsonElement jsonNoteTime = obj.remove("note_create_time");
            JsonElement jsonReplyList = obj.remove("c_replyList");
            noteComment = gson.fromJson(obj, typeOfT);
            ServerTime fromTime = null;
            if (jsonFromTime != null && jsonFromTime instanceof JsonObject) {
                fromTime = gson.fromJson(jsonFromTime, ServerTime.class);
            }
            ServerTime createTime = null;
            if (jsonNoteTime != null && jsonNoteTime instanceof JsonObject) {
                createTime = gson.fromJson(jsonNoteTime, ServerTime.class);
            }
            List<NoteComment> replyList = null;
            if (jsonReplyList != null && jsonReplyList instanceof JsonArray) {
                Type type = new TypeToken<List<NoteComment>>() {
                }.getType();
                // Using the context instead of the local Gson lets the caller's adapters parse
                // each reply. Where this class is registered, as in the HTTP parse models, nested
                // replies get the same handling at any depth.
                replyList = context.deserialize(jsonReplyList, type);
            }
            noteComment.fromTime = fromTime;
            noteComment.noteCreateTime = createTime;
            noteComment.cReplyList = replyList;
        }
        return noteComment;
    }
}
