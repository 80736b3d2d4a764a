/*
 * Shows the signed-in user's group chats in a pull-to-refresh list and opens a group chat when a
 * row is tapped. Rows come from the shared list returned by User.getInstance().getGroups().
 * loadGroupList replaces that list from the server, has MessageManager sort it and installs a new
 * adapter. Conversation updates, local broadcasts and onResume only re-sort or update the same
 * list and notify the current adapter. A tap on a group of type "1" checks a role permission and,
 * for a group not yet joined, asks in a dialog and posts a join request before opening the chat;
 * every path that opens a chat first upserts the current user's IM record and then starts
 * ChatActivity.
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
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.im.entity.LTConversation;
import com.syrorix.im.listener.LTIMClientListener;
import com.syrorix.im.logic.LTConversationManager;
import com.syrorix.im.logic.LTIMClient;
import com.syrorix.im.net.LTSocketClient;
import com.syrorix.xilin.SyrorixApplication;
import com.syrorix.xilin.R;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.adapter.CommunityGroupListAdapter;
import com.syrorix.xilin.bean.ChatType;
import com.syrorix.xilin.bean.ChatUserInfo;
import com.syrorix.xilin.bean.CommunityGroupResponse;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.ImUserBean;
import com.syrorix.xilin.bean.ImUserBeanEntityInfo;
import com.syrorix.xilin.bean.MessageManager;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.RoleUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity, which supplies the showLoading, dismissLoading and handleAuthStatus calls
 * used by the join and permission paths below.
 */
public class CommunityGroupListActivity extends BaseActivity {
    @BindView(R.id.recommand_list)
    XRecyclerView recommandList;
    int selectedPosition = 0;
    /**
     * Holds the most recent parsed group-list reply; it is overwritten on every successful HTTP
     * reply, even when the result code is not "200".
     */
    CommunityGroupResponse groupListResponse;
    /**
     * The conversation listener is registered in onCreate before this adapter is built, and
     * loadGroupList later swaps in a new instance, so every notify site checks it for null first.
     */
    CommunityGroupListAdapter groupAdapter;
    @BindView(R.id.title)
    CustTitle title;
    /**
     * Banner shown while the IM client is disconnected and hidden while it is connected.
     */
    @BindView(R.id.login_state)
    TextView loginState;
    /**
     * Kept in a field so onDestroy can remove the exact instance that was added.
     */
    LTIMClientListener imClientListener;

