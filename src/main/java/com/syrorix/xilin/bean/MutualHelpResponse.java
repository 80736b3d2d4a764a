/*
 * Parses the detail of one mutual-help post into a status string, a message and a MutualHelp.
 * MutualHelp copies scalar fields and a poster UserInfo, and fills three lists. These are images,
 * evaluations parsed as UserEvaluation with their own fromUser, and users listed under
 * "reliableEvaluateUsers". Many getters use names that differ from the JSON keys: getBookingNum
 * returns "orderNum", getZanNum returns "reliability", getCosts returns "reward" and getCommentNum
 * returns "evaluationNum". Check the key before relying on a getter name. setState is the only
 * setter, letting callers change the state after parsing.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import com.example.codyy.photoview.ImageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MutualHelpResponse {
    private String result;
    private String message;
    private MutualHelpResponse.MutualHelp mutualHelpMessage;

    public MutualHelpResponse(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        this.result = jsonObject.optString("ret");
        this.message = jsonObject.optString("msg");

        // Always creates a MutualHelp. If "mutualHelpMessage" is absent, its fields keep their
        // defaults and its lists stay empty.
        this.mutualHelpMessage = new MutualHelpResponse.MutualHelp(jsonObject.optJSONObject("mutualHelpMessage"));
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public MutualHelpResponse.MutualHelp getMutualHelpMessage() {
        return mutualHelpMessage;
    }

    public static class MutualHelp {
        /**
         * Declared as ArrayList rather than List, and getImages exposes that concrete type.
         */
        private ArrayList<ImageInfo> imgs = new ArrayList<>();
        private List<UserEvaluation> evaluations = new ArrayList<>();
        /**
         * Filled from "reliableEvaluateUsers" and returned by getZanUsers.
         */
        private List<UserInfo> reliableEvaluateUsers = new ArrayList<>();
        private int id;
        private String title;
        private String categoryDes;
        private String content;
        private String state;
        private int categoryId;
        private String coverBigPath;
        /**
         * Holds the "coverSmallPath" value, which getCoverSmallImg returns.
         */
        private String coverBigPathAlt;
        private int unitId;
        private String unitDes;
        private String cover;
        private String createTime;
        private int orderNum;
        private int reliability;
        private String reward;
        private double price;
        private int totalOrderNum;
        private UserInfo user;
        private int evaluationNum;

        public int getId() {
            return id;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getUnitDes() {
            return unitDes;
        }

        public String getCoverBigImg() {
            return coverBigPath;
        }

        /**
         * Returns the "coverSmallPath" value stored in coverBigPathAlt.
         */
        public String getCoverSmallImg() {
            return coverBigPathAlt;
        }

        public int getUnitId() {
            return unitId;
        }

        public String getCategoryDes() {
            return categoryDes;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public double getPrice() {
            return price;
        }

        public int getTotalOrderNum() {
            return totalOrderNum;
        }

        public MutualHelp(JSONObject jsonObject) {
            if (jsonObject != null) {
                this.id = jsonObject.optInt("id");
                this.title = jsonObject.optString("title");
                this.categoryDes = jsonObject.optString("categoryDes");
                this.content = jsonObject.optString("content");
                this.state = jsonObject.optString("state");
                this.categoryId = jsonObject.optInt("categoryId");
                this.coverBigPath = jsonObject.optString("coverBigPath");
                this.coverBigPathAlt = jsonObject.optString("coverSmallPath");
                this.unitId = jsonObject.optInt("unitId");
                this.unitDes = jsonObject.optString("unitDes");
                this.cover = jsonObject.optString("cover");
                this.createTime = jsonObject.optString("createTime");
                this.orderNum = jsonObject.optInt("orderNum");
                this.reliability = jsonObject.optInt("reliability");
                this.reward = jsonObject.optString("reward");
                // optDouble yields NaN, not 0, when "price" is missing or not numeric. With null
                // input, price stays 0.0 instead.
                this.price = jsonObject.optDouble("price");
                this.totalOrderNum = jsonObject.optInt("totalOrderNum");

                // UserInfo receives null when "user" is missing.
                this.user = new UserInfo(jsonObject.optJSONObject("user"));
                this.evaluationNum = jsonObject.optInt("evaluationNum");

                // Elements of each array are appended in server order, and a missing array leaves
                // its list empty.
                JSONArray imgsArray = jsonObject.optJSONArray("imgs");
                if (imgsArray != null) {
                    int count = imgsArray.length();
                    for (int i = 0; i < count; ++i) {
                        imgs.add(new ImageInfo(imgsArray.optJSONObject(i)));
                    }
                }

                JSONArray evaluationsArray = jsonObject.optJSONArray("evaluations");
                if (evaluationsArray != null) {
                    int count = evaluationsArray.length();
                    for (int i = 0; i < count; ++i) {
                        evaluations.add(new UserEvaluation(evaluationsArray.optJSONObject(i)));
                    }
                }

                JSONArray reliableEvaluateUsersArray = jsonObject.optJSONArray("reliableEvaluateUsers");
                if (reliableEvaluateUsersArray != null) {
                    int count = reliableEvaluateUsersArray.length();
                    for (int i = 0; i < count; ++i) {
                        // Each entry becomes a full UserInfo, so a non-object element yields a
                        // UserInfo built from null.
                        reliableEvaluateUsers.add(new UserInfo(reliableEvaluateUsersArray.optJSONObject(i)));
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

        public String getCoverImg() {
            return cover;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getBookingNum() {
            return orderNum;
        }

        /**
         * Returns the "reliability" count.
         */
        public int getZanNum() {
            return reliability;
        }

        public String getCosts() {
            return reward;
        }

        public UserInfo getUser() {
            return user;
        }

        /**
         * Returns "evaluationNum" as sent; it is parsed separately from "evaluations" and need not
         * equal the size of getComments.
         */
        public int getCommentNum() {
            return evaluationNum;
        }

        public ArrayList<ImageInfo> getImages() {
            return imgs;
        }

        public List<UserEvaluation> getComments() {
            return evaluations;
        }

        public List<UserInfo> getZanUsers() {
            return reliableEvaluateUsers;
        }

        /**
         * One evaluation of the post: its text, an integer "reliable" value, a time string, and
         * the author parsed as UserInfo from "fromUser".
         */
        public static class UserEvaluation {
            private String content;
            private int reliable;
            private String createTime;
            private UserInfo fromUser;

            public UserEvaluation(JSONObject jsonObject) {
                if (jsonObject != null) {
                    this.content = jsonObject.optString("content");
                    this.reliable = jsonObject.optInt("reliable");
                    this.createTime = jsonObject.optString("createTime");
                    // fromUser receives null when the key is missing.
                    this.fromUser = new UserInfo(jsonObject.optJSONObject("fromUser"));
                }
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public UserInfo getFromUser() {
                return fromUser;
            }
        }
    }
}
