/*
 * Shows another resident's profile page. onCreate checks a permission first; if it is granted,
 * loadUserDetail fetches that user's detail by the "id" intent extra, parses it into userDetail
 * and fills the header, badges, skills and contact rows, or shows the cannot-access panel with a
 * reason. Scrolling turns the top bar from transparent to white and shows the name once a lazily
 * measured offset is passed. Click handlers open related lists, dial the phone, save both sides'
 * IM profiles locally before starting a chat, or open a report page from the overflow menu;
 * handleAuthStatus turns a missing permission into a dialog whose buttons end the activity.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.SyrorixApplication;
import com.syrorix.xilin.R;
import com.syrorix.xilin.listener.OnScrollChangedListener;
import com.syrorix.xilin.bean.ChatType;
import com.syrorix.xilin.bean.ChatUserInfo;
import com.syrorix.xilin.bean.ImUserBean;
import com.syrorix.xilin.bean.ImUserBeanEntityInfo;
import com.syrorix.xilin.bean.LoginResponse;
import com.syrorix.xilin.bean.ReportType;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.ObservableScrollView;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.RoleUtils;
import com.shehabic.droppy.DroppyMenuPopup;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.animations.DroppyFadeInAnimation;
import cz.msebera.android.httpclient.Header;

import java.io.Serializable;

import org.json.JSONException;

/**
 * Implements both Droppy callbacks so the overflow menu built in onCreate reports item taps to
 * call(View, int) and its dismissal to call().
 */
