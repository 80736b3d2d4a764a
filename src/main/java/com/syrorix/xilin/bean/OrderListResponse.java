/*
 * Parses a JSON list of orders into a return code, a message and one Order per element of
 * "orders". Each Order holds its state, service time, remarks, number, price, deal number, total
 * and unit id, plus a nested MutualHelp with a cover, title, reward and UserInfo. All parsing
 * happens in the constructors. A missing array gives an empty list, and a non-object element still
 * adds an Order with default fields.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListResponse {
	private String returnCode;
	private String message;
	private List<Order> orders = new ArrayList<OrderListResponse.Order>();

	public OrderListResponse(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		returnCode = obj.optString("ret");
		message = obj.optString("msg");
		JSONArray os = obj.optJSONArray("orders");
		if (os != null) {
			int count = os.length();
			for (int i = 0; i < count; i++) {
				JSONObject o = os.optJSONObject(i);
				orders.add(new Order(o));
			}
		}
	}

	public String getReturnCode() {
		return returnCode;
	}

	public String getMessage() {
		return message;
	}

	public List<Order> getOrders() {
		return orders;
	}

	public static class Order {
		private int id;
		private String state;
		private String serviceTime;
		private String remarks;
		private String number;
		private double price;
		private int dealNumber;
		private double total;
		private MutualHelp mutualHelp;
		private int unitId;

		public double getPrice() {
			return price;
		}

		public int getDealNumber() {
			return dealNumber;
		}

		public Order(JSONObject o) {
			if (o != null) {
				id = o.optInt("id");
				state = o.optString("state");
				serviceTime = o.optString("serviceTime");
				remarks = o.optString("remarks");
				number = o.optString("number");
				// A missing "price" or "total" reads as NaN, while a missing "dealNumber" reads as
				// 0. The total is taken as sent, not computed from price and deal number.
				price = o.optDouble("price");
				dealNumber = o.optInt("dealNumber");
				total = o.optDouble("total");
				unitId = o.optInt("unitId");
				// MutualHelp is always created here, so getMutualHelp() is not null for an order
				// parsed from a non-null object. When "mutualHelp" is missing, MutualHelp receives
				// null and leaves cover, title, reward and user all null.
				mutualHelp = new MutualHelp(o.optJSONObject("mutualHelp"));
			}
		}

		public int getId() {
			return id;
		}

		public String getState() {
			return state;
		}

		public MutualHelp getMutualHelp() {
			return mutualHelp;
		}

		public static class MutualHelp {
			private String cover;
			private String title;
			private String reward;
			private UserInfo user;

			public MutualHelp(JSONObject mh) {
				if (mh != null) {
					cover = mh.optString("cover");
					title = mh.optString("title");
					reward = mh.optString("reward");
					user = new UserInfo(mh.optJSONObject("user"));
				}
			}

			public String getCover() {
				return cover;
			}

			public String getTitle() {
				return title;
			}

			public UserInfo getUser() {
				return user;
			}
		}
	}
}
