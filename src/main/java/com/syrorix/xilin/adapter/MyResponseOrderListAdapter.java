/*
 * Shows the user's responses to seek-help requests in a RecyclerView, with one layout per row.
 * onBindViewHolder fills the row from the item's nested seek-help message. It then uses the
 * response state, and after that the seek-help state, to choose the state label and which of two
 * buttons appear. Each visible button calls postOrderAction with an endpoint template, and a
 * successful result sends a local broadcast; the adapter never changes items itself.
 */
package com.syrorix.xilin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.SeekHelpListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DisplayConstants;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyResponseOrderListAdapter extends RecyclerView.Adapter<MyResponseOrderListAdapter.MySeekHelpOrderViewHolder> {
    /**
     * Held by reference from the constructor; null counts as an empty list.
     */
    List<SeekHelpListResponse.SeekHelpItem> items = null;
    OnItemClickListener clickListener;

    public MyResponseOrderListAdapter(List<SeekHelpListResponse.SeekHelpItem> items, OnItemClickListener listener) {
        this.items = items;
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }

        return 0;
    }

    // Posts an action for the response with the given id, then asks the list to refresh on success
    public void postOrderAction(final Context context, String url, String id) {

        // The request body is an empty JSON object; all the information travels in the path.
        JSONObject jObj = new JSONObject();
        AuthHttpClient client = new AuthHttpClient();
        // Fills the {id} placeholder; for example, "/xilin/responseSeekHelp/{id}/cancel/" with id
        // "42" becomes "/xilin/responseSeekHelp/42/cancel/".
        String path = url.replace("{id}", id);
        // A new client is used for each call; the handler's callbacks run asynchronously and show
        // toasts through the given context.
        client.postJsonObject(context, path, jObj, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Transport or HTTP errors only show the network error toast; nothing is
                // refreshed.
                Toast.makeText(context,
                        context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The raw response body is written to the debug log under tag "nfnf" before
                // parsing.
                Log.d("nfnf", responseString);

                try {
                    IdResponse response = new IdResponse(responseString);
                    // Only the exact result code "200" counts as success; any other code shows the
                    // error string followed by the server message.
                    if (!TextUtils.equals("200", response.getResultCode())) {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.error)
                                        + response.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context,"操作成功!",Toast.LENGTH_SHORT).show();

                        // A local broadcast with this action is the only signal of success;
                        // listeners in the same app decide how to reload.
                        Intent intent = new Intent("android.intent.action.REFRESH_MY_SEEK_HELP");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }

                } catch (JSONException e) {
                    // A body that IdResponse cannot parse lands here and shows the data error
                    // toast instead of escaping the callback.
                    e.printStackTrace();
                    Toast.makeText(context,
                            context.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public MySeekHelpOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one layout, so viewType is not consulted.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_response_order_list, parent, false);
        return new MySeekHelpOrderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MySeekHelpOrderViewHolder holder, final int position) {
        // Rebound each time because holders are recycled; the click carries this bind's position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(view, position);
            }
        });

        // Final so the button listeners below can capture it and post with this item's id.
        final SeekHelpListResponse.SeekHelpItem item = items.get(position);
        holder.title.setText(item.getSeekHelpMessage().getTitle());
        // A null or empty service time shows the fallback text.
        holder.serviceTime.setText("服务时间：" + (TextUtils.isEmpty(item.getSeekHelpMessage().getServiceTime())? "不限" : item.getSeekHelpMessage().getServiceTime()));
        holder.serviceUserName.setText("求助者：" +item.getSeekHelpMessage().getUser().getName());
        // Only isFree "0" gets the first label; null or any other value gets the second.
        holder.serviceReward.setText("0".equals(item.getSeekHelpMessage().getIsFree())? "免费" : "有偿");
        // The response state decides the label; for an accepted response the seek-help state decides the buttons
        switch (Integer.parseInt(item.getState())) {
            // Response state 1: if the seek-help itself has state "6", both buttons hide and the
            // row shows the given-up label; otherwise only btn1 shows, and it posts to the cancel
            // endpoint.
            case 1: {
                if ("6".equals(item.getSeekHelpMessage().getState())) {
                    // Every branch sets the visibility of both buttons, because a recycled holder
                    // may still show buttons from another row.
                    holder.btn1.setVisibility(View.GONE);
                    holder.btn2.setVisibility(View.GONE);
                    holder.state.setText("已放弃");
                } else {
                    holder.state.setText("待接受");
                    holder.btn1.setVisibility(View.VISIBLE);
                    holder.btn2.setVisibility(View.GONE);
                    holder.btn1.setText("取消响应");
                    // setOnClickListener replaces the listener from an earlier bind, so a reused
                    // button never posts for a previous item.
                    holder.btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            postOrderAction(view.getContext(), "/xilin/responseSeekHelp/{id}/cancel/", "" + item.getId());
                        }
                    });
                }
                break;
            }

            case 2: {
                // Seek-help states start at 1, so the label index is the state minus one; for
                // example, state "5" reads HELP_STATUS_LABELS[4].
                holder.state.setText(DisplayConstants.HELP_STATUS_LABELS[Integer.parseInt(item.getSeekHelpMessage().getState()) - 1]);
                switch (Integer.parseInt(item.getSeekHelpMessage().getState())) {
                    // Seek-help state 1: only btn1 shows, and it cancels this response.
                    case 1: {
                        holder.btn1.setVisibility(View.VISIBLE);
                        holder.btn2.setVisibility(View.GONE);
                        holder.btn1.setText("取消响应");
                        holder.btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                postOrderAction(view.getContext(), "/xilin/responseSeekHelp/{id}/cancel/", "" + item.getId());
                            }
                        });
                        break;
                    }

                    // Seek-help state 2: only btn1 shows, and it posts to the service endpoint.
                    case 2: {
                        holder.btn1.setVisibility(View.VISIBLE);
                        holder.btn2.setVisibility(View.GONE);
                        holder.btn1.setText("完成帮忙");
                        holder.btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                postOrderAction(view.getContext(), "/xilin/responseSeekHelp/{id}/service/", "" + item.getId());
                            }
                        });
                        break;
                    }

                    // Seek-help states 3, 4, 6 and 7 show no buttons.
                    case 3: {
                        holder.btn1.setVisibility(View.GONE);
                        holder.btn2.setVisibility(View.GONE);
                        break;
                    }

                    case 4: {
                        holder.btn1.setVisibility(View.GONE);
                        holder.btn2.setVisibility(View.GONE);
                        break;
                    }

                    // Seek-help state 5 is the only case with both buttons: btn1 posts
                    // acceptCancel and btn2 posts refuseCancel for this response.
                    case 5: {
                        holder.btn1.setVisibility(View.VISIBLE);
                        holder.btn2.setVisibility(View.VISIBLE);
                        holder.btn1.setText("接受");
                        holder.btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                postOrderAction(view.getContext(), "/xilin/responseSeekHelp/{id}/acceptCancel/", "" + item.getId());
                            }
                        });
                        holder.btn2.setText("拒绝");
                        holder.btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                postOrderAction(view.getContext(), "/xilin/responseSeekHelp/{id}/refuseCancel/", "" + item.getId());
                            }
                        });

                        break;
                    }

                    case 6: {
                        holder.btn1.setVisibility(View.GONE);
                        holder.btn2.setVisibility(View.GONE);
                        break;
                    }

                    case 7: {
                        holder.btn1.setVisibility(View.GONE);
                        holder.btn2.setVisibility(View.GONE);
                        break;
                    }
                }
                break;
            }

            // Response states 3 and 4 only set a label and hide both buttons.
            case 3: {
                holder.btn1.setVisibility(View.GONE);
                holder.btn2.setVisibility(View.GONE);
                holder.state.setText("未接受");
                break;
            }

            case 4: {
                holder.btn1.setVisibility(View.GONE);
                holder.btn2.setVisibility(View.GONE);
                holder.state.setText("已取消");
                break;
            }
        }
    }


    /**
     * Holder for one response row; ButterKnife fills its fields in the constructor, and btn1 and
     * btn2 get their text and listeners on each bind.
     */
    static class MySeekHelpOrderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title) TextView title;
        @BindView(R.id.state) TextView state;
        @BindView(R.id.service_time) TextView serviceTime;
        @BindView(R.id.service_user_name) TextView serviceUserName;
        @BindView(R.id.service_reward) TextView serviceReward;
        @BindView(R.id.btn1) TextView btn1;
        @BindView(R.id.btn2) TextView btn2;

        MySeekHelpOrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
