/*
 * Parses a JSON reply listing knowledge articles into a return code, a message and one
 * KnowledgeSummary per element of "knowledgeList", each with an id, title, cover, browse count and
 * author. Every summary is built in the constructor, and a missing array leaves the list empty
 * rather than null.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeListResponse {
	private String returnCode;
	private String message;
	private List<KnowledgeSummary> knowledgeList = new ArrayList<KnowledgeListResponse.KnowledgeSummary>();

	public KnowledgeListResponse(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		returnCode = obj.optString("ret");
		message = obj.optString("msg");
		JSONArray kjson = obj.optJSONArray("knowledgeList");
		if (kjson != null) {
			int count = kjson.length();
			for (int i = 0; i < count; i++) {
				JSONObject k = kjson.optJSONObject(i);
				knowledgeList.add(new KnowledgeSummary(k));
			}
		}
	}

	public String getReturnCode() {
		return returnCode;
	}

	public String getMessage() {
		return message;
	}

	public List<KnowledgeSummary> getKnowledgeList() {
		return knowledgeList;
	}

	public static class KnowledgeSummary {
		private int id;
		private String title;
		private String cover;
		private int browseNum;
		private UserInfo author;

		public KnowledgeSummary(JSONObject obj) {
			if (obj != null) {
				id = obj.optInt("id");
				title = obj.optString("title");
				cover = obj.optString("cover");
				browseNum = obj.optInt("browseNum");
				// The author is always wrapped in a UserInfo, with null passed when "author" is
				// missing, so getAuthor() is not null for a summary parsed from a non-null object.
				author = new UserInfo(obj.optJSONObject("author"));
			}
		}

		public int getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getCover() {
			return cover;
		}

		public int getBrowseNum() {
			return browseNum;
		}
		
		public UserInfo getAuthor() {
			return author;
		}
	}
}
