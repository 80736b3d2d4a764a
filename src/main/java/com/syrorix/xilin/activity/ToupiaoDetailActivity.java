/*
 * Shows one vote (poll) in detail, lets the user vote, and offers per-role menu actions: delete,
 * share to WeChat, or report. A pull-to-refresh on the XRecyclerView calls loadVoteDetail, which
 * fetches the vote by the "id" intent extra and fills a single header view that holds all vote
 * content. Depending on the vote's state and the user's status, the header shows either selectable
 * options (renderOptions) or result bars (renderResultOptions). The voteData field is replaced by
 * each successful response and read later by click listeners. onCreate registers this activity in
 * WXEntryActivity's handler list, and onDestroy removes it, so share results reach onResp only
 * while the activity lives.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.SharedMessageDetailAdapter;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.ReportType;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.VoteListResponse;
import com.syrorix.xilin.bean.VoteResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.RoleUtils;
import com.syrorix.xilin.wujiang.wxapi.WXEntryActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.shehabic.droppy.DroppyMenuPopup;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.animations.DroppyFadeInAnimation;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener in several roles: View.OnClickListener for the share bottom sheet, the
 * Droppy callbacks for the title-bar popup menu, and IWXAPIEventHandler for WeChat share results.
 */
public class ToupiaoDetailActivity extends BaseActivity implements View.OnClickListener, DroppyMenuPopup.OnDismissCallback, DroppyClickCallbackInterface, IWXAPIEventHandler {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.detailContent)
    XRecyclerView detailContent;
    /**
     * Vertical layout for the XRecyclerView; the list's visible content is the header view
     * inflated in onCreate.
     */
    LinearLayoutManager layoutManager;

    /**
     * Inflated once in onCreate and attached as the list header; the header widgets below are all
     * looked up from it, and it stays GONE until a load succeeds.
     */
    View headerView;
    TextView voteState;
    ImageView headerImg;
    TextView userName;
    TextView voteTime;
    TextView voteTitle;
    TextView voteDescription;
    TextView voteType;
    TextView voteNum;
    RelativeLayout voteInfoContainer;
    LinearLayout optionsContainer;
    TextView opButton;

    ImageView avatar1;
    ImageView avatar2;
    ImageView avatar3;
    ImageView avatar4;
    ImageView avatar5;
    ImageView avatar6;

    LinearLayout voterHeaderContainer;
    TextView voterNumTips;
    /**
     * Option rows built by renderOptions, in the same order as the vote's options, so index i here
     * matches option i; single-choice deselection relies on that match.
     */
    List<View> optionViews = new ArrayList<>();
    /**
     * Result rows built by renderResultOptions, cleared and refilled on each render.
     */
    List<View> detailOptionViews = new ArrayList<>();

    /**
     * Six avatar slots in header order; the first five receive voter photos and the sixth is only
     * shown or hidden.
     */
    ImageView[] voterAvatars;
    /**
     * Share sheet whose WeChat entry routes clicks to this activity's onClick.
     */
    BottomDialog bottomDialog;

    TextView deadLine;

    @BindView(R.id.delete_tips)
    ImageView deleteTips;

    /**
     * Latest parsed vote response; both the load and the vote submission overwrite it, and
     * listeners read it when clicked, not when created.
     */
    VoteResponse voteData;

    /**
     * WeChat API handle created in onCreate and used by shareWebpage to send requests.
     */
    IWXAPI wxApi = null;

    /**
     * Binds views, prepares sharing and the title bar, builds the header, then triggers the first
     * refresh; the header must be attached before refresh so the load has widgets to fill.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toupiao_detail);
        ButterKnife.bind(this);
        // The API is created and the app registered before any share, because shareWebpage calls
        // sendReq on this instance.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Adds this activity to a static handler list on WXEntryActivity so share results are
        // delivered to onResp; onDestroy removes it again.
        WXEntryActivity.eventHandlers.add(this);
        title.setLeftImage(R.drawable.cancel);
        // The bottom sheet's view listener hooks up the WeChat entry each time the sheet's layout
        // is bound.
        bottomDialog = BottomDialog.create(getSupportFragmentManager())
                .setLayoutRes(R.layout.toupiao_fenxiang)
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        v.findViewById(R.id.weixin_container).setOnClickListener(ToupiaoDetailActivity.this);
                    }
                });

        title.setCenterText("投票详情");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only pull-to-refresh is used; load-more is switched off and onLoadMore does nothing.
        layoutManager = new LinearLayoutManager(this);
        detailContent.setLayoutManager(layoutManager);
        detailContent.setLoadingMoreEnabled(false);

        detailContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Each pull reloads the whole vote and rebuilds the header from the new response.
                loadVoteDetail();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // Inflated with the list as parent but not attached, so layout params come from the list;
        // addHeaderView attaches it below.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_toupiao_detail_header, detailContent, false);
        headerImg = (ImageView) headerView.findViewById(R.id.vote_headerimg);
        voteState = (TextView) headerView.findViewById(R.id.vote_state);
        userName = (TextView) headerView.findViewById(R.id.vote_user_name);
        voteTime = (TextView) headerView.findViewById(R.id.vote_time);
        voteTitle = (TextView) headerView.findViewById(R.id.vote_title);
        voteDescription = (TextView) headerView.findViewById(R.id.vote_description);
        voteType = (TextView) headerView.findViewById(R.id.vote_type);
        voteNum = (TextView) headerView.findViewById(R.id.vote_num);
        voteInfoContainer = (RelativeLayout) headerView.findViewById(R.id.vote_info_container);
        optionsContainer = (LinearLayout) headerView.findViewById(R.id.options_container);
        opButton = (TextView) headerView.findViewById(R.id.op_btn);

        avatar1 = (ImageView) headerView.findViewById(R.id.img1);
        avatar2 = (ImageView) headerView.findViewById(R.id.img2);
        avatar3 = (ImageView) headerView.findViewById(R.id.img3);
        avatar4 = (ImageView) headerView.findViewById(R.id.img4);
        avatar5 = (ImageView) headerView.findViewById(R.id.img5);
        avatar6 = (ImageView) headerView.findViewById(R.id.img6);

        voterNumTips = (TextView) headerView.findViewById(R.id.toupiao_user_num_tips);

        // Order matters: index 0 to 4 get voter photos, index 5 is the extra slot toggled after
        // those five.
        voterAvatars = new ImageView[]{avatar1, avatar2, avatar3, avatar4, avatar5, avatar6};
        voterHeaderContainer  = (LinearLayout) headerView.findViewById(R.id.toupiao_userheader_container);

        deadLine = (TextView) headerView.findViewById(R.id.dead_line);

        detailContent.addHeaderView(headerView);
        // Hidden until a response with ret "200" arrives, so an empty or failed load shows no
        // stale or blank vote.
        headerView.setVisibility(View.GONE);

        // An adapter is set with null arguments; the vote is shown entirely through the header
        // view.
        detailContent.setAdapter(new SharedMessageDetailAdapter(null, null));

        // Starts the refresh programmatically, which calls onRefresh and so performs the first
        // loadVoteDetail.
        detailContent.refresh();
    }

    /**
     * Fetches the vote by the intent's "id" extra (0 when absent) and, on a "200" result, rebuilds
     * the title menu, header text, options and voter avatars; other results hide the list or show
     * a toast.
     */
    public void loadVoteDetail() {
        AuthHttpClient authHttpClient = new AuthHttpClient();
        // The path template's {id} is replaced with the extra's value, e.g. id 42 gives
        // /xilin/vote/42/detail/.
        authHttpClient.getWithHandler(this,
                "http://203.0.113.10:18080" + "/xilin/vote/{id}/detail/".replace("{id}", getIntent().getIntExtra("id", 0) + ""),
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        // The refresh spinner is stopped on both failure and success, so the pull
                        // gesture never stays stuck.
                        detailContent.refreshComplete();
                        Toast.makeText(ToupiaoDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        Log.d("nfnf", s);
                        detailContent.refreshComplete();
                        try {
                            // Parsing replaces the shared voteData; a parse error falls through to
                            // the JSONException toast below.
                            voteData = new VoteResponse(s);
                            if (TextUtils.equals("200", voteData.getRet())) {

                                // Three branches pick the popup menu: the vote's author, then an
                                // admin, then everyone else; each also picks a variant by the
                                // share right.
                                if (User.getInstance().getId() == voteData.getVote().getUser().getId()) {
                                    title.setRightImage(R.drawable.rightlist);
                                    title.setOnClickRightListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // For the author, holding the share right gives
                                            // toupiao_shanchu_fenxiang, otherwise
                                            // toupiao_jubao_shanchu_without_sharing; on Android M
                                            // and later the popup is shifted down by the status
                                            // bar height.
                                            new DroppyMenuPopup.Builder(ToupiaoDetailActivity.this, v).fromMenu(RoleUtils.checkRight(RoleUtils.message_detail_menu_share) == RoleType.HAS_RIGHT ? R.menu.toupiao_shanchu_fenxiang : R.menu.toupiao_jubao_shanchu_without_sharing)
                                            .triggerOnAnchorClick(true).setOnClick(ToupiaoDetailActivity.this)
                                            .setOnDismissCallback(ToupiaoDetailActivity.this)
                                            .setPopupAnimation(new DroppyFadeInAnimation())
                                            .setYOffset(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? AppUtils.getStatusBarHeight(ToupiaoDetailActivity.this) : 0)
                                            .build().show();
                                        }
                                    });
                                } else if (AppUtils.isAdmin()) {
                                    title.setRightImage(R.drawable.rightlist);
                                    title.setOnClickRightListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // For an admin the test is negated: without the share
                                            // right the menu is toupiao_shanchu, with it
                                            // toupiao_jubao_shanchu.
                                            new DroppyMenuPopup.Builder(ToupiaoDetailActivity.this, v).fromMenu(RoleUtils.checkRight(RoleUtils.message_detail_menu_share) != RoleType.HAS_RIGHT ? R.menu.toupiao_shanchu: R.menu.toupiao_jubao_shanchu)
                                                    .triggerOnAnchorClick(true).setOnClick(ToupiaoDetailActivity.this)
                                                    .setOnDismissCallback(ToupiaoDetailActivity.this)
                                                    .setPopupAnimation(new DroppyFadeInAnimation())
                                                    .setYOffset(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? AppUtils.getStatusBarHeight(ToupiaoDetailActivity.this) : 0)
                                                    .build().show();
                                        }
                                    });
                                }else {
                                    title.setRightImage(R.drawable.rightlist);
                                    title.setOnClickRightListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // For other users the share right chooses between
                                            // toupiao_jubao and toupiao_jubao_without_sharing.
                                            new DroppyMenuPopup.Builder(ToupiaoDetailActivity.this, v).fromMenu(RoleUtils.checkRight(RoleUtils.message_detail_menu_share) == RoleType.HAS_RIGHT ?  R.menu.toupiao_jubao : R.menu.toupiao_jubao_without_sharing)
                                                    .triggerOnAnchorClick(true).setOnClick(ToupiaoDetailActivity.this)
                                                    .setOnDismissCallback(ToupiaoDetailActivity.this)
                                                    .setPopupAnimation(new DroppyFadeInAnimation())
                                                    .setYOffset(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? AppUtils.getStatusBarHeight(ToupiaoDetailActivity.this) : 0)
                                                    .build().show();
                                        }
                                    });
                                }

                                headerView.setVisibility(View.VISIBLE);
                                // Only non-anonymous votes let the voter strip open the list of
                                // voters, sent as type 1 with the vote id; the option rows use
                                // type 2 with an option id.
                                if (!voteData.getVote().isAnonymous()) {
                                    voterHeaderContainer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent i = new Intent(ToupiaoDetailActivity.this, UsersVotedListActivity.class);
                                            i.putExtra("type", 1);
                                            i.putExtra("id", voteData.getVote().getId());
                                            startActivity(i);
                                        }
                                    });
                                }


                                // State 1 is an open vote and state 2 a closed one, per the inline
                                // notes; any other state renders no options and leaves the button
                                // as it was.
                                switch (voteData.getVote().getState()) {
                                    case 1://投票进行中
                                        // A user who already voted sees results and a disabled
                                        // "已投票" button instead of selectable options.
                                        if (voteData.getVote().isVoted()) {
                                            renderResultOptions(voteData);
                                            voteInfoContainer.setVisibility(View.VISIBLE);
                                            opButton.setEnabled(false);
                                            opButton.setText("已投票");
                                        } else {
                                            // Not yet voted: options are selectable only if the
                                            // vote allows this user, which renderOptions checks
                                            // again before adding click handlers.
                                            renderOptions(voteData);
                                            voteInfoContainer.setVisibility(View.VISIBLE);
                                            if (voteData.getVote().isAllow()) {
                                                opButton.setEnabled(true);
                                                opButton.setText("立即投票");
                                                // The vote button checks the voting right at click
                                                // time, collects the selected option ids and posts
                                                // them; selections live on the option objects in
                                                // voteData, set by renderOptions.
                                                opButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Without the voting right a tip is shown and
                                                        // nothing is sent; checkRight is called a second
                                                        // time to pass its result to showNoRightTips.
                                                        if (RoleUtils.checkRight(RoleUtils.toupiao_detail_vote) != RoleType.HAS_RIGHT ) {
                                                            showNoRightTips(RoleUtils.checkRight(RoleUtils.toupiao_detail_vote));
                                                            return;
                                                        }
                                                        // Builds a JSON array of selected option ids in
                                                        // option order, e.g. options with ids 7, 8, 9 where
                                                        // 7 and 9 are selected give [7,9].
                                                        JSONArray ids = new JSONArray();
                                                        int total = voteData.getVote().getOptions().size();
                                                        int count = 0;
                                                        for (int i = 0; i < total; i++) {
                                                            if (voteData.getVote().getOptions().get(i).isSelected()) {
                                                                ids.put(voteData.getVote().getOptions().get(i).getId());
                                                                count++;
                                                            }
                                                        }
                                                        // With no option selected, the user gets a prompt to
                                                        // choose and no request is made.
                                                        if (count == 0) {
                                                            Toast.makeText(ToupiaoDetailActivity.this, "请选择您的投票选项", Toast.LENGTH_SHORT).show();
                                                            return;
                                                        }

                                                        AuthHttpClient authHttpClient = new AuthHttpClient();
                                                        // The id array is posted as a JSON string to the
                                                        // vote path, with {id} replaced by the same intent
                                                        // extra used for loading.
                                                        authHttpClient.postJsonString(ToupiaoDetailActivity.this,
                                                                "/xilin/vote/{id}/vote/".replace("{id}", getIntent().getIntExtra("id", 0) + ""), ids.toString(), new TextHttpResponseHandler() {
                                                                    @Override
                                                                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                                                        Toast.makeText(ToupiaoDetailActivity.this, getResources().getString(R.string.network_error) + i, Toast.LENGTH_SHORT).show();
                                                                    }

                                                                    // A loading dialog covers the request from start to
                                                                    // finish; onFinish dismisses it whether the post
                                                                    // succeeded or failed.
                                                                    @Override
                                                                    public void onStart() {
                                                                        showLoading("正在提交投票...");
                                                                        super.onStart();
                                                                    }

                                                                    @Override
                                                                    public void onFinish() {
                                                                        dismissLoading();
                                                                        super.onFinish();
                                                                    }

                                                                    @Override
                                                                    public void onSuccess(int i, Header[] headers, String s) {
                                                                        Log.d("nfnf", s);

                                                                        try {
                                                                            // The server's reply to the vote replaces voteData,
                                                                            // so the results shown come from the updated counts.
                                                                            voteData = new VoteResponse(s);
                                                                            if (TextUtils.equals("200", voteData.getRet())) {
                                                                                //广播投票更新
                                                                                Intent intent = new Intent("android.intent.action.PUBLISHED_TOUPIAO");
                                                                                // Tells other screens, through a local broadcast
                                                                                // with the PUBLISHED_TOUPIAO action, that vote data
                                                                                // has changed.
                                                                                LocalBroadcastManager.getInstance(ToupiaoDetailActivity.this).sendBroadcast(intent);
                                                                                // Swaps the selectable rows for result bars and
                                                                                // locks the button, since the user has now voted.
                                                                                renderResultOptions(voteData);
                                                                                voteInfoContainer.setVisibility(View.VISIBLE);
                                                                                opButton.setEnabled(true);
                                                                                opButton.setEnabled(false);
                                                                                opButton.setText("已投票");
                                                                                // Updates the participant count from the new
                                                                                // response; the header text set during load would
                                                                                // otherwise keep the old number.
                                                                                voteNum.setText(voteData.getVote().getVoteNumber() + "人参与投票");

                                                                                if (!voteData.getVote().isAnonymous()) {
                                                                                    voterNumTips.setText("投票人(" + voteData.getVote().getVoteNumber() + ")");
                                                                                    // Shows at most five voter photos: e.g. 3 voters
                                                                                    // fill slots 0 to 2 and hide 3 to 5, while 7 voters
                                                                                    // fill slots 0 to 4 and show slot 5.
                                                                                    int userNumber = voteData.getVote().getVoteUsers().size() > 5 ? 5 : voteData.getVote().getVoteUsers().size();
                                                                                    int j = 0;
                                                                                    for (; j < userNumber; j++) {
                                                                                        voterAvatars[j].setVisibility(View.VISIBLE);
                                                                                        ImageLoader2.loadPhoto(ToupiaoDetailActivity.this,
                                                                                                voteData.getVote().getVoteUsers().get(j).getAvatar(), voterAvatars[j]);
                                                                                    }
                                                                                    // j below 5 means fewer than five voters, so every
                                                                                    // remaining slot through index 5 is hidden;
                                                                                    // otherwise only the sixth slot is made visible,
                                                                                    // without loading a photo into it.
                                                                                    if (j < 5) {
                                                                                        for (; j < 6; j++) {
                                                                                            voterAvatars[j].setVisibility(View.GONE);
                                                                                        }
                                                                                    } else {
                                                                                        voterAvatars[5].setVisibility(View.VISIBLE);
                                                                                    }
                                                                                }


                                                                                Toast.makeText(ToupiaoDetailActivity.this, "投票成功！", Toast.LENGTH_SHORT).show();
                                                                            } else {
                                                                                // A non-"200" reply shows the server's message and
                                                                                // leaves the selectable options in place.
                                                                                Toast.makeText(ToupiaoDetailActivity.this, voteData.getMsg(), Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                            Toast.makeText(ToupiaoDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    }
                                                                });
                                                    }
                                                });
                                            } else {
                                                // The user may not take part, so the button is
                                                // disabled with a no-permission label and no click
                                                // handler is attached.
                                                opButton.setEnabled(false);
                                                opButton.setText("无投票权限");
                                            }
                                        }
                                        break;
                                    case 2://投票已结束
                                        // A closed vote always shows results; the label only tells
                                        // whether this user voted before it closed.
                                        renderResultOptions(voteData);
                                        voteInfoContainer.setVisibility(View.VISIBLE);
                                        opButton.setEnabled(false);
                                        if (voteData.getVote().isVoted()) {
                                            opButton.setText("已投票");
                                        } else {
                                            opButton.setText("投票已结束");
                                        }
                                        break;
                                }

                                // The author's avatar opens that user's profile page, using the
                                // author id from the current voteData.
                                ImageLoader2.loadPhoto(ToupiaoDetailActivity.this,
                                        voteData.getVote().getUser().getAvatar(), headerImg);
                                headerImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent i = new Intent(ToupiaoDetailActivity.this, OtherPersonIndexActivity.class);
                                        i.putExtra("id", voteData.getVote().getUser().getId());
                                        startActivity(i);
                                    }
                                });

                                // Shows the author's address and name joined by a space, followed
                                // by creation time, state label, title and content.
                                userName.setText(voteData.getVote().getUser().getAddress() + " " + voteData.getVote().getUser().getName());
                                voteTime.setText(voteData.getVote().getCreateTime());
                                voteState.setText(voteData.getVote().getState() == 1 ? "进行中" : "已结束");
                                voteTitle.setText(voteData.getVote().getTitle());
                                voteDescription.setText(voteData.getVote().getContent());
                                // Vote type 1 is labelled single choice and any other value
                                // multiple choice, with an anonymous suffix added when the vote is
                                // anonymous.
                                voteType.setText((voteData.getVote().getVoteType() == 1 ? "单选投票" : "多选投票") + (voteData.getVote().isAnonymous() ? "(匿名)" : ""));
                                voteNum.setText(voteData.getVote().getVoteNumber() + "人参与投票");
                                deadLine.setText("截止时间：" + voteData.getVote().getDeadline());

                                // For anonymous votes the voter count label is hidden; its text is
                                // still written below.
                                if (voteData.getVote().isAnonymous()) {
                                    voterNumTips.setVisibility(View.GONE);
                                }
                                voterNumTips.setText(voteData.getVote().getVoteNumber() + "人投票");
                                // Same five-photo rule as after voting: min(voter count, 5) slots
                                // are filled, then the rest are hidden or the sixth slot shown.
                                int userNumber = voteData.getVote().getVoteUsers().size() > 5 ? 5 : voteData.getVote().getVoteUsers().size();
                                int j = 0;
                                for (; j < userNumber; j++) {
                                    voterAvatars[j].setVisibility(View.VISIBLE);
                                    ImageLoader2.loadPhoto(ToupiaoDetailActivity.this,
                                            voteData.getVote().getVoteUsers().get(j).getAvatar(), voterAvatars[j]);
                                }
                                if (j < 5) {
                                    for (; j < 6; j++) {
                                        voterAvatars[j].setVisibility(View.GONE);
                                    }
                                } else {
                                    voterAvatars[5].setVisibility(View.VISIBLE);
                                }

                            } else if (TextUtils.equals("121014", voteData.getRet())) {
                                // For ret "121014" the whole list, header included, is hidden
                                // without a toast.
                                detailContent.setVisibility(View.GONE);
                            } else {
                                // Any other ret shows the generic error string followed by the
                                // server's message.
                                Toast.makeText(ToupiaoDetailActivity.this,
                                        getResources().getString(R.string.error) + voteData.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Unparseable responses show the data-error string; the header keeps
                            // whatever it showed before.
                            e.printStackTrace();
                            Toast.makeText(ToupiaoDetailActivity.this,
                                    getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Rebuilds the option rows as selectable items; selection is stored on each option object so
     * the vote button can read it later.
     */
    public void renderOptions(final VoteResponse response) {
        // Both the container and optionViews are cleared first so indexes restart at 0 and keep
        // matching the option list on reloads.
        optionsContainer.removeAllViews();
        optionViews.clear();
        for (int i = 0; i < response.getVote().getOptions().size(); i++) {
            final int count = i;
            final VoteListResponse.VoteItem.VoteOption option = response.getVote().getOptions().get(i);
            // Each row is inflated without a parent and added to the container at the end of the
            // loop.
            View view = LayoutInflater.from(this).inflate(R.layout.item_toupiao_option0, null, false);
            optionViews.add(view);
            TextView optionName = (TextView) (view.findViewById(R.id.vote_option_name));
            optionName.setText(option.getText());

            // When the vote does not allow this user, rows are shown without click handlers and
            // cannot be selected.
            if (response.getVote().isAllow()) {

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap toggles the option and mirrors the new state onto the row's
                        // check_btn view.
                        option.setSelected(!option.isSelected());
                        v.findViewById(R.id.check_btn).setSelected(option.isSelected());
                        // For single choice (type 1), selecting one option clears every other
                        // option and its check view: with A selected, tapping C selects C and
                        // clears A. Deselecting leaves the others untouched, and multiple choice
                        // toggles each option on its own.
                        if (response.getVote().getVoteType() == 1 && option.isSelected()) {//单选
                            for (int i = 0; i < response.getVote().getOptions().size(); i++) {
                                if (count != i) {
                                    response.getVote().getOptions().get(i).setSelected(false);
                                    optionViews.get(i).findViewById(R.id.check_btn).setSelected(false);
                                }
                            }
                        }
                    }
                });
            }

            optionsContainer.addView(view);
        }
    }

    /**
     * Rebuilds the option rows as result bars whose filled part is proportional to each option's
     * share of all votes.
     */
    public void renderResultOptions(final VoteResponse response) {
        optionsContainer.removeAllViews();
        detailOptionViews.clear();
        for (int i = 0; i < response.getVote().getOptions().size(); i++) {
            final int count = i;
            final VoteListResponse.VoteItem.VoteOption option = response.getVote().getOptions().get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_toupiao_detail_option, null, false);
            TextView optionName = (TextView) (view.findViewById(R.id.vote_option_name));
            LinearLayout sumLayout = (LinearLayout) view.findViewById(R.id.vote_total_percent);
            // The bar's weight sum is the vote's total count and the indicator's weight is the
            // option's count: with 10 votes in total and 3 for this option, the indicator takes
            // three tenths of the bar.
            sumLayout.setWeightSum(response.getVote().getVoteNumber());
            optionName.setText(option.getText());
            TextView voteNum = (TextView) view.findViewById(R.id.vote_num);
            voteNum.setText(option.getVoteNumber() + "");

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.findViewById(R.id.percent_indecator).getLayoutParams();
            layoutParams.weight = option.getVoteNumber();
            view.findViewById(R.id.percent_indecator).setLayoutParams(layoutParams);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For non-anonymous votes a tap opens the voters for this option (type 2 with
                    // the option id); anonymous rows do nothing.
                    if (!response.getVote().isAnonymous()) {
                        Intent i = new Intent(ToupiaoDetailActivity.this, UsersVotedListActivity.class);
                        i.putExtra("type", 2);
                        i.putExtra("id", response.getVote().getOptions().get(count).getId());
                        startActivity(i);
                    }
                }
            });

            detailOptionViews.add(view);

            optionsContainer.addView(view);
        }
    }


    /**
     * Handles taps from the share bottom sheet; the WeChat entry shares to a chat session.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.weixin_container) {//微信好友
            shareWebpage(SendMessageToWX.Req.WXSceneSession);
        }
        // Any click here also closes the sheet if it is showing.
        if (bottomDialog.isVisible()) {
            bottomDialog.dismiss();
        }
    }

    /**
     * Sends a fixed invitation webpage with a preset title, description and logo thumbnail to
     * WeChat, in the scene passed by the caller; the vote itself is not included in the message.
     */
    public void shareWebpage(int wxSceneType) {
        String url = "http://www.neighborhood.example";
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "邻居们都在用喜邻，赶紧来加入我们！";
        msg.description = "分享社区信息，邻里互助服务，成立业委会，监督物业服务，邻居们都在喜邻，打造安全美好社区！";
        // The logo is scaled to 150 by 150 for the thumbnail and the full-size bitmap is recycled
        // right after, since only the scaled copy is used.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        // The thumbnail is converted to bytes by InvitateActivity's helper before being attached
        // to the message.
        msg.thumbData = InvitateActivity.bitmapToBytes(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Transaction ids are the type followed by the current time in milliseconds, e.g.
        // "webpage" plus the millisecond digits.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = wxSceneType;
        wxApi.sendReq(req);
    }

    /**
     * Returns just the millisecond timestamp when type is null, otherwise the type with the
     * timestamp appended.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Removes this activity from the static handler list so a destroyed activity no longer
     * receives share results.
     */
    @Override
    protected void onDestroy() {
        WXEntryActivity.eventHandlers.remove(this);
        super.onDestroy();
    }

    /**
     * Required by IWXAPIEventHandler; incoming WeChat requests are not handled here.
     */
    @Override
    public void onReq(final BaseReq req) {

    }

    /**
     * Maps the WeChat result code to a toast: success, user cancel, auth denied, unsupported, and
     * any other code as an unknown error.
     */
    @Override
    public void onResp(BaseResp resp) {
        String result = "";

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "分享成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "取消";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "拒绝";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = "不支持";
                break;
            default:
                result = "未知错误";
                break;
        }
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
    }

    /**
     * Handles popup menu item clicks by item id; ids absent from the chosen menu never arrive, so
     * each role only reaches its own actions.
     */
    @Override
    public void call(View view, int id) {
        switch (id) {
            // R.id.shanchu asks for confirmation first; only the positive button sends the delete
            // request, and the negative one does nothing.
            case R.id.shanchu:
                //提示删除
                new MaterialDialog.Builder(this).content("确定要删除吗？").contentColor(Color.BLACK)
                        .positiveText("确定").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        AuthHttpClient authHttpClient = new AuthHttpClient();
                        JSONObject params = new JSONObject();
                        // Posts an empty JSON object to the delete path, with the vote id taken
                        // from the intent extra.
                        authHttpClient.postJsonObject(ToupiaoDetailActivity.this, "/xilin/vote/{id}/delete/".replace("{id}",
                                getIntent().getIntExtra("id", 0) + ""), params, new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                Toast.makeText(ToupiaoDetailActivity.this,
                                        getResources().getString(R.string.network_error) + i, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(int i, Header[] headers, String s) {

                                try {
                                    IdResponse idResponse = new IdResponse(s);
                                    // The delete reply is parsed as an IdResponse and succeeds
                                    // only on result code "200".
                                    if (TextUtils.equals("200", idResponse.getResultCode())) {
                                        //广播投票更新
                                        Intent intent = new Intent("android.intent.action.PUBLISHED_TOUPIAO");
                                        // Broadcasts the same update action as a successful vote,
                                        // then closes this screen since the vote no longer exists.
                                        LocalBroadcastManager.getInstance(ToupiaoDetailActivity.this).sendBroadcast(intent);

                                        Toast.makeText(ToupiaoDetailActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        Toast.makeText(ToupiaoDetailActivity.this, idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(ToupiaoDetailActivity.this,
                                            getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {

                    }
                }).show();
                break;
            case R.id.fenxiang:
                // R.id.fenxiang opens the share sheet only for users with the WeChat share right;
                // others get the no-right tip.
                if (RoleUtils.checkRight(RoleUtils.message_detail_share_wechat) != RoleType.HAS_RIGHT) {
                    showNoRightTips(RoleUtils.checkRight(RoleUtils.message_detail_share_wechat));
                } else {
                    bottomDialog.show();
                }
                break;
            case R.id.jubao:
                Intent i = new Intent(this, XilinWebviewActivity.class);
                i.putExtra("title", "举报");
                // R.id.jubao opens the report page in a web view, passing the vote id, the vote
                // report type code and the current community id as query parameters.
                i.putExtra("url", "http://203.0.113.10:18080/xilin/complainPage?complainedUserId=0&moduleId=" + getIntent().getIntExtra("id", 0) + "&moduleType=" + ReportType.ReportTypeVote.getCode() + "&communityId=" + AppUtils.getCurrentCommunity().getId());
                startActivity(i);
                break;
        }
    }

    /**
     * Required by DroppyClickCallbackInterface; this activity does nothing in the no-argument
     * callback.
     */
    @Override
    public void call() {

    }
}
