/*
 * Parses the message center reply: ret and msg strings, an optional ownersCommittee object and the
 * messages array. The committee object becomes an OwnersCommittee with time, address, state,
 * members, id and images. Each message element becomes a Message2 with id, type, title, two time
 * strings, image, a detail id and content. The two parts are parsed independently, so either can
 * be present without the other.
 */
package com.syrorix.xilin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.example.codyy.photoview.ImageInfo;

/**
 * 消息中心列表
 */
public class MessageListResponse2 {

    /**
     * ret : 0
     * msg : 成功
     * messages : [{"id":175,"type":1,"title":"文档","createTime":"2017-08-15 13:02:16","img":"","content":"阿斯蒂芬"},
     * {"id":174,"type":1,"title":"","createTime":"2017-08-15 11:37:51","img":"","content":"6666666666"},
     * {"id":130,"type":3,"title":"公告","createTime":"2017-06-10 11:31:47","img":"","content":""},
     * {"id":106,"type":1,"title":"1111","createTime":"2017-06-01 09:28:31","img":"","content":"22222222222"},
     * {"id":0,"type":0,"title":"您已成为巡查员","createTime":"2017-05-22 10:34:37","img":"","content":""},
     * {"id":0,"type":2,"title":"恭喜您，您已成为委员会成员！","createTime":"2017-05-22 10:34:34","img":"",
     * "content":"恭喜您，您已成为委员会成员！"},{"id":0,"type":0,"title":"委员会已成立！","createTime":"2017-05-22 10:34:34","img":"","content":""},
     * {"id":12,"type":1,"title":"wefew","createTime":"2017-05-08 10:52:31","img":""}]
     */

    private String retCode;
    private String message;
    private List<Message2> messages = new ArrayList<>();
    /**
     * Null when ownersCommittee is absent or is not an object; getOwnersCommittee passes that null
     * on.
     */
    private OwnersCommittee ownersCommittee;

    public MessageListResponse2(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        retCode = jsonObject.optString("ret");
        message = jsonObject.optString("msg");
        // The committee is parsed before the messages, but neither part reads the other, so the
        // order has no effect on the result.
        if (jsonObject.optJSONObject("ownersCommittee") != null) {
            ownersCommittee = new OwnersCommittee(jsonObject.optJSONObject("ownersCommittee"));
        }
        // Empty list when messages is missing. A non-object element still adds a Message2 whose
        // fields stay 0 or null.
        JSONArray jsonArray = jsonObject.optJSONArray("messages");
        if (jsonArray != null) {
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                messages.add(new Message2(jsonArray.optJSONObject(i)));
            }
        }
    }

    public OwnersCommittee getOwnersCommittee() {
        return ownersCommittee;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public List<Message2> getMessages() {
        return messages;
    }

    /**委员会基本信息
     * "createTime": "2017-11-06 16:55:00","state": 5,
     * "imgs": [],"id": 38
     */
    public static class OwnersCommittee implements Serializable {
        private String createTime;
        private String officeAddress;
        private int state;

        public int getId() {
            return id;
        }

        public int getState() {
            return state;
        }

        private String members;
        private int id;
        private List<ImageInfo> imgs = new ArrayList<>();

        /**
         * The no-argument constructor gives null strings, state and id of 0, and an empty image
         * list; the setters fill it in.
         */
        public OwnersCommittee() {
        }

        /**
         * state is read with optInt, so the sample's state 5 gives 5 and an absent key gives 0.
         */
        public OwnersCommittee(JSONObject jsonObject) {
            if (jsonObject != null) {
                createTime = jsonObject.optString("createTime");
                officeAddress = jsonObject.optString("officeAddress");
                state = jsonObject.optInt("state");
                members = jsonObject.optString("members");
                id = jsonObject.optInt("id");
                JSONArray jsonArray = jsonObject.optJSONArray("imgs");
                if (jsonArray != null) {
                    for (int i = 0, len = jsonArray.length(); i < len; i++) {
                        imgs.add(new ImageInfo(jsonArray.optJSONObject(i)));
                    }
                }
            }
        }

        public String getCreateTime() {
            return createTime;
        }


        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getOfficeAddress() {
            return officeAddress;
        }

        public void setOfficeAddress(String officeAddress) {
            this.officeAddress = officeAddress;
        }

        public String getMembers() {
            return members;
        }

        public void setMembers(String members) {
            this.members = members;
        }

        public List<ImageInfo> getImgs() {
            return imgs;
        }

        /**
         * Replaces the whole list, so a later getImgs returns the list passed here, null included.
         */
        public void setImgs(List<ImageInfo> imgs) {
            this.imgs = imgs;
        }
    }

    public static class Message2 {
        /**
         * id : 175
         * type : 1
         * title : 文档
         * createTime : 2017-08-15 13:02:16
         * img :
         * content : 阿斯蒂芬
         */

        private int id;
        private int type;
        private String title;
        /**
         * realTime comes from its own key and is kept apart from createTime. It is empty when the
         * server omits it, as in the sample entries.
         */
        private String realTime;

        public String getRealTime() {
            return realTime;
        }

        /**
         * detailId is read separately from id and is 0 when absent. The sample entries with id 0
         * show that id alone does not identify a message.
         */
        public int getDetailId() {
            return detailId;
        }

        /**
         * Every read is an opt call, so a Message2 built from a non-null object has empty strings
         * and zero numbers for absent keys, as with the last sample entry, which has no content.
         */
        public Message2(JSONObject jsonObject) {
            if (jsonObject != null) {
                id = jsonObject.optInt("id");
                type = jsonObject.optInt("type");
                title = jsonObject.optString("title");
                realTime = jsonObject.optString("realTime");
                createTime = jsonObject.optString("createTime");
                img = jsonObject.optString("img");
                detailId = jsonObject.optInt("detailId");
                content = jsonObject.optString("content");
            }
        }

        private String createTime;
        private String img;
        private int detailId;
        private String content;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getImg() {
            return img;
        }

        public String getContent() {
            return content;
        }
    }
}
