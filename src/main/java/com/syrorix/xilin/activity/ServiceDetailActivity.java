/*
 * Shows one mutual-help service item, loaded by the integer "id" intent extra, as a scrolling
 * header above a list of its comments. loadDetail fetches the item, stores the parsed response in
 * serviceDetail and fills the header, the title menu and the bottom buttons. The click handler and
 * the popup-menu callback read serviceDetail, so they expect a load to have succeeded first. The
 * owner gets edit, list/unlist and delete actions, while other users get contact, booking and
 * report actions. A local PUBLISHED_FUWU broadcast makes the screen reload, and the screen sends
 * that broadcast itself after a state change or a delete.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.syrorix.xilin.SyrorixApplication;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.LinliFuwuDetailAdapter;
import com.syrorix.xilin.bean.ChatUserInfo;
import com.syrorix.xilin.bean.ImUserBean;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.ImUserBeanEntityInfo;
import com.syrorix.xilin.bean.MutualHelpResponse;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.ChatType;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.IntValue;
import com.syrorix.xilin.bean.ReportType;
import com.syrorix.xilin.customview.ActionSheetDialog;
import com.syrorix.xilin.customview.CustTitle;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the popup menu's item-click callback as call(View, int) and its dismiss callback as
 * the empty call().
 */
public class ServiceDetailActivity extends BaseActivity implements DroppyMenuPopup.OnDismissCallback, DroppyClickCallbackInterface {

    /**
     * Root content area, hidden when the server answers with result 121014.
     */
    @BindView(R.id.rl)
    RelativeLayout contentContainer;
    @BindView(R.id.title)
    CustTitle title;
    /**
     * Bottom action bar, made visible only after a successful load.
     */
    @BindView(R.id.util_container)
    LinearLayout opbuttonContainer;
    /**
     * Label of the first bottom button: the edit action for the owner, the contact action for
     * others.
     */
    @BindView(R.id.contact_btn)
    TextView connectHim;
    @BindView(R.id.util_bottom_sep)
    View bottomSep;
    /**
     * Icon beside the first bottom button, switched between the owner and visitor images on each
     * load.
     */
    @BindView(R.id.secondbtn_img)
    ImageView secondBtnImg;
    /**
     * Second bottom button: toggles list/unlist state for the owner and opens booking for others.
     */
    @BindView(R.id.booking_now)
    TextView bookingNow;
    @BindView(R.id.deletetips)
    ImageView deleteTips;
    @BindView(R.id.detail_content)
    XRecyclerView detailContent;
    @BindView(R.id.readcommits_num)
    TextView readCommits;
    /**
     * Bound by ButterKnife, then overwritten in onCreate with the lookup from the inflated header
     * view.
     */
    @BindView(R.id.read_commits_container)
    LinearLayout readCommitsContainer;
    /**
     * Bound by ButterKnife, then overwritten in onCreate with the lookup from the inflated header
     * view.
     */
    @BindView(R.id.connect_him_container)
    LinearLayout connectHimContainer;

    /**
     * Assigned every time a detail response parses, even when its result code is not 200, and read
     * by every click handler.
     */
    MutualHelpResponse serviceDetail;
    /**
     * Kept so the comments shortcut can scroll with scrollToPositionWithOffset.
     */
    LinearLayoutManager layoutManager;
    List<IntValue> commentList = new ArrayList<>();
    /**
     * Header inflated once in onCreate and attached to the XRecyclerView; most views below are
     * looked up inside it.
     */
    View headerView;
    ImageView coverImg;
    ImageView userImg;
    TextView userInfo;
    TextView needToPay;
    TextView createTime;
    TextView bookingStats;
    TextView commitNum;
    TextView contentTitle;
    TextView contentText;
    /**
     * Second title bar drawn over the cover image inside the header, separate from the floating
     * title that fades on scroll.
     */
    CustTitle headerTitle;
    /**
     * Five fixed avatar slots for users who liked the item; loadDetail shows as many as there are
     * likers, up to five.
     */
    ImageView previewImage1;
    ImageView previewImage2;
    ImageView previewImage3;
    ImageView previewImage4;
    ImageView previewImage5;
    LinearLayout zanUserContainer;
    LinearLayout imageContainer;
    LinearLayout serviceContainer;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as long
     * as the activity.
     */
    LocalBroadcastManager localBroadcastManager16;
    IntentFilter broadcastFilter;
    BroadcastReceiver publishReceiver;

