/*
 * Shows one message with its images, police replies, user replies and the nested comments under
 * those replies, and lets the user post a new reply or answer an existing one. onCreate builds the
 * list with a header, registers a local broadcast receiver and triggers a pull-to-refresh, which
 * calls loadDetail. loadDetail fills the header and rebuilds the flat items list through
 * buildItems. A row click or the write button records the shared commit state (commitType,
 * replyId, replyTo, insertPosition), which onClick reads when it publishes a reply and patches
 * items in place. The menu callback opens processing, opens a report page or deletes the message,
 * all keyed by the intent's "id" extra.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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

import cz.msebera.android.httpclient.Header;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.TextHttpResponseHandler;
import com.example.codyy.photoview.ImagePagerActivity;
import com.syrorix.xilin.R;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.adapter.PoliceAnswerDetailAdapter;
import com.syrorix.xilin.adapter.YeweihuiTousujianyiDetailAdapter;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.ChoiceValue;
import com.syrorix.xilin.bean.MessageDetailResponse;
import com.syrorix.xilin.bean.PoliceReplyEvent;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.ServiceEvent;
import com.syrorix.xilin.bean.SharedMessageResponse;
import com.syrorix.xilin.bean.TextEvent;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.IntValue;
import com.syrorix.xilin.bean.UserInfo;
import com.syrorix.xilin.bean.ReportType;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridView;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.RoleUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.shehabic.droppy.DroppyMenuPopup;
import com.shehabic.droppy.DroppyClickCallbackInterface;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Droppy interfaces supply the menu item callback call(View, int) and the dismiss callback
 * call().
 */
public class PoliceAndPeopleInteractionDetailActivity extends BaseActivity implements DroppyMenuPopup.OnDismissCallback, DroppyClickCallbackInterface {

    @BindView(R.id.commit_container)
    LinearLayout commitContainer;
    @BindView(R.id.commit_now)
    TextView commitNow;
    @BindView(R.id.content_container)
    RelativeLayout contentContainer;
    @BindView(R.id.content_to_commit)
    EditText contentToCommit;
    ImageView userAvatar;
    TextView userName;
    TextView date;
    @BindView(R.id.delete_tips)
    ImageView deleteTips;
    @BindView(R.id.detail_content)
    XRecyclerView detailContent;
    TextView content;
    TextView opBtn1;
    TextView opBtn2;
    LinearLayoutManager layoutManager;
    PoliceAnswerDetailAdapter adapter;
    @BindView(R.id.opbtn_sep)
    View opbtnSep;
    @BindView(R.id.opbutton_container)
    RelativeLayout opbuttonContainer;
    /**
     * Set to 1 for a new top-level reply (write button) and to 2 for an answer to an existing row
     * (row click); the publish handler branches on it.
     */
    int commitType;
    /**
     * For commitType 2, the id of the top-level reply being answered. A nested comment carries its
     * parent's id in its score field, so either row kind yields the parent id.
     */
    int replyId;
    /**
     * The user the answer is addressed to. It is sent as toUserId and stored on the locally added
     * comment.
     */
    UserInfo replyTo;
    NFNineGridView imageGrid;
    /**
     * The last parsed detail response. It is read later by the avatar click, buildItems, the image
     * click and the delete dialog.
     */
    MessageDetailResponse detailResult;
    /**
     * Index in items where a new nested comment will be inserted. It is computed on row click and
     * used after a successful publish.
     */
    int insertPosition;
    @BindView(R.id.title)
    CustTitle title;
    View header;

