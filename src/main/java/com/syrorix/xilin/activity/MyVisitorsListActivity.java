/*
 * Shows a pull-to-refresh list of visitors fetched from the server and lets the user either pick
 * one to hand back to the calling screen or open a dialog to delete or edit it. onCreate wires the
 * title bar and list, then triggers a refresh whose listener calls loadVisitors. A successful load
 * builds a new adapter whose two click listeners read visitors by position from visitorResponse. A
 * successful delete, or an OK result from the add or edit screens, triggers the same refresh
 * again.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.adapter.MyVisitorsListAdapter;
import com.syrorix.xilin.bean.VisitorListResponse;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyVisitorsListActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    /**
     * Dialog labels in a fixed order: onSelection maps index 0 to delete and index 1 to edit, so
     * reordering these changes which action runs.
     */
    List<String> menuItems = new ArrayList<>();
    @BindView(R.id.court_list)
    XRecyclerView neighberList;
    /**
     * Latest parsed list response; the item listeners index into its visitors by adapter position.
     */
    VisitorListResponse visitorResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_visitors_list);
        ButterKnife.bind(this);
        menuItems.add("删除");
        menuItems.add("编辑");
        // Left icon closes the screen; right icon opens the add flow, whose OK result reloads the
        // list in onActivityResult.
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("访客信息维护");
        title.setRightImage(R.drawable.add_icon);
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MyVisitorsListActivity.this, AddInformationFirstStepActivity.class);
                // CODE_58 is the request code onActivityResult checks to refresh after adding.
                startActivityForResult(i, DisplayConstants.CODE_58);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        neighberList.setLayoutManager(layoutManager);
        // Paging is off, so every pull-to-refresh reloads the whole list in one request.
        neighberList.setLoadingMoreEnabled(false);
        neighberList.setPullRefreshEnabled(true);
        neighberList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadVisitors();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // Placeholder adapter with no data and no listeners; it is replaced on each successful
        // load.
        neighberList.setAdapter(new MyVisitorsListAdapter(null, null, null));
        // Starts the refresh state and fires onRefresh, which makes the first call to
        // loadVisitors.
        neighberList.refresh();

    }

    /**
     * Posts an empty parameter set and parses the reply; a non-200 ret shows the server message
     * and keeps the current adapter, a JSON error shows a data-error toast, and onFinish ends the
     * refresh spinner in every case.
     */
    public void loadVisitors() {

        RequestParams params = new RequestParams();

        new AuthHttpClient().postWithParams(this, "http://203.0.113.10:18080/xilin/visitor/list/", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {

                super.onStart();
            }

            @Override
            public void onFailure(int i, Header[] headers, String res, Throwable throwable) {

                // Only a toast here; the spinner is stopped in onFinish.
                Toast.makeText(MyVisitorsListActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String res) {
                Log.d("nfnf", res);
                try {
                    visitorResponse = new VisitorListResponse(res);
                    // ret is compared as a string, so a missing (null) ret also counts as an
                    // error.
                    if (!TextUtils.equals("200", visitorResponse.getRet())) {
                        Toast.makeText(MyVisitorsListActivity.this, getResources().getString(R.string.error) + visitorResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // First listener returns the tapped visitor to the caller under
                        // "selectedVisitors" with RESULT_OK and closes this screen.
                        neighberList.setAdapter(new MyVisitorsListAdapter(visitorResponse.getVisitors(), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent();
                                // The cast requires the visitor type to implement Serializable,
                                // otherwise it throws ClassCastException.
                                intent.putExtra("selectedVisitors", (Serializable) visitorResponse.getVisitors().get(position));
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }, new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, final int position) {

                                // Second listener opens a list dialog built from menuItems for the
                                // tapped visitor.
                                new MaterialDialog.Builder(MyVisitorsListActivity.this).items(menuItems)
                                        .itemsCallback(new MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                                switch (which) {

                                                    case 0:
                                                        deleteVisitor(visitorResponse.getVisitors().get(position).getId());
                                                        break;
                                                    case 1:
                                                        Intent intent = new Intent(MyVisitorsListActivity.this, VisitorsInformationEditActivity.class);
                                                        intent.putExtra("visitorInfo", (Serializable) visitorResponse.getVisitors().get(position));
                                                        // CODE_61 makes onActivityResult reload the list
                                                        // when the edit screen returns OK.
                                                        startActivityForResult(intent, DisplayConstants.CODE_61);
                                                        break;
                                                }
                                            }
                                        }).positiveColor(getResources().getColor(R.color.new_font_color)).show();
                            }
                        }));


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MyVisitorsListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, so the pull-to-refresh indicator
                // always stops.
                neighberList.refreshComplete();
                super.onFinish();
            }
        });


    }

    /**
     * Posts an empty JSON body to the delete path with the id substituted, e.g. id 42 gives
     * "/xilin/visitor/42/delete/"; a loading dialog is shown from onStart until onFinish.
     */
    public void deleteVisitor(final int id) {
        JSONObject jo = new JSONObject();
        new AuthHttpClient().postJsonObject(this, "/xilin/visitor/{id}/delete/".replace("{id}", "" + id), jo, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    IdResponse idResponse = new IdResponse(s);
                    if (!TextUtils.equals("200", idResponse.getResultCode())) {
                        Toast.makeText(MyVisitorsListActivity.this, idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // On success the deleted id is broadcast locally under DELETE_VISITOR for
                        // any registered receiver, then the list is reloaded.
                        Intent intent = new Intent("android.intent.action.DELETE_VISITOR");
                        intent.putExtra("visitorId", id);
                        LocalBroadcastManager.getInstance(MyVisitorsListActivity.this).sendBroadcast(intent);
                        neighberList.refresh();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MyVisitorsListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // The HTTP status code i is appended to the network error text.
                Toast.makeText(MyVisitorsListActivity.this, getResources().getString(R.string.network_error) + i, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                showLoading("正在删除...");
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the loading dialog is always dismissed.
                dismissLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the add or edit screen reloads the list; cancelled returns leave
        // it as it is.
        if (requestCode == DisplayConstants.CODE_58 && resultCode == RESULT_OK)
            neighberList.refresh();
        else if (requestCode == DisplayConstants.CODE_61 && resultCode == RESULT_OK)
            neighberList.refresh();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
