/*
 * Shows help requests under a header of horizontally scrolling recommendations, inside a
 * pull-to-refresh layout that drives paging. Pulling down reloads the first page and pulling up
 * loads the next. The shared handler parses the answer and either appends it or replaces the list,
 * rebuilding the header's recommend adapter on replacement. It then ends whichever gesture started
 * the load. lastId is the paging cursor kept between calls; load more is switched off when a page
 * comes back short and switched on again by each reload. Local broadcasts for a published request
 * or a changed community restart the refresh.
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
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.BaseActivity;
import com.syrorix.xilin.activity.OthersSeekHelpActivity;
import com.syrorix.xilin.activity.QiuzhuDetailActivity;
import com.syrorix.xilin.activity.XunqiuBangzhuActivity;
import com.syrorix.xilin.adapter.QiuzhuListAdapter;
import com.syrorix.xilin.adapter.SeekHelpRecommendAdapter;
import com.syrorix.xilin.bean.HomeServicesResponse;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.customview.NFRefreshLayout;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.RoleUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.json.JSONException;

/**
 * 用于显示邻里求助列表
 */

public class LinliQiuzhuListNewFrg extends Fragment {

    @BindView(R.id.message_list)
    RecyclerView messageList;
    @BindView(R.id.empty_image)
    ImageView emptyImage;
    HomeServicesResponse qiuzhuList;
    QiuzhuListAdapter adapter;
    LocalBroadcastManager broadcastManager;
    IntentFilter intentFilter;
    BroadcastReceiver receiver;
    @BindView(R.id.refreshLayout)
    NFRefreshLayout refreshLayout;
    HomeServicesResponse response;
    public boolean finished = false;
    /**
     * 0 means request from the top; otherwise it is the id of the last item received, used as the
     * cursor for the next page.
     */
    int lastId = 0;
    private int listType = 0;
    int userId;

