/*
 * Parses the reply that lists the owners-committee preparation steps. The constructor reads the
 * result code and message, wraps the user object in UserInfo, and turns each element of
 * ownersCommitteePrepareStepDetails into a PrepareStep. Each PrepareStep in turn builds
 * PrepareMessage entries from its basePublishedMessages array, giving a two-level tree held in
 * JSON order. PrepareStep.setState and the PrepareMessage setters let callers change values after
 * parsing. getSteps returns the internal list itself.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
业主委员会筹备步骤获取
 */
public class OwnersCommitteePrepareResponse {
    private String resultCode;
    private String message;

    public UserInfo getUser() {
        return user;
    }

    private UserInfo user;

    public List<PrepareStep> getSteps() {
        return steps;
    }

    private List<PrepareStep> steps = new ArrayList<>();

    public OwnersCommitteePrepareResponse(String result) throws JSONException {
        JSONObject resultObj = new JSONObject(result);
        resultCode = resultObj.optString("ret");
        message = resultObj.optString("msg");
        // UserInfo is constructed even when user is absent; in that case it receives null from
        // optJSONObject.
        user = new UserInfo(resultObj.optJSONObject("user"));
        JSONArray stepArray = resultObj.optJSONArray("ownersCommitteePrepareStepDetails");
        if (stepArray != null) {
            int count = stepArray.length();
            for (int i = 0; i < count; i++) {
                steps.add(new PrepareStep(stepArray.optJSONObject(i)));
            }
        }
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Built from one step object. A null object leaves the numbers at 0, the strings null and the
     * message list empty.
     */
    public static class PrepareStep {
        private int id;

        /**
         * Returns the parsed state, or the last value passed to setState.
         */
        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        private int state;

        public String getTitle() {
            return title;
        }

        private String title;
        private int step;

        public String getContent() {
            return content;
        }

        private String content;

        public List<PrepareMessage> getMessages() {
            return messages;
        }

        private List<PrepareMessage> messages = new ArrayList<>();

        public PrepareStep(JSONObject stepObj) {
            if (stepObj != null) {
                id = stepObj.optInt("id");
                state = stepObj.optInt("state");
                title = stepObj.optString("title");
                step = stepObj.optInt("step");
                content = stepObj.optString("content");
                // Messages are read only when basePublishedMessages is a JSON array; otherwise the
                // list stays empty.
                JSONArray bpmArray = stepObj.optJSONArray("basePublishedMessages");
                if (bpmArray != null) {
                    int count = bpmArray.length();
                    for (int i = 0; i < count; i++) {
                        messages.add(new PrepareMessage(bpmArray.optJSONObject(i)));
                    }
                }
            }
        }
        /**
         * The no-argument constructor leaves every field at its default, so a message can be
         * filled through the setters instead of from JSON.
         */
        public static class PrepareMessage {
            public PrepareMessage() {
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            private String createTime;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            private int type;

            public PrepareMessage(JSONObject msg) {
                if (msg != null) {
                    id = msg.optInt("id");
                    title = msg.optString("title");
                    img = msg.optString("img");
                    createTime = msg.optString("createTime");
                    // The server's type is shifted down by one, so type 1 becomes 0 and type 3
                    // becomes 2. A missing type reads as 0 and therefore becomes -1.
                    type = msg.optInt("type") -1;
                }
            }

            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            private String title;
            private String img;
        }
    }
}
