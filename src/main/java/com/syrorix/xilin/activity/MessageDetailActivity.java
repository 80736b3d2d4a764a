/*
 * Shows one shared message with its author, text, image grid, like avatars and a threaded comment
 * list, and lets the viewer like or unlike it, comment, reply, or open a delete or report action.
 * onCreate builds a hidden header and starts an XRecyclerView refresh, whose onRefresh runs
 * loadDetail. The load handler fills the header, picks the title-bar menu and flattens replies
 * into commentItems through buildCommentItems. Every request uses the message id from the
 * launching intent's "id" extra. Posting relies on state set by an earlier click (commitMode,
 * replyId, replyToUser, replyInsertPos), which decides whether a new row is appended or inserted
 * under a comment.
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import com.syrorix.xilin.adapter.SharedMessageDetailAdapter;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.ServiceEvent;
import com.syrorix.xilin.bean.SharedMessageResponse;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.IntValue;
import com.syrorix.xilin.bean.UserInfo;
import com.syrorix.xilin.bean.ReportType;
import com.syrorix.xilin.bean.ChoiceValue;
import com.syrorix.xilin.customview.AutoLinkTextView;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridView;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.RoleUtils;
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
 * Implements both Droppy callbacks so the title-bar popup menu reports item clicks to call(View,
 * int) and its dismissal to call().
 */
