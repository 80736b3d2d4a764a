/*
 * Hosts a ChatFragment for the conversation described by the ChatUserInfo passed as "chat_info",
 * and sets up the title bar by chat type. For a user chat, the peer's name comes from a local
 * ImUser box queried by IM user id. Its right button then opens that person's profile, using the
 * stored user id parsed as an int. For a discussion chat, the name and group ids are read from
 * Intent extras and passed on to GroupInformationActivity. onResume asks the IM client to
 * auto-login and onDestroy stops audio playback. A back press first goes to the first resumed
 * fragment if it implements BooleanCheck.
 */
package com.syrorix.xilin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.im.audio.LTAudioPlayManager;
import com.syrorix.im.logic.LTIMClient;
import com.syrorix.xilin.SyrorixApplication;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.ChatType;
import com.syrorix.xilin.bean.ChatUserInfo;
import com.syrorix.xilin.bean.ImUserBean;
import com.syrorix.xilin.bean.ImUserBeanEntityInfo;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.BooleanCheck;
import com.syrorix.xilin.listener.ChatUserInfoCallback;
import com.syrorix.xilin.utils.ChatInputPanels;
import com.syrorix.xilin.fragment.ChatFragment;

import java.util.List;

public class ChatActivity extends BaseActivity implements ChatUserInfoCallback {
    @BindView(R.id.title)
    CustTitle title;
    private ChatUserInfo chatUserInfo;
    private boolean titleEnabled = true;
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Builds the launch Intent. Extras are merged after "chat_info", so a "chat_info" key in
     * extras would replace it. With FLAG_ACTIVITY_CLEAR_TOP, any activities above an existing
     * ChatActivity in the task are cleared.
     */
    public static void start(Context context, ChatUserInfo chatUserInfo, Bundle extras) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chat_info", chatUserInfo);
        intent.putExtras(extras);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the IM login is attempted again whenever the screen comes back
        // to the front.
        LTIMClient.getUserManager().autoLogin();
    }

    @Override
    protected void onDestroy() {
        // Stopped before destruction so playback started from this chat does not continue after
        // the screen closes.
        LTAudioPlayManager.getInstance().stopPlay();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        // Runs on every creation, including recreation, so a fragment restored into the container
        // is replaced by a new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.chat_container, new ChatFragment()).commit();
        this.chatUserInfo = getIntent().getParcelableExtra("chat_info");
        if(chatUserInfo!=null){
            if(TextUtils.equals(chatUserInfo.chatType, ChatType.TYPE_USER.typeName)) {
                // findFirst returns null when no stored user has this IM id. That case is handled
                // below by leaving the title text unset.
                ImUserBean imUser = SyrorixApplication.getInstance().getImUserBox().query().equal(ImUserBeanEntityInfo.IM_USER_ID, chatUserInfo.userId).build().findFirst();
                Log.d("nfnf","ChatActivity:id:"+imUser);

                if (imUser != null) {
                    title.setCenterText(imUser.getName());
                }
                title.setRightImage(R.drawable.group_member);
                title.setOnClickRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The button is installed even when the user was not found, so the click
                        // itself checks and does nothing.
                        if (imUser == null) {
                            return;
                        }
                        Intent intent=new Intent(ChatActivity.this,OtherPersonIndexActivity.class);
                        // The stored id must be numeric text; otherwise parseInt throws
                        // NumberFormatException.
                        intent.putExtra("id",Integer.parseInt(imUser.getXilinUserId()));
                        startActivity(intent);
                    }
                });
            }else  if(TextUtils.equals(chatUserInfo.chatType, ChatType.TYPE_DISCUSS.typeName)){
                // The group name and ids come only from the Intent, so the caller must supply them
                // in the extras passed to start.
                title.setCenterText(getIntent().getStringExtra("groupname"));
                title.setRightImage(R.drawable.group_member);
                title.setOnClickRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        //打开群信息
                        Intent intent=new Intent(ChatActivity.this,GroupInformationActivity.class);
                        intent.putExtra("groupId",getIntent().getStringExtra("groupId"));
                        intent.putExtra("id",getIntent().getStringExtra("id"));
                        intent.putExtra("groupType",getIntent().getStringExtra("groupType"));
                        startActivity(intent);
                    }
                });
            }


        }
        title.setLeftImage(R.drawable.cancel);
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        if (chatUserInfo != null) {
            // Runs on each start, after onCreate has read chatUserInfo from the Intent.
            setTitle(chatUserInfo.getName(this));
        }
    }


    @Override
    public void onBackPressed() {
        // The first resumed fragment may consume the back press
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f.isResumed()) {
                    if (f instanceof BooleanCheck) {
                        boolean consumed = ((BooleanCheck) f).check();
                        if (consumed) {
                            return;
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        // Calls finish directly rather than the default back handling, so no fragment back stack
        // is popped first.
        finish();
    }

    @Override
    public void onChatUserInfoLoaded(ChatUserInfo chatUserInfo, List<ChatInputPanels.ExtraItem> extraItems) {

    }
}
