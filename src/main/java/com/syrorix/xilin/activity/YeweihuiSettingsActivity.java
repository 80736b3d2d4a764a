/*
 * Shows the owners' committee settings screen as a pull-to-refresh list whose only header holds
 * two buttons. One button opens the first step of starting a committee; the other opens the tips
 * screen in its admin preparation mode. onCreate builds the header hidden and starts a refresh.
 * The refresh listener calls loadCommittee, whose success callback restyles, relabels and enables
 * or disables both buttons from the committee state. The header stays hidden until a response with
 * code 200 has been applied, and a failed or non-200 load leaves the buttons as they were.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.graphics.Color;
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

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.LinliQiuzhuDetailAdapter;
import com.syrorix.xilin.bean.CommitteeResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONException;

public class YeweihuiSettingsActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;

    @BindView(R.id.detail_content)
    XRecyclerView detailContent;

    /**
     * Inflated in onCreate and held so loadCommittee can show it. It is set to GONE there and made
     * VISIBLE only after a 200 response, so the buttons appear only once they have been set up
     * from server data.
     */
    View footerView;

    TextView startButton;
    TextView prepareButton;
    /**
     * Last parsed committee response. It is replaced on each successful refresh and read only
     * inside the success callback.
     */
    CommitteeResponse committeeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeweihui_xinxi);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("业委会设置 ");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        detailContent.setLayoutManager(layoutManager);

        // Inflated with the list as parent but attachToRoot false, so layout params come from the
        // list while XRecyclerView adds the view itself as a header below.
        footerView = LayoutInflater.from(this).inflate(R.layout.activity_yeweihui_settings, detailContent, false);

        startButton = (TextView) footerView.findViewById(R.id.kaiqi_ruzhu_btn);
        prepareButton = (TextView) footerView.findViewById(R.id.kaiqi_choubei_btn);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YeweihuiSettingsActivity.this, YeweihuiKaiqiFirstStepActivity.class);
                startActivity(intent);
            }
        });

        prepareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YeweihuiSettingsActivity.this, YeweihuiTixingTipsActivity.class);
                intent.putExtra("adminchoubei", true);
                startActivity(intent);
            }
        });
        // Hidden before it is added so the header takes no space until the first good response
        // arrives.
        footerView.setVisibility(View.GONE);
        detailContent.addHeaderView(footerView);
        // Only pull-to-refresh is used, so load-more is switched off and onLoadMore below is left
        // empty.
        detailContent.setLoadingMoreEnabled(false);

        detailContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadCommittee();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // The adapter is built with null arguments; the header added above is what carries this
        // screen's content.
        detailContent.setAdapter(new LinliQiuzhuDetailAdapter(null, null));
        // Starts a refresh at once through the same onRefresh path, so the first state load needs
        // no pull from the user.
        detailContent.refresh();

    }


    /**
     * Fetches the committee state with a GET through AuthHttpClient, with this activity as
     * context. Both the success and failure callbacks end the refresh spinner, so a pull never
     * stays stuck.
     */
    public void loadCommittee() {

        AuthHttpClient httpClient = new AuthHttpClient();

        String querycommittee = "http://203.0.113.10:18080/xilin/ownersCommittee/query/";
        httpClient.getWithHandler(this, querycommittee, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.d("nfnf2323", s);
                // Ends the spinner before parsing, so a parse error below still leaves the list
                // idle.
                detailContent.refreshComplete();
                try {
                    committeeInfo = new CommitteeResponse(s);
                    // Only retCode 200 updates the buttons. Any other code shows the server
                    // message in a toast and leaves the header as it was, which is hidden on the
                    // first load.
                    if (TextUtils.equals("200", committeeInfo.getRetCode())) {
                        // No committee object means none has been opened: both buttons are enabled
                        // with white text on the action background and labelled to start.
                        if (committeeInfo.getCommittee() == null) {//未开启状态下
                            startButton.setEnabled(true);
                            prepareButton.setEnabled(true);
                            startButton.setTextColor(Color.WHITE);
                            startButton.setBackgroundResource(R.drawable.yeweihui_nagetive_btn_bg);
                            prepareButton.setTextColor(Color.WHITE);
                            prepareButton.setBackgroundResource(R.drawable.yeweihui_nagetive_btn_bg);
                            prepareButton.setText("开启");
                            startButton.setText("开启");
                        } else {
                            // Status 1 is treated as established: both buttons are disabled with
                            // light text on white, and the prepare label follows isPrepared.
                            if (committeeInfo.getCommittee().getStatus() == 1) { // 已经成立的状态
                                startButton.setEnabled(false);
                                prepareButton.setEnabled(false);
                                startButton.setTextColor(getResources().getColor(R.color.new_font_color_light));
                                startButton.setBackgroundColor(Color.WHITE);
                                prepareButton.setTextColor(getResources().getColor(R.color.new_font_color_light));
                                prepareButton.setBackgroundColor(Color.WHITE);
                                prepareButton.setText(committeeInfo.getCommittee().isPrepared() ? "已筹备" : "未筹备");
                                startButton.setText("已开启");
                            } else { // 未成立的状态
                                // Any status other than 1 means not yet established: both buttons
                                // are disabled with pending labels and the same light-on-white
                                // styling.
                                startButton.setEnabled(false);
                                prepareButton.setEnabled(false);
                                startButton.setText("待开启");
                                prepareButton.setText("筹备中");
                                startButton.setTextColor(getResources().getColor(R.color.new_font_color_light));
                                startButton.setBackgroundColor(Color.WHITE);
                                prepareButton.setTextColor(getResources().getColor(R.color.new_font_color_light));
                                prepareButton.setBackgroundColor(Color.WHITE);
                            }
                        }

                        // Reached for every 200 response whichever branch ran, so the header is
                        // shown only after its buttons are styled.
                        footerView.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(YeweihuiSettingsActivity.this, getResources().getString(R.string.error) + committeeInfo.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Raised while parsing or reading the response. The buttons and header keep
                    // whatever state they had, and only a data-error toast is shown.
                    e.printStackTrace();
                    Toast.makeText(YeweihuiSettingsActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // On a network or HTTP failure only the spinner is stopped and a toast shown.
                // Header visibility and button states are unchanged.
                detailContent.refreshComplete();
                Toast.makeText(YeweihuiSettingsActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });

    }

}
