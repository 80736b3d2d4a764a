/*
 * Parses ret, msg and a units array into a list of Unit entries, with the code and message exposed
 * through getResultCode and getMessage.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnitListResponse {

    private String ret;
    private String msg;

    public UnitListResponse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        ret = object.optString("ret");
        msg = object.optString("msg");
        JSONArray array = object.optJSONArray("units");
        if (array != null) {
            for (int i = 0; i < array.length(); ++i) {
                // An element that is not an object reaches Unit as null, which Unit tolerates by
                // keeping its defaults.
                units.add(new Unit(array.optJSONObject(i)));
            }
        }
    }

    public String getResultCode() {
        return ret;
    }

    public String getMessage() {
        return msg;
    }

    private List<Unit> units = new ArrayList<>();

    public List<Unit> getUnits() {
        return units;
    }

    public static class Unit {

        private int id;
        private int type;
        private String name;
        private String address;
        private boolean confirm;
        private int communityId;
        private int userId;
        private boolean isSystem;

        /**
         * This flag is set on the client side and never read from JSON. Both constructors leave it
         * false, and only setSelected changes it.
         */
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * confirm and isSystem come from optBoolean, so missing keys give false. A null object
         * leaves name and address null and the ids at 0.
         */
        public Unit(JSONObject object) {
            if (object != null) {
                id = object.optInt("id");
                type = object.optInt("type");
                name = object.optString("name");
                address = object.optString("address");
                confirm = object.optBoolean("confirm");
                communityId = object.optInt("communityId");
                userId = object.optInt("userId");
                isSystem = object.optBoolean("isSystem");
            }
        }
        /**
         * Builds an empty Unit whose name can then be set with setName.
         */
        public Unit() {

        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
