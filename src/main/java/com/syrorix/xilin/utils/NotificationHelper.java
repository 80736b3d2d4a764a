/*
 * Posts system notifications for incoming IM messages, each with a PendingIntent that opens
 * ChatActivity for that conversation. Every message is stored in pendingMessages under its chat
 * partner. In aggregate mode the helper sums unread counts over that map and shows a single
 * notification with id 0. In per-conversation mode it cancels id 0 and posts under the hash of the
 * chat id. Before building the intent, it also writes the current user's name, avatar and ids into
 * the ImUserBean store. cancelNotifications clears both the notifications and the map.
 */
package com.syrorix.xilin.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import com.syrorix.im.chat.LTChatType;
import com.syrorix.im.entity.LTMessage;
import com.syrorix.im.logic.LTIMClient;
import com.syrorix.xilin.SyrorixApplication;
import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.ChatActivity;
import com.syrorix.xilin.bean.ChatUserInfo;
import com.syrorix.xilin.bean.ImUserBean;
import com.syrorix.xilin.bean.ImUserBeanEntityInfo;
import com.syrorix.xilin.bean.User;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NotificationHelper {

    private SyrorixApplication app;
    /**
     * The map is keyed by chat partner id, so a later message replaces the earlier one and size()
     * counts distinct partners.
     */
    private Map<String, LTMessage> pendingMessages = new HashMap<>();

    public NotificationHelper(SyrorixApplication app) {
        this.app = app;
    }

    public void notifyMessage(LTMessage message, boolean notify2user) {
        // Both branches make the same per-conversation call. With no bitmap given,
        // showNotification uses the logo as the large icon.
        if (notify2user) {

            if (message.getChatType() == LTChatType.DISCUSS) {
                showNotification(message, true, null);
            }
            else {
                showNotification(message, true, null);
            }

        }else {

            // When the user is not notified per message, a single summary over all pending
            // conversations is shown instead, with the launcher icon.
            showNotification(message , false , BitmapFactory.decodeResource(app.getResources(),R.mipmap.ic_launcher));
        }
    }

    private void showNotification(LTMessage message, boolean specifyMsg, Bitmap bmp) {
        // A missing large icon falls back to the logo.
        if(bmp == null){
            bmp = BitmapFactory.decodeResource(app.getResources(),R.drawable.logo);
        }
        NotificationManager systemService = (NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The message is recorded before either branch, so the aggregate count below already
        // includes it.
        pendingMessages.put(message.getChatWithId(), message);
        String title = "";
        String detail = "";
        int notificationId;
        if (specifyMsg) {
            // Removes the aggregate notification with id 0 so that it does not stay next to the
            // per-conversation one.
            systemService.cancel(0);
            title = message.getChatWithName();
            int countUnRead = LTIMClient.getChatManager().countUnRead(message.getChatWithId(), message.getChatType());
            detail = new MsgSummaryGenerator().getSummary(message).replaceAll("","");
            // The unread count is put in front of the detail only when more than one message is
            // unread.
            if (countUnRead > 1) {
                detail =  "[" +countUnRead + ""+detail;
            }


            // Each conversation gets its own notification slot, so a newer message for the same
            // chat replaces its older notification.
            notificationId = message.getChatWithId().hashCode();
        }else {
            systemService.cancelAll();
            int msgNum = 0;
            Set<String> strings = pendingMessages.keySet();
            // For example, if two partners have 3 and 2 unread messages, msgNum is 5 and the text
            // reports 2 contacts and 5 messages.
            for (String peerId : strings) {
                msgNum += LTIMClient.getChatManager().countUnRead(peerId, pendingMessages.get(peerId).getChatType());
            }
            detail = pendingMessages.size() + "个联系人发来了"+ msgNum+"";
            notificationId = 0;
        }

        Intent intent= new Intent(app, ChatActivity.class);

        // For group-type chats, this searches the current user's groups for one whose group id
        // equals the chat id. A match passes the group fields to ChatActivity and makes the group
        // name the title.
        if(message.getChatType() != LTChatType.USER){

            intent.putExtra("xilinUserId", User.getInstance().getId());
            intent.putExtra("avator", User.getInstance().getAvator());
            intent.putExtra("nickname", User.getInstance().getName());



            User.CommunityGroupBean communityGroupBean = null;

            for (int i = 0,size=User.getInstance().getGroups().size();i<size;i++){
                if(TextUtils.equals(User.getInstance().getGroups().get(i).getGroupId() , message.getChatWithId())){

                    communityGroupBean = User.getInstance().getGroups().get(i);
                    break;
                }
            }


            if(communityGroupBean != null){

                Log.d("","notification group is not null");
                intent.putExtra("groupname", communityGroupBean.getGroupname());
                intent.putExtra("groupId", communityGroupBean.getGroupId()+"");
                intent.putExtra("id", communityGroupBean.getId()+"");
                intent.putExtra("groupType", communityGroupBean.getType()+"");

                title = communityGroupBean.getGroupname();
            }

            // Reads the stored record for the current user's IM username, or creates one, then
            // overwrites its fields and puts it back. An existing record is updated, not
            // duplicated.
            ImUserBean imUserBean = SyrorixApplication.getInstance().getImUserBox().query().equal(ImUserBeanEntityInfo.IM_USER_ID, User.getInstance().getHxUsername()).build().findFirst();

            if (imUserBean == null) {
                imUserBean = new ImUserBean();
            }


            imUserBean.setName(User.getInstance().getName());
            imUserBean.setAvator(User.getInstance().getAvator());
            imUserBean.setImUserId(User.getInstance().getHxUsername());
            imUserBean.setXilinUserId("" + User.getInstance().getId());

            SyrorixApplication.getInstance().getImUserBox().put(imUserBean);

        }else {


            intent.putExtra("xilinUserId", User.getInstance().getId());
            intent.putExtra("avator", User.getInstance().getAvator());
            intent.putExtra("nickname", User.getInstance().getName());


            ImUserBean imUserBean = SyrorixApplication.getInstance().getImUserBox().query().equal(ImUserBeanEntityInfo.IM_USER_ID, User.getInstance().getHxUsername()).build().findFirst();

            if (imUserBean == null) {
                imUserBean = new ImUserBean();
            }


            imUserBean.setName(User.getInstance().getName());
            imUserBean.setAvator(User.getInstance().getAvator());
            imUserBean.setImUserId(User.getInstance().getHxUsername());
            imUserBean.setXilinUserId("" + User.getInstance().getId());

            SyrorixApplication.getInstance().getImUserBox().put(imUserBean);



            // One-to-one chats take the title from the "nickname" entry of the message extra, so
            // these messages must carry an extra.
            title = message.getExtra().get("nickname");
        }

        String userId = "" + User.getInstance().getId();

        // chat_info holds both sides of the conversation: the current user's id and the chat
        // partner's id, type and name.
        intent.putExtra("chat_info", new ChatUserInfo(userId, message.getChatWithId(), message.getChatType().toString(), message.getChatWithName()));

        // A random request code from 0 to 9999 usually keeps this PendingIntent apart from earlier
        // ones. With flags 0, a matching earlier PendingIntent would be reused along with its old
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(app, (int) (Math.random() * 10000), intent, 0);

        Notification.Builder builder = new Notification.Builder(app)
                .setPriority(Notification.PRIORITY_HIGH)
                .setWhen(message.getTime())
                .setDefaults(Notification.DEFAULT_ALL)
                .setLargeIcon(bmp)
                .setContentTitle(title)
                .setContentText(detail)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.logo)
                .setTicker(detail);

        // On Android O and later a notification needs a channel, and it shows only if a channel
        // with this id has been registered.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            builder.setChannelId("xilinownerappid");
        }
        Notification n = builder.build();
        systemService.notify(notificationId, n);
    }

    public void cancelNotifications() {
        // Clearing the map as well means the next aggregate count starts from zero.
        NotificationManagerCompat.from(app).cancelAll();
        pendingMessages.clear();
    }
}
