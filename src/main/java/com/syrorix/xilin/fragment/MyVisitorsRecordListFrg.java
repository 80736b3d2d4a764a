/*
 * Shows the user's visitor records in a pull-to-refresh list, opens a record's detail on tap, and
 * starts the invite flow from a button. onCreateView binds the views, routes pull-to-refresh into
 * loadData and starts a refresh at once. It also registers a local broadcast receiver that
 * refreshes again when a visit-registration action arrives, and onActivityResult does the same
 * after the invite screen returns OK. loadData posts through AuthHttpClient, parses the reply into
 * VisitInfoResponse and then rebuilds or extends the list. The receiver registered in onCreateView
 * is removed in onDestroyView, so those two calls must stay paired.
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
import com.syrorix.xilin.activity.PositionActivity;
import com.syrorix.xilin.activity.VisitorGoDetailActivity;
import com.syrorix.xilin.adapter.MyVisitorsRecordAdapter;
import com.syrorix.xilin.bean.VisitInfoResponse;
import com.syrorix.xilin.customview.NFRefreshLayout;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DisplayConstants;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import java.io.Serializable;

import org.json.JSONException;

public class MyVisitorsRecordListFrg extends Fragment {
    @BindView(R.id.linli_fuwu_list)
    RecyclerView linliFuwuList;
    @BindView(R.id.refreshLayout)
    NFRefreshLayout refreshLayout;
    @BindView(R.id.invite_visitors)
    TextView inviteVisitors;
    /**
     * Holds the most recently parsed reply, kept apart from result so that a load-more page can be
     * appended to the list already on screen.
     */
    VisitInfoResponse pageResult;
    /**
     * Holds the data behind the current adapter; the item click reads records from it by position,
     * so it must stay the same list the adapter was built with.
     */
    VisitInfoResponse result;
    MyVisitorsRecordAdapter adapter;
    LocalBroadcastManager broadcastManager;
    IntentFilter filter;
    private int categoryId = 0;
    private int pageNumber = 1;

    BroadcastReceiver receiver;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frg_my_visitors_record_list, container, false);
        ButterKnife.bind(this, view);

        inviteVisitors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PositionActivity.class);
                intent.putExtra("flag",2);
                // The request code lets onActivityResult recognise this launch and refresh once
                // PositionActivity returns RESULT_OK.
                startActivityForResult(intent, DisplayConstants.CODE_60);
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linliFuwuList.setLayoutManager(linearLayoutManager);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            // pull to refresh
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull reloads as a refresh with cache mode 0, and both response callbacks close
                // the refresh spinner.
                loadData(false, true, 0);
            }

            // load more
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }
        });
        // With load-more and auto load-more switched off, pull-to-refresh is the only gesture that
        // requests data here.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setAutoLoadMore(false);
        // Starting the refresh runs the onRefresh listener above, and that listener performs the
        // first load.
        refreshLayout.startRefresh();

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        filter = new IntentFilter();
        filter.addAction("android.intent.action.VISIT_REGIST");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter already limits deliveries to this action, so the check only guards
                // against other intents sent to the same receiver.
                if ("android.intent.action.VISIT_REGIST".equals(intent.getAction())){
                    refreshLayout.startRefresh();
                }
            }
        };
        broadcastManager.registerReceiver(receiver,filter);
        return view;
    }

    /**
     * Reloads by showing the refresh spinner, which runs onRefresh and therefore loadData(false,
     * true, 0).
     */
    public void refresh() {
        refreshLayout.startRefresh();
    }

    /**
     * Set from the last record of every successful, non-empty reply.
     */
    int lastId = 0;

    /**
     * With loadMore set, the page is appended to result; otherwise the list and adapter are
     * replaced. The flags also pick which spinner to close, with refresh checked first and no
     * spinner closed when both flags are false. localCacheMode goes to postWithCache, and a value
     * of 1 silences the parse-error toast.
     */
    public void loadData(final boolean loadMore, final boolean refresh, int localCacheMode) {
        RequestParams params = new RequestParams();
        params.add("type", "2");

        new AuthHttpClient().postWithCache(getActivity(), "http://203.0.113.10:18080/xilin/visitor/visitInfo/list/", params, localCacheMode, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A reply can arrive after the fragment is detached, and getResources would then
                // throw, so the callback returns without touching the UI.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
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
                    pageResult = new VisitInfoResponse(responseString);
                    // The result code must be the string "200"; any other code shows the server
                    // message and leaves the current list untouched.
                    if (TextUtils.equals("200", pageResult.getResultCode())) {
                        if (pageResult.getVisitInfos().size() >= 1) {
                            // For example, a page whose records have ids 7, 5 and 2 sets lastId to
                            // 2, while an empty page leaves it unchanged.
                            lastId = pageResult.getVisitInfos().get(pageResult.getVisitInfos().size() - 1).getVisitInfoId();
                        }
                        if (loadMore) {
                            result.getVisitInfos().addAll(pageResult.getVisitInfos());
                            adapter.notifyDataSetChanged();
                            // A page shorter than 30 is treated as the last page and turns
                            // load-more off.
                            if (pageResult.getVisitInfos().size() < 30) {
                                refreshLayout.setEnableLoadmore(false);
                            }
                        } else {
                            result = pageResult;
                            // The click listener reads from result at click time, so it always
                            // matches the list this adapter displays.
                            adapter = new MyVisitorsRecordAdapter(result.getVisitInfos(), new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent intent=new Intent(getActivity(), VisitorGoDetailActivity.class);
                                    // The record is cast to Serializable for the extra, so its
                                    // class must implement Serializable or the tap throws
                                    // ClassCastException.
                                    intent.putExtra("data", (Serializable) result.getVisitInfos().get(position));
                                    startActivity(intent);
                                }
                            });
                            linliFuwuList.setAdapter(adapter);
                        }
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.error)+pageResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure on a cache-mode-1 load stays silent, while every other mode
                    // shows a data-error toast.
                    if (localCacheMode!=1) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
                // This runs after the success, error-code and parse-failure paths alike, so the
                // spinner never stays open after a reply.
                if (refresh) {
                    refreshLayout.finishRefreshing();
                } else if (loadMore) {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the invite launch triggers a reload; any other result is
        // just passed on to the superclass.
        if(requestCode==DisplayConstants.CODE_60&&resultCode== Activity.RESULT_OK){
            refresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // The receiver must be unregistered here to match its registration in onCreateView;
        // otherwise it would outlive the view it refreshes.
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroyView();
    }
}
