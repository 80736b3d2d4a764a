/*
 * Lets the user choose who takes part in a vote from four header options, the last of which opens
 * a per-building member picker. The choice goes back to the caller as an index plus, for that last
 * option, the building list. Buildings come from loadBuildings into the shared list buildings. Its
 * UserQueryState fields are reused as building id (pageSize), label (keyword), expanded
 * (hasNextPage), loaded (failed) and all-checked (loading) flags. A building's users are fetched
 * on its first expansion. buildRows flattens buildings into rows for the adapter, and every click
 * handler changes buildings, calls buildRows, then notifies or rebuilds the adapter, so rows must
 * be rebuilt before each notify.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.adapter.MyNeigberListAdapter;
import com.syrorix.xilin.adapter.VoteMemberSelectAdapter;
import com.syrorix.xilin.bean.UserListResponse;
import com.syrorix.xilin.bean.UserProfile;
import com.syrorix.xilin.bean.UserQueryState;
import com.syrorix.xilin.bean.BuildingResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ToupiaoMemberSelectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the last parsed neighbor response; each building's fetch overwrites it.
     */
    UserListResponse neighborResponse;
    BuildingResponse buildingResponse = null;

    /**
     * Holds one entry per building plus a trailing extra entry; positions here are the group
     * indexes stored in rows.
     */
    List<UserQueryState> buildings = new ArrayList<>();
    /**
     * Flattened display rows. The adapter is built over this same list object, so buildRows clears
     * and refills it instead of replacing it.
     */
    List<UserProfile> rows = new ArrayList<>();
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.court_list)
    XRecyclerView neighberList;

    VoteMemberSelectAdapter memberAdapter;
    View headerView;
    /**
     * The two arrays pair by position: option i's check image is checkImageIds[i] inside
     * containerIds[i], so both must stay in the same order. Index 3 is the option with the
     * building picker.
     */
    int[] containerIds = {R.id.all_person_container, R.id.all_owner_container, R.id.all_property_container, R.id.partial_person_container};
    int[] checkImageIds = {R.id.img1, R.id.img2, R.id.img4, R.id.img3};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toupiao_member_select);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("选择参投人员");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);//这里用线性显示 类似于listview
        neighberList.setLayoutManager(layoutManager);
        neighberList.setLoadingMoreEnabled(false);
        neighberList.setPullRefreshEnabled(true);
        neighberList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the whole building list.
                loadBuildings();
            }

            @Override
            public void onLoadMore() {

            }
        });

        headerView = LayoutInflater.from(this).inflate(R.layout.header_vote_member_select, neighberList, false);
        for (int id : containerIds) {
            headerView.findViewById(id).setOnClickListener(this);
        }
        neighberList.setPullRefreshEnabled(false);
        neighberList.addHeaderView(headerView);
        // Until the last option is picked, the list under the header uses a MyNeigberListAdapter
        // given null arguments.
        neighberList.setAdapter(new MyNeigberListAdapter(null, null));
        title.setRightText("确定");
        title.setRightTextColor(getResources().getColor(R.color.pinkmainthemecolor));
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                int index = 0;
                // The first option whose check is visible wins; if none is visible, index stays 0.
                for (int i = 0; i < containerIds.length; i++) {
                    View containerView = headerView.findViewById(containerIds[i]);
                    if (containerView.findViewById(checkImageIds[i]).getVisibility() == View.VISIBLE) {
                        index = i;
                        break;
                    }
                }
                // Only option 3 returns the building list, with its loaded users and selections,
                // as the data extra.
                if (index == 3) {
                    intent.putExtra("data", (Serializable) buildings);
                }
                intent.putExtra("index", index);
                setResult(RESULT_OK, intent);
                finish();
            }
        });


        // A previous selection passed back in through data and index is restored: rows are rebuilt
        // from it without a network call, and the loop below shows the matching check.
        if (getIntent().getSerializableExtra("data") != null) {
            buildings = (List<UserQueryState>) getIntent().getSerializableExtra("data");
            buildRows(buildings);
            bindAdapter();
        }

        for (int i = 0; i < containerIds.length; i++) {
            // The index extra defaults to 0, so the first option is checked when none was given.
            if (i == getIntent().getIntExtra("index", 0)) {
                headerView.findViewById(containerIds[i]).findViewById(checkImageIds[i]).setVisibility(View.VISIBLE);
            } else {
                headerView.findViewById(containerIds[i]).findViewById(checkImageIds[i]).setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Fetches all buildings and replaces the contents of buildings, dropping any users and
     * selections loaded earlier.
     */
    public void loadBuildings() {
        RequestParams params = new RequestParams();
        new AuthHttpClient().request(this, "http://203.0.113.10:18080/xilin/user/community/buildings/list/", params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(ToupiaoMemberSelectActivity.this, ToupiaoMemberSelectActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);
                try {
                    buildingResponse = new BuildingResponse(responseString);
                    if (TextUtils.equals("200", buildingResponse.getRet())) {
                        // Cleared in place rather than reassigned, because rows and the click
                        // handlers find entries by their index in this list.
                        buildings.clear();
                        for (int i = 0, count = buildingResponse.getBuildings().size(); i < count; i++) {
                            UserQueryState userQueryState = new UserQueryState();
                            // The building id is kept in the pageSize field and later sent as
                            // buildingNoId when that building's users are fetched.
                            userQueryState.setPageSize(buildingResponse.getBuildings().get(i).getId());
                            userQueryState.setKeyword(buildingResponse.getBuildings().get(i).getBuildingNo() + "幢");
                            buildings.add(userQueryState);
                        }
                        // One trailing entry with id 0 is added after the real buildings, so 5
                        // buildings give 6 group rows.
                        UserQueryState temp = new UserQueryState();
                        temp.setKeyword("未认证");
                        temp.setPageSize(0);
                        buildings.add(temp);
                        buildRows(buildings);
                        bindAdapter();
                    } else {
                        Toast.makeText(ToupiaoMemberSelectActivity.this, ToupiaoMemberSelectActivity.this.getResources().getString(R.string.error) + buildingResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ToupiaoMemberSelectActivity.this, ToupiaoMemberSelectActivity.this.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                neighberList.refreshComplete();
                super.onFinish();
            }
        });
    }

    /**
     * Builds a fresh adapter over rows with two listeners: the first handles taps on group and
     * member rows, the second toggles a whole group's check.
     */
    public void bindAdapter() {
        neighberList.setAdapter(memberAdapter = new VoteMemberSelectAdapter(rows, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                switch (rows.get(pos).getItemType()) {
                    // Type 0 is a building row: the first successful tap fetches its users, and
                    // later taps only expand or collapse it.
                    case 0: {
                        final int index = rows.get(pos).getGroupIndex();
                        final UserQueryState state = buildings.get(index);
                        // failed stays false until a fetch returns "200", so a failed or non-200
                        // fetch is tried again on the next tap.
                        if (!state.getFailed()) {
                            RequestParams params = new RequestParams();
                            params.add("buildingNoId", "" + buildings.get(index).getPageSize());
                            params.add("condition", "");
                            new AuthHttpClient().request(ToupiaoMemberSelectActivity.this, "http://203.0.113.10:18080/xilin/user/neighbor/list/", params, new TextHttpResponseHandler() {

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    Toast.makeText(ToupiaoMemberSelectActivity.this, ToupiaoMemberSelectActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    Log.d("nfnf", responseString);
                                    try {
                                        neighborResponse = new UserListResponse(responseString);
                                        Log.d("nfnf", "count:" + neighborResponse.getUsers().size());
                                        if (TextUtils.equals("200", neighborResponse.getRet())) {
                                            // On success the group is marked expanded and loaded
                                            // and takes the fetched users. If the group was
                                            // already checked, every new user starts selected.
                                            state.setHasNextPage(true);
                                            state.setFailed(true);
                                            state.setUsers(neighborResponse.getUsers());
                                            if (state.getLoading() && neighborResponse.getUsers() != null) {
                                                for (int k = 0, count2 = state.getUsers().size(); k < count2; k++) {
                                                    state.getUsers().get(k).setSelected(state.getLoading());
                                                }
                                            }
                                            buildRows(buildings);
                                            memberAdapter.notifyDataSetChanged();
                                        } else {
                                            Toast.makeText(ToupiaoMemberSelectActivity.this, ToupiaoMemberSelectActivity.this.getResources().getString(R.string.error) + neighborResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(ToupiaoMemberSelectActivity.this, ToupiaoMemberSelectActivity.this.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else {
                            // An already loaded group only toggles its expanded flag; no request
                            // is made.
                            state.setHasNextPage(!state.getHasNextPage());
                            buildRows(buildings);
                            memberAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                    // Type 1 is a member row; the row's group and user indexes locate the
                    // UserSummary that holds the selection.
                    case 1: {
                        final UserQueryState state = buildings.get(rows.get(pos).getGroupIndex());
                        UserListResponse.UserSummary userProfile = buildings.get(rows.get(pos).getGroupIndex()).getUsers().get(rows.get(pos).getUserIndex());
                        userProfile.setSelected(!userProfile.getSelected());
                        if (state.getUsers() != null) {
                            boolean checkAll = true;
                            int size = state.getUsers().size();
                            // Selecting the last unselected member checks the group, and
                            // deselecting any member unchecks it. With 3 members and 2 selected,
                            // selecting the third sets loading to true.
                            if (userProfile.getSelected()) {
                                for (int k = 0; k < size; k++) {
                                    if (state.getUsers().get(k).getSelected() == false) {
                                        checkAll = false;
                                        break;
                                    }
                                }
                                if (checkAll) {
                                    buildings.get(rows.get(pos).getGroupIndex()).setLoading(true);
                                }
                            } else {
                                buildings.get(rows.get(pos).getGroupIndex()).setLoading(false);
                            }
                        }
                        buildRows(buildings);
                        memberAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Only group rows react: the check flips and is copied to every loaded user of
                // that group. A group not yet loaded just keeps the flag, and its users pick it up
                // when they arrive.
                if (rows.get(pos).getItemType() == 0) {

                    int index = rows.get(pos).getGroupIndex();
                    final UserQueryState state = buildings.get(index);
                    state.setLoading(!state.getLoading());
                    if (state.getUsers() != null) {
                        for (int k = 0, count2 = state.getUsers().size(); k < count2; k++) {
                            state.getUsers().get(k).setSelected(state.getLoading());
                        }
                    }
                    buildRows(buildings);
                    memberAdapter.notifyDataSetChanged();
                }
            }
        }));
    }

    /**
     * Rebuilds rows from scratch. Each building gets one type 0 row; when expanded, it is followed
     * by one type 1 row per user, or by a single type 2 row if the user list is empty.
     */
    public void buildRows(List<UserQueryState> buildings) {
        rows.clear();
        for (int i = 0, count = buildings.size(); i < count; i++) {
            UserProfile profile = new UserProfile();
            profile.setItemType(0);
            profile.setGroupIndex(i);
            profile.setName(buildings.get(i).getKeyword());
            // The group row's check mirrors the group's loading flag.
            profile.setSelected(buildings.get(i).getLoading());
            rows.add(profile);

            if (buildings.get(i).getHasNextPage()) {
                profile.setExpanded(true);
                // An expanded group needs a non-null users list here; the network path sets users
                // before it sets the expanded flag.
                if (buildings.get(i).getUsers().size() > 0) {
                    for (int j = 0, count2 = buildings.get(i).getUsers().size(); j < count2; j++) {
                        UserProfile userProfile = new UserProfile();
                        userProfile.setItemType(1);
                        userProfile.setGroupIndex(i);
                        userProfile.setUserIndex(j);
                        UserListResponse.UserSummary userSummary = buildings.get(i).getUsers().get(j);
                        userProfile.setId(userSummary.getId());
                        userProfile.setAddress(userSummary.getAddress());
                        userProfile.setState(userSummary.getState());
                        userProfile.setSelected(userSummary.getSelected());
                        userProfile.setAvatar(userSummary.getAvatar());
                        userProfile.setHxUsername(userSummary.getHxUsername());
                        userProfile.setIdentity(userSummary.getIdentity());
                        userProfile.setName(userSummary.getName());
                        // Skill descriptions are joined with "/", so a, b, c give "a/b/c", and no
                        // skills give an empty string.
                        String temp = "";
                        int skillSize = userSummary.getSkills().size();
                        for (int k = 0; k < skillSize; k++) {
                            if (k < skillSize - 1) {
                                temp += userSummary.getSkills().get(k).getDescription() + "/";
                            } else {
                                temp += userSummary.getSkills().get(k).getDescription();
                            }
                        }
                        userProfile.setSkills(temp);
                        rows.add(userProfile);
                    }
                } else {
                    UserProfile userProfile = new UserProfile();
                    // Type 2 rows are given only their type, with no name, group or user index.
                    userProfile.setItemType(2);
                    rows.add(userProfile);
                }
            } else {
                profile.setExpanded(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The visibility test below reads the check state before this click updates it.
        if (v.getId() == containerIds[3]) {
            // 参投人员
            if (headerView.findViewById(containerIds[3]).findViewById(checkImageIds[3]).getVisibility() == View.VISIBLE) {
                //显示上次选择
                buildRows(buildings);
                bindAdapter();
            } else {
                // Buildings are loaded only once; later visits rebuild from the list already held,
                // keeping earlier selections.
                if (buildings.size() == 0) {
                    // load buildings
                    loadBuildings();
                } else {
                    buildRows(buildings);
                    bindAdapter();
                }
            }
        } else {
            // Any other option drops the member rows by swapping in a MyNeigberListAdapter given
            // null arguments.
            neighberList.setAdapter(new MyNeigberListAdapter(null, null));
        }

        // Shows the check only on the clicked option, which keeps the four options mutually
        // exclusive.
        for (int i = 0; i < containerIds.length; i++) {
            if (containerIds[i] == v.getId()) {
                headerView.findViewById(containerIds[i]).findViewById(checkImageIds[i]).setVisibility(View.VISIBLE);
            } else {
                headerView.findViewById(containerIds[i]).findViewById(checkImageIds[i]).setVisibility(View.INVISIBLE);
            }
        }
    }
}