    /**
     * Builds the transparent-title layout, attaches the header and scroll-fade logic, starts the
     * first load and subscribes to reload broadcasts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linli_service_detail);
        ButterKnife.bind(this);
        // On Android M and later the status bar is made translucent and the root child stops
        // fitting system windows, so the cover image can draw under the status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View mChildView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            if (mChildView != null) {
                Log.d("svc_detail", "mchild is not null");
                ViewCompat.setFitsSystemWindows(mChildView, false);
            }
        }
        // Starts with light status-bar icons because the title is transparent over the cover image
        // at first.
        setStatusBarMode(false);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("服务详情");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layoutManager = new LinearLayoutManager(this);
        detailContent.setLayoutManager(layoutManager);
        // Inflated with the list as parent but not attached, so layout params resolve while
        // XRecyclerView adds it as a header below.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_linli_service_detail_header, detailContent, false);
        imageContainer = (LinearLayout) headerView.findViewById(R.id.image_container);
        coverImg = (ImageView) headerView.findViewById(R.id.cover);
        userImg = (ImageView) headerView.findViewById(R.id.user_img);
        userInfo = (TextView) headerView.findViewById(R.id.user_info);
        needToPay = (TextView) headerView.findViewById(R.id.need_to_pay);
        zanUserContainer = (LinearLayout) headerView.findViewById(R.id.zan_user_header_container);
        serviceContainer = (LinearLayout) headerView.findViewById(R.id.service_container);
        readCommitsContainer = (LinearLayout) headerView.findViewById(R.id.read_commits_container);
        connectHimContainer = (LinearLayout) headerView.findViewById(R.id.connect_him_container);
        bookingStats = (TextView) headerView.findViewById(R.id.sold_outlook);
        createTime = (TextView) headerView.findViewById(R.id.create_time);
        contentTitle = (TextView) headerView.findViewById(R.id.content_title);
        headerTitle = (CustTitle) headerView.findViewById(R.id.cover_fore_color);
        contentText = (TextView) headerView.findViewById(R.id.content);
        commitNum = (TextView) headerView.findViewById(R.id.commit_num);
        previewImage1 = (ImageView) headerView.findViewById(R.id.img1);
        previewImage2 = (ImageView) headerView.findViewById(R.id.img2);
        previewImage3 = (ImageView) headerView.findViewById(R.id.img3);
        previewImage4 = (ImageView) headerView.findViewById(R.id.img4);
        previewImage5 = (ImageView) headerView.findViewById(R.id.img5);
        // Both title bars are pushed down by the status-bar height, because content now starts
        // under the status bar on M and later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            title.setContentPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
            headerTitle.setContentPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
        }
        headerTitle.setTitleBackgroundResource(R.drawable.service_header_img_bg);
        headerTitle.sepView.setVisibility(View.GONE);
        // Cover and service sections stay hidden until loadDetail succeeds, so an empty header is
        // not shown.
        coverImg.setVisibility(View.GONE);
        //设置图片长宽比为 750:520 宽高
        ViewGroup.LayoutParams layoutParams = coverImg.getLayoutParams();

        // Height is width × 260 / 375, the same ratio as 750:520; a 1080 px wide screen gives 1080
        // × 260 / 375 = 748.8, truncated to 748 px.
        layoutParams.height = (int) (AppUtils.getScreenWidth(this) * 260f / 375f);
        coverImg.setLayoutParams(layoutParams);
        serviceContainer.setVisibility(View.GONE);
        detailContent.addHeaderView(headerView);
        // A refresh request simply reloads the detail; load-more has no action.
        detailContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadDetail();
            }

            @Override
            public void onLoadMore() {

            }

        });
        detailContent.setPullRefreshEnabled(false);
        // An adapter with no data is set first so the header is laid out before any response
        // arrives; loadDetail replaces it later.
        detailContent.setAdapter(new LinliFuwuDetailAdapter(null, null));
        detailContent.setLoadingMoreEnabled(false);
        // Fades the floating title in as the cover scrolls away, using alpha = scrollY /
        // (coverHeight − titleHeight), which is capped at 1.
        detailContent.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                int scrollY = getScrollYHeight();
                ((LinearLayoutManager) detailContent.getLayoutManager()).getChildAt(0);
                int testImgHeight = coverImg.getHeight() - title.getHeight();
                Log.d("svc_detail", "getScollYHeight:" + scrollY + "  ;testimgheight:" + testImgHeight + ";imgtop:" + coverImg.getTop());
                float alpha = 1.0f;
                // Example: cover 748 px and title 200 px give a threshold of 548; scrollY 274
                // gives alpha 0.5, and anything at or past 548 leaves alpha at 1.
                if (scrollY < testImgHeight) {
                    alpha = scrollY / (testImgHeight * 1.0f);
                }
                // Switches to dark status-bar icons once the title background is at least 70%
                // opaque and reads as white.
                if (alpha >= 0.7) {
                    setStatusBarMode(true);
                } else {
                    setStatusBarMode(false);
                }
                // Text and icon gray runs from 255 (white) at alpha 0 down to 102 at alpha 1;
                // alpha 0.5 gives int(178.5) = 178.
                int temp = (int) (255f - 153f * alpha);
                title.setCenterTextColor(Color.rgb(temp, temp, temp));
                title.leftImage.setColorFilter(Color.rgb(temp, temp, temp));
                title.rightImage.setColorFilter(Color.rgb(temp, temp, temp));
                title.setBackgroundAlpha(alpha);
                title.setSepAlpha(alpha);
                super.onScrolled(rv, dx, dy);
            }
        });
        // Posted so it runs after the first layout pass and leaves the title fully transparent
        // with white text and icons over the cover.
        detailContent.post(new Runnable() {
            @Override
            public void run() {
                title.setCenterTextColor(Color.rgb(255, 255, 255));
                title.leftImage.setColorFilter(Color.rgb(255, 255, 255));
                title.rightImage.setColorFilter(Color.rgb(255, 255, 255));
                title.setBackgroundAlpha(0);
                title.setSepAlpha(0);
            }
        });
        loadDetail();

        // The filter also lists CHANGE_COMMUNITY, but onReceive reloads only for PUBLISHED_FUWU,
        // which this screen itself sends after a state change or delete.
        localBroadcastManager16 = LocalBroadcastManager.getInstance(this);
        broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("android.intent.action.PUBLISHED_FUWU");
        broadcastFilter.addAction("android.intent.action.CHANGE_COMMUNITY");
        publishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.intent.action.PUBLISHED_FUWU".equals(intent.getAction())) {
                    loadDetail();
                }
            }
        };
        localBroadcastManager16.registerReceiver(publishReceiver,broadcastFilter);
    }

    /**
     * Returns how far the header at adapter position 1 has scrolled above the top, 0 when position
     * 0 is first visible, and a very large value otherwise so the fade alpha clamps to 1.
     */
    private int getScrollYHeight() {
        LinearLayoutManager layout = ((LinearLayoutManager) detailContent.getLayoutManager());
        int position = layout.findFirstVisibleItemPosition();
        Log.d("svc_detail", "position:" + position);
        // Example: a header whose top is at −300 px gives a scroll distance of 300.
        if (position == 1) {
            View childView = layout.findViewByPosition(position);
            int itemHeight = childView.getHeight();
            return -(childView.getTop());
        } else if (position == 0) {
            return 0;
        } else {
            return 10000000;
        }
    }

