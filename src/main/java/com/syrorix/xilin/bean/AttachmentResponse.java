/*
 * Parses a JSON reply into its "ret" and "msg" strings and an attachment list, building each entry
 * with NoticeDetailResponse.Attachment from the matching element of the "attachments" array, in
 * array order.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentResponse {
    private String ret;
    private String msg;
    /**
     * Starts empty and stays empty when the reply has no "attachments" array or an empty one, so
     * callers get an empty list rather than null.
     */
    List<NoticeDetailResponse.Attachment> attachments = new ArrayList<>();

    public List<NoticeDetailResponse.Attachment> getAttachments() {
        return attachments;
    }

    public AttachmentResponse() {
    }

    /**
     * Throws JSONException when the text is not a JSON object; a missing "ret" or "msg" comes back
     * as an empty string from optString.
     */
    public AttachmentResponse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        this.ret = jsonObject.optString("ret");
        this.msg = jsonObject.optString("msg");
        JSONArray array = jsonObject.optJSONArray("attachments");
        if (array != null) {
            int N = array.length();
            for (int i = 0; i < N; ++i) {
                NoticeDetailResponse.Attachment attachment = new NoticeDetailResponse.Attachment(array.optJSONObject(i));
                attachments.add(attachment);
            }
        }
    }

    public String getCode() {
        return ret;
    }

    public String getMessage() {
        return msg;
    }
}
