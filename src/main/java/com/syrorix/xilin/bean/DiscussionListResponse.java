/*
 * Parses one JSON response string into a status code, a message and five lists: hot categories,
 * hot complaints, home messages, banners and notices. Each list is filled by looping over the
 * matching JSON array and passing each element to the nested class's constructor. Those
 * constructors read fields with optInt or optString, so a missing key becomes 0 or an empty
 * string. An absent array leaves its list empty, and the getters hand out these same list objects,
 * so a caller such as a list adapter shares them and can change them.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import com.example.codyy.photoview.ImageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscussionListResponse {

    /**
     * The lists are created here and only added to, so no getter returns null.
     */
    private List<HomeMessage> homeMessages = new ArrayList<>();

    private List<Notice> notices = new ArrayList<>();

    private List<Banner2> banners = new ArrayList<>();

    private List<HotCategory> hotCategories = new ArrayList<>();

    private List<HotComplaint> hotComplaints = new ArrayList<>();

    private String code;

    private String message;

    /**
     * Throws only when the text is not a JSON object; the keys below are read with opt methods, so
     * a missing key does not throw.
     */
    public DiscussionListResponse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        // The status code is read as a string from ret, so a numeric ret comes back as its text
        // form, e.g. 0 becomes "0".
        code = object.optString("ret");
        message = object.optString("msg");
        JSONArray array = object.optJSONArray("hotCategories");
        if (array != null) {
            int len = array.length();
            for (int i = 0; i < len; i++) {
                // optJSONObject returns null for an element that is not an object; HotCategory
                // then keeps its defaults, so such an element still adds an empty entry.
                hotCategories.add(new HotCategory(array.optJSONObject(i)));
            }
        }

        array = object.optJSONArray("hotComplaints");
        if (array != null) {
            int len = array.length();
            for (int i = 0; i < len; i++) {
                hotComplaints.add(new HotComplaint(array.optJSONObject(i)));
            }
        }

        array = object.optJSONArray("homeMessages");
        if (array != null) {
            int len = array.length();
            for (int i = 0; i < len; i++) {
                homeMessages.add(new HomeMessage(array.optJSONObject(i)));
            }
        }
        // Banners and notices are parsed the same way, each from its own key.
        JSONArray array2 = object.optJSONArray("banners");
        if (array2 != null) {
            int len = array2.length();
            for (int i = 0; i < len; i++) {
                banners.add(new Banner2(array2.optJSONObject(i)));
            }
        }

        JSONArray array3 = object.optJSONArray("notices");
        if (array3 != null) {
            int len = array3.length();
            for (int i = 0; i < len; i++) {
                notices.add(new Notice(array3.optJSONObject(i)));
            }
        }
    }

    public List<Notice> getNotices() {
        return notices;
    }

    public List<Banner2> getBanners() {
        return banners;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<HomeMessage> getHomeMessages() {
        return homeMessages;
    }

    /**
     * The adapter receives this same list object, not a copy.
     */
    public List<HotCategory> getHotCategories() {
        return hotCategories;
    }

    public List<HotComplaint> getHotComplaints() {
        return hotComplaints;
    }

    /**
     * One home feed item with counters, content, images and its author; each field comes from the
     * JSON key of the same name, except imgs, which fills images.
     */
    public static class HomeMessage {

        private int id;

        private String title;

        private List<ImageInfo> images = new ArrayList<>();

        private String createTime;

        private int type;

        private int reliability;

        private int browseNum;

        private int replyNum;

        private String cover;

        private int responseNum;

        private int callsNum;

        private int orderNum;

        private int voteNum;

        private String content;

        private UserInfo user;

        private int detailId;


        private int support;

        private int opposition;

        private int neutral;

        public List<ImageInfo> getImages() {
            return images;
        }

        /**
         * A null object leaves every field at its Java default: 0, null strings, a null user and
         * an empty image list. With an object present, a missing string key becomes an empty
         * string instead.
         */
        public HomeMessage(JSONObject object) {
            if (object != null) {

                id = object.optInt("id");
                title = object.optString("title");
                JSONArray array = object.optJSONArray("imgs");
                if (array != null) {
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        // Each array element is handed to ImageInfo as is, including null for an
                        // element that is not an object.
                        images.add(new ImageInfo(array.optJSONObject(i)));
                    }
                }
                createTime = object.optString("createTime");
                type = object.optInt("type");
                reliability = object.optInt("reliability");
                browseNum = object.optInt("browseNum");
                replyNum = object.optInt("replyNum");
                cover = object.optString("cover");
                responseNum = object.optInt("responseNum");
                callsNum = object.optInt("callsNum");
                orderNum = object.optInt("orderNum");
                voteNum = object.optInt("voteNum");
                content = object.optString("content");

                detailId = object.optInt("detailId");
                support = object.optInt("support");
                opposition = object.optInt("opposition");
                neutral = object.optInt("neutral");
                // user is always created when object is non-null, and UserInfo receives null if
                // the key is absent.
                user = new UserInfo(object.optJSONObject("user"));

            }
        }

        public String getCover() {
            return cover;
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

        public int getDetailId() {
            return detailId;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getType() {
            return type;
        }

        public int getReliability() {
            return reliability;
        }

        public int getBrowseNum() {
            return browseNum;
        }

        public int getReplyNum() {
            return replyNum;
        }

        public int getResponseNum() {
            return responseNum;
        }

        public int getCallsNum() {
            return callsNum;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public int getVoteNum() {
            return voteNum;
        }

        public String getContent() {
            return content;
        }

        public UserInfo getUser() {
            return user;
        }
    }

    /**
     * One notice; the JSON key img fills image, and only title and type are exposed through
     * getters.
     */
    public static class Notice {
        private int id;
        private int publisherType;
        private String createTime;
        private String title;
        private String content;
        private int userId;
        private int communityId;
        private int type;
        private String image;
        private int replyNum;
        private int detailId;

        public Notice(JSONObject object) {
            id = object.optInt("id");
            publisherType = object.optInt("publisherType");
            createTime = object.optString("createTime");
            title = object.optString("title");
            content = object.optString("content");
            userId = object.optInt("userId");
            communityId = object.optInt("communityId");
            type = object.optInt("type");
            image = object.optString("img");
            replyNum = object.optInt("replyNum");
            detailId = object.optInt("detailId");
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * One banner: the img key fills image, and androidAction is kept as the raw string.
     */
    public static class Banner2 {
        private String image;
        private String androidAction;

        public String getAndroidAction() {
            return androidAction;
        }

        /**
         * A null object leaves both fields null.
         */
        public Banner2(JSONObject object) {
            if (object != null) {
                image = object.optString("img");
                androidAction = object.optString("androidAction");

            }
        }

        public String getImage() {
            return image;
        }
    }

    /**
     * One hot category as shown by hotDiscussionAdapter; the JSON key des fills description and
     * img fills image.
     */
    public static class HotCategory {

        private int id;

        private String name;

        private String description;

        private int complainNum;

        private int discussNum;

        private String image;

        /**
         * Never reassigned, so getDiscussUsers returns a non-null, possibly empty list even when
         * the JSON object was null.
         */
        private List<UserInfo> discussUsers = new ArrayList<>();

        public HotCategory(JSONObject object) {
            if (object != null) {
                id = object.optInt("id");
                name = object.optString("name");
                description = object.optString("des");
                complainNum = object.optInt("complainNum");
                discussNum = object.optInt("discussNum");
                image = object.optString("img");
                JSONArray array = object.optJSONArray("discussUsers");
                if (array != null) {
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        // Users keep their JSON order; the adapter shows the avatars of the first
                        // three.
                        discussUsers.add(new UserInfo(array.optJSONObject(i)));
                    }
                }
            }
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public int getDiscussNum() {
            return discussNum;
        }

        /**
         * Returns the live list; changes made by callers show up in this object.
         */
        public List<UserInfo> getDiscussUsers() {
            return discussUsers;
        }
    }

    /**
     * One hot complaint with its text, discussion count and author.
     */
    public static class HotComplaint {

        private int id;

        private String content;

        private int discussNum;

        private UserInfo user;

        public HotComplaint(JSONObject object) {
            if (object != null) {
                id = object.optInt("id");
                content = object.optString("content");
                discussNum = object.optInt("discussNum");
                // As in HomeMessage, the author is built even when the user key is missing.
                user = new UserInfo(object.optJSONObject("user"));
            }
        }

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public int getDiscussNum() {
            return discussNum;
        }

        public UserInfo getUser() {
            return user;
        }
    }

}
