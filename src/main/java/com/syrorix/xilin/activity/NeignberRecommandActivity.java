/*
 * Fragment that pages shared messages from the server into an XRecyclerView. Pull-to-refresh and
 * load-more both call loadMessages, which builds each request from the cursor in lastMessageId. A
 * refresh resets the cursor and creates a new adapter over the first page. A load-more appends to
 * the list that adapter already holds. Each successful reply moves the cursor to the id of its
 * last message.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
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
import com.syrorix.xilin.adapter.SharedMessageAdapter;
import com.syrorix.xilin.bean.SharedMessageListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONException;

public class NeignberRecommandActivity extends Fragment {
    @BindView(R.id.message_list)
    XRecyclerView messageList;

    /**
     * Paging cursor: 0 means start from the first page; any other value is the id of the last
     * message received.
     */
    int lastMessageId;
    /**
     * Messages on screen. Its list object is the one the adapter displays, so appending to it
     * extends the visible list.
     */
    SharedMessageListResponse neighborMessages;
    int userId;
    /**
     * userId is sent with the request only when this equals 1.
     */
    private int filterType;
    SharedMessageAdapter adapter;
    SharedMessageListResponse messageResponse;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frg_linli, container, false);
        ButterKnife.bind(this, view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        messageList.setLayoutManager(linearLayoutManager);
        messageList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadMessages(false, true);
            }

            @Override
            public void onLoadMore() {
                loadMessages(true, false);
            }
        });
        // Placeholder adapter with no data, so the list has an adapter before the first reply.
        // refresh() then fires onRefresh, which starts the first load.
        messageList.setAdapter(new SharedMessageAdapter(null, null));
        messageList.refresh();
        return view;
    }

    public void loadMessages(final boolean LoadMore, final boolean Refresh) {
        // A refresh resets the cursor and turns load-more back on, since an earlier short page may
        // have turned it off.
        if (Refresh) {
            lastMessageId = 0;
            messageList.setLoadingMoreEnabled(true);
            messageList.setNoMore(false);
            messageList.reset();
        }
        RequestParams params = new RequestParams();
        params.add("flag", "false");
        if (this.filterType == 1) {
            params.add("userId", userId + "");
        }
        // With cursor 0 the request asks from id 0 with direction 2; otherwise it continues from
        // the cursor with direction 1. For example, after a first page whose last message has id
        // 570, load-more sends id=570 and direction=1.
        if (lastMessageId == 0) {
            params.add("id", "0");
            params.add("direction", "2");
        } else {
            params.add("id", lastMessageId + "");
            params.add("direction", "1");
        }
        params.add("pageSize", "30");
        params.add("mine", "false");
        Log.d("nfnf", params.toString());
        AuthHttpClient httpClient = new AuthHttpClient();
        httpClient.postWithParams(getActivity(), "http://203.0.113.1:18080/xilin/sharedMessage/list/", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // The fragment may have been detached while the request ran; without this check
                // there would be no activity for the toast or resources.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(NeignberRecommandActivity.this.getActivity(), NeignberRecommandActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                messageList.refreshComplete();
                messageList.loadMoreComplete();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                if (getActivity() == null) {
                    return;
                }
                Log.d("nfnf", s);
                try {
                    messageResponse = new SharedMessageListResponse(s);
                    if (!TextUtils.equals("200", messageResponse.getRet()))
                        Toast.makeText(NeignberRecommandActivity.this.getActivity(), NeignberRecommandActivity.this.getResources().getString(R.string.error) + messageResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    else {
                        // The cursor moves on refresh replies too, so the next load-more continues
                        // after this page.
                        if (messageResponse.getSharedMessages().size() >= 1) {
                            lastMessageId = messageResponse.getSharedMessages().get(messageResponse.getSharedMessages().size() - 1).getId();
                        }
                        // Appending needs an existing page. While neighborMessages is still null,
                        // even a load-more reply is shown as a fresh first page.
                        if (LoadMore && neighborMessages != null) {
                            neighborMessages.getSharedMessages().addAll(messageResponse.getSharedMessages());
                            adapter.notifyDataSetChanged();
                            // A page shorter than 30, such as 12 messages, marks the end, so
                            // load-more stays off until the next refresh. This check runs only on
                            // load-more replies.
                            if (messageResponse.getSharedMessages().size() < 30) {
                                messageList.setLoadingMoreEnabled(false);
                            }
                        } else {
                            neighborMessages = messageResponse;
                            // A new adapter is made for each first page. Its click handler reads
                            // neighborMessages at click time, which by then also holds any
                            // appended pages.
                            adapter = new SharedMessageAdapter(neighborMessages.getSharedMessages(), new OnItemClickListener() {
                                @Override
                                public void onItemClick(View v, int position) {
                                    Intent intent = new Intent(NeignberRecommandActivity.this.getActivity(), MessageDetailActivity.class);
                                    intent.putExtra("id", neighborMessages.getSharedMessages().get(position).getId());
                                    NeignberRecommandActivity.this.getActivity().startActivity(intent);
                                }
                            });
                            messageList.setAdapter(adapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(NeignberRecommandActivity.this.getActivity(), NeignberRecommandActivity.this.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
                // Both loading indicators end after every handled reply, including error replies
                // and bad JSON.
                messageList.refreshComplete();
                messageList.loadMoreComplete();
            }
        });
    }
}
