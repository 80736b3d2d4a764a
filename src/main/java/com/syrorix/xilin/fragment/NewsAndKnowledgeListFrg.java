/*
 * Lists knowledge articles for one category with pull-to-refresh and cursor-based paging, and
 * opens a detail screen on tap. setCategoryId must run before the view is created, because
 * onCreateView starts the first refresh and every request reads categoryId. loadData sends the
 * last seen id, the category and a page size of 30. A refresh resets the cursor and replaces the
 * list, while load-more appends pages until a short page turns it off.
 */
package com.syrorix.xilin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.syrorix.xilin.activity.NewsAndKnowledgeDetailActivity;
import com.syrorix.xilin.adapter.NewsAndKnowledgeAdapter;
import com.syrorix.xilin.bean.KnowledgeListResponse;
import com.syrorix.xilin.customview.NFRefreshLayout;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import org.json.JSONException;

public class NewsAndKnowledgeListFrg extends Fragment {
    @BindView(R.id.linli_fuwu_list)
    RecyclerView linliFuwuList;
    @BindView(R.id.refreshLayout)
    NFRefreshLayout refreshLayout;
    KnowledgeListResponse pageResult;
    KnowledgeListResponse currentResult;
    NewsAndKnowledgeAdapter adapter;
    private int categoryId = 0;
    private int pageNumber = 1;

    /**
     * Returns this so the call can be chained after construction; every request reads the value,
     * so a later change applies from the next load on.
     */
    public NewsAndKnowledgeListFrg setCategoryId(int categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frg_linli_fuwu_list, container, false);
        ButterKnife.bind(this, view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linliFuwuList.setLayoutManager(linearLayoutManager);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            // pull to refresh
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull reloads from the first page with cache mode 0.
                loadData(false, true, 0);
            }

            // load more
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more sends the current lastId as the cursor and asks for the next page.
                loadData(true, false, 0);
            }
        });
        // Starting the refresh runs onRefresh, which performs the first load through
        // loadData(false, true, 0).
        refreshLayout.startRefresh();
        return view;
    }

    // id of the last loaded item, sent as the paging cursor
    int lastId = 0;

    /**
     * The loadMore flag decides between appending to currentResult and replacing it, and the flags
     * also pick which spinner to close. localCacheMode goes to postWithCache, and a value of 1
     * silences the parse-error toast.
     */
    public void loadData(final boolean loadMore, final boolean refresh, int localCacheMode) {
        if (refresh) {
            // A cursor of 0 asks for the first page again, and re-enabling load-more undoes the
            // switch-off left by an earlier short page.
            lastId = 0;
            refreshLayout.setEnableLoadmore(true);
        }
        RequestParams params = new RequestParams();
        // For example, after a page whose last article has id 42, the next load-more request sends
        // id=42.
        params.add("id", "" + lastId);
        params.add("categoryId", "" + categoryId);
        // This page size must match the 30 used below to detect the last page.
        params.add("pageSize", "30");

        new AuthHttpClient().postWithCache(getActivity(), "http://203.0.113.10:18080/xilin/knowledge/list/", params, localCacheMode, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A reply can arrive after the fragment is detached, and getResources would then
                // throw, so the callback returns early.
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
                    pageResult = new KnowledgeListResponse(responseString);
                    // Only the string "200" counts as success; any other code shows the server
                    // message and leaves the list as it is.
                    if (TextUtils.equals("200", pageResult.getReturnCode())) {
                        if (pageResult.getKnowledgeList().size() >= 1) {
                            lastId = pageResult.getKnowledgeList().get(pageResult.getKnowledgeList().size() - 1).getId();
                        }
                        // The null check sends a load-more that arrives before any list exists
                        // down the replace path, so the adapter gets built instead of a
                        // NullPointerException.
                        if (loadMore && currentResult != null) {
                            currentResult.getKnowledgeList().addAll(pageResult.getKnowledgeList());
                            adapter.notifyDataSetChanged();
                            // Fewer than 30 articles means the server has no more, so load-more is
                            // turned off until the next refresh.
                            if (pageResult.getKnowledgeList().size() < 30) {
                                refreshLayout.setEnableLoadmore(false);
                            }
                        } else {
                            currentResult = pageResult;
                            adapter = new NewsAndKnowledgeAdapter(currentResult.getKnowledgeList(), new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent intent = new Intent(getActivity(), NewsAndKnowledgeDetailActivity.class);
                                    // Only the article id is passed on, read from currentResult at
                                    // the moment of the tap.
                                    intent.putExtra("id", currentResult.getKnowledgeList().get(position).getId());
                                    getActivity().startActivity(intent);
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
                    if (localCacheMode != 1) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
                // This runs after both the success and the error branches, so the spinner is
                // always closed once a reply comes back.
                if (refresh) {
                    refreshLayout.finishRefreshing();
                } else if (loadMore) {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
