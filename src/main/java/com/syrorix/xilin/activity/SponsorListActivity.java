/*
 * Shows a paged list of committee members fetched by POST, with pull-to-refresh and load-more on
 * an XRecyclerView, and opens a detail screen for the tapped member. The first load and both list
 * gestures all go through loadSponsors. It keys each page on lastId, the id of the last member
 * received, and then either replaces the adapter or appends to listData. A local broadcast with
 * the member-confirm action triggers a full refresh, and a header row opens the application
 * screen.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.SponsorListAdapter;
import com.syrorix.xilin.adapter.YeweihuiNotificationListAdapter;
import com.syrorix.xilin.bean.CommitteeMemberListResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;

import org.json.JSONException;

public class SponsorListActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.sponsor_list)
    XRecyclerView neighberList;

    /**
     * Set together with listData, so an append, which requires listData to be non-null, finds it
     * set.
     */
    SponsorListAdapter adapter;
    /**
     * The most recently parsed reply, including replies whose retCode is not "200".
     */
    CommitteeMemberListResponse response;
    /**
     * The reply whose member list is shown and which later pages are appended to; taps read
     * members from it by position.
     */
    CommitteeMemberListResponse listData;

    LocalBroadcastManager broadcastManager;
    IntentFilter filter;
    BroadcastReceiver receiver;
    /**
     * Id of the last member in the most recent non-empty page; 0 means start from the first page.
     */
    int lastId=0;
    View headerView;
    TextView sponsorButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor_list);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("选择发起人");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        broadcastManager = LocalBroadcastManager.getInstance(this);
        filter = new IntentFilter();
        filter.addAction("android.intent.action.ADMIN_YEWEIHUI_MEMBER_CONFIRM");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.intent.action.ADMIN_YEWEIHUI_MEMBER_CONFIRM".equals(intent.getAction())) {
                    neighberList.refresh();
                }
            }
        };
        // Paired with the unregister in onDestroy.
        broadcastManager.registerReceiver(receiver, filter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        neighberList.setLayoutManager(layoutManager);


        //事件监听
        neighberList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh resets paging before it requests.
                loadSponsors(false, true, 0);
            }

            @Override
            public void onLoadMore() {
                // Load-more continues from the current lastId.
                loadSponsors(true, false, 0);
            }
        });
        neighberList.setLoadingMoreEnabled(true);

        // Inflated against the list for layout params but not attached; addHeaderView below
        // inserts it.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_sponsor_list_header, neighberList, false);

        sponsorButton = (TextView) headerView.findViewById(R.id.to_be_sponsor);

        sponsorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SponsorListActivity.this, YeweihuiChoubeiActivity.class);
                startActivity(intent);
            }
        });

        neighberList.addHeaderView(headerView);
        // Holds no data until the first successful response installs a SponsorListAdapter.
        neighberList.setAdapter(new YeweihuiNotificationListAdapter(null, null));
        // Triggers onRefresh, which performs the first load.
        neighberList.refresh();
    }

    @Override
    protected void onDestroy() {
        broadcastManager.unregisterReceiver(receiver);//取消注册
        super.onDestroy();
    }

    /**
     * cacheMode is passed on to postWithCache; when it is 1, a JSON parse error shows no toast.
     * Every call here passes 0.
     */
    public void loadSponsors(final boolean loadmore, final boolean refresh, final int cacheMode) {
        // Refresh clears the cursor and re-enables load-more, since a short earlier page may have
        // turned it off.
        if(refresh){
            lastId = 0;
            neighberList.setLoadingMoreEnabled(true);
            neighberList.setNoMore(false);
            neighberList.reset();
        }
        RequestParams requestParams = new RequestParams();
        // Both branches send lastId; only direction differs: 1 for the first page (id 0), 2 when
        // continuing after a known id.
        if(lastId==0){
            requestParams.add("id", "" + lastId);
            requestParams.add("direction", "1");
        }else {
            requestParams.add("id", "" + lastId);
            requestParams.add("direction", "2");
        }

        requestParams.add("type", "2");
        // Page size 30 matches the short-page check in onSuccess, which turns off load-more when
        // fewer than 30 arrive.
        requestParams.add("pageSize", "30");

        Log.d("nfnf", requestParams.toString());
        new AuthHttpClient().postWithCache(SponsorListActivity.this, "http://203.0.113.38:18080/xilin/ownersCommittee/members/sponsor/needVerify/list/", requestParams, cacheMode, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Both completion calls run, so neither the refresh spinner nor the load-more
                // spinner is left running.
                Toast.makeText(SponsorListActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                neighberList.refreshComplete();
                neighberList.loadMoreComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);
                try {
                    response = new CommitteeMemberListResponse(responseString);
                    // A retCode other than "200" leaves lastId and the list untouched and shows
                    // the server message.
                    if (!TextUtils.equals("200", response.getRetCode())) {
                        Toast.makeText(SponsorListActivity.this, getResources().getString(R.string.error) + response.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // An empty page leaves lastId unchanged, so the next load-more sends the
                        // same request again.
                        if(response.getMembers().size()>=1)
                            lastId = response.getMembers().get(response.getMembers().size()-1).getId();
                        // Append only when a list already exists; a load-more before any success
                        // falls through and replaces instead.
                        if (loadmore && listData != null) {
                            listData.getMembers().addAll(response.getMembers());
                            adapter.notifyDataSetChanged();
                            // Example: a page of 12 members is shorter than 30, so no further
                            // pages are requested.
                            if (response.getMembers().size() < 30) {
                                neighberList.setLoadingMoreEnabled(false);
                            }
                        } else {
                            // Refreshes and first loads swap in a new adapter over this page's
                            // members, dropping earlier pages.
                            listData = response;
                            neighberList.setAdapter(adapter = new SponsorListAdapter(listData.getMembers(), new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent intent = new Intent(SponsorListActivity.this, YeweihuiMemberConfirmDetailActivity.class);
                                    // Reads from listData at tap time, so appended pages are
                                    // reachable by position; type 2 is the same value sent as the
                                    // request's type.
                                    intent.putExtra("data", (Serializable) listData.getMembers().get(position));
                                    intent.putExtra("type",2);
                                    startActivity(intent);
                                }
                            }));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (cacheMode != 1) {
                        Toast.makeText(SponsorListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs after a success, a server error and a parse error alike.
                neighberList.refreshComplete();
                neighberList.loadMoreComplete();
            }
        });
    }

}
