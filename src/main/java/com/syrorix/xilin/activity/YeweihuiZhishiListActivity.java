/*
 * Shows a paged list of owners' committee knowledge entries. A pull-down and the
 * PUBLISHED_YEWEIHUI_NOTIFICATION local broadcast both reload from the first page, while load-more
 * appends the next page. Paging is keyed on lastId, the id of the last item received, with pages
 * of 30; a shorter appended page turns load-more off. The first page becomes cachedResponse, which
 * backs a new adapter. Appended pages are added into that same item list. Tapping an item opens a
 * web view for that entry's detail path.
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
import com.syrorix.xilin.adapter.YeweiZhishiListAdapter;
import com.syrorix.xilin.bean.KnowledgeResponse2;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONException;

public class YeweihuiZhishiListActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.court_list)
    XRecyclerView neighberList;
    /**
     * response holds only the latest reply; cachedResponse holds the shown list, whose item list
     * the adapter uses, so appending into it changes the adapter's data.
     */
    KnowledgeResponse2 response;
    KnowledgeResponse2 cachedResponse;
    YeweiZhishiListAdapter adapter;

    LocalBroadcastManager broadcastManager;
    IntentFilter intentFilter;
    BroadcastReceiver receiver;
    /**
     * 0 means no page is loaded yet, so the next request asks for the first page.
     */
    int lastId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeweihui_notification_list);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("业委会知识");
        // No right text is set in this class; this listener opens the publish screen.
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YeweihuiZhishiListActivity.this, FabuYwhNotificationActivity.class);
                startActivity(intent);
            }
        });
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        broadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PUBLISHED_YEWEIHUI_NOTIFICATION");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.intent.action.PUBLISHED_YEWEIHUI_NOTIFICATION".equals(intent.getAction())) {
                    loadData(false, true, 0);
                }
            }
        };
        broadcastManager.registerReceiver(receiver, intentFilter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        neighberList.setLayoutManager(linearLayoutManager);
        neighberList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(false, true, 0);
            }

            @Override
            public void onLoadMore() {
                // toNext is false, so lastId is kept and the server is asked for the page after
                // it.
                loadData(true, false, 0);
            }
        });
        neighberList.setLoadingMoreEnabled(true);
        neighberList.setAdapter(new YeweiZhishiListAdapter(null, null));
        neighberList.refresh();
    }

    @Override
    protected void onDestroy() {
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * append chooses merge or replace, toNext resets paging before the request, and mode is passed
     * to postWithCache and, on a parse failure, mode 1 suppresses the toast.
     */
    public void loadData(final boolean append, boolean toNext, final int mode) {
        if (toNext) {
            lastId = 0;
            // Load-more is turned on again because an earlier short page may have turned it off.
            neighberList.setLoadingMoreEnabled(true);
            neighberList.setNoMore(false);
            neighberList.reset();
        }
        AuthHttpClient httpClient = new AuthHttpClient();
        String url = "http://203.0.113.10:18080/xilin/ownersCommittee/knowledge/list/";
        RequestParams params = new RequestParams();
        // Without a known id the first page is requested, otherwise the page after the last loaded id
        if (lastId == 0) {
            params.add("id", "" + lastId);
            params.add("direction", "1");
        } else {
            params.add("id", "" + lastId);
            params.add("direction", "2");
        }
        // This 30 must match the 30 checked below, or load-more stops at the wrong time.
        params.add("pageSize", "30");
        Log.d("nfnf", params.toString());
        httpClient.postWithCache(this, url, params, mode, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] heads, String responseString, Throwable throwable) {
                Toast.makeText(YeweihuiZhishiListActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                // lastId is left unchanged on failure, so a retry asks for the same page.
                neighberList.refreshComplete();
                neighberList.loadMoreComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] heads, String responseString) {
                Log.d("nfnf", responseString);
                try {
                    response = new KnowledgeResponse2(responseString);
                    if (!TextUtils.equals("200", response.getRet())) {
                        Toast.makeText(YeweihuiZhishiListActivity.this, getResources().getString(R.string.error) + response.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        if (response.getItems().size() >= 1) {
                            // An empty page leaves lastId as it was; for items ending in id 12,
                            // lastId becomes 12 and the next load-more sends id=12 with direction
                            // 2.
                            lastId = response.getItems().get(response.getItems().size() - 1).getId();
                        }
                        if (append) {
                            // This depends on an earlier non-append success having stored
                            // cachedResponse.
                            cachedResponse.getItems().addAll(response.getItems());
                            adapter.notifyDataSetChanged();
                            // Example: a page of 30 keeps load-more on, while a page of 17 means
                            // the end was reached, and load-more stays off until the next reset.
                            if (response.getItems().size() < 30) {
                                neighberList.setLoadingMoreEnabled(false);
                            }
                        } else {
                            cachedResponse = response;
                            // Each reload builds a new adapter over the new item list and keeps it
                            // in the field, so later appends can notify it.
                            neighberList.setAdapter(adapter = new YeweiZhishiListAdapter(cachedResponse.getItems(), new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent intent = new Intent(YeweihuiZhishiListActivity.this, XilinWebviewActivity.class);
                                    intent.putExtra("title", "业委会知识");
                                    intent.putExtra("mode", 1);
                                    // position indexes the combined list, appended pages included;
                                    // an item with id 42 yields a path ending in
                                    // /knowledge/42/detail/.
                                    intent.putExtra("url", "http://203.0.113.10:18080" + "/xilin/ownersCommittee/knowledge/{id}/detail/".replace("{id}", "" + cachedResponse.getItems().get(position).getId()));
                                    startActivity(intent);
                                }
                            }));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mode != 1) {
                        Toast.makeText(YeweihuiZhishiListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
                // Both completions run after every reply, which ends whichever of refresh or
                // load-more started the request.
                neighberList.refreshComplete();
                neighberList.loadMoreComplete();
            }
        });
    }
}
