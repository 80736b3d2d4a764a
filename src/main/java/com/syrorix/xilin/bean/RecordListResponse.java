/*
 * Parses a list of finance records. Each element of the records array becomes a RecordItem holding
 * id, amount, realTime, recordType, title and expenditureType. The list is kept in JSON order and
 * getRecords returns it by reference. A missing records key gives an empty list.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordListResponse {
    private String resultCode;
    private String message;
    private List<RecordItem> records = new ArrayList<>();
    public RecordListResponse(String result) throws JSONException {
        JSONObject resultObj = new JSONObject(result);
        resultCode = resultObj.optString("ret");
        message = resultObj.optString("msg");
        JSONArray recordArray = resultObj.optJSONArray("records");
        if (recordArray != null) {
            int count = recordArray.length();
            for (int i = 0; i < count; i++) {
                records.add(new RecordItem(recordArray.optJSONObject(i)));
            }
        }
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public List<RecordItem> getRecords() {
        return records;
    }

    /**
     * Summary row for one record; realTime is kept as the server's string.
     */
    public static class RecordItem {
        private int id;
        private double amount;
        private String realTime;

        public int getExpenditureType() {
            return expenditureType;
        }

        private int expenditureType;

        public int getRecordType() {
            return recordType;
        }

        private int recordType;

        public String getTitle() {
            return title;
        }

        private String title;

        /**
         * Requires a non-null object. An array element that is not a JSON object arrives as null
         * from optJSONObject; the first optInt call then throws NullPointerException, which ends
         * the whole parse.
         */
        public RecordItem(JSONObject recordObj) {
            id = recordObj.optInt("id");
            // A present object without amount gives NaN, while missing integer keys give 0.
            amount = recordObj.optDouble("amount");
            realTime = recordObj.optString("realTime");
            recordType = recordObj.optInt("recordType");
            title = recordObj.optString("title");
            expenditureType = recordObj.optInt("expenditureType");
        }

        public int getId() {
            return id;
        }

        public double getAmount() {
            return amount;
        }

        public String getRealTime() {
            return realTime;
        }
    }
}
