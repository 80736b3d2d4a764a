/*
 * Shows the user's own help requests in a pull-to-refresh list and opens a request's detail screen
 * on tap. onCreate sets up the title bar, installs an empty adapter and calls refresh(), whose
 * onRefresh callback runs loadMyHelpList. That request posts state "0" and, when ret is "200",
 * swaps in a new adapter built from the parsed response. A local broadcast with the refresh action
 * re-runs the same refresh path, so other screens can make this list reload. The receiver is
 * registered in onCreate and removed in onDestroy.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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
import com.syrorix.xilin.adapter.MySeekhelpAdapter;
import com.syrorix.xilin.bean.SeekHelpMessageListResponse;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.RoleUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONException;

public class MySeekHelpActivity extends BaseActivity {

    @BindView(R.id.my_service_provider_list)
    XRecyclerView myServiceProviderList;
    @BindView(R.id.title)
    CustTitle title;
    BroadcastReceiver receiver;
    /**
     * Last response whose ret was "200". The item click listener reads it at tap time, and it is
     * replaced in the same step as the adapter that indexes into it.
     */
    SeekHelpMessageListResponse seekHelpData;


    LocalBroadcastManager localBroadcastManager;
    IntentFilter filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_service_provider);
        ButterKnife.bind(this);
        Handler handler = new Handler();

        title.setLeftImage(R.drawable.cancel);
        title.setRightImage(R.drawable.add_icon);
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any result other than HAS_RIGHT for permissionMask07 goes to the inherited
                // handleAuthStatus, and the create screen is not opened. The right is resolved a
                // second time for that call.
                if (RoleUtils.resolveRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                    return;
                }
                Intent intent = new Intent(MySeekHelpActivity.this, XunqiuBangzhuActivity.class);
                startActivity(intent);
            }
        });
        title.setCenterText("我的求助");

        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        myServiceProviderList.setLayoutManager(manager);
        // Only pull-to-refresh is used, so onLoadMore stays empty and each refresh fetches the
        // whole list.
        myServiceProviderList.setLoadingMoreEnabled(false);
        myServiceProviderList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadMyHelpList();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // Gives the list an adapter with null data and listener before the first response arrives.
        // It is replaced on each successful load.
        myServiceProviderList.setAdapter(new MySeekhelpAdapter(null,null));
        // refresh() starts the refresh indicator and calls the listener's onRefresh, so the first
        // fetch starts here rather than with a direct call.
        myServiceProviderList.refresh();

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        filter = new IntentFilter();
        filter.addAction("android.intent.action.REFRESH_MY_SEEK_HELP");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter admits only this action, so this check is a second guard. A match
                // goes through the same refresh path as a user pull.
                if ("android.intent.action.REFRESH_MY_SEEK_HELP".equals(intent.getAction())) {
                    myServiceProviderList.refresh();
                }
            }
        };
        // Registered with the app-local broadcaster, so only broadcasts sent through
        // LocalBroadcastManager in this app reach it.
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * Posts form field state=0 through AuthHttpClient. Each outcome ends in refreshComplete, so
     * the refresh indicator stops whether the load succeeds or fails.
     */
    public void loadMyHelpList() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("state", "0");
        new AuthHttpClient().postWithParams(this,"http://203.0.113.1:18080/xilin/seekHelpMessage/myList/", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // On a network failure the current adapter and seekHelpData are left unchanged;
                // only a toast is shown.
                Toast.makeText(MySeekHelpActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                myServiceProviderList.refreshComplete();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.d("nfnf", s);
                try {
                    // The constructor parses the JSON body and throws JSONException on malformed
                    // text, which the catch below handles.
                    final SeekHelpMessageListResponse response = new SeekHelpMessageListResponse(s);
                    // ret is compared as a string with TextUtils.equals, so a null ret also counts
                    // as an error. The server's msg is appended to the generic error text, and the
                    // old list stays.
                    if (!TextUtils.equals("200", response.getRet())) {
                        Toast.makeText(MySeekHelpActivity.this, getResources().getString(R.string.error) + response.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        seekHelpData = response;
                        // A new adapter replaces the old one instead of updating its data. The
                        // tapped position indexes seekHelpData's list directly, so it must be the
                        // same list passed here.
                        myServiceProviderList.setAdapter(new MySeekhelpAdapter(seekHelpData.getSeekHelpMessages(), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                Intent intent = new Intent(MySeekHelpActivity.this,QiuzhuDetailActivity.class);
                                intent.putExtra("id",seekHelpData.getSeekHelpMessages().get(position).getId());
                                startActivity(intent);
                            }
                        }));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    Toast.makeText(MySeekHelpActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }

                // Runs after the success branch and after the parse-error branch, so the indicator
                // stops in both cases.
                myServiceProviderList.refreshComplete();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate. Without it, the process-wide
        // LocalBroadcastManager would keep delivering to this finished activity and keep it
        // referenced.
        localBroadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
