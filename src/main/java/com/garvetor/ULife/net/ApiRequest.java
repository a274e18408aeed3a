/*
 * Turns a JsonBuilder into the JSON string sent to the server. Device fields are merged into the
 * builder, string values in the object and in any nested objects are URL-encoded in place, and the
 * result is serialized and recorded.
 */
package com.garvetor.ULife.net;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.garvetor.ULife.helper.JsonBuilder;
import com.garvetor.ULife.net.crypto.RequestRecorder;

/**
 * 向后台发送的请求参数包装成一个ApiRequest
 */
public class ApiRequest {

    public String url;              //request url
    public String json;  //json string to request server
    public byte[] bodyBytes;         //body data
    public byte[] headerBytes;       //head data
    public byte[] attachmentBytes;   //attachment data
    public String sessionId;         //session id

    public ApiRequest(JsonBuilder builder) {
        // Device fields must be added before getJson is called so that they are part of the
        // encoded JSON.
        DeviceInfo.getInstance().fillParams(builder);
        JSONObject requestJson = builder.getJson();
        try {
            urlEncodeValues(requestJson);
            json = requestJson.toString();
            RequestRecorder.record(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void urlEncodeValues(JSONObject object) throws JSONException {
        Iterator<String> keys = object.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            Object obj = object.get(key);
            if (obj != null) {
                // Nested objects are encoded recursively, while arrays, numbers and booleans are
                // left as they are; for example "a b" becomes "a+b".
                if (obj instanceof JSONObject) {
                    urlEncodeValues((JSONObject) obj);
                } else if (obj instanceof String) {
                    object.put(key, URLEncoder.encode((String) obj));
                }
            }
        }

    }

}
