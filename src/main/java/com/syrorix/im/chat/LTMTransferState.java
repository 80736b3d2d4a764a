/*
 * Lists transfer states with integer codes 0 to 7 and lets ObjectBox store a state as its code
 * through the nested converter.
 */
package com.syrorix.im.chat;

import io.objectbox.converter.PropertyConverter;

public enum  LTMTransferState {
    NONE(0),
    START(1),
    PROGRESS(2),
    SUCCESS(3),
    FAILED(4),
    CONNECT_FAILED(5),
    CANCEL(6),
    FILE_LOSE(7);
    final int type;
    LTMTransferState(int type){
        this.type=type;
    }
    public int getType() {
        return type;
    }

    public static class LTMTransferStateConverter implements PropertyConverter<LTMTransferState,Integer> {

        @Override
        public LTMTransferState convertToEntityProperty(Integer databaseValue) {
            if(databaseValue==null){
                return NONE;
            }
            // Scans the eight constants for a matching code; a stored 6 gives CANCEL, and null or
            // any code outside 0 to 7 gives NONE.
            for (LTMTransferState value : LTMTransferState.values()) {
                if(value.getType()==databaseValue){
                    return value;
                }
            }
            return NONE;
        }

        @Override
        public Integer convertToDatabaseValue(LTMTransferState entityProperty) {
            // Null is written as 0, so it reads back as NONE.
            return entityProperty==null?0:entityProperty.getType();
        }
    }
}
