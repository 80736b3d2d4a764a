/*
 * Shows a paged list of notices fetched from the server, filtered by the optional "type" extra of
 * the launching intent. onCreate binds the views, registers a local broadcast receiver and starts
 * the first load. Pull-to-refresh, a published-notice broadcast and load-more all go through
 * loadNotices, which tracks paging in lastId. A first-page result replaces the held list and
 * builds a new adapter, while a load-more result is appended to that same list.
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

import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.YeweihuiNotificationListAdapter;
import com.syrorix.xilin.bean.NoticeListResponse;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.RoleUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONException;

public class YeweihuiNotificationListActivity extends BaseActivity {
  /**
   * Holds only the latest parsed reply; notices holds the list the adapter shows, which grows with
   * each load-more page.
   */
  NoticeListResponse response;
  NoticeListResponse notices;
  YeweihuiNotificationListAdapter adapter;
  LocalBroadcastManager broadcastManager;
  BroadcastReceiver publishReceiver;
  IntentFilter intentFilter25;
  @BindView(R.id.title)
  CustTitle title;
  @BindView(R.id.court_list)
  XRecyclerView neighberList;

  /**
   * Id of the last notice received, sent back as the paging cursor; 0 means start from the first
   * page.
   */
  int lastId = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_yeweihui_notification_list);
    ButterKnife.bind(this);
    title.setLeftImage(R.drawable.cancel);
    title.setOnClickLeftListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    broadcastManager = LocalBroadcastManager.getInstance(this);
    intentFilter25 = new IntentFilter();
    intentFilter25.addAction("android.intent.action.PUBLISHED_YEWEIHUI_NOTIFICATION");

    // Reloads from the first page whenever another screen broadcasts this action locally, so a
    // newly published notice appears without a manual refresh.
    publishReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.PUBLISHED_YEWEIHUI_NOTIFICATION".equals(intent.getAction())) {
          loadNotices(false, true, 0);
        }
      }
    };

    // Registered here and unregistered in onDestroy; without that matching call the manager would
    // keep holding the receiver, and through it this activity, after it closes.
    broadcastManager.registerReceiver(publishReceiver, intentFilter25);

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    neighberList.setLayoutManager(layoutManager);

    // onRefresh() reloads from the first page, while onLoadMore() appends the page after lastId.
    neighberList.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {
        loadNotices(false, true, 0);

      }

      @Override
      public void onLoadMore() {
        loadNotices(true, false, 0);
      }
    });

    neighberList.setLoadingMoreEnabled(true);
    neighberList.refresh();

    // Passes request code 1 rather than 0, which is the only difference from the refresh and
    // broadcast loads.
    loadNotices(false, true, 1);
  }

  @Override
  protected void onResume() {
    // type 27 lists the weekly statistics reports
    if (getIntent().getIntExtra("type", 0) != 27) {
      if (AppUtils.isOwnersCommitteeDirector() || AppUtils.isOwnersCommitteeDeputyDirector()
          || AppUtils.isOwnersCommitteeMember()) {
        title.setRightImage(R.drawable.add_icon);
        title.setRightLayoutVisibility(View.VISIBLE);
        title.setOnClickRightListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The role check above only decides whether the add button is shown. The click still
            // needs permissionMask07 to resolve to HAS_RIGHT, and any other result goes to
            // handleAuthStatus instead of opening FabuYwhNotificationActivity.
            if (RoleUtils.resolveRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT) {
              handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
            } else {
              Intent intent = new Intent(YeweihuiNotificationListActivity.this,
                  FabuYwhNotificationActivity.class);
              startActivity(intent);
            }
          }
        });
      } else {
        title.setRightLayoutVisibility(View.GONE);
      }
      title.setCenterText("通知公示");
    } else {
      title.setCenterText("统计周报");
    }
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    broadcastManager.unregisterReceiver(publishReceiver);
    super.onDestroy();
  }

  /**
   * loadmore appends the reply to the list already shown, and clear resets paging to the first
   * page. A load-more call assumes notices and adapter were set by an earlier successful
   * first-page load.
   */
  public void loadNotices(final boolean loadmore, final boolean clear, final int request) {
    if (clear) {
      // Resetting lastId here makes the request below use direction 1. Load-more is re-enabled
      // because a short page may have turned it off.
      lastId = 0;
      neighberList.setLoadingMoreEnabled(true);
      neighberList.setNoMore(false);
      neighberList.reset();
    }

    RequestParams params = new RequestParams();
    // Example: the first call sends id=0 with direction=1. If that page's last notice has id 57, a
    // load-more then sends id=57 with direction=2.
    if (lastId == 0) { // 第一次刷新
      params.add("id", lastId + "");
      params.add("direction", "1");
    } else {

      params.add("id", lastId + "");
      params.add("direction", "2");
    }
    // A missing or zero type extra sends no type filter; the same value is forwarded to the detail
    // screen.
    if (getIntent().getIntExtra("type", 0) != 0) {
      params.add("type", getIntent().getIntExtra("type", 0) + "");
    }
    params.add("pageSize", "30");
    Log.d("nfnf", params.toString());
    AuthHttpClient authHttpClient = new AuthHttpClient();
    authHttpClient.sendRequest(this, "http://203.0.113.10:18080/xilin/notices/list/", params,
        request, new TextHttpResponseHandler() {
          @Override
          public void onSuccess(int statusCode, Header[] headers, String responseString) {
            Log.d("nfnf", responseString);
            try {
              response = new NoticeListResponse(responseString);
              if (!TextUtils.equals("200", response.getRetCode())) {
                Toast.makeText(YeweihuiNotificationListActivity.this,
                    getResources().getString(R.string.error)
                        + response.getMessage(),
                    Toast.LENGTH_SHORT).show();
              } else {
                // An empty page leaves lastId unchanged, so the next load-more asks from the same
                // cursor.
                if (response.getNotices().size() >= 1) {
                  lastId = response.getNotices().get(response.getNotices().size() - 1).getId();
                }

                if (loadmore) {
                  notices.getNotices().addAll(response.getNotices());
                  adapter.notifyDataSetChanged();
                  // Fewer than the 30 requested switches load-more off; a short first page is not
                  // checked here.
                  if (response.getNotices().size() < 30) {
                    neighberList.setLoadingMoreEnabled(false);
                  }
                } else {
                  // A first-page load replaces the list and adapter outright rather than updating
                  // the old adapter.
                  notices = response;
                  adapter = new YeweihuiNotificationListAdapter(notices.getNotices(),
                      new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                          Intent intent = new Intent(YeweihuiNotificationListActivity.this,
                              YeweihuiNotificationDetailActivity.class);
                          // The id is read from notices at click time, so positions index the list
                          // as extended by later load-more pages.
                          intent.putExtra("id", notices.getNotices().get(position).getId());
                          intent.putExtra("type", getIntent().getIntExtra("type", 0));
                          startActivity(intent);
                        }
                      });
                  neighberList.setAdapter(adapter);
                }
              }
            } catch (JSONException e) {
              e.printStackTrace();
              // the load started from onCreate shows no data error
              if (request != 1) {
                Toast.makeText(YeweihuiNotificationListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
              }
            }
            // Both indicators are stopped because one handler serves refresh and load-more alike.
            neighberList.refreshComplete();
            neighberList.loadMoreComplete();
          }

          @Override
          public void onFailure(int statusCode, Header[] headers, String responseString,
              Throwable throwable) {
            // A failed request leaves lastId, notices and the adapter as they were.
            Toast.makeText(YeweihuiNotificationListActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            neighberList.refreshComplete();
            neighberList.loadMoreComplete();
          }
        }
    );
  }
}
