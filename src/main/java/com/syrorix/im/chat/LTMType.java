/*
 * Lists message content kinds with integer codes 0 to 7 and lets ObjectBox store a kind as its
 * code.
 */
package com.syrorix.im.chat;

import io.objectbox.converter.PropertyConverter;

public enum  LTMType {
    TEXT(0),
    PICTURE(1),
    VOICE(2),
    VIDEO(3),
    FILE(4),
    SHAKE(5),
    DIR(6),
    NOTICE(7);
    final int type;
    LTMType(int type){
        this.type=type;
    }
    public int getType() {
        return type;
    }

    public static class LTMTypeConverter implements PropertyConverter<LTMType,Integer> {

        @Override
        public LTMType convertToEntityProperty(Integer databaseValue) {
            if(databaseValue==null){
                return TEXT;
            }
            // A stored 4 reads back as FILE; null or an unmatched code falls back to TEXT, which
            // also has code 0, the value written for a null type.
            for (LTMType value : LTMType.values()) {
                if(value.getType()==databaseValue){
                    return value;
                }
            }
            return TEXT;
        }

        @Override
        public Integer convertToDatabaseValue(LTMType entityProperty) {
            return entityProperty==null?0:entityProperty.getType();
        }
    }
}
