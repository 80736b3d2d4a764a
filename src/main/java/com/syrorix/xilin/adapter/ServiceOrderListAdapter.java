/*
 * Lists service orders as RecyclerView rows and lets the user act on an order from its row.
 * bindViewHolder fills the cover, title, state label, unit price, quantity, total and user name
 * from an OrderSummary. It then uses the numeric order state to choose which of the two action
 * buttons show and what each one sends. A button click calls sendOrderAction, which posts to an
 * order endpoint through AuthHttpClient. On a "200" result code it sends local REFRESH_ORDER_DATA
 * broadcasts whose cid values come from actionCodes, a list filled once in the constructor and
 * only read afterwards.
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
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.OrderListResponse2;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.RoleUtils;

import cz.msebera.android.httpclient.Header;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceOrderListAdapter extends RecyclerView.Adapter {
    List<OrderListResponse2.OrderSummary> items = null;
    OnItemClickListener clickListener;
    /**
     * Indexed by action: 1 accept, 2 refuse, 3 service, 4 accept chargeback, 5 refuse chargeback.
     * These match the actionCodes.get calls in bindViewHolder.
     */
    List<int[]> actionCodes = new ArrayList<>();
    public ServiceOrderListAdapter(List<OrderListResponse2.OrderSummary> items, OnItemClickListener clickListener){
        this.items = items;
        this.clickListener = clickListener;
        // cids broadcast for a data refresh after each order action
        actionCodes.add(null);
        // The null added just above occupies index 0, which no click handler reads, so this pair
        // lands at index 1 and the rest follow at 2 to 5.
        actionCodes.add(new int[]{1, 2});
        actionCodes.add(new int[]{1, 3});
        actionCodes.add(new int[]{2, 4});
        actionCodes.add(new int[]{6, 8});
        actionCodes.add(new int[]{6, 2});
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ServiceOrderListViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ServiceOrderListViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        View menuLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_order_list, parent, false);
        ServiceOrderListViewHolder serviceOrderListViewHolder = new ServiceOrderListViewHolder(menuLayout);
        return serviceOrderListViewHolder;
    }
    /**
     * The holder and position are final because the anonymous click handlers below capture them.
     * The order is captured too, so each button acts on the order that was bound at this time.
     */
    public void bindViewHolder(final ServiceOrderListViewHolder holder, final int position){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v, position);
            }
        });
        final OrderListResponse2.OrderSummary order = items.get(position);

        ImageLoader2.loadBackground(holder.itemView.getContext(), order.getMutualHelp().getCover(), holder.userHeader);
        holder.title.setText(order.getMutualHelp().getTitle());
        // States count from 1 while the label array counts from 0, so state "1" shows
        // ORDER_STATUS_LABELS[0]. The state string must parse as an integer within the array's
        // range.
        holder.orderState.setText(DisplayConstants.ORDER_STATUS_LABELS[Integer.parseInt(order.getState()) - 1]);
        // The price string is turned into a BigDecimal and rounded half up to two places. For
        // example, "12.345" shows as 12.35 and "8" shows as 8.00.
        holder.costs.setText(""+(new BigDecimal(order.getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP)));
        holder.dealNum.setText("×" + order.getDealNumber());
        // The unrounded price is multiplied by dealNumber and only the product is rounded. For
        // example, price "12.5" with dealNumber 3 gives 37.50, shown after the fixed prefix.
        holder.totalCosts.setText("合计：" + (new BigDecimal(order.getPrice()).multiply(new BigDecimal(order.getDealNumber())).setScale(2, BigDecimal.ROUND_HALF_UP)));
        holder.userInfo.setText(order.getUser().getName());
        // Every case sets the visibility of both buttons, because a recycled holder keeps the
        // previous row's visibility and listeners. States with no action hide both. A state
        // outside 1 to 9 matches no case and leaves the buttons as they were.
        switch (Integer.parseInt(order.getState())){
            case 1:
                // to confirm
                holder.opBtn1.setVisibility(View.VISIBLE);
                holder.opBtn2.setVisibility(View.VISIBLE);
                holder.opBtn1.setText("接受");
                holder.opBtn2.setText("拒绝");
                holder.opBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only accepting is gated by a permission check. If RoleUtils reports
                        // anything other than HAS_RIGHT, that result goes to the hosting
                        // BaseActivity's handleAuthStatus and no request is sent. This requires
                        // the row's context to be a BaseActivity.
                        if(RoleUtils.resolveRight(RoleUtils.permissionMask07)!= RoleType.HAS_RIGHT){
                            ((BaseActivity)(holder.itemView.getContext())).handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                            return;
                        }
                        // On success, accepting broadcasts cids 1 and 2.
                        sendOrderAction(v.getContext(), "/xilin/orderMutualHelp/{id}/accept/", "" + order.getId(), actionCodes.get(1));

                    }
                });
                holder.opBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On success, refusing broadcasts cids 1 and 3.
                        sendOrderAction(v.getContext(), "/xilin/orderMutualHelp/{id}/refuse/", "" + order.getId(), actionCodes.get(2));
                    }
                });
                break;
            case 2:
                // to service
                holder.opBtn1.setVisibility(View.VISIBLE);
                holder.opBtn2.setVisibility(View.GONE);
                holder.opBtn1.setText("服务");
                // State 2 shows only the first button, which marks the order as served and
                // broadcasts cids 2 and 4 on success.
                holder.opBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendOrderAction(v.getContext(), "/xilin/orderMutualHelp/{id}/service/", "" + order.getId(), actionCodes.get(3));
                    }
                });
                break;
            case 3:
                holder.opBtn1.setVisibility(View.GONE);
                holder.opBtn2.setVisibility(View.GONE);
                break;
            case 4:
                holder.opBtn1.setVisibility(View.GONE);
                holder.opBtn2.setVisibility(View.GONE);
                break;
            case 5:
                holder.opBtn1.setVisibility(View.GONE);
                holder.opBtn2.setVisibility(View.GONE);
                break;
            case 6:
                // charge back
                holder.opBtn1.setVisibility(View.VISIBLE);
                holder.opBtn2.setVisibility(View.VISIBLE);
                holder.opBtn1.setText("接受退单");
                holder.opBtn2.setText("拒绝退单");
                // For a chargeback, accepting broadcasts cids 6 and 8, and refusing below
                // broadcasts 6 and 2.
                holder.opBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendOrderAction(v.getContext(), "/xilin/orderMutualHelp/{id}/acceptChargeback/", "" + order.getId(), actionCodes.get(4));
                    }
                });
                holder.opBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendOrderAction(v.getContext(), "/xilin/orderMutualHelp/{id}/refuseChargeback/", "" + order.getId(), actionCodes.get(5));
                    }
                });
                break;
            case 7:
                holder.opBtn1.setVisibility(View.GONE);
                holder.opBtn2.setVisibility(View.GONE);
                break;
            case 8:
                holder.opBtn1.setVisibility(View.GONE);
                holder.opBtn2.setVisibility(View.GONE);
                break;
            case 9:
                holder.opBtn1.setVisibility(View.GONE);
                holder.opBtn2.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if(items != null)
            return items.size();
        else
            return 0;
    }

    /**
     * Replaces the {id} placeholder in path with orderId, so "/xilin/orderMutualHelp/{id}/accept/"
     * with "42" becomes "/xilin/orderMutualHelp/42/accept/", and posts an empty JSON object as the
     * body. The callbacks then report through toasts on the given context.
     */
    public void sendOrderAction(final Context context, String path, String orderId, final int[] codes){
        JSONObject jsonObject = new JSONObject();

        new AuthHttpClient().postJsonObject(context, path.replace("{id}", orderId), jsonObject, new TextHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A transport or HTTP failure only shows the network-error toast. No broadcast is
                // sent, so the lists keep their current data.
                Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    IdResponse idResponse = new IdResponse(responseString);
                    // Success is decided by the result code in the response body, not by the HTTP
                    // status. Any code other than "200" shows the error string followed by the
                    // server's message.
                    if(!TextUtils.equals("200", idResponse.getResultCode())){
                        Toast.makeText(context, context.getResources().getString(R.string.error) +idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context, "操作成功!", Toast.LENGTH_SHORT).show();
                        // Sends one broadcast per code, each carrying the code under "cid".
                        // Because LocalBroadcastManager is used, only receivers registered in this
                        // process get them. The codes passed in must be non-null.
                        int len = codes.length;
                        for(int i = 0; i < len; i++){
                            Intent intent = new Intent("android.intent.action.REFRESH_ORDER_DATA");
                            intent.putExtra("cid", codes[i]);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }

                } catch (JSONException e) {
                    // A body that IdResponse cannot parse as JSON ends up here and shows the
                    // data-error toast instead of refreshing.
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Holds the row views that ButterKnife fills from the annotated ids when the constructor calls
     * bind.
     */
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
        @BindView(R.id.deal_num)
        TextView dealNum;
        @BindView(R.id.total_costs)
        TextView totalCosts;
        @BindView(R.id.op_btn1)
        TextView opBtn1;
        @BindView(R.id.op_btn2)
        TextView opBtn2;
        ServiceOrderListViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
