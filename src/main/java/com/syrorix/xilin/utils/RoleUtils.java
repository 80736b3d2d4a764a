/*
 * Decides whether the current user may perform an action by comparing the user's role codes with a
 * per-action boolean mask. Each mask has ten entries indexed like roleCodes. currentRoleFlags
 * marks which of those codes the User singleton holds. resolveRight then walks the indexes in
 * order and returns the first held role whose mask entry is false; it returns HAS_RIGHT when every
 * held role passes, or ALL_ROLES_HAVE_NO_RIGHTS when the user holds none of the codes. The named
 * action constants alias these masks, and the four public check methods all delegate to
 * resolveRight.
 */
package com.syrorix.xilin.utils;

import android.text.TextUtils;

import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.RoleType;

/**
 * 功能描述：用于判断权限
 */

public class RoleUtils {

    /**
     * Entry i of every mask applies to roleCodes[i]. Every mask here has false at index 0, so a
     * user holding USER_NO_AUTH is refused every action. The arrays are public and mutable, and an
     * alias shares the same instance: writing permissionMask16[2] would also change
     * permissionComment and every other alias of that mask.
     */
    public static final boolean permissionMask01[] =
            { false,false,true,true,true,
              true,true,true,true,true };
    public static final boolean permissionMask02[] =
            { false,true,true,true,true,
              true,true,true,true,true};
    public static final boolean permissionMask03[] =
            { false,true,true,true,true,
                    true,true,true,true,true};
    public static final boolean permissionMask04[] =
            { false,true,true,true,true,
                    false,true,true,true,true};
    /**
     * Refuses indexes 0, 1, 2 and 5, which in roleCodes order are USER_NO_AUTH, USER_NEEDVERIFY,
     * USER_SILENT and USER_AUTH_RENTER.
     */
    public static final boolean permissionMask05[] =
            { false,false,false,true,true,
                    false,true,true,true,true};
    public static final boolean permissionMask06[] =
            { false,false,false,true,true,
                    true,true,true,true,true};
    public static final boolean permissionMask07[] =
            { false,false,false,true,true,
                    true,true,true,true,true};
    public static final boolean permissionMask08[] =
            { false,true,false,true,true,
                    true,true,true,true,true};
    public static final boolean permissionMask09[] =
            { false,false,false,true,true,
                    true,true,true,true,true};
    public static final boolean permissionMask10[] =
            { false,true,true,true,true,
                    true,true,true,true,true};
    public static final boolean permissionMask11[] =
            { false,true,true,true,true,
                    true,true,true,true,true};
    public static final boolean permissionMask12[] =
            { false,true,true,true,true,
                    true,true,true,true,true};
    public static final boolean permissionMask13[] =
            { false,false,false,true,true,
                    true,true,true,true,true};
    public static final boolean permissionMask14[] =
            { false,false,true,true,true,
                    true,true,true,true,true};
    public static final boolean permissionMask15[] =
            { false,false,true,true,true,
                    true,true,true,true,true};
    public static final boolean permissionMask16[] =
            { false,true,false,true,true,
                    true,true,true,true,true};
    public static final boolean permissionMask17[] =
            { false,false,true,true,true,
                    true,true,true,true,true};
    public static final boolean permissionMask18[] =
            { false,false,false,true,true,
                    true,true,true,true,true};
    public static final boolean permissionMask19[] =
            { false,true,false,true,true,
                    true,true,true,true,true};
    public static final boolean permissionMask20[] =
            { false,false,false,true,true,
                    true,true,true,true,true};

