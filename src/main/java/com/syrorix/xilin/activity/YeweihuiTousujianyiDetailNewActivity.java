/*
 * Shows one complaint or suggestion, picked by the "id" intent extra, inside a pull-to-refresh
 * list. loadDetail fetches it, fills a header view and turns the replies into a flat list where
 * each top-level reply is followed by its nested comments. The user can vote one of three
 * attitudes, echo the problem, post a comment or a reply to a list item, and open a popup menu to
 * process, report or delete. The fields complaint, items and adapter are only set by a successful
 * loadDetail. The vote, comment and menu handlers then read and change them in place instead of
 * reloading. A local broadcast, the "me too" button and pull-down all reload through
 * detailContent.refresh().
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
import com.loopj.android.http.TextHttpResponseHandler;
import com.example.codyy.photoview.ImagePagerActivity;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.YeweihuiTousujianyiDetailAdapter;
import com.syrorix.xilin.bean.ChoiceValue;
import com.syrorix.xilin.bean.ComplaintDetailResponse;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.IntValue;
import com.syrorix.xilin.bean.ReportType;
import com.syrorix.xilin.bean.ServiceEvent;
import com.syrorix.xilin.bean.SharedMessageResponse;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.UserInfo;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridView;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.ImageLoader2;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.shehabic.droppy.DroppyMenuPopup;
import com.shehabic.droppy.DroppyClickCallbackInterface;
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
 * Implements both popup-menu callbacks, so menu item taps arrive in call(View,int) and menu
 * dismissal arrives in call().
 */
