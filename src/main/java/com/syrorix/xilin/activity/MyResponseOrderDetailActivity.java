/*
 * Shows one response the user made to a seek-help request, loaded by the id in the launching
 * intent, and lets the user act on it. onCreate inflates a header into a pull-to-refresh list, and
 * each refresh calls loadDetail. Its success handler stores the parsed response, fills the header,
 * then calls updateStateView to pick labels and buttons from the two state codes. The buttons call
 * performAction, which posts to a server path and, on success, reloads and broadcasts a refresh
 * action. The activity also listens for that action, so a broadcast from any sender reloads this
 * screen, and its receiver, registered in onCreate, is removed in onDestroy.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.IdentitySelectAdapter;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.SeekHelpDetailResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.ImageLoader2;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.math.BigDecimal;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MyResponseOrderDetailActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;

    /**
     * btn1 and btn2 are shared by every state: updateStateView resets their text, visibility and
     * click listener on each call, and each new listener replaces the previous one.
     */
    @BindView(R.id.btn1)
    TextView btn1;
    @BindView(R.id.btn2)
    TextView btn2;
    /**
     * Stays hidden from onCreate until the first successful load, so no buttons appear before a
     * state is known.
     */
    @BindView(R.id.op_btn_container)
    RelativeLayout opBtnContainer;

    @BindView(R.id.response_detail_content)
    XRecyclerView responseDetailContent;


    /**
     * These views live in the separately inflated list header, so onCreate finds them by hand on
     * headerView instead of binding them with ButterKnife.
     */
    View headerView;
    TextView orderStateNew;
    LinearLayout seekHelpContainer;
    TextView seekHelpTitle;
    TextView reward;
    TextView serviceTime;
    ImageView userHeader;
    ImageView stateImage;
    TextView stateTips;
    TextView serviceUserName;
    TextView contactAddress;
    TextView serviceReward;
    TextView serviceRemarks;
    ImageView contactPhone;
    ImageView contactOnline;
    LinearLayout currentStates;
    TextView orderTime;
    LinearLayout serviceInfoContainer;

    /**
     * The manager, filter and receiver are kept in fields so that onDestroy can unregister the
     * same receiver that onCreate registered.
     */
    LocalBroadcastManager localBroadcastManager9;
    IntentFilter filter;
    BroadcastReceiver receiver;

    /**
     * Set by each successful loadDetail; updateStateView and all click listeners read this field
     * when they run, so they always use the most recently loaded data.
     */
    SeekHelpDetailResponse response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_response_order_detail);
        ButterKnife.bind(this);

        responseDetailContent.setLayoutManager(new LinearLayoutManager(this));
        // The header is inflated with attachToRoot false because the list adds it itself through
        // addHeaderView below.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_response_order_detail, responseDetailContent, false);

        orderStateNew = (TextView) headerView.findViewById(R.id.order_state_new);
        seekHelpTitle = (TextView) headerView.findViewById(R.id.seek_help_title);
        serviceTime = (TextView) headerView.findViewById(R.id.seek_help_service_time);
        reward = (TextView) headerView.findViewById(R.id.reward);


        userHeader = (ImageView) headerView.findViewById(R.id.order_user_header);
        stateImage = (ImageView) headerView.findViewById(R.id.order_state_img);
        stateTips = (TextView) headerView.findViewById(R.id.order_state_tips);
        serviceUserName = (TextView) headerView.findViewById(R.id.service_user_name);
        contactAddress = (TextView) headerView.findViewById(R.id.contect_address);
        serviceReward = (TextView) headerView.findViewById(R.id.service_reward);
        serviceRemarks = (TextView) headerView.findViewById(R.id.service_remarks);
        seekHelpContainer = (LinearLayout) headerView.findViewById(R.id.seek_help_container);
        currentStates = (LinearLayout) headerView.findViewById(R.id.service_current_states);
        serviceInfoContainer = (LinearLayout) headerView.findViewById(R.id.service_info_container);
        contactPhone = (ImageView) headerView.findViewById(R.id.contect_phone_container);
        contactOnline = (ImageView) headerView.findViewById(R.id.contect_online_container);
        orderTime = (TextView) headerView.findViewById(R.id.order_time);

        opBtnContainer.setVisibility(View.GONE);

        // The header is hidden until loadDetail succeeds, so the empty labels never show.
        headerView.setVisibility(View.GONE);
        responseDetailContent.addHeaderView(headerView);
        // Only pull-to-refresh is used, because the screen shows a single record; onLoadMore is
        // left empty.
        responseDetailContent.setLoadingMoreEnabled(false);
        responseDetailContent.setPullRefreshEnabled(true);
        responseDetailContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh()//pull refresh
            {
                loadDetail();
            }

            @Override
            public void onLoadMore() {//load more
            }
        });
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("我帮助的");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        localBroadcastManager9 = LocalBroadcastManager.getInstance(this);


        filter = new IntentFilter();
        // This action string must match the one performAction broadcasts after a successful
        // action.
        filter.addAction("android.intent.action.REFRESH_MY_SEEK_HELP");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // refresh() starts the list's pull-refresh, whose listener calls loadDetail.
                responseDetailContent.refresh();
            }
        };
        localBroadcastManager9.registerReceiver(receiver, filter);
        responseDetailContent.setAdapter(new IdentitySelectAdapter(null,null));
        // Triggers the first load through the same refresh path as a manual pull.
        responseDetailContent.refresh();

    }

    // Shows the state labels and action buttons for the response state and the seek-help state
    public void updateStateView() {
        // Integer.parseInt throws on a non-numeric state. Only response states 1 to 4 are handled,
        // and any other value leaves the views as the previous call set them.
        switch (Integer.parseInt(response.getResponseSeekHelp().getState())) {
            case 1:
                // The state is used as a one-based index into HELP_RESPONSE_NOTICES, so state 1
                // reads entry 0.
                stateTips.setText(DisplayConstants.HELP_RESPONSE_NOTICES[Integer.parseInt(response.getResponseSeekHelp().getState()) - 1]);
                // When the seek-help message itself is in state "6", no action is offered even
                // though the response is still in state 1.
                if ("6".equals(response.getResponseSeekHelp().getSeekHelpMessage().getState())) {
                    btn1.setVisibility(View.GONE);
                    btn2.setVisibility(View.GONE);
                    orderStateNew.setText("已放弃");
                } else {
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.GONE);
                    btn1.setText("取消响应");
                    btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            performAction(v.getContext(), "/xilin/responseSeekHelp/{id}/cancel/", response.getResponseSeekHelp().getId() + "");
                        }
                    });
                    orderStateNew.setText("待接受");
                }
                break;

            case 2:
                // The message state, not the response state, indexes three parallel arrays:
                // message state 5 reads entry 4 of ORDER_ICONS_3, HELP_NOTICES_PEER and
                // HELP_STATUS_LABELS, so each array must hold at least as many entries as the
                // highest state.
                stateImage.setImageResource(DisplayConstants.ORDER_ICONS_3[Integer.parseInt(response.getResponseSeekHelp().getSeekHelpMessage().getState()) - 1]);
                stateTips.setText(DisplayConstants.HELP_NOTICES_PEER[Integer.parseInt(response.getResponseSeekHelp().getSeekHelpMessage().getState()) - 1]);
                orderStateNew.setText(DisplayConstants.HELP_STATUS_LABELS[Integer.parseInt(response.getResponseSeekHelp().getSeekHelpMessage().getState()) - 1]);
                // Within response state 2, the message state picks the buttons. States 1, 2 and 5
                // offer actions, and 3, 4, 6 and 7 hide both buttons.
                switch (Integer.parseInt(response.getResponseSeekHelp().getSeekHelpMessage().getState())) {
                    case 1:
                        btn1.setVisibility(View.VISIBLE);
                        btn2.setVisibility(View.GONE);
                        btn1.setText("取消响应");

                        btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                performAction(v.getContext(), "/xilin/responseSeekHelp/{id}/cancel/", response.getResponseSeekHelp().getId() + "");
                            }
                        });
                        break;
                    case 2:
                        btn1.setVisibility(View.VISIBLE);
                        btn2.setVisibility(View.GONE);
                        btn1.setText("完成帮忙");
                        btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                performAction(v.getContext(), "/xilin/responseSeekHelp/{id}/service/", response.getResponseSeekHelp().getId() + "");
                            }
                        });
                        break;
                    case 3:
                        btn1.setVisibility(View.GONE);
                        btn2.setVisibility(View.GONE);
                        break;
                    case 4:
                        btn1.setVisibility(View.GONE);
                        btn2.setVisibility(View.GONE);
                        break;
                    case 5:
                        // Only this case shows both buttons, posting to the acceptCancel and
                        // refuseCancel paths.
                        btn1.setVisibility(View.VISIBLE);
                        btn2.setVisibility(View.VISIBLE);
                        btn1.setText("接受");
                        btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                performAction(v.getContext(), "/xilin/responseSeekHelp/{id}/acceptCancel/", response.getResponseSeekHelp().getId() + "");
                            }
                        });
                        btn2.setText("拒绝");
                        btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                performAction(v.getContext(), "/xilin/responseSeekHelp/{id}/refuseCancel/", response.getResponseSeekHelp().getId() + "");
                            }
                        });
                        break;
                    case 6:
                        btn1.setVisibility(View.GONE);
                        btn2.setVisibility(View.GONE);
                        break;
                    case 7:
                        btn1.setVisibility(View.GONE);
                        btn2.setVisibility(View.GONE);
                        break;
                }
                break;

            case 3:
                // Response states 3 and 4 reuse the one-based lookup, reading entries 2 and 3 of
                // HELP_RESPONSE_NOTICES.
                stateTips.setText(DisplayConstants.HELP_RESPONSE_NOTICES[Integer.parseInt(response.getResponseSeekHelp().getState()) - 1]);
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
                orderStateNew.setText("未接受");
                break;

            case 4:
                stateTips.setText(DisplayConstants.HELP_RESPONSE_NOTICES[Integer.parseInt(response.getResponseSeekHelp().getState()) - 1]);
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
                orderStateNew.setText("已取消");
                break;
        }
    }


    public void loadDetail() {
        // The record id comes from the intent extra "id", defaulting to 0 when absent. For id 42
        // the path becomes "/xilin/responseSeekHelp/42/detail/".
        new AuthHttpClient().getWithHandler(this, "http://203.0.113.10:18080" + "/xilin/responseSeekHelp/{id}/detail/".replace("{id}", getIntent().getIntExtra("id", 0) + ""), new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(MyResponseOrderDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, so the pull-refresh spinner always
                // stops.
                responseDetailContent.refreshComplete();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Log.d("myresponseorder", responseString);
                    response = new SeekHelpDetailResponse(responseString);
                    // Only ret "200" fills the views; any other code shows the server message and
                    // leaves the earlier content in place.
                    if (TextUtils.equals("200", response.getRet())) {
                        serviceTime.setText("服务时间：" + (TextUtils.isEmpty(response.getResponseSeekHelp().getSeekHelpMessage().getServiceTime()) ? "不限" : response.getResponseSeekHelp().getSeekHelpMessage().getServiceTime()));
                        serviceUserName.setText(response.getResponseSeekHelp().getSeekHelpMessage().getUser().getName());
                        ImageLoader2.loadPhoto(MyResponseOrderDetailActivity.this, response.getResponseSeekHelp().getSeekHelpMessage().getUser().getAvatar(), userHeader);
                        orderTime.setText(response.getResponseSeekHelp().getCreateTime());

                        String rewardString;
                        // The reward label follows a fixed order. isFree "0" always shows the free
                        // label, whatever the reward value. Otherwise a numeric reward is shown to
                        // two decimals, and anything else, such as an empty string, shows the
                        // negotiable label.
                        if ("0".equals(response.getResponseSeekHelp().getSeekHelpMessage().getIsFree())) {
                            rewardString = "免费";
                        } else if (Pattern.compile("[0-9]+(.[0-9]+)?").matcher(response.getResponseSeekHelp().getReward()).matches()) {
                            // ROUND_HALF_UP at scale 2 turns "12.345" into "12.35" and "8" into
                            // "8.00".
                            rewardString = String.valueOf(new BigDecimal(response.getResponseSeekHelp().getReward()).setScale(2, BigDecimal.ROUND_HALF_UP));
                        } else {
                            rewardString = "面议";
                        }
                        reward.setText(rewardString);

                        contactAddress.setText(response.getResponseSeekHelp().getSeekHelpMessage().getUser().getAddress());
                        serviceRemarks.setText(TextUtils.isEmpty(response.getResponseSeekHelp().getRemarks()) ? "无" : response.getResponseSeekHelp().getRemarks());
                        seekHelpTitle.setText(response.getResponseSeekHelp().getSeekHelpMessage().getTitle());
                        serviceReward.setText("0".equals(response.getResponseSeekHelp().getSeekHelpMessage().getIsFree()) ? "免费" : "有偿");
                        // The listener reads the response field when clicked, so it opens the
                        // seek-help record from the latest load.
                        seekHelpContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), QiuzhuDetailActivity.class);
                                i.putExtra("id", response.getResponseSeekHelp().getSeekHelpMessage().getId());
                                startActivity(i);
                            }
                        });


                        contactPhone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // ACTION_DIAL only opens the dialer with the number filled in,
                                    // and the catch covers devices with no app to handle it.
                                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + response.getResponseSeekHelp().getSeekHelpMessage().getUser().getPhoneNumber()));
                                    startActivity(dialIntent);
                                } catch (Exception ex) {
                                    Toast.makeText(MyResponseOrderDetailActivity.this, "未找到拨号程序", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        contactOnline.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });

                        // This must run after response is assigned above, because updateStateView
                        // reads only that field.
                        updateStateView();

                        // Old operation rows are removed first, so repeated loads do not append
                        // duplicates.
                        currentStates.removeAllViewsInLayout();
                        int n = response.getResponseSeekHelp().getSeekHelpMessage().getOperations().size();
                        if (n == 0) {
                            currentStates.setVisibility(View.GONE);
                        } else {
                            currentStates.setVisibility(View.VISIBLE);
                        }
                        // For n = 3, rows 0 and 1 get process100 and row 2 gets process_new100.
                        for (int i = 0; i < n; i++) {
                            SeekHelpDetailResponse.SeekHelpResponse.SeekHelpMessageDetail.OperationRecord record = response.getResponseSeekHelp().getSeekHelpMessage().getOperations().get(i);

                            TextView t = new TextView(MyResponseOrderDetailActivity.this);
                            t.setText(record.getOperatorName() + " " + record.getOperation() + "\n" + record.getCreateTime());
                            // the last record gets the "current step" background
                            if (i >= n - 1) {
                                t.setBackgroundResource(R.drawable.process_new100);
                            } else {
                                t.setBackgroundResource(R.drawable.process100);
                            }

                            currentStates.addView(t, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }

                        headerView.setVisibility(View.VISIBLE);
                        // Header and buttons are shown together only after all fields and the
                        // state view are filled.
                        opBtnContainer.setVisibility(View.VISIBLE);

                    } else {
                        Toast.makeText(MyResponseOrderDetailActivity.this, getResources().getString(R.string.error) + response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A body that fails to parse as JSON ends up here, and the toast tells the
                    // user the data was bad.
                    e.printStackTrace();
                    Toast.makeText(MyResponseOrderDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Posts an empty JSON body to path after putting id in place of "{id}", so
     * "/xilin/responseSeekHelp/{id}/cancel/" with id "42" becomes
     * "/xilin/responseSeekHelp/42/cancel/". Toasts use the passed context rather than the
     * activity.
     */
    public void performAction(final Context context, final String path, final String id) {
        JSONObject jsonObject = new JSONObject();
        new AuthHttpClient().postJsonObject(context, path.replace("{id}", id), jsonObject, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseData, Throwable throwable) {
                Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseData) {
                try {
                    IdResponse idResponse = new IdResponse(responseData);
                    if (!TextUtils.equals("200", idResponse.getResultCode())) {
                        Toast.makeText(context, context.getResources().getString(R.string.error) + idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "操作成功!", Toast.LENGTH_LONG).show();
                        // After success the detail reloads directly. The broadcast then tells
                        // other listeners to refresh, and because this activity's own receiver
                        // also hears it, the detail loads a second time.
                        loadDetail();
                        Intent intent = new Intent("android.intent.action.REFRESH_MY_SEEK_HELP");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the manager from holding this activity and
        // calling refresh on a destroyed screen.
        localBroadcastManager9.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