    /**
     * Inflated once per view and passed to every new QiuzhuListAdapter, so it takes position 0 of
     * messageList; the recommend views below live inside it.
     */
    View headerView;
    RecyclerView recommendList;
    RelativeLayout recommendTipsContainer;
    TextView moreRecommend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frg_linli_qiuzhu_list_new, container, false);
        ButterKnife.bind(this, view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        messageList.setLayoutManager(layoutManager);


        // onRefresh reloads the first page and onLoadMore appends the next, both with cacheMode 0.
        // The handler later calls finishRefreshing or finishLoadmore to end the gesture.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadList(false, true, 0);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadList(true, false, 0);
            }
        });

        // messageList supplies only the layout parameters; attachToRoot is false because the view
        // is handed to the adapter instead.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_qiuzhu, messageList, false);
        recommendList = headerView.findViewById(R.id.recommand_list);
        recommendTipsContainer = headerView.findViewById(R.id.recommand_tips_container);
        moreRecommend = headerView.findViewById(R.id.more_recommand);
        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only HAS_RIGHT for permissionMask07 opens the form. Any other status goes to
                // handleAuthStatus, which requires the host activity to be a BaseActivity.
                if (RoleUtils.resolveRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT) {
                    ((BaseActivity) getActivity()).handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                    return;
                }
                Intent intent = new Intent(getActivity(), XunqiuBangzhuActivity.class);
                startActivity(intent);
            }
        });
        moreRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), OthersSeekHelpActivity.class);
                intent.putExtra("flag", 3);
                intent.putExtra("title", "更多推荐");
                startActivity(intent);
            }
        });
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendList.setLayoutManager(layoutManager1);
        // The cast holds only while recommand_list sits directly in a LinearLayout. The height is
        // fixed to that of one measured recommend item, so the horizontal list has a definite
        // height.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recommendList.getLayoutParams();
        layoutParams.height = AppUtils.measureViewHeight(LayoutInflater.from(getActivity()).inflate(R.layout.item_seek_help_recommand, recommendList, false));
        recommendList.setLayoutParams(layoutParams);
        // Both recommend views stay hidden until a first-page answer contains recommend items.
        recommendList.setVisibility(View.GONE);
        recommendTipsContainer.setVisibility(View.GONE);

        // This cacheMode 1 load runs alongside the refresh started next. Both are first-page
        // loads, so the later answer decides what is shown.
        loadList(false, true, 1);
        refreshLayout.startRefresh();

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PUBLISHED_QIUZHU");
        intentFilter.addAction("android.intent.action.CHANGE_COMMUNITY");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both actions restart the refresh, which reloads from the top with a reset
                // cursor.
                if ("android.intent.action.PUBLISHED_QIUZHU".equals(intent.getAction())) {
                    refreshLayout.startRefresh();
                } else if ("android.intent.action.CHANGE_COMMUNITY".equals(intent.getAction())) {
                    refreshLayout.startRefresh();
                }
            }
        };
        broadcastManager.registerReceiver(receiver, intentFilter);

        return view;
    }

    /**
     * doRefresh resets the cursor and re-enables load more before the request is built; isNext
     * decides whether a successful answer is appended or replaces the list.
     */
    public void loadList(final boolean isNext, final boolean doRefresh, final int cacheMode) {
        if (doRefresh) {
            lastId = 0;
            refreshLayout.setEnableLoadmore(true);
        }
        RequestParams params = new RequestParams();
        if (listType == 1) {
            params.add("userId", "" + userId);
        }
        params.add("isFinished", finished ? "true" : "false");
        // Example: the first call sends id=0 and direction=2; if that page ends with id 41, the
        // next load more sends id=41 and direction=1.
        if (lastId == 0) {
            params.add("id", "0");
            params.add("direction", "2");
        } else {
            params.add("id", "" + lastId);
            params.add("direction", "1");
        }
        params.add("pageSize", "30");
        new AuthHttpClient().sendRequest(getActivity(), "http://203.0.113.1:18080/xilin/seekHelpMessage/list/", params, cacheMode, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(LinliQiuzhuListNewFrg.this.getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                // On failure at most one of finishRefreshing() or finishLoadmore() runs, with doRefresh checked before isNext,
                // as on the success path.
                if (doRefresh) {
                    refreshLayout.finishRefreshing();
                } else if (isNext) {
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                if (getActivity() == null) {
                    return;
                }
                Log.d("nfnf", response);
                try {
                    LinliQiuzhuListNewFrg.this.response = new HomeServicesResponse(response);
                    // A null or non-200 ret shows the server message and changes nothing except
                    // the finish step below.
                    if (!TextUtils.equals("200", LinliQiuzhuListNewFrg.this.response.getRet())) {
                        Toast.makeText(LinliQiuzhuListNewFrg.this.getActivity(), getResources().getString(R.string.error) + LinliQiuzhuListNewFrg.this.response.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // An empty page keeps the old lastId.
                        if (LinliQiuzhuListNewFrg.this.response.getNewItems().size() >= 1) {
                            lastId = LinliQiuzhuListNewFrg.this.response.getNewItems().get(LinliQiuzhuListNewFrg.this.response.getNewItems()
                                    .size() - 1).getId();
                        }
                        // When no list has been loaded yet, a next-page answer falls through to
                        // the replace branch and becomes the list.
                        if (isNext && qiuzhuList != null) {
                            qiuzhuList.getNewItems().addAll(LinliQiuzhuListNewFrg.this.response.getNewItems());
                            adapter.notifyDataSetChanged();
                            // A page shorter than the page size of 30 means no more items follow.
                            // For example, 12 items turn load more off until the next reload.
                            if (LinliQiuzhuListNewFrg.this.response.getNewItems().size() < 30) {
                                refreshLayout.setEnableLoadmore(false);
                            }
                        } else {
                            qiuzhuList = LinliQiuzhuListNewFrg.this.response;
                            // With no items the refresh layout is hidden; any non-empty first-page
                            // answer shows it again.
                            if (qiuzhuList.getNewItems().size() == 0) {
                                refreshLayout.setVisibility(View.GONE);
                            } else {
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                            // Example for the offset below: tapping the first item gives
                            // layerPosition 1 and reads index 0.
                            adapter = new QiuzhuListAdapter(qiuzhuList.getNewItems(), headerView, new OnItemClickListener() {
                                @Override
                                public void onItemClick(View itemView, int layerPosition) {
                                    Intent toDetail = new Intent(getActivity(), QiuzhuDetailActivity.class);
                                    // position 0 is the header view
                                    toDetail.putExtra("id", qiuzhuList.getNewItems().get(layerPosition - 1).getId());
                                    getActivity().startActivity(toDetail);
                                }
                            });
                            adapter.setOwnHelp(finished);
                            messageList.setAdapter(adapter);
                            if (qiuzhuList.getRecommendItems().size() > 0) {
                                recommendList.setVisibility(View.VISIBLE);
                                recommendTipsContainer.setVisibility(View.VISIBLE);
                            } else {
                                recommendList.setVisibility(View.GONE);
                                recommendTipsContainer.setVisibility(View.GONE);
                            }
                            // The horizontal list has no header, so the click position indexes
                            // getRecommendItems directly.
                            recommendList.setAdapter(new SeekHelpRecommendAdapter(qiuzhuList.getRecommendItems(), new OnItemClickListener() {
                                @Override
                                public void onItemClick(View itemView, int layerPosition) {
                                    Intent toDetail = new Intent(getActivity(), QiuzhuDetailActivity.class);
                                    toDetail.putExtra("id", qiuzhuList.getRecommendItems().get(layerPosition).getId());
                                    getActivity().startActivity(toDetail);
                                }
                            }));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (cacheMode != 1) {
                        Toast.makeText(LinliQiuzhuListNewFrg.this.getActivity(), getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
                // This runs after the try/catch, so a parse error or a non-200 answer still ends
                // the gesture.
                if (doRefresh) {
                    refreshLayout.finishRefreshing();
                } else if (isNext) {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Removes the receiver registered in onCreateView; each recreated view registers a new
        // one.
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroyView();
    }
}
