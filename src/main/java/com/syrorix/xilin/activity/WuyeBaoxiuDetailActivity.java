/*
 * Shows one property repair request. It fetches the request's detail over HTTP and fills a list
 * header with the author, date, text, status and images, then lists its comments with their nested
 * replies beneath. onCreate builds the header and starts a pull refresh, whose callback loadDetail
 * fetches the data, picks an overflow menu by the viewer's role and installs an adapter over the
 * flat rows that buildCommentList produces. Menu picks reach call(View,int), which opens a report
 * page or deletes the request. onClick opens the input bar for a new comment, or a row click opens
 * it for a reply; a successful post adds the new row to the shared comments list without
 * reloading. The repair id is read from the intent extra "id" each time, defaulting to 0.
 */
package com.syrorix.xilin.activity;

import android.content.Context;
import android.content.Intent;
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

import cz.msebera.android.httpclient.Header;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.TextHttpResponseHandler;
import com.example.codyy.photoview.ImageInfo;
import com.example.codyy.photoview.ImagePagerActivity;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.YeweihuiTousujianyiDetailAdapter;
import com.syrorix.xilin.bean.ChoiceValue;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.IntValue;
import com.syrorix.xilin.bean.ReportType;
import com.syrorix.xilin.bean.RepairDetailResponse;
import com.syrorix.xilin.bean.ServiceEvent;
import com.syrorix.xilin.bean.SharedMessageResponse;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.UserInfo;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridView;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.ImageLoader2;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.shehabic.droppy.DroppyMenuPopup;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.animations.DroppyFadeInAnimation;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click and dismiss callback for the Droppy overflow menu, so menu picks arrive
 * in call(View,int) on this activity.
 */
public class WuyeBaoxiuDetailActivity extends BaseActivity implements DroppyMenuPopup.OnDismissCallback, DroppyClickCallbackInterface {

    /**
     * Pull-to-refresh list; its header view holds the request itself and its rows are the comments
     * and replies.
     */
    @BindView(R.id.detail_content)
    XRecyclerView detailContent;
    LinearLayoutManager layoutManager;
    /**
     * Replaced with a new instance on every successful load; the post handler calls
     * notifyDataSetChanged on it after changing comments.
     */
    YeweihuiTousujianyiDetailAdapter adapter;

    /**
     * Hidden by layout until the first successful load makes it visible.
     */
    @BindView(R.id.opbutton_contaioner)
    RelativeLayout opbuttonContainer;

    TextView opButton1;
    TextView opButton2;
    @BindView(R.id.write_commit)
    TextView writeCommit;

    /**
     * Header views below are looked up from headerView in onCreate, not bound by ButterKnife,
     * because the header is inflated separately from the content view.
     */
    NFNineGridView imageGrid;
    TextView commitCount;

    TextView date;
    TextView content;
    TextView stateText;
    ImageView userAvatar;
    TextView userName;


    /**
     * Stays GONE until loadDetail succeeds, so header clicks that read detailResponse can only
     * happen once it is set.
     */
    View headerView;
    @BindView(R.id.toolbar)
    CustTitle title;
    @BindView(R.id.commit_container)
    LinearLayout commitContainer;
    @BindView(R.id.commit_now)
    TextView commitNow;
    @BindView(R.id.content_to_commit)
    EditText contentToCommit;

    /**
     * Parsed result of the last detail request; it is assigned before its result code is checked,
     * so it may hold a non-200 response.
     */
    RepairDetailResponse detailResponse;
    /**
     * Flat rows shown by the adapter: value 1 marks a top-level comment (ChoiceValue), value 2 a
     * reply (ServiceEvent) that follows its comment. Local posts insert into this same list.
     */
    List<IntValue> comments = new ArrayList<>();

    InputMethodManager inputMethodManager = null;
    int commitType;//1:评论内容   2:回复评论内容，要带上replyId和toUserId

    /**
     * Id of the comment being replied to, set by a row click and sent as "replyId" when commitType
     * is 2.
     */
    int replyId;
    /**
     * Author of the row clicked for a reply; its id is sent as "toUserId" and it becomes the new
     * reply's toUser.
     */
    UserInfo replyToUser;
    /**
     * Index in comments where a new reply will go, worked out in the row click handler just before
     * the input opens.
     */
    int insertPosition;