    public static final boolean permissionMask21[] =
            { false,false,false,true,true,
                    true,true,true,true,true};
    public static final boolean permissionMask22[] =
            { false,false,false,true,true,
                    true,true,true,true,true};
    public static final boolean permissionMask23[] =
            { false,true,true,true,true,
                    true,true,true,true,true};
    /**
     * Indexes 6 to 8 are false here and in permissionMask25, so all three owners-committee codes
     * are refused along with the first three codes.
     */
    public static final boolean permissionMask24[] =
            { false,false,false,true,true,
                    true,false,false,false,true};
    public static final boolean permissionMask25[] =
            { false,false,false,true,true,
                    true,false,false,false,true};
    public static final boolean permissionMask26[] =
            { false,false,true,true,true,
                    true,true,true,true,true};
    public static final boolean permissionMask27[] =
            { false,false,true,true,true,
                    true,true,true,true,true};
    public static final boolean permissionMask28[] =
            { false,false,false,true,true,
                    true,true,true,true,true};
    public static final boolean permissionMask29[] =
            { false,false,false,true,true,
                    true,true,true,true,true};
    public static final boolean permissionMask30[] =
            { false,false,false,true,true,
                    true,true,true,true,true};
    /**
     * The only mask with false at index 9, so a user holding ADMIN is refused.
     */
    public static final boolean permissionMask31[] =
            { false,false,false,true,true,
                    true,true,true,true,false};
    public static final boolean permissionMask32[] =
            { false,false,false,true,true,
                    true,true,true,true,true};
    public static final boolean permissionMask33[] =
            { false,false,false,true,true,
                    true,true,true,true,true};
    public static final boolean permissionMask34[] =
            { false,false,false,true,true,
                    true,true,true,true,true};

    /** 评论、回复、评价、点赞、参与（同意/中立/反对、我也）：被禁言用户不可以 */
    public static final boolean permissionComment[] = permissionMask16;
    /**
     * Traced through resolveRight for these aliases: a user holding both USER_SILENT and USER_AUTH
     * gets USER_SILENT back, because index 2 is checked before index 3.
     */
    public static final boolean permissionReply[] = permissionMask16;
    public static final boolean permissionEvaluate[] = permissionMask16;
    public static final boolean permissionZan[] = permissionMask16;
    public static final boolean permissionParticipate[] = permissionMask16;
    /** 警民互动提问 */
    public static final boolean policeInteractionRight[] = permissionMask16;
    /** 发起群聊、加入群聊：与小区群相同 */
    public static final boolean permissionCreateGroup[] = permissionMask04;
    /**
     * permissionMask04 refuses indexes 0 and 5, so renters are blocked while unverified users are
     * not.
     */
    public static final boolean permissionJoinGroup[] = permissionMask04;
    public static final boolean joinGroupRight[] = permissionMask04;
    /** 发布推荐、建议、会议记录，编辑服务，预约服务：已认证用户 */
    public static final boolean PUBLISH_RECOMMENDATION[] = permissionMask07;
    public static final boolean publishSuggestionRight[] = permissionMask07;
    public static final boolean publishMinutesRight[] = permissionMask07;
    public static final boolean editServiceRight[] = permissionMask07;
    public static final boolean bookingRight[] = permissionMask07;
    public static final boolean BOOKING_RIGHT[] = permissionMask07;
    /** 接受帮助：与响应求助相同 */
    public static final boolean SEEK_HELP_RIGHT[] = permissionMask14;
    /** 发消息、联系对方 */
    public static final boolean chatRight[] = permissionMask03;
    /**
     * Differs from chatRight (permissionMask03) only at index 1: chatting is allowed for
     * USER_NEEDVERIFY, but contacting is not.
     */
    public static final boolean contactRight[] = permissionMask15;
    /** 报修 */
    public static final boolean repairReportRight[] = permissionMask28;
    /** 出入小区的二维码、人脸 */
    public static final boolean entryPermission[] = permissionMask22;
    /** 开启、筹备业委会，投票：已认证业主，租客不可以 */
    public static final boolean OPEN_YEWEIHUI[] = permissionMask05;
    public static final boolean PREPARE_YEWEIHUI[] = permissionMask05;
    public static final boolean toupiao_detail_vote[] = permissionMask05;
    /** 分享 */
    public static final boolean message_detail_menu_share[] = permissionMask27;
    /**
     * Refuses only indexes 0 and 2 (USER_NO_AUTH and USER_SILENT).
     */
    public static final boolean message_detail_share_wechat[] = permissionMask27;

