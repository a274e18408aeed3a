package com.garvetor.ULife.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Pushed messages, kept as their raw JSON strings in SharedPreferences, in the order received.
 */
public class LocalMessageStore {
    private final SharedPreferences prefs;

    public LocalMessageStore(Context context) {
        prefs = context.getSharedPreferences("local_messages", Context.MODE_PRIVATE);
    }

    public synchronized void saveMessage(String message) {
        ArrayList<String> messages = getMessages();
        messages.add(message);
        prefs.edit().putString("messages", DateFormatter.getGson().toJson(messages)).apply();
    }

    public ArrayList<String> getMessages() {
        ArrayList<String> messages = DateFormatter.getGson().fromJson(prefs.getString("messages", "[]"),
                new TypeToken<ArrayList<String>>() {
                }.getType());
        return messages;
    }
}
