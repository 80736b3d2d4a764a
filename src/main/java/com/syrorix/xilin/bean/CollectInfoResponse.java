/*
 * Parses a JSON reply holding "ret", "msg" and a "collectInfos" array into CollectInfo entries,
 * each carrying an identity code plus the numeric ids and text labels of a building and a house.
 * Entries keep the array order.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectInfoResponse {
    private String ret;
    private String msg;
    /**
     * Left empty when the reply lacks a "collectInfos" array.
     */
    private List<CollectInfo> collectInfos = new ArrayList<>();

    /**
     * Throws JSONException for text that is not a JSON object.
     */
    public CollectInfoResponse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject != null) {
            this.ret = jsonObject.optString("ret");
            this.msg = jsonObject.optString("msg");
            JSONArray array=jsonObject.optJSONArray("collectInfos");
            if (array!=null){
                int count=array.length();
                for (int i=0;i<count;++i){
                    // optJSONObject returns null for an element that is not an object; CollectInfo
                    // then keeps its defaults.
                    this.collectInfos.add(new CollectInfo(array.optJSONObject(i)));
                }
            }

        }
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<CollectInfo> getCollectInfos() {
        return collectInfos;
    }

    /**
     * Built from one array element; with a null element every int stays 0 and every string stays
     * null.
     */
    public static class CollectInfo {
        private int identity;
        private int buildingNoId;
        private int houseNoId;
        private String buildingNo;
        private String houseNo;

        public CollectInfo() {
        }

        public CollectInfo(JSONObject object) {
            if (object != null) {
                // Missing keys give 0 for ints and an empty string for strings, so a missing
                // "houseNo" reads as "" rather than null.
                this.identity = object.optInt("identity");
                this.buildingNoId = object.optInt("buildingNoId");
                this.houseNoId = object.optInt("houseNoId");
                this.buildingNo = object.optString("buildingNo");
                this.houseNo = object.optString("houseNo");
            }
        }

        public int getIdentity() {
            return identity;
        }

        public int getBuildingNoId() {
            return buildingNoId;
        }

        public int getHouseNoId() {
            return houseNoId;
        }

        public String getBuildingNo() {
            return buildingNo;
        }

        public String getHouseNo() {
            return houseNo;
        }
    }
}
