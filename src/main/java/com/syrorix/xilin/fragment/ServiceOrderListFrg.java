/*
 * Shows one tab of a pull-to-refresh order list, loading orders whose states match the tab and
 * opening a detail screen when an order is tapped. listType chooses between two endpoints, two
 * response types and two adapters, and tabIndex chooses a row of order states from a static table.
 * loadOrders posts those states, parses the reply and replaces the adapter. A local broadcast
 * receiver, registered in onActivityCreated and removed in onDestroyView, reloads the list when a
 * broadcast's cid is one of this tab's states. Set listType and tabIndex before the view is
 * created, because onCreateView ends by starting a load; otherwise the first load uses 0 for both.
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
import com.syrorix.xilin.activity.ServiceOrderDetailActivity;
import com.syrorix.xilin.adapter.OrderServiceListAdapter;
import com.syrorix.xilin.adapter.ServiceOrderListAdapter;
import com.syrorix.xilin.bean.OrderListResponse;
import com.syrorix.xilin.bean.OrderListResponse2;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.listener.OnItemSelectListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ServiceOrderListFrg extends Fragment{
    /**
     * Filled by ServiceOrderListFrg_ViewBinding during ButterKnife.bind in onCreateView, and null
     * before that.
     */
    @BindView(R.id.service_order_list) XRecyclerView serviceOrderList;

    /**
     * With 1, loadOrders uses publishedOrderStates, OrderListResponse and OrderServiceListAdapter;
     * with 0, it uses returnedOrderStates, OrderListResponse2 and ServiceOrderListAdapter.
     */
    private int listType;
    /**
     * Row index into the state tables; it must be below the table size or get() throws
     * IndexOutOfBoundsException.
     */
    private int tabIndex;
    /**
     * Returns this so the call can be chained with setTabIndex when the fragment is built.
     */
    public ServiceOrderListFrg setListType(int listType){
        this.listType = listType;
        return this;
    }

    public ServiceOrderListFrg setTabIndex(int tabIndex){
        this.tabIndex = tabIndex;
        return this;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        View rtnView = LayoutInflater.from(getActivity()).inflate(R.layout.frg_service_order_list,container,false);
        // Must run before serviceOrderList is used below, since it fills that field from the
        // inflated layout.
        ButterKnife.bind(this,rtnView);
        // order states requested for each tab, indexed by tabIndex
        returnedOrderStates.add(new int[]{1,2,3,4,5,6,7,8,9});
        returnedOrderStates.add(new int[]{1});
        returnedOrderStates.add(new int[]{2,6});
        returnedOrderStates.add(new int[]{4});
        returnedOrderStates.add(new int[]{5,9});

        // The rows match the returned table except the last: tabIndex 4 requests states 5 and 9
        // when listType is 0, but only 5 when it is 1.
        publishedOrderStates.add(new int[]{1,2,3,4,5,6,7,8,9});
        publishedOrderStates.add(new int[]{1});
        publishedOrderStates.add(new int[]{2,6});
        publishedOrderStates.add(new int[]{4});
        publishedOrderStates.add(new int[]{5});

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        serviceOrderList.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh is the only trigger wired to loadOrders; onLoadMore is empty and
        // load-more is switched off below, so each load fetches the whole list in one request.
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
        // An adapter with no data is set so the list has an adapter while the first request is
        // running; a successful loadOrders replaces it.
        serviceOrderList.setAdapter(new OrderServiceListAdapter(null,null));
        // Enters the refreshing state, which calls onRefresh and so loadOrders; the response
        // handlers end that state with refreshComplete.
        serviceOrderList.refresh();
        return rtnView;
    }

    /**
     * Created and registered in onActivityCreated; onDestroyView needs broadcastManager and
     * receiver to be non-null.
     */
    LocalBroadcastManager broadcastManager;
    IntentFilter filter;
    BroadcastReceiver receiver;
    @Override
    public void onDestroyView() {
        // Removes the receiver registered in onActivityCreated, so broadcasts stop reaching this
        // fragment once its view is gone.
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        filter = new IntentFilter();
        // Both actions are handled the same way; only the cid extra decides whether to reload.
        filter.addAction("android.intent.action.REFRESH_BOOKING_DATA");
        filter.addAction("android.intent.action.REFRESH_ORDER_DATA");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Chooses the tab's state row by listType, matching the rule loadOrders uses for 0
                // and 1.
                int[] statesIterated;
                if (listType == 0){
                    statesIterated = returnedOrderStates.get(tabIndex);
                }else {
                    statesIterated = publishedOrderStates.get(tabIndex);
                }
                boolean containsCid = false;
                for (int i = 0; i < statesIterated.length; i++){
                    // A missing cid reads as 0, which is in no row, so such a broadcast never
                    // reloads. Example: cid 6 with listType 0 and tabIndex 2 matches row {2,6} and
                    // reloads; with tabIndex 3 (row {4}) it is ignored.
                    if (intent.getIntExtra("cid",0) == statesIterated[i])
                        containsCid = true;
                }
                if(containsCid)
                    loadOrders();
            }
        };
        broadcastManager.registerReceiver(receiver,filter);
    }

    /**
     * Kept as fields so the click listeners can look up order ids by position in the last parsed
     * response.
     */
    OrderListResponse2 returnedResponse;
    OrderListResponse publishedResponse;
    /**
     * Static, so every instance of this fragment shares these tables; onCreateView appends rows,
     * and loadOrders and the receiver read them by index.
     */
    public static List<int[]> returnedOrderStates = new ArrayList<>();
    public static List<int[]> publishedOrderStates = new ArrayList<>();
    /**
     * Sends the tab's states as repeated states[] parameters. For example, tabIndex 2 sends
     * states[]=2 and states[]=6. On return code 200 it swaps in a new adapter. The call is
     * asynchronous and returns nothing to the caller.
     */
    public void loadOrders(){
        RequestParams params = new RequestParams();
        if(listType == 1){
            for(int i = 0; i < publishedOrderStates.get(tabIndex).length; i++)
                params.add("states[]",""+publishedOrderStates.get(tabIndex)[i]);
            new AuthHttpClient().postWithParams(getActivity(), "http://203.0.113.10:18080/xilin/orderMutualHelp/myList/", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // A reply can arrive after the fragment is detached; returning early avoids
                    // getResources() on a detached fragment, and refreshComplete is then skipped.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    serviceOrderList.refreshComplete();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (getActivity() == null) {
                        return;
                    }
                    Log.d("nfnf",responseString);
                    try {
                        publishedResponse = new OrderListResponse(responseString);
                        // The return code is compared as a string; any other value shows the
                        // server message and leaves the current adapter in place.
                        if (!TextUtils.equals("200", publishedResponse.getReturnCode())) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.error)+ publishedResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            // A new adapter is built on each successful load instead of updating
                            // the old one.
                            serviceOrderList.setAdapter(new OrderServiceListAdapter(publishedResponse.getOrders(), new OnItemSelectListener() {
                                @Override
                                public void onItemSelect(View v,int position) {
                                    //handle order itemClick
                                    Intent intent = new Intent(getActivity(), ServiceOrderDetailActivity.class);
                                    // Reads publishedResponse at click time, so the id comes from
                                    // the most recently parsed response.
                                    intent.putExtra("id", publishedResponse.getOrders().get(position).getId());
                                    // false tags an order from the listType 1 list for the detail
                                    // screen; the other branch passes true.
                                    intent.putExtra("isServiceOrder", false);
                                    startActivity(intent);
                                }
                            }));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                    // Placed after the try/catch so the refresh indicator stops on success, on an
                    // error code and on a parse failure.
                    serviceOrderList.refreshComplete();
                }
            });
        }else {
            // Any listType other than 1 takes this branch, where OrderListResponse2 exposes getRet
            // and getMsg instead of getReturnCode and getMessage.
            for(int i = 0; i < returnedOrderStates.get(tabIndex).length; i++)
                params.add("states[]",""+returnedOrderStates.get(tabIndex)[i]);
            new AuthHttpClient().postWithParams(getActivity(), "http://203.0.113.10:18080/xilin/orderMutualHelp/othersList/", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    serviceOrderList.refreshComplete();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (getActivity() == null) {
                        return;
                    }
                    Log.d("nfnf",responseString);
                    try {
                        returnedResponse = new OrderListResponse2(responseString);
                        if (!TextUtils.equals("200", returnedResponse.getRet())) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.error)+ returnedResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            serviceOrderList.setAdapter(new ServiceOrderListAdapter(returnedResponse.getOrders(), new OnItemClickListener() {
                                @Override
                                public void onItemClick(View v,int position) {
                                    //handle order itemClick
                                    Intent intent = new Intent(getActivity(), ServiceOrderDetailActivity.class);
                                    // Reads returnedResponse at click time, so positions map to
                                    // the most recently parsed order list.
                                    intent.putExtra("id", returnedResponse.getOrders().get(position).getId());
                                    intent.putExtra("isServiceOrder", true);
                                    startActivity(intent);
                                }
                            }));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                    serviceOrderList.refreshComplete();
                }
            });
        }
    }
}
