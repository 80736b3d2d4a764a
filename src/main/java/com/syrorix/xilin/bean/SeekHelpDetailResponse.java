/*
 * Parses a detail response into three nested levels: a response record, the message object it
 * carries, and that message's operation records, with a UserInfo built from the message's user
 * object. Each constructor takes the JSON object for its own level and builds the next level from
 * a child key, so data flows downward from the top-level constructor. Only that constructor can
 * throw JSONException; below it every read uses opt methods and falls back to an empty string or 0
 * on a missing key.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeekHelpDetailResponse {
    private String ret;
    private String msg;
    private SeekHelpResponse responseSeekHelp;

    public SeekHelpDetailResponse(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        ret = obj.optString("ret");
        msg = obj.optString("msg");
        // Always builds a SeekHelpResponse, even when the key is absent, so getResponseSeekHelp is
        // never null; an absent key gives a record with null strings and id 0.
        responseSeekHelp = new SeekHelpResponse(obj.optJSONObject("responseSeekHelp"));
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public SeekHelpResponse getResponseSeekHelp() {
        return responseSeekHelp;
    }

    public static class SeekHelpResponse {
        private int id;
        private String createTime;
        private String reward;
        private String state;
        private String remarks;
        private SeekHelpMessageDetail seekHelpMessage;
        /**
         * With a null object nothing is read and seekHelpMessage stays null, so getSeekHelpMessage
         * returns null only in that case.
         */
        public SeekHelpResponse(JSONObject object) {
            if (object != null) {
                id = object.optInt("id");
                seekHelpMessage = new SeekHelpMessageDetail(object.optJSONObject("seekHelpMessage"));
                createTime = object.optString("createTime");
                reward = object.optString("reward");
                remarks = object.optString("remarks");
                state = object.optString("state");
            }
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getReward() {
            return reward;
        }

        public String getRemarks() {
            return remarks;
        }

        public SeekHelpMessageDetail getSeekHelpMessage() {
            return seekHelpMessage;
        }

        public int getId() {
            return id;
        }

        public String getState() {
            return state;
        }

        public static class SeekHelpMessageDetail {
            private String isFree, serviceTime, title, createTime, timeLimit, state, content;
            private UserInfo user;
            private int id;

            /**
             * Returns the internal list, never null because it is created empty at declaration.
             */
            public List<OperationRecord> getOperations() {
                return operations;
            }

            private List<OperationRecord> operations = new ArrayList<>();

            /**
             * A null object leaves user null and operations empty; with a non-null object, user is
             * always built, receiving null when the user key is absent.
             */
            public SeekHelpMessageDetail(JSONObject object) {
                if (object != null) {
                    id = object.optInt("id");
                    isFree = object.optString("isFree");
                    serviceTime = object.optString("serviceTime");
                    title = object.optString("title");
                    createTime = object.optString("createTime");
                    timeLimit = object.optString("timeLimit");
                    state = object.optString("state");
                    content = object.optString("content");
                    user = new UserInfo(object.optJSONObject("user"));
                    // Operation records are added in array order; a missing array leaves the list
                    // empty.
                    JSONArray list = object.optJSONArray("operations");
                    if (list != null) {
                        int len = list.length();
                        for (int i = 0; i < len; i++) {
                            operations.add(new OperationRecord(list.optJSONObject(i)));
                        }
                    }
                }
            }

            public String getIsFree() {
                return isFree;
            }

            public String getServiceTime() {
                return serviceTime;
            }

            public String getTitle() {
                return title;
            }

            public UserInfo getUser() {
                return user;
            }

            public int getId() {
                return id;
            }

            public String getState() {
                return state;
            }

            public static class OperationRecord {
                private int id, responseId, helpId;
                private String createTime, operatorName, operation;

                /**
                 * Fields keep their defaults when the element is null; the three ids are parsed,
                 * but only the text fields have getters.
                 */
                public OperationRecord(JSONObject object) {
                    if (object != null) {
                        createTime = object.optString("createTime");
                        operatorName = object.optString("operatorName");
                        operation = object.optString("operation");
                        helpId = object.optInt("helpId");
                        responseId = object.optInt("responseId");
                        id = object.optInt("id");
                    }
                }

                public String getCreateTime() {
                    return createTime;
                }

                public String getOperatorName() {
                    return operatorName;
                }

                public String getOperation() {
                    return operation;
                }
            }
        }
    }
}
