/*
 * Turns a JSON finance reply into a summary object. The constructor reads the result code and
 * message. It hands the overview and quarterStatistics objects to BalanceOverview and
 * QuarterStatistics, and collects the years array as integers. Both nested objects are always
 * constructed, even when their key is absent, so getOverview and getQuarterStatistics never return
 * null once the constructor finishes. Absent objects show up instead as zero-valued fields and
 * empty lists.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinanceOverviewResponse {
    private String resultCode;
    private String message;

    public BalanceOverview getOverview() {
        return overview;
    }

    public QuarterStatistics getQuarterStatistics() {
        return quarterStatistics;
    }

    public List<Integer> getYears() {
        return years;
    }

    private BalanceOverview overview;
    private QuarterStatistics quarterStatistics;
    private List<Integer> years = new ArrayList<>();
    public FinanceOverviewResponse(String result) throws JSONException {
        JSONObject resultObj = new JSONObject(result);
        resultCode = resultObj.optString("ret");
        message = resultObj.optString("msg");
        overview = new BalanceOverview(resultObj.optJSONObject("overview"));
        quarterStatistics = new QuarterStatistics(resultObj.optJSONObject("quarterStatistics"));
        JSONArray yearArray =  resultObj.optJSONArray("years");
        if (yearArray != null) {
            int length = yearArray.length();
            // optInt yields 0 for an element that is not a number, so such an entry becomes year 0
            // instead of being skipped.
            for (int i = 0; i < length; i++) {
                years.add(yearArray.optInt(i));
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
     * Holds three balances from the overview object under different getter names. getTotalAmount
     * returns totalBalance, getOwnerShare returns ownerBalance, and getPropertyShare returns
     * propertyBalance.
     */
    public static class BalanceOverview {
        private double totalBalance;

        public BalanceOverview(JSONObject overview) {
            // A null object leaves all three balances at 0.0. A present object that lacks one of
            // the keys gives NaN from optDouble, so callers that format these values may see
            // either result.
            if (overview != null) {
                totalBalance = overview.optDouble("totalBalance");
                ownerBalance = overview.optDouble("ownerBalance");
                propertyBalance = overview.optDouble("propertyBalance");
            }
        }

        public double getTotalAmount() {
            return totalBalance;
        }

        public double getOwnerShare() {
            return ownerBalance;
        }

        public double getPropertyShare() {
            return propertyBalance;
        }

        private double ownerBalance;
        private double propertyBalance;
    }

    /**
     * Reads the quarter's balance and its detail array. details keeps the JSON order, and a
     * missing or null object leaves it empty with balance 0.0.
     */
    public static class QuarterStatistics {
        private double balance;
        private List<QuarterDetail> details = new ArrayList<>();

        public QuarterStatistics(JSONObject quarterStatic) {
            if (quarterStatic != null) {
                balance = quarterStatic.optDouble("balance");
                JSONArray detailArray = quarterStatic.optJSONArray("detail");
                if (detailArray != null) {
                    int length = detailArray.length();
                    for (int i = 0; i < length; i++) {
                        this.details.add(new QuarterDetail(detailArray.optJSONObject(i)));
                    }
                }
            }
        }

        public double getBalance() {
            return balance;
        }

        public List<QuarterDetail> getDetails() {
            return details;
        }

        /**
         * One element of the detail array, holding a dateRange string and a revenue figure. These
         * stay null and 0.0 when the element is not a JSON object.
         */
        public static class QuarterDetail {
            public QuarterDetail(JSONObject detailObj) {
                if (detailObj != null) {
                    dateRange = detailObj.optString("dateRange");
                    revenue = detailObj.optDouble("revenue");
                }

            }
            public String getDateRange() {
                return dateRange;
            }

            private String dateRange;
            private double revenue;

            public double getRevenue() {
                return revenue;
            }
        }
    }
}
