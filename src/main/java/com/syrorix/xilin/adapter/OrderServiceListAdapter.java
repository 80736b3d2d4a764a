/*
 * Lists service orders and lets the user act on each according to its numeric state. Binding fills
 * a row from an Order, computes unit price and total with BigDecimal, and sets up the first action
 * button for states 1, 2, 4 and 5. The cancel, chargeback and confirm buttons call
 * requestOrderAction. It posts to the order's endpoint and, on a 200 result code, sends one local
 * refresh broadcast per cid in the matching cidGroups entry. The review button instead checks a
 * permission and opens OrderServiceCommitActivity.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.BaseActivity;
import com.syrorix.xilin.activity.OrderServiceCommitActivity;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.OrderListResponse;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.listener.OnItemSelectListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.RoleUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class OrderServiceListAdapter extends RecyclerView.Adapter {

    /**
     * Called for taps on the whole row, not for the action buttons, which have their own
     * listeners.
     */
    OnItemSelectListener listener;

    List<OrderListResponse.Order> items = null;
    //用于记录不同类型的订单的cid
    List<int[]> cidGroups = new ArrayList<>();

    public OrderServiceListAdapter(List<OrderListResponse.Order> items, OnItemSelectListener listener) {
        this.items = items;
        this.listener = listener;
        //取消订单、完成订单、退单申请的cid定义
        cidGroups.add(null);
        // Index 0 holds null so that indexes 1, 2 and 3 line up with the cancel, chargeback and
        // confirm buttons; the binder reads only those three.
        cidGroups.add(new int[]{1, 7});
        cidGroups.add(new int[]{2, 8});
        cidGroups.add(new int[]{4, 5});

    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder returns only ServiceOrderListViewHolder,
        // whatever the viewType.
        bindViewHolder((ServiceOrderListViewHolder) holder, position);
    }

    public ServiceOrderListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_order_list, parent, false);
        return new ServiceOrderListViewHolder(view);
    }

    public void bindViewHolder(ServiceOrderListViewHolder viewHolder, final int position) {

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemSelect(view, position);
            }
        });

        final OrderListResponse.Order order = items.get(position);

        ImageLoader2.loadBackground(viewHolder.itemView.getContext(),order.getMutualHelp().getCover(),viewHolder.userHeader);
        viewHolder.title.setText(order.getMutualHelp().getTitle());
        // The state string must parse to an integer from 1 upward, because the label index is one
        // lower: state "3" shows ORDER_STATUS_LABELS[2].
        viewHolder.orderState.setText(DisplayConstants.ORDER_STATUS_LABELS[Integer.parseInt(order.getState()) - 1]);
        // The unit price is rounded half up to two decimals, so a price of 12.5 shows as 12.50.
        viewHolder.costs.setText(""+new BigDecimal(order.getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
        viewHolder.dealNum.setText("×" + order.getDealNumber());
        // Price is multiplied by deal number before rounding, so price 12.5 and deal number 3 give
        // 合计：37.50.
        viewHolder.totalCosts.setText("合计："+new BigDecimal(order.getPrice()).multiply(new BigDecimal(order.getDealNumber())).setScale(2, BigDecimal.ROUND_HALF_UP));
        viewHolder.userInfo.setText(order.getMutualHelp().getUser().getName());

        // Each case sets both buttons' visibility because recycled holders keep the state of their
        // previous row; opBtn2 is hidden in every case.
        switch (Integer.parseInt(order.getState())) {
            case 1:
                viewHolder.opBtn1.setVisibility(View.VISIBLE);
                viewHolder.opBtn2.setVisibility(View.GONE);
                viewHolder.opBtn1.setText("取消订单");
                viewHolder.opBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // On success, cancel broadcasts refreshes for cids 1 and 7.
                        requestOrderAction(view.getContext(), "/xilin/orderMutualHelp/{id}/cancel/", "" + order.getId(), cidGroups.get(1));

                    }
                });
                break;
            case 2:
                viewHolder.opBtn1.setVisibility(View.VISIBLE);
                viewHolder.opBtn2.setVisibility(View.GONE);
                viewHolder.opBtn1.setText("申请退单");
                viewHolder.opBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // On success, chargeback broadcasts refreshes for cids 2 and 8.
                        requestOrderAction(view.getContext(), "/xilin/orderMutualHelp/{id}/chargeback/", "" + order.getId(), cidGroups.get(2));
                    }
                });
                break;
            case 3:
                // States 3 and 6 to 9 offer no action, so both buttons are hidden.
                viewHolder.opBtn1.setVisibility(View.GONE);
                viewHolder.opBtn2.setVisibility(View.GONE);
                break;
            case 4:
                viewHolder.opBtn1.setVisibility(View.VISIBLE);
                viewHolder.opBtn2.setVisibility(View.GONE);
                viewHolder.opBtn1.setText("完成");
                viewHolder.opBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On success, confirm broadcasts refreshes for cids 4 and 5.
                        requestOrderAction(view.getContext(), "/xilin/orderMutualHelp/{id}/confirm/", "" + order.getId(), cidGroups.get(3));
                    }
                });
                break;
            case 5:
                viewHolder.opBtn1.setVisibility(View.VISIBLE);
                viewHolder.opBtn2.setVisibility(View.GONE);
                viewHolder.opBtn1.setText("评价");
                viewHolder.opBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The right is resolved against permissionMask08 before reviewing. If it
                        // is not HAS_RIGHT, that result is handed to the host activity, which
                        // requires the view's context to be a BaseActivity, and nothing opens.
                        if(RoleUtils.resolveRight(RoleUtils.permissionMask08) != RoleType.HAS_RIGHT){
                            ((BaseActivity)view.getContext()).handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask08));
                            return;
                        }

                        // The order id reaches OrderServiceCommitActivity under the extra key
                        // "id".
                        Intent intent = new Intent(view.getContext(), OrderServiceCommitActivity.class);
                        intent.putExtra("id", order.getId());
                        view.getContext().startActivity(intent);
                    }
                });
                break;
            case 6:
                viewHolder.opBtn1.setVisibility(View.GONE);
                viewHolder.opBtn2.setVisibility(View.GONE);
                break;
            case 7:
                viewHolder.opBtn1.setVisibility(View.GONE);
                viewHolder.opBtn2.setVisibility(View.GONE);
                break;
            case 8:
                viewHolder.opBtn1.setVisibility(View.GONE);
                viewHolder.opBtn2.setVisibility(View.GONE);
                break;
            case 9:
                viewHolder.opBtn1.setVisibility(View.GONE);
                viewHolder.opBtn2.setVisibility(View.GONE);
                break;
        }

    }



    @Override
    public int getItemCount() {
        // A null list counts as empty, so no binding happens without data.
        return null != items ? items.size() : 0;
    }


    static class ServiceOrderListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_header)
        ImageView userHeader;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.costs)
        TextView costs;
        @BindView(R.id.user_info)
        TextView userInfo;
        @BindView(R.id.order_state)
        TextView orderState;
        @BindView(R.id.op_btn1)
        TextView opBtn1;
        @BindView(R.id.op_btn2)
        TextView opBtn2;
        @BindView(R.id.deal_num)
        TextView dealNum;
        @BindView(R.id.total_costs)
        TextView totalCosts;


        ServiceOrderListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Posts an empty JSON object to path with {id} replaced by orderId, so the cancel path with id
     * 42 becomes /xilin/orderMutualHelp/42/cancel/. Outcomes are reported only through toasts and
     * local broadcasts; items and the row are not changed here.
     */
    public void requestOrderAction(final Context context, String path, String orderId, final int[] cids) {
        AuthHttpClient client = new AuthHttpClient();

        JSONObject data = new JSONObject();

        client.postJsonObject(context, path.replace("{id}", orderId), data, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Transport or HTTP-level failures show only the generic network error toast and
                // send no broadcast.
                Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    IdResponse res = new IdResponse(responseString);

                    // A successful HTTP response can still carry a failure result code. Anything
                    // other than the string "200" shows the server message after the error label.
                    if (!TextUtils.equals("200", res.getResultCode())) {
                        Toast.makeText(context, context.getResources().getString(R.string.error) + res.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "操作成功!", Toast.LENGTH_SHORT).show();
                        // Sends one broadcast per cid, each with action REFRESH_BOOKING_DATA and
                        // the cid as an int extra. LocalBroadcastManager keeps it within this app
                        // process.
                        for(int cid : cids){
                            Intent intent = new Intent("android.intent.action.REFRESH_BOOKING_DATA");
                            intent.putExtra("cid", cid);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                        }
                    }

                } catch (JSONException e) {
                    // A body that IdResponse cannot parse ends here with a data-error toast and no
                    // broadcast.
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }


            }
        });

    }


}
