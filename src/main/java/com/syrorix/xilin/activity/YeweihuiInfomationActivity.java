/*
 * Shows the owners' committee screen for the current community: a header with the committee name,
 * office time and address, and two tabs whose rows come from the members list endpoint, type 1 for
 * committee members and type 2 for owner representatives. Each pull-to-refresh sends both list
 * requests at once, and the shared firstLoadDone flag lets only the second successful reply show
 * the header and install an adapter for the tab that selectedTab names. Tab clicks reuse the
 * stored lists, or start a refresh when the chosen list has not loaded yet. The title's right
 * button opens a role-dependent popup menu whose items join, leave or invite, and row buttons
 * change a member's position. A successful position change or exit, a result with request code 1,
 * and one of the two local broadcasts all call refresh() again.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.YeweihuiMemberListAdapter;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.MemberListResponse2;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.UserLookupResponse;
import com.syrorix.xilin.customview.ActionSheetDialog;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.RoleUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuPopup;
import com.shehabic.droppy.animations.DroppyFadeInAnimation;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both Droppy callback interfaces so the popup built for the title's right button can
 * report item clicks to call(View, int) and its dismissal to call().
 */
public class YeweihuiInfomationActivity extends BaseActivity implements DroppyMenuPopup.OnDismissCallback ,DroppyClickCallbackInterface{

    @BindView(R.id.community_members_list)
    XRecyclerView communityMembersList;
    @BindView(R.id.title)
    CustTitle title;
    /**
     * Header panels: infoContainer shows the committee time and address, and infoEmptyContainer
     * replaces it when both are empty.
     */
    LinearLayout infoContainer,infoEmptyContainer;
    /**
     * memberTabContainer and presenterTabContainer act as the two tabs, and their selected state
     * is toggled by hand in the click handlers.
     */
    LinearLayout bannerContainer,memberTabContainer,presenterTabContainer;
    LinearLayout timeContainer,officePlaceContainer;
    TextView committeeNameText,memberCountText,presenterCountText;
    TextView timeText,officePlaceText,completeInfoText,emptyCompleteInfoText;
    /**
     * Holds whichever adapter was installed last, because each tab switch or completed load builds
     * a new adapter instead of reusing one.
     */
    YeweihuiMemberListAdapter memberListAdapter;
    /**
     * Parsed replies for type 1 and type 2. Each stays null until the first reply of its type
     * parses, and a later reply of that type replaces it, so tab clicks test for null before they
     * read the rows.
     */
    MemberListResponse2 memberList,presenterList;
    /**
     * 1 means the committee member tab and 2 the representative tab, the same codes loadMembers
     * sends as its type parameter. The load callbacks read this to choose which list to draw.
     */
    int selectedTab=1;
    /**
     * Header row inflated from its own layout. It stays hidden until both lists of a refresh have
     * arrived.
     */
    View headerView;
    /**
     * Counts the replies of a refresh pair. false means no 200 reply of the current pair has
     * arrived yet, and true means one has, so the next 200 reply draws the screen and sets it back
     * to false.
     */
    boolean firstLoadDone=false;

