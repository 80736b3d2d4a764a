/*
 * Shows one help request fetched by the id passed in the launching intent, and lets the user
 * comment on it, reply to comments, respond to it, contact its author, or report or delete it.
 * loadDetail is first run by the pull-to-refresh listener. Its success handler fills the header
 * views, sets which title-bar menu and bottom buttons apply, and swaps in an adapter over a flat
 * list built by buildCommentList. The item click listener and the write-comment button set the
 * shared replyMode, replyId, replyUser and insertPosition fields. When a post succeeds, the commit
 * button's handler reads those fields to add the new item to that same list without reloading.
 * Menu picks from the title bar arrive in call(View, int), and a response finished in the response
 * screen closes this one through onActivityResult.
 */
package com.syrorix.xilin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.loopj.android.http.TextHttpResponseHandler;
import com.example.codyy.photoview.ImagePagerActivity;
import com.syrorix.xilin.SyrorixApplication;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.LinliQiuzhuDetailAdapter;
import com.syrorix.xilin.bean.ChatUserInfo;
import com.syrorix.xilin.bean.ChatType;
import com.syrorix.xilin.bean.ChoiceValue;
import com.syrorix.xilin.bean.ImUserBean;
import com.syrorix.xilin.bean.ImUserBeanEntityInfo;
import com.syrorix.xilin.bean.IntValue;
import com.syrorix.xilin.bean.ReportType;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.SeekHelpResponse;
import com.syrorix.xilin.bean.ServiceEvent;
import com.syrorix.xilin.bean.SharedMessageResponse;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.UserInfo;
import com.syrorix.xilin.customview.ActionSheetDialog;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridView;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.RoleUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuPopup;
import com.shehabic.droppy.animations.DroppyFadeInAnimation;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 求助详情
 */

