/*
 * Encodes whether a message goes out (0) or comes in (1) and lets ObjectBox store it as that
 * integer. Reading maps null or any unknown number to IN; writing stores null as 0.
 */
package com.syrorix.im.chat;

import io.objectbox.converter.PropertyConverter;

public enum  LTMDirection {
    OUT(0),
    IN(1);
    final int type;
    LTMDirection(int type){
        this.type=type;
    }
    public int getType() {
        return type;
    }

    public static class LTMDirectionConverter implements PropertyConverter<LTMDirection,Integer> {

        @Override
        public LTMDirection convertToEntityProperty(Integer databaseValue) {
            if(databaseValue==null){
                return IN;
            }
            for (LTMDirection value : LTMDirection.values()) {
                // databaseValue is non-null here, so unboxing it for the comparison cannot throw.
                if(value.getType()==databaseValue){
                    return value;
                }
            }
            return IN;
        }

        @Override
        public Integer convertToDatabaseValue(LTMDirection entityProperty) {
            return entityProperty==null?0:entityProperty.getType();
        }
    }
}
