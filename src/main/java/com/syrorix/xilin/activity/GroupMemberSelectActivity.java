/*
 * Lets the user pick neighbours from a building-by-building list or from keyword search results,
 * and hands the picks back to the caller in the "data" extra. Opening the screen runs a
 * pull-to-refresh that loads the buildings. Tapping a building header fetches and expands its
 * members, and typing in the search box posts a keyword query instead. Both lists are rebuilt as
 * fresh UserProfile rows whose selected and preselected flags come from selectedUsers and
 * preSelectedUsers by id. Each request carries requestId as its PageParams page index, and a
 * response whose index no longer matches the counter is ignored.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.CommonMemberSelectAdapter;
import com.syrorix.xilin.adapter.YeweihuiInvitedPersonListAdapter;
import com.syrorix.xilin.bean.BuildingResponse;
import com.syrorix.xilin.bean.PageParams;
import com.syrorix.xilin.bean.UserListResponse;
import com.syrorix.xilin.bean.UserProfile;
import com.syrorix.xilin.bean.UserQueryState;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GroupMemberSelectActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;

    @BindView(R.id.court_list)
    XRecyclerView neighberList;

    @BindView(R.id.selected_user_list)
    RecyclerView selectedUserList;

    @BindView(R.id.search_input)
    EditText searchInput;

    /**
     * Per-building state, indexed by the header rows' groupIndex. Its UserQueryState fields are
     * used as follows: pageSize holds the building id, keyword the building number, hasNextPage
     * whether the building is expanded, failed whether its members were fetched, and users those
     * members.
     */
    List<UserQueryState> buildings = new ArrayList<>();

    /**
     * Flattened building list shown while the search box is empty. Each building gets a header row
     * (item type 0), followed, when expanded, by its member rows (type 1) or by a single type-2
     * row if it has no members. buildMemberList rebuilds it from scratch.
     */
    List<UserProfile> searchMembers = new ArrayList<>();

    /**
     * Rows of the latest successful keyword search, all of item type 1, rebuilt by
     * buildSearchResults.
     */
    List<UserProfile> neighborMembers = new ArrayList<>();

    BuildingResponse buildingResponse = null;

    UserListResponse neighborResponse;

    /**
     * Users picked so far, shown in selectedUserList and returned on confirm. Entries may be
     * objects from either list or from the intent, so membership is checked by id rather than by
     * reference.
     */
    List<UserProfile> selectedUsers = new ArrayList<>();

    /**
     * Users passed in as preselected. It is null when the extra is absent, which isPreselected
     * tolerates. Their rows cannot be toggled.
     */
    List<UserProfile> preSelectedUsers = new ArrayList<>();

    CommonMemberSelectAdapter memberAdapter;

    YeweihuiInvitedPersonListAdapter selectedAdapter = null;

    /**
     * How many 56dp avatars fit in two thirds of the screen width; computed in onCreate.
     */
    int maxVisibleCount = 0;

    /**
     * Counter stamped onto requests as their page index; raising it makes every in-flight response
     * carrying an older index be dropped in onSuccess.
     */
    int requestId=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeweihui_member_invitation);
        ButterKnife.bind(this);
        // Cast without a null check, so a missing extra leaves this field null.
        preSelectedUsers=(List<UserProfile>) getIntent().getSerializableExtra("preSelectusers");
        // A missing extra falls back to an empty list, so the later size() calls and adds work on
        // an empty list.
        selectedUsers = getIntent().getSerializableExtra("selectusers")==null?new ArrayList<UserProfile>():(List<UserProfile>) getIntent().getSerializableExtra("selectusers");
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText(getIntent().getStringExtra("title"));
        // Confirm returns selectedUsers as the "data" extra with RESULT_OK. The right text is set
        // to a count label just below, so it is not empty once onCreate has run.
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TextUtils.isEmpty(title.rightText.getText().toString())) {
                    Intent intent = new Intent();
                    intent.putExtra("data", (Serializable) selectedUsers);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Right button shows the selection count, e.g. 确定(3) for three selected users.
        if(selectedUsers.size()==0){
            title.setRightText("确定(0)");
        }else{
            title.setRightText("确定("+selectedUsers.size()+")");
        }


        //已选成员列表最多占屏幕宽度的三分之二
        maxVisibleCount = AppUtils.getScreenWidth(this) / 3 * 2 / AppUtils.dipToPx(this, 56.0F);
        // maxVisibleCount above uses integer division. On a 1080 px wide screen where dipToPx(56)
        // gives 168, 1080/3*2 = 720 and 720/168 = 4, so the strip stops growing at four avatars.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedUserList.setLayoutManager(manager);

        // Tapping an avatar in the selected strip deselects that user. The matching rows in both
        // lists are cleared by id, the entry is removed by position, and then the count label,
        // both adapters and the strip width are refreshed.
        selectedUserList.setAdapter(selectedAdapter = new YeweihuiInvitedPersonListAdapter(selectedUsers, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UserProfile selectedUser=selectedUsers.get(position);
                int searchMemberSize=searchMembers.size();
                for(int i=0;i<searchMemberSize;i++){
                    if(selectedUser.getId()==searchMembers.get(i).getId()){
                        searchMembers.get(i).setSelected(false);
                    }
                }
                int neighborMemberSize=neighborMembers.size();
                for(int i=0;i<neighborMemberSize;i++){
                    if(selectedUser.getId()==neighborMembers.get(i).getId()){
                        neighborMembers.get(i).setSelected(false);
                    }
                }
                // Removal by position matches selectedUsers because the strip's adapter was built
                // on this same list.
                selectedUsers.remove(position);
                if(selectedUsers.size()==0){
                    title.setRightText("确定(0)");
                }else{
                    title.setRightText("确定("+selectedUsers.size()+")");
                }
                selectedAdapter.notifyDataSetChanged();
                memberAdapter.notifyDataSetChanged();
                // At or beyond maxVisibleCount the strip is pinned to that many avatar widths (4 ×
                // 168 = 672 px in the example above), so further avatars scroll; below it the
                // strip wraps its content.
                if (selectedUsers.size() >= maxVisibleCount) {
                    ViewGroup.LayoutParams params = selectedUserList.getLayoutParams();
                    params.width = AppUtils.dipToPx(GroupMemberSelectActivity.this, 56.0F) * maxVisibleCount;
                    selectedUserList.setLayoutParams(params);
                } else {
                    ViewGroup.LayoutParams params = selectedUserList.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    selectedUserList.setLayoutParams(params);
                }
            }
        }));

        LinearLayoutManager neighborListManager = new LinearLayoutManager(this);
        neighberList.setLayoutManager(neighborListManager);

        // Only pull-to-refresh is used, and it reloads the building list. It is switched off while
        // search results are shown and back on when the search box is cleared.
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
        // The adapter starts with no data; the building list or the search results are swapped in
        // later with setData. The isPresenter extra is handed to it unchanged.
        neighberList.setAdapter(memberAdapter = new CommonMemberSelectAdapter(null, getIntent().getBooleanExtra("isPresenter", false),new ListItemClickListener()));


        //按条件搜索邻居
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Clearing the box raises requestId so that a search still in flight is ignored.
                // It then shows the building list again, whose flags were kept in step during the
                // search, and re-enables pull-to-refresh.
                if (TextUtils.isEmpty(editable)) {
                    ++requestId;
                    memberAdapter.setData(searchMembers);
                    memberAdapter.notifyDataSetChanged();
                    neighberList.setPullRefreshEnabled(true);
                    return;
                }
                // Each edit posts only the condition parameter and tags the request with a new
                // requestId, so only the response for the latest text can be applied.
                RequestParams params = new RequestParams();
                params.add("condition", editable.toString());

                new AuthHttpClient().postWithParams(GroupMemberSelectActivity.this, "http://203.0.113.1:18080/xilin/user/neighbor/list/", params, new PageParams() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                        Toast.makeText(GroupMemberSelectActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String s) {
                        Log.d("nfnf", s);
                        //只处理最新一次请求的结果
                        if(requestId!=getPageIndex()){
                            return;
                        }
                        try {
                            neighborResponse = new UserListResponse(s);
                            Log.d("nfnf", "count:" + neighborResponse.getUsers().size());
                            // A ret other than "200" shows the server message, and the list and
                            // pull-refresh state stay as they were.
                            if (!TextUtils.equals("200", neighborResponse.getRet())) {
                                Toast.makeText(GroupMemberSelectActivity.this, getResources().getString(R.string.error) + neighborResponse.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                //设置下拉不能刷新
                                neighberList.setPullRefreshEnabled(false);
                                // Results replace the previous search rows; selected and
                                // preselected flags are derived from the current lists.
                                buildSearchResults(neighborResponse.getUsers());
                                memberAdapter.setData(neighborMembers);
                                memberAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(GroupMemberSelectActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }.setPageIndex(++requestId));

            }
        });

        // Triggers the refresh listener, so the building list starts loading as soon as the screen
        // opens.
        neighberList.refresh();

    }

    //获取楼栋列表
    public void loadBuildings() {
        // Posts with no parameters and takes a new requestId. That also makes any pending search
        // or building-expand response be ignored.
        RequestParams params = new RequestParams();

        new AuthHttpClient().postWithParams(this, "http://203.0.113.1:18080/xilin/user/community/buildings/list/", params, new PageParams() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Toast.makeText(GroupMemberSelectActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                // Called after success, failure or a dropped stale response alike, so the refresh
                // indicator stops in each case.
                neighberList.refreshComplete();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {

                Log.d("nfnf", s);
                // Stale if a search or another refresh has started since this request was sent.
                if(requestId!=getPageIndex()){
                    return;
                }
                try {
                    buildingResponse = new BuildingResponse(s);
                    if (!TextUtils.equals("200", buildingResponse.getRet())) {
                        Toast.makeText(GroupMemberSelectActivity.this, getResources().getString(R.string.error) + buildingResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {

                        UserQueryState state;
                        // Replaces all per-building state with new UserQueryState objects, one per
                        // building in response order. Their positions become the headers'
                        // groupIndex values.
                        buildings.clear();
                        int count = buildingResponse.getBuildings().size();
                        for (int i = 0; i < count; i++) {
                            state = new UserQueryState();
                            state.setPageSize(buildingResponse.getBuildings().get(i).getId());
                            state.setKeyword(buildingResponse.getBuildings().get(i).getBuildingNo());
                            buildings.add(state);
                        }
                        buildMemberList(buildings);
                        // Switches the adapter back to the building list.
                        memberAdapter.setData(searchMembers);
                        memberAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(GroupMemberSelectActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        }.setPageIndex(++requestId));
    }

    /**
     * Rebuilds searchMembers from buildings. Example: building A expanded with 2 users and
     * building B collapsed give the rows [header A, user, user, header B]; A expanded with no
     * users gives [header A, type-2 row, header B].
     */
    public void buildMemberList(List<UserQueryState> buildings) {

        searchMembers.clear();
        UserProfile data;
        int buildingSize = buildings.size();
        for (int i = 0; i < buildingSize; i++) {
            data = new UserProfile();

            data.setItemType(0);

            data.setGroupIndex(i);
            data.setName(buildings.get(i).getKeyword());
            // The header is added before its expanded flag is set, but it is the same object, so
            // setExpanded below still reaches the list.
            searchMembers.add(data);
            if (buildings.get(i).getHasNextPage()) {
                data.setExpanded(true);
                if (buildings.get(i).getUsers().size() > 0) {

                    int picSize = buildings.get(i).getUsers().size();
                    for (int j = 0; j < picSize; j++) {
                        data = new UserProfile();
                        data.setItemType(1);

                        UserListResponse.UserSummary userSummary = buildings.get(i).getUsers().get(j);
                        data.setId(userSummary.getId());
                        data.setAddress(userSummary.getAddress());
                        data.setName(userSummary.getName());
                        data.setAvatar(userSummary.getAvatar());
                        data.setHxUsername(userSummary.getHxUsername());
                        data.setIdentity(userSummary.getIdentity());
                        data.setState(userSummary.getState());
                        data.setRoles(userSummary.getRoles());
                        // Preselected users are locked against toggling in the click listener.
                        data.setPreselected(isPreselected(data.getId()));
                        int userSkillSize = userSummary.getSkills().size();
                        // Skill descriptions are joined with "/": three skills a, b, c become
                        // "a/b/c", and no skills give an empty string.
                        String skillDes = "";
                        for (int k = 0; k < userSkillSize; k++) {
                            if (k < userSkillSize - 1) {
                                skillDes += userSummary.getSkills().get(k).getDescription() + "/";
                            } else {
                                skillDes += userSummary.getSkills().get(k).getDescription() + "";
                            }
                        }
                        data.setSkills(skillDes);



                        // Selection is recomputed from selectedUsers by id because these row
                        // objects are new on every rebuild.
                        if (selectedUsers != null) {
                            int selectedSize = selectedUsers.size();
                            boolean isInList = false;
                            for (int m = 0; m < selectedSize; m++) {

                                if (data.getId() == selectedUsers.get(m).getId()) {
                                    data.setSelected(true);
                                    isInList = true;
                                    break;
                                }
                            }
                            if (!isInList) {
                                data.setSelected(false);
                            }
                        }
                        searchMembers.add(data);
                    }
                } else {
                    data = new UserProfile();
                    data.setItemType(2);
                    searchMembers.add(data);
                }
            } else {
                data.setExpanded(false);
            }
        }
    }

    /**
     * Whether the user with this id was handed in as preselected ("preSelectusers"); such a
     * user is locked in the building list and in search results alike.
     */
    private boolean isPreselected(int userId) {
        if(preSelectedUsers!=null) {
            for(UserProfile preSelected : preSelectedUsers){
                if(userId==preSelected.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Turns search results into type-1 rows in neighborMembers, with the same field mapping and
     * skill joining as buildMemberList. A row is marked selected when an entry of selectedUsers
     * has the same id.
     */
    public void buildSearchResults(List<UserListResponse.UserSummary> results) {

        neighborMembers.clear();
        UserProfile neighbor;
        int count = results.size();
        UserListResponse.UserSummary userSummary;
        for (int i = 0; i < count; i++) {
            neighbor = new UserProfile();
            neighbor.setItemType(1);
            userSummary = results.get(i);
            neighbor.setId(userSummary.getId());
            neighbor.setAddress(userSummary.getAddress());
            neighbor.setName(userSummary.getName());
            neighbor.setAvatar(userSummary.getAvatar());
            neighbor.setHxUsername(userSummary.getHxUsername());
            neighbor.setIdentity(userSummary.getIdentity());
            neighbor.setState(userSummary.getState());

            int userSkillSize = userSummary.getSkills().size();
            String skillDes = "";
            for (int k = 0; k < userSkillSize; k++) {
                if (k < userSkillSize - 1) {
                    skillDes += userSummary.getSkills().get(k).getDescription() + "/";
                } else {
                    skillDes += userSummary.getSkills().get(k).getDescription() + "";
                }
            }
            neighbor.setSkills(skillDes);

            neighbor.setRoles(userSummary.getRoles());
            neighbor.setPreselected(isPreselected(neighbor.getId()));
            int selectedSize = selectedUsers.size();
            for (int j = 0; j < selectedSize; j++) {
                if (neighbor.getId() == selectedUsers.get(j).getId()) {
                    neighbor.setSelected(true);
                    break;
                }
            }
            neighborMembers.add(neighbor);
        }

    }

    /**
     * Handles taps in the main list. Rows are read from whichever list the adapter currently
     * shows, and the row's item type decides the action.
     */
    class ListItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            UserProfile data = memberAdapter.getData().get(position);
            switch (data.getItemType()) {
                case 0:
                    // groupIndex maps the header back to its UserQueryState in buildings.
                    int buildingIndex = memberAdapter.getData().get(position).getGroupIndex();
                    final UserQueryState buildingInfo = buildings.get(buildingIndex);
                    // failed means this building's members were already fetched, so a tap only
                    // flips expansion locally and rebuilds, with no request.
                    if (buildingInfo.getFailed()) {
                        buildingInfo.setHasNextPage(!buildingInfo.getHasNextPage());
                        //用户点击的，更新title展开状态
                        buildMemberList(buildings);
                        memberAdapter.notifyDataSetChanged();
                    } else {
                        // First tap on a building fetches its members, using the building id held
                        // in pageSize, an empty condition and the isOwner extra.
                        RequestParams params = new RequestParams();
                        params.add("buildingNoId", "" + buildings.get(buildingIndex).getPageSize());
                        params.add("condition", "");
                        params.add("isOwner", getIntent().getBooleanExtra("isOwner", false)+"");
                        // This request reuses the current requestId without raising it, so it does
                        // not invalidate requests already in flight. A later search, refresh or
                        // cleared search box does make its response be ignored.
                        new AuthHttpClient().postWithParams(GroupMemberSelectActivity.this, "http://203.0.113.1:18080/xilin/user/neighbor/list/", params, new PageParams() {

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                                Toast.makeText(GroupMemberSelectActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String s) {
                                Log.d("nfnf", s);
                                if(requestId!=getPageIndex()){
                                    return;
                                }
                                try {
                                    neighborResponse = new UserListResponse(s);
                                    Log.d("nfnf", "count:" + neighborResponse.getUsers().size());
                                    if (!TextUtils.equals("200", neighborResponse.getRet())) {
                                        Toast.makeText(GroupMemberSelectActivity.this, getResources().getString(R.string.error) + neighborResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        // On success the building is marked expanded and fetched
                                        // and its members are stored, then the list is rebuilt.
                                        buildingInfo.setHasNextPage(true);
                                        buildingInfo.setFailed(true);
                                        buildingInfo.setUsers(neighborResponse.getUsers());
                                        buildMemberList(buildings);
                                        memberAdapter.notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(GroupMemberSelectActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }.setPageIndex(requestId));
                    }
                    break;
                case 1:
                    UserProfile user = memberAdapter.getData().get(position);
                    // Preselected users cannot be toggled.
                    if (user.isPreselected()) {
                        return;
                    }
                    UserProfile user1 = null;

                    // While search results are showing, the same user's row in the building list
                    // is set to the new state too, so both lists agree when the search is cleared.
                    if (memberAdapter.getData() != searchMembers) {
                        for (int i1 = 0, n1 = searchMembers.size(); i1 < n1; i1++) {
                            if (searchMembers.get(i1).getId() == user.getId()) {
                                user1 = searchMembers.get(i1);
                                break;
                            }
                        }
                        if (user1 != null) {
                            user1.setSelected(!user.isSelected());
                        }
                    }

                    // Deselect: the selectedUsers entry is found by id, since it may be a
                    // different object from the tapped row.
                    if (user.isSelected()) {
                        user.setSelected(false);
                        user1 = null;
                        for (int i = 0, n = selectedUsers.size(); i < n; i++) {
                            if (selectedUsers.get(i).getId() == user.getId()) {
                                user1 = selectedUsers.get(i);
                                break;
                            }
                        }

                        if (user1 != null) {

                            selectedUsers.remove(user1);
                            if(selectedUsers.size()==0){
                                title.setRightText("确定(0)");
                            }else{
                                title.setRightText("确定("+selectedUsers.size()+")");
                            }

                        }
                    } else {
                        // Select: the user is added only if no entry with the same id exists,
                        // which keeps selectedUsers free of duplicates.
                        user.setSelected(true);
                        user1 = null;
                        for (int i = 0, n = selectedUsers.size(); i < n; i++) {
                            if (selectedUsers.get(i).getId() == user.getId()) {
                                user1 = selectedUsers.get(i);
                            }
                        }
                        if (user1 == null) {

                            selectedUsers.add(user);
                            if(selectedUsers.size()==0){
                                title.setRightText("确定(0)");
                            }else{
                                title.setRightText("确定("+selectedUsers.size()+")");
                            }
                        }
                    }
                    // Same strip-sizing rule as in the selected-strip listener above.
                    if (selectedUsers.size() >= maxVisibleCount) {
                        ViewGroup.LayoutParams params = selectedUserList.getLayoutParams();
                        params.width = AppUtils.dipToPx(GroupMemberSelectActivity.this, 56.0F) * maxVisibleCount;
                        selectedUserList.setLayoutParams(params);
                    } else {
                        ViewGroup.LayoutParams params = selectedUserList.getLayoutParams();
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        selectedUserList.setLayoutParams(params);
                    }
                    selectedAdapter.notifyDataSetChanged();
                    memberAdapter.notifyDataSetChanged();
                    // Scrolls the strip so its last avatar is in view.
                    selectedUserList.scrollToPosition(selectedUsers.size() - 1);
                    break;
                default:
                    break;
            }
        }
    }

}
