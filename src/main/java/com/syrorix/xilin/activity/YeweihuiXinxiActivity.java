/*
 * Shows the owners' committee record: a single header view inside a pull-to-refresh list, filled
 * from one server query. onCreate builds the title bar, inflates the header hidden, attaches it
 * and calls refresh(), which runs loadData through the loading listener. On a "200" reply loadData
 * fills the time, members and position texts and the image grid, then makes the header visible. A
 * local broadcast with the YEWEIHUI_KAIQI action triggers another refresh; its receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.example.codyy.photoview.ImagePagerActivity;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.LinliQiuzhuDetailAdapter;
import com.syrorix.xilin.bean.CommitteeResponse;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridView;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.RoleUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class YeweihuiXinxiActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.detail_content)
    XRecyclerView detailContent;
    View headerView;
    NFNineGridView imageGrid;
    TextView timeView;
    TextView membersView;
    TextView positionView;
    /**
     * Holds the last parsed reply; the image click listener reads the images from it at click
     * time, so a later successful refresh changes what a click opens.
     */
    CommitteeResponse response;

    /**
     * These are kept as fields so onDestroy can unregister the same receiver that onCreate
     * registered.
     */
    LocalBroadcastManager broadcastManager;
    IntentFilter intentFilter;
    BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeweihui_xinxi);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("业主委员会");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only these four roles get the right-hand edit action; for anyone else no right text or
        // listener is set.
        if (AppUtils.isAdmin() || AppUtils.isOwnersCommitteeMember() || AppUtils.isOwnersCommitteeDeputyDirector() || AppUtils.isOwnersCommitteeDirector()) {
            title.setRightText("修改");
            title.setOnClickRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The permission is checked again on every click, so a role holder without the
                    // permissionMask07 right is sent to handleAuthStatus instead of the edit
                    // screen.
                    if (RoleUtils.resolveRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT) {
                        handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                    } else {
                        Intent intent = new Intent(YeweihuiXinxiActivity.this, YeweihuiKaiqiVerifyDetailActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        detailContent.setLayoutManager(linearLayoutManager);
        // Header stays hidden until the committee info has been loaded
        headerView = LayoutInflater.from(this).inflate(R.layout.item_yeweihui_xinxi_header, detailContent, false);

        imageGrid = (NFNineGridView) headerView.findViewById(R.id.img_grid);
        timeView = (TextView) headerView.findViewById(R.id.time);
        membersView = (TextView) headerView.findViewById(R.id.members);
        positionView = (TextView) headerView.findViewById(R.id.position);
        // A failed or non-200 refresh does not touch visibility, so once the header has been
        // shown, the data from the earlier load stays on screen.
        headerView.setVisibility(View.GONE);
        detailContent.addHeaderView(headerView);
        // The query returns one record, so load-more is turned off and onLoadMore does nothing.
        detailContent.setLoadingMoreEnabled(false);
        detailContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // The adapter is built with null arguments and never replaced here, so the header is the
        // only content this class fills.
        detailContent.setAdapter(new LinliQiuzhuDetailAdapter(null, null));
        // refresh() fires onRefresh, so this sends the first request.
        detailContent.refresh();

        broadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.YEWEIHUI_KAIQI");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.intent.action.YEWEIHUI_KAIQI".equals(intent.getAction())) {
                    // The broadcast only restarts the refresh, which goes through loadData like a
                    // pull-down.
                    detailContent.refresh();
                }
            }
        };
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * A new client is made per call and the GET carries no parameters; both callbacks stop the
     * refresh indicator before anything else.
     */
    public void loadData() {
        AuthHttpClient httpClient = new AuthHttpClient();
        String url = "http://203.0.113.10:18080/xilin/ownersCommittee/query/";
        httpClient.getWithHandler(this, url, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] heads, String responseString, Throwable throwable) {
                detailContent.refreshComplete();
                Toast.makeText(YeweihuiXinxiActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] heads, String responseString) {
                Log.d("nfnf2323", responseString);
                detailContent.refreshComplete();
                try {
                    response = new CommitteeResponse(responseString);
                    // TextUtils.equals tolerates null, so a missing code also counts as an error
                    // and shows the server message.
                    if (!TextUtils.equals("200", response.getRetCode())) {
                        Toast.makeText(YeweihuiXinxiActivity.this, getResources().getString(R.string.error) + response.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        timeView.setText(response.getCommittee().getTime());
                        membersView.setText(response.getCommittee().getMembers());
                        positionView.setText(response.getCommittee().getPosition());
                        // With no images, size is 0 and the grid gets two empty lists.
                        int size = response.getCommittee().getImages().size();

                        List<String> smallPaths = new ArrayList<>();
                        List<String> bigPaths = new ArrayList<String>();
                        // Index i means the same image in both lists and in getImages(), so the
                        // index the grid reports matches the pager's list.
                        for (int i = 0; i < size; i++) {
                            smallPaths.add(response.getCommittee().getImages().get(i).getSmallPath());
                            bigPaths.add(response.getCommittee().getImages().get(i).getBigPath());
                        }
                        imageGrid.setImages(AppUtils.getScreenWidth(YeweihuiXinxiActivity.this), 20, 100, smallPaths, new NFNineGridView.ImageClickListener() {
                            @Override
                            public void onImageClick(ImageView view, int index) {
                                Intent intent = new Intent(YeweihuiXinxiActivity.this, ImagePagerActivity.class);
                                intent.putExtra("image_index", index);
                                // The cast requires the list returned by getImages() to be
                                // Serializable at runtime, otherwise the click throws
                                // ClassCastException.
                                intent.putExtra("images", (Serializable) response.getCommittee().getImages());
                                startActivity(intent);
                            }
                        });
                        headerView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A reply that fails to parse shows a data error and leaves the header as it
                    // was.
                    e.printStackTrace();
                    Toast.makeText(YeweihuiXinxiActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
