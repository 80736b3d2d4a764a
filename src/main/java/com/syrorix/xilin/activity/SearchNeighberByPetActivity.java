/*
 * Searches pets by name as the user types and lists the matches, opening the owner's profile when
 * a row is tapped. Two watchers sit on the same search box: one shows or hides the clear icon, the
 * other sends a POST on every edit. Each request handler is stamped with a fresh value of
 * requestSeq, and a callback changes the list only if its stamp still equals requestSeq. Clearing
 * the box bumps requestSeq so that replies still in flight are dropped, and it hides both the list
 * and the empty tip.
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
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.syrorix.xilin.R;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.adapter.SearchPeopleByPetAdapter;
import com.syrorix.xilin.bean.PageParams;
import com.syrorix.xilin.bean.PetListResponse;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;


import org.json.JSONException;

public class SearchNeighberByPetActivity extends BaseActivity {

    @BindView(R.id.cancel)
    TextView back;
    @BindView(R.id.empty_tips)
    TextView emptyTips;
    @BindView(R.id.title_center_text)
    EditText titleCenterText;
    @BindView(R.id.search_result_list)
    XRecyclerView searchResultList;

    /**
     * Set on every accepted reply that parses; item clicks read the owner id from its pet list by
     * row position.
     */
    PetListResponse petResult;
    SearchPeopleByPetAdapter searchAdapter;
    @BindView(R.id.clear_phone)
    ImageView clearPhone;

    /**
     * Query counter. Each handler carries the value it had when sent, so only the newest query's
     * reply is shown. Typing "c" then "ca" sends stamps 1 and 2; a late reply for "c" sees
     * requestSeq 2 and is ignored.
     */
    int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_neighber_by_pet);
        ButterKnife.bind(this);

        titleCenterText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only while the box holds text.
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
                // Clearing the text fires both watchers, which hides the icon and makes any
                // pending search stale.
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
        // Results come only from typing, so pull-to-refresh is off.
        searchResultList.setPullRefreshEnabled(false);
        // Starts with no items; a tap sends the tapped pet owner's user id to the profile screen
        // under "id".
        searchAdapter = new SearchPeopleByPetAdapter(null, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SearchNeighberByPetActivity.this, OtherPersonIndexActivity.class);
                intent.putExtra("id", petResult.getPets().get(position).getUser().getId());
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
                // Every non-empty edit sends its own query, with no debounce.
                if (s.toString().length() > 0) {
                    RequestParams params = new RequestParams();
                    // The typed text is sent as the name, with fixed id and pageSize values.
                    params.add("name", s.toString());
                    params.add("id", "0");
                    params.add("pageSize", "1000");
                    // The argument ++requestSeq is evaluated before the request goes out, so this
                    // handler becomes the newest one.
                    new AuthHttpClient().postWithParams(SearchNeighberByPetActivity.this, "http://203.0.113.1:18080/xilin/user/pet/list/", params, new PageParams() {
                        @Override
                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                            Log.d("nfnf", "fail" + i);
                            // A stale failure must not blank the results of a newer query.
                            if (requestSeq != this.getPageIndex()) return;
                            searchAdapter.setItems(null);
                            searchAdapter.notifyDataSetChanged();
                            searchResultList.setVisibility(View.GONE);
                            emptyTips.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String s) {
                            Log.d("nfnf", s);
                            // Ignore responses to outdated queries
                            if (requestSeq != this.getPageIndex()) return;

                            try {
                                petResult = new PetListResponse(s);
                                // Any ret other than "200" is shown the same way as an empty
                                // result.
                                if (!TextUtils.equals("200", petResult.getRet())) {
                                    searchAdapter.setItems(null);
                                    searchAdapter.notifyDataSetChanged();
                                    searchResultList.setVisibility(View.GONE);
                                    emptyTips.setVisibility(View.VISIBLE);
                                } else {
                                    searchAdapter.setItems(petResult.getPets());
                                    searchAdapter.notifyDataSetChanged();
                                    // A successful reply with zero pets still shows the empty tip.
                                    if (petResult.getPets().size() > 0) {
                                        searchResultList.setVisibility(View.VISIBLE);
                                        emptyTips.setVisibility(View.GONE);
                                    } else {
                                        searchResultList.setVisibility(View.GONE);
                                        emptyTips.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (JSONException e) {
                                // Unparseable bodies clear the list and show the empty tip.
                                e.printStackTrace();
                                searchAdapter.setItems(null);
                                searchAdapter.notifyDataSetChanged();
                                searchResultList.setVisibility(View.GONE);
                                emptyTips.setVisibility(View.VISIBLE);
                            }

                        }
                    }.setPageIndex(++requestSeq));
                } else {
                    // Bumping the counter makes every pending reply stale, so none can refill the
                    // list after the box is cleared; the tip is hidden too, so the screen is
                    // blank.
                    requestSeq++;
                    searchResultList.setVisibility(View.GONE);
                    emptyTips.setVisibility(View.GONE);
                }
            }
        });

    }
}
