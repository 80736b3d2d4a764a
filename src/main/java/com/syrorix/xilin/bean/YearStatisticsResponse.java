/*
 * Parses yearly statistics that arrive as an array of arrays. Each inner array becomes a list of
 * QuarterSummary entries, and the outer list keeps one such list per element of yearStatistics, in
 * JSON order. Each QuarterSummary carries a title, balance, revenue, payment, tax amount and
 * quarter number, all copied as sent.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YearStatisticsResponse {
    private String resultCode;
    private String message;
    private List<List<QuarterSummary>> yearStatistics = new ArrayList<>();
    public YearStatisticsResponse(String result) throws JSONException {
        JSONObject resultObj = new JSONObject(result);
        resultCode = resultObj.optString("ret");
        message = resultObj.optString("msg");
        JSONArray yearArray = resultObj.optJSONArray("yearStatistics");
        if (yearArray != null) {
            int length = yearArray.length();
            for (int i = 0; i < length; i++) {
                // Each outer element must itself be an array. Otherwise optJSONArray gives null,
                // and the length call on the next line throws NullPointerException.
                JSONArray quarterArray = yearArray.optJSONArray(i);
                int ll = quarterArray.length();
                // A fresh list is made for each outer element, so an empty inner array adds an
                // empty list and positions stay aligned with the JSON.
                List<QuarterSummary> quarterSummaries = new ArrayList<>();
                for (int j = 0; j < ll; j++) {
                    quarterSummaries.add(new QuarterSummary(quarterArray.optJSONObject(j)));
                }
                yearStatistics.add(quarterSummaries);
            }
        }
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public List<List<QuarterSummary>> getYearStatistics() {
        return yearStatistics;
    }

    public static class QuarterSummary {
        private String title;
        private double balance;
        private double revenue;
        private double payment;
        private double taxAmount;

        public int getQuarter() {
            return quarter;
        }

        private int quarter;

        public QuarterSummary(JSONObject summary) {
            // A null summary leaves the doubles at 0.0 and quarter at 0. A present summary lacking
            // a numeric key gives NaN for that double.
            if (summary != null) {
                title = summary.optString("title");
                balance = summary.optDouble("balance");
                revenue = summary.optDouble("revenue");
                payment = summary.optDouble("payment");
                taxAmount = summary.optDouble("taxAmount");
                quarter = summary.optInt("quarter");
            }
        }

        public String getTitle() {
            return title;
        }

        public double getBalance() {
            return balance;
        }

        public double getRevenue() {
            return revenue;
        }

        public double getPayment() {
            return payment;
        }

        public double getTaxAmount() {
            return taxAmount;
        }
    }
}
