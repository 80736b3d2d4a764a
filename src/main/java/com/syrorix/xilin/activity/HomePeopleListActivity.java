/*
 * Shows the people linked to the current house as a pull-to-refresh list with a header row plus
 * one of two tabs, and lets the user open, review or remove entries. onCreate sets up the title
 * bar and list, then calls refresh(), which runs loadPeopleList through the loading listener. A
 * successful response is kept in peopleList and flattened into items as IndexedData rows: header
 * 1, then either types 2 and 4 or type 3, depending on the "selectedIndex" intent extra. A new
 * HomePeopleListAdapter receives three click listeners that read items by position, and the local
 * ADMIN_USER_CONFIRM broadcast reloads the list until onDestroy unregisters it.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.AdminListAdapter;
import com.syrorix.xilin.adapter.HomePeopleListAdapter;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.Option;
import com.syrorix.xilin.bean.CommunityJoinResponse;
import com.syrorix.xilin.bean.UserCommunityResponse;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.UserInfo;
import com.syrorix.xilin.bean.IndexedData;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePeopleListActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.court_list)
    XRecyclerView neighberList;

    /**
     * Rows shown by the list, shared by the response handler and all three click listeners, which
     * index it by adapter position; it is cleared and refilled in place, so each row's index must
     * match the type of its data for the casts in the listeners.
     */
    List<IndexedData> items = new ArrayList<>();
    /**
     * Last successful response; the tab-switch listener rebuilds items from it without a network
     * call, and it is only read inside listeners created after it is set.
     */
    CommunityJoinResponse peopleList;
    /**
     * Assigned only when a load succeeds; the tab-switch listener calls notifyDataSetChanged on it
     * after changing items.
     */
    HomePeopleListAdapter adapter;
    /**
     * Registration state for the local receiver: set up at the end of onCreate and released in
     * onDestroy.
     */
    LocalBroadcastManager broadcastManager;
    BroadcastReceiver receiver;
    IntentFilter filter;

    /**
     * Builds the screen and starts the first load; the list has no real data until loadPeopleList
     * succeeds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighber_list);
        // Binding must follow setContentView, because the views are looked up in the content just
        // set; title and neighberList are null before this.
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("当前房屋人数");
        title.setRightText("认证房屋");
        // The right title action leaves this screen for the address list and finishes it, so going
        // back does not return here.
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomePeopleListActivity.this, AddressListActivity.class);
                startActivity(intent);
                finish();
            }
        });
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        neighberList.setLayoutManager(layoutManager);
        // Only pull-to-refresh is used, since the whole list comes back in one request with no
        // paging.
        neighberList.setLoadingMoreEnabled(false);
        neighberList.setPullRefreshEnabled(true);
        // onRefresh() fetches the list. onLoadMore() is left empty since loading more is disabled.
        neighberList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadPeopleList();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Placeholder adapter with null arguments so the list has an adapter before data arrives;
        // each successful load replaces it with a HomePeopleListAdapter.
        neighberList.setAdapter(new AdminListAdapter(null,null));
        // Starts the refresh, which calls onRefresh and so loadPeopleList; the same path is used
        // after every removal and every confirm broadcast.
        neighberList.refresh();
        broadcastManager=LocalBroadcastManager.getInstance(this);
        filter =new IntentFilter();
        // Only this action is listened for; the receiver checks it again and reloads the list
        // through refresh().
        filter.addAction("android.intent.action.ADMIN_USER_CONFIRM");
        receiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if("android.intent.action.ADMIN_USER_CONFIRM".equals(intent.getAction())){
                    neighberList.refresh();
                }
            }
        };
        // Must stay paired with the unregister in onDestroy, or the receiver keeps calling
        // refresh() on a destroyed activity.
        broadcastManager.registerReceiver(receiver,filter);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no broadcast reaches the receiver once the
        // activity is being torn down.
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Posts an empty parameter set to the people-list endpoint and rebuilds the whole list from
     * the reply; failures only show a toast and leave the current rows in place.
     */
    public void loadPeopleList() {
        RequestParams params = new RequestParams();
        AuthHttpClient client = new AuthHttpClient();
        String url = "/xilin/user/home/people/list/";
        client.postWithParams(this, url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Toast.makeText(HomePeopleListActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the pull-to-refresh indicator always
                // stops whatever the outcome.
                neighberList.refreshComplete();
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Log.d("nfnf", s);
                try {
                    // Parsing throws JSONException on a malformed body, handled by the catch at
                    // the end with a data-error toast.
                    CommunityJoinResponse joinResponse = new CommunityJoinResponse(s);
                    // Only a ret of "200" counts as success; any other value shows the error text
                    // plus the server message and leaves items and peopleList unchanged.
                    if (!TextUtils.equals("200", joinResponse.getRet())) {
                        Toast.makeText(HomePeopleListActivity.this, getResources().getString(R.string.error) + joinResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        peopleList = joinResponse;
                        Intent intent=new Intent("android.intent.action.NOTIFICATION_USER_OWNER_CONFIRM");
                        // The unread count is the number of users awaiting review, so three
                        // pending entries send unreadCount 3.
                        intent.putExtra("unreadCount",peopleList.getNeedVerifyUserCommunities().size());
                        LocalBroadcastManager.getInstance(HomePeopleListActivity.this).sendBroadcast(intent);

                        // House head count is passed users plus property-registered people, for
                        // example 4 + 2 = 6; the following broadcast lets other screens redraw
                        // with the new count.
                        User.getInstance().setPeopleInHouseNum(peopleList.getPassUsers().size() + peopleList.getPropertyRegisterList().size());
                        Intent i = new Intent("android.intent.action.REFRESH_USER_INFO");
                        LocalBroadcastManager.getInstance(HomePeopleListActivity.this).sendBroadcast(i);
                        // Clearing first keeps repeated refreshes from stacking duplicate rows.
                        items.clear();
                        // Item types: 1 header, 2 passed user, 3 user awaiting review, 4 property-registered person
                        IndexedData data = new IndexedData();
                        data.setIndex(1);
                        // Starts true unless the current identity is "1", then becomes true if any
                        // passed user has identity 3; for identity "2" it is true at once, for "1"
                        // with no identity-3 user it stays false.
                        boolean hasAdmin = !"1".equals(AppUtils.getCurrentCommunity().getIdentity());
                        for (int i1 = 0; i1 < peopleList.getPassUsers().size(); i1++) {
                            if (peopleList.getPassUsers().get(i1).getIdentity() == 3) {
                                hasAdmin=true;
                                break;
                            }
                        }
                        if (!hasAdmin && TextUtils.equals(AppUtils.getCurrentCommunity().getIdentity(), "1")) {
                            hasAdmin=false;
                        }
                        // Header data: community name, address, whether the current identity is
                        // "3", and hasAdmin.
                        final Option option = new Option(AppUtils.getCurrentCommunity().getName(), AppUtils.getCurrentCommunity().getAddress(),
                                TextUtils.equals(AppUtils.getCurrentCommunity().getIdentity(), "3"), hasAdmin);
                        // Tab comes from the "selectedIndex" extra, defaulting to 1 when absent;
                        // the tab-switch listener writes this extra back, so later refreshes keep
                        // the chosen tab.
                        option.setType(getIntent().getIntExtra("selectedIndex", 1));
                        data.setData(option);
                        items.add(data);
                        // Tab 1 lists passed users then property-registered people, for example 2
                        // + 1 giving four rows with the header; any other tab lists only users
                        // awaiting review.
                        if (getIntent().getIntExtra("selectedIndex", 1) == 1) {
                            for (int i1 = 0; i1 < peopleList.getPassUsers().size(); i1++) {
                                IndexedData data2 = new IndexedData();
                                data2.setIndex(2);
                                data2.setData(peopleList.getPassUsers().get(i1));
                                items.add(data2);
                            }
                            for (int i1 = 0; i1 < peopleList.getPropertyRegisterList().size(); i1++) {
                                IndexedData data2 = new IndexedData();
                                data2.setIndex(4);
                                data2.setData(peopleList.getPropertyRegisterList().get(i1));
                                items.add(data2);
                            }
                        } else {
                            for (int i2 = 0; i2 < peopleList.getNeedVerifyUserCommunities().size(); i2++) {
                                IndexedData data3 = new IndexedData();
                                data3.setIndex(3);
                                data3.setData(peopleList.getNeedVerifyUserCommunities().get(i2));
                                items.add(data3);
                            }
                        }
                        // A fresh adapter is set on every successful load, taking items and three
                        // listeners: opening a profile, acting on a row, and switching tabs.
                        neighberList.setAdapter(adapter = new HomePeopleListAdapter(items,new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, final int position) {
                                if (items.get(position).getIndex() == 2) {
                                    Intent intent = new Intent(HomePeopleListActivity.this, OtherPersonIndexActivity.class);
                                    intent.putExtra("id", ((UserInfo) items.get(position).getData()).getId());
                                    startActivity(intent);
                                } else if (items.get(position).getIndex() == 3) {
                                    Intent intent = new Intent(HomePeopleListActivity.this, OtherPersonIndexActivity.class);
                                    // Awaiting-review rows hold a UserCommunity, so the profile id
                                    // comes from its nested user rather than the row itself.
                                    intent.putExtra("id", ((UserCommunityResponse.UserCommunity) items.get(position).getData()).getUser().getId());
                                    startActivity(intent);
                                }
                            }
                        },new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, final int position) {
                                if (items.get(position).getIndex() == 2) {
                                    new MaterialDialog.Builder(HomePeopleListActivity.this)
                                            .content("确定要移除:" + ((UserInfo) items.get(position).getData()).getName() + "？")
                                            .contentColor(Color.BLACK)
                                            .positiveText("确定")
                                            .negativeText("取消")
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                                    // The request body is empty; the target is given
                                                    // only by the id in the path.
                                                    JSONObject jsonObject = new JSONObject();
                                                    AuthHttpClient client = new AuthHttpClient();
                                                    String url = "/xilin/user/{userId}/kickout/";
                                                    // Fills the path placeholder, so id 42 becomes
                                                    // "/xilin/user/42/kickout/".
                                                    url = url.replace("{userId}", "" + ((UserInfo) items.get(position).getData()).getId());
                                                    client.postJsonObject(HomePeopleListActivity.this, url, jsonObject, new TextHttpResponseHandler() {
                                                        @Override
                                                        public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                                                            // Appends the HTTP status code to the network-error
                                                            // text.
                                                            Toast.makeText(HomePeopleListActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
                                                        }

                                                        @Override
                                                        public void onStart() {
                                                            // The loading shown in onStart() is dismissed in onFinish(), so
                                                            // keep the two paired.
                                                            showLoading("正在移除...");
                                                            super.onStart();
                                                        }

                                                        @Override
                                                        public void onFinish() {
                                                            super.onFinish();
                                                            dismissLoading();
                                                        }

                                                        @Override
                                                        public void onSuccess(int statusCode, Header[] headers, String s) {
                                                            Log.d("nfnf", s);
                                                            try {
                                                                IdResponse response = new IdResponse(s);
                                                                // This reply is checked through getResultCode, not
                                                                // getRet; any value other than "200" shows the
                                                                // server message and the list stays as it is.
                                                                if (!TextUtils.equals("200", response.getResultCode())) {
                                                                    Toast.makeText(HomePeopleListActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                                                                } else {
                                                                    // Reloads from the server so the removed person
                                                                    // disappears and the head count and unread
                                                                    // broadcasts are recomputed.
                                                                    neighberList.refresh();
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                Toast.makeText(HomePeopleListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });

                                                }
                                            })
                                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog dialog, DialogAction which) {

                                                }
                                            })
                                            .show();
                                } else if (items.get(position).getIndex() == 3) {
                                    Intent intent = new Intent(HomePeopleListActivity.this, UserConfirmDetailActivity.class);
                                    // The data is cast to Serializable to fit in the intent, so a
                                    // UserCommunity that is not Serializable would throw
                                    // ClassCastException here.
                                    intent.putExtra("data", (Serializable) items.get(position).getData());
                                    intent.putExtra("flag", 1);
                                    startActivity(intent);
                                } else if (items.get(position).getIndex() == 4) {
                                    new MaterialDialog.Builder(HomePeopleListActivity.this)
                                            .content("确定要移除:" + ((UserInfo) items.get(position).getData()).getName() + "？")
                                            .contentColor(Color.BLACK)
                                            .positiveText("确定")
                                            .negativeText("取消")
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                                    JSONObject jsonObject = new JSONObject();
                                                    AuthHttpClient client = new AuthHttpClient();
                                                    String url = "/xilin/personnelInformation/{id}/kickout/";
                                                    // Same pattern as the user removal but on another
                                                    // endpoint, so id 7 becomes
                                                    // "/xilin/personnelInformation/7/kickout/".
                                                    url = url.replace("{id}", "" + ((UserInfo) items.get(position).getData()).getId());
                                                    client.postJsonObject(HomePeopleListActivity.this, url, jsonObject, new TextHttpResponseHandler() {
                                                        @Override
                                                        public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                                                            Toast.makeText(HomePeopleListActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
                                                        }

                                                        @Override
                                                        public void onStart() {
                                                            showLoading("正在移除...");
                                                            super.onStart();
                                                        }

                                                        @Override
                                                        public void onFinish() {
                                                            super.onFinish();
                                                            dismissLoading();
                                                        }

                                                        @Override
                                                        public void onSuccess(int statusCode, Header[] headers, String s) {
                                                            Log.d("nfnf", s);
                                                            try {
                                                                IdResponse response = new IdResponse(s);
                                                                if (!TextUtils.equals("200", response.getResultCode())) {
                                                                    Toast.makeText(HomePeopleListActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                                                                } else {
                                                                    // As with the user removal, success reloads the
                                                                    // whole list instead of removing the row locally.
                                                                    neighberList.refresh();
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                Toast.makeText(HomePeopleListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });

                                                }
                                            })
                                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog dialog, DialogAction which) {

                                                }
                                            })
                                            .show();
                                }
                            }
                        },new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                items.clear();
                                IndexedData data = new IndexedData();
                                data.setIndex(1);
                                // Same header derivation as in the load handler; the two copies
                                // must be changed together or the header will differ after a tab
                                // switch.
                                boolean hasAdmin = !"1".equals(AppUtils.getCurrentCommunity().getIdentity());
                                for (int i1 = 0; i1 < peopleList.getPassUsers().size(); i1++) {
                                    if (peopleList.getPassUsers().get(i1).getIdentity() == 3) {
                                        hasAdmin=true;
                                        break;
                                    }
                                }
                                if (!hasAdmin && TextUtils.equals(AppUtils.getCurrentCommunity().getIdentity(), "1")) {
                                    hasAdmin=false;
                                }
                                final Option option = new Option(AppUtils.getCurrentCommunity().getName(), AppUtils.getCurrentCommunity().getAddress(),
                                        TextUtils.equals(AppUtils.getCurrentCommunity().getIdentity(), "3"), hasAdmin);
                                data.setData(option);
                                if (position == 1) {
                                    // Writing the tab into this activity's intent makes the next
                                    // loadPeopleList build the same tab.
                                    getIntent().putExtra("selectedIndex", 1);
                                    option.setType( getIntent().getIntExtra("selectedIndex", 1));
                                    items.add(data);
                                    for (int i1 = 0; i1 < peopleList.getPassUsers().size(); i1++) {
                                        IndexedData data2 = new IndexedData();
                                        data2.setIndex(2);
                                        data2.setData(peopleList.getPassUsers().get(i1));
                                        items.add(data2);
                                    }
                                    for (int i1 = 0; i1 < peopleList.getPropertyRegisterList().size(); i1++) {
                                        IndexedData data2 = new IndexedData();
                                        data2.setIndex(4);
                                        data2.setData(peopleList.getPropertyRegisterList().get(i1));
                                        items.add(data2);
                                    }
                                } else {
                                    getIntent().putExtra("selectedIndex", 2);
                                    option.setType( getIntent().getIntExtra("selectedIndex", 2));
                                    items.add(data);
                                    for (int i2 = 0; i2 < peopleList.getNeedVerifyUserCommunities().size(); i2++) {
                                        IndexedData data3 = new IndexedData();
                                        data3.setIndex(3);
                                        data3.setData(peopleList.getNeedVerifyUserCommunities().get(i2));
                                        items.add(data3);
                                    }
                                }
                                // The adapter is kept and only told that the shared items list
                                // changed, unlike a load, which installs a new adapter.
                                adapter.notifyDataSetChanged();
                            }
                        }));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the people-list body cannot be parsed; the list keeps its
                    // previous rows.
                    Toast.makeText(HomePeopleListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
