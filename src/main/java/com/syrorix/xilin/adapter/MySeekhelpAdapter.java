/*
 * Shows the current user's help requests in a compact RecyclerView row with a title, a free or
 * paid label, the service time and a single abort button. Binding reads the item at the position
 * and sets the button's text, visibility and enabled state from the numeric state string. A tap on
 * the button posts a cancel request through postOrderAction. A successful request sends a local
 * refresh broadcast instead of editing the list, so the screen that owns the list reloads it.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.SeekHelpMessageListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MySeekhelpAdapter extends RecyclerView.Adapter<MySeekhelpAdapter.MySeekHelpViewHolder> {

    /**
     * Gets the bound position on row taps; it is called without a null check.
     */
    OnItemClickListener listener;
    /**
     * Backing list, stored as passed; getItemCount reports zero for null.
     */
    List<SeekHelpMessageListResponse.SeekHelpListItem> orders = null;

    public MySeekhelpAdapter(List<SeekHelpMessageListResponse.SeekHelpListItem> orders, OnItemClickListener listener) {
        this.orders = orders;
        this.listener = listener;
    }

    public MySeekHelpViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_seek_help, parent, false);
        return new MySeekHelpViewHolder(view);
    }

    /**
     * Runs on each bind of a reused holder, so the abort button's text, visibility, enabled flag
     * and listener are set again here for the new item.
     */
    public void bindOrder(final MySeekHelpViewHolder viewHolder, final int position) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });

        final SeekHelpMessageListResponse.SeekHelpListItem order = orders.get(position);

        viewHolder.title.setText(order.getTitle());
        // Only "0" is free; anything else, null included, is shown as paid.
        viewHolder.award.setText("0".equals(order.getIsFree()) ? "免费" : "有偿");
        // Shown as received, with no default for an empty time.
        viewHolder.serviceTime.setText(order.getServiceTime());

        // A non-numeric state throws NumberFormatException; a number outside 1 to 7 leaves abort
        // as the previous bind set it.
        switch (Integer.parseInt(order.getState())) {
            case 1:
                viewHolder.abort.setText("放弃求助");
                viewHolder.abort.setVisibility(View.VISIBLE);
                // A recycled holder may still be disabled from the abandoned state
                viewHolder.abort.setEnabled(true);
                viewHolder.abort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        postOrderAction(view.getContext(), "/xilin/seekHelpMessage/{id}/cancel/", "" + order.getId());
                    }
                });
                break;
            case 2:
                viewHolder.abort.setText("放弃求助");
                viewHolder.abort.setVisibility(View.VISIBLE);
                viewHolder.abort.setEnabled(true);
                viewHolder.abort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        postOrderAction(view.getContext(), "/xilin/seekHelpMessage/{id}/cancel/", "" + order.getId());
                    }
                });
                break;
            case 3:
                // States 3, 4, 5 and 7 hide the button, so a listener on it receives no taps.
                viewHolder.abort.setVisibility(View.GONE);
                break;
            case 4:
                viewHolder.abort.setVisibility(View.GONE);
                break;
            case 5:
                viewHolder.abort.setVisibility(View.GONE);
                break;
            case 6:
                viewHolder.abort.setText("已放弃");
                viewHolder.abort.setVisibility(View.VISIBLE);
                // Disabled views deliver no clicks, so the abandoned row shows its label while the
                // listener set after the switch never runs.
                viewHolder.abort.setEnabled(false);
                break;
            case 7:
                viewHolder.abort.setVisibility(View.GONE);
                break;
        }
        // Set after the switch for every state, replacing any listener a case attached with the
        // same cancel request; only a visible, enabled button can trigger it.
        viewHolder.abort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postOrderAction(view.getContext(), "/xilin/seekHelpMessage/{id}/cancel/", "" + order.getId());
            }
        });
    }

    @Override
    public MySeekHelpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final MySeekhelpAdapter.MySeekHelpViewHolder holder, final int position) {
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
     * Posts an empty JSON object to path with {id} replaced, so id 42 gives
     * /xilin/seekHelpMessage/42/cancel/, and answers with a toast. The callbacks hold the given
     * context until the response arrives.
     */
    public void postOrderAction(final Context context, String path, String id) {
        JSONObject jsonObject = new JSONObject();
        AuthHttpClient authHttpClient = new AuthHttpClient();
        authHttpClient.postJsonObject(context, path.replace("{id}", id), jsonObject, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                IdResponse idResponse;
                try {
                    idResponse = new IdResponse(content);
                    // Success is decided by the result code "200" in the body, not by the HTTP
                    // status; a null code counts as failure.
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
                    // Content that IdResponse cannot parse gives a data-error toast and no
                    // refresh.
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Holder whose four views are filled by ButterKnife.bind when it is constructed.
     */
    static class MySeekHelpViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.award)
        TextView award;
        @BindView(R.id.service_time)
        TextView serviceTime;
        @BindView(R.id.abort)
        TextView abort;

        public MySeekHelpViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
