/*
 * Parses the detail reply for one contact into a ContactInfo holding its fields, its photos, the
 * users under "reliableEvaluateUsers" and its replies. It reuses ImageInfo and the EvaluateUser
 * and SharedReply types nested in SharedMessageResponse for the list elements. The response
 * constructor always creates a ContactInfo, passing null when "contactInfo" is missing; in that
 * case every field keeps its default and every list is empty. The only setters are for the like
 * count and the liked flag.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.example.codyy.photoview.ImageInfo;
import com.syrorix.xilin.bean.SharedMessageResponse.SharedMessage.EvaluateUser;
import com.syrorix.xilin.bean.SharedMessageResponse.SharedMessage.SharedReply;

public class ContactInfoResponse {
	private String returnCode;
	private String message;
	private ContactInfo contactInfo;

	public ContactInfoResponse(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		returnCode = obj.optString("ret");
		message = obj.optString("msg");
		contactInfo = new ContactInfo(obj.optJSONObject("contactInfo"));
	}

	public String getReturnCode() {
		return returnCode;
	}

	public String getMessage() {
		return message;
	}

	public ContactInfo getContactInfo() {
		return contactInfo;
	}

	public static class ContactInfo {
		private int id;
		private int categoryId;
		private String name;
		private String phoneNumber;
		private String address;
		private String addressDetail;
		private List<ImageInfo> photos = new ArrayList<ImageInfo>();
		/**
		 * Latitude and longitude default to 0.0 both here and in the optDouble calls below, so a
		 * missing coordinate reads as 0.0. A missing distance, by contrast, reads as NaN.
		 */
		private double lat = 0.0;
		private double lon = 0.0;
		private String illustration;
		private int reliability;
		private int callsNum;
		private double distance;
		private int replyNum;
		private boolean evaluated;
		private UserInfo user;
		private List<EvaluateUser> reliableEvaluateUsers = new ArrayList<EvaluateUser>();
		private List<SharedReply> replies = new ArrayList<SharedReply>();

		public List<ImageInfo> getImages() {
			return photos;
		}

		public ContactInfo(JSONObject obj) {
			if (obj != null) {
				id = obj.optInt("id");
				categoryId = obj.optInt("categoryId");
				name = obj.optString("name");
				phoneNumber = obj.optString("phoneNumber");
				address = obj.optString("address");
				addressDetail = obj.optString("addressDetail");
				illustration = obj.optString("illustration");
				reliability = obj.optInt("reliability");
				callsNum = obj.optInt("callsNum");
				distance = obj.optDouble("distance");
				replyNum = obj.optInt("replyNum");
				lat = obj.optDouble("lat", 0.0D);
				lon = obj.optDouble("lon", 0.0D);
				evaluated = obj.optBoolean("evaluated");
				user = new UserInfo(obj.optJSONObject("user"));
				// Photos are read from the "imgs" key. Each element, null included for a
				// non-object entry, is passed to ImageInfo in array order.
				JSONArray photoList = obj.optJSONArray("imgs");
				if (photoList != null) {
					int count = photoList.length();
					for (int i = 0; i < count; i++) {
						JSONObject onePhoto = photoList.optJSONObject(i);
						photos.add(new ImageInfo(onePhoto));
					}
				}
				// The "reliableEvaluateUsers" entries and the replies below follow the same
				// pattern. getZanUsers() and getReplies() return these lists themselves, so edits
				// through them change this object.
				JSONArray reliableEvaluateUsersList = obj.optJSONArray("reliableEvaluateUsers");
				if (reliableEvaluateUsersList != null) {
					int count = reliableEvaluateUsersList.length();
					for (int i = 0; i < count; i++) {
						JSONObject toBeAdded = reliableEvaluateUsersList.optJSONObject(i);
						reliableEvaluateUsers.add(new EvaluateUser(toBeAdded));
					}
				}
				JSONArray replyList = obj.optJSONArray("replies");
				if (replyList != null) {
					int count = replyList.length();
					for (int i = 0; i < count; i++) {
						JSONObject toBeAdded = replyList.optJSONObject(i);
						replies.add(new SharedReply(toBeAdded));
					}
				}
			}
		}

		public double getLatitude() {
			return lat;
		}

		public double getLongitude() {
			return lon;
		}

		public String getPositionName() {
			return name;
		}

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public String getAddressDetail() {
			return addressDetail;
		}

		/**
		 * The address as typed (or taken from the map point) under "addressDetail", which the list
		 * shows too; "address" is only the map point's and is empty when the address was typed.
		 */
		public String getAddress() {
			return addressDetail;
		}

		public String getDescription() {
			return illustration;
		}

		/**
		 * Getter names differ from the JSON keys: the like count is "reliability", the call count
		 * "callsNum", the comment count "replyNum" and the liked flag "evaluated".
		 */
		public int getLikeCount() {
			return reliability;
		}

		/**
		 * Changes only this object. Neither the liked flag nor the list from getZanUsers() is
		 * adjusted with it, so both stay as parsed unless set separately.
		 */
		public void setLikeCount(int reliability) {
			this.reliability = reliability;
		}

		public int getCallCount() {
			return callsNum;
		}

		public double getDistance() {
			return distance;
		}

		/**
		 * The comment count is the server's "replyNum", read apart from the replies array, so it
		 * need not equal getReplies().size().
		 */
		public int getCommentCount() {
			return replyNum;
		}

		public boolean isLiked() {
			return evaluated;
		}

		public void setLiked(boolean evaluated) {
			this.evaluated = evaluated;
		}

		public UserInfo getUser() {
			return user;
		}

		public List<EvaluateUser> getZanUsers() {
			return reliableEvaluateUsers;
		}

		public List<SharedReply> getReplies() {
			return replies;
		}
	}
}
