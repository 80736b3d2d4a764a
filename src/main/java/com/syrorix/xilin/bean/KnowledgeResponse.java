/*
 * Parses the detail reply for one knowledge article into a Knowledge holding its title, content,
 * creation time, counters, liked flag, author and replies. It reuses SharedReply from
 * SharedMessageResponse for each reply. The response constructor always creates a Knowledge,
 * passing null when "knowledge" is missing, so getKnowledge() is not null after parsing but may
 * hold only default values.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.syrorix.xilin.bean.SharedMessageResponse.SharedMessage.SharedReply;

public class KnowledgeResponse {
	private String returnCode;
	private String message;
	private Knowledge knowledge;

	public Knowledge getKnowledge() {
		return knowledge;
	}

	public KnowledgeResponse(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		returnCode = obj.optString("ret");
		message = obj.optString("msg");
		knowledge = new Knowledge(obj.optJSONObject("knowledge"));
	}

	public String getReturnCode() {
		return returnCode;
	}

	public String getMessage() {
		return message;
	}

	public static class Knowledge {
		private String title;
		private String content;
		private String createTime;
		private int reliability;
		private int browseNum;
		private boolean evaluated;
		private UserInfo author;
		private int replyNum;
		private int evaluationNum;
		private List<SharedReply> replies = new ArrayList<SharedReply>();

		public Knowledge(JSONObject k) {
			if (k != null) {
				title = k.optString("title");
				content = k.optString("content");
				createTime = k.optString("createTime");
				reliability = k.optInt("reliability");
				browseNum = k.optInt("browseNum");
				evaluated = k.optBoolean("evaluated");
				author = new UserInfo(k.optJSONObject("author"));
				// replyNum and evaluationNum are counts read independently of the replies array,
				// so replyNum can differ from getReplies().size().
				replyNum = k.optInt("replyNum");
				evaluationNum = k.optInt("evaluationNum");
				JSONArray replyArray = k.optJSONArray("replies");
				if (replyArray != null) {
					int count = replyArray.length();
					for (int i = 0; i < count; i++) {
						JSONObject reply = replyArray.optJSONObject(i);
						replies.add(new SharedReply(reply));
					}
				}
			}
		}

		public List<SharedReply> getReplies() {
			return replies;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		/**
		 * Returns the "createTime" string as sent; no date parsing happens here.
		 */
		public String getPubTime() {
			return createTime;
		}

		public int getReliability() {
			return reliability;
		}

		/**
		 * Changes only this object. evaluationNum is not adjusted with it and has no setter of its
		 * own.
		 */
		public void setReliability(int reliability) {
			this.reliability = reliability;
		}

		public int getBrowseNum() {
			return browseNum;
		}

		public boolean isEvaluated() {
			return evaluated;
		}

		public void setEvaluated(boolean evaluated) {
			this.evaluated = evaluated;
		}

		public UserInfo getUser() {
			return author;
		}

		public int getReplyNum() {
			return replyNum;
		}

		public int getEvaluationNum() {
			return evaluationNum;
		}
	}
}
