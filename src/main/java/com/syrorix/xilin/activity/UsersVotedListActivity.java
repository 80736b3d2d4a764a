/*
 * Shows the users who voted, either on a whole vote or on one vote option as chosen by the type
 * extra, with the id extra naming which one. onCreate sets up a pull-to-refresh list with an empty
 * adapter and starts a refresh, whose callback calls loadVotedUsers. That method posts to the
 * server. When the response carries result code 200, it stores the parsed response and swaps in an
 * adapter built from its users. Tapping a row opens that user's page.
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
import com.syrorix.xilin.bean.VoteUsersResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONException;

public class UsersVotedListActivity extends BaseActivity {


    /**
     * Filled by ButterKnife.bind in onCreate; used for the close button and the heading.
     */
    @BindView(R.id.title)
    CustTitle title;

    @BindView(R.id.court_list)
    XRecyclerView neighberList;

    /**
     * The last successful response. Row clicks read the tapped user's id from it when the tap
     * happens.
     */
    VoteUsersResponse votedUsersResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighber_list);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("所有投票人");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        neighberList.setLayoutManager(linearLayoutManager);
        // Paging is off and pull-to-refresh is on, so the list loads only through onRefresh().
        neighberList.setLoadingMoreEnabled(false);
        neighberList.setPullRefreshEnabled(true);
        neighberList.setLoadingListener(new XRecyclerView.LoadingListener() {
            // Pull-to-refresh calls onRefresh(), which reloads the whole list.
            @Override
            public void onRefresh() {
                loadVotedUsers();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // An empty adapter is set so the list can show its refresh header before any data arrives.
        // refresh() then fires onRefresh, which runs the first load.
        neighberList.setAdapter(new AdminListAdapter(null, null));
        neighberList.refresh();

    }

    /**
     * Builds the request path from the intent. Type 1 lists the voters of a vote and type 2 the
     * voters of one option, and the id extra replaces {id}; for example, type 2 with id 7 gives a
     * path ending in /xilin/vote/option/7/voteUser/list/. Missing extras read as 0.
     */
    public void loadVotedUsers() {

        RequestParams params = new RequestParams();

        String action = "";

        if (getIntent().getIntExtra("type", 0) == 1) {
            action = "http://203.0.113.10:18080" + "/xilin/vote/{id}/voteUser/list/".replace("{id}", getIntent().getIntExtra("id", 0) + "");
        } else if (getIntent().getIntExtra("type", 0) == 2) {
            action = "http://203.0.113.10:18080" + "/xilin/vote/option/{id}/voteUser/list/".replace("{id}", getIntent().getIntExtra("id", 0) + "");
        }

        new AuthHttpClient().postWithParams(this, action, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int resultCode, Header[] headers, String response, Throwable e) {
                Toast.makeText(UsersVotedListActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the pull-to-refresh indicator stops
                // either way.
                neighberList.refreshComplete();
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int resultCode, Header[] headers, String response) {
                Log.d("nfnf", response);
                try {

                    // Parsing throws JSONException on malformed text, and the catch below turns
                    // that into a data-error toast.
                    final VoteUsersResponse parsed = new VoteUsersResponse(response);

                    // The result code is compared as the string "200". Any other code shows the
                    // server's message and leaves the current list as it was.
                    if (!TextUtils.equals("200", parsed.getResultCode())) {
                        Toast.makeText(UsersVotedListActivity.this, getResources().getString(R.string.error) + parsed.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        votedUsersResponse = parsed;
                        // Each successful refresh replaces the adapter with a new one rather than
                        // updating the old one in place.
                        neighberList.setAdapter(new AdminListAdapter(votedUsersResponse.getVoteUsers(), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int pos) {
                                Intent intent = new Intent(UsersVotedListActivity.this, OtherPersonIndexActivity.class);
                                // pos indexes the same user list this adapter was built from.
                                intent.putExtra("id", votedUsersResponse.getVoteUsers().get(pos).getId());
                                startActivity(intent);
                            }
                        }));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(UsersVotedListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
