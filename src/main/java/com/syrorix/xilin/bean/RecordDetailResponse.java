/*
 * Parses the reply for a single finance record. The constructor reads the result code and message
 * and passes the record object to RecordDetail. RecordDetail copies amounts, rates, times, type
 * codes, the author and the image list. RecordDetail is always created, so getRecord is never
 * null, but a missing record object leaves every field at its default. Several getters use names
 * that differ from the JSON keys they expose, so check which field a getter returns before relying
 * on it.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.example.codyy.photoview.ImageInfo;

public class RecordDetailResponse {
    private String resultCode;
    private String message;
    private RecordDetail record;
    public RecordDetailResponse(String result) throws JSONException {
        JSONObject resultObj = new JSONObject(result);
        resultCode = resultObj.optString("ret");
        message = resultObj.optString("msg");
        record = new RecordDetail(resultObj.optJSONObject("record"));
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public RecordDetail getRecord() {
        return record;
    }

    /**
     * Getter-to-key mapping: getRecordTime reads createTime, getTime reads realTime and getPayOn
     * reads des. getUsage reads expenditurePurposes, getIncomeType reads category and getSource
     * reads expenditureType. getPaymentName reads title and getType reads recordType.
     */
    public static class RecordDetail {
        public String getRecordTime() {
            return createTime;
        }

        private String createTime;
        private double amount;
        private String title;
        private int recordType;
        private int expenditurePurposes;

        public int getUsage() {
            return expenditurePurposes;
        }

        public int getIncomeType() {
            return category;
        }

        public String getTime() {
            return realTime;
        }

        private int category;

        public String getPayOn() {
            return description;
        }

        private String realTime;
        private String description;

        public double getTaxRate() {
            return taxRate;
        }

        /**
         * The owner and property shares come straight from ownerAmount, ownerRate, propertyAmount
         * and propertyRate. None of these values is computed here from amount or taxRate.
         */
        public double getOwnerShareAmount() {
            return ownerAmount;
        }

        public double getOwnerShareRatio() {
            return ownerRate;
        }

        public double getPropertyShareAmount() {
            return propertyAmount;
        }

        public double getPropertyShareRatio() {
            return propertyRate;
        }

        public double getTaxAmount() {
            return taxAmount;
        }

        private double taxAmount;
        private double taxRate;
        private double propertyRate;
        private double ownerRate;
        private double ownerAmount;
        private double propertyAmount;

        public int getSource() {
            return expenditureType;
        }

        private int expenditureType;

        public List<ImageInfo> getImages() {
            return images;
        }

        private List<ImageInfo> images = new ArrayList<>();

        public UserInfo getUser() {
            return user;
        }

        private UserInfo user;

        public RecordDetail(JSONObject recordObj) {
            if (recordObj != null) {
                // optDouble yields NaN for any numeric key that is absent from a present object. A
                // null recordObj instead leaves all these doubles at 0.0.
                amount = recordObj.optDouble("amount");
                title = recordObj.optString("title");
                recordType = recordObj.optInt("recordType");
                expenditurePurposes = recordObj.optInt("expenditurePurposes");
                category = recordObj.optInt("category");
                realTime = recordObj.optString("realTime");
                createTime = recordObj.optString("createTime");
                description = recordObj.optString("des");
                expenditureType = recordObj.optInt("expenditureType");
                taxRate = recordObj.optDouble("taxRate");
                taxAmount = recordObj.optDouble("taxAmount");
                propertyRate = recordObj.optDouble("propertyRate");
                ownerRate = recordObj.optDouble("ownerRate");
                ownerAmount = recordObj.optDouble("ownerAmount");
                propertyAmount = recordObj.optDouble("propertyAmount");
                // UserInfo is built even when the user key is absent. Each imgs element becomes an
                // ImageInfo in JSON order, and a missing imgs key leaves images empty.
                user = new UserInfo(recordObj.optJSONObject("user"));
                JSONArray imageArray = recordObj.optJSONArray("imgs");
                if (imageArray != null) {
                    int count = imageArray.length();
                    for (int i = 0; i < count; i++) {
                        images.add(new ImageInfo(imageArray.optJSONObject(i)));
                    }
                }
            }
        }

        public double getAmount() {
            return amount;
        }

        public String getPaymentName() {
            return title;
        }

        public int getType() {
            return recordType;
        }
    }
}
