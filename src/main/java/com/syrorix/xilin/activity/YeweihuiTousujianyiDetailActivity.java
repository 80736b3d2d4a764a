/*
 * Shows one complaint or suggestion thread, chosen by the "id" intent extra, and lets the user act
 * on it. loadDetail fetches the thread and stores the parsed response in detail. It then builds
 * the title menu, the header (author, echoing neighbours, group button, vote bars, images) and a
 * fresh adapter over items. items holds the property replies, the treatment result, and the
 * replies with their nested evaluations. Echo and group creation reload through
 * detailContent.refresh(), while votes change detail in place and new comments are inserted into
 * items without a reload. commitType, replyId, replyToUser and insertPosition are set when the
 * input opens and read again when a post succeeds.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.codyy.photoview.ImagePagerActivity;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.YeweihuiTousujianyiDetailAdapter;
import com.syrorix.xilin.bean.ChoiceValue;
import com.syrorix.xilin.bean.ComplaintDetailResponse;
import com.syrorix.xilin.bean.GroupResponse;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.IntValue;
import com.syrorix.xilin.bean.OptionEvent;
import com.syrorix.xilin.bean.ReplyEvent;
import com.syrorix.xilin.bean.ReportType;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.ServiceEvent;
import com.syrorix.xilin.bean.SharedMessageResponse.SharedMessage.SharedReply;
import com.syrorix.xilin.bean.SharedMessageResponse.SharedMessage.SharedReply.ReplyComment;
import com.syrorix.xilin.bean.TextEvent;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.UserInfo;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridView;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.RoleUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuPopup;
import com.shehabic.droppy.animations.DroppyFadeInAnimation;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own popup click and dismiss callback, so the menu built in loadDetail sends
 * every pick to call(View, int).
 */
