/*
 * Shows the members of one group, identified by the "id" string extra, with a name search, an
 * invite button and a kick action. Opening the screen starts a refresh, and the refresh listener
 * calls loadMembers. A reply with code "200" is kept in memberResponse and pushed into the
 * adapter, and the search box filters that kept list. Kicking and inviting each post a list of
 * user ids. On a "200" reply they send a local broadcast with action
 * "android.intent.action.GROUP_INFOMATION_CHANGED" and start another refresh, so the list is
 * reloaded from the server. Inviting goes through GroupMemberSelectActivity and comes back through
 * onActivityResult.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.GroupMemberListAdapter;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.GroupResponse;
import com.syrorix.xilin.bean.MemberListResponse;
import com.syrorix.xilin.bean.UserInfo;
import com.syrorix.xilin.bean.UserProfile;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFRefreshLayout;
import com.syrorix.xilin.customview.SwipeItemLayout;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMemberListActivity extends BaseActivity {

    /**
     * Assigned inline in onCreate. Both item callbacks read adapter.getMembers() by position, so
     * they resolve against whichever list the adapter currently holds, full or filtered.
     */
    GroupMemberListAdapter adapter;

    /**
     * This is assigned only from a reply whose code is "200", and stays null until the first such
     * reply. The search filters its full member list.
     */
    MemberListResponse memberResponse;

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.search_input)
    EditText searchInput;
    @BindView(R.id.clear)
    ImageView clear;
    @BindView(R.id.group_member_list)
    RecyclerView groupMemberList;
    @BindView(R.id.refreshLayout)
    NFRefreshLayout refreshLayout;

    /**
     * Replaced outright by onActivityResult with the picked users. The initial empty list is not
     * read anywhere else in this class.
     */
    List<UserProfile> selectedUsers = new ArrayList<>();

    /**
     * One list is reused for every non-empty query: it is cleared, refilled and handed to the
     * adapter each time. The adapter and this field therefore share the same instance.
     */
    List<UserInfo> searchResults = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_memberlist);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("群成员列表");
        title.setRightText("邀请");
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupMemberListActivity.this, GroupMemberSelectActivity.class);
                // Passes the caller's "isOwner" flag on unchanged, defaulting to false when it was
                // not supplied.
                intent.putExtra("isOwner", getIntent().getBooleanExtra("isOwner", false));
                intent.putExtra("title", "选择群成员");
                // The result comes back in onActivityResult, which checks for this same request
                // code.
                startActivityForResult(intent, CreateGroupActivity.REQUEST_SELECT_MEMBERS);
            }
        });

        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });

        groupMemberList.setLayoutManager(new LinearLayoutManager(this));

        // The swipe touch listener is added only when the "userId" extra equals the id from
        // User.getInstance(). A missing extra reads as 0. The same extra value is given to the
        // adapter below.
        if (getIntent().getIntExtra("userId", 0) == User.getInstance().getId()) {
            groupMemberList.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        }

        // Overscroll and load-more are off, so only a pull-down refresh or a startRefresh call
        // reaches the listener.
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        // Only this onRefresh(TwinklingRefreshLayout) override calls loadMembers. The other two overrides
        // just defer to the base class.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadMembers();
            }

            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
            }

            @Override
            public void onFinishLoadMore() {
                super.onFinishLoadMore();
            }
        });

        // The adapter starts with a null member list, which the first successful load fills. The
        // first callback opens the tapped member's page with their id under "id"; the second kicks
        // the member at that position.
        groupMemberList.setAdapter(adapter = new GroupMemberListAdapter(null, getIntent().getIntExtra("userId", 0), new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(GroupMemberListActivity.this, OtherPersonIndexActivity.class);
                intent.putExtra("id", adapter.getMembers().get(position).getId());
                startActivity(intent);
            }
        }, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                kickMember(adapter.getMembers().get(position).getId());
            }
        }));

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query puts back the full member list. Before the first "200" reply,
                // only the clear button's visibility changes.
                if (TextUtils.isEmpty(s)) {
                    clear.setVisibility(View.GONE);
                    if (memberResponse != null) {
                        adapter.setMembers(memberResponse.getMembers());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    clear.setVisibility(View.VISIBLE);
                    if (memberResponse != null) {
                        searchResults.clear();
                        // Matching is a case-sensitive substring test on each name. With members
                        // "Dan", "Ann" and "Bo", the query "an" keeps only "Dan", because "Ann"
                        // starts with a capital A.
                        for (int i = 0, size = memberResponse.getMembers().size(); i < size; i++) {
                            if (memberResponse.getMembers().get(i).getName().contains(s)) {
                                searchResults.add(memberResponse.getMembers().get(i));
                            }
                        }
                        adapter.setMembers(searchResults);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Starting the refresh here makes the listener call loadMembers, which is how the first
        // load happens.
        refreshLayout.startRefresh();
    }

    /**
     * Posts an empty parameter set to the group's member-list endpoint. The "id" string extra is
     * required, since String.replace throws a NullPointerException on a null replacement. With id
     * "42", the path becomes /xilin/group/42/member/list/.
     */
    public void loadMembers() {
        RequestParams params = new RequestParams();
        String api = "http://203.0.113.10:18080" + "/xilin/group/{id}/member/list/";
        api = api.replace("{id}", getIntent().getStringExtra("id"));
        new AuthHttpClient().postWithParams(this, api, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(GroupMemberListActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            // Runs after success and failure alike, so the refresh indicator always stops.
            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);
                try {
                    MemberListResponse response = new MemberListResponse(responseString);
                    // A reply with any other code only shows its message; memberResponse and the
                    // adapter keep their previous contents.
                    if (!TextUtils.equals("200", response.getCode())) {
                        Toast.makeText(GroupMemberListActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // The adapter gets the full list even while a query is typed. The filter
                        // is applied again only on the next text change.
                        memberResponse = response;
                        adapter.setMembers(memberResponse.getMembers());
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(GroupMemberListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Removes one member by posting {"userIds":[userId]} to this group's kick-out path; user 7
     * gives {"userIds":[7]}. A loading dialog shows from onStart until onFinish.
     */
    public void kickMember(int userId) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(userId);
        try {
            jsonObject.put("userIds", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike loadMembers, this passes only the path with {id} filled in, with no host part.
        new AuthHttpClient().postJsonObject(this, "/xilin/group/{id}/member/kickout/".replace("{id}", getIntent().getStringExtra("id")), jsonObject, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(GroupMemberListActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onStart() {
                showLoading("请稍后...");
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);

                try {
                    GroupResponse response = new GroupResponse(responseString);
                    // This reply is read through getRet and getMsg, not the getCode and getMessage
                    // used for the member list.
                    if (!TextUtils.equals("200", response.getRet())) {
                        Toast.makeText(GroupMemberListActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // On success, local listeners are told the group changed, and the list
                        // reloads through the refresh listener.
                        Intent intent = new Intent("android.intent.action.GROUP_INFOMATION_CHANGED");
                        LocalBroadcastManager.getInstance(GroupMemberListActivity.this).sendBroadcast(intent);
                        refreshLayout.startRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(GroupMemberListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CreateGroupActivity.REQUEST_SELECT_MEMBERS && resultCode == RESULT_OK) {
            // This replaces selectedUsers outright. The element type is unchecked, so a wrong
            // element type surfaces only when getId is called in the loop below.
            selectedUsers = (List<UserProfile>) data.getSerializableExtra("data");

            // Collects the picked ids in order, so picking users 3 and 5 sends {"userIds":[3,5]}.
            JSONObject object = new JSONObject();
            try {
                JSONArray array = new JSONArray();
                for (int i = 0, size = selectedUsers.size(); i < size; i++) {
                    array.put(selectedUsers.get(i).getId());
                }
                object.put("userIds", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The invite reply is handled like the kick reply: it shows its own loading text,
            // makes the same "200" check, then broadcasts and reloads.
            new AuthHttpClient().postJsonObject(this, "/xilin/group/{id}/member/add/".replace("{id}", getIntent().getStringExtra("id")), object, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Toast.makeText(GroupMemberListActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoading();
                }

                @Override
                public void onStart() {
                    showLoading("邀请中...");
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Log.d("nfnf", responseString);
                    try {
                        GroupResponse groupResponse = new GroupResponse(responseString);
                        if (!TextUtils.equals("200", groupResponse.getRet())) {
                            Toast.makeText(GroupMemberListActivity.this, groupResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent("android.intent.action.GROUP_INFOMATION_CHANGED");
                            LocalBroadcastManager.getInstance(GroupMemberListActivity.this).sendBroadcast(intent);
                            refreshLayout.startRefresh();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(GroupMemberListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
