/*
 * Callback that delivers a loaded ChatUserInfo together with a list of ChatInputPanels.ExtraItem
 * entries.
 */
package com.syrorix.xilin.listener;

import com.syrorix.xilin.bean.ChatUserInfo;
import com.syrorix.xilin.utils.ChatInputPanels;

import java.util.List;

public interface ChatUserInfoCallback {

    void onChatUserInfoLoaded(ChatUserInfo userInfo, List<ChatInputPanels.ExtraItem> extraItems);
}
