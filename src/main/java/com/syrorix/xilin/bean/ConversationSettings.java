/*
 * Stores per-conversation flags (pinned to top, no disturb), a type string and a draft text in the
 * default SharedPreferences, each under a key made of the conversation id plus a fixed suffix.
 * load reads them back with false or null defaults; save writes all four and then sends a
 * broadcast.
 */
package com.syrorix.xilin.bean;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConversationSettings {
    public boolean top;
    public boolean noDisturb;
    public String type;
    public String draftText;

    public String conversationId;

    /**
     * For id "abc", the top flag is read from "abc_is_top"; keys never written yield false or
     * null.
     */
    public static ConversationSettings load(Context context, String conversationId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        ConversationSettings conversationSettings = new ConversationSettings();
        conversationSettings.top = sp.getBoolean(conversationId + "_is_top", false);
        conversationSettings.noDisturb = sp.getBoolean(conversationId + "_is_no_disturb", false);
        conversationSettings.type = sp.getString(conversationId + "_type", null);
        conversationSettings.draftText = sp.getString(conversationId + "_draft_text", null);
        conversationSettings.conversationId = conversationId;
        return conversationSettings;
    }

    /**
     * The conversationId field decides which keys are written, so it must be set, as load does,
     * before save.
     */
    public static void save(Context context, ConversationSettings conversationSettings) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit()
                .putBoolean(conversationSettings.conversationId + "_is_top", conversationSettings.top)
                .putBoolean(conversationSettings.conversationId + "_is_no_disturb", conversationSettings.noDisturb)
                .putString(conversationSettings.conversationId + "_type", conversationSettings.type)
                .putString(conversationSettings.conversationId + "_draft_text", conversationSettings.draftText)
                .apply();
        // Sent right after apply(); the in-memory preferences already hold the new values, though
        // the disk write may still be pending.
        context.sendBroadcast(new Intent("cn.com.syrorix.im.list.changed"));
    }
}
