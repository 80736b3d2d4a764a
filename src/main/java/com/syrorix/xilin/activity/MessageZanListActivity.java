/*
 * Shows a list of users attached to one item, and opens a user's profile page when a row is
 * tapped. The intent supplies the title, a "type" from 1 to 6 that picks the endpoint, and the
 * "id" placed into that endpoint's path. onCreate sets up a pull-to-refresh list and starts a
 * refresh, whose listener calls loadUsers. loadUsers posts to the chosen URL, and on a "200"
 * result it replaces the adapter with one built from the returned users. onFinish stops the
 * refresh indicator after either outcome.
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

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.AdminListAdapter;
import com.syrorix.xilin.bean.UserListResponse2;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONException;

public class MessageZanListActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.court_list)
    XRecyclerView neighberList;
    /**
     * Holds the last successfully parsed response. The row click handler reads users from it by
     * position, so it has to match the list given to the current adapter.
     */
    UserListResponse2 listResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighber_list);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText(getIntent().getStringExtra("title"));
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        neighberList.setLayoutManager(mLayoutManager);
        // Only pull-to-refresh is enabled, so onLoadMore stays empty and the whole list comes from
        // a single request.
        neighberList.setLoadingMoreEnabled(false);
        neighberList.setPullRefreshEnabled(true);
        neighberList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadUsers();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // An adapter with no users and no click listener is set first, so the list has an adapter
        // before any data arrives.
        neighberList.setAdapter(new AdminListAdapter(null, null));
        // Called after the loading listener is set, so the refresh reaches onRefresh and loadUsers
        // runs as soon as the screen opens.
        neighberList.refresh();
    }

    public void loadUsers() {
        RequestParams params = new RequestParams();
        // Stays empty when the "type" extra is missing or outside 1 to 6, because getIntExtra then
        // returns the default 0 and no branch matches.
        String url = "";
        if (getIntent().getIntExtra("type", 0) == 1) {
            url = "http://203.0.113.10:18080" + "/xilin/sharedMessage/evaluate/users/{sharedMessageId}/";
            // The "id" extra replaces the placeholder, so type 1 with id 42 gives a path ending in
            // "/evaluate/users/42/". A missing id becomes 0.
            url = url.replace("{sharedMessageId}", "" + getIntent().getIntExtra("id", 0));
        } else if (getIntent().getIntExtra("type", 0) == 2) {//互助
            url = "http://203.0.113.10:18080" + "/xilin/mutualHelpMessage/{id}/evaluate/users/";
            url = url.replace("{id}", "" + getIntent().getIntExtra("id", 0));
        } else if (getIntent().getIntExtra("type", 0) == 3) {//求助
            url = "http://203.0.113.10:18080" + "/xilin/seekHelpMessage/{id}/responseUsers/";
            url = url.replace("{id}", "" + getIntent().getIntExtra("id", 0));
        } else if (getIntent().getIntExtra("type", 0) == 4) {//推荐
            url = "http://203.0.113.10:18080" + "/xilin/recommendation/contactInfo/{contactInfoId}/evaluate/list/";
            url = url.replace("{contactInfoId}", "" + getIntent().getIntExtra("id", 0));
        } else if (getIntent().getIntExtra("type", 0) == 5) {//投诉建议
            url = "http://203.0.113.10:18080" + "/xilin/complaintsAndSuggestions/{id}/echo/users/";
            url = url.replace("{id}", "" + getIntent().getIntExtra("id", 0));
        } else if (getIntent().getIntExtra("type", 0) == 6) {
            url = "http://203.0.113.10:18080" + "/xilin/complaintsAndSuggestions/category/{id}/complainUsers/";
            url = url.replace("{id}", "" + getIntent().getIntExtra("id", 0));
        }
        AuthHttpClient client = new AuthHttpClient();
        // Sent as a POST with empty params, so the id travels only in the URL path.
        client.postWithParams(MessageZanListActivity.this, url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                Toast.makeText(MessageZanListActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onFinish() {
                // onFinish follows both success and failure, so the pull-to-refresh indicator
                // stops either way.
                neighberList.refreshComplete();
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                Log.d("nfnf", responseBody);
                try {
                    listResponse = new UserListResponse2(responseBody);
                    // Success means the body's ret equals the string "200". Otherwise the server's
                    // msg is shown after the error prefix, and the current list is left unchanged.
                    if (!TextUtils.equals("200", listResponse.getRet())) {
                        Toast.makeText(MessageZanListActivity.this, getResources().getString(R.string.error) + listResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Each successful load installs a new adapter instead of updating the old
                        // one.
                        neighberList.setAdapter(new AdminListAdapter(listResponse.getUsers(), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(MessageZanListActivity.this, OtherPersonIndexActivity.class);
                                // position is used as an index into listResponse.getUsers(), the
                                // same response that built this adapter, and the user's id is
                                // passed to the profile page.
                                intent.putExtra("id", listResponse.getUsers().get(position).getId());
                                startActivity(intent);
                            }
                        }));
                    }
                } catch (JSONException e) {
                    // A JSONException means the body could not be parsed, and it is reported as a
                    // data error instead of a network error.
                    e.printStackTrace();
                    Toast.makeText(MessageZanListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
