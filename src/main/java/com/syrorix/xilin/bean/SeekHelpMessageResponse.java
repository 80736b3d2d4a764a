/*
 * Parses a single-message response into ret, msg and a SeekHelpMessageInfo. That object holds one
 * optional ServiceResponse, a list of ServiceResponse entries, a list of HelpOperation entries and
 * a UserInfo. Every nested object is built by its own constructor from a child JSON object, so
 * data flows down from the top-level constructor, the only one that can throw JSONException.
 * Missing keys default through opt methods, except that serviceResponse stays null when its key is
 * absent.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeekHelpMessageResponse {
    private String ret;
    private String msg;
    private SeekHelpMessageInfo seekHelpMessage;

    public SeekHelpMessageResponse(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        ret = obj.optString("ret");
        msg = obj.optString("msg");
        // Built even when the key is missing, so getSeekHelpMessage never returns null.
        seekHelpMessage = new SeekHelpMessageInfo(obj.optJSONObject("seekHelpMessage"));
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public SeekHelpMessageInfo getSeekHelpMessage() {
        return seekHelpMessage;
    }

    public static class SeekHelpMessageInfo {
        private String isFree, state, serviceTime;
        private String title, createTime, timeLimit, content;
        private UserInfo user;
        private int id, replyNum, responseNum;
        /**
         * responsived comes from optBoolean, false when the key is absent; org.json also accepts
         * the strings true and false.
         */
        private boolean responsived;
        private List<ServiceResponse> responses = new ArrayList<>();
        private List<HelpOperation> operations = new ArrayList<>();
        /**
         * Unlike the list entries, this stays null unless the JSON has a serviceResponse object.
         */
        private ServiceResponse serviceResponse;

        /**
         * createTime stays null when the constructor got a null object, but is an empty string
         * when only the key is missing.
         */
        public String getCreateTime() {
            return createTime;
        }

        public SeekHelpMessageInfo(JSONObject object) {
            if (object != null) {
                isFree = object.optString("isFree");
                id = object.optInt("id");
                state = object.optString("state");
                createTime = object.optString("createTime");
                timeLimit = object.optString("timeLimit");
                responsived = object.optBoolean("responsived");
                content = object.optString("content");
                serviceTime = object.optString("serviceTime");
                title = object.optString("title");
                responseNum = object.optInt("responseNum");
                user = new UserInfo(object.optJSONObject("user"));
                // The key is checked before building, so getServiceResponse returns null when it
                // is absent instead of an empty ServiceResponse; optJSONObject is called twice for
                // the same key.
                if (object.optJSONObject("serviceResponse") != null)
                    serviceResponse = new ServiceResponse(object.optJSONObject("serviceResponse"));
                replyNum = object.optInt("replyNum");
                // Responses and operations are appended in array order; a missing array leaves its
                // list empty.
                JSONArray responsesJson = object.optJSONArray("responses");
                if (responsesJson != null) {
                    int len = responsesJson.length();
                    for (int i = 0; i < len; i++) {
                        responses.add(new ServiceResponse(responsesJson.optJSONObject(i)));
                    }
                }
                JSONArray operationsJson = object.optJSONArray("operations");
                if (operationsJson != null) {
                    int len = operationsJson.length();
                    for (int i = 0; i < len; i++) {
                        operations.add(new HelpOperation(operationsJson.optJSONObject(i)));
                    }
                }
            }
        }

        public String getIsFree() {
            return isFree;
        }

        public int getId() {
            return id;
        }

        public String getState() {
            return state;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public String getTitle() {
            return title;
        }

        public ServiceResponse getServiceResponse() {
            return serviceResponse;
        }

        /**
         * Returns the list parsed from the responses key, the internal list itself.
         */
        public List<ServiceResponse> getResponseUsers() {
            return responses;
        }

        public List<HelpOperation> getOperations() {
            return operations;
        }

        public static class ServiceResponse {
            private int id, userId, helpId;
            private String state, contact, evaluation, createTime, acceptTime, reward, address;
            private String remarks, phoneNumber;
            private UserInfo user;

            public UserInfo getUser() {
                return user;
            }

            /**
             * A null element leaves every field at its default, user included; otherwise user is
             * always built, receiving null when the user key is absent.
             */
            public ServiceResponse(JSONObject object) {
                if (object != null) {
                    id = object.optInt("id");
                    state = object.optString("state");
                    contact = object.optString("contact");
                    evaluation = object.optString("evaluation");
                    userId = object.optInt("userId");
                    createTime = object.optString("createTime");
                    helpId = object.optInt("helpId");
                    acceptTime = object.optString("acceptTime");
                    reward = object.optString("reward");
                    address = object.optString("address");
                    remarks = object.optString("remarks");
                    phoneNumber = object.optString("phoneNumber");
                    user = new UserInfo(object.optJSONObject("user"));
                }
            }

            public int getId() {
                return id;
            }

            public String getContact() {
                return contact;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getReward() {
                return reward;
            }

            public String getAddress() {
                return address;
            }

            public String getRemarks() {
                return remarks;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }
        }

        public static class HelpOperation {
            private int id, responseId, helpId;
            private String createTime, operatorName, operation;

            /**
             * Same fields and defaults as the operation records in the detail response; the ids
             * are parsed, but only the text fields have getters.
             */
            public HelpOperation(JSONObject object) {
                if (object != null) {
                    responseId = object.optInt("responseId");
                    helpId = object.optInt("helpId");
                    createTime = object.optString("createTime");
                    operatorName = object.optString("operatorName");
                    operation = object.optString("operation");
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
