/*
 * Shows a paged list of contact-info recommendations for the category id passed in the intent,
 * with pull-to-refresh and load-more. loadList posts the category, user and paging parameters,
 * parses the reply and either replaces or extends recommendResponse. lastId, recommendResponse and
 * adapter are shared by the refresh path and the load-more path, so a replacing load must succeed
 * before any appending load. A local broadcast sent after a publish refreshes the list, and the
 * add button is allowed only for users with the publish right.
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
import com.syrorix.xilin.utils.RoleUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONException;

public class NeignberRecommandListActivity extends BaseActivity {

  @BindView(R.id.title) CustTitle title;
  @BindView(R.id.recommand_list) XRecyclerView recommandList;
  NeignberRecommandListAdapter adapter;
  LocalBroadcastManager localBroadcastManager;
  BroadcastReceiver receiver;
  IntentFilter intentFilter;

  /**
   * recommendResponse holds the accumulated list that the adapter shows. latestResponse holds only
   * the last page that was parsed.
   */
  ContactInfoListResponse recommendResponse;
  ContactInfoListResponse latestResponse;
  /**
   * This is the id of the last item received so far. 0 means the next request asks for the first
   * page.
   */
  int lastId = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_neignber_recommand);
    ButterKnife.bind(this);
    title.setLeftImage(R.drawable.cancel);
    title.setCenterText("便民推荐");
    title.setRightImage(R.drawable.add_icon);
    title.setOnClickRightListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Without the publish right, the resolved status goes to handleAuthStatus and the publish
        // screen is not opened.
        if (RoleUtils.resolveRight(RoleUtils.PUBLISH_RECOMMENDATION) != RoleType.HAS_RIGHT) {
          handleAuthStatus(RoleUtils.resolveRight(RoleUtils.PUBLISH_RECOMMENDATION));
          return;
        }
        Intent intent = new Intent(v.getContext(), PublishNeignberRecommandActivity.class);
        // The category id and name received by this screen are passed on unchanged to the publish
        // screen.
        intent.putExtra("id", getIntent().getIntExtra("id", 0));
        intent.putExtra("catName", getIntent().getStringExtra("catName"));
        startActivity(intent);
      }
    });
    title.setOnClickLeftListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recommandList.setLayoutManager(layoutManager);
    recommandList.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {
        // onRefresh() reloads from the first page and replaces the list. onLoadMore() appends the next page.
        // Neither passes a cache policy other than 0.
        loadList(false, true, 0);
      }

      @Override
      public void onLoadMore() {
        loadList(true, false, 0);
      }
    });
    // An adapter with no data is set before the first load. refresh() then starts onRefresh, which
    // calls loadList with refresh true.
    recommandList.setAdapter(new NeignberRecommandListAdapter(null, null, null));
    recommandList.refresh();
    localBroadcastManager = LocalBroadcastManager.getInstance(this);
    intentFilter = new IntentFilter();
    // This local broadcast triggers recommandList.refresh(). The receiver is unregistered in onDestroy.
    intentFilter.addAction("android.intent.action.PUBLISHED_TUIJIAN");
    receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.PUBLISHED_TUIJIAN".equals(intent.getAction())) {
          recommandList.refresh();
        }
      }
    };
    localBroadcastManager.registerReceiver(receiver, intentFilter);
  }

  /**
   * append adds the page to recommendResponse, and false replaces it. refresh resets the paging
   * state before the request. cachePolicy is passed to the client and also decides whether a
   * parse-error toast appears.
   */
  public void loadList(final boolean append, final boolean refresh, final int cachePolicy) {
    // Setting lastId back to 0 makes the request below ask for the first page. Load-more is turned
    // on again in case an earlier short page turned it off.
    if (refresh) {
      lastId = 0;
      recommandList.setLoadingMoreEnabled(true);
      recommandList.setNoMore(false);
      recommandList.reset();
    }
    RequestParams params = new RequestParams();
    params.add("categoryId", getIntent().getIntExtra("id", 0) + "");
    params.add("distance", 0 + "");
    params.add("userId", getIntent().getIntExtra("userId", 0) + "");
    // first page uses direction 1, following pages continue after the last loaded id
    if (lastId == 0) {
      params.add("id", "0");
      params.add("reliability", "0");
      params.add("callsNum", "0");
      params.add("direction", "1");
    } else {
      // For example, if the previous page ended with id 57, this request sends id=57 with
      // direction=2.
      params.add("id", lastId + "");
      params.add("reliability", "0");
      params.add("callsNum", "0");
      params.add("direction", "2");
    }
    // The page size of 30 is the same value the success handler uses to detect the last page.
    params.add("pageSize", 30 + "");
    Log.d("nfnf", params.toString());
    new AuthHttpClient().postWithCache(this, "http://203.0.113.10:18080/xilin/recommendation/contactInfo/list/", params,
        cachePolicy, new TextHttpResponseHandler() {
          @Override
          public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            Toast.makeText(NeignberRecommandListActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            // Both completion calls are made because this handler serves both refresh and
            // load-more, whichever indicator is showing.
            recommandList.refreshComplete();
            recommandList.loadMoreComplete();
          }

          @Override
          public void onSuccess(int i, Header[] headers, String s) {
            Log.d("nfnf", s);
            try {
              latestResponse = new ContactInfoListResponse(s);
              // If ret is not "200", the server message is shown, and the list and lastId stay as
              // they were.
              if (!TextUtils.equals("200", latestResponse.getRet())) {
                Toast.makeText(NeignberRecommandListActivity.this, getResources().getString(R.string.error) + latestResponse.getMessage(), Toast.LENGTH_SHORT).show();
              } else {
                // An empty page leaves lastId unchanged, so the next load-more repeats the same
                // id.
                if (latestResponse.getContactInfos().size() >= 1) {
                  lastId = latestResponse.getContactInfos().get(latestResponse.getContactInfos().size() - 1).getId();
                }
                if (append) {
                  recommendResponse.getContactInfos().addAll(latestResponse.getContactInfos());
                  adapter.notifyDataSetChanged();
                  // A short page ends paging. For example, 12 items stops load-more, but exactly
                  // 30 leaves it on, and the next request may return 0 items.
                  if (latestResponse.getContactInfos().size() < 30) {
                    recommandList.setLoadingMoreEnabled(false);
                  }
                } else {
                  // A non-append load builds a new adapter over the new list. The click handler
                  // reads recommendResponse when the click happens, so positions also cover items
                  // appended later.
                  recommendResponse = latestResponse;
                  recommandList.setAdapter(adapter = new NeignberRecommandListAdapter(recommendResponse.getContactInfos(), null,
                      new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                          Intent intent = new Intent(NeignberRecommandListActivity.this, NeignberRecommandDetailActivity.class);
                          intent.putExtra("id", recommendResponse.getContactInfos().get(position).getId());
                          startActivity(intent);
                        }
                      }));
                }
              }
            } catch (JSONException e) {
              e.printStackTrace();
              // The parse-error toast is suppressed when cachePolicy is 1.
              if (cachePolicy != 1) {
                Toast.makeText(NeignberRecommandListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
              }
            }
            // Both indicators stop after a success, a non-200 answer or a parse error.
            recommandList.refreshComplete();
            recommandList.loadMoreComplete();
          }
        });
  }

  @Override
  protected void onDestroy() {
    // This matches the registration at the end of onCreate.
    localBroadcastManager.unregisterReceiver(receiver);
    super.onDestroy();
  }
}
