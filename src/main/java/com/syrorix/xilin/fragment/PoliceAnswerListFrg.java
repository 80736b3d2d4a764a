/*
 * Shows a vertical list of message items and grows it page by page from a server list endpoint.
 * The list starts with the entries already held in response. onCreateView takes the paging cursor
 * (lastId and lastReplyId) from the last of those entries, builds the adapter over that same list,
 * and wraps it in a load-more footer whose trigger calls loadPage. Each successful page moves the
 * cursor to its own last item, then either replaces response or appends to it, and the adapter is
 * reset. getScrollableView hands the RecyclerView to an outer scrollable layout.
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
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;
import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.PoliceAndPeopleInteractionDetailActivity;
import com.syrorix.xilin.adapter.PoliceAnswerListAdapter;
import com.syrorix.xilin.bean.MessageListResponse;
import com.syrorix.xilin.bean.PoliceListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.cpoopc.scrollablelayoutlib.ScrollableHelper;

import java.util.List;

import org.json.JSONException;

/**
 * 警民互动答复界面
 */

public class PoliceAnswerListFrg extends Fragment implements ScrollableHelper.ScrollableContainer {

    @BindView(R.id.police_answer_list)
    RecyclerView policeAnswerList;
    /**
     * Paging cursor holding the id and last reply id of the last item received; both are sent with
     * each request and stay 0 until a list or page has at least one item.
     */
    int lastId = 0;
    int lastReplyId = 0;
    /**
     * Sent as the "type" request parameter and read when each request is built, so set it before
     * loading starts.
     */
    int type = 1;
    /**
     * Backing data for the adapter; a refresh replaces it and a load more appends to its message
     * list.
     */
    MessageListResponse response = new MessageListResponse();
    /**
     * Most recent parsed page, kept even when its ret code is not "200".
     */
    MessageListResponse newResponse = new MessageListResponse();
    PoliceAnswerListAdapter adapter;

    public PoliceAnswerListFrg(){}

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the live object, so a caller that fills its message list before the view is created
     * supplies the first rows shown.
     */
    public MessageListResponse getResponse() {
        return response;
    }

    /**
     * Needs onCreateView to have run, because the adapter is created there; it passes the current
     * list to the adapter and redraws every row.
     */
    public void refreshAdapter(){
        adapter.setItems(response.getMessageList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.frg_police_answer_list_new, container, false);
        ButterKnife.bind(this, rootView);
        // Seeds the cursor from preloaded entries, so the first load-more request continues after
        // them instead of starting at id 0.
        if(response.getMessageList().size()>0){
            lastId = response.getMessageList().get(response.getMessageList().size() - 1).getId();
            lastReplyId = response.getMessageList().get(response.getMessageList().size() - 1).getLastReplyId();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        policeAnswerList.setLayoutManager(linearLayoutManager);
        // The click handler reads response when the click happens, so after a refresh it indexes
        // into the replaced list that refreshAdapter last supplied.
        adapter = new PoliceAnswerListAdapter(response.getMessageList(), 1, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), PoliceAndPeopleInteractionDetailActivity.class);
                intent.putExtra("id",response.getMessageList().get(position).getId());
                intent.putExtra("isquestion",response.getMessageList().get(position).isPublicX());
                startActivity(intent);
            }
        });
        policeAnswerList.setAdapter(adapter);
        // load the next page when the list reaches its end
        LoadMoreWrapper.with(adapter)
                .setShowNoMoreEnabled(true)
                .setListener(new com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.Enabled callback) {
                        // Load more appends (loadMore true, refresh false) with cacheMode 0 and
                        // passes the footer's callback so loadPage can switch the footer off.
                        loadPage(true, false, 0, callback);
                    }
                })
                .into(policeAnswerList);


        return rootView;
    }
    /**
     * Posts the cursor, type and a page size of 30. With loadMore the page is appended, and
     * loading is disabled when fewer than 30 items arrive. With refresh the new page becomes the
     * whole list. cacheMode goes to postWithCache, and a value of 1 also suppresses the
     * parse-error toast.
     */
    public void loadPage(final boolean loadMore, final boolean refresh, final int cacheMode, final com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.Enabled callback) {
        RequestParams params = new RequestParams();
        params.add("id",""+lastId);
        params.add("type", ""+ type);
        params.add("lastReplyId", "" + lastReplyId);
        params.add("pageSize", "30");
        Log.d("nfnf",params.toString());
        // A new client is made per request, so requests share nothing except this fragment's
        // fields.
        AuthHttpClient client = new AuthHttpClient();
        client.postWithCache(getActivity(),"http://203.0.113.10:18080/xilin/complaintsAndSuggestions/list/", params, cacheMode, new TextHttpResponseHandler(){

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                // The reply can arrive after the fragment has left its activity, when getResources
                // would throw, so the callback stops here.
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
                Log.d("nfnf",responseString);
                try {
                    newResponse = new MessageListResponse(responseString);
                    if (TextUtils.equals("200", newResponse.getRet())) {
                        List<PoliceListResponse.ForumPost> list = newResponse.getMessageList();
                        // An empty page leaves the cursor unchanged, so the next request asks from
                        // the same point.
                        if(list.size()>=1) {
                            lastId = list.get(list.size() - 1).getId();
                            lastReplyId = list.get(list.size() - 1).getLastReplyId();
                        }
                        if(refresh){
                            response = newResponse;
                            refreshAdapter();
                        }
                        if(loadMore){
                            response.getMessageList().addAll(list);
                            // For example, a page of 12 items is shorter than 30, so the footer
                            // stops triggering; a full page of 30 keeps it enabled.
                            if(list.size()<30){
                                callback.setLoadMoreEnabled(false);
                            }
                            refreshAdapter();
                        }
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.error) + newResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // With cacheMode 1 a malformed reply is only logged and no toast is shown.
                    if (cacheMode != 1) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View getScrollableView() {
        return policeAnswerList;
    }

}