public class QiuzhuDetailActivity extends BaseActivity implements DroppyMenuPopup.OnDismissCallback, DroppyClickCallbackInterface {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.bottom_sep)
    View bottomSep;
    @BindView(R.id.detail_content)
    XRecyclerView detailContent;
    @BindView(R.id.content_container)
    RelativeLayout contentContainer;

    @BindView(R.id.connect_him_container)
    LinearLayout connectHimContainer;
    @BindView(R.id.content_to_commit)
    EditText contentToCommit;
    @BindView(R.id.commit_now)
    TextView commitNow;
    @BindView(R.id.commit_container)
    LinearLayout commitContainer;
    @BindView(R.id.connect_him)
    TextView connectHim;
    @BindView(R.id.second_btn_img)
    ImageView secondBtnImg;
    @BindView(R.id.response_now)
    TextView responseNow;
    @BindView(R.id.opbutton_container)
    LinearLayout opbuttonContainer;
    @BindView(R.id.write_commit)
    TextView writeCommit;
    @BindView(R.id.writecommit_container)
    LinearLayout writeCommitContainer;
    @BindView(R.id.delete_tips)
    ImageView deleteTips;

    /**
     * Kept in a field so the post-comment handler can scroll to the newly added row.
     */
    LinearLayoutManager layoutManager;
    /**
     * Header row and the views found inside it; they are looked up once in onCreate and refilled
     * on every successful load.
     */
    View headerView;
    TextView content;
    TextView contentTitle;

    TextView awardText;
    ImageView userHeader;
    TextView serviceTime;
    TextView acceptService;
    TextView acceptServiceCommit;
    TextView commitNum;
    TextView userInfo;
    TextView pubDate;
    LinearLayout zanContainer;
    NFNineGridView imageGrid;
    ImageView picture1;
    ImageView picture2;
    ImageView picture3;
    ImageView picture4;
    ImageView picture5;

    /**
     * Latest parsed detail response; it stays null until the first successful load, yet the button
     * and menu handlers dereference it directly.
     */
    SeekHelpResponse detail;

    LinliQiuzhuDetailAdapter adapter;

    /**
     * Flat list shown by the adapter: value 1 marks a reply (ChoiceValue) and value 2 marks a
     * reply's evaluation (ServiceEvent) placed right after it; each load replaces the whole list.
     */
    List<IntValue> commentItems = new ArrayList<>();

    InputMethodManager inputMethodManager = null;

    /**
     * Binds views, builds the header row, and starts the first load by triggering a refresh rather
     * than calling loadDetail directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linli_qiuzhu_detail);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("求助详情");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layoutManager = new LinearLayoutManager(this);
        detailContent.setLayoutManager(layoutManager);
        // Inflated against the list as parent but not attached, so the layout params resolve while
        // XRecyclerView adds the view as a header itself.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_qiuzhu_detail_header, detailContent, false);
        zanContainer = (LinearLayout) headerView.findViewById(R.id.zan_user_header_container);
        imageGrid = (NFNineGridView) headerView.findViewById(R.id.img_grid);
        contentTitle = (TextView) headerView.findViewById(R.id.content_title);
        awardText = (TextView) headerView.findViewById(R.id.award);
        content = (TextView) headerView.findViewById(R.id.content);
        serviceTime = (TextView) headerView.findViewById(R.id.service_time);
        userHeader = (ImageView) headerView.findViewById(R.id.user_header);
        acceptService = (TextView) headerView.findViewById(R.id.accept_service);
        acceptServiceCommit = (TextView) headerView.findViewById(R.id.accept_service_commit);
        commitNum = (TextView) headerView.findViewById(R.id.commit_num);
        userInfo = (TextView) headerView.findViewById(R.id.user_info);
        pubDate = (TextView) headerView.findViewById(R.id.pub_date);

        picture1 = (ImageView) headerView.findViewById(R.id.img1);
        picture2 = (ImageView) headerView.findViewById(R.id.img2);
        picture3 = (ImageView) headerView.findViewById(R.id.img3);
        picture4 = (ImageView) headerView.findViewById(R.id.img4);
        picture5 = (ImageView) headerView.findViewById(R.id.img5);
        // Hidden until loadDetail succeeds, so an empty header is not shown while the first
        // request is in flight or after it fails.
        headerView.setVisibility(View.GONE);

        detailContent.addHeaderView(headerView);
        // Only pull-to-refresh is used; onLoadMore is empty because all replies come in the single
        // detail response.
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
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // A placeholder adapter with null data and no listener, so the list has an adapter while
        // the first refresh runs; loadDetail replaces it on success.
        detailContent.setAdapter(new LinliQiuzhuDetailAdapter(null,null));
        // Triggers the listener's onRefresh, which is what makes the first loadDetail call.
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
                // Only recolours the send button; the empty-content check itself happens when the
                // button is clicked.
                if(s.toString().length()>0){
                    commitNow.setTextColor(getResources().getColor(R.color.mainthemecolor));
                }else{
                    commitNow.setTextColor(getResources().getColor(R.color.fabiao_nothing_text_color));
                }
            }
        });
    }

    /**
     * Fetches the detail and, when the result code is "200", fills the header, sets the menus and
     * buttons, and installs a new adapter over a freshly built comment list. Failure, a non-200
     * code or a parse error only ends the refresh and shows a toast, except for code "121014",
     * which hides the content container.
     */
    public void loadDetail() {
        AuthHttpClient authHttpClient = new AuthHttpClient();
        // The id extra defaults to 0 when the intent carries none, and it is put into the path in
        // place of {id}.
        authHttpClient.get(this, "http://203.0.113.10:18080" + "/xilin/seekHelpMessage/{id}/detail/".replace("{id}", "" + getIntent().getIntExtra("id", 0)), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Ending the refresh in both callbacks stops the pull-to-refresh indicator
                // whatever the outcome.
                detailContent.refreshComplete();
                Toast.makeText(QiuzhuDetailActivity.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf2323",responseString);
                detailContent.refreshComplete();
                try {
                    // The constructor parses the body and throws JSONException on bad input, which
                    // the catch below turns into a data-error toast.
                    detail = new SeekHelpResponse(responseString);
                    // Any code other than "200" skips the whole render; "121014" hides the content
                    // container, and every other code shows the server message.
                    if(!TextUtils.equals("200",detail.getResult())){
                        if(TextUtils.equals("121014",detail.getResult())){
                            contentContainer.setVisibility(View.GONE);
                        }else{
                            Toast.makeText(QiuzhuDetailActivity.this,getResources().getString(R.string.error)+detail.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        bottomSep.setVisibility(View.VISIBLE);
                        // Picks one of three menus: the author gets one menu, AppUtils.isAdmin
                        // users get another, and everyone else gets a third. Each choice comes
                        // back through call(View, int), because this activity is registered as the
                        // click callback.
                        if (User.getInstance().getId() == detail.getSeekHelpMessage().getUser().getId()) {
                            title.setRightImage(R.drawable.rightlist);
                            title.setOnClickRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // From API 23 up the popup is shifted down by the status bar
                                    // height; below that the offset is 0.
                                    new DroppyMenuPopup.Builder(QiuzhuDetailActivity.this, v).fromMenu(R.menu.yeweihui_shanchu).triggerOnAnchorClick(true).setOnClick(QiuzhuDetailActivity.this).setOnDismissCallback(QiuzhuDetailActivity.this).setPopupAnimation(new DroppyFadeInAnimation()).setYOffset(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M? AppUtils.getStatusBarHeight(QiuzhuDetailActivity.this):0).build().show();
                                }
                            });
                        }else if(AppUtils.isAdmin()){
                            title.setRightImage(R.drawable.rightlist);
                            title.setOnClickRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new DroppyMenuPopup.Builder(QiuzhuDetailActivity.this, v).fromMenu(R.menu.yeweihui_jubao_shanchu).triggerOnAnchorClick(true).setOnClick(QiuzhuDetailActivity.this).setOnDismissCallback(QiuzhuDetailActivity.this).setPopupAnimation(new DroppyFadeInAnimation()).setYOffset(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M? AppUtils.getStatusBarHeight(QiuzhuDetailActivity.this):0).build().show();
                                }
                            });
                        } else {
                            title.setRightImage(R.drawable.rightlist);
                            title.setOnClickRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new DroppyMenuPopup.Builder(QiuzhuDetailActivity.this, v).fromMenu(R.menu.yeweihui_jubao).triggerOnAnchorClick(true).setOnClick(QiuzhuDetailActivity.this).setOnDismissCallback(QiuzhuDetailActivity.this).setPopupAnimation(new DroppyFadeInAnimation()).setYOffset(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M? AppUtils.getStatusBarHeight(QiuzhuDetailActivity.this):0).build().show();
                                }
                            });
                        }
                        userHeader.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(QiuzhuDetailActivity.this, OtherPersonIndexActivity.class);
                                intent.putExtra("id", detail.getSeekHelpMessage().getUser().getId());
                                startActivity(intent);
                            }
                        });

                        // On the author's own request both actions are disabled and the contact
                        // button is greyed. Otherwise the response button is enabled unless
                        // isResponsived reports that a response already exists.
                        if (detail.getSeekHelpMessage().getUser().getId() == User.getInstance().getId()) {
                            responseNow.setEnabled(false);
                            responseNow.setText("立即响应");
                            connectHim.setEnabled(false);
                            connectHim.setText("联系TA");
                            connectHim.setTextColor(Color.parseColor("#b2b2b2"));
                            secondBtnImg.setImageResource(R.drawable.service_contact_icon_disable);
                        } else {
                            connectHim.setTextColor(getResources().getColor(R.color.new_font_color_gray));
                            secondBtnImg.setImageResource(R.drawable.service_contact_icon);
                            if (detail.getSeekHelpMessage().isResponsived()) {
                                responseNow.setEnabled(false);
                                responseNow.setText("已响应");
                            } else {
                                responseNow.setEnabled(true);
                                responseNow.setText("立即响应");
                            }
                        }
                        // A state of "6" overrides the branches above and disables the response
                        // button with its own label, whoever the author is.
                        if("6".equals(detail.getSeekHelpMessage().getState())){
                            responseNow.setEnabled(false);
                            responseNow.setText("已放弃");
                        }
                        ImageLoader2.loadPhoto(QiuzhuDetailActivity.this, detail.getSeekHelpMessage().getUser().getAvatar(), userHeader);
                        userInfo.setText(detail.getSeekHelpMessage().getUser().getAddress() + "  " + detail.getSeekHelpMessage().getUser().getName());
                        pubDate.setText(detail.getSeekHelpMessage().getCreateTime());
                        commitNum.setText("(" + detail.getSeekHelpMessage().getReplyNum() + ")");
                        // A time limit of "1" shows a fixed label; any other value shows the
                        // service time itself.
                        serviceTime.setText("期望服务时间：" + ("1".equals(detail.getSeekHelpMessage().getTimeLimit()) ? "不限" : detail.getSeekHelpMessage().getServiceTime()));

                        contentTitle.setText(detail.getSeekHelpMessage().getTitle());
                        // An isFree value of "0" picks the first label; every other value, null
                        // included, picks the second.
                        awardText.setText("0".equals(detail.getSeekHelpMessage().getIsFree()) ? "免费" : "有偿");
                        content.setText(detail.getSeekHelpMessage().getContent());
                        // The acceptance line needs a service response with a responder name. The
                        // follow-up evaluation line also needs an evaluation with non-null
                        // content; otherwise only that line is hidden.
                        if (detail.getSeekHelpMessage().getServiceResponse() != null && detail.getSeekHelpMessage().getServiceResponse().getResponderName() != null) {
                            acceptService.setText(detail.getSeekHelpMessage().getUser().getAddress() + detail.getSeekHelpMessage().getUser().getName() + "接受了" + detail.getSeekHelpMessage().getServiceResponse().getResponderAddress() + detail.getSeekHelpMessage().getServiceResponse().getResponderName() + "的服务");
                            if (detail.getSeekHelpMessage().getServiceResponse().getEvaluation() != null && detail.getSeekHelpMessage().getServiceResponse().getEvaluation().getContent() != null) {
                                // An evaluation type of "0" chooses the first phrase, and any
                                // other type chooses the second.
                                acceptServiceCommit.setText(detail.getSeekHelpMessage().getUser().getName() + "对" + detail.getSeekHelpMessage().getServiceResponse().getResponderName() + "的帮助" + ("0".equals(detail.getSeekHelpMessage().getServiceResponse().getEvaluation().getType()) ? "赞了你：" : "进行了评价:") + detail.getSeekHelpMessage().getServiceResponse().getEvaluation().getContent());
                            } else {
                                acceptServiceCommit.setVisibility(View.GONE);
                            }
                        } else {
                            acceptService.setVisibility(View.GONE);
                            acceptServiceCommit.setVisibility(View.GONE);
                        }
                        // A second pass keyed on the responder address: without an address both
                        // lines are hidden, and without an evaluation the evaluation line is
                        // hidden. Both lines stay visible only when both checks pass.
                        if (detail.getSeekHelpMessage().getServiceResponse() != null && detail.getSeekHelpMessage().getServiceResponse().getResponderAddress() != null) {
                            if (detail.getSeekHelpMessage().getServiceResponse().getEvaluation() == null) {
                                acceptServiceCommit.setVisibility(View.GONE);
                            }
                        } else {
                            acceptService.setVisibility(View.GONE);
                            acceptServiceCommit.setVisibility(View.GONE);
                        }
                        // The five fixed avatar slots in the header, filled in order from the
                        // responsive users list.
                        final ImageView[] views = {picture1, picture2, picture3, picture4, picture5};
                        zanContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(QiuzhuDetailActivity.this, MessageZanListActivity.class);
                                intent.putExtra("id", getIntent().getIntExtra("id", 0));
                                intent.putExtra("type", 3);
                                intent.putExtra("title", "响应的人");
                                startActivity(intent);
                            }
                        });

                        if (detail.getSeekHelpMessage().getResponsiveUsers().size() > 0) {
                            zanContainer.setVisibility(View.VISIBLE);
                        } else {
                            zanContainer.setVisibility(View.GONE);
                        }
                        // Caps the shown avatars at five. For example, 7 responders give k = 5 and
                        // fill every slot, while 2 responders give k = 2 and leave slots 2 to 4
                        // for the loop below.
                        int k = detail.getSeekHelpMessage().getResponsiveUsers().size() <= 5 ? detail.getSeekHelpMessage().getResponsiveUsers().size() : 5;
                        int j = 0;
                        for (; j < k; j++) {
                            views[j].setVisibility(View.VISIBLE);
                            ImageLoader2.loadPhoto(QiuzhuDetailActivity.this, detail.getSeekHelpMessage().getResponsiveUsers().get(j).getAvatar(), views[j]);
                        }
                        // Hides the unused slots so avatars from an earlier load with more
                        // responders do not linger after a refresh.
                        if (j < 5) {
                            for (int i = j; i < 5; i++) {
                                views[i].setVisibility(View.GONE);
                            }
                        }
                        ImageLoader2.loadPhoto(QiuzhuDetailActivity.this, detail.getSeekHelpMessage().getUser().getAvatar(), userHeader);
                        // Collects small and big paths in the same order, so a grid position
                        // matches the index into getImgs().
                        int imgCount = detail.getSeekHelpMessage().getImgs().size();
                        List<String> thumbsList = new ArrayList<String>();
                        final List<String> bigList = new ArrayList<String>();
                        for (int i = 0; i < imgCount; i++) {
                            thumbsList.add(detail.getSeekHelpMessage().getImgs().get(i).getSmallPath());
                            bigList.add(detail.getSeekHelpMessage().getImgs().get(i).getBigPath());
                        }
                        // The grid is given the screen width and two fixed sizes and shows the
                        // thumbnails only.
                        imageGrid.setImages(AppUtils.getScreenWidth(QiuzhuDetailActivity.this), 20, 100, thumbsList, new NFNineGridView.ImageClickListener() {
                            @Override
                            public void onImageClick(ImageView imageView, int position) {
                                Intent intent = new Intent(QiuzhuDetailActivity.this, ImagePagerActivity.class);
                                intent.putExtra("image_index", position);
                                // The pager receives the whole image list plus the tapped index,
                                // not only the tapped image.
                                intent.putExtra("images", (Serializable) detail.getSeekHelpMessage().getImgs());
                                startActivity(intent);
                            }
                        });
                        // The header and the bottom buttons appear only once a successful load has
                        // filled them.
                        headerView.setVisibility(View.VISIBLE);
                        opbuttonContainer.setVisibility(View.VISIBLE);

                        // commentItems is reassigned here, and the click listener reads the field,
                        // so it always works on the list the current adapter shows.
                        detailContent.setAdapter(adapter = new LinliQiuzhuDetailAdapter(commentItems = buildCommentList(detail), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Clicks on the user's own reply or evaluation are ignored, so
                                // nobody can reply to themselves.
                                if(commentItems.get(position) instanceof ChoiceValue) {
                                    if(((ChoiceValue)commentItems.get(position)).getOption().getFromUser().getId() == User.getInstance().getId())
                                        return;
                                }
                                if(commentItems.get(position) instanceof ServiceEvent) {
                                    if(((ServiceEvent)commentItems.get(position)).getPayload().getFromUser().getId() == User.getInstance().getId())
                                        return;
                                }
                                // Replying needs the same permission as writing a top-level
                                // comment; without it, handleAuthStatus gets the resolved status
                                // and nothing else happens.
                                if (RoleUtils.resolveRight(RoleUtils.permissionMask16) != RoleType.HAS_RIGHT) {
                                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask16));
                                    return;
                                }
                                // Finds the index just past the clicked reply's group. With items
                                // [reply, eval, eval, reply], a click at 0 or at 1 scans forward
                                // to index 3, so the new evaluation goes after the existing ones.
                                // Clicking in the last group gives itemCount, which appends.
                                int itemCount = commentItems.size();
                                int start = position + 1;
                                // position after the last item belonging to the clicked reply
                                while (start < itemCount && commentItems.get(start).getValue() != 1) {
                                    start++;
                                }
                                insertPosition = start;
                                commitContainer.setVisibility(View.VISIBLE);
                                contentToCommit.setFocusable(true);
                                contentToCommit.setFocusableInTouchMode(true);
                                contentToCommit.requestFocus();
                                // Toggling rather than showing assumes the keyboard is hidden at
                                // this point.
                                inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(),0, InputMethodManager.HIDE_NOT_ALWAYS);
                                // Mode 2 makes the send handler add replyId and toUserId and
                                // insert at insertPosition. The branches below fill those fields
                                // from the clicked item.
                                replyMode = 2;
                                if(commentItems.get(position) instanceof ChoiceValue) {
                                    replyId = ((ChoiceValue)commentItems.get(position)).getOption().getId();
                                    replyUser = ((ChoiceValue)commentItems.get(position)).getOption().getFromUser();
                                    contentToCommit.setHint("回复："+((ChoiceValue)commentItems.get(position)).getOption().getFromUser().getName());
                                }else if(commentItems.get(position) instanceof ServiceEvent) {
                                    replyId = ((ServiceEvent)commentItems.get(position)).getPayload().getId();
                                    replyUser = ((ServiceEvent)commentItems.get(position)).getPayload().getFromUser();
                                    contentToCommit.setHint("回复："+((ServiceEvent)commentItems.get(position)).getPayload().getFromUser().getName());
                                }
                            }
                        }));
                    }
                }catch(JSONException e){
                    // A JSONException anywhere in the render leaves the header partly filled; only
                    // a toast reports it.
                    e.printStackTrace();
                    Toast.makeText(QiuzhuDetailActivity.this,getResources().getString(R.string.network_data_error),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Flattens the replies into display order: each reply becomes a value-1 ChoiceValue, followed
     * by a value-2 ServiceEvent for each of its evaluations. For example, two replies where the
     * first has two evaluations and the second has none give [C, S, S, C]. No replies give an
     * empty list.
     */
    public List<IntValue> buildCommentList(SeekHelpResponse response) {
        List<IntValue> res = new ArrayList<>();
        if(response.getSeekHelpMessage().getReplies().size() > 0) {
            int replyCount = response.getSeekHelpMessage().getReplies().size();
            for (int i = 0; i < replyCount; i++) {
                res.add(new ChoiceValue(1, response.getSeekHelpMessage().getReplies().get(i)));
                // Evaluations may be null, and such a reply then contributes only its own row.
                if (response.getSeekHelpMessage().getReplies().get(i).getEvaluations() != null) {
                    int commentCount = response.getSeekHelpMessage().getReplies().get(i).getEvaluations().size();
                    for (int j = 0; j < commentCount; j++) {
                        // setScore is given the parent reply's id, and its return value is what
                        // the ServiceEvent wraps.
                        res.add(new ServiceEvent(2, response.getSeekHelpMessage().getReplies().get(i).getEvaluations().get(j).setScore(response.getSeekHelpMessage().getReplies().get(i).getId())));
                    }
                }
            }
        }
        return res;
    }

    /**
     * Handles the bottom-bar and input-area clicks. The container case, the send case and the
     * write-comment case together run the comment flow, whose mode and target fields are set
     * before the send case reads them.
     */
    @OnClick({R.id.commit_now,R.id.connect_him, R.id.write_commit, R.id.response_now, R.id.commit_container})
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the input overlay outside its content dismisses it and toggles the keyboard
            // away.
            case R.id.commit_container:
                commitContainer.setVisibility(View.GONE);
                inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(),0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.commit_now:
                String content = contentToCommit.getText().toString();
                // An empty input stops here with a toast and sends no request.
                if(TextUtils.isEmpty(content)){
                    AppUtils.showToast(this,"评论内容不能为空！");
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("seekHelpMessageId",getIntent().getIntExtra("id",0));
                    jsonObject.put("content", contentToCommit.getText().toString());
                    // Only mode 2 adds the reply target, so a top-level comment carries just the
                    // request id and the content.
                    if(replyMode==2) {
                        jsonObject.put("replyId", replyId);
                        jsonObject.put("toUserId", replyUser.getId());
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                AuthHttpClient authHttpClient = new AuthHttpClient();
                // Posts to a relative path, unlike the absolute address used in loadDetail, so the
                // full URL comes from AuthHttpClient.
                authHttpClient.post(this, "/xilin/seekHelpMessage/reply/publish/", jsonObject, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Toast.makeText(QiuzhuDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {
                        // Disabling the button while the request runs blocks a second tap from
                        // sending the same comment twice.
                        commitNow.setEnabled(false);
                        showLoading("正在发表留言");
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after success or failure, so the loading state and the
                        // button are always restored.
                        super.onFinish();
                        dismissLoading();
                        commitNow.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            com.syrorix.xilin.bean.IdResponse res = new com.syrorix.xilin.bean.IdResponse(responseString);
                            // Only code "200" changes the list; any other code shows the server
                            // message and keeps the typed text.
                            if (!TextUtils.equals("200", res.getResultCode())) {
                                Toast.makeText(QiuzhuDetailActivity.this, getResources().getString(R.string.error) + res.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                // On success the new item is built locally from the returned id
                                // and the current user, instead of reloading the whole detail.
                                if(replyMode == 1){
                                    SharedMessageResponse.SharedMessage.SharedReply sharedReply = new SharedMessageResponse.SharedMessage.SharedReply();
                                    sharedReply.setId(res.getId());
                                    sharedReply.setContent(contentToCommit.getText().toString());
                                    // The local timestamp is formatted to minutes as the display
                                    // time of the new reply.
                                    sharedReply.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis()));
                                    UserInfo userInfo = new UserInfo();
                                    userInfo.setPhoneNumber(User.getInstance().getPhoneNumber());
                                    userInfo.setAvatar(User.getInstance().getAvator());
                                    userInfo.setId(User.getInstance().getId());
                                    userInfo.setName(User.getInstance().getName());
                                    sharedReply.setFromUser(userInfo);
                                    commentItems.add(new ChoiceValue(1, sharedReply));
                                }else{
                                    SharedMessageResponse.SharedMessage.SharedReply.ReplyComment comment = new SharedMessageResponse.SharedMessage.SharedReply.ReplyComment();
                                    comment.setId(res.getId());
                                    comment.setContent(contentToCommit.getText().toString());
                                    comment.setToUser(replyUser);
                                    UserInfo userInfo = new UserInfo();
                                    userInfo.setPhoneNumber(User.getInstance().getPhoneNumber());
                                    userInfo.setAvatar(User.getInstance().getAvator());
                                    userInfo.setId(User.getInstance().getId());
                                    userInfo.setName(User.getInstance().getName());
                                    comment.setFromUser(userInfo);
                                    // Inserting at insertPosition puts the new evaluation after
                                    // the existing ones of the reply that was clicked.
                                    commentItems.add(insertPosition,new ServiceEvent(2, comment));
                                }
                                contentToCommit.setText("");
                                commitContainer.setVisibility(View.GONE);
                                inputMethodManager.hideSoftInputFromWindow(contentToCommit.getWindowToken(), 0);
                                // A full data-set refresh is used because the item may have been
                                // inserted in the middle of the list.
                                adapter.notifyDataSetChanged();
                                // Both scroll targets add 2 for the rows before the list items,
                                // the header view among them. In mode 1 the new item has index
                                // size-1, so size+1 is that index plus 2; with 4 items after
                                // adding, it scrolls to 5.
                                if(replyMode == 1)
                                    layoutManager.scrollToPosition(commentItems.size() + 1);
                                else
                                    layoutManager.scrollToPosition(insertPosition+2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(QiuzhuDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.connect_him:
                // Opening the contact sheet needs one permission; sending a message from it is
                // checked separately, at the moment it is tapped.
                if (RoleUtils.resolveRight(RoleUtils.permissionMask15) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask15));
                    return;
                }
                final ActionSheetDialog chatwayDialog = new ActionSheetDialog(this)
                        .builder().setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("发送消息", ActionSheetDialog.SheetColor.Blue, new ActionSheetDialog.OnActionClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Without the messaging permission only handleAuthStatus runs; no
                                // chat records are written.
                                if (RoleUtils.resolveRight(RoleUtils.permissionMask03) != RoleType.HAS_RIGHT) {
                                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask03));
                                } else {
                                    ChatUserInfo userInfo = new ChatUserInfo("",
                                            detail.getSeekHelpMessage().getUser().getHxUsername(),
                                            ChatType.TYPE_USER.typeName,
                                            detail.getSeekHelpMessage().getUser().getName(),
                                            User.getInstance().getName());
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("xilinUserId", User.getInstance().getId());
                                    bundle.putString("avator", User.getInstance().getAvator());
                                    bundle.putString("nickname", User.getInstance().getName());
                                    // Upserts the other user's chat record keyed by their chat
                                    // user name: an existing record is updated, or a new one is
                                    // created, then stored with put.
                                    ImUserBean otherBean = SyrorixApplication.getInstance().getImUserBox().query().equal(ImUserBeanEntityInfo.IM_USER_ID, detail.getSeekHelpMessage().getUser().getHxUsername()).build().findFirst();
                                    if (otherBean == null) {
                                        otherBean = new ImUserBean();
                                    }
                                    otherBean.setName(detail.getSeekHelpMessage().getUser().getName());
                                    otherBean.setAvator(detail.getSeekHelpMessage().getUser().getAvatar());
                                    otherBean.setImUserId(detail.getSeekHelpMessage().getUser().getHxUsername());
                                    otherBean.setXilinUserId("" + detail.getSeekHelpMessage().getUser().getId());
                                    Log.d("nfnf", "otherPersonalIndex:id:" + otherBean.getXilinUserId());
                                    SyrorixApplication.getInstance().getImUserBox().put(otherBean);

                                    // The current user's own chat record is upserted the same way
                                    // before the chat screen opens.
                                    ImUserBean selfBean = SyrorixApplication.getInstance().getImUserBox().query().equal(ImUserBeanEntityInfo.IM_USER_ID, User.getInstance().getHxUsername()).build().findFirst();
                                    if (selfBean == null) {
                                        selfBean = new ImUserBean();
                                    }
                                    selfBean.setName(User.getInstance().getName());
                                    selfBean.setAvator(User.getInstance().getAvator());
                                    selfBean.setImUserId(User.getInstance().getHxUsername());
                                    selfBean.setXilinUserId("" + User.getInstance().getId());
                                    SyrorixApplication.getInstance().getImUserBox().put(selfBean);
                                    ChatActivity.start(QiuzhuDetailActivity.this, userInfo, bundle);
                                }
                            }
                        });
                // The call option is added only when the author has a phone number.
                if (!TextUtils.isEmpty(detail.getSeekHelpMessage().getUser().getPhoneNumber())) {
                    chatwayDialog.addSheetItem("拨打电话", ActionSheetDialog.SheetColor.Blue, new ActionSheetDialog.OnActionClickListener() {
                        @Override
                        public void onClick(int which) {
                            try {
                                // ACTION_DIAL opens the dialer with the number filled in and does
                                // not place the call. The catch shows a toast when no app handles
                                // the intent.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detail.getSeekHelpMessage().getUser().getPhoneNumber()));
                                startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(QiuzhuDetailActivity.this,
                                        "未找到拨号程序", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    // Without a number a toast is shown, yet the sheet below still opens with only
                    // the message option.
                    Toast.makeText(this, "未找到联系方式", Toast.LENGTH_SHORT).show();
                }
                chatwayDialog.show();
                break;
            case R.id.response_now:
                if (RoleUtils.resolveRight(RoleUtils.permissionMask14) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask14));
                    return;
                }
                // Responding needs a bound phone number; otherwise a dialog offers to open the
                // binding screen.
                if(AppUtils.hasPhoneNumber()) {
                    Intent intent2 = new Intent(QiuzhuDetailActivity.this, QiuzhuResponseActivity.class);
                    intent2.putExtra("id", getIntent().getIntExtra("id", 0));
                    intent2.putExtra("isFree", detail.getSeekHelpMessage().getIsFree());
                    // Here a time limit of "0" passes the service time, and any other value passes
                    // the fixed label.
                    intent2.putExtra("time", "0".equals(detail.getSeekHelpMessage().getTimeLimit()) ? detail.getSeekHelpMessage().getServiceTime() : "不限");
                    intent2.putExtra("username", detail.getSeekHelpMessage().getUser().getName());
                    intent2.putExtra("userid", detail.getSeekHelpMessage().getUser().getId());
                    intent2.putExtra("avator", detail.getSeekHelpMessage().getUser().getAvatar());
                    // Only the first image's big path is passed, and only when the request has
                    // images.
                    if (detail.getSeekHelpMessage().getImgs().size() > 0) {
                        intent2.putExtra("img", detail.getSeekHelpMessage().getImgs().get(0).getBigPath());
                    }
                    intent2.putExtra("title",detail.getSeekHelpMessage().getTitle());
                    // Request code 1 pairs with onActivityResult, which closes this screen when
                    // the response screen returns RESULT_OK.
                    startActivityForResult(intent2, 1);
                }else{
                    new MaterialDialog.Builder(this)
                            .content("请先绑定手机号！")
                            .contentColor(Color.BLACK)
                            .positiveText("去绑定")
                            .negativeText("以后再说")
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                }
                            })
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    Intent intent2 = new Intent(QiuzhuDetailActivity.this, BindPhoneActivity.class);
                                    startActivity(intent2);
                                }
                            })
                            .show();
                }
                break;
            case R.id.write_commit:
                // Starting a top-level comment resets the hint and sets mode 1, so the next send
                // appends a new reply to the end of the list.
                if (RoleUtils.resolveRight(RoleUtils.permissionMask16) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask16));
                    return;
                }
                commitContainer.setVisibility(View.VISIBLE);
                contentToCommit.setHint("请输入要发表的内容");
                contentToCommit.setFocusable(true);
                contentToCommit.setFocusableInTouchMode(true);
                contentToCommit.requestFocus();
                inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(),0, InputMethodManager.HIDE_NOT_ALWAYS);
                replyMode = 1;
                break;
        }
    }
    /**
     * 1 means a top-level comment and 2 a reply to a list item. It is set by the write-comment
     * button and by the item click listener, and read when the send result arrives.
     */
    int replyMode;
    /**
     * Id of the reply or evaluation being answered, sent as replyId in mode 2 only.
     */
    int replyId;
    /**
     * Author of the item being answered, sent as toUserId and stored as the local item's target
     * user in mode 2.
     */
    UserInfo replyUser;
    /**
     * List index where a mode 2 result is inserted, found by the item click scan. Its range is 0
     * to commentItems.size().
     */
    int insertPosition;
    /**
     * Any other result, including a cancelled response screen, leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==RESULT_OK&&requestCode==1){
            finish();
        }
    }

    /**
     * Handles a pick in the title-bar popup menu. Report opens a web page in XilinWebviewActivity;
     * delete asks for confirmation, then posts the delete request.
     */
    @Override
    public void call(View view, int id) {
        switch (id) {
            case R.id.jubao:
                Intent intent = new Intent(QiuzhuDetailActivity.this, XilinWebviewActivity.class);
                intent.putExtra("title", "举报");
                // The report page gets the request id as moduleId, the help report type code, the
                // current community id, and complainedUserId fixed at 0.
                intent.putExtra("url", "http://203.0.113.10:18080/xilin/complainPage?complainedUserId=0&moduleId=" + getIntent().getIntExtra("id", 0) + "&moduleType=" + ReportType.ReportTypeHelping.getCode() + "&communityId=" + AppUtils.getCurrentCommunity().getId());
                startActivity(intent);
                break;
            case R.id.shanchu:
                // The dialog names the request title; only the positive button sends the delete
                // request, and the negative one does nothing.
                new MaterialDialog.Builder(this)
                        .content("确定要移除:" + detail.getSeekHelpMessage().getTitle() + "？")
                        .contentColor(Color.BLACK)
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                JSONObject params = new JSONObject();
                                AuthHttpClient authHttpClient = new AuthHttpClient();
                                // The delete post sends an empty JSON body, and the id goes only
                                // in the path.
                                authHttpClient.post(QiuzhuDetailActivity.this, "/xilin/seekHelpMessage/{id}/delete/".replace("{id}", "" + getIntent().getIntExtra("id", 0)), params, new TextHttpResponseHandler() {
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        Toast.makeText(QiuzhuDetailActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                        try {
                                            com.syrorix.xilin.bean.IdResponse res = new com.syrorix.xilin.bean.IdResponse(responseString);
                                            if (!TextUtils.equals("200", res.getResultCode())) {
                                                Toast.makeText(QiuzhuDetailActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
                                            } else {
                                                // Broadcasts this action locally on success, then
                                                // finishes. On a non-200 code the screen stays open
                                                // and shows the server message.
                                                Intent intent = new Intent("android.intent.action.PUBLISHED_QIUZHU");
                                                LocalBroadcastManager.getInstance(QiuzhuDetailActivity.this).sendBroadcast(intent);
                                                Toast.makeText(QiuzhuDetailActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                                                QiuzhuDetailActivity.this.finish();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(QiuzhuDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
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
        }
    }

    /**
     * Dismiss callback of the popup menu; nothing happens when it closes.
     */
    @Override
    public void call() {

    }
}
