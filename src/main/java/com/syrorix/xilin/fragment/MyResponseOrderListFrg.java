/*
 * Shows a pull-to-refresh list of the user's response orders, filtered by an integer state that is
 * posted to the server. The state can be set with setState, and it is kept in the saved-instance
 * bundle so a recreated fragment uses the same filter. onCreateView installs a placeholder adapter
 * and starts a refresh. That refresh, and any local broadcast with action REFRESH_MY_SEEK_HELP,
 * runs loadOrders. A reply with ret "200" is stored in response and drawn by a new adapter, whose
 * item clicks open the detail activity for that item's id.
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
import com.syrorix.xilin.activity.MyResponseOrderDetailActivity;
import com.syrorix.xilin.adapter.MyResponseOrderListAdapter;
import com.syrorix.xilin.bean.SeekHelpListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONException;

/**
 * 我的订单列表
 */
public class MyResponseOrderListFrg extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView and null before it.
     */
    @BindView(R.id.service_order_list)
    XRecyclerView serviceOrderList;
    /**
     * Sent as the "state" request parameter. It is 0 unless setState or a saved bundle supplies a
     * value.
     */
    private int state;
    /**
     * Holds the latest response with ret "200". Item clicks read from it, so it must match the list the
     * adapter currently shows.
     */
    SeekHelpListResponse response;

    /**
     * Returns this so creation and setup chain, e.g. new MyResponseOrderListFrg().setState(2).
     * loadOrders reads the field on each request, so a later change takes effect at the next
     * refresh.
     */
    public MyResponseOrderListFrg setState(int state) {
        this.state = state;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default argument keeps the current value when the bundle has no "state" key.
        if (savedInstanceState != null) {
            state = savedInstanceState.getInt("state", state);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A fragment recreated by the framework comes from its no-arg constructor without
        // setState, so the filter must come back from this bundle.
        outState.putInt("state", state);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.frg_service_order_list, container, false);
        ButterKnife.bind(this, itemView);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        serviceOrderList.setLayoutManager(manager);
        // onRefresh is the only loading path in this fragment. Load-more is empty and disabled
        // below.
        serviceOrderList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadOrders();
            }

            @Override
            public void onLoadMore() {

            }
        });
        serviceOrderList.setLoadingMoreEnabled(false);
        // The list gets an adapter with null data and a null listener, so it has an adapter before
        // the first reply arrives.
        serviceOrderList.setAdapter(new MyResponseOrderListAdapter(null, null));
        // Fires the listener's onRefresh, so the first loadOrders starts as soon as the view is
        // built.
        serviceOrderList.refresh();
        return itemView;
    }

    /**
     * Registration state set in onActivityCreated and used again by onDestroy to unregister.
     */
    LocalBroadcastManager localBroadcastManager;
    IntentFilter intentFilter;
    BroadcastReceiver receiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated.
        localBroadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // If onActivityCreated runs again on this instance, the old receiver is removed first, so
        // one broadcast causes one refresh.
        if (receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.REFRESH_MY_SEEK_HELP");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Going through refresh() shows the refresh header, and it reaches loadOrders by
                // the same path that ends in refreshComplete.
                serviceOrderList.refresh();

            }
        };
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    public void loadOrders() {
        RequestParams requestParams = new RequestParams();
        // The int is sent as decimal text, e.g. 3 becomes "3".
        requestParams.add("state", state + "");
        new AuthHttpClient().postWithParams(getActivity(), "http://203.0.113.10:18080/xilin/responseSeekHelp/myList/", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                // The toast is shown only while attached, because getResources needs a host.
                // refreshComplete still runs, so the indicator stops.
                if (MyResponseOrderListFrg.this.isAdded() && MyResponseOrderListFrg.this.getResources() != null) {
                    Toast.makeText(MyResponseOrderListFrg.this.getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
                serviceOrderList.refreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                Log.d("nfnf", responseBody);
                try {
                    final SeekHelpListResponse result = new SeekHelpListResponse(responseBody);
                    // Only ret "200" counts as success. Any other code keeps the previous response
                    // and adapter and shows the server's msg.
                    if (TextUtils.equals("200", result.getRet())) {
                        // Stored before the adapter is built, because the click listener reads
                        // this field when a click happens.
                        response = result;
                        serviceOrderList.setAdapter(new MyResponseOrderListAdapter(response.getSeekHelps(), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                Intent intent = new Intent(MyResponseOrderListFrg.this.getActivity(), MyResponseOrderDetailActivity.class);
                                // position indexes the stored list, e.g. position 0 sends the
                                // first item's id as the "id" extra.
                                intent.putExtra("id", response.getSeekHelps().get(position).getId());
                                startActivity(intent);
                            }
                        }));
                    } else {
                        if (MyResponseOrderListFrg.this.isAdded() && MyResponseOrderListFrg.this.getResources() != null) {
                            Toast.makeText(MyResponseOrderListFrg.this.getActivity(), getResources().getString(R.string.error) + result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // A body that cannot be parsed as the expected JSON leaves the current list
                    // and shows a data-error toast.
                    e.printStackTrace();
                    if (MyResponseOrderListFrg.this.isAdded() && MyResponseOrderListFrg.this.getResources() != null) {
                        Toast.makeText(MyResponseOrderListFrg.this.getActivity(), getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs after success, a server error code or a parse error alike, so the refresh
                // indicator always stops here.
                serviceOrderList.refreshComplete();
            }
        });
    }
}
