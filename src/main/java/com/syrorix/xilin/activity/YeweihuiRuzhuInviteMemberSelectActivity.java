/*
 * Lets the user pick a neighbour to invite into a committee, either by browsing buildings and
 * expanding one to see its residents or by typing a search. Pull-to-refresh calls loadBuildings,
 * whose response is turned into the buildings group list and then flattened by fillAdapterItems
 * into adapterItems. Typing switches the adapter to neighborItems, which fillNeighborItems builds
 * from search results. Responses are matched against the counters requestSequence and
 * buildingSequence, so stale replies are dropped. Tapping a user row asks for confirmation and
 * then calls inviteMember.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.ToupiaoMemberInvitationListAdapter;
import com.syrorix.xilin.bean.BuildingResponse;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.PageParams;
import com.syrorix.xilin.bean.UserListResponse;
import com.syrorix.xilin.bean.UserProfile;
import com.syrorix.xilin.bean.UserQueryState;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YeweihuiRuzhuInviteMemberSelectActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.court_list)
    XRecyclerView neighberList;
    @BindView(R.id.search_input)
    EditText searchInput;

    /**
     * One entry per building group, rebuilt by each successful loadBuildings. getPageSize holds
     * the building id, getKeyword the building number, getHasNextPage whether the group is shown
     * expanded, and getFailed whether its users have already been fetched.
     */
    List<UserQueryState> buildings = new ArrayList<>();

    ToupiaoMemberInvitationListAdapter adapter;
    /**
     * Flattened browse rows derived from buildings: type 0 group headers, type 1 users, type 2 an
     * empty-group placeholder.
     */
    List<UserProfile> adapterItems = new ArrayList<>();
    /**
     * Rows for the current search result, all of type 1.
     */
    List<UserProfile> neighborItems = new ArrayList<>();
    BuildingResponse buildingResponse = null;
    UserListResponse neighborResponse;
    int pageIndex = 0;
    /**
     * Tag shared by search requests and building-expand requests. Each new request, or clearing
     * the search, increments it. Any reply whose page index no longer matches is ignored, so a
     * search also discards a pending expand reply, and the reverse.
     */
    int requestSequence = 0;
    /**
     * Tag for building list loads, so only the reply to the latest refresh is applied.
     */
    int buildingSequence = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toupiao_member_invitation);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText(getIntent().getStringExtra("title"));
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        neighberList.setLayoutManager(layoutManager);
        // The browse list is fetched in one response, so paging is off and onLoadMore does
        // nothing.
        neighberList.setLoadingMoreEnabled(false);
        neighberList.setPullRefreshEnabled(true);
        neighberList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadBuildings();
            }

            @Override
            public void onLoadMore() {

            }
        });

        adapter = new ToupiaoMemberInvitationListAdapter(null,new ItemActionHandler());
        neighberList.setAdapter(adapter);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text bumps requestSequence so an in-flight search reply is dropped,
                // then restores the browse rows and re-enables pull-to-refresh.
                if (TextUtils.isEmpty(s)) {
                    requestSequence++;
                    adapter.setList(adapterItems);
                    adapter.notifyDataSetChanged();
                    neighberList.setPullRefreshEnabled(true);
                } else {
                    RequestParams params = new RequestParams();
                    // The whole current text is sent as the search condition. One request is
                    // issued per edit, and only the last one's reply survives the sequence check.
                    params.add("condition", s.toString());
                    new AuthHttpClient().postWithParams(YeweihuiRuzhuInviteMemberSelectActivity.this, "http://203.0.113.1:18080/xilin/user/neighbor/list/", params, new PageParams() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            Toast.makeText(YeweihuiRuzhuInviteMemberSelectActivity.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            Log.d("nfnf",responseString);
                            // For example, typing "ab" sends request 1 then request 2. If reply 1
                            // arrives after reply 2, requestSequence is 2, so reply 1 returns here
                            // without touching the list.
                            if(requestSequence!=getPageIndex()){
                                return;
                            }
                            try {
                                neighborResponse = new UserListResponse(responseString);
                                Log.d("nfnf","count:"+neighborResponse.getUsers().size());
                                if(!TextUtils.equals("200",neighborResponse.getRet())){
                                    Toast.makeText(YeweihuiRuzhuInviteMemberSelectActivity.this,getResources().getString(R.string.error)+neighborResponse.getMsg(),Toast.LENGTH_SHORT).show();
                                }else{
                                    // Pull-to-refresh stays disabled while search results are
                                    // shown, so a refresh cannot rebuild the browse rows
                                    // underneath them.
                                    neighberList.setPullRefreshEnabled(false);
                                    fillNeighborItems(neighborResponse.getUsers());
                                    adapter.setList(neighborItems);
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(YeweihuiRuzhuInviteMemberSelectActivity.this,getResources().getString(R.string.network_data_error),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.setPageIndex(++requestSequence));
                }
            }
        });


        // Triggers onRefresh, and so loadBuildings, for the initial load. It runs after the
        // adapter is attached so the result has somewhere to go.
        neighberList.refresh();
    }

    /**
     * Reloads the building list with no parameters. A successful reply replaces buildings with
     * new, collapsed, unfetched groups, so any users loaded earlier are dropped.
     */
    public void loadBuildings(){
        RequestParams params = new RequestParams();

        new AuthHttpClient().postWithParams(this, "http://203.0.113.1:18080/xilin/user/community/buildings/list/", params, new PageParams() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(YeweihuiRuzhuInviteMemberSelectActivity.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                // Runs on success and failure alike, so the pull-to-refresh spinner always stops.
                neighberList.refreshComplete();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf",responseString);
                if(buildingSequence!=getPageIndex()){
                    return;
                }
                try {
                    buildingResponse = new BuildingResponse(responseString);
                    if(!TextUtils.equals("200",buildingResponse.getRet())){
                        Toast.makeText(YeweihuiRuzhuInviteMemberSelectActivity.this,getResources().getString(R.string.error)+buildingResponse.getMsg(),Toast.LENGTH_SHORT).show();
                    }else{
                        buildings.clear();
                        int count = buildingResponse.getBuildings().size();
                        for(int i=0;i<count;i++){
                            UserQueryState item = new UserQueryState();
                            // The building id is stored through setPageSize and later sent as
                            // buildingNoId when the group is expanded.
                            item.setPageSize(buildingResponse.getBuildings().get(i).getId());
                            item.setKeyword(buildingResponse.getBuildings().get(i).getBuildingNo());
                            buildings.add(item);
                        }
                        // When the caller passes isShowUnconfirmedUser, an extra group with id 0
                        // is appended after the real buildings.
                        if(getIntent().getBooleanExtra("isShowUnconfirmedUser",false)){
                            UserQueryState item = new UserQueryState();
                            item.setKeyword("未认证");
                            item.setPageSize(0);
                            buildings.add(item);
                        }
                        fillAdapterItems(buildings);
                        // The browse rows are only put on screen if no search is active. Otherwise
                        // the rebuilt adapterItems wait until the search text is cleared.
                        if (TextUtils.isEmpty(searchInput.getText())) {
                            adapter.setList(adapterItems);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(YeweihuiRuzhuInviteMemberSelectActivity.this,getResources().getString(R.string.network_data_error),Toast.LENGTH_SHORT).show();
                }
            }
        }.setPageIndex(++buildingSequence));
    }

    /**
     * Sends the invitation for one user id, which is substituted into the path, and shows a
     * loading indicator until the request finishes.
     */
    public void inviteMember(String userId){
        JSONObject jsonObject = new JSONObject();
        try {
            // The position sent is "8" when the caller set isPresenter, otherwise "7".
            if(getIntent().getBooleanExtra("isPresenter",false)){
                jsonObject.put("positionId","8");
            }else{
                jsonObject.put("positionId","7");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        new AuthHttpClient().postJsonObject(this, "/xilin/ownersCommittee/members/{id}/invite/".replace("{id}",userId), jsonObject, new TextHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(YeweihuiRuzhuInviteMemberSelectActivity.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                showLoading("正在提交...");
                super.onStart();
            }

            @Override
            public void onFinish() {

                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    IdResponse response = new IdResponse(responseString);
                    if(!TextUtils.equals("200",response.getResultCode())){
                        Toast.makeText(YeweihuiRuzhuInviteMemberSelectActivity.this,getResources().getString(R.string.error)+response.getMessage(),Toast.LENGTH_SHORT).show();
                    }else{
                        // A local broadcast lets other screens registered for this action react to
                        // the new invitation. This activity stays open so more members can be
                        // invited.
                        Intent intent = new Intent("android.intent.action.PUBLISHED_RUZHU");
                        LocalBroadcastManager.getInstance(YeweihuiRuzhuInviteMemberSelectActivity.this).sendBroadcast(intent);
                        Toast.makeText(YeweihuiRuzhuInviteMemberSelectActivity.this,"邀请成功!",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(YeweihuiRuzhuInviteMemberSelectActivity.this,getResources().getString(R.string.network_data_error),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Rebuilds adapterItems from scratch. Each group gets a header whose groupIndex is its
     * position in the list. An expanded group is followed by its users, or by one type 2
     * placeholder if it has none. For example, two groups where only the first is expanded with 3
     * users yield 5 rows: header, three users, header.
     */
    public void fillAdapterItems(List<UserQueryState> buildings){
        adapterItems.clear();

        int count = buildings.size();
        for(int i=0;i<count;i++){
            UserProfile item = new UserProfile();
            item.setItemType(0);
            item.setGroupIndex(i);
            item.setName(buildings.get(i).getKeyword());
            adapterItems.add(item);

            if(buildings.get(i).getHasNextPage()){
                item.setExpanded(true);
                if(buildings.get(i).getUsers().size()<=0){
                    UserProfile item1 = new UserProfile();
                    item1.setItemType(2);
                    adapterItems.add(item1);
                }else{
                    int count1 = buildings.get(i).getUsers().size();
                    for(int j=0;j<count1;j++){
                        UserProfile item1 = new UserProfile();
                        item1.setItemType(1);
                        UserListResponse.UserSummary user = buildings.get(i).getUsers().get(j);
                        item1.setId(user.getId());
                        item1.setAddress(user.getAddress());
                        item1.setName(user.getName());
                        item1.setAvatar(user.getAvatar());
                        item1.setHxUsername(user.getHxUsername());
                        item1.setIdentity(user.getIdentity());
                        item1.setState(user.getState());
                        item1.setRoles(user.getRoles());

                        // Joins the skill descriptions with "/" between them. For example,
                        // ["A","B","C"] becomes "A/B/C", and an empty skill list gives "".
                        int count2 = user.getSkills().size();
                        String skills = "";
                        for(int k=0;k<count2;k++){
                            if(k<count2-1){
                                skills += user.getSkills().get(k).getDescription()+"/";
                            }else{
                                skills += user.getSkills().get(k).getDescription();
                            }
                        }
                        item1.setSkills(skills);
                        adapterItems.add(item1);
                    }
                }
            }else{
                item.setExpanded(false);
            }

        }
    }

    /**
     * Replaces neighborItems with one type 1 row per search result, copying the same fields and
     * joining skills the same way as fillAdapterItems.
     */
    public void fillNeighborItems(List<UserListResponse.UserSummary> neighbors){
        neighborItems.clear();
        int count = neighbors.size();
        for(int i=0;i<count;i++){
            UserProfile item = new UserProfile();
            item.setItemType(1);
            UserListResponse.UserSummary user = neighbors.get(i);
            item.setId(user.getId());
            item.setAddress(user.getAddress());
            item.setName(user.getName());
            item.setAvatar(user.getAvatar());
            item.setHxUsername(user.getHxUsername());
            item.setIdentity(user.getIdentity());
            item.setState(user.getState());

            int count2 = user.getSkills().size();
            String skills = "";
            for(int j=0;j<count2;j++){
                if(j<count2-1){
                    skills += user.getSkills().get(j).getDescription()+"/";
                }else{
                    skills += user.getSkills().get(j).getDescription();
                }
            }
            item.setSkills(skills);
            item.setRoles(user.getRoles());
            neighborItems.add(item);
        }
    }

    class ItemActionHandler implements OnItemClickListener {
        @Override
        public void onItemClick(View v, int position) {
            // Rows are looked up in whichever list the adapter currently shows, so position always
            // matches the visible row.
            switch (adapter.getList().get(position).getItemType()) {
                case 0://division
                    // groupIndex is the group's index in buildings at the time fillAdapterItems
                    // ran. A later loadBuildings replaces those entries, and a captured building
                    // then no longer belongs to the list.
                    final int buildingIndex = adapter.getList().get(position).getGroupIndex();
                    final UserQueryState building = buildings.get(buildingIndex);
                    // Once a group's users have been fetched, tapping its header only toggles
                    // expansion locally. The first tap fetches the building's users with an empty
                    // condition.
                    if(building.getFailed()){
                        building.setHasNextPage(!building.getHasNextPage());
                        fillAdapterItems(buildings);
                        adapter.notifyDataSetChanged();
                    }else{
                        RequestParams params = new RequestParams();
                        params.add("buildingNoId",buildings.get(buildingIndex).getPageSize()+"");
                        params.add("condition","");
                        new AuthHttpClient().postWithParams(YeweihuiRuzhuInviteMemberSelectActivity.this, "http://203.0.113.1:18080/xilin/user/neighbor/list/", params, new PageParams() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                Toast.makeText(YeweihuiRuzhuInviteMemberSelectActivity.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                Log.d("nfnf",responseString);
                                if(requestSequence!=getPageIndex()){
                                    return;
                                }
                                try {
                                    neighborResponse = new UserListResponse(responseString);
                                    Log.d("nfnf","count:"+neighborResponse.getUsers().size());
                                    if(!TextUtils.equals("200",neighborResponse.getRet())){
                                        Toast.makeText(YeweihuiRuzhuInviteMemberSelectActivity.this,getResources().getString(R.string.error)+neighborResponse.getMsg(),Toast.LENGTH_SHORT).show();
                                    }else{
                                        // The group is marked expanded and fetched, and its users
                                        // are stored, before the rows are rebuilt so the new users
                                        // appear under its header.
                                        building.setHasNextPage(true);
                                        building.setFailed(true);
                                        building.setUsers(neighborResponse.getUsers());
                                        fillAdapterItems(buildings);
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(YeweihuiRuzhuInviteMemberSelectActivity.this,getResources().getString(R.string.network_data_error),Toast.LENGTH_SHORT).show();
                                }
                            }
                        }.setPageIndex(++requestSequence));
                    }
                    break;
                // Only type 1 rows open the confirmation dialog. Type 2 placeholders fall through
                // to default and do nothing.
                case 1://user
                    final UserProfile profile = adapter.getList().get(position);

                    new MaterialDialog.Builder(YeweihuiRuzhuInviteMemberSelectActivity.this)
                            .content("确认邀请"+profile.getName()+"?")
                            .negativeText("暂不邀请")
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .positiveText("确认邀请")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    inviteMember(profile.getId()+"");
                                }
                            })
                            .show();
                    break;
                default:
                    break;
            }
        }
    }

}
