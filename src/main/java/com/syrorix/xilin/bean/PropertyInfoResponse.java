package com.syrorix.xilin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the property office reply: ret, msg and "propertyInfo" with the office's name, phone,
 * place and its staff in "members".
 */
public class PropertyInfoResponse {
    private String ret;
    private String msg;
    private PropertyInfo propertyInfo;

    public PropertyInfoResponse(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        ret = obj.optString("ret");
        msg = obj.optString("msg");
        propertyInfo = new PropertyInfo(obj.optJSONObject("propertyInfo"));
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public PropertyInfo getPropertyInfo() {
        return propertyInfo;
    }

    public static class PropertyInfo implements Serializable {
        private String name;
        private String phoneNumber;
        private String officePlace;
        private List<PropertyMember> members = new ArrayList<>();

        public PropertyInfo() {
        }

        public PropertyInfo(JSONObject obj) {
            if (obj != null) {
                name = obj.optString("name");
                phoneNumber = obj.optString("phoneNumber");
                officePlace = obj.optString("officePlace");
                JSONArray array = obj.optJSONArray("members");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        members.add(new PropertyMember(array.optJSONObject(i)));
                    }
                }
            }
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getOfficePlace() {
            return officePlace;
        }

        public void setOfficePlace(String officePlace) {
            this.officePlace = officePlace;
        }

        public List<PropertyMember> getMembers() {
            return members;
        }

        public void setMembers(List<PropertyMember> members) {
            this.members = members;
        }
    }

    /**
     * A member of the property staff; identity is the post shown under the name.
     */
    public static class PropertyMember implements Serializable {
        private String avator;
        private String name;
        private String identity;

        public PropertyMember() {
        }

        public PropertyMember(JSONObject obj) {
            if (obj != null) {
                avator = obj.optString("avator");
                name = obj.optString("name");
                identity = obj.optString("identity");
            }
        }

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }
    }
}
