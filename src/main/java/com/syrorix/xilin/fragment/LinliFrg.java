package com.syrorix.xilin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.ApplyAdminTipsActivity;
import com.syrorix.xilin.activity.CaiwuOutLineListActivity;
import com.syrorix.xilin.activity.DynamicQRcodeActivity;
import com.syrorix.xilin.activity.InvitateActivity;
import com.syrorix.xilin.activity.MessageDetailActivity;
import com.syrorix.xilin.activity.MyNeigberListActivity;
import com.syrorix.xilin.activity.NeignberRecommandCategoryActivity;
import com.syrorix.xilin.activity.NeighberSearchActivity;
import com.syrorix.xilin.activity.NewsAndKnowledgeActivity;
import com.syrorix.xilin.activity.PoliceAndPeopleInteractionActivity;
import com.syrorix.xilin.activity.VisitorsManagementActivity;
import com.syrorix.xilin.activity.WuyeBaoxiuActivity;
import com.syrorix.xilin.activity.WuyeInformationReportActivity;
import com.syrorix.xilin.activity.XiaoxiActivity;
import com.syrorix.xilin.activity.YeWeiHuiActivity;
import com.syrorix.xilin.activity.YeweihuiSettingsActivity;
import com.syrorix.xilin.adapter.SharedMessageAdapter;
import com.syrorix.xilin.bean.MessageManager;
import com.syrorix.xilin.bean.SharedMessageListResponse;
import com.syrorix.xilin.customview.NFRefreshLayout;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;

import org.json.JSONException;

import cz.msebera.android.httpclient.Header;

/**
 * 首页的"邻里"标签：本小区的分享消息，下拉刷新、上拉加载；顶部有小区名、分享、找邻居和消息入口。
 */
public class LinliFrg extends Fragment {
    @BindView(R.id.court_name)
    TextView courtName;
    @BindView(R.id.outer_container)
    LinearLayout outerContainer;
    @BindView(R.id.message_list)
    RecyclerView messageList;
    @BindView(R.id.titlebar_container)
    RelativeLayout titlebarContainer;
    @BindView(R.id.xiaoxi_img)
    ImageView xiaoxiImg;
    @BindView(R.id.unread_tips)
    MaterialBadgeTextView unreadTips;
    @BindView(R.id.message_container)
    FrameLayout messageContainer;
    @BindView(R.id.fenxiang)
    ImageView fenxiang;
    @BindView(R.id.serch_neighber)
    ImageView serchNeighber;
    @BindView(R.id.refreshLayout)
    NFRefreshLayout refreshLayout;

    static final String[] ENTRY_NAMES = {"小区管理", "访客管理", "进门凭证", "我的邻居", "便民推荐", "知识资讯", "警民互动",
            "物业报修", "财务公开", "上报物业信息", "业委会设置", "招募小区管理员"};
    static final Class<?>[] ENTRY_SCREENS = {YeWeiHuiActivity.class, VisitorsManagementActivity.class,
            DynamicQRcodeActivity.class, MyNeigberListActivity.class, NeignberRecommandCategoryActivity.class,
            NewsAndKnowledgeActivity.class, PoliceAndPeopleInteractionActivity.class, WuyeBaoxiuActivity.class,
            CaiwuOutLineListActivity.class, WuyeInformationReportActivity.class, YeweihuiSettingsActivity.class,
            ApplyAdminTipsActivity.class};

    Unbinder unbinder;
    int lastMessageId;
    SharedMessageListResponse neighborMessages;
    SharedMessageAdapter adapter;
    LocalBroadcastManager localBroadcastManager;
    BroadcastReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_linli_home, container, false);
        unbinder = ButterKnife.bind(this, view);

        showCommunityName();
        messageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), XiaoxiActivity.class));
            }
        });
        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), InvitateActivity.class));
            }
        });
        serchNeighber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NeighberSearchActivity.class));
            }
        });

        // 首页入口：这些功能页没有别的入口
        for (int i = 0; i < ENTRY_NAMES.length; i++) {
            final Class<?> screen = ENTRY_SCREENS[i];
            TextView entry = new TextView(getActivity(), null, 0, R.style.Choice);
            entry.setText(ENTRY_NAMES[i]);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), screen));
                }
            });
            outerContainer.addView(entry);
        }

        messageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageList.setAdapter(new SharedMessageAdapter(null, null));
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                super.onRefresh(layout);
                loadMessages(false);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout layout) {
                super.onLoadMore(layout);
                loadMessages(true);
            }
        });

        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PUBLISHED_MESSAGE");
        intentFilter.addAction("android.intent.action.CHANGE_COMMUNITY");
        intentFilter.addAction("android.intent.action.PUSH_MESSAGE_DATA_CHANGED");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.intent.action.PUSH_MESSAGE_DATA_CHANGED".equals(intent.getAction())) {
                    updateUnread();
                } else {
                    // 发布了新消息或切换了小区，重新加载
                    showCommunityName();
                    refreshLayout.startRefresh();
                }
            }
        };
        localBroadcastManager.registerReceiver(receiver, intentFilter);
        updateUnread();
        refreshLayout.startRefresh();
        return view;
    }

    private void showCommunityName() {
        if (AppUtils.getCurrentCommunity() != null) {
            courtName.setText(AppUtils.getCurrentCommunity().getName());
        }
    }

    private void updateUnread() {
        MessageManager.getInstance().refreshImData(getActivity());
        unreadTips.setBadgeCount(MessageManager.getInstance().getTotalUnreadCount());
    }

    /**
     * 第一页从id 0开始，之后以最后一条的id往后取，每页30条
     */
    public void loadMessages(final boolean loadMore) {
        if (!loadMore) {
            lastMessageId = 0;
        }
        RequestParams params = new RequestParams();
        params.put("flag", "false");
        if (lastMessageId == 0) {
            params.put("id", "0");
            params.put("direction", "2");
        } else {
            params.put("id", lastMessageId + "");
            params.put("direction", "1");
        }
        params.put("pageSize", "30");
        params.put("mine", "false");
        new AuthHttpClient().postWithParams(getActivity(), "/xilin/sharedMessage/list/", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (refreshLayout != null) {
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);
                if (getActivity() == null || messageList == null) {
                    return;
                }
                try {
                    SharedMessageListResponse response = new SharedMessageListResponse(responseString);
                    if (!TextUtils.equals("200", response.getRet())) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.error) + response.getMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int size = response.getSharedMessages().size();
                    if (size >= 1) {
                        lastMessageId = response.getSharedMessages().get(size - 1).getId();
                    }
                    refreshLayout.setEnableLoadmore(size >= 30);
                    if (loadMore && neighborMessages != null) {
                        neighborMessages.getSharedMessages().addAll(response.getSharedMessages());
                        adapter.notifyDataSetChanged();
                    } else {
                        neighborMessages = response;
                        adapter = new SharedMessageAdapter(neighborMessages.getSharedMessages(), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                                intent.putExtra("id", neighborMessages.getSharedMessages().get(position).getId());
                                startActivity(intent);
                            }
                        });
                        messageList.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        localBroadcastManager.unregisterReceiver(receiver);
        unbinder.unbind();
        super.onDestroyView();
    }
}
