/*
 * Carries a menu event as a custom element whose payload is JSON with a Type of menu and an
 * EventKey; one constructor encodes a key into that payload and the other decodes it back into
 * eventKey.
 */
package com.ixvoro.android.discovery.model;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.ixvoro.android.discovery.ui.chat.ChatView;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuMessage extends Message {
    private String TAG = getClass().getSimpleName();
    public String eventKey;
    public MenuMessage(TIMMessage message) {
        type = "menu";
        this.message = message;
        TIMCustomElem timCustomElem = (TIMCustomElem) message.getElement(0);
        parse(timCustomElem.getData());
    }

    private void parse(byte[] data) {
        try {
            // Decoding as UTF-8 can throw UnsupportedEncodingException, which is why IOException
            // is caught.
            String json = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(json);
            String type = jsonObject.getString("Type");
            // The Type check ignores case. For any other type, or when parsing fails and the error
            // is only logged, eventKey stays null.
            if (type.equalsIgnoreCase("menu")) {
                eventKey = jsonObject.getString("EventKey");
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "parse json error");
        }
    }

    public MenuMessage(String key) {
        type = "menu";
        message = new TIMMessage();
        JSONObject json = new JSONObject();
        // If building the JSON fails, data stays empty and the element is sent with an empty
        // payload.
        String data = "";
        try {
            json.put("Type", "menu");
            json.put("EventKey", key);
            data = json.toString();
        } catch (JSONException e) {
            Log.e(TAG, "generate json error");
        }

        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes());
        message.addElement(elem);
    }

    @Override
    public void setView(View parent, boolean isSelf, ChatView chatView) {

    }

    @Override
    public void save(Activity activity) {

    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    protected String getCopyText(int position) {
        return null;
    }

    @Override
    protected WXMediaMessage buildWXMessage(Context context, int position) {
        return null;
    }
}
