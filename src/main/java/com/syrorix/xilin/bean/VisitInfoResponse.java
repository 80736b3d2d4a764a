/*
 * Parses the visitor list. Each element of visitInfoList becomes a VisitInfo holding the visit id,
 * the visitor and owner names, phone, vehicle, face image, time window and ID number. It also
 * holds the address, type, state and the visited, multipleTimes and effective flags. Both the
 * response and VisitInfo implement Serializable, so a whole list can be serialized. state is the
 * only value that can change after parsing, through setState.
 */
package com.syrorix.xilin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访客列表
 */
public class VisitInfoResponse implements Serializable {
    private String resultCode;
    private String message;

    /**
     * Filled in JSON order; a missing visitInfoList leaves it empty, and getVisitInfos returns
     * this same list.
     */
    private List<VisitInfo> visitInfos = new ArrayList<>();

    public VisitInfoResponse(String result) throws JSONException {
        JSONObject resultObj = new JSONObject(result);
        resultCode = resultObj.optString("ret");
        message = resultObj.optString("msg");
        JSONArray visitInfoArray = resultObj.optJSONArray("visitInfoList");
        if (visitInfoArray != null) {
            int count = visitInfoArray.length();
            for (int i = 0; i < count; i++) {
                visitInfos.add(new VisitInfo(visitInfoArray.optJSONObject(i)));
            }
        }
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public List<VisitInfo> getVisitInfos() {
        return visitInfos;
    }

    public static class VisitInfo implements Serializable {
        /**
         * visitInfoId comes from the id key and is separate from visitorId, which is read from its
         * own key.
         */
        private int visitInfoId;
        private String propertyOwnerName;

        public String getPropertyOwnerName() {
            return propertyOwnerName;
        }

        public String getVisitorName() {
            return visitorName;
        }

        /**
         * visitorName is read from the name key.
         */
        private String visitorName;
        private String phoneNumber;
        private String vehicleNumber;
        private String faceImage;  //访客照片
        /**
         * startTime and endTime are kept as the server's strings; no parsing or comparison happens
         * here.
         */
        private String startTime;
        private String endTime;
        /**
         * Read from the lowercase idnumber key.
         */
        private String idNumber;

        public int getVisitorId() {
            return visitorId;
        }

        private int visitorId;
        private String address;

        public int getType() {
            return type;
        }

        private int type;

        public int getState() {
            return state;
        }

        /**
         * The only setter on VisitInfo; every other field is fixed once parsed.
         */
        public void setState(int state) {
            this.state = state;
        }

        private int state;
        private boolean visited;
        private boolean multipleTimes;

        public boolean isEffective() {
            return effective;
        }

        public boolean isMultipleTimes() {
            return multipleTimes;
        }

        private boolean effective;  //是否有效

        public VisitInfo(JSONObject visitInfoObj) {
            if (visitInfoObj != null) {
                visitInfoId = visitInfoObj.optInt("id");
                state = visitInfoObj.optInt("state");
                // Each boolean flag reads false when its key is missing.
                visited = visitInfoObj.optBoolean("visited");
                startTime = visitInfoObj.optString("startTime");
                endTime = visitInfoObj.optString("endTime");
                address = visitInfoObj.optString("address");
                visitorName = visitInfoObj.optString("name");
                multipleTimes = visitInfoObj.optBoolean("multipleTimes");   //是否多次访问
                effective = visitInfoObj.optBoolean("effective");

                phoneNumber = visitInfoObj.optString("phoneNumber");
                // The face value is stored as given in faceImage and is not processed here.
                faceImage = visitInfoObj.optString("face");

                idNumber = visitInfoObj.optString("idnumber");
                visitorId = visitInfoObj.optInt("visitorId");
                type = visitInfoObj.optInt("type");

                propertyOwnerName =  visitInfoObj.optString("propertyOwnerName");
                vehicleNumber = visitInfoObj.optString("vehicleNumber");
            }
        }

        public int getVisitInfoId() {
            return visitInfoId;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getAddress() {
            return address;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getFaceImage() {
            return faceImage;
        }

        public String getVehicleNumber() {
            return vehicleNumber;
        }
    }
}
