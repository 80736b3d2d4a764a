/*
 * Parses a meeting-minutes reply into a status string, a message and one Minutes object. Minutes
 * copies scalar fields and a publisher UserInfo, and fills three lists. It reuses ImageInfo,
 * NoticeDetailResponse.Attachment and SharedMessageResponse.SharedMessage.SharedReply to parse the
 * array elements. Several getters expose fields under names that differ from the JSON keys, such
 * as getPubDate for "createTime" and getMeetingPosition for "address".
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import com.example.codyy.photoview.ImageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MinutesResponse {
    private String result;
    private String message;

    private MinutesResponse.Minutes minutes;

    public MinutesResponse(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        this.result = jsonObject.optString("ret");
        this.message = jsonObject.optString("msg");
        // A Minutes is always built. With no "minutes" object, its strings and user stay null, its
        // numbers stay 0 and its lists stay empty.
        this.minutes = new MinutesResponse.Minutes(jsonObject.optJSONObject("minutes"));
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public MinutesResponse.Minutes getMinutes() {
        return minutes;
    }

    public static class Minutes {
        private String title;
        private String content;
        private String address;
        private String conclusion;
        private String users;
        /**
         * The three lists are initialised at declaration, so their getters never return null, even
         * when the constructor receives null.
         */
        private List<ImageInfo> imgs = new ArrayList<>();
        private List<NoticeDetailResponse.Attachment> attachments = new ArrayList<>();
        private List<SharedMessageResponse.SharedMessage.SharedReply> replies = new ArrayList<>();
        private UserInfo user;
        private String createTime;
        private String realTime;
        private int replyNum;
        private int conferenceType;

        public List<NoticeDetailResponse.Attachment> getAttachments() {
            return attachments;
        }

        /**
         * Null input leaves every field at its default: strings and user null, replyNum and
         * conferenceType 0, lists empty.
         */
        public Minutes(JSONObject jsonObject) {
            if (jsonObject != null) {
                this.title = jsonObject.optString("title");
                this.content = jsonObject.optString("content");
                this.address = jsonObject.optString("address");
                this.conclusion = jsonObject.optString("conclusion");
                this.realTime = jsonObject.optString("realTime");
                this.replyNum = jsonObject.optInt("replyNum");
                this.users = jsonObject.optString("users");
                this.createTime = jsonObject.optString("createTime");
                this.conferenceType = jsonObject.optInt("conferenceType");
                // UserInfo is handed null when the "user" key is absent.
                this.user = new UserInfo(jsonObject.optJSONObject("user"));

                // Each array is optional. A missing or non-array key leaves its list empty, and
                // elements are appended in server order.
                JSONArray imgsArray = jsonObject.optJSONArray("imgs");
                if (imgsArray != null) {
                    int size = imgsArray.length();
                    for (int i = 0; i < size; ++i) {
                        imgs.add(new ImageInfo(imgsArray.optJSONObject(i)));
                    }
                }

                JSONArray attachmentsArray = jsonObject.optJSONArray("attachments");
                if (attachmentsArray != null) {
                    int size = attachmentsArray.length();
                    for (int i = 0; i < size; ++i) {
                        attachments.add(new NoticeDetailResponse.Attachment(attachmentsArray.optJSONObject(i)));
                    }
                }

                JSONArray repliesArray = jsonObject.optJSONArray("replies");
                if (repliesArray != null) {
                    int size = repliesArray.length();
                    for (int i = 0; i < size; ++i) {
                        replies.add(new SharedMessageResponse.SharedMessage.SharedReply(repliesArray.optJSONObject(i)));
                    }
                }
            }
        }

        /**
         * Backed by the "createTime" key; getMeetingDate below reads "realTime" instead.
         */
        public String getPubDate() {
            return createTime;
        }

        public String getMeetingDate() {
            return realTime;
        }

        /**
         * The "conferenceType" integer, or 0 when the key is missing or not numeric.
         */
        public int getMeetingType() {
            return conferenceType;
        }

        public UserInfo getPublisher() {
            return user;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getMeetingPosition() {
            return address;
        }

        public String getConclusion() {
            return conclusion;
        }

        /**
         * Returns "users" as one unparsed string rather than a list.
         */
        public String getParticipants() {
            return users;
        }

        public List<ImageInfo> getImages() {
            return imgs;
        }

        public List<SharedMessageResponse.SharedMessage.SharedReply> getReplies() {
            return replies;
        }
    }
}
