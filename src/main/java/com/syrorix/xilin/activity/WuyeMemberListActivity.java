/*
 * Shows the property's details and its member list in a pull-to-refresh list. onCreate builds the
 * list with a header for the name, phone and office place, turns off load-more and connects
 * pull-to-refresh to loadMemberInfo, then starts a refresh. loadMemberInfo posts to the detail
 * endpoint. On a ret of "200" it stores the property info in the User singleton, fills the header
 * and swaps in a new adapter holding the members. Whatever the outcome, onFinish ends the refresh
 * indicator.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.WuyeMemberListAdapter;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.PropertyInfoResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONException;

public class WuyeMemberListActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.wuye_member_list)
    XRecyclerView wuyeMemberList;

    /**
     * This holds the last parsed reply and is replaced on each successful parse.
     */
    PropertyInfoResponse response;

    /**
     * The header is inflated once in onCreate, and its three text views are rewritten on each
     * successful load.
     */
    View headerView;
    TextView wuyeNameView, phoneNumView, officePlaceView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuye_member);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("物业服务");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        wuyeMemberList.setLayoutManager(layoutManager);
        // Only one page is fetched, so load-more is off and onLoadMore below does nothing.
        wuyeMemberList.setLoadingMoreEnabled(false);
        // The header is inflated with the list as parent but not attached, so its layout params
        // suit the list; addHeaderView attaches it.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_wuye_member_list, wuyeMemberList, false);
        wuyeNameView = (TextView) headerView.findViewById(R.id.wuye_name);
        phoneNumView = (TextView) headerView.findViewById(R.id.phone_num);
        officePlaceView = (TextView) headerView.findViewById(R.id.office_place);
        wuyeMemberList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadMemberInfo();
            }

            @Override
            public void onLoadMore() {

            }
        });
        wuyeMemberList.addHeaderView(headerView);
        // An adapter with null data shows only the header until the first reply replaces it.
        wuyeMemberList.setAdapter(new WuyeMemberListAdapter(null, null));
        // This call comes after setLoadingListener because the refresh is what triggers the first
        // loadMemberInfo.
        wuyeMemberList.refresh();
    }

    public void loadMemberInfo() {
        final RequestParams params = new RequestParams();


        new AuthHttpClient().postWithParams(this, "/xilin/property/info/detail/", params, new TextHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] header, String responseString) {
                Log.d("nfnf:getpushmessage", responseString);
                try {
                    response = new PropertyInfoResponse(responseString);
                    // Only a ret of "200" updates anything; other codes leave the previous header
                    // text and list in place and show no message.
                    if (TextUtils.equals("200", response.getRet())) {
                        // This stores the property info on the shared User instance, so it is kept
                        // beyond this screen.
                        User.getInstance().setPropertyInfoBean(response.getPropertyInfo());
                        wuyeNameView.setText(response.getPropertyInfo().getName());
                        phoneNumView.setText(response.getPropertyInfo().getPhoneNumber());
                        officePlaceView.setText(response.getPropertyInfo().getOfficePlace());
                        // A new adapter replaces the old one instead of updating it, so each
                        // refresh rebuilds the member rows from the latest reply.
                        wuyeMemberList.setAdapter(new WuyeMemberListAdapter(response.getPropertyInfo().getMembers(), null));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(WuyeMemberListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] header, String responseString, Throwable throwable) {
                
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This stops the pull-to-refresh indicator after both success and failure, so the
                // list can be pulled again.
                wuyeMemberList.refreshComplete();
            }
        });
    }

}
