/*
 * Parses the notice detail reply. The outer constructor always builds a NoticeDetail from the
 * notice object. NoticeDetail reads the text fields, counts and publisher type, wraps the user,
 * and collects images, attachments and replies. Each attachment becomes an Attachment that wraps
 * its message object in AttachmentMessage. Attachment also holds an index that only its setters
 * change.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.example.codyy.photoview.ImageInfo;

/**
 * 公告详情响应
 */
public class NoticeDetailResponse {

    /**
     * ret : 0
     * msg : 成功
     * notice : {"title":"公告","content":"我们明天要打疫苗啦","createTime":"2017-05-08 15:18:45",
     *      "browseNum":159,
     *      "user":{"id":1,"realname":"系统管理员","name":"admin","mobile":"00000000000"},
     *      "imgs":[{"id":83,"type":0,"thumbPath":"","ptype":0,"pid":96}],
     *      "attachments":[{"id":2,
     *          "fileName":"text.txt","type":1,"md5":"e08eaf4badc29b47720e9e56579c4d86",
     *          "message":{"title":null,"type":0,"createTime":null}}],
     *      "replies":[],"replyNum":0,"publisherType":0}
     */

    private String retCode;
    private String message;
    private NoticeDetail notice;

    public NoticeDetailResponse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        retCode = jsonObject.optString("ret");
        message = jsonObject.optString("msg");
        // notice is non-null even when the notice key is missing. NoticeDetail then returns early,
        // so its strings stay null, its counts stay 0 and its lists stay empty.
        notice = new NoticeDetail(jsonObject.optJSONObject("notice"));
    }

    public String getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public NoticeDetail getNotice() {
        return notice;
    }

    /**
     * replyNum is read from the JSON, not derived from the size of replies, so the two can differ.
     */
    public static class NoticeDetail {

        /**
         * title : 公告
         * content : 我们明天要打疫苗啦
         * createTime : 2017-05-08 15:18:45
         * browseNum : 159  浏览次数
         * user : {"id":1,"realname":"系统管理员","name":"admin","mobile":"00000000000"}
         * imgs : [{"id":83,"type":0,"thumbPath":"","ptype":0,"pid":96}]
         * attachments : [{"id":2,
         *              "fileName":"text.txt","type":1,
         *              "md5":"e08eaf4badc29b47720e9e56579c4d86",
         *              "message":{"title":null,"type":0,"createTime":null}}]
         * replies : []
         * replyNum : 0
         * publisherType : 0
         */

        private String title;  //公告标题
        private String content;  //公告详情
        private String createTime;  //创建时间 或者发布时间
        private int browseNum;  //浏览次数
        private int replyNum;  //回复数
        private UserInfo user;  //用户信息
        /**
         * Filled from the imgs key; getPhotos returns this same list.
         */
        private List<ImageInfo> photos = new ArrayList<>();
        private List<Attachment> attachments = new ArrayList<>();
        private List<SharedMessageResponse.SharedMessage.SharedReply> replies = new ArrayList<>();
        /**
         * publisherType is read with optInt, so it is 0 both for the sample's 0 and for a missing
         * key.
         */
        private int publisherType;

        public int getPublisherType() {
            return publisherType;
        }

        public NoticeDetail(JSONObject jsonObject) {
            // The early return skips every read, including the user, so getUser is null only in
            // this case.
            if (jsonObject == null) {
                return;
            }
            title = jsonObject.optString("title");
            content = jsonObject.optString("content");
            createTime = jsonObject.optString("createTime");
            browseNum = jsonObject.optInt("browseNum");
            publisherType = jsonObject.optInt("publisherType");
            replyNum = jsonObject.optInt("replyNum");
            // user is built even when the key is absent, so UserInfo may receive null here.
            user = new UserInfo(jsonObject.optJSONObject("user"));

            JSONArray jsonArray = jsonObject.optJSONArray("imgs");
            if (jsonArray != null) {
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    photos.add(new ImageInfo(jsonArray.optJSONObject(i)));
                }
            }
            // Each loop touches only its own list, so a bad attachments value cannot affect the
            // images already read.
            JSONArray array = jsonObject.optJSONArray("attachments");
            if (array != null) {
                for (int i = 0, len = array.length(); i < len; i++) {
                    attachments.add(new Attachment(array.optJSONObject(i)));
                }
            }
            // Replies reuse the SharedMessageResponse.SharedMessage.SharedReply parser, so they have the same shape
            // as forum replies.
            JSONArray array1 = jsonObject.optJSONArray("replies");
            if (array1 != null) {
                for (int i = 0, len = array1.length(); i < len; i++) {
                    replies.add(new SharedMessageResponse.SharedMessage.SharedReply(array1.optJSONObject(i)));
                }
            }
        }

        public List<Attachment> getAttachments() {
            return attachments;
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

        public int getBrowseNum() {
            return browseNum;
        }

        public int getReplyNum() {
            return replyNum;
        }

        public UserInfo getUser() {
            return user;
        }

        public List<ImageInfo> getPhotos() {
            return photos;
        }

        public List<SharedMessageResponse.SharedMessage.SharedReply> getReplies() {
            return replies;
        }

    }

    /**
     * Parses the message object inside an attachment; in the sample its title and createTime are
     * JSON null.
     */
    public static class AttachmentMessage {
        /**
         * The no-argument constructor leaves title and createTime null and type 0.
         */
        public AttachmentMessage() {
        }

        /**
         * title : hello
         * type : 1
         * createTime : hello
         */

        private String title;
        private int type;
        private String createTime;

        /**
         * With a null object, as happens when an attachment has no message key, every field keeps
         * its default.
         */
        public AttachmentMessage(JSONObject jsonObject) {
            if (jsonObject != null) {
                title = jsonObject.optString("title");
                type = jsonObject.optInt("type");
                createTime = jsonObject.optString("createTime");
            }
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
    }

    /*
    公告附件
     */
    public static class Attachment {

        /**
         * id : 2
         * fileName : text.txt
         * type : 1
         * md5 : e08eaf4badc29b47720e9e56579c4d86
         * message : {"title":null,"type":0,"createTime":null}
         */

        private int index;
        /**
         * index starts at 0 for every attachment because the constructor leaves it alone; only
         * setIndex and setDownloadState change it.
         */
        private int id;
        private String downloadPath;
        private String fileName;
        private int type;
        private String md5;
        private String downloadPath1;
        private AttachmentMessage message;

        /**
         * Returns early for null, which leaves message null as well. For a non-null object message
         * is always built, even without a message key.
         */
        public Attachment(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }
            id = jsonObject.optInt("id");
            // downloadPath is stored as sent and is empty when the key is absent.
            downloadPath = jsonObject.optString("downloadPath");
            fileName = jsonObject.optString("fileName");
            type = jsonObject.optInt("type");
            // md5 is kept as the server's hex text; nothing in this class checks a file against
            // it.
            md5 = jsonObject.optString("md5");
            downloadPath1 = jsonObject.optString("downloadPath1");
            message = new AttachmentMessage(jsonObject.optJSONObject("message"));
        }

        public AttachmentMessage getMessage() {
            return message;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getId() {
            return id;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

        public String getFileName() {
            return fileName;
        }

        public int getType() {
            return type;
        }

        public String getMd5() {
            return md5;
        }

        /**
         * 0 not downloaded, 1 downloaded, 2 downloading; kept by the document list, not read from
         * the JSON. The same field as getIndex, which DocListAdapter reads.
         */
        public int getDownloadState() {
            return index;
        }

        /**
         * Writes the same field as setIndex, so whichever of the two runs last decides what both
         * getters return.
         */
        public void setDownloadState(int downloadState) {
            this.index = downloadState;
        }
    }
}
