/*
 * Shows a paged, pull-to-refresh list of meeting minutes fetched from the server. Every fetch goes
 * through loadList. A refresh resets the cursor lastId to 0, the last item's id on each page
 * becomes the cursor for the next load-more, and a short page turns load-more off. The first
 * page's response is kept in cachedResponse and handed to a new adapter, and later pages are
 * appended to that same list. A local broadcast after a minute is published triggers a refresh,
 * and onResume decides whether the title's add button is shown.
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
import com.syrorix.xilin.adapter.YeweihuiHuiyijiluListAdapter;
import com.syrorix.xilin.bean.MinutesResponse2;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.RoleUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONException;

public class YeweihuiHuiyijiluListActivity extends BaseActivity {
	@BindView(R.id.title)
	CustTitle title;
	@BindView(R.id.court_list)
	XRecyclerView neighberList;
	MinutesResponse2 response;
	/**
	 * Holds the list that both the adapter and the item click handler read. Load-more pages are
	 * appended to it.
	 */
	MinutesResponse2 cachedResponse;
	YeweihuiHuiyijiluListAdapter adapter;
	/**
	 * Paging cursor: 0 means start from the top; any other value is the id of the last item
	 * loaded.
	 */
	int lastId = 0;
	BroadcastReceiver receiver;
	LocalBroadcastManager broadcastManager;
	IntentFilter intentFilter21;
	// The add button's listener: onCreate sets it and onResume sets it again for committee members.
	View.OnClickListener addMinutesListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yeweihui_notification_list);
		ButterKnife.bind(this);

		title.setLeftImage(R.drawable.cancel);
		title.setCenterText("会议记录");
		title.setOnClickLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setRightImage(R.drawable.add_icon);
		addMinutesListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The right is checked at click time, so a user without the publish right gets the
				// auth handling instead of the publish screen.
				if(RoleUtils.resolveRight(RoleUtils.publishMinutesRight) != RoleType.HAS_RIGHT) {
					handleAuthStatus(RoleUtils.resolveRight(RoleUtils.publishMinutesRight));
					return;
				}
				Intent intent = new Intent(YeweihuiHuiyijiluListActivity.this, FabuYeweihuiHuiyijiluActivity.class);
				startActivity(intent);
			}
		};
		title.setOnClickRightListener(addMinutesListener);
		broadcastManager = LocalBroadcastManager.getInstance(this);
		intentFilter21 = new IntentFilter();
		intentFilter21.addAction("android.intent.action.PUBLISHED_YEWEIHUI_HUIYIJILU");
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Reloads from the top so that the newly published minute appears.
				if("android.intent.action.PUBLISHED_YEWEIHUI_HUIYIJILU".equals(intent.getAction())) {
					loadList(false, true, 0);
				}
			}
		};
		broadcastManager.registerReceiver(receiver, intentFilter21);
		LinearLayoutManager manager = new LinearLayoutManager(YeweihuiHuiyijiluListActivity.this);
		neighberList.setLayoutManager(manager);
		neighberList.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				loadList(false, true, 0);
			}

			@Override
			public void onLoadMore() {
				loadList(true, false, 0);
			}
		});
		neighberList.setLoadingMoreEnabled(true);
		neighberList.refresh();
		// loadType 1 marks this first load; with it, a parse failure shows no toast.
		loadList(false, true, 1);
	}

	@Override
	protected void onResume() {
		title.setOnClickRightListener(null);
		if(AppUtils.isOwnersCommitteeDirector() || AppUtils.isOwnersCommitteeDeputyDirector() || AppUtils.isOwnersCommitteeMember()) {
			title.setRightImage(R.drawable.add_icon);
			title.setRightLayoutVisibility(View.VISIBLE);
			title.setOnClickRightListener(addMinutesListener);
		} else {
			title.setRightLayoutVisibility(View.GONE);
			// Users outside the committee get a hidden button and a listener that does nothing.
			title.setOnClickRightListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The receiver was registered in onCreate, so it is removed here to stop refreshes after
		// the screen is gone.
		broadcastManager.unregisterReceiver(receiver);
		super.onDestroy();
	}

	public void loadList(final boolean isMore, final boolean isPullRefresh, final int loadType) {
		// A refresh also re-enables load-more and clears any no-more state a short page set
		// earlier.
		if(isPullRefresh) {
			lastId = 0;
			neighberList.setLoadingMoreEnabled(true);
			neighberList.setNoMore(false);
			neighberList.reset();
		}
		RequestParams params = new RequestParams();
		// Direction 1 asks for items from the top, and direction 2 continues after the given id.
		// For example, after a page whose last item has id 57, the next request sends id 57 with
		// direction 2.
		if(lastId==0) {
			params.add("id", lastId+"");
			params.add("direction", "1");
		} else {
			params.add("id", lastId+"");
			params.add("direction", "2");
		}
		params.add("pageSize", "30");
		Log.d("nfnf", params.toString());
		AuthHttpClient httpClient = new AuthHttpClient();
		httpClient.postWithCache(this, "http://203.0.113.10:18080/xilin/minutes/list/", params, loadType, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(YeweihuiHuiyijiluListActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				neighberList.refreshComplete();
				neighberList.loadMoreComplete();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.d("nfnf", responseString);
				try {
					response = new MinutesResponse2(responseString);
					if(TextUtils.equals("200", response.getRetCode())) {
						// An empty page leaves lastId unchanged and avoids an index of -1.
						if(response.getMinutes().size() >= 1) {
							lastId = response.getMinutes().get(response.getMinutes().size() - 1).getId();
						}
						if(isMore) {
							cachedResponse.getMinutes().addAll(response.getMinutes());
							adapter.notifyDataSetChanged();
							// Fewer items than the 30 requested means there are no more pages; for
							// example, a page of 12 stops further load-more.
							if(response.getMinutes().size() < 30) {
								neighberList.setLoadingMoreEnabled(false);
							}
						} else {
							// Any result that is not a load-more replaces the list and gets a
							// fresh adapter built on its minutes.
							cachedResponse = response;
							neighberList.setAdapter(adapter = new YeweihuiHuiyijiluListAdapter(cachedResponse.getMinutes(), new OnItemClickListener() {
								@Override
								public void onItemClick(View caller, int position) {
									Intent intent = new Intent(YeweihuiHuiyijiluListActivity.this, YeweihuiHuiyijiluDetailActivity.class);
									// Passes the tapped minute's id to the detail screen under the
									// key "id".
									intent.putExtra("id", cachedResponse.getMinutes().get(position).getId());
									startActivity(intent);
								}
							}));
						}
					} else {
						// A retCode other than 200 shows the server's message after the error
						// prefix and leaves both the list and the cursor untouched.
						Toast.makeText(YeweihuiHuiyijiluListActivity.this, getResources().getString(R.string.error) + response.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} catch(JSONException e) {
					e.printStackTrace();
					if(loadType != 1) {
						Toast.makeText(YeweihuiHuiyijiluListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
					}
				}
				// Both spinners are stopped on every outcome, because this call may be either a
				// refresh or a load-more.
				neighberList.refreshComplete();
				neighberList.loadMoreComplete();
			}
		});
	}
}
