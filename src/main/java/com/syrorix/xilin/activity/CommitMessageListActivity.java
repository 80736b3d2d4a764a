/*
 * Shows a paged list of messages of one type, chosen by the int extra "type", and lets the user
 * open an item's detail screen or reply to it through an input overlay. onCreate first checks the
 * optional "communityid" extra: if it names a community other than the current one, the user must
 * confirm a switch request before the list is wired up. Otherwise the list is wired at once. In
 * both cases the list's refresh ends in loadList, which fetches 30 items per request using
 * pagingCursorId as the cursor, then either replaces or extends messageData. Each tap on an item's
 * reply control rebinds the send button to post a reply for that item.
 */
package com.syrorix.xilin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.CommitMessageListAdapter;
import com.syrorix.xilin.adapter.SharedMessageAdapter;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.MessageManager;
import com.syrorix.xilin.bean.InfoListResponse;
import com.syrorix.xilin.bean.LoginResponse2;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.PreferenceUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按类型查看消息列表，并可对其中的消息进行回复
 */
public class CommitMessageListActivity extends BaseActivity {

    /**
     * Title bar bound by ButterKnife; its text comes from typeTitles and its left image closes the
     * screen.
     */
    @BindView(R.id.title)
    CustTitle title;
    /**
     * Pull-to-refresh list; its onRefresh and onLoadMore callbacks are the only callers of
     * loadList.
     */
    @BindView(R.id.recommandList)
    XRecyclerView recommandList;
    /**
     * 0 means the next request asks for the first page. After each non-empty page it holds the id
     * of that page's last item, which the next load-more request sends back.
     */
    int pagingCursorId = 0;//分页的位置id
    /**
     * Replaced on every successful parse, including pages that are then appended into messageData.
     */
    InfoListResponse lastResponse;//最后一次响应
    /**
     * The adapter is built over messageData.getData(), so appending to that list and calling
     * notifyDataSetChanged is how later pages reach the screen.
     */
    InfoListResponse messageData;//获取到的最终消息列表数据
    /**
     * A new instance is created on every reload. Load-more keeps the current one and only notifies
     * it.
     */
    CommitMessageListAdapter adapter;
    /**
     * Overlay that holds the reply input. It is shown by onReply and hidden by a tap on it or by a
     * successful reply.
     */
    @BindView(R.id.commitContainer)
    LinearLayout commitContainer;
    @BindView(R.id.contentToCommit)
    EditText contentToCommit;
    @BindView(R.id.commitNow)
    TextView commitNow;
    String[] typeTitles = new String[]{"", "收到的赞", "回复和评论", "售出订单", "买入订单", "我的求助", "我的响应", "业委会通知", "", "系统通知", "", "物业答复", "民警答复"};

    /**
     * Sets up the views, then either wires the list at once or does so only after a confirmed
     * community switch. It also colours the send button from the input text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_messaeg_list);
        // Must follow setContentView, because binding looks the annotated views up in the layout
        // just set; before it, title and the other bound fields are null.
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        // A missing "type" extra falls back to 0, which also selects type 0 for the list request
        // URL.
        title.setCenterText(typeTitles[getIntent().getIntExtra("type", 0)]);
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A tap on the overlay hides it and toggles the keyboard. It does not clear the typed
        // text, so a later onReply shows the same draft again.
        commitContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitContainer.setVisibility(View.GONE);
                inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        // Assigned after the overlay listener is created. This is fine because that listener reads
        // the field only when clicked, by which time onCreate has finished.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      /*判断intent中communityid和当前小区id，如果相同，直接加载数据，如果不同，先切换到指定的小区id
      * */

