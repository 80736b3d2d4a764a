package com.syrorix.xilin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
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

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.MessageDetailActivity;
import com.syrorix.xilin.activity.XiaoxiActivity;
import com.syrorix.xilin.adapter.SharedMessageAdapter;
import com.syrorix.xilin.bean.SharedMessageListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;

import org.json.JSONException;

import cz.msebera.android.httpclient.Header;

/**
 * 分享消息列表。viewMode 0：本小区全部分享，带标题栏；viewMode 1：某个用户的分享（setUserId），由宿主页面提供标题。
 */
public class ShareMessageFrg extends Fragment {
    @BindView(R.id.court_name)
    TextView courtName;
    @BindView(R.id.outer_container)
    LinearLayout outerContainer;
    @BindView(R.id.message_list)
    XRecyclerView messageList;
    @BindView(R.id.titlebar_container)
    RelativeLayout titlebarContainer;
    @BindView(R.id.xiaoxi_img)
    ImageView xiaoxiImg;
    @BindView(R.id.unread_tips)
    MaterialBadgeTextView unreadTips;
    @BindView(R.id.message_container)
    FrameLayout messageContainer;

    int viewMode;
    int userId;
    int lastMessageId;
    Unbinder unbinder;
    SharedMessageListResponse messages;
    SharedMessageAdapter adapter;
    LocalBroadcastManager localBroadcastManager;
    BroadcastReceiver receiver;

    public ShareMessageFrg setViewMode(int viewMode) {
        this.viewMode = viewMode;
        return this;
    }

    public ShareMessageFrg setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_linli, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (viewMode == 1) {
            titlebarContainer.setVisibility(View.GONE);
        } else {
            titlebarContainer.setVisibility(View.VISIBLE);
            if (AppUtils.getCurrentCommunity() != null) {
                courtName.setText(AppUtils.getCurrentCommunity().getName());
            }
            messageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), XiaoxiActivity.class));
                }
            });
        }
        messageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadMessages(false, true);
            }

            @Override
            public void onLoadMore() {
                loadMessages(true, false);
            }
        });
        messageList.setAdapter(new SharedMessageAdapter(null, null));

        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PUBLISHED_MESSAGE");
        intentFilter.addAction("android.intent.action.CHANGE_COMMUNITY");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messageList.refresh();
            }
        };
        localBroadcastManager.registerReceiver(receiver, intentFilter);
        messageList.refresh();
        return view;
    }

    public void loadMessages(final boolean loadMore, final boolean refresh) {
        if (refresh) {
            lastMessageId = 0;
            messageList.setLoadingMoreEnabled(true);
            messageList.setNoMore(false);
        }
        RequestParams params = new RequestParams();
        params.put("flag", "false");
        if (viewMode == 1) {
            params.put("userId", userId + "");
        }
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
                if (messageList != null) {
                    messageList.refreshComplete();
                    messageList.loadMoreComplete();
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
                    if (size < 30) {
                        messageList.setNoMore(true);
                    }
                    if (loadMore && messages != null) {
                        messages.getSharedMessages().addAll(response.getSharedMessages());
                        adapter.notifyDataSetChanged();
                    } else {
                        messages = response;
                        adapter = new SharedMessageAdapter(messages.getSharedMessages(), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                                intent.putExtra("id", messages.getSharedMessages().get(position).getId());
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
