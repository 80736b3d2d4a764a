package com.syrorix.xilin.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.syrorix.im.chat.LTChatType;
import com.syrorix.im.chat.LTMDirection;
import com.syrorix.im.chat.LTMExtra;
import com.syrorix.im.entity.LTMessage;
import com.syrorix.im.logic.LTChatManager;
import com.syrorix.im.logic.LTIMClient;
import com.syrorix.im.observer.LTSimpleObserver;
import com.syrorix.xilin.R;
import com.syrorix.xilin.SyrorixApplication;
import com.syrorix.xilin.adapter.ChatAdapter;
import com.syrorix.xilin.bean.ChatUserInfo;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.listener.BooleanCheck;
import com.syrorix.xilin.listener.ChatUserInfoCallback;
import com.syrorix.xilin.utils.ChatInputController;
import com.syrorix.xilin.utils.ChatInputPanels;
import com.syrorix.xilin.utils.DisplayConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页的会话部分：消息列表（ChatAdapter）和底部输入区（ChatInputController）。
 * 会话对象是 ChatActivity 启动时带的 chat_info，发出的消息带上启动时的 xilinUserId、avator、nickname 等附加信息。
 */
public class ChatFragment extends Fragment implements BooleanCheck, LTChatManager.LTMessageListener {

    ChatUserInfo chatUserInfo;
    RecyclerView chatList;
    ChatAdapter adapter;
    ChatInputController inputController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_chat, container, false);
        chatUserInfo = getActivity().getIntent().getParcelableExtra("chat_info");
        chatList = (RecyclerView) view.findViewById(R.id.chat_list);
        chatList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ChatAdapter(getActivity(), null, null);
        chatList.setAdapter(adapter);

        inputController = new ChatInputController(getActivity(), new ChatInputController.OnSendListener() {
            @Override
            public void onSend(String text) {
                LTIMClient.getChatManager().sendText(chatUserInfo.userId, chatUserInfo.getName(getActivity()), User.getInstance().getName(),
                        text, chatUserInfo.getChatType(), null, createExtra(), null);
            }
        });
        ((ViewGroup) view.findViewById(R.id.chat_input)).addView(inputController.rootView);
        ChatInputPanels.bindVoiceInput(this, view, inputController, new ChatInputPanels.RecordFinishListener() {
            @Override
            public void onRecordFinish(Uri file, int duration) {
                LTIMClient.getChatManager().sendVoiceMsg(chatUserInfo.userId, chatUserInfo.getName(getActivity()), User.getInstance().getName(),
                        file.getPath(), chatUserInfo.getChatType(), null, createExtra(), null);
            }
        });
        List<ChatInputPanels.ExtraItem> extraItems = new ArrayList<>();
        extraItems.add(new ChatInputPanels.ExtraItem(View.generateViewId(), "图片", R.drawable.publish_add_picture, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.getInstance().setMultiMode(true);
                ImagePicker.getInstance().setCrop(false);
                startActivityForResult(new Intent(getActivity(), ImageGridActivity.class), DisplayConstants.REQUEST_PICK_IMAGE);
            }
        }));
        // 页面可以在设置扩展面板之前补充功能项
        ((ChatUserInfoCallback) getActivity()).onChatUserInfoLoaded(chatUserInfo, extraItems);
        ChatInputPanels.setupExtraPanel(inputController, extraItems);
        ChatInputPanels.setupEmojiPanel(inputController);

        LTIMClient.getChatManager().addMessageListener(this);
        LTIMClient.getChatManager().queryMessages(chatUserInfo.userId, chatUserInfo.getChatType())
                .subscribe(new LTSimpleObserver<List<LTMessage>>() {
                    @Override
                    public void onNext(List<LTMessage> messages) {
                        super.onNext(messages);
                        adapter.setItems(messages);
                        adapter.notifyDataSetChanged();
                        chatList.scrollToPosition(adapter.getItemCount() - 1);
                    }
                });
        LTIMClient.getChatManager().updateMessagesRead(chatUserInfo.userId, chatUserInfo.getChatType());
        return view;
    }

    /**
     * 发出的消息带上启动聊天时传入的发送者和群信息，接收方据此显示头像和昵称
     */
    LTMExtra createExtra() {
        LTMExtra extra = new LTMExtra();
        for (String key : new String[]{"xilinUserId", "avator", "nickname", "groupname", "groupId"}) {
            Object value = getActivity().getIntent().getExtras().get(key);
            if (value != null) {
                extra.put(key, String.valueOf(value));
            }
        }
        return extra;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DisplayConstants.REQUEST_PICK_IMAGE && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            for (ImageItem image : images) {
                LTIMClient.getChatManager().sendPicture(chatUserInfo.userId, chatUserInfo.getName(getActivity()), User.getInstance().getName(),
                        image.path, chatUserInfo.getChatType(), true, null, createExtra(), null);
            }
            inputController.hidePanels();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 正在看的会话不再弹通知
        SyrorixApplication.getInstance().currentChatId = chatUserInfo.userId;
    }

    @Override
    public void onPause() {
        super.onPause();
        SyrorixApplication.getInstance().currentChatId = null;
    }

    @Override
    public void onDestroyView() {
        LTIMClient.getChatManager().removeMessageListener(this);
        adapter.releaseListener();
        super.onDestroyView();
    }

    /**
     * 返回键：有面板打开时先关面板
     */
    @Override
    public boolean check() {
        return inputController.hidePanels();
    }

    private boolean isThisChat(LTMessage message) {
        return TextUtils.equals(message.getSessionKey(), LTChatManager.generateSessionKey(chatUserInfo.userId, chatUserInfo.getChatType()));
    }

    @Override
    public void onNewMessage(LTMessage message) {
        if (isThisChat(message)) {
            adapter.addItem(message);
            adapter.notifyItemInserted(adapter.getItemCount() - 1);
            chatList.scrollToPosition(adapter.getItemCount() - 1);
            if (message.getDirection() == LTMDirection.IN) {
                LTIMClient.getChatManager().updateMessagesRead(chatUserInfo.userId, chatUserInfo.getChatType());
            }
        }
    }

    @Override
    public void onNewMessages(LTChatManager.LTNewMsgType type, LTChatType chatType, String chatWithId, String chatWithName, List<LTMessage> messages) {
        for (LTMessage message : messages) {
            if (!adapter.getItems().contains(message)) {
                onNewMessage(message);
            }
        }
    }

    @Override
    public void onMessageSateChange(LTMessage message) {
        adapter.updateItem(message);
    }

    @Override
    public void onMessagesRead(String from, LTChatType type) {
    }

    @Override
    public void onMessageDelete(LTMessage message) {
        adapter.removeItem(message);
    }

    @Override
    public void onMessageWithDraw(LTMessage message) {
        adapter.updateItem(message);
    }
}
