/*
 * Carries a chat peer's user id, chat type, name and avatar, and can be passed between Android
 * components as a Parcelable. The chat type is stored as a string and converted to an LTChatType
 * on each getChatType call.
 */
package com.syrorix.xilin.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.syrorix.im.chat.LTChatType;

public class ChatUserInfo implements Parcelable{
    public final String chatType;
    public final String userId;
    private String name;
    private String avatar;
    public ChatUserInfo(String id, String userId, String type, String name) {
        this(id, userId, type, name, null);
    }
    // The first argument is not stored.
    public ChatUserInfo(String id, String userId, String type, String name, String avatar) {
        this.userId = userId;
        this.chatType = type;
        this.name = name;
        this.avatar = avatar;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other mixes up the fields.
     */
    protected ChatUserInfo(Parcel in) {
        userId = in.readString();
        chatType = in.readString();
        name = in.readString();
        avatar = in.readString();
    }

    public LTChatType getChatType() {
        // Parsed on each call rather than cached.
        return LTChatType.fromString(chatType);
    }

    public static final Creator<ChatUserInfo> CREATOR = new Creator<ChatUserInfo>() {
        @Override
        public ChatUserInfo createFromParcel(Parcel in) {
            return new ChatUserInfo(in);
        }

        @Override
        public ChatUserInfo[] newArray(int size) {
            return new ChatUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(chatType);
        dest.writeString(name);
        dest.writeString(avatar);
    }

    /**
     * A non-null result from lookupName replaces and caches the stored name; with null, the name
     * from construction or from the parcel is returned.
     */
    public String getName(Context context) {
        String newName = lookupName(context);
        if (newName != null) {
            name = newName;
        }
        return name;
    }

    public String getAvatar(Context context) {
        return avatar;
    }

    public static String lookupName(Context context) {
        return null;
    }
}
