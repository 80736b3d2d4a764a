/*
 * Parses a JSON list reply into a return code, a message and one ContactInfoItem per element of
 * "contactInfos", each holding a contact's text fields, counters, distance, image and a nested
 * UserInfo. All parsing happens in the constructors. getContactInfos() hands out the internal list
 * itself, so changes to it show in this object.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactInfoListResponse {
	private String returnCode;
	private String message;
	private List<ContactInfoItem> contactInfos = new ArrayList<ContactInfoListResponse.ContactInfoItem>();

	public ContactInfoListResponse(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		returnCode = obj.optString("ret");
		message = obj.optString("msg");
		JSONArray cs = obj.optJSONArray("contactInfos");
		// Without a "contactInfos" array the list stays empty. A non-object element arrives as
		// null and still adds an item with default fields, so the list keeps the array's length.
		if (cs != null) {
			int count = cs.length();
			for (int i = 0; i < count; i++) {
				JSONObject c = cs.optJSONObject(i);
				ContactInfoItem toBeParsed = new ContactInfoItem(c);
				contactInfos.add(toBeParsed);
			}
		}
	}

	public String getRet() {
		return returnCode;
	}

	public String getMessage() {
		return message;
	}

	public List<ContactInfoItem> getContactInfos() {
		return contactInfos;
	}

	public static class ContactInfoItem {
		private int id;
		private int categoryId;
		private String name; // 主题
		private String phoneNumber;
		private String categoryName; // 类别
		private String address; // 位置信息
		private UserInfo user; // 联系人信息
		private String addressDetail; // 联系人具体地址
		private String illustration; // 描述
		private int reliability; // 可信度
		private int callsNum; // 调用次数
		private double distance;
		private String img;

		public String getCategoryName() {
			return categoryName;
		}

		public String getImg() {
			return img;
		}

		public UserInfo getUser() {
			return user;
		}

		public ContactInfoItem(JSONObject obj) {
			if (obj != null) {
				id = obj.optInt("id");
				categoryId = obj.optInt("categoryId");
				name = obj.optString("name");
				phoneNumber = obj.optString("phoneNumber");
				categoryName = obj.optString("categoryName");
				address = obj.optString("address");
				// UserInfo is built even when "user" is missing, with null passed in, so getUser()
				// is not null for an item parsed from a non-null object.
				user = new UserInfo(obj.optJSONObject("user"));
				addressDetail = obj.optString("addressDetail");
				illustration = obj.optString("illustration");
				reliability = obj.optInt("reliability");
				callsNum = obj.optInt("callsNum");
				// A missing or non-numeric "distance" gives NaN rather than 0. NaN compares false
				// with every number, so a test such as distance > 0 fails for it.
				distance = obj.optDouble("distance");
				img = obj.optString("img");
			}
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public String getAddressDetail() {
			return addressDetail;
		}

		public int getCallsNum() {
			return callsNum;
		}
	}
}