public class MessageDetailActivity extends BaseActivity implements DroppyMenuPopup.OnDismissCallback, DroppyClickCallbackInterface {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.reliebleNum)
    TextView reliebleNum;
    @BindView(R.id.detail_content)
    XRecyclerView detailContent;
    /**
     * Parsed response of the latest successful load; null until then. The click handlers, the like
     * toggle and the delete dialog all read it, so they assume a load has already succeeded.
     */
    SharedMessageResponse messageDetail;
    @BindView(R.id.zan_container)
    LinearLayout zanContainer;
    @BindView(R.id.zan_img)
    ImageView zanImg;
    @BindView(R.id.content_container)
    RelativeLayout contentContainer;
    @BindView(R.id.commit_now)
    TextView commitNow;
    @BindView(R.id.content_to_commit)
    EditText contentToCommit;
    @BindView(R.id.commit_container)
    LinearLayout commitContainer;
    /**
     * Inflated in onCreate and added to the list as a header, so the author, content, images and
     * like avatars scroll together with the comments; the fields below point into it.
     */
    View headerView;
    ImageView userAvatar;
    TextView userName, dateText, browseCount, contentTitle, commitCount;
    AutoLinkTextView contentText;
    ImageView zanAvatar1, zanAvatar2, zanAvatar3, zanAvatar4, zanAvatar5;
    LinearLayout zanUserContainer;
    @BindView(R.id.opbutton_container_sep)
    View opbuttonContainerSep;
    @BindView(R.id.opbutton_container)
    LinearLayout opbuttonContainer;
    @BindView(R.id.delete_tips)
    ImageView deleteTips;
    @BindView(R.id.write_commit)
    TextView writeCommit;
    /**
     * Kept as a field so the publish handler can scroll to the row it just added.
     */
    LinearLayoutManager layoutManager;
    /**
     * Replaced on each successful load; the publish handler calls notifyDataSetChanged on it after
     * changing commentItems.
     */
    SharedMessageDetailAdapter detailAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_message_detail);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("分享");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Loading more is turned off because loadDetail fetches the whole message and all its
        // replies at once; only pull-to-refresh reloads.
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
        // Inflated with the list as parent but not attached (false), so its layout params fit the
        // RecyclerView while addHeaderView decides where it goes.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_message_detail_header, detailContent, false);
        imageGrid = (NFNineGridView) headerView.findViewById(R.id.img_grid);
        zanUserContainer = (LinearLayout) headerView.findViewById(R.id.zan_user_header_container);
        userAvatar = (ImageView) headerView.findViewById(R.id.userimg);
        userName = (TextView) headerView.findViewById(R.id.user_name);
        dateText = (TextView) headerView.findViewById(R.id.date);
        browseCount = (TextView) headerView.findViewById(R.id.broswer_num);
        contentTitle = (TextView) headerView.findViewById(R.id.content_title);
        contentText = (AutoLinkTextView) headerView.findViewById(R.id.content);
        commitCount = (TextView) headerView.findViewById(R.id.commit_num);

        zanAvatar1 = (ImageView) headerView.findViewById(R.id.img1);
        zanAvatar2 = (ImageView) headerView.findViewById(R.id.img2);
        zanAvatar3 = (ImageView) headerView.findViewById(R.id.img3);
        zanAvatar4 = (ImageView) headerView.findViewById(R.id.img4);
        zanAvatar5 = (ImageView) headerView.findViewById(R.id.img5);
        // Opens the author's profile page; it reads messageDetail, so a tap before the first
        // successful load would find it null.
        userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageDetailActivity.this, OtherPersonIndexActivity.class);
                intent.putExtra("id", messageDetail.getSharedMessage().getUser().getId());
                startActivity(intent);
            }
        });
        // Hidden until loadDetail succeeds, so the empty header views are not shown while the
        // first request runs.
        headerView.setVisibility(View.GONE);
        detailContent.addHeaderView(headerView);
        // Used by the comment box code to show the keyboard when the box opens and hide it after
        // posting.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // An empty adapter is set first so the list has something to draw while the request runs;
        // loadDetail replaces it with the filled one.
        detailContent.setAdapter(new SharedMessageDetailAdapter(null, null));
        // Starts the refresh animation, and XRecyclerView then calls onRefresh, which runs
        // loadDetail; this is what triggers the first load.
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
                // The send button's colour only shows whether the box has text; the real empty
                // check happens again in onClick before posting.
                if (editable.toString().length() > 0) {
                    commitNow.setTextColor(getResources().getColor(R.color.mainthemecolor));
                } else {
                    commitNow.setTextColor(getResources().getColor(R.color.fabiao_nothing_text_color));
                }
            }
        });
    }

    /**
     * Fetches the message detail for the intent's id (0 if the extra is missing) and rebuilds the
     * header, the title-bar menu and the comment list from the reply. The same code runs for the
     * first load and each pull-to-refresh, so everything it sets is fully overwritten each time,
     * including a new adapter and a new commentItems list.
     */
    public void loadDetail() {
        AuthHttpClient authHttpClient = new AuthHttpClient();
        // Unlike the POST calls below, this request is built from a full address rather than a
        // path only; the id placeholder is replaced with the intent extra turned into a string.
        authHttpClient.getWithHandler(this, "http://203.0.113.10:18080" + "/xilin/sharedMessage/{id}/detail/".replace("{id}",getIntent().getIntExtra("id",0)+""), new TextHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // refreshComplete is called in both outcomes so the pull-to-refresh spinner stops
                // whether or not the load worked.
                detailContent.refreshComplete();
                Toast.makeText(MessageDetailActivity.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf",responseString);
                detailContent.refreshComplete();
                try {
                    // The constructor parses the JSON and may throw JSONException, which the catch
                    // below turns into a data-error toast.
                    messageDetail = new SharedMessageResponse(responseString);
                    // Three outcomes: "200" fills the screen, "121014" hides the bottom content
                    // container, and any other code shows the server's message after the error
                    // prefix.
                    if (TextUtils.equals("200", messageDetail.getRet())) {
                        // The popup menu depends on who is viewing: the author gets
                        // yeweihui_shanchu, an admin who is not the author gets
                        // yeweihui_jubao_shanchu, and everyone else gets yeweihui_jubao. All three
                        // send clicks to call(View, int), which handles the shanchu and jubao
                        // items.
                        if (User.getInstance().getId() == messageDetail.getSharedMessage().getUser().getId()) {
                            title.setRightImage(R.drawable.rightlist);
                            title.setOnClickRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // On Android M and later the popup is moved down by the status
                                    // bar height; on older versions the offset is 0.
                                    new DroppyMenuPopup.Builder(MessageDetailActivity.this, v)
                                            .fromMenu(R.menu.yeweihui_shanchu)
                                            .triggerOnAnchorClick(true)
                                            .setOnClick(MessageDetailActivity.this)
                                            .setOnDismissCallback(MessageDetailActivity.this)
                                            .setPopupAnimation(new DroppyFadeInAnimation())
                                            .setYOffset(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? AppUtils.getStatusBarHeight(MessageDetailActivity.this) : 0)
                                            .build()
                                            .show();
                                }
                            });
                        } else if(AppUtils.isAdmin()){
                            // Admin branch: same popup setup as above, but with the
                            // yeweihui_jubao_shanchu menu.
                            title.setRightImage(R.drawable.rightlist);
                            title.setOnClickRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new DroppyMenuPopup.Builder(MessageDetailActivity.this, v)
                                            .fromMenu(R.menu.yeweihui_jubao_shanchu)
                                            .triggerOnAnchorClick(true)
                                            .setOnClick(MessageDetailActivity.this)
                                            .setOnDismissCallback(MessageDetailActivity.this)
                                            .setPopupAnimation(new DroppyFadeInAnimation())
                                            .setYOffset(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? AppUtils.getStatusBarHeight(MessageDetailActivity.this) : 0)
                                            .build()
                                            .show();
                                }
                            });
                        }else {
                            // Default branch for other viewers: same popup setup, with the
                            // yeweihui_jubao menu.
                            title.setRightImage(R.drawable.rightlist);
                            title.setOnClickRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new DroppyMenuPopup.Builder(MessageDetailActivity.this, v)
                                            .fromMenu(R.menu.yeweihui_jubao)
                                            .triggerOnAnchorClick(true)
                                            .setOnClick(MessageDetailActivity.this)
                                            .setOnDismissCallback(MessageDetailActivity.this)
                                            .setPopupAnimation(new DroppyFadeInAnimation())
                                            .setYOffset(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? AppUtils.getStatusBarHeight(MessageDetailActivity.this) : 0)
                                            .build()
                                            .show();
                                }
                            });
                        }
                        ImageLoader2.loadPhoto(MessageDetailActivity.this, messageDetail.getSharedMessage().getUser().getAvatar(), userAvatar);
                        // The displayed name is the author's address and name joined with no
                        // separator.
                        userName.setText(messageDetail.getSharedMessage().getUser().getAddress()+messageDetail.getSharedMessage().getUser().getName());
                        dateText.setText(messageDetail.getSharedMessage().getCreateTime());
                        browseCount.setText("浏览：" + messageDetail.getSharedMessage().getBrowseNum());
                        // The title and content views are hidden when their strings are empty, so
                        // a post with only images takes no blank space.
                        if (TextUtils.isEmpty(messageDetail.getSharedMessage().getTitle())) {
                            contentTitle.setVisibility(View.GONE);
                        } else {
                            contentTitle.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(messageDetail.getSharedMessage().getContent())) {
                            contentText.setVisibility(View.GONE);
                        } else {
                            contentText.setVisibility(View.VISIBLE);
                        }
                        contentTitle.setText(messageDetail.getSharedMessage().getTitle());
                        // When the launching intent's "title" extra equals this literal, the
                        // content gets a fixed prefix whose characters are coloured with the pink
                        // theme colour. The span runs from 0 to the prefix length, which takes in
                        // the two trailing spaces, and it is exclusive at both ends so text added
                        // later does not pick up the colour.
                        if(TextUtils.equals("安全警示",getIntent().getStringExtra("title"))){
                            String tempStr = "#安全提醒#  "+messageDetail.getSharedMessage().getContent();
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tempStr);
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.pinkmainthemecolor));
                            spannableStringBuilder.setSpan(foregroundColorSpan,0,"#安全提醒#  ".length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            contentText.setText(spannableStringBuilder);
                        }else {
                            contentText.setText(messageDetail.getSharedMessage().getContent());
                        }

                        // The five avatar slots in header order; like users are mapped to them by
                        // index.
                        ImageView[] evaluateImages = new ImageView[]{zanAvatar1, zanAvatar2,
                                zanAvatar3, zanAvatar4, zanAvatar5};
                        // Tapping the like strip opens the full like list for this message; type 1
                        // and the title are passed to that screen as extras.
                        zanUserContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MessageDetailActivity.this, MessageZanListActivity.class);
                                intent.putExtra("id", getIntent().getIntExtra("id", 0));
                                intent.putExtra("type", 1);
                                intent.putExtra("title", "赞");
                                startActivity(intent);
                            }
                        });

                        // The like strip is shown only when at least one user has liked the
                        // message.
                        if (messageDetail.getSharedMessage().getEvaluateUsers().size() > 0) {
                            zanUserContainer.setVisibility(View.VISIBLE);
                        } else {
                            zanUserContainer.setVisibility(View.GONE);
                        }
                        // At most five avatars are shown. With 3 like users, slots 0–2 are shown
                        // and loaded and the second loop hides slots 3–4. With 8 users, slots 0–4
                        // are shown and the rest are left out.
                        int evaluateImgNum = messageDetail.getSharedMessage().getEvaluateUsers().size() > 5 ? 5 : messageDetail.getSharedMessage().getEvaluateUsers().size();
                        int evaluateIndex = 0;
                        for (; evaluateIndex < evaluateImgNum; evaluateIndex++) {
                            evaluateImages[evaluateIndex].setVisibility(View.VISIBLE);
                            ImageLoader2.loadPhoto(MessageDetailActivity.this, messageDetail.getSharedMessage().getEvaluateUsers().get(evaluateIndex).getAvatar(), evaluateImages[evaluateIndex]);
                        }
                        if (evaluateIndex < 5) {
                            for (; evaluateIndex < 5; evaluateIndex++) {
                                evaluateImages[evaluateIndex].setVisibility(View.GONE);
                            }
                        }
                        ImageLoader2.loadPhoto(MessageDetailActivity.this, messageDetail.getSharedMessage().getUser().getAvatar(), userAvatar);

                        // Two parallel lists are built: small paths feed the grid thumbnails, and
                        // the index i in both lists stands for the same image.
                        int imageGridNum = messageDetail.getSharedMessage().getImages().size();
                        List<String> nallImages = new ArrayList<String>();
                        List<String> imgDetail = new ArrayList<String>();
                        for (int i = 0; i < imageGridNum; i++) {
                            nallImages.add(messageDetail.getSharedMessage().getImages().get(i).getSmallPath());
                            imgDetail.add(messageDetail.getSharedMessage().getImages().get(i).getBigPath());
                        }
                        // A thumbnail click opens the pager at the clicked index and passes the
                        // whole image list, so the pager can swipe through all of them.
                        imageGrid.setImages(AppUtils.getScreenWidth(MessageDetailActivity.this), 20, 100, nallImages, new NFNineGridView.ImageClickListener() {
                            @Override
                            public void onImageClick(ImageView imageView, int position) {
                                Intent intent = new Intent(MessageDetailActivity.this, ImagePagerActivity.class);
                                intent.putExtra("image_index", position);
                                // The list is cast to Serializable so it can go into an Intent
                                // extra; this needs the list object returned by getImages to be
                                // serializable at runtime.
                                intent.putExtra("images", (Serializable) messageDetail.getSharedMessage().getImages());
                                startActivity(intent);
                            }
                        });
                        // The header and the like/comment button bar are shown only now that their
                        // contents are filled.
                        headerView.setVisibility(View.VISIBLE);
                        opbuttonContainer.setVisibility(View.VISIBLE);
                        opbuttonContainerSep.setVisibility(View.VISIBLE);

                        // commentItems and detailAdapter are both assigned inline, so the click
                        // listener and the publish handler work on the same list the adapter
                        // shows. The click listener treats position as an index into commentItems.
                        detailContent.setAdapter(detailAdapter = new SharedMessageDetailAdapter(commentItems = buildCommentItems(messageDetail), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Clicking one of your own comments or replies does nothing, so
                                // users cannot reply to themselves.
                                if(commentItems.get(position) instanceof ChoiceValue){
                                    if(((ChoiceValue)commentItems.get(position)).getOption().getFromUser().getId() == User.getInstance().getId()){
                                        return;
                                    }
                                }else if(commentItems.get(position) instanceof ServiceEvent){
                                    if(((ServiceEvent)commentItems.get(position)).getPayload().getFromUser().getId() == User.getInstance().getId()){
                                        return;
                                    }
                                }
                                // Replying needs permissionMask16; without it, handleAuthStatus
                                // gets the status returned by the check and no reply box opens.
                                if(RoleUtils.checkPermission(RoleUtils.permissionMask16)!=RoleType.HAS_RIGHT){
                                    handleAuthStatus(RoleUtils.checkPermission(RoleUtils.permissionMask16));
                                    return;
                                }
                                // 回复插在下一条一级评论之前
                                int insertPos= position + 1;
                                // Finds where a reply to this row will go: just before the next
                                // top-level item, meaning the next one whose getValue() is 1, the
                                // tag buildCommentItems gives top-level replies. For rows [C0, R,
                                // R, C1], clicking 0 scans indexes 1, 2 and 3, stops at C1, and
                                // gives 3. When the clicked row is last, insertPos equals the
                                // size, the loop is skipped, and the reply is appended.
                                int index = insertPos;
                                int itemNum = commentItems.size();
                                if (insertPos < itemNum) {
                                    for (; index < itemNum; index++) {
                                        if (commentItems.get(index).getValue() == 1) {
                                            break;
                                        }
                                    }
                                }
                                // Saved for the publish handler, which inserts the new reply row
                                // at this index.
                                replyInsertPos = index;
                                commitContainer.setVisibility(View.VISIBLE);
                                contentToCommit.setFocusable(true);
                                contentToCommit.setFocusableInTouchMode(true);
                                contentToCommit.requestFocus();
                                // Shows the keyboard for the box that just took focus.
                                inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                                // Mode 2 makes the publish request include replyId and toUserId
                                // and makes the result be inserted at replyInsertPos.
                                commitMode = 2;
                                // replyId always names the top-level reply: for a top-level row it
                                // is that reply's own id. For a nested row it is the score field,
                                // which buildCommentItems filled with the parent reply's id.
                                // replyToUser is the author of the clicked row in both cases.
                                if (commentItems.get(position) instanceof ChoiceValue) {
                                    replyId = ((ChoiceValue) commentItems.get(position)).getOption().getId();
                                    replyToUser = ((ChoiceValue) commentItems.get(position)).getOption().getFromUser();
                                    contentToCommit.setHint("回复：" + ((ChoiceValue) commentItems.get(position)).getOption().getFromUser().getName());
                                } else if (commentItems.get(position) instanceof ServiceEvent) {
                                    replyId = ((ServiceEvent) commentItems.get(position)).getPayload().getScore();
                                    replyToUser = ((ServiceEvent) commentItems.get(position)).getPayload().getFromUser();
                                    contentToCommit.setHint("回复：" + ((ServiceEvent) commentItems.get(position)).getPayload().getFromUser().getName());
                                }
                            }
                        }));

                        // The comment count shows the server's reply number here; after a post it
                        // is replaced with the size of commentItems.
                        commitCount.setText("(" + messageDetail.getSharedMessage().getReplyNum() + ")");
                        // The like icon and count colour follow isEvaluated. The zan_container
                        // click reads the same flag to choose between the evaluate and
                        // evaluate/cancel requests.
                        if (messageDetail.getSharedMessage().isEvaluated()) {
                            reliebleNum.setTextColor(getResources().getColor(R.color.pinkmainthemecolor));
                            zanImg.setImageResource(R.drawable.recommend_love_icon_pressed);
                        } else {
                            reliebleNum.setTextColor(getResources().getColor(R.color.generallighttextcolor));
                            zanImg.setImageResource(R.drawable.recommend_love_icon_normal);
                        }
                        reliebleNum.setText(messageDetail.getSharedMessage().getReliability() + "");
                    } else if(TextUtils.equals("121014",messageDetail.getRet())){
                        // This result code hides the bottom content container; the header stays
                        // hidden because it is shown only on the "200" path.
                        contentContainer.setVisibility(View.GONE);
                    }else{
                        Toast.makeText(MessageDetailActivity.this, getResources().getString(R.string.error) + messageDetail.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Covers parse errors in the response: the stack trace is logged and the user
                    // gets a data-error toast.
                    e.printStackTrace();
                    Toast.makeText(MessageDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Set by a comment click to the top-level reply id that a reply belongs to; sent only when
     * commitMode is 2.
     */
    int replyId;
    int commitMode;//1为发表评论，2为回复评论
    /**
     * Author of the row being replied to; sent as toUserId and stored as toUser on the new nested
     * row.
     */
    UserInfo replyToUser;

    /**
     * Flat list the adapter shows: each top-level reply as a ChoiceValue tagged 1, followed by its
     * nested evaluations as ServiceEvents tagged 2. Row order is what lets the reply insert
     * position be found by scanning for the next item tagged 1.
     */
    List<IntValue> commentItems = new ArrayList<>();

    /**
     * Flattens the reply tree in server order. Replies A (with sub-replies a1, a2) and B become
     * [A, a1, a2, B]. A reply with a null evaluations list adds only its own row.
     */
    public List<IntValue> buildCommentItems(SharedMessageResponse messageItem) {
        List<IntValue> itemList = new ArrayList<>();
        int commitUserNum = messageItem.getSharedMessage().getReplies().size();
        for (int i = 0; i < commitUserNum; i++) {
            itemList.add(new ChoiceValue(1, messageItem.getSharedMessage().getReplies().get(i)));

            // A null evaluations list is skipped, so replies without sub-replies add just one row.
            if (messageItem.getSharedMessage().getReplies().get(i).getEvaluations() != null) {
                int userReplyNum = messageItem.getSharedMessage().getReplies().get(i).getEvaluations().size();
                for (int j = 0; j < userReplyNum; j++) {
                    // Before each sub-reply is wrapped, setScore stores the parent reply's id on
                    // it, and the return value is what gets wrapped. The reply click handler later
                    // reads it back through getScore as replyId.
                    itemList.add(new ServiceEvent(2, messageItem.getSharedMessage().getReplies().get(i).getEvaluations().get(j).setScore(messageItem.getSharedMessage().getReplies().get(i).getId())));
                }
            }
        }

        return itemList;
    }

    /**
     * Index in commentItems where the next nested reply will be inserted; set by the last comment
     * click and read after a successful mode-2 post.
     */
    int replyInsertPos;

    InputMethodManager inputMethodManager = null;
    NFNineGridView imageGrid;

    /**
     * One handler for four views: closing the comment box, toggling the like, opening the box for
     * a new comment, and sending.
     */
    @OnClick({R.id.commit_container, R.id.zan_container, R.id.write_commit, R.id.commit_now})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit_now:
                // Empty text is rejected with a toast before any request; whitespace-only text
                // counts as non-empty here.
                if(contentToCommit.getText().toString().length() < 1){
                    AppUtils.showToast(this,"评论内容不能为空！");
                    return;
                }
                JSONObject paramJsonCommit = new JSONObject();
                try {
                    paramJsonCommit.put("sharedMessageId", getIntent().getIntExtra("id", 0));
                    paramJsonCommit.put("content", contentToCommit.getText().toString());
                    // Only replies carry replyId and toUserId; a top-level comment sends just the
                    // message id and the content.
                    if (commitMode == 2) {
                        paramJsonCommit.put("replyId", replyId);
                        paramJsonCommit.put("toUserId", replyToUser.getId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("nfnf", "paramJsonCommit:" + paramJsonCommit);
                AuthHttpClient authHttpClient = new AuthHttpClient();
                // Send button stays disabled from onStart to onFinish, so repeated taps cannot
                // send the same comment twice while a request is running.
                authHttpClient.postJsonObject(this, "/xilin/sharedMessage/reply/publish/", paramJsonCommit, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Toast.makeText(MessageDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {
                        commitNow.setEnabled(false);
                        showLoading("正在发表评论");
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after either success or failure, so the loading dialog is
                        // dismissed and the button re-enabled in both cases.
                        super.onFinish();
                        dismissLoading();
                        commitNow.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("nfnf","responseString:"+responseString);
                        try {
                            IdResponse idResponse = new IdResponse(responseString);
                            if (TextUtils.equals("200", idResponse.getResultCode())) {
                                // On success the new row is built on the device instead of
                                // reloading: it gets the server id from the response, the typed
                                // text and the current user's profile from User, so the list
                                // updates without a new detail request.
                                if (commitMode == 1) {
                                    SharedMessageResponse.SharedMessage.SharedReply sharedReply = new SharedMessageResponse.SharedMessage.SharedReply();
                                    sharedReply.setId(idResponse.getId());

                                    sharedReply.setContent(contentToCommit.getText().toString());
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                    // The timestamp is the device's current time formatted to the
                                    // minute, such as "2024-03-05 14:07" in this pattern.
                                    sharedReply.setCreateTime(simpleDateFormat.format(System.currentTimeMillis()));
                                    UserInfo fromUser = new UserInfo();
                                    fromUser.setPhoneNumber(User.getInstance().getPhoneNumber());
                                    fromUser.setAvatar(User.getInstance().getAvator());
                                    fromUser.setId(User.getInstance().getId());
                                    fromUser.setName(User.getInstance().getName());
                                    sharedReply.setFromUser(fromUser);
                                    ChoiceValue choiceValue = new ChoiceValue(1, sharedReply);

                                    // A new top-level comment is appended, so it appears after
                                    // every existing reply and its sub-replies.
                                    commentItems.add(choiceValue);
                                } else {
                                    SharedMessageResponse.SharedMessage.SharedReply.ReplyComment _sharedReply = new SharedMessageResponse.SharedMessage.SharedReply.ReplyComment();
                                    _sharedReply.setId(idResponse.getId());
                                    _sharedReply.setContent(contentToCommit.getText().toString());
                                    _sharedReply.setToUser(replyToUser);
                                    UserInfo fromUser = new UserInfo();
                                    fromUser.setPhoneNumber(User.getInstance().getPhoneNumber());
                                    fromUser.setAvatar(User.getInstance().getAvator());
                                    fromUser.setId(User.getInstance().getId());
                                    fromUser.setName(User.getInstance().getName());
                                    _sharedReply.setFromUser(fromUser);
                                    ServiceEvent serviceEvent = new ServiceEvent(2, _sharedReply);
                                    // A reply is inserted at the position found by the click
                                    // handler, which places it after the clicked thread's existing
                                    // replies.
                                    commentItems.add(replyInsertPos, serviceEvent);
                                }
                                // The count now shows every row in commentItems, top-level
                                // comments and nested replies together.
                                commitCount.setText("("+commentItems.size()+")");
                                // The box is cleared only after both branches above have read its
                                // text into the new row.
                                contentToCommit.setText("");
                                commitContainer.setVisibility(View.GONE);
                                inputMethodManager.hideSoftInputFromWindow(contentToCommit.getWindowToken(), 0);
                                // Redraws the whole list, since an insert in mode 2 shifts the
                                // positions of every row below it.
                                detailAdapter.notifyDataSetChanged();
                                // Scroll targets are adapter positions, which are offset from
                                // commentItems indexes because the header and the rows
                                // XRecyclerView adds sit ahead of the comments; mode 1 aims at the
                                // appended row near the end, and mode 2 at the row just inserted.
                                if (commitMode == 1) {
                                    layoutManager.scrollToPosition(commentItems.size()+1);
                                } else {
                                    layoutManager.scrollToPosition(replyInsertPos+2);
                                }
                            } else {
                                Toast.makeText(MessageDetailActivity.this, getResources().getString(R.string.error) + idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MessageDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.commit_container:
                // Tapping the box container closes it and toggles the keyboard; commitMode and the
                // reply target are left as they are.
                commitContainer.setVisibility(View.GONE);
                inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.write_commit:
                // Writing a new comment and toggling the like both need permissionMask08; without
                // it, handleAuthStatus gets the status from the check.
                if(RoleUtils.checkPermission(RoleUtils.permissionMask08)!=RoleType.HAS_RIGHT){
                    handleAuthStatus(RoleUtils.checkPermission(RoleUtils.permissionMask08));
                    return;
                }

                commitContainer.setVisibility(View.VISIBLE);
                contentToCommit.setHint("请输入要发表的内容");
                contentToCommit.setFocusable(true);
                contentToCommit.setFocusableInTouchMode(true);
                contentToCommit.requestFocus();
                inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                // Mode 1 means the next post is a top-level comment with no replyId or toUserId.
                commitMode = 1;
                break;
            case R.id.zan_container:
                if(RoleUtils.checkPermission(RoleUtils.permissionMask08)!=RoleType.HAS_RIGHT){
                    handleAuthStatus(RoleUtils.checkPermission(RoleUtils.permissionMask08));
                    return;
                }
                // The request depends on the current flag: if the user has already liked, the
                // cancel endpoint is posted, otherwise the evaluate endpoint. Both send an empty
                // JSON body. The local state changes only after the server returns "200".
                if (messageDetail.getSharedMessage().isEvaluated()) {
                    JSONObject paramJsonCancel = new JSONObject();
                    AuthHttpClient authHttpClientCancel = new AuthHttpClient();
                    authHttpClientCancel.postJsonObject(this, "/xilin/sharedMessage/{id}/evaluate/cancel/".replace("{id}", "" + getIntent().getIntExtra("id", 0)), paramJsonCancel, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            Toast.makeText(MessageDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            try {
                                IdResponse idResponse = new IdResponse(responseString);
                                if (TextUtils.equals("200", idResponse.getResultCode())) {
                                    // The local model is updated together with the views, so the
                                    // next tap reads the new flag and sends the opposite request.
                                    messageDetail.getSharedMessage().setEvaluated(false);
                                    reliebleNum.setTextColor(getResources().getColor(R.color.generallighttextcolor));
                                    zanImg.setImageResource(R.drawable.recommend_love_icon_normal);
                                    // The label is set from reliability minus 1 before the field
                                    // itself is lowered, so label and field end with the same
                                    // value.
                                    reliebleNum.setText((messageDetail.getSharedMessage().getReliability() - 1) + "");
                                    messageDetail.getSharedMessage().setReliability(messageDetail.getSharedMessage().getReliability() - 1);
                                    // Removes the first like entry with the current user's id,
                                    // then stops; if none is found the list stays as it was.
                                    int evaluateUserNum = messageDetail.getSharedMessage().getEvaluateUsers().size();
                                    for (int i = 0; i < evaluateUserNum; i++) {
                                        if (messageDetail.getSharedMessage().getEvaluateUsers().get(i).getId() == User.getInstance().getId()) {
                                            messageDetail.getSharedMessage().getEvaluateUsers().remove(i);
                                            break;
                                        }
                                    }
                                    ImageView[] evaluateImages = new ImageView[]{zanAvatar1, zanAvatar2,
                                            zanAvatar3, zanAvatar4, zanAvatar5};
                                    if (messageDetail.getSharedMessage().getEvaluateUsers().size() > 0) {
                                        zanUserContainer.setVisibility(View.VISIBLE);
                                    } else {
                                        zanUserContainer.setVisibility(View.GONE);
                                    }
                                    // Redraws the avatars in the same way as loadDetail: the first
                                    // min(size, 5) slots are shown and loaded, the others hidden.
                                    int evaluateImgNum = messageDetail.getSharedMessage().getEvaluateUsers().size() > 5 ? 5 : messageDetail.getSharedMessage().getEvaluateUsers().size();
                                    int evaluateIndex = 0;
                                    for (; evaluateIndex < evaluateImgNum; evaluateIndex++) {
                                        evaluateImages[evaluateIndex].setVisibility(View.VISIBLE);
                                        ImageLoader2.loadPhoto(MessageDetailActivity.this, messageDetail.getSharedMessage().getEvaluateUsers().get(evaluateIndex).getAvatar(), evaluateImages[evaluateIndex]);
                                    }
                                    if (evaluateIndex < 5) {
                                        for (; evaluateIndex < 5; evaluateIndex++) {
                                            evaluateImages[evaluateIndex].setVisibility(View.GONE);
                                        }
                                    }

                                } else {
                                    Toast.makeText(MessageDetailActivity.this, getResources().getString(R.string.error) + idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(MessageDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    JSONObject paramJson = new JSONObject();
                    AuthHttpClient authHttpClientEvaluate = new AuthHttpClient();
                    authHttpClientEvaluate.postJsonObject(this, "/xilin/sharedMessage/{id}/evaluate/".replace("{id}", "" + getIntent().getIntExtra("id", 0)), paramJson, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            Toast.makeText(MessageDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            try {
                                IdResponse idResponse = new IdResponse(responseString);
                                if (TextUtils.equals("200", idResponse.getResultCode())) {
                                    // Mirror of the cancel branch: the flag is set true, and the
                                    // label and field both go up by one.
                                    messageDetail.getSharedMessage().setEvaluated(true);
                                    reliebleNum.setTextColor(getResources().getColor(R.color.pinkmainthemecolor));
                                    zanImg.setImageResource(R.drawable.recommend_love_icon_pressed);
                                    reliebleNum.setText((messageDetail.getSharedMessage().getReliability() + 1) + "");
                                    messageDetail.getSharedMessage().setReliability(messageDetail.getSharedMessage().getReliability() + 1);
                                    // The current user is added at the end of the like list. If
                                    // five or more users were already there, the new avatar falls
                                    // outside the five shown slots and only the count changes.
                                    messageDetail.getSharedMessage().getEvaluateUsers().add(new SharedMessageResponse.SharedMessage.EvaluateUser(User.getInstance().getId(), User.getInstance().getAvator()));
                                    ImageView[] evaluateImages = new ImageView[]{zanAvatar1, zanAvatar2,
                                            zanAvatar3, zanAvatar4, zanAvatar5};
                                    if (messageDetail.getSharedMessage().getEvaluateUsers().size() > 0) {
                                        zanUserContainer.setVisibility(View.VISIBLE);
                                    } else {
                                        zanUserContainer.setVisibility(View.GONE);
                                    }
                                    int evaluateImgNum = messageDetail.getSharedMessage().getEvaluateUsers().size() > 5 ? 5 : messageDetail.getSharedMessage().getEvaluateUsers().size();
                                    int evaluateIndex = 0;
                                    for (; evaluateIndex < evaluateImgNum; evaluateIndex++) {
                                        evaluateImages[evaluateIndex].setVisibility(View.VISIBLE);
                                        ImageLoader2.loadPhoto(MessageDetailActivity.this, messageDetail.getSharedMessage().getEvaluateUsers().get(evaluateIndex).getAvatar(), evaluateImages[evaluateIndex]);
                                    }
                                    if (evaluateIndex < 5) {
                                        for (; evaluateIndex < 5; evaluateIndex++) {
                                            evaluateImages[evaluateIndex].setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    Toast.makeText(MessageDetailActivity.this, getResources().getString(R.string.error) + idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(MessageDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void call(View itemView, int itemId) {
        // Handles the popup menu items from the title bar; item ids not listed here are ignored.
        switch (itemId) {
            case R.id.shanchu:
                // Deleting asks first in a dialog that names the message title; only the positive
                // button sends the delete request.
                new MaterialDialog.Builder(this)
                        .content("确定要删除:"+messageDetail.getSharedMessage().getTitle()+"？")
                        .contentColor(Color.BLACK)
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback(){
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                JSONObject paramJson = new JSONObject();
                                AuthHttpClient authHttpClient = new AuthHttpClient();
                                // On failure the toast adds the HTTP status code to the network
                                // error text.
                                authHttpClient.postJsonObject(MessageDetailActivity.this, "/xilin/sharedMessage/{id}/delete/".replace("{id}", "" + getIntent().getIntExtra("id", 0)), paramJson, new TextHttpResponseHandler() {
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        Toast.makeText(MessageDetailActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                        try {
                                            IdResponse idResponse = new IdResponse(responseString);
                                            if (TextUtils.equals("200",idResponse.getResultCode())) {
                                                // After a successful delete a local broadcast goes
                                                // out with this action, so any receivers registered
                                                // with LocalBroadcastManager for it can refresh;
                                                // then the screen closes.
                                                Intent intent = new Intent("android.intent.action.PUBLISHED_MESSAGE");
                                                LocalBroadcastManager.getInstance(MessageDetailActivity.this).sendBroadcast(intent);
                                                Toast.makeText(MessageDetailActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                                                finish();
                                            } else {
                                                Toast.makeText(MessageDetailActivity.this, idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(MessageDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {

                            }
                        })
                        .show();
                break;
            case R.id.jubao:
                // The report item opens a web page in the in-app webview with the report title.
                Intent intent = new Intent(this, XilinWebviewActivity.class);
                intent.putExtra("title","举报");
                // The query names this message by id, passes the shared-message report type code
                // and the current community id, and sets complainedUserId to 0.
                intent.putExtra("url","http://203.0.113.10:18080/xilin/complainPage"+ "?complainedUserId=" + 0 + "&moduleId=" + getIntent().getIntExtra("id", 0) +
                        "&moduleType=" + ReportType.ReportTypeSharedMessage.getCode() + "&communityId=" + AppUtils.getCurrentCommunity().getId());
                startActivity(intent);
                break;
        }
    }

    /**
     * Dismiss callback from DroppyMenuPopup.OnDismissCallback; nothing needs to happen when the
     * menu closes.
     */
    @Override
    public void call() {

    }

}
