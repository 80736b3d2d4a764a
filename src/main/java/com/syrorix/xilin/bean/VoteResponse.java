/*
 * Parses a single vote reply into ret, msg and a VoteDetail built from the vote object. VoteDetail
 * copies the vote's fields, wraps the creating user in UserInfo, reuses
 * VoteListResponse.VoteItem.VoteOption for its options array, and collects voteUsers as a list of
 * UserInfo. The vote object and each array may be missing, which leaves defaults and empty lists.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteResponse {

    private String ret;
    private String msg;
    private VoteDetail vote;

    public VoteResponse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        ret = object.optString("ret");
        msg = object.optString("msg");
        // VoteDetail is always created, so getVote never returns null. With no vote key, its
        // fields keep their defaults and its lists stay empty.
        vote = new VoteDetail(object.optJSONObject("vote"));
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public VoteDetail getVote() {
        return vote;
    }

    public static class VoteDetail {

        private int id;
        private String title;
        private int state;
        private String content;
        private String createTime;
        private String deadline;
        private int voteNumber;
        private boolean voted;
        private boolean allow;
        private int voteType;
        private UserInfo user;
        private boolean anonymous;
        /**
         * Both lists are created at field initialization, so a null object still yields empty
         * lists.
         */
        private List<VoteListResponse.VoteItem.VoteOption> options = new ArrayList<>();
        private List<UserInfo> voteUsers = new ArrayList<>();
        public boolean isAllow() {
            return allow;
        }

        public int getVoteType() {
            return voteType;
        }

        public boolean isAnonymous() {
            return anonymous;
        }

        public boolean isVoted() {
            return voted;
        }

        public UserInfo getUser() {
            return user;
        }

        public VoteDetail(JSONObject object) {
            // The keys isVoted, isAllow and isAnonymous feed voted, allow and anonymous, and each
            // reads false when missing. deadline and createTime are kept as the raw strings from
            // the reply.
            if (object != null) {
                id = object.optInt("id");
                title = object.optString("title");
                state = object.optInt("state");
                content = object.optString("content");
                createTime = object.optString("createTime");
                deadline = object.optString("deadline");
                voteNumber = object.optInt("voteNumber");
                voted = object.optBoolean("isVoted");
                allow = object.optBoolean("isAllow");
                voteType = object.optInt("voteType");
                // With a non-null object, user is always a UserInfo even when the user key is
                // missing; a null object leaves it null.
                user = new UserInfo(object.optJSONObject("user"));
                anonymous = object.optBoolean("isAnonymous");
                JSONArray array = object.optJSONArray("options");
                if (array != null) {
                    for (int i = 0, size = array.length(); i < size; i ++) {
                        options.add(new VoteListResponse.VoteItem.VoteOption(array.optJSONObject(i)));
                    }
                }
                // voteUsers is read separately from options, so either array may be absent without
                // affecting the other; elements that are not objects reach UserInfo as null.
                array = object.optJSONArray("voteUsers");
                if (array != null) {
                    for (int i = 0, size = array.length(); i < size; i++) {
                        voteUsers.add(new UserInfo(array.optJSONObject(i)));
                    }
                }
            }
        }

        public int getId() {
            return id;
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

        public String getDeadline() {
            return deadline;
        }

        public int getVoteNumber() {
            return voteNumber;
        }

        public List<VoteListResponse.VoteItem.VoteOption> getOptions() {
            return options;
        }

        public List<UserInfo> getVoteUsers() {
            return voteUsers;
        }
    }
}
