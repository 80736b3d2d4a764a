/*
 * Parses a single-order reply into status strings and one Order. The Order carries contact and
 * pricing fields, the consumer's UserInfo, the related service as OrderServiceInfo with its own
 * provider UserInfo, and a list of OrderOperation entries in array order. Every nested constructor
 * returns early on null input, so absent sub-objects produce objects with default fields instead
 * of null references. Malformed top-level text throws JSONException.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderResponse {
    private String ret;
    private String msg;
    private Order order;

    public OrderResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        ret = json.optString("ret");
        msg = json.optString("msg");
        JSONObject orderJson = json.optJSONObject("order");
        // Order is created even when "order" is missing. The result then has id 0, null strings
        // and no operations, so getOrder never returns null.
        order = new Order(orderJson);
    }

    /**
     * Returns "ret" under a different name than the other response classes use.
     */
    public String getResultCode() {
        return ret;
    }

    public String getMessage() {
        return msg;
    }

    public Order getOrder() {
        return order;
    }

    public static class Order {
        private int id;
        private String state;
        private String contact;
        private String providerRemarks;
        private String serviceTime;
        private List<OrderOperation> operations = new ArrayList<>();
        private String createTime;
        private String address;
        private String number;
        private String remarks;
        private String phoneNumber;
        private UserInfo user;
        private String cover;
        private double price;
        private int dealNumber;
        private double total;
        private int unitId;

        private OrderServiceInfo mutualHelp; //对应的帮助item

        public int getDealNumber() {
            return dealNumber;
        }

        public double getPrice() {
            return price;
        }

        /**
         * The order's own "user", as opposed to the service provider reached through
         * getService().getProvider().
         */
        public UserInfo getConsumer() {
            return user;
        }

        /**
         * Reads scalars first, then nested objects, then the operations array. Missing numeric
         * fields default to 0, or to NaN for price and total.
         */
        public Order(JSONObject json) {
            if (json == null) {
                return; //json错误直接忽略
            }
            id = json.optInt("id");
            state = json.optString("state");
            contact = json.optString("contact");
            providerRemarks = json.optString("providerRemarks");
            serviceTime = json.optString("serviceTime");
            createTime = json.optString("createTime");
            address = json.optString("address");
            number = json.optString("number");
            remarks = json.optString("remarks");
            phoneNumber = json.optString("phoneNumber");
            // optDouble gives NaN for a missing or non-numeric price, for example when the key is
            // absent.
            price = json.optDouble("price");
            dealNumber = json.optInt("dealNumber");
            total = json.optDouble("total");
            unitId = json.optInt("unitId");
            JSONObject userJson = json.optJSONObject("user");
            user = new UserInfo(userJson);
            cover = json.optString("cover");
            // The JSON key is "mutualHelp", but the value is stored and exposed through getService
            // as OrderServiceInfo.
            JSONObject serviceJson = json.optJSONObject("mutualHelp");
            mutualHelp = new OrderServiceInfo(serviceJson);

            // Operations keep their array order. A non-object element still adds an OrderOperation
            // with null text and zero ids.
            JSONArray operationArray = json.optJSONArray("operations");
            if (operationArray != null) {
                for (int i = 0, size = operationArray.length(); i < size; i++) {
                    JSONObject operationJson = operationArray.optJSONObject(i);
                    operations.add(new OrderOperation(operationJson));
                }
            }
        }

        public String getState() {
            return state;
        }

        public String getProviderRemarks() {
            return providerRemarks;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public OrderServiceInfo getService() {
            return mutualHelp;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAddress() {
            return address;
        }

        public String getNumber() {
            return number;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public List<OrderOperation> getOperations() {
            return operations;
        }

        /**
         * Service details attached to an order. The user nested in this object is the provider.
         */
        public static class OrderServiceInfo {
            private String reward;
            private int id;
            private String categoryDes;
            private String title;
            private String cover;
            private int serviceTimes;
            private int evaluationNum;
            private UserInfo user;

            /**
             * Returns the provider parsed from this object's "user". It is null only when the
             * whole service object was null.
             */
            public UserInfo getProvider() {
                return user;
            }

            public OrderServiceInfo(JSONObject json) {
                if (json == null) {
                    return; //json错误直接忽略
                }
                reward = json.optString("reward");
                id = json.optInt("id");
                categoryDes = json.optString("categoryDes");
                title = json.optString("title");
                cover = json.optString("cover");
                serviceTimes = json.optInt("serviceTimes");
                evaluationNum = json.optInt("evaluationNum");
                JSONObject userJson = json.optJSONObject("user");
                user = new UserInfo(userJson);
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            /**
             * Returns the "cover" field under the name getImage.
             */
            public String getImage() {
                return cover;
            }
        }

        /**
         * One entry in the order's history, holding the operation text, its time and the
         * operator's name.
         */
        public static class OrderOperation {
            private int id;
            private int orderId;
            private String operation;
            private String createTime;
            private String operatorName;

            public OrderOperation(JSONObject json) {
                if (json == null) {
                    return; //json错误直接忽略
                }
                operation = json.optString("operation");
                createTime = json.optString("createTime");
                operatorName = json.optString("operatorName");
                orderId = json.optInt("orderId");
                id = json.optInt("id");
            }

            public String getOperation() {
                return operation;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getOperatorName() {
                return operatorName;
            }
        }
    }
}
