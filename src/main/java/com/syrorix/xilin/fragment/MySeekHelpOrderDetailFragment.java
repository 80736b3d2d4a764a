package com.syrorix.xilin.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.MySeekHelpOrderDetailActivity;
import com.syrorix.xilin.activity.OrderServiceCommitActivity;
import com.syrorix.xilin.activity.QiuzhuDetailActivity;
import com.syrorix.xilin.adapter.IdentitySelectAdapter;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.SeekHelpMessageResponse;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.ImageLoader2;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 我的求助详情（已有人响应之后）：求助信息、帮助人、操作记录，底部按状态给出操作按钮。
 */
public class MySeekHelpOrderDetailFragment extends Fragment {
    @BindView(R.id.btn1)
    TextView opBtn1;
    @BindView(R.id.btn2)
    TextView opBtn2;
    @BindView(R.id.op_btn_container)
    RelativeLayout opBtnContainer;
    @BindView(R.id.seek_help_detail_content)
    XRecyclerView seekHelpDetailContent;

    /**
     * 由宿主页面传入，下拉刷新后被新数据替换
     */
    SeekHelpMessageResponse detail;
    Unbinder unbinder;
    View headerView;
    TextView stateView, stateTipsView, titleView, serviceTimeView, rewardView;
    TextView serviceUserName, contactAddress, serviceReward, serviceRemarks, orderTime;
    ImageView stateImage, userHeader, contactPhone;
    LinearLayout seekHelpContainer, currentStates;

    public MySeekHelpOrderDetailFragment setDetail(SeekHelpMessageResponse detail) {
        this.detail = detail;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.frg_my_seek_help_order_detail, container, false);
        unbinder = ButterKnife.bind(this, itemView);
        seekHelpDetailContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        headerView = inflater.inflate(R.layout.header_response_order_detail, seekHelpDetailContent, false);
        stateView = (TextView) headerView.findViewById(R.id.order_state_new);
        stateImage = (ImageView) headerView.findViewById(R.id.order_state_img);
        stateTipsView = (TextView) headerView.findViewById(R.id.order_state_tips);
        titleView = (TextView) headerView.findViewById(R.id.seek_help_title);
        serviceTimeView = (TextView) headerView.findViewById(R.id.seek_help_service_time);
        rewardView = (TextView) headerView.findViewById(R.id.reward);
        userHeader = (ImageView) headerView.findViewById(R.id.order_user_header);
        serviceUserName = (TextView) headerView.findViewById(R.id.service_user_name);
        contactAddress = (TextView) headerView.findViewById(R.id.contect_address);
        serviceReward = (TextView) headerView.findViewById(R.id.service_reward);
        serviceRemarks = (TextView) headerView.findViewById(R.id.service_remarks);
        orderTime = (TextView) headerView.findViewById(R.id.order_time);
        contactPhone = (ImageView) headerView.findViewById(R.id.contect_phone_container);
        seekHelpContainer = (LinearLayout) headerView.findViewById(R.id.seek_help_container);
        currentStates = (LinearLayout) headerView.findViewById(R.id.service_current_states);