    /**
     * The order here fixes both the meaning of every mask index and which role resolveRight
     * reports first. Index 4, PROPERTY_REGISTRANT, is reported as RoleType.HOUSE_OWNER.
     */
    public static final String[] roleCodes = {
            "USER_NO_AUTH",
            "USER_NEEDVERIFY",
            "USER_SILENT",
            "USER_AUTH",
            "PROPERTY_REGISTRANT",
            "USER_AUTH_RENTER",
            "OWNERS_COMMITTEE_MEMBER",
            "OWNERS_COMMITTEE_DEPUTYDIRECTOR",
            "OWNERS_COMMITTEE_DIRECTOR",
            "ADMIN" };

    /**
     * 获取角色权限
     * @param permissionMask 权限数组
     */
    public static RoleType resolveRight(boolean[] permissionMask){
        //这个地方顺序决定了Role权限的高低
        RoleType blockedRoles[] = {
                RoleType.USER_NO_AUTH,
                RoleType.USER_NEED_VERIFY,
                RoleType.USER_SILENT,
                RoleType.USER_AUTH,
                RoleType.HOUSE_OWNER,
                RoleType.USER_AUTH_RENTER,
                RoleType.OWNERS_COMMITTEE_MEMBER,
                RoleType.OWNERS_COMMITTEE_DEPUTYDIRECTOR,
                RoleType.OWNERS_COMMITTEE_DIRECTOR,
                RoleType.ADMIN,
                RoleType.ALL_ROLES_HAVE_NO_RIGHTS
        };
        // The mask passed in must have at least ten entries, or the loop throws
        // ArrayIndexOutOfBoundsException.
        boolean[] roleFlags = currentRoleFlags();
        boolean flag = false;
        // Only ten indexes are visited, so the final blockedRoles entry is never returned from
        // inside the loop; that value comes only from the last line.
        for (int i=0; i < roleCodes.length; i++) {
            //判断权限   判断是否 权限足够
            boolean roleRight = roleFlags[i] && permissionMask[i];

            // An early return at the first held role that the mask refuses, even if another held
            // role would pass. Example: with permissionMask04, a user holding USER_AUTH and
            // USER_AUTH_RENTER gets USER_AUTH_RENTER.
            if (!roleRight && roleFlags[i]) {
                return blockedRoles[i];
            }
            // Any refused held role has already returned, so reaching here always sets flag to
            // true. flag therefore ends true exactly when the user holds at least one listed code;
            // with no matching codes the result is ALL_ROLES_HAVE_NO_RIGHTS.
            if (roleFlags[i]) {
                flag = roleRight;
            }
        }
        return flag?RoleType.HAS_RIGHT:RoleType.ALL_ROLES_HAVE_NO_RIGHTS;
    }
    /** 获取当前用户的角色flag*/
    public static boolean[] currentRoleFlags() {
           // The length matches roleCodes so that index i lines up with the masks.
           boolean roleFlags[]={
                   false,false,false,false,false,
                   false,false,false,false,false
           };

        // The size is read once, but getRoles() is fetched again for each comparison. Codes not in
        // roleCodes are ignored, and duplicate codes just set the same flag again.
        int myRoleCount = User.getInstance().getRoles().size();
        for (int i = 0; i < roleCodes.length; i++) {
            boolean flag = false;
            for (int j = 0; j < myRoleCount; j++) {
                // TextUtils.equals treats two nulls as equal and a single null as unequal, so a
                // role with a null code matches nothing here.
                if (TextUtils.equals(roleCodes[i], User.getInstance().getRoles().get(j).getCode())) {
                    flag = true;
                }
            }
            if (flag)
                roleFlags[i] = true;
        }
        return roleFlags;
    }

    /**
     * This and the three methods below return exactly what resolveRight returns for the same mask.
     */
    public static RoleType checkRight(boolean[] permissionMask) {
        return resolveRight(permissionMask);
    }

    public static RoleType checkPermission(boolean[] permissionMask) {
        return resolveRight(permissionMask);
    }

    public static RoleType getRoleRight(boolean[] permissionMask) {
        return resolveRight(permissionMask);
    }

    public static RoleType resolveRoleType(boolean[] permissionMask) {
        return resolveRight(permissionMask);
    }
}
