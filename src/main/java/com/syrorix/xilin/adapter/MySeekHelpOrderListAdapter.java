/*
 * Shows the current user's help requests in a RecyclerView, one row per item of the list passed
 * in. onCreateViewHolder inflates a row whose holder binds its views through ButterKnife, and
 * onBindViewHolder fills it from the item at that position. The numeric state string decides which
 * fields and buttons show. Row taps go to the supplied listener, while the action buttons either
 * post a state change through postOrderAction or open the service review screen. The adapter never
 * edits its list itself: after a successful action it sends a local refresh broadcast and leaves
 * reloading to whoever receives it.
 */
package com.syrorix.xilin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.OrderServiceCommitActivity;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.SeekHelpMessageListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DisplayConstants;
import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MySeekHelpOrderListAdapter extends RecyclerView.Adapter<MySeekHelpOrderListAdapter.MySeekHelpOrderViewHolder> {

    /**
     * Receives row taps with the bound position; it is invoked without a null check, so a null
     * listener fails on the first row tap.
     */
    OnItemClickListener listener;
    /**
     * Backing list, stored as passed rather than copied; getItemCount treats null as empty.
     */
    List<SeekHelpMessageListResponse.SeekHelpListItem> orders = null;

    public MySeekHelpOrderListAdapter(List<SeekHelpMessageListResponse.SeekHelpListItem> orders, OnItemClickListener listener) {
        this.orders = orders;
        this.listener = listener;
    }

    public MySeekHelpOrderViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_seek_help_order_list, parent, false);
        return new MySeekHelpOrderViewHolder(view);
    }

    /**
     * Sets the row's texts and visibilities from the item and replaces the row tap listener on
     * each bind, since the same holder is reused for other positions.
     */
    public void bindOrder(final MySeekHelpOrderViewHolder viewHolder, final int position) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this row was bound.
                listener.onItemClick(view, position);
            }
        });

        final SeekHelpMessageListResponse.SeekHelpListItem order = orders.get(position);

        viewHolder.title.setText(order.getTitle());
        // An empty or null service time shows the unlimited label, so "" yields 服务时间：不限.
        viewHolder.serviceTime.setText("服务时间：" + (TextUtils.isEmpty(order.getServiceTime()) ? "不限" : order.getServiceTime()));
        // State is a 1-based number held as a string and mapped to a 0-based label index, so "3"
        // reads label 2. A non-numeric state throws NumberFormatException here, before any
        // visibility is set.
        viewHolder.state.setText(DisplayConstants.HELP_STATUS_LABELS[Integer.parseInt(order.getState()) - 1]);

        // States 1 and 6 show the response count instead of the assigned helper. Every other state
        // shows the helper's contact, which needs getServiceResponse to be non-null.
        if ("1".equals(order.getState()) || "6".equals(order.getState())) {
            viewHolder.serviceUserName.setVisibility(View.GONE);
            viewHolder.responseUserOps.setVisibility(View.GONE);

            viewHolder.responseNum.setVisibility(View.VISIBLE);
            viewHolder.responseInfo.setVisibility(View.VISIBLE);
            viewHolder.responseNum.setText(order.getResponseNum() + "人响应");
        } else {
            viewHolder.serviceUserName.setVisibility(View.VISIBLE);
            viewHolder.responseUserOps.setVisibility(View.VISIBLE);

            viewHolder.responseNum.setVisibility(View.GONE);
            viewHolder.responseInfo.setVisibility(View.GONE);
            viewHolder.serviceUserName.setText(order.getServiceResponse().getContact());
        }
        // Only "0" counts as free; any other value, null included, shows the paid label.
        viewHolder.serviceReward.setText("0".equals(order.getIsFree()) ? "免费" : "有偿");

        // Reset before the switch because state 6 hides opBtn and this holder may next be bound to
        // a row in another state.
        viewHolder.opBtn.setVisibility(View.VISIBLE);

        // Each case sets only the buttons its state uses; a state number outside 1 to 7 changes no
        // buttons here.
        switch (Integer.parseInt(order.getState())) {
            case 1:
                viewHolder.opBtn.setText("放弃求助");
                viewHolder.opBtn.setVisibility(View.VISIBLE);
                viewHolder.opBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The order id is turned into a string and substituted into the path, so
                        // id 42 posts to /xilin/seekHelpMessage/42/cancel/.
                        postOrderAction(view.getContext(), "/xilin/seekHelpMessage/{id}/cancel/", "" + order.getId());
                    }
                });
                break;
            case 2:
                viewHolder.btn1.setText("放弃求助");
                viewHolder.btn1.setVisibility(View.VISIBLE);
                viewHolder.btn2.setVisibility(View.GONE);
                viewHolder.btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        postOrderAction(view.getContext(), "/xilin/seekHelpMessage/{id}/cancel/", "" + order.getId());
                    }
                });
                break;
            case 3:
                viewHolder.btn1.setText("确认");
                viewHolder.btn1.setVisibility(View.VISIBLE);
                viewHolder.btn2.setVisibility(View.GONE);
                viewHolder.btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same request flow as cancel, using the confirm path for this order's id.
                        postOrderAction(view.getContext(), "/xilin/seekHelpMessage/{id}/confirm/", "" + order.getId());
                    }
                });
                break;
            case 4:
                viewHolder.btn1.setText("评价");
                viewHolder.btn1.setVisibility(View.VISIBLE);
                viewHolder.btn2.setVisibility(View.GONE);
                viewHolder.btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(view.getContext(), OrderServiceCommitActivity.class);
                        // The review screen gets the id of the accepted service response, not of
                        // the help request, along with flag 1.
                        intent.putExtra("id", order.getServiceResponse().getId());
                        intent.putExtra("flag", 1);
                        view.getContext().startActivity(intent);
                    }
                });
                break;
            case 5:
                viewHolder.btn1.setVisibility(View.GONE);
                viewHolder.btn2.setVisibility(View.GONE);
                break;
            case 6:
                viewHolder.opBtn.setVisibility(View.GONE);
                break;
            case 7:
                viewHolder.btn1.setVisibility(View.GONE);
                viewHolder.btn2.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public MySeekHelpOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MySeekHelpOrderListAdapter.MySeekHelpOrderViewHolder holder, int position) {
        bindOrder(holder, position);
    }

    @Override
    public int getItemCount() {
        if (orders != null) {
            return orders.size();
        }
        return 0;
    }

    /**
     * Posts an empty JSON body to path with every {id} replaced by id, then reports the outcome
     * with a toast. The callbacks hold on to context until the asynchronous response arrives,
     * using it for toasts and the broadcast.
     */
    public void postOrderAction(final Context context, String path, String id) {
        JSONObject jsonObject = new JSONObject();
        // A fresh client is created for each call, so no request state is shared between rows.
        AuthHttpClient authHttpClient = new AuthHttpClient();
        authHttpClient.postJsonObject(context, path.replace("{id}", id), jsonObject, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                // On a network or HTTP failure there is only a toast; nothing is broadcast and the
                // list stays as it is.
                Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                IdResponse idResponse;
                try {
                    idResponse = new IdResponse(content);
                    // The result code in the body decides success even after a successful HTTP
                    // call; TextUtils.equals accepts a null code, which counts as failure.
                    if (!TextUtils.equals("200", idResponse.getResultCode())) {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.error) + idResponse.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "操作成功!", Toast.LENGTH_SHORT).show();

                        //发送广播，通知列表界面刷新数据
                        Intent intent = new Intent("android.intent.action.REFRESH_MY_SEEK_HELP");
                        // Sent through LocalBroadcastManager, so only receivers registered with it
                        // inside this app get the refresh.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                    }
                } catch (JSONException e) {
                    // IdResponse throws JSONException when the content is not the expected JSON,
                    // and this is reported as a data error rather than a network error.
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Row holder; ButterKnife.bind in the constructor fills every annotated field, so all of them
     * are non-null once construction returns.
     */
    static class MySeekHelpOrderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.state)
        TextView state;
        @BindView(R.id.service_time)
        TextView serviceTime;
        @BindView(R.id.service_user_name)
        TextView serviceUserName;
        @BindView(R.id.service_reward)
        TextView serviceReward;
        @BindView(R.id.btn1)
        TextView btn1;
        @BindView(R.id.btn2)
        TextView btn2;

        @BindView(R.id.response_num)
        TextView responseNum;

        @BindView(R.id.op_btn)
        TextView opBtn;

        @BindView(R.id.response_info)
        RelativeLayout responseInfo;

        @BindView(R.id.response_user_ops)
        RelativeLayout responseUserOps;

        MySeekHelpOrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
