/*
 * Shows a paged list of mutual-help messages for one category, optionally filtered to one user, in
 * a RecyclerView inside a pull-to-refresh layout. The initial startRefresh and each pull-down call
 * loadList in refresh mode, which restarts the cursor at 0. Each pull-up calls it in load-more
 * mode, which sends the id and orderNum of the last item received. A refresh replaces currentData,
 * the list the adapter shows, and a load-more extends it. Tapping an item opens
 * ServiceDetailActivity with that message's id. Local broadcasts for a published service or a
 * community change start a fresh refresh until the view is destroyed.
 */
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
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.ServiceDetailActivity;
import com.syrorix.xilin.adapter.LinliFuwuListAdapter;
import com.syrorix.xilin.bean.MutualHelpListResponse;
import com.syrorix.xilin.customview.NFRefreshLayout;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.json.JSONException;

public class LinliFuwuListFrg extends Fragment {
    @BindView(R.id.linli_fuwu_list)
    RecyclerView linliFuwuList;
    @BindView(R.id.refreshLayout)
    NFRefreshLayout refreshLayout;

    public LinliFuwuListFrg() {
        // Required empty public constructor
    }

    LinliFuwuListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frg_linli_fuwu_list, container, false);
        ButterKnife.bind(this, view);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        linliFuwuList.setLayoutManager(manager);

        // The listener is set before startRefresh below, and that refresh is what loads the first
        // page.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                // Both gestures pass cacheMode 0. The booleans decide whether the cursor is reset
                // and which spinner is stopped afterwards.
                loadList(false, true, 0);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

                loadList(true, false, 0);
            }
        });
        refreshLayout.startRefresh();

        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PUBLISHED_FUWU");
        intentFilter.addAction("android.intent.action.CHANGE_COMMUNITY");
        // Both actions are handled the same way: a full refresh from the first page.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if("android.intent.action.PUBLISHED_FUWU".equals(intent.getAction())) {
                    refreshLayout.startRefresh();
                } else if("android.intent.action.CHANGE_COMMUNITY".equals(intent.getAction())) {
                    refreshLayout.startRefresh();
                }
            }
        };
        localBroadcastManager.registerReceiver(receiver, intentFilter);

        return view;
    }

    /**
     * This stays 0 unless setCategoryId is called, and is sent as the categoryId parameter on
     * every request.
     */
    private int categoryId = 0;

    public LinliFuwuListFrg setCategoryId(int categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    /**
     * This value is fixed at 1 and sent as the type parameter.
     */
    private int type = 1;

    /**
     * userId is sent only when this is 1. Otherwise the request is not filtered by user.
     */
    private int userMode = 0; //0 for not user mode, 1 for usermode

    public LinliFuwuListFrg setUserMode(int userMode) {
        this.userMode = userMode;
        return this;
    }

    int userId;
    public LinliFuwuListFrg setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    MutualHelpListResponse response;
    MutualHelpListResponse currentData;
    /**
     * The cursor is the id and orderNum of the last item received. An id of 0 means the next
     * request asks for the first page.
     */
    int lastId = 0;
    int lastOrderNum = 0;

    public void loadList(final boolean loadMore, final boolean refresh, final int cacheMode) {
        // A refresh resets the cursor and turns load-more back on, since a short page earlier may
        // have turned it off.
        if (refresh) {
            lastId = 0;
            refreshLayout.setEnableLoadmore(true);
        }

        AuthHttpClient client = new AuthHttpClient();
        String url = "http://203.0.113.10:18080/xilin/mutualHelpMessage/list/";
        RequestParams params = new RequestParams();

        if(userMode == 1) {
            params.add("userId", "" + userId);
        }

        params.add("categoryId", "" + categoryId);
        params.add("type", "" + type);

        // With the cursor at 0 the request sends id 0, orderNum 0 and direction 2. Otherwise it
        // sends the last item's id and orderNum with direction 1.
        if (lastId == 0) {
            params.add("id", "0");
            params.add("orderNum", "0");
            params.add("direction", "2");
        } else {
            params.add("id", "" + lastId);
            params.add("orderNum", "" + lastOrderNum);
            params.add("direction", "1");
        }
        // The page size of 30 is also the threshold below for deciding that the last page was
        // reached.
        params.add("pageSize", "30");

        client.postWithCache(getActivity(), url, params, cacheMode, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                // This stops only the spinner that started this request.
                if (refresh) {
                    refreshLayout.finishRefreshing();
                } else if (loadMore) {
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (getActivity() == null) {
                    return;
                }
                Log.d("nfnf", responseString);
                try {
                    response = new MutualHelpListResponse(responseString);
                    if (!TextUtils.equals("200", response.getResult())) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.error) + response.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // The cursor moves only when the reply has items, so an empty page leaves
                        // it where it was.
                        if (response.getMutualHelpMessages().size() >= 1) {
                            lastId = response.getMutualHelpMessages().get(response.getMutualHelpMessages().size() - 1).getId();
                            lastOrderNum = response.getMutualHelpMessages().get(response.getMutualHelpMessages().size() - 1).getOrderNum();
                        }

                        // Load-more appends to the list the adapter already holds. If nothing was
                        // loaded before, it falls through to the replace branch.
                        if (loadMore && currentData != null) {
                            currentData.getMutualHelpMessages().addAll(response.getMutualHelpMessages());
                            adapter.notifyDataSetChanged();
                            // A short page means no more data. For example, a reply of 12 items
                            // disables pull-up until the next refresh.
                            if(response.getMutualHelpMessages().size() < 30) {
                                refreshLayout.setEnableLoadmore(false);
                            }
                        } else {
                            currentData = response;
                            // A refresh builds a new adapter over currentData's list. The click
                            // handler reads currentData when tapped, so appended items open
                            // correctly.
                            linliFuwuList.setAdapter(adapter = new LinliFuwuListAdapter(currentData.getMutualHelpMessages(), null, new OnItemClickListener() {
                                @Override
                                public void onItemClick(View v, int position) {
                                    Intent intent = new Intent(getActivity(), ServiceDetailActivity.class);
                                    intent.putExtra("id", currentData.getMutualHelpMessages().get(position).getId());
                                    getActivity().startActivity(intent);
                                }
                            }));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(cacheMode != 1) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }

                // This runs after success, a non-200 result or a parse error alike, so the spinner
                // stops in all three cases.
                if (refresh) {
                    refreshLayout.finishRefreshing();
                } else if (loadMore) {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }


    LocalBroadcastManager localBroadcastManager;
    IntentFilter intentFilter;
    BroadcastReceiver receiver;

    @Override
    public void onDestroyView() {
        // Unregistering stops the broadcasts from calling startRefresh after the view is
        // destroyed.
        localBroadcastManager.unregisterReceiver(receiver);
        super.onDestroyView();
    }
}
