/*
 * Carries a message's extra type string and a map of string key-value pairs, and Gson turns the
 * whole object into one JSON string so ObjectBox can store it as a property. Callers fill the map
 * with put or addAll and read it with get or getExtras.
 */
package com.syrorix.im.chat;

import com.google.gson.Gson;
import com.syrorix.im.util.LTCheckUtils;

import io.objectbox.converter.PropertyConverter;

import java.util.HashMap;
import java.util.Map;

public class LTMExtra {
    private String type;
    private Map<String,String> extras=new HashMap<>();
    public void put(String key,String value){
        extras.put(key,value);
    }
    public String get(String key){
        return extras.get(key);
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * Replaces the map reference itself, so the caller's map becomes this object's storage.
     */
    protected void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    /**
     * Copies each entry into the existing map, overwriting values under keys already present; does
     * nothing when LTCheckUtils.isEmpty reports the input empty.
     */
    public void addAll(Map<String, String> extras) {
        if(LTCheckUtils.isEmpty(extras)){
            return;
        }
        for (String key : extras.keySet()) {
            this.extras.put(key,extras.get(key));
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void clear() {
        extras.clear();
    }

    public static class LTMExtraConverter implements PropertyConverter<LTMExtra,String> {
        private Gson gson=new Gson();
        @Override
        public LTMExtra convertToEntityProperty(String databaseValue) {
            return gson.fromJson(databaseValue,LTMExtra.class);
        }

        @Override
        public String convertToDatabaseValue(LTMExtra entityProperty) {
            return gson.toJson(entityProperty,LTMExtra.class);
        }
    }
}
