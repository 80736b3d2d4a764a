/*
 * Receives callbacks from the push SDK. Message payloads become PushMessage objects, which in turn
 * become local broadcasts, unread-count updates and system notifications, and each new client id
 * is uploaded to the server. onReceiveMessageData first routes a message by type (7, 13, 8, 10, or
 * everything else through PushMessageManager). A second pass over the same message then posts
 * notifications for votes and for messages flagged offline. A fetch-user flag is passed to
 * userInfoHandler, which downloads the user detail, writes the User singleton to a file and
 * broadcasts a refresh. Throughout, the message's community id is compared with the User
 * singleton's current community id to choose between a detail screen and WelcomeActivity.
 */
package com.syrorix.xilin.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.SyrorixApplication;
import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.CommitMessageListActivity;
import com.syrorix.xilin.activity.HomePeopleListActivity;
import com.syrorix.xilin.activity.MessageDetailActivity;
import com.syrorix.xilin.activity.PoliceAndPeopleInteractionDetailActivity;
import com.syrorix.xilin.activity.ToupiaoDetailActivity;
import com.syrorix.xilin.activity.UserConfirmActivity;
import com.syrorix.xilin.activity.VisitorComeManageActivity;
import com.syrorix.xilin.activity.WelcomeActivity;
import com.syrorix.xilin.activity.XilinWebviewActivity;
import com.syrorix.xilin.activity.YeweihuiCaiwuDetialActivity;
import com.syrorix.xilin.activity.YeweihuiHuiyijiluDetailActivity;
import com.syrorix.xilin.activity.YeweihuiMembersConfirmActivity;
import com.syrorix.xilin.activity.YeweihuiNotificationDetailActivity;
import com.syrorix.xilin.activity.YeweihuiRuzhuActivity;
import com.syrorix.xilin.bean.ClientIdUploadResult;
import com.syrorix.xilin.bean.PushMessage;
import com.syrorix.xilin.bean.PushMessageManager;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.UserDetailResult;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.HttpRequestClient;
import com.syrorix.xilin.utils.PreferenceUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONException;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid 并上传<br>
 */
public class DemoIntentService extends GTIntentService {
    /**
     * Last client id the server accepted with result code "200". It starts empty, so the first
     * non-empty id received triggers an upload. It is set only inside the upload's success
     * callback, so a failed or rejected upload is tried again the next time that id is delivered.
     */
    String uploadedClientId = "";
    int pendingCount = 0;

