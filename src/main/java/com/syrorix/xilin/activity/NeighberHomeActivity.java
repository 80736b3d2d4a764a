/*
 * Shows recommended contact entries below a fixed header view, with pull-to-refresh, cursor-based
 * load-more in pages of 30, a float button, and publish actions gated by a permission check. A
 * refresh resets the cursor lastId to 0; a load-more sends the id of the last loaded entry. Each
 * response is parsed into pageData: a refresh replaces recommendData and rebuilds the adapter,
 * while a load-more appends into recommendData in place. A local broadcast announcing a new
 * publication restarts the refresh, and the receiver is unregistered in onDestroy.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.syrorix.xilin.adapter.NeignberRecommandListAdapter;
import com.syrorix.xilin.bean.ContactInfoListResponse;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFRefreshLayout;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.RoleUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import org.json.JSONException;

public class NeighberHomeActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.recommand_list)
    RecyclerView recommandList;
    @BindView(R.id.refreshLayout)
    NFRefreshLayout refreshLayout;
    /**
     * pageData holds only the latest response; recommendData is the list the adapter shows, grown
     * in place by load-more.
     */
    ContactInfoListResponse pageData, recommendData;
    // id of the last loaded item, used as the paging cursor
    int lastId = 0;
    /**
     * Inflated once and passed to every adapter, where it takes adapter position 0.
     */
    View headerView;
    NeignberRecommandListAdapter recommendAdapter;
    @BindView(R.id.empty_image)
    ImageView emptyImage;
    @BindView(R.id.float_button)
    ImageView floatButton;

    LinearLayoutManager layoutManager;
    LocalBroadcastManager broadcastManager;
    IntentFilter filter;
    BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighber_home);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("便民推荐");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setRightImage(R.drawable.add_icon);
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without HAS_RIGHT the resolved status is passed to handleAuthStatus and the
                // publish screen is not opened.
                if (RoleUtils.resolveRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                    return;
                }
                Intent intent = new Intent(NeighberHomeActivity.this, PublishNeignberRecommandActivity.class);
                startActivity(intent);
            }
        });
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The float button opens the category screen.
                Intent intent = new Intent(NeighberHomeActivity.this, NeignberRecommandCategoryActivity.class);
                startActivity(intent);
            }
        });
        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same permission gate as the title's right button, leading to the same publish
                // screen.
                if (RoleUtils.resolveRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                    return;
                }
                Intent intent = new Intent(NeighberHomeActivity.this, PublishNeignberRecommandActivity.class);
                startActivity(intent);
            }
        });
        layoutManager = new LinearLayoutManager(this);
        recommandList.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh calls loadRecommends(false, true, 0); load-more calls
                // loadRecommends(true, false, 0); both pass CacheType 0.
                loadRecommends(false, true, 0);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadRecommends(true, false, 0);
            }
        });
        // Inflated against the list for layout parameters but not attached, because the adapter
        // adds it as its first row.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_neighber_recommand, recommandList, false);
        // Placeholder adapter with only the header until the first load finishes.
        recommandList.setAdapter(new NeignberRecommandListAdapter(null, headerView, null));
        // Fires onRefresh, which performs the first load.
        refreshLayout.startRefresh();
        recommandList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Position 0 is the header, so the float button is hidden while the header is the
                // first visible row and shown once it scrolls past.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    floatButton.setVisibility(View.GONE);
                } else {
                    floatButton.setVisibility(View.VISIBLE);
                }
            }
        });
        broadcastManager = LocalBroadcastManager.getInstance(this);
        filter = new IntentFilter();
        filter.addAction("android.intent.action.PUBLISHED_TUIJIAN");
        // Restarts the refresh when another screen broadcasts that a recommendation was published.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("android.intent.action.PUBLISHED_TUIJIAN".equals(action)) {
                    refreshLayout.startRefresh();
                }
            }
        };
        broadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * loadMore and refresh decide whether a page is appended or replaces the list and which
     * spinner is finished; CacheType goes to postWithCache, and a value of 1 also suppresses the
     * parse-error toast.
     */
    public void loadRecommends(final boolean loadMore, final boolean refresh, final int CacheType) {
        // Resets the cursor and turns load-more back on, since a short page may have disabled it.
        if (refresh) {
            lastId = 0;
            refreshLayout.setEnableLoadmore(true);
        }
        RequestParams params = new RequestParams();
        params.add("distance", "0");
        // With no cursor the request starts from id 0 with direction 1; otherwise it sends the
        // cursor, e.g. a last loaded id of 57 gives id=57 and direction=2.
        if (lastId == 0) {
            params.add("id", "0");
            params.add("reliability", "0");
            params.add("callsNum", "0");
            params.add("direction", "1");
        } else {
            params.add("id", "" + lastId);
            params.add("reliability", "0");
            params.add("callsNum", "0");
            params.add("direction", "2");
        }
        params.add("pageSize", "30");
        // userId comes from the launching intent and is 0 if absent.
        params.add("userId", "" + getIntent().getIntExtra("userId", 0));

        new AuthHttpClient().postWithCache(this, "http://203.0.113.10:18080/xilin/recommendation/contactInfo/list/", params, CacheType, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String res, Throwable throwable) {

                Toast.makeText(NeighberHomeActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                // Exactly one spinner is finished based on the flags; if both flags are false,
                // neither is.
                if(refresh)
                    refreshLayout.finishRefreshing();
                else if(loadMore)
                    refreshLayout.finishLoadmore();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String res) {
                Log.d("nfnf",res);
                try {
                    pageData = new ContactInfoListResponse(res);
                    if (!TextUtils.equals("200", pageData.getRet())) {
                        Toast.makeText(NeighberHomeActivity.this, getResources().getString(R.string.error) + pageData.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Advances the cursor to the last entry's id; an empty page leaves it
                        // unchanged.
                        if (pageData.getContactInfos().size() >= 1)
                            lastId = pageData.getContactInfos().get(pageData.getContactInfos().size() - 1).getId();

                        // Appending needs an existing list; a load-more before any successful load
                        // falls through to the replace path.
                        if (loadMore && recommendData != null) {
                            recommendData.getContactInfos().addAll(pageData.getContactInfos());
                            recommendAdapter.notifyDataSetChanged();
                            // A page shorter than 30 ends paging, e.g. 12 entries disables
                            // load-more; a full page of exactly 30 keeps it enabled until a later
                            // page comes back short.
                            if (pageData.getContactInfos().size() < 30)
                                refreshLayout.setEnableLoadmore(false);
                        } else {
                            recommendData = pageData;
                            // An empty first page hides the whole refresh layout, list included.
                            if (recommendData.getContactInfos().size() == 0)
                                refreshLayout.setVisibility(View.GONE);
                            else
                                refreshLayout.setVisibility(View.VISIBLE);
                            recommendAdapter = new NeignberRecommandListAdapter(recommendData.getContactInfos(), headerView, new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Position 0 is the header and opens the category screen;
                                    // other positions are shifted by one, e.g. position 3 opens
                                    // entry index 2.
                                    if (position == 0) {
                                        Intent intent = new Intent(NeighberHomeActivity.this, NeignberRecommandCategoryActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(NeighberHomeActivity.this, NeignberRecommandDetailActivity.class);
                                        intent.putExtra("id", recommendData.getContactInfos().get(position - 1).getId());
                                        startActivity(intent);
                                    }


                                }
                            });
                            recommandList.setAdapter(recommendAdapter);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // CacheType 1 skips the data-error toast.
                    if (CacheType != 1)
                        Toast.makeText(NeighberHomeActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
                // Reached after a good page, a non-200 ret, or a JSON error, so the spinner stops
                // in each of these cases.
                if(refresh)
                    refreshLayout.finishRefreshing();
                else if(loadMore)
                    refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate so the receiver does not outlive the activity.
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
