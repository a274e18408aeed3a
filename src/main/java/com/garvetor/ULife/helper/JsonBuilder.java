/*
 * Wraps an org.json JSONObject so callers can build or parse JSON without handling JSONException;
 * any failure is printed and swallowed. getJson returns the live object, so edits made through it
 * show up in toString.
 */
package com.garvetor.ULife.helper;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
    private JSONObject json;

    public JsonBuilder() {
        this.json = new JSONObject();
    }

    public JsonBuilder(String input) {
        try {
            // Unparseable input yields an empty object instead of an exception.
            this.json = new JSONObject(input);
        } catch (JSONException e) {
            e.printStackTrace();
            this.json = new JSONObject();
        }

    }

    public void put(String name, String value) {
        try {
            this.json.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void put(String name, Object value) {
        try {
            this.json.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public JSONObject getJson() {
        return this.json;
    }

    @Override
    public String toString() {
        return this.json.toString();
    }
}