    /**
     * ActivityView对象初始化方法
     * @param savedInstanceState 点击返回时原来保存的数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, because bind looks up the @BindView ids
        // in the content view that was just set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeweihui_infomation);
        ButterKnife.bind(this);
        //点击标题栏左边
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("业主大会");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities stacked above YeWeiHuiActivity if
                // it is already in the back stack. finish() then closes this screen even if no
                // instance of that activity existed.
                Intent intent = new Intent();
                intent.setClass(YeweihuiInfomationActivity.this,YeWeiHuiActivity.class);
                //将intent的标志位设定为 FLAG_ACTIVITY_CLEAR_TOP;
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        title.setRightImage(R.drawable.rightlist);
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("nfnf","aaaabbbbclick");
                // Users without the right for permissionMask30 get handleAuthStatus with the
                // resolved status, and no menu is shown.
                if(RoleUtils.resolveRight(RoleUtils.permissionMask30) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask30));
                }
                else {
                    // Both branches assign menu. The admin branch picks from the admin_new menus
                    // and the other from the plain new menus, with the same role rules in each.
                    int menu;
                    if (AppUtils.isAdmin()) {
                        menu = R.menu.yeweihui_admin_new1;
                        // Suffix rule: 4 when the user holds a committee role (member, deputy
                        // director or director) and is also a representative, 2 for a
                        // representative only, 3 for a committee role only, and otherwise the
                        // default 1. For example, a non-admin who is only a representative gets
                        // yeweihui_new2.
                        if ((AppUtils.isOwnersCommitteeMember() || AppUtils.isOwnersCommitteeDeputyDirector() || AppUtils.isOwnersCommitteeDirector()) && AppUtils.isOwnersCommitteeRepresentative())
                            menu = R.menu.yeweihui_admin_new4;
                        else if (AppUtils.isOwnersCommitteeRepresentative())
                            menu = R.menu.yeweihui_admin_new2;
                        else if (AppUtils.isOwnersCommitteeMember() || AppUtils.isOwnersCommitteeDeputyDirector() || AppUtils.isOwnersCommitteeDirector())
                            menu = R.menu.yeweihui_admin_new3;
                    } else {
                        menu = R.menu.yeweihui_new1;
                        if ((AppUtils.isOwnersCommitteeMember() || AppUtils.isOwnersCommitteeDeputyDirector() || AppUtils.isOwnersCommitteeDirector()) && AppUtils.isOwnersCommitteeRepresentative())
                            menu = R.menu.yeweihui_new4;
                        else if (AppUtils.isOwnersCommitteeRepresentative())
                            menu = R.menu.yeweihui_new2;
                        else if (AppUtils.isOwnersCommitteeMember() || AppUtils.isOwnersCommitteeDeputyDirector() || AppUtils.isOwnersCommitteeDirector())
                            menu = R.menu.yeweihui_new3;
                    }
                    Log.d("nfnf", "aaaabbbbclick middle");
                    // The popup is built and shown inside this click handler rather than bound to
                    // the anchor's own clicks. The activity receives the item clicks and the
                    // dismissal.
                    new DroppyMenuPopup.Builder(YeweihuiInfomationActivity.this, v).fromMenu(menu)
                            .triggerOnAnchorClick(false)
                            .setOnClick(YeweihuiInfomationActivity.this)
                            .setOnDismissCallback(YeweihuiInfomationActivity.this)
                            .setPopupAnimation(new DroppyFadeInAnimation())
                            .setYOffset(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? AppUtils.getStatusBarHeight(YeweihuiInfomationActivity.this) : 0)
                            .build().show();
                    Log.d("nfnf", "aaaabbbbclick end");
                }
            }
        });
        //线性布局
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Only pull-to-refresh is used. Loading more is turned off, which is why onLoadMore is
        // empty.
        communityMembersList.setLayoutManager(linearLayoutManager);
        communityMembersList.setLoadingMoreEnabled(false);
        communityMembersList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The flag is cleared first so that the new pair starts counting from zero. A flag
                // left true by an earlier pair (for example when one half failed) would otherwise
                // let the first reply of this pair draw alone.
                firstLoadDone=false;
                // The two requests run in parallel and may reply in either order. For this reason
                // the gate in loadMembers counts replies instead of waiting for a particular type.
                // Both requests pass page 0.
                loadMembers(true,0,1);
                loadMembers(true,0,2);
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Passing the list as parent with attachToRoot false gives the header layout params
        // matching the list. The view itself is attached later through addHeaderView.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_yeweihui_infomation,communityMembersList,false);
        committeeNameText = (TextView)headerView.findViewById(R.id.yeweihui_name);
        memberCountText = (TextView)headerView.findViewById(R.id.weiyuan);
        memberTabContainer = (LinearLayout)headerView.findViewById(R.id.ywh_weiyuan_container);
        presenterCountText = (TextView)headerView.findViewById(R.id.yezhudaibiao);
        presenterTabContainer = (LinearLayout)headerView.findViewById(R.id.ywh_yezhudaibiao_container);
        bannerContainer = (LinearLayout)headerView.findViewById(R.id.banner_container);
        infoContainer = (LinearLayout)headerView.findViewById(R.id.yeweihuixinxi_container);
        infoEmptyContainer = (LinearLayout)headerView.findViewById(R.id.yeweihuixinxi_empty_container);
        timeText = (TextView)headerView.findViewById(R.id.time);
        officePlaceText = (TextView)headerView.findViewById(R.id.office_place);
        completeInfoText = (TextView)headerView.findViewById(R.id.complete_info);
        emptyCompleteInfoText = (TextView)headerView.findViewById(R.id.empty_complete_info);
        timeContainer = (LinearLayout)headerView.findViewById(R.id.time_container);
        officePlaceContainer = (LinearLayout)headerView.findViewById(R.id.office_place_container);

        //设置布局参数
        ViewGroup.LayoutParams lp = bannerContainer.getLayoutParams();
        // The banner keeps a 1125:270 shape scaled to the screen width. Multiplying before the
        // integer division keeps precision, for example 270*1080/1125 = 291600/1125 = 259, with
        // the fraction dropped.
        lp.height = 270*AppUtils.getScreenWidth(this)/1125;
        bannerContainer.setLayoutParams(lp);

        // The info panel is shown when either the time or the office address is present. The empty panel
        // is shown only when both are empty.
        if(TextUtils.isEmpty(User.getInstance().getOwnersCommitteeBean().getCreateTime())&&TextUtils.isEmpty(User.getInstance().getOwnersCommitteeBean().getOfficeAddress())) {
            infoContainer.setVisibility(View.GONE);
            infoEmptyContainer.setVisibility(View.VISIBLE);
        }
        else {
            infoContainer.setVisibility(View.VISIBLE);
            infoEmptyContainer.setVisibility(View.GONE);
        }

        // Time and address are filled on their own, so a panel with only one value shows the
        // placeholder text for the other.
        if(TextUtils.isEmpty(User.getInstance().getOwnersCommitteeBean().getCreateTime()))
            timeText.setText("暂未提供信息");
        else
            timeText.setText(User.getInstance().getOwnersCommitteeBean().getCreateTime());
        if(TextUtils.isEmpty(User.getInstance().getOwnersCommitteeBean().getOfficeAddress()))
            officePlaceText.setText("暂未提供信息");
        else
            officePlaceText.setText(User.getInstance().getOwnersCommitteeBean().getOfficeAddress());
        // Only admins, committee members, deputy directors and directors keep the complete-info
        // link. Everyone else, representatives and sponsors included, sees it hidden and the empty
        // panel reads the no-info text.
        if (!AppUtils.isAdmin() && !AppUtils.isOwnersCommitteeMember() && !AppUtils.isOwnersCommitteeDeputyDirector() && !AppUtils.isOwnersCommitteeDirector()){
            completeInfoText.setVisibility(View.GONE);
            emptyCompleteInfoText.setText("暂无信息");
        }
        completeInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No role check here, because the link is hidden for users who may not use it.
                Intent intent = new Intent(YeweihuiInfomationActivity.this,YeweihuiKaiqiVerifyDetailActivity.class);
                startActivity(intent);
            }
        });
        infoEmptyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same role set as above. For other users a tap on the empty panel does nothing.
                if (AppUtils.isAdmin() || AppUtils.isOwnersCommitteeMember() || AppUtils.isOwnersCommitteeDeputyDirector() || AppUtils.isOwnersCommitteeDirector()) {
                    Intent intent = new Intent(YeweihuiInfomationActivity.this, YeweihuiKaiqiVerifyDetailActivity.class);
                    startActivity(intent);
                }
            }
        });
        User.CommunitiesBean currentCommunity=null;
        // Integer.parseInt throws NumberFormatException if the current community id is not
        // numeric. The loop has no break, so if several entries match, the last one gives the
        // name.
        for(User.CommunitiesBean communitiesBean:User.getInstance().getCommunities()){
            if(communitiesBean.getId()==Integer.parseInt(User.getInstance().getCurrentCommunityId())){
                currentCommunity=communitiesBean;
            }
        }
        // When no community matches, the committee name keeps whatever the layout provides.
        if(currentCommunity!=null){
            committeeNameText.setText(currentCommunity.getName() + "业主委员会");
        }
        infoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the filled info panel opens the committee info page for every user.
                Intent intent = new Intent(YeweihuiInfomationActivity.this, YeweihuiXinxiActivity.class);
                startActivity(intent);
            }
        });
        // selectedTab starts at 1, so on first display the member tab is selected. The else branch
        // runs only if the field changes before this point.
        if(selectedTab==1) {
            presenterTabContainer.setSelected(false);
            memberTabContainer.setSelected(true);
        }
        else {
            memberTabContainer.setSelected(false);
            presenterTabContainer.setSelected(true);
        }
        memberTabContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenterTabContainer.setSelected(false);
                memberTabContainer.setSelected(true);
                selectedTab=1;
                // Until the first load has produced this list, the click only records the tab and
                // calls refresh(). The load callback later draws whichever tab is selected at that time.
                if(memberList==null) {
                    communityMembersList.refresh();
                    return;
                }
                // An empty list gets one invitation row for users with any of the six listed
                // roles, created with null data and role 1. The member count text was already set
                // by the load callback, so it shows only the server rows; for example 0 rows reads
                // (0) while the invitation row is on screen.
                if(memberList.getMembers().size()==0 && (AppUtils.isOwnersCommitteeMember() || AppUtils.isOwnersCommitteeDirector() ||
                        AppUtils.isOwnersCommitteeDeputyDirector() || AppUtils.isAdmin() || AppUtils.isOwnersCommitteeRepresentative() || AppUtils.isOwnersCommitteeSponsor())){
                    MemberListResponse2.Member memberTemp = new MemberListResponse2.Member(null);
                    memberTemp.setRole(1);
                    memberTemp.setName("邀请业委会");
                    memberList.getMembers().add(memberTemp);
                }
                //适配器
                communityMembersList.setAdapter(memberListAdapter = new YeweihuiMemberListAdapter(memberList.getMembers(), new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(YeweihuiInfomationActivity.this,OtherPersonIndexActivity.class);
                        //数据填充
                        intent.putExtra("id",memberList.getMembers().get(position).getUserId());
                        startActivity(intent);
                    }
                }, new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The second row listener opens the position dialog with the row's id and
                        // its state value.
                        showPositionDialog(memberList.getMembers().get(position).getId(),memberList.getMembers().get(position).getState());
                    }
                }));
            }
        });
        presenterTabContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memberTabContainer.setSelected(false);
                presenterTabContainer.setSelected(true);
                selectedTab=2;
                if(presenterList==null) {
                    communityMembersList.refresh();
                    return;
                }
                // Same rule as the member tab, with role 2 and the representative invitation text.
                if(presenterList.getMembers().size()==0 && (AppUtils.isOwnersCommitteeMember() || AppUtils.isOwnersCommitteeDirector() ||
                        AppUtils.isOwnersCommitteeDeputyDirector() || AppUtils.isAdmin() || AppUtils.isOwnersCommitteeRepresentative() || AppUtils.isOwnersCommitteeSponsor())){
                    MemberListResponse2.Member memberTemp = new MemberListResponse2.Member(null);
                    memberTemp.setRole(2);
                    memberTemp.setName("邀请业主代表");
                    presenterList.getMembers().add(memberTemp);
                }
                communityMembersList.setAdapter(memberListAdapter = new YeweihuiMemberListAdapter(presenterList.getMembers(), new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(YeweihuiInfomationActivity.this,OtherPersonIndexActivity.class);
                        intent.putExtra("id",presenterList.getMembers().get(position).getUserId());
                        startActivity(intent);
                    }
                }, new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        showPositionDialog(presenterList.getMembers().get(position).getId(),presenterList.getMembers().get(position).getState());
                    }
                }));
            }
        });

        // The header is hidden before it is added so the list does not show an empty header while
        // the first loads run. It becomes visible only in the load callbacks.
        headerView.setVisibility(View.GONE);
        communityMembersList.addHeaderView(headerView);

        // An adapter with null data is installed before the first call to refresh(), so the list has an
        // adapter before any reply arrives.
        communityMembersList.setAdapter(new YeweihuiMemberListAdapter(null, null, null));
        communityMembersList.refresh();

        //接收广播是为了更新组建
        localBroadcastManager22=LocalBroadcastManager.getInstance(this);
        receiverFilter=new IntentFilter();
        // Only these two local broadcast actions are handled by the receiver. A published entry
        // triggers refresh(), and the committee-opened action refreshes the info panel.
        receiverFilter.addAction("android.intent.action.PUBLISHED_RUZHU");
        receiverFilter.addAction("android.intent.action.YEWEIHUI_KAIQI");
        // The receiver is an inner class, so it holds this activity until onDestroy unregisters
        // it.
        memberChangeReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if("android.intent.action.PUBLISHED_RUZHU".equals(intent.getAction()))
                    communityMembersList.refresh();
                else if("android.intent.action.YEWEIHUI_KAIQI".equals(intent.getAction())) {
                    // Same visibility and text rules as in onCreate, checked again against the
                    // committee bean as it is now. The list itself is not reloaded for this
                    // action.
                    if(TextUtils.isEmpty(User.getInstance().getOwnersCommitteeBean().getCreateTime())&&TextUtils.isEmpty(User.getInstance().getOwnersCommitteeBean().getOfficeAddress())) {
                        infoContainer.setVisibility(View.GONE);
                        infoEmptyContainer.setVisibility(View.VISIBLE);
                    }
                    else {
                        infoContainer.setVisibility(View.VISIBLE);
                        infoEmptyContainer.setVisibility(View.GONE);
                    }
                    if(TextUtils.isEmpty(User.getInstance().getOwnersCommitteeBean().getCreateTime()))
                        timeText.setText("暂未提供信息");
                    else
                        timeText.setText(User.getInstance().getOwnersCommitteeBean().getCreateTime());
                    if(TextUtils.isEmpty(User.getInstance().getOwnersCommitteeBean().getOfficeAddress()))
                        officePlaceText.setText("暂未提供信息");
                    else
                        officePlaceText.setText(User.getInstance().getOwnersCommitteeBean().getOfficeAddress());
                    // This branch can hide the complete-info link. No branch here makes it visible
                    // again.
                    if (!AppUtils.isAdmin() && !AppUtils.isOwnersCommitteeMember() && !AppUtils.isOwnersCommitteeDeputyDirector() && !AppUtils.isOwnersCommitteeDirector()) {
                        completeInfoText.setVisibility(View.GONE);
                        emptyCompleteInfoText.setText("暂无信息");
                    }
                }
            }
        };
        localBroadcastManager22.registerReceiver(memberChangeReceiver,receiverFilter);

    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in onCreate. Without it the local broadcast
        // manager would keep the receiver, and through it this activity, after destruction.
        localBroadcastManager22.unregisterReceiver(memberChangeReceiver);
        super.onDestroy();
    }

    /**
     * Show dialog for selecting position of committee members
     * @param memberId Id of the committee members
     */
    public void showPositionDialog(final int memberId, String memberName){

        // Changing a position needs the right for permissionMask07. Without it only the auth
        // status is handled.
        if(RoleUtils.resolveRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT) {
            handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
        }
        else {
            // Each of the three items sends its own position id to modifyMemberPosition: 5 for the
            // director item, 6 for the deputy director item and 7 for the committee member item.
            new ActionSheetDialog(this)
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setTitle("请选择要修改的职位")
                    .addSheetItem("业委会主任", ActionSheetDialog.SheetColor.BLACK, new ActionSheetDialog.OnActionClickListener() {
                        @Override
                        public void onClick(int which) {
                            modifyMemberPosition(5, memberId);
                        }
                    })
                    .addSheetItem("业委会副主任", ActionSheetDialog.SheetColor.BLACK, new ActionSheetDialog.OnActionClickListener() {
                        @Override
                        public void onClick(int which) {
                            modifyMemberPosition(6, memberId);
                        }
                    })
                    .addSheetItem("业委会成员", ActionSheetDialog.SheetColor.BLACK, new ActionSheetDialog.OnActionClickListener() {
                        @Override
                        public void onClick(int which) {
                            modifyMemberPosition(7, memberId);
                        }
                    })
                    .setCanceledOnTouchOutside(true)
                    .setCancelColor(ActionSheetDialog.SheetColor.BLACK)
                    .show();
        }
    }