public class YeweihuiTousujianyiDetailNewActivity extends BaseActivity implements DroppyMenuPopup.OnDismissCallback,DroppyClickCallbackInterface{
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.detail_content)
    XRecyclerView detailContent;
    LinearLayoutManager layoutManager;
    View headerView;
    TextView opButton1;
    TextView opButton2;
    TextView sameProblemText;
    LinearLayout userHeaderContainer;
    TextView resultTitle;
    TextView resultDetail;
    NFNineGridView resultImageGrid;
    /**
     * Sum of support, neutral and opposition counts. refreshVoteViews recomputes it and uses it
     * both as each bar row's weight sum and as the divisor for the percentages.
     */
    int totalVotes=0;
    /**
     * Row containers for the support, neutral and opposition bars. Each one's weight sum is set to
     * totalVotes, so a bar's weight acts as a share of the row.
     */
    LinearLayout voteTotalPercent;
    LinearLayout voteTotalPercent2;
    LinearLayout voteTotalPercent3;
    View voteIndicator;
    View voteIndicator2;
    View voteIndicator3;
    TextView voteNum;
    TextView voteNum2;
    TextView voteNum3;
    TextView voteTopIndicator;
    TextView voteTopIndicator2;
    TextView voteTopIndicator3;
    ImageView opposeIcon;
    ImageView neutralIcon;
    ImageView supportIcon;
    NFNineGridView imgGrid;
    ImageView userImage;
    TextView userName;
    @BindView(R.id.write_commit)
    TextView writeCommit;
    @BindView(R.id.commit_container)
    LinearLayout commitContainer;
    @BindView(R.id.contentToCommit)
    EditText contentToCommit;
    @BindView(R.id.commit_now)
    TextView commitNow;
    /**
     * 1 means a new top-level comment (set by write_commit), 2 means a reply to a list item (set
     * by the item click listener). It decides whether replyId and toUserId are sent and where the
     * posted item is placed in items.
     */
    int commitType;
    TextView commitNum;
    TextView dateText;
    TextView contentText;
    /**
     * Parsed detail response, null until the first loadDetail response arrives. Vote counts and
     * the attitude in it are edited locally by publishAttitude.
     */
    ComplaintDetailResponse complaint;
    @BindView(R.id.opbtn_sep)
    View opbtnSep;
    @BindView(R.id.meToo)
    TextView meToo;
    @BindView(R.id.opbutton_container)
    RelativeLayout opbuttonContainer;
    /**
     * Used to register refreshReceiver in onCreate and unregister it in onDestroy.
     */
    LocalBroadcastManager localBroadcastManager25;
    IntentFilter broadcastFilter;
    BroadcastReceiver refreshReceiver;
    /**
     * Flat list shown by the adapter. Entries with value 1 (ChoiceValue) are top-level replies,
     * and entries with value 2 (ServiceEvent) are nested comments that follow their reply.
     */
    List<IntValue> items=new ArrayList<>();
    InputMethodManager inputMethodManager=null;
    YeweihuiTousujianyiDetailAdapter adapter;
    List<int[]> indexPairs=new ArrayList<>();
    /**
     * Top-level reply id that a type-2 post is attached to. It is set when a list item is tapped.
     */
    int replyId;
    /**
     * Author of the tapped item, sent as toUserId and stored as the new comment's toUser.
     */
    UserInfo replyUser;
    /**
     * Index in items where a posted nested comment is inserted, computed in the item click
     * listener.
     */
    int insertPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeweihui_tousujianyi_detail_new);
        ButterKnife.bind(this);
        // The left title button closes the screen.
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("问题详情");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        indexPairs.add(null);indexPairs.add(new int[]{1,2});indexPairs.add(new int[]{1,2});indexPairs.add(new int[]{1,3});
        layoutManager=new LinearLayoutManager(this);
        detailContent.setLayoutManager(layoutManager);
        // Only pull-to-refresh is used. Each refresh calls loadDetail, and load-more does nothing.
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
        // "Me too" posts an empty JSON body to the echo endpoint for this complaint.
        meToo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject paramJson = new JSONObject();
                // The intent extra defaults to 0 when missing, so the path would then name id 0.
                new AuthHttpClient().postJsonObject(YeweihuiTousujianyiDetailNewActivity.this, "/xilin/complaintsAndSuggestions/{id}/echo/".replace("{id}", getIntent().getIntExtra("id", 0) + ""), paramJson, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Toast.makeText(YeweihuiTousujianyiDetailNewActivity.this, YeweihuiTousujianyiDetailNewActivity.this.getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            IdResponse response = new IdResponse(responseString);
                            // Success is judged by the result code string in the body, not by the
                            // HTTP status.
                            if (!TextUtils.equals("200", response.getResultCode())) {
                                Toast.makeText(YeweihuiTousujianyiDetailNewActivity.this, YeweihuiTousujianyiDetailNewActivity.this.getResources().getString(R.string.error) + response.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                // The button is disabled at once, and the refresh reloads the
                                // detail so the echo count and enabled state come from the server.
                                meToo.setEnabled(false);
                                detailContent.refresh();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(YeweihuiTousujianyiDetailNewActivity.this, YeweihuiTousujianyiDetailNewActivity.this.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        // The header is inflated against detailContent without attaching, so it gets the list's
        // layout params, and it is then added as a list header.
        headerView= LayoutInflater.from(this).inflate(R.layout.item_yeweihui_tousujianyi_header_new,detailContent,false);
        imgGrid = (NFNineGridView) headerView.findViewById(R.id.img_grid);
        userImage = (ImageView) headerView.findViewById(R.id.userimg);
        opposeIcon= (ImageView) headerView.findViewById(R.id.oppose);
        neutralIcon= (ImageView) headerView.findViewById(R.id.neutral);
        supportIcon= (ImageView) headerView.findViewById(R.id.support);
        userName = (TextView) headerView.findViewById(R.id.user_name);
        dateText = (TextView) headerView.findViewById(R.id.date);
        contentText = (TextView) headerView.findViewById(R.id.content);
        commitNum = (TextView) headerView.findViewById(R.id.commit_num);
        opButton1= (TextView) headerView.findViewById(R.id.op_btn1);
        opButton2= (TextView) headerView.findViewById(R.id.op_btn2);
        sameProblemText= (TextView) headerView.findViewById(R.id.same_problem_member);
        userHeaderContainer= (LinearLayout) headerView.findViewById(R.id.user_header_container);
        resultTitle= (TextView) headerView.findViewById(R.id.result_title);
        resultDetail= (TextView) headerView.findViewById(R.id.result_detail);
        resultImageGrid= (NFNineGridView) headerView.findViewById(R.id.result_img_grid);
        voteTotalPercent=(LinearLayout)headerView.findViewById(R.id.vote_total_percent);
        voteTotalPercent2=(LinearLayout)headerView.findViewById(R.id.vote_total_percent2);
        voteTotalPercent3=(LinearLayout)headerView.findViewById(R.id.vote_total_percent3);
        voteIndicator=headerView.findViewById(R.id.vote_percent_indecator);
        voteIndicator2=headerView.findViewById(R.id.vote_percent_indecator2);
        voteIndicator3=headerView.findViewById(R.id.vote_percent_indecator3);
        voteNum=(TextView)headerView.findViewById(R.id.vote_num);
        voteNum2=(TextView)headerView.findViewById(R.id.vote_num2);
        voteNum3=(TextView)headerView.findViewById(R.id.vote_num3);
        voteTopIndicator=(TextView)headerView.findViewById(R.id.vote_percent_top_indecator);
        voteTopIndicator2=(TextView)headerView.findViewById(R.id.vote_percent_top_indecator2);
        voteTopIndicator3=(TextView)headerView.findViewById(R.id.vote_percent_top_indecator3);
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // complaint is read here. The header stays GONE until a load succeeds, so by then
                // it is set, and an author id of 0 opens no profile.
                if(complaint.getDetail().getUser().getId()!=0) {
                    Intent intent = new Intent(YeweihuiTousujianyiDetailNewActivity.this, OtherPersonIndexActivity.class);
                    intent.putExtra("id", complaint.getDetail().getUser().getId());
                    startActivity(intent);
                }
            }
        });
        // Hidden until loadDetail has filled it.
        headerView.setVisibility(View.GONE);
        detailContent.addHeaderView(headerView);
        inputMethodManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        // A placeholder adapter with no data, so the list has an adapter before the first load.
        // loadDetail replaces it with a filled one.
        detailContent.setAdapter(new YeweihuiTousujianyiDetailAdapter(null,null));
        // Starts the first load: refresh() triggers onRefresh, which calls loadDetail.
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
                // Only recolors the send button. The empty check itself is done in onClick.
                if (s.toString().length() > 0) {
                    commitNow.setTextColor(getResources().getColor(R.color.mainthemecolor));
                } else {
                    commitNow.setTextColor(getResources().getColor(R.color.fabiao_nothing_text_color));
                }
            }
        });
        localBroadcastManager25 = LocalBroadcastManager.getInstance(this);
        broadcastFilter = new IntentFilter();
        // Any local broadcast with this action reloads the detail through the same refresh path.
        broadcastFilter.addAction("android.intent.action.REFRESH_YEWEIHUI_CHULI_TOUSUJIANYI");
        refreshReceiver= new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                detailContent.refresh();
            }
        };
        localBroadcastManager25.registerReceiver(refreshReceiver, broadcastFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        localBroadcastManager25.unregisterReceiver(refreshReceiver);
    }

    public void loadDetail(){
        // Unlike the post calls, which pass only a path to AuthHttpClient, this GET builds a full
        // URL from a fixed host plus the path.
        new AuthHttpClient().getWithHandler(this, "http://203.0.113.10:18080" + "/xilin/complaintsAndSuggestions/{id}/detail/".replace("{id}",getIntent().getIntExtra("id",0)+""), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // refreshComplete runs on both failure and success so the pull-to-refresh spinner
                // always stops.
                detailContent.refreshComplete();
                Toast.makeText(YeweihuiTousujianyiDetailNewActivity.this,YeweihuiTousujianyiDetailNewActivity.this.getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final String responseString) {
                Log.d("nfnf","tousujianyi:"+responseString);
                detailContent.refreshComplete();
                try{
                    // complaint is replaced before the result code is checked.
                    complaint=new ComplaintDetailResponse(responseString);
                    if (!TextUtils.equals("200", complaint.getRetCode())) {
                        Toast.makeText(YeweihuiTousujianyiDetailNewActivity.this, YeweihuiTousujianyiDetailNewActivity.this.getResources().getString(R.string.error) + complaint.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // the author or an admin may delete; the author may also process it while its status is 1
                        boolean isSelf=User.getInstance().getId()==complaint.getDetail().getUser().getId()||AppUtils.isAdmin();
                        // Processing is offered only to the author and only while the state is 1.
                        // Admin rights do not count here.
                        boolean canChuli=(complaint.getDetail().getUser().getId() == User.getInstance().getId()) && (complaint.getDetail().getState() == 1);
                        // Picks one of four menus. Example: a non-admin visitor gets
                        // yeweihui_jubao, an admin who is not the author gets
                        // yeweihui_tousujianyi_shanchu_jubao, and the author of a state-1 item
                        // gets yeweihui_tousujianyi_shanchu_jubao_chuli.
                        int menuId=(!isSelf)?(canChuli?R.menu.yeweihui_tousujianyi_chuli:R.menu.yeweihui_jubao):(canChuli?R.menu.yeweihui_tousujianyi_shanchu_jubao_chuli:R.menu.yeweihui_tousujianyi_shanchu_jubao);
                        title.setRightImage(R.drawable.rightlist);
                        title.setOnClickRightListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new DroppyMenuPopup.Builder(YeweihuiTousujianyiDetailNewActivity.this, v)
                                        .fromMenu(menuId)
                                        .triggerOnAnchorClick(true)
                                        .setOnClick(YeweihuiTousujianyiDetailNewActivity.this)
                                        .setOnDismissCallback(YeweihuiTousujianyiDetailNewActivity.this)
                                        .setPopupAnimation(new DroppyFadeInAnimation())
                                        .setYOffset((Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M) ? AppUtils.getPopupYOffset(YeweihuiTousujianyiDetailNewActivity.this) : 0)
                                        .build()
                                        .show();
                            }
                        });
                        // Echoing is disabled for the author and for a user who has already
                        // echoed. The else branch re-enables it after each reload.
                        if((complaint.getDetail().getUser().getId()==User.getInstance().getId())||complaint.getDetail().isComplained()){
                            meToo.setEnabled(false);
                        }else{
                            meToo.setEnabled(true);
                        }
                        ImageLoader2.loadPhoto(YeweihuiTousujianyiDetailNewActivity.this,complaint.getDetail().getUser().getAvatar(),userImage);
                        // The displayed name is the author's address string directly followed by
                        // the name.
                        userName.setText(complaint.getDetail().getUser().getAddress()+complaint.getDetail().getUser().getName());
                        dateText.setText(complaint.getDetail().getCreateTime());
                        sameProblemText.setText(complaint.getDetail().getComplainNum()+"个邻居遇到了同样的问题");
                        // Each result line is hidden when its text is empty, so an untreated item
                        // shows neither.
                        if (TextUtils.isEmpty(complaint.getDetail().getTreatResult().getResultDes())) {
                            resultTitle.setVisibility(View.GONE);
                        } else {
                            resultTitle.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(complaint.getDetail().getTreatResult().getUserExplain())) {
                            resultDetail.setVisibility(View.GONE);
                        } else {
                            resultDetail.setVisibility(View.VISIBLE);
                        }
                        resultTitle.setText(complaint.getDetail().getTreatResult().getResultDes());
                        resultDetail.setText(complaint.getDetail().getTreatResult().getUserExplain());
                        // Sets the icon selection, counts, percentages and bars from the freshly
                        // loaded counts.
                        refreshVoteViews();
                        // The attitude codes are 1 for support, 2 for neutral and 3 for oppose.
                        // The same codes are used by refreshVoteViews and publishAttitude.
                        supportIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                publishAttitude(getIntent().getIntExtra("id", 0), 1);
                            }
                        });
                        neutralIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                publishAttitude(getIntent().getIntExtra("id", 0), 2);
                            }
                        });
                        opposeIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                publishAttitude(getIntent().getIntExtra("id", 0), 3);
                            }
                        });
                        contentText.setText(complaint.getDetail().getContent());
                        ImageLoader2.loadPhoto(YeweihuiTousujianyiDetailNewActivity.this,complaint.getDetail().getUser().getAvatar(),userImage);
                        // Both small and big path lists are built, but only the small paths go to
                        // the grid. The pager receives the whole image list plus the tapped index.
                        int size=complaint.getDetail().getImgs().size();
                        List<String> smallImgs = new ArrayList<String>();
                        List<String> bigImgs = new ArrayList<String>();
                        for (int j=0;j<size;j++){
                            smallImgs.add(complaint.getDetail().getImgs().get(j).getSmallPath());
                            bigImgs.add(complaint.getDetail().getImgs().get(j).getBigPath());
                        }
                        imgGrid.setImages(AppUtils.getScreenWidth(YeweihuiTousujianyiDetailNewActivity.this), 20, 100, smallImgs,new NFNineGridView.ImageClickListener() {
                            @Override
                            public void onImageClick(ImageView iv, int pos) {
                                Intent intent = new Intent(YeweihuiTousujianyiDetailNewActivity.this, ImagePagerActivity.class);
                                intent.putExtra("image_index", pos);
                                intent.putExtra("images", (Serializable) complaint.getDetail().getImgs());
                                startActivity(intent);
                            }
                        });
                        // Same grid setup for the images attached to the treatment result.
                        int recordSize=complaint.getDetail().getTreatResult().getImgs().size();
                        List<String> smallImgs1 = new ArrayList<String>();
                        List<String> bigImgs1 = new ArrayList<String>();
                        for (int j=0;j<recordSize;j++){
                            smallImgs1.add(complaint.getDetail().getTreatResult().getImgs().get(j).getSmallPath());
                            bigImgs1.add(complaint.getDetail().getTreatResult().getImgs().get(j).getBigPath());
                        }
                        resultImageGrid.setImages(AppUtils.getScreenWidth(YeweihuiTousujianyiDetailNewActivity.this), 20, 100, smallImgs1, new NFNineGridView.ImageClickListener() {
                            @Override
                            public void onImageClick(ImageView iv, int pos) {
                                Intent intent = new Intent(YeweihuiTousujianyiDetailNewActivity.this, ImagePagerActivity.class);
                                intent.putExtra("image_index", pos);
                                intent.putExtra("images", (Serializable) complaint.getDetail().getTreatResult().getImgs());
                                startActivity(intent);
                            }
                        });
                        // The header and action bar become visible only after a successful load,
                        // which guarantees complaint is set for their listeners.
                        headerView.setVisibility(View.VISIBLE);
                        opbuttonContainer.setVisibility(View.VISIBLE);
                        // items is reassigned to the built list in the same expression, so the
                        // adapter, this listener and the post handler all work with the same list.
                        adapter = new YeweihuiTousujianyiDetailAdapter(items=buildItems(complaint), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // a new comment goes right before the next top-level reply
                                int total = items.size();
                                int i;
                                // Scans forward to the next top-level reply. Example: items
                                // [reply, comment, comment, reply] and a tap at 0 give i = 3. A
                                // tap inside the last group runs to the end and gives i =
                                // items.size().
                                for (i = position + 1; i < total; i++)
                                    if (items.get(i).getValue() == 1) {
                                        break;
                                    }
                                insertPosition = i;
                                commitContainer.setVisibility(View.VISIBLE);
                                contentToCommit.setFocusable(true);
                                contentToCommit.setFocusableInTouchMode(true);
                                contentToCommit.requestFocus();
                                // toggleSoftInputFromWindow toggles the keyboard, opening it when
                                // it is hidden.
                                inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                                commitType = 2;
                                // For a top-level reply, the target is that reply's own id and
                                // author.
                                if (items.get(position) instanceof ChoiceValue) {
                                    replyId = ((ChoiceValue) items.get(position)).getOption().getId();
                                    replyUser = ((ChoiceValue) items.get(position)).getOption().getFromUser();
                                    contentToCommit.setHint("回复：" + ((ChoiceValue) items.get(position)).getOption().getFromUser().getName());
                                } else if (items.get(position) instanceof ServiceEvent) {
                                    // For a nested comment, the score holds the parent reply's id
                                    // (stamped in buildItems), so the reply goes to the same
                                    // parent while toUser is the comment's author.
                                    replyId = ((ServiceEvent) items.get(position)).getPayload().getScore();
                                    replyUser = ((ServiceEvent) items.get(position)).getPayload().getFromUser();
                                    contentToCommit.setHint("回复：" + ((ServiceEvent) items.get(position)).getPayload().getFromUser().getName());
                                }
                            }
                        });
                        detailContent.setAdapter(adapter);
                        // The count shown after a load is the server's reply number.
                        commitNum.setText("(" + complaint.getDetail().getReplyNum() + ")");
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    Toast.makeText(YeweihuiTousujianyiDetailNewActivity.this,YeweihuiTousujianyiDetailNewActivity.this.getResources().getString(R.string.network_data_error),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the chosen attitude for this complaint. On success it updates the local counts and
     * selection without reloading, which relies on complaint already being loaded.
     */
    public void publishAttitude(final int id, final int mode){
        JSONObject paramJson = new JSONObject();
        try {
            // A failure to put the value is only logged, and the request is still sent.
            paramJson.put("attitude", mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new AuthHttpClient().postJsonObject(this, "/xilin/complaintsAndSuggestions/{id}/attitude/publish/".replace("{id}", "" + id), paramJson, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(YeweihuiTousujianyiDetailNewActivity.this, YeweihuiTousujianyiDetailNewActivity.this.getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);
                try {
                    IdResponse response = new IdResponse(responseString);
                    if (!TextUtils.equals("200", response.getResultCode())) {
                        Toast.makeText(YeweihuiTousujianyiDetailNewActivity.this, YeweihuiTousujianyiDetailNewActivity.this.getResources().getString(R.string.error) + response.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // choosing the current attitude again withdraws it
                        if (mode == complaint.getDetail().getAttitude()) {
                            switch (complaint.getDetail().getAttitude()) {
                                case 1:
                                    complaint.getDetail().setSupport(complaint.getDetail().getSupport() - 1);
                                    break;
                                case 2:
                                    complaint.getDetail().setNeutral(complaint.getDetail().getNeutral() - 1);
                                    break;
                                case 3:
                                    complaint.getDetail().setOpposition(complaint.getDetail().getOpposition() - 1);
                                    break;
                            }
                            complaint.getDetail().setAttitude(0);
                        } else {
                            // Switching attitude first removes the previous vote (nothing when it
                            // was 0), then adds the new one. Example: attitude 1 with support 5
                            // and neutral 2, then mode 2, gives support 4, neutral 3 and attitude
                            // 2.
                            switch (complaint.getDetail().getAttitude()) {
                                case 1:
                                    complaint.getDetail().setSupport(complaint.getDetail().getSupport() - 1);
                                    break;
                                case 2:
                                    complaint.getDetail().setNeutral(complaint.getDetail().getNeutral() - 1);
                                    break;
                                case 3:
                                    complaint.getDetail().setOpposition(complaint.getDetail().getOpposition() - 1);
                                    break;
                            }
                            switch (mode) {
                                case 1:
                                    complaint.getDetail().setSupport(complaint.getDetail().getSupport() + 1);
                                    break;
                                case 2:
                                    complaint.getDetail().setNeutral(complaint.getDetail().getNeutral() + 1);
                                    break;
                                case 3:
                                    complaint.getDetail().setOpposition(complaint.getDetail().getOpposition() + 1);
                                    break;
                            }
                            complaint.getDetail().setAttitude(mode);
                        }
                        // Redraws the icons, counts and bars from the edited counts.
                        refreshVoteViews();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(YeweihuiTousujianyiDetailNewActivity.this, YeweihuiTousujianyiDetailNewActivity.this.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Derives all vote widgets from complaint. An attitude outside 0–3 leaves the icon selection
     * unchanged.
     */
    public void refreshVoteViews(){
        switch (complaint.getDetail().getAttitude()) {
            case 0:
                opposeIcon.setSelected(false);
                neutralIcon.setSelected(false);
                supportIcon.setSelected(false);
                break;
            case 1:
                opposeIcon.setSelected(false);
                neutralIcon.setSelected(false);
                supportIcon.setSelected(true);
                break;
            case 2:
                opposeIcon.setSelected(false);
                neutralIcon.setSelected(true);
                supportIcon.setSelected(false);
                break;
            case 3:
                opposeIcon.setSelected(true);
                neutralIcon.setSelected(false);
                supportIcon.setSelected(false);
                break;
        }
        // Example: support 3, neutral 1 and oppose 0 give a total of 4. Each row's weight sum is
        // 4, so the support bar takes 3/4 of its row.
        totalVotes = complaint.getDetail().getSupport()+complaint.getDetail().getOpposition()+complaint.getDetail().getNeutral();
        voteTotalPercent.setWeightSum(totalVotes);
        voteTotalPercent2.setWeightSum(totalVotes);
        voteTotalPercent3.setWeightSum(totalVotes);
        voteNum.setText(complaint.getDetail().getSupport()+"");
        voteNum2.setText(complaint.getDetail().getNeutral()+"");
        voteNum3.setText(complaint.getDetail().getOpposition()+"");

        BigDecimal b = new BigDecimal(totalVotes);
        BigDecimal b1 = new BigDecimal(complaint.getDetail().getSupport());
        BigDecimal b2 = new BigDecimal(complaint.getDetail().getNeutral());
        BigDecimal b3 = new BigDecimal(complaint.getDetail().getOpposition());
        // Skips the division when there are no votes, since BigDecimal division by zero throws
        // ArithmeticException.
        if(totalVotes==0){
            voteTopIndicator.setText("0%");
            voteTopIndicator2.setText("0%");
            voteTopIndicator3.setText("0%");
        }else {
            // The count is divided by the total to 10 places (half-down), multiplied by 100 and
            // truncated to one decimal. Example: 2 of 3 gives 0.6666666667, then 66.666666670,
            // then 66.6%. Truncation can make the three figures sum below 100.
            voteTopIndicator.setText(b1.divide(b, 10, BigDecimal.ROUND_HALF_DOWN).multiply(new BigDecimal(100)).setScale(1, BigDecimal.ROUND_DOWN) + "%");
            voteTopIndicator2.setText(b2.divide(b, 10, BigDecimal.ROUND_HALF_DOWN).multiply(new BigDecimal(100)).setScale(1, BigDecimal.ROUND_DOWN) + "%");
            voteTopIndicator3.setText(b3.divide(b, 10, BigDecimal.ROUND_HALF_DOWN).multiply(new BigDecimal(100)).setScale(1, BigDecimal.ROUND_DOWN) + "%");
        }
            // Bar weights are the raw counts, sized against the row weight sums set above.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) voteIndicator.getLayoutParams();
            layoutParams.weight = complaint.getDetail().getSupport();
            voteIndicator.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) voteIndicator2.getLayoutParams();
            layoutParams2.weight = complaint.getDetail().getNeutral();
            voteIndicator2.setLayoutParams(layoutParams2);

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) voteIndicator3.getLayoutParams();
            layoutParams3.weight = complaint.getDetail().getOpposition();
            voteIndicator3.setLayoutParams(layoutParams3);
    }

    /**
     * Flattens the replies into display order: each reply as value 1, followed by its evaluations
     * as value 2. A reply with a null evaluation list adds only itself.
     */
    public List<IntValue> buildItems(ComplaintDetailResponse response){
        List<IntValue> items=new ArrayList<>();
        int replySize=response.getDetail().getReplies().size();
        for(int i=0;i<replySize;i++){
            items.add(new ChoiceValue(1,response.getDetail().getReplies().get(i)));
            if(response.getDetail().getReplies().get(i).getEvaluations()!=null){
                int referSize=response.getDetail().getReplies().get(i).getEvaluations().size();
                for(int j=0;j<referSize;j++) {
                    // setScore stamps the parent reply's id onto each evaluation, and the result
                    // is wrapped. The item click listener later reads this id back as replyId.
                    items.add(new ServiceEvent(2,response.getDetail().getReplies().get(i).getEvaluations().get(j).setScore(response.getDetail().getReplies().get(i).getId())));
                }
            }
        }
        return items;
    }

    /**
     * Handles the write button, the send button and a tap on the input container.
     */
    @OnClick({R.id.write_commit,R.id.commit_now,R.id.commit_container})
    public void onClick(View view){
        switch(view.getId()){
            case R.id.commit_container:
                // Tapping the container closes the input area and toggles the keyboard closed.
                commitContainer.setVisibility(View.GONE);
                inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.write_commit:
                commitContainer.setVisibility(View.VISIBLE);
                contentToCommit.setHint("请输入要发表的内容");
                contentToCommit.setFocusable(true);
                contentToCommit.setFocusableInTouchMode(true);
                contentToCommit.requestFocus();
                inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                // Marks the post as top-level, so no reply fields are sent and the result is
                // appended.
                commitType=1;
                break;
            case R.id.commit_now:
                // Only an empty field is rejected. Any text of one or more characters, including
                // spaces, is sent.
                if(contentToCommit.getText().toString().length()<1){
                    AppUtils.showToast(this,"评论内容不能为空！");
                    return;
                }
                JSONObject paramJsonCommit = new JSONObject();
                try {
                    paramJsonCommit.put("messageId", getIntent().getIntExtra("id", 0));
                    paramJsonCommit.put("content", contentToCommit.getText().toString());
                    // Reply posts add the target reply id and the user being answered. replyUser
                    // was set by the last item tap.
                    if(commitType==2){
                        paramJsonCommit.put("replyId",replyId);
                        paramJsonCommit.put("toUserId",replyUser.getId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("nfnf","paramJsonCommit:"+paramJsonCommit);
                new AuthHttpClient().postJsonObject(this, "/xilin/complaintsAndSuggestions/reply/publish/", paramJsonCommit, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Toast.makeText(YeweihuiTousujianyiDetailNewActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {
                        // Disables sending while the request runs, so a second tap cannot post
                        // twice. onFinish re-enables it after success or failure.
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
                            IdResponse idResponse = new IdResponse(responseString);
                            if (!TextUtils.equals("200", idResponse.getResultCode())) {
                                Toast.makeText(YeweihuiTousujianyiDetailNewActivity.this, getResources().getString(R.string.error) + idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                // The server returns only an id, so the new item is built locally
                                // with that id, the current user and the local time formatted to
                                // minutes.
                                if(commitType==1) {
                                    SharedMessageResponse.SharedMessage.SharedReply reply = new SharedMessageResponse.SharedMessage.SharedReply();
                                    reply.setId(idResponse.getId());
                                    reply.setContent(contentToCommit.getText().toString());
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                    reply.setCreateTime(sdf.format(Long.valueOf(System.currentTimeMillis())));
                                    UserInfo fromUser = new UserInfo();
                                    fromUser.setPhoneNumber(User.getInstance().getPhoneNumber());
                                    fromUser.setAvatar(User.getInstance().getAvator());
                                    fromUser.setId(User.getInstance().getId());
                                    fromUser.setName(User.getInstance().getName());
                                    reply.setFromUser(fromUser);
                                    // Top-level comments are appended after all existing items.
                                    items.add(new ChoiceValue(1, reply));
                                }else{
                                    SharedMessageResponse.SharedMessage.SharedReply.ReplyComment comment=new SharedMessageResponse.SharedMessage.SharedReply.ReplyComment();
                                    comment.setId(idResponse.getId());
                                    comment.setContent(contentToCommit.getText().toString());
                                    comment.setToUser(replyUser);
                                    comment.setScore(replyId);
                                    UserInfo fromUser = new UserInfo();
                                    fromUser.setPhoneNumber(User.getInstance().getPhoneNumber());
                                    fromUser.setAvatar(User.getInstance().getAvator());
                                    fromUser.setId(User.getInstance().getId());
                                    fromUser.setName(User.getInstance().getName());
                                    comment.setFromUser(fromUser);
                                    // Nested comments go at insertPosition, just before the next
                                    // top-level reply, keeping each reply's comments grouped after
                                    // it.
                                    items.add(insertPosition,new ServiceEvent(2,comment));
                                }
                                // After posting, the count shows items.size(), which counts
                                // replies and nested comments together, unlike the server's reply
                                // number shown after a load.
                                commitNum.setText("(" + items.size() + ")");
                                contentToCommit.setText("");
                                commitContainer.setVisibility(View.GONE);
                                // Clears the input and closes the input area and keyboard, then
                                // redraws the list with the new item.
                                inputMethodManager.hideSoftInputFromWindow(contentToCommit.getWindowToken(), 0);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(YeweihuiTousujianyiDetailNewActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }

    }

    /**
     * Popup menu taps: process opens the processing screen, report opens a web page, and delete
     * asks for confirmation first.
     */
    @Override
    public void call(View view, int itemId) {
        switch (itemId) {
            case R.id.chuli:
                Intent intent = new Intent(this, TousuProcessNewActivity.class);
                intent.putExtra("id", getIntent().getIntExtra("id", 0));
                startActivity(intent);
                break;
            case R.id.jubao:
                intent=new Intent(this,XilinWebviewActivity.class);
                intent.putExtra("title","举报");
                // The report page gets this complaint as the module id, the complaint report type
                // code and the current community id, with complainedUserId fixed at 0.
                intent.putExtra("url","http://203.0.113.10:18080/xilin/complainPage?complainedUserId=0&moduleId="+getIntent().getIntExtra("id",0)+"&moduleType="+ReportType.ReportTypeComplaintsAndSuggestions.getCode() + "&communityId=" + AppUtils.getCurrentCommunity().getId());
                startActivity(intent);
                break;
            case R.id.shanchu:
                // Confirmation shows the complaint title. Only the positive button sends the
                // delete request, and the negative one does nothing.
                new MaterialDialog.Builder(YeweihuiTousujianyiDetailNewActivity.this).content("确定要移除:"+complaint.getDetail().getTitle()+"？").contentColor(Color.BLACK).positiveText("确定").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        JSONObject paramJson = new JSONObject();
                        new AuthHttpClient().postJsonObject(YeweihuiTousujianyiDetailNewActivity.this, "/xilin/complaintsAndSuggestions/{id}/delete/".replace("{id}", getIntent().getIntExtra("id", 0) + ""), paramJson, new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                Toast.makeText(YeweihuiTousujianyiDetailNewActivity.this, YeweihuiTousujianyiDetailNewActivity.this.getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                try {
                                    IdResponse response = new IdResponse(responseString);
                                    if (!TextUtils.equals("200", response.getResultCode())) {
                                        Toast.makeText(YeweihuiTousujianyiDetailNewActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        // On success it broadcasts REFRESH_YEWEIHUI_TOUSUJIANYI,
                                        // which is a different action from the one this screen
                                        // listens for, so other receivers can refresh. It then
                                        // closes this screen.
                                        Intent intent = new Intent("android.intent.action.REFRESH_YEWEIHUI_TOUSUJIANYI");
                                        LocalBroadcastManager.getInstance(YeweihuiTousujianyiDetailNewActivity.this).sendBroadcast(intent);
                                        Toast.makeText(YeweihuiTousujianyiDetailNewActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                                        YeweihuiTousujianyiDetailNewActivity.this.finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(YeweihuiTousujianyiDetailNewActivity.this, YeweihuiTousujianyiDetailNewActivity.this.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                }).show();
                break;
        }
    }

    /**
     * Menu dismissal needs no handling.
     */
    @Override
    public void call() {

    }
}
