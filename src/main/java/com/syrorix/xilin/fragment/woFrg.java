package com.syrorix.xilin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrorix.im.entity.LTConversation;
import com.syrorix.im.logic.LTConversationManager;
import com.syrorix.im.logic.LTIMClient;
import com.syrorix.xilin.R;
import com.syrorix.xilin.listener.OnScrollChangedListener;
import com.syrorix.xilin.activity.AdminCheckActivity;
import com.syrorix.xilin.activity.BaseActivity;
import com.syrorix.xilin.activity.GroupOwnerListActivity;
import com.syrorix.xilin.activity.GroupSettingsActivity;
import com.syrorix.xilin.activity.HomePeopleListActivity;
import com.syrorix.xilin.activity.MainActivity;
import com.syrorix.xilin.activity.MultiHelpNewActivity;
import com.syrorix.xilin.activity.MyPersonalActivity;
import com.syrorix.xilin.activity.MyReportRepairsActivity;
import com.syrorix.xilin.activity.MySeekHelpActivity;
import com.syrorix.xilin.activity.MyServiceProviderActivity;
import com.syrorix.xilin.activity.MySuggestionsActivity;
import com.syrorix.xilin.activity.NeignberRecommandListActivity;
import com.syrorix.xilin.activity.NewCarListActivity;
import com.syrorix.xilin.activity.OthersSharedMessageActivity;
import com.syrorix.xilin.activity.PetsListActivity;
import com.syrorix.xilin.activity.ServiceOrderNewActivity;
import com.syrorix.xilin.activity.TestActivity;
import com.syrorix.xilin.activity.ToupiaoListActivity;
import com.syrorix.xilin.activity.XiaoxiActivity;
import com.syrorix.xilin.activity.XilinSettingsActivity;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.MessageManager;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.customview.ObservableScrollView;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.RoleUtils;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;

import java.util.List;

public class woFrg extends Fragment {
    LocalBroadcastManager localBroadcastManager;
    IntentFilter intentFilter;
    BroadcastReceiver receiver;

