/*
 * Shows a pull-to-refresh list of mutual-help messages under a header that holds a horizontal
 * strip of recommended categories and two tabs, hot (listType 1) and latest (listType 2).
 * onCreateView wires the views and starts a refresh. onRefresh asks for the categories while none
 * are held, and for the first page of the selected tab; loadCount lets whichever answer comes
 * second end the refresh and show both. Each tab keeps its own accumulated list, its last page and
 * an id/orderNum cursor, which showHot and showLatest advance. Local broadcasts restart the
 * refresh until onDestroyView unregisters the receiver.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.FuwuActivity;
import com.syrorix.xilin.activity.ServiceDetailActivity;
import com.syrorix.xilin.adapter.LinliFuwuListAdapter;
import com.syrorix.xilin.adapter.ServiceRecommandAdapter;
import com.syrorix.xilin.bean.CategoriesResponse;
import com.syrorix.xilin.bean.MutualHelpListResponse;
import com.syrorix.xilin.customview.NFRefreshLayout;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import org.json.JSONException;

public class LinliFuwuNewFrg extends Fragment {
    @BindView(R.id.linli_fuwu_list)
    RecyclerView linliFuwuList;

    @BindView(R.id.refreshLayout)
    NFRefreshLayout refreshLayout;

    // progress of the category and message requests; the lists are shown once it reaches 2
    int loadCount=0;

    private int categoryId = 0;

    /**
     * Selected tab: 2 means latest and 1 means hot. It picks the cursor in loadMessages, the list
     * used by item clicks, and which answers are kept.
     */
    private int listType = 1;

    private int tabType = 1;


    /**
     * hotList holds every hot message shown so far, while hotPage holds only the page from the
     * latest hot answer, which showHot appends to hotList or puts in its place.
     */
    MutualHelpListResponse hotList = new MutualHelpListResponse();
    MutualHelpListResponse hotPage = new MutualHelpListResponse();

    /**
     * Same pair for the latest tab, filled by showLatest.
     */
    MutualHelpListResponse latestList = new MutualHelpListResponse();
    MutualHelpListResponse latestPage = new MutualHelpListResponse();


    /**
     * Item positions count the header view given to the adapter in onCreateView, so one is
     * subtracted to index the selected tab's list; position 1 opens the first message, whose id
     * goes to ServiceDetailActivity as the "id" extra.
     */
    LinliFuwuListAdapter adapter = new LinliFuwuListAdapter(null, null, new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (listType == 1) {
                Intent intent = new Intent(getActivity(), ServiceDetailActivity.class);
                intent.putExtra("id", hotList.getMutualHelpMessages().get(position - 1).getId());
                getActivity().startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), ServiceDetailActivity.class);
                intent.putExtra("id", latestList.getMutualHelpMessages().get(position - 1).getId());
                getActivity().startActivity(intent);
            }
        }
    });



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.frg_linli_fuwu_new, container, false);
        ButterKnife.bind(this, rootView);
        //bind header
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_service_new, container, false);
        // The header is not part of rootView, so the @BindView fields cannot reach it and each of
        // its views is looked up by hand here.
        serviceTypeList = (RecyclerView) headerView.findViewById(R.id.service_type);
        remenText = (TextView) headerView.findViewById(R.id.remen);
        remenSep = (TextView) headerView.findViewById(R.id.remen_sep);
        zuixinText = (TextView) headerView.findViewById(R.id.zuixin);
        zuixinSep = (TextView) headerView.findViewById(R.id.zuixin_sep);
        hotestContainer = (FrameLayout) headerView.findViewById(R.id.hotest_container);
        hotestItemInfoContainer = (LinearLayout) headerView.findViewById(R.id.hotest_item_info_container);
        hotestSep = headerView.findViewById(R.id.hotest_sep);
        serviceCover = (ImageView) headerView.findViewById(R.id.service_cover);
        userAvatar = (ImageView) headerView.findViewById(R.id.user_avator);
        userName = (TextView) headerView.findViewById(R.id.user_name);
        title = (TextView) headerView.findViewById(R.id.title);
        price = (TextView) headerView.findViewById(R.id.price);
        soldCount = (TextView) headerView.findViewById(R.id.sold_count);
        remenContainer = (LinearLayout) headerView.findViewById(R.id.remen_container);
        zuixinContainer = (LinearLayout) headerView.findViewById(R.id.zuixin_container);

        // Tab clicks only restyle the labels and separators; selectTab does the data switch and
        // ignores a click on the tab already selected.
        zuixinContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remenSep.setVisibility(View.GONE);
                zuixinSep.setVisibility(View.VISIBLE);
                remenText.setTextColor(getResources().getColor(R.color.new_font_color_gray));
                zuixinText.setTextColor(getResources().getColor(R.color.new_font_color));
                selectTab(2);
            }
        });

        remenContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zuixinSep.setVisibility(View.GONE);
                zuixinText.setTextColor(getResources().getColor(R.color.new_font_color_gray));
                remenSep.setVisibility(View.VISIBLE);
                remenText.setTextColor(getResources().getColor(R.color.new_font_color));
                selectTab(1);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayout.HORIZONTAL);
        serviceTypeList.setLayoutManager(manager);
        // The horizontal strip gets a fixed height equal to the measured height of one inflated
        // item_serview_type row; the cast needs the strip's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) serviceTypeList.getLayoutParams();
        layoutParams.height = AppUtils
                .measureViewHeight(LayoutInflater.from(getActivity()).inflate(R.layout.item_serview_type, serviceTypeList, false));
        serviceTypeList.setLayoutParams(layoutParams);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        linliFuwuList.setLayoutManager(layoutManager);


        // Stays hidden until showRecommend has at least one category to show.
        headerView.setVisibility(View.GONE);
        adapter.setHeaderView(headerView);
        linliFuwuList.setAdapter(adapter);



        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Categories are fetched again only while none are held, and loadCount goes back
                // to 0 so the list waits for both answers. Once categories are held, loadCount
                // stays at 2 or more, so each message answer shows at once.
                if(recommendCategories==null || recommendCategories.getCategories().size()==0)
                {
                    loadCount = 0;
                    loadCategories();
                }
                // listType is passed as the type, so an answer that arrives after the tab has
                // changed is dropped in onSuccess.
                loadMessages(false, true, 0, listType);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load more sends the cursor left by the last shown page of the selected tab.
                loadMessages(true, false, 0, listType);
            }
        });
        // Runs onRefresh above, which makes the first category and message requests.
        refreshLayout.startRefresh();

        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PUBLISHED_FUWU");
        intentFilter.addAction("android.intent.action.CHANGE_COMMUNITY");
        // Both actions get the same handling: a full refresh of the selected tab.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.intent.action.PUBLISHED_FUWU".equals(intent.getAction())) {
                    refreshLayout.startRefresh();
                } else if ("android.intent.action.CHANGE_COMMUNITY".equals(intent.getAction())) {
                    refreshLayout.startRefresh();
                }
            }
        };
        // Paired with the unregister in onDestroyView; a new receiver is registered each time the
        // view is created.
        localBroadcastManager.registerReceiver(receiver, intentFilter);
        return rootView;
    }

    /**
     * Any value but 2 selects hot. The hottest-item box is hidden for both tabs. A tab whose list
     * is still empty is loaded by a refresh, and otherwise its held list is shown without a
     * request. Load more is enabled again because the page that disabled it may have belonged to
     * the other tab.
     */
    public void selectTab(int select) {
        if(listType==select)
            return;
        if (select == 2) {
            listType = 2;
            hotestContainer.setVisibility(View.GONE);
            hotestSep.setVisibility(View.GONE);
            if (latestList.getMutualHelpMessages().size() == 0) {
                refreshLayout.startRefresh();
            } else {
                adapter.setItems(latestList.getMutualHelpMessages());
                adapter.notifyDataSetChanged();
            }
        } else {
            listType = 1;
            hotestContainer.setVisibility(View.GONE);
            hotestSep.setVisibility(View.GONE);
            if (hotList.getMutualHelpMessages().size() == 0) {
                adapter.setItems(hotList.getMutualHelpMessages());
                refreshLayout.startRefresh();
            } else {
                adapter.setItems(hotList.getMutualHelpMessages());
                adapter.notifyDataSetChanged();
            }
        }
        refreshLayout.setEnableLoadmore(true);
    }

    /**
     * Sent as userId only when useUserId is 1.
     */
    int userId;

    /**
     * Posts an empty parameter set to the category list endpoint. Only a result of "200" counts
     * toward loadCount through categoriesAnswered; any other result just shows the server message,
     * and a body that fails to parse is only printed. Answers that arrive after the fragment has
     * left its activity are ignored.
     */
    public void loadCategories(){
        AuthHttpClient client = new AuthHttpClient();
        client.postWithParams(getActivity(), "http://203.0.113.10:18080/xilin/dict/mutualHelpCategory/list/",
                new RequestParams(), android.R.attr.mode, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(),getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                // A failed category list counts as answered too, so the messages still show
                // (without the recommendations, which showRecommend skips) and the refresh ends.
                categoriesAnswered();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (getActivity() == null) {
                    return;
                }
                Log.d("nfnf",responseString);
                try {
                    // Kept even when the result is not "200"; onRefresh and showRecommend check
                    // only whether it holds categories.
                    recommendCategories = new CategoriesResponse(responseString);
                    if(!TextUtils.equals("200",recommendCategories.getResult()))
                    {
                        Toast.makeText(getActivity(),getResources().getString(R.string.error)+recommendCategories.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        categoriesAnswered();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Counts the answer to the category request. Once the message page has come too, the refresh
     * ends and the recommendations and the list show.
     */
    private void categoriesAnswered(){
        loadCount++;
        // Trace from 0: the first answer makes 1, fails this test and is raised to 2 below, so
        // whichever request answers second reaches 3 and shows the lists.
        if(loadCount>=2)
        {
            refreshLayout.finishRefreshing();
            showRecommend();
            // Shows the selected tab's last page, from hotPage or latestPage, as a fresh list.
            if(listType==1)
                showHot(false);
            else
                showLatest(false);
        }
        else
        {
            loadCount++;
        }
    }

    /**
     * Requests one page of up to 30 messages of the given type. isRefresh clears the selected
     * tab's cursor so the first page is requested, and loadingMore tells the success path to
     * append rather than replace. cacheMode goes to AuthHttpClient unchanged; a value of 1 also
     * stops the bad-data toast.
     */
    public void loadMessages(final boolean loadingMore,final boolean isRefresh,int cacheMode,final int type) {
        if(isRefresh){
            if(listType == 1)
            {
                hotLastId = 0;
                hotLastOrder = 0;
            }
            else
            {
                latestLastId = 0;
                latestLastOrder = 0;
            }
            refreshLayout.setEnableLoadmore(true);
        }
        final int pageSize = 30;
        RequestParams params = new RequestParams();
        if (useUserId == 1)
            params.add("userId", "" + userId);
        params.add("categoryId", "" + categoryId);
        params.add("type", "" + type);
        // The cursor is chosen by listType, not by type. A cleared cursor (id and orderNum both 0)
        // sends id 0, orderNum 0 and direction 2. Otherwise the last shown message's values go
        // with direction 1: after a page ending with id 57 and orderNum 12, load more sends id=57,
        // orderNum=12, direction=1.
        if(listType==1)
        {
            if(hotLastId ==0 && hotLastOrder==0)
            {
                params.add("id", "0");
                params.add("orderNum", "0");
                params.add("direction", "2");
            } else{
                params.add("id", "" + hotLastId);
                params.add("orderNum", "" + hotLastOrder);
                params.add("direction", "1");
            }
        }
        else
        {
            if(latestLastId==0 && latestLastOrder==0)
            {
                params.add("id","0");
                params.add("orderNum","0");
                params.add("direction","2");
            }
            else
            {
                params.add("id","" + latestLastId);
                params.add("orderNum","" + latestLastOrder);
                params.add("direction","1");
            }
        }
        params.add("pageSize","" + pageSize);
        AuthHttpClient client = new AuthHttpClient();
        client.postWithParams(getActivity(), "http://203.0.113.10:18080/xilin/mutualHelpMessage/list/", params, cacheMode, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                if (isRefresh)
                    refreshLayout.finishRefreshing();
                else if (loadingMore)
                    refreshLayout.finishLoadmore();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (getActivity() == null) {
                    return;
                }
                // Drops an answer for a tab that is no longer selected, so a slow hot page cannot
                // land in the latest list after a switch.
                if(type!=listType)
                    return;
                Log.d("nfnf", responseString);
                if (type==1) {
                    try {
                        hotPage = new MutualHelpListResponse(responseString);
                        if (!TextUtils.equals("200", hotPage.getResult())) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.error) + hotPage.getMessage(), Toast.LENGTH_SHORT).show();
                            if (isRefresh)
                                refreshLayout.finishRefreshing();
                            else if (loadingMore)
                                refreshLayout.finishLoadmore();
                        } else {
                            // Same two-answer count as categoriesAnswered: after the first refresh
                            // loadCount is already 2 or more, so each later page shows at once.
                            loadCount++;
                            if (loadCount >= 2) {
                                refreshLayout.finishRefreshing();
                                showHot(loadingMore);
                                showRecommend();
                            } else {
                                loadCount++;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (cacheMode != 1)
                            Toast.makeText(getActivity(), getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        if (isRefresh)
                            refreshLayout.finishRefreshing();
                        else if (loadingMore)
                            refreshLayout.finishLoadmore();
                    }
                } else
                {
                    try {
                        latestPage = new MutualHelpListResponse(responseString);
                        if (!TextUtils.equals("200", latestPage.getResult())) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.error) + latestPage.getMessage(), Toast.LENGTH_SHORT).show();
                            if (isRefresh)
                                refreshLayout.finishRefreshing();
                            else if (loadingMore)
                                refreshLayout.finishLoadmore();
                        } else {
                            // Mirrors the hot branch, using latestPage and showLatest.
                            loadCount++;
                            if (loadCount >= 2) {
                                refreshLayout.finishRefreshing();
                                showLatest(loadingMore);
                                showRecommend();
                            } else {
                                loadCount++;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (cacheMode != 1)
                            Toast.makeText(getActivity(), getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        if (isRefresh)
                            refreshLayout.finishRefreshing();
                        else if (loadingMore)
                            refreshLayout.finishLoadmore();
                    }
                }
            }
        });
    }

    /**
     * Hot tab cursor: the id and orderNum of the last message of the last hot page shown; both 0
     * means the next request asks for the first page.
     */
    int hotLastId=0;
    int hotLastOrder = 0;

    /**
     * Header views, looked up in onCreateView rather than bound by ButterKnife.
     */
    View headerView;
    RecyclerView serviceTypeList;


    TextView remenText;
    TextView remenSep;
    TextView zuixinText;
    TextView zuixinSep;

    FrameLayout hotestContainer;
    LinearLayout hotestItemInfoContainer;
    View hotestSep;

    ImageView serviceCover;
    ImageView userAvatar;
    TextView userName;
    TextView title;
    TextView price;
    TextView soldCount;

    LinearLayout remenContainer;
    LinearLayout zuixinContainer;

    /**
     * Latest tab cursor, kept like hotLastId and hotLastOrder.
     */
    int latestLastId=0;
    int latestLastOrder=0;

    IntentFilter intentFilter;
    LocalBroadcastManager localBroadcastManager;
    BroadcastReceiver receiver;
    private int useUserId = 0;
    /**
     * Answer of the last parsed category request; null until one has been parsed.
     */
    CategoriesResponse recommendCategories;


    /**
     * Moves the latest cursor to the last message of latestPage and leaves it as is when the page
     * is empty. On load more, the page is appended to latestList, and load more is turned off when
     * the page has fewer than 30 items, the page size loadMessages asks for; a page of 12, for
     * example, means there are no more pages. Otherwise latestPage becomes latestList and is
     * handed to the adapter.
     */
    public void showLatest(boolean loadingMore){
        if (latestPage.getMutualHelpMessages().size() >= 1) {
            latestLastId = latestPage.getMutualHelpMessages().get(latestPage.getMutualHelpMessages().size() - 1).getId();
            latestLastOrder = latestPage.getMutualHelpMessages().get(latestPage.getMutualHelpMessages().size() - 1).getOrderNum();
        }
        if (loadingMore) {
            latestList.getMutualHelpMessages().addAll(latestPage.getMutualHelpMessages());
            adapter.notifyDataSetChanged();
            if (latestPage.getMutualHelpMessages().size() < 30) {
                refreshLayout.setEnableLoadmore(false);
            }
        } else {
            latestList = latestPage;
            adapter.setItems(latestList.getMutualHelpMessages());
            hotestContainer.setVisibility(View.GONE);
            hotestSep.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
        // Only load more is finished here, because callers finish a refresh before calling this.
        if (loadingMore) {
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * Does nothing without categories, so the header stays hidden. A fresh adapter is built on
     * each call, and a tap on a category opens FuwuActivity with its description as "title" and
     * its id as "catid".
     */
    public void showRecommend(){
        if(recommendCategories!=null && recommendCategories.getCategories().size()>0) {
            headerView.setVisibility(View.VISIBLE);
            serviceTypeList.setAdapter(new ServiceRecommandAdapter(recommendCategories.getCategories(), new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(getActivity(), FuwuActivity.class);
                    intent.putExtra("title", recommendCategories.getCategories().get(position).getDescription());
                    intent.putExtra("catid", recommendCategories.getCategories().get(position).getId());
                    startActivity(intent);
                }
            }));
        }
    }

    /**
     * Works like showLatest for the hot tab, but also hands hotList to the adapter again after
     * appending, and hides the hottest-item box in both cases.
     */
    public void showHot(boolean loadingMore){
        if (hotPage.getMutualHelpMessages().size() >= 1) {
            hotLastId = hotPage.getMutualHelpMessages().get(hotPage.getMutualHelpMessages().size() - 1).getId();
            hotLastOrder = hotPage.getMutualHelpMessages().get(hotPage.getMutualHelpMessages().size() - 1).getOrderNum();
        }
        if (loadingMore) {
            hotList.getMutualHelpMessages().addAll(hotPage.getMutualHelpMessages());
            adapter.setItems(hotList.getMutualHelpMessages());
            adapter.notifyDataSetChanged();
            if (hotPage.getMutualHelpMessages().size() < 30) {
                refreshLayout.setEnableLoadmore(false);
            }
        } else {
            // hotList and hotPage then share one object. The next answer gives hotPage a new
            // object before it is appended, so a page is never appended to itself.
            hotList = hotPage;
            adapter.setItems(hotList.getMutualHelpMessages());
            hotestContainer.setVisibility(View.GONE);
            hotestSep.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
        hotestContainer.setVisibility(View.GONE);
        if (loadingMore) {
            refreshLayout.finishLoadmore();
        }
    }



    @Override
    public void onDestroyView() {
        // Removes the receiver registered in onCreateView, so broadcasts no longer restart the
        // refresh of a destroyed view.
        localBroadcastManager.unregisterReceiver(receiver);
        super.onDestroyView();
    }
}
