/*
 * Shows one knowledge article, chosen by the "id" intent extra, with a header, a flat list of
 * replies and nested reply comments, a like toggle and a comment box. onCreate wires the views and
 * calls refresh, which reaches loadDetail through the loading listener. On success, loadDetail
 * fills the header, builds the item list with buildItems and installs an adapter whose click
 * handler prepares a nested reply. onClick handles the comment box, the like toggle and
 * publishing. The click handlers set commentMode, replyId, replyToUser and insertPosition, and the
 * publish callback reads them; after each server success the screen updates detailResponse and
 * items locally instead of reloading.
 */
package com.syrorix.xilin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.NewsAndKnowledgeDetailAdapter;
import com.syrorix.xilin.adapter.SharedMessageDetailAdapter;
import com.syrorix.xilin.bean.ChoiceValue;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.IntValue;
import com.syrorix.xilin.bean.KnowledgeResponse;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.ServiceEvent;
import com.syrorix.xilin.bean.SharedMessageResponse;
import com.syrorix.xilin.bean.UserInfo;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.RoleUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsAndKnowledgeDetailActivity extends BaseActivity {

    /**
     * The last parsed detail, null until the first successful load; the like handler reads and
     * changes its evaluated flag and reliability count in place.
     */
    KnowledgeResponse detailResponse;
    /**
     * Replaced on every successful load; the publish callback calls notifyDataSetChanged on it
     * after inserting into items.
     */
    NewsAndKnowledgeDetailAdapter adapter;
    /**
     * The id of the top-level reply that a mode-2 comment targets; it is sent as "replyId" and
     * stored as the new item's score.
     */
    int replyId;
    /**
     * 1 means a top-level comment started from write_commit, and 2 means a reply started by
     * tapping a list item; the value decides which fields are sent and where the result is
     * inserted.
     */
    int commentMode;
    /**
     * The index in items where the next nested reply is inserted; it is computed in the item click
     * handler.
     */
    int insertPosition;
    /**
     * The author of the tapped item; its id is sent as "toUserId" and the object is set as the new
     * comment's target user.
     */
    UserInfo replyToUser;


    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.detail_content)
    XRecyclerView detailContent;
    @BindView(R.id.commit_container)
    LinearLayout commitContainer;
    @BindView(R.id.delete_tips)
    ImageView deleteTips;
    /**
     * Kept as a field so the publish callback can scroll to the new comment.
     */
    LinearLayoutManager layoutManager;
    @BindView(R.id.zan_img)
    ImageView zanImg;
    @BindView(R.id.reliebleNum)
    TextView reliebleNum;
    @BindView(R.id.zan_container)
    LinearLayout zanContainer;
    @BindView(R.id.opbutton_container)
    RelativeLayout opbuttonContainer;
    @BindView(R.id.opbutton_container_sep)
    View opbuttonContainerSep;
    /**
     * Added to the list as a header; it stays GONE until a load succeeds so an empty header never
     * shows.
     */
    View headerView;
    @BindView(R.id.write_commit)
    TextView writeCommit;
    @BindView(R.id.content_to_commit)
    EditText contentToCommit;
    @BindView(R.id.commit_now)
    TextView commitNow;
    @BindView(R.id.content_container)
    RelativeLayout contentContainer;

    TextView newsTitleView, pubTimeView, browseNumView, userNameView,commitNumView;
    WebView contentWebView;
    ImageView userHeaderView;
    /**
     * The flat display list: a ChoiceValue with value 1 for each top-level reply, followed by
     * ServiceEvent items with value 2 for its nested comments. It is the same list object the
     * adapter holds, so inserts here appear after a notify.
     */
    List<IntValue> items = new ArrayList<>();
    /**
     * Assigned in onCreate and used to show and hide the keyboard for the comment box.
     */
    InputMethodManager inputMethodManager = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the bound views can be found.
        setContentView(R.layout.activity_neignber_recommand_detail);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("知识资讯");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Loading more is disabled, so the only data path is a pull-to-refresh that reloads the
        // whole detail.
        layoutManager = new LinearLayoutManager(this);
        detailContent.setLayoutManager(layoutManager);
        detailContent.setLoadingMoreEnabled(false);
        detailContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadDetail();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // Inflated with the list as parent but not attached, so it gets the list's layout params
        // while addHeaderView does the attaching.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_news_and_knowledge_header, detailContent, false);
        newsTitleView = (TextView) headerView.findViewById(R.id.news_title);
        pubTimeView = (TextView) headerView.findViewById(R.id.pub_time);
        contentWebView = (WebView)headerView.findViewById(R.id.content);

        browseNumView = (TextView) headerView.findViewById(R.id.broswer_num);

        browseNumView = (TextView) headerView.findViewById(R.id.broswer_num);
        userNameView = (TextView) headerView.findViewById(R.id.user_name);
        userHeaderView = (ImageView) headerView.findViewById(R.id.user_header);
        commitNumView = (TextView) headerView.findViewById(R.id.commit_num);


        // The author avatar opens that user's profile page, passing the author id from the loaded
        // detail.
        userHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewsAndKnowledgeDetailActivity.this, OtherPersonIndexActivity.class);
                intent.putExtra("id", detailResponse.getKnowledge().getUser().getId());
                startActivity(intent);
            }
        });
        headerView.setVisibility(View.GONE);
        detailContent.addHeaderView(headerView);


        // Must run after contentWebView has been found in the header.
        initWebView();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // An empty adapter is set so the list has one before any data arrives; loadDetail replaces
        // it.
        detailContent.setAdapter(new SharedMessageDetailAdapter(null,
                null));

       // Triggers onRefresh, which calls loadDetail, so this is the screen's initial load.
       detailContent.refresh();

        contentToCommit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the send button's color reflects whether the box has text; the button stays
                // enabled, and the empty check happens in the commit_now branch.
                if (editable.toString().length() > 0) {
                    commitNow.setTextColor(getResources().getColor(R.color.mainthemecolor));
                } else {
                    commitNow.setTextColor(getResources().getColor(R.color.fabiao_nothing_text_color));
                }
            }
        });
    }

    /**
     * Disables caching, enables JavaScript, sets a fixed user agent string, and loads every link
     * tapped in the article inside the same WebView; returning true stops the system from handling
     * the URL.
     */
    private void initWebView()
    {
        contentWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
       contentWebView.getSettings().setUserAgentString("User-Agent");
        contentWebView.getSettings().setJavaScriptEnabled(true);
       contentWebView.setWebViewClient(new WebViewClient(){
           @Override
           public boolean shouldOverrideUrlLoading(WebView view, String url) {
              contentWebView.loadUrl(url);
               return true;
           }
        });

    }



    /**
     * Fetches the article by the intent's "id" (0 if absent); for id 42 the path becomes
     * /xilin/knowledge/42/detail/. Both callbacks call refreshComplete so the pull-to-refresh
     * spinner always stops.
     */
    public void loadDetail() {
        AuthHttpClient client = new AuthHttpClient();
        String url = "http://203.0.113.1:18080" + "/xilin/knowledge/{id}/detail/".replace("{id}", getIntent().getIntExtra("id", 0) + "");
        client.getWithHandler(this, url, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                detailContent.refreshComplete();
                Toast.makeText(NewsAndKnowledgeDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.d("nfnf",s);
                detailContent.refreshComplete();
                try {
                    detailResponse = new KnowledgeResponse(s);
                    // When the code is not "200", one specific code hides the whole content area,
                    // and any other code shows the server message in a toast.
                    if (!TextUtils.equals("200", detailResponse.getReturnCode())) {
                        if(TextUtils.equals("121014",detailResponse.getReturnCode()))
                            contentContainer.setVisibility(View.GONE);
                        else
                        Toast.makeText(NewsAndKnowledgeDetailActivity.this, getResources().getString(R.string.error) + detailResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // The article body is HTML text; the charset goes in the MIME type, and
                        // the encoding argument is null.
                        contentWebView.loadData(detailResponse.getKnowledge().getContent(),"text/html; charset=UTF-8", null);

                        newsTitleView.setText(detailResponse.getKnowledge().getTitle());
                        userNameView.setText(detailResponse.getKnowledge().getUser().getName());
                        pubTimeView.setText(detailResponse.getKnowledge().getPubTime());
                        // Combines the like count and the view count in one line; the like
                        // handlers rebuild this same text after each toggle.
                        browseNumView.setText("赞" + detailResponse.getKnowledge().getReliability() + "  •  浏览" + detailResponse.getKnowledge().getBrowseNum());
                        commitNumView.setText("(" + detailResponse.getKnowledge().getReplyNum() + ")");
                        ImageLoader2.loadPhoto(NewsAndKnowledgeDetailActivity.this, detailResponse.getKnowledge().getUser().getAvatar(), userHeaderView);

                        // The header and the action bar stay hidden until real data is present.
                        headerView.setVisibility(View.VISIBLE);
                        opbuttonContainer.setVisibility(View.VISIBLE);
                        opbuttonContainerSep.setVisibility(View.VISIBLE);
                        // The assignment inside the call makes the field and the new adapter share
                        // one freshly built list, so later inserts into items reach the adapter.
                        detailContent.setAdapter(adapter = new NewsAndKnowledgeDetailAdapter(items =buildItems(detailResponse), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Taps on the user's own reply or nested comment are ignored, by
                                // comparing the item's fromUser id with the current user's id.
                                if(items.get(position) instanceof ChoiceValue)
                                {
                                    if(((ChoiceValue)items.get(position)).getOption().getFromUser().getId() == User.getInstance().getId())
                                        return;
                                }else if(items.get(position) instanceof ServiceEvent)
                                {
                                    if(((ServiceEvent)items.get(position)).getPayload().getFromUser().getId() == User.getInstance().getId())
                                        return;
                                }
                                // the new reply goes before the next top-level comment
                                int size = items.size();
                                int index = 0;
                                // Scans forward to the first item with value 1; if there is none,
                                // index ends at size and the insert appends. For example, with
                                // items [A(1), r(2), r(2), B(1)], tapping position 0 or 1 gives
                                // insertPosition 3.
                                for( index = position+1;index < size; ++index)
                                {
                                    if(items.get(index).getValue() == 1)
                                    {
                                        break;
                                    }
                                }
                                insertPosition = index;
                                // Opens the comment box, focuses the field and toggles the soft
                                // keyboard so the user can type right away.
                                commitContainer.setVisibility(View.VISIBLE);
                                contentToCommit.setFocusable(true);
                                contentToCommit.setFocusableInTouchMode(true);
                                contentToCommit.requestFocus();
                                inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(),0, InputMethodManager.HIDE_NOT_ALWAYS);
                                commentMode = 2;
                                if(items.get(position) instanceof ChoiceValue)
                                {
                                    // For a top-level reply, the target id is the reply's own id.
                                    replyId = ((ChoiceValue)items.get(position)).getOption().getId();
                                    replyToUser = ((ChoiceValue)items.get(position)).getOption().getFromUser();
                                    contentToCommit.setHint("回复：" + ((ChoiceValue) items.get(position)).getOption().getFromUser().getName());
                                }else if(items.get(position) instanceof ServiceEvent)
                                {
                                    // For a nested comment, the score holds the parent reply's id,
                                    // because buildItems and the publish callback both store it
                                    // there. So a reply to a nested comment still attaches to the
                                    // same parent.
                                    replyId = ((ServiceEvent)items.get(position)).getPayload().getScore();
                                    replyToUser = ((ServiceEvent)items.get(position)).getPayload().getFromUser();
                                    contentToCommit.setHint("回复：" + ((ServiceEvent) items.get(position)).getPayload().getFromUser().getName());
                                }
                            }
                        }));
                        reliebleNum.setText(detailResponse.getKnowledge().getReliability() + "");
                        // The like button's color and icon follow the server's evaluated flag for
                        // the current user.
                        if (detailResponse.getKnowledge().isEvaluated()) {
                            reliebleNum.setTextColor(getResources().getColor(R.color.pinkmainthemecolor));
                            zanImg.setImageResource(R.drawable.recommend_love_icon_pressed);
                        } else {
                            reliebleNum.setTextColor(getResources().getColor(R.color.generallighttextcolor));
                            zanImg.setImageResource(R.drawable.recommend_love_icon_normal);
                        }
                    }
                } catch (JSONException e) {
                    // A response that fails to parse shows a data error toast and leaves the
                    // previous screen state unchanged.
                    e.printStackTrace();
                    Toast.makeText(NewsAndKnowledgeDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Flattens the replies into display order: each reply as ChoiceValue(1), followed by its
     * evaluations as ServiceEvent(2), with each evaluation's score overwritten by the parent
     * reply's id. For example, reply id 5 with two evaluations and reply id 9 with null
     * evaluations give [5, e(score 5), e(score 5), 9]. No replies give an empty list.
     */
    public List<IntValue> buildItems(KnowledgeResponse response)
    {
        List<IntValue> items = new ArrayList<>();
        int size = response.getKnowledge().getReplies().size();
            for(int i = 0; i < size; ++i)
            {
                items.add(new ChoiceValue(1, response.getKnowledge().getReplies().get(i)));
                if(response.getKnowledge().getReplies().get(i).getEvaluations() != null) {
                    int serviceEventSize = response.getKnowledge().getReplies().get(i).getEvaluations().size();
                    for(int j = 0; j < serviceEventSize; ++j)
                    {
                        // The value returned by setScore is what gets wrapped, so the parent id
                        // must be set before the item is stored.
                        items.add(new ServiceEvent(2, response.getKnowledge().getReplies().get(i).getEvaluations().get(j).setScore(response.getKnowledge().getReplies().get(i).getId())));
                    }
                }
            }
        return  items;
    }

    @OnClick({R.id.commit_container, R.id.commit_now, R.id.write_commit, R.id.zan_container})
    public void onClick(View v) {
        // A single handler for the four bound views, dispatched on the view id.
        switch (v.getId()) {
            case R.id.write_commit:
                // Without the reply permission, the resolved status goes to handleAuthStatus and
                // the box is not opened.
                if(RoleUtils.resolveRight(RoleUtils.permissionReply) != RoleType.HAS_RIGHT)
                {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionReply));
                }else {
                    commitContainer.setVisibility(View.VISIBLE);
                    contentToCommit.setHint("请输入要发表的内容");
                    contentToCommit.setFocusable(true);
                    contentToCommit.setFocusableInTouchMode(true);
                    contentToCommit.requestFocus();
                    inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // Marks the pending comment as top-level, so publishing sends no reply fields
                    // and appends at the end.
                    commentMode = 1;
                }
                break;
            case R.id.zan_container:
                if(RoleUtils.resolveRight(RoleUtils.permissionEvaluate) != RoleType.HAS_RIGHT)
                {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionEvaluate));
                }else {
                    // The current evaluated flag picks the endpoint: cancel when already liked,
                    // add otherwise. Both send an empty JSON body.
                    if (detailResponse.getKnowledge().isEvaluated()) {
                        JSONObject param = new JSONObject();
                        AuthHttpClient client = new AuthHttpClient();
                        String url = "/xilin/knowledge/{id}/evaluate/cancel/".replace("{id}", getIntent().getIntExtra("id", 0) + "");
                        client.postJsonObject(this, url, param, new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                Toast.makeText(NewsAndKnowledgeDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(int i, Header[] headers, String s) {
                                try {
                                    IdResponse idResponse = new IdResponse(s);
                                    if (!TextUtils.equals("200", idResponse.getResultCode())) {
                                        Toast.makeText(NewsAndKnowledgeDetailActivity.this, getResources().getString(R.string.error) + idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        // On success the local state changes in step with the
                                        // server, for example from liked with 7 to not liked with
                                        // 6, and both count views are redrawn.
                                        detailResponse.getKnowledge().setEvaluated(false);
                                        detailResponse.getKnowledge().setReliability(detailResponse.getKnowledge().getReliability() - 1);
                                        browseNumView.setText("赞" + detailResponse.getKnowledge().getReliability() + "  •  浏览" + detailResponse.getKnowledge().getBrowseNum());
                                        reliebleNum.setTextColor(getResources().getColor(R.color.generallighttextcolor));
                                        zanImg.setImageResource(R.drawable.recommend_love_icon_normal);
                                        reliebleNum.setText(detailResponse.getKnowledge().getReliability() + "");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(NewsAndKnowledgeDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        JSONObject param = new JSONObject();
                        AuthHttpClient client = new AuthHttpClient();
                        String url = "/xilin/knowledge/{id}/evaluate/add/".replace("{id}", getIntent().getIntExtra("id", 0) + "");
                        client.postJsonObject(this, url, param, new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                // This failure toast also shows the HTTP status code passed in i.
                                Toast.makeText(NewsAndKnowledgeDetailActivity.this, getResources().getString(R.string.network_error) + i, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(int i, Header[] headers, String s) {
                                try {
                                    IdResponse idResponse = new IdResponse(s);
                                    if (!TextUtils.equals("200", idResponse.getResultCode())) {
                                        Toast.makeText(NewsAndKnowledgeDetailActivity.this, getResources().getString(R.string.error) + idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    } else {

                                        // Goes up by one, for example from 6 to 7, with the liked
                                        // color and icon.
                                        detailResponse.getKnowledge().setEvaluated(true);
                                        detailResponse.getKnowledge().setReliability(detailResponse.getKnowledge().getReliability() + 1);
                                        browseNumView.setText("赞" + detailResponse.getKnowledge().getReliability() + "  •  浏览" + detailResponse.getKnowledge().getBrowseNum());
                                        reliebleNum.setTextColor(getResources().getColor(R.color.pinkmainthemecolor));
                                        zanImg.setImageResource(R.drawable.recommend_love_icon_pressed);
                                        reliebleNum.setText(detailResponse.getKnowledge().getReliability() + "");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(NewsAndKnowledgeDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.commit_now:
                // Only zero-length text is rejected; text made only of whitespace is still sent.
                if(TextUtils.isEmpty(contentToCommit.getText().toString()))
                {
                    AppUtils.showToast(this,"评论内容不能为空！");
                return;
                }
                // Both modes send messageId and content; mode 2 adds replyId and toUserId, taken
                // from the last tapped item.
                JSONObject param = new JSONObject();
                try {
                    param.put("messageId", getIntent().getIntExtra("id", 0));
                    param.put("content", contentToCommit.getText().toString());
                    if (commentMode == 2) {
                        param.put("replyId", replyId);
                        param.put("toUserId", replyToUser.getId());
                    }
                } catch (JSONException e) {
                    // If building the JSON fails, the request is still sent with whatever fields
                    // were added.
                    e.printStackTrace();
                }
                Log.d("nfnf", "param:" + param.toString());
                AuthHttpClient client = new AuthHttpClient();
                client.postJsonObject(this, "/xilin/knowledge/reply/publish/", param, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        Toast.makeText(NewsAndKnowledgeDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {
                        // Disabling the button between onStart and onFinish stops a second send
                        // while one request is in flight; onFinish restores it after success or
                        // failure.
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
                    public void onSuccess(int i, Header[] headers, String s) {
                        Log.d("nfnf", "result:" + s);
                        try {
                            IdResponse idResponse = new IdResponse(s);
                            if (!TextUtils.equals("200", idResponse.getResultCode())) {
                                Toast.makeText(NewsAndKnowledgeDetailActivity.this, getResources().getString(R.string.error) + idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {

                                // A new top-level reply is built locally from the server-returned
                                // id, the current time, the current user and the current community
                                // name, then appended as ChoiceValue(1).
                                if (commentMode == 1) {
                                    SharedMessageResponse.SharedMessage.SharedReply item = new SharedMessageResponse.SharedMessage.SharedReply();
                                    item.setId(idResponse.getId());
                                    item.setContent(contentToCommit.getText().toString());
                                    item.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Long.valueOf(System.currentTimeMillis())));
                                    UserInfo user = new UserInfo();
                                    user.setPhoneNumber(User.getInstance().getPhoneNumber());
                                    user.setAvatar(User.getInstance().getAvator());
                                    user.setId(User.getInstance().getId());
                                    user.setName(User.getInstance().getName());
                                    user.setAddress(AppUtils.getCurrentCommunity().getName());
                                    item.setFromUser(user);
                                    items.add(new ChoiceValue(1, item));
                                } else {
                                    // A nested comment is built the way buildItems shapes one,
                                    // with score set to the parent id, and inserted at
                                    // insertPosition as ServiceEvent(2). No id is set on it.
                                    SharedMessageResponse.SharedMessage.SharedReply.ReplyComment item = new SharedMessageResponse.SharedMessage.SharedReply.ReplyComment();
                                    item.setContent(contentToCommit.getText().toString());
                                    item.setToUser(replyToUser);
                                    item.setScore(replyId);
                                    UserInfo user = new UserInfo();
                                    user.setPhoneNumber(User.getInstance().getPhoneNumber());
                                    user.setAvatar(User.getInstance().getAvator());
                                    user.setId(User.getInstance().getId());
                                    user.setName(User.getInstance().getName());
                                    item.setFromUser(user);
                                    items.add(insertPosition, new ServiceEvent(2,item));
                                }
                                // Clears and closes the box and hides the keyboard before
                                // notifying the adapter, so the next comment starts empty.
                                contentToCommit.setText("");
                                commitContainer.setVisibility(View.GONE);
                                inputMethodManager.hideSoftInputFromWindow(contentToCommit.getWindowToken(), 0);
                                adapter.notifyDataSetChanged();
                                // List positions are offset by 2 for the views ahead of items.
                                // With 4 items after an append, the scroll goes to 5, which is
                                // index 3 plus 2; a nested insert at index 3 also scrolls to 5.
                                if (commentMode == 1) {
                                    layoutManager.scrollToPosition(items.size() + 1);
                                } else {
                                    layoutManager.scrollToPosition(insertPosition + 2);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(NewsAndKnowledgeDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.commit_container:
                // Tapping the area around the box closes it and toggles the keyboard away without
                // sending anything.
                commitContainer.setVisibility(View.GONE);
                inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }
}