    /**
     * Modify the position of committee members
     * @param positionId Id of the position
     * @param memberId Id of the committee members
     */
    public void modifyMemberPosition(int positionId, int memberId){

        // The body carries only positionId, and the member is named in the URL path.
        JSONObject params = new JSONObject();

        try{
            params.put("positionId",positionId);
        }catch (JSONException e){
            e.printStackTrace();
        }

        // The {id} placeholder is replaced with the member id as text. For example, member 42
        // posts to /xilin/ownersCommittee/members/42/position/modify/.
        new AuthHttpClient().postJsonObject(YeweihuiInfomationActivity.this,
                "/xilin/ownersCommittee/members/{id}/position/modify/".replace("{id}",memberId+""),
                params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // The HTTP status code is appended to the network error text, for example
                        // that text followed by 500.
                        Toast.makeText(YeweihuiInfomationActivity.this, getResources().getString(R.string.network_error)+statusCode, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("nfnf",responseString);
                        try {
                            // A body that does not parse as JSON lands in the catch below and
                            // shows the data error instead.
                            IdResponse response = new IdResponse(responseString);
                            // Success is the string result code "200". Only then is refresh() called on
                            // the list; other codes just show the generic error.
                            if (!TextUtils.equals("200", response.getResultCode())) {
                                Toast.makeText(YeweihuiInfomationActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            else{
                                Toast.makeText(YeweihuiInfomationActivity.this, "职位修改成功！", Toast.LENGTH_SHORT).show();
                                // A successful change reloads both lists, so the row shows its new
                                // position after the refresh pair completes.
                                communityMembersList.refresh();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(YeweihuiInfomationActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    public void loadMembers(final boolean autoLoadMore, final int page,final int type){
        // type is sent as a form field, "1" for committee members or "2" for representatives. The
        // same endpoint serves both lists.
        RequestParams params = new RequestParams();
        params.add("type",type+"");
        Log.d("nfnf",params.toString());
        // postWithCache receives the page number, which is 0 on every refresh from onRefresh.
        new AuthHttpClient().postWithCache(YeweihuiInfomationActivity.this,
                "/xilin/ownersCommittee/members/list/",
                params,
                page,
                new TextHttpResponseHandler(){

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Unlike the other failure toasts here, this one does not append the
                        // status code.
                        Toast.makeText(YeweihuiInfomationActivity.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                        // The failure path calls refreshComplete() and loadMoreComplete() but does not touch firstLoadDone, so
                        // one failed half leaves the flag as the other half set it.
                        communityMembersList.refreshComplete();
                        communityMembersList.loadMoreComplete();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("nfnf",responseString);
                        // Each type writes only its own list field and count text. The drawing
                        // code in both branches reads both lists, because the reply that arrives
                        // second draws for the selected tab.
                        if (type == 1) {
                            try {
                                //根据返回码确定是否成功
                                memberList=new MemberListResponse2(responseString);
                                if(!TextUtils.equals("200",memberList.getRetCode())){
                                    Toast.makeText(YeweihuiInfomationActivity.this,getResources().getString(R.string.error)+memberList.getMessage(),Toast.LENGTH_SHORT).show();
                                }else {
                                    //显示成员数量
                                    memberCountText.setText("业主委员会(" + memberList.getMembers().size() + ")");

                                    //两个列表都返回后才刷新界面
                                    if (!firstLoadDone){
                                        // Both lists are loaded together on refresh, and only the
                                        // second reply to succeed with 200 renders the header and
                                        // list. The first one sets this flag and returns, which
                                        // also skips the refreshComplete() and loadMoreComplete() calls after the try block. A
                                        // failed request or a non-200 reply leaves the flag
                                        // unchanged.
                                        firstLoadDone = true;
                                        return;
                                    }
                                    // Setting the flag back to false prepares the next refresh
                                    // pair.
                                    firstLoadDone=false;
                                    // From here the header stays visible. Later refreshes do not
                                    // hide it again.
                                    headerView.setVisibility(View.VISIBLE);
                                    if (selectedTab == 1) {
                                        // The invitation row here depends on admin, committee
                                        // member, representative or sponsor.
                                        if (memberList.getMembers().size() == 0 && (AppUtils.isAdmin() || AppUtils.isOwnersCommitteeMember() || AppUtils.isOwnersCommitteeRepresentative() || AppUtils.isOwnersCommitteeSponsor())) {
                                            MemberListResponse2.Member memberTemp = new MemberListResponse2.Member(null);
                                            memberTemp.setRole(1);
                                            memberTemp.setName("邀请业委会");
                                            memberList.getMembers().add(memberTemp);
                                        }
                                        communityMembersList.setAdapter(memberListAdapter = new YeweihuiMemberListAdapter(memberList.getMembers(), new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, int position) {
                                                Intent intent = new Intent(YeweihuiInfomationActivity.this, OtherPersonIndexActivity.class);
                                                intent.putExtra("id", memberList.getMembers().get(position).getUserId());
                                                startActivity(intent);
                                            }
                                        }, new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, int position) {
                                                showPositionDialog(memberList.getMembers().get(position).getId(), memberList.getMembers().get(position).getState());
                                            }
                                        }));
                                    } else {
                                        // presenterList here comes from the type 2 reply that
                                        // arrived first in this pair.
                                        if (presenterList.getMembers().size() == 0 && (AppUtils.isAdmin() || AppUtils.isOwnersCommitteeMember() || AppUtils.isOwnersCommitteeRepresentative() || AppUtils.isOwnersCommitteeSponsor())) {
                                            MemberListResponse2.Member memberTemp = new MemberListResponse2.Member(null);
                                            memberTemp.setRole(2);
                                            memberTemp.setName("邀请业主代表");
                                            presenterList.getMembers().add(memberTemp);
                                        }
                                        communityMembersList.setAdapter(memberListAdapter = new YeweihuiMemberListAdapter(presenterList.getMembers(), new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, int position) {
                                                Intent intent = new Intent(YeweihuiInfomationActivity.this, OtherPersonIndexActivity.class);
                                                intent.putExtra("id", presenterList.getMembers().get(position).getUserId());
                                                startActivity(intent);
                                            }
                                        }, new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, int position) {
                                                showPositionDialog(presenterList.getMembers().get(position).getId(), presenterList.getMembers().get(position).getState());
                                            }
                                        }));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            // The data error toast is skipped only for page 1. Refresh passes page
                            // 0, so a parse failure there still shows it: 0 != 1.
                            if (page != 1)
                                Toast.makeText(YeweihuiInfomationActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                            }
                            // Reached after a non-200 reply, after a parse error, and after
                            // drawing. Only the early return of the first reply skips it, so the
                            // refresh indicator stops when the second reply is handled.
                            communityMembersList.refreshComplete();
                            communityMembersList.loadMoreComplete();
                        }else{
                            try {
                                //根据返回码确定是否成功
                                presenterList=new MemberListResponse2(responseString);
                                if(!TextUtils.equals("200",presenterList.getRetCode())){
                                    Toast.makeText(YeweihuiInfomationActivity.this,getResources().getString(R.string.error)+presenterList.getMessage(),Toast.LENGTH_SHORT).show();
                                }else{
                                    //显示成员数量
                                    presenterCountText.setText("业主代表("+presenterList.getMembers().size()+")");

                                    //两个列表都返回后才刷新界面
                                    if (!firstLoadDone){
                                        firstLoadDone = true;
                                        return;
                                    }
                                    firstLoadDone=false;
                                    headerView.setVisibility(View.VISIBLE);
                                    if (selectedTab==1){
                                        // When selectedTab is 1, memberList comes from the type 1
                                        // reply that arrived first in this pair.
                                        if(memberList.getMembers().size()==0 && (AppUtils.isAdmin() || AppUtils.isOwnersCommitteeMember() || AppUtils.isOwnersCommitteeRepresentative() || AppUtils.isOwnersCommitteeSponsor())){
                                            MemberListResponse2.Member memberTemp = new MemberListResponse2.Member(null);
                                            memberTemp.setRole(1);
                                            memberTemp.setName("邀请业委会");
                                            memberList.getMembers().add(memberTemp);
                                        }
                                        communityMembersList.setAdapter(memberListAdapter=new YeweihuiMemberListAdapter(memberList.getMembers(), new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, int position) {
                                                Intent intent = new Intent(YeweihuiInfomationActivity.this,OtherPersonIndexActivity.class);
                                                intent.putExtra("id",memberList.getMembers().get(position).getUserId());
                                                startActivity(intent);
                                            }
                                        }, new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, int position) {
                                                showPositionDialog(memberList.getMembers().get(position).getId(),memberList.getMembers().get(position).getState());
                                            }
                                        }));
                                    }
                                    else {
                                        if(presenterList.getMembers().size()==0 && (AppUtils.isAdmin() || AppUtils.isOwnersCommitteeMember() || AppUtils.isOwnersCommitteeRepresentative() || AppUtils.isOwnersCommitteeSponsor())){
                                            MemberListResponse2.Member memberTemp = new MemberListResponse2.Member(null);
                                            memberTemp.setRole(2);
                                            memberTemp.setName("邀请业主代表");
                                            presenterList.getMembers().add(memberTemp);
                                        }
                                        communityMembersList.setAdapter(memberListAdapter=new YeweihuiMemberListAdapter(presenterList.getMembers(), new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, int position) {
                                                Intent intent = new Intent(YeweihuiInfomationActivity.this,OtherPersonIndexActivity.class);
                                                intent.putExtra("id",presenterList.getMembers().get(position).getUserId());
                                                startActivity(intent);
                                            }
                                        }, new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, int position) {
                                                showPositionDialog(presenterList.getMembers().get(position).getId(),presenterList.getMembers().get(position).getState());
                                            }
                                        }));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // As in the type 1 branch, page 0 from refresh means the data
                                // error toast is shown.
                                if (page!=1)
                                    Toast.makeText(YeweihuiInfomationActivity.this,getResources().getString(R.string.network_data_error),Toast.LENGTH_SHORT).show();
                            }
                            // As in the type 1 branch, these two calls stop the refresh indicator
                            // on every path except the early return of the first reply.
                            communityMembersList.refreshComplete();
                            communityMembersList.loadMoreComplete();
                        }
                    }
                });
    }

    /**
     * The manager and receiver are set in onCreate and read again in onDestroy to unregister.
     */
    LocalBroadcastManager localBroadcastManager22;
    IntentFilter receiverFilter;
    BroadcastReceiver memberChangeReceiver;

    /**
     * Dismiss callback for the title popup, registered through setOnDismissCallback. Nothing
     * happens when the popup closes.
     */
    @Override
    public void call() {
    }

    @Override
    public void call(View view, int i) {
        // i is the id of the clicked item in the inflated menu. Ids not listed here do nothing.
        switch (i){
            case R.id.ruzhuyeweihui://入住业主委员会
                startActivity(new Intent(this,YeweihuiRuzhuActivity.class));
                break;
            case R.id.ruzhuyezhudaibiao://入住业主代表
                // Opens the same join activity as the first case, with the isPresenter extra set
                // to true. The first case sends no extra.
                Intent intent1 = new Intent(this,YeweihuiRuzhuActivity.class);
                intent1.putExtra("isPresenter",true);
                startActivity(intent1);
                break;
            case R.id.tuichuyeweihui://退出业主委员会
                // Exit type 1 for the committee item and 2 for the representative item, the same
                // codes loadMembers uses.
                quitCommittee(1);
                break;
            case R.id.tuichuyezhudaibiao://退出业主代表
                quitCommittee(2);
                break;
            case R.id.yaoqingyeweihuichengyuan://邀请业委会成员
                // Both invite cases pass the title "邀请成员". The representative case also sets
                // isPresenter to true.
                Intent intent = new Intent(this,YeweihuiRuzhuInviteMemberSelectActivity.class);
                intent.putExtra("title","邀请成员");
                startActivity(intent);
                break;
            case R.id.yaoqingyezhudaibiao://邀请业主代表
                Intent intent3 = new Intent(this,YeweihuiRuzhuInviteMemberSelectActivity.class);
                intent3.putExtra("isPresenter",true);
                intent3.putExtra("title","邀请成员");
                startActivity(intent3);
                break;
        }
    }
    public void quitCommittee(final int type){
        // The confirmation text is the same for both exit types. Only type changes the request.
        new MaterialDialog.Builder(this)
                .content(
                        "您确定要退出业委会吗？"
                )
                .contentColor(Color.BLACK)
                .positiveText("退出")
                .onPositive(
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // The loading indicator opens before the request and is dismissed
                                // in onFinish.
                                showLoading("正在退出");
                                JSONObject params = new JSONObject();
                                try {
                                    params.put("type", type);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The body carries only the exit type. Which user leaves is not
                                // sent in the body.
                                new AuthHttpClient().postJsonObject(YeweihuiInfomationActivity.this, "/xilin/ownersCommittee/members/exit/", params, new TextHttpResponseHandler() {
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        Toast.makeText(YeweihuiInfomationActivity.this, YeweihuiInfomationActivity.this.getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFinish() {
                                        // The async client calls onFinish after either onSuccess
                                        // or onFailure, so the loading indicator closes on both
                                        // paths.
                                        dismissLoading();
                                        super.onFinish();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                        Log.d("nfnf", "tuichuyeweihui:" + responseString);
                                        try {
                                            UserLookupResponse lookupResponse = new UserLookupResponse(responseString, "id");
                                            if (!TextUtils.equals("200", lookupResponse.getRet())) {
                                                Toast.makeText(YeweihuiInfomationActivity.this, YeweihuiInfomationActivity.this.getResources().getString(R.string.error) + lookupResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                            } else {
                                                // On a 200 reply the shared User instance is updated
                                                // from the returned user before the list is
                                                // refreshed.
                                                User.getInstance().parseUser(lookupResponse.getUser());
                                                Toast.makeText(YeweihuiInfomationActivity.this, "成功退出业委会！", Toast.LENGTH_SHORT).show();
                                                communityMembersList.refresh();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            // A reply that does not parse leaves the User instance
                                            // unchanged and shows the data error.
                                            Toast.makeText(YeweihuiInfomationActivity.this, YeweihuiInfomationActivity.this.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        })
                .negativeText("不退出")
                .onNegative(
                        new MaterialDialog.SingleButtonCallback() {
                            // The cancel button only declines. No request is sent.
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                            }
                        }
                )
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK calls refresh() on the list. Other results are ignored.
        if(requestCode==1&&resultCode==RESULT_OK){
            communityMembersList.refresh();
        }
    }

}
