/*
 * Lists the send states of a message with fixed integer codes 0 to 5, which is what ObjectBox
 * stores through the nested converter.
 */
package com.syrorix.im.chat;

import io.objectbox.converter.PropertyConverter;

public enum  LTMState {
    NONE(0),
    SENDING(1),
    SEND_SUCCESS(2),
    SEND_FAILED(3),
    SEND_CANCEL(4) ,
    SEND_TIMEOUT(5);
    final int type;
    LTMState(int type){
        this.type=type;
    }
    public int getType() {
        return type;
    }

    public static class LTMStateConverter implements PropertyConverter<LTMState,Integer> {

        @Override
        public LTMState convertToEntityProperty(Integer databaseValue) {
            if(databaseValue==null){
                return NONE;
            }
            // Linear search over the six codes; for example 3 reads back as SEND_FAILED, while
            // null or an unknown code such as 9 reads back as NONE.
            for (LTMState value : LTMState.values()) {
                if(value.getType()==databaseValue){
                    return value;
                }
            }
            return NONE;
        }

        @Override
        public Integer convertToDatabaseValue(LTMState entityProperty) {
            // A null state is stored as 0, the same code as NONE.
            return entityProperty==null?0:entityProperty.getType();
        }
    }
}