    // 广播刷新群列表
    LocalBroadcastManager broadcastManager;
    BroadcastReceiver receiver;
    /**
     * Carries the two local actions handled by receiver; it is built in onCreate and passed to
     * registerReceiver there.
     */
    IntentFilter intentFilter5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come after setContentView, because the bound views are looked up
        // in the inflated layout; every view field is null before this call.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_group_list);
        ButterKnife.bind(this);
        // Connection callbacks only toggle the offline banner; they do not reload or reorder the
        // group list.
        imClientListener = new LTIMClientListener() {
            @Override
            public void onClientConnected() {
                loginState.setVisibility(View.GONE);
            }

            @Override
            public void onClientDisconnected(LTSocketClient.LTDisconnectType type) {
                loginState.setVisibility(View.VISIBLE);
            }
        };
        // The listener only reports later changes, so the banner is set from the current
        // connection state once here.
        if (LTIMClient.isIMConnected()) {
            loginState.setVisibility(View.GONE);
        } else {
            loginState.setVisibility(View.VISIBLE);
        }
        // Added here and removed in onDestroy; the three registrations made in onCreate are each
        // undone there.
        LTIMClient.addLTIMClientListener(imClientListener);
        // The listener is stored in conversationListener in the same expression, so onDestroy can
        // remove this exact object.
        LTIMClient.getConversionManager().addConversationListener(conversationListener = new LTConversationManager.LTConversationListener() {
            @Override
            public void onLTConversations(List<LTConversation> conversations) {
                // Conversation data is merged into the group entries through MessageManager, and
                // the current adapter is only notified; no network request is made.
                MessageManager.getInstance().updateGroupsFromConversations(conversations);
                if (groupAdapter != null) {
                    groupAdapter.notifyDataSetChanged();
                }
            }
        });
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("群聊");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recommandList.setLayoutManager(manager);
        // Paging is off, so onLoadMore below is never expected to do anything; only
        // pull-to-refresh is used.
        recommandList.setLoadingMoreEnabled(false);
        // The adapter receives the list returned by getGroups(), and the click handler reads rows
        // from getGroups() by the same position, so the two must describe the same rows in the
        // same order.
        recommandList.setAdapter(groupAdapter = new CommunityGroupListAdapter(User.getInstance().getGroups(), new OnItemClickListener() {

            @Override
            public void onItemClick(View view, final int position) {
                // Groups whose type is the string "1" go through a permission check and a join
                // check; any other type, including null, falls to the else branch and opens the
                // chat directly.
                if (TextUtils.equals(User.getInstance().getGroups().get(position).getType(), "1")) {
                    // Any result other than RoleType.HAS_RIGHT is passed on to handleAuthStatus,
                    // and the tap stops there without opening a chat.
                    if (RoleUtils.getRoleRight(RoleUtils.permissionMask04) != RoleType.HAS_RIGHT) {
                        handleAuthStatus(RoleUtils.getRoleRight(RoleUtils.permissionMask04));
                    } else {
                        // Joined groups open straight away; groups not joined get the confirmation
                        // dialog instead.
                        if (User.getInstance().getGroups().get(position).isJoin()) {
                            // The chat target is built with an empty first argument, the group's
                            // groupId, the discussion type name, the group name and the current
                            // user's name.
                            ChatUserInfo userInfo = new ChatUserInfo("", User.getInstance().getGroups().get(position).getGroupId(), ChatType.TYPE_DISCUSS.typeName, User.getInstance().getGroups().get(position).getGroupname(), User.getInstance().getName());
                            Bundle bundle = new Bundle();
                            // Numeric values are turned into strings by concatenating with "", so
                            // an id of 42 is stored as "42"; only xilinUserId is stored as an int.
                            bundle.putInt("xilinUserId", User.getInstance().getId());
                            bundle.putString("avator", User.getInstance().getAvator());
                            bundle.putString("nickname", User.getInstance().getName());
                            bundle.putString("groupname", User.getInstance().getGroups().get(position).getGroupname());
                            bundle.putString("groupId", "" + User.getInstance().getGroups().get(position).getGroupId());
                            bundle.putString("id", "" + User.getInstance().getGroups().get(position).getId());
                            bundle.putString("groupType", User.getInstance().getGroups().get(position).getType() + "");
                            // Upserts the current user's IM record: the store is searched by the
                            // IM user id, a new record is made if none matches, its fields are
                            // overwritten with the current profile and it is written back before
                            // the chat starts.
                            ImUserBean entity = SyrorixApplication.getInstance().getImUserBox().query().equal(ImUserBeanEntityInfo.IM_USER_ID, User.getInstance().getHxUsername()).build().findFirst();
                            if (entity == null) {
                                entity = new ImUserBean();
                            }
                            entity.setName(User.getInstance().getName());
                            entity.setAvator(User.getInstance().getAvator());
                            entity.setImUserId(User.getInstance().getHxUsername());
                            entity.setXilinUserId("" + User.getInstance().getId());
                            SyrorixApplication.getInstance().getImUserBox().put(entity);
                            ChatActivity.start(CommunityGroupListActivity.this, userInfo, bundle);
                        } else {
                            // Cancelling only dismisses the dialog; nothing is sent and the group
                            // stays not joined.
                            new MaterialDialog.Builder(CommunityGroupListActivity.this)
                                    .title("提醒")
                                    .content("是否加入业主群")
                                    .positiveText("确认加入")
                                    .negativeText("我再想想")
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            // The join request has an empty JSON body; the group
                                            // is identified only by the path.
                                            JSONObject jsonObj = new JSONObject();
                                            // Substitutes the group's getId(), not its
                                            // getGroupId(), into the path, so an id of 7 gives
                                            // "/xilin/group/7/member/join/".
                                            new AuthHttpClient().postJsonObject(CommunityGroupListActivity.this, "/xilin/group/{id}/member/join/".replace("{id}", User.getInstance().getGroups().get(position).getId() + ""), jsonObj, new TextHttpResponseHandler() {

                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                                                    // Transport or HTTP failures show the network error
                                                    // text followed by the status code.
                                                    Toast.makeText(CommunityGroupListActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
                                                }

                                                @Override
                                                public void onStart() {
                                                    // The loading indicator is shown here and hidden in
                                                    // the onFinish() override below. The two overrides have to
                                                    // stay paired, or the indicator stays up.
                                                    showLoading("正在加入...");
                                                    super.onStart();
                                                }

                                                @Override
                                                public void onFinish() {
                                                    // The base handler runs first, and then the loading
                                                    // indicator is dismissed on success and on failure
                                                    // alike.
                                                    super.onFinish();
                                                    dismissLoading();
                                                }

                                                @Override
                                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                                    try {
                                                        // Parsing the reply may throw JSONException, which
                                                        // is caught below and reported as a data error.
                                                        IdResponse response = new IdResponse(responseString);
                                                        // Success is decided by the result code in the reply
                                                        // body being the string "200", not by the HTTP
                                                        // status.
                                                        if (!TextUtils.equals("200", response.getResultCode())) {
                                                            Toast.makeText(CommunityGroupListActivity.this, getResources().getString(R.string.error) + response.getMessage(), Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            // The group is marked joined only in memory, so the
                                                            // next tap on it skips the dialog; the adapter is
                                                            // not notified here.
                                                            User.getInstance().getGroups().get(position).setJoin(true);
                                                            ChatUserInfo userInfo = new ChatUserInfo("", User.getInstance().getGroups().get(position).getGroupId(), ChatType.TYPE_DISCUSS.typeName, User.getInstance().getGroups().get(position).getGroupname(), User.getInstance().getName());
                                                            Bundle bundle = new Bundle();
                                                            bundle.putInt("xilinUserId", User.getInstance().getId());
                                                            bundle.putString("avator", User.getInstance().getAvator());
                                                            bundle.putString("nickname", User.getInstance().getName());
                                                            bundle.putString("groupname", User.getInstance().getGroups().get(position).getGroupname());
                                                            bundle.putString("groupId", "" + User.getInstance().getGroups().get(position).getGroupId());
                                                            bundle.putString("id", "" + User.getInstance().getGroups().get(position).getId());
                                                            bundle.putString("groupType", User.getInstance().getGroups().get(position).getType() + "");
                                                            ImUserBean entity = SyrorixApplication.getInstance().getImUserBox().query().equal(ImUserBeanEntityInfo.IM_USER_ID, User.getInstance().getHxUsername()).build().findFirst();
                                                            if (entity == null) {
                                                                entity = new ImUserBean();
                                                            }
                                                            entity.setName(User.getInstance().getName());
                                                            entity.setAvator(User.getInstance().getAvator());
                                                            entity.setImUserId(User.getInstance().getHxUsername());
                                                            entity.setXilinUserId("" + User.getInstance().getId());
                                                            SyrorixApplication.getInstance().getImUserBox().put(entity);
                                                            // Opens the chat with the same extras and IM record
                                                            // as the already-joined path above.
                                                            ChatActivity.start(CommunityGroupListActivity.this, userInfo, bundle);
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        // A reply that cannot be parsed leaves the group not
                                                        // joined and opens no chat.
                                                        Toast.makeText(CommunityGroupListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                        }
                                    }).show();
                        }
                    }
                } else {
                    // Groups not of type "1" open the chat without any permission or membership
                    // check.
                    ChatUserInfo userInfo = new ChatUserInfo("", User.getInstance().getGroups().get(position).getGroupId(), ChatType.TYPE_DISCUSS.typeName, User.getInstance().getGroups().get(position).getGroupname(), User.getInstance().getName());
                    Bundle bundle = new Bundle();
                    bundle.putInt("xilinUserId", User.getInstance().getId());
                    bundle.putString("avator", User.getInstance().getAvator());
                    bundle.putString("nickname", User.getInstance().getName());
                    bundle.putString("groupname", User.getInstance().getGroups().get(position).getGroupname());
                    bundle.putString("groupId", "" + User.getInstance().getGroups().get(position).getGroupId());
                    bundle.putString("id", "" + User.getInstance().getGroups().get(position).getId());
                    bundle.putString("groupType", User.getInstance().getGroups().get(position).getType() + "");
                    ImUserBean entity = SyrorixApplication.getInstance().getImUserBox().query().equal(ImUserBeanEntityInfo.IM_USER_ID, User.getInstance().getHxUsername()).build().findFirst();
                    if (entity == null) {
                        entity = new ImUserBean();
                    }
                    entity.setName(User.getInstance().getName());
                    entity.setAvator(User.getInstance().getAvator());
                    entity.setImUserId(User.getInstance().getHxUsername());
                    entity.setXilinUserId("" + User.getInstance().getId());
                    SyrorixApplication.getInstance().getImUserBox().put(entity);
                    ChatActivity.start(CommunityGroupListActivity.this, userInfo, bundle);
                }

            }
        }));
        // refresh() reloads the groups and calls recommandList.refreshComplete() right away. loadGroupList's onFinish()
        // override calls refreshComplete() again once its request ends.
        recommandList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadGroupList();
                recommandList.refreshComplete();
            }

            // Intentionally empty because loading more is disabled on this list.
            @Override
            public void onLoadMore() {

            }
        });
        // 广播刷新群列表
        this.broadcastManager = LocalBroadcastManager.getInstance(this);
        // Both actions are custom strings that arrive only through LocalBroadcastManager, since
        // the receiver is registered there.
        this.intentFilter5 = new IntentFilter();
        this.intentFilter5.addAction("android.intent.action.PUSH_MESSAGE_DATA_CHANGED");
        this.intentFilter5.addAction("android.intent.action.GROUP_INFOMATION_CHANGED");
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A push-data change only re-sorts the current groups and redraws, which is cheap
                // and makes no request.
                if ("android.intent.action.PUSH_MESSAGE_DATA_CHANGED".equals(intent.getAction())) {
                    MessageManager.getInstance().sortGroups();
                    if (groupAdapter != null) {
                        groupAdapter.notifyDataSetChanged();
                    }
                } else if ("android.intent.action.GROUP_INFOMATION_CHANGED".equals(intent.getAction())) {
                    // A group-information change refetches the whole list from the server, which
                    // also replaces the adapter.
                    loadGroupList();
                }
            }
        };
        // Only broadcasts sent through this app's LocalBroadcastManager reach the receiver; it
        // stays registered until onDestroy.
        this.broadcastManager.registerReceiver(this.receiver, intentFilter5);
    }

    /**
     * Fetches the user's groups from the server. On a "200" result it replaces the shared group
     * list, sorts it and installs a new adapter; otherwise it shows a toast and leaves the list as
     * it was. It runs only on pull-to-refresh and on the group-information broadcast, never on the
     * first display.
     */
    public void loadGroupList() {
        // The request carries no parameters; the server works out the user from the authenticated
        // client.
        RequestParams requestParams = new RequestParams();
        new AuthHttpClient().postWithParams(this, "http://203.0.113.10:18080/xilin/user/group/list/", requestParams, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                // Unlike the join failure toast, this one does not include the status code.
                Toast.makeText(CommunityGroupListActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This also finishes the pull-to-refresh started in the loading listener's onRefresh(), on
                // failure as well as on success.
                recommandList.refreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);
                try {
                    // Parsing may throw JSONException, which is handled at the bottom of this
                    // method.
                    groupListResponse = new CommunityGroupResponse(responseString);
                    if (!TextUtils.equals("200", groupListResponse.getResultCode())) {
                        // A non-"200" result shows the server's message and keeps the old groups
                        // and adapter.
                        Toast.makeText(CommunityGroupListActivity.this, groupListResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // The new groups replace the shared list and are sorted before the adapter
                        // is built, so the rows appear already in order.
                        User.getInstance().setGroups(groupListResponse.getGroups());
                        MessageManager.getInstance().sortGroups();
                        // A new adapter is created instead of notifying the old one, so that it is
                        // bound to the list now returned by getGroups(). Its click handling is the
                        // same as the one built in onCreate, and any change to one must be made to
                        // both.
                        recommandList.setAdapter(groupAdapter = new CommunityGroupListAdapter(User.getInstance().getGroups(), new OnItemClickListener() {

                            @Override
                            public void onItemClick(View view, final int position) {
                                // Same type "1" check and permissionMask04 gating as the handler
                                // built in onCreate.
                                if (TextUtils.equals(User.getInstance().getGroups().get(position).getType(), "1")) {
                                    if (RoleUtils.getRoleRight(RoleUtils.permissionMask04) != RoleType.HAS_RIGHT) {
                                        handleAuthStatus(RoleUtils.getRoleRight(RoleUtils.permissionMask04));
                                    } else {
                                        // Joined groups open directly; the others get the same
                                        // join dialog as before.
                                        if (User.getInstance().getGroups().get(position).isJoin()) {
                                            ChatUserInfo userInfo = new ChatUserInfo("", User.getInstance().getGroups().get(position).getGroupId(), ChatType.TYPE_DISCUSS.typeName, User.getInstance().getGroups().get(position).getGroupname(), User.getInstance().getName());
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("xilinUserId", User.getInstance().getId());
                                            bundle.putString("avator", User.getInstance().getAvator());
                                            bundle.putString("nickname", User.getInstance().getName());
                                            bundle.putString("groupname", User.getInstance().getGroups().get(position).getGroupname());
                                            bundle.putString("groupId", "" + User.getInstance().getGroups().get(position).getGroupId());
                                            bundle.putString("id", "" + User.getInstance().getGroups().get(position).getId());
                                            bundle.putString("groupType", User.getInstance().getGroups().get(position).getType() + "");
                                            ImUserBean entity = SyrorixApplication.getInstance().getImUserBox().query().equal(ImUserBeanEntityInfo.IM_USER_ID, User.getInstance().getHxUsername()).build().findFirst();
                                            if (entity == null) {
                                                entity = new ImUserBean();
                                            }
                                            entity.setName(User.getInstance().getName());
                                            entity.setAvator(User.getInstance().getAvator());
                                            entity.setImUserId(User.getInstance().getHxUsername());
                                            entity.setXilinUserId("" + User.getInstance().getId());
                                            SyrorixApplication.getInstance().getImUserBox().put(entity);
                                            ChatActivity.start(CommunityGroupListActivity.this, userInfo, bundle);
                                        } else {
                                            new MaterialDialog.Builder(CommunityGroupListActivity.this)
                                                    .title("提醒")
                                                    .content("是否加入业主群")
                                                    .positiveText("确认加入")
                                                    .negativeText("我再想想")
                                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                        @Override
                                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                        @Override
                                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                                            JSONObject jsonObj = new JSONObject();
                                                            // Same join request as the first handler, keyed by
                                                            // getId() in the path.
                                                            new AuthHttpClient().postJsonObject(CommunityGroupListActivity.this, "/xilin/group/{id}/member/join/".replace("{id}", User.getInstance().getGroups().get(position).getId() + ""), jsonObj, new TextHttpResponseHandler() {

                                                                @Override
                                                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                                                                    Toast.makeText(CommunityGroupListActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
                                                                }

                                                                @Override
                                                                public void onStart() {
                                                                    // Shown here and hidden in onFinish(), as in the first join
                                                                    // handler.
                                                                    showLoading("正在加入...");
                                                                    super.onStart();
                                                                }

                                                                @Override
                                                                public void onFinish() {
                                                                    super.onFinish();
                                                                    dismissLoading();
                                                                }

                                                                @Override
                                                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                                                    try {
                                                                        IdResponse response = new IdResponse(responseString);
                                                                        // Success again means the body's result code equals
                                                                        // "200".
                                                                        if (!TextUtils.equals("200", response.getResultCode())) {
                                                                            Toast.makeText(CommunityGroupListActivity.this, getResources().getString(R.string.error) + response.getMessage(), Toast.LENGTH_SHORT).show();
                                                                        } else {
                                                                            // Marks the group joined in memory only, so the next
                                                                            // tap on it opens the chat without the dialog.
                                                                            User.getInstance().getGroups().get(position).setJoin(true);
                                                                            ChatUserInfo userInfo = new ChatUserInfo("", User.getInstance().getGroups().get(position).getGroupId(), ChatType.TYPE_DISCUSS.typeName, User.getInstance().getGroups().get(position).getGroupname(), User.getInstance().getName());
                                                                            Bundle bundle = new Bundle();
                                                                            bundle.putInt("xilinUserId", User.getInstance().getId());
                                                                            bundle.putString("avator", User.getInstance().getAvator());
                                                                            bundle.putString("nickname", User.getInstance().getName());
                                                                            bundle.putString("groupname", User.getInstance().getGroups().get(position).getGroupname());
                                                                            bundle.putString("groupId", "" + User.getInstance().getGroups().get(position).getGroupId());
                                                                            bundle.putString("id", "" + User.getInstance().getGroups().get(position).getId());
                                                                            bundle.putString("groupType", User.getInstance().getGroups().get(position).getType() + "");
                                                                            ImUserBean entity = SyrorixApplication.getInstance().getImUserBox().query().equal(ImUserBeanEntityInfo.IM_USER_ID, User.getInstance().getHxUsername()).build().findFirst();
                                                                            if (entity == null) {
                                                                                entity = new ImUserBean();
                                                                            }
                                                                            entity.setName(User.getInstance().getName());
                                                                            entity.setAvator(User.getInstance().getAvator());
                                                                            entity.setImUserId(User.getInstance().getHxUsername());
                                                                            entity.setXilinUserId("" + User.getInstance().getId());
                                                                            SyrorixApplication.getInstance().getImUserBox().put(entity);
                                                                            ChatActivity.start(CommunityGroupListActivity.this, userInfo, bundle);
                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                        // On a parse failure no chat opens and the join flag
                                                                        // stays unchanged.
                                                                        Toast.makeText(CommunityGroupListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }).show();
                                        }
                                    }
                                } else {
                                    // Groups of other types open the chat with no permission or
                                    // membership check.
                                    ChatUserInfo userInfo = new ChatUserInfo("", User.getInstance().getGroups().get(position).getGroupId(), ChatType.TYPE_DISCUSS.typeName, User.getInstance().getGroups().get(position).getGroupname(), User.getInstance().getName());
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("xilinUserId", User.getInstance().getId());
                                    bundle.putString("avator", User.getInstance().getAvator());
                                    bundle.putString("nickname", User.getInstance().getName());
                                    bundle.putString("groupname", User.getInstance().getGroups().get(position).getGroupname());
                                    bundle.putString("groupId", "" + User.getInstance().getGroups().get(position).getGroupId());
                                    bundle.putString("id", "" + User.getInstance().getGroups().get(position).getId());
                                    bundle.putString("groupType", User.getInstance().getGroups().get(position).getType() + "");
                                    ImUserBean entity = SyrorixApplication.getInstance().getImUserBox().query().equal(ImUserBeanEntityInfo.IM_USER_ID, User.getInstance().getHxUsername()).build().findFirst();
                                    if (entity == null) {
                                        entity = new ImUserBean();
                                    }
                                    entity.setName(User.getInstance().getName());
                                    entity.setAvator(User.getInstance().getAvator());
                                    entity.setImUserId(User.getInstance().getHxUsername());
                                    entity.setXilinUserId("" + User.getInstance().getId());
                                    SyrorixApplication.getInstance().getImUserBox().put(entity);
                                    ChatActivity.start(CommunityGroupListActivity.this, userInfo, bundle);
                                }

                            }
                        }));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The error toast is all the user sees; the previous list and adapter stay in
                    // place.
                    Toast.makeText(CommunityGroupListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Declared here but assigned inside onCreate when the listener is registered, and read again
     * in onDestroy for removal.
     */
    LTConversationManager.LTConversationListener conversationListener;

    @Override
    protected void onResume() {
        // Asks the IM user manager to log in again each time the screen comes to the front; any
        // connection change then reaches imClientListener.
        LTIMClient.getUserManager().autoLogin();
        // Re-sorts the shared groups and redraws on every resume, so that changes made to them
        // while another screen was in front are shown.
        MessageManager.getInstance().sortGroups();
        if (groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Undoes each registration from onCreate before the activity goes away, so none of the
        // callbacks touches this screen's views after it is destroyed.
        broadcastManager.unregisterReceiver(this.receiver);
        LTIMClient.removeLTIMClientListener(imClientListener);
        LTIMClient.getConversionManager().removeConversationListener(conversationListener);
        super.onDestroy();
    }

}
