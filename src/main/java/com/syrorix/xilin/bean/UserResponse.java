/*
 * Parses a reply into a return code, a message and the User returned by parseUser on a fresh User.
 * parseUser receives the "user" object, or null when that key is missing.
 */
package com.syrorix.xilin.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserResponse {
	private String returnCode;
	private String message;
	private User user;

	public UserResponse(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		returnCode = obj.optString("ret");
		message = obj.optString("msg");
		user = new User().parseUser(obj.optJSONObject("user"));
	}

	public String getReturnCode() {
		return returnCode;
	}

	public String getMessage() {
		return message;
	}

	public User getUser() {
		return user;
	}
}
