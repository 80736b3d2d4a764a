/*
 * Lets the user search neighbours by typed text and shows the matches in a list. Three rows open
 * separate car, pet and skill searches. Each edit of the search box either clears the list or
 * posts the text as "condition" to the neighbour list endpoint. A counter tags every request, so
 * only the reply to the latest edit is shown. Accepted replies are turned into the shared
 * neighbors list by fillNeighbors; the adapter displays that list, and the click handler reads it
 * by position to open a profile.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.ToupiaoMemberInvitationListAdapter;
import com.syrorix.xilin.bean.PageParams;
import com.syrorix.xilin.bean.UserListResponse;
import com.syrorix.xilin.bean.UserProfile;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NeighberSearchActivity extends BaseActivity {
    @BindView(R.id.search_neighber_by_car)
    LinearLayout searchNeighberByCar;
    @BindView(R.id.search_neighber_by_pet)
    LinearLayout searchNeighberByPet;
    @BindView(R.id.search_neighber_by_skills)
    LinearLayout searchNeighberBySkills;
    ToupiaoMemberInvitationListAdapter adapter;
    @BindView(R.id.cancel)
    TextView back;
    @BindView(R.id.title_center_text)
    EditText titleCenterText;
    @BindView(R.id.search_result_list)
    XRecyclerView searchResultList;
    @BindView(R.id.clear_phone)
    ImageView clearPhone;

    /**
     * Last parsed reply; each accepted search overwrites it.
     */
    UserListResponse searchResponse;
    /**
     * Backing list given to the adapter after a successful search. fillNeighbors clears and
     * refills this same instance, so the adapter and the click handler both read the newest
     * results.
     */
    List<UserProfile> neighbors = new ArrayList<>();
    /**
     * Stays empty and is given to the adapter to blank the list when the search box is cleared.
     */
    List<UserProfile> emptyNeighbors = new ArrayList<>();
    /**
     * Sequence number of the latest search. It rises on every edit, including clearing, so a reply
     * that carries an older number can be recognised and dropped.
     */
    int requestId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighber_search);
        ButterKnife.bind(this);
        // The first watcher only toggles the clear button: visible while the box holds any text,
        // gone when it is empty.
        titleCenterText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    clearPhone.setVisibility(View.VISIBLE);
                } else {
                    clearPhone.setVisibility(View.GONE);
                }
            }
        });
        clearPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires both watchers, so this also hides the button and
                // empties the results.
                titleCenterText.setText("");
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        searchResultList.setLayoutManager(linearLayoutManager);
        searchResultList.setVisibility(View.GONE);
        // Starts with a null list, so nothing shows until a search succeeds. Position indexes
        // neighbors, which is what the adapter holds after a successful search.
        adapter = new ToupiaoMemberInvitationListAdapter(null, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(NeighberSearchActivity.this, OtherPersonIndexActivity.class);
                intent.putExtra("id", neighbors.get(position).getId());
                startActivity(intent);
            }
        });
        searchResultList.setAdapter(adapter);
        // The second watcher drives the search and runs once per edit, so typing three characters
        // sends three requests.
        titleCenterText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    // Raising the counter here makes any reply still in flight fail the id check
                    // in onSuccess. A late result therefore cannot refill the list after the box
                    // was emptied.
                    requestId++;
                    adapter.setList(emptyNeighbors);
                    adapter.notifyDataSetChanged();
                    // Pull refresh is on while the box is empty and is turned off once results
                    // arrive.
                    searchResultList.setPullRefreshEnabled(true);
                    searchResultList.setVisibility(View.GONE);
                } else {
                    RequestParams requestParams = new RequestParams();
                    requestParams.add("condition", s.toString());
                    AuthHttpClient client = new AuthHttpClient();
                    // The handler is tagged through setPageIndex with the incremented counter. For
                    // example, typing "a" then "b" sends ids 1 and 2. If the reply for 1 arrives
                    // after "b" was typed, requestId is 2 and that reply is ignored.
                    client.postWithParams(NeighberSearchActivity.this, "http://203.0.113.1:18080/xilin/user/neighbor/list/", requestParams, new PageParams() {
                        @Override
                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                            // There is no counter check here: any failed request hides the list
                            // and shows the network error toast.
                            searchResultList.setVisibility(View.GONE);
                            Toast.makeText(NeighberSearchActivity.this, NeighberSearchActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String s) {
                            Log.d("nfnf", s);
                            // Ignore responses to outdated searches
                            if (requestId != getPageIndex()) return;
                            try {
                                searchResponse = new UserListResponse(s);
                                Log.d("nfnf", "count:" + searchResponse.getUsers().size());
                                // Only ret "200" counts as success. Any other value shows the
                                // error string followed by the server message and leaves the
                                // current list as it was.
                                if (!TextUtils.equals("200", searchResponse.getRet()))
                                    Toast.makeText(NeighberSearchActivity.this, NeighberSearchActivity.this.getResources().getString(R.string.error) + searchResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                else {
                                    // An empty result keeps the list hidden, but the adapter is
                                    // still pointed at the now empty neighbors list below.
                                    if (searchResponse.getUsers().size() > 0) {
                                        searchResultList.setVisibility(View.VISIBLE);
                                    } else {
                                        searchResultList.setVisibility(View.GONE);
                                    }
                                    searchResultList.setPullRefreshEnabled(false);
                                    fillNeighbors(searchResponse.getUsers());
                                    adapter.setList(neighbors);
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                // Malformed JSON hides the list and shows the data error toast.
                                e.printStackTrace();
                                searchResultList.setVisibility(View.GONE);
                                Toast.makeText(NeighberSearchActivity.this, NeighberSearchActivity.this.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.setPageIndex(++requestId));
                }
            }
        });
    }

    /**
     * Replaces the contents of neighbors, keeping server order. Each summary becomes a UserProfile
     * with item type 1 and selected set to true.
     */
    public void fillNeighbors(List<UserListResponse.UserSummary> list) {
        neighbors.clear();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            UserProfile userProfile = new UserProfile();
            userProfile.setItemType(1);
            UserListResponse.UserSummary user = list.get(i);
            userProfile.setId(user.getId());
            userProfile.setAddress(user.getAddress());
            userProfile.setName(user.getName());
            userProfile.setAvatar(user.getAvatar());
            userProfile.setHxUsername(user.getHxUsername());
            userProfile.setSelected(true);
            userProfile.setIdentity(user.getIdentity());
            userProfile.setState(user.getState());
            // Joins skill descriptions with "/" and adds no trailing separator. "cook" and "drive"
            // give "cook/drive", a single skill gives just its description, and no skills give "".
            int j = 0;
            String skill = "";
            int skillSize = user.getSkills().size();
            while (j < skillSize) {
                if (j < skillSize - 1) {
                    skill += user.getSkills().get(j).getDescription() + "/";
                } else {
                    skill += user.getSkills().get(j).getDescription();
                }

                j++;
            }
            userProfile.setSkills(skill);
            userProfile.setRoles(user.getRoles());
            neighbors.add(userProfile);
        }

    }

    /**
     * Each of the three bound rows opens its own search screen; these ids match the ones wired in
     * the binding class.
     */
    @OnClick({R.id.search_neighber_by_car, R.id.search_neighber_by_pet, R.id.search_neighber_by_skills})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_neighber_by_car:
                startActivity(new Intent(NeighberSearchActivity.this, SearchNeighberByCarActivity.class));
                break;
            case R.id.search_neighber_by_pet:
                startActivity(new Intent(NeighberSearchActivity.this, SearchNeighberByPetActivity.class));
                break;
            case R.id.search_neighber_by_skills:
                startActivity(new Intent(NeighberSearchActivity.this, SearchNeighberBySkillActivity.class));
                break;
        }
    }
}