    /**
     * The process id reported by the SDK is ignored.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    /**
     * Handles one message. The payload bytes are decoded with the platform default charset and
     * parsed into a PushMessage. The first if/else chain sends broadcasts and keeps counts. The
     * type 9 check and the vote/offline chain then run on the same message, so one message can
     * both broadcast and post a notification. For example, an offline type 7 message bumps
     * yeweihuiUnreadCount, broadcasts, and then shows a committee notification.
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // 处理接收数据
        Log.d("nfnf", "onReceiveGetuiMessage " + new String(msg.getPayload()));
        PushMessage myMsg = null;
        try {
            myMsg = new PushMessage(new String(msg.getPayload()), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException leaves myMsg null, and the message is then dropped with nothing
        // broadcast, counted or shown.
        if (myMsg == null) {
            return;
        }
        // Independently of the type routing below, a fetch-user flag starts a fresh download of
        // the user's details.
        if (myMsg.isFetchUser())//重新下载一份用户信息
        {
            Log.d("nfnf", "user info start");
            // The download is posted to userInfoHandler with what = 1, the only code its
            // handleMessage acts on. The HTTP request therefore starts on the handler's looper
            // thread rather than directly inside this callback.
            Message m = new Message();
            m.what = 1;
            userInfoHandler.sendMessage(m);
        }
        // These type checks form one chain, so exactly one of five branches runs: 7, 13, 8, 10, or
        // the catch-all else.
        if (myMsg.getType() == 7)//如果是业委会信息
        {
            Intent intent = new Intent("android.intent.action.PUSH_MESSAGE_YEWEIHUI_CHANGED");
            // The committee unread counter is kept in preferences and incremented before the
            // broadcast is sent, so a stored 2 is already 3 when PUSH_MESSAGE_YEWEIHUI_CHANGED
            // goes out.
            int count = (int) PreferenceUtils.getPreference(this,"yeweihuiUnreadCount",0);
            PreferenceUtils.putPreference(this,"yeweihuiUnreadCount",count+1);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        else if (myMsg.getType() == 13)//如果是访客
        {
            // Visitor messages only announce themselves here, with isPush set to true in the
            // extras; an offline visitor message also gets a notification further down.
            Intent intent = new Intent("android.intent.action.NOTIFICATION_VISITOR_COME");
            intent.putExtra("isPush",true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        else if (myMsg.getType() == 8)//如果是投票信息
        {

        } else if (myMsg.getType() == 10)//如果是审核信息
        {
            // Review messages map their information type to a broadcast action. intent stays null
            // for any unlisted information type and for an offline type 30, so nothing is
            // broadcast in those cases.
            Intent intent = null;
            switch (myMsg.getInformationType()) {
                case 18:
                    intent = new Intent("android.intent.action.NOTIFICATION_YEWEIHUI_MEMBER_CONFIRM");
                    break;

                case 30:
                    // Information type 30 online becomes an owner-confirmation broadcast with
                    // isOwner true. Offline, it posts a notification here instead. The same
                    // offline message then also reaches the type 10 notification code below, where
                    // information type 30 falls to the default WelcomeActivity target.
                    if (!myMsg.isOffline()) {//如果在线那么直接处理
                        intent = new Intent("android.intent.action.NOTIFICATION_USER_OWNER_CONFIRM");
                        intent.putExtra("isOwner", true);
                    } else {//离线就通知
                        // The notification is assembled from the message's title, simple content
                        // and simple title, with the logo as both small and large icon. It is
                        // shown at high priority with default sound, vibration and lights, and is
                        // cancelled automatically when tapped.
                        NotificationManager mManager = (NotificationManager) this
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        Notification.Builder mBuilder=null;
                        mBuilder = new Notification.Builder(context);
                        mBuilder.setPriority(Notification.PRIORITY_HIGH);
                        mBuilder.setDefaults(Notification.DEFAULT_ALL);
                        mBuilder.setContentTitle(myMsg.getTitle()).setLargeIcon(
                                BitmapFactory.decodeResource(this.getResources(),
                                        R.drawable.logo));
                        // A null or empty simple content is shown as an empty string.
                        mBuilder.setContentText(
                                TextUtils.isEmpty(myMsg.getSimpleContent()) ? "" : myMsg
                                        .getSimpleContent()).setSmallIcon(R.drawable.logo);
                        mBuilder.setWhen(System.currentTimeMillis());
                        mBuilder.setTicker(myMsg.getSimpleTitle());
                        mBuilder.setAutoCancel(true).setShowWhen(true)
                                .setVisibility(Notification.VISIBILITY_PUBLIC);

                        boolean isCodeEqual = false;
                        for (User.CommunitiesBean cb : User.getInstance().getCommunities()) {
                            if (TextUtils.equals(cb.getId() + "", myMsg.getCommunityId())) {
                                isCodeEqual = true;
                                break;
                            }
                        }
                        Intent xintent;
                        // Tapping opens WelcomeActivity when the message's community differs from
                        // the user's current one, and otherwise the home screen with selectedIndex
                        // 2.
                        if (!TextUtils.equals(myMsg.getCommunityId(), User.getInstance().getCurrentCommunityId()))//非当前小区信息，重新打开app
                        {
                            xintent = new Intent(this, WelcomeActivity.class);

                        } else {
                            xintent = new Intent(this, HomePeopleListActivity.class);
                            xintent.putExtra("selectedIndex", 2);
                        }
                        // CLEAR_TOP brings an existing instance of the target activity to the top
                        // and finishes the activities above it, instead of stacking another copy.
                        xintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        xintent.putExtra("isPushMessage", true);
                        // A random request code in 0 to 9999 normally gives each notification a
                        // separate PendingIntent. With flags 0, an intent that differs only in
                        // extras would otherwise match an earlier PendingIntent and reuse that
                        // one's extras.
                        int j = (int) (Math.random() * 10000);
                        PendingIntent mPendingIntent = PendingIntent.getActivity(this, j,
                                xintent, 0);
                        mBuilder.setContentIntent(mPendingIntent);
                        // On Android 8.0 and later a notification needs a channel, so it is posted
                        // to channel xilinownerappid; that channel must already exist for the
                        // notification to appear.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) mBuilder.setChannelId("xilinownerappid");
                        // A second random number serves as the notification id, so separate
                        // messages normally show as separate entries instead of replacing one
                        // another.
                        j = (int) (Math.random() * 10000);
                        mManager.notify(j, mBuilder.build());
                    }
                    break;
                case 22:
                    intent = new Intent("android.intent.action.NOTIFICATION_YEWEIHUI_KAIQI_CONFIRM");
                    break;
                case 19:
                    intent = new Intent("android.intent.action.NOTIFICATION_YEWEIHUI_CHOUBEI_CONFIRM");
                    break;
                case 17:
                    intent = new Intent("android.intent.action.NOTIFICATION_USER_CONFIRM");
                    intent.putExtra("isOwner", false);
                    break;
            }
            // Every broadcast from the review branch carries unreadCount 1, not a running total.
            if (intent != null) {
                intent.putExtra("unreadCount",1);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        } else {
            // For the catch-all types, a message from a community other than the current one, and
            // not from community "0", has its type reset to 0 before PushMessageManager sees it.
            // The later checks read the type again, so such a message no longer matches the type 9
            // check and, if offline, is posted with notification id 0. Example: type 9 from
            // community "5" while "3" is current becomes type 0.
            if (!TextUtils.equals(myMsg.getCommunityId(), User.getInstance().getCurrentCommunityId())&&!"0".equals(myMsg.getCommunityId()))
                myMsg.setType(0);
            // Community "0" messages skip PushMessageManager, yet the PUSH_MESSAGE_DATA_CHANGED
            // broadcast below is still sent with the unchanged total.
            if (!"0".equals(myMsg.getCommunityId())) {
                PushMessageManager.getInstance().processData(myMsg, this);
                Log.d("nfnf", "onReceiveGetuiMessage " + new String(msg.getPayload()));
            }
            Intent intent = new Intent("android.intent.action.PUSH_MESSAGE_DATA_CHANGED");
            // The broadcast carries the total unread count after processing, not the increment.
            intent.putExtra("unreadCount", PushMessageManager.getInstance().getTotalUnreadCount());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        // Type 9 with information type 31 sends a refresh broadcast, in addition to whatever the
        // chain above did.
        if (myMsg.getType() == 9 && myMsg.getInformationType() == 31)//登记信息注销，通知刷新
        {
            Intent intent = new Intent("android.intent.action.NOTIFICATION_INFORMATION_UNREGIST");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        }
        // The vote branch above does nothing, so this is the only handling of type 8. Votes are
        // notified whether offline or not, and the else-if keeps them out of the offline chain
        // below.
        if (myMsg.getType() == 8) {
            NotificationManager mManager = (NotificationManager) this
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder mBuilder=null;
            mBuilder = new Notification.Builder(context);
            mBuilder.setPriority(Notification.PRIORITY_HIGH);
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            mBuilder.setContentTitle(myMsg.getTitle()).setLargeIcon(
                    BitmapFactory.decodeResource(this.getResources(),
                            R.drawable.logo));
            mBuilder.setContentText(myMsg.getSimpleContent()).setSmallIcon(R.drawable.logo);
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setAutoCancel(true).setShowWhen(true)
                    .setVisibility(Notification.VISIBILITY_PUBLIC);
            mBuilder.setTicker(myMsg.getSimpleTitle());
            boolean isCodeEqual = false;
            for (User.CommunitiesBean cb : User.getInstance().getCommunities()) {
                if (TextUtils.equals(cb.getId() + "", myMsg.getCommunityId())) {
                    isCodeEqual = true;
                    break;
                }
            }
            Intent xintent;
            // When the community is current, ToupiaoDetailActivity opens; communityId, id and
            // isPushMessage are added for either target.
            if (!TextUtils.equals(myMsg.getCommunityId(), User.getInstance().getCurrentCommunityId()))//非当前小区信息，重新打开app
            {
                xintent = new Intent(this, WelcomeActivity.class);

            } else {
                xintent = new Intent(this, ToupiaoDetailActivity.class);
            }
            xintent.putExtra("communityId", myMsg.getCommunityId());
            xintent.putExtra("isPushMessage", true);
            xintent.putExtra("id", myMsg.getId());
            xintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int j = (int) (Math.random() * 10000);
            PendingIntent mPendingIntent = PendingIntent.getActivity(this, j,
                    xintent, 0);
            mBuilder.setContentIntent(mPendingIntent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) mBuilder.setChannelId("xilinownerappid");
            j = (int) (Math.random() * 10000);
            mManager.notify(j, mBuilder.build());

        }
        else if (myMsg.isOffline())// 如果收到了离线消息
        {
            // Offline committee messages (type 7) pick a detail screen by information type when
            // their community is the current one.
            if (myMsg.getType() == 7) {
                NotificationManager mManager = (NotificationManager) this
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder mBuilder=null;
                mBuilder = new Notification.Builder(context);
                mBuilder.setPriority(Notification.PRIORITY_HIGH);
                mBuilder.setDefaults(Notification.DEFAULT_ALL);
                mBuilder.setContentTitle(myMsg.getTitle()).setLargeIcon(
                        BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.logo));
                mBuilder.setContentText(
                        TextUtils.isEmpty(myMsg.getSimpleContent()) ? "" : myMsg
                                .getSimpleContent()).setSmallIcon(R.drawable.logo);
                mBuilder.setWhen(System.currentTimeMillis());
                mBuilder.setTicker(myMsg.getSimpleTitle());
                mBuilder.setAutoCancel(true).setShowWhen(true)
                        .setVisibility(Notification.VISIBILITY_PUBLIC);

                boolean isCodeEqual = false;
                for (User.CommunitiesBean cb : User.getInstance().getCommunities()) {
                    if (TextUtils.equals(cb.getId() + "", myMsg.getCommunityId())) {
                        isCodeEqual = true;
                        break;
                    }
                }
                Intent xintent;
                if (!TextUtils.equals(myMsg.getCommunityId(), User.getInstance().getCurrentCommunityId()))//非当前小区信息，重新打开app
                {
                    xintent = new Intent(this, WelcomeActivity.class);

                } else {
                    // Information types 7, 4, 5 and 8 pass the message id inside the switch. Types
                    // 10 and 12 add nothing there, but the common extras added after the switch
                    // still reach them.
                    switch (myMsg.getInformationType()) {
                        case 7:
                            xintent = new Intent(this, YeweihuiCaiwuDetialActivity.class);
                            xintent.putExtra("id", myMsg.getId());
                            break;
                        case 4:
                            xintent = new Intent(this, YeweihuiNotificationDetailActivity.class);
                            xintent.putExtra("id", myMsg.getId());
                            break;
                        case 5:
                            xintent = new Intent(this, YeweihuiHuiyijiluDetailActivity.class);
                            xintent.putExtra("id", myMsg.getId());
                            break;
                        case 10:
                            xintent = new Intent(this, YeweihuiRuzhuActivity.class);
                            break;
                        case 12:
                            xintent = new Intent(this, PoliceAndPeopleInteractionDetailActivity.class);
                            break;
                        case 8:
                            xintent = new Intent(this, MessageDetailActivity.class);
                            xintent.putExtra("title", "吐槽");
                            xintent.putExtra("id", myMsg.getId());
                            break;
                        case 9:
                            xintent = new Intent(this, XilinWebviewActivity.class);
                            xintent.putExtra("title", "业委会知识");
                            xintent.putExtra("mode", 1);
                            // The {id} placeholder is replaced in the path literal alone, and the
                            // server prefix is then prepended. For an id of 42 the path becomes
                            // /xilin/ownersCommittee/knowledge/42/detail/.
                            xintent.putExtra("url", "http://203.0.113.10:18080" + "/xilin/ownersCommittee/knowledge/{id}/detail/"
                                    .replace("{id}", myMsg.getId() + ""));
                            break;
                        // Unlisted information types fall back to WelcomeActivity.
                        default:
                            xintent = new Intent(this, WelcomeActivity.class);
                            break;
                    }
                }

                // These extras re-set the id with the same value and add type, which here is the
                // information type, so every target in this branch receives the same four extras.
                xintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                xintent.putExtra("type", myMsg.getInformationType());
                xintent.putExtra("communityId", myMsg.getCommunityId());
                xintent.putExtra("isPushMessage", true);
                xintent.putExtra("id", myMsg.getId());
                int j = (int) (Math.random() * 10000);
                PendingIntent mPendingIntent = PendingIntent.getActivity(this, j,
                        xintent, 0);
                mBuilder.setContentIntent(mPendingIntent);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) mBuilder.setChannelId("xilinownerappid");
                j = (int) (Math.random() * 10000);
                mManager.notify(j, mBuilder.build());
            } else if (myMsg.getType() == 10) {
                NotificationManager mManager = (NotificationManager) this
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder mBuilder=null;
                mBuilder = new Notification.Builder(context);
                mBuilder.setPriority(Notification.PRIORITY_HIGH);
                mBuilder.setDefaults(Notification.DEFAULT_ALL);
                mBuilder.setContentTitle(myMsg.getTitle()).setLargeIcon(
                        BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.logo));
                mBuilder.setContentText(myMsg.getSimpleContent()).setSmallIcon(R.drawable.logo);
                mBuilder.setWhen(System.currentTimeMillis());
                mBuilder.setAutoCancel(true).setShowWhen(true)
                        .setVisibility(Notification.VISIBILITY_PUBLIC);
                mBuilder.setTicker(myMsg.getSimpleTitle());
                boolean isCodeEqual = false;
                for (User.CommunitiesBean cb : User.getInstance().getCommunities()) {
                    if (TextUtils.equals(cb.getId() + "", myMsg.getCommunityId())) {
                        isCodeEqual = true;
                        break;
                    }
                }
                Intent xintent;
                if (!TextUtils.equals(myMsg.getCommunityId(), User.getInstance().getCurrentCommunityId()))//非当前小区信息，重新打开app
                {
                    xintent = new Intent(this, WelcomeActivity.class);

                } else {
                    // Information types 18 and 19 share YeweihuiMembersConfirmActivity and differ
                    // only by the extra type 2 given to 19. Type 17 opens UserConfirmActivity, and
                    // anything else opens WelcomeActivity.
                    switch (myMsg.getInformationType()) {
                        case 17:
                            xintent = new Intent(this, UserConfirmActivity.class);
                            break;
                        case 18:
                            xintent = new Intent(this, YeweihuiMembersConfirmActivity.class);
                            break;
                        case 19:
                            xintent = new Intent(this, YeweihuiMembersConfirmActivity.class);
                            xintent.putExtra("type", 2);
                            break;
                        default:
                            xintent = new Intent(this, WelcomeActivity.class);
                            break;
                    }
                }
                // Unlike the committee branch, no information-type extra is added here; only the
                // type 2 set for 19 is present.
                xintent.putExtra("communityId", myMsg.getCommunityId());
                xintent.putExtra("isPushMessage", true);
                xintent.putExtra("id", myMsg.getId());
                xintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                int j = (int) (Math.random() * 10000);
                PendingIntent mPendingIntent = PendingIntent.getActivity(this, j,
                        xintent, 0);
                mBuilder.setContentIntent(mPendingIntent);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) mBuilder.setChannelId("xilinownerappid");
                j = (int) (Math.random() * 10000);
                mManager.notify(j, mBuilder.build());
            }
            else if(myMsg.getType()==13)
                {
                // Offline visitor messages open VisitorComeManageActivity when the community is
                // current, otherwise WelcomeActivity.
                Log.d("nfnf","receive message type:"+myMsg.getType());

                NotificationManager mManager = (NotificationManager) this
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder mBuilder=null;
                mBuilder = new Notification.Builder(context);
                mBuilder.setPriority(Notification.PRIORITY_HIGH);
                mBuilder.setDefaults(Notification.DEFAULT_ALL);
                mBuilder.setContentTitle(myMsg.getTitle()).setLargeIcon(
                        BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.logo));
                mBuilder.setContentText(myMsg.getSimpleContent())
                        .setSmallIcon(R.drawable.logo);
                mBuilder.setWhen(System.currentTimeMillis());
                mBuilder.setAutoCancel(true).setShowWhen(true)
                        .setVisibility(Notification.VISIBILITY_PUBLIC);
                mBuilder.setTicker(myMsg.getSimpleTitle());
                boolean isCodeEqual = false;
                for (User.CommunitiesBean cb : User.getInstance().getCommunities()) {
                    if (TextUtils.equals(cb.getId() + "",
                            myMsg.getCommunityId())) {
                        isCodeEqual = true;
                        break;
                    }
                }
                Intent xintent;
                if (!TextUtils.equals(myMsg.getCommunityId(),
                        User.getInstance().getCurrentCommunityId()))// 非当前小区信息，重新打开app
                {
                    xintent = new Intent(this, WelcomeActivity.class);

                } else {
                    xintent = new Intent(this,VisitorComeManageActivity.class);
                }
                xintent.putExtra("communityId", myMsg.getCommunityId());
                xintent.putExtra("isPushMessage", true);
                xintent.putExtra("id", myMsg.getId());
                xintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                int j = (int) (Math.random() * 10000);
                PendingIntent mPendingIntent = PendingIntent.getActivity(this,
                        j, xintent, 0);
                mBuilder.setContentIntent(mPendingIntent);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) mBuilder.setChannelId("xilinownerappid");
                j = (int) (Math.random() * 10000);
                mManager.notify(j, mBuilder.build());
            }
            else {
                // Every other offline type gets a generic notification that opens
                // CommitMessageListActivity for the current community.
                NotificationManager mManager = (NotificationManager) this
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder mBuilder=null;
                mBuilder = new Notification.Builder(context);
                mBuilder.setPriority(Notification.PRIORITY_HIGH);
                mBuilder.setDefaults(Notification.DEFAULT_ALL);
                mBuilder.setContentTitle(myMsg.getTitle()).setLargeIcon(
                        BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.logo));
                mBuilder.setContentText(myMsg.getSimpleContent()).setSmallIcon(R.drawable.logo);
                mBuilder.setWhen(System.currentTimeMillis());
                mBuilder.setAutoCancel(true).setShowWhen(true)
                        .setVisibility(Notification.VISIBILITY_PUBLIC);
                mBuilder.setTicker(myMsg.getSimpleTitle());
                boolean isCodeEqual = false;
                for (User.CommunitiesBean cb : User.getInstance().getCommunities()) {
                    if (TextUtils.equals(cb.getId() + "", myMsg.getCommunityId())) {
                        isCodeEqual = true;
                        break;
                    }
                }
                Intent xintent;
                // Community "0" messages open WelcomeActivity with no extras or flags, because the
                // extras and CLEAR_TOP below are added only in the non-zero branch.
                if("0".equals(myMsg.getCommunityId()))
                {
                    xintent = new Intent(this, WelcomeActivity.class);
                }
                else {
                    if (!TextUtils.equals(myMsg.getCommunityId(), User.getInstance().getCurrentCommunityId()))//非当前小区信息，重新打开app
                    {
                        xintent = new Intent(this, WelcomeActivity.class);

                    } else {
                        xintent = new Intent(this, CommitMessageListActivity.class);
                    }
                    xintent.putExtra("communityId", myMsg.getCommunityId());
                    xintent.putExtra("isPushMessage", true);
                    xintent.putExtra("id", myMsg.getId());
                    xintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Here type carries the message type, which may already have been reset to 0
                    // above, not the information type.
                    xintent.putExtra("type", myMsg.getType());
                }
                int j = (int) (Math.random() * 10000);
                PendingIntent mPendingIntent = PendingIntent.getActivity(this, j,
                        xintent, 0);
                mBuilder.setContentIntent(mPendingIntent);
                Log.d("nfnf","default notification");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) mBuilder.setChannelId("xilinownerappid");
                // Unlike the other branches, the notification id is the message type. A newer
                // offline message of the same type replaces the previous one, and every message
                // reset to type 0 shares id 0.
                mManager.notify(myMsg.getType(), mBuilder.build());
            }
        }
    }

    /**
     * Uploads a changed client id by substituting it into the request path and posting an empty
     * JSON body. The comparison skips the request only once this id has been accepted. If the same
     * id arrives again before the first response, it is posted again.
     */
    @Override
    public void onReceiveClientId(Context context, final String clientid) {
        // 上传新的个推 clientId
        if (!TextUtils.equals(this.uploadedClientId,clientid)) {
            org.json.JSONObject json = new org.json.JSONObject();
            new HttpRequestClient().postJsonObject(this, "/xilin/user/{clientId}/upload/"
                            .replace("{clientId}", clientid),
                    json, new TextHttpResponseHandler() {

                        @Override
                        public void onFailure(int statusCode,
                                                        Header[] headers, String responseString, Throwable throwable) {

                            Log.d("nfnf", "个推id上传失败！网络异常：" + statusCode);

                        }

                        @Override
                        public void onSuccess(int statusCode,
                                                        Header[] headers, String responseString) {

                            Log.d("nfnf", "个推id上传成功String:" + responseString);
                            ClientIdUploadResult rInfo = null;
                            try {
                                rInfo = new ClientIdUploadResult(responseString);
                                // Only result code "200" counts as success. Any other code, or a
                                // body that fails to parse, leaves uploadedClientId unchanged, so
                                // the next callback with this id uploads again.
                                if (TextUtils.equals("200", rInfo.getResultCode())) {
                                    Log.d("nfnf", "个推id上传成功！");
                                    uploadedClientId = clientid;
                                } else {
                                    Log.d("nfnf", "个推id上传失败！");

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.d("nfnf", "个推id上传失败！");
                            }
                        }
                    });
            // Logged as soon as the request is issued, before any response arrives.
            Log.d("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    /**
     * Passes straight to the superclass.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Returns whatever the superclass chooses, so the SDK's own restart behaviour applies.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Created without an explicit Looper, so it is bound to the thread that constructs the
     * service, and handleMessage runs there.
     */
    private Handler userInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is acted on; onReceiveMessageData sends exactly that.
            if (msg.what == 1) {
                // 更新用户信息
                HttpRequestClient client = new HttpRequestClient();

                // Fetches the user detail. A network failure, a result code other than "200" and a
                // body that fails to parse all end in the same failure toast.
                client.getWithHandler(DemoIntentService.this,
                        "http://203.0.113.10:18080/xilin/user/detail/", new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                                    String responseString, Throwable throwable) {
                        Log.d("nfnf", "ffffail");
                        String info = "获取用户信息失败！";
                        Toast.makeText(DemoIntentService.this, info,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                                    String responseString) {
                        Log.d("nfnf", responseString);
                        UserDetailResult rInfo;
                        try {
                            rInfo = new UserDetailResult(responseString);
                            if (TextUtils.equals("200",
                                    rInfo.getResultCode())) {
                                // 更新用户信息
                                Log.d("nfnf", "yonghuxinxichongxin:" + AppUtils.getCurrentUser().getState());
                                // Writes the User singleton, in whatever state it holds at this
                                // point, as fastjson text to the "userinfo" file.
                                // REFRESH_USER_INFO is broadcast only after the write, so
                                // receivers reloading from the file see the new content.
                                AppUtils.writeTextFile(SyrorixApplication.getInstance().getApplicationContext(),"userinfo",JSONObject.toJSONString(User.getInstance()));
                                Intent intent = new Intent("android.intent.action.REFRESH_USER_INFO");
                                LocalBroadcastManager.getInstance (DemoIntentService.this).sendBroadcast(intent);
                            } else {
                                String info = "获取用户信息失败！";
                                Toast.makeText(DemoIntentService.this, info,
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            String info = "获取用户信息失败！";
                            Toast.makeText(DemoIntentService.this, info,
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }

        }
    };
}
