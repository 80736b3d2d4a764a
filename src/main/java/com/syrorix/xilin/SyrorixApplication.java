/*
 * Handles process-wide setup and incoming chat messages. onCreate initializes the map SDK,
 * configures the shared ImagePicker, starts the IM client with TLS certificates, tracks foreground
 * state, installs a push-parameter builder and opens the "im" ObjectBox store. This instance
 * registers itself as the chat message listener. onNewMessage caches the sender's profile,
 * refreshes unread data, broadcasts the total unread count locally and may post a system
 * notification. Other code reaches this state through the static getInstance and the getters for
 * the store, the ImUserBean box and the login manager, and all of them return null until onCreate
 * has run.
 */
package com.syrorix.xilin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.syrorix.im.callbacks.LTForegroundCallbacks;
import com.syrorix.im.chat.LTChatType;
import com.syrorix.im.chat.LTMDirection;
import com.syrorix.im.chat.LTMExtra;
import com.syrorix.im.entity.LTMessage;
import com.syrorix.im.logic.LTChatManager;
import com.syrorix.im.logic.LTIMClient;
import com.syrorix.im.logic.LTIMConfigure;
import com.syrorix.im.util.LTLogUtil;
import com.syrorix.xilin.bean.ConversationSettings;
import com.syrorix.xilin.bean.ImUserBean;
import com.syrorix.xilin.bean.ImUserBeanEntityInfo;
import com.syrorix.xilin.bean.ImUserBoxFactory;
import com.syrorix.xilin.bean.MessageManager;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.utils.IMLoginManager;
import com.syrorix.xilin.utils.NotificationHelper;
import com.syrorix.xilin.utils.PickerImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SyrorixApplication extends Application implements LTChatManager.LTMessageListener {
    public static AtomicInteger unreadCounter=new AtomicInteger(0);
    /**
     * Read with currentChatId in onNewMessage. A notification is posted only while this is false
     * and the message is not for the chat held in currentChatId. Kept by LTForegroundCallbacks.
     */
    public boolean isForeground=false;
    public String currentChatId;
    private NotificationHelper notificationHelper;
    private IMLoginManager loginManager;
    /**
     * Set as the first step of onCreate, so getInstance returns null before the Application is
     * created and this object afterwards.
     */
    private static SyrorixApplication instance;


    private BoxStore boxStore;
    public BoxStore getBoxStore(){
        return boxStore;
    }
    public IMLoginManager getLoginManager(){
        return loginManager;
    }

    Box<ImUserBean> imUserBox;

    public Box<ImUserBean> getImUserBox() {
        return imUserBox;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate, so classes outside the main dex can be
        // loaded during setup.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
        //百度地图初始化
        SDKInitializer.initialize(this);
        //图片选择器配置
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PickerImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setStyle(CropImageView.Style.CIRCLE);
        // The crop focus area is 1600 by 800 pixels, and the saved output is 1000 by 1000.
        imagePicker.setFocusWidth(1600);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
        // The IM client must be initialized here, before the chat manager calls below. Both
        // certificate streams are opened from raw resources and handed to the builder for the TLS
        // connection.
        LTIMConfigure configure = new LTIMConfigure.Builder(this, getString(R.string.im_url))
                .setCharsetName("utf-8")
                .setAppId("YOUR_APP_ID")
                .enableIMSSL(true)
                .setWebCertificates(
                        getResources().openRawResource(R.raw.gd_lt),
                        getResources().openRawResource(R.raw.ca)
                )
                .enableExternalPush(true)
                .enableDebugDB(false)
                .build();
        LTIMClient.init(this, configure);
        // Keeps isForeground in step with whether the app is visible, which onNewMessage reads
        // when it decides whether to notify.
        LTForegroundCallbacks.get().addListener(new LTForegroundCallbacks.LTAppStatusListener() {
            @Override
            public void onBecameForeground(Activity activity) {
                isForeground = true;
            }

            @Override
            public void onBecameBackground() {
                isForeground = false;
            }
        });
        LTIMClient.getChatManager().addMessageListener(this);
        LTIMClient.getChatManager().setExtPushInterceptor(new LTChatManager.LTMessageExtPushInterceptor() {
            @Override
            public Map<String, String> generatePushParams(LTMessage ltMessage) {
                Map<String, String> params = new HashMap<>();
                String id = "";
                String name = "";
                String userId = "";

                // For one-to-one messages the push carries the current user's own IM name, display
                // name and id, so the receiver can tell who sent it. For group messages it carries
                // the group's chat id and the "groupname" and "groupId" values from the message
                // extras.
                if (ltMessage.getChatType() == LTChatType.USER) {
                    // 单聊消息
                    id = User.getInstance().getHxUsername();
                    name = User.getInstance().getName();
                    // Appending an empty string turns the numeric id into a String for the map.
                    userId = User.getInstance().getId() + "";
                } else {
                    id = ltMessage.getChatWithId();
                    name = ltMessage.getExtra().get("groupname");
                    userId = ltMessage.getExtra().get("groupId");
                }

                params.put("XLChatID", id);
                params.put("XLChatTittle", name);
                params.put("XLUserId", userId);
                // The avatar is the current user's in both the one-to-one and the group case.
                params.put("XLAvator", User.getInstance().getAvator());
                return params;
            }
        });
        LTLogUtil.setGLOBAL(true);
        // The message listener is registered above before this helper exists, which is why
        // onNewMessage and clearNotifications check it for null.
        notificationHelper = new NotificationHelper(this);
        loginManager=new IMLoginManager(this);
        LTIMClient.getChatManager().addMessageListener(this);
        // The ImUserBean box on the next line depends on this store. It also depends on instance
        // already being set, because the box is reached through getInstance.
        boxStore= ImUserBoxFactory.createBoxStoreBuilder()
                .name("im")
                .androidContext(this)
                .build();
        imUserBox=getInstance().getBoxStore().boxFor(ImUserBean.class);

    }
    public static SyrorixApplication getInstance(){
        return instance;
    }


    /**
     * Runs for each new message: it upserts the sender's profile, updates unread data, broadcasts
     * the count and then decides whether to post a notification.
     */
    @Override
    public void onNewMessage(LTMessage message) {

        Log.d("nfnf", "aaa on new message");


        LTMExtra extra=message.getExtra();
        // Looks up a cached record by the sender's IM id. findFirst gives null when nothing
        // matches, and a fresh bean is then created, so the put below inserts a record instead of
        // updating one.
        ImUserBean imUser=imUserBox.query().equal(ImUserBeanEntityInfo.IM_USER_ID,message.getFrom()).build().findFirst();
        if(imUser==null){
            imUser=new ImUserBean();
        }
        // The profile fields are overwritten from the message extras on every message, so the
        // cache follows the sender's latest nickname and avatar.
        imUser.setName(extra.get("nickname"));
        imUser.setAvator(extra.get("avator"));
        imUser.setImUserId(message.getFrom());
        imUser.setXilinUserId(extra.get("xilinUserId"));
        imUserBox.put(imUser);


        // Only one-to-one messages refresh message data before the count is read. For group
        // messages the broadcast carries the count as it already stands.
        if (message.getChatType()== LTChatType.USER){//单聊会话：立即刷新消息数据
           MessageManager.getInstance().refreshImData(this);
        }
        // A local broadcast reaches receivers in this process only, under this action name with
        // the total in the "unreadCount" extra.
        Intent intent=new Intent("android.intent.action.PUSH_MESSAGE_DATA_CHANGED");
        intent.putExtra("unreadCount",MessageManager.getInstance().getTotalUnreadCount());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Notifies only when all of these hold: the message is incoming, the app is in the
        // background, its chat id differs from currentChatId, the message-remind preference is on
        // (default true), and the conversation settings loaded for the message's target uid have
        // noDisturb off. A null currentChatId never equals a chat id.
        if (message.getDirection() == LTMDirection.IN && !isForeground &&
                !message.getChatWithId().equals(currentChatId) &&
                defaultPrefs.getBoolean(getString(R.string.preference_message_remind), true)
                && !ConversationSettings.load(SyrorixApplication.this, message.getToUid()).noDisturb) {

            if (notificationHelper!=null){
                // The second preference, also defaulting to true, is passed through as the flag
                // argument of notifyMessage.
                notificationHelper.notifyMessage(message, defaultPrefs.getBoolean(getString(R.string.preference_message_remind_notification), true));
            }

        }

    }

    /**
     * Removes posted message notifications, and does nothing if the helper has not been created
     * yet.
     */
    public void clearNotifications() {
        if (notificationHelper!=null){
            notificationHelper.cancelNotifications();
        }
    }

    /**
     * This callback and the ones below are required by LTMessageListener and take no action here.
     */
    @Override
    public void onMessageWithDraw(LTMessage ltMessage) {

    }

    @Override
    public void onNewMessages(LTChatManager.LTNewMsgType ltNewMsgType, LTChatType ltChatType, String s, String s1, List<LTMessage> list) {

    }

    @Override
    public void onMessageDelete(LTMessage ltMessage) {

    }

    @Override
    public void onMessagesRead(String s, LTChatType ltChatType) {

    }

    @Override
    public void onMessageSateChange(LTMessage ltMessage) {

    }
}
