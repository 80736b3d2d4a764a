/*
 * Parses a login reply into a return code, message, token and a UserProfile2 for the user. It then
 * calls sortGroups() on the shared MessageManager instance, so constructing one has that side
 * effect.
 */
package com.syrorix.xilin.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse {
	private String returnCode;
	private String message;
	private String token;
	private UserProfile2 user;

	public UserProfile2 getUser() {
		return user;
	}

	public LoginResponse() {

	}
	
	public LoginResponse(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		if (obj != null) {
			returnCode = obj.optString("ret");
			message = obj.optString("msg");
			token = obj.optString("token");
			user = new UserProfile2(obj.optJSONObject("user"));
			MessageManager.getInstance().sortGroups();
		}
	}

	public String getReturnCode() {
		return returnCode;
	}

	public String getMessage() {
		return message;
	}
}
