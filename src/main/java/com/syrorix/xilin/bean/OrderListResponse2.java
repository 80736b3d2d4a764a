/*
 * Parses an order list reply into status strings and a list of OrderSummary entries. Each summary
 * reads contact, pricing and state fields, builds a UserInfo from "user", and builds an
 * OrderMutualHelp from "mutualHelp". Malformed top-level text throws JSONException. Non-object
 * list elements still add a summary with default fields, so list size matches the "orders" array
 * length.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListResponse2 {
    private String ret;
    private String msg;
    /**
     * The getter hands out this live list, in the same order as the "orders" array.
     */
    private List<OrderSummary> orders = new ArrayList<>();

    public OrderListResponse2(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        ret = json.optString("ret");
        msg = json.optString("msg");
        JSONArray orderArray = json.optJSONArray("orders");
        if (orderArray != null) {
            for (int i = 0, size = orderArray.length(); i < size; i++) {
                JSONObject orderJson = orderArray.optJSONObject(i);
                // optJSONObject yields null for a non-object element, and OrderSummary then keeps
                // its defaults instead of throwing.
                orders.add(new OrderSummary(orderJson));
            }
        }
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<OrderSummary> getOrders() {
        return orders;
    }

    public static class OrderSummary {
        private String phoneNumber;
        private String serviceTime;
        private String remarks;
        private String contact;
        private String address;
        private String state;
        private UserInfo user;
        private String number;
        private int id;

        private double price;
        private int dealNumber;
        private double total;
        private int unitId;


        private OrderMutualHelp mutualHelp;

        public int getDealNumber() {
            return dealNumber;
        }

        public double getPrice() {
            return price;
        }

        public UserInfo getUser() {
            return user;
        }

        /**
         * On null input every field keeps its Java default (null, 0 or 0.0), and user and
         * mutualHelp stay null.
         */
        public OrderSummary(JSONObject json) {
            if (json == null) {
                return; // json错误直接忽略
            }
            phoneNumber = json.optString("phoneNumber");
            serviceTime = json.optString("serviceTime");
            remarks = json.optString("remarks");
            contact = json.optString("contact");
            address = json.optString("address");
            state = json.optString("state");
            JSONObject userJson = json.optJSONObject("user");
            user = new UserInfo(userJson);
            number = json.optString("number");
            id = json.optInt("id");
            // optDouble returns NaN rather than 0 when "price" is missing or not numeric, so
            // arithmetic on getPrice must allow for NaN. The same holds for total.
            price = json.optDouble("price");
            dealNumber = json.optInt("dealNumber");
            total = json.optDouble("total");
            unitId = json.optInt("unitId");
            JSONObject mutualHelpJson = json.optJSONObject("mutualHelp");
            // Always constructed. A missing "mutualHelp" gives an OrderMutualHelp whose title and
            // cover are null.
            mutualHelp = new OrderMutualHelp(mutualHelpJson);
        }

        public OrderMutualHelp getMutualHelp() {
            return mutualHelp;
        }

        public int getId() {
            return id;
        }

        public String getState() {
            return state;
        }

        /**
         * Describes the help item an order refers to. Only its title and cover are exposed.
         */
        public static class OrderMutualHelp {
            private String reward;
            private String categoryDes;
            private int serviceTimes;
            private int evaluationNum;
            private String title;
            private String cover;
            private int id;

            /**
             * Returns early on null, leaving strings null and counts zero.
             */
            public OrderMutualHelp(JSONObject json) {
                if (json == null) {
                    return; //json错误直接忽略
                }
                reward = json.optString("reward");
                categoryDes = json.optString("categoryDes");
                serviceTimes = json.optInt("serviceTimes");
                evaluationNum = json.optInt("evaluationNum");
                title = json.optString("title");
                cover = json.optString("cover");
                id = json.optInt("id");
            }

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
