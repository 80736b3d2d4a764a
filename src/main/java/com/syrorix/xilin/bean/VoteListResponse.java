/*
 * Parses ret, msg and a votes array into VoteItem entries. Each VoteItem holds vote metadata, the
 * creating user as a UserInfo, and a list of VoteOption entries from its options array.
 * VoteResponse also reuses VoteOption for a single vote's options. The status code and message are
 * read through getCode and getMessage.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteListResponse {

    private String ret;
    private String msg;
    /**
     * Created at field initialization, so the list is empty rather than null when the votes key is
     * missing.
     */
    private List<VoteItem> votes = new ArrayList<>();
    public VoteListResponse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        ret = object.optString("ret");
        msg = object.optString("msg");
        JSONArray array = object.optJSONArray("votes");
        if (array != null) {
            for (int i = 0, size = array.length(); i < size; i++) {
                votes.add(new VoteItem(array.optJSONObject(i)));
            }
        }
    }

    public String getCode() {
        return ret;
    }

    public String getMessage() {
        return msg;
    }

    public List<VoteItem> getVotes() {
        return votes;
    }

    public static class VoteItem {

        private int id;
        private int state;
        private String createTime;
        private String img;
        private String title;
        private int voteType;
        private boolean anonymous;
        private int voteNumber;
        private boolean voted;
        private UserInfo user;
        private List<VoteOption> options = new ArrayList<>();
        /**
         * The JSON keys isAnonymous and isVoted feed the anonymous and voted fields, and
         * optBoolean makes either one false when missing.
         */
        public VoteItem(JSONObject object) {
            if (object != null) {
                id = object.optInt("id");
                state = object.optInt("state");
                createTime = object.optString("createTime");
                img = object.optString("img");
                title = object.optString("title");
                voteType = object.optInt("voteType");
                anonymous = object.optBoolean("isAnonymous");
                voteNumber = object.optInt("voteNumber");
                voted = object.optBoolean("isVoted");
                // With a non-null object, user is always a UserInfo, even when the user key is
                // missing.
                user = new UserInfo(object.optJSONObject("user"));
                JSONArray array = object.optJSONArray("options");
                if (array != null) {
                    // Example: options [{"id":3,"text":"Yes","voteNumber":5},{"id":4,"text":"No"}]
                    // gives two VoteOption entries whose vote numbers are 5 and 0.
                    for (int i = 0, size = array.length(); i < size; i ++) {
                        options.add(new VoteOption(array.optJSONObject(i)));
                    }
                }
            }
        }

        public int getId() {
            return id;
        }

        /**
         * Returns the raw integer from the state key, which is 0 when missing.
         */
        public int getState() {
            return state;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getTitle() {
            return title;
        }

        public int getVoteType() {
            return voteType;
        }

        public boolean isAnonymous() {
            return anonymous;
        }

        public int getVoteNumber() {
            return voteNumber;
        }

        public boolean isVoted() {
            return voted;
        }

        public UserInfo getUser() {
            return user;
        }

        public List<VoteOption> getOptions() {
            return options;
        }
        /**
         * One choice within a vote, with its id, text and vote count from JSON, plus a selected
         * flag that is never parsed; the flag starts false and only setSelected changes it.
         */
        public static class VoteOption {

            private int id;
            private String text;
            private int voteNumber;
            private boolean selected;

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public VoteOption(JSONObject object) {
                // A null element leaves id and voteNumber at 0 and text null.
                if (object != null) {
                    id = object.optInt("id");
                    text = object.optString("text");
                    voteNumber = object.optInt("voteNumber");
                }
            }

            public int getId() {
                return id;
            }

            public String getText() {
                return text;
            }

            public int getVoteNumber() {
                return voteNumber;
            }

        }
    }
}
