/*
 * Parses the meeting minutes reply: ret and msg strings plus one Minute per element of the minutes
 * array. Each Minute copies id, title, image, a display time, the creation time, a type label and
 * a conference type number.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讨论->会议记要
 */
public class MinutesResponse2 {

    /**
     * ret : 0
     * msg : 成功
     * minutes : [{"id":12,"title":"wefew","img":"","realTime":"刚刚",
     * "createTime":"2017-05-08 10:52:31","type":"线下","conferenceType":0}]
     */

    private String retCode;
    private String message;
    /**
     * Empty, not null, when minutes is missing; getMinutes returns this same list.
     */
    private List<Minute> minutes = new ArrayList<>();

    public MinutesResponse2(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        retCode = jsonObject.optString("ret");
        message = jsonObject.optString("msg");
        JSONArray jsonArray = jsonObject.optJSONArray("minutes");
        if (jsonArray != null) {
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                minutes.add(new Minute(jsonArray.optJSONObject(i)));
            }
        }
    }

    public String getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public List<Minute> getMinutes() {
        return minutes;
    }

    public static class Minute {
        /**
         * id : 12
         * title : wefew
         * img :
         * realTime : 刚刚
         * createTime : 2017-05-08 10:52:31
         * type : 线下
         * conferenceType : 0
         */

        private int id;
        private String title;
        private String img;
        private String realTime;
        private String createTime;
        /**
         * type is the text label from the JSON, such as the sample's 线下, while conferenceType is a
         * separate number; both are kept as sent.
         */
        private String type;
        private int conferenceType;

        public int getConferenceType() {
            return conferenceType;
        }

        public String getRealTime() {
            return realTime;
        }

        /**
         * A null object, which a non-object array element produces, leaves every field at 0 or
         * null. Otherwise absent keys give empty strings and 0, so conferenceType is 0 both when
         * it is sent as 0 and when it is missing.
         */
        public Minute(JSONObject jsonObject) {
            if (jsonObject != null) {
                id = jsonObject.optInt("id");
                title = jsonObject.optString("title");
                img = jsonObject.optString("img");
                realTime = jsonObject.optString("realTime");
                createTime = jsonObject.optString("createTime");
                type = jsonObject.optString("type");
                conferenceType = jsonObject.optInt("conferenceType");
            }
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

    }
}
