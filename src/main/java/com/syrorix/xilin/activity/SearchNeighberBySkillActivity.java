/*
 * Finds neighbours by skill. On start it loads a skill dictionary into a three-column grid, and
 * tapping a skill writes its description into the search box. Any non-empty text in the box sends
 * a query. An empty box shows the grid again and hides the results. As in the pet search,
 * requestSeq stamps each query so that only the newest reply can change the screen. Each tap on a
 * result opens that user's profile.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.adapter.SearchPeopleBySkillAdapter;
import com.syrorix.xilin.adapter.SkillSelectAdapter;
import com.syrorix.xilin.bean.SkilledUsersResponse;
import com.syrorix.xilin.bean.SkillsResponse;
import com.syrorix.xilin.bean.PageParams;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONException;

public class SearchNeighberBySkillActivity extends BaseActivity {

    @BindView(R.id.cancel)
    TextView back;
    @BindView(R.id.empty_tips)
    TextView emptyTips;
    @BindView(R.id.title_center_text)
    EditText titleCenterText;
    @BindView(R.id.search_result_list)
    XRecyclerView searchResultList;

    /**
     * Replaced only by a reply with ret "200", so it keeps the last good result through errors;
     * result clicks read user ids from it.
     */
    SkilledUsersResponse skillResult;
    SearchPeopleBySkillAdapter searchAdapter;
    @BindView(R.id.skills_select)
    RecyclerView skillsSelect;
    /**
     * Skill dictionary; grid taps index its skill list by position.
     */
    SkillsResponse skillDictResult;

    /**
     * Query counter shared by the search handlers; see the stale checks in the callbacks.
     */
    int requestSeq = 0;
    @BindView(R.id.clear_phone)
    ImageView clearPhone;

    /**
     * Null until the dictionary reply arrives and the grid gets its adapter.
     */
    SkillSelectAdapter skillSelectAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_neighber_by_skill);
        ButterKnife.bind(this);

        titleCenterText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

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
                titleCenterText.setText("");
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        searchResultList.setLayoutManager(linearLayoutManager);
        // Hidden at first so the skill grid is what the user sees.
        searchResultList.setVisibility(View.GONE);
        searchResultList.setPullRefreshEnabled(false);

        // Sent once per onCreate; it needs no sequence check because nothing else replaces the
        // dictionary.
        new AuthHttpClient().getWithHandler(this, "http://203.0.113.1:18080/xilin/dict/skill/list/", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Toast.makeText(SearchNeighberBySkillActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.d("nfnf", s);

                try {
                    skillDictResult = new SkillsResponse(s);
                    // On a non-200 reply the grid gets no adapter and stays empty.
                    if (!TextUtils.equals("200", skillDictResult.getRet())) {
                        Toast.makeText(SearchNeighberBySkillActivity.this, getResources().getString(R.string.error) + skillDictResult.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Skills are laid out three per row.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(SearchNeighberBySkillActivity.this, 3);
                        skillsSelect.setLayoutManager(gridLayoutManager);
                        skillsSelect.setAdapter(skillSelectAdapter = new SkillSelectAdapter(skillDictResult.getSkills(), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Setting the text fires the search watcher, so tapping a skill
                                // runs a search for it.
                                titleCenterText.setText(skillDictResult.getSkills().get(position).getDes());
                                // Puts the cursor after the text; a four-character description
                                // puts it at index 4.
                                titleCenterText.setSelection(skillDictResult.getSkills().get(position).getDes().length());
                            }
                        }));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SearchNeighberBySkillActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Starts empty; a tap sends the tapped user's id from skillResult to the profile screen
        // under "id".
        searchAdapter = new SearchPeopleBySkillAdapter(null, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SearchNeighberBySkillActivity.this, OtherPersonIndexActivity.class);
                intent.putExtra("id", skillResult.getUsers().get(position).getId());
                startActivity(intent);
            }
        });
        searchResultList.setAdapter(searchAdapter);

        titleCenterText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box invalidates pending replies and brings back the grid. The adapter
                // is refilled with the last good users but stays hidden.
                if (TextUtils.isEmpty(s)) {
                    requestSeq++;
                    searchAdapter.setItems(skillResult != null ? skillResult.getUsers() : null);
                    searchAdapter.notifyDataSetChanged();
                    searchResultList.setVisibility(View.GONE);
                    emptyTips.setVisibility(View.GONE);
                    skillsSelect.setVisibility(View.VISIBLE);
                } else {
                    RequestParams params = new RequestParams();
                    // The typed text is the query condition; id and pageSize are fixed values.
                    params.add("condition", s.toString());
                    params.add("id", "0");
                    params.add("pageSize", "1000");
                    // The ++requestSeq argument is evaluated before sending, which makes this
                    // handler the only current one.
                    new AuthHttpClient().postWithParams(SearchNeighberBySkillActivity.this, "http://203.0.113.1:18080/xilin/user/neighbor/queryBySkill/", params, new PageParams() {
                        @Override
                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                            // Stale failures are ignored so they cannot hide newer results.
                            if (requestSeq != this.getPageIndex()) return;
                            searchResultList.setVisibility(View.GONE);
                            emptyTips.setVisibility(View.VISIBLE);
                            skillsSelect.setVisibility(View.GONE);
                            // A current failure hides the grid and the list and shows the empty
                            // tip with a toast.
                            Toast.makeText(SearchNeighberBySkillActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String s) {
                            Log.d("nfnf", s);
                            // Ignore responses to outdated queries
                            if (requestSeq != this.getPageIndex()) return;

                            try {
                                SkilledUsersResponse result = new SkilledUsersResponse(s);
                                // A non-200 reply only toasts; the list, the grid and skillResult
                                // stay as they were.
                                if (!TextUtils.equals("200", result.getRet())) {
                                    Toast.makeText(SearchNeighberBySkillActivity.this, getResources().getString(R.string.error) + result.getMsg(), Toast.LENGTH_SHORT).show();
                                } else {
                                    // Stored before the adapter update so that taps index the same
                                    // list the adapter shows.
                                    skillResult = result;
                                    // Zero users shows the empty tip. In either case the grid is
                                    // hidden.
                                    if (skillResult.getUsers().size() > 0) {
                                        searchResultList.setVisibility(View.VISIBLE);
                                        emptyTips.setVisibility(View.GONE);
                                        skillsSelect.setVisibility(View.GONE);
                                    } else {
                                        searchResultList.setVisibility(View.GONE);
                                        emptyTips.setVisibility(View.VISIBLE);
                                        skillsSelect.setVisibility(View.GONE);
                                    }
                                    searchAdapter.setItems(skillResult.getUsers());
                                    searchAdapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                // A parse error hides the list but leaves the tip and the grid as
                                // they were.
                                e.printStackTrace();
                                searchResultList.setVisibility(View.GONE);
                                Toast.makeText(SearchNeighberBySkillActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.setPageIndex(++requestSeq));
                }
            }
        });
    }
}
