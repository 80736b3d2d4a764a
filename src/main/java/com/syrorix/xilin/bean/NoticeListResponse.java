/*
 * Parses the notice list reply: ret and msg strings plus one NoticeItem per element of the notices
 * array. Each NoticeItem copies id, title, image, creation time and content from its object.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知列表
 */

public class NoticeListResponse {

    /**
     * ret : 0
     * msg : 成功
     * notices : [{"id":200,"title":"20170927","img":"","createTime":"2017-10-09 15:39:11"},
     *          {"id":198,"title":"hhfhdgdgd ","img":"",
     *          "createTime":"2017-09-26 14:55:05"}]
     */

    private String retCode;
    private String message;
    /**
     * Empty, not null, when notices is missing; getNotices returns this same list.
     */
    private List<NoticeItem> notices = new ArrayList<>();

    public NoticeListResponse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        retCode = jsonObject.optString("ret");
        message = jsonObject.optString("msg");
        JSONArray jsonArray = jsonObject.optJSONArray("notices");
        if (jsonArray != null) {
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                notices.add(new NoticeItem(jsonArray.optJSONObject(i)));
            }
        }
    }

    public String getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public List<NoticeItem> getNotices() {
        return notices;
    }

    /**
     * One row of the list. A title such as the sample's 20170927 is still read as a string,
     * because title uses optString.
     */
    public static class NoticeItem {
        /**
         * id : 200
         * title : 20170927
         * img :
         * createTime : 2017-10-09 15:39:11
         */

        private int id;
        private String title;
        private String img;
        private String createTime;
        private String content;

        /**
         * Absent keys give 0 for id and empty strings for the text fields, so an item without an
         * image has an empty img.
         */
        public NoticeItem(JSONObject jsonObject) {
            id = jsonObject.optInt("id");
            title = jsonObject.optString("title");
            img = jsonObject.optString("img");
            // createTime is kept as the server's text; no date parsing happens here.
            createTime = jsonObject.optString("createTime");
            content = jsonObject.optString("content");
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

        public String getCreateTime() {
            return createTime;
        }

    }
}
