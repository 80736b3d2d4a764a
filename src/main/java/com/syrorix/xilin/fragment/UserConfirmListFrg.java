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
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.UserConfirmDetailActivity;
import com.syrorix.xilin.adapter.UserConfirmListAdapter;
import com.syrorix.xilin.bean.UserCommunityResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;

import org.json.JSONException;

import cz.msebera.android.httpclient.Header;

/**
 * 用户认证审核列表：verifiedList 为 false 时是待审核，为 true 时是已审核。点开进入审核详情。
 */
public class UserConfirmListFrg extends Fragment {

    public boolean verifiedList = false;

    XRecyclerView confirmList;
    UserCommunityResponse response;
    LocalBroadcastManager broadcastManager;
    BroadcastReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        confirmList = new XRecyclerView(getActivity());
        confirmList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        confirmList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 一次取全部，不分页
        confirmList.setLoadingMoreEnabled(false);
        confirmList.setPullRefreshEnabled(true);
        confirmList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadConfirmList();
            }

            @Override
            public void onLoadMore() {
            }
        });
        confirmList.setAdapter(new UserConfirmListAdapter(null, null));

        // 审核详情页通过或驳回后刷新
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.ADMIN_USER_CONFIRM");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                confirmList.refresh();
            }
        };
        broadcastManager.registerReceiver(receiver, intentFilter);
        confirmList.refresh();
        return confirmList;
    }

    public void loadConfirmList() {
        RequestParams params = new RequestParams();
        params.put("id", "0");
        params.put("pageSize", "1000000");
        params.put("verified", verifiedList ? "true" : "false");
        new AuthHttpClient().postWithParams(getActivity(), "/xilin/user/community/verify/list/", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                confirmList.refreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);
                if (getActivity() == null) {
                    return;
                }
                try {
                    response = new UserCommunityResponse(responseString);
                    if (!TextUtils.equals("200", response.getResultCode())) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.error) + response.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        confirmList.setAdapter(new UserConfirmListAdapter(response.getUserCommunities(), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(getActivity(), UserConfirmDetailActivity.class);
                                intent.putExtra("data", response.getUserCommunities().get(position));
                                startActivity(intent);
                            }
                        }));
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
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroyView();
    }
}
