/*
 * Names the three chat kinds by lowercase strings, looks them up again from those strings, and
 * lets ObjectBox store a kind as its string. The static block fills the map once all enum
 * constants exist, so lookups work from the first call.
 */
package com.syrorix.im.chat;

import io.objectbox.converter.PropertyConverter;

import java.util.HashMap;
import java.util.Map;

public enum LTChatType {
    USER("chat"),
    GROUP("groupchat"),
    DISCUSS("discuss")
    ;
    private final static Map<String,LTChatType> map=new HashMap<>();
    static {
        LTChatType[] itemLTXmppTypes = LTChatType.values();
        for(LTChatType type : itemLTXmppTypes){
            map.put(type.toString().toLowerCase(),type);
        }
    }
    final String type;
    LTChatType(String type) {
        this.type = type;
    }
    @Override
    public String toString() {
        return this.type;
    }
    public static LTChatType fromString(String typeName){
        return  map.get(typeName);
    }


    /**
     * Reads back through fromString, so any stored string other than chat, groupchat or discuss
     * becomes null.
     */
    public static class LTChatTypeConverter implements PropertyConverter<LTChatType,String> {
        @Override
        public LTChatType convertToEntityProperty(String databaseValue) {
            return LTChatType.fromString(databaseValue);
        }

        @Override
        public String convertToDatabaseValue(LTChatType entityProperty) {
            return entityProperty.toString();
        }
    }
}
