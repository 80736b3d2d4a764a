/*
 * Lists the user's community buildings and, under each building the user has opened, the
 * neighbours who live there. A pull-refresh posts for the building list, copies each building into
 * a UserQueryState and calls buildItems, which flattens the buildings and their neighbours into
 * typed rows for the adapter. Tapping a building row either toggles it, when its neighbours are
 * already cached, or fetches them and expands it. Tapping a neighbour row opens that person's
 * page. Each request callback carries a sequence number, and a response whose number no longer
 * matches requestSeq is dropped.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.syrorix.xilin.R;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.adapter.ToupiaoMemberInvitationListAdapter;
import com.syrorix.xilin.bean.UserListResponse;
import com.syrorix.xilin.bean.UserProfile;
import com.syrorix.xilin.bean.UserQueryState;
import com.syrorix.xilin.bean.PageParams;
import com.syrorix.xilin.bean.BuildingResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyNeigberListActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.court_list)
    XRecyclerView neighberList;
    ToupiaoMemberInvitationListAdapter adapter;
    @BindView(R.id.search_input)
    TextView searchInput;
    /**
     * One state per building from the last refresh; besides the values set in loadBuildings,
     * hasNextPage marks an expanded building, failed marks one whose neighbours are cached, and
     * users holds those neighbours.
     */
    List<UserQueryState> buildings = new ArrayList<>();
    /**
     * Flattened rows rebuilt by buildItems: type 0 is a building, 1 is a neighbour, and 2 is a
     * placeholder under an expanded building with no neighbours.
     */
    List<UserProfile> items = new ArrayList<>();
    List<UserProfile> pendingItems = new ArrayList<>();
    UserListResponse neighborResponse;
    BuildingResponse buildingResponse = null;
    int pageIndex = 0;
    /**
     * Incremented by each building-list request; a response is applied only if its tag still
     * equals this value, so a new refresh causes every earlier response still in flight to be
     * ignored.
     */
    int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighber_list_new);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("我的邻居");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        neighberList.setLayoutManager(manager);
        // Only pull-to-refresh is used, because the whole building list arrives in one response.
        neighberList.setLoadingMoreEnabled(false);
        neighberList.setPullRefreshEnabled(true);
        neighberList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Each pull-down reloads every building and replaces all of their states.
                loadBuildings();
            }

            @Override
            public void onLoadMore() {

            }
        });
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyNeigberListActivity.this, NeighberSearchActivity.class);
                startActivity(intent);
            }
        });
        // Starts with no list; setList is first called after a building response succeeds.
        adapter = new ToupiaoMemberInvitationListAdapter(null, new ItemClickHandler());
        neighberList.setAdapter(adapter);
        // Triggers the refresh listener above, which performs the first building load.
        neighberList.refresh();
    }

    public void loadBuildings() {
        RequestParams params = new RequestParams();
        AuthHttpClient client = new AuthHttpClient();
        // The callback is tagged with ++requestSeq, so this request becomes the newest and any
        // older responses are ignored.
        client.postWithParams(this, "http://203.0.113.10:18080/app/user/community/buildings/list/", params, new PageParams() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request only shows a toast and leaves the current rows unchanged.
                Toast.makeText(MyNeigberListActivity.this, MyNeigberListActivity.this.getResources().getString(R.string.network_error),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                // Stops the pull-refresh indicator when the request ends, whether or not it
                // succeeded.
                MyNeigberListActivity.this.neighberList.refreshComplete();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);
                // Ignore responses of requests that have been superseded
                if (requestSeq != getPageIndex()) {
                    return;
                }
                try {
                    buildingResponse = new BuildingResponse(responseString);
                    // The server signals success with ret "200"; any other value shows the
                    // returned message and keeps the current list.
                    if (!TextUtils.equals("200", buildingResponse.getRet()))
                        Toast.makeText(MyNeigberListActivity.this, MyNeigberListActivity.this.getResources().getString(R.string.error)
                                + buildingResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    else {
                        // Replaced wholesale, so neighbours loaded before are dropped along with
                        // the old states, and opening a building later fetches them again.
                        buildings.clear();
                        int count = buildingResponse.getBuildings().size();
                        for (int i = 0; i < count; i++) {
                            UserQueryState state = new UserQueryState();
                            // The building's id, number and people count are stored in pageSize,
                            // keyword and pageIndex.
                            state.setPageSize(buildingResponse.getBuildings().get(i).getId());
                            state.setKeyword(buildingResponse.getBuildings().get(i).getBuildingNo());
                            state.setPageIndex(buildingResponse.getBuildings().get(i).getNumberOfPeople());
                            buildings.add(state);
                        }
                        buildItems(buildings);
                        adapter.setList(items);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Data that cannot be parsed shows a toast and leaves the list as it was.
                    Toast.makeText(MyNeigberListActivity.this, MyNeigberListActivity.this.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        }.setPageIndex(++requestSeq));
    }

    // Flattens the buildings and, for expanded ones, their neighbors into list rows
    public void buildItems(final List<UserQueryState> tempBuildings) {
        // Rebuilt from scratch on every call, so items follows the current building states,
        // including toggles.
        items.clear();
        int count = tempBuildings.size();
        for (int i = 0; i < count; i++) {
            final UserProfile parentItem = new UserProfile();
            parentItem.setItemType(0);
            // groupIndex lets a click on this row find its state in buildings.
            parentItem.setGroupIndex(i);
            parentItem.setName(tempBuildings.get(i).getKeyword());
            // The people count stored in pageIndex becomes the row's detail.
            parentItem.setDetail(tempBuildings.get(i).getPageIndex());
            items.add(parentItem);
            if (tempBuildings.get(i).getHasNextPage()) {
                parentItem.setExpanded(true);
                // An expanded building with no neighbours gets a single type-2 placeholder row
                // below it.
                if (tempBuildings.get(i).getUsers().size() <= 0) {
                    UserProfile emptyItem = new UserProfile();
                    emptyItem.setItemType(2);
                    items.add(emptyItem);
                } else {
                    int innerCount = tempBuildings.get(i).getUsers().size();
                    for (int j = 0; j < innerCount; j++) {
                        UserProfile item = new UserProfile();
                        item.setItemType(1);
                        UserListResponse.UserSummary summary = tempBuildings.get(i).getUsers().get(j);
                        item.setUserId(summary.getId());
                        item.setAddress(summary.getAddress());
                        item.setName(summary.getName());
                        item.setAvatar(summary.getAvatar());
                        item.setHxUsername(summary.getHxUsername());
                        item.setIdentity(summary.getIdentity());
                        item.setState(summary.getState());
                        item.setRoles(summary.getRoles());
                        // Joins the skill descriptions with "/" and no trailing separator: a, b, c
                        // give "a/b/c", a single skill gives "a", and no skills give an empty
                        // string.
                        String skills = "";
                        int skillCount = summary.getSkills().size();
                        for (int k = 0; k < skillCount; k++) {
                            if (k < skillCount - 1)
                                skills = skills + summary.getSkills().get(k).getDescription() + "/";
                            else
                                skills = skills + summary.getSkills().get(k).getDescription();
                        }
                        item.setSkills(skills);
                        items.add(item);
                    }
                }
            } else {
                // A collapsed building contributes only its own row.
                parentItem.setExpanded(false);
            }
        }


    }

    class ItemClickHandler implements OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            // The row type decides the action; type-2 placeholders fall to default and do nothing.
            switch (adapter.getList().get(position).getItemType()) {
                case 0: {
                    int parentIndex = adapter.getList().get(position).getGroupIndex();
                    // buildItems set groupIndex to the building's position in buildings, so this
                    // finds the state behind the tapped row.
                    final UserQueryState parentRef = buildings.get(parentIndex);
                    // Neighbors already loaded: only toggle the building open or closed
                    if (parentRef.getFailed()) {
                        parentRef.setHasNextPage(!parentRef.getHasNextPage());
                        buildItems(buildings);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                    RequestParams params = new RequestParams();
                    // The building id stored in pageSize is the key for the neighbour query.
                    params.add("buildingNoId", "" + buildings.get(parentIndex).getPageSize());
                    params.add("condition", "");
                    AuthHttpClient client = new AuthHttpClient();
                    client.postWithParams(MyNeigberListActivity.this, "http://203.0.113.10:18080/app/user/neighbor/list/", params, new PageParams() {

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            Toast.makeText(MyNeigberListActivity.this, MyNeigberListActivity.this.getResources().getString(R.string.network_error),
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            Log.d("nfnf", responseString);
                            // Tagged with requestSeq without incrementing it, so a refresh started
                            // in the meantime makes this response stale, while another building
                            // tap does not.
                            if (requestSeq != getPageIndex()) {
                                return;
                            }
                            try {
                                neighborResponse = new UserListResponse(responseString);
                                Log.d("nfnf", "count:" + neighborResponse.getUsers().size());
                                if (!TextUtils.equals("200", neighborResponse.getRet()))
                                    Toast.makeText(MyNeigberListActivity.this, MyNeigberListActivity.this.getResources().getString(R.string.error)
                                            + neighborResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                else {
                                    // Marking the building as expanded and cached means the next
                                    // tap on it only toggles it, with no further request.
                                    parentRef.setHasNextPage(true);
                                    parentRef.setFailed(true);
                                    parentRef.setUsers(neighborResponse.getUsers());
                                    buildItems(buildings);
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(MyNeigberListActivity.this, MyNeigberListActivity.this.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.setPageIndex(requestSeq));
                }
                break;
                case 1: {
                    UserProfile userProfile = adapter.getList().get(position);
                    Intent intent = new Intent(MyNeigberListActivity.this, OtherPersonIndexActivity.class);
                    // Only the user id is passed to the profile screen.
                    intent.putExtra("id", adapter.getList().get(position).getUserId());
                    startActivity(intent);
                }
                break;
                default:
                    break;
            }

        }
    }
}
