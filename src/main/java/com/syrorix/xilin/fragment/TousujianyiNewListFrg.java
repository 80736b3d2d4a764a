/*
 * Shows a paged list of topic summaries inside a scrollable container, with a publish button that
 * first checks the user's role. loadList posts a cursor (the last item id), a direction, the type,
 * an optional category and a page size of 30. It then takes one sub-list of the reply by type and
 * either replaces items (refresh) or appends to them (load more). The LoadMoreWrapper footer
 * drives appending, and a local broadcast drives a refresh from the first page. The receiver is
 * registered in onActivityCreated and removed in onDestroy; onCreateView itself sends no request.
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
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;
import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.BaseActivity;
import com.syrorix.xilin.activity.PublishSuggestionsActivity;
import com.syrorix.xilin.activity.YeweihuiTousujianyiDetailActivity;
import com.syrorix.xilin.adapter.TousujianyiNewAdapter;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.TopicHomeResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.RoleUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TousujianyiNewListFrg extends Fragment implements ScrollableHelper.ScrollableContainer {

    /**
     * Sent as the type parameter, and also picks the sub-list of the reply: 1 hot, 2 new, 3
     * completed, 4 replied, and any other value hot.
     */
    private int type = 0;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 0 means no filter, and the categoryId parameter is then left out.
     */
    private int categoryId = 0;

    public void setCategoryId(int type) {
        this.categoryId = type;
    }

    /**
     * Filled by TousujianyiNewListFrg_ViewBinding; loadList hides it whenever items is empty.
     */
    @BindView(R.id.service_order_list)
    RecyclerView serviceOrderList;
    @BindView(R.id.empty_image)
    ImageView emptyImage;
    @BindView(R.id.btn_to_publish)
    TextView btnToPublish;
    @BindView(R.id.empty_info_container)
    LinearLayout emptyInfoContainer;
    /**
     * Replaced by rebindAdapter on each refresh; appends only notify the current instance.
     */
    TousujianyiNewAdapter adapter;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rtnView = LayoutInflater.from(getActivity()).inflate(R.layout.frg_tousu_list_new, container, false);
        ButterKnife.bind(this, rtnView);
        btnToPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the right is missing, resolveRight is called again and its result goes to
                // the host cast to BaseActivity, so this fragment must sit in a BaseActivity
                // subclass or the cast throws ClassCastException.
                if(RoleUtils.resolveRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT){
                    ((BaseActivity)getActivity()).handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                    return;
                };
                Intent intent = new Intent(getActivity(), PublishSuggestionsActivity.class);
                startActivity(intent);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        serviceOrderList.setLayoutManager(linearLayoutManager);
        // Resumes paging after the last item already held, so a recreated view continues from the
        // end of the list instead of starting from id 0.
        if (items != null && items.size() >= 1)
            lastId = items.get(items.size() - 1).getId();
        adapter = new TousujianyiNewAdapter(
                items
                , new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                //handle order itemClick
                Intent intent = new Intent(getActivity(), YeweihuiTousujianyiDetailActivity.class);
                // Looks up items at click time, so the id stays correct after pages are appended
                // to the same list.
                intent.putExtra("id", items.get(position).getId());
                startActivity(intent);
            }
        });
        // Wraps the adapter with a footer that can show a no-more state; each load-more passes its
        // helper so loadList can switch the footer off.
        LoadMoreWrapper
                .with(adapter)
                .setShowNoMoreEnabled(true)
                .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreAdapter.Enabled loadMoreHelper) {
                        loadList(true, false, 0, loadMoreHelper);
                    }
                })
                .into(serviceOrderList);
        return rtnView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated; keeping it until onDestroy lets one
        // receiver outlive individual views.
        broadcastManager.unregisterReceiver(receiver);
    }

    /**
     * Builds a new adapter and wrapper over the current items list; a refresh needs this because
     * items then refers to a list the old adapter does not hold.
     */
    public void rebindAdapter() {
        adapter = new TousujianyiNewAdapter(
                items
                , new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                //handle order itemClick
                Intent intent = new Intent(getActivity(), YeweihuiTousujianyiDetailActivity.class);
                intent.putExtra("id", items.get(position).getId());
                startActivity(intent);
            }
        });
        LoadMoreWrapper
                .with(adapter)
                .setShowNoMoreEnabled(true)
                .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreAdapter.Enabled loadMoreHelper) {
                        loadList(true, false, 0, loadMoreHelper);
                    }
                })
                .into(serviceOrderList);
    }

    /**
     * Set up in onActivityCreated; onDestroy needs broadcastManager and receiver to be non-null.
     */
    LocalBroadcastManager broadcastManager;
    IntentFilter filter;
    BroadcastReceiver receiver;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // onActivityCreated can run again on the same instance when its view is recreated, while
        // the receiver is only removed in onDestroy; unregistering the old one first keeps only
        // one receiver registered.
        if (receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
        filter = new IntentFilter();
        filter.addAction("android.intent.action.REFRESH_YEWEIHUI_TOUSUJIANYI");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast restarts from the first page; loadMoreHelper may be null because
                // only the append path uses it.
                loadList(false, true, 0, null);
            }
        };
        broadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * Paging cursor holding the id of the last item received; 0 means start from the top.
     */
    int lastId = 0;
    private boolean autoLoad = true;
    /**
     * When true, each request carries mine=true.
     */
    boolean mineOnly = false;

    /**
     * autoRefresh resets the cursor and replaces items; autoAppend adds the page to items and
     * needs a non-null loadMoreHelper; the callers here pass exactly one of the two. cacheMode
     * goes to postWithCache, and with 1 a parse error shows no toast.
     */
    public void loadList(final boolean autoAppend, final boolean autoRefresh, final int cacheMode, final LoadMoreAdapter.Enabled loadMoreHelper) {
        if (autoRefresh)
            lastId = 0;
        RequestParams params = new RequestParams();
        params.add("id", "" + lastId);
        // Direction 1 asks from the top when there is no cursor, and 2 continues after lastId. For
        // example, after a page ending in id 57 the next call sends id=57 and direction=2.
        if (lastId == 0)
            params.add("direction", "1");
        else
            params.add("direction", "2");
        params.add("type", "" + type);
        if (categoryId != 0)
            params.add("categoryId", "" + categoryId);
        // Must agree with the 30 used below to detect the last page.
        params.add("pageSize", "30");
        if (mineOnly)
            params.add("mine","true");
        Log.d("nfnf", params.toString());
        new AuthHttpClient().postWithCache(getActivity(), "http://203.0.113.10:18080/xilin/complaintsAndSuggestions/list/", params, cacheMode, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (getActivity() == null) {
                    return;
                }
                Log.d("nfnf", responseString);
                try {
                    response = new TopicHomeResponse(responseString);
                    if (!TextUtils.equals("200", response.getRet())) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.error) + response.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // This local list shadows the field, which is why the field is written as
                        // TousujianyiNewListFrg.this.items below.
                        List<TopicHomeResponse.TopicSummary> items = null;
                        switch (type) {
                            case 1:
                                items = response.getHotList();
                                break;
                            case 2:
                                items = response.getNewList();
                                break;
                            case 3:
                                items = response.getCompletedList();
                                break;
                            case 4:
                                items = response.getRepliedList();
                                break;
                            default:
                                items = response.getHotList();
                                break;
                        }
                        // An empty page leaves the cursor unchanged.
                        if (items.size() >= 1)
                            lastId = items.get(items.size() - 1).getId();
                        if (autoRefresh) {
                            // The field now refers to the reply's own list, so later appends add
                            // to that list.
                            TousujianyiNewListFrg.this.items = items;
                            rebindAdapter();
                            if (TousujianyiNewListFrg.this.items.size() == 0) {
                                // The list is hidden when nothing is held and shown otherwise; the
                                // same check follows every branch.
                                serviceOrderList.setVisibility(View.GONE);
                            } else
                                serviceOrderList.setVisibility(View.VISIBLE);
                        }
                        if (autoAppend) {
                            TousujianyiNewListFrg.this.items.addAll(items);
                            // A short page means there is nothing more. For example, 12 items
                            // turns load-more off, while exactly 30 keeps it on, and the next
                            // request may return 0 items and turn it off then.
                            if (items.size() < 30) {
                                loadMoreHelper.setLoadMoreEnabled(false);
                            }
                            adapter.notifyDataSetChanged();
                            if (TousujianyiNewListFrg.this.items.size() == 0) {
                                serviceOrderList.setVisibility(View.GONE);
                            } else
                                serviceOrderList.setVisibility(View.VISIBLE);
                        } else {
                            if(TousujianyiNewListFrg.this.items.size() == 0){
                                serviceOrderList.setVisibility(View.GONE);
                            }else
                                serviceOrderList.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // With cacheMode 1 a bad reply shows no message.
                    if (cacheMode != 1) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    public List<TopicHomeResponse.TopicSummary> items = new ArrayList<>();
    /**
     * Replaced on each successful parse; it starts as an empty response, so it is never null.
     */
    public TopicHomeResponse response = new TopicHomeResponse();

    /**
     * Gives ScrollableHelper the list as the view whose scrolling it coordinates with the outer
     * layout.
     */
    @Override
    public View getScrollableView() {
        return serviceOrderList;
    }

}
