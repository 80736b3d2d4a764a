/*
 * Shows a paged list of records for the year and quarter passed in the launching Intent, with a
 * title-bar popup that narrows the list by a filter index. loadRecords is the single path to the
 * server: pull-to-refresh, load-more, the filter popup and a local broadcast all call it. Each
 * reply either replaces the list with a new adapter or appends to the current one. Paging state
 * lives in lastId and records; reset loads clear it and each successful reply advances it.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.adapter.CaiwuFilterListAdapter;
import com.syrorix.xilin.adapter.YeweihuiCaiwuDetailListAdapter;
import com.syrorix.xilin.bean.RecordListResponse;
import com.syrorix.xilin.bean.StatusHolder;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class YeweihuCaiwuListActivity extends BaseActivity implements DroppyMenuPopup.OnDismissCallback, DroppyClickCallbackInterface {
  @BindView(R.id.court_list) XRecyclerView neighberList;
  @BindView(R.id.title) CustTitle title;
  /**
   * Id of the last record received; it is sent as the id parameter so the next page continues
   * after it, and it goes back to 0 for a fresh first page.
   */
  int lastId = 0;
  LocalBroadcastManager broadcastManager;
  IntentFilter intentFilter19;
  BroadcastReceiver receiver;

  /**
   * records holds the list the adapter shows and grows on load-more; response is only the most
   * recent reply.
   */
  RecordListResponse records;
  RecordListResponse response;

  PopupWindow popup;

  /**
   * Rebuilt each time the popup opens; each item's count is its index in MONEY_FILTER_LABELS,
   * which is the value selectedFilter stores.
   */
  List<StatusHolder> filterItems = new ArrayList<>();

  /**
   * Index of the active filter; 0 to 2 map straight to recordType, while 3 and above select an
   * expenditure sub-type in loadRecords.
   */
  int selectedFilter=0;
  YeweihuiCaiwuDetailListAdapter adapter;

  /**
   * The receiver registered here must stay paired with the unregister in onDestroy, or it would
   * keep calling into a finished activity.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_yeweihui_notification_list);
    ButterKnife.bind(this);
    title.setLeftImage(R.drawable.cancel);
    title.setCenterText("收支明细");
    title.setRightText("筛选");
    title.setOnClickRightListener(v -> showFilterPopup(v));
    title.setOnClickLeftListener((v -> finish()));

    broadcastManager = LocalBroadcastManager.getInstance(this);
    intentFilter19 = new IntentFilter();

    intentFilter19.addAction("android.intent.action.PUBLISHED_YEWEIHUI_NOTIFICATION");
    receiver = new BroadcastReceiver() {
      @Override public void onReceive(Context arg0, Intent intent) {
        String action = intent.getAction();
        if ("android.intent.action.PUBLISHED_YEWEIHUI_NOTIFICATION".equals(action)) {
          loadRecords(false, true, 0);
        }
      }
    };
    broadcastManager.registerReceiver(receiver, intentFilter19);

    LinearLayoutManager manager = new LinearLayoutManager(this);

    neighberList.setLayoutManager(manager);
    // Refresh restarts from the first page, while load-more continues from lastId and keeps the
    // current records.
    neighberList.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override public void onRefresh() {
        loadRecords(false, true, 0);
      }

      @Override public void onLoadMore() {
        loadRecords(true, false, 0);
      }
    });
    neighberList.setLoadingMoreEnabled(true);
    neighberList.refresh();

    // The first load passes type 1, which also keeps a JSON parse error from showing a toast.
    loadRecords(false, true, 1);
  }

  /**
   * Builds a new popup on every tap, listing the filters in a three-column grid with the current
   * one marked enabled.
   */
  private void showFilterPopup(View view) {
    LayoutInflater inflater = LayoutInflater.from(this);

    View layout = inflater.inflate(R.layout.caiwu_filter_select, null, false);
    RecyclerView filterList = (RecyclerView) layout.findViewById(R.id.court_list);
    LinearLayout windowBackground = (LinearLayout) layout.findViewById(R.id.window_background);

    // Tapping the layout's backdrop area closes the popup.
    windowBackground.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        popup.dismiss();
      }
    });

    filterList.setLayoutManager(new GridLayoutManager(this, 3));

    filterItems.clear();;
    for (int i = 0; i < DisplayConstants.MONEY_FILTER_LABELS.length; i++) {
      StatusHolder statusHolder = new StatusHolder();
      statusHolder.setCount(i);
      statusHolder.setLabel(DisplayConstants.MONEY_FILTER_LABELS[i]);
      if (i == selectedFilter) {
        statusHolder.setEnabled(true);
      } else statusHolder.setEnabled(false);
      filterItems.add(statusHolder);
    }

    OnItemClickListener onItemClickListener = new OnItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        popup.dismiss();
        // Choosing a filter restarts paging from lastId 0, so pages fetched under the old filter
        // are not mixed in.
        selectedFilter = filterItems.get(position).getCount();
        loadRecords(false, true, 0);
      }
    };
    CaiwuFilterListAdapter filterAdapter = new CaiwuFilterListAdapter(filterItems, onItemClickListener);
    filterList.setAdapter(filterAdapter);

    int[] xy = new int[2];
    view.getLocationOnScreen(xy);
    Rect rectgle = new Rect();
    Window window = getWindow();
    window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
    } else {
      rectgle.top = 0;
    }
    int contentViewTop = rectgle.height() / 2;
    // Fills the visible width and the height below the anchor; for example, a 1800 px visible
    // frame and a 120 px title give 1800 − 120 − 1 = 1679 px.
    popup = new PopupWindow(layout, rectgle.width(), rectgle.height() - view.getHeight() - 1);
    popup.setOutsideTouchable(true);
    // the filter grid is sized to show two rows of items
    ViewGroup.LayoutParams params = filterList.getLayoutParams();
    View item = LayoutInflater.from(YeweihuCaiwuListActivity.this).inflate(R.layout.item_caiwu_filter, null, false);
    item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    // The item layout is measured unconstrained, so its natural height times 2 sets the grid
    // height; a 150 px item gives a 300 px grid.
    params.height = item.getMeasuredHeight() * 2;
    filterList.setLayoutParams(params);
    popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override public void onDismiss() {
      }
    });
    popup.setFocusable(true);
    popup.setOutsideTouchable(true);
    // A background drawable is set together with the focusable and outside-touchable flags so that
    // touches outside the popup dismiss it.
    popup.setBackgroundDrawable(new BitmapDrawable());
    // Offsets the popup from the screen top by the anchor's y plus its height plus 1, placing it
    // just under the title bar; an anchor at y 60 with height 120 gives 181.
    popup.showAtLocation(view, Gravity.TOP, 0, xy[1] + view.getHeight() + 1);

  }

  @Override protected void onDestroy() {
    broadcastManager.unregisterReceiver(receiver);
    super.onDestroy();
  }

  /**
   * loadMore appends to records, and reset clears lastId and the list's end-of-data state first;
   * type is handed to postWithCache and also decides whether a parse error is shown.
   */
  public void loadRecords(final boolean loadMore, boolean reset,
      int type) {
    if (reset == true) {
      lastId = 0;
      neighberList.setLoadingMoreEnabled(true);
      neighberList.setNoMore(false);
      neighberList.reset(); ;
    }


    RequestParams params = new RequestParams();
    params.add("id", "" + lastId);
    // Year and quarter are sent as 0 when the Intent lacks them.
    params.add("year",""+getIntent().getIntExtra("year",0));
    params.add("quarter",""+getIntent().getIntExtra("quarter",0));
    // filters from index 3 on select an expenditure sub-type
    if(selectedFilter>=3) {
      // For example, selectedFilter 4 sends recordType 1 and expenditureType 2, while
      // selectedFilter 2 sends recordType 2 and no expenditureType.
      params.add("recordType","1");
      params.add("expenditureType",""+(selectedFilter-2));
    }else {
      params.add("recordType", ""+selectedFilter);
    }
    // This page size has to match the 30 that onSuccess uses to detect the last page.
    params.add("pageSize", "30");
    Log.d("nfnf", params.toString());
    new AuthHttpClient().postWithCache(this, "http://203.0.113.10:18080/xilin/expenditure/records/list/", params, type,
        new TextHttpResponseHandler() {
          @Override public void onFailure(int statusCode, Header[] headers,
              String responseString, Throwable throwable) {
            Toast.makeText(YeweihuCaiwuListActivity.this, getResources().getString(R.string.network_error),
                Toast.LENGTH_SHORT).show();
            // Both completion calls are made because the same handler serves refresh and
            // load-more.
            neighberList.refreshComplete();
            neighberList.loadMoreComplete();
          }

          @Override public void onSuccess(int statusCode, Header[] headers,
              String responseString) {
            Log.d("nfnf", responseString);
            try {
              response = new RecordListResponse(responseString);
              // resultCode is compared as the string 200; any other value shows the server message
              // and leaves the list and lastId unchanged.
              if(!TextUtils.equals("200", response.getResultCode())){
                Toast.makeText(YeweihuCaiwuListActivity.this,getResources().getString(R.string.error)+response.getMessage(),Toast.LENGTH_SHORT).show();
              }else {
                // An empty page keeps the previous lastId.
                if(response.getRecords().size()>=1){
                  lastId=response.getRecords().get(response.getRecords().size()-1).getId();
                }

                // Appending needs an existing list; a load-more reply that arrives while records
                // is still null is shown as a fresh list instead.
                if (loadMore && records != null) {
                  records.getRecords().addAll(response.getRecords());
                  adapter.notifyDataSetChanged();
                  // Only an appended page shorter than 30 stops further loading; a short first
                  // page leaves load-more enabled.
                  if(response.getRecords().size()<30){
                    neighberList.setLoadingMoreEnabled(false);
                  }
                } else {
                  records = response;
                  // A new adapter wraps the new list, and the click handler reads records at click
                  // time, so it opens the detail screen with the id of whatever row now sits at
                  // that position.
                  adapter = new YeweihuiCaiwuDetailListAdapter(records.getRecords(), new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                      Intent intent = new Intent(YeweihuCaiwuListActivity.this,YeweihuiCaiwuDetialActivity.class);
                      intent.putExtra("id",records.getRecords().get(position).getId());
                      startActivity(intent);

                    }
                  });
                  neighberList.setAdapter(adapter);
                }
              }

            } catch (JSONException e) {
              e.printStackTrace();
              // Type 1, the initial load, stays silent on malformed data, while other loads show a
              // toast.
              if (type != 1) {
                Toast.makeText(YeweihuCaiwuListActivity.this, getResources().getString(R.string.network_data_error),
                    Toast.LENGTH_SHORT).show();
              }
            }
            // Reached both after success and after a parse error, so the refresh and load-more
            // indicators stop in both cases.
            neighberList.refreshComplete();
            neighberList.loadMoreComplete();
          }
        });
  }

  @Override public void call(View view, int id) {

  }

  @Override public void call() {

  }
}
