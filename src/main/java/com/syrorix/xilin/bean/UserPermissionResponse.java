/*
 * Parses a permission response into ret, msg and six integer counts. Several getters expose fields
 * under other names; for example, getUserConfirmCount returns the userAuthentication value and
 * getKaiqiConfirmCount returns the addOwnersCommitteeApplication value.
 */
package com.syrorix.xilin.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPermissionResponse {
    private String ret;
    private String msg;
    private int userAuthentication;
    private int ownersCommitteeMember;
    private int sponsor;
    private int userAuthenticationInHouse;
    private int addOwnersCommitteeApplication;
    private int userApplyVisitCount;

    public int getUserApplyVisitCount() {
        return userApplyVisitCount;
    }

    public int getUserAuthenticationInHouse() {
        return userAuthenticationInHouse;
    }

    public int getKaiqiConfirmCount() {
        return addOwnersCommitteeApplication;
    }

    /**
     * Throws JSONException only if the text is not a JSON object; each absent count reads as 0
     * through optInt.
     */
    public UserPermissionResponse(String string) throws JSONException {
        JSONObject object = new JSONObject(string);
        ret = object.optString("ret");
        msg = object.optString("msg");
        userAuthentication = object.optInt("userAuthentication");
        ownersCommitteeMember = object.optInt("ownersCommitteeMember");
        sponsor = object.optInt("sponsor");
        userAuthenticationInHouse = object.optInt("userAuthenticationInHouse");
        addOwnersCommitteeApplication = object.optInt("addOwnersCommitteeApplication");
        userApplyVisitCount = object.optInt("userApplyVisitCount");
    }

    /**
     * Returns ret, the response code string.
     */
    public String getCode() {
        return ret;
    }

    public String getMessage() {
        return msg;
    }

    public int getUserConfirmCount() {
        return userAuthentication;
    }

    /**
     * Returns the ownersCommitteeMember value.
     */
    public int getYeweihuiMemberConfirmCount() {
        return ownersCommitteeMember;
    }

    /**
     * Returns the sponsor value.
     */
    public int getChoubeiConfirmCount() {
        return sponsor;
    }
}
