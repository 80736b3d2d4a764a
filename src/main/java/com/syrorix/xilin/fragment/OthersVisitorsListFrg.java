/*
 * Shows a refreshable list of visit records and keeps it current. A pull, refreshList(), the
 * list-change broadcast, a successful verify request and a RESULT_OK from the invite screen each
 * call refreshLayout.startRefresh(). The onRefresh callback set in onCreateView then calls
 * loadVisitors(false, true, 0). That call parses the reply and replaces visitorList and
 * visitorAdapter. It then counts entries whose state is 1 and which are effective, and broadcasts
 * that count. Row taps open a detail screen, and the two other row actions post a verify request
 * with state 2 or 3. The receiver registered in onCreateView is unregistered in onDestroyView.
 */
package com.syrorix.xilin.fragment;

import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.BaseActivity;
import com.syrorix.xilin.activity.InviteVisitorsActivity;
import com.syrorix.xilin.activity.VisitorComeDetailActivity;
import com.syrorix.xilin.activity.VisitorGoDetailActivity;
import com.syrorix.xilin.adapter.OthersVisitorsAdapter;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.VisitInfoResponse;
import com.syrorix.xilin.customview.NFRefreshLayout;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.RoleUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OthersVisitorsListFrg extends Fragment {

    @BindView(R.id.linli_fuwu_list)
    RecyclerView linliFuwuList;
    @BindView(R.id.refreshLayout)
    NFRefreshLayout refreshLayout;
    @BindView(R.id.invite_visitors)
    TextView inviteVisitors;
    LocalBroadcastManager localBroadcastManager;
    IntentFilter intentFilter;
    BroadcastReceiver visitorReceiver;
    private int initialPage = 0;
    private int pageSize = 1;

    /**
     * Rows shown by visitorAdapter. A load that is not load-more replaces it, and load-more
     * appends to it. The click listeners index it with the adapter position at click time, and the
     * unread count walks all of it.
     */
    VisitInfoResponse visitorList;
    /**
     * Most recent parsed reply, stored even when its result code is not "200".
     */
    VisitInfoResponse latestResponse;
    /**
     * Id of the last entry of the latest "200" reply that had at least one entry; an empty reply
     * leaves the old value.
     */
    int lastVisitorId = 0;
    OthersVisitorsAdapter visitorAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frg_others_visitors_list, container, false);
        ButterKnife.bind(this, view);

        inviteVisitors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any status other than HAS_RIGHT is handed to the host's handleAuthStatus and
                // nothing opens; the cast means the host activity must be a BaseActivity.
                if (RoleUtils.resolveRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT) {
                    ((BaseActivity) getActivity()).handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                    return;
                }

                Intent intent = new Intent(getActivity(), InviteVisitorsActivity.class);
                // Started for a result so that onActivityResult can reload the list when this
                // screen returns RESULT_OK for CODE_60.
                startActivityForResult(intent, DisplayConstants.CODE_60);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        linliFuwuList.setLayoutManager(manager);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull reloads the whole list (isLoadMore false) with cacheMode 0, and isRefresh
                // true makes the handler call finishRefreshing() when it ends.
                loadVisitors(false, true, 0);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }
        });

        // Load-more is off from the start, and the onLoadMore callback above fetches nothing, so
        // only refreshes request data.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setAutoLoadMore(false);
        // Starts the first load as soon as the view is built, through the onRefresh callback
        // above.
        refreshLayout.startRefresh();

        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.OTHERS_VISITOR_LIST_CHANGE");
        visitorReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is checked again here so that only this action restarts the refresh.
                if ("android.intent.action.OTHERS_VISITOR_LIST_CHANGE".equals(intent.getAction())) {
                    refreshLayout.startRefresh();
                }
            }
        };
        // Paired with the unregisterReceiver call in onDestroyView; the receiver touches
        // refreshLayout, which belongs to this view.
        localBroadcastManager.registerReceiver(visitorReceiver, intentFilter);
        return view;
    }

    /**
     * Same reload as a pull; onActivityResult uses it after an invite succeeds.
     */
    public void refreshList() {
        refreshLayout.startRefresh();
    }

    /**
     * isLoadMore appends to visitorList and reuses visitorAdapter, so an earlier call with
     * isLoadMore false must have created both; without isLoadMore both are replaced. At the end of
     * either handler, isRefresh selects finishRefreshing() and otherwise isLoadMore selects finishLoadmore(); isRefresh wins
     * if both are true.
     */
    public void loadVisitors(final boolean isLoadMore, final boolean isRefresh, final int cacheMode) {

        RequestParams params = new RequestParams();
        // Only type 1 is sent; no page or last-id parameter is included.
        params.add("type", "1");

        // cacheMode goes straight to postWithCache. Its only other use here is to skip the
        // parse-error toast when it is 1.
        new AuthHttpClient().postWithCache(getActivity(),
                "http://203.0.113.1:18080/xilin/visitor/visitInfo/list/",
                params, cacheMode,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        // The reply can arrive after the fragment is detached. getResources() and
                        // the Toasts need an activity, so the handler returns at once, which also
                        // skips finishRefreshing().
                        if (getActivity() == null) {
                            return;
                        }
                        Log.d("nfnf", response);
                        try {
                            latestResponse = new VisitInfoResponse(response);
                            // Any code other than the string "200" is shown with the server
                            // message. The list, the adapter and the unread broadcast are left as
                            // they were.
                            if (!TextUtils.equals("200", latestResponse.getResultCode())) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.error) + latestResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                //remember the id of the last visit
                                if (latestResponse.getVisitInfos().size() >= 1) {
                                    // Example: with 3 entries the id at index 2 is kept; with 0
                                    // entries the earlier id stays.
                                    lastVisitorId = latestResponse.getVisitInfos().get(latestResponse.getVisitInfos().size() - 1).getVisitInfoId();
                                }

                                if (isLoadMore) {
                                    // The new page goes into visitorList.getVisitInfos(), which
                                    // was also passed to the adapter's constructor, and the
                                    // adapter is then told to rebind.
                                    visitorList.getVisitInfos().addAll(latestResponse.getVisitInfos());
                                    visitorAdapter.notifyDataSetChanged();
                                    // A page of fewer than 30 entries is taken as the last one.
                                    // For example, 12 new entries turn load-more off, while 30
                                    // leave the setting unchanged.
                                    if (latestResponse.getVisitInfos().size() < 30) {
                                        refreshLayout.setEnableLoadmore(false);
                                    }
                                } else {
                                    // A full load swaps in the new reply and a new adapter; the
                                    // listeners below read visitorList when clicked, so they
                                    // follow later appends.
                                    visitorList = latestResponse;
                                    visitorAdapter = new OthersVisitorsAdapter(visitorList.getVisitInfos(), new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            // Type 1 opens the come-detail screen; any other type
                                            // opens the go-detail screen with flag 1. The entry
                                            // travels as a Serializable extra, so the cast fails
                                            // at runtime unless its class implements Serializable.
                                            if (visitorList.getVisitInfos().get(position).getType() == 1) {
                                                Intent intent = new Intent(getActivity(), VisitorComeDetailActivity.class);
                                                intent.putExtra("data", (Serializable) visitorList.getVisitInfos().get(position));
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(getActivity(), VisitorGoDetailActivity.class);
                                                intent.putExtra("data", (Serializable) visitorList.getVisitInfos().get(position));
                                                intent.putExtra("flag", 1);
                                                startActivity(intent);
                                            }
                                        }
                                    }, new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            // Second row action: posts a verify request with state
                                            // 2 for this entry's id.
                                            verifyVisitor(visitorList.getVisitInfos().get(position).getVisitInfoId(), 2);
                                        }
                                    }, new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            // Third row action: the same request with state 3.
                                            verifyVisitor(visitorList.getVisitInfos().get(position).getVisitInfoId(), 3);
                                        }
                                    });

                                    linliFuwuList.setAdapter(visitorAdapter);

                                }

                                //broadcast the unread count
                                int unreadCount = 0;
                                // Counts over the whole shown list, so after a load-more the
                                // earlier pages are included. Example: entries with (state,
                                // effective) of (1, true), (1, false) and (2, true) give a count
                                // of 1.
                                if (visitorList != null && visitorList.getVisitInfos() != null) {

                                    for (int i = 0, size = visitorList.getVisitInfos().size(); i < size; i++) {

                                        if (visitorList.getVisitInfos().get(i).getState() == 1 && visitorList.getVisitInfos().get(i).isEffective()) {
                                            unreadCount++;
                                        }

                                    }
                                }

                                // Sent only on a "200" reply, after the list has been updated.
                                Intent intent = new Intent("android.intent.action.NOTIFICATION_VISITOR_COME");
                                intent.putExtra("unreadCount", unreadCount);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                            // A parse failure keeps the shown list. The toast is left out when
                            // cacheMode is 1, and the finish calls below still run.
                            if (cacheMode != 1) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        if (isRefresh) {
                            refreshLayout.finishRefreshing();
                        } else if (isLoadMore) {
                            refreshLayout.finishLoadmore();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                        if (getActivity() == null) {
                            return;
                        }
                        // Network failures only toast; the list keeps its contents.
                        Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        if (isRefresh) {
                            refreshLayout.finishRefreshing();
                        } else if (isLoadMore) {
                            refreshLayout.finishLoadmore();
                        }
                    }

                });


    }

    /**
     * Posts the entry id and the new state as JSON. A "200" reply restarts the refresh so the list
     * reloads with the changed entry; any other code shows the server message.
     */
    public void verifyVisitor(int visitorId, int state) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", visitorId);
            jsonObject.put("state", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new AuthHttpClient().postJsonObject(getActivity(), "/xilin/visitor/visit/verify/", jsonObject, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                if (getActivity() == null) {
                    return;
                }

                try {
                    IdResponse myResponse = new IdResponse(response);

                    if (!TextUtils.equals("200", myResponse.getResultCode())) {
                        // The server message is shown without the error prefix used in
                        // loadVisitors.
                        Toast.makeText(getActivity(), myResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        refreshLayout.startRefresh();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String result, Throwable throwable) {
                if (getActivity() == null) {
                    return;
                }
                // The HTTP status code is appended to the network error text.
                Toast.makeText(getActivity(), getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK for CODE_60 reloads the list; super receives every result.
        if (requestCode == DisplayConstants.CODE_60) {
            if (resultCode == Activity.RESULT_OK) {
                refreshList();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration from onCreateView, so the broadcast can no longer call
        // startRefresh on this view once it is destroyed.
        localBroadcastManager.unregisterReceiver(visitorReceiver);
        super.onDestroyView();
    }
}