public class YeweihuiTousujianyiDetailActivity extends BaseActivity implements DroppyMenuPopup.OnDismissCallback, DroppyClickCallbackInterface {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.detail_content)
    XRecyclerView detailContent;
    @BindView(R.id.content_container)
    RelativeLayout contentContainer;
    @BindView(R.id.delete_tips)
    ImageView deleteTips;
    @BindView(R.id.me_too)
    TextView meToo;
    @BindView(R.id.write_commit)
    TextView writeCommit;
    @BindView(R.id.opbutton_container)
    RelativeLayout opbuttonContainer;
    @BindView(R.id.commit_now)
    TextView commitNow;
    @BindView(R.id.content_to_commit)
    EditText contentToCommit;
    @BindView(R.id.commit_container)
    LinearLayout commitContainer;
    @BindView(R.id.opbtn_sep)
    View opbtnSep;
    /**
     * Kept as a field so onClick can scroll to a comment it has just inserted.
     */
    LinearLayoutManager layoutManager;
    /**
     * Inflated once in onCreate and added as the recycler header. It stays hidden until the first
     * successful load fills it.
     */
    View headerView;

    NFNineGridView imageGrid;

    LinearLayout userHeaderContainer;
    LinearLayout outerHeaderContainer;
    TextView userNameText;
    TextView dateText;
    TextView contentText;
    LinearLayout neutralContainer;
    LinearLayout supportContainer;
    LinearLayout opposeContainer;
    TextView votePercentText1;
    TextView votePercentText2;
    TextView votePercentText3;
    LinearLayout voteBarContainer1;
    LinearLayout voteBarContainer2;
    LinearLayout voteBarContainer3;
    View voteIndicator1;
    View voteIndicator2;
    View voteIndicator3;
    TextView voteNum1;
    TextView voteNum2;
    TextView voteNum3;
    TextView opBtn1;
    TextView opBtn2;
    TextView sameProblemMemberText;
    TextView joinGroupText;
    /**
     * Sum of the support, neutral and opposition counts, recomputed by each refreshVoteView call
     * and used as the weight sum of all three bars.
     */
    int voteTotal = 0;
    /**
     * Replaced on every successful load. onClick calls notifyDataSetChanged on it after changing
     * items, so it must be the adapter built over the current items list.
     */
    YeweihuiTousujianyiDetailAdapter adapter;
    /**
     * Reassigned in loadDetail to the very list handed to the adapter. Because both share one
     * list, insertions in onClick show up after notifyDataSetChanged.
     */
    List<IntValue> items = new ArrayList<>();

    InputMethodManager inputMethodManager = null;
    int commitType;//1 发表评论，2 回复评论
    /**
     * Sent as "replyId" when commitType is 2. For a tapped reply it is that reply's own id; for a
     * tapped evaluation it is the parent reply id that buildItems stored in the evaluation's
     * score.
     */
    int replyId;
    /**
     * Author of the tapped entry. Its id is sent as "toUserId", and it becomes the toUser of the
     * locally inserted entry.
     */
    UserInfo replyToUser;
    ImageView oppose;
    ImageView neutral;
    ImageView support;
    ImageView userimg;
    /**
     * Last parsed detail response. loadDetail sets it before any header listener exists, and
     * publishAttitude changes its counts and attitude in place.
     */
    ComplaintDetailResponse detail;
    /**
     * Index in items where a reply to an entry is inserted. It is computed when the entry is
     * tapped and used only after the post succeeds.
     */
    int insertPosition;
    List<int []> imageSizes = new ArrayList<int []>();
    /**
     * The same manager instance registers the receiver in onCreate and unregisters it in
     * onDestroy.
     */
    LocalBroadcastManager localBroadcastManager;
    IntentFilter intentFilter;
    BroadcastReceiver refreshReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeweihui_tousujianyi_detail_new);
        // Binding must follow setContentView, because the bound views come from that layout.
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("问题详情");
        // The left title button closes the screen without a result.
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imageSizes.add(null);
        imageSizes.add(new int []{1, 2});
        imageSizes.add(new int []{1, 2});
        imageSizes.add(new int []{1, 3});

        layoutManager = new LinearLayoutManager(this);
        detailContent.setLayoutManager(layoutManager);

        // Only pull-to-refresh is used; the whole thread comes in one response, so onLoadMore has
        // nothing to do.
        detailContent.setLoadingMoreEnabled(false);
        detailContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Every detailContent.refresh() call in this class ends up here, so pulling down
                // and programmatic reloads share one path.
                loadDetail();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // meToo has two roles, set up by loadDetail. For the author it opens the processing
        // screen, but only while state is 1. For anyone else it posts an echo. It reads detail, so
        // it depends on a load having completed.
        meToo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(detail.getDetail().getUser().getId() == User.getInstance().getId()){
                    if(detail.getDetail().getState() == 1){
                        Intent i = new Intent(YeweihuiTousujianyiDetailActivity.this, TousuProcessNewActivity.class);
                        i.putExtra("id", getIntent().getIntExtra("id", 0));
                        startActivity(i);
                    }
                }else {

                    //我也
                    if(RoleUtils.resolveRight(RoleUtils.permissionParticipate) != RoleType.HAS_RIGHT){
                        // Without the participate right the status goes to handleAuthStatus and
                        // nothing is posted.
                        handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionParticipate));
                        return;
                    }

                    // Empty body; the complaint id travels only in the path, taken from the intent
                    // extra with 0 as the default.
                    JSONObject object = new JSONObject();
                    new AuthHttpClient().postJsonObject(YeweihuiTousujianyiDetailActivity.this, "/xilin/complaintsAndSuggestions/{id}/echo/".replace("{id}", "" + getIntent().getIntExtra("id", 0)), object, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            Toast.makeText(YeweihuiTousujianyiDetailActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onStart() {
                            // showLoading here and dismissLoading in onFinish are paired, so the
                            // spinner clears on success and on failure.
                            showLoading("处理中...");
                            super.onStart();
                        }

                        @Override
                        public void onFinish() {
                            dismissLoading();
                            super.onFinish();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {

                            try {
                                IdResponse newMessageResponse = new IdResponse(responseString);
                                if (TextUtils.equals("200", newMessageResponse.getResultCode())) {
                                    // Disabled before the reload so it can't be tapped twice.
                                    // loadDetail then sets its enabled state from isComplained.
                                    meToo.setEnabled(false);
                                    detailContent.refresh();
                                } else {
                                    Toast.makeText(YeweihuiTousujianyiDetailActivity.this, getResources().getString(R.string.error) + newMessageResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(YeweihuiTousujianyiDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });

        // Inflated against the recycler without attaching, so it gets matching layout params;
        // addHeaderView attaches it later.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_yeweihui_tousujianyi_header_new, detailContent, false);
        imageGrid = (NFNineGridView) headerView.findViewById(R.id.img_grid);

        userimg = headerView.findViewById(R.id.userimg);
        oppose = headerView.findViewById(R.id.oppose);
        neutral = headerView.findViewById(R.id.neutral);
        support = headerView.findViewById(R.id.support);
        opposeContainer = headerView.findViewById(R.id.oppose_container);
        neutralContainer = headerView.findViewById(R.id.neutral_container);
        supportContainer = headerView.findViewById(R.id.support_container);
        userNameText = headerView.findViewById(R.id.user_name);
        dateText = headerView.findViewById(R.id.date);
        contentText = headerView.findViewById(R.id.content);
        opBtn1 = headerView.findViewById(R.id.op_btn1);
        opBtn2 = headerView.findViewById(R.id.op_btn2);
        sameProblemMemberText = headerView.findViewById(R.id.same_problem_member);
        joinGroupText = headerView.findViewById(R.id.join_group);
        userHeaderContainer = headerView.findViewById(R.id.user_header_container);
        outerHeaderContainer = headerView.findViewById(R.id.outer_header_container);

        votePercentText1 = headerView.findViewById(R.id.vote_percent_top_indecator);
        votePercentText2 = headerView.findViewById(R.id.vote_percent_top_indecator2);
        votePercentText3 = headerView.findViewById(R.id.vote_percent_top_indecator3);

        voteBarContainer1 = headerView.findViewById(R.id.vote_total_percent);
        voteBarContainer2 = headerView.findViewById(R.id.vote_total_percent2);
        voteBarContainer3 = headerView.findViewById(R.id.vote_total_percent3);
        voteIndicator1 = headerView.findViewById(R.id.vote_percent_indecator);
        voteIndicator2 = headerView.findViewById(R.id.vote_percent_indecator2);
        voteIndicator3 = headerView.findViewById(R.id.vote_percent_indecator3);
        voteNum1 = headerView.findViewById(R.id.vote_num);
        voteNum2 = headerView.findViewById(R.id.vote_num2);
        voteNum3 = headerView.findViewById(R.id.vote_num3);
        userimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author's profile opens only for a non-zero user id.
                if(detail.getDetail().getUser().getId() != 0){
                    Intent intent = new Intent(YeweihuiTousujianyiDetailActivity.this, OtherPersonIndexActivity.class);
                    intent.putExtra("id", detail.getDetail().getUser().getId());
                    startActivity(intent);
                }
            }
        });
        // Hidden until loadDetail fills it, so an empty header never shows.
        headerView.setVisibility(View.GONE);

        detailContent.addHeaderView(headerView);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // An empty adapter is set so the recycler has one before the first load; loadDetail
        // replaces it with one built from real items.
        detailContent.setAdapter(new YeweihuiTousujianyiDetailAdapter(null, null));
        // Starts the first load through the loading listener.
        detailContent.refresh();
        contentToCommit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only recolours the send button; commit_now still rejects empty text on its own.
                if(s.toString().length() > 0){
                    commitNow.setTextColor(getResources().getColor(R.color.mainthemecolor));
                }else{
                    commitNow.setTextColor(getResources().getColor(R.color.fabiao_nothing_text_color));
                }
            }
        });
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        // Other screens send this action to make this thread reload.
        intentFilter.addAction("android.intent.action.REFRESH_YEWEIHUI_CHULI_TOUSUJIANYI");
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                detailContent.refresh();
            }
        };
        localBroadcastManager.registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration in onCreate, so the manager keeps no
        // reference to a finished activity.
        localBroadcastManager.unregisterReceiver(refreshReceiver);
    }

    /**
     * Fetches the thread with a full URL, while the other requests here pass relative paths. On
     * success it rebuilds the whole header and the list from the response.
     */
    public void loadDetail() {
        new AuthHttpClient().getWithHandler(YeweihuiTousujianyiDetailActivity.this, "http://203.0.113.1:18080" + "/xilin/complaintsAndSuggestions/{id}/detail/".replace("{id}", "" + getIntent().getIntExtra("id", 0)), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // refreshComplete runs first in both callbacks, so the pull-to-refresh spinner
                // stops whatever the outcome.
                detailContent.refreshComplete();
                Toast.makeText(YeweihuiTousujianyiDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", "tousujianyi:" + responseString);
                detailContent.refreshComplete();
                try {
                    detail = new ComplaintDetailResponse(responseString);
                    if (!TextUtils.equals("200", detail.getRetCode())) {
                        // This result code hides the content container instead of showing an error
                        // toast.
                        if (TextUtils.equals("121014", detail.getRetCode())) {
                            contentContainer.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(YeweihuiTousujianyiDetailActivity.this, getResources().getString(R.string.error) + detail.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        // For the author, meToo becomes a close button that is enabled only while
                        // state is 1. For others it is the echo button, disabled once isComplained
                        // is true.
                        boolean isSelf = detail.getDetail().getUser().getId() == User.getInstance().getId();
                        if (isSelf) {
                            if (detail.getDetail().getState() == 1) {
                                meToo.setEnabled(true);
                                meToo.setText("关闭");
                            } else {
                                meToo.setEnabled(false);
                                meToo.setText("已关闭");
                            }
                        } else {
                            meToo.setText("我也一样");
                            if (detail.getDetail().isComplained()) {
                                meToo.setEnabled(false);
                            } else {
                                meToo.setEnabled(true);
                            }
                        }

                        // The menu depends on ownership, open state and manager status. An author
                        // gets yeweihui_tousujianyi_shanchu_chuli when open and ..._shanchu when
                        // closed. A manager gets ..._shanchu_jubao_chuli when open and
                        // ..._shanchu_jubao when closed. Everyone else gets yeweihui_jubao.
                        int menuId;

                        boolean open = detail.getDetail().getState() == 1 ? true : false;

                        //是不是自己的帖子
                        boolean isOwn = User.getInstance().getId() == detail.getDetail().getUser().getId();
                        if (isOwn) {
                            if (open) {
                                menuId = R.menu.yeweihui_tousujianyi_shanchu_chuli;//自己，未关闭，有处理按钮
                            } else {
                                menuId = R.menu.yeweihui_tousujianyi_shanchu;
                            }

                        } else {
                            if (AppUtils.isManager()) {
                                if (open) {
                                    menuId = R.menu.yeweihui_tousujianyi_shanchu_jubao_chuli;
                                } else {
                                    menuId = R.menu.yeweihui_tousujianyi_shanchu_jubao;
                                }
                            } else {
                                menuId = R.menu.yeweihui_jubao;
                            }
                        }
                        title.setRightImage(R.drawable.rightlist);
                        // A final copy is needed because the anonymous listener below captures it.
                        final int menuId2 = menuId;
                        title.setOnClickRightListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A new popup is built on each tap from the menu chosen for this
                                // load. The Y offset applies only on API 23 and above.
                                new DroppyMenuPopup
                                        .Builder(YeweihuiTousujianyiDetailActivity.this, v).fromMenu(menuId2).triggerOnAnchorClick(true)
                                        .setOnClick(YeweihuiTousujianyiDetailActivity.this)
                                        .setOnDismissCallback(YeweihuiTousujianyiDetailActivity.this)
                                        .setPopupAnimation(new DroppyFadeInAnimation())
                                        .setYOffset(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? AppUtils.getMenuOffset(YeweihuiTousujianyiDetailActivity.this) : 0)
                                        .build().show();
                            }
                        });

                        outerHeaderContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the list of users who echoed this thread, passing type 5
                                // and the thread id.
                                Intent i = new Intent(YeweihuiTousujianyiDetailActivity.this, MessageZanListActivity.class);
                                i.putExtra("id", getIntent().getIntExtra("id", 0));
                                i.putExtra("type", 5);
                                i.putExtra("title", "反映过的邻居");
                                startActivity(i);
                            }
                        });

                        ImageLoader2.loadPhoto(YeweihuiTousujianyiDetailActivity.this, detail.getDetail().getUser().getAvatar(), userimg);
                        //显示同问题的人的小头像
                        if (detail.getDetail().getComplainUsers().size() > 0) {
                            int num = detail.getDetail().getComplainUsers().size();
                            // The old avatars are cleared first so repeated loads don't stack
                            // them. At most five are shown.
                            userHeaderContainer.removeAllViews();
                            if (num >= 5) {
                                num = 5;
                            }
                            for (int i = 0; i < num; i++) {
                                ImageView headerImage = new ImageView(YeweihuiTousujianyiDetailActivity.this);
                                // Each echoing user's avatar is a 27dp square with a 3dp right
                                // margin.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dipToPx(YeweihuiTousujianyiDetailActivity.this, 27), AppUtils.dipToPx(YeweihuiTousujianyiDetailActivity.this, 27));
                                params.rightMargin = AppUtils.dipToPx(YeweihuiTousujianyiDetailActivity.this, 3);
                                ImageLoader2.loadPhoto(YeweihuiTousujianyiDetailActivity.this, detail.getDetail().getComplainUsers().get(i).getAvatar(), headerImage);
                                userHeaderContainer.addView(headerImage, params);
                            }
                        }
                        // With no group, only the author gets a create-group action. With a group,
                        // everyone gets a join action.
                        if (detail.getDetail().getGroup() == null) {
                            if (detail.getDetail().getUser().getId() == User.getInstance().getId()) {
                                joinGroupText.setText("发起群聊");
                                joinGroupText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(RoleUtils.resolveRight(RoleUtils.permissionCreateGroup) != RoleType.HAS_RIGHT){
                                            handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionCreateGroup));
                                            return;
                                        }
                                        Intent intent = new Intent(YeweihuiTousujianyiDetailActivity.this, TipsInputActivity.class);
                                        intent.putExtra("title", "群名称");
                                        intent.putExtra("tipshint", "请输入群名称");
                                        // The chosen name comes back through onActivityResult,
                                        // which creates the group.
                                        startActivityForResult(intent, CreateGroupActivity.REQUEST_GROUP_NAME);
                                    }
                                });
                            }
                        } else {
                            joinGroupText.setText("加入群聊");
                            joinGroupText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(RoleUtils.resolveRight(RoleUtils.permissionJoinGroup) != RoleType.HAS_RIGHT){
                                        handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionJoinGroup));
                                        return;
                                    }
                                    JSONObject object = new JSONObject();
                                    // Join request with an empty body. Nothing is reloaded on
                                    // success; only failures show a toast.
                                    new AuthHttpClient().postJsonObject(YeweihuiTousujianyiDetailActivity.this, "/xilin/complaintsAndSuggestions/{id}/joinGroup/".replace("{id}", "" + getIntent().getIntExtra("id", 0)), object, new TextHttpResponseHandler() {
                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                            Toast.makeText(YeweihuiTousujianyiDetailActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();

                                        }

                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                            try {
                                                GroupResponse addGroupResponse = new GroupResponse(responseString);
                                                // GroupResponse reports its code through getRet and
                                                // getMsg, not getResultCode and getMessage.
                                                if (!TextUtils.equals("200", addGroupResponse.getRet())) {
                                                    Toast.makeText(YeweihuiTousujianyiDetailActivity.this, getResources().getString(R.string.error) + addGroupResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Toast.makeText(YeweihuiTousujianyiDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            });
                        }

                        // The author's address is placed before the name with no separator.
                        userNameText.setText(detail.getDetail().getUser().getAddress() + detail.getDetail().getUser().getName());
                        dateText.setText(detail.getDetail().getCreateTime());
                        // The omit icon uses complainNum, not the size of the avatar list, and is
                        // added after the at-most-five avatars.
                        if (detail.getDetail().getComplainNum() > 5) {
                            ImageView headerImage = new ImageView(YeweihuiTousujianyiDetailActivity.this);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dipToPx(YeweihuiTousujianyiDetailActivity.this, 27), AppUtils.dipToPx(YeweihuiTousujianyiDetailActivity.this, 27));
                            headerImage.setImageResource(R.drawable.omit);
                            userHeaderContainer.addView(headerImage, params);
                        }
                        sameProblemMemberText.setText(detail.getDetail().getComplainNum() + "个邻居反映过");

                        // Draws selection and bars from the freshly loaded counts before the vote
                        // listeners are attached.
                        refreshVoteView();

                        supportContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(RoleUtils.resolveRight(RoleUtils.permissionParticipate) != RoleType.HAS_RIGHT){
                                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionParticipate));
                                    return;
                                }
                                // Attitude codes are 1 for support, 2 for neutral and 3 for
                                // oppose. refreshVoteView and publishAttitude use the same codes.
                                publishAttitude(getIntent().getIntExtra("id", 0), 1);
                            }
                        });

                        neutralContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(RoleUtils.resolveRight(RoleUtils.permissionParticipate) != RoleType.HAS_RIGHT){
                                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionParticipate));
                                    return;
                                }
                                publishAttitude(getIntent().getIntExtra("id", 0), 2);
                            }
                        });

                        opposeContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(RoleUtils.resolveRight(RoleUtils.permissionParticipate) != RoleType.HAS_RIGHT){
                                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionParticipate));
                                    return;
                                }
                                publishAttitude(getIntent().getIntExtra("id", 0), 3);
                            }
                        });

                        contentText.setText(detail.getDetail().getContent());

                        ImageLoader2.loadPhoto(YeweihuiTousujianyiDetailActivity.this, detail.getDetail().getUser().getAvatar(), userimg);


                        //显示图片
                        int picCnt1 = detail.getDetail().getImgs().size();
                        // Small paths feed the grid. The full image list is passed to the pager on
                        // click.
                        List<String> smallPicUrls = new ArrayList<String>();
                        List<String> picUrls = new ArrayList<String>();
                        for (int i = 0; i < picCnt1; i++) {
                            smallPicUrls.add(detail.getDetail().getImgs().get(i).getSmallPath());
                            picUrls.add(detail.getDetail().getImgs().get(i).getBigPath());
                        }
                        // The grid width is the screen width less 12dp.
                        imageGrid.setImages(AppUtils.getScreenWidth(YeweihuiTousujianyiDetailActivity.this) - AppUtils.dipToPx(YeweihuiTousujianyiDetailActivity.this, 12), AppUtils.dipToPx(YeweihuiTousujianyiDetailActivity.this, 10), 100, smallPicUrls, new NFNineGridView.ImageClickListener() {
                            @Override
                            public void onImageClick(ImageView imageView, int index) {
                                Intent intent = new Intent(YeweihuiTousujianyiDetailActivity.this, ImagePagerActivity.class);
                                intent.putExtra("image_index", index);
                                // The whole image list is sent, so the pager gets every image,
                                // with index marking the tapped one.
                                intent.putExtra("images", (Serializable)detail.getDetail().getImgs());
                                startActivity(intent);
                            }
                        });

                        //处理结果的图片
                        int num = detail.getDetail().getTreatResult().getImgs().size();
                        List<String> resultSmallPicUrls = new ArrayList<String>();
                        List<String> resultPicUrls = new ArrayList<String>();


                        for (int i = 0; i < num; i++) {
                            resultSmallPicUrls.add(detail.getDetail().getTreatResult().getImgs().get(i).getSmallPath());
                            resultPicUrls.add(detail.getDetail().getTreatResult().getImgs().get(i).getBigPath());
                        }
                        // The header and bottom buttons appear only after all data is bound.
                        headerView.setVisibility(View.VISIBLE);
                        opbuttonContainer.setVisibility(View.VISIBLE);
                        // A new list and adapter are made on every load. items and adapter are
                        // reassigned in the same statement, so later insertions use the list now
                        // shown.
                        detailContent.setAdapter(adapter = new YeweihuiTousujianyiDetailAdapter(items = buildItems(detail), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, final int i) {
                                if(RoleUtils.resolveRight(RoleUtils.permissionParticipate) != RoleType.HAS_RIGHT){
                                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionParticipate));
                                    return;
                                }
                                //回复插入到下一条评价之前，没有则插入到最后
                                int newPosition = i + 1;
                                // Walks forward from the tapped row to the next item with value 1,
                                // which buildItems gives to top-level replies. Example: for
                                // [heading, reply a, eval, eval, reply b], tapping index 1 checks
                                // 2 and 3, stops at 4, and inserts after a's last evaluation.
                                while (newPosition < items.size() && items.get(newPosition).getValue() != 1) {
                                    ++newPosition;
                                }

                                // Saved for use after the post succeeds. That may be later, after
                                // other taps have changed it.
                                insertPosition = newPosition;
                                commitContainer.setVisibility(View.VISIBLE);
                                contentToCommit.setFocusable(true);
                                contentToCommit.setFocusableInTouchMode(true);
                                contentToCommit.requestFocus();
                                // toggleSoftInputFromWindow flips the keyboard's current state.
                                // The same call opens it here and closes it when the container is
                                // tapped.
                                inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                                // Marks the next send as a reply, so onClick adds replyId and
                                // toUserId.
                                commitType = 2;

                                if (items.get(i) instanceof ChoiceValue) {
                                    // For a top-level reply, the reply's own id is the target.
                                    replyId = ((ChoiceValue) items.get(i)).getOption().getId();
                                    replyToUser = ((ChoiceValue) items.get(i)).getOption().getFromUser();
                                    contentToCommit.setHint("回复：" + ((ChoiceValue) items.get(i)).getOption().getFromUser().getName());
                                } else if (items.get(i) instanceof ServiceEvent) {
                                    // For an evaluation, the score holds the parent reply's id,
                                    // set in buildItems or onClick. A reply to an evaluation
                                    // therefore targets the same parent.
                                    replyId = ((ServiceEvent) items.get(i)).getPayload().getScore();
                                    replyToUser = ((ServiceEvent) items.get(i)).getPayload().getFromUser();
                                    contentToCommit.setHint("回复：" + ((ServiceEvent) items.get(i)).getPayload().getFromUser().getName());

                                }
                            }
                        }));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(YeweihuiTousujianyiDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the chosen attitude, and on a 200 result adjusts the counts in detail locally instead
     * of reloading. Picking the current attitude clears it; picking another moves one vote.
     * Example: attitude 2 with support 4, neutral 3 and opposition 1, then tapping support gives
     * neutral 2, support 5 and attitude 1.
     */
    public void publishAttitude(final int complaintId, final int attitude) {
        JSONObject params = new JSONObject();
        try {
            // put only fails on invalid keys or values, so the exception is just logged.
            params.put("attitude", attitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new AuthHttpClient().postJsonObject(this, "/xilin/complaintsAndSuggestions/{id}/attitude/publish/".replace("{id}", "" + complaintId), params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(YeweihuiTousujianyiDetailActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);
                try {
                    IdResponse response = new IdResponse(responseString);
                    if (TextUtils.equals("200", response.getResultCode())) {

                        //如果是已选状态
                        if (attitude == detail.getDetail().getAttitude()) {
                            // Choosing the current attitude again removes the user's vote and
                            // resets attitude to 0.
                            switch (detail.getDetail().getAttitude()) {
                                case 1:
                                    detail.getDetail().setSupport(detail.getDetail().getSupport() - 1);
                                    break;
                                case 2:
                                    detail.getDetail().setNeutral(detail.getDetail().getNeutral() - 1);
                                    break;
                                case 3:
                                    detail.getDetail().setOpposition(detail.getDetail().getOpposition() - 1);
                                    break;
                            }

                            detail.getDetail().setAttitude(0);

                        } else {
                            // Removes the previous vote first. An attitude of 0 matches no case,
                            // so a first vote only adds.
                            switch (detail.getDetail().getAttitude()) {
                                case 1:
                                    detail.getDetail().setSupport(detail.getDetail().getSupport() - 1);
                                    break;
                                case 2:
                                    detail.getDetail().setNeutral(detail.getDetail().getNeutral() - 1);
                                    break;
                                case 3:
                                    detail.getDetail().setOpposition(detail.getDetail().getOpposition() - 1);
                                    break;
                            }
                            switch (attitude) {
                                case 1:
                                    detail.getDetail().setSupport(detail.getDetail().getSupport() + 1);
                                    break;
                                case 2:
                                    detail.getDetail().setNeutral(detail.getDetail().getNeutral() + 1);
                                    break;
                                case 3:
                                    detail.getDetail().setOpposition(detail.getDetail().getOpposition() + 1);
                                    break;
                            }
                            detail.getDetail().setAttitude(attitude);
                        }
                        // Redraws selection, counts, percentages and bar weights from the updated
                        // detail.
                        refreshVoteView();

                    } else {
                        Toast.makeText(YeweihuiTousujianyiDetailActivity.this, getResources().getString(R.string.error) + response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(YeweihuiTousujianyiDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Selects at most one of the three icons by attitude. Code 0 clears all of them, and other
     * values leave them unchanged.
     */
    public void refreshVoteView() {
        switch (detail.getDetail().getAttitude()) {
            case 0:
                oppose.setSelected(false);
                neutral.setSelected(false);
                support.setSelected(false);
                break;
            case 1:
                oppose.setSelected(false);
                neutral.setSelected(false);
                support.setSelected(true);
                break;
            case 2:
                oppose.setSelected(false);
                neutral.setSelected(true);
                support.setSelected(false);
                break;
            case 3:
                oppose.setSelected(true);
                neutral.setSelected(false);
                support.setSelected(false);
                break;
        }


        voteTotal = detail.getDetail().getSupport() + detail.getDetail().getOpposition() + detail.getDetail().getNeutral();
        // Each bar's weight sum is the total, so a bar's filled share is its count divided by the
        // total.
        voteBarContainer1.setWeightSum(voteTotal);
        voteBarContainer2.setWeightSum(voteTotal);
        voteBarContainer3.setWeightSum(voteTotal);


        voteNum1.setText("" + detail.getDetail().getSupport());
        voteNum2.setText("" + detail.getDetail().getNeutral());
        voteNum3.setText("" + detail.getDetail().getOpposition());
        BigDecimal total = new BigDecimal(voteTotal);
        BigDecimal supportBig = new BigDecimal(detail.getDetail().getSupport());
        BigDecimal neutralBig = new BigDecimal(detail.getDetail().getNeutral());
        BigDecimal opposeBig = new BigDecimal(detail.getDetail().getOpposition());
        // The zero guard is needed because BigDecimal.divide throws ArithmeticException when the
        // divisor is zero.
        if(voteTotal == 0){
            votePercentText1.setText(0+"%");
            votePercentText2.setText(0+"%");
            votePercentText3.setText(0+"%");
        }else{
            // Divides to 10 places, times 100, then truncates to one decimal. Example: 1 of 3
            // gives 0.3333333333, then 33.33333333, then "33.3%". With three equal votes the shown
            // total is 99.9%.
            votePercentText1.setText(supportBig.divide(total, 10, BigDecimal.ROUND_HALF_DOWN).multiply(new BigDecimal(100)).setScale(1, BigDecimal.ROUND_DOWN)+"%");
            votePercentText2.setText(neutralBig.divide(total, 10, BigDecimal.ROUND_HALF_DOWN).multiply(new BigDecimal(100)).setScale(1, BigDecimal.ROUND_DOWN)+"%");
            votePercentText3.setText(opposeBig.divide(total, 10, BigDecimal.ROUND_HALF_DOWN).multiply(new BigDecimal(100)).setScale(1, BigDecimal.ROUND_DOWN)+"%");
        }
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) voteIndicator1.getLayoutParams();
        // The weight equals the raw count, matching the weight sum of voteTotal.
        params1.weight = detail.getDetail().getSupport();
        voteIndicator1.setLayoutParams(params1);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) voteIndicator2.getLayoutParams();
        params2.weight = detail.getDetail().getNeutral();
        voteIndicator2.setLayoutParams(params2);

        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) voteIndicator3.getLayoutParams();
        params3.weight = detail.getDetail().getOpposition();
        voteIndicator3.setLayoutParams(params3);
    }

    /**
     * Flattens the detail into rows. First comes a heading and the property replies (5) if there
     * are any. If state is 2, a result heading and the treatment result (4) follow. Then comes the
     * reply-count heading, and each reply (1) followed by its evaluations (2). Headings use 3.
     */
    public List<IntValue> buildItems(ComplaintDetailResponse detail) {
        List<IntValue> items = new ArrayList<IntValue>();
        List<SharedReply> messageReplies = detail.getDetail().getReplies();
        int size = detail.getDetail().getReplies().size();
        int optionSize=detail.getDetail().getPropertyReplies().size();
        // The property-reply heading appears only when there is at least one property reply.
        if(optionSize>0) {
            items.add(new TextEvent(3, "物业答复"));
        }
        for(int i=0;i<optionSize;i++){
            items.add(new OptionEvent(5, detail.getDetail().getPropertyReplies().get(i)));
        }
        // The result section is built only when state is 2.
        if(detail.getDetail().getState() == 2) {
            items.add(new TextEvent(3, "处理结果"));
            items.add(new ReplyEvent(4, detail.getDetail().getTreatResult()));
        }
        // The reply heading is always added, even with zero replies, and shows getReplyNum rather
        // than the list size.
        items.add(new TextEvent(3, "评价(" + detail.getDetail().getReplyNum() + ")"));
        for (int i = 0; i < size; i++) {
            ChoiceValue messageReplyEvent = new ChoiceValue(1, detail.getDetail().getReplies().get(i));
            items.add(messageReplyEvent);
            // Replies with a null evaluation list contribute only their own row.
            if (detail.getDetail().getReplies().get(i).getEvaluations() != null) {
                int countCommitment = detail.getDetail().getReplies().get(i).getEvaluations().size();
                for (int j = 0; j < countCommitment; j++) {
                    // setScore stamps each evaluation with its parent reply id. Replying to an
                    // evaluation later reads this value as replyId.
                    ServiceEvent serviceCommitmentEvent = new ServiceEvent(2, detail.getDetail().getReplies().get(i).getEvaluations().get(j).setScore(detail.getDetail().getReplies().get(i).getId()));
                    items.add(serviceCommitmentEvent);
                }
            }
        }
        return items;
    }

    @OnClick({R.id.commit_now, R.id.write_commit, R.id.commit_container})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.write_commit:
                if(RoleUtils.resolveRight(RoleUtils.permissionParticipate) != RoleType.HAS_RIGHT){
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionParticipate));
                    return;
                }
                // Opens the input for a new top-level reply. commitType 1 means no replyId or
                // toUserId is sent.
                commitContainer.setVisibility(View.VISIBLE);
                contentToCommit.setHint("请输入要发表的内容");
                contentToCommit.setFocusable(true);
                contentToCommit.setFocusableInTouchMode(true);
                contentToCommit.requestFocus();
                // The same toggle is used again when the container is tapped.
                inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                commitType = 1;
                //发表新的评论
                break;
            case R.id.commit_now:
                // Empty text is rejected before any request.
                if (contentToCommit.getText().toString().length() < 1) {
                    AppUtils.showToast(this, "评论内容不能为空！");
                    return;
                }
                JSONObject paramJsonCommit = new JSONObject();
                try {
                    // messageId is the thread id from the intent extra.
                    paramJsonCommit.put("messageId", getIntent().getIntExtra("id", 0));
                    paramJsonCommit.put("content", contentToCommit.getText().toString());
                    // Reply fields are added only in reply mode; replyToUser must have been set by
                    // an item tap.
                    if (commitType == 2) {
                        paramJsonCommit.put("replyId", replyId);
                        paramJsonCommit.put("toUserId", replyToUser.getId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("nfnf", "paramJsonCommit:" + paramJsonCommit);
                // One endpoint takes both kinds of comment; the reply fields tell them apart.
                new AuthHttpClient().postJsonObject(YeweihuiTousujianyiDetailActivity.this, "/xilin/complaintsAndSuggestions/reply/publish/", paramJsonCommit, new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Toast.makeText(YeweihuiTousujianyiDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        commitNow.setEnabled(true);
                    }

                    @Override
                    public void onStart() {
                        // The send button stays disabled from start to finish, so one post can't
                        // be sent twice.
                        commitNow.setEnabled(false);
                        showLoading("正在发表评论");
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("nfnf", "responseString:" + responseString);
                        try {
                            IdResponse newMessageResponse = new IdResponse(responseString);
                            // On success the new entry is built locally from the returned id and
                            // the current user, instead of reloading the thread.
                            if (TextUtils.equals("200", newMessageResponse.getResultCode())) {
                                if (commitType == 1) {//直接添加一条回复
                                    // A top-level reply gets the current local time as yyyy-MM-dd
                                    // HH:mm, matching the shown format rather than any server
                                    // value.
                                    SharedReply shareReply = new SharedReply();

                                    shareReply.setId(newMessageResponse.getId());
                                    shareReply.setContent(contentToCommit.getText().toString());
                                    shareReply.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis()));
                                    UserInfo fromUser = new UserInfo();
                                    fromUser.setPhoneNumber(User.getInstance().getPhoneNumber());
                                    fromUser.setAvatar(User.getInstance().getAvator());
                                    fromUser.setId(User.getInstance().getId());
                                    fromUser.setName(User.getInstance().getName());
                                    shareReply.setFromUser(fromUser);

                                    ChoiceValue messageReplyEvent = new ChoiceValue(1, shareReply);
                                    // Appended at the end, where new top-level replies belong.
                                    items.add(messageReplyEvent);
                                    //直接插入到最后
                                } else {//插入到特定的评价后边
                                    ReplyComment serviceCommitment = new ReplyComment();
                                    serviceCommitment.setId(newMessageResponse.getId());
                                    serviceCommitment.setContent(contentToCommit.getText().toString());
                                    serviceCommitment.setToUser(replyToUser);
                                    // The score is set to replyId, the same parent link buildItems
                                    // gives loaded evaluations, so replies to this entry work too.
                                    serviceCommitment.setScore(replyId);
                                    UserInfo fromUser = new UserInfo();
                                    fromUser.setPhoneNumber(User.getInstance().getPhoneNumber());
                                    fromUser.setAvatar(User.getInstance().getAvator());
                                    fromUser.setId(User.getInstance().getId());
                                    fromUser.setName(User.getInstance().getName());
                                    serviceCommitment.setFromUser(fromUser);
                                    ServiceEvent serviceCommitmentEvent = new ServiceEvent(2, serviceCommitment);
                                    // Inserted at insertPosition, after the tapped entry's
                                    // existing evaluations.
                                    items.add(insertPosition, serviceCommitmentEvent);
                                }
                                // The input is cleared, hidden and the keyboard closed only on
                                // success, so failed text stays for another try.
                                contentToCommit.setText("");
                                commitContainer.setVisibility(View.GONE);
                                inputMethodManager.hideSoftInputFromWindow(contentToCommit.getWindowToken(), 0);
                                // The whole list is refreshed, since an insert shifts every
                                // following row.
                                adapter.notifyDataSetChanged();
                                if (commitType == 1) {
                                    // Position items.size() + 1 allows for rows the recycler
                                    // places before the items, such as the added header view.
                                    layoutManager.scrollToPosition(items.size() + 1);
                                } else {
                                    // insertPosition + 2 applies the same offset for rows ahead of
                                    // the items list.
                                    layoutManager.scrollToPosition(insertPosition + 2);
                                }

                            } else {
                                Toast.makeText(YeweihuiTousujianyiDetailActivity.this, getResources().getString(R.string.error) + newMessageResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(YeweihuiTousujianyiDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                });
                break;
            case R.id.commit_container:
                // Tapping outside the input hides it and toggles the keyboard, without clearing
                // the typed text.
                commitContainer.setVisibility(View.GONE);
                inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }

    /**
     * Handles picks from the title popup built in loadDetail. Which ids can arrive depends on the
     * menu chosen there.
     */
    @Override
    public void call(View view, int id) {
        Intent i;
        switch (id) {
            case R.id.chuli:
                // Opens the processing screen for this thread, like the author's meToo button.
                i = new Intent(YeweihuiTousujianyiDetailActivity.this, TousuProcessNewActivity.class);
                i.putExtra("id", getIntent().getIntExtra("id", 0));
                startActivity(i);
                break;
            case R.id.jubao:
                i = new Intent(YeweihuiTousujianyiDetailActivity.this, XilinWebviewActivity.class);
                i.putExtra("title", "举报");
                // The report page is given the module id, report type code and current community
                // id as query parameters, with complainedUserId fixed at 0.
                i.putExtra("url", "http://203.0.113.1:18080/xilin/complainPage?complainedUserId=0&moduleId="+getIntent().getIntExtra("id", 0)+"&moduleType="+ReportType.ReportTypeComplaintsAndSuggestions.getCode()+"&communityId="+ AppUtils.getCommunity().getId());
                startActivity(i);
                break;
            case R.id.shanchu:
                // Deletion happens only after confirmation, and the dialog shows the thread title.
                new MaterialDialog.Builder(YeweihuiTousujianyiDetailActivity.this)
                        .content("确定要移除:" + detail.getDetail().getTitle() + "？")
                        .contentColor(Color.BLACK).positiveText("确定").negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                JSONObject object = new JSONObject();
                                new AuthHttpClient().postJsonObject(YeweihuiTousujianyiDetailActivity.this, "/xilin/complaintsAndSuggestions/{id}/delete/".replace("{id}", "" + getIntent().getIntExtra("id", 0)), object, new TextHttpResponseHandler() {

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        Toast.makeText(YeweihuiTousujianyiDetailActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();

                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                        try {
                                            IdResponse newMessageResponse = new IdResponse(responseString);
                                            if (TextUtils.equals("200", newMessageResponse.getResultCode())) {
                                                // Sends a different action from the one this
                                                // activity listens to, so listing screens can
                                                // refresh before this one finishes.
                                                Intent intent = new Intent("android.intent.action.REFRESH_YEWEIHUI_TOUSUJIANYI");
                                                LocalBroadcastManager.getInstance(YeweihuiTousujianyiDetailActivity.this).sendBroadcast(intent);
                                                Toast.makeText(YeweihuiTousujianyiDetailActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                                                finish();
                                            } else {
                                                // Server messages here are shown without the error
                                                // prefix used elsewhere.
                                                Toast.makeText(YeweihuiTousujianyiDetailActivity.this, newMessageResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(YeweihuiTousujianyiDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();

                                        }
                                    }
                                });

                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog,
                                                DialogAction which) {

                            }
                        }).show();
                break;
        }
    }

    @Override
    public void call() {

    }

    /**
     * Only a successful group-name result from the create-group action is handled. The name is
     * read from the "tips" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CreateGroupActivity.REQUEST_GROUP_NAME && resultCode == RESULT_OK) {
            JSONObject object = new JSONObject();
            try {
                object.put("groupname", data.getStringExtra("tips"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The group is created for this thread, with the loading dialog shown between onStart
            // and onFinish.
            new AuthHttpClient().postJsonObject(YeweihuiTousujianyiDetailActivity.this, "/xilin/complaintsAndSuggestions/{id}/createGroup/".replace("{id}", "" + getIntent().getIntExtra("id", 0)), object, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Toast.makeText(YeweihuiTousujianyiDetailActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoading();
                }

                @Override
                public void onStart() {
                    showLoading("正在创建群组...");
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Log.d("nfnf", responseString);
                    try {
                        GroupResponse groupResponse = new GroupResponse(responseString);
                        if (TextUtils.equals("200", groupResponse.getRet())) {
                            // Reloads so the header is rebuilt from the new detail, including the
                            // group branch of joinGroupText.
                            detailContent.refresh();
                        } else {
                            Toast.makeText(YeweihuiTousujianyiDetailActivity.this, groupResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(YeweihuiTousujianyiDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
