/*
 * Loads one help request by the int "id" extra and shows it in one of two fragments, chosen by the
 * request's state. onCreate registers a local receiver for the refresh action before calling
 * loadDetail. Each broadcast of that action calls loadDetail again, and each successful load
 * replaces the fragment in the content container with a new one built from the fresh response.
 * seekHelpDetail holds the last parsed response and is handed to the chosen fragment.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.SeekHelpMessageResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.fragment.MySeekHelpOrderAcceptDetailFragment;
import com.syrorix.xilin.fragment.MySeekHelpOrderDetailFragment;
import com.syrorix.xilin.utils.AuthHttpClient;

import org.json.JSONException;

public class MySeekHelpOrderDetailActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.content)
    FrameLayout content;

    /**
     * Assigned from each parsed response before its ret is checked, so after an error reply it
     * holds that error response.
     */
    SeekHelpMessageResponse seekHelpDetail;
    LocalBroadcastManager localBroadcastManager;
    IntentFilter filter;
    BroadcastReceiver receiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seekhelp_order_detail);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("我的求助");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        filter = new IntentFilter();
        filter.addAction("android.intent.action.REFRESH_MY_SEEK_HELP");
        // Unlike the list screen, this receiver does no action check. The filter has a single
        // action, so every delivered broadcast triggers a reload.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadDetail();
            }
        };
        localBroadcastManager.registerReceiver(receiver, filter);

        loadDetail();
    }

    public void loadDetail() {
        // The "id" extra defaults to 0 and replaces the {id} placeholder. For example, id 42 gives
        // the path /xilin/seekHelpMessage/42/seekDetail/.
        new AuthHttpClient().getWithHandler(this,"http://203.0.113.1:18080" + "/xilin/seekHelpMessage/{id}/seekDetail/".replace("{id}", "" + getIntent().getIntExtra("id", 0)), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // On failure only a toast is shown, and whatever fragment is already in the
                // content container stays.
                Toast.makeText(MySeekHelpOrderDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.d("nfnf", s);
                try {
                    seekHelpDetail = new SeekHelpMessageResponse(s);
                    // A ret other than "200", including null, shows the server's msg and leaves
                    // the current fragment in place.
                    if (!TextUtils.equals("200", seekHelpDetail.getRet())) {
                        Toast.makeText(MySeekHelpOrderDetailActivity.this, getResources().getString(R.string.error) + seekHelpDetail.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // state "1" shows the accepted-request detail page
                        if ("1".equals(seekHelpDetail.getSeekHelpMessage().getState())) {
                            // commitAllowingStateLoss lets the replace go through even if the
                            // response arrives after the activity has saved its state. The
                            // trade-off is that the change may be lost on restore.
                            getSupportFragmentManager().beginTransaction().replace(R.id.content, new MySeekHelpOrderAcceptDetailFragment().setOrder(seekHelpDetail)).commitAllowingStateLoss();
                        } else {
                            // Any state other than "1", including a null state, selects this
                            // fragment, because "1".equals(null) is false.
                            getSupportFragmentManager().beginTransaction().replace(R.id.content, new MySeekHelpOrderDetailFragment().setDetail(seekHelpDetail)).commitAllowingStateLoss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    Toast.makeText(MySeekHelpOrderDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Guards against localBroadcastManager not having been set when onDestroy runs.
        if (localBroadcastManager!=null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
