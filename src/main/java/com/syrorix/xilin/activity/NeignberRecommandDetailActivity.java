/*
 * Shows one recommendation entry, chosen by the "id" intent extra, loading it over HTTP on
 * pull-to-refresh and filling a header view plus a flat list of replies and their evaluations.
 * Users can like or unlike the entry, post a top-level comment or reply to a list row through a
 * bottom input panel, dial the listed phone number, open the map, and delete or report the entry
 * from the title menu. Parsed state in detailResponse is changed in place by the like handlers.
 * The list in detailItems is appended to or inserted into by the publish handler. The reply target
 * fields (commitType, replyId, replyUser, insertPosition) are written by click handlers and read
 * only when publishing, so a reply needs a row click first. The header listeners, the list adapter
 * and the like toggle all read detailResponse, which is set only once a load response is parsed.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.TextHttpResponseHandler;
import com.example.codyy.photoview.ImagePagerActivity;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.NeignberRecommandDetailAdapter;
import com.syrorix.xilin.adapter.SharedMessageDetailAdapter;
import com.syrorix.xilin.bean.ChoiceValue;
import com.syrorix.xilin.bean.ContactInfoResponse;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.IntValue;
import com.syrorix.xilin.bean.ReportType;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.ServiceEvent;
import com.syrorix.xilin.bean.SharedMessageResponse.SharedMessage.EvaluateUser;
import com.syrorix.xilin.bean.SharedMessageResponse.SharedMessage.SharedReply;
import com.syrorix.xilin.bean.SharedMessageResponse.SharedMessage.SharedReply.ReplyComment;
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
import com.shehabic.droppy.DroppyMenuPopup;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.animations.DroppyFadeInAnimation;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both callbacks of the title-bar popup menu: the no-argument call() receives the dismiss
 * event, and call(View, int) receives the id of the tapped menu item.
 */
