/*
 * Shows a scrolling list of committee messages fetched from the server, with buttons and menus
 * that open related screens. onCreate binds the views, wires the listeners and starts a refresh.
 * The refresh calls loadMessages, which sends lastMessageId as a cursor and puts each reply at the
 * head of the shared messages list. Each successful reply also stores committeeBean, and the
 * bottom buttons and the popup menu use it to choose a screen. A local broadcast receiver,
 * registered in onCreate and removed in onDestroy, empties the list and resets the cursor so the
 * next load starts again from zero.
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
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.YeweihuiAdapter;
import com.syrorix.xilin.bean.MessageListResponse2;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.LoadMoreHeader;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.PreferenceUtil;
import com.syrorix.xilin.utils.RoleUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuPopup;
import com.shehabic.droppy.animations.DroppyFadeInAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as its own popup menu listener: call(View, int) handles item selection, and the no-argument
 * call() satisfies the dismiss callback.
 */
public class YeWeiHuiActivity extends BaseActivity implements
        DroppyMenuPopup.OnDismissCallback,
        DroppyClickCallbackInterface {


    @BindView(R.id.outer_container1)
    RelativeLayout outerContainer1;
    @BindView(R.id.yeweihui_fabu_tongzhigonggao)
    LinearLayout yeweihuiFabuTongzhigonggao;
    @BindView(R.id.yeweihui_fabu_huiyijilu)
    LinearLayout yeweihuiFabuHuiyijilu;
    @BindView(R.id.yeweihui_fabu_caiwugongkai)
    LinearLayout yeweihuiFabuCaiwugongkai;
    @BindView(R.id.yeweihui_fabu_menu_container)
    LinearLayout yeweihuiFabuMenuContainer;
    @BindView(R.id.yeweihui_fabu)
    LinearLayout yeweihuiFabu;
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.btn_1)
    TextView opBtn1;
    @BindView(R.id.btn_2)
    TextView opBtn2;
    @BindView(R.id.btn_3)
    TextView opBtn3;
    @BindView(R.id.btn_4)
    TextView opBtn4;
    @BindView(R.id.bottom_menu_container)
    LinearLayout bottomMenuContainer;
    @BindView(R.id.bottom_menu_sep)
    View bottomMenuSep;
    @BindView(R.id.outer_bottom_menu_container)
    LinearLayout outerBottomMenuContainer;
    @BindView(R.id.yeweihui_message_list)
    XRecyclerView yeweihuiMessageList;

    YeweihuiAdapter adapter;

    LinearLayoutManager layoutManager;

    /**
     * The adapter is given this same list object, so every change made here must be followed by
     * notifyDataSetChanged for the RecyclerView to see it.
     */
    List<MessageListResponse2.Message2> messages = new ArrayList<>();

    @BindView(R.id.tongzhigongshi)
    TextView tongzhigongshi;
    @BindView(R.id.huiyijilu)
    TextView huiyijilu;
    @BindView(R.id.caiwugongkai)
    TextView caiwugongkai;
    @BindView(R.id.bottom_menu_3)
    LinearLayout bottomMenu3;

    /**
     * Set by scrollToPosition when the target row is below the visible range, and read by
     * MessageScrollListener, which finishes the alignment on the next scroll event.
     */
    private boolean pendingScroll = false;
    /**
     * Adapter position that the deferred scroll should bring to the top; it only matters while
     * pendingScroll is true.
     */
    int targetPosition;
    @BindView(R.id.bottom_popup_menu_container)
    LinearLayout bottomPopupMenuContainer;
    @BindView(R.id.bottom_menu_1)
    LinearLayout bottomMenu1;
    @BindView(R.id.bottom_menu_2)
    LinearLayout bottomMenu2;
    @BindView(R.id.bottom_menu_4)
    LinearLayout bottomMenu4;

    /**
     * Registered in onCreate and unregistered in onDestroy, so both must keep using this same
     * instance.
     */
    BroadcastReceiver updateReceiver;

    LocalBroadcastManager localBroadcastManager21;

    IntentFilter intentFilter18;

    /**
     * Keeps the last parsed reply; it is overwritten on every successful load, including replies
     * with an error code.
     */
    MessageListResponse2 response;
    /**
     * Cursor sent as the "id" parameter. 0 means no messages are loaded yet, and the receiver puts
     * it back to 0 before a full reload.
     */
    int lastMessageId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeweihui);

        // Must run before any bound view is touched; every @BindView field is null until this
        // call.
        ButterKnife.bind(this);

        // On M and newer, marks the status bar translucent and stops the first content child from
        // fitting system windows, so the layout may draw under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);

            if (null != mChildView) {
                Log.d("nfnf", "mchild is not null");
                ViewCompat.setFitsSystemWindows(mChildView, false);
            }
        }

        // Runs after the block above on the same API levels. It clears the translucent flag again
        // and uses a light, transparent status bar with fullscreen layout instead. Because content
        // now starts at the top of the screen, both containers get extra top padding equal to the
        // status bar height. For example, with a 24px status bar and 8px of existing padding,
        // yeweihuiFabu ends up with 32px of top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            outerContainer1.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
            yeweihuiFabu.setPadding(yeweihuiFabu.getPaddingLeft(),
                    AppUtils.getStatusBarHeight(this) + yeweihuiFabu.getPaddingTop(),
                    yeweihuiFabu.getPaddingRight(),
                    yeweihuiFabu.getPaddingBottom());
        }

        // Community template 2 shows the bottom menu row and uses one title; any other template
        // hides the row and uses the other title.
        if (AppUtils.getCurrentCommunity().getTemplate() == 2) {

            outerBottomMenuContainer.setVisibility(View.VISIBLE);
            title.setCenterText("小区管理");
        }
        else {
            outerBottomMenuContainer.setVisibility(View.GONE);
            title.setCenterText("小区通知");
        }


        title.setLeftImage(R.drawable.cancel);
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YeWeiHuiActivity.this.finish();
            }
        });

        yeweihuiFabuTongzhigonggao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three publish entries checks the same permission mask. If the right
                // is missing, the resolved status goes to handleAuthStatus and no screen opens.
                // Otherwise it opens the publish screen and hides the popup at once, without the
                // exit animation.
                if (RoleUtils.resolveRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                }
                else {
                    Intent intent = new Intent(YeWeiHuiActivity.this, FabuYwhNotificationActivity.class);
                    YeWeiHuiActivity.this.startActivity(intent);
                    yeweihuiFabuMenuContainer.setVisibility(View.GONE);
                    yeweihuiFabu.setVisibility(View.GONE);
                }
            }
        });

        yeweihuiFabuHuiyijilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RoleUtils.resolveRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                }
                else {
                    Intent intent = new Intent(YeWeiHuiActivity.this, FabuYeweihuiHuiyijiluActivity.class);
                    YeWeiHuiActivity.this.startActivity(intent);
                    yeweihuiFabuMenuContainer.setVisibility(View.GONE);
                    yeweihuiFabu.setVisibility(View.GONE);
                }
            }
        });

        yeweihuiFabuCaiwugongkai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RoleUtils.resolveRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                }
                else {
                   Intent intent = new Intent(YeWeiHuiActivity.this, CaiwuFabuTypeSelectActivity.class);
                    YeWeiHuiActivity.this.startActivity(intent);
                    yeweihuiFabuMenuContainer.setVisibility(View.GONE);
                    yeweihuiFabu.setVisibility(View.GONE);
                }
            }
        });

        opBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YeWeiHuiActivity.this, GroupOwnerListActivity.class);
                YeWeiHuiActivity.this.startActivity(intent);
            }
        });

        // Tapping the dimmed container closes the publish popup. Both views are hidden only in
        // onAnimationEnd; hiding them earlier would cut off the exit animation.
        yeweihuiFabuMenuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(YeWeiHuiActivity.this, R.anim.dialog_exit_anim);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        yeweihuiFabu.setVisibility(View.GONE);
                        yeweihuiFabuMenuContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                yeweihuiFabu.startAnimation(animationSet);
            }
        });





        layoutManager = new LinearLayoutManager(this);
        yeweihuiMessageList.setLayoutManager(layoutManager);
        // The refresh header is the only loading UI, because load-more is turned off below;
        // pulling down is how older pages are requested.
        yeweihuiMessageList.setRefreshHeader(new LoadMoreHeader(this));

        // The click handler reads the shared messages list by adapter position, so the list and
        // adapter have to stay in sync for the right item to be opened.
        yeweihuiMessageList.setAdapter(adapter = new YeweihuiAdapter(messages, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The message type picks the detail screen. Types 4 and 27 open the same
                // notification screen, and only 27 also passes "type". Types 10 and 12 ignore the
                // detail id. Any unlisted type does nothing.
                switch (messages.get(position).getType()) {
                    case 4:
                        Intent intent = new Intent(YeWeiHuiActivity.this, YeweihuiNotificationDetailActivity.class);
                        intent.putExtra("id", messages.get(position).getDetailId());
                        YeWeiHuiActivity.this.startActivity(intent);
                        break;

                    case 27:
                        Intent intent2 = new Intent(YeWeiHuiActivity.this, YeweihuiNotificationDetailActivity.class);
                        intent2.putExtra("id", messages.get(position).getDetailId());
                        intent2.putExtra("type", 27);
                        YeWeiHuiActivity.this.startActivity(intent2);
                        break;
                    case 5:
                        Intent intentHuiyijilu = new Intent(YeWeiHuiActivity.this, YeweihuiHuiyijiluDetailActivity.class);
                        intentHuiyijilu.putExtra("id", messages.get(position).getDetailId());
                        YeWeiHuiActivity.this.startActivity(intentHuiyijilu);
                        break;
                    case 7:
                        Intent intentCaiwu = new Intent(YeWeiHuiActivity.this, YeweihuiCaiwuDetialActivity.class);
                        intentCaiwu.putExtra("id", messages.get(position).getDetailId());
                        YeWeiHuiActivity.this.startActivity(intentCaiwu);
                        break;
                    case 8:
                        Intent tousujianyiintent = new Intent(YeWeiHuiActivity.this, MessageDetailActivity.class);
                        tousujianyiintent.putExtra("title", "吐槽");
                        tousujianyiintent.putExtra("id", messages.get(position).getDetailId());
                        YeWeiHuiActivity.this.startActivity(tousujianyiintent);
                        break;
                    case 9://业委会知识库
                        Intent intent1 = new Intent(YeWeiHuiActivity.this, XilinWebviewActivity.class);
                        intent1.putExtra("title", "业委会知识");
                        intent1.putExtra("mode", 1);
                        // The detail id replaces the {id} placeholder in the path; for example,
                        // detail id 15 gives a path ending in /knowledge/15/detail/.
                        intent1.putExtra("url", "http://203.0.113.10:18080" + "/xilin/ownersCommittee/knowledge/{id}/detail/".replace("{id}", "" + messages.get(position).getDetailId()));
                        YeWeiHuiActivity.this.startActivity(intent1);
                        break;
                    case 10://业委会资料
                        Intent intent2_1 = new Intent(YeWeiHuiActivity.this, YeweihuiInfomationActivity.class);
                        YeWeiHuiActivity.this.startActivity(intent2_1);
                        break;
                    case 12:
                        Intent intent3 = new Intent(YeWeiHuiActivity.this, YeweihuiNotFoundActivity.class);
                        YeWeiHuiActivity.this.startActivity(intent3);
                        break;
                    default:
                        break;
                }
            }
        }));
        // Needed for the deferred half of scrollToPosition; without it, a target row below the
        // screen is scrolled into view but never aligned to the top.
        yeweihuiMessageList.setOnScrollListener(new MessageScrollListener());

        yeweihuiMessageList.setLoadingMoreEnabled(false);

        yeweihuiMessageList.setRefreshProgressStyle(0);
        yeweihuiMessageList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Every pull-to-refresh calls loadMessages with the current cursor, and the list
                // is only cleared by the broadcast receiver.
                loadMessages();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // Starts the first load through the same onRefresh path, so the refresh header is shown
        // and then dismissed in onFinish.
        yeweihuiMessageList.refresh();//触发首次刷新



        opBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup anchors on the tapped button. On M and newer the layout is fullscreen
                // under the status bar, so the popup is moved down by the status bar height; on
                // older versions the offset is 0. Selections come back through call(View, int).
                new DroppyMenuPopup.Builder(YeWeiHuiActivity.this, v)
                        .fromMenu(R.menu.yeweihui_gongkaigongshi)
                        .triggerOnAnchorClick(true)
                        .setOnClick(YeWeiHuiActivity.this)
                        .setOnDismissCallback(YeWeiHuiActivity.this)
                        .setPopupAnimation(new DroppyFadeInAnimation())
                        .setYOffset(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? AppUtils.getStatusBarHeight(YeWeiHuiActivity.this) : 0)
                        .build()
                        .show();
            }
        });

        opBtn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the member list when the user has property info, and the other screen when
                // it is null.
                if (User.getInstance().getPropertyInfoBean() != null) {
                    Intent intent = new Intent(YeWeiHuiActivity.this, WuyeMemberListActivity.class);
                    YeWeiHuiActivity.this.startActivity(intent);
                }
                else {
                    Intent intent = new Intent(YeWeiHuiActivity.this, WuyeActivity.class);
                    YeWeiHuiActivity.this.startActivity(intent);
                }

            }
        });

        opBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // committeeBean is null until a reply carries a committee, so a tap before the
                // first successful load opens the not-found screen. State 1 and state 2 open
                // different screens; any other state opens nothing.
                if (committeeBean == null) {
                    Intent intent = new Intent(YeWeiHuiActivity.this, YeweihuiNotFoundActivity.class);
                    YeWeiHuiActivity.this.startActivity(intent);
                }
                else {
                    if (committeeBean.getState() == 1) {
                        Intent intent = new Intent(YeWeiHuiActivity.this, YeweihuiInfomationActivity.class);
                        YeWeiHuiActivity.this.startActivity(intent);
                    }
                    else if (committeeBean.getState() == 2) {
                        Intent intent = new Intent(YeWeiHuiActivity.this, YeweihuiChoubeiStepActivity.class);
                        YeWeiHuiActivity.this.startActivity(intent);
                    }

                }


            }
        });




        // Any of these six actions causes a full reload. They are local broadcasts, so only
        // senders in this app's process reach the receiver.
        localBroadcastManager21 = LocalBroadcastManager.getInstance(this);

        intentFilter18 = new IntentFilter();
        intentFilter18.addAction("android.intent.action.PUBLISHED_YEWEIHUI_NOTIFICATION");
        intentFilter18.addAction("android.intent.action.PUBLISHED_YEWEIHUI_HUIYIJILU");
        intentFilter18.addAction("android.intent.action.PUBLISHED_YEWEIHUI_CAIWUZHICHU");
        intentFilter18.addAction("android.intent.action.PUBLISHED_YEWEIHUI_CAIWUSHOURU");
        intentFilter18.addAction("android.intent.action.YEWEIHUI_KAIQI");
        intentFilter18.addAction("android.intent.action.YEWEIHUI_CHOUBEI");

        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Order matters here: the list is emptied and the adapter told first, then the
                // cursor goes back to 0, so the refresh that follows asks for the first page
                // rather than continuing from the old head.
                messages.clear();
                adapter.notifyDataSetChanged();
                lastMessageId = 0;
                yeweihuiMessageList.refresh();
            }
        };

        localBroadcastManager21.registerReceiver(updateReceiver, intentFilter18);

    }





    @Override
    protected void onResume() {
        //check if owner committe member or director, then display the add button
        List<User.RolesBean> roles = User.getInstance().getRoles();
        // Checks every role. Each match sets the same image and listener again, which has the same
        // effect as setting them once. If no role matches, this method never touches the right
        // button.
        for (int i = 0; i < roles.size(); ++i) {
            if (TextUtils.equals("OWNERS_COMMITTEE_MEMBER", roles.get(i).getCode()) ||
                    TextUtils.equals("OWNERS_COMMITTEE_DIRECTOR", roles.get(i).getCode()) ||
                    TextUtils.equals("OWNERS_COMMITTEE_DEPUTYDIRECTOR", roles.get(i).getCode()) ||
                    TextUtils.equals("ADMIN", roles.get(i).getCode())) {
                title.setRightImage(R.drawable.add_icon);

                title.setOnClickRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The container is shown before the animation starts so that the dimmed
                        // area appears at once. yeweihuiFabu is made visible only when the enter
                        // animation ends.
                        yeweihuiFabuMenuContainer.setVisibility(View.VISIBLE);

                        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(YeWeiHuiActivity.this, R.anim.dialog_enter_anim);
                        animationSet.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                yeweihuiFabu.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        yeweihuiFabu.startAnimation(animationSet);
                    }
                });
            }
        }

        // Called after the role check; the order does not change what the method does.
        super.onResume();
    }

    public void loadMessages() {

        RequestParams params = new RequestParams();
        // The first request sends "0". Later requests send the id of the message currently at the
        // head of the list, and each page is capped at 20 items.
        params.add("id", "" + lastMessageId);
        params.add("pageSize", "20");

        new AuthHttpClient().request(this, "http://203.0.113.10:18080/xilin/ownersCommittee/message/list/", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the refresh spinner always
                // stops, even if parsing throws.
                yeweihuiMessageList.refreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(YeWeiHuiActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);

                try {
                    response = new MessageListResponse2(responseString);
                    // The return code is compared as a string. Any value other than "200",
                    // including null, shows an error toast with the server's message appended, and
                    // leaves the list unchanged.
                    if (!TextUtils.equals("200", response.getRetCode())) {
                        Toast.makeText(YeWeiHuiActivity.this, getResources().getString(R.string.error) + response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    else {

                        // The singleton is updated even when the committee is null. The local
                        // committeeBean only changes when a committee is present, so a reply
                        // without one keeps the last known value on this screen.
                        User.getInstance().setOwnersCommitteeBean(response.getOwnersCommittee());

                        if (response.getOwnersCommittee() != null)
                            committeeBean = response.getOwnersCommittee();

                        // show the bottom menu once data has arrived
                        bottomMenuContainer.setVisibility(View.VISIBLE);
                        bottomMenuSep.setVisibility(View.VISIBLE);

                        // clear the unread count

                        Intent intent2 = new Intent("android.intent.action.PUSH_MESSAGE_YEWEIHUI_CHANGED");
                        // The stored unread count is set to 0 before the broadcast is sent, so
                        // listeners that read the preference see the cleared value.
                        PreferenceUtil.putPreference(YeWeiHuiActivity.this, "yeweihuiUnreadCount", 0);
                        LocalBroadcastManager.getInstance(YeWeiHuiActivity.this).sendBroadcast(intent2);


                        if (response.getMessages().size() > 0) {
                            // reverse the returned order before prepending
                            Collections.reverse(response.getMessages());

                            lastMessageId = response.getMessages().get(0).getId();

                            messages.addAll(0, response.getMessages());

                            adapter.notifyDataSetChanged();

                            // The page size is also the new position of the row that was at the
                            // top before the insert. For example, after 3 items are prepended,
                            // position 3 is the old first row, so the view stays where the user
                            // was reading.
                            scrollToPosition(response.getMessages().size());
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only a JSONException thrown while parsing reaches here; the list, cursor and
                    // bottom menu stay as they were.
                    Toast.makeText(YeWeiHuiActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Three cases, based on the visible range. If the target is at or above the first visible row,
     * it scrolls directly to it. If the target is visible, it scrolls by that child's top offset
     * so the row sits at the top; for example, first visible 2 and target 5 uses child index 3. If
     * the target is below the screen, scrollToPosition only brings it into view, so pendingScroll
     * asks the scroll listener to finish the alignment.
     */
    private void scrollToPosition(int position) {
        targetPosition = position;
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            yeweihuiMessageList.scrollToPosition(position);
        } else if (position <= lastItem) {
            int top = yeweihuiMessageList.getChildAt(position - firstItem).getTop();
            yeweihuiMessageList.scrollBy(0, top);
        } else {
            yeweihuiMessageList.scrollToPosition(position);
            pendingScroll = true;
        }
    }

    /**
     * Filled from the latest successful reply that carries a committee; it is read by opBtn3 and
     * by the two committee menu items in call(View, int).
     */
    MessageListResponse2.OwnersCommittee committeeBean = null;

    class MessageScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // finish the scroll deferred by scrollToPosition
            if (pendingScroll) {
                // The flag is cleared before scrollBy, which fires onScrolled again; this stops
                // the alignment from running a second time.
                pendingScroll = false;
                // Turns the adapter position into a child index. The bounds check skips the
                // alignment when the target row is not among the attached children, because
                // getChildAt would then have no view to give.
                int n = targetPosition - layoutManager.findFirstVisibleItemPosition();
                if (n >= 0 && n < yeweihuiMessageList.getChildCount()) {
                    int top = yeweihuiMessageList.getChildAt(n).getTop();
                    yeweihuiMessageList.scrollBy(0, top);
                }
            }

        }
    }

    @Override
    public void call(View itemView, int itemId) {
        Intent intent;
        // Each menu item id maps to one screen. The statistics item reuses the notification list
        // with type 27, the same type value the message list uses for that kind of item. The two
        // committee items depend on committeeBean: null opens the not-found screen, state 1 and
        // state 2 open different screens, and any other state sets intent to null, so nothing
        // starts.
        switch (itemId) {
            case R.id.yeweihuichengliliucheng:
                intent = new Intent(this, YeweihuiChengliLiuchengActivity.class);
                break;
            case R.id.yeweihuizhishi:
                intent = new Intent(this, YeweihuiZhishiListActivity.class);
                break;
            case R.id.gongshiwendang:
                intent = new Intent(this, DocListActivity.class);
                break;
            case R.id.tousujianyi:
                intent = new Intent(this, YeweihuiTousuActivity.class);
                break;
            case R.id.tongzhigongshi:
                intent = new Intent(this, YeweihuiNotificationListActivity.class);
                break;
            case R.id.tongjizhoubao:
                intent = new Intent(this, YeweihuiNotificationListActivity.class);
                intent.putExtra("type", 27);
                break;
            case R.id.huiyijilu:
                intent = new Intent(this, YeweihuiHuiyijiluListActivity.class);
                break;
            case R.id.yeweihuichengyuan:
                if (committeeBean == null)
                    intent = new Intent(this, YeweihuiNotFoundActivity.class);
                else if (committeeBean.getState() == 1)
                    intent = new Intent(this, YeweihuiMemberListActivity.class);
                else if (committeeBean.getState() == 2)
                    intent = new Intent(this, YeweihuiChoubeiStepActivity.class);
                else
                    intent = null;
                break;
            case R.id.yeweihuixinxi:
                if (committeeBean == null)
                    intent = new Intent(this, YeweihuiNotFoundActivity.class);
                else if (committeeBean.getState() == 1)
                    intent = new Intent(this, YeweihuiXinxiActivity.class);
                else if (committeeBean.getState() == 2)
                    intent = new Intent(this, YeweihuiChoubeiStepActivity.class);
                else
                    intent = null;
                break;
            case R.id.yeweihuikaiqi:
                intent = new Intent(this, YeweihuiKaiqiActivity.class);
                break;
            default:
                intent = null;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void call() {

    }



    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver cannot reload a list whose
        // activity is being destroyed.
        localBroadcastManager21.unregisterReceiver(updateReceiver);
        super.onDestroy();
    }
}
