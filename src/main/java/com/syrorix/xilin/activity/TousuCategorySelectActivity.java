/*
 * Lets the user pick one complaint category and hands the choice back to the screen that started
 * it. onCreate sets the title from the "title" extra, sets up a vertical list, and attaches a
 * pull-to-refresh listener that posts to the category list endpoint; its last step starts a
 * refresh so the list loads when the screen opens. A response whose ret is "200" becomes one list
 * row per category name, and tapping a row returns that category's id and name as the activity
 * result. The parsed response is kept in a field so the row click handler can find the entry
 * behind a tapped position.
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
import com.syrorix.xilin.bean.CategoryListResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFRefreshLayout;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TousuCategorySelectActivity extends BaseActivity {
    @BindView(R.id.court_list)
    RecyclerView courtList;
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.refreshLayout)
    NFRefreshLayout refreshLayout;
    int type;
    /**
     * Latest parsed category list; the row click handler reads it by position, so the rows and
     * this list must come from the same response.
     */
    CategoryListResponse category;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courtselect);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText(getIntent().getStringExtra("title"));
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        type=getIntent().getIntExtra("type",0);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        courtList.setLayoutManager(mLayoutManager);
        // Only pull-down refresh is used, because the whole list arrives in one request with empty
        // parameters and there is no paging.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                RequestParams params = new RequestParams();
                new AuthHttpClient().postWithParams(TousuCategorySelectActivity.this, "http://203.0.113.1:18080/xilin/dict/complaintCategory/list/", params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {

                        Toast.makeText(TousuCategorySelectActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and failure, so the refresh spinner stops
                        // whatever the outcome.
                        refreshLayout.finishRefreshing();
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("nfnf", responseString);
                        try {
                            category=new CategoryListResponse(responseString);
                            // Any ret other than "200" shows the server message and leaves the
                            // current adapter in place.
                            if (!TextUtils.equals("200",category.getRet())){
                                Toast.makeText(TousuCategorySelectActivity.this, getResources().getString(R.string.error)+category.getMsg(), Toast.LENGTH_SHORT).show();
                            }else {
                                // Names are added in the order of getCategories(), so list
                                // position i always matches category i in the click handler below.
                                List<String> strings=new ArrayList<>();
                                for (CategoryListResponse.Category c:category.getCategories()){
                                    strings.add(c.getName());
                                }
                                courtList.setAdapter(new IdentitySelectNewAdapter(strings, new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        Intent data = new Intent();
                                        // Tapping a row returns the category under "id" and "name"
                                        // with RESULT_OK; leaving through the title bar's left
                                        // button sets no result here.
                                        data.putExtra("id",category.getCategories().get(position).getId());
                                        data.putExtra("name",category.getCategories().get(position).getName());
                                        setResult(RESULT_OK,data);
                                        finish();
                                    }
                                }));
                            }
                        } catch (JSONException e) {
                            // A body that cannot be parsed shows a data-error toast, and the list
                            // keeps whatever it showed before.
                            e.printStackTrace();
                            Toast.makeText(TousuCategorySelectActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }



                    }
                });
            }
        });
        // Triggers the first load as soon as the screen is built, instead of waiting for the user
        // to pull.
        refreshLayout.startRefresh();
    }
}
