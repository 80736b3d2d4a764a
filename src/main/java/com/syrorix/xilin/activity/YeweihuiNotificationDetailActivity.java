/*
 * Shows one community notice with its attachments, photos and a two-level comment thread, and lets
 * the user post comments or replies. onCreate builds a header view and starts a refresh whose
 * listener calls loadDetail. loadDetail fetches the notice, fills the header, builds one row per
 * attachment, and installs an adapter over commentList, which buildCommentList flattens from the
 * response. Posting goes through onClick, which reads the commitType, replyId, replyTo and
 * insertPosition fields set by the item click listener, and on success inserts a locally built
 * entry into that same list. Downloading or opening an attachment needs storage permission first,
 * so the tapped attachment and its row are kept in fields until onRequestPermissionsResult runs.
 */
package com.syrorix.xilin.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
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

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.example.codyy.photoview.ImagePagerActivity;
import com.syrorix.xilin.R;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.adapter.LinliQiuzhuDetailAdapter;
import com.syrorix.xilin.bean.AttachmentViewHolder;
import com.syrorix.xilin.bean.ChoiceValue;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.ServiceEvent;
import com.syrorix.xilin.bean.SharedMessageResponse;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.NoticeDetailResponse;
import com.syrorix.xilin.bean.IntValue;
import com.syrorix.xilin.bean.UserInfo;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridView;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.Md5Util;
import com.syrorix.xilin.utils.RoleUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseActivity for showLoading, dismissLoading and handleAuthStatus, which are called
 * below.
 */