public class OtherPersonIndexActivity extends BaseActivity implements DroppyMenuPopup.OnDismissCallback, DroppyClickCallbackInterface {

    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.confirmStates)
    ImageView confirmStates;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.confirmed)
    ImageView confirmed;
    @BindView(R.id.identity)
    TextView identity;
    @BindView(R.id.administrator)
    ImageView administrator;
    @BindView(R.id.position)
    TextView position;
    @BindView(R.id.job)
    TextView job;
    @BindView(R.id.buidingno_container)
    LinearLayout buidingnoContainer;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.phone1)
    TextView phone1;
    @BindView(R.id.contentContainer)
    RelativeLayout contentContainer;
    @BindView(R.id.phoneIconImg)
    ImageView phoneIconImg;
    @BindView(R.id.phone_contianer)
    LinearLayout phoneContainer;
    @BindView(R.id.onlineIconImg)
    ImageView onlineIconImg;
    @BindView(R.id.online_container)
    LinearLayout onlineContainer;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.personal_info_container)
    RelativeLayout personalInfoContainer;

    /**
     * Holds the muted or banned tag next to the name; when it shows, its measured text width also
     * shrinks the room left for the name.
     */
    @BindView(R.id.forbidden)
    TextView forbidden;
    @BindView(R.id.logoandname)
    LinearLayout maincontentContainer;
    /**
     * The panel shown in place of the profile for every refusal or error path, with
     * cannotAccessTips giving the reason.
     */
    @BindView(R.id.cannotaccess_container)
    LinearLayout cannotAccessContainer;
    @BindView(R.id.cannot_access_tips)
    TextView cannotAccessTips;
    /**
     * Its vertical scroll position drives the top bar's background and title in the listener set
     * in onCreate.
     */
    @BindView(R.id.outer_scrollview)
    ObservableScrollView outerScrollview;

    /**
     * Parsed body of the latest successful detail response; null until one arrives, and read later
     * by the click handlers for cars, pets, phone and chat.
     */
    LoginResponse userDetail;
    @BindView(R.id.my_vote_container)
    RelativeLayout myVoteContainer;
    @BindView(R.id.multi_help_container)
    RelativeLayout multiHelpContainer;
    @BindView(R.id.seek_help_container)
    RelativeLayout seekHelpContainer;
    @BindView(R.id.shared_message_container)
    RelativeLayout sharedMessageContainer;
    @BindView(R.id.others_cars)
    RelativeLayout othersCars;
    @BindView(R.id.others_pets)
    RelativeLayout othersPets;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    /**
     * Top-bar title: shows a generic page title on error paths and the viewed user's name once the
     * page scrolls past the name.
     */
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.op_btn)
    ImageView opBtn;
    /**
     * Both top bars get the status bar height as top padding on M and above, because the layout is
     * drawn under the status bar there.
     */
    @BindView(R.id.top_bar_container)
    LinearLayout topBarContainer;
    @BindView(R.id.top_bar_container1)
    LinearLayout topBarContainer1;
    @BindView(R.id.btn_back1)
    ImageView btnBack1;
    @BindView(R.id.user_name1)
    TextView userName1;
    @BindView(R.id.op_btn1)
    ImageView opBtn1;
    @BindView(R.id.float_userinfo_cotainer)
    RelativeLayout floatUserinfoCotainer;
    @BindView(R.id.float_userinfo_cotainer1)
    RelativeLayout floatUserinfoCotainer1;
    @BindView(R.id.header_container)
    FrameLayout headerContainer;
    @BindView(R.id.message_container)
    RelativeLayout messageContainer;
    @BindView(R.id.user_info_container)
    LinearLayout userInfoContainer;
    /**
     * -1 means "not measured yet"; the scroll listener fills it on its first call, after layout
     * has given the views real positions.
     */
    int nameOffset = -1;

    /**
     * Maps a denied role type to a dialog; every button in each dialog finishes this activity, so
     * the page is left once the user answers.
     */
    @Override
    public void handleAuthStatus(RoleType roleType) {
        switch (roleType) {
            // Verification is pending: a single confirm button that closes the page.
            case USER_NEED_VERIFY: {
                new MaterialDialog.Builder(this).content("您的身份认证还在审核中，请耐心等待...").contentColor(Color.BLACK).positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        finish();
                    }
                }).show();
            }
            break;
            // Not verified yet: the negative button just closes, the positive one sends the user
            // to verification.
            case USER_NO_AUTH: {
                new MaterialDialog.Builder(this).content("您还没有进行认证，是否去认证?").contentColor(Color.BLACK).positiveText("去认证").negativeText("再想想").onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        finish();
                    }
                }).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Copies the current community's fields into the extras the verification
                        // screen receives, with channelflag 2 marking where it was opened from;
                        // the page then finishes so back does not return to it.
                        Intent intent = new Intent(OtherPersonIndexActivity.this, CourtConfirmActivity.class);
                        intent.putExtra("buildings", AppUtils.getCurrentCommunity().getBuildings());
                        intent.putExtra("name", AppUtils.getCurrentCommunity().getName());
                        intent.putExtra("id", AppUtils.getCurrentCommunity().getId());
                        intent.putExtra("houseno", AppUtils.getCurrentCommunity().getHouseNo());
                        intent.putExtra("buidingno", AppUtils.getCurrentCommunity().getBuildingNo());
                        intent.putExtra("buildingNoId", AppUtils.getCurrentCommunity().getBuildingNoId());
                        intent.putExtra("identity", AppUtils.getCurrentCommunity().getIdentity());
                        intent.putExtra("userCommunityId", AppUtils.getCurrentCommunity().getUserCommunityId());
                        intent.putExtra("channelflag", 2);
                        startActivity(intent);
                        finish();
                    }
                }).show();
            }
            break;
            // Any other role type that is not HAS_RIGHT falls here and gets a plain no-permission
            // dialog.
            default:
                new MaterialDialog.Builder(this).content("没有权限。").contentColor(Color.BLACK).positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        finish();
                    }
                }).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_person_index);
        // Must come before any bound field is used below.
        ButterKnife.bind(this);

        // On M and above, lets the content draw behind the status bar by switching off
        // fitsSystemWindows on the root child of the content view.
        if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                Log.d("nfnf", "mchild is not null");
                ViewCompat.setFitsSystemWindows(mChildView, false);
            }
        }
        // Clears the translucent flag and asks for a full-screen layout with a light status bar
        // and a transparent colour, so the header shows through with dark status icons.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Starts fully transparent; the scroll listener switches between alpha 0 and 255.
        topBarContainer.setBackgroundColor(Color.argb(0, 255, 255, 255));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // The same status bar height is added to both bars so their buttons sit below the
            // system icons.
            topBarContainer.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
            topBarContainer1.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        opBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new popup is built on every tap from the report menu; on M and above its y
                // offset adds the status bar height to match the padded bar.
                DroppyMenuPopup.Builder droppyBuilder = new DroppyMenuPopup.Builder(OtherPersonIndexActivity.this, v)
                        .fromMenu(R.menu.yeweihui_jubao).triggerOnAnchorClick(true).setOnClick(OtherPersonIndexActivity.this).setOnDismissCallback(OtherPersonIndexActivity.this)
                        .setPopupAnimation(new DroppyFadeInAnimation()).setYOffset(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? AppUtils.getStatusBarHeight(OtherPersonIndexActivity.this) : 0);
                DroppyMenuPopup popup = droppyBuilder.build();
                popup.show();
            }
        });
        // Without permissionMask02 the profile is never requested: the cannot-access panel and a
        // generic title show, the menu button hides, and handleAuthStatus shows the matching
        // dialog.
        if (RoleUtils.resolveRight(RoleUtils.permissionMask02) != RoleType.HAS_RIGHT) {
            cannotAccessTips.setText("您没有权限访问！");
            userName.setVisibility(View.VISIBLE);
            userName.setText("个人主页");
            opBtn.setVisibility(View.GONE);
            cannotAccessContainer.setVisibility(View.VISIBLE);
            handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask02));
        } else {
            // Scroll, refresh and the first load are set up only when the permission check passes.
            outerScrollview.setScrollViewListener(new OnScrollChangedListener() {
                @Override
                public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                    // Measured once, on the first scroll event, because getTop values are zero
                    // before layout.
                    if (nameOffset == -1) {
                        // Adds the name's top inside its parents and subtracts the tops of the
                        // top-bar title and its containers, giving how far the name sits from the
                        // bar's title in the view tree.
                        nameOffset = maincontentContainer.getTop() + name.getTop() - userName.getTop() - floatUserinfoCotainer.getTop() - topBarContainer.getTop();
                    }
                    Log.d("nfnf", "y:" + y + "   ;nameposition" + nameOffset);
                    // The threshold is the negated offset: with nameOffset = -300, a scroll y of
                    // 300 or more makes the bar opaque and shows the title, and anything less
                    // returns it to transparent with no title.
                    if (y >= -nameOffset) {
                        topBarContainer.setBackgroundColor(Color.argb(255, 255, 255, 255));
                        userName.setVisibility(View.VISIBLE);
                    } else if (y < -nameOffset) {
                        topBarContainer.setBackgroundColor(Color.argb(0, 255, 255, 255));
                        userName.setVisibility(View.GONE);
                    }
                }
            });

            swipeContainer.setColorSchemeResources(R.color.pinkmainthemecolor);
            // Pull-to-refresh simply repeats the same request, and the views are refilled from the
            // new response.
            swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    loadUserDetail();
                }
            });
            // Turns the spinner on for the first load; the handler's onFinish turns it off
            // whatever the outcome.
            swipeContainer.setRefreshing(true);
            loadUserDetail();
        }


    }


    /**
     * Requests the detail of the user whose id came in the "id" extra and updates the page from
     * the reply. It is called from onCreate and from pull-to-refresh.
     */
    public void loadUserDetail() {
        RequestParams requestParams = new RequestParams();
        AuthHttpClient authHttpClient = new AuthHttpClient();
        // The {id} placeholder is replaced with the extra, so id 42 gives /xilin/user/42/detail/;
        // a missing extra yields id 0.
        authHttpClient.request(this, "http://203.0.113.10:18080" + "/xilin/user/{id}/detail/".replace("{id}", "" + getIntent().getIntExtra("id", 0)), requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                // Both branches show the cannot-access panel with a generic title and hide the
                // menu; they differ only in the tip, a no-permission text for 403 and the network
                // error string otherwise.
                if (statusCode == 403) {

                    cannotAccessTips.setText("您没有权限访问！");
                    cannotAccessContainer.setVisibility(View.VISIBLE);
                    userName.setVisibility(View.VISIBLE);
                    userName.setText("个人主页");
                    opBtn.setVisibility(View.GONE);
                } else {
                    cannotAccessTips.setText(getResources().getString(R.string.network_error));
                    cannotAccessContainer.setVisibility(View.VISIBLE);
                    userName.setVisibility(View.VISIBLE);
                    userName.setText("个人主页");
                    opBtn.setVisibility(View.GONE);
                }
            }

            // Called after either onSuccess or onFailure, so the refresh spinner stops in both
            // cases.
            @Override
            public void onFinish() {
                swipeContainer.setRefreshing(false);
                super.onFinish();
            }

            // An HTTP success can still carry a refusal: the body's own return code chooses
            // between the full profile, the moved-away notice and the server's message.
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);
                try {
                    // Parsing can throw JSONException, handled at the end with a data-error toast;
                    // userDetail is replaced before the code is checked.
                    userDetail = new LoginResponse(responseString);
                    if (TextUtils.equals("200", userDetail.getReturnCode())) {
                        cannotAccessContainer.setVisibility(View.INVISIBLE);
                        maincontentContainer.setVisibility(View.VISIBLE);
                        userName.setVisibility(View.INVISIBLE);
                        // The report menu is hidden when the viewed id equals the logged-in user's
                        // id, so nobody can report themselves.
                        if (getIntent().getIntExtra("id", 0) == User.getInstance().getId()) {
                            opBtn.setVisibility(View.GONE);
                        } else {
                            opBtn.setVisibility(View.VISIBLE);
                        }
                        ImageLoader2.loadPhoto(OtherPersonIndexActivity.this, userDetail.getUser().getAvatar(), logo);
                        // An empty or null address hides the row instead of showing a blank line.
                        if (TextUtils.isEmpty(userDetail.getUser().getAddress())) {
                            address.setVisibility(View.GONE);
                        } else {
                            address.setText(userDetail.getUser().getAddress());
                            address.setVisibility(View.VISIBLE);
                        }


                        // Account state "9" means banned and takes precedence; otherwise the tag
                        // shows only when the user's current community marks them as confined.
                        // isForbidden records whether the tag's width must be reserved.
                        String forbiddenText = "(禁言中)";
                        boolean isForbidden = false;
                        if ("9".equals(userDetail.getUser().getState())) {
                            forbidden.setVisibility(View.VISIBLE);
                            forbiddenText = "(已封号)";
                            isForbidden = true;
                        } else {
                            if (!userDetail.getUser().getCurrentUserCommunity().isConfinement()) {
                                forbidden.setVisibility(View.GONE);

                            } else {
                                forbidden.setVisibility(View.VISIBLE);
                                forbiddenText = "(禁言中)";
                                isForbidden = true;
                            }
                        }
                        forbidden.setText(forbiddenText);

                        // cap the name width so the name and the forbidden tag fit in the remaining screen width
                        int widthFloat = (int) (name.getPaint().measureText(userDetail.getUser().getName()) > AppUtils.getScreenWidth(OtherPersonIndexActivity.this) - AppUtils.dipToPx(OtherPersonIndexActivity.this, 176.0F) - (isForbidden ? forbidden.getPaint().measureText(forbiddenText) : 0.0F) ? AppUtils.getScreenWidth(OtherPersonIndexActivity.this) - AppUtils.dipToPx(OtherPersonIndexActivity.this, 176.0F) - (isForbidden ? forbidden.getPaint().measureText(forbiddenText) : 0.0F) : name.getPaint().measureText(userDetail.getUser().getName()));

                        // widthFloat is the smaller of the name's measured width and the screen
                        // width minus 176dp minus the tag width when a tag shows. Example: 1080px
                        // screen, 176dp = 528px, tag 90px leaves 462px; a 500px name is capped at
                        // 462, a 300px name keeps 300.
                        ViewGroup.LayoutParams layoutParams = name.getLayoutParams();
                        layoutParams.width = widthFloat;
                        name.setLayoutParams(layoutParams);
                        // The top-bar title gets the same name so it can take over when the header
                        // scrolls away.
                        userName.setText(userDetail.getUser().getName());

                        name.setText(userDetail.getUser().getName());

                        // Community state "0" shows the authorized badge; any other value shows
                        // the unauthorized one.
                        if ("0".equals(userDetail.getUser().getCurrentUserCommunity().getState())) {
                            confirmed.setImageResource(R.drawable.authorized);
                        } else {
                            confirmed.setImageResource(R.drawable.unauthorized);
                        }
                        String identityStr = "";
                        // Identity codes "1", "2" and "3" map to owner, tenant and registered
                        // property holder labels; any other code leaves the label empty.
                        switch (userDetail.getUser().getCurrentUserCommunity().getIdentity()) {
                            case "1":
                                identityStr = "业主";
                                break;
                            case "2":
                                identityStr = "租客";
                                break;
                            case "3":
                                identityStr = "产权登记人";
                                break;
                        }
                        identity.setText(identityStr);
                        administrator.setVisibility(userDetail.getUser().getCurrentUserCommunity().isAdmin() ? View.VISIBLE : View.GONE);
                        String postionStr = "";
                        // Joins the committee positions, each followed by a space, so one position
                        // "Chair" gives "Chair ".
                        for (int i = 0, n = userDetail.getUser().getCurrentUserCommunity().getOwnersCommitteeMembers().size(); i < n; i++) {
                            postionStr += userDetail.getUser().getCurrentUserCommunity().getOwnersCommitteeMembers().get(i).getPosition() + " ";

                        }
                        position.setText(postionStr);
                        // A null or empty skill list clears the text, which then hides the row
                        // below.
                        if (userDetail.getUser().getSkills() == null || userDetail.getUser().getSkills().size() == 0) {
                            job.setText("");
                        } else {
                            String skillStr = "";
                            for (int i = 0; i < userDetail.getUser().getSkills().size(); i++) {
                                skillStr += userDetail.getUser().getSkills().get(i).getDescription() + " ";

                            }
                            job.setText(skillStr);
                        }
                        // Reads back the identity and position text set just above; the building
                        // row hides only when the address and both of these are empty.
                        if (TextUtils.isEmpty(userDetail.getUser().getCurrentUserCommunity().getAddress()) && TextUtils.isEmpty(identity.getText().toString()) && TextUtils.isEmpty(position.getText().toString())) {
                            buidingnoContainer.setVisibility(View.GONE);
                        } else {
                            buidingnoContainer.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(job.getText().toString())) {
                            job.setVisibility(View.GONE);
                        } else {
                            job.setVisibility(View.VISIBLE);
                        }
                        onlineContainer.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        });

                        // With no phone number the contact row and its parts are disabled, which
                        // also blocks their clicks; phone1 stays hidden either way.
                        if (TextUtils.isEmpty(userDetail.getUser().getPhoneNumber())) {
                            phoneContainer.setEnabled(false);
                            phone.setEnabled(false);
                            phoneIconImg.setEnabled(false);
                            phone1.setVisibility(View.GONE);

                        } else {
                            phoneContainer.setEnabled(true);
                            phone.setEnabled(true);
                            phoneIconImg.setEnabled(true);
                            phone1.setVisibility(View.GONE);
                        }
                        phoneContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {
                                    // ACTION_DIAL only opens the dialer with the number filled in
                                    // and does not place the call; a RuntimeException, such as no
                                    // dialer being installed, becomes a toast.
                                    Intent dialIntent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userDetail.getUser().getPhoneNumber()));
                                    view.getContext().startActivity(dialIntent1);
                                } catch (RuntimeException e) {
                                    Toast.makeText(OtherPersonIndexActivity.this, "未找到拨号软件", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                        onlineContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Chatting needs permissionMask03; without it the matching auth
                                // dialog shows instead.
                                if (RoleUtils.resolveRight(RoleUtils.permissionMask03) != RoleType.HAS_RIGHT) {
                                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask03));
                                } else {
                                    Log.d("nfnf", "ohterspersonalindex:" + userDetail.getUser().getHxUsername());
                                    // Chat target: the viewed user's IM username, the user chat
                                    // type, their display name and the current user's name.
                                    ChatUserInfo info = new ChatUserInfo("", userDetail.getUser().getHxUsername(), ChatType.TYPE_USER.typeName, userDetail.getUser().getName(), User.getInstance().getName());
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("xilinUserId", User.getInstance().getId());
                                    bundle.putString("avator", User.getInstance().getAvator());
                                    bundle.putString("nickname", User.getInstance().getName());
                                    // Inserts or updates the local IM record for the peer, keyed
                                    // by IM user id: the first match is reused, otherwise a new
                                    // bean is made, and its name, avatar and ids are overwritten
                                    // from the detail before put.
                                    ImUserBean imuserBean = SyrorixApplication.getInstance().getImUserBox().query().equal(ImUserBeanEntityInfo.IM_USER_ID, userDetail.getUser().getHxUsername()
                                    ).build().findFirst();
                                    if (imuserBean == null) {
                                        imuserBean = new ImUserBean();
                                    }
                                    imuserBean.setName(userDetail.getUser().getName());
                                    imuserBean.setAvator(userDetail.getUser().getAvatar());
                                    imuserBean.setImUserId(userDetail.getUser().getHxUsername());
                                    imuserBean.setXilinUserId(userDetail.getUser().getId() + "");
                                    Log.d("nfnf", "otherPersonalIndex:" + "id:" + imuserBean.getXilinUserId());
                                    SyrorixApplication.getInstance().getImUserBox().put(imuserBean);

                                    // The same upsert for the logged-in user, so both sides of the
                                    // conversation have a local record before the chat opens.
                                    ImUserBean useruser = SyrorixApplication.getInstance().getImUserBox().query().equal(ImUserBeanEntityInfo.IM_USER_ID, User.getInstance().getHxUsername()).build().findFirst();
                                    if (useruser == null) {
                                        useruser = new ImUserBean();
                                    }
                                    useruser.setName(User.getInstance().getName());
                                    useruser.setAvator(User.getInstance().getAvator());
                                    useruser.setImUserId(User.getInstance().getHxUsername());
                                    useruser.setXilinUserId(User.getInstance().getId() + "");
                                    SyrorixApplication.getInstance().getImUserBox().put(useruser);
                                    // Starts only after both records are stored, with the bundle
                                    // carrying the current user's id, avatar and nickname.
                                    ChatActivity.start(OtherPersonIndexActivity.this, info, bundle);
                                }
                            }
                        });

                    } else if (TextUtils.equals("220003", userDetail.getReturnCode())) {
                        // Return code 220003 means the neighbour has moved away; the panel shows
                        // that notice rather than the profile.
                        cannotAccessTips.setText("您的邻居已经搬走了！");
                        cannotAccessContainer.setVisibility(View.VISIBLE);
                        userName.setVisibility(View.VISIBLE);
                        userName.setText("个人主页");
                        opBtn.setVisibility(View.GONE);
                    } else {
                        // Any other return code shows the server's message text in the panel.
                        cannotAccessTips.setText(userDetail.getMessage());
                        cannotAccessContainer.setVisibility(View.VISIBLE);
                        userName.setVisibility(View.VISIBLE);
                        userName.setText("个人主页");
                        opBtn.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // Malformed JSON leaves the views as they were and only shows a data-error
                    // toast.
                    e.printStackTrace();
                    Toast.makeText(OtherPersonIndexActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Routes taps on the profile's sections by view id; each target gets the viewed user's id from
     * the "id" extra, under the key name each case uses.
     */
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.my_vote_container:
                Intent intent1 = new Intent(this, ToupiaoListActivity.class);
                intent1.putExtra("userId", getIntent().getIntExtra("id", 0));
                startActivity(intent1);
                break;
            case R.id.multi_help_container:
                Intent intent2 = new Intent(this, OthersMultiHelpActivity.class);
                intent2.putExtra("userid", getIntent().getIntExtra("id", 0));
                startActivity(intent2);
                break;
            case R.id.logo:
                Intent intent3 = new Intent(this, OthersPersonalDetailActivity.class);
                intent3.putExtra("id", getIntent().getIntExtra("id", 0));
                startActivity(intent3);
                break;
            case R.id.seek_help_container:
                Intent intent4 = new Intent(this, OthersSeekHelpActivity.class);
                intent4.putExtra("userid", getIntent().getIntExtra("id", 0));
                startActivity(intent4);
                break;
            case R.id.shared_message_container:

                Intent intent5 = new Intent(this, NeignberRecommandListActivity.class);
                intent5.putExtra("userId", getIntent().getIntExtra("id", 0));
                startActivity(intent5);
                break;
            case R.id.message_container:
                Intent intent6 = new Intent(this, OthersSharedMessageActivity.class);
                intent6.putExtra("userid", getIntent().getIntExtra("id", 0));
                startActivity(intent6);
                break;

            case R.id.others_cars:
                Intent intentCar = new Intent(this, OthersCarListActivity.class);
                // Cars and pets are passed as Serializable lists taken from the loaded detail, so
                // these two cases rely on userDetail having been set by a successful load.
                intentCar.putExtra("cars", (Serializable) userDetail.getUser().getVehicles());
                startActivity(intentCar);
                break;

            case R.id.others_pets:
                Intent intentPet = new Intent(this, OthersPetsListActivity.class);
                intentPet.putExtra("pets", (Serializable) userDetail.getUser().getPets());
                startActivity(intentPet);
                break;


            default:
                break;
        }
    }


    /**
     * Overflow menu item handler: only the report item acts, and it needs permissionMask14;
     * otherwise handleAuthStatus shows the matching dialog.
     */
    @Override
    public void call(View view, int itemId) {
        if (itemId == R.id.jubao) {
            if (RoleUtils.resolveRight(RoleUtils.permissionMask14) != RoleType.HAS_RIGHT) {
                handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask14));
            } else {
                Intent intent = new Intent(OtherPersonIndexActivity.this, XilinWebviewActivity.class);
                intent.putExtra("title", "举报");
                // The report page query uses the viewed user's id as both the complained user and
                // the module id, the person report type code, and the current community id.
                intent.putExtra("url", "http://203.0.113.10:18080/xilin/complainPage?complainedUserId=" + getIntent().getIntExtra("id", 0)
                        + "&moduleId=" + getIntent().getIntExtra("id", 0) + "&moduleType=" + ReportType.ReportTypePerson.getCode()
                        + "&communityId=" + AppUtils.getCurrentCommunity().getId());
                startActivity(intent);
            }
        }
    }

    /**
     * Closing the report popup needs no action.
     */
    @Override
    public void call() {

    }
}
