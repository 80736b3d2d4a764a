/*
 * Lets the user pick neighbours, either grouped by building or found by a text search, and on
 * confirmation registers each picked user with ConntectsUsers before closing. loadBuildings fills
 * buildingNodes, flattenBuildings turns them into the row list flatMemberList shown by
 * memberAdapter, and tapping a building row fetches or toggles that building's users. Typing in
 * searchInput instead shows searchResults, built by buildSearchResults from the server reply.
 * selectedItems is shared by both lists and by the horizontal avatar strip, and every rebuilt row
 * takes its selected flag from it by user id. Each request is tagged with a fresh requestSerial
 * value, and its success handler ignores the reply unless that value is still current.
 */
package com.syrorix.xilin.activity;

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
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.adapter.YeweihuiInvitedPersonListAdapter;
import com.syrorix.xilin.adapter.YeweihuiMemberInvitationListAdapter;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.UserListResponse;
import com.syrorix.xilin.bean.UserProfile;
import com.syrorix.xilin.bean.UserQueryState;
import com.syrorix.xilin.bean.PageParams;
import com.syrorix.xilin.bean.BuildingResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.hyphenate.easeui.utils.ConnectUserBean;
import com.hyphenate.easeui.utils.ConntectsUsers;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The boolean extra isPresenter switches between two selection modes: it picks the title text, is
 * passed to the row adapter, and decides which role codes block a pick in MemberClickListener.
 */
public class YeweihuiMemberInvitationActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.court_list)
    XRecyclerView neighberList;

    @BindView(R.id.selected_user_list)
    RecyclerView selectedUserList;

    @BindView(R.id.search_input)
    EditText searchInput;

    /**
     * Shows either flatMemberList or searchResults; MemberClickListener compares getData() by
     * reference against flatMemberList to tell which one is on screen.
     */
    YeweihuiMemberInvitationListAdapter memberAdapter;


    /**
     * One node per building from the last successful building load, and its index equals the
     * groupIndex of that building's header row. getPageSize holds the building id, getKeyword the
     * building number, getHasNextPage whether the group is expanded, getFailed whether its users
     * were already fetched, and getUsers the fetched users.
     */
    List<UserQueryState> buildingNodes = new ArrayList<>();

    /**
     * Last parsed user-list reply, overwritten by both the search request and the per-building
     * request.
     */
    UserListResponse neighborListResponse;


    /**
     * Rows for the grouped view, with item type 0 for a building header, 1 for a user and 2 for an
     * empty-building placeholder; flattenBuildings rebuilds it in place.
     */
    List<UserProfile> flatMemberList = new ArrayList<>();
    /**
     * Rows for the search view, all of item type 1; buildSearchResults rebuilds it in place.
     */
    List<UserProfile> searchResults = new ArrayList<>();

    BuildingResponse buildingListResponse = null;

    /**
     * Picked users in picking order. Entries are row objects from whichever list was shown when
     * picked, so they are matched to other rows by userId, not by identity.
     */
    List<UserProfile> selectedItems = new ArrayList<>();

    YeweihuiInvitedPersonListAdapter selectedAdapter = null;

    /**
     * Number of 56-dip avatars that fit in two thirds of the screen width, set once in onCreate
     * and used to cap the strip's width.
     */
    int maxVisibleAvatars = 0;

    //只处理最后一次请求的返回结果
    int requestSerial = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeweihui_member_invitation);

        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        // The same extra that selects the role rules later also chooses which of the two title
        // texts is shown.
        if(getIntent().getBooleanExtra("isPresenter", false)) {
            title.setCenterText("选择业主代表");
        }else{
            title.setCenterText("选择业委会成员");
        }
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right text is set to the count label only while selectedItems is non-empty
                // and reset to "" when it empties, so tapping confirm with nothing picked does
                // nothing.
                if(!TextUtils.isEmpty(title.rightText.getText().toString())){
                    int count = selectedItems.size();
                    for(int i = 0; i < count; i++){
                        // Each pick becomes a ConnectUserBean keyed by its hx username, carrying
                        // the user id, the avatar, and the name as both nick and name, and is
                        // added to the shared ConntectsUsers instance under that same key.
                        ConnectUserBean user = new ConnectUserBean(selectedItems.get(i).getHxUsername());
                        user.setXinlinUserId(selectedItems.get(i).getUserId());
                        user.setAvatar(selectedItems.get(i).getAvatar());
                        user.setNick(selectedItems.get(i).getName());
                        user.setName(selectedItems.get(i).getName());
                        ConntectsUsers.getInstance(YeweihuiMemberInvitationActivity.this).addUsers(selectedItems.get(i).getHxUsername(), user);
                    }

                    Toast.makeText(YeweihuiMemberInvitationActivity.this, "邀请成功！", Toast.LENGTH_SHORT).show();

                    // The activity closes only after every pick has been added.
                    finish();
                }
            }
        });
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Integer division throughout: with a 1080 px width and 168 px for 56 dip, 1080/3*2 = 720
        // and 720/168 = 4 avatars.
        maxVisibleAvatars = AppUtils.getScreenWidth(this)/3*2 / AppUtils.dipToPx(this, 56.0F);
        LinearLayoutManager selectedUserLayoutManager = new LinearLayoutManager(this);
        selectedUserLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        selectedUserList.setLayoutManager(selectedUserLayoutManager);
        // Tapping an avatar in the strip removes that pick.
        selectedUserList.setAdapter(selectedAdapter = new YeweihuiInvitedPersonListAdapter(selectedItems, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The flag is cleared in both row lists by userId, because either may be shown
                // next and rows are separate objects from the one held in selectedItems.
                UserProfile deletedUser = selectedItems.get(position);
                int listSize = flatMemberList.size();
                for(int i = 0; i < listSize; i++){
                    if(deletedUser.getUserId() == flatMemberList.get(i).getUserId()){
                        flatMemberList.get(i).setSelected(false);
                    }
                }

                int filterListSize = searchResults.size();
                for(int i = 0; i < filterListSize; i++){
                    if(deletedUser.getUserId() == searchResults.get(i).getUserId()){
                        searchResults.get(i).setSelected(false);
                    }
                }

                // Removal comes after the flag clearing, which needs deletedUser read from this
                // position first.
                selectedItems.remove(position);

                // The right text doubles as the enable state of confirm: "" for none, otherwise
                // the count, e.g. "确定(3)" for three picks.
                if(selectedItems.size() == 0){
                    title.setRightText("");
                }else{
                    title.setRightText("确定(" + selectedItems.size() + ")");
                }

                selectedAdapter.notifyDataSetChanged();

                memberAdapter.notifyDataSetChanged();



                // Once the count reaches maxVisibleAvatars the strip width is pinned at that many
                // avatars (4 × 168 = 672 px in the example above) so further avatars scroll; below
                // it the strip wraps its content.
                if(selectedItems.size() >= maxVisibleAvatars){
                    ViewGroup.LayoutParams params = selectedUserList.getLayoutParams();
                    params.width = AppUtils.dipToPx(YeweihuiMemberInvitationActivity.this, 56.0F) * maxVisibleAvatars;
                    selectedUserList.setLayoutParams(params);

                } else {
                    ViewGroup.LayoutParams params = selectedUserList.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    selectedUserList.setLayoutParams(params);
                }



            }
        }));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        neighberList.setLayoutManager(layoutManager);

        // Only pull-to-refresh is used, with no paging; each refresh reloads the building list.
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

        // The adapter starts with null data and gets flatMemberList after the first building load.
        neighberList.setAdapter(memberAdapter = new YeweihuiMemberInvitationListAdapter(null, getIntent().getBooleanExtra("isPresenter", false), new MemberClickListener()));

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Clearing the text bumps requestSerial so any search reply still in flight is
                // dropped, then shows the grouped list again and re-enables refresh.
                if(TextUtils.isEmpty(s)){
                    requestSerial++;
                    memberAdapter.setData(flatMemberList);
                    memberAdapter.notifyDataSetChanged();
                    neighberList.setPullRefreshEnabled(true);
                } else {

                    // Every change to non-empty text sends a new search with the whole current
                    // text as the condition.
                    RequestParams params = new RequestParams();
                    params.add("condition", s.toString());
                    // The handler is tagged with ++requestSerial while the call is built, making
                    // this search the current request before it is sent.
                    new AuthHttpClient().postWithParams(YeweihuiMemberInvitationActivity.this, "http://203.0.113.10:18080/api/user/neighbor/list/", params,
                            new PageParams(){

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    Toast.makeText(YeweihuiMemberInvitationActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    Log.d("nfnf", responseString);
                                    // Any later keystroke, clear, building tap or refresh moves
                                    // requestSerial, so this reply is then ignored.
                                    if(requestSerial != getPageIndex()) {
                                        return;
                                    }

                                    try {

                                        neighborListResponse = new UserListResponse(responseString);
                                        Log.d("nfnf", "count:" + neighborListResponse.getUsers().size());


                                        // The reply's ret must equal the string "200"; any other
                                        // value shows the server message in a toast and leaves the
                                        // list unchanged.
                                        if (!TextUtils.equals("200", neighborListResponse.getRet())) {
                                            Toast.makeText(YeweihuiMemberInvitationActivity.this, getResources().getString(R.string.error) + neighborListResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Refresh is turned off while results are shown
                                            // because a refresh's success calls
                                            // setData(flatMemberList) and would replace the search
                                            // results.
                                            neighberList.setPullRefreshEnabled(false);
                                            buildSearchResults(neighborListResponse.getUsers());
                                            memberAdapter.setData(searchResults);
                                            memberAdapter.notifyDataSetChanged();

                                        }

                                    } catch (JSONException ee) {
                                        ee.printStackTrace();
                                        Toast.makeText(YeweihuiMemberInvitationActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();

                                    }
                                }

                            }.setPageIndex(++requestSerial));
                }

            }
        });


        // Starts the first load, which reaches loadBuildings through the refresh listener set
        // above.
        neighberList.refresh();


    }


    /**
     * Requests the building list with no parameters and, on a current "200" reply, rebuilds
     * buildingNodes, flattens them and shows the grouped list; onRefresh is its caller.
     */
    public void loadBuildings() {

        RequestParams params = new RequestParams();
        new AuthHttpClient().postWithParams(this, "http://203.0.113.10:18080/api/user/community/buildings/list/", params,
                new PageParams(){

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Toast.makeText(YeweihuiMemberInvitationActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart(){
                        super.onStart();

                    }

                    @Override
                    public void onFinish() {
                        // Runs after success, failure or an ignored reply alike, so the refresh
                        // indicator always stops.
                        neighberList.refreshComplete();

                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("nfnf", responseString);
                        // A search or building tap started after this refresh moved requestSerial,
                        // so this building list is then ignored.
                        if(requestSerial != getPageIndex()) {
                            return;
                        }

                        try {
                            buildingListResponse = new BuildingResponse(responseString);
                            if (!TextUtils.equals("200", buildingListResponse.getRet())) {
                                Toast.makeText(YeweihuiMemberInvitationActivity.this, getResources().getString(R.string.error) + buildingListResponse.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                // New node objects replace the old ones, so previously fetched
                                // users and expanded states are dropped; picks survive because
                                // they live in selectedItems.
                                buildingNodes.clear();
                                int size = buildingListResponse.getBuildings().size();
                                for (int i = 0; i < size; i++) {
                                    UserQueryState node = new UserQueryState();
                                    // The building id goes into the page-size field and is later
                                    // sent as buildingNoId; the building number goes into the
                                    // keyword field and becomes the header's name.
                                    node.setPageSize(buildingListResponse.getBuildings().get(i).getId());
                                    node.setKeyword(buildingListResponse.getBuildings().get(i).getBuildingNo());

                                    buildingNodes.add(node);
                                }
                                // flattenBuildings refills flatMemberList in place, and setData
                                // points the adapter back at it in case search results were shown.
                                flattenBuildings(buildingNodes);
                                memberAdapter.setData(flatMemberList);
                                memberAdapter.notifyDataSetChanged();
                            }

                        } catch (JSONException ee) {
                            ee.printStackTrace();
                            Toast.makeText(YeweihuiMemberInvitationActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();

                        }


                    }

                }.setPageIndex(++requestSerial));


    }



    /**
     * Handles taps on memberAdapter rows, dispatching on the tapped row's item type in whichever
     * list is currently shown.
     */
    class MemberClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            switch (memberAdapter.getData().get(position).getItemType()) {
                case 0:
                    // groupIndex maps the header row back to its buildingNodes entry, set by
                    // flattenBuildings from the loop index.
                    int buildingPos = memberAdapter.getData().get(position).getGroupIndex();
                    final UserQueryState node = buildingNodes.get(buildingPos);
                    // A building whose users were already fetched just toggles its expanded flag
                    // locally, e.g. an expanded group becomes collapsed and flattenBuildings then
                    // omits its user rows, with no request.
                    if (node.getFailed()) {
                        node.setHasNextPage(!node.getHasNextPage());
                        flattenBuildings(buildingNodes);
                        memberAdapter.notifyDataSetChanged();
                    } else {
                        RequestParams params = new RequestParams();
                        // An unfetched building asks for its users by building id with an empty
                        // condition.
                        params.add("buildingNoId", "" + buildingNodes.get(buildingPos).getPageSize());
                        params.add("condition", "");
                        new AuthHttpClient().postWithParams(YeweihuiMemberInvitationActivity.this, "http://203.0.113.10:18080/api/user/neighbor/list/", params,
                                new PageParams() {

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        Toast.makeText(YeweihuiMemberInvitationActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                        Log.d("nfnf", responseString);
                                        if (requestSerial != getPageIndex()) {
                                            return;
                                        }

                                        try {

                                            neighborListResponse = new UserListResponse(responseString);
                                            Log.d("nfnf", "count:" + neighborListResponse.getUsers().size());


                                            if (!TextUtils.equals("200", neighborListResponse.getRet())) {
                                                Toast.makeText(YeweihuiMemberInvitationActivity.this, getResources().getString(R.string.error) + neighborListResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                            } else {
                                                // Only a current "200" reply marks the node expanded
                                                // and fetched and stores its users; a failure or
                                                // error reply leaves it unfetched, so the next tap
                                                // requests again.
                                                node.setHasNextPage(true);
                                                node.setFailed(true);
                                                node.setUsers(neighborListResponse.getUsers());


                                                flattenBuildings(buildingNodes);
                                                memberAdapter.notifyDataSetChanged();

                                            }

                                        } catch (JSONException ee) {
                                            ee.printStackTrace();
                                            Toast.makeText(YeweihuiMemberInvitationActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();

                                        }
                                    }

                                }.setPageIndex(++requestSerial));
                    }

                    break;

                case 1:
                // A user row may be blocked by role before any selection state changes.
                UserProfile tappedUser = memberAdapter.getData().get(position);
                    //已担任该职务的用户不可再选。
                    List<User.RolesBean> roles = tappedUser.getRoles();
                    // In presenter mode a user who already holds OWNERS_COMMITTEE_REPRESENTATIVE
                    // is blocked; otherwise holding member, director or deputy director blocks the
                    // pick. A blocked tap returns with no change at all.
                    if(getIntent().getBooleanExtra("isPresenter", false)) {
                        int count = roles.size();
                        for (int i = 0; i < count; i++) {
                            if (TextUtils.equals("OWNERS_COMMITTEE_REPRESENTATIVE", roles.get(i).getCode())) {
                                return;
                            }
                        }
                    } else {
                        int count = roles.size();
                        for (int i = 0; i < count; i++) {
                            if (TextUtils.equals("OWNERS_COMMITTEE_MEMBER", roles.get(i).getCode())
                                    || TextUtils.equals("OWNERS_COMMITTEE_DIRECTOR", roles.get(i).getCode())
                                    || TextUtils.equals("OWNERS_COMMITTEE_DEPUTYDIRECTOR", roles.get(i).getCode())) {
                                return;
                            }
                        }
                    }



                    UserProfile updatedUser = null;


                    // When search results are shown, the tapped row is a different object from its
                    // grouped-list row, so that row gets the inverse of the tapped row's current
                    // flag, matching the toggle made just below.
                    if(memberAdapter.getData() != flatMemberList) {
                        int listSize = flatMemberList.size();
                        for (int i = 0; i < listSize; i++) {
                            if (flatMemberList.get(i).getUserId() == tappedUser.getUserId()) {
                                updatedUser = flatMemberList.get(i);
                                break;
                            }
                        }

                        if(updatedUser != null){
                            updatedUser.setSelected(!tappedUser.isSelected());
                        }
                    }


                    // Deselecting looks up the pick by userId, since the held entry may be a row
                    // object from the other list, and removes that entry.
                    if(tappedUser.isSelected()){
                        tappedUser.setSelected(false);

                        updatedUser = null;

                        int listSize = selectedItems.size();
                        for (int i = 0; i < listSize; i++) {
                            if (selectedItems.get(i).getUserId() == tappedUser.getUserId()) {
                                updatedUser = selectedItems.get(i);
                                break;
                            }
                        }

                        if(updatedUser != null){
                            selectedItems.remove(updatedUser);
                            if(selectedItems.size() == 0){
                                title.setRightText("");
                            }else{
                                title.setRightText("确定(" + selectedItems.size() + ")");
                            }
                        }

                    }else{
                        // Selecting adds the tapped row only when no pick has the same userId, so
                        // the same user is never added twice through this path.
                        tappedUser.setSelected(true);

                        updatedUser = null;

                        int listSize = selectedItems.size();
                        for (int i = 0; i < listSize; i++) {
                            if (selectedItems.get(i).getUserId() == tappedUser.getUserId()) {
                                updatedUser = selectedItems.get(i);

                            }
                        }

                        if(updatedUser == null){
                            selectedItems.add(tappedUser);
                            // Right after an add the size is at least 1, so this sets the count
                            // label.
                            if(selectedItems.size() == 0){
                                title.setRightText("");
                            }else{
                                title.setRightText("确定(" + selectedItems.size() + ")");
                            }
                        }


                    }

                    // Same width rule as in the strip's removal handler, applied after every pick
                    // or unpick.
                    if(selectedItems.size() >= maxVisibleAvatars){
                        ViewGroup.LayoutParams params = selectedUserList.getLayoutParams();
                        params.width = AppUtils.dipToPx(YeweihuiMemberInvitationActivity.this, 56.0F) * maxVisibleAvatars;
                        selectedUserList.setLayoutParams(params);

                    } else {
                        ViewGroup.LayoutParams params = selectedUserList.getLayoutParams();
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        selectedUserList.setLayoutParams(params);
                    }


                    selectedAdapter.notifyDataSetChanged();
                    memberAdapter.notifyDataSetChanged();

                    // Scrolls the strip to its last position so the newest avatar stays in view.
                    selectedUserList.scrollToPosition(selectedItems.size() - 1);
                    break;

                // The empty-building placeholder row ignores taps.
                case 2:

                    break;

            }

        }
    }






    /**
     * Rebuilds flatMemberList in place from the nodes: a header per building, followed, when that
     * building is expanded, by its user rows or a single placeholder if it has none. For two
     * buildings where the first is expanded with three users and the second is collapsed, the list
     * holds five rows: header, three users, header.
     */
    public void flattenBuildings(List<UserQueryState> buildingNodes){

        UserProfile buildingHeaderItem = null;
        UserProfile buildingUserItem = null;

        flatMemberList.clear();;

        int count = buildingNodes.size();
        for(int i = 0; i < count; i++){
            buildingHeaderItem = new UserProfile();
            buildingHeaderItem.setItemType(0);
            // The loop index becomes groupIndex, which MemberClickListener uses to reach this node
            // again.
            buildingHeaderItem.setGroupIndex(i);
            buildingHeaderItem.setName(buildingNodes.get(i).getKeyword());

            flatMemberList.add(buildingHeaderItem);
            // The node's hasNextPage field serves as the expanded flag.
            if(buildingNodes.get(i).getHasNextPage()) {
                buildingHeaderItem.setExpanded(true);
                int buildingItemCount = buildingNodes.get(i).getUsers().size();
                // An expanded building with zero users still shows one type 2 row, so the group
                // does not look collapsed.
                if(buildingItemCount <= 0){
                    buildingUserItem = new UserProfile();
                    buildingUserItem.setItemType(2);

                    flatMemberList.add(buildingUserItem);

                }else {
                    for (int j = 0; j < buildingItemCount; j++) {
                        buildingUserItem = new UserProfile();
                        buildingUserItem.setItemType(1);

                        UserListResponse.UserSummary user = buildingNodes.get(i).getUsers().get(j);
                        buildingUserItem.setUserId(user.getId());
                        buildingUserItem.setAddress(user.getAddress());
                        buildingUserItem.setName(user.getName());
                        buildingUserItem.setAvatar(user.getAvatar());
                        buildingUserItem.setHxUsername(user.getHxUsername());
                        buildingUserItem.setIdentity(user.getIdentity());
                        buildingUserItem.setState(user.getState());
                        buildingUserItem.setRoles(user.getRoles());
                        // Skill descriptions are joined with "/" and no trailing slash, e.g. three
                        // skills A, B, C give "A/B/C" and none give "".
                        int skillCount = user.getSkills().size();
                        String skillStr = "";
                        for(int k = 0; k < skillCount; k++){
                            if(k < skillCount - 1) {
                                skillStr = skillStr + user.getSkills().get(k).getDescription() + "/";

                            } else {
                                skillStr = skillStr + user.getSkills().get(k).getDescription();
                            }
                        }
                        buildingUserItem.setSkills(skillStr);
                        // Selection is restored by userId against selectedItems; when no pick
                        // matches, the loop ends with k equal to the count and the row is marked
                        // unselected.
                        int selectedItemsCount = selectedItems.size();
                        int k = 0;
                        for(k = 0; k < selectedItemsCount; k++) {
                            if (buildingUserItem.getUserId() == selectedItems.get(k).getUserId()) {
                                buildingUserItem.setSelected(true);
                                break;

                            }

                        }

                        if(k == selectedItemsCount) {
                            buildingUserItem.setSelected(false);
                        }

                        flatMemberList.add(buildingUserItem);

                    }
                }

            } else {
                buildingHeaderItem.setExpanded(false);

            }

        }

    }

    /**
     * Rebuilds searchResults in place from a search reply as type 1 rows only, copying the same
     * fields and joining skills with "/" as flattenBuildings does. A row is marked selected when
     * selectedItems holds a pick with the same userId.
     */
    public void buildSearchResults(List<UserListResponse.UserSummary> queryResult) {
        UserProfile searchResultItem = null;
        searchResults.clear();


        int searchResultCount = queryResult.size();

        for (int i = 0; i < searchResultCount; i++) {
            searchResultItem = new UserProfile();
            searchResultItem.setItemType(1);

            UserListResponse.UserSummary user = queryResult.get(i);
            searchResultItem.setUserId(user.getId());
            searchResultItem.setAddress(user.getAddress());
            searchResultItem.setName(user.getName());
            searchResultItem.setAvatar(user.getAvatar());
            searchResultItem.setHxUsername(user.getHxUsername());
            searchResultItem.setIdentity(user.getIdentity());
            searchResultItem.setState(user.getState());
            int skillCount = user.getSkills().size();
            String skillStr = "";
            for (int k = 0; k < skillCount; k++) {
                if (k < skillCount - 1) {
                    skillStr = skillStr + user.getSkills().get(k).getDescription() + "/";

                } else {
                    skillStr = skillStr + user.getSkills().get(k).getDescription();
                }
            }
            searchResultItem.setSkills(skillStr);

            searchResultItem.setRoles(user.getRoles());
            int selectedItemsCount = selectedItems.size();
            int k = 0;
            for(k = 0; k < selectedItemsCount; k++) {
                if (searchResultItem.getUserId() == selectedItems.get(k).getUserId()) {
                    searchResultItem.setSelected(true);
                    break;

                }

            }

            searchResults.add(searchResultItem);

        }




    }
}
