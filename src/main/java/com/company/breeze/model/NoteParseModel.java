/*
 * Turns a JSON note object into a CommunityPost. It first removes the create_time, update_time and
 * noteImageList members. A reflective Gson then fills every remaining field, and the removed parts
 * are parsed on their own and assigned afterwards. Each element of the image list goes through
 * NoteImageParseModel, which handles that image's create_time the same way. The shared gson has no
 * adapter for CommunityPost itself, so building the post never re-enters this deserializer.
 */
package com.company.breeze.model;

import com.company.breeze.entity.CommunityPost;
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

public class NoteParseModel extends BaseModel implements JsonDeserializer<CommunityPost> {

    /**
     * Only the image type gets a custom adapter, so posts are filled by reflection while list
     * elements go through NoteImageParseModel.
     */
    public static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(CommunityPost.NoteImage.class, new NoteImageParseModel())
            .create();

    @Override
    public CommunityPost deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        CommunityPost communityPost = null;
        if (json.isJsonObject()) {
            JsonObject obj = json.getAsJsonObject();
            // remove both reads and deletes the member, changing the caller's JSON tree, so obj
            // afterwards holds only fields that map directly.
            JsonElement jsonCreateTime = obj.remove("create_time");
            JsonElement jsonUpdateTime = obj.remove("update_time");
            JsonElement jsonNoteImages = obj.remove("noteImageList");
            communityPost = gson.fromJson(obj, typeOfT);

            ServerTime createTime = null;
            // A time that is absent, JSON null or not an object (for example a bare number) leaves
            // the value null instead of failing.
            if (jsonCreateTime != null && jsonCreateTime instanceof JsonObject) {
                createTime = gson.fromJson(jsonCreateTime, ServerTime.class);
            }
            ServerTime updateTime = null;
            if (jsonUpdateTime != null && jsonUpdateTime instanceof JsonObject) {
                updateTime = gson.fromJson(jsonUpdateTime, ServerTime.class);
            }
            List<CommunityPost.NoteImage> noteImages = null;
            if (jsonNoteImages != null && jsonNoteImages instanceof JsonArray) {
                // The anonymous TypeToken keeps the generic element type, so each array entry is
                // built as a NoteImage through the registered adapter.
                Type type = new TypeToken<List<CommunityPost.NoteImage>>() {
                }.getType();
                noteImages = gson.fromJson(jsonNoteImages, type);
            }
            // These three fields are always assigned, so a missing or malformed member ends up as
            // null on the post.
            communityPost.createTime = createTime;
            communityPost.updateTime = updateTime;
            communityPost.noteImageList = noteImages;
        }
        return communityPost;
    }

    /**
     * Deserializes one NoteImage by taking out its create_time, filling the rest reflectively and
     * then parsing the time separately.
     */
    public static class NoteImageParseModel extends BaseModel implements JsonDeserializer<CommunityPost.NoteImage> {

        public static final Gson gson = new Gson();

        @Override
        public CommunityPost.NoteImage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            CommunityPost.NoteImage noteImage = null;
            // A non-object element such as JSON null or a primitive yields null, and that null
            // lands in the image list.
            if (json.isJsonObject()) {
                JsonObject obj = json.getAsJsonObject();
                JsonElement jsonCreateTime = obj.remove("create_time");
                noteImage = gson.fromJson(obj, typeOfT);
                ServerTime createTime = null;
                if (jsonCreateTime != null && jsonCreateTime instanceof JsonObject) {
                    createTime = gson.fromJson(jsonCreateTime, ServerTime.class);
                }
                noteImage.createTime = createTime;
            }
            return noteImage;
        }

    }

}
