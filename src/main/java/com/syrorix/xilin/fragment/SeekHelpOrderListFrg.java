/*
 * Shows a list of orders filtered by a state value and reloads it on pull-to-refresh or when a
 * local broadcast arrives. The state set through setState is saved to and restored from the
 * instance bundle so it survives recreation. Each reload posts that state to the server, and a
 * successful reply installs a new adapter over the returned items. A receiver registered in
 * onActivityCreated maps the REFRESH_MY_SEEK_HELP action to the same refresh, and onDestroy
 * unregisters it.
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
import com.syrorix.xilin.activity.MySeekHelpOrderDetailActivity;
import com.syrorix.xilin.adapter.MySeekHelpOrderListAdapter;
import com.syrorix.xilin.bean.SeekHelpMessageListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONException;

public class SeekHelpOrderListFrg extends Fragment {

    /**
     * Filter sent as the "state" parameter; the tab host in SeekHelpOrderFrg uses 0, 1 and 2.
     */
    private int state;

    @BindView(R.id.service_order_list)
    XRecyclerView serviceOrderList;
    SeekHelpMessageListResponse orderResponse;

    IntentFilter filter;
    BroadcastReceiver receiver;
    LocalBroadcastManager broadcastManager;

    public SeekHelpOrderListFrg() {

    }

    /**
     * Returns this so a page can be created and configured in one expression.
     */
    public SeekHelpOrderListFrg setState(int state) {
        this.state = state;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the saved filter after recreation; if the key is absent, the current value is
        // kept as the default.
        if (savedInstanceState != null) {
            state = savedInstanceState.getInt("state", state);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("state", state);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.frg_service_order_list, container, false);
        ButterKnife.bind(this, rootView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        serviceOrderList.setLayoutManager(linearLayoutManager);
        // Only pull-to-refresh loads data; loading more is disabled just below, which is why
        // onLoadMore is empty.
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
        // Installs an adapter with no items, so the list has one before the first reply arrives.
        serviceOrderList.setAdapter(new MySeekHelpOrderListAdapter(null, null));
        // Starts the refresh, which runs onRefresh and so loadOrders right after the view is
        // built.
        serviceOrderList.refresh();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(receiver);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Unregisters a receiver left from an earlier onActivityCreated, so only one is registered
        // at a time.
        if (receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
        filter = new IntentFilter();
        filter.addAction("android.intent.action.REFRESH_MY_SEEK_HELP");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast with the refresh action triggers the same reload as a pull.
                serviceOrderList.refresh();

            }
        };
        broadcastManager.registerReceiver(receiver, filter);

    }

    /**
     * Posts only the state. On a "200" reply it swaps in a new adapter whose clicks open the
     * detail screen with the item id. On failure, a non-200 code or a parse error it shows a
     * toast, but only while the fragment is added.
     */
    public void loadOrders() {
        RequestParams params = new RequestParams();
        params.add("state", "" + state);

        AuthHttpClient client = new AuthHttpClient();
        client.postWithParams(getActivity(), "http://203.0.113.10:18080/xilin/seekHelpMessage/myList/", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                if(SeekHelpOrderListFrg.this.isAdded()){
                    Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
                // Ends the refresh indicator on failure too, so it never keeps spinning after a
                // failed request.
                serviceOrderList.refreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);
                try {
                    final SeekHelpMessageListResponse result = new SeekHelpMessageListResponse(responseString);
                    if (TextUtils.equals("200", result.getRet())) {
                        // Stored in a field so the click handler indexes into the same list the
                        // new adapter shows.
                        orderResponse = result;
                        serviceOrderList.setAdapter(new MySeekHelpOrderListAdapter(orderResponse.getSeekHelpMessages(), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(getActivity(), MySeekHelpOrderDetailActivity.class);
                                intent.putExtra("id", orderResponse.getSeekHelpMessages().get(position).getId());
                                startActivity(intent);
                            }
                        }));
                    } else {
                        if(SeekHelpOrderListFrg.this.isAdded()){
                            Toast.makeText(getActivity(), getResources().getString(R.string.error) + result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(SeekHelpOrderListFrg.this.isAdded()){
                        Toast.makeText(getActivity(), getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
                // Reached after success, an error code and a parse failure alike, so the indicator
                // always stops.
                serviceOrderList.refreshComplete();
            }
        });
    }

}
