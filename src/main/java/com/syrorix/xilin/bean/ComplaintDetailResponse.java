/*
 * Parses the complaint or suggestion detail reply. The outer constructor always builds a
 * ComplaintDetail from the complaintsAndSuggestions object. That constructor reads title, content,
 * the support, opposition and neutral counts, reply counts, the owning group, the complained flag
 * and attitude. It then fills four lists: property replies, complaining users, images and replies.
 * The nested TreatResult and PropertyReply parse the handling result and property replies the same
 * way, and each skips all reads when given null. The three counts and attitude have setters, so a
 * screen can update them locally after parsing.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.example.codyy.photoview.ImageInfo;

/**
 * 投诉详情响应
 */

public class ComplaintDetailResponse {

    /**
     * ret : 0
     * msg : 成功
     * complaintsAndSuggestions : {"title":"投诉","state":0,"content":"黑白对比","createTime":"2017-05-11 10:19:23","support":0,"opposition":0,"neutral":0,"replyNum":0,"discussNum":0,"complainNum":0,"groupId":9,"group":{"id":9,"userId":2,"state":0,"joinWay":1,"peopleNum":6},"complained":false,"treatResult":null,"attitude":0,"propertyReplies":[],"complainUsers":[],"user":{"id":19,"avator":""},"imgs":[{"id":58,"type":0,"thumbPath":"","ptype":0,"pid":173}],"replies":[]}
     */

    private String retCode;
    private String message;
    private ComplaintDetail detail;