public class NeignberRecommandDetailActivity extends BaseActivity implements DroppyMenuPopup.OnDismissCallback, DroppyClickCallbackInterface {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.detail_content)
    XRecyclerView detailContent;
    @BindView(R.id.write_commit)
    TextView writeCommit;
    @BindView(R.id.zan_container)
    LinearLayout zanContainer;
    @BindView(R.id.reliebleNum)
    TextView reliebleNum;
    @BindView(R.id.zanImg)
    ImageView zanImg;
    @BindView(R.id.opbutton_container)
    RelativeLayout opbuttonContainer;
    @BindView(R.id.opbutton_container_sep)
    View opbuttonContainerSep;
    @BindView(R.id.content_container)
    RelativeLayout contentContainer;
    @BindView(R.id.delete_tips)
    ImageView deleteTips;

    /**
     * Kept as a field so the publish handler can scroll to a newly added row after the list
     * changes.
     */
    LinearLayoutManager layoutManager;
    /**
     * Created in loadDetail on each successful load, and notified by the publish handler after
     * detailItems changes in place.
     */
    NeignberRecommandDetailAdapter adapter;

    /**
     * Inflated once in onCreate and added as the recycler's header. It stays GONE until a load
     * returns code "200", so its click listeners only fire once detailResponse holds a parsed
     * entry.
     */
    View headerView;
    TextView reliableText;
    TextView addressText;
    TextView distanceText;
    TextView commitCountText;
    TextView thanksCountText;
    TextView descriptionText;
    NFNineGridView imageGrid;
    TextView phoneText;
    RelativeLayout addressContainer;
    TextView nameText;
    RelativeLayout phoneContainer;
    TextView recommanderNameText;
    ImageView headerImage;
    ImageView locationIcon;
    ImageView likeIcon;
    LinearLayout zanUserContainer;

    /**
     * The first five avatars are always handled together as an array, filled in order from the
     * like list. img6Image is shown only when the like count is 6 or more.
     */
    ImageView zanAvatar1, zanAvatar2, zanAvatar3, zanAvatar4, zanAvatar5, img6Image;

    /**
     * Last parsed detail response. The like handlers change its liked flag, like count and
     * like-user list in place, so those values can differ from the server until the next refresh.
     */
    ContactInfoResponse detailResponse;

    /**
     * Flat list backing the adapter: each reply (value 1) is followed by its evaluations (value
     * 2). It is replaced on every successful load and edited in place after publishing.
     */
    List<IntValue> detailItems = new ArrayList<>();
    @BindView(R.id.content_to_commit)
    EditText contentToCommit;
    @BindView(R.id.commit_now)
    TextView commitNow;
    @BindView(R.id.commit_container)
    LinearLayout commitContainer;
    /**
     * Fetched in onCreate. It shows and hides the keyboard for the comment panel.
     */
    InputMethodManager inputMethodManager = null;

    /**
     * Set to 1 by the write_commit click and to 2 by a list-row click. It is read when building
     * the publish request and again when its response arrives.
     */
    int commitType;//1代表评论,2代表回复

    /**
     * Id sent as replyId. For a reply row it is the reply's own id; for an evaluation row it is
     * the parent reply's id, which buildItems stored in the evaluation's score.
     */
    int replyId;
    /**
     * Author of the row being replied to. Its id goes out as toUserId, and it becomes the toUser
     * of the locally built reply.
     */
    UserInfo replyUser;
    /**
     * Index in detailItems where a posted reply is inserted: just after the last row of the
     * clicked reply's thread, worked out in the row click handler.
     */
    int insertPosition;

    /**
     * Sets up the title, the recycler with its hidden header, and the comment input. Loading
     * starts through the refresh listener rather than a direct call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neignber_recommand_detail);
        ButterKnife.bind(this);
        // The left title button closes the screen without any other cleanup.
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("便民推荐详情");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layoutManager = new LinearLayoutManager(this);
        detailContent.setLayoutManager(layoutManager);
        // Only pull-to-refresh is active. The whole entry comes back in one response, so
        // onLoadMore stays empty.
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

        // Inflated with the recycler as layout parent but not attached, because addHeaderView
        // attaches it below.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_neignber_recommand_detail_header, detailContent, false);
        zanUserContainer = (LinearLayout) headerView.findViewById(R.id.zan_user_header_container);
        nameText = (TextView) headerView.findViewById(R.id.name);
        phoneText = (TextView) headerView.findViewById(R.id.phone_number);
        reliableText = (TextView) headerView.findViewById(R.id.reliable);
        imageGrid = (NFNineGridView) headerView.findViewById(R.id.img_grid);
        addressText = (TextView) headerView.findViewById(R.id.address_detail);
        distanceText = (TextView) headerView.findViewById(R.id.distance);
        headerImage = (ImageView) headerView.findViewById(R.id.header_img);
        likeIcon = (ImageView) headerView.findViewById(R.id.like);
        locationIcon = (ImageView) headerView.findViewById(R.id.location_icon);
        descriptionText = (TextView) headerView.findViewById(R.id.description);
        addressContainer = (RelativeLayout) headerView.findViewById(R.id.address_container);
        phoneContainer = (RelativeLayout) headerView.findViewById(R.id.phone_container);
        thanksCountText = (TextView) headerView.findViewById(R.id.ganxie_num);
        recommanderNameText = (TextView) headerView.findViewById(R.id.recommand_user_name);
        commitCountText = (TextView) headerView.findViewById(R.id.commit_num);
        zanAvatar1 = (ImageView) headerView.findViewById(R.id.img1);
        zanAvatar2 = (ImageView) headerView.findViewById(R.id.img2);
        zanAvatar3 = (ImageView) headerView.findViewById(R.id.img3);
        zanAvatar4 = (ImageView) headerView.findViewById(R.id.img4);
        zanAvatar5 = (ImageView) headerView.findViewById(R.id.img5);
        img6Image = (ImageView) headerView.findViewById(R.id.img6);

        // Opens the author's profile page, passing the author's user id from the loaded entry.
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NeignberRecommandDetailActivity.this, OtherPersonIndexActivity.class);
                intent.putExtra("id", detailResponse.getContactInfo().getUser().getId());
                startActivity(intent);
            }
        });
        // Kept hidden so the empty header does not show before the first successful load.
        headerView.setVisibility(View.GONE);
        detailContent.addHeaderView(headerView);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Placeholder adapter with no data, so the recycler has an adapter while the first request
        // runs; loadDetail swaps in the real one.
        detailContent.setAdapter(new SharedMessageDetailAdapter(null, null));
        // Starts the refresh state; the loading listener above runs loadDetail, so the first
        // request goes through here.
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
                // Only recolours the send button; the empty-text check happens again in the
                // commit_now click.
                if (s.toString().length() > 0) {
                    commitNow.setTextColor(getResources().getColor(R.color.mainthemecolor));
                } else {
                    commitNow.setTextColor(getResources().getColor(R.color.fabiao_nothing_text_color));
                }
            }
        });
    }

    /**
     * Dismiss callback of the popup menu; nothing needs resetting when the menu closes.
     */
    @Override
    public void call() {

    }

    /**
     * Fetches the entry with a GET and, on code "200", fills the header, sets the title menu,
     * rebuilds detailItems and installs a new adapter. Any other code either hides the content or
     * shows the server message, and parse or network failures show a toast. Each pull-to-refresh
     * calls it again and rebuilds everything.
     */
    public void loadDetail() {
        AuthHttpClient client = new AuthHttpClient();
        // The id comes from the intent extra and falls back to 0 when the extra is missing. This
        // full URL is the only one built with a host; every later request passes just a path to
        // AuthHttpClient.
        client.getWithHandler(this, "http://203.0.113.10:18080" + "/xilin/recommendation/contactInfo/{id}/detail/".replace("{id}", "" + getIntent().getIntExtra("id", 0)), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Log.d("nfnf", response);
                // Ends the refresh spinner before parsing, so it also stops when the body fails to
                // parse or carries an error code.
                detailContent.refreshComplete();
                try {
                    detailResponse = new ContactInfoResponse(response);
                    if (TextUtils.equals("200", detailResponse.getReturnCode())) {
                        // Collects small and big paths for every image in order. The grid shows
                        // the small paths, and a tap passes the full image objects and the tapped
                        // index to the pager.
                        int size = detailResponse.getContactInfo().getImages().size();
                        List<String> smallImageUrls = new ArrayList<String>();
                        List<String> bigImageUrls = new ArrayList<String>();
                        for (int i = 0; i < size; i++) {
                            smallImageUrls.add(detailResponse.getContactInfo().getImages().get(i).getSmallPath());
                            bigImageUrls.add(detailResponse.getContactInfo().getImages().get(i).getBigPath());
                        }
                        imageGrid.setImages(AppUtils.getScreenWidth(NeignberRecommandDetailActivity.this), 20, 100, smallImageUrls, new NFNineGridView.ImageClickListener() {
                            @Override
                            public void onImageClick(ImageView img, int position) {
                                Intent intent = new Intent(NeignberRecommandDetailActivity.this, ImagePagerActivity.class);
                                intent.putExtra("image_index", position);
                                intent.putExtra("images", (Serializable) detailResponse.getContactInfo().getImages());
                                startActivity(intent);
                            }
                        });
                        // Chooses the title menu by role: the entry's author gets the
                        // yeweihui_shanchu menu, an admin who is not the author gets
                        // yeweihui_jubao_shanchu, and everyone else gets yeweihui_jubao. Taps on
                        // any of them come back to call(View, int).
                        if (User.getInstance().getId() == detailResponse.getContactInfo().getUser().getId()) {
                            title.setRightImage(R.drawable.rightlist);
                            title.setOnClickRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new DroppyMenuPopup.Builder(NeignberRecommandDetailActivity.this, v)
                                            .fromMenu(R.menu.yeweihui_shanchu)
                                            .triggerOnAnchorClick(true)
                                            .setOnClick(NeignberRecommandDetailActivity.this)
                                            .setOnDismissCallback(NeignberRecommandDetailActivity.this)
                                            .setPopupAnimation(new DroppyFadeInAnimation())
                                            .setYOffset(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? AppUtils.getStatusBarHeight(NeignberRecommandDetailActivity.this) : 0)
                                            .build()
                                            .show();
                                }
                            });
                        } else {
                            if (AppUtils.isAdmin()) {
                                title.setRightImage(R.drawable.rightlist);
                                title.setOnClickRightListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new DroppyMenuPopup.Builder(NeignberRecommandDetailActivity.this, v)
                                                .fromMenu(R.menu.yeweihui_jubao_shanchu)
                                                .triggerOnAnchorClick(true)
                                                .setOnClick(NeignberRecommandDetailActivity.this)
                                                .setOnDismissCallback(NeignberRecommandDetailActivity.this)
                                                .setPopupAnimation(new DroppyFadeInAnimation())
                                                .setYOffset(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? AppUtils.getStatusBarHeight(NeignberRecommandDetailActivity.this) : 0)
                                                .build()
                                                .show();
                                    }
                                });
                            } else {
                                title.setRightImage(R.drawable.rightlist);
                                title.setOnClickRightListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new DroppyMenuPopup.Builder(NeignberRecommandDetailActivity.this, v)
                                                .fromMenu(R.menu.yeweihui_jubao)
                                                .triggerOnAnchorClick(true)
                                                .setOnClick(NeignberRecommandDetailActivity.this)
                                                .setOnDismissCallback(NeignberRecommandDetailActivity.this)
                                                .setPopupAnimation(new DroppyFadeInAnimation())
                                                .setYOffset(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? AppUtils.getStatusBarHeight(NeignberRecommandDetailActivity.this) : 0)
                                                .build()
                                                .show();
                                    }
                                });
                            }
                        }

                        // Phone and address rows are hidden when their text is null or empty, and
                        // shown again on a later load when they have text.
                        if (TextUtils.isEmpty(detailResponse.getContactInfo().getPhoneNumber())) {
                            phoneContainer.setVisibility(View.GONE);
                        } else {
                            phoneContainer.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(detailResponse.getContactInfo().getAddress())) {
                            addressContainer.setVisibility(View.GONE);
                        } else {
                            addressContainer.setVisibility(View.VISIBLE);
                        }

                        // Both coordinates equal to 0 count as no location: the distance is
                        // hidden, the icon and text are greyed, and the address click is replaced
                        // by a no-op so a listener from an earlier load does not stay active.
                        if (detailResponse.getContactInfo().getLatitude() == 0 && detailResponse.getContactInfo().getLongitude() == 0) {
                            distanceText.setVisibility(View.GONE);
                            locationIcon.setImageResource(R.drawable.recommend_seat_icon_gray);
                            addressText.setTextColor(getResources().getColor(R.color.new_font_color_light));
                            addressContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //什么都不做
                                }
                            });
                        } else {
                            distanceText.setVisibility(View.VISIBLE);
                            locationIcon.setImageResource(R.drawable.order_site_icon);
                            addressText.setTextColor(getResources().getColor(R.color.pinkmainthemecolor));
                            // With a location, a tap opens the map screen with latitude, longitude
                            // and position name as extras.
                            addressContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(NeignberRecommandDetailActivity.this, BaiduMapViewActivity.class);
                                    intent.putExtra("lat", detailResponse.getContactInfo().getLatitude());
                                    intent.putExtra("lon", detailResponse.getContactInfo().getLongitude());
                                    intent.putExtra("positionname", detailResponse.getContactInfo().getPositionName());
                                    startActivity(intent);
                                }
                            });
                        }
                        nameText.setText(detailResponse.getContactInfo().getPositionName());
                        phoneText.setText(detailResponse.getContactInfo().getPhoneNumber());
                        // A tap opens the dialer with the number prefilled, then posts a
                        // call-count increase for this entry.
                        phoneText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent rejectIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + detailResponse.getContactInfo().getPhoneNumber()));
                                    v.getContext().startActivity(rejectIntent);
                                    JSONObject params = new JSONObject();
                                    AuthHttpClient authHttpClient = new AuthHttpClient();
                                    // Sent only after startActivity returns. If no dialer is
                                    // found, the exception jumps to the catch below and no count
                                    // is posted. The displayed count is not updated locally; it
                                    // changes on the next load.
                                    authHttpClient.postJsonObject(v.getContext(), "/xilin/recommendation/contactInfo/{id}/callsNum/increase/".replace("{id}", "" + getIntent().getIntExtra("id", 0)), params, new TextHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, String response) {
                                            try {
                                                IdResponse idResponse = new IdResponse(response);
                                                if (TextUtils.equals("200", idResponse.getResultCode())) {

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

                                        }
                                    });
                                } catch (RuntimeException e) {
                                    Toast.makeText(NeignberRecommandDetailActivity.this, "没有找到拨号软件", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // Shows the call count from the response followed by a fixed suffix.
                        reliableText.setText(detailResponse.getContactInfo().getCallCount() + "次拨打");
                        addressText.setText(detailResponse.getContactInfo().getAddress());
                        // Distance is shown as the server's value with "km" appended, e.g. 1.2
                        // becomes "1.2km".
                        distanceText.setText(detailResponse.getContactInfo().getDistance() + "km");
                        if (!TextUtils.isEmpty(detailResponse.getContactInfo().getDescription())) {
                            descriptionText.setVisibility(View.VISIBLE);
                            descriptionText.setText(detailResponse.getContactInfo().getDescription());
                        } else {
                            descriptionText.setVisibility(View.GONE);
                        }
                        commitCountText.setText("(" + detailResponse.getContactInfo().getCommentCount() + ")");
                        // Shows the recommender's address and name joined with no separator.
                        recommanderNameText.setText(detailResponse.getContactInfo().getUser().getAddress() + detailResponse.getContactInfo().getUser().getName() + "");
                        ImageLoader2.loadPhoto(NeignberRecommandDetailActivity.this, detailResponse.getContactInfo().getUser().getAvatar(), headerImage);
                        // Puts the five avatar views in an array so the like-user list can fill
                        // them by index.
                        ImageView avatars[] = new ImageView[]{
                                zanAvatar1, zanAvatar2, zanAvatar3, zanAvatar4, zanAvatar5
                        };
                        // Opens the full like list for this entry, passing its id, type 4 and a
                        // title.
                        zanUserContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(NeignberRecommandDetailActivity.this, MessageZanListActivity.class);
                                intent.putExtra("id", getIntent().getIntExtra("id", 0));
                                intent.putExtra("type", 4);
                                intent.putExtra("title", "赞");
                                startActivity(intent);
                            }
                        });
                        // The like-user row is shown only when at least one like user came back.
                        if(detailResponse.getContactInfo().getZanUsers().size()>0){
                            zanUserContainer.setVisibility(View.VISIBLE);
                        }else{
                            zanUserContainer.setVisibility(View.GONE);
                        }
                        // Caps at five visible avatars. For example, 7 like users give zanCount 5
                        // and every slot is filled; 3 users fill slots 0 to 2 and the loop below
                        // hides slots 3 and 4.
                        int zanCount = detailResponse.getContactInfo().getZanUsers().size() > 5 ? 5 : detailResponse.getContactInfo().getZanUsers().size();
                        int zanIndex = 0;
                        for (zanIndex = 0; zanIndex < zanCount; zanIndex++) {
                            avatars[zanIndex].setVisibility(View.VISIBLE);
                            ImageLoader2.loadPhoto(NeignberRecommandDetailActivity.this, detailResponse.getContactInfo().getZanUsers().get(zanIndex).getAvatar(), avatars[zanIndex]);
                        }
                        // Hides the slots left over from the fill loop, clearing avatars from an
                        // earlier load with more likes.
                        if (zanIndex < 5) {
                            for (; zanIndex < 5; zanIndex++) {
                                avatars[zanIndex].setVisibility(View.GONE);
                            }
                        }
                        // At 6 or more likes the extra image shows and the text gets a leading
                        // prefix; below 6 only the count and suffix show. This is based on
                        // likeCount, not on the size of the like-user list.
                        if (detailResponse.getContactInfo().getLikeCount() >= 6) {
                            img6Image.setVisibility(View.VISIBLE);
                            thanksCountText.setText("等" + detailResponse.getContactInfo().getLikeCount() + "人赞了你");
                        } else {
                            img6Image.setVisibility(View.GONE);
                            thanksCountText.setText(detailResponse.getContactInfo().getLikeCount() + "人赞了你");
                        }
                        // Header and action bar appear only here, after a successful parse, so
                        // their listeners always find detailResponse set.
                        headerView.setVisibility(View.VISIBLE);
                        opbuttonContainer.setVisibility(View.VISIBLE);
                        opbuttonContainerSep.setVisibility(View.VISIBLE);
                        // The assignment inside the call also replaces detailItems, so the click
                        // listener, the publish handler and the adapter all use the same list
                        // object.
                        detailContent.setAdapter(adapter = new NeignberRecommandDetailAdapter(detailItems = buildItems(detailResponse), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                // Tapping your own reply or evaluation does nothing, so you cannot
                                // reply to yourself.
                                if (detailItems.get(position) instanceof ChoiceValue) {
                                    if (((ChoiceValue) detailItems.get(position)).getOption().getFromUser().getId() == User.getInstance().getId()) {
                                        return;
                                    }
                                } else if (detailItems.get(position) instanceof ServiceEvent) {
                                    if (((ServiceEvent) detailItems.get(position)).getPayload().getFromUser().getId() == User.getInstance().getId()) {
                                        return;
                                    }
                                }
                                // Scans forward from the row after the tap until the next
                                // top-level reply (value 1). For example, in [reply, eval, eval,
                                // reply] a tap at 0 checks 1 and 2 and stops at 3, giving
                                // insertPosition 3. A tap on the last row gives size, so the new
                                // reply is appended.
                                int size = detailItems.size();
                                int insertInPosition = position + 1;
                                if (insertInPosition < size) {
                                    for (; insertInPosition < size; insertInPosition++) {
                                        if (detailItems.get(insertInPosition).getValue() == 1) {
                                            break;
                                        }
                                    }
                                }
                                insertPosition = insertInPosition;
                                // Shows the input panel and forces focus and the keyboard. The
                                // setFocusable calls come before requestFocus, which would do
                                // nothing on a view that cannot take focus.
                                commitContainer.setVisibility(View.VISIBLE);
                                contentToCommit.setFocusable(true);
                                contentToCommit.setFocusableInTouchMode(true);
                                contentToCommit.requestFocus();
                                inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.SHOW_FORCED);
                                // Switches the panel into reply mode. The target fields below are
                                // overwritten on every tap, so only the last tapped row is replied
                                // to.
                                commitType = 2;
                                if (detailItems.get(position) instanceof ChoiceValue) {
                                    // A reply row gives its own id and author, and the hint names
                                    // that author.
                                    replyId = ((ChoiceValue) detailItems.get(position)).getOption().getId();
                                    replyUser = ((ChoiceValue) detailItems.get(position)).getOption().getFromUser();
                                    contentToCommit.setHint("回复：" + ((ChoiceValue) detailItems.get(position)).getOption().getFromUser().getName());
                                } else if (detailItems.get(position) instanceof ServiceEvent) {
                                    // An evaluation row's score holds the parent reply's id, set
                                    // in buildItems, so replying to an evaluation still targets
                                    // the parent reply while addressing the evaluation's author.
                                    replyId = ((ServiceEvent) detailItems.get(position)).getPayload().getScore();
                                    replyUser = ((ServiceEvent) detailItems.get(position)).getPayload().getFromUser();
                                    contentToCommit.setHint("回复：" + ((ServiceEvent) detailItems.get(position)).getPayload().getFromUser().getName());
                                }
                            }
                        }));
                        // Shows the like count and colours the heart by whether the current user
                        // has already liked the entry.
                        reliebleNum.setText("" + detailResponse.getContactInfo().getLikeCount());
                        if (detailResponse.getContactInfo().isLiked()) {
                            reliebleNum.setTextColor(getResources().getColor(R.color.pinkmainthemecolor));
                            zanImg.setImageResource(R.drawable.recommend_love_icon_pressed);
                        } else {
                            reliebleNum.setTextColor(getResources().getColor(R.color.generallighttextcolor));
                            zanImg.setImageResource(R.drawable.recommend_love_icon_normal);
                        }
                    } else {
                        // This code hides the whole content area without a toast; any other
                        // non-200 code shows the generic error text plus the server message.
                        if (TextUtils.equals("121014", detailResponse.getReturnCode())) {
                            contentContainer.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(NeignberRecommandDetailActivity.this, getResources().getString(R.string.error) + detailResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(NeignberRecommandDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                // The spinner is also stopped on network failure, so the user can pull to retry.
                detailContent.refreshComplete();
                Toast.makeText(NeignberRecommandDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Flattens replies into rows: each reply becomes a ChoiceValue with value 1, and right after
     * it each of its evaluations becomes a ServiceEvent with value 2. For example, reply A (id 7)
     * with two evaluations and reply B (id 9) with none give [A, eval(score 7), eval(score 7), B].
     * A reply whose evaluation list is null or empty adds only its own row.
     */
    public List<IntValue> buildItems(ContactInfoResponse message) {
        List<IntValue> results = new ArrayList<>();
        List<SharedReply> responses = message.getContactInfo().getReplies();
        int count = message.getContactInfo().getReplies().size();
        for (int i = 0; i < count; i++) {
            results.add(new ChoiceValue(1, message.getContactInfo().getReplies().get(i)));
            if (message.getContactInfo().getReplies().get(i).getEvaluations() != null) {
                int size = message.getContactInfo().getReplies().get(i).getEvaluations().size();

                for (int j = 0; j < size; j++) {
                    // setScore writes the parent reply's id into each evaluation, and its return
                    // value becomes the row payload. The row click later reads that score back as
                    // replyId.
                    results.add(new ServiceEvent(2, message.getContactInfo().getReplies().get(i).getEvaluations().get(j).setScore(message.getContactInfo().getReplies().get(i).getId())));
                }
            }
        }
        return results;
    }


    /**
     * Handles the ButterKnife-bound views: closing the input panel, opening it for a new comment,
     * sending the text, and toggling the like.
     */
    @OnClick({R.id.write_commit, R.id.zan_container, R.id.commit_now, R.id.commit_container})
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the panel's container closes it and calls the same keyboard toggle that
            // opened it. The reply target fields are left as they are.
            case R.id.commit_container:
                commitContainer.setVisibility(View.GONE);
                inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.SHOW_FORCED);
                break;
            // Both permission checks ask RoleUtils for the right; without HAS_RIGHT the result
            // goes to handleAuthStatus and the panel stays closed.
            case R.id.write_commit:
                if (RoleUtils.resolveRight(RoleUtils.permissionComment) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionComment));
                } else {
                    commitContainer.setVisibility(View.VISIBLE);
                    contentToCommit.setHint("请输入要发表的内容");
                    contentToCommit.setFocusable(true);
                    contentToCommit.setFocusableInTouchMode(true);
                    contentToCommit.requestFocus();
                    inputMethodManager.toggleSoftInputFromWindow(contentToCommit.getWindowToken(), 0, InputMethodManager.SHOW_FORCED);
                    // Comment mode leaves replyId, replyUser and insertPosition from any earlier
                    // reply untouched; commitType 1 makes the publish code ignore them.
                    commitType = 1;
                }
                break;
            case R.id.commit_now:
                // Empty text stops here with a toast and sends nothing. Whitespace-only text is
                // not empty under TextUtils.isEmpty, so it is sent.
                if (TextUtils.isEmpty(contentToCommit.getText().toString())) {
                    AppUtils.showToast(this, "评论内容不能为空！");
                    return;
                }
                JSONObject params = new JSONObject();
                try {
                    params.put("contactInfoId", getIntent().getIntExtra("id", 0));
                    params.put("content", contentToCommit.getText().toString());
                    // Only reply mode adds replyId and toUserId. A JSONException while filling
                    // params is only logged, and the request still goes out with whatever was
                    // added.
                    if (commitType == 2) {
                        params.put("replyId", replyId);
                        params.put("toUserId", replyUser.getId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("nfnf", "param:" + params.toString());
                AuthHttpClient authHttpClient = new AuthHttpClient();
                // Comments and replies use the same endpoint; the server tells them apart by
                // whether replyId is present.
                authHttpClient.postJsonObject(this, "/xilin/recommendation/contactInfo/reply/publish/", params, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        Log.d("nfnf", "result:" + response);
                        try {
                            IdResponse idResponse = new IdResponse(response);
                            // On success the new row is built locally instead of reloading. The
                            // content is read from the input before the field is cleared below, so
                            // clearing earlier would post the text but show an empty row.
                            if (TextUtils.equals("200", idResponse.getResultCode())) {
                                // commitType is read when the response arrives, so it reflects the
                                // mode at that moment.
                                if (commitType == 1) {
                                    SharedReply sharedMessageResponse = new SharedReply();
                                    sharedMessageResponse.setId(idResponse.getId());
                                    sharedMessageResponse.setContent(contentToCommit.getText().toString());
                                    // Uses the device clock in the "yyyy-MM-dd HH:mm" pattern for
                                    // the new comment's time, not a server time.
                                    sharedMessageResponse.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis()));
                                    UserInfo user = new UserInfo();
                                    user.setPhoneNumber(User.getInstance().getPhoneNumber());
                                    user.setAvatar(User.getInstance().getAvator());
                                    user.setId(User.getInstance().getId());
                                    user.setName(User.getInstance().getName());
                                    sharedMessageResponse.setFromUser(user);
                                    // A new comment goes at the end as a top-level row, matching
                                    // where buildItems puts replies.
                                    detailItems.add(new ChoiceValue(1, sharedMessageResponse));
                                } else {
                                    ReplyComment reply = new ReplyComment();
                                    reply.setContent(contentToCommit.getText().toString());
                                    reply.setToUser(replyUser);
                                    // Stores the parent reply id in score, the same convention
                                    // buildItems uses, so later taps on this row reply to the same
                                    // parent.
                                    reply.setScore(replyId);
                                    UserInfo user = new UserInfo();
                                    user.setPhoneNumber(User.getInstance().getPhoneNumber());
                                    user.setAvatar(User.getInstance().getAvator());
                                    user.setId(User.getInstance().getId());
                                    user.setName(User.getInstance().getName());
                                    reply.setFromUser(user);
                                    // Inserted at the end of the target thread. For example, with
                                    // insertPosition 3 the list [reply, eval, eval, reply] becomes
                                    // [reply, eval, eval, newEval, reply].
                                    detailItems.add(insertPosition, new ServiceEvent(2, reply));
                                }
                                contentToCommit.setText("");
                                commitContainer.setVisibility(View.GONE);
                                inputMethodManager.hideSoftInputFromWindow(contentToCommit.getWindowToken(), 0);
                                // notifyDataSetChanged redraws every row, so both the append and
                                // the insert are picked up.
                                adapter.notifyDataSetChanged();
                                // Scroll targets sit above list indexes, e.g. 5 rows after an
                                // append gives position 6, and insertPosition 3 gives position 5.
                                if (commitType == 1)
                                    layoutManager.scrollToPosition(detailItems.size() + 1);
                                else
                                    layoutManager.scrollToPosition(insertPosition + 2);
                            } else {
                                Toast.makeText(NeignberRecommandDetailActivity.this, getResources().getString(R.string.error) + idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(NeignberRecommandDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                        Toast.makeText(NeignberRecommandDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    // Disables the send button and shows a loading dialog while the request runs,
                    // so a second tap cannot post the same text twice.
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
                });
                break;
            // Chooses cancel or publish from the locally held liked flag. The screen is then
            // updated without a reload.
            case R.id.zan_container:
                if (RoleUtils.resolveRight(RoleUtils.permissionZan) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionZan));
                } else {
                    if (detailResponse.getContactInfo().isLiked()) {
                        JSONObject params1 = new JSONObject();
                        AuthHttpClient authHttpClient1 = new AuthHttpClient();
                        authHttpClient1.postJsonObject(this, "/xilin/recommendation/contactInfo/{id}/evaluate/cancel/".replace("{id}", "" + getIntent().getIntExtra("id", 0)), params1, new TextHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String response) {
                                try {
                                    IdResponse idResponse = new IdResponse(response);
                                    if (TextUtils.equals("200", idResponse.getResultCode())) {
                                        detailResponse.getContactInfo().setLiked(false);
                                        reliebleNum.setTextColor(getResources().getColor(R.color.generallighttextcolor));
                                        zanImg.setImageResource(R.drawable.recommend_love_icon_normal);
                                        // The text is set from the old count minus one before the
                                        // model is changed; reversing these two lines would show
                                        // the count minus two.
                                        reliebleNum.setText("" + (detailResponse.getContactInfo().getLikeCount() - 1));
                                        detailResponse.getContactInfo().setLikeCount(detailResponse.getContactInfo().getLikeCount() - 1);

                                        int thisIndex = 0;
                                        int size = detailResponse.getContactInfo().getZanUsers().size();
                                        // Removes only the first like user whose id matches the
                                        // current user, then stops.
                                        for (thisIndex = 0; thisIndex < size; thisIndex++) {
                                            if (detailResponse.getContactInfo().getZanUsers().get(thisIndex).getId() == User.getInstance().getId()) {
                                                detailResponse.getContactInfo().getZanUsers().remove(thisIndex);
                                                break;
                                            }
                                        }


                                        // Redraws the avatars, the like-user row and the like text
                                        // with the same rules as loadDetail, using the updated
                                        // list and count.
                                        ImageView avatars[] = new ImageView[]{
                                                zanAvatar1, zanAvatar2, zanAvatar3, zanAvatar4, zanAvatar5
                                        };
                                        if(detailResponse.getContactInfo().getZanUsers().size()>0){
                                            zanUserContainer.setVisibility(View.VISIBLE);
                                        }else{
                                            zanUserContainer.setVisibility(View.GONE);
                                        }
                                        int zanCount = detailResponse.getContactInfo().getZanUsers().size() > 5 ? 5 : detailResponse.getContactInfo().getZanUsers().size();
                                        int zanIndex = 0;
                                        for (zanIndex = 0; zanIndex < zanCount; zanIndex++) {
                                            avatars[zanIndex].setVisibility(View.VISIBLE);
                                            ImageLoader2.loadPhoto(NeignberRecommandDetailActivity.this, detailResponse.getContactInfo().getZanUsers().get(zanIndex).getAvatar(), avatars[zanIndex]);
                                        }
                                        if (zanIndex < 5) {
                                            for (; zanIndex < 5; zanIndex++) {
                                                avatars[zanIndex].setVisibility(View.GONE);
                                            }
                                        }
                                        // With the count already decremented, a drop from 6 to 5
                                        // hides the extra image and removes the prefix.
                                        if (detailResponse.getContactInfo().getLikeCount() >= 6) {
                                            img6Image.setVisibility(View.VISIBLE);
                                            thanksCountText.setText("等" + detailResponse.getContactInfo().getLikeCount() + "人赞了你");
                                        } else {
                                            img6Image.setVisibility(View.GONE);
                                            thanksCountText.setText(detailResponse.getContactInfo().getLikeCount() + "人赞了你");
                                        }
                                    } else {
                                        Toast.makeText(NeignberRecommandDetailActivity.this, getResources().getString(R.string.error) + idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(NeignberRecommandDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                                Toast.makeText(NeignberRecommandDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // Liking sends an empty JSON body to the publish endpoint for this entry
                        // id.
                        JSONObject params1 = new JSONObject();
                        AuthHttpClient authHttpClient1 = new AuthHttpClient();
                        authHttpClient1.postJsonObject(this, "/xilin/recommendation/contactInfo/{id}/evaluate/publish/".replace("{id}", "" + getIntent().getIntExtra("id", 0)), params1, new TextHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String response) {
                                try {
                                    IdResponse idResponse = new IdResponse(response);
                                    if (TextUtils.equals("200", idResponse.getResultCode())) {

                                        detailResponse.getContactInfo().setLiked(true);
                                        reliebleNum.setTextColor(getResources().getColor(R.color.pinkmainthemecolor));
                                        zanImg.setImageResource(R.drawable.recommend_love_icon_pressed);
                                        // Same order as in the cancel path: the text uses the old
                                        // count plus one before the model changes.
                                        reliebleNum.setText("" + (detailResponse.getContactInfo().getLikeCount() + 1));
                                        detailResponse.getContactInfo().setLikeCount(detailResponse.getContactInfo().getLikeCount() + 1);
                                        // The current user is added at the end of the like-user
                                        // list, so with five or more users already listed the new
                                        // avatar is not among the five shown.
                                        detailResponse.getContactInfo().getZanUsers().add(new EvaluateUser(User.getInstance().getId(), User.getInstance().getAvator()));
                                        ImageView avatars[] = new ImageView[]{
                                                zanAvatar1, zanAvatar2, zanAvatar3, zanAvatar4, zanAvatar5
                                        };
                                        if(detailResponse.getContactInfo().getZanUsers().size()>0){
                                            zanUserContainer.setVisibility(View.VISIBLE);
                                        }else{
                                            zanUserContainer.setVisibility(View.GONE);
                                        }
                                        int zanCount = detailResponse.getContactInfo().getZanUsers().size() > 5 ? 5 : detailResponse.getContactInfo().getZanUsers().size();
                                        int zanIndex = 0;
                                        for (zanIndex = 0; zanIndex < zanCount; zanIndex++) {
                                            avatars[zanIndex].setVisibility(View.VISIBLE);
                                            ImageLoader2.loadPhoto(NeignberRecommandDetailActivity.this, detailResponse.getContactInfo().getZanUsers().get(zanIndex).getAvatar(), avatars[zanIndex]);
                                        }
                                        if (zanIndex < 5) {
                                            for (; zanIndex < 5; zanIndex++) {
                                                avatars[zanIndex].setVisibility(View.GONE);
                                            }
                                        }
                                        if (detailResponse.getContactInfo().getLikeCount() >= 6) {
                                            img6Image.setVisibility(View.VISIBLE);
                                            thanksCountText.setText("等" + detailResponse.getContactInfo().getLikeCount() + "人赞了你");
                                        } else {
                                            img6Image.setVisibility(View.GONE);
                                            thanksCountText.setText(detailResponse.getContactInfo().getLikeCount() + "人赞了你");
                                        }
                                    } else {
                                        Toast.makeText(NeignberRecommandDetailActivity.this, getResources().getString(R.string.error) + idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(NeignberRecommandDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                                // Unlike the cancel path, this failure toast also appends the HTTP
                                // status code.
                                Toast.makeText(NeignberRecommandDetailActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Receives the tapped menu item's id. Which items appear depends on the menu chosen in
     * loadDetail.
     */
    @Override
    public void call(View clickedView, int id) {
        switch (id) {
            // Deleting first asks for confirmation; only the positive button sends the request,
            // and the negative button just closes the dialog.
            case R.id.shanchu:
                new MaterialDialog.Builder(this)
                        .content("确定要删除吗？")
                        .contentColor(0xFF000000)
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                JSONObject params = new JSONObject();
                                AuthHttpClient authHttpClient = new AuthHttpClient();
                                // Posts an empty body to the delete endpoint for the entry id from
                                // the intent.
                                authHttpClient.postJsonObject(NeignberRecommandDetailActivity.this, "/xilin/recommendation/contactInfo/{id}/delete/".replace("{id}", "" + getIntent().getIntExtra("id", 0)), params, new TextHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String response) {
                                        Log.d("nfnf", response);
                                        try {
                                            IdResponse idResponse = new IdResponse(response);
                                            if (TextUtils.equals("200", idResponse.getResultCode())) {
                                                // On success, sends a local broadcast with this
                                                // action, shows a toast and finishes the screen. A
                                                // non-200 code shows only the server message and
                                                // keeps the screen open.
                                                Intent intent = new Intent("android.intent.action.PUBLISHED_TUIJIAN");
                                                LocalBroadcastManager.getInstance(NeignberRecommandDetailActivity.this).sendBroadcast(intent);
                                                Toast.makeText(NeignberRecommandDetailActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                                                finish();
                                            } else {
                                                Toast.makeText(NeignberRecommandDetailActivity.this, idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(NeignberRecommandDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                                        Toast.makeText(NeignberRecommandDetailActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                            }
                        }).show();
                break;
            // Opens the report page in the in-app web view.
            case R.id.jubao:
                Intent intent = new Intent(this, XilinWebviewActivity.class);
                intent.putExtra("title", "举报");
                // The query string carries a fixed complainedUserId of 0, this entry's id as
                // moduleId, the recommendation report type code and the current community's id.
                intent.putExtra("url", "http://203.0.113.10:18080/xilin/complainPage?complainedUserId=0&moduleId=" + getIntent().getIntExtra("id", 0) + "&moduleType=" + ReportType.ReportTypeRecommend.getCode() + "&communityId=" + AppUtils.getCurrentCommunity().getId());
                startActivity(intent);
                break;
        }
    }
}
