/*
 * Parses the detail of one help request into a status string, a message and a SeekHelp. SeekHelp
 * holds scalar fields, the requester as UserInfo, and a nested ServiceResponse with its own
 * ServiceEvaluation. It also fills three lists: images as ImageInfo, responding users, and replies
 * as SharedMessageResponse.SharedMessage.SharedReply. Null input at any level leaves that object's
 * fields at their defaults. A missing nested object still yields a nested instance built from
 * null.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import com.example.codyy.photoview.ImageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeekHelpResponse {
    private String result;
    private String message;

    private SeekHelpResponse.SeekHelp seekHelpMessage;

    public SeekHelpResponse(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        this.result = jsonObject.optString("ret");
        this.message = jsonObject.optString("msg");

        // Always creates a SeekHelp, holding defaults when "seekHelpMessage" is absent.
        this.seekHelpMessage = new SeekHelpResponse.SeekHelp(jsonObject.optJSONObject("seekHelpMessage"));
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public SeekHelpResponse.SeekHelp getSeekHelpMessage() {
        return seekHelpMessage;
    }

    public static class SeekHelp {
        private List<ImageInfo> imgs = new ArrayList<>();
        private List<ResponsiveUser> responsiveUsers = new ArrayList<>();
        private List<SharedMessageResponse.SharedMessage.SharedReply> replies = new ArrayList<>();
        private int id;
        private String title;
        private String content;
        private String timeLimit;
        private String serviceTime;
        private String isFree;
        /**
         * Kept as the raw string from "state"; no getter converts it.
         */
        private String state;
        private String createTime;
        private int orderNum;
        private int replyNum;
        /**
         * From "responsived", and false when the key is missing.
         */
        private boolean responsived;
        private UserInfo user;
        private ServiceResponse serviceResponse;

        public boolean isResponsived() {
            return responsived;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getState() {
            return state;
        }

        public SeekHelp(JSONObject jsonObject) {
            if (jsonObject != null) {
                this.id = jsonObject.optInt("id");
                this.title = jsonObject.optString("title");
                this.content = jsonObject.optString("content");
                this.timeLimit = jsonObject.optString("timeLimit");
                this.serviceTime = jsonObject.optString("serviceTime");
                // "isFree" is kept as a string, not a boolean, so getIsFree returns the text as
                // sent, or "" when it is missing.
                this.isFree = jsonObject.optString("isFree");
                this.state = jsonObject.optString("state");
                this.title = jsonObject.optString("title");
                this.createTime = jsonObject.optString("createTime");
                this.orderNum = jsonObject.optInt("orderNum");
                this.replyNum = jsonObject.optInt("replyNum");
                this.responsived = jsonObject.optBoolean("responsived");

                this.user = new UserInfo(jsonObject.optJSONObject("user"));
                // ServiceResponse gets null when "serviceResponse" is missing and then leaves
                // contact, address and evaluation null.
                this.serviceResponse = new ServiceResponse(jsonObject.optJSONObject("serviceResponse"));

                JSONArray imgsArray = jsonObject.optJSONArray("imgs");
                if (imgsArray != null) {
                    int count = imgsArray.length();
                    for (int i = 0; i < count; ++i) {
                        imgs.add(new ImageInfo(imgsArray.optJSONObject(i)));
                    }
                }

                // The key is the singular "responsiveUser", while the list and getter are plural.
                JSONArray reponsiveUsersArray = jsonObject.optJSONArray("responsiveUser");
                if (reponsiveUsersArray != null) {
                    int count = reponsiveUsersArray.length();
                    for (int i = 0; i < count; ++i) {
                        // Non-object elements become a ResponsiveUser with null name and avatar.
                        responsiveUsers.add(new ResponsiveUser(reponsiveUsersArray.optJSONObject(i)));
                    }
                }

                JSONArray repliesArray = jsonObject.optJSONArray("replies");
                if (repliesArray != null) {
                    int count = repliesArray.length();
                    for (int i = 0; i < count; ++i) {
                        replies.add(new SharedMessageResponse.SharedMessage.SharedReply(repliesArray.optJSONObject(i)));
                    }
                }
            }
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTimeLimit() {
            return timeLimit;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public String getIsFree() {
            return isFree;
        }

        public UserInfo getUser() {
            return user;
        }

        public ServiceResponse getServiceResponse() {
            return serviceResponse;
        }

        public int getReplyNum() {
            return replyNum;
        }

        public List<ImageInfo> getImgs() {
            return imgs;
        }

        public List<ResponsiveUser> getResponsiveUsers() {
            return responsiveUsers;
        }

        public List<SharedMessageResponse.SharedMessage.SharedReply> getReplies() {
            return replies;
        }

        /**
         * The reply to the request: the responder's contact and address, plus an evaluation.
         */
        public static class ServiceResponse {
            private String contact;
            private String address;
            private ServiceEvaluation evaluation;

            public ServiceResponse(JSONObject jsonObject) {
                if (jsonObject != null) {
                    this.contact = jsonObject.optString("contact");
                    this.address = jsonObject.optString("address");
                    // The evaluation is created even when "evaluation" is missing, and then has
                    // null reliable and content.
                    this.evaluation = new ServiceEvaluation(jsonObject.optJSONObject("evaluation"));
                }
            }

            /**
             * Returns the "contact" value.
             */
            public String getResponderName() {
                return contact;
            }

            public String getResponderAddress() {
                return address;
            }

            public ServiceEvaluation getEvaluation() {
                return evaluation;
            }

            /**
             * Keeps "reliable" as a string, and getType returns it unchanged.
             */
            public static class ServiceEvaluation {
                private String reliable;
                private String content;

                public ServiceEvaluation(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        this.reliable = jsonObject.optString("reliable");
                        this.content = jsonObject.optString("content");
                    }
                }

                public String getType() {
                    return reliable;
                }

                public String getContent() {
                    return content;
                }
            }
        }

        public static class ResponsiveUser {
            private String name;
            private String avatar;

            public ResponsiveUser(JSONObject jsonObject) {
                if (jsonObject != null) {
                    this.name = jsonObject.optString("name");
                    // The JSON key is spelled "avator", while the field and getter use avatar.
                    this.avatar = jsonObject.optString("avator");
                }
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