        seekHelpDetailContent.addHeaderView(headerView);
        seekHelpDetailContent.setLoadingMoreEnabled(false);
        seekHelpDetailContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadDetail();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // 内容都在头部里
        seekHelpDetailContent.setAdapter(new IdentitySelectAdapter(null, null));
        headerView.setVisibility(View.GONE);
        opBtnContainer.setVisibility(View.GONE);
        if (detail != null) {
            showDetail();
        }
        return itemView;
    }

    /**
     * 与宿主页面同一个接口，求助id取自宿主的 "id"
     */
    public void loadDetail() {
        new AuthHttpClient().getWithHandler(getActivity(), "/xilin/seekHelpMessage/{id}/seekDetail/".replace("{id}", "" + getActivity().getIntent().getIntExtra("id", 0)), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (seekHelpDetailContent != null) {
                    seekHelpDetailContent.refreshComplete();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);
                if (getActivity() == null || headerView == null) {
                    return;
                }
                try {
                    detail = new SeekHelpMessageResponse(responseString);
                    showDetail();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showDetail() {
        if (!TextUtils.equals("200", detail.getRet())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.error) + detail.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }
        final SeekHelpMessageResponse.SeekHelpMessageInfo message = detail.getSeekHelpMessage();
        // 状态从1开始
        final int state = Integer.parseInt(message.getState());
        stateView.setText(DisplayConstants.HELP_STATUS_LABELS[state - 1]);
        stateImage.setImageResource(DisplayConstants.ORDER_ICONS_3[state - 1]);
        stateTipsView.setText(DisplayConstants.HELP_NOTICES_SELF[state - 1]);
        titleView.setText(message.getTitle());
        serviceTimeView.setText("服务时间：" + (TextUtils.isEmpty(message.getServiceTime()) ? "不限" : message.getServiceTime()));
        serviceReward.setText("0".equals(message.getIsFree()) ? "免费" : "有偿");
        seekHelpContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), QiuzhuDetailActivity.class);
                intent.putExtra("id", message.getId());
                startActivity(intent);
            }
        });

        // 帮助人
        final SeekHelpMessageResponse.SeekHelpMessageInfo.ServiceResponse response = message.getServiceResponse();
        if (response != null) {
            if (response.getUser() != null) {
                serviceUserName.setText(response.getUser().getName());
                ImageLoader2.loadHeadPic(getActivity(), response.getUser().getAvatar(), userHeader);
            }
            rewardView.setText("0".equals(message.getIsFree()) ? "免费" : (TextUtils.isEmpty(response.getReward()) ? "面议" : response.getReward()));
            contactAddress.setText(response.getAddress());
            serviceRemarks.setText(TextUtils.isEmpty(response.getRemarks()) ? "无" : response.getRemarks());
            orderTime.setText(response.getCreateTime());
            contactPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + response.getPhoneNumber())));
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "未找到拨号程序", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        // 操作记录，最后一条是当前步骤
        currentStates.removeAllViews();
        int n = message.getOperations() == null ? 0 : message.getOperations().size();
        currentStates.setVisibility(n == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < n; i++) {
            SeekHelpMessageResponse.SeekHelpMessageInfo.HelpOperation record = message.getOperations().get(i);
            TextView t = new TextView(getActivity());
            t.setText(record.getOperatorName() + " " + record.getOperation() + "\n" + record.getCreateTime());
            t.setBackgroundResource(i >= n - 1 ? R.drawable.process_new100 : R.drawable.process100);
            currentStates.addView(t, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // 操作按钮与列表里的一致：待服务可放弃，待确认可确认，待评价可评价
        opBtn2.setVisibility(View.GONE);
        opBtnContainer.setVisibility(View.VISIBLE);
        switch (state) {
            case 2:
                opBtn1.setText("放弃求助");
                opBtn1.setVisibility(View.VISIBLE);
                opBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postAction(v.getContext(), "/xilin/seekHelpMessage/{id}/cancel/", "" + message.getId());
                    }
                });
                break;
            case 3:
                opBtn1.setText("确认");
                opBtn1.setVisibility(View.VISIBLE);
                opBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postAction(v.getContext(), "/xilin/seekHelpMessage/{id}/confirm/", "" + message.getId());
                    }
                });
                break;
            case 4:
                opBtn1.setText("评价");
                opBtn1.setVisibility(View.VISIBLE);
                opBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (response == null) {
                            return;
                        }
                        Intent intent = new Intent(v.getContext(), OrderServiceCommitActivity.class);
                        intent.putExtra("id", response.getId());
                        intent.putExtra("flag", 1);
                        startActivity(intent);
                    }
                });
                break;
            default:
                opBtnContainer.setVisibility(View.GONE);
                break;
        }
        headerView.setVisibility(View.VISIBLE);
    }

    /**
     * 以空json提交操作，成功后通知列表刷新，并让宿主重新加载
     */
    public void postAction(final Context context, String path, String id) {
        new AuthHttpClient().postJsonObject(context, path.replace("{id}", id), new JSONObject(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    IdResponse idResponse = new IdResponse(responseString);
                    if (TextUtils.equals("200", idResponse.getResultCode())) {
                        Toast.makeText(context, "操作成功!", Toast.LENGTH_LONG).show();
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("android.intent.action.REFRESH_MY_SEEK_HELP"));
                        if (getActivity() instanceof MySeekHelpOrderDetailActivity) {
                            ((MySeekHelpOrderDetailActivity) getActivity()).loadDetail();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.error) + idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        headerView = null;
    }
}