    LocalBroadcastManager broadcastManager;
    @BindView(R.id.write_commit)
    TextView writeCommit;
    IntentFilter filter;
    BroadcastReceiver refreshReceiver;
    /**
     * Flat list backing the adapter. The int value of each entry marks its row kind: 3 heading, 5
     * police reply, 1 top-level reply, 2 nested comment.
     */
    List<IntValue> items = new ArrayList<>();
    InputMethodManager inputMethodManager = null;
    List<int[]> itemSpanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_and_people_interaction_detail_new);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        itemSpanList.add(null);
        itemSpanList.add(new int[]{1, 2});
        itemSpanList.add(new int[]{1, 2});
        itemSpanList.add(new int[]{1, 3});
        layoutManager = new LinearLayoutManager(this);
        detailContent.setLayoutManager(layoutManager);
        // Only pull-to-refresh is used; onRefresh reloads the whole detail, so onLoadMore stays
        // empty.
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
        // The header is inflated with the list as parent but not attached, then added through
        // addHeaderView below.
        header = LayoutInflater.from(this).inflate(R.layout.item_police_answer_header, detailContent, false);
        imageGrid = (NFNineGridView) header.findViewById(R.id.img_grid);
        userAvatar = (ImageView) header.findViewById(R.id.userimg);
        userName = (TextView) header.findViewById(R.id.user_name);
        date = (TextView) header.findViewById(R.id.date);
        content = (TextView) header.findViewById(R.id.content);
        opBtn1 = (TextView) header.findViewById(R.id.op_btn1);
        opBtn2 = (TextView) header.findViewById(R.id.op_btn2);
        userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user id of 0 gets no profile page, so the click is ignored.
                if (detailResult.getData().getUser().getId()==0)return;
                Intent otherIndexIntent = new Intent(PoliceAndPeopleInteractionDetailActivity.this, OtherPersonIndexActivity.class);
                otherIndexIntent.putExtra("id", detailResult.getData().getUser().getId());
                startActivity(otherIndexIntent);
            }
        });
        // Kept hidden until a successful load fills it, so empty fields are never shown.
        header.setVisibility(View.GONE);
        detailContent.addHeaderView(header);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // An adapter built with null data is attached so the list can show its header and run the
        // first refresh. loadDetail's success path replaces it.
        detailContent.setAdapter(new YeweihuiTousujianyiDetailAdapter(null, null));
        // Starting a refresh fires the loading listener's onRefresh, which performs the initial
        // loadDetail.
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
                // The send label takes the theme color once any text is present and the muted
                // color when the field is empty.
                if (s.toString().length() > 0) {
                    commitNow.setTextColor(getResources().getColor(R.color.mainthemecolor));
                } else {
                    commitNow.setTextColor(getResources().getColor(R.color.fabiao_nothing_text_color));
                }
            }
        });

        broadcastManager = LocalBroadcastManager.getInstance(this);
        filter = new IntentFilter();
        // Other screens can post this action to make this detail reload through a list refresh.
        filter.addAction("android.intent.action.REFRESH_YEWEIHUI_CHULI_TOUSUJIANYI");
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                detailContent.refresh();
            }
        };
        broadcastManager.registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver stops refreshing a destroyed
        // list.
        broadcastManager.unregisterReceiver(refreshReceiver);
    }

    /**
     * Fetches the message named by the intent's "id" extra (0 if absent) and rebuilds the header
     * and the list. It is called on every pull-to-refresh.
     */
    public void loadDetail() {
        AuthHttpClient authHttpClient = new AuthHttpClient();
        String url = "http://203.0.113.10:18080" + "/xilin/p2p/message/{id}/detail/";
        // The placeholder {id} is replaced by the message id, e.g. id 42 gives a path ending
        // "/message/42/detail/".
        url = url.replace("{id}", "" + getIntent().getIntExtra("id", 0));
        authHttpClient.getWithHandler(this, url, new TextHttpResponseHandler() {
            // request failed
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Ending the refresh here stops the spinner even when the request fails.
                detailContent.refreshComplete();
                Toast.makeText(PoliceAndPeopleInteractionDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            // request succeeded
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", "tousujianyi:" + responseString);
                // The refresh is ended before parsing, so a JSONException still leaves the list
                // idle.
                detailContent.refreshComplete();
                try {
                    detailResult = new MessageDetailResponse(responseString);
                    // The body's code field, not the HTTP status, decides success. Code 121014
                    // hides the content container, and any other non-200 code shows the server
                    // message in a toast.
                    if (!TextUtils.equals("200", detailResult.getCode())) {
                        if (TextUtils.equals("121014", detailResult.getCode())) {
                            contentContainer.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(PoliceAndPeopleInteractionDetailActivity.this, getResources().getString(R.string.error) + detailResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //先显示头部
                        ImageLoader2.loadPhoto(PoliceAndPeopleInteractionDetailActivity.this, detailResult.getData().getUser().getAvatar(), userAvatar);
                        // The display name is the user's address followed by the name,
                        // concatenated with no separator.
                        userName.setText(detailResult.getData().getUser().getAddress() + detailResult.getData().getUser().getName());
                        date.setText(detailResult.getData().getTime());
                        content.setText(detailResult.getData().getContent());
                        ImageLoader2.loadPhoto(PoliceAndPeopleInteractionDetailActivity.this, detailResult.getData().getUser().getAvatar(), userAvatar);

                        // The grid gets the small-image paths. A tap passes the position and the
                        // full image list to the pager.
                        int count = detailResult.getData().getImages().size();
                        List<String> smallUrls = new ArrayList<>();
                        List bigUrls = new ArrayList<>();
                        for (int i = 0; i < count; i++) {
                            smallUrls.add(detailResult.getData().getImages().get(i).getSmallPath());
                            bigUrls.add(detailResult.getData().getImages().get(i).getBigPath());
                        }
                        // The grid width is the screen width minus 12dp, and the spacing is 10dp.
                        imageGrid.setImages(AppUtils.getScreenWidth(PoliceAndPeopleInteractionDetailActivity.this) - AppUtils.dipToPx(PoliceAndPeopleInteractionDetailActivity.this, 12.0F), AppUtils.dipToPx(PoliceAndPeopleInteractionDetailActivity.this, 10.0F), 100, smallUrls, new NFNineGridView.ImageClickListener() {
                            @Override
                            public void onImageClick(ImageView p, int pos) {
                                Intent picintent = new Intent(PoliceAndPeopleInteractionDetailActivity.this, ImagePagerActivity.class);
                                // 设置图片列表
                                picintent.putExtra("image_index", pos);
                                picintent.putExtra("images", (Serializable) detailResult.getData().getImages());
                                startActivity(picintent);
                            }
                        });
                        // The header and the operation buttons appear on success. For
                        // non-consultation messages the title changes and the buttons and their
                        // separator are hidden again.
                        header.setVisibility(View.VISIBLE);
                        opbuttonContainer.setVisibility(View.VISIBLE);
                        //如果是问题咨询
                        if (detailResult.getData().isConsultation()) {

                            title.setCenterText("问题咨询");
                        } else {
                            //如果是线索上报
                            title.setCenterText("线索上报");
                            opbtnSep.setVisibility(View.GONE);
                            opbuttonContainer.setVisibility(View.GONE);

                        }
                        // A fresh items list and adapter replace the old ones on each load, so
                        // replies added locally are discarded on refresh.
                        detailContent.setAdapter(adapter = new PoliceAnswerDetailAdapter(items = buildItems(detailResult), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Replying needs the permission resolved from permissionMask16.
                                // Any other status goes to handleAuthStatus and no input opens.
                                if (RoleUtils.resolveRight(RoleUtils.permissionMask16) != RoleType.HAS_RIGHT) {
                                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask16));
                                } else {
                                    int itemCount = items.size();
                                    // Scans forward from the row after the click to the next
                                    // top-level reply (value 1) or the list end, so the new
                                    // comment lands after the existing comments of that thread.
                                    // Example: items [3,1,2,2,1], a click at 1 or 2 gives
                                    // insertPos 4.
                                    int insertPos = position + 1;
                                    if (insertPos < itemCount) {//判断是否要插入
                                        while (insertPos < itemCount && items.get(insertPos).getValue() != 1) {
                                            ++insertPos;
                                        }
                                    }
                                    insertPosition = insertPos;
                                    commitContainer.setVisibility(View.VISIBLE);
                                    contentToCommit.setFocusable(true);
                                    contentToCommit.setFocusableInTouchMode(true);
                                    contentToCommit.requestFocus();
                                    // Focus is granted and requested before the keyboard toggle so
                                    // the soft input attaches to this field.
                                    inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.SHOW_FORCED);
                                    commitType = 2;
                                    // A top-level reply gives its own id. A nested comment gives
                                    // its score, which buildItems set to the parent reply's id, so
                                    // the answer always targets the thread's top-level reply.
                                    if (items.get(position) instanceof ChoiceValue) {
                                        replyId = ((ChoiceValue) items.get(position)).getOption().getId();
                                        replyTo = ((ChoiceValue) items.get(position)).getOption().getFromUser();
                                        contentToCommit.setHint("回复：" + ((ChoiceValue) items.get(position)).getOption().getFromUser().getName());
                                    } else if (items.get(position) instanceof ServiceEvent) {
                                        replyId = ((ServiceEvent) items.get(position)).getPayload().getScore();
                                        replyTo = ((ServiceEvent) items.get(position)).getPayload().getFromUser();
                                        contentToCommit.setHint("回复：" + ((ServiceEvent) items.get(position)).getPayload().getFromUser().getName());
                                    }
                                }
                            }
                        }));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PoliceAndPeopleInteractionDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Flattens the response into typed rows. The order is: police heading (if any police replies),
     * then police replies, then the evaluation heading with the comment count (consultations
     * only), then each reply followed by its evaluations. It reads the detailResult field, so that
     * field must be assigned before the call.
     */
    public List<IntValue> buildItems(MessageDetailResponse rst) {
        List<IntValue> result = new ArrayList<>();
        int replyCount = detailResult.getData().getReplies().size();
        int policeCount = detailResult.getData().getPoliceReplies().size();
        // Example: 1 police reply, a consultation and one reply with 1 evaluation give values
        // [3,5,3,1,2].
        if (policeCount > 0) {
            result.add(new TextEvent(3, "民警答复"));
        }
        for (int i = 0; i < policeCount; ++i) {
            result.add(new PoliceReplyEvent(5, detailResult.getData().getPoliceReplies().get(i)));
        }
        if (detailResult.getData().isConsultation()) {
            result.add(new TextEvent(3, "评价(" + detailResult.getData().getCommentCount() + ")"));
        }

        for (int i = 0; i < replyCount; ++i) {
            result.add(new ChoiceValue(1, detailResult.getData().getReplies().get(i)));
            // Replies without an evaluations list add only their own row.
            if (detailResult.getData().getReplies().get(i).getEvaluations() != null) {
                int serviceCount = detailResult.getData().getReplies().get(i).getEvaluations().size();
                for (int j = 0; j < serviceCount; ++j) {
                    // setScore stores the parent reply's id on each evaluation, and the row-click
                    // handler and the publish path read it back as the reply target.
                    result.add(new ServiceEvent(2, detailResult.getData().getReplies().get(i).getEvaluations().get(j).setScore(detailResult.getData().getReplies().get(i).getId())));
                }
            }
        }
        return result;
    }

    @OnClick({R.id.commit_container, R.id.commit_now, R.id.write_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit_container:
                // Tapping the dimmed container closes the input. toggleSoftInputFromWindow flips
                // the keyboard state and does not force-hide it.
                commitContainer.setVisibility(View.GONE);
                inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.commit_now:
                // Only an empty field is blocked here, with a toast and no request.
                if (contentToCommit.getText().toString().length() < 1) {
                    AppUtils.showToast(this, "评论内容不能为空！");
                    return;
                }
                JSONObject paramJsonCommit = new JSONObject();
                try {
                    paramJsonCommit.put("messageId", getIntent().getIntExtra("id", 0));
                    paramJsonCommit.put("content", contentToCommit.getText().toString());
                    // Answers (type 2) also carry the parent reply id and the addressee. A
                    // top-level reply (type 1) sends only the message id and content.
                    if (commitType == 2) {
                        paramJsonCommit.put("replyId", replyId);
                        paramJsonCommit.put("toUserId", replyTo.getId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("nfnf", "paramJsonCommit:" + paramJsonCommit);
                AuthHttpClient authHttpClient = new AuthHttpClient();
                authHttpClient.postJsonObject(this, "/xilin/p2p/message/reply/publish/", paramJsonCommit, new TextHttpResponseHandler() {
                    // request started
                    @Override
                    public void onStart() {
                        // The send button stays disabled while the request runs, which blocks
                        // repeat posts. onFinish re-enables it after success or failure.
                        commitNow.setEnabled(false);
                        showLoading("正在发表评论");
                        super.onStart();
                    }

                    // request finished
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        commitNow.setEnabled(true);
                    }

                    // request failed
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Toast.makeText(PoliceAndPeopleInteractionDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    // request succeeded
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("nfnf", "responseString:" + responseString);
                        try {
                            IdResponse rst = new IdResponse(responseString);
                            if (!TextUtils.equals("200", rst.getResultCode())) {
                                Toast.makeText(PoliceAndPeopleInteractionDetailActivity.this, getResources().getString(R.string.error) + rst.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                // After a successful post the new row is built locally from the
                                // returned id, the typed text and the current user, so the list
                                // updates without a reload. The text is read here before it is
                                // cleared below.
                                if (commitType == 1) {
                                    SharedMessageResponse.SharedMessage.SharedReply replyTemp = new SharedMessageResponse.SharedMessage.SharedReply();
                                    replyTemp.setId(rst.getId());
                                    replyTemp.setContent(contentToCommit.getText().toString());
                                    // The local timestamp uses "yyyy-MM-dd HH:mm" from the device
                                    // clock, not a server time.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                    String datetime = simpleDateFormat.format(System.currentTimeMillis());
                                    replyTemp.setCreateTime(datetime);
                                    UserInfo user = new UserInfo();
                                    user.setPhoneNumber(User.getInstance().getPhoneNumber());
                                    user.setAvatar(User.getInstance().getAvator());
                                    user.setId(User.getInstance().getId());
                                    user.setName(User.getInstance().getName());
                                    replyTemp.setFromUser(user);
                                    // New top-level replies go to the end of the list as value 1
                                    // rows.
                                    items.add(new ChoiceValue(1, replyTemp));
                                } else {
                                    SharedMessageResponse.SharedMessage.SharedReply.ReplyComment item = new SharedMessageResponse.SharedMessage.SharedReply.ReplyComment();
                                    item.setId(rst.getId());
                                    item.setContent(contentToCommit.getText().toString());
                                    item.setToUser(replyTo);
                                    // The score holds the parent reply id, the same convention
                                    // buildItems uses, so a click on this new row targets the same
                                    // thread.
                                    item.setScore(replyId);
                                    UserInfo user = new UserInfo();
                                    user.setPhoneNumber(User.getInstance().getPhoneNumber());
                                    user.setAvatar(User.getInstance().getAvator());
                                    user.setId(User.getInstance().getId());
                                    user.setName(User.getInstance().getName());
                                    item.setFromUser(user);
                                    // Inserting at insertPosition keeps the comment inside its
                                    // thread. Example: with items [3,1,2,1] and a click at 1,
                                    // insertPosition is 3 and the new row goes just before the
                                    // next reply.
                                    items.add(insertPosition, new ServiceEvent(2, item));
                                }
                                // The field is cleared only after both branches have read its
                                // text.
                                contentToCommit.setText("");
                                commitContainer.setVisibility(View.GONE);
                                inputMethodManager.hideSoftInputFromWindow(contentToCommit.getWindowToken(), 0);
                                adapter.notifyDataSetChanged();
                                if (commitType == 1) {
                                    // Layout positions run two ahead of item indices (the refresh
                                    // header and the added header view), so the last item, at
                                    // index size-1, sits at size+1. An inserted comment sits at
                                    // insertPosition+2.
                                    layoutManager.scrollToPosition(items.size() + 1);
                                } else {
                                    layoutManager.scrollToPosition(insertPosition + 2);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(PoliceAndPeopleInteractionDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.write_commit:
                // The write button needs the same permission as answering a row; without it
                // handleAuthStatus receives the status.
                if (RoleUtils.resolveRight(RoleUtils.permissionMask16) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask16));
                } else {
                    commitContainer.setVisibility(View.VISIBLE);
                    contentToCommit.setHint("请输入要发表的内容");
                    contentToCommit.setFocusable(true);
                    contentToCommit.setFocusableInTouchMode(true);
                    contentToCommit.requestFocus();
                    inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.SHOW_FORCED);
                    // Marks the next publish as a top-level reply. replyId, replyTo and
                    // insertPosition keep older values but are not used for type 1.
                    commitType = 1;
                }

                break;
        }
    }

    // menu item clicked
    @Override
    public void call(View clickedView, int id) {
        // Each action uses the message id from the intent's "id" extra.
        switch (id) {
            case R.id.chuli:
                Intent intent = new Intent(this, TousuProcessNewActivity.class);
                intent.putExtra("id", getIntent().getIntExtra("id", 0));
                startActivity(intent);
                break;
            // Opens a web page with query parameters: complainedUserId fixed at 0, this message as
            // moduleId, the report type code and the current community id.
            case R.id.jubao:
                intent = new Intent(this, XilinWebviewActivity.class);
                intent.putExtra("title", "举报");
                intent.putExtra("url", "http://203.0.113.10:18080" + "/xilin/complainPage?" + "complainedUserId=0"
                        + "&moduleId=" + getIntent().getIntExtra("id", 0)
                        + "&moduleType=" + ReportType.ReportTypeComplaintsAndSuggestions.getCode()
                        + "&communityId=" + AppUtils.getCurrentCommunity().getId());
                startActivity(intent);
                break;
            case R.id.shanchu:
                // Asks for confirmation showing the message text. Only the positive button sends
                // the delete request, with an empty JSON body.
                new MaterialDialog.Builder(PoliceAndPeopleInteractionDetailActivity.this)
                        .content("确定要移除:" + detailResult.getData().getContent() + "？").contentColor(Color.BLACK)
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                JSONObject paramJson = new JSONObject();
                                AuthHttpClient authHttpClient = new AuthHttpClient();
                                String url = "/xilin/complaintsAndSuggestions/{id}/delete/";
                                url = url.replace("{id}", "" + getIntent().getIntExtra("id", 0));
                                authHttpClient.postJsonObject(PoliceAndPeopleInteractionDetailActivity.this, url, paramJson, new TextHttpResponseHandler() {
                                    // request failed
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        // The HTTP status code is appended to the error text.
                                        Toast.makeText(PoliceAndPeopleInteractionDetailActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
                                    }

                                    // request succeeded
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                                        try {
                                            IdResponse rst = new IdResponse(responseString);
                                            // On success a refresh broadcast is sent for other
                                            // listening screens, then this screen closes. Any
                                            // other code shows the server message and the screen
                                            // stays open.
                                            if (TextUtils.equals("200", rst.getResultCode())) {
                                                Intent intentMessage = new Intent("android.intent.action.REFRESH_YEWEIHUI_TOUSUJIANYI");
                                                LocalBroadcastManager.getInstance(PoliceAndPeopleInteractionDetailActivity.this).sendBroadcast(intentMessage);
                                                Toast.makeText(PoliceAndPeopleInteractionDetailActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                                                finish();
                                            } else {
                                                Toast.makeText(PoliceAndPeopleInteractionDetailActivity.this, rst.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(PoliceAndPeopleInteractionDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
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

    // menu dismissed
    @Override
    public void call() {

    }
}
