/*
 * Parses the detail reply for one repair request. The propertyRepair object is passed to
 * RepairDetail, which reads the title, state, content, creation time and reply count. It also
 * reads the author as UserInfo, images from imgs and replies from replies. Replies reuse
 * SharedMessageResponse.SharedMessage.SharedReply, so any change to that type's parsing also
 * changes this reply list.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.example.codyy.photoview.ImageInfo;

public class RepairDetailResponse {
    private String resultCode;
    private String message;

    public RepairDetail getRepairDetail() {
        return repairDetail;
    }

    private RepairDetail repairDetail;

    public RepairDetailResponse(String result) throws JSONException {
        JSONObject resultObj = new JSONObject(result);
        resultCode = resultObj.optString("ret");
        message = resultObj.optString("msg");
        // RepairDetail is always created, so getRepairDetail never returns null. A missing
        // propertyRepair leaves its lists empty and its strings null.
        repairDetail = new RepairDetail(resultObj.optJSONObject("propertyRepair"));
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public static class RepairDetail {
        private String title;
        private int state;
        private String content;
        private String createTime;
        private List<ImageInfo> images = new ArrayList<>();
        /**
         * Holds the parsed replies in JSON order; getReplies returns this same list.
         */
        private List<SharedMessageResponse.SharedMessage.SharedReply> replies = new ArrayList<>();

        public int getReplyCount() {
            return replyNum;
        }

        private int replyNum;

        public UserInfo getUser() {
            return user;
        }

        private UserInfo user;

        public RepairDetail(JSONObject repairObj) {
            if (repairObj != null) {
                title = repairObj.optString("title");
                state = repairObj.optInt("state");
                content = repairObj.optString("content");
                createTime = repairObj.optString("createTime");
                // replyNum is taken directly from the server and is not derived from the replies
                // array, so the two counts can differ.
                replyNum = repairObj.optInt("replyNum");
                user = new UserInfo(repairObj.optJSONObject("user"));
                JSONArray imageArray = repairObj.optJSONArray("imgs");
                if (imageArray != null) {
                    int count = imageArray.length();
                    for (int i = 0; i < count; i++) {
                        images.add(new ImageInfo(imageArray.optJSONObject(i)));
                    }
                }
                // Images and replies are read independently, so either array may be absent without
                // affecting the other.
                JSONArray replyArray = repairObj.optJSONArray("replies");
                if (replyArray != null) {
                    int count = replyArray.length();
                    for (int i = 0; i < count; i++) {
                        this.replies.add(new SharedMessageResponse.SharedMessage.SharedReply(replyArray.optJSONObject(i)));
                    }
                }
            }
        }

        public String getTitle() {
            return title;
        }

        /**
         * getStatus returns the state field, an integer code read from the server.
         */
        public int getStatus() {
            return state;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public List<ImageInfo> getImages() {
            return images;
        }

        public List<SharedMessageResponse.SharedMessage.SharedReply> getReplies() {
            return replies;
        }
    }
}
