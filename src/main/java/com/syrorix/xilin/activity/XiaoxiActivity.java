/*
 * Shows the user's message overview as a pull-to-refresh list whose rows come from the shared
 * MessageManager list, and routes a tapped row by its type. Type 0 offers to switch the current
 * community through a server call, type 100 opens a direct chat, and any other type opens a
 * per-category message list. loadMessages fetches per-type message counts, rebuilds MessageManager
 * and announces the change with a local PUSH_MESSAGE_DATA_CHANGED broadcast. This activity's own
 * receiver catches that broadcast to redraw the list and end the refresh animation. An IM
 * conversation listener also feeds conversation updates into MessageManager. Both the receiver and
 * the listener are held in fields so onDestroy can detach them.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.im.entity.LTConversation;
import com.syrorix.im.logic.LTConversationManager;
import com.syrorix.im.logic.LTIMClient;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.PushMessageAdapter;
import com.syrorix.xilin.bean.ChatType;
import com.syrorix.xilin.bean.ChatUserInfo;
import com.syrorix.xilin.bean.LoginResponse2;
import com.syrorix.xilin.bean.MessageManager;
import com.syrorix.xilin.bean.MessageStatisticsResponse;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.PreferenceUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoxiActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.xiaoxi_list)
    XRecyclerView xiaoxiList;
    PushMessageAdapter adapter;
    LocalBroadcastManager broadcastManager;
    BroadcastReceiver receiver;
    IntentFilter filter;
    MessageStatisticsResponse messageResponse;
    LTConversationManager.LTConversationListener conversationListener;
    /**
     * Indexed directly by a message's numeric type in the fallback click branch, so type 9 selects
     * the tenth entry. Only types 1–7, 9, 11 and 12 have non-empty titles.
     */
    String[] typeTitles = {"", "收到的赞", "回复和评论", "售出订单", "买入订单", "我的求助", "我的响应", "业委会通知",
            "", "系统通知", "", "物业答复", "民警答复"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_xiaoxi);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("消息");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The listener is kept in a field so onDestroy can remove the same instance. It runs
        // before the adapter is created further down, which is why it checks the adapter for null
        // before redrawing.
        LTIMClient.getConversionManager().addConversationListener(conversationListener = new LTConversationManager.LTConversationListener() {
            @Override
            public void onLTConversations(List<LTConversation> conversationList) {
                MessageManager.getInstance().updateGroupsFromConversations(conversationList);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        xiaoxiList.setLayoutManager(linearLayoutManager);
        xiaoxiList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh fetch with strategy 0 that clears MessageManager before
                // refilling it; the spinner is stopped in the response handler's onFinish.
                loadMessages(true,0);
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Paging is off, so the empty onLoadMore above is never reached.
        xiaoxiList.setLoadingMoreEnabled(false);
        // The adapter and this click handler read the same MessageManager list, so a position
        // given to the handler indexes the row the adapter drew.
        xiaoxiList.setAdapter(adapter = new PushMessageAdapter(MessageManager.getInstance().getMessages(), new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Type 0 carries a community id: the row asks whether to switch the user's current
                // community to that one.
                if (MessageManager.getInstance().getMessages().get(position).getType() == 0) {
                    User.CommunitiesBean commitedCommunity = null;
                    // Compares ids as strings because the message stores its community id as text.
                    // The loop has no break, so if several communities match, the last one wins.
                    for(User.CommunitiesBean communitiesBean:User.getInstance().getCommunities()){
                        if(TextUtils.equals(communitiesBean.getId()+"",MessageManager.getInstance().getMessages().get(position).getCommunityId()))
                            commitedCommunity = communitiesBean;
                    }
                    // If the user does not belong to the referenced community, the tap does
                    // nothing.
                    if(commitedCommunity==null)
                        return;
                    // A final copy is needed so the anonymous dialog callback can read the matched
                    // community.
                    final User.CommunitiesBean theCommitedCommunity = commitedCommunity;
                    new MaterialDialog.Builder(XiaoxiActivity.this)
                            .title("提示")
                            .content("您确定要切换到"+commitedCommunity.getName()+"吗？")
                            .positiveText("切换")
                            .negativeText("取消")
                            .cancelable(false)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // The loading indicator is dismissed only in the onFinish() override
                                    // below; neither result handler dismisses it.
                                    showLoading("正在切换小区");
                                    JSONObject jsonObject = new JSONObject();
                                    AuthHttpClient authHttpClient = new AuthHttpClient();
                                    // The path template's {userCommunityId} is replaced with the
                                    // user-community link id, not the community id; the request
                                    // body is an empty JSON object.
                                    authHttpClient.postJsonObject(XiaoxiActivity.this,
                                            "/xilin/user/community/{userCommunityId}/switch/".replace("{userCommunityId}", theCommitedCommunity.getUserCommunityId() + ""), jsonObject, new TextHttpResponseHandler() {
                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                            Toast.makeText(XiaoxiActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onStart() {
                                            super.onStart();
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            dismissLoading();
                                        }

                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                            Log.d("nfnf",responseString);
                                            try {
                                                LoginResponse2 loginResponse = new LoginResponse2(responseString);
                                                // Only a result code of "200" counts as a successful
                                                // switch; anything else shows the server's message
                                                // in a toast.
                                                if (TextUtils.equals("200", loginResponse.getResultCode())) {
                                                    // Posting through the title view queues the full
                                                    // message reload to run after this callback returns,
                                                    // rather than inside it.
                                                    title.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            //请求全部消息
                                                            loadMessages(true, 0);
                                                        }
                                                    });
                                                    // Tells other local receivers that the current
                                                    // community changed, then calls reloginHuanxin.
                                                    Intent intent = new Intent("android.intent.action.CHANGE_COMMUNITY");
                                                    LocalBroadcastManager.getInstance(XiaoxiActivity.this).sendBroadcast(intent);
                                                    AppUtils.reloginHuanxin();
                                                    // Finds the position of the user's new current
                                                    // community; if no id matches, index ends equal to
                                                    // the list size.
                                                    int index = 0;
                                                    for (; index < loginResponse.getUser().getCommunities().size(); index++) {
                                                        if (TextUtils.equals(loginResponse.getUser().getCurrentCommunityId(), "" + loginResponse.getUser().getCommunities().get(index).getId())) {
                                                            break;
                                                        }
                                                    }
                                                    // The verification prompt is offered only when the
                                                    // current community was found and its state is "1".
                                                    if (index < loginResponse.getUser().getCommunities().size() && TextUtils.equals(loginResponse.getUser().getCommunities().get(index).getState(), "1")) {
                                                        final User.CommunitiesBean theTargetCommunity = loginResponse.getUser().getCommunities().get(index);
                                                        // The preference is keyed by the community name and
                                                        // defaults to 0. Choosing the negative button stores
                                                        // 1, so the prompt never appears again for a
                                                        // community with that name.
                                                        if (((Integer) PreferenceUtil.getPreference(XiaoxiActivity.this, loginResponse.getUser().getCommunities().get(index).getName(), 0)) == 0) {
                                                            new MaterialDialog.Builder(XiaoxiActivity.this)
                                                                    .title("提醒")
                                                                    .content("你还没有认证是否去认证？")
                                                                    .positiveText("立即认证")
                                                                    .negativeText("不再提醒")
                                                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                                        @Override
                                                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                                                            PreferenceUtil.putPreference(XiaoxiActivity.this, theTargetCommunity.getName(), 1);
                                                                        }
                                                                    })
                                                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                                        @Override
                                                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                                                            // Hands every field of the target community to
                                                                            // CourtConfirmActivity, with channelflag set to 2.
                                                                            Intent intent = new Intent(XiaoxiActivity.this, CourtConfirmActivity.class);
                                                                            intent.putExtra("buildings", theTargetCommunity.getBuildings());
                                                                            intent.putExtra("name", theTargetCommunity.getName());
                                                                            intent.putExtra("id", theTargetCommunity.getId());
                                                                            intent.putExtra("houseno", theTargetCommunity.getHouseNo());
                                                                            intent.putExtra("buidingno", theTargetCommunity.getBuildingNo());
                                                                            intent.putExtra("buildingNoId", theTargetCommunity.getBuildingNoId());
                                                                            intent.putExtra("identity", theTargetCommunity.getIdentity());
                                                                            intent.putExtra("userCommunityId", theTargetCommunity.getUserCommunityId());
                                                                            intent.putExtra("channelflag", 2);
                                                                            startActivity(intent);
                                                                        }
                                                                    }).show();
                                                        }
                                                    }
                                                } else {
                                                    Toast.makeText(XiaoxiActivity.this, getResources().getString(R.string.error) + loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Toast.makeText(XiaoxiActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                        }
                    }).show();
                } else if (MessageManager.getInstance().getMessages().get(position).getType() == 100) {
                    ChatUserInfo chatUserInfo = new ChatUserInfo(
                            "", MessageManager.getInstance().getMessages().get(position).getUid(), ChatType.TYPE_USER.typeName, MessageManager.getInstance().getMessages().get(position).getSimpleTitle(), User.getInstance().getName());
                    Log.d("nfnf","xiaoxiclick:"+MessageManager.getInstance().getMessages().get(position).getUid());
                    Bundle sellInfo = new Bundle();
                    sellInfo.putInt("xilinUserId", User.getInstance().getId());
                    sellInfo.putString("avator", User.getInstance().getAvator());
                    sellInfo.putString("nickname", User.getInstance().getName());
                    ChatActivity.start(XiaoxiActivity.this, chatUserInfo, sellInfo);
                    // Unread is zeroed before the total is computed, so the broadcast already
                    // excludes this conversation. For example, with 3 unread here and 2 elsewhere
                    // it carries 2. The broadcast also reaches this activity's own receiver, which
                    // redraws the list.
                    MessageManager.getInstance().getMessages().get(position).setUnreadCount(0);
                    Intent intent = new Intent("android.intent.action.PUSH_MESSAGE_DATA_CHANGED");
                    //带上未读消息信息
                    intent.putExtra("unreadCount", MessageManager.getInstance().getTotalUnreadCount());
                    LocalBroadcastManager.getInstance(XiaoxiActivity.this).sendBroadcast(intent);
                } else {
                    // Any other type opens the category list, titled from typeTitles by the same
                    // type value that is passed as the "type" extra.
                    Intent intent = new Intent(XiaoxiActivity.this, CommitMessageListActivity.class);
                    intent.putExtra("title", typeTitles[MessageManager.getInstance().getMessages().get(position).getType()]);
                    intent.putExtra("type",MessageManager.getInstance().getMessages().get(position).getType());
                    startActivity(intent);
                }
            }
        }, xiaoxiList));
        // Listens only for PUSH_MESSAGE_DATA_CHANGED, which loadMessages and the chat branch above
        // send. It is registered in onCreate and unregistered in onDestroy.
        broadcastManager = LocalBroadcastManager.getInstance(XiaoxiActivity.this);
        filter = new IntentFilter();
        filter.addAction("android.intent.action.PUSH_MESSAGE_DATA_CHANGED");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // On each change it redraws, refreshes IM data in MessageManager and ends any
                // pull-to-refresh animation. Ending the animation is needed because onRefresh
                // starts it.
                if ("android.intent.action.PUSH_MESSAGE_DATA_CHANGED".equals(intent.getAction()) && adapter != null) {
                    adapter.notifyDataSetChanged();
                    MessageManager.getInstance().refreshImData(XiaoxiActivity.this);
                    xiaoxiList.refreshComplete();
                }
            }
        };
        broadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * Requests per-type message statistics, passing strategy through to
     * AuthHttpClient.postWithCache. With isRefresh true, MessageManager is cleared before each
     * statistic is processed. Otherwise processData runs on top of the existing data. On a "200"
     * result, the total unread count is broadcast.
     */
    public void loadMessages(final boolean isRefresh, final int strategy) {
        RequestParams requestParams = new RequestParams();
        AuthHttpClient authHttpClient = new AuthHttpClient();
        authHttpClient.postWithCache(XiaoxiActivity.this, "http://203.0.113.10:18080/xilin/message/count/list/", requestParams, strategy, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(XiaoxiActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the refresh spinner stops
                // either way.
                xiaoxiList.refreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf:getpushmessage",responseString);
                try {
                    messageResponse = new MessageStatisticsResponse(responseString);
                    if (TextUtils.equals("200", messageResponse.getRet())) {
                        if (isRefresh) {
                            // Clearing happens only after a successful "200" parse, so a failed
                            // request leaves the previous list in place.
                            MessageManager.getInstance().clear();
                        }
                        for (int index = 0; index < messageResponse.getMessageStatistics().size(); index++) {
                            MessageManager.getInstance().processData(messageResponse.getMessageStatistics().get(index), XiaoxiActivity.this);
                        }
                        // This broadcast is what makes the list redraw, through the receiver
                        // registered in onCreate.
                        Intent intent = new Intent("android.intent.action.PUSH_MESSAGE_DATA_CHANGED");
                        //带上未读消息信息
                        intent.putExtra("unreadCount", MessageManager.getInstance().getTotalUnreadCount());
                        LocalBroadcastManager.getInstance(XiaoxiActivity.this).sendBroadcast(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // With strategy 1 a parse failure is silent; every other strategy shows a
                    // data-error toast.
                    if (strategy != 1)
                        Toast.makeText(XiaoxiActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Re-reads IM data on every return to the screen, so unread counts changed while a chat
        // was open show up here before the list redraws.
        MessageManager.getInstance().refreshImData(this);
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Both the local receiver and the IM listener hold references to this activity, so they
        // are detached before it is destroyed.
        broadcastManager.unregisterReceiver(receiver);
        LTIMClient.getConversionManager().removeConversationListener(conversationListener);
        super.onDestroy();
    }
}
