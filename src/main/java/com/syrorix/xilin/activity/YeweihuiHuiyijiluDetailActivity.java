/*
 * Shows one meeting-minutes record with its replies, lets the user post a reply or answer one, and
 * downloads or opens attachments. onCreate builds a header inside the XRecyclerView and starts a
 * refresh, whose listener calls loadMinutesDetail; that fills the header and gives the adapter the
 * flat reply list from buildItems. An item click stores the answer target and insertPosition in
 * fields that the send button reads to post the text and splice a locally built entry into the
 * shared items list. An attachment tap stores its attachment and row, asks for storage permission
 * if needed, then downloads or opens depending on the attachment's index.
 */
package com.syrorix.xilin.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import com.syrorix.xilin.adapter.LinliQiuzhuDetailAdapter;
import com.syrorix.xilin.bean.AttachmentViewHolder;
import com.syrorix.xilin.bean.NoticeDetailResponse;
import com.syrorix.xilin.bean.ChoiceValue;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.IntValue;
import com.syrorix.xilin.bean.MinutesResponse;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.ServiceEvent;
import com.syrorix.xilin.bean.SharedMessageResponse;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.UserInfo;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFImageSwitcher;
import com.syrorix.xilin.fragment.GeneralSwitcherFrg;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.ImageLoader2;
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
 * Keeps the comment draft state in plain fields (commitType, replyId, replyToUser,
 * insertPosition), so only one reply or answer is being composed at a time and each item click
 * overwrites the previous target.
 */
public class YeweihuiHuiyijiluDetailActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.detail_content)
    XRecyclerView detailContent;
    /**
     * Last parsed response. It is set in loadMinutesDetail before anything else reads it, and the
     * click listeners and buildItems read it later.
     */
    MinutesResponse minutesResponse;
    /*    头部布局    */
    View headerView;
    /**
     * The header views are looked up from headerView in onCreate rather than bound by ButterKnife,
     * because the header is inflated on its own and added to the list as a header.
     */
    NFImageSwitcher meetingImageSwitcher;
    TextView contentTitle;
    TextView content;
    TextView serviceTime;
    ImageView userHeader;
    TextView userInfo;
    TextView address;
    LinearLayout attachmentContainer;
    TextView meetingDate;
    TextView pubDate;
    TextView meetingConclusion;
    TextView meetingPosition;
    TextView meetingPerson;
    TextView allMeetingPerson;
    LinearLayoutManager layoutManager;
    /**
     * Replaced on every successful load; the send handler calls notifyDataSetChanged on it after
     * changing items.
     */
    LinliQiuzhuDetailAdapter adapter;
    /*    头部布局    */
    List<IntValue> items = new ArrayList<>();
    @BindView(R.id.op_button_container)
    RelativeLayout opbuttonContainer;
    TextView acceptServiceCommit;
    @BindView(R.id.commit_now)
    TextView commitNow;
    @BindView(R.id.content_to_commit)
    EditText contentToCommit;
    @BindView(R.id.commit_container)
    LinearLayout commitContainer;
    TextView acceptService;
    TextView commitNum;
    @BindView(R.id.write_commit)
    TextView writeCommit;
    /**
     * Fetched in onCreate and used to show and hide the keyboard for the comment box.
     */
    InputMethodManager inputMethodManager = null;
    /**
     * Pages of the image switcher. The same list is given to setup in onCreate, refilled on each
     * load and then passed to setData.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Tag appended to the title, picked by using the meeting type as an array index; indices 0 and
     * 4 show the same tag.
     */
    public static final String[] MEETING_TYPES = {"#其他会议#", "#业委会会议#",
            "#业主（代表）大会#", "#物业沟通会议#", "#其他会议#"};
    /**
     * Both are requested together under request code 137 when write access is missing.
     */
    private static String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * One holder per attachment row of the latest load; it is cleared before the rows are rebuilt.
     */
    List<AttachmentViewHolder> attachmentViewHolders = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 1 and RESULT_OK closes this screen; any other result is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            finish();
        }
    }

    /**
     * Attachment and row of the last tapped download/open button, kept so the permission callback
     * can continue the same action after the system dialog.
     */
    NoticeDetailResponse.Attachment selectedAttachment;
    AttachmentViewHolder selectedViewHolder;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 137 belongs to the storage request made from an attachment row; other codes go to
        // the superclass. When access is granted, the stored attachment is downloaded if its index
        // is 0 and opened otherwise, which matches the direct path in the row's click listener.
        // When access is refused, the row goes back to the download label and index 0.
        if (requestCode == 137) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (selectedAttachment.getIndex() == 0) {
                    downloadAttachment(selectedAttachment, selectedViewHolder);
                } else {
                    File attachmentFile = getAttachmentFile(selectedAttachment);
                    if (attachmentFile != null) {
                        AppUtils.openFile(this, attachmentFile);
                    }
                }
            } else {
                Toast.makeText(this, "权限获取失败！", Toast.LENGTH_SHORT).show();
                selectedViewHolder.attachmentLoading.setVisibility(View.GONE);
                selectedViewHolder.state.setVisibility(View.VISIBLE);
                selectedViewHolder.state.setText("下载");
                selectedAttachment.setIndex(0);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wires the title's back button, inflates the header and hooks the list's pull-to-refresh
        // to loadMinutesDetail.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeweihui_huiyijilu_detail);
        ButterKnife.bind(YeweihuiHuiyijiluDetailActivity.this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("会议记录");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YeweihuiHuiyijiluDetailActivity.this.finish();
            }
        });
        layoutManager = new LinearLayoutManager(YeweihuiHuiyijiluDetailActivity.this);
        detailContent.setLayoutManager(layoutManager);
        // Inflated with the list as parent so it gets layout parameters, but it is not attached
        // here; addHeaderView below adds it.
        headerView = LayoutInflater.from(YeweihuiHuiyijiluDetailActivity.this).inflate(R.layout.item_yeweihui_huiyijilu_detail_header, detailContent, false);
        meetingImageSwitcher = (NFImageSwitcher) headerView.findViewById(R.id.meeting_imageswitcher);
        contentTitle = (TextView) headerView.findViewById(R.id.content_title);
        content = (TextView) headerView.findViewById(R.id.content);
        serviceTime = (TextView) headerView.findViewById(R.id.service_time);
        userHeader = (ImageView) headerView.findViewById(R.id.user_header);
        acceptService = (TextView) headerView.findViewById(R.id.accept_service);
        acceptServiceCommit = (TextView) headerView.findViewById(R.id.accept_service_commit);
        commitNum = (TextView) headerView.findViewById(R.id.commit_num);
        userInfo = (TextView) headerView.findViewById(R.id.user_info);
        address = (TextView) headerView.findViewById(R.id.address);
        attachmentContainer = (LinearLayout) headerView.findViewById(R.id.attachment_container);
        meetingDate = (TextView) headerView.findViewById(R.id.meeting_date);
        pubDate = (TextView) headerView.findViewById(R.id.pub_date);
        meetingConclusion = (TextView) headerView.findViewById(R.id.meeting_conclusion);
        meetingPosition = (TextView) headerView.findViewById(R.id.meeting_position);
        meetingPerson = (TextView) headerView.findViewById(R.id.meeting_person);
        allMeetingPerson = (TextView) headerView.findViewById(R.id.all_meeting_person);
        // Hidden until a load succeeds, so an empty header never shows during the first refresh.
        headerView.setVisibility(View.GONE);
        meetingImageSwitcher.setmode(2);
        // Sets up the switcher with its indicator drawables and the shared fragments list, which
        // is still empty at this point.
        meetingImageSwitcher.setup(R.drawable.indicator_huiyi_n, R.drawable.indicator_huiyi_s, getSupportFragmentManager(), fragments, new int[]{12, 9},
                AppUtils.dipToPx(YeweihuiHuiyijiluDetailActivity.this, 3.0F), 0, 0, 0, AppUtils.dipToPx(YeweihuiHuiyijiluDetailActivity.this, 7.0F));
        detailContent.addHeaderView(headerView);
        // Only refresh is used; onLoadMore is left empty because the whole record arrives in one
        // request.
        detailContent.setLoadingMoreEnabled(false);
        detailContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadMinutesDetail();
            }

            @Override
            public void onLoadMore() {
            }
        });
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // An adapter with no items lets the list and its header be laid out before any data
        // arrives; it is replaced after a successful load.
        detailContent.setAdapter(new LinliQiuzhuDetailAdapter(null, null));
        // Starting a refresh runs the listener's onRefresh, which performs the first
        // loadMinutesDetail.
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
                // Uses the theme color for the send button when the box holds any text and the
                // muted color when it is empty. Sending still checks for empty text separately in
                // onClick.
                if (editable.toString().length() > 0) {
                    commitNow.setTextColor(getResources().getColor(R.color.mainthemecolor));
                } else {
                    commitNow.setTextColor(getResources().getColor(R.color.fabiao_nothing_text_color));
                }

            }
        });


    }

    /**
     * Fetches the record named by the intent's "id" extra (0 if absent) by putting it into the
     * path template, then rebuilds the header and the list from the answer. Both callbacks end the
     * refresh spinner before anything else.
     */
    public void loadMinutesDetail() {
        AuthHttpClient httpClient = new AuthHttpClient();
        httpClient.getWithHandler(YeweihuiHuiyijiluDetailActivity.this, "http://203.0.113.10:18080"
                + "/xilin/minutes/{id}/detail/".replace("{id}", getIntent().getIntExtra("id", 0) + ""), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                // Failure only ends the spinner and shows a toast. If no load has succeeded yet,
                // the header and bottom bar stay hidden.
                detailContent.refreshComplete();
                Toast.makeText(YeweihuiHuiyijiluDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Log.d("nfnf2323", response);
                detailContent.refreshComplete();
                try {
                    // Parsing may throw JSONException, which the catch at the end reports as a
                    // data error. A result other than "200" shows the server message and leaves
                    // the screen as it was.
                    minutesResponse = new MinutesResponse(response);
                    if (!TextUtils.equals("200", minutesResponse.getResult())) {
                        Toast.makeText(YeweihuiHuiyijiluDetailActivity.this, getResources().getString(R.string.error) + minutesResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        /*    加载用户个人信息      */
                        if (minutesResponse.getMinutes().getPublisher() != null) {
                            // Tapping the avatar opens the publisher's profile page with the
                            // publisher id.
                            userHeader.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(YeweihuiHuiyijiluDetailActivity.this, OtherPersonIndexActivity.class);
                                    intent.putExtra("id", minutesResponse.getMinutes().getPublisher().getId());
                                    startActivity(intent);
                                }
                            });
                            ImageLoader2.loadPhoto(YeweihuiHuiyijiluDetailActivity.this, minutesResponse.getMinutes().getPublisher().getAvatar(), userHeader);
                            userInfo.setText(minutesResponse.getMinutes().getPublisher().getName());
                            address.setText(minutesResponse.getMinutes().getPublisher().getAddress());
                        }
                        /*    加载用户个人信息      */
                        /*   加载加载附件       */
                        if (minutesResponse.getMinutes().getAttachments() != null && minutesResponse.getMinutes().getAttachments().size() > 0) {
                            // Old rows and holders are dropped first, so a pull-to-refresh does
                            // not add a second set of attachment rows.
                            attachmentViewHolders.clear();
                            attachmentContainer.removeAllViews();
                            attachmentContainer.setVisibility(View.VISIBLE);
                            for (int j = 0, len = minutesResponse.getMinutes().getAttachments().size(); j < len; j++) {
                                View view = LayoutInflater.from(YeweihuiHuiyijiluDetailActivity.this).inflate(R.layout.item_attachment, null, false);
                                final AttachmentViewHolder holder = new AttachmentViewHolder(view);
                                attachmentViewHolders.add(holder);
                                final NoticeDetailResponse.Attachment attachment = minutesResponse.getMinutes().getAttachments().get(j);
                                holder.attachmentType.setImageResource(getAttachmentIcon(attachment.getType()));
                                holder.attachmentName.setText(attachment.getFileName());
                                // An attachment counts as already downloaded (index 1) only when
                                // its local file exists and its MD5 matches the one in the
                                // response.
                                File file = getAttachmentFile(attachment);
                                if (file != null && file.exists()) {
                                    if (TextUtils.equals(Md5Util.computeFileMd5(file), attachment.getMd5())) {
                                        // TextUtils.equals treats two nulls as equal. This check
                                        // stops a missing local MD5 paired with a missing declared
                                        // MD5 from marking the file as downloaded.
                                        if (Md5Util.computeFileMd5(file) != null) {
                                            attachment.setIndex(1);
                                        }
                                    }
                                }
                                // Index 1 shows the open label and any other value shows the
                                // download label. The loading image stays hidden in both cases
                                // until a download starts.
                                if (attachment.getIndex() != 1) {
                                    holder.attachmentLoading.setVisibility(View.GONE);
                                    holder.state.setVisibility(View.VISIBLE);
                                    holder.state.setText("下载");
                                } else {
                                    holder.attachmentLoading.setVisibility(View.GONE);
                                    holder.state.setVisibility(View.VISIBLE);
                                    holder.state.setText("打开");
                                }
                                holder.state.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Stored before the permission check so
                                        // onRequestPermissionsResult can finish the same action
                                        // after the dialog.
                                        selectedAttachment = attachment;
                                        selectedViewHolder = holder;
                                        // Only write access is checked here, but both storage
                                        // permissions are requested. Once the user answers, the
                                        // action continues in onRequestPermissionsResult.
                                        if (ActivityCompat.checkSelfPermission(YeweihuiHuiyijiluDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(YeweihuiHuiyijiluDetailActivity.this, storagePermissions, 137);
                                        } else {
                                            selectedAttachment = attachment;
                                            selectedViewHolder = holder;
                                            // Index 0 downloads. Any other value opens the local
                                            // file; getAttachmentFile may return null, and then
                                            // nothing happens.
                                            if (attachment.getIndex() == 0) {
                                                downloadAttachment(attachment, holder);
                                            } else {
                                                File attachmentFile = getAttachmentFile(attachment);
                                                if (attachmentFile != null) {
                                                    AppUtils.openFile(YeweihuiHuiyijiluDetailActivity.this, attachmentFile);
                                                }
                                            }
                                        }

                                    }
                                });
                                attachmentContainer.addView(view);
                            }

                        } else {
                            // With no attachments the whole container is hidden instead of left
                            // empty.
                            attachmentContainer.setVisibility(View.GONE);
                        }
                        /*   加载加载附件       */
                        /*   加载基本信息       */
                        meetingDate.setText(minutesResponse.getMinutes().getMeetingDate());
                        pubDate.setText(minutesResponse.getMinutes().getPubDate());
                        meetingConclusion.setText("会议结论:\n" + minutesResponse.getMinutes().getConclusion());
                        meetingPosition.setText(minutesResponse.getMinutes().getMeetingPosition());
                        // Participants arrive as one comma-separated string, and the commas are
                        // shown as the Chinese enumeration mark, so "A,B,C" becomes "A、B、C".
                        meetingPerson.setText(minutesResponse.getMinutes().getParticipants().replace(",", "、"));
                        // The button that lists every participant shows only for three or more
                        // names. "A,B,C" splits into 3 and shows it; "A,B" splits into 2 and hides
                        // it.
                        if (minutesResponse.getMinutes().getParticipants().split(",").length >= 3) {
                            allMeetingPerson.setVisibility(View.VISIBLE);
                        } else {
                            allMeetingPerson.setVisibility(View.GONE);

                        }
                        // Passes each comma-separated name as a tag to the tag list screen.
                        allMeetingPerson.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<String> tags = new ArrayList<String>();
                                for (String item : minutesResponse.getMinutes().getParticipants().split(",")) {
                                    tags.add(item);
                                }
                                Intent intent = new Intent(YeweihuiHuiyijiluDetailActivity.this, TagsShowActivity.class);
                                intent.putStringArrayListExtra("tags", tags);
                                startActivity(intent);
                            }
                        });
                        // Number of top-level replies. The send handler recomputes it from items
                        // after each post.
                        commitNum.setText("(" + minutesResponse.getMinutes().getReplies().size() + ")");
                        /*   加载基本信息       */

                        /*   加载内容       */
                        String titleString = minutesResponse.getMinutes().getTitle() + MEETING_TYPES[minutesResponse.getMinutes().getMeetingType()];
                        SpannableStringBuilder ssb = new SpannableStringBuilder(titleString);
                        // The span colors only the appended tag. Its start is the full length
                        // minus the tag length, so a 6-character title with a 7-character tag
                        // colors characters 6 to 13.
                        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pinkmainthemecolor)), titleString.length() - MEETING_TYPES[minutesResponse.getMinutes().getMeetingType()].length(), titleString.length(), 33);
                        contentTitle.setText(ssb);
                        content.setText(minutesResponse.getMinutes().getContent());
                        int imageCount = minutesResponse.getMinutes().getImages().size();
                        List<String> imageSmallPathList = new ArrayList<String>();
                        List<String> imageBigPathList = new ArrayList<String>();
                        // Cleared so that a refresh replaces the pages instead of appending to
                        // them.
                        fragments.clear();
                        for (int i = 0; i < imageCount; i++) {
                            // Copied into a final local so each page's listener opens the pager at
                            // its own image.
                            final int position = i;
                            // Each page shows the small image. Tapping it opens the full image
                            // list, starting at that page's index.
                            fragments.add(new GeneralSwitcherFrg().setImageUrl(minutesResponse.getMinutes().getImages().get(i).getSmallPath()).setClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(YeweihuiHuiyijiluDetailActivity.this, ImagePagerActivity.class);
                                    intent.putExtra("image_index", position);
                                    intent.putExtra("images", (Serializable) minutesResponse.getMinutes().getImages());
                                    startActivity(intent);
                                }
                            }));
                            imageSmallPathList.add(minutesResponse.getMinutes().getImages().get(i).getSmallPath());
                            imageBigPathList.add(minutesResponse.getMinutes().getImages().get(i).getBigPath());
                        }
                        // With no images the switcher is hidden; setData still receives the
                        // cleared list.
                        if (minutesResponse.getMinutes().getImages().size() <= 0) {
                            meetingImageSwitcher.setVisibility(View.GONE);
                        } else {
                            meetingImageSwitcher.setVisibility(View.VISIBLE);
                        }
                        meetingImageSwitcher.setData(fragments);
                        /*   加载内容       */
                        headerView.setVisibility(View.VISIBLE);
                        // The bottom bar with the write button also stays hidden until data loads.
                        opbuttonContainer.setVisibility(View.VISIBLE);
                        // The result of buildItems is assigned to the items field inside this
                        // call. The adapter, the item-click listener below and the send handler
                        // therefore all share one list.
                        detailContent.setAdapter(adapter = new LinliQiuzhuDetailAdapter(items = buildItems(minutesResponse), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Searches forward from the clicked row for the next top-level
                                // reply (value 1). Its index, or items.size() when none follows,
                                // becomes insertPosition, so an answer lands after the last
                                // comment of the clicked thread. With values [1,2,2,1], clicking 0
                                // or 1 gives 3, and clicking 3 gives 4.
                                int end = items.size();
                                int i = position + 1;
                                if (i < end) {
                                    for (; i < end; i++) {
                                        if (items.get(i).getValue() == 1) {
                                            break;
                                        }
                                    }
                                }
                                insertPosition = i;

                                commitContainer.setVisibility(View.VISIBLE);
                                // Focus is requested before the keyboard is toggled, so the
                                // keyboard opens on the comment box.
                                contentToCommit.setFocusable(true);
                                contentToCommit.setFocusableInTouchMode(true);
                                contentToCommit.requestFocus();
                                inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.SHOW_FORCED);
                                // Marks the next send as an answer; the branches below fill in
                                // replyId and replyToUser from the clicked row.
                                commitType = 2;
                                if (items.get(position) instanceof ChoiceValue) {
                                    // For a top-level reply, the target is the reply's own id and
                                    // its author.
                                    replyId = ((ChoiceValue) items.get(position)).getOption().getId();
                                    replyToUser = ((ChoiceValue) items.get(position)).getOption().getFromUser();
                                    contentToCommit.setHint("回复：" + ((ChoiceValue) items.get(position)).getOption().getFromUser().getName());

                                } else if (items.get(position) instanceof ServiceEvent) {
                                    // For a comment, the score holds the parent reply id set in
                                    // buildItems. An answer to a comment is therefore still linked
                                    // to the same top-level reply but addressed to that comment's
                                    // author.
                                    replyId = ((ServiceEvent) items.get(position)).getPayload().getScore();
                                    replyToUser = ((ServiceEvent) items.get(position)).getPayload().getFromUser();
                                    contentToCommit.setHint("回复：" + ((ServiceEvent) items.get(position)).getPayload().getFromUser().getName());
                                }


                            }
                        }));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body leaves the previous header and list in place and only shows
                    // the data-error toast.
                    Toast.makeText(YeweihuiHuiyijiluDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Flattens the replies into display order. Each reply becomes a value-1 ChoiceValue, followed
     * by its evaluations as value-2 ServiceEvents whose score is set to the parent reply id. It
     * reads the minutesResponse field, so that field must be set first. Replies 10 (two
     * evaluations) and 11 (none) give [reply 10, comment to 10, comment to 10, reply 11].
     */
    public List<IntValue> buildItems(MinutesResponse response) {
        List<IntValue> list = new ArrayList<>();
        for (int i = 0, len = minutesResponse.getMinutes().getReplies().size(); i < len; i++) {
            list.add(new ChoiceValue(1, minutesResponse.getMinutes().getReplies().get(i)));
            // A null evaluation list adds no comment rows for that reply.
            if (minutesResponse.getMinutes().getReplies().get(i).getEvaluations() != null) {
                int count = minutesResponse.getMinutes().getReplies().get(i).getEvaluations().size();
                for (int j = 0; j < count; j++) {
                    list.add(new ServiceEvent(2,
                            minutesResponse.getMinutes().getReplies().get(i).getEvaluations().get(j)
                                    .setScore(minutesResponse.getMinutes().getReplies().get(i).getId())));
                }
            }
        }

        return list;
    }

    /**
     * 发表回复1，回复评论2
     */
    int commitType;
    /**
     * 要评论的id
     */
    int replyId;
    /**
     * 回复的用户
     */
    UserInfo replyToUser;
    /**
     * 回复评论的插入位置
     */
    int insertPosition;

    @OnClick({R.id.commit_container, R.id.commit_now, R.id.write_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit_container:
                // Closes the box and toggles the keyboard that was toggled open along with it.
                commitContainer.setVisibility(View.GONE);
                inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.SHOW_FORCED);

                break;
            case R.id.commit_now:
                // Empty text is rejected with a toast before any request is built.
                if (!TextUtils.isEmpty(contentToCommit.getText().toString())) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // messageId is the record id from the intent. replyId and toUserId are
                        // added only for answers (commitType 2). A JSONException here is only
                        // logged, and the request is still sent.
                        jsonObject.put("messageId", getIntent().getIntExtra("id", 0));
                        jsonObject.put("content", contentToCommit.getText().toString());
                        if (commitType == 2) {
                            jsonObject.put("replyId", replyId);
                            jsonObject.put("toUserId", replyToUser.getId());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    AuthHttpClient client = new AuthHttpClient();
                    client.postJsonObject(YeweihuiHuiyijiluDetailActivity.this, "/xilin/minutes/reply/publish/", jsonObject, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

                            Toast.makeText(YeweihuiHuiyijiluDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onStart() {
                            // Disabling the button while the post runs keeps a second tap from
                            // sending the same text twice. onFinish enables it again after either
                            // success or failure.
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
                        public void onSuccess(int statusCode, Header[] headers, String response) {
                            try {
                                IdResponse idResponse = new IdResponse(response);
                                // Any result code other than "200" shows the server message; the
                                // list, the box and the typed text stay as they were.
                                if (!TextUtils.equals("200", idResponse.getResultCode())) {
                                    Toast.makeText(YeweihuiHuiyijiluDetailActivity.this, getResources().getString(R.string.error) + idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {

                                    // The response carries only an id, so the new entry is built
                                    // locally from that id, the current user and the typed text
                                    // instead of reloading. A top-level reply goes at the end of
                                    // the list, and an answer goes at the insertPosition computed
                                    // on the item click.
                                    if (commitType == 1) {
                                        SharedMessageResponse.SharedMessage.SharedReply sharedReply = new SharedMessageResponse.SharedMessage.SharedReply();
                                        sharedReply.setId(idResponse.getId());
                                        sharedReply.setContent(contentToCommit.getText().toString());
                                        // The local time to the minute stands in for the server's
                                        // creation time until the next reload.
                                        sharedReply.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm")
                                                .format(System.currentTimeMillis()));
                                        UserInfo fromUser = new UserInfo();
                                        // The author is the signed-in user, taken from the User
                                        // singleton.
                                        fromUser.setPhoneNumber(User.getInstance().getPhoneNumber());
                                        fromUser.setAvatar(User.getInstance().getAvator());
                                        fromUser.setId(User.getInstance().getId());
                                        fromUser.setName(User.getInstance().getName());
                                        sharedReply.setFromUser(fromUser);
                                        items.add(new ChoiceValue(1, sharedReply));

                                    } else {/*
                                    添加评论
                                    */
                                        SharedMessageResponse.SharedMessage.SharedReply.ReplyComment replyComment = new SharedMessageResponse.SharedMessage.SharedReply.ReplyComment();
                                        // Built from the same fields as a loaded comment.
                                        // setScore(replyId) keeps the parent-reply link that
                                        // buildItems sets, so answering this new row later targets
                                        // the same thread.
                                        replyComment.setContent(contentToCommit.getText().toString());
                                        replyComment.setToUser(replyToUser);
                                        replyComment.setScore(replyId);
                                        UserInfo fromUser = new UserInfo();
                                        fromUser.setPhoneNumber(User.getInstance().getPhoneNumber());
                                        fromUser.setAvatar(User.getInstance().getAvator());
                                        fromUser.setId(User.getInstance().getId());
                                        fromUser.setName(User.getInstance().getName());
                                        replyComment.setFromUser(fromUser);
                                        // insertPosition comes from the last item click and lay
                                        // between 0 and items.size() at that moment. Adding there
                                        // keeps the new comment inside its thread.
                                        items.add(insertPosition, new ServiceEvent(2, replyComment));
                                    }
                                    // Only value-1 entries are counted, so the count covers
                                    // top-level replies only, matching the count set on load.
                                    int replyCount = 0;
                                    for (IntValue item : items) {
                                        if (item.getValue() == 1) {
                                            replyCount++;
                                        }
                                    }
                                    commitNum.setText("(" + replyCount + ")");
                                    // Clearing the text also turns the send button back to the
                                    // muted color through the text watcher.
                                    contentToCommit.setText("");
                                    commitContainer.setVisibility(View.GONE);
                                    inputMethodManager.hideSoftInputFromWindow(contentToCommit.getWindowToken(), 0);
                                    // A full refresh is used because an answer can be inserted in
                                    // the middle of the list rather than at its end.
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(YeweihuiHuiyijiluDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();

                            }
                        }
                    });
                } else {
                    AppUtils.showToast(YeweihuiHuiyijiluDetailActivity.this, "评论内容不能为空！");
                }

                break;
            case R.id.write_commit:
                // Without the right checked under permissionMask16, the status goes to
                // handleAuthStatus. Otherwise the box opens for a new top-level reply.
                if (RoleUtils.resolveRight(RoleUtils.permissionMask16) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask16));
                } else {
                    commitContainer.setVisibility(View.VISIBLE);
                    contentToCommit.setHint("请输入要发表的内容");
                    contentToCommit.setFocusable(true);
                    contentToCommit.setFocusableInTouchMode(true);
                    contentToCommit.requestFocus();
                    inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.SHOW_FORCED);
                    // replyId and replyToUser keep their old values; they are sent only when
                    // commitType is 2.
                    commitType = 1;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Downloads an attachment into the file from getAttachmentFile and updates its row. The row
     * shows a spinning image while the download runs, then the open label with index 1 on success,
     * or the download label with index 0 on failure. A null target stops at once with the row
     * reset to download.
     */
    public void downloadAttachment(NoticeDetailResponse.Attachment attachment, final AttachmentViewHolder holder) {
        File targetFile = getAttachmentFile(attachment);
        if (targetFile == null) {
            holder.attachmentLoading.setVisibility(View.GONE);
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText("下载");
            attachment.setIndex(0);
            return;
        }
        RequestParams requestParams = new RequestParams();
        AuthHttpClient client = new AuthHttpClient();
        // Sent as a POST with empty params. FileAsyncHttpResponseHandler writes the response body
        // into targetFile.
        client.postWithParams(this, attachment.getDownloadPath(), requestParams, new FileAsyncHttpResponseHandler(
                targetFile) {
            @Override
            public void onStart() {
                holder.attachmentLoading.setVisibility(View.VISIBLE);
                holder.state.setVisibility(View.GONE);
                holder.attachmentLoading.setImageResource(R.drawable.loadingfile);
                // Any earlier animation is cleared before the rotation starts, so repeated
                // downloads do not stack animations.
                holder.attachmentLoading.clearAnimation();
                final Animation rotateAnimation = AnimationUtils.loadAnimation(YeweihuiHuiyijiluDetailActivity.this, R.anim.file_loading);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                if (rotateAnimation != null) {
                    holder.attachmentLoading.startAnimation(rotateAnimation);
                }
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                holder.attachmentLoading.setVisibility(View.GONE);
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setText("下载");
                // Index 0 makes the next tap try the download again.
                attachment.setIndex(0);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                holder.attachmentLoading.setVisibility(View.GONE);
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setText("打开");
                // Index 1 makes the next tap open the file instead of downloading it again.
                attachment.setIndex(1);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Logs only the bytes written so far; the row shows no percentage.
                Log.d("nfnf", "downlaod:" + (int) bytesWritten);
            }
        });
    }


    private File getAttachmentFile(NoticeDetailResponse.Attachment attachment) {
        File baseDir = new File(AppUtils.getSdcardPath() + File.separator + "xilin");
        File file = new File(AppUtils.getSdcardPath() + File.separator + "xilin" + File.separator + attachment.getMd5(),
                attachment.getFileName());
        try {
            // The trailing separator keeps a sibling folder whose name merely starts with xilin
            // from passing the prefix test.
            String basePath = baseDir.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(basePath)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps types 1 to 4 to the Word, Excel, PowerPoint and PDF icons. Any other type, including 0
     * and negative values, gets the text icon.
     */
    public int getAttachmentIcon(int type) {
        int resourceId = R.drawable.txt;
        switch (type) {
            case 1:
                resourceId = R.drawable.word;
                break;
            case 2:
                resourceId = R.drawable.excel;
                break;
            case 3:
                resourceId = R.drawable.powerpoint;
                break;
            case 4:
                resourceId = R.drawable.pdf;
                break;
            default:
                break;
        }
        return resourceId;
    }
}
