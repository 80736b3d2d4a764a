/*
 * Parses a reply into "ret", "msg" and a list of KnowledgeItem entries from the "knowledge" array,
 * one per element in order. Each item holds an id, title, type, content, two time strings and an
 * image string, all read with opt calls so absent keys become 0 or an empty string.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeResponse2 {
    private String ret;
    private String msg;
    /**
     * Stays empty when "knowledge" is missing, so callers get an empty list rather than null.
     */
    private List<KnowledgeItem> items = new ArrayList<>();

    public List<KnowledgeItem> getItems() {
        return items;
    }

    /**
     * Only text that is not a JSON object throws; the opt calls fill every other gap with
     * defaults.
     */
    public KnowledgeResponse2(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        this.ret = jsonObject.optString("ret");
        this.msg = jsonObject.optString("msg");
        JSONArray array = jsonObject.optJSONArray("knowledge");
        if (array != null) {
            int count = array.length();
            for (int i = 0; i < count; ++i) {
                items.add(new KnowledgeItem(array.optJSONObject(i)));
            }
        }
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public static class KnowledgeItem {
        private int id;
        private String title;
        private int type;
        private String createTime;
        /**
         * Kept apart from createTime; both are stored as the raw strings from the JSON, with no
         * date parsing.
         */
        private String realTime;
        private String content;
        private String img;

        /**
         * A null element, as optJSONObject gives for a non-object entry, leaves every field at 0
         * or null.
         */
        public KnowledgeItem(JSONObject jsonObject) {
            if (jsonObject != null) {
                this.id = jsonObject.optInt("id");
                this.title = jsonObject.optString("title");
                this.content=jsonObject.optString("content");
                this.type = jsonObject.optInt("type");
                this.createTime = jsonObject.optString("createTime");
                this.realTime = jsonObject.optString("realTime");
                this.img = jsonObject.optString("img");
            }
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getRealTime() {
            return realTime;
        }

        public String getImg() {
            return img;
        }
    }
}