    public ComplaintDetailResponse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        retCode = jsonObject.optString("ret");
        message = jsonObject.optString("msg");
        // detail is non-null after this constructor even when complaintsAndSuggestions is absent.
        // In that case ComplaintDetail receives null, so its strings stay null, its counts stay 0
        // and its lists stay empty.
        detail = new ComplaintDetail(jsonObject.optJSONObject("complaintsAndSuggestions"));
    }

    public String getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public ComplaintDetail getDetail() {
        return detail;
    }

    public static class ComplaintDetail {

        /**
         * title : 投诉
         * state : 0
         * content : 黑白对比
         * createTime : 2017-05-11 10:19:23
         * support : 0
         * opposition : 0
         * neutral : 0
         * replyNum : 0
         * discussNum : 0
         * complainNum : 0
         * groupId : 9
         * group : {"id":9,"userId":2,"state":0,"joinWay":1,"peopleNum":6}
         * complained : false
         * treatResult : null
         * attitude : 0 当前用户服务态度
         * propertyReplies : []
         * complainUsers : []
         * user : {"id":19,"avator":""}
         * imgs : [{"id":58,"type":0,"thumbPath":"","ptype":0,"pid":173}]
         * replies : []
         */

        private String title;
        private int state;
        private String content;
        private String createTime;
        private int support;
        private int opposition;
        private int neutral;
        private int replyNum;
        private int discussNum;
        private int complainNum;
        private int groupId;
        /**
         * Null when the group key is absent, because GroupInfo is only built for a present object.
         */
        private GroupResponse.GroupInfo group;
        private boolean complained;  //当前用户是否已经投诉过它
        /**
         * Non-null whenever the detail JSON was non-null. It is built even from the null that
         * optJSONObject returns for "treatResult":null, as in the sample.
         */
        private TreatResult treatResult;
        private int attitude;
        private List<PropertyReply> propertyReplies = new ArrayList<>();
        private List<UserInfo> complainUsers = new ArrayList<>();
        private UserInfo user;
        private List<ImageInfo> imgs = new ArrayList<>();
        /**
         * Replies are parsed with the SharedMessageResponse reply type, so this list holds those
         * objects rather than a type of its own.
         */
        private List<SharedMessageResponse.SharedMessage.SharedReply> replies = new ArrayList<>();

        public List<PropertyReply> getPropertyReplies() {
            return propertyReplies;
        }

        /**
         * setAttitude, setSupport, setOpposition and setNeutral only overwrite local values. No
         * count is recalculated from the others, so each must be set on its own.
         */
        public void setAttitude(int attitude) {
            this.attitude = attitude;
        }

        public GroupResponse.GroupInfo getGroup() {
            return group;
        }

        public void setSupport(int support) {
            this.support = support;
        }

        public List<UserInfo> getComplainUsers() {
            return complainUsers;
        }

        public void setOpposition(int opposition) {
            this.opposition = opposition;
        }

        public int getComplainNum() {
            return complainNum;
        }

        public void setNeutral(int neutral) {
            this.neutral = neutral;
        }

        public TreatResult getTreatResult() {
            return treatResult;
        }

        public boolean isComplained() {
            return complained;
        }

        public int getAttitude() {
            return attitude;
        }

        public int getSupport() {
            return support;
        }

        public int getOpposition() {
            return opposition;
        }

        public int getNeutral() {
            return neutral;
        }

        public int getReplyNum() {
            return replyNum;
        }

        public UserInfo getUser() {
            return user;
        }

        public String getTitle() {
            return title;
        }

        public int getState() {
            return state;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public List<ImageInfo> getImgs() {
            return imgs;
        }

        public List<SharedMessageResponse.SharedMessage.SharedReply> getReplies() {
            return replies;
        }

        /**
         * None of the reads depends on another, so their order can change freely. The lists are
         * already empty from their initializers when the loops add to them.
         */
        public ComplaintDetail(JSONObject jsonObject) {
            if (jsonObject != null) {
                title = jsonObject.optString("title");
                state = jsonObject.optInt("state");
                content = jsonObject.optString("content");
                createTime = jsonObject.optString("createTime");
                support = jsonObject.optInt("support");
                opposition = jsonObject.optInt("opposition");
                neutral = jsonObject.optInt("neutral");
                replyNum = jsonObject.optInt("replyNum");
                discussNum = jsonObject.optInt("discussNum");
                complainNum = jsonObject.optInt("complainNum");
                groupId = jsonObject.optInt("groupId");
                // The group is parsed only for a present object, so GroupInfo never receives null
                // here.
                if (jsonObject.optJSONObject("group") != null) {
                    group = new GroupResponse.GroupInfo(jsonObject.optJSONObject("group"));

                }
                // optBoolean gives false when complained is missing, so an absent flag reads as
                // false.
                complained = jsonObject.optBoolean("complained");
                treatResult = new TreatResult(jsonObject.optJSONObject("treatResult"));
                attitude = jsonObject.optInt("attitude");
                // user is built even when the user key is missing, and UserInfo then receives
                // null.
                user = new UserInfo(jsonObject.optJSONObject("user"));
                // Each of the four arrays is read on its own. An absent key or a non-array value
                // skips its loop and leaves that list empty, while a non-object element still adds
                // an entry built from null.
                JSONArray jsonArray = jsonObject.optJSONArray("propertyReplies");
                if (jsonArray != null) {
                    for (int i = 0, len = jsonArray.length(); i < len; i++) {
                        propertyReplies.add(new PropertyReply(jsonArray.optJSONObject(i)));
                    }
                }
                JSONArray array = jsonObject.optJSONArray("complainUsers");
                if (array != null) {
                    for (int i = 0, len = array.length(); i < len; i++) {
                        // complainNum is read separately and is not compared with this list's
                        // size, so the two can differ.
                        complainUsers.add(new UserInfo(array.optJSONObject(i)));
                    }
                }
                JSONArray jsonArray1 = jsonObject.optJSONArray("imgs");
                if (jsonArray1 != null) {
                    for (int i = 0, len = jsonArray1.length(); i < len; i++) {
                        imgs.add(new ImageInfo(jsonArray1.optJSONObject(i)));
                    }
                }
                JSONArray jsonArray2 = jsonObject.optJSONArray("replies");
                if (jsonArray2 != null) {
                    for (int i = 0, len = jsonArray2.length(); i < len; i++) {
                        replies.add(new SharedMessageResponse.SharedMessage.SharedReply(jsonArray2.optJSONObject(i)));
                    }
                }
            }
        }

        /**
         * 物业处理结果
         */
        public static class TreatResult {
            /**
             * resultDes : 处理了
             * userExplain : 用户的说明
             * imgs : []
             */

            private String resultDes;
            private String userExplain;
            private List<ImageInfo> imgs = new ArrayList<>();

            /**
             * Reads the handling description, the user's explanation and the imgs. With null, as
             * for "treatResult":null, the strings stay null and imgs stays empty.
             */
            public TreatResult(JSONObject jsonObject) {
                if (jsonObject != null) {
                    resultDes = jsonObject.optString("resultDes");
                    userExplain = jsonObject.optString("userExplain");
                    JSONArray jsonArray = jsonObject.optJSONArray("imgs");
                    if (jsonArray != null) {
                        for (int i = 0, len = jsonArray.length(); i < len; i++) {
                            imgs.add(new ImageInfo(jsonArray.optJSONObject(i)));
                        }
                    }
                }
            }

            public String getResultDes() {
                return resultDes;
            }

            public String getUserExplain() {
                return userExplain;
            }

            public List<ImageInfo> getImgs() {
                return imgs;
            }
        }

        public static class PropertyReply {
            public PropertyReply(JSONObject jsonObject) {
                if (jsonObject != null) {
                    id = jsonObject.optInt("id");
                    content = jsonObject.optString("content");
                    createTime = jsonObject.optString("createTime");
                    // The author is read from the fromUser key, not user, and is built even when
                    // that key is missing.
                    user = new UserInfo(jsonObject.optJSONObject("fromUser"));
                    JSONArray jsonArray = jsonObject.optJSONArray("imgs");
                    if (jsonArray != null) {
                        for (int i = 0, len = jsonArray.length(); i < len; i++) {
                            imgs.add(new ImageInfo(jsonArray.optJSONObject(i)));
                        }
                    }
                }
            }

            /**
             * The no-argument constructor leaves content, createTime and user null and imgs empty.
             */
            public PropertyReply() {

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

            public List<ImageInfo> getImgs() {
                return imgs;
            }

            /**
             * id : 3
             * content : 回复人
             * createTime : 2017-05-11 14:39:02
             * imgs : [{"id":177,"type":0,"thumpPath":""},{"id":178,"type":0,"thumpPath":""}]
             */

            private int id;
            private String content;
            private String createTime;
            private UserInfo user;
            private List<ImageInfo> imgs = new ArrayList<>();
        }
    }
}
