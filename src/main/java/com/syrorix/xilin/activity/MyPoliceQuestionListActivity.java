/*
 * Shows the user's own questions or clues as a paged list with pull-to-refresh and load-more; the
 * intent's "type" extra (1 or 2) chooses which. Both gestures call loadQuestions, which posts the
 * last seen id and a page size. On a "200" reply it either appends to questionList or replaces it
 * and builds a new adapter. The empty image opens PublishQuestionAndClue after a permission check,
 * and the local publish broadcast starts a new refresh. Tapping a row opens its detail screen with
 * that item's id.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.PoliceAnswerListAdapter;
import com.syrorix.xilin.bean.MessageListResponse;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFRefreshLayout;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.RoleUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.json.JSONException;

public class MyPoliceQuestionListActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.recommand_list)
    RecyclerView recommandList;
    @BindView(R.id.refreshLayout)
    NFRefreshLayout refreshLayout;
    @BindView(R.id.empty_image)
    ImageView emptyImage;
    LocalBroadcastManager broadcastManager;
    IntentFilter intentFilter;
    BroadcastReceiver receiver;

    /**
     * questionList holds everything currently shown, while parsedList holds only the most recent
     * reply.
     */
    MessageListResponse questionList;
    MessageListResponse parsedList;

    LinearLayoutManager layoutManager;
    PoliceAnswerListAdapter adapter;

    /**
     * Holds the id of the last loaded item, sent as the "id" cursor; 0 requests the first page.
     */
    int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_police_question_list);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        // The type defaults to 1; any value other than 1 or 2 leaves the center text unset.
        if (getIntent().getIntExtra("type", 1) == 1) {
            title.setCenterText("我的咨询");
        } else if (getIntent().getIntExtra("type", 1) == 2) {
            title.setCenterText("我的线索");
        }
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the interaction right, the resolved status goes to handleAuthStatus and
                // the publish screen is not opened.
                if (RoleUtils.resolveRight(RoleUtils.policeInteractionRight) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.policeInteractionRight));
                    return;
                }
                Intent intent = new Intent(MyPoliceQuestionListActivity.this, PublishQuestionAndClue.class);
                // The list's own type is forwarded so the publish screen creates the same kind of
                // entry.
                intent.putExtra("type", getIntent().getIntExtra("type", 1));
                startActivity(intent);
            }
        });
        layoutManager = new LinearLayoutManager(this);
        recommandList.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh and load-more differ only in their flags; both pass cacheMode 0.
                loadQuestions(false, true, 0);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadQuestions(true, false, 0);
            }
        });
        // A placeholder adapter with no data is set before the first reply; it is replaced once a
        // page arrives.
        recommandList.setAdapter(new PoliceAnswerListAdapter(null, getIntent().getIntExtra("type", 1), null));
        // startRefresh triggers onRefresh above, which performs the first load.
        refreshLayout.startRefresh();

        broadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PUBLISHED_POLICE_AND_PEOPLE_INTERACTION");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.intent.action.PUBLISHED_POLICE_AND_PEOPLE_INTERACTION".equals(intent.getAction())) {
                    // After a publish broadcast the list reloads from the first page through the
                    // normal refresh path.
                    refreshLayout.startRefresh();
                }
            }
        };
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    public void loadQuestions(final boolean loadMore, final boolean refresh, int cacheMode) {
        // A refresh restarts at cursor 0 and turns load-more back on, since an earlier short page
        // may have turned it off.
        if (refresh) {
            pageIndex = 0;
            refreshLayout.setEnableLoadmore(true);
        }
        RequestParams params = new RequestParams();
        params.add("id", "" + pageIndex);
        params.add("type", "" + getIntent().getIntExtra("type", 1));
        // The page size of 30 must match the < 30 check below, which decides when there is no more
        // data.
        params.add("pageSize", "30");
        new AuthHttpClient().postWithCache(MyPoliceQuestionListActivity.this,
                /*公安问答和公安线索列表*/ "http://203.0.113.10:18080/xilin/p2p/message/myList/", params, cacheMode, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Toast.makeText(MyPoliceQuestionListActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                if (refresh) {
                    refreshLayout.finishRefreshing();
                } else if (loadMore) {
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.d("nfnf", s);
                try {
                    parsedList = new MessageListResponse(s);
                    if (!TextUtils.equals("200", parsedList.getRet())) {
                        Toast.makeText(MyPoliceQuestionListActivity.this, getResources().getString(R.string.error) + parsedList.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // The cursor becomes the id of the reply's last item, and an empty reply
                        // keeps the old cursor. For example, if the last item has id 61, the next
                        // load-more sends id=61.
                        if (parsedList.getMessageList().size() >= 1) {
                            pageIndex = parsedList.getMessageList().get(parsedList.getMessageList().size() - 1).getId();
                        }
                        // Appending needs an earlier list and adapter; without them a load-more
                        // reply is treated like a fresh load and replaces the list.
                        if (loadMore && questionList != null && adapter != null) {
                            questionList.getMessageList().addAll(parsedList.getMessageList());
                            adapter.notifyDataSetChanged();
                            // Fewer than 30 items means no further pages, so load-more stays off
                            // until the next refresh. A reply of 12 turns it off; a reply of
                            // exactly 30 leaves it on.
                            if (parsedList.getMessageList().size() < 30) {
                                refreshLayout.setEnableLoadmore(false);
                            }
                        } else {
                            questionList = parsedList;
                            // The refresh layout is hidden when the result is empty and shown
                            // otherwise.
                            if (questionList.getMessageList().size() == 0) {
                                refreshLayout.setVisibility(View.GONE);
                            } else {
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                            // The adapter gets the same list object that later load-mores append
                            // to, which is why notifyDataSetChanged alone shows them and why click
                            // indexes stay valid.
                            adapter = new PoliceAnswerListAdapter(questionList.getMessageList(), getIntent().getIntExtra("type", 1), new OnItemClickListener() {
                                @Override
                                public void onItemClick(View v, int index) {
                                    Intent intent = new Intent(MyPoliceQuestionListActivity.this, PoliceAndPeopleInteractionDetailActivity.class);
                                    intent.putExtra("id", questionList.getMessageList().get(index).getId());
                                    intent.putExtra("isquestion", questionList.getMessageList().get(index).isPublicX());
                                    startActivity(intent);
                                }
                            });
                            recommandList.setAdapter(adapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // With cacheMode 1 a parse failure stays silent; any other mode shows a toast.
                    if (cacheMode != 1) {
                        Toast.makeText(MyPoliceQuestionListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
                // The refresh or load-more indicator is stopped on every success path, including
                // server errors and parse failures, so it never stays spinning.
                if (refresh) {
                    refreshLayout.finishRefreshing();
                } else if (loadMore) {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
