/*
 * Parses one reply into ret, msg, a list of ComplainCategory entries, and four separate lists of
 * TopicSummary entries read from hotList, newList, completedList and repliedList. Each array is
 * read on its own, so any subset may be present, and absent ones leave their list empty.
 * ComplainCategory also nests a list of UserInfo from complainUsers, and TopicSummary wraps its
 * user object in a UserInfo.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicHomeResponse {

    private String ret;
    private String msg;
    /**
     * All five lists start empty here, so the getters never return null, whichever constructor was
     * used.
     */
    private List<ComplainCategory> categoryList = new ArrayList<>();
    private List<TopicSummary> hotList = new ArrayList<>();
    private List<TopicSummary> newList = new ArrayList<>();
    private List<TopicSummary> completedList = new ArrayList<>();
    private List<TopicSummary> repliedList = new ArrayList<>();
    /**
     * Leaves ret and msg null and all five lists empty.
     */
    public TopicHomeResponse() {

    }
    public TopicHomeResponse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        ret = object.optString("ret");
        msg = object.optString("msg");
        // Example: a reply with a categoryList of two objects and only a hotList of three objects
        // yields two categories, three hot topics, and empty new, completed and replied lists.
        JSONArray array = object.optJSONArray("categoryList");
        if (array != null) {
            for (int i = 0, size= array.length(); i < size; i ++) {
                categoryList.add(new ComplainCategory(array.optJSONObject(i)));
            }
        }
        // The array local is reassigned for each key and checked for null again, since the
        // presence of one list says nothing about the next.
        array = object.optJSONArray("hotList");
        if (array != null) {
            for (int i = 0, size= array.length(); i < size; i ++) {
                hotList.add(new TopicSummary(array.optJSONObject(i)));
            }
        }
        array = object.optJSONArray("newList");
        if (array != null) {
            for (int i = 0, size= array.length(); i < size; i ++) {
                newList.add(new TopicSummary(array.optJSONObject(i)));
            }
        }
        array = object.optJSONArray("completedList");
        if (array != null) {
            for (int i = 0, size= array.length(); i < size; i ++) {
                completedList.add(new TopicSummary(array.optJSONObject(i)));
            }
        }
        array = object.optJSONArray("repliedList");
        if (array != null) {
            for (int i = 0, size= array.length(); i < size; i ++) {
                repliedList.add(new TopicSummary(array.optJSONObject(i)));
            }
        }
    }

    public List<TopicSummary> getRepliedList() {
        return repliedList;
    }

    public List<TopicSummary> getHotList() {
        return hotList;
    }

    public List<TopicSummary> getNewList() {
        return newList;
    }

    public List<TopicSummary> getCompletedList() {
        return completedList;
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<ComplainCategory> getCategoryList() {
        return categoryList;
    }

    /**
     * One complaint category with its counts, an image, a description read from the des key, and
     * the users listed under complainUsers.
     */
    public static class ComplainCategory {

        private int id;
        private String name;
        private String img;
        private String des;

        private int complainNum;
        private int discussNum;

        public String getImg() {
            return img;
        }

        public ComplainCategory(JSONObject object) {
            // A null element leaves id and the counts at 0 and the strings null, but complainUsers
            // is still an empty list because its initializer runs before this body.
            if (object != null) {
                id = object.optInt("id");
                name = object.optString("name");
                img = object.optString("img");
                des = object.optString("des");
                complainNum = object.optInt("complainNum");
                discussNum = object.optInt("discussNum");
                JSONArray array = object.optJSONArray("complainUsers");
                if (array != null) {
                    for (int i = 0, size = array.length(); i < size; i ++) {
                        // Each UserInfo gets the element from optJSONObject, which is null when
                        // that element is not an object.
                        complainUsers.add(new UserInfo(array.optJSONObject(i)));
                    }
                }
            }
        }
        private List<UserInfo> complainUsers = new ArrayList<>();

        public List<UserInfo> getComplainUsers() {
            return complainUsers;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns the value parsed from the des key.
         */
        public String getDescription() {
            return des;
        }

        public int getComplainNum() {
            return complainNum;
        }

        public int getDiscussNum() {
            return discussNum;
        }
    }

    public static class TopicSummary {

        private int id;
        private int state;
        private String createTime;
        private String img;
        private String content;
        private String categoryName;
        private int discussNum;

        private UserInfo user;
        public UserInfo getUser() {
            return user;
        }

        /**
         * With a non-null object, user is always a UserInfo even when the user key is missing.
         * With a null object, user stays null and id, state and discussNum stay 0.
         */
        public TopicSummary(JSONObject object) {
            if (object != null) {
                id = object.optInt("id");
                state = object.optInt("state");
                createTime = object.optString("createTime");
                img = object.optString("img");
                content = object.optString("content");
                categoryName = object.optString("categoryName");
                discussNum = object.optInt("discussNum");
                user = new UserInfo(object.optJSONObject("user"));
            }
        }

        public int getId() {
            return id;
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

        public String getCategoryName() {
            return categoryName;
        }

        public int getDiscussNum() {
            return discussNum;
        }
    }
}
