/*
 * Lists the users who responded to one of the current user's help requests, one row per response
 * in the given list. Each bind fills the responder's number, time, contact, address, avatar,
 * reward and remarks. It also wires the phone icon to the dialer and the accept button to a
 * permission check followed by postUserAction. A successful accept sends the same local refresh
 * broadcast as the request lists, so the owning screen reloads the data; the adapter's own list is
 * not changed.
 */
package com.syrorix.xilin.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.SeekHelpMessageResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.RoleUtils;
import cz.msebera.android.httpclient.Header;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MySeekHelpResponseUsersAdapter extends RecyclerView.Adapter<MySeekHelpResponseUsersAdapter.ResponseUsersViewHolder> {

    /**
     * Row taps report the bound position here, with no null check.
     */
    OnItemClickListener listener;
    /**
     * Response list as passed in; null is shown as zero rows.
     */
    List<SeekHelpMessageResponse.SeekHelpMessageInfo.ServiceResponse> users = null;

    public MySeekHelpResponseUsersAdapter(List<SeekHelpMessageResponse.SeekHelpMessageInfo.ServiceResponse> users, OnItemClickListener listener) {
        this.users = users;
        this.listener = listener;
    }

    public ResponseUsersViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_seek_help_order_accept_user, parent, false);
        return new ResponseUsersViewHolder(view);
    }

    /**
     * Runs for each bind of a reused holder, so each click listener set here replaces the one left
     * by the previous row.
     */
    public void bindUser(final ResponseUsersViewHolder viewHolder, final int position) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });

        final SeekHelpMessageResponse.SeekHelpMessageInfo.ServiceResponse responseUser = users.get(position);
        // The number shown is 1-based, so position 0 reads 响应者：1.
        viewHolder.responseUserNum.setText("响应者：" + (position + 1));
        viewHolder.responseTime.setText(responseUser.getCreateTime());
        viewHolder.serviceUserName.setText(responseUser.getContact());
        viewHolder.contectAddress.setText(responseUser.getAddress());
        // Needs getUser to be non-null; a response without a user throws here.
        ImageLoader2.loadPhoto(viewHolder.itemView.getContext(), responseUser.getUser().getAvatar(), viewHolder.orderUserHeader);

        viewHolder.contectPhoneContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call, so no call permission is involved.
                    Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + responseUser.getPhoneNumber()));// 跳转到拨号界面，同时传递电话号码
                    view.getContext().startActivity(intent1);
                } catch (Exception e) {
                    // Any exception when starting the activity, such as no dialer being installed,
                    // ends in this toast.
                    Toast.makeText(view.getContext(), "未找到拨号程序", Toast.LENGTH_SHORT).show();
                }
            }
        });

        viewHolder.contectOnlineContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // An empty reward shows as negotiable. Otherwise the reward is shown with two decimals
        // rounded half up, so "12.5" gives 12.50 and "3.005" gives 3.01. A non-numeric reward
        // makes BigDecimal throw NumberFormatException during binding.
        viewHolder.serviceReward.setText(TextUtils.isEmpty(responseUser.getReward()) ? "面议" : "" + new BigDecimal(responseUser.getReward()).setScale(2, BigDecimal.ROUND_HALF_UP));
        // Empty or null remarks show as 无.
        viewHolder.serviceRemarks.setText(TextUtils.isEmpty(responseUser.getRemarks()) ? "无" : responseUser.getRemarks());
        // The right is checked on each tap, not at bind time, so a change in permission applies
        // without rebinding. Without the right, the hosting activity handles the status, which
        // requires the row's context to be a BaseActivity.
        viewHolder.acceptHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击进行权限检查， 没有权限则拦截点击事件
                if (RoleUtils.resolveRight(RoleUtils.SEEK_HELP_RIGHT) != RoleType.HAS_RIGHT) {
                    ((BaseActivity) viewHolder.itemView.getContext()).handleAuthStatus(RoleUtils.resolveRight(RoleUtils.SEEK_HELP_RIGHT));
                    return;
                }
                // Accepts this particular response, so response id 7 posts to
                // /xilin/responseSeekHelp/7/accept/.
                postUserAction(view.getContext(), "/xilin/responseSeekHelp/{id}/accept/", "" + responseUser.getId());
            }
        });
    }

    /**
     * Same flow as the request list adapters: an empty JSON body, {id} replaced in path, a toast
     * for the outcome, and a local refresh broadcast when the body's result code is 200.
     */
    public void postUserAction(final Context context, String path, String id) {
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
                    // A null or non-200 result code shows the server's message after the error
                    // prefix.
                    if (!TextUtils.equals("200", idResponse.getResultCode())) {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.error) + idResponse.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "操作成功!", Toast.LENGTH_SHORT).show();

                        //发送广播，通知列表界面刷新数据
                        Intent intent = new Intent("android.intent.action.REFRESH_MY_SEEK_HELP");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                } catch (JSONException e) {
                    // Unparseable response content is reported as a data error, and nothing is
                    // broadcast.
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public ResponseUsersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ResponseUsersViewHolder holder, int position) {
        bindUser(holder, position);
    }

    @Override
    public int getItemCount() {
        if (users != null) {
            return users.size();
        }
        return 0;
    }

    /**
     * Holder whose annotated views are all filled by ButterKnife.bind during construction.
     */
    static class ResponseUsersViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.response_user_num)
        TextView responseUserNum;
        @BindView(R.id.service_user_name)
        TextView serviceUserName;
        @BindView(R.id.contect_address)
        TextView contectAddress;
        @BindView(R.id.service_reward)
        TextView serviceReward;
        @BindView(R.id.service_remarks)
        TextView serviceRemarks;
        @BindView(R.id.accept_help)
        TextView acceptHelp;
        @BindView(R.id.contect_phone_container)
        ImageView contectPhoneContainer;
        @BindView(R.id.order_user_header)
        ImageView orderUserHeader;
        @BindView(R.id.contect_online_container)
        ImageView contectOnlineContainer;
        @BindView(R.id.response_time)
        TextView responseTime;

        ResponseUsersViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