public class YeweihuiNotificationDetailActivity extends BaseActivity {
    @BindView(R.id.detail_content)
    XRecyclerView detailContent;
    /**
     * Assigned only after a successful detail load. The post-success path calls
     * notifyDataSetChanged on it, relying on it wrapping the same list object commentList points
     * to.
     */
    LinliQiuzhuDetailAdapter adapter;
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.write_commit)
    TextView writeCommit;
    LinearLayoutManager layoutManager;
    /**
     * Flat list of comment rows: each top-level entry (ChoiceValue, built with 1) is followed by
     * its nested replies (ServiceEvent, built with 2). It is replaced on each load and changed in
     * place after a post.
     */
    List<IntValue> commentList = new ArrayList<>();
    @BindView(R.id.commit_container)
    LinearLayout commitContainer;
    @BindView(R.id.commit_now)
    TextView commitNow;
    @BindView(R.id.content_to_commit)
    EditText contentToCommit;

    InputMethodManager inputMethodManager = null;

    /**
     * Header views are looked up from the inflated header layout in onCreate rather than bound by
     * ButterKnife, because the header is not part of the activity layout.
     */
    View header;
    ImageView userHeader;
    TextView userInfo;
    TextView acceptService;
    TextView serviceTime;
    TextView award;
    TextView acceptServiceCommit;
    TextView contentTitle;
    TextView content;
    NFNineGridView imageGrid;
    TextView pubDate;
    TextView commitNum;

    LinearLayout attachmentContainer;

    @BindView(R.id.opbutton_container)
    RelativeLayout opbuttonContainer;

    /**
     * Latest parsed response. The avatar click listener reads it at click time, so a later reload
     * changes what that listener sees.
     */
    NoticeDetailResponse notificationDetail;

    int insertPosition;//插入的位置
    int commitType;//1为直接回复，2为回复某人
    int replyId;//回复的ID
    /**
     * Author of the comment being answered. It is sent as toUserId and set as toUser on the
     * locally inserted reply, and it only matters when commitType is 2.
     */
    UserInfo replyTo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeweihui_notification_detail);
        // Must come after setContentView so the annotated views exist when they are bound.
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("通知公示");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutManager = new LinearLayoutManager(this);
        detailContent.setLayoutManager(layoutManager);

        // Inflated with the recycler as parent but not attached, so layout params come from the
        // recycler while addHeaderView does the attaching.
        header = LayoutInflater.from(this).inflate(R.layout.item_yeweihui_notification_detail_header, detailContent, false);
        imageGrid = (NFNineGridView) header.findViewById(R.id.img_grid);
        contentTitle = (TextView) header.findViewById(R.id.content_title);
        award = (TextView) header.findViewById(R.id.award);
        content = (TextView) header.findViewById(R.id.content);
        serviceTime = (TextView) header.findViewById(R.id.service_time);
        userHeader = (ImageView) header.findViewById(R.id.user_header);
        acceptService = (TextView) header.findViewById(R.id.accept_service);
        acceptServiceCommit = (TextView) header.findViewById(R.id.accept_service_commit);
        commitNum = (TextView) header.findViewById(R.id.commit_num);
        userInfo = (TextView) header.findViewById(R.id.user_info);
        pubDate = (TextView) header.findViewById(R.id.pub_date);
        attachmentContainer = (LinearLayout) header.findViewById(R.id.attachment_container);
        // Stays hidden until a detail load succeeds, so an empty header is never shown.
        header.setVisibility(View.GONE);

        detailContent.addHeaderView(header);

        // All comments arrive in the single detail response, so there is no paging and onLoadMore
        // is left empty.
        detailContent.setLoadingMoreEnabled(false);
        detailContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //加载详情
                loadDetail();
            }

            @Override
            public void onLoadMore() {

            }
        });

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // A placeholder adapter with null data is set before the first refresh; loadDetail
        // replaces it with the real one.
        detailContent.setAdapter(new LinliQiuzhuDetailAdapter(null, null));
        // Starting the refresh calls onRefresh above, so this is what issues the first loadDetail.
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
                // Only tints the send label; emptiness is checked again when sending.
                if (s.toString().length() > 0) {
                    commitNow.setTextColor(YeweihuiNotificationDetailActivity.this.getResources().getColor(R.color.mainthemecolor));
                } else {
                    commitNow.setTextColor(YeweihuiNotificationDetailActivity.this.getResources().getColor(R.color.fabiao_nothing_text_color));
                }
            }
        });

    }

    public void loadDetail() {
        RequestParams requestParams = new RequestParams();
        // The type extra is forwarded only when it is nonzero. A value of 0, which is also the
        // default when the extra is absent, means no type parameter is sent.
        if (getIntent().getIntExtra("type", 0) != 0) {
            requestParams.put("type", getIntent().getIntExtra("type", 0));
        }
        AuthHttpClient authHttpClient = new AuthHttpClient();
        // The notice id from the intent replaces {id} in the path template; a missing id extra
        // yields 0.
        authHttpClient.postWithParams(this, "http://203.0.113.10:18080" + "/xilin/notices/{id}/detail/".replace("{id}", getIntent().getIntExtra("id", 0) + ""), requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // refreshComplete runs on both outcomes so the pull-to-refresh indicator always
                // stops.
                detailContent.refreshComplete();
                Toast.makeText(YeweihuiNotificationDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.d("nfnf2323", s);
                detailContent.refreshComplete();
                try {
                    notificationDetail = new NoticeDetailResponse(s);
                    // Success is judged by the body's retCode being the string "200", not by the
                    // HTTP status. Any other code shows the server message and leaves the header
                    // hidden.
                    if (!TextUtils.equals("200", notificationDetail.getRetCode())) {
                        Toast.makeText(YeweihuiNotificationDetailActivity.this, getResources().getString(R.string.error) + notificationDetail.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {

                        // Avatar, name and source label are filled only when the notice carries a
                        // user.
                        if (notificationDetail.getNotice().getUser() != null) {
                            userHeader.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only notices with publisher type 1 open the publisher's
                                    // profile, and only when the user id is nonzero.
                                    if (notificationDetail.getNotice().getPublisherType() == 1) {
                                        if (notificationDetail.getNotice().getUser().getId() != 0) {
                                            Intent intent = new Intent(YeweihuiNotificationDetailActivity.this, OtherPersonIndexActivity.class);
                                            intent.putExtra("id", notificationDetail.getNotice().getUser().getId());
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                            com.syrorix.xilin.utils.ImageLoader2.loadPhoto(YeweihuiNotificationDetailActivity.this, notificationDetail.getNotice().getUser().getAvatar(), userHeader);
                            userInfo.setText(notificationDetail.getNotice().getUser().getName());
                            // Source label by publisher type: 1, 2 and 3 each have their own text,
                            // and any other value keeps the default, which equals the type-1 text.
                            String type = "来自业委会";
                            if (notificationDetail.getNotice().getPublisherType() == 1) {
                                type = "来自业委会";
                            } else if (notificationDetail.getNotice().getPublisherType() == 2) {
                                type = "来自物业";
                            } else if (notificationDetail.getNotice().getPublisherType() == 3) {
                                type = "来自喜邻官方";
                            }
                            pubDate.setText(type);
                        }

                        commitNum.setText("(" + notificationDetail.getNotice().getReplyNum() + ")");
                        serviceTime.setText(notificationDetail.getNotice().getCreateTime());
                        contentTitle.setText(notificationDetail.getNotice().getTitle());
                        award.setText(notificationDetail.getNotice().getBrowseNum() + "阅读");
                        content.setText(notificationDetail.getNotice().getContent());
                        // Rows are rebuilt from scratch on each load. Holders and views are
                        // cleared first so a refresh does not duplicate them.
                        if (notificationDetail.getNotice().getAttachments() != null && notificationDetail.getNotice().getAttachments().size() > 0) {
                            attachmentHolders.clear();
                            attachmentContainer.removeAllViews();
                            attachmentContainer.setVisibility(View.VISIBLE);
                            int attachmentCount = notificationDetail.getNotice().getAttachments().size();
                            for (int j = 0; j < attachmentCount; j++) {
                                View view = LayoutInflater.from(YeweihuiNotificationDetailActivity.this).inflate(R.layout.item_attachment, null, false);
                                AttachmentViewHolder attachmentViewHolder = new AttachmentViewHolder(view);
                                attachmentHolders.add(attachmentViewHolder);
                                final NoticeDetailResponse.Attachment attachment = notificationDetail.getNotice().getAttachments().get(j);
                                attachmentViewHolder.attachmentType.setImageResource(getAttachmentIcon(attachment.getType()));
                                attachmentViewHolder.attachmentName.setText(attachment.getFileName());

                                final AttachmentViewHolder holder = attachmentViewHolder;

                                //判断文件是否存在，如果存在，则需要计算Md5比较附件的MD5是否正常，如果相等，则说明已经下载成功，可以进行打开操作
                                File downloadFile = getAttachmentFile(attachment);
                                // A file counts as downloaded when it exists at its computed path
                                // and its MD5 equals the attachment's MD5. Index 1 marks that
                                // state; 0 is the not-downloaded state the click handler tests.
                                if (downloadFile != null && downloadFile.exists() && TextUtils.equals(Md5Util.computeFileMd5(downloadFile), attachment.getMd5())) {
                                    if (Md5Util.computeFileMd5(downloadFile) != null) {
                                        //如果文件MD5与附件MD5正常，则证明文件已经下载成功，则可以打开文件
                                        attachment.setIndex(1);
                                    }
                                }

                                // Any index other than 1 shows the download label.
                                if (attachment.getIndex() != 1) {
                                    attachmentViewHolder.attachmentLoading.setVisibility(View.GONE);
                                    attachmentViewHolder.state.setVisibility(View.VISIBLE);
                                    attachmentViewHolder.state.setText("下载");
                                } else {
                                    attachmentViewHolder.attachmentLoading.setVisibility(View.GONE);
                                    attachmentViewHolder.state.setVisibility(View.VISIBLE);
                                    attachmentViewHolder.state.setText("打开");
                                }

                                attachmentViewHolder.state.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Stored before the permission check because
                                        // onRequestPermissionsResult has no other way to know
                                        // which row was tapped.
                                        currentAttachment = attachment;
                                        currentAttachmentHolder = holder;

                                        // Only write permission is checked here, but both read and
                                        // write are requested. The code 137 must match the one
                                        // tested in onRequestPermissionsResult.
                                        if (ActivityCompat.checkSelfPermission(YeweihuiNotificationDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                != PackageManager.PERMISSION_GRANTED) {
                                            // We don't have permission so prompt the user
                                            ActivityCompat.requestPermissions(
                                                    YeweihuiNotificationDetailActivity.this,
                                                    storagePermissions,
                                                    137
                                            );
                                        } else {
                                            currentAttachment = attachment;
                                            currentAttachmentHolder = holder;
                                            // Index 0 starts a download; any other value opens the
                                            // file already on disk.
                                            if (attachment.getIndex() == 0) {
                                                downloadAttachment(attachment, holder);
                                            } else {
                                                File attachmentFile = getAttachmentFile(attachment);
                                                // A null file means the name resolved outside the
                                                // download folder, so nothing is opened.
                                                if (attachmentFile != null) {
                                                    AppUtils.openFile(YeweihuiNotificationDetailActivity.this, attachmentFile);
                                                }
                                            }
                                        }

                                    }
                                });

                                attachmentContainer.addView(view);
                            }
                        } else {
                            attachmentContainer.setVisibility(View.GONE);
                        }

                        //开始加载图片
                        int imgTotal = notificationDetail.getNotice().getPhotos().size();//图片总数
                        List<String> imgUrls = new ArrayList<>();//小图地址
                        List<String> bigImgUrls = new ArrayList<>();//大图地址
                        for (int j = 0; j < imgTotal; j++) {
                            imgUrls.add(notificationDetail.getNotice().getPhotos().get(j).getSmallPath());
                            bigImgUrls.add(notificationDetail.getNotice().getPhotos().get(j).getBigPath());
                        }
                        // Only the small URLs feed the grid. A tap passes the full photo list and
                        // the tapped position, so the pager can show the larger images itself.
                        imageGrid.setImages(
                                AppUtils.getScreenWidth(YeweihuiNotificationDetailActivity.this), 20, 100, imgUrls, new NFNineGridView.ImageClickListener() {
                                    @Override
                                    public void onImageClick(ImageView imageView, int position) {
                                        //点击大图
                                        Intent intent = new Intent(YeweihuiNotificationDetailActivity.this, ImagePagerActivity.class);
                                        intent.putExtra("image_index", position);
                                        intent.putExtra("images", (Serializable) notificationDetail.getNotice().getPhotos());
                                        startActivity(intent);
                                    }
                                }
                        );

                        // Header and action bar become visible only here, after every header field
                        // has been filled.
                        header.setVisibility(View.VISIBLE);
                        opbuttonContainer.setVisibility(View.VISIBLE);

                        // commentList is reassigned to the freshly built list, and that same
                        // object is given to the adapter, so later inserts show up after
                        // notifyDataSetChanged.
                        detailContent.setAdapter(adapter = new LinliQiuzhuDetailAdapter(
                                commentList = buildCommentList(notificationDetail),
                                new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        //保存插入位置
                                        int insertPositiontemp = position + 1;
                                        int totalSize = commentList.size();

                                        //寻找下一个回复起始点
                                        if (insertPositiontemp < totalSize) {
                                            // Scans forward from the row after the tapped one to
                                            // the next top-level row (value 1), so a new reply
                                            // lands at the end of the tapped comment's group.
                                            // Example: with rows [C, r, r, D] and a tap on 0, the
                                            // scan checks 1 and 2 and stops at 3. A tap on the
                                            // last row, 3, gives 4, which is the list size, so the
                                            // reply is appended.
                                            for (; insertPositiontemp < totalSize; insertPositiontemp++) {
                                                if (commentList.get(insertPositiontemp).getValue() == 1) {
                                                    break;
                                                }
                                            }
                                        }
                                        insertPosition = insertPositiontemp;

                                        commitContainer.setVisibility(View.VISIBLE);
                                        contentToCommit.setFocusable(true);
                                        contentToCommit.setFocusableInTouchMode(true);
                                        contentToCommit.requestFocus();
                                        // toggleSoftInputFromWindow toggles the keyboard, so it
                                        // shows the keyboard only if it was hidden.
                                        inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                                        commitType = 2;

                                        //保存对应的retplyId
                                        if (commentList.get(position) instanceof ChoiceValue) {
                                            // For a top-level comment, the reply targets that
                                            // comment's own id.
                                            replyId = ((ChoiceValue) commentList.get(position)).getOption().getId();
                                            replyTo = ((ChoiceValue) commentList.get(position)).getOption().getFromUser();
                                            contentToCommit.setHint("回复：" + ((ChoiceValue) commentList.get(position)).getOption().getFromUser().getName());
                                        } else if (commentList.get(position) instanceof ServiceEvent) {
                                            // For a nested reply, score holds the parent comment's
                                            // id set by buildCommentList. A reply to a reply
                                            // therefore still attaches to the parent comment while
                                            // addressing the nested reply's author.
                                            replyId = ((ServiceEvent) commentList.get(position)).getPayload().getScore();
                                            replyTo = ((ServiceEvent) commentList.get(position)).getPayload().getFromUser();
                                            contentToCommit.setHint("回复：" + ((ServiceEvent) commentList.get(position)).getPayload().getFromUser().getName());
                                        }
                                    }
                                }
                        ));
                    }
                } catch (JSONException e) {
                    // A body that cannot be parsed is reported as a data error, and the header
                    // stays as it was.
                    e.printStackTrace();
                    //数据解析异常
                    Toast.makeText(YeweihuiNotificationDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Holders for the attachment rows now shown; cleared on each load.
     */
    List<AttachmentViewHolder> attachmentHolders = new ArrayList<>();

    NoticeDetailResponse.Attachment currentAttachment;
    AttachmentViewHolder currentAttachmentHolder;
    /**
     * Requested together when an attachment is tapped without write permission.
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 137 is the code the attachment click uses when it requests storage permission; other
        // codes go to the superclass.
        if (requestCode == 137) {
            // Only the first result is checked, which corresponds to READ_EXTERNAL_STORAGE, the
            // first name in storagePermissions. On a grant, the same choice as the click handler
            // applies: index 0 downloads, anything else opens the file on disk.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //拿到授权後，开始进行
                if (currentAttachment.getIndex() == 0) {
                    downloadAttachment(currentAttachment, currentAttachmentHolder);
                } else {
                    File attachmentFile = getAttachmentFile(currentAttachment);
                    if (attachmentFile != null) {
                        AppUtils.openFile(YeweihuiNotificationDetailActivity.this, attachmentFile);
                    }
                }
            } else {
                // On denial the row goes back to the download label and index 0, so a later tap
                // asks for permission again.
                Toast.makeText(this, "权限获取失败！", Toast.LENGTH_SHORT).show();
                currentAttachmentHolder.attachmentLoading.setVisibility(View.GONE);
                currentAttachmentHolder.state.setVisibility(View.VISIBLE);
                currentAttachmentHolder.state.setText("下载");

                //初始化
                currentAttachment.setIndex(0);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Flattens the two-level thread into one list: each top-level reply is followed by its
     * evaluations. Example: reply A (id 7) with evaluations e1 and e2, then reply B (id 9) with
     * none, gives [A, e1, e2, B], where e1 and e2 carry score 7. A reply whose evaluations are
     * null adds only its own row.
     */
    public List<IntValue> buildCommentList(NoticeDetailResponse notification) {
        List<IntValue> comments = new ArrayList<>();

        int commentSize = notification.getNotice().getReplies().size();
        for (int i = 0; i < commentSize; i++) {
            //主评论
            comments.add(
                    new ChoiceValue(
                            1,
                            notification.getNotice().getReplies().get(i)
                    )
            );
            //回复
            if (notification.getNotice().getReplies().get(i).getEvaluations() != null) {
                int replySize = notification.getNotice().getReplies().get(i).getEvaluations().size();
                for (int j = 0; j < replySize; j++) {
                    // Each nested reply's score is overwritten with its parent comment's id. The
                    // item click handler reads it back as the reply target.
                    comments.add(
                            new ServiceEvent(
                                    2,
                                    notification.getNotice().getReplies().get(i).getEvaluations().get(j)
                                            .setScore(notification.getNotice().getReplies().get(i).getId())
                            )
                    );
                }
            }
        }

        return comments;
    }

    /**
     * Handles the three input views: closing the input bar, opening it for a top-level comment,
     * and sending.
     */
    @OnClick({R.id.commit_container, R.id.commit_now, R.id.write_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit_container:
                // Tapping the container around the input closes the bar and toggles the keyboard
                // away.
                commitContainer.setVisibility(View.GONE);
                inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.write_commit:
                // Posting right comes from RoleUtils with permissionMask16. Without it,
                // handleAuthStatus receives the result and no input opens.
                if (RoleUtils.resolveRight(RoleUtils.permissionMask16) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask16));
                } else {
                    commitContainer.setVisibility(View.VISIBLE);
                    contentToCommit.setHint("请输入要发表的内容");
                    contentToCommit.setFocusable(true);
                    contentToCommit.setFocusableInTouchMode(true);
                    contentToCommit.requestFocus();
                    inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // 1 marks a top-level comment. It stays set until the next write tap or item
                    // tap changes it.
                    commitType = 1;
                }
                break;
            case R.id.commit_now:
                // Empty text is refused before any request is built. Whitespace-only text is not
                // empty to TextUtils.isEmpty and goes through.
                if (TextUtils.isEmpty(contentToCommit.getText().toString())) {
                    AppUtils.showToast(this, "评论内容不能为空！");
                    return;
                } else {
                    JSONObject values = new JSONObject();

                    try {
                        // messageId is the same intent id that loadDetail used for the notice.
                        values.put("messageId", getIntent().getIntExtra("id", 0));
                        values.put("content", contentToCommit.getText().toString());
                        // replyId and toUserId are added only for replies; a top-level comment
                        // sends just messageId and content.
                        if (commitType == 2) {
                            values.put("replyId", replyId);
                            values.put("toUserId", replyTo.getId());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    AuthHttpClient authHttpClient = new AuthHttpClient();
                    authHttpClient.postJsonObject(YeweihuiNotificationDetailActivity.this, "/xilin/notices/reply/publish/", values, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                            Toast.makeText(YeweihuiNotificationDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onStart() {
                            // The send button stays disabled for the whole request. onFinish
                            // re-enables it after either success or failure, so a double tap
                            // cannot post twice.
                            commitNow.setEnabled(false);
                            showLoading("正在发表留言");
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
                            try {
                                IdResponse idResponse = new IdResponse(s);
                                // This response's status is read with getResultCode and compared
                                // with "200".
                                if (!TextUtils.equals("200", idResponse.getResultCode())) {
                                    Toast.makeText(YeweihuiNotificationDetailActivity.this, getResources().getString(R.string.error) + idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    // The response carries only the new id, so the entry is built
                                    // locally from the typed text, the current time and the
                                    // signed-in user instead of reloading the notice.
                                    if (commitType == 1) {
                                        //直接回复
                                        UserInfo userInfo;

                                        SharedMessageResponse.SharedMessage.SharedReply sharedReply = new SharedMessageResponse.SharedMessage.SharedReply();
                                        sharedReply.setId(idResponse.getId());
                                        sharedReply.setContent(contentToCommit.getText().toString());
                                        // Minute precision, as year-month-day hour:minute.
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                        sharedReply.setCreateTime(format.format(System.currentTimeMillis()));
                                        userInfo = new UserInfo();
                                        userInfo.setPhoneNumber(User.getInstance().getPhoneNumber());
                                        userInfo.setAvatar(User.getInstance().getAvator());
                                        userInfo.setId(User.getInstance().getId());
                                        userInfo.setName(User.getInstance().getName());
                                        sharedReply.setFromUser(userInfo);

                                        // A top-level comment goes to the end of the list, after
                                        // all existing groups.
                                        commentList.add(new ChoiceValue(1, sharedReply));
                                    } else {
                                        //回复主评论
                                        SharedMessageResponse.SharedMessage.SharedReply.ReplyComment replyComment = new SharedMessageResponse.SharedMessage.SharedReply.ReplyComment();
                                        replyComment.setContent(contentToCommit.getText().toString());
                                        replyComment.setToUser(replyTo);
                                        // Setting score to replyId keeps the parent id the way
                                        // buildCommentList does, so replying to this new row also
                                        // targets the parent.
                                        replyComment.setScore(replyId);
                                        //装配fromUser
                                        UserInfo userInfo = new UserInfo();
                                        userInfo.setPhoneNumber(User.getInstance().getPhoneNumber());
                                        userInfo.setAvatar(User.getInstance().getAvator());
                                        userInfo.setId(User.getInstance().getId());
                                        userInfo.setName(User.getInstance().getName());
                                        replyComment.setFromUser(userInfo);
                                        // insertPosition comes from the last item tap. It may
                                        // equal the list size, in which case add appends.
                                        commentList.add(insertPosition, new ServiceEvent(2, replyComment));
                                    }
                                    // Clearing the text also resets the send label colour through
                                    // the TextWatcher.
                                    contentToCommit.setText("");
                                    commitContainer.setVisibility(View.GONE);
                                    inputMethodManager.hideSoftInputFromWindow(contentToCommit.getWindowToken(), 0);
                                    // Full rebind; the list is the one the adapter was built with.
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(YeweihuiNotificationDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishes only when a started activity returns RESULT_OK with request code 1; every other
        // result is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                finish();
            }
        }
    }

    /**
     * Resolves the local path <sdcard>/xilin/<md5>/<fileName> and returns it only when its
     * canonical form stays inside the xilin folder. Example: md5 "m" and name "a.pdf" give
     * .../xilin/m/a.pdf, which is accepted. The name "../../x" resolves to <sdcard>/x and yields
     * null, as does an IOException.
     */
    private File getAttachmentFile(NoticeDetailResponse.Attachment attachment) {
        File baseDir = new File(AppUtils.getSdcardPath() + File.separator + "xilin");
        File file = new File(AppUtils.getSdcardPath() + File.separator + "xilin" + File.separator + attachment.getMd5(), attachment.getFileName());
        try {
            // The trailing separator makes a sibling folder such as xilin2 fail the prefix test.
            if (file.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Downloads the attachment into the path from getAttachmentFile and drives its row through
     * loading, then open or back to download. Index 1 after success makes the next tap open the
     * file.
     */
    public void downloadAttachment(final NoticeDetailResponse.Attachment attachment, final AttachmentViewHolder holder) {
        File targetFile = getAttachmentFile(attachment);
        // With no valid path the row is reset and no request is sent.
        if (targetFile == null) {
            holder.attachmentLoading.setVisibility(View.GONE);
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText("下载");
            attachment.setIndex(0);
            return;
        }
        RequestParams params = new RequestParams();
        AuthHttpClient client = new AuthHttpClient();
        // POSTs empty params to the attachment's download path; the handler writes the response
        // body into targetFile.
        client.postWithParams(this, attachment.getDownloadPath(), params, new FileAsyncHttpResponseHandler(targetFile) {
            @Override
            public void onStart() {
                // Hides the state label and spins the loading icon with a linear interpolator for
                // the length of the request.
                holder.attachmentLoading.setVisibility(View.VISIBLE);
                holder.state.setVisibility(View.GONE);
                holder.attachmentLoading.setImageResource(R.drawable.loadingfile);
                holder.attachmentLoading.clearAnimation();
                Animation loading = AnimationUtils.loadAnimation(YeweihuiNotificationDetailActivity.this, R.anim.file_loading);
                LinearInterpolator linearInterpolator = new LinearInterpolator();
                loading.setInterpolator(linearInterpolator);
                if (loading != null) {
                    holder.attachmentLoading.startAnimation(loading);
                }

                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                holder.attachmentLoading.setVisibility(View.GONE);
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setText("下载");
                // Failure resets index to 0, so the next tap tries the download again.
                attachment.setIndex(0);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                holder.attachmentLoading.setVisibility(View.GONE);
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setText("打开");
                // The MD5 is not checked here; it is only compared again on the next detail load.
                attachment.setIndex(1);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Progress is only logged; totalSize is not used.
                int process = (int) bytesWritten;
                Log.d("nfnf", "downlaod:" + process);
            }
        });
    }

    /**
     * Maps attachment types 1 to 4 to their document icons. Any other value, including 0 or a
     * negative number, falls back to the text icon.
     */
    public int getAttachmentIcon(int type) {
        int resId = R.drawable.txt;
        switch (type) {
            case 1:
                resId = R.drawable.word;
                break;
            case 2:
                resId = R.drawable.excel;
                break;
            case 3:
                resId = R.drawable.powerpoint;
                break;
            case 4:
                resId = R.drawable.pdf;
                break;
        }

        return resId;
    }
}
