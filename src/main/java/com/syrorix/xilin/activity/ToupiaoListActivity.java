/*
 * Shows a paged list of votes from the server, with pull-to-refresh and load-more both wired to
 * loadList. loadList builds each request from the intent's id and userId extras plus the cursor
 * field lastId. Its callback either replaces the list and adapter on a first page or appends to
 * listResponse on later pages. The title's add button and the empty image both check a permission
 * before opening the publish screen. A local broadcast receiver, registered in onCreate and
 * removed in onDestroy, triggers a refresh when its action arrives.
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
import android.widget.ImageView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.adapter.ToupiaoListAdapter;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.VoteListResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.RoleUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONException;

public class ToupiaoListActivity extends BaseActivity {
    /**
     * listResponse holds the list the adapter shows and grows on load-more; response holds only
     * the most recent page parsed.
     */
    VoteListResponse listResponse, response;
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.recommand_list)
    XRecyclerView recommandList;

    ToupiaoListAdapter toupiaoAdapter;

    /**
     * Id of the last vote received. 0 means the next request fetches the first page; any other
     * value is the cursor for the next page.
     */
    int lastId = 0;

    @BindView(R.id.empty_image)
    ImageView emptyImage;

    LocalBroadcastManager broadcastManager;
    BroadcastReceiver receiver;
    IntentFilter filter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neignber_recommand);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("投票");
        title.setRightImage(R.drawable.add_icon);
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any result other than HAS_RIGHT goes to handleAuthStatus instead of opening the
                // publish screen, and the right is resolved a second time for that call.
                if (RoleUtils.resolveRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                } else {
                    Intent intent = new Intent(ToupiaoListActivity.this, FabuToupiaoActivity.class);
                    startActivity(intent);
                }
            }
        });
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Uses the same permission check as the add button, so tapping the empty image also leads
        // to the publish screen.
        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RoleUtils.resolveRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                } else {
                    Intent intent = new Intent(ToupiaoListActivity.this, FabuToupiaoActivity.class);
                    startActivity(intent);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);//这里用线性显示 类似于listview
        recommandList.setLayoutManager(layoutManager);
        recommandList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh and load-more both pass strategy 0. Only the first load in onCreate
                // passes 1, which goes to requestWithStrategy and also silences the parse-error
                // toast.
                loadList(false, true, 0);
            }

            @Override
            public void onLoadMore() {
                loadList(true, false, 0);
            }
        });
        // Loads the first page directly and then starts the list's refresh, which calls onRefresh
        // and so calls loadList again.
        loadList(false, true, 1);
        recommandList.refresh();

        broadcastManager = LocalBroadcastManager.getInstance(this);
        filter = new IntentFilter();
        filter.addAction("android.intent.action.PUBLISHED_TOUPIAO");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is checked again here, although the filter admits only this action.
                if ("android.intent.action.PUBLISHED_TOUPIAO".equals(intent.getAction())) {
                    recommandList.refresh();
                }
            }
        };
        // Paired with the unregister in onDestroy.
        broadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * loading picks append mode (true) or replace mode (false). bRefresh resets the cursor and the
     * list's load-more state before the request. strategy is passed to requestWithStrategy and
     * also decides whether a parse error shows a toast.
     */
    public void loadList(final boolean loading, final boolean bRefresh, final int strategy) {
        if (bRefresh) {
            lastId = 0;
            recommandList.setLoadingMoreEnabled(true);
            recommandList.setNoMore(false);
            recommandList.reset();
        }
        RequestParams params = new RequestParams();
        params.add("categoryId", "" + getIntent().getIntExtra("id", 0));
        params.add("distance", "0");
        params.add("userId", "" + getIntent().getIntExtra("userId", 0));
        // The first page is requested with id 0 and direction 1; later pages send the last seen id
        // with direction 2. For example, after a page whose last vote has id 57, the next call
        // sends id=57 and direction=2.
        if (lastId == 0) {
            params.add("id", "" + 0);
            params.add("reliability", "0");
            params.add("callsNum", "0");
            params.add("direction", "1");
        } else {
            params.add("id", "" + lastId);
            params.add("reliability", "0");
            params.add("callsNum", "0");
            params.add("direction", "2");
        }
        // This 30 must match the 30 tested in onSuccess, which decides when load-more stops.
        params.add("pageSize", "30");

        Log.d("nfnf", params.toString());

        new AuthHttpClient().requestWithStrategy(ToupiaoListActivity.this, "http://203.0.113.10:18080/xilin/vote/list/", params, strategy, new TextHttpResponseHandler() {


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(ToupiaoListActivity.this, ToupiaoListActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                // Both complete calls run on failure so the spinner stops, whichever gesture
                // started the request.
                recommandList.refreshComplete();
                recommandList.loadMoreComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);
                try {
                    response = new VoteListResponse(responseString);
                    // A code other than "200" shows the server message and leaves the list as it
                    // was.
                    if (TextUtils.equals("200", response.getCode())) {
                        if (response.getVotes().size() >= 1) {
                            // The cursor advances only on a non-empty page; an empty page leaves
                            // lastId unchanged.
                            lastId = response.getVotes().get(response.getVotes().size() - 1).getId();
                        }

                        if (loading) {
                            listResponse.getVotes().addAll(response.getVotes());
                            toupiaoAdapter.notifyDataSetChanged();
                            // A short page ends paging: appending 12 votes disables load-more,
                            // while a full 30 keeps it on.
                            if (response.getVotes().size() < 30) {
                                recommandList.setLoadingMoreEnabled(false);
                            }
                        } else {
                            // Replace mode swaps in the new response and builds a fresh adapter
                            // over its vote list; the list view is hidden when that list is empty.
                            listResponse = response;
                            if (listResponse.getVotes().size() == 0) {
                                recommandList.setVisibility(View.GONE);
                            } else {
                                recommandList.setVisibility(View.VISIBLE);
                            }
                            recommandList.setAdapter(toupiaoAdapter = new ToupiaoListAdapter(listResponse.getVotes(), AppUtils.getScreenWidth(ToupiaoListActivity.this), new OnItemClickListener() {
                                @Override
                                public void onItemClick(View v, int pos) {
                                    Intent intent = new Intent(ToupiaoListActivity.this, ToupiaoDetailActivity.class);
                                    // The id is read from listResponse when the item is clicked,
                                    // not when the adapter was built.
                                    intent.putExtra("id", listResponse.getVotes().get(pos).getId());
                                    startActivity(intent);
                                }
                            }));
                        }
                    } else {
                        Toast.makeText(ToupiaoListActivity.this, ToupiaoListActivity.this.getResources().getString(R.string.error) + response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error during the strategy-1 load is only logged, with no toast.
                    if (strategy != 1)
                        Toast.makeText(ToupiaoListActivity.this, ToupiaoListActivity.this.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
                // Reached after success, after a non-200 code and after a parse error alike.
                recommandList.refreshComplete();
                recommandList.loadMoreComplete();
            }
        });
    }

    @Override
    protected void onDestroy() {
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
