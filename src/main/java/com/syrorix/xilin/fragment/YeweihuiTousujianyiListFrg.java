/*
 * Shows a pull-to-refresh, load-more list of complaint and suggestion topics for one category,
 * fetched by POST in pages of 30. onCreateView connects the list callbacks to loadList and
 * triggers the first load. The response handler either installs a new adapter or appends to the
 * accumulated list. A receiver registered in onActivityCreated and removed in onDestroy listens
 * for the same action as WuyeBaoxiuListFrg. A broadcast with a matching cid therefore refreshes
 * the matching list of each kind.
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
import com.syrorix.xilin.activity.YeweihuiTousujianyiDetailActivity;
import com.syrorix.xilin.adapter.TousujianyiNewAdapter;
import com.syrorix.xilin.bean.TopicHomeResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONException;

public class YeweihuiTousujianyiListFrg extends Fragment {

    @BindView(R.id.service_order_list)
    XRecyclerView serviceOrderList;

    TousujianyiNewAdapter adapter;

    /**
     * Cursor for the next page: the id of the last topic received, or 0 before any page and after
     * each refresh.
     */
    int lastId = 0;

    boolean mineOnly = false;

    /**
     * The latest parsed page only. loadedResponse keeps the list shown by the adapter and used for
     * item clicks.
     */
    TopicHomeResponse response;

    TopicHomeResponse loadedResponse;

    private int categoryId;

    LocalBroadcastManager localBroadcastManager;
    IntentFilter intentFilter;
    BroadcastReceiver receiver;

    public YeweihuiTousujianyiListFrg setMineOnly(boolean mine) {
        this.mineOnly = mine;
        return this;
    }

    /**
     * Must be set before the view is created. It becomes the state parameter and the value matched
     * against broadcast cid extras.
     */
    public YeweihuiTousujianyiListFrg setCategory(int i) {
        this.categoryId = i;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frg_service_order_list, container, false);
        ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        serviceOrderList.setLayoutManager(layoutManager);
        // Refresh restarts paging and load-more continues it, both with load mode 0. The initial
        // load below is the only use of mode 1.
        serviceOrderList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadList(false, true, 0);
            }

            @Override
            public void onLoadMore() {
                loadList(true, false, 0);
            }
        });
        serviceOrderList.setLoadingMoreEnabled(true);
        serviceOrderList.refresh();
        loadList(false, true, 1);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.REFRESH_YEWEIHUI_TOUSUJIANYI");

        // Unregistering a previous receiver keeps repeated onActivityCreated calls from stacking
        // receivers.
        if (receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing cid defaults to 0, which matches only a fragment with no category set.
                // The tabs from YeweihuiTousujianyiFrg start at 1.
                if (intent.getIntExtra("cid", 0) == categoryId) {
                    serviceOrderList.refresh();
                }
            }
        };

        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    public void loadList(final boolean isLoadMore, final boolean isRefresh, final int load_mode) {
        // Resetting the cursor and re-enabling load-more lets a refresh recover after the end of
        // the list was reached.
        if(isRefresh){
            lastId = 0;
            serviceOrderList.setLoadingMoreEnabled(true);
            serviceOrderList.setNoMore(false);
            serviceOrderList.reset();
        }
        // Pages are keyed by the id of the last loaded item; direction 1 fetches the first page, 2 the following ones.
        RequestParams requestParams = new RequestParams();
        if (lastId == 0) {
            requestParams.put("id", "" + lastId);
            requestParams.put("direction", "1");
        } else {
            requestParams.put("id", "" + lastId);
            requestParams.put("direction", "2");
        }
        // mine=true is added only after setMineOnly(true); otherwise the parameter is omitted
        // entirely.
        if (mineOnly)
            requestParams.put("mine", "true");
        requestParams.put("state", "" + categoryId);
        requestParams.put("pageSize", "30");

        Log.d("nfnf", requestParams.toString());

        new AuthHttpClient().postWithCache(getActivity(), "http://203.0.113.10:18080/xilin/complaintsAndSuggestions/list/", requestParams, load_mode, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String rawJsonData, Throwable throwable) {
                // Without an attached activity, getResources and Toast cannot be used, so a late
                // reply is dropped.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                serviceOrderList.refreshComplete();
                serviceOrderList.loadMoreComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse) {
                if (getActivity() == null) {
                    return;
                }
                Log.d("nfnf", rawJsonResponse);
                try {
                    response = new TopicHomeResponse(rawJsonResponse);
                    // A null ret counts as a mismatch under TextUtils.equals, so it is reported as
                    // an error along with the message.
                    if (!TextUtils.equals("200", response.getRet())) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.error) + response.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // The cursor advances only on a non-empty page. Example: a last topic with
                        // id 104 makes the next load-more send id=104, direction=2.
                        if (response.getNewList().size() >= 1) {
                            lastId = response.getNewList().get(response.getNewList().size() - 1).getId();
                        }
                        if (isLoadMore) {
                            // Relies on a preceding first-page or refresh success having set
                            // loadedResponse and adapter.
                            loadedResponse.getNewList().addAll(response.getNewList());
                            adapter.notifyDataSetChanged();

                            // A page with fewer than 30 topics ends paging. For example, 7 results
                            // disable load-more until a refresh re-enables it.
                            if(response.getNewList().size()<30){
                                serviceOrderList.setLoadingMoreEnabled(false);
                            }
                        } else {
                            // Replaces the accumulated data and adapter. Clicks look up
                            // loadedResponse when they happen, so positions refer to the list
                            // currently shown.
                            loadedResponse = response;
                            serviceOrderList.setAdapter(adapter = new TousujianyiNewAdapter(loadedResponse.getNewList(), new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int postion) {
                                    Intent intent = new Intent(getActivity(), YeweihuiTousujianyiDetailActivity.class);
                                    intent.putExtra("id", loadedResponse.getNewList().get(postion).getId());
                                    startActivity(intent);
                                }
                            }));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The initial load (mode 1) shows no data error toast.
                    if(load_mode!=1){
                        Toast.makeText(getActivity(), getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }

                // Runs on success, on a non-200 result and on a parse error, so the indicators
                // always stop once a reply reaches this point.
                serviceOrderList.refreshComplete();
                serviceOrderList.loadMoreComplete();
            }
        });
    }
}