    List<int[]> itemSpans = new ArrayList<>();

    /**
     * Wires the title bar, list, header and input watcher, then calls refresh(), which runs
     * onRefresh and so loadDetail for the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeweihui_wuye_baoxiu);
        ButterKnife.bind(this);
        // The left image closes the screen; the right menu icon is only set after the detail
        // loads, since its menu depends on who wrote the request.
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("物业报修详情");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title.setRightTextColor(getResources().getColor(R.color.generalbrighttextcolor));


        itemSpans.add(null);
        itemSpans.add(new int[]{1, 2});
        itemSpans.add(new int[]{1, 2});
        itemSpans.add(new int[]{1, 3});

        layoutManager = new LinearLayoutManager(this);
        detailContent.setLayoutManager(layoutManager);

        // Only pull-to-refresh is used; the whole detail, comments included, comes back in one
        // response.
        detailContent.setLoadingMoreEnabled(false);
        // loadDetail runs only from onRefresh(). Loading more is turned off, so onLoadMore() stays empty.
        detailContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadDetail();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // Inflated with the list as parent but not attached, so the list can own it as a header
        // with the right layout params.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_wuyebaoxiu_header, detailContent, false);
        imageGrid = headerView.findViewById(R.id.img_grid);
        userAvatar = headerView.findViewById(R.id.userimg);
        userName = headerView.findViewById(R.id.user_name);
        date = headerView.findViewById(R.id.date);
        content = headerView.findViewById(R.id.content);
        commitCount = headerView.findViewById(R.id.commit_num);
        opButton1 = headerView.findViewById(R.id.op_btn1);
        opButton2 = headerView.findViewById(R.id.op_btn2);
        stateText = headerView.findViewById(R.id.yijian_state);

        // Opens the author's profile by the user id from the loaded detail; this is only reachable
        // once the header is visible after a successful load.
        userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WuyeBaoxiuDetailActivity.this, OtherPersonIndexActivity.class);
                intent.putExtra("id", detailResponse.getRepairDetail().getUser().getId());
                startActivity(intent);
            }
        });
        headerView.setVisibility(View.GONE);
        detailContent.addHeaderView(headerView);// 给 recycleview 添加一个头部用于显示头像,发表时间,发表内容

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // An empty placeholder adapter with null rows and listener, so the list has an adapter
        // before refresh(); loadDetail swaps in a filled one.
        detailContent.setAdapter(new YeweihuiTousujianyiDetailAdapter(null, null));
        // Starts the pull refresh programmatically, which triggers onRefresh and so the first
        // loadDetail.
        detailContent.refresh();

        // Recolors the send button as a hint of whether there is text to send: theme color when
        // non-empty, a muted color when empty. Sending still checks for empty text itself.
        contentToCommit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().length() > 0) {
                    commitNow.setTextColor(getResources().getColor(R.color.mainthemecolor));
                }else {
                    commitNow.setTextColor(getResources().getColor(R.color.fabiao_nothing_text_color));
                }
            }
        });

    }

    /**
     * Droppy dismiss callback; nothing needs resetting when the menu closes.
     */
    @Override
    public void call() {

    }

