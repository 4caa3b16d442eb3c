/*
 * Checks the Gson adapters for HTTP replies on hand-written JSON. The Gson below registers the
 * three adapters itself, so most tests parse a reply directly; the callback test goes through
 * HttpCallback's own parse and toJson methods. Each result model keeps returnData only in the
 * shape it expects and sets it to null otherwise.
 */
package com.company.breeze.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.company.breeze.entity.Info;
import com.company.breeze.entity.Message;
import com.company.breeze.entity.Subject;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.BaseHttpResult;
import com.company.breeze.entity.http.HttpCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

/**
 * The reply models the HTTP layer rests on: HttpCallback registers the two result models, and they
 * register MessageParseModel for the messages in their data.
 */
public class ReplyModelsTest {

    /**
     * BaseHttpResult keeps an array returnData; BaseHttpListResult keeps an object holding list
     * and totalcount.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(BaseHttpListResult.class, new BaseHttpListParseModel())
            .registerTypeAdapter(BaseHttpResult.class, new BaseHttpParseModel())
            .registerTypeAdapter(Message.class, new MessageParseModel())
            .create();

    @Test
    public void resultKeepsArrayDataAndDropsObjectData() {
        BaseHttpResult array = gson.fromJson("{\"returnCode\":\"ok\",\"returnData\":[{\"title\":\"t\"}]}", BaseHttpResult.class);
        assertEquals(1, array.returnData.size());
        // Object data in a plain result becomes null, while returnCode and returnDesc are still
        // read.
        BaseHttpResult object = gson.fromJson("{\"returnCode\":\"fail\",\"returnDesc\":\"no\",\"returnData\":{\"list\":[]}}", BaseHttpResult.class);
        assertNull(object.returnData);
        assertEquals("no", object.returnDesc);
    }

    @Test
    public void listResultKeepsObjectDataAndDropsArrayData() {
        // totalcount stays the string the server sent.
        BaseHttpListResult object = gson.fromJson("{\"returnCode\":\"ok\",\"returnData\":{\"list\":[{}],\"totalcount\":\"7\"}}", BaseHttpListResult.class);
        assertEquals("7", object.returnData.totalcount);
        assertEquals(1, object.returnData.list.size());
        // The mirror case: array data in a list result becomes null.
        BaseHttpListResult array = gson.fromJson("{\"returnCode\":\"ok\",\"returnData\":[{}]}", BaseHttpListResult.class);
        assertNull(array.returnData);
    }

    @Test
    public void callbackReadsASubjectsArticlesAndWritesAResultBack() {
        // An empty onResponse is enough; only the parsing helpers are used and nothing is sent.
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
            }
        };
        // Subject's info_list entries parse into infoList, with info_id mapped to infoId.
        BaseHttpListResult<Subject> subjects = callback.parseListResponse("{\"returnCode\":\"ok\",\"returnData\":{\"list\":[{\"info_list\":[{\"info_id\":\"5\"}]}]}}", Subject.class, 0);
        assertEquals("5", subjects.returnData.list.get(0).infoList.get(0).infoId);
        String reply = "{\"returnCode\":\"ok\",\"returnData\":[{\"info_id\":\"5\"}]}";
        BaseHttpResult<Info> infos = callback.parseResponse(reply, Info.class, 0);
        // Writing the parsed result back gives the same JSON string exactly, so field names and
        // order survive the round trip.
        assertEquals(reply, callback.toJson(infos, Info.class));
    }

    @Test
    public void messageReadsDataAsArrayOrAsStringHoldingOne() {
        // Each data entry's own data field maps to infoId, and create_time's nested time is kept
        // as a string.
        Message fromArray = gson.fromJson("{\"type\":\"2\",\"data\":[{\"data\":\"5\"}],\"create_time\":{\"time\":\"1000\"}}", Message.class);
        assertEquals("5", fromArray.data.get(0).infoId);
        assertEquals("1000", fromArray.createTime.time);
        // Here data is a string holding a JSON array; the message model parses that inner text
        // into the same list.
        Message fromString = gson.fromJson("{\"type\":\"3\",\"data\":\"[{\\\"data\\\":\\\"9\\\"}]\"}", Message.class);
        assertEquals("9", fromString.data.get(0).infoId);
        assertEquals("3", fromString.type);
    }
}