    @BindView(R.id.seek_help_container)
    RelativeLayout seekHelpContainer;
    @BindView(R.id.xiaoxi_img)
    ImageView xiaoxiImg;
    @BindView(R.id.message_container)
    FrameLayout messageContainer;

    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.my_report_repairs)
    RelativeLayout myReportRepairs;
    @BindView(R.id.my_cars)
    RelativeLayout myCars;
    @BindView(R.id.my_pets)
    RelativeLayout myPets;
    @BindView(R.id.my_suggestions)
    RelativeLayout mySuggestions;
    @BindView(R.id.setting)
    ImageView setting;
    @BindView(R.id.user_name1)
    TextView userName1;
    @BindView(R.id.floatUserinfoCotainer1)
    RelativeLayout floatUserinfoCotainer1;
    @BindView(R.id.setting1)
    ImageView setting1;
    @BindView(R.id.xiaoxi_img1)
    ImageView xiaoxiImg1;
    @BindView(R.id.xiaoxi_tips1)
    MaterialBadgeTextView unreadTips1;
    @BindView(R.id.message_container1)
    FrameLayout messageContainer1;
    @BindView(R.id.top_bar_container1)
    LinearLayout topBarContainer1;
    @BindView(R.id.floatUserinfoCotainer)
    RelativeLayout floatUserinfoCotainer;
    @BindView(R.id.header_container)
    FrameLayout headerContainer;

    @BindView(R.id.top_bar_container)
    LinearLayout topBarContainer;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_info_container)
    LinearLayout userInfoContainer;
    @BindView(R.id.multi_help_container)
    RelativeLayout multiHelpContainer;
    @BindView(R.id.help_order_container)
    LinearLayout helpOrderContainer;
    @BindView(R.id.my_recommand_container)
    RelativeLayout myRecommandContainer;
    @BindView(R.id.administrator)
    ImageView administrator;
    @BindView(R.id.shared_message_container)
    RelativeLayout sharedMessageContainer;
    @BindView(R.id.user_identity)
    TextView userIdentity;
    @BindView(R.id.reliable_num)
    TextView reliableNum;
    @BindView(R.id.user_identity_container)
    LinearLayout userIdentityContainer;
    @BindView(R.id.forbidden)
    TextView forbidden;
    @BindView(R.id.home_people_list)
    LinearLayout homePeopleList;
    @BindView(R.id.house_person_num)
    TextView housePersonNum;
    @BindView(R.id.my_info_container)
    LinearLayout myInfoContainer;
    @BindView(R.id.my_vote_container)
    RelativeLayout myVoteContainer;
    @BindView(R.id.outer_scrollview)
    ObservableScrollView outerScrollview;
    @BindView(R.id.xiaoxi_tips)
    MaterialBadgeTextView unreadTips;
    @BindView(R.id.ownerCheckTips)
    MaterialBadgeTextView ownerCheckTips;
    @BindView(R.id.adminCheckTips)
    MaterialBadgeTextView adminCheckTips;
    @BindView(R.id.admin_check_arrow)
    ImageView adminCheckArrow;
    @BindView(R.id.building_no_container)
    LinearLayout buidingnoContainer;
    @BindView(R.id.confirmed)
    ImageView confirmed;

    @BindView(R.id.admin_bg_sep)
    View adminBgSep;
    @BindView(R.id.admin_sep)
    View adminSep;

    @BindView(R.id.position)
    TextView position;
    @BindView(R.id.identity_state)
    ImageView identityState;
    @BindView(R.id.job)
    TextView job;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.confirm_states)
    ImageView confirmStates;
    @BindView(R.id.test_container)
    RelativeLayout testContainer;
    @BindView(R.id.group_setting_container)
    RelativeLayout groupSettingContainer;
    @BindView(R.id.service_order_container)
    LinearLayout serviceOrderContainer;
    @BindView(R.id.admin_check_container)
    RelativeLayout adminCheckContainer;
    @BindView(R.id.my_personal_info_container)
    RelativeLayout personalInfoContainer;
    @BindView(R.id.scroll_outer_linear_layout)
    LinearLayout scrollOuterLayou;

    @BindView(R.id.group_owner_container)
    RelativeLayout groupOwnerContainer;

    LTConversationManager.LTConversationListener conversationListener;

    int scrollThreshold = -1;
    int[] unreadCounts = new int[4];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_wo, container, false);
        ButterKnife.bind(this, view);
        myInfoContainer.setOnClickListener(v -> {
            if (RoleType.HAS_RIGHT != RoleUtils.resolveRight(RoleUtils.permissionMask26)) {
                ((BaseActivity) getActivity()).handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask26));
            } else {
                Intent intent = new Intent(getActivity(), HomePeopleListActivity.class);
                this.startActivity(intent);
            }
        });

        boolean unread = false;
        for (int i = 0, size = ((MainActivity) getActivity()).unreadCounts.length; i < size; i++) {
            if (((MainActivity) getActivity()).unreadCounts[i] > 0) {
                unread = true;
            }
        }
        if (unread) {
            adminCheckTips.setVisibility(View.VISIBLE);
        } else {
            adminCheckTips.setVisibility(View.GONE);
        }

        if (((MainActivity) getActivity()).unreadCounts[4] > 0) {
            ownerCheckTips.setVisibility(View.VISIBLE);
        } else {
            ownerCheckTips.setVisibility(View.GONE);
        }
        for (int i = 0; i < 4; i++) {
            unreadCounts[i] = 0;
        }

        topBarContainer.setBackgroundColor(Color.argb(0, 255, 255, 255));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            topBarContainer.setPadding(0, AppUtils.getStatusBarHeight(getActivity()), 0, 0);
            topBarContainer1.setPadding(0, AppUtils.getStatusBarHeight(getActivity()), 0, 0);
        }

        messageContainer.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), XiaoxiActivity.class);
            this.startActivity(intent);

        });

        MessageManager.getInstance().refreshImData(getActivity());
        unreadTips.setBadgeCount(MessageManager.getInstance().getTotalUnreadCount());
        forbidden.setVisibility(AppUtils.getCurrentCommunity().isConfinement() ? View.VISIBLE : View.GONE);
        administrator.setVisibility(AppUtils.isAdmin() ? View.VISIBLE : View.GONE);
        if("0".equals(AppUtils.getCurrentCommunity().getState())){
            confirmed.setImageResource(R.drawable.authorized);
        }else{
            confirmed.setImageResource(R.drawable.unauthorized);

        }
        String position1 = "";
        for (int i = 0, size = AppUtils.getCurrentCommunity().getOwnersCommitteeMembers().size(); i < size; i++) {
            position1 = position1 + AppUtils.getCurrentCommunity().getOwnersCommitteeMembers().get(i).getPosition() + " ";
        }
        position.setText(position1);

        if("0".equals(AppUtils.getCurrentCommunity().getState())){
            identityState.setImageResource(R.drawable.identity_certification);
        }else if ("2".equals(AppUtils.getCurrentCommunity().getState())){
            identityState.setImageResource(R.drawable.identity_authentication);
        }else{
            identityState.setImageResource(R.drawable.identity_unauthorized);
        }

        outerScrollview.setScrollViewListener(new OnScrollChangedListener() {

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (scrollThreshold == -1) {
                    scrollThreshold = floatUserinfoCotainer.getHeight() + name.getTop() - userName.getTop();
                }
                // Show the opaque top bar with the user name once the name has scrolled out of view
                if (y >= scrollThreshold) {
                    if (userName.getVisibility() == View.GONE) {
                        topBarContainer.setBackgroundColor(Color.argb(255, 255, 255, 255));
                        userName.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (userName.getVisibility() == View.VISIBLE) {
                        topBarContainer.setBackgroundColor(Color.argb(0, 255, 255, 255));
                        userName.setVisibility(View.GONE);
                    }
                }
            }
        });
        updateUserInfo();
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.REFRESH_USER_INFO");
        intentFilter.addAction("android.intent.action.PUBLISHED_MESSAGE");
        intentFilter.addAction("android.intent.action.CHANGE_COMMUNITY");
        intentFilter.addAction("android.intent.action.PUSH_MESSAGE_DATA_CHANGED");
        intentFilter.addAction("android.intent.action.PUSH_MESSAGE");
        intentFilter.addAction("android.intent.action.MESSAGE_READED");

        intentFilter.addAction("android.intent.action.NOTIFICATION_USER_CONFIRM");
        intentFilter.addAction("android.intent.action.NOTIFICATION_USER_OWNER_CONFIRM");
        intentFilter.addAction("android.intent.action.NOTIFICATION_YEWEIHUI_MEMBER_CONFIRM");
        intentFilter.addAction("android.intent.action.NOTIFICATION_YEWEIHUI_CHOUBEI_CONFIRM");
        intentFilter.addAction("android.intent.action.NOTIFICATION_YEWEIHUI_KAIQI_CONFIRM");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.intent.action.PUSH_MESSAGE_DATA_CHANGED".equals(intent.getAction())) {
                    MessageManager.getInstance().refreshImData(getActivity());
                    unreadTips.setBadgeCount(MessageManager.getInstance().getTotalUnreadCount());
                }
                if ("android.intent.action.REFRESH_USER_INFO".equals(intent.getAction()) || "android.intent.action.CHANGE_COMMUNITY".equals(intent.getAction())) {
                    updateUserInfo();
                }

                "android.intent.action.MESSAGE_READED".equals(intent.getAction());

                if ("android.intent.action.NOTIFICATION_USER_CONFIRM".equals(intent.getAction())) {
                    unreadCounts[0] = intent.getIntExtra("unreadCount", 0);
                } else if ("android.intent.action.NOTIFICATION_YEWEIHUI_MEMBER_CONFIRM".equals(intent.getAction())) {
                    unreadCounts[1] = intent.getIntExtra("unreadCount", 0);
                } else if ("android.intent.action.NOTIFICATION_YEWEIHUI_CHOUBEI_CONFIRM".equals(intent.getAction())) {
                    unreadCounts[2] = intent.getIntExtra("unreadCount", 0);
                } else if ("android.intent.action.NOTIFICATION_YEWEIHUI_KAIQI_CONFIRM".equals(intent.getAction())) {
                    unreadCounts[3] = intent.getIntExtra("unreadCount", 0);
                } else if ("android.intent.action.NOTIFICATION_USER_OWNER_CONFIRM".equals(intent.getAction())) {
                    int unreadCount = intent.getIntExtra("unreadCount", 0);
                    if (unreadCount > 0) {
                        ownerCheckTips.setVisibility(View.VISIBLE);
                    } else {
                        ownerCheckTips.setVisibility(View.GONE);
                    }
                }

                boolean unread = false;
                for (int i = 0, size = unreadCounts.length; i < size; i++) {
                    if (unreadCounts[i] > 0) {
                        unread = true;
                    }
                }
                if (unread) {
                    adminCheckTips.setVisibility(View.VISIBLE);
                } else {
                    adminCheckTips.setVisibility(View.GONE);
                }
            }
        };
        localBroadcastManager.registerReceiver(receiver, intentFilter);

        LTIMClient.getConversionManager().addConversationListener(conversationListener = new LTConversationManager.LTConversationListener() {
            @Override
            public void onLTConversations(List<LTConversation> list) {
                Log.d("nfnf", "bagereceived");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageManager.getInstance().refreshImData(getActivity());
                        unreadTips.setBadgeCount(MessageManager.getInstance().getTotalUnreadCount());
                    }
                });
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateUserInfo();
    }

    public void updateUserInfo() {
        String position1 = "";
        for (int i = 0, size = AppUtils.getCurrentCommunity().getOwnersCommitteeMembers().size(); i < size; i++) {
            position1 = position1 + AppUtils.getCurrentCommunity().getOwnersCommitteeMembers().get(i).getPosition() + " ";
        }
        position.setText(position1);
        if("0".equals(AppUtils.getCurrentCommunity().getState())){
            identityState.setImageResource(R.drawable.identity_certification);
        }else if ("2".equals(AppUtils.getCurrentCommunity().getState())){
            identityState.setImageResource(R.drawable.identity_authentication);
        }else{
            identityState.setImageResource(R.drawable.identity_unauthorized);
        }
        unreadTips.setBadgeCount(MessageManager.getInstance().getTotalUnreadCount());
        forbidden.setVisibility(AppUtils.getCurrentCommunity().isConfinement() ? View.VISIBLE : View.GONE);
        administrator.setVisibility(AppUtils.isAdmin() ? View.VISIBLE : View.GONE);
        if("0".equals(AppUtils.getCurrentCommunity().getState())){
            confirmed.setImageResource(R.drawable.authorized);
        }else{
            confirmed.setImageResource(R.drawable.unauthorized);

        }
        if (AppUtils.isAdmin()) {
            adminBgSep.setVisibility(View.VISIBLE);
            adminSep.setVisibility(View.VISIBLE);
            groupSettingContainer.setVisibility(View.VISIBLE);
            adminCheckContainer.setVisibility(View.VISIBLE);
        } else {
            groupSettingContainer.setVisibility(View.GONE);
            adminCheckContainer.setVisibility(View.GONE);
            adminBgSep.setVisibility(View.GONE);
            adminSep.setVisibility(View.GONE);
        }
        ImageLoader2.loadPhoto(getActivity(),User.getInstance().getAvator(),logo);
        String job1 = "";
        for (User.SkillsBean skillsBean : User.getInstance().getSkills()) {
            job1 = job1 + skillsBean.getDes() + " ";
        }

        float size1 = name.getPaint().measureText(User.getInstance().getName()) > (AppUtils.getScreenWidth(getActivity()) - AppUtils.dipToPx(getActivity(), 88 * 2) - (AppUtils.getCurrentCommunity().isConfinement() ? forbidden.getPaint().measureText("(禁言中)") : 0)) ? AppUtils.getScreenWidth(getActivity()) - AppUtils.dipToPx(getActivity(), 88 * 2) - (AppUtils.getCurrentCommunity().isConfinement() ? forbidden.getPaint().measureText("(禁言中)") : 0) : name.getPaint().measureText(User.getInstance().getName());
        ViewGroup.LayoutParams params = name.getLayoutParams();
        params.width = (int) size1;
        name.setLayoutParams(params);
        job.setText(job1);

        if (AppUtils.getCurrentCommunity() != null) {
            reliableNum.setText(AppUtils.getCurrentCommunity().getReliability() + "");
            name.setText(User.getInstance().getName());

            String text;
            if (TextUtils.equals("1", AppUtils.getCurrentCommunity().getState())) {
                text = "未认证";
                buidingnoContainer.setVisibility(View.GONE);
            } else {
                buidingnoContainer.setVisibility(View.VISIBLE);
                switch (AppUtils.getCurrentCommunity().getIdentity()) {
                    case "1":
                        text = "业主";
                        break;
                    case "2":
                        text = "租客";
                        break;
                    case "3":
                        text = "产权登记人";
                        break;
                    default:
                        text = "已认证未知用户";
                }
            }
            housePersonNum.setText(User.getInstance().getPeopleInHouseNum() + "");
            userIdentity.setText(text);
            userName.setText(User.getInstance().getName());
            if (TextUtils.isEmpty(AppUtils.getCurrentCommunity().getAddress()) && TextUtils.isEmpty(position.getText().toString())) {
                buidingnoContainer.setVisibility(View.GONE);
            } else {
                buidingnoContainer.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(job.getText().toString())) {
                job.setVisibility(View.GONE);
            } else {
                job.setVisibility(View.VISIBLE);
            }

            if (TextUtils.equals("0", AppUtils.getCurrentCommunity().getIsPublic())) {
                address.setVisibility(View.VISIBLE);
                address.setText("当前房屋：" + AppUtils.getCurrentCommunity().getName() + AppUtils.getCurrentCommunity().getAddress());
            } else {
                address.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.seek_help_container, R.id.test_container, R.id.my_report_repairs, R.id.my_cars, R.id.my_pets,
            R.id.my_suggestions, R.id.multi_help_container, R.id.shared_message_container,
            R.id.group_setting_container, R.id.service_order_container, R.id.admin_check_container, R.id.group_owner_container,
            R.id.my_vote_container, R.id.my_recommand_container, R.id.help_order_container, R.id.setting, R.id.logo})
    public void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.logo:
                startActivity(new Intent(getActivity(), MyPersonalActivity.class));
                break;
            case R.id.seek_help_container:
                Intent intent1 = new Intent(getActivity(), MySeekHelpActivity.class);
                this.startActivity(intent1);
                break;
            case R.id.test_container:
                startActivity(new Intent(getActivity(), TestActivity.class));
                break;
            case R.id.my_report_repairs:
                startActivity(new Intent(getActivity(), MyReportRepairsActivity.class));
                break;
            case R.id.my_cars:
                startActivity(new Intent(getActivity(), NewCarListActivity.class));
                break;
            case R.id.my_pets:
                startActivity(new Intent(getActivity(), PetsListActivity.class));
                break;
            case R.id.my_suggestions:
                startActivity(new Intent(getActivity(), MySuggestionsActivity.class));
                break;
            case R.id.multi_help_container:
                Intent intent = new Intent(getActivity(), MyServiceProviderActivity.class);
                this.startActivity(intent);
                break;
            case R.id.help_order_container:
                Intent intent2 = new Intent(getActivity(), MultiHelpNewActivity.class);
                this.startActivity(intent2);
                break;
            case R.id.my_vote_container:
                Intent intent3 = new Intent(getActivity(), ToupiaoListActivity.class);
                intent3.putExtra("userId", User.getInstance().getId());
                startActivity(intent3);
                break;
            case R.id.my_recommand_container:
                Intent intent4 = new Intent(getActivity(), NeignberRecommandListActivity.class);
                intent4.putExtra("userId", User.getInstance().getId());
                startActivity(intent4);
                break;
            case R.id.shared_message_container:
                Intent intent5 = new Intent(getActivity(), OthersSharedMessageActivity.class);
                intent5.putExtra("userid", User.getInstance().getId());
                startActivity(intent5);

                break;
            case R.id.group_setting_container:
                startActivity(new Intent(getActivity(), GroupSettingsActivity.class));
                break;
            case R.id.group_owner_container:
                startActivity(new Intent(getActivity(), GroupOwnerListActivity.class));
                break;
            case R.id.service_order_container:
                startActivity(new Intent(getActivity(), ServiceOrderNewActivity.class));
                break;
            case R.id.admin_check_container:
                Intent intent6 = new Intent(getActivity(), AdminCheckActivity.class);
                intent6.putExtra("userconfirm", ((MainActivity) getActivity()).unreadCounts[0]);//认证申请的通知
                intent6.putExtra("yeweihuiMemberConfirm", ((MainActivity) getActivity()).unreadCounts[1]);//业委会成员认证申请的通知
                intent6.putExtra("yeweihuiSponsorConfirm", ((MainActivity) getActivity()).unreadCounts[2]);//业委会发起认证的通知
                intent6.putExtra("yeweihuiKaiqiConfirm", ((MainActivity) getActivity()).unreadCounts[3]);//业委会投票讨论之后开启下次投票的认证通知
                startActivity(intent6);
                break;
            case R.id.setting:
                startActivity(new Intent(getActivity(), XilinSettingsActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        localBroadcastManager.unregisterReceiver(receiver);
        LTIMClient.getConversionManager().removeConversationListener(conversationListener);
        super.onDestroyView();
    }
}