        if (!TextUtils.isEmpty(getIntent().getStringExtra("communityid")) && !TextUtils.equals(getIntent().getStringExtra("communityid"), User.getInstance().getCurrentCommunityId())) {
            // Not cancelable, so the user has to pick a button. Cancelling leaves the list without
            // a layout manager or loading listener, so no page is requested.
            new MaterialDialog.Builder(CommitMessageListActivity.this)
                    .title("提示")
                    .content("您当前不在该小区是否切换小区？")
                    .positiveText("切换")
                    .negativeText("取消")
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Matches the extra against each community id turned into a string.
                            // There is no break, so if ids repeat, the last match wins.
                            User.CommunitiesBean selCommunity = null;
                            for (User.CommunitiesBean community : User.getInstance().getCommunities()) {
                                if (TextUtils.equals("" + community.getId(), getIntent().getStringExtra("communityid"))) {
                                    selCommunity = community;
                                }
                            }
                            // No matching community: the user is told, and the list is left
                            // unwired, as on cancel.
                            if (selCommunity == null) {
                                Toast.makeText(CommitMessageListActivity.this, "未找到该小区", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Closed in onFinish, which the handler runs after both success and
                            // failure.
                            showLoading("正在切换小区");

                            // The body is an empty JSON object. The community to switch to is
                            // carried only in the path, which uses the user-community id rather
                            // than the community id.
                            JSONObject paramJson = new JSONObject();
                            AuthHttpClient httpClient = new AuthHttpClient();
                            httpClient.postJsonObject(CommitMessageListActivity.this, "/xilin/user/community/{userCommunityId}/switch/".replace("{userCommunityId}", "" + selCommunity.getUserCommunityId()), paramJson, new TextHttpResponseHandler() {
                                @Override
                                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                    // On failure only a message is shown. The loading dialog still
                                    // closes in onFinish, and the list stays unwired.
                                    Toast.makeText(CommitMessageListActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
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
                                public void onSuccess(int i, Header[] headers, String s) {
                                    Log.d("nfnf", s);
                                    try {
                                        // Parsing can throw JSONException, which the catch at the
                                        // end of this method turns into a data-error toast.
                                        LoginResponse2 loginResponse = new LoginResponse2(s);
                                        // The result code is compared as the string "200"; any
                                        // other value shows the server message and skips wiring
                                        // the list.
                                        if (!TextUtils.equals("200", loginResponse.getResultCode())) {
                                            Toast.makeText(CommitMessageListActivity.this, getResources().getString(R.string.error) + loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Same wiring as the branch without a switch. It is
                                            // done only here, after the server confirmed the
                                            // switch, so the first page request already runs in
                                            // the new community.
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(CommitMessageListActivity.this);
                                            recommandList.setLayoutManager(layoutManager);
                                            recommandList.setLoadingListener(new XRecyclerView.LoadingListener() {
                                                @Override
                                                public void onRefresh() {
                                                    loadList(false, true);
                                                }

                                                @Override
                                                public void onLoadMore() {
                                                    loadList(true, false);
                                                }
                                            });
                                            // Gives the list an adapter before any data arrives.
                                            // The first successful reload in loadList swaps in a
                                            // CommitMessageListAdapter.
                                            recommandList.setAdapter(new SharedMessageAdapter(null, null));
                                            // Starts the list's refresh, which calls onRefresh and
                                            // so loadList(false, true).
                                            recommandList.refresh();
                                            // A local broadcast reaches only receivers registered
                                            // in this app through LocalBroadcastManager.
                                            Intent intent = new Intent("android.intent.action.CHANGE_COMMUNITY");
                                            LocalBroadcastManager.getInstance(CommitMessageListActivity.this).sendBroadcast(intent);
                                            AppUtils.onCommunityChanged();
                                            Log.d("nfnf", "tockenabc:" + PreferenceUtil.getPreference(CommitMessageListActivity.this, "tocken", ""));
                                            // Linear search for the community whose id, as a
                                            // string, equals the response's current community id.
                                            // If none matches, index ends equal to the list size.
                                            // Example: ids [7, 9] and current id "9" give index 1;
                                            // current id "5" gives index 2.
                                            int index = 0;
                                            while (index < loginResponse.getUser().getCommunities().size() && !TextUtils.equals(loginResponse.getUser().getCurrentCommunityId(), "" + loginResponse.getUser().getCommunities().get(index).getId())) {
                                                index++;
                                            }
                                            // The size check guards the get below against the
                                            // no-match case. The prompt is considered only for a
                                            // community whose state is the string "1".
                                            if (index < loginResponse.getUser().getCommunities().size() && TextUtils.equals(loginResponse.getUser().getCommunities().get(index).getState(), "1")) {
                                                final User.CommunitiesBean communityBean = loginResponse.getUser().getCommunities().get(index);
                                                // The preference key is the community name. Value 0,
                                                // the default, means the user never chose "不再提醒";
                                                // that choice stores 1 for the name, so the prompt
                                                // is skipped on later switches into it.
                                                if ((int) PreferenceUtil.getPreference(CommitMessageListActivity.this, loginResponse.getUser().getCommunities().get(index).getName(), 0) == 0) {
                                                    new MaterialDialog.Builder(CommitMessageListActivity.this)
                                                            .title("提醒")
                                                            .content("你还没有认证是否去认证？")
                                                            .positiveText("立即认证")
                                                            .negativeText("不再提醒")
                                                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                                @Override
                                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                    PreferenceUtil.putPreference(CommitMessageListActivity.this, communityBean.getName(), 1);
                                                                }
                                                            })
                                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                                @Override
                                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                    // Opens CourtConfirmActivity with the community's
                                                                    // fields. The receiver looks extras up by these
                                                                    // exact key strings, so a key changed here, such as
                                                                    // "buidingno", is no longer found there.
                                                                    Intent intent = new Intent(CommitMessageListActivity.this, CourtConfirmActivity.class);
                                                                    intent.putExtra("buildings", communityBean.getBuildings());
                                                                    intent.putExtra("name", communityBean.getName());
                                                                    intent.putExtra("id", communityBean.getId());
                                                                    intent.putExtra("houseno", communityBean.getHouseNo());
                                                                    intent.putExtra("buidingno", communityBean.getBuildingNo());
                                                                    intent.putExtra("buildingNoId", communityBean.getBuildingNoId());
                                                                    intent.putExtra("identity", communityBean.getIdentity());
                                                                    intent.putExtra("userCommunityId", communityBean.getUserCommunityId());
                                                                    intent.putExtra("channelflag", 2);
                                                                    startActivity(intent);
                                                                }
                                                            })
                                                            .show();
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        // A response that cannot be parsed gives a data-error
                                        // toast and leaves the list unwired.
                                        e.printStackTrace();
                                        Toast.makeText(CommitMessageListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        // Declining the switch does nothing further, so the list is not wired and
                        // nothing is loaded.
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    })
                    .show();
        } else {
            // Community already matches or no community was given: wire the list and start the
            // first load at once.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recommandList.setLayoutManager(layoutManager);
            recommandList.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    loadList(false, true);
                }

                @Override
                public void onLoadMore() {
                    loadList(true, false);
                }
            });
            recommandList.setAdapter(new SharedMessageAdapter(null, null));
            recommandList.refresh();
        }
        // Only recolours the send button: the theme colour when there is text, the idle colour
        // when the text is empty. The send handler does not read this state.
        contentToCommit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    commitNow.setTextColor(getResources().getColor(R.color.mainthemecolor));
                } else {
                    commitNow.setTextColor(getResources().getColor(R.color.fabiao_nothing_text_color));
                }
            }
        });
    }

    /**
     * Declared here but set in onCreate before any listener that uses it can fire.
     */
    InputMethodManager inputMethodManager = null;

    /**
     * Called with (false, true) to reload from the first page and build a new adapter. Called with
     * (true, false) to append the next page to messageData. Before any reload has set messageData
     * and adapter, an append builds them from its page as a reload does.
     */
    public void loadList(boolean loadMore, boolean flushData) {
        // A reload resets the cursor to 0 and re-enables load-more, which a short earlier page may
        // have turned off. It also calls reset on the list.
        if (flushData) {
            pagingCursorId = 0;
            recommandList.setLoadingMoreEnabled(true);
            recommandList.setNoMore(false);
            recommandList.reset();
        }
        RequestParams params = new RequestParams();
        // The first page is requested with id 0 and direction 2. Later pages send the last seen id
        // with direction 1.
        if (pagingCursorId == 0) {
            params.add("id", "0");
            params.add("direction", "2");//加载第一页
        } else {
            params.add("id", "" + pagingCursorId);
            params.add("direction", "1");//加载当前消息之后的一页
        }
        // The page size must stay equal to the 30 in the short-page check further down, or the end
        // of the list is judged wrongly.
        params.add("pageSize", "30");
        Log.d("nfnf", params.toString());
        AuthHttpClient authHttpClient = new AuthHttpClient();
        // The message type from the intent is put into the path, so each type has its own list
        // endpoint.
        authHttpClient.postWithParams(CommitMessageListActivity.this, "http://203.0.113.10:18080" + "/xilin/message/{type}/list/".replace("{type}", "" + getIntent().getIntExtra("type", 0)), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Both refreshComplete and loadMoreComplete are called, because one handler serves
                // both kinds of request; this stops whichever indicator is running.
                Toast.makeText(CommitMessageListActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                recommandList.refreshComplete();
                recommandList.loadMoreComplete();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.d("nfnf", s);
                try {
                    // Stored in the field before the code check, so lastResponse holds this page
                    // even when the code is not 200.
                    lastResponse = new InfoListResponse(s);
                    // This response uses getCode and getMsg, unlike the reply and switch
                    // responses, which use getResultCode and getMessage. A non-200 code shows the
                    // message and skips to the completion calls.
                    if (!TextUtils.equals("200", lastResponse.getCode())) {
                        Toast.makeText(CommitMessageListActivity.this, lastResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        int type = getIntent().getIntExtra("type", 0);
                        // Opening the list counts as reading this type: its unread count is reset,
                        // and the new total is broadcast locally on every successful page,
                        // load-more included.
                        MessageManager.getInstance().resetUnreadCount(type);
                        Intent intentx = new Intent("android.intent.action.PUSH_MESSAGE_DATA_CHANGED");
                        intentx.putExtra("unreadCount", MessageManager.getInstance().getUnreadCount());
                        LocalBroadcastManager.getInstance(CommitMessageListActivity.this).sendBroadcast(intentx);
                        // An empty page leaves the cursor where it was. Example: a page whose last
                        // item has id 4512 makes the next load-more send id=4512 with direction=1.
                        if (lastResponse.getData().size() >= 1) {
                            pagingCursorId = lastResponse.getData().get(lastResponse.getData().size() - 1).getId();
                        }
                        // Appending needs an existing messageData. If there is none, the page
                        // falls through to the reload branch and becomes the whole list.
                        if (loadMore && messageData != null) {
                            // Adds to the list the adapter already holds, so notifyDataSetChanged
                            // is enough to show the new rows.
                            messageData.getData().addAll(lastResponse.getData());
                            adapter.notifyDataSetChanged();
                            // Only the append path checks for a short page. Example: pages of 30,
                            // then 12; the 12-item page turns load-more off. A first page of 12
                            // leaves it on, so a later load-more just gets an empty page.
                            if (lastResponse.getData().size() < 30) {
                                recommandList.setLoadingMoreEnabled(false);
                            }
                        } else {
                            // Reload path: the new page replaces the list and a fresh adapter is
                            // built over it.
                            messageData = lastResponse;
                            adapter = new CommitMessageListAdapter(messageData.getData(), getIntent().getIntExtra("type", 0), new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Picks the detail screen from the list type and, for likes
                                    // and replies, from the item's informationType. Any type or
                                    // informationType not listed leaves intent null, so the tap
                                    // does nothing.
                                    Intent intent = null;
                                    switch (getIntent().getIntExtra("type", 0)) {
                                        case 1://收到的赞
                                        case 2://回复和评论
                                            // Values 0, 1, 8 and 20 all open MessageDetailActivity
                                            // and differ only in the title extra. Value 27 reuses
                                            // the notice screen with a "type" extra of 27.
                                            switch (messageData.getData().get(position).getInformationType()) {
                                                case 0:
                                                    intent = new Intent(CommitMessageListActivity.this, MessageDetailActivity.class);
                                                    intent.putExtra("title", "分享详情");
                                                    break;
                                                case 1:
                                                    intent = new Intent(CommitMessageListActivity.this, MessageDetailActivity.class);
                                                    intent.putExtra("title", "打听详情");
                                                    break;
                                                case 2:
                                                    intent = new Intent(CommitMessageListActivity.this, NeignberRecommandDetailActivity.class);
                                                    break;
                                                case 3:
                                                    intent = new Intent(CommitMessageListActivity.this, QiuzhuDetailActivity.class);
                                                    break;
                                                case 4:
                                                    intent = new Intent(CommitMessageListActivity.this, YeweihuiNotificationDetailActivity.class);
                                                    break;
                                                case 5:
                                                    intent = new Intent(CommitMessageListActivity.this, YeweihuiHuiyijiluDetailActivity.class);
                                                    break;
                                                case 6:
                                                    intent = new Intent(CommitMessageListActivity.this, YeweihuiTousujianyiDetailActivity.class);
                                                    break;
                                                case 8:
                                                    intent = new Intent(CommitMessageListActivity.this, MessageDetailActivity.class);
                                                    intent.putExtra("title", "吐槽详情");
                                                    break;
                                                case 15:
                                                    intent = new Intent(CommitMessageListActivity.this, WuyeBaoxiuDetailActivity.class);
                                                    break;
                                                case 20:
                                                    intent = new Intent(CommitMessageListActivity.this, MessageDetailActivity.class);
                                                    intent.putExtra("title", "安全警示");
                                                    break;
                                                case 27:
                                                    intent = new Intent(CommitMessageListActivity.this, YeweihuiNotificationDetailActivity.class);
                                                    intent.putExtra("type", 27);
                                                    break;
                                            }
                                            if (intent != null) {
                                                // In these two list types the "id" extra is the
                                                // informationId. The other types below use sourceId,
                                                // except type 5, which also uses informationId.
                                                intent.putExtra("id", messageData.getData().get(position).getInformationId());
                                            }
                                            break;
                                        // Sold and bought orders open the same screen, told apart
                                        // by the isServiceOrder flag.
                                        case 3://售出订单
                                            intent = new Intent(CommitMessageListActivity.this, ServiceOrderDetailActivity.class);
                                            intent.putExtra("isServiceOrder", true);
                                            intent.putExtra("id", messageData.getData().get(position).getSourceId());
                                            break;
                                        case 4://买入订单
                                            intent = new Intent(CommitMessageListActivity.this, ServiceOrderDetailActivity.class);
                                            intent.putExtra("isServiceOrder", false);
                                            intent.putExtra("id", messageData.getData().get(position).getSourceId());
                                            break;
                                        case 5://我的求助
                                            intent = new Intent(CommitMessageListActivity.this, MySeekHelpOrderDetailActivity.class);
                                            intent.putExtra("id", messageData.getData().get(position).getInformationId());
                                            break;
                                        case 6://我的响应
                                            intent = new Intent(CommitMessageListActivity.this, MyResponseOrderDetailActivity.class);
                                            intent.putExtra("id", messageData.getData().get(position).getSourceId());
                                            break;
                                        // Property replies open the complaints-and-suggestions
                                        // detail screen with the item's sourceId.
                                        case 11://物业答复

                                            intent = new Intent(CommitMessageListActivity.this, YeweihuiTousujianyiDetailActivity.class);
                                            intent.putExtra("id", messageData.getData().get(position).getSourceId());

                                            break;
                                        case 12://民警答复
                                            intent = new Intent(CommitMessageListActivity.this, PoliceAndPeopleInteractionDetailActivity.class);
                                            intent.putExtra("id", messageData.getData().get(position).getSourceId());

                                            // informationType 1 marks a question and 2 an answer.
                                            // Any other value sends no "isquestion" extra.
                                            switch (messageData.getData().get(position).getInformationType()) {
                                                case 1://提问
                                                    intent.putExtra("isquestion", true);
                                                    break;
                                                case 2://回答
                                                    intent.putExtra("isquestion", false);
                                                    break;
                                            }

                                            break;
                                    }
                                    if (intent != null) {
                                        startActivity(intent);
                                    }
                                }
                            }, new CommitMessageListAdapter.ReplyListener() {
                                @Override
                                public void onReply(final InfoListResponse.InfoMessage message) {
                                    commitContainer.setVisibility(View.VISIBLE);
                                    // The input is made focusable in both touch and non-touch
                                    // modes before requestFocus, so the focus request can land on
                                    // it.
                                    contentToCommit.setFocusable(true);
                                    contentToCommit.setFocusableInTouchMode(true);
                                    contentToCommit.requestFocus();
                                    // This toggles rather than shows the keyboard, so the result
                                    // depends on its current state. The overlay tap toggles it
                                    // again; a successful reply hides it.
                                    inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.SHOW_FORCED);

                                    // Each onReply sets a new click listener, replacing the one
                                    // before it, so a send always targets the message whose reply
                                    // control was used last.
                                    commitNow.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // These defaults stay in force for informationType
                                            // values the switch does not list, such as 20 or 27:
                                            // the shared-message endpoint with the "messageId"
                                            // field name.
                                            String replyURL = "/xilin/sharedMessage/reply/publish/";
                                            String sourceIdName = "messageId";
                                            // Maps the item's informationType to a reply endpoint
                                            // and to the JSON field name that carries the target
                                            // id. Example: type 3 posts to the seek-help path with
                                            // "seekHelpMessageId".
                                            switch (message.getInformationType()) {
                                                case 0:
                                                case 1:
                                                case 8:
                                                    replyURL = "/xilin/sharedMessage/reply/publish/";
                                                    sourceIdName = "sharedMessageId";
                                                    break;
                                                case 2:
                                                    replyURL = "/xilin/recommendation/contactInfo/reply/publish/";
                                                    sourceIdName = "contactInfoId";
                                                    break;
                                                case 3:
                                                    replyURL = "/xilin/seekHelpMessage/reply/publish/";
                                                    sourceIdName = "seekHelpMessageId";
                                                    break;
                                                case 4:
                                                    replyURL = "/xilin/notices/reply/publish/";
                                                    sourceIdName = "messageId";
                                                    break;
                                                case 5:
                                                    replyURL = "/xilin/minutes/reply/publish/";
                                                    sourceIdName = "messageId";
                                                    break;
                                                case 6:
                                                    replyURL = "/xilin/complaintsAndSuggestions/reply/publish/";
                                                    sourceIdName = "messageId";
                                                    break;
                                                case 15:
                                                    replyURL = "/xilin/property/repair/reply/publish/";
                                                    sourceIdName = "messageId";
                                                    break;
                                            }
                                            // The body holds the target id under the chosen field
                                            // name, the typed text, the item's sourceId as replyId
                                            // and the operator's id as toUserId. A JSONException
                                            // is only printed; the request is still sent with the
                                            // fields already added.
                                            JSONObject paramJsonCommit = new JSONObject();
                                            try {
                                                paramJsonCommit.put(sourceIdName, message.getInformationId());
                                                paramJsonCommit.put("content", contentToCommit.getText().toString());
                                                paramJsonCommit.put("replyId", message.getSourceId());
                                                paramJsonCommit.put("toUserId", message.getOperator().getId());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            Log.d("nfnf", "paramJsonCommit:" + paramJsonCommit);
                                            AuthHttpClient httpClient = new AuthHttpClient();
                                            // This path has no host prefix, unlike the list URL in
                                            // loadList.
                                            httpClient.postJsonObject(CommitMessageListActivity.this, replyURL, paramJsonCommit, new TextHttpResponseHandler() {
                                                @Override
                                                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                                    // On failure the overlay and the typed text stay in
                                                    // place, so the user can press send again.
                                                    Toast.makeText(CommitMessageListActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                                                }

                                                @Override
                                                public void onStart() {
                                                    // The loading dialog opens before the request is
                                                    // sent and is closed in onFinish().
                                                    showLoading("正在发表评论");
                                                    super.onStart();
                                                }

                                                @Override
                                                public void onFinish() {
                                                    dismissLoading();
                                                    super.onFinish();

                                                }

                                                @Override
                                                public void onSuccess(int i, Header[] headers, String s) {
                                                    Log.d("nfnf", "responseString:" + s);
                                                    try {
                                                        IdResponse idResponse = new IdResponse(s);
                                                        if (!TextUtils.equals("200", idResponse.getResultCode())) {
                                                            Toast.makeText(CommitMessageListActivity.this, idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            Toast.makeText(CommitMessageListActivity.this, "回复成功！", Toast.LENGTH_SHORT).show();
                                                            contentToCommit.setText("");
                                                            commitContainer.setVisibility(View.GONE);
                                                            inputMethodManager.hideSoftInputFromWindow(contentToCommit.getWindowToken(), 0);

                                                        }
                                                    } catch (JSONException e) {
                                                        // An unreadable response is reported as a data
                                                        // error, and the overlay stays open.
                                                        e.printStackTrace();
                                                        Toast.makeText(CommitMessageListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            });

                            // Replaces the list's current adapter, either the one set in onCreate
                            // or one from an earlier reload.
                            recommandList.setAdapter(adapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CommitMessageListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
                // Runs after the success path, a non-200 code and a parse error alike, so the
                // refresh or load-more indicator always stops.
                recommandList.refreshComplete();
                recommandList.loadMoreComplete();
            }
        });
    }

    /**
     * Adds nothing beyond the base teardown. Handlers of requests still in flight hold this
     * activity through their anonymous classes and can still run after it closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
