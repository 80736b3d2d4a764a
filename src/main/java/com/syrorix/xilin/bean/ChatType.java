/*
 * Maps integer chat-type codes to constants, each paired with the name string of an LTChatType
 * value.
 */
package com.syrorix.xilin.bean;

import com.syrorix.im.chat.LTChatType;

/**
 * Both discussion constants carry the DISCUSS name, so only the code tells TYPE_DISCUSS_LIMIT from
 * TYPE_DISCUSS.
 */
public enum ChatType {
    TYPE_DISCUSS_LIMIT(2, LTChatType.DISCUSS.toString()),
    TYPE_DISCUSS(1, LTChatType.DISCUSS.toString()),
    TYPE_USER(0, LTChatType.USER.toString());
    public final int code;
    public final String typeName;

    ChatType(int code, String typeName) {
        this.code = code;
        this.typeName=typeName;
    }

    /**
     * Compares against each constant's code in turn. An unknown code such as 5 yields null, so
     * callers must check the result.
     */
    public static ChatType fromCode(int code) {
        if (code == TYPE_DISCUSS_LIMIT.code) {
            return TYPE_DISCUSS_LIMIT;
        } else if (code == TYPE_DISCUSS.code) {
            return TYPE_DISCUSS;
        } else if (code == TYPE_USER.code) {
            return TYPE_USER;
        }
        return null;
    }


}
