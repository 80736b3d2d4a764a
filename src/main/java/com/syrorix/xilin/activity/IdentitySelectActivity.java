/*
 * Shows a one-choice list and hands the picked entry back to the caller through setResult.
 * onCreate reads the "title" and "type" extras, sets up the RecyclerView and a pull-to-refresh
 * listener, then calls startRefresh so the listener fills the list straight away. For type 0 the
 * rows come from the Serializable "data" extra, and the result carries the tapped "position". For
 * types 1 to 7 the listener posts to a dictionary path picked by the type and parses the reply
 * with ListResponse under a type-specific key. The result then carries the tapped item's "id" and
 * "des", looked up in dictResponse by position.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.IdentitySelectNewAdapter;
import com.syrorix.xilin.bean.ListResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFRefreshLayout;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class IdentitySelectActivity extends BaseActivity {
    @BindView(R.id.court_list)
    RecyclerView courtList;
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.refreshLayout)
    NFRefreshLayout refreshLayout;
    /**
     * Read once in onCreate; chooses both the data source and which result extras are returned.
     */
    int selectType;
    /**
     * Holds the last good parse so the row click handler can map a position back to an id and
     * description; each successful refresh replaces it.
     */
    ListResponse dictResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courtselect);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText(getIntent().getStringExtra("title"));

        // Closing here never calls setResult, so the caller gets RESULT_CANCELED and no extras.
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing "type" extra gives 0, which means the list passed in with the intent.
        selectType = getIntent().getIntExtra("type",0);

        final LinearLayoutManager llManager = new LinearLayoutManager(this);

        courtList.setLayoutManager(llManager);
        // Only pull-down refresh is active; the list is loaded whole, never in pages.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout rl) {
                super.onRefresh(rl);
                // type 0 lists the data passed in; other types load a dictionary list from the server
                if(selectType==0) {
                    // The returned position is an index into the caller's own "data" list, which
                    // the caller must map back itself.
                    courtList.setAdapter(new IdentitySelectNewAdapter((ArrayList) getIntent().getSerializableExtra("data"), new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent = new Intent();
                            intent.putExtra("position", position);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }));
                    // No request is made on this path, so the spinner is stopped at once.
                    rl.finishRefreshing();
                }else{
                    // Empty defaults that the switch below fills in for each known type.
                    String url = "";
                    RequestParams rp = new RequestParams();
                    String listKey="";
                    switch (selectType){
                        case 1: url="/xilin/dict/pet/species/list/";
                            listKey="specieses";
                            break;
                        // Breeds are fetched for the species id the caller passes as "speciesId".
                        case 2:
                            url="/xilin/dict/pet/breed/list/";
                            rp.put("speciesId",getIntent().getStringExtra("speciesId"));
                            listKey="breeds";
                            break;
                        case 3: url="/xilin/dict/vehicle/brand/list/";
                            listKey="brands";
                            break;
                        // Vehicle types are fetched for the brand id the caller passes as
                        // "brandId".
                        case 4: url="/xilin/dict/vehicle/type/list/";
                            rp.put("brandId",getIntent().getStringExtra("brandId"));
                            listKey="vehicleTypes";
                            break;
                        // Types 5 and 7 both read the "categories" key but from different paths.
                        case 5: url="/xilin/dict/mutualHelpCategory/list/";
                            listKey="categories";
                            break;
                        case 6: url="/xilin/dict/mutualHelpUnit/list/";
                            listKey="units";
                            break;
                        case 7: url="/xilin/dict/seekHelpCategory/list/";
                            listKey="categories";
                            break;
                        default:break;
                    }
                    // The anonymous handler can only capture final locals, so listKey is copied
                    // once its value is fixed.
                    final String finalListKey = listKey;
                    new AuthHttpClient().postWithParams(IdentitySelectActivity.this, "http://203.0.113.10:18080" + url, rp, new TextHttpResponseHandler() {

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                            // Only a toast is shown; the previous adapter, if any, stays in place,
                            // and onFinish still stops the spinner.
                            Toast.makeText(IdentitySelectActivity.this,getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinish() {
                            // The response handler calls onFinish after both success and failure,
                            // so the refresh spinner always stops here.
                            rl.finishRefreshing();
                            super.onFinish();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String response) {
                            Log.d("nfnf", response);
                            try {
                                dictResponse = new ListResponse(response, finalListKey);
                                // Any ret other than "200" shows the server's msg and keeps
                                // whatever list was on screen before.
                                if (!TextUtils.equals("200", dictResponse.getRet())) {
                                    Toast.makeText(IdentitySelectActivity.this, getResources().getString(R.string.error) + dictResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                } else {
                                    // Descriptions are added in the same order as getItems(), so a
                                    // tapped position indexes straight into dictResponse's items,
                                    // e.g. position 2 gives the third item's id and des.
                                    List<String> data = new ArrayList<>();
                                    for(ListResponse.IdDescription ids:dictResponse.getItems()){
                                        data.add(ids.getDes());
                                    }
                                    courtList.setAdapter(new IdentitySelectNewAdapter(data, new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            Intent intent = new Intent();
                                            intent.putExtra("id",dictResponse.getItems().get(position).getId());
                                            intent.putExtra("des",dictResponse.getItems().get(position).getDes());
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    }));
                                }
                            } catch (JSONException e) {
                                // A reply that is not valid JSON for ListResponse ends up here,
                                // with a data-error toast instead of a list.
                                e.printStackTrace();
                                Toast.makeText(IdentitySelectActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }

            }

        });
        // Triggers the onRefresh above for the first load, so the screen does not wait for a pull
        // gesture.
        refreshLayout.startRefresh();

    }


}