    /**
     * With true, sets dark status-bar icons for a white title; with false, sets light icons. Both
     * keep the layout fullscreen with a transparent status bar. Does nothing below Android M.
     */
    public void setStatusBarMode(boolean hasWhiteBg) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (hasWhiteBg) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Color 0 is fully transparent, so whatever the title draws shows through the status
            // bar.
            window.setStatusBarColor(0);
        }
    }


    /**
     * Fetches the item and rebuilds the whole header, the title menu, the bottom buttons and the
     * comment adapter from the response.
     */
    public void loadDetail() {
        String urlPath = "http://203.0.113.10:18080" + "/xilin/mutualHelpMessage/{id}/detail/";
        // The id extra defaults to 0 when it is absent; id 42 gives the path
        // /xilin/mutualHelpMessage/42/detail/.
        urlPath = urlPath.replace("{id}", "" + getIntent().getIntExtra("id", 0));
        AuthHttpClient httpClient = new AuthHttpClient();
        httpClient.getWithHandler(this, urlPath, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseEntity, Throwable error) {
                // Ends any refresh indicator so the list does not stay in the refreshing state
                // after a failed request.
                detailContent.refreshComplete();
                Toast.makeText(ServiceDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onStart() {
                // The loading dialog opened here is closed in onFinish, which runs after both
                // success and failure.
                showLoading("加载中请稍后...");
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseEntity) {
                Log.d("svc_detail", responseEntity);
                detailContent.refreshComplete();
                try {
                    // The parse can throw JSONException, which is handled at the end by a
                    // data-error toast instead of drawing the header.
                    serviceDetail = new MutualHelpResponse(responseEntity);
                    if (TextUtils.equals("200", serviceDetail.getResult())) {
                        // Picks the popup menu by viewer: the owner gets the delete menu, an admin
                        // gets report and delete, and everyone else gets report only. Each menu
                        // sends its clicks to call(View, int).
                        if (User.getInstance().getId() == serviceDetail.getMutualHelpMessage().getUser().getId()) {
                            title.setRightImage(R.drawable.rightlist);
                            title.setOnClickRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new DroppyMenuPopup.Builder(ServiceDetailActivity.this, v).fromMenu(R.menu.yeweihui_shanchu).triggerOnAnchorClick(true).setOnClick(ServiceDetailActivity.this).setOnDismissCallback(ServiceDetailActivity.this).setPopupAnimation(new DroppyFadeInAnimation()).build().show();
                                }
                            });
                        } else if (AppUtils.isAdmin()) {
                            title.setRightImage(R.drawable.rightlist);
                            title.setOnClickRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new DroppyMenuPopup.Builder(ServiceDetailActivity.this, v).fromMenu(R.menu.yeweihui_jubao_shanchu).triggerOnAnchorClick(true).setOnClick(ServiceDetailActivity.this).setOnDismissCallback(ServiceDetailActivity.this).setPopupAnimation(new DroppyFadeInAnimation()).build().show();
                                }
                            });
                        } else {
                            title.setRightImage(R.drawable.rightlist);
                            title.setOnClickRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new DroppyMenuPopup.Builder(ServiceDetailActivity.this, v).fromMenu(R.menu.yeweihui_jubao).triggerOnAnchorClick(true).setOnClick(ServiceDetailActivity.this).setOnDismissCallback(ServiceDetailActivity.this).setPopupAnimation(new DroppyFadeInAnimation()).build().show();
                                }
                            });
                        }
                        userImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ServiceDetailActivity.this, OtherPersonIndexActivity.class);
                                intent.putExtra("id", serviceDetail.getMutualHelpMessage().getUser().getId());

                                startActivity(intent);
                            }
                        });
                        ImageLoader2.loadBackground(ServiceDetailActivity.this, serviceDetail.getMutualHelpMessage().getCoverImg(), coverImg);
                        contentTitle.setText(serviceDetail.getMutualHelpMessage().getTitle());
                        contentText.setText(serviceDetail.getMutualHelpMessage().getContent());
                        // Shown as the poster's address, two spaces, then the poster's name.
                        userInfo.setText(serviceDetail.getMutualHelpMessage().getUser().getAddress() + "  " + serviceDetail.getMutualHelpMessage().getUser().getName());
                        needToPay.setText(serviceDetail.getMutualHelpMessage().getCosts());
                        bookingStats.setText(serviceDetail.getMutualHelpMessage().getBookingNum() + "人预约，获得" + serviceDetail.getMutualHelpMessage().getZanNum() + "次赞");
                        commitNum.setText("(" + serviceDetail.getMutualHelpMessage().getCommentNum() + ")");
                        createTime.setText(serviceDetail.getMutualHelpMessage().getCreateTime());
                        // Owner labels: state "0" shows the unlist action because the item is
                        // listed; any other state shows the list action.
                        if (serviceDetail.getMutualHelpMessage().getUser().getId() == User.getInstance().getId()) {
                            connectHim.setText("编辑");
                            secondBtnImg.setImageResource(R.drawable.help_message_icon);
                            if ("0".equals(serviceDetail.getMutualHelpMessage().getState())) {
                                bookingNow.setText("下架");
                            } else {
                                bookingNow.setText("上架");
                            }
                        } else {
                            connectHim.setText("联系TA");
                            bookingNow.setText("立即预约");
                            secondBtnImg.setImageResource(R.drawable.service_contact_icon);
                            // For visitors, booking is enabled only in state "0"; any other state
                            // disables the button and shows it as taken down.
                            if ("0".equals(serviceDetail.getMutualHelpMessage().getState())) {
                                bookingNow.setText("立即预约");
                                bookingNow.setEnabled(true);
                            } else {
                                bookingNow.setText("已下架");
                                bookingNow.setEnabled(false);
                            }
                        }
                        ImageView[] imgViews = {previewImage1, previewImage2, previewImage3, previewImage4, previewImage5};
                        zanUserContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ServiceDetailActivity.this, MessageZanListActivity.class);
                                intent.putExtra("id", getIntent().getIntExtra("id", 0));
                                intent.putExtra("type", 2);
                                intent.putExtra("title", "赞");
                                startActivity(intent);
                            }
                        });
                        // The liker row is hidden entirely when nobody has liked the item.
                        if (serviceDetail.getMutualHelpMessage().getZanUsers().size() > 0) {
                            zanUserContainer.setVisibility(View.VISIBLE);
                        } else {
                            zanUserContainer.setVisibility(View.GONE);
                        }
                        // Caps the avatars at five; seven likers fill all slots with the first
                        // five, and two likers fill slots 0 and 1.
                        int previewNum = serviceDetail.getMutualHelpMessage().getZanUsers().size() > 5 ? 5 : serviceDetail.getMutualHelpMessage().getZanUsers().size();
                        int i = 0;
                        for (; i < previewNum; i++) {
                            imgViews[i].setVisibility(View.VISIBLE);
                            ImageLoader2.loadPhoto(ServiceDetailActivity.this, serviceDetail.getMutualHelpMessage().getZanUsers().get(i).getAvatar(), imgViews[i]);
                        }
                        // Hides the unused slots, which matters on a reload after the number of
                        // likers has dropped.
                        if (i < 5) {
                            for (; i < 5; i++) {
                                imgViews[i].setVisibility(View.GONE);
                            }
                        }
                        ImageLoader2.loadPhoto(ServiceDetailActivity.this, serviceDetail.getMutualHelpMessage().getUser().getAvatar(), userImg);
                        int imgNum = serviceDetail.getMutualHelpMessage().getImages().size();
                        final List<String> smallUrls = new ArrayList<String>();
                        final List<String> bigUrls = new ArrayList<String>();
                        int j = 0;
                        for (; j < imgNum; j++) {
                            smallUrls.add(serviceDetail.getMutualHelpMessage().getImages().get(j).getSmallPath());
                            bigUrls.add(serviceDetail.getMutualHelpMessage().getImages().get(j).getBigPath());
                        }

                        imgNum = serviceDetail.getMutualHelpMessage().getImages().size();

                        // Cleared first so a reload rebuilds the image list instead of appending
                        // duplicates.
                        imageContainer.removeAllViews();
                        for (j = 0; j < imgNum; j++) {
                            ImageView view = new ImageView(ServiceDetailActivity.this);
                            // Each image spans the screen width minus 32 dp of horizontal padding.
                            int imgWidth = AppUtils.getScreenWidth(ServiceDetailActivity.this) - AppUtils.dipToPx(ServiceDetailActivity.this, 32);
                            LinearLayout.LayoutParams layoutParams;
                            // A zero width would divide by zero below, so such an image gets a 0×0
                            // size and takes no space.
                            if (serviceDetail.getMutualHelpMessage().getImages().get(j).getWidth() == 0) {
                                layoutParams = new LinearLayout.LayoutParams(0, 0);
                            } else {
                                // Height keeps the image's aspect ratio in integer math; width 984
                                // px for an 800×600 image gives 984 × 600 / 800 = 738 px.
                                layoutParams = new LinearLayout.LayoutParams(imgWidth, imgWidth * serviceDetail.getMutualHelpMessage().getImages().get(j).getHeight() / serviceDetail.getMutualHelpMessage().getImages().get(j).getWidth());
                            }

                            // The index is copied into a final local so each click listener opens
                            // the pager at its own image.
                            final int finalJ = j;
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ServiceDetailActivity.this, ImagePagerActivity.class);

                                    // The pager receives the whole image list together with the
                                    // tapped index.
                                    intent.putExtra("image_index", finalJ);
                                    intent.putExtra("images", serviceDetail.getMutualHelpMessage().getImages());
                                    startActivity(intent);
                                }
                            });
                            layoutParams.setMargins(0, AppUtils.dipToPx(ServiceDetailActivity.this, 8), 0, 0);
                            imageContainer.addView(view, layoutParams);
                            ImageLoader2.loadDefaultImage(ServiceDetailActivity.this, serviceDetail.getMutualHelpMessage().getImages().get(j).getBigPath(), view);
                        }
                        // The action bar, cover and service sections are revealed only now that
                        // they hold data.
                        opbuttonContainer.setVisibility(View.VISIBLE);
                        coverImg.setVisibility(View.VISIBLE);
                        serviceContainer.setVisibility(View.VISIBLE);
                        // Replaces the empty adapter with one holding the comments; item clicks
                        // are ignored.
                        detailContent.setAdapter(new LinliFuwuDetailAdapter(serviceDetail.getMutualHelpMessage().getComments(), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {

                            }
                        }));
                    } else {
                        // For result 121014 the content is hidden and the title is drawn opaque
                        // with gray 102 text and dark status icons, since no cover sits behind it.
                        // Other results show the server's message.
                        if(TextUtils.equals("121014",serviceDetail.getResult())){
                            contentContainer.setVisibility(View.GONE);
                            title.setCenterTextColor(Color.rgb(102, 102, 102));
                            title.leftImage.setColorFilter(Color.rgb(102, 102, 102));
                            title.rightImage.setColorFilter(Color.rgb(102, 102, 102));
                            title.setBackgroundAlpha(1);
                            title.setSepAlpha(1);
                            setStatusBarMode(true) ;
                        }else {
                            Toast.makeText(ServiceDetailActivity.this, serviceDetail.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ServiceDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the new state for the loaded item and, on result 200, flips the local state between
     * "0" and "1", relabels the owner's button and broadcasts PUBLISHED_FUWU, which this screen's
     * own receiver also gets and reloads on.
     */
    public void updateState(String state) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", serviceDetail.getMutualHelpMessage().getId());
            jsonObject.put("state", state);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AuthHttpClient httpClient = new AuthHttpClient();
        httpClient.postJsonObject(this, "/xilin/mutualHelpMessage/state/update/", jsonObject, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseEntity, Throwable error) {
                Toast.makeText(ServiceDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                showLoading("操作中...");
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseEntity) {
                Log.d("svc_detail", responseEntity);

                try {
                    IdResponse result = new IdResponse(responseEntity);
                    if (TextUtils.equals("200", result.getResultCode())) {
                        Toast.makeText(ServiceDetailActivity.this, "操作成功！", Toast.LENGTH_SHORT).show();
                        // Any state other than "0" flips to "0", matching the two-state toggle
                        // used in onClick.
                        serviceDetail.getMutualHelpMessage().setState("0".equals(serviceDetail.getMutualHelpMessage().getState()) ? "1" : "0");
                        Intent intent = new Intent("android.intent.action.PUBLISHED_FUWU");
                        LocalBroadcastManager.getInstance(ServiceDetailActivity.this).sendBroadcast(intent);
                        if ("0".equals(serviceDetail.getMutualHelpMessage().getState())) {
                            bookingNow.setText("下架");
                        } else {
                            bookingNow.setText("上架");
                        }

                    } else {
                        Toast.makeText(ServiceDetailActivity.this, getResources().getString(R.string.error) + result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ServiceDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * ButterKnife routes these three views here; the behavior splits on whether the signed-in user
     * owns the item.
     */
    @OnClick({R.id.read_commits_container, R.id.connect_him_container, R.id.booking_now})
    public void onClick(View v) {
        if (serviceDetail.getMutualHelpMessage().getUser().getId() == User.getInstance().getId()) {
            switch (v.getId()) {
                case R.id.read_commits_container:
                    // Scrolls so that adapter position 2 sits at the top with no offset; both
                    // branches do the same.
                    layoutManager.scrollToPositionWithOffset(2, 0);
                    break;
                case R.id.connect_him_container:
                    // Editing needs the edit-service right; without it a tip for the resolved
                    // right is shown and nothing opens.
                    if (RoleUtils.resolveRight(RoleUtils.editServiceRight) != RoleType.HAS_RIGHT) {
                        showNoRightTips(RoleUtils.resolveRight(RoleUtils.editServiceRight));
                        break;
                    }
                    // Opens the publish screen in edit mode, prefilled with the current item's
                    // fields and images.
                    Intent intent = new Intent(this, FabuFuwuActivity.class);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("coverBigImg", serviceDetail.getMutualHelpMessage().getCoverBigImg());
                    intent.putExtra("coverSmallImg", serviceDetail.getMutualHelpMessage().getCoverSmallImg());
                    intent.putExtra("title", serviceDetail.getMutualHelpMessage().getTitle());
                    intent.putExtra("id", getIntent().getIntExtra("id", 0));
                    intent.putExtra("content", serviceDetail.getMutualHelpMessage().getContent());
                    intent.putExtra("categoryDes", serviceDetail.getMutualHelpMessage().getCategoryDes());
                    intent.putExtra("catid", serviceDetail.getMutualHelpMessage().getCategoryId());
                    intent.putExtra("totalOrderNum", serviceDetail.getMutualHelpMessage().getTotalOrderNum());
                    intent.putExtra("price", serviceDetail.getMutualHelpMessage().getPrice());
                    intent.putExtra("unitid", serviceDetail.getMutualHelpMessage().getUnitId());
                    intent.putExtra("unitdes", serviceDetail.getMutualHelpMessage().getUnitDes());
                    intent.putExtra("imgs", serviceDetail.getMutualHelpMessage().getImages());
                    startActivity(intent);
                    break;
                case R.id.booking_now:
                    // Requests the opposite of the current state; the label changes only after the
                    // server confirms in updateState.
                    updateState("0".equals(serviceDetail.getMutualHelpMessage().getState()) ? "1" : "0");
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.read_commits_container:
                    layoutManager.scrollToPositionWithOffset(2, 0);
                    break;
                case R.id.connect_him_container:
                    // Contacting needs the contact right; the chat option inside the sheet also
                    // checks the chat right when it is tapped.
                    if (RoleUtils.resolveRight(RoleUtils.contactRight) != RoleType.HAS_RIGHT) {
                        showNoRightTips(RoleUtils.resolveRight(RoleUtils.contactRight));
                        break;
                    }
                    // The sheet can only be closed by choosing an item or its own cancel control,
                    // not by tapping outside.
                    ActionSheetDialog bottomDialog = new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false);

                    bottomDialog.addSheetItem("发送消息", ActionSheetDialog.SheetColor.Blue, new ActionSheetDialog.OnActionClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (RoleUtils.resolveRight(RoleUtils.chatRight) != RoleType.HAS_RIGHT) {
                                showNoRightTips(RoleUtils.resolveRight(RoleUtils.chatRight));
                            } else {
                                ChatUserInfo chatUserInfo = new ChatUserInfo("", serviceDetail.getMutualHelpMessage().getUser().getHxUsername(),
                                        ChatType.TYPE_USER.typeName, serviceDetail.getMutualHelpMessage().getUser().getName(), User.getInstance().getName());
                                Bundle bundle = new Bundle();
                                bundle.putInt("xilinUserId", User.getInstance().getId());
                                bundle.putString("avator", User.getInstance().getAvator());
                                bundle.putString("nickname", User.getInstance().getName());
                                // Upserts the other user into the local IM user store, keyed by IM
                                // user id, so the chat screen can show their name and avatar; a
                                // new bean is created when none exists.
                                ImUserBean otherPerson = SyrorixApplication.getInstance().getImUserBox().query().equal(ImUserBeanEntityInfo.IM_USER_ID, serviceDetail.getMutualHelpMessage().getUser().getHxUsername()).build().findFirst();
                                if (otherPerson == null) {
                                    otherPerson = new ImUserBean();
                                }

                                otherPerson.setName(serviceDetail.getMutualHelpMessage().getUser().getName());
                                otherPerson.setAvator(serviceDetail.getMutualHelpMessage().getUser().getAvatar());
                                otherPerson.setImUserId(serviceDetail.getMutualHelpMessage().getUser().getHxUsername());
                                otherPerson.setXilinUserId("" + serviceDetail.getMutualHelpMessage().getUser().getId());
                                Log.d("svc_detail", "otherPersonalIndex:id:" + otherPerson.getXilinUserId());
                                SyrorixApplication.getInstance().getImUserBox().put(otherPerson);

                                // The signed-in user's own record is upserted the same way before
                                // the chat opens.
                                ImUserBean myUserInfo = SyrorixApplication.getInstance().getImUserBox().query().equal(ImUserBeanEntityInfo.IM_USER_ID, User.getInstance().getHxUsername()).build().findFirst();
                                if (myUserInfo == null) {
                                    myUserInfo = new ImUserBean();
                                }
                                myUserInfo.setName(User.getInstance().getName());
                                myUserInfo.setAvator(User.getInstance().getAvator());
                                myUserInfo.setImUserId(User.getInstance().getHxUsername());
                                myUserInfo.setXilinUserId("" + User.getInstance().getId());
                                SyrorixApplication.getInstance().getImUserBox().put(myUserInfo);
                                ChatActivity.start(ServiceDetailActivity.this, chatUserInfo, bundle);
                            }
                        }
                    });
                    // Without a phone number only a toast is shown, and the sheet opens with just
                    // the message item.
                    if (TextUtils.isEmpty(serviceDetail.getMutualHelpMessage().getUser().getPhoneNumber())) {
                        Toast.makeText(this, "未找到联系方式", Toast.LENGTH_SHORT).show();
                    } else {
                        bottomDialog.addSheetItem("拨打电话", ActionSheetDialog.SheetColor.Blue, new ActionSheetDialog.OnActionClickListener() {
                            @Override
                            public void onClick(int which) {
                                try {
                                    // Opens the dialer prefilled with the number; a missing dialer
                                    // app throws and is reported by a toast.
                                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + serviceDetail.getMutualHelpMessage().getUser().getPhoneNumber()));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Toast.makeText(ServiceDetailActivity.this, "未找到拨号程序", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                    bottomDialog.show();
                    break;
                case R.id.booking_now:
                    // Booking needs the booking right; without it only the tip is shown.
                    if (RoleUtils.resolveRight(RoleUtils.bookingRight) != RoleType.HAS_RIGHT) {
                        showNoRightTips(RoleUtils.resolveRight(RoleUtils.bookingRight));
                        break;
                    }
                    Intent intent = new Intent(this, BookingActivity.class);
                    intent.putExtra("id", getIntent().getIntExtra("id", 0));
                    intent.putExtra("title", serviceDetail.getMutualHelpMessage().getTitle());
                    intent.putExtra("costs", serviceDetail.getMutualHelpMessage().getCosts());
                    intent.putExtra("price", serviceDetail.getMutualHelpMessage().getPrice());
                    intent.putExtra("userid", serviceDetail.getMutualHelpMessage().getUser().getId());
                    intent.putExtra("avator", serviceDetail.getMutualHelpMessage().getUser().getAvatar());
                    intent.putExtra("username", serviceDetail.getMutualHelpMessage().getUser().getName());
                    intent.putExtra("userid", serviceDetail.getMutualHelpMessage().getUser().getId());
                    intent.putExtra("coverimg", serviceDetail.getMutualHelpMessage().getCoverImg());
                    // Request code 1 ties this launch to onActivityResult, which closes this
                    // screen when booking returns RESULT_OK.
                    startActivityForResult(intent, 1);
                    break;
            }
        }
    }


    /**
     * Handles popup menu picks: the delete item asks for confirmation and deletes the item on the
     * server, and the report item opens a web report form.
     */
    @Override
    public void call(View view, int id) {
        switch (id) {
            case R.id.shanchu:
                new MaterialDialog.Builder(this)
                        .content("确定要删除:" + serviceDetail.getMutualHelpMessage().getTitle()+"？")
                        .contentColor(Color.BLACK)
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // delete the service
                                JSONObject jsonObject = new JSONObject();
                                AuthHttpClient httpClient = new AuthHttpClient();
                                String urlPath = "/xilin/mutualHelpMessage/{id}/delete/";
                                // The path takes the same id extra as loadDetail, defaulting to 0.
                                urlPath = urlPath.replace("{id}", "" + getIntent().getIntExtra("id", 0));
                                httpClient.postJsonObject(ServiceDetailActivity.this, urlPath, jsonObject, new TextHttpResponseHandler() {
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseEntity, Throwable error) {
                                        // The HTTP status code is appended to the network-error
                                        // text.
                                        Toast.makeText(ServiceDetailActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String responseEntity) {
                                        try {
                                            IdResponse res = new IdResponse(responseEntity);
                                            // On success, other screens are told to refresh
                                            // through PUBLISHED_FUWU and this screen closes, since
                                            // its item no longer exists.
                                            if (TextUtils.equals("200", res.getResultCode())) {
                                                Intent intent = new Intent("android.intent.action.PUBLISHED_FUWU");

                                                LocalBroadcastManager.getInstance(ServiceDetailActivity.this).sendBroadcast(intent);
                                                Toast.makeText(ServiceDetailActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                                                finish();
                                            } else {
                                                Toast.makeText(ServiceDetailActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(ServiceDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                return;
                            }
                        })
                        .show();
                break;
            case R.id.jubao:
                Intent intent = new Intent(this, XilinWebviewActivity.class);
                intent.putExtra("title", "举报");
                // The report form gets this item's id as the module id, the service report type
                // code and the current community id, with complainedUserId set to 0.
                intent.putExtra("url", "http://203.0.113.10:18080/xilin/complainPage?complainedUserId=0&moduleId=" + getIntent().getIntExtra("id", 0) + "&moduleType=" + ReportType.ReportTypeService.getCode()+"&communityId="+AppUtils.getCurrentCommunity().getId());
                startActivity(intent);
                break;
        }
    }

    /**
     * Menu-dismiss callback; nothing needs to happen when the popup closes.
     */
    @Override
    public void call() {

    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate so it does not outlive the activity.
        localBroadcastManager16.unregisterReceiver(publishReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the booking screen, request code 1, closes this activity
        // as well.
        if (resultCode == RESULT_OK && requestCode == 1) {
            finish();
        }
    }


}
