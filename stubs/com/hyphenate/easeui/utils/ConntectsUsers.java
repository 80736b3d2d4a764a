// Stands in for ConntectsUsers of the EaseUI module (com.hyphenate.easeui, a modified local module no registry serves):
// the store of chat contacts the app adds when it shares or invites, kept in memory and in SharedPreferences.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConntectsUsers {
    private static final String PREFS = "easeui_connect_users";
    private static ConntectsUsers instance;

    private final SharedPreferences prefs;
    private final Map<String, ConnectUserBean> users = new LinkedHashMap<>();

    private ConntectsUsers(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            try {
                JSONObject json = new JSONObject(String.valueOf(entry.getValue()));
                ConnectUserBean user = new ConnectUserBean(entry.getKey());
                user.setXinlinUserId(json.optString("xinlinUserId", null));
                user.setName(json.optString("name", null));
                user.setNick(json.optString("nick", null));
                user.setAvatar(json.optString("avatar", null));
                users.put(entry.getKey(), user);
            } catch (JSONException ignored) {
                // an unreadable entry is left out
            }
        }
    }

    public static synchronized ConntectsUsers getInstance(Context context) {
        if (instance == null) instance = new ConntectsUsers(context);
        return instance;
    }

    /** Adds or replaces the contact with this IM user name. */
    public synchronized void addUsers(String hxUsername, ConnectUserBean user) {
        if (hxUsername == null || user == null) return;
        users.put(hxUsername, user);
        JSONObject json = new JSONObject();
        try {
            json.put("xinlinUserId", user.getXinlinUserId());
            json.put("name", user.getName());
            json.put("nick", user.getNick());
            json.put("avatar", user.getAvatar());
        } catch (JSONException ignored) {
            // put with a String key does not fail
        }
        prefs.edit().putString(hxUsername, json.toString()).apply();
    }

    public synchronized ConnectUserBean getUser(String hxUsername) {
        return users.get(hxUsername);
    }

    public synchronized Map<String, ConnectUserBean> getUsers() {
        return new LinkedHashMap<>(users);
    }
}
