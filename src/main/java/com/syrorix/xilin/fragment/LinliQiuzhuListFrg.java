/*
 * Shows a list of help requests in a RecyclerView and fetches it page by page from the
 * seekHelpMessage endpoint. Callers set listType and userId through the chained setters before the
 * view is created, because onCreateView starts two loads at once and loadList reads both fields to
 * build each request. Each successful answer is parsed into the shared response field. A
 * first-page load replaces qiuzhuList and the adapter, while a next-page load appends to
 * qiuzhuList. lastId carries the paging cursor between calls, and a local broadcast receiver lives
 * from onCreateView to onDestroyView.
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
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.QiuzhuDetailActivity;
import com.syrorix.xilin.adapter.QiuzhuListAdapter;
import com.syrorix.xilin.bean.HomeServicesResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;

import org.json.JSONException;

/**
 * 用于显示邻里求助列表
 */

public class LinliQiuzhuListFrg extends Fragment implements ScrollableHelper.ScrollableContainer {

    @BindView(R.id.message_list)
    RecyclerView messageList;
    HomeServicesResponse qiuzhuList;
    QiuzhuListAdapter adapter;
    LocalBroadcastManager broadcastManager;
    IntentFilter intentFilter;
    BroadcastReceiver receiver;

    /**
     * Last parsed answer from any request, overwritten on every success, including next-page ones.
     */
    HomeServicesResponse response;
    /**
     * Read on each request as the isFinished parameter and passed to the adapter's setOwnHelp, so
     * a change takes effect on the next load.
     */
    public boolean finished = false;
    /**
     * Paging cursor: 0 means start from the top, otherwise it is the id of the last item received.
     */
    int lastId = 0;
    private int listType = 0;
    int userId;

    /**
     * Returns this for chaining. Value 1 adds userId to the request, and 3 switches to the
     * recommend endpoint and its parser.
     */
    public LinliQiuzhuListFrg setListType(int listType) {
        this.listType = listType;
        return this;
    }

    public LinliQiuzhuListFrg setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frg_linli_qiuzhu_list2, container, false);
        ButterKnife.bind(this, view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        messageList.setLayoutManager(layoutManager);
        // Both are first-page loads that differ only in cacheMode, and each replaces the adapter
        // on success, so whichever answer arrives later is what the list shows.
        loadList(false, true, 1);
        loadList(false, true, 0);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PUBLISHED_QIUZHU");
        intentFilter.addAction("android.intent.action.CHANGE_COMMUNITY");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both actions are currently ignored
                if ("android.intent.action.PUBLISHED_QIUZHU".equals(intent.getAction())) {
                } else if ("android.intent.action.CHANGE_COMMUNITY".equals(intent.getAction())) {
                }
            }
        };
        // Registered once per created view. onDestroyView removes it, so the two calls must stay
        // paired when the view is recreated.
        broadcastManager.registerReceiver(receiver, intentFilter);

        return view;
    }

    /**
     * doRefresh resets the cursor before the request is built, isNext picks append versus replace
     * when the answer arrives, and cacheMode is passed through to AuthHttpClient.
     */
    public void loadList(final boolean isNext, final boolean doRefresh, final int cacheMode) {
        if (doRefresh) {
            lastId = 0;
        }
        RequestParams params = new RequestParams();
        if (listType == 1) {
            params.add("userId", "" + userId);
        }
        params.add("isFinished", finished ? "true" : "false");
        // Example: with lastId 0 the request sends id=0 and direction=2; after a page whose last
        // item has id 41, the next call sends id=41 and direction=1.
        if (lastId == 0) {
            params.add("id", "0");
            params.add("direction", "2");
        } else {
            params.add("id", "" + lastId);
            params.add("direction", "1");
        }
        params.add("pageSize", "30");
        String url = "http://203.0.113.1:18080/xilin/seekHelpMessage/list/";
        if (listType == 3) {
            url = "http://203.0.113.1:18080/xilin/seekHelpMessage/recommendList/";
        }
        new AuthHttpClient().sendRequest(getActivity(), url, params, cacheMode, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                // The answer can arrive after the fragment has detached, when getActivity() is
                // null and getResources() would throw, so nothing is shown.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(LinliQiuzhuListFrg.this.getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                if (getActivity() == null) {
                    return;
                }
                Log.d("nfnf", response);
                try {
                    if (listType == 3) {
                        LinliQiuzhuListFrg.this.response = new HomeServicesResponse(response, "recommend");
                    } else {
                        LinliQiuzhuListFrg.this.response = new HomeServicesResponse(response);
                    }
                    // TextUtils.equals treats a null ret as unequal, so a missing code is also
                    // reported as an error and the list is left unchanged.
                    if (!TextUtils.equals("200", LinliQiuzhuListFrg.this.response.getRet())) {
                        Toast.makeText(LinliQiuzhuListFrg.this.getActivity(), getResources().getString(R.string.error) + LinliQiuzhuListFrg.this.response.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // An empty page leaves lastId as it was, so a following next-page call
                        // asks from the same id again.
                        if (LinliQiuzhuListFrg.this.response.getNewItems().size() >= 1) {
                            lastId = LinliQiuzhuListFrg.this.response.getNewItems().get(LinliQiuzhuListFrg.this.response.getNewItems()
                                    .size() - 1).getId();
                        }
                        if (isNext) {
                            qiuzhuList.getNewItems().addAll(LinliQiuzhuListFrg.this.response.getNewItems());
                            adapter.notifyDataSetChanged();
                            LinliQiuzhuListFrg.this.response.getNewItems().size();
                        } else {
                            // The adapter gets no header, so the clicked position indexes
                            // qiuzhuList directly.
                            qiuzhuList = LinliQiuzhuListFrg.this.response;
                            adapter = new QiuzhuListAdapter(qiuzhuList.getNewItems(), null, new OnItemClickListener() {
                                @Override
                                public void onItemClick(View itemView, int layerPosition) {
                                    Intent toDetail = new Intent(getActivity(), QiuzhuDetailActivity.class);
                                    toDetail.putExtra("id", qiuzhuList.getNewItems().get(layerPosition).getId());
                                    getActivity().startActivity(toDetail);
                                }
                            });
                            adapter.setOwnHelp(finished);
                            messageList.setAdapter(adapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // With cacheMode 1 a parse failure stays silent; any other mode shows the data
                    // error toast.
                    if (cacheMode != 1) {
                        Toast.makeText(LinliQiuzhuListFrg.this.getActivity(), getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }

    @Override
    public void onDestroyView() {
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    public View getScrollableView() {
        // The scrollable container reads this to know which view scrolls inside it.
        return messageList;
    }
}
