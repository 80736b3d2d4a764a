/*
 * Searches vehicles by plate number as the user types and lists the users linked to them; tapping
 * a result opens that user's page by id. Text of at least 5 characters is posted to the vehicle
 * list endpoint, while shorter text clears the list and hides both the list and the empty tip.
 * Each request's handler is tagged with a freshly incremented searchSequence, stored as its page
 * index, and a response whose tag no longer matches is dropped, so only the latest input can
 * change the list.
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
import com.syrorix.xilin.adapter.SearchPeopleByCarAdapter;
import com.syrorix.xilin.bean.PageParams;
import com.syrorix.xilin.bean.VehicleListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;


import org.json.JSONException;

public class SearchNeighberByCarActivity extends BaseActivity {


    @BindView(R.id.title_center_text)
    EditText titleCenterText;
    @BindView(R.id.clear_phone)
    ImageView clearPhone;
    @BindView(R.id.cancel)
    TextView back;
    SearchPeopleByCarAdapter adapter;
    @BindView(R.id.search_result_list)
    XRecyclerView searchResultList;
    @BindView(R.id.empty_tips)
    TextView emptyTips;
    /**
     * Replaced by every response that passes the sequence check, even one with a non-200 result.
     * Item clicks index into its vehicle list.
     */
    VehicleListResponse searchResult;
    /**
     * Incremented on every text change: before each request, and also when the text drops below 5
     * characters, so that any request still in flight is then ignored.
     */
    int searchSequence = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_neighber_by_car);
        ButterKnife.bind(this);
        // This watcher only toggles the clear icon; the second watcher added below drives the
        // search.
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
                titleCenterText.setText("");
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        searchResultList.setLayoutManager(manager);
        // Pull-to-refresh is turned off, so the list is filled only by the search watcher.
        searchResultList.setPullRefreshEnabled(false);
        adapter = new SearchPeopleByCarAdapter(null, new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(SearchNeighberByCarActivity.this, OtherPersonIndexActivity.class);
                // position indexes searchResult's vehicles, the same list the adapter last
                // received on a 200 result.
                intent.putExtra("id", searchResult.getVehicles().get(position).getUser().getId());
                startActivity(intent);
            }
        });
        searchResultList.setAdapter(adapter);
        titleCenterText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing four characters only clears the list. The fifth sends a
                // request tagged with the next sequence, and a sixth sends another whose newer tag
                // makes the earlier response be ignored.
                if (s.toString().length() >= 5) {
                    RequestParams params = new RequestParams();
                    params.add("vehicleNumber", s.toString());

                    // The PageParams object is both the response handler and the holder of this
                    // request's sequence number, kept in its page index.
                    PageParams pageParams = new PageParams() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                            // A failed request of the latest search shows the empty tip.
                            if (searchSequence != this.getPageIndex()) {
                                return;
                            }
                            adapter.setItems(null);
                            adapter.notifyDataSetChanged();
                            searchResultList.setVisibility(View.GONE);
                            emptyTips.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            Log.d("nfnf", responseString);
                            // Ignore responses of searches that have been superseded by newer input
                            if (searchSequence != this.getPageIndex()) {
                                return;
                            }
                            try {
                                searchResult = new VehicleListResponse(responseString);
                                // A non-200 result code empties the list and shows the empty tip,
                                // the same as a parse failure below.
                                if (!TextUtils.equals("200", searchResult.getRet())) {
                                    adapter.setItems(null);
                                    adapter.notifyDataSetChanged();
                                    searchResultList.setVisibility(View.GONE);
                                    emptyTips.setVisibility(View.VISIBLE);
                                } else {

                                    // A 200 result with no vehicles shows the empty tip instead of
                                    // an empty list.
                                    if (searchResult.getVehicles().size() > 0) {
                                        searchResultList.setVisibility(View.VISIBLE);
                                        emptyTips.setVisibility(View.GONE);
                                    } else {
                                        searchResultList.setVisibility(View.GONE);
                                        emptyTips.setVisibility(View.VISIBLE);
                                    }
                                    adapter.setItems(searchResult.getVehicles());
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                adapter.setItems(null);
                                adapter.notifyDataSetChanged();
                                searchResultList.setVisibility(View.GONE);
                                emptyTips.setVisibility(View.VISIBLE);
                            }
                        }
                    };
                    // The pre-increment stores the new sequence on the handler before sending. The
                    // handler's check then holds only until newer input bumps searchSequence
                    // again.
                    new AuthHttpClient().postWithParams(SearchNeighberByCarActivity.this, "http://203.0.113.10:18080/xilin/user/vehicle/list/", params, pageParams.setPageIndex(++searchSequence));
                } else {
                    // Incrementing here invalidates any pending request, so its late response
                    // cannot refill the list after the text became too short.
                    searchSequence++;
                    adapter.setItems(null);
                    adapter.notifyDataSetChanged();
                    searchResultList.setVisibility(View.GONE);
                    // Unlike an empty result, short input hides the empty tip as well as the list.
                    emptyTips.setVisibility(View.GONE);
                }
            }
        });
    }
}
