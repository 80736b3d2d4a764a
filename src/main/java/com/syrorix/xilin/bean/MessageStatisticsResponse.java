package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The unread counts of the message centre: ret, msg and "messageStatistics", one entry per
 * category (and per other community with news).
 */
public class MessageStatisticsResponse {
    private String ret;
    private String msg;
    private List<ImMessageSummary> messageStatistics = new ArrayList<>();

    public MessageStatisticsResponse(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        ret = obj.optString("ret");
        msg = obj.optString("msg");
        JSONArray array = obj.optJSONArray("messageStatistics");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                messageStatistics.add(new ImMessageSummary(array.optJSONObject(i)));
            }
        }
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<ImMessageSummary> getMessageStatistics() {
        return messageStatistics;
    }
}
