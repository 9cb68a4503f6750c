package com.ixvoro.android.bithive.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Entity
public class PushMessage {
    @PrimaryKey
    public long id;
    public String content;
    public boolean handled;
    public int version;

    /**
     * Package-private, so code outside this package gets instances only from fromJson.
     */
    PushMessage(long id, int version, String content, boolean handled) {
        this.id = id;
        this.version = version;
        this.content = content;
        this.handled = handled;
    }

    /**
     * Bad input never throws: unparsable text gives an empty list, and an element missing a
     * numeric id or version is skipped while the rest are kept. For example,
     * [{"id":1,"version":2},{"id":"x"}] yields one message with id 1, version 2, content "" and
     * handled false.
     */
    public static List<PushMessage> fromJson(String content) {
        List<PushMessage> list = new ArrayList<>();
        try {
            JSONArray ja = new JSONArray(content);
            for (int i = 0; i < ja.length(); i++) {
                try {
                    JSONObject jo = ja.getJSONObject(i);
                    long id = jo.getLong("id");
                    int version = jo.getInt("version");
                    String cnt = jo.optString("content", "");
                    PushMessage pushMessage = new PushMessage(id, version, cnt, false);
                    list.add(pushMessage);
                } catch (JSONException ignore) {
                }
            }
        } catch (JSONException ignore) {
        }
        return list;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public boolean isHandled() {
        return this.handled;
    }
}
