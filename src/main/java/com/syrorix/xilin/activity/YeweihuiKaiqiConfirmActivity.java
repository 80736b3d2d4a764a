/*
 * Shows a paged list of committee reports awaiting review and opens a detail screen for the one
 * the user taps. Pull-to-refresh and load-more both go through loadReportList, which posts the
 * last seen item id and a page size of 30. A refresh starts over from id 0 and replaces the whole
 * list and adapter, while load-more appends to the list built by an earlier refresh. A local
 * broadcast with the published action triggers a fresh reload; its receiver is registered in
 * onCreate and removed in onDestroy.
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
import android.view.View;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.KaiqiYeweihuiListAdapter;
import com.syrorix.xilin.bean.CommitteeReportResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;

import org.json.JSONException;

public class YeweihuiKaiqiConfirmActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.recommand_list)
    XRecyclerView recommandList;

    /**
     * Created anew on each successful refresh; load-more only notifies it, so it must come from an
     * earlier refresh.
     */
    KaiqiYeweihuiListAdapter adapter;
    /**
     * latestResponse holds the page just parsed; listData holds the accumulated list the adapter
     * shows.
     */
    CommitteeReportResponse latestResponse, listData;
    /**
     * Id of the last item received, sent as the cursor for the next page; 0 asks for the first
     * page.
     */
    int lastId = 0;
    LocalBroadcastManager localBroadcastManager;
    IntentFilter intentFilter;
    BroadcastReceiver publishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neignber_kaiqi_list);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("开启业委会审核");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(YeweihuiKaiqiConfirmActivity.this);
        recommandList.setLayoutManager(layoutManager);
        // Refresh resets the cursor and replaces the list; load-more keeps the cursor and appends.
        // Both pass 0 as showWhich.
        recommandList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadReportList(false, true, 0);
            }

            @Override
            public void onLoadMore() {
                loadReportList(true, false, 0);
            }
        });
        // An empty placeholder adapter is set so the list has one before the first response
        // creates the real adapter.
        recommandList.setAdapter(new KaiqiYeweihuiListAdapter(null, null));
        // Starts the first load through the onRefresh listener above, with the pull indicator
        // shown.
        recommandList.refresh();

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PUBLISHED_TOUPIAO");// 注册广播的动作
        publishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any local broadcast with this action reloads the list from the first page.
                if ("android.intent.action.PUBLISHED_TOUPIAO".equals(intent.getAction())) {
                    recommandList.refresh();
                }
            }
        };
        localBroadcastManager.registerReceiver(publishReceiver, intentFilter);
    }

    /**
     * isLoadMore picks append or replace, scrollToTop resets paging state before the request, and
     * showWhich goes to postWithCache and also decides whether a parse failure shows a toast.
     */
    public void loadReportList(final boolean isLoadMore, boolean scrollToTop, int showWhich) {
        if (scrollToTop) {
            // Clearing lastId and re-enabling load-more lets a list that earlier reached its end
            // page again after a refresh.
            lastId = 0;
            recommandList.setLoadingMoreEnabled(true);
            recommandList.setNoMore(false);
            recommandList.reset();
        }
        RequestParams requestParams = new RequestParams();
        requestParams.add("id", "" + lastId);
        requestParams.add("pageSize", "" + 30);// 每次30个
        Log.d("nfnf",requestParams.toString());
        new AuthHttpClient().postWithCache(this, "http://203.0.113.10:18080/xilin/ownersCommittee/report/list/", requestParams, showWhich, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On a network failure the current list stays as it was; only the loading
                // indicators are stopped.
                Toast.makeText(YeweihuiKaiqiConfirmActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                recommandList.refreshComplete();
                recommandList.loadMoreComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf",responseString);
                try {
                    latestResponse = new CommitteeReportResponse(responseString);
                    // Any status other than the string "200" is shown as an error toast and leaves
                    // the list and cursor unchanged.
                    if (!TextUtils.equals("200", latestResponse.getStatus())) {
                        Toast.makeText(YeweihuiKaiqiConfirmActivity.this, getResources().getString(R.string.error) + latestResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // An empty page leaves lastId as it was, so the next load-more repeats the
                        // same cursor.
                        if (latestResponse.getList().size() >= 1) {
                            lastId = latestResponse.getList().get(latestResponse.getList().size() - 1).getId();// 记录最后一项的id
                        }
                        // Example: a first page of 30 items sets lastId to the 30th item's id; a
                        // following page of 12 is appended and, being under 30, disables further
                        // load-more.
                        if (isLoadMore) {
                            listData.getList().addAll(latestResponse.getList());
                            adapter.notifyDataSetChanged();
                            if (latestResponse.getList().size() < 30) {// 无更多内容可供加载
                                recommandList.setLoadingMoreEnabled(false);
                            }
                        } else {
                            // A refresh replaces listData with the new page, so pages loaded
                            // earlier are dropped.
                            listData = latestResponse;
                            // An empty first page hides the whole list view; a later non-empty
                            // refresh shows it again.
                            if (listData.getList().size() == 0) {
                                recommandList.setVisibility(View.GONE);
                            } else {
                                recommandList.setVisibility(View.VISIBLE);
                            }
                            // The adapter wraps listData's own list, which is why appending to
                            // that list and calling notifyDataSetChanged is enough for load-more.
                            recommandList.setAdapter(adapter = new KaiqiYeweihuiListAdapter(listData.getList(), new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent intent = new Intent(YeweihuiKaiqiConfirmActivity.this, YeweihuiKaiqiVerifyDetailActivity.class);
                                    // The tapped item goes as a Serializable extra, with its id as
                                    // a string extra and isVerify set to true.
                                    intent.putExtra("verifyDetail", (Serializable) listData.getList().get(position));
                                    intent.putExtra("id", "" + listData.getList().get(position).getId());
                                    intent.putExtra("isVerify", true);
                                    startActivity(intent);
                                }
                            }));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // With showWhich 1 a parse failure stays silent; every call in this class
                    // passes 0, so the toast shows.
                    if (showWhich != 1) {
                        Toast.makeText(YeweihuiKaiqiConfirmActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
                // refreshComplete() and loadMoreComplete() run after every response, including an error status or a parse
                // failure, as they do in onFailure.
                recommandList.refreshComplete();
                recommandList.loadMoreComplete();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the receiver from refreshing a list on an
        // activity being destroyed.
        localBroadcastManager.unregisterReceiver(publishReceiver);
        super.onDestroy();
    }
}
