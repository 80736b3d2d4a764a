/*
 * Holds ComplaintItem, one row of the property complaint and suggestion list. It copies id, state,
 * time, image, title, content and the complainant from one JSON object; the outer class adds
 * nothing else.
 */
package com.syrorix.xilin.bean;

import org.json.JSONObject;

/**物业投诉建议的列表
 *
 */
public class ComplaintList {
    public static class ComplaintItem {
        /**
         * id : 1
         * state : 0
         * createTime : 2017-05-08 13:05:42
         * img :
         * title : 我有意见
         */

        private int id;
        private String state;
        private String createTime;
        private String img;
        private String title;

        public ComplaintItem(JSONObject jsonObject) {
            if (jsonObject != null) {
                id = jsonObject.optInt("id");
                // state is read as a string, so a numeric 0 becomes "0". With a null object all
                // fields, including user, stay null or 0.
                state = jsonObject.optString("state");
                createTime = jsonObject.optString("createTime");
                img = jsonObject.optString("img");
                title = jsonObject.optString("title");
                content = jsonObject.optString("content");
                user = new UserInfo(jsonObject.optJSONObject("user"));//投诉者信息
            }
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

        private String content;


        private UserInfo user;

        public UserInfo getUser() {
            return user;
        }

    }




}
