/*
 * Lets the user pick a neighbour to invite to a vote, either from building groups that expand on
 * tap or from a free-text search. A pull-refresh fetches the buildings and turns each into a
 * header row; tapping a header fetches that building's users once, and later taps only toggle it,
 * with buildMemberItems rebuilding the flat members list from the buildings state each time.
 * Typing posts a search whose results replace the list, and clearing the text shows the groups
 * again. Each callback carries a number checked against requestId, so a reply overtaken by a newer
 * refresh or search is dropped.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;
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

import com.loopj.android.http.RequestParams;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.ToupiaoMemberInvitationListAdapter;
import com.syrorix.xilin.bean.BuildingResponse;
import com.syrorix.xilin.bean.PageParams;
import com.syrorix.xilin.bean.UserListResponse;
import com.syrorix.xilin.bean.UserProfile;
import com.syrorix.xilin.bean.UserQueryState;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.hyphenate.easeui.utils.ConnectUserBean;
import com.hyphenate.easeui.utils.ConntectsUsers;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ToupiaoFenxiangMemberSelectActivity extends BaseActivity{


    @BindView(R.id.title)
    CustTitle title;



    ToupiaoMemberInvitationListAdapter memberAdapter;

    @BindView(R.id.court_list)
    XRecyclerView neighberList;

    @BindView(R.id.search_input)
    EditText searchInput;

    /**
     * One state object per building, in server order, plus an optional extra group at the end; a
     * header's groupIndex is its index here. pageSize holds the building id sent as buildingNoId,
     * keyword the header label, hasNextPage whether the group is expanded, and failed whether its
     * users have already been fetched.
     */
    List<UserQueryState> buildings = new ArrayList<>();

    /**
     * Flat rows for the grouped view: headers (type 0), users (type 1) and empty placeholders
     * (type 2), rebuilt in full from buildings by buildMemberItems.
     */
    List<UserProfile> members = new ArrayList<>();
    /**
     * Flat user rows from the latest accepted search, shown while the search box holds text.
     */
    List<UserProfile> neighborMembers = new ArrayList<>();

    BuildingResponse buildingResponse = null;

    UserListResponse neighborResponse;

    int pageNum = 0;
    /**
     * Number of the newest request: loadBuildings and each search pre-increment it and stamp it on
     * their callback, building fetches stamp the current value, and onSuccess drops replies whose
     * stamp differs. Example: a search stamped 3 is pending, the text is cleared and requestId
     * becomes 4, so the late reply to 3 is ignored.
     */
    int requestId=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_toupiao_member_invitation);

        ButterKnife.bind(this);

        //title
        title.setLeftImage(R.drawable.cancel);
        // Header text is taken from the launching intent's title extra.
        title.setCenterText(getIntent().getStringExtra("title"));
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // list
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        neighberList.setLayoutManager(mLayoutManager);
        // Only pull-to-refresh is used; the whole list arrives in one reply, so loading more is
        // off and onLoadMore is empty.
        neighberList.setLoadingMoreEnabled(false);
        neighberList.setPullRefreshEnabled(true);
        neighberList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // buildings request
                loadBuildings();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // The adapter starts with no list; the first successful loadBuildings gives it members.
        memberAdapter = new ToupiaoMemberInvitationListAdapter(null, new MemberClickListener());
        neighberList.setAdapter(memberAdapter);


        //search
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Cleared text: bumping requestId makes any pending reply be ignored, the grouped
                // list is shown again with its expansion unchanged, and pull-refresh is
                // re-enabled.
                if(TextUtils.isEmpty(editable)){
                    requestId++;
                    memberAdapter.setList(members);
                    memberAdapter.notifyDataSetChanged();

                    neighberList.setPullRefreshEnabled(true);
                } else{
                    // Each text change posts a new search on condition with no building filter;
                    // replies to earlier keystrokes fail the requestId check, so only results for
                    // the latest text are shown.
                    RequestParams rqp = new RequestParams();
                    rqp.add("condition", editable.toString());
                    AuthHttpClient httpClient = new AuthHttpClient();
                    httpClient.postWithParams(ToupiaoFenxiangMemberSelectActivity.this,
                            "http://203.0.113.10:18080/xilin/user/neighbor/list/", rqp, new PageParams() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    Toast.makeText(ToupiaoFenxiangMemberSelectActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {

                                    Log.d("nfnf",responseString);

                                    // ignore responses of requests that have been superseded
                                    if(requestId != getPageIndex()) return;

                                    try {
                                        neighborResponse = new UserListResponse(responseString);
                                        Log.d("nfnf", "count:"+neighborResponse.getUsers().size());
                                        // Success is signalled by ret equal to the string "200";
                                        // anything else shows the server's msg and leaves the list
                                        // as it was.
                                        if(!TextUtils.equals("200", neighborResponse.getRet())){
                                            Toast.makeText(ToupiaoFenxiangMemberSelectActivity.this, getResources().getString(R.string.error)+neighborResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Pull-refresh is turned off while results are shown,
                                            // since a finished loadBuildings would set the adapter
                                            // back to members under the search text.
                                            neighberList.setPullRefreshEnabled(false);
                                            buildNeighborItems(neighborResponse.getUsers());

                                            memberAdapter.setList(neighborMembers);
                                            memberAdapter.notifyDataSetChanged();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(ToupiaoFenxiangMemberSelectActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }.setPageIndex(++requestId));
                }
            }
        });

        // Starts a pull-refresh at once, which calls onRefresh and so loads the buildings when the
        // screen opens.
        neighberList.refresh();
    }



    /**
     * Posts for the building list with no parameters and rebuilds the grouped view; buildings gets
     * fresh state objects, so every fetched user list and expansion is dropped on each refresh.
     */
    public void loadBuildings(){
        RequestParams rqp = new RequestParams();

        AuthHttpClient httpClient = new AuthHttpClient();
        httpClient.postWithParams(ToupiaoFenxiangMemberSelectActivity.this,
                "http://203.0.113.10:18080/xilin/user/community/buildings/list/", rqp, new PageParams() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Toast.makeText(ToupiaoFenxiangMemberSelectActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or failure, so the refresh indicator stops even when
                        // the reply is dropped as stale.
                        neighberList.refreshComplete();
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                        Log.d("nfnf",responseString);
                        if(requestId != getPageIndex()) return;

                        try {
                            buildingResponse = new BuildingResponse(responseString);
                            if(!TextUtils.equals("200", buildingResponse.getRet())){
                                Toast.makeText(ToupiaoFenxiangMemberSelectActivity.this, getResources().getString(R.string.error)+buildingResponse.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                buildings.clear();
                                final int cnt = buildingResponse.getBuildings().size();
                                for(int i=0; i<cnt; i++){
                                    UserQueryState u = new UserQueryState();
                                    // The building id goes in pageSize and the building number in
                                    // keyword; the id is sent as buildingNoId when the header is
                                    // tapped.
                                    u.setPageSize(buildingResponse.getBuildings().get(i).getId());
                                    u.setKeyword(buildingResponse.getBuildings().get(i).getBuildingNo());
                                    buildings.add(u);
                                }

                                // The optional extra group has id 0 and is appended last, so its
                                // groupIndex equals the number of real buildings.
                                if(getIntent().getBooleanExtra("isShowUnconfirmedUser", false)) {
                                    UserQueryState u = new UserQueryState();
                                    u.setKeyword("未认证");
                                    u.setPageSize(0);

                                    buildings.add(u);
                                }
                                // Pointing the adapter at members also replaces any search results
                                // that were showing.
                                buildMemberItems(buildings);

                                memberAdapter.setList(members);
                                memberAdapter.notifyDataSetChanged();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ToupiaoFenxiangMemberSelectActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                }.setPageIndex(++requestId));
    }


    // item types: 0 = building header, 1 = user, 2 = empty placeholder
    public void buildMemberItems(List<UserQueryState> us){
        // Rebuilds from scratch: each group adds a header with its index, and only expanded groups
        // add rows after it. Example: building A expanded with 2 users and B collapsed give header
        // A, user, user, header B, with B's groupIndex 1.
        members.clear();
        final int cnt = us.size();
        for(int i=0;i<cnt; i++){
            UserProfile up = new UserProfile();
            up.setItemType(0);
            up.setGroupIndex(i);
            up.setName(us.get(i).getKeyword());
            members.add(up);
            // hasNextPage serves as the expanded flag for the group.
            if(us.get(i).getHasNextPage()){
                up.setExpanded(true);

                if(us.get(i).getUsers().size() <=0) {
                    //表示用户数为0，需要在list中添加一个footer显示
                    UserProfile empty = new UserProfile();
                    empty.setItemType(2);
                    members.add(empty);
                } else {

                    final int listCnt = us.get(i).getUsers().size();
                    for(int j=0;j<listCnt;j++){
                        UserProfile cp = new UserProfile();
                        cp.setItemType(1);
                        UserListResponse.UserSummary u = us.get(i).getUsers().get(j);
                        cp.setUserId(u.getId());
                        cp.setAddress(u.getAddress());
                        cp.setName(u.getName());
                        cp.setAvatar(u.getAvatar());
                        cp.setHxUsername(u.getHxUsername());
                        cp.setIdentity(u.getIdentity());
                        cp.setState(u.getState());
                        cp.setRoles(u.getRoles());

                        // Skill descriptions are joined with a slash between them and none at the
                        // end: skills a, b, c give "a/b/c", and no skills give an empty string.
                        final int skillCnt  = u.getSkills().size();
                        String skillTxt = "";
                        for(int k=0;k<skillCnt;k++){
                            if(k<skillCnt-1)
                                skillTxt += u.getSkills().get(k).getDescription()+"/";
                            else
                                skillTxt += u.getSkills().get(k).getDescription();
                        }
                        cp.setSkills(skillTxt);
                        members.add(cp);
                    }
                }
            }else{
                up.setExpanded(false);
            }
        }
    }

    /**
     * Maps search results to flat user rows with no headers, copying the same fields and joining
     * skills the same way as buildMemberItems.
     */
    public void buildNeighborItems(List<UserListResponse.UserSummary> us){
        neighborMembers.clear();
        final int cnt = us.size();
        for(int i=0;i<cnt;i++){
            UserProfile cp = new UserProfile();
            cp.setItemType(1);
            UserListResponse.UserSummary u = us.get(i);
            cp.setUserId(u.getId());
            cp.setAddress(u.getAddress());
            cp.setName(u.getName());
            cp.setAvatar(u.getAvatar());
            cp.setHxUsername(u.getHxUsername());
            cp.setIdentity(u.getIdentity());
            cp.setState(u.getState());

            final int skillCnt  = u.getSkills().size();
            String skillTxt = "";
            for(int k=0;k<skillCnt;k++){
                if(k<skillCnt-1)
                    skillTxt += u.getSkills().get(k).getDescription()+"/";
                else
                    skillTxt += u.getSkills().get(k).getDescription();
            }
            cp.setSkills(skillTxt);
            cp.setRoles(u.getRoles());

            neighborMembers.add(cp);
        }
    }

    /**
     * Acts on the row's item type in whichever list the adapter shows at the time; placeholder
     * rows (type 2) match no case and do nothing.
     */
    class MemberClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(View view, final int position) {
            switch (memberAdapter.getList().get(position).getItemType()){
                case 0:
                {
                    // groupIndex maps the header back to its state object in buildings.
                    final int bid = memberAdapter.getList().get(position).getGroupIndex();
                    final UserQueryState building = buildings.get(bid);
                    // failed is set only after a successful fetch, so true here means the users
                    // are loaded and the tap just flips expansion without a request.
                    if(building.getFailed()) {
                        building.setHasNextPage(!building.getHasNextPage());
                        buildMemberItems(buildings);
                        memberAdapter.notifyDataSetChanged();
                    } else { //if the user list of the building has not been fetched.
                        RequestParams rqp = new RequestParams();
                        // pageSize carries the building id; an empty condition asks for all users
                        // of that building.
                        rqp.add("buildingNoId", ""+buildings.get(bid).getPageSize());
                        rqp.add("condition", "");
                        AuthHttpClient httpClient = new AuthHttpClient();
                        httpClient.postWithParams(ToupiaoFenxiangMemberSelectActivity.this,
                                "http://203.0.113.10:18080/xilin/user/neighbor/list/", rqp, new PageParams() {
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        Toast.makeText(ToupiaoFenxiangMemberSelectActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                                        Log.d("nfnf",responseString);

                                        if(requestId != getPageIndex()) return;

                                        try {
                                            neighborResponse = new UserListResponse(responseString);
                                            Log.d("nfnf", "count:" + neighborResponse.getUsers().size());
                                            if(!TextUtils.equals("200", neighborResponse.getRet())){
                                                Toast.makeText(ToupiaoFenxiangMemberSelectActivity.this, getResources().getString(R.string.error)+neighborResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                            } else {
                                                // Marks the group expanded and fetched, so later
                                                // taps only toggle it.
                                                building.setHasNextPage(true);
                                                building.setFailed(true);
                                                building.setUsers(neighborResponse.getUsers());

                                                buildMemberItems(buildings);
                                                memberAdapter.notifyDataSetChanged();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(ToupiaoFenxiangMemberSelectActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                }.setPageIndex(requestId));
                    }
                }
                break;

                case 1:
                    // User row: the confirm dialog names the user and the intent's voteTitle
                    // extra; the negative callback does nothing of its own.
                    new MaterialDialog.Builder(ToupiaoFenxiangMemberSelectActivity.this)
                            .title("提醒")
                            .content("您邀请"+memberAdapter.getList().get(position).getName() + "参加投票："+ getIntent().getStringExtra("voteTitle"))
                            .positiveText("立即分享")
                            .negativeText("取消")
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                }
                            })
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // The row's chat username, id, avatar and name (as both nick
                                    // and name) go into a ConnectUserBean, stored in the shared
                                    // ConntectsUsers instance under that username before the
                                    // success toast.
                                    ConnectUserBean cb = new ConnectUserBean(memberAdapter.getList().get(position).getHxUsername());
                                    cb.setXinlinUserId(memberAdapter.getList().get(position).getUserId());
                                    cb.setAvatar(memberAdapter.getList().get(position).getAvatar());
                                    cb.setNick(memberAdapter.getList().get(position).getName());
                                    cb.setName(memberAdapter.getList().get(position).getName());
                                    ConntectsUsers.getInstance(ToupiaoFenxiangMemberSelectActivity.this).addUsers(memberAdapter.getList().get(position).getHxUsername(), cb);
                                    Toast.makeText(ToupiaoFenxiangMemberSelectActivity.this, "分享成功！", Toast.LENGTH_SHORT).show();
                                }
                            }).show();
                    break;
            }
        }
    }

}
