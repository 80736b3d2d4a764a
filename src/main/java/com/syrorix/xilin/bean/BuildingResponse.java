/*
 * Turns a JSON reply into a status pair and a list of BuildingInfo entries, one per element of the
 * "buildings" array, kept in array order. The nested BuildingInfo can also be made empty and
 * filled through its setters.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuildingResponse {
    private String ret;
    private String msg;
    /**
     * Empty when "buildings" is absent or not an array, since optJSONArray then returns null and
     * the loop is skipped.
     */
    private List<BuildingInfo> buildings = new ArrayList<>();

    public List<BuildingInfo> getBuildings() {
        return buildings;
    }

    /**
     * Malformed JSON throws JSONException; an absent "ret" or "msg" becomes an empty string.
     */
    public BuildingResponse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        this.ret = jsonObject.optString("ret");
        this.msg = jsonObject.optString("msg");
        JSONArray buildingsArray = jsonObject.optJSONArray("buildings");
        if (buildingsArray != null) {
            int N = buildingsArray.length();
            for (int i = 0; i < N; ++i) {
                buildings.add(new BuildingInfo(buildingsArray.optJSONObject(i)));
            }
        }
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Fields stay at 0 or null when built from a null object or with the empty constructor.
     */
    public static class BuildingInfo {
        /**
         * Not read from the JSON; it stays null unless setBuildingName is called.
         */
        private String buildingName;
        private int id;
        private String buildingNo;
        private int numberOfPeople;

        public int getNumberOfPeople() {
            return numberOfPeople;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public void setBuildingName(String buildingName) {
            this.buildingName = buildingName;
        }

        public BuildingInfo(JSONObject obj) {
            if (obj != null) {
                // optInt gives 0 for a missing key, so a building without "numberOfPeople" reports
                // zero people.
                this.id = obj.optInt("id");
                this.buildingNo = obj.optString("buildingNo");
                this.numberOfPeople = obj.optInt("numberOfPeople");
            }
        }

        public BuildingInfo() {

        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBuildingNo() {
            return buildingNo;
        }

        public void setBuildingNo(String buildingNo) {
            this.buildingNo = buildingNo;
        }
    }
}
