/*
 * Parses a single shared-message reply into ret and msg, then builds a SharedMessage from the
 * sharedMessage object. SharedMessage copies its own fields and fills three lists: images as
 * ImageInfo, evaluateUsers as EvaluateUser and replies as SharedReply. Each SharedReply in turn
 * fills its evaluations list from a nested replies array of ReplyComment items, each holding a
 * from-user and a to-user. At every level a missing object or array keeps defaults and empty
 * lists.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import com.example.codyy.photoview.ImageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedMessageResponse {

    private String ret;
    private String msg;
    private SharedMessage sharedMessage;

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public SharedMessage getSharedMessage() {
        return sharedMessage;
    }

    public SharedMessageResponse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        ret = object.optString("ret");
        msg = object.optString("msg");
        // The SharedMessage is created even when the key is missing, so getSharedMessage never
        // returns null once constructed; in that case its fields are just defaults.
        sharedMessage = new SharedMessage(object.optJSONObject("sharedMessage"));
    }

    public static class SharedMessage {

        private String title;
        private String content;
        private String createTime;
        private String type;
        private int reliability;
        private int browseNum;
        private int replyNum;
        private boolean evaluated;
        private UserInfo user;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getReliability() {
            return reliability;
        }

        /**
         * This setter and setEvaluated let the caller change these parsed values in place.
         */
        public void setReliability(int reliability) {
            this.reliability = reliability;
        }

        public int getBrowseNum() {
            return browseNum;
        }

        public int getReplyNum() {
            return replyNum;
        }

        public boolean isEvaluated() {
            return evaluated;
        }

        public void setEvaluated(boolean evaluated) {
            this.evaluated = evaluated;
        }

        public UserInfo getUser() {
            return user;
        }
        /**
         * These three lists are created during field initialization, before the constructor body
         * runs, so the early return on a null object still leaves them empty rather than null.
         */
        private List<ImageInfo> images = new ArrayList<>();
        private List<EvaluateUser> evaluateUsers = new ArrayList<>();
        private List<SharedReply> replies = new ArrayList<>();
        public SharedMessage(JSONObject object) {
            // On a null object nothing below runs, so the strings stay null, not empty, the
            // numbers stay 0, evaluated stays false and user stays null.
            if (object == null) return;
            title = object.optString("title");
            content = object.optString("content");
            createTime = object.optString("createTime");
            type = object.optString("type");
            reliability = object.optInt("reliability");
            browseNum = object.optInt("browseNum");
            replyNum = object.optInt("replyNum");
            // optBoolean gives false when the evaluated key is missing.
            evaluated = object.optBoolean("evaluated");
            user = new UserInfo(object.optJSONObject("user"));
            JSONArray array = object.optJSONArray("imgs");
            if (array != null) {
                int size = array.length();
                for (int i = 0; i < size; i ++) {
                    // ImageInfo receives each element exactly as optJSONObject returns it, which
                    // is null for a non-object element.
                    images.add(new ImageInfo(array.optJSONObject(i)));
                }
            }
            // The same local is reused for each array and checked again, because each key may be
            // absent on its own; for example, imgs with two objects and no evaluateUsers gives two
            // images and an empty evaluateUsers list.
            array = object.optJSONArray("evaluateUsers");
            if (array != null) {
                int size = array.length();
                for (int i = 0; i < size; i ++) {
                    evaluateUsers.add(new EvaluateUser(array.optJSONObject(i)));
                }
            }
            array = object.optJSONArray("replies");
            if (array != null) {
                int size = array.length();
                for (int i = 0; i < size; i ++) {
                    replies.add(new SharedReply(array.optJSONObject(i)));
                }
            }

        }

        public List<ImageInfo> getImages() {
            return images;
        }

        public List<EvaluateUser> getEvaluateUsers() {
            return evaluateUsers;
        }

        public List<SharedReply> getReplies() {
            return replies;
        }
        /**
         * One user who evaluated the message, holding an id and avatar that are either parsed from
         * JSON or passed in directly through the second constructor.
         */
        public static class EvaluateUser {

            private int id;
            private String avatar;

            public EvaluateUser(JSONObject object) {
                if (object != null) {
                    // The avatar is read from the key avator, so a reply that sends it under any
                    // other key leaves this an empty string.
                    avatar = object.optString("avator");
                    id = object.optInt("id");
                }
            }

            /**
             * Builds an entry directly from values, with no JSON involved.
             */
            public EvaluateUser(int id, String avatar) {
                this.avatar = avatar;
                this.id = id;
            }

            public int getId() {
                return id;
            }

            public String getAvatar() {
                return avatar;
            }
        }
        /**
         * One reply to the shared message, with its author in fromUser and its follow-up comments
         * in evaluations. Every field also has a setter, and the no-argument constructor leaves
         * all of them at defaults.
         */
        public static class SharedReply {
            private int id;
            private String content;
            private String createTime;
            private boolean evaluated;
            private int reliability;
            private UserInfo fromUser;
            public SharedReply() {}
            public SharedReply(JSONObject object) {
                if (object != null) {
                    id = object.optInt("id");
                    content = object.optString("content");
                    createTime = object.optString("createTime");
                    evaluated = object.optBoolean("evaluated");
                    reliability = object.optInt("reliability");
                    fromUser = new UserInfo(object.optJSONObject("fromUser"));
                    // This nested array is also named replies, but it lives inside each reply
                    // object rather than the message, and its items go into evaluations.
                    JSONArray array = object.optJSONArray("replies");
                    if (array != null) {
                        int size = array.length();
                        for (int i = 0; i < size; i ++) {
                            evaluations.add(new ReplyComment(array.optJSONObject(i)));
                        }
                    }
                }
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public boolean isEvaluated() {
                return evaluated;
            }

            public void setEvaluated(boolean evaluated) {
                this.evaluated = evaluated;
            }

            public int getReliability() {
                return reliability;
            }

            public void setReliability(int reliability) {
                this.reliability = reliability;
            }

            public UserInfo getFromUser() {
                return fromUser;
            }

            public void setFromUser(UserInfo fromUser) {
                this.fromUser = fromUser;
            }
            /**
             * Initialized before either constructor body runs, so the list is empty, not null,
             * after the no-argument constructor and for a null object.
             */
            private List<ReplyComment> evaluations = new ArrayList<>();
            public List<ReplyComment> getEvaluations() {
                return evaluations;
            }
            /**
             * One comment under a reply, holding the user it comes from and the user it is
             * directed to.
             */
            public static class ReplyComment {
                private int id;
                private String content;
                private UserInfo fromUser;
                private UserInfo toUser;
                private int score;

                public int getScore() {
                    return score;
                }

                /**
                 * score is never read from JSON. It is set only here, and this returns this so a
                 * newly built comment can be configured in one chained expression.
                 */
                public ReplyComment setScore(int score) {
                    this.score = score;
                    return this;
                }

                /**
                 * With a non-null object, both users are always UserInfo instances even if their
                 * keys are missing; a null object leaves id at 0 and both users null.
                 */
                public ReplyComment(JSONObject object) {
                    if (object != null) {
                        id = object.optInt("id");
                        content = object.optString("content");
                        fromUser = new UserInfo(object.optJSONObject("fromUser"));
                        toUser = new UserInfo(object.optJSONObject("toUser"));
                    }
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                /**
                 * Leaves every field at its default; the setters below then supply the values.
                 */
                public ReplyComment() {
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public UserInfo getFromUser() {
                    return fromUser;
                }

                public void setFromUser(UserInfo fromUser) {
                    this.fromUser = fromUser;
                }

                public UserInfo getToUser() {
                    return toUser;
                }

                public void setToUser(UserInfo toUser) {
                    this.toUser = toUser;
                }
            }
        }
    }

}
