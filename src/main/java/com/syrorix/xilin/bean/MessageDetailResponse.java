package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.example.codyy.photoview.ImageInfo;

/**
 * A police consultation or clue with its discussion: ret, msg and "data" holding the author, the
 * text and pictures, the residents' replies (each with its comments under "replies", as a
 * SharedReply reads them) and the police replies.
 */
public class MessageDetailResponse {
    private String code;
    private String msg;
    private Data data;

    public MessageDetailResponse(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        code = obj.optString("ret");
        msg = obj.optString("msg");
        data = new Data(obj.optJSONObject("data"));
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int id;
        private UserInfo user;
        private String time;
        private String content;
        private boolean consultation;
        private int commentCount;
        private List<ImageInfo> images = new ArrayList<>();
        private List<SharedMessageResponse.SharedMessage.SharedReply> replies = new ArrayList<>();
        private List<PoliceReply> policeReplies = new ArrayList<>();

        /**
         * A null object leaves the strings null, the lists empty and user a blank UserInfo.
         */
        public Data(JSONObject obj) {
            user = new UserInfo(obj == null ? null : obj.optJSONObject("user"));
            if (obj != null) {
                id = obj.optInt("id");
                time = obj.optString("time");
                content = obj.optString("content");
                consultation = obj.optBoolean("consultation");
                commentCount = obj.optInt("commentCount");
                JSONArray array = obj.optJSONArray("imgs");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        images.add(new ImageInfo(array.optJSONObject(i)));
                    }
                }
                array = obj.optJSONArray("replies");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        replies.add(new SharedMessageResponse.SharedMessage.SharedReply(array.optJSONObject(i)));
                    }
                }
                array = obj.optJSONArray("policeReplies");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        policeReplies.add(new PoliceReply(array.optJSONObject(i)));
                    }
                }
            }
        }

        public int getId() {
            return id;
        }

        public UserInfo getUser() {
            return user;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public boolean isConsultation() {
            return consultation;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public List<ImageInfo> getImages() {
            return images;
        }

        public List<SharedMessageResponse.SharedMessage.SharedReply> getReplies() {
            return replies;
        }

        public List<PoliceReply> getPoliceReplies() {
            return policeReplies;
        }
    }

    /**
     * An officer's answer: text, time, the officer as "user" and pictures in "imgs".
     */
    public static class PoliceReply {
        private int id;
        private String content;
        private String createTime;
        private UserInfo user;
        private List<ImageInfo> images = new ArrayList<>();

        public PoliceReply(JSONObject obj) {
            if (obj != null) {
                id = obj.optInt("id");
                content = obj.optString("content");
                createTime = obj.optString("createTime");
                user = new UserInfo(obj.optJSONObject("user"));
                JSONArray array = obj.optJSONArray("imgs");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        images.add(new ImageInfo(array.optJSONObject(i)));
                    }
                }
            }
        }

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public UserInfo getUser() {
            return user;
        }

        public List<ImageInfo> getImages() {
            return images;
        }
    }
}
