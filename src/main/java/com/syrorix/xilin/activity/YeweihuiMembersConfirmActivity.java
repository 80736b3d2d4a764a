/*
 * Lists committee membership requests waiting for verification. The "type" intent extra, default
 * 1, selects the title, is sent with the request and is forwarded to the detail screen.
 * Pull-to-refresh and a local broadcast of the confirm action both reload the list through
 * loadConfirmList. Each successful load stores the response and installs a new adapter whose row
 * clicks open the detail for that member.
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
import com.syrorix.xilin.adapter.AdminListAdapter;
import com.syrorix.xilin.adapter.YeweihuiMembersConfirmListAdapter;
import com.syrorix.xilin.bean.CommitteeMemberListResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;

import org.json.JSONException;

public class YeweihuiMembersConfirmActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.court_list)
    XRecyclerView neighberList;
    /**
     * Last response with a "200" code; row clicks read members from this field, so it must be set
     * before the adapter that uses it.
     */
    CommitteeMemberListResponse response;
    LocalBroadcastManager broadcastManager;
    IntentFilter intentFilter24;
    BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighber_list);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        // type 1, also the default when the extra is absent, is the join-verification list; any
        // other value shows the preparation-initiator verification title.
        if (getIntent().getIntExtra("type", 1) == 1) {
            title.setCenterText("业委会入驻审核");
        } else {
            title.setCenterText("业委会筹备发起人审核");

        }
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        neighberList.setLayoutManager(linearLayoutManager);
        // Paging is off, so onLoadMore stays empty and a single request fills the list.
        neighberList.setLoadingMoreEnabled(false);
        neighberList.setPullRefreshEnabled(true);
        neighberList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadConfirmList();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Placeholder adapter with no data, so the list has an adapter before the first response;
        // the first successful load replaces it.
        neighberList.setAdapter(new AdminListAdapter(null, null));
        // Called after the loading listener is set so that this first refresh runs
        // loadConfirmList.
        neighberList.refresh();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter24 = new IntentFilter();
        intentFilter24.addAction("android.intent.action.ADMIN_YEWEIHUI_MEMBER_CONFIRM");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reloads when the confirm action is broadcast, keeping the list current after a
                // member is handled elsewhere.
                if ("android.intent.action.ADMIN_YEWEIHUI_MEMBER_CONFIRM".equals(intent.getAction())) {
                    neighberList.refresh();
                }
            }
        };
        broadcastManager.registerReceiver(receiver, intentFilter24);
    }
    /**
     * Posts fixed "id" and "pageSize" values plus the screen's type. Failures and non-"200" codes
     * only show a toast and keep the current list. Spinner completion is handled once in onFinish
     * for every outcome.
     */
    public void loadConfirmList( ) {
        RequestParams params = new RequestParams();
        params.add("id", "0");
        params.add("pageSize", "1000000");
        // Sends the same type that chose the title, with the same default of 1.
        params.add("type",""+getIntent().getIntExtra("type", 1));
        new AuthHttpClient().postWithParams(this, "/xilin/ownersCommittee/members/verify/list/", params,new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                Toast.makeText(YeweihuiMembersConfirmActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // onFinish follows both onSuccess and onFailure, so the refresh spinner stops
                // whichever way the request ends.
                neighberList.refreshComplete();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);

                try {
                    CommitteeMemberListResponse result = new CommitteeMemberListResponse(responseString);
                    //返回码不为200，就报错

                    if (!TextUtils.equals("200", result.getRetCode())) {
                        Toast.makeText(YeweihuiMembersConfirmActivity.this, getResources().getString(R.string.error)+result.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        response = result;
                        // A new adapter is built on each success. Its click listener reads members
                        // from the response field, and that field was assigned on the line before.
                        neighberList.setAdapter(new YeweihuiMembersConfirmListAdapter(response.getMembers(), new OnItemClickListener() {

                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(YeweihuiMembersConfirmActivity.this, YeweihuiMemberConfirmDetailActivity.class);
                                // The member is cast to Serializable to travel as an extra; its
                                // class must implement Serializable, or the cast throws
                                // ClassCastException.
                                intent.putExtra("data", (Serializable) response.getMembers().get(position));
                                // Forwards this screen's type so the detail screen works on the
                                // same kind of verification.
                                intent.putExtra("type", getIntent().getIntExtra("type", 1));
                                startActivity(intent);
                            }
                        }));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(YeweihuiMembersConfirmActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();

                }

            }
        });
    }
    @Override
    protected void onDestroy() {
        // Undoes the registration from onCreate so the broadcast manager does not keep this
        // activity's receiver after destruction.
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
