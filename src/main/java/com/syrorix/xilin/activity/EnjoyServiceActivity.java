/*
 * Fetches a list of services with one GET request, shows it, and opens a detail screen for a
 * tapped entry. The refresh() call in onCreate starts the first load, and each refresh calls
 * loadServices. On a "200" result, loadServices replaces the adapter with one built from the reply
 * and keeps the reply in serviceListResponse for the click handler. Every outcome, including
 * failure, ends the refresh indicator.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.MyEnjoyServiceAdapter;
import com.syrorix.xilin.bean.ServiceListResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONException;

public class EnjoyServiceActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.my_service_provider_list)
    XRecyclerView myServiceProviderList;
    /**
     * Set only on a successful reply. The item click handler reads the tapped entry's id from it
     * by position.
     */
    ServiceListResponse serviceListResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_enjoy_service);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("购买历史");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        myServiceProviderList.setLayoutManager(layoutManager);
        // Load-more is off, matching the empty onLoadMore() below.
        myServiceProviderList.setLoadingMoreEnabled(false);
        myServiceProviderList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadServices();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // An adapter with no data and no click handler is attached so the list has one before the
        // first reply arrives.
        myServiceProviderList.setAdapter(new MyEnjoyServiceAdapter(null, null));
        // In this class, loadServices is only reached through the listener's onRefresh().
        myServiceProviderList.refresh();
    }

    /**
     * There is no paging: each call fetches the whole list and replaces the adapter.
     */
    public void loadServices() {
        new AuthHttpClient().getWithHandler(EnjoyServiceActivity.this, "http://203.0.113.10:18080/xilin/mutualHelpMessage/enjoyServiceList/", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(EnjoyServiceActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                // The failure path ends the refresh too, so the list can be pulled again.
                myServiceProviderList.refreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);
                try {
                    ServiceListResponse response = new ServiceListResponse(responseString);
                    // The result field, not the HTTP status, decides success. A non-200 value
                    // shows the error text plus the server message and leaves the previous list on
                    // screen.
                    if (!TextUtils.equals("200", response.getResult())) {
                        Toast.makeText(EnjoyServiceActivity.this, getResources().getString(R.string.error) + response.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        serviceListResponse = response;
                        myServiceProviderList.setAdapter(new MyEnjoyServiceAdapter(serviceListResponse.getServices(), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(EnjoyServiceActivity.this, ServiceDetailActivity.class);
                                // position indexes the same list handed to the adapter, so the id
                                // belongs to the tapped row.
                                intent.putExtra("id", serviceListResponse.getServices().get(position).getId());
                                startActivity(intent);
                            }
                        }));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(EnjoyServiceActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
                // Runs after success, a non-200 result, or a parse error, ending the refresh in
                // each case.
                myServiceProviderList.refreshComplete();
            }
        });
    }
}
