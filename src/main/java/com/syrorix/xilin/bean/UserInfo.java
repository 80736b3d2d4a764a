/*
 * Holds a user's profile as read from a JSON object: ids, names, address, avatar, phone number,
 * identity code, household size and a property-registration flag, among others. It is
 * Serializable, so an instance can be stored or passed as a whole.
 */
package com.syrorix.xilin.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class UserInfo implements Serializable{
    /**
     * Read from "id"; userId below is a separate value read from "userId".
     */
    private int id;

    public String getRealname() {
        return realname;
    }

    public boolean isPropertyRegister() {
        return propertyRegister;
    }

    public int getIdentity() {
        return identity;
    }

    public int getUserId() {
        return userId;
    }

    public String getHxUsername() {
        return hxUsername;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    private String name;
    private String address;
    private String avatar;
    private String phoneNumber;
    private String reliability;
    private String hxUsername;
    private String remarks;
    private int userId;
    private int identity;
    private int peopleInHouseNum;
    private String realname;
    private boolean propertyRegister;

    /**
     * A null object leaves every field at 0, null or false; missing keys give 0, an empty string
     * or false.
     */
    public UserInfo(JSONObject object) {
        if (object != null) {
            this.id = object.optInt("id");
            this.name = object.optString("name");
            this.address = object.optString("address");
            // The JSON key is spelled "avator", while the field and its accessors use avatar.
            this.avatar = object.optString("avator");
            this.phoneNumber = object.optString("phoneNumber");
            this.reliability = object.optString("reliability");
            this.hxUsername = object.optString("hxUsername");
            this.remarks = object.optString("remarks");
            this.userId = object.optInt("userId");
            this.identity = object.optInt("identity");
            this.peopleInHouseNum = object.optInt("peopleInHouseNum");
            this.realname = object.optString("realname");
            this.propertyRegister = object.optBoolean("propertyRegister");
        }
    }

    /**
     * Creates an empty user whose fields are then filled through the setters.
     */
    public UserInfo() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
