/*
 * Shows one year's expenditure statistics, grouped by quarter, in a pull-to-refresh list, and
 * opens the quarter's detail list when a row is tapped. onCreate sets up the title bar and list,
 * installs a placeholder adapter and starts a refresh. The refresh listener calls loadStatistics,
 * which posts a request for the year passed in the launching Intent's "year" extra. On a "200"
 * result code it swaps in an adapter built from the parsed response. The response is kept in a
 * field so the row click handler can read the tapped row's quarter.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.syrorix.xilin.adapter.AdminListAdapter;
import com.syrorix.xilin.adapter.YeweihuiCaiwuYearStatisticAdapter;
import com.syrorix.xilin.bean.YearStatisticsResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.shehabic.droppy.DroppyMenuPopup;
import com.shehabic.droppy.DroppyClickCallbackInterface;

import org.json.JSONException;

public class CaiwuYearOutLineListActivity extends BaseActivity implements DroppyMenuPopup.OnDismissCallback, DroppyClickCallbackInterface {

    /**
     * Overwritten by every response that parses, including non-200 ones, and read later by the row
     * click handler.
     */
    YearStatisticsResponse statistics;
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.court_list)
    XRecyclerView neighberList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caiwu_outline_list);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("年度统计");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        neighberList.setLayoutManager(mLayoutManager);
        // The whole year arrives in one request, so there is no paging; only a pull-to-refresh
        // reloads.
        neighberList.setLoadingMoreEnabled(false);
        neighberList.setPullRefreshEnabled(true);
        neighberList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadStatistics();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // Placeholder adapter until the statistics have been loaded
        neighberList.setAdapter(new AdminListAdapter(null, null));
        // Triggers the listener's onRefresh, so the first load goes through the same path as a
        // manual pull.
        neighberList.refresh();
    }

    /**
     * Takes the year from the launching Intent on each call; without a "year" extra it falls back
     * to 0 and requests the statistics for year 0.
     */
    public void loadStatistics() {
        RequestParams params = new RequestParams();
        AuthHttpClient client = new AuthHttpClient();
        // The year placeholder is replaced by the integer turned into text. The RequestParams
        // object is empty, so the POST carries no form fields.
        client.postWithParams(this, "http://203.0.113.10:18080" + "/xilin/expenditure/statistics/{year}/".replace("{year}", getIntent().getIntExtra("year", 0) + ""), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(CaiwuYearOutLineListActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the pull-to-refresh indicator always
                // stops.
                neighberList.refreshComplete();
                super.onFinish();
            }


            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf",responseString);
                try {
                    // Parsing happens in the constructor and may throw JSONException, which is
                    // caught below and shown as a data error.
                    statistics = new YearStatisticsResponse(responseString);
                    // The result code is compared as a string; a null code is not equal to "200",
                    // so it takes the error branch.
                    if (TextUtils.equals("200", statistics.getResultCode())) {
                        neighberList.setAdapter(new YeweihuiCaiwuYearStatisticAdapter(statistics.getYearStatistics(),new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent=new Intent(CaiwuYearOutLineListActivity.this, YeweihuCaiwuListActivity.class);
                                intent.putExtra("year",getIntent().getIntExtra("year",0));
                                // Each row is itself a list, and the quarter is read from its
                                // first entry, so a row with an empty inner list cannot be opened.
                                intent.putExtra("quarter",statistics.getYearStatistics().get(position).get(0).getQuarter());
                                startActivity(intent);
                            }
                        }));
                    } else {
                        // The server's message is appended to the generic error text, so the user
                        // sees the reason.
                        Toast.makeText(CaiwuYearOutLineListActivity.this, getResources().getString(R.string.error) + statistics.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CaiwuYearOutLineListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    @Override
    public void call(View itemView, int itemPosition) {

    }

    @Override
    public void call() {

    }
}