    /**
     * Handles the overflow menu pick: the report item opens an in-app web page for this request,
     * and the delete item asks for confirmation before posting a delete.
     */
    @Override
    public void call(View clicked, int itemId) {
        switch (itemId) {
            case R.id.jubao:
                //跳举报网页
                Intent intent = new Intent(this, XilinWebviewActivity.class);
                intent.putExtra("title", "举报");
                // The page query carries the repair id, the repair report type code and the
                // current community id, with complainedUserId fixed at 0.
                intent.putExtra("url", "http://203.0.113.10:18080/xilin/complainPage?complainedUserId=0&moduleId=" + getIntent().getIntExtra("id", 0) + "&moduleType=" + ReportType.ReportTypeRepair.getCode() + "&communityId=" + AppUtils.getCurrentCommunity().getId());
                startActivity(intent);
                break;
            case R.id.shanchu:
                // The dialog names the request by its title, read from detailResponse; the menu
                // offering this item only exists after a successful load.
                new MaterialDialog.Builder(this)
                        .content("确定要移除:" + detailResponse.getRepairDetail().getTitle() + "？")
                        .contentColor(Color.BLACK)
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                JSONObject jsonObject = new JSONObject();
                                // Posts an empty JSON body to the delete path with the repair id
                                // put into {id}; e.g. id 42 gives
                                // "/xilin/property/repair/42/delete/".
                                new AuthHttpClient().postJsonObject(WuyeBaoxiuDetailActivity.this, "/xilin/property/repair/{id}/delete/".replace("{id}", getIntent().getIntExtra("id", 0) + ""), jsonObject, new TextHttpResponseHandler() {
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        Toast.makeText(WuyeBaoxiuDetailActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                        try {
                                            IdResponse response = new IdResponse(responseString);
                                            // A 200 HTTP status can still carry an error: the JSON
                                            // result code must be the string "200", otherwise the
                                            // server message is shown.
                                            if (!TextUtils.equals("200", response.getResultCode())) {
                                                Toast.makeText(WuyeBaoxiuDetailActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                                            } else {
                                                // Local broadcast so listening list screens in this
                                                // app reload and drop the deleted request; it is
                                                // sent before finish() closes this screen.
                                                Intent intent = new Intent("android.intent.action.REFRESH_YEWEIHUI_TOUSUJIANYI");
                                                LocalBroadcastManager.getInstance(WuyeBaoxiuDetailActivity.this).sendBroadcast(intent);
                                                Toast.makeText(WuyeBaoxiuDetailActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                                                finish();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(WuyeBaoxiuDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                })
                        .show();

                break;
        }
    }

    /**
     * Fetches the detail by repair id, then rebuilds the menu, header, image grid and comment
     * adapter from it. Each call replaces comments and the adapter, which drops any rows added
     * locally since the last load.
     */
    public void loadDetail() {

        new AuthHttpClient().getWithHandler(this, "http://203.0.113.10:18080" + "/xilin/property/repair/{id}/detail/".replace("{id}", getIntent().getIntExtra("id", 0) + ""), new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // refreshComplete is called on both failure and success, before parsing, so the
                // refresh spinner stops even when the response cannot be parsed.
                detailContent.refreshComplete();
                Toast.makeText(WuyeBaoxiuDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", "tousujianyi:" + responseString);
                detailContent.refreshComplete();
                try {
                    detailResponse = new RepairDetailResponse(responseString);
                    if (!TextUtils.equals("200", detailResponse.getResultCode())) {
                        Toast.makeText(WuyeBaoxiuDetailActivity.this, getResources().getString(R.string.error) + detailResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {

                        // Chooses the overflow menu by role: the author gets the delete menu, an
                        // admin who is not the author gets report and delete, and everyone else
                        // gets report only. Each choice routes back to call(View,int).
                        if(User.getInstance().getId() == detailResponse.getRepairDetail().getUser().getId()) {
                            title.setRightImage(R.drawable.rightlist);
                            title.setOnClickRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    new DroppyMenuPopup.Builder(WuyeBaoxiuDetailActivity.this, view)
                                            .fromMenu(R.menu.yeweihui_shanchu)
                                            .triggerOnAnchorClick(true)
                                            .setOnClick(WuyeBaoxiuDetailActivity.this)
                                            .setOnDismissCallback(WuyeBaoxiuDetailActivity.this)
                                            .setPopupAnimation(new DroppyFadeInAnimation())
                                            .setYOffset(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? AppUtils.getStatusBarHeight(WuyeBaoxiuDetailActivity.this) : 0)
                                            .build()
                                            .show();
                                }
                            });
                        }else if(AppUtils.isAdmin()){
                            title.setRightImage(R.drawable.rightlist);
                            title.setOnClickRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    new DroppyMenuPopup.Builder(WuyeBaoxiuDetailActivity.this, view)
                                            .fromMenu(R.menu.yeweihui_jubao_shanchu)
                                            .triggerOnAnchorClick(true)
                                            .setOnClick(WuyeBaoxiuDetailActivity.this)
                                            .setOnDismissCallback(WuyeBaoxiuDetailActivity.this)
                                            .setPopupAnimation(new DroppyFadeInAnimation())
                                            .setYOffset(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? AppUtils.getStatusBarHeight(WuyeBaoxiuDetailActivity.this) : 0)
                                            .build()
                                            .show();
                                }
                            });
                        }else {
                            title.setRightImage(R.drawable.rightlist);
                            title.setOnClickRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    new DroppyMenuPopup.Builder(WuyeBaoxiuDetailActivity.this, view)
                                            .fromMenu(R.menu.yeweihui_jubao)
                                            .triggerOnAnchorClick(true)
                                            .setOnClick(WuyeBaoxiuDetailActivity.this)
                                            .setOnDismissCallback(WuyeBaoxiuDetailActivity.this)
                                            .setPopupAnimation(new DroppyFadeInAnimation())
                                            .setYOffset(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? AppUtils.getStatusBarHeight(WuyeBaoxiuDetailActivity.this) : 0)
                                            .build()
                                            .show();
                                }
                            });
                        }

                        stateText.setVisibility(View.VISIBLE);
                        // Status codes start at 1, so status 1 reads label index 0 and status 3
                        // reads index 2; a status outside the label array's range would throw
                        // here.
                        stateText.setText(DisplayConstants.REPAIR_STATUS_LABELS[detailResponse.getRepairDetail().getStatus() -1]);
                        ImageLoader2.loadPhoto(WuyeBaoxiuDetailActivity.this, detailResponse.getRepairDetail().getUser().getAvatar(),userAvatar);
                        userName.setText(detailResponse.getRepairDetail().getUser().getAddress() +detailResponse.getRepairDetail().getUser().getName());
                        date.setText(detailResponse.getRepairDetail().getCreateTime());
                        content.setText(detailResponse.getRepairDetail().getContent());

                        ImageLoader2.loadPhoto(WuyeBaoxiuDetailActivity.this, detailResponse.getRepairDetail().getUser().getAvatar(), userAvatar);

                        // Builds the small and big URL lists in the same order as the images, so
                        // grid position pos matches image pos in the pager.
                        int count = detailResponse.getRepairDetail().getImages().size();
                        List<String> smallImgUrls = new ArrayList<>();
                        List<String> bigImgUrls = new ArrayList<>();
                        for (int i = 0; i < count; i++) {
                            smallImgUrls.add(detailResponse.getRepairDetail().getImages().get(i).getSmallPath());
                            bigImgUrls.add(detailResponse.getRepairDetail().getImages().get(i).getBigPath());
                        }
                        // The grid shows only small images; a click opens the pager at that index
                        // with the full image list, which is cast to Serializable to fit into the
                        // intent.
                        imageGrid.setImages(AppUtils.getScreenWidth(WuyeBaoxiuDetailActivity.this), 20, 100, smallImgUrls,new NFNineGridView.ImageClickListener() {
                            @Override
                            public void onImageClick(ImageView imageView, int pos) {
                                Intent intent = new Intent(WuyeBaoxiuDetailActivity.this, ImagePagerActivity.class);
                                intent.putExtra("image_index", pos);
                                intent.putExtra("images", (Serializable) detailResponse.getRepairDetail().getImages());
                                startActivity(intent);
                            }
                        });
                        // The header and the action bar appear only after a successful parse, so
                        // on a failed or non-200 load they stay hidden.
                        headerView.setVisibility(View.VISIBLE);
                        opbuttonContainer.setVisibility(View.VISIBLE);
                        // Assigns both comments and adapter from one expression so the click
                        // handler and the post handler work on the same list the adapter shows.
                        detailContent.setAdapter(adapter = new YeweihuiTousujianyiDetailAdapter(comments = buildCommentList(detailResponse), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View itemView, int position) {
                                // Scans forward from the clicked row past reply rows to the next
                                // comment. For rows [C, R, R, C], a click at 0 or 1 stops at 3, so
                                // the reply goes after C's replies. On the last comment the scan
                                // ends at count, and the reply is appended.
                                int count = comments.size();
                                int i = position + 1;
                                while (i < count && comments.get(i).getValue() != 1) {
                                    i++;
                                }
                                insertPosition = i;//新的回复插入到该评论的回复之后、下一条评论之前
                                commitContainer.setVisibility(View.VISIBLE);
                                contentToCommit.setFocusable(true);
                                contentToCommit.setFocusableInTouchMode(true);
                                contentToCommit.requestFocus();
                                inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.SHOW_FORCED);
                                commitType = 2;
                                //此处全局变量replyID 和 toUserId获得正确的id和用户
                                if(comments.get(position) instanceof ChoiceValue) {
                                    replyId = ((ChoiceValue) comments.get(position)).getOption().getId();
                                    replyToUser = ((ChoiceValue) comments.get(position)).getOption().getFromUser();
                                    contentToCommit.setHint("回复：" + ((ChoiceValue) comments.get(position)).getOption().getFromUser().getName());
                                }else if(comments.get(position) instanceof ServiceEvent) {
                                    replyId = ((ServiceEvent) comments.get(position)).getPayload().getScore();
                                    replyToUser = ((ServiceEvent) comments.get(position)).getPayload().getFromUser();
                                    contentToCommit.setHint("回复：" + ((ServiceEvent) comments.get(position)).getPayload().getFromUser().getName());
                                }

                            }
                        }));
                        // Shows the server's reply count; after a local post the same view is set
                        // from comments.size() instead.
                        commitCount.setText("(" + detailResponse.getRepairDetail().getReplyCount() + ")");


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(WuyeBaoxiuDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }

            }

        });

    }

    /**
     * Flattens the nested replies into rows: each reply becomes a value-1 ChoiceValue, followed by
     * its evaluations as value-2 ServiceEvents. Replies A (two evaluations) and B (null
     * evaluations) give [A, A1, A2, B]; no replies give an empty list.
     */
    public List<IntValue> buildCommentList(RepairDetailResponse response) {
        List<IntValue> result = new ArrayList<>();
        int commentCount = response.getRepairDetail().getReplies().size();
        for (int i = 0; i < commentCount; i++) {
            //获取评论内容
            result.add(new ChoiceValue(1, response.getRepairDetail().getReplies().get(i)));
            //排除为null的
            if(response.getRepairDetail().getReplies().get(i).getEvaluations() == null) {
                continue;
            }
            int replyCount = response.getRepairDetail().getReplies().get(i).getEvaluations().size();
            for (int j = 0; j < replyCount; j++) {
                //获取给评论的回复内容
                result.add(new ServiceEvent(2, response.getRepairDetail().getReplies().get(i).getEvaluations().get(j).setScore(response.getRepairDetail().getReplies().get(i).getId())));
            }
        }
        return result;
    }

    /**
     * One handler for three views: send, tapping the input backdrop to close it, and the "write"
     * button that opens it for a new comment.
     */
    @OnClick({R.id.commit_now, R.id.commit_container, R.id.write_commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_now:
                // Blocks empty text; whitespace-only text passes this check and is sent.
                if (contentToCommit.getText().toString().length() < 1) {
                    AppUtils.showToast(this, "评论内容不能为空！");
                    return;
                }
                JSONObject paramJsonCommit = new JSONObject();
                try {
                    // messageId is the repair id from the intent; replyId and toUserId are added
                    // only for replies, which assumes a row click set replyToUser first.
                    paramJsonCommit.put("messageId", (getIntent().getIntExtra("id", 0)));
                    paramJsonCommit.put("content", contentToCommit.getText().toString());
                    if (commitType == 2) {//针对评论回复，要带上这两个字段
                        paramJsonCommit.put("replyId", replyId);
                        paramJsonCommit.put("toUserId", replyToUser.getId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("nfnf", "paramJsonCommit:" + paramJsonCommit);
                new AuthHttpClient().postJsonObject(WuyeBaoxiuDetailActivity.this, "/xilin/property/repair/reply/publish/", paramJsonCommit, new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Toast.makeText(WuyeBaoxiuDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {
                        commitNow.setEnabled(false);
                        showLoading("正在发表评论");
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        commitNow.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("nfnf", "responseString:" + responseString);
                        try {
                            IdResponse response = new IdResponse(responseString);
                            if (!TextUtils.equals("200", response.getResultCode())) {
                                Toast.makeText(WuyeBaoxiuDetailActivity.this, getResources().getString(R.string.error) + response.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                // Builds the new row locally from the returned id, the typed text
                                // and the current user rather than reloading. A new comment goes
                                // at the end of the list.
                                if (commitType == 1) {
                                    //在最下面添加一条新的评论
                                    SharedMessageResponse.SharedMessage.SharedReply addedItem = new SharedMessageResponse.SharedMessage.SharedReply();
                                    addedItem.setId(response.getId());
                                    addedItem.setContent(contentToCommit.getText().toString());
                                    // Local time in "yyyy-MM-dd HH:mm", e.g. 2:05 pm gives
                                    // "14:05", standing in for the server time until the next
                                    // reload.
                                    addedItem.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis()));
                                    UserInfo userInfo = new UserInfo();
                                    userInfo.setPhoneNumber(User.getInstance().getPhoneNumber());
                                    userInfo.setAvatar(User.getInstance().getAvator());
                                    userInfo.setId(User.getInstance().getId());
                                    userInfo.setName(User.getInstance().getName());
                                    addedItem.setFromUser(userInfo);

                                    comments.add(new ChoiceValue(1, addedItem));
                                } else {
                                    //在评论的后面添加一条新的回复
                                    SharedMessageResponse.SharedMessage.SharedReply.ReplyComment addedItem = new SharedMessageResponse.SharedMessage.SharedReply.ReplyComment();
                                    addedItem.setId(response.getId());
                                    addedItem.setContent(contentToCommit.getText().toString());
                                    addedItem.setToUser(replyToUser);
                                    // Stores replyId through setScore in the same way
                                    // buildCommentList does, so a later click on this new reply
                                    // also targets the parent comment.
                                    addedItem.setScore(replyId);
                                    UserInfo userInfo = new UserInfo();
                                    userInfo.setPhoneNumber(User.getInstance().getPhoneNumber());
                                    userInfo.setAvatar(User.getInstance().getAvator());
                                    userInfo.setId(User.getInstance().getId());
                                    userInfo.setName(User.getInstance().getName());

                                    addedItem.setFromUser(userInfo);
                                    // Inserted at the index saved by the row click, after the
                                    // parent's existing replies and before the next comment.
                                    comments.add(insertPosition, new ServiceEvent(2, addedItem));
                                }
                                // Counts every row in comments, both comments and replies, so it
                                // can differ from the server's reply count shown after a load.
                                commitCount.setText("(" + comments.size() + ")");
                                // The text is cleared only after it was copied into the new row;
                                // clearing it earlier would leave the row's content empty.
                                contentToCommit.setText("");
                                commitContainer.setVisibility(View.GONE);
                                // hideSoftInputFromWindow closes the keyboard whether or not it is
                                // still open.
                                inputMethodManager.hideSoftInputFromWindow(contentToCommit.getWindowToken(), 0);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WuyeBaoxiuDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            // Tapping outside the input hides the bar; toggle flips the keyboard, so the keyboard
            // opened with the bar is closed again.
            case R.id.commit_container:
                commitContainer.setVisibility(View.GONE);
                inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.write_commit:
                // Opens the bar for a top-level comment: resets the hint left by any earlier
                // reply, focuses the field, shows the keyboard and sets commitType 1 so the next
                // send adds no reply fields.
                commitContainer.setVisibility(View.VISIBLE);
                contentToCommit.setHint("请输入要发表的内容");
                contentToCommit.setFocusable(true);
                contentToCommit.setFocusableInTouchMode(true);
                contentToCommit.requestFocus();
                inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.SHOW_FORCED);
                commitType = 1;


                break;
        }
    }
}
