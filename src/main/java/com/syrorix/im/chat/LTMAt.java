/*
 * Holds the users mentioned in one message plus an id for that mention set, and Gson turns the
 * whole object into one JSON string so ObjectBox can store it as a property. Each new instance
 * starts with a random UUID as its id.
 */
package com.syrorix.im.chat;

import android.text.TextUtils;

import com.google.gson.Gson;

import io.objectbox.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LTMAt {

    private List<LTATUser> users=new ArrayList<>();
    private String atId=UUID.randomUUID().toString();

    public String getAtId() {
        return atId;
    }

    public void setAtId( String atId) {
        this.atId = atId;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes by the caller show up here.
     */
    public void setUsers(List<LTATUser> users) {
        this.users = users;
    }

    /**
     * Appends without checking for the same uid, so adding a uid twice leaves two entries.
     */
    public void add(String uid, String name) {
        LTATUser atUser=new LTATUser();
        atUser.uid=uid;
        atUser.name=name;
        users.add(atUser);
    }

    public boolean contains(String uid) {

        for (LTATUser atUser : users) {
            // TextUtils.equals treats two nulls as equal, so contains(null) is true when any entry
            // has a null uid.
            if(TextUtils.equals(atUser.uid,uid)){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the internal list, so changes made through it alter this object.
     */
    public List<LTATUser> getUsers() {
        return users;
    }

    public static class LTMAtConverter implements PropertyConverter<LTMAt, String> {

        private Gson gson=new Gson();
        @Override
        public LTMAt convertToEntityProperty(String databaseValue) {
            return  gson.fromJson(databaseValue,LTMAt.class);
        }

        @Override
        public String convertToDatabaseValue(LTMAt entityProperty) {
            return gson.toJson(entityProperty,LTMAt.class);
        }
    }
    public static class LTATUser{
        public String uid;
        public String name;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
