package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of police consultations or clues: ret, msg and "messageList", whose entries have the
 * shape of PoliceListResponse.ForumPost.
 */
public class MessageListResponse {
    private String ret;
    private String msg;
    private List<PoliceListResponse.ForumPost> messageList = new ArrayList<>();

    /**
     * An empty page, to be filled through setList.
     */
    public MessageListResponse() {
    }

    public MessageListResponse(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        ret = obj.optString("ret");
        msg = obj.optString("msg");
        JSONArray array = obj.optJSONArray("messageList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                messageList.add(new PoliceListResponse.ForumPost(array.optJSONObject(i)));
            }
        }
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<PoliceListResponse.ForumPost> getMessageList() {
        return messageList;
    }

    public void setList(List<PoliceListResponse.ForumPost> messageList) {
        this.messageList = messageList;
    }
}
