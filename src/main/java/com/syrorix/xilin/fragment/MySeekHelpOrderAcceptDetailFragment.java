/*
 * Shows the detail of a seek-help order the user posted. A list header holds the title, reward
 * kind, state label, icon and tip, and service time, and the list below it shows the users who
 * responded. The order can be handed in through setOrder and drawn when the view is created, or
 * fetched by loadDetail when the list refreshes. Both paths use the "id" int extra of the host
 * activity's intent, and showOrder draws whatever the shared order field holds. btn1 posts a
 * cancel for that same id, and on success the lists and the host activity are told to reload.
 */
package com.syrorix.xilin.fragment;

import android.content.Context;
import android.content.Intent;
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

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.MySeekHelpOrderDetailActivity;
import com.syrorix.xilin.activity.QiuzhuDetailActivity;
import com.syrorix.xilin.adapter.MySeekHelpResponseUsersAdapter;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.SeekHelpMessageResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DisplayConstants;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

public class MySeekHelpOrderAcceptDetailFragment extends Fragment {
    @BindView(R.id.accept_user_list)
    XRecyclerView acceptUserList;
    @BindView(R.id.sep)
    View sep;
    @BindView(R.id.btn1)
    TextView btn1;
    @BindView(R.id.op_btn_container)
    RelativeLayout opBtnContainer;
    /**
     * Kept so onDestroyView can clear the bound fields.
     */
    private Unbinder unbinder;

    /**
     * The last order shown. It is set by setOrder or replaced by loadDetail, and both showOrder
     * and the header click listener read it.
     */
    SeekHelpMessageResponse order;
    /**
     * These header views come from a separate layout added as a list header, so they are found
     * with findViewById instead of ButterKnife.
     */
    View headerView;
    TextView stateView, stateTipsView;
    ImageView stateImage;
    TextView titleView, rewardView, serviceTimeView;
    LinearLayout seekHelpContainer;

    /**
     * An order set before onCreateView is drawn there. Setting it later does not redraw on its
     * own.
     */
    public MySeekHelpOrderAcceptDetailFragment setOrder(SeekHelpMessageResponse order) {
        this.order = order;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_my_seek_help_order_accept_detail, container, false);
        unbinder = ButterKnife.bind(this, itemView);
        // container supplies layout params only, because attach is false. addHeaderView is what
        // puts the header into the list.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_seek_help_order_accept_header, container, false);
        stateView = (TextView) headerView.findViewById(R.id.order_state_new);
        stateImage = (ImageView) headerView.findViewById(R.id.order_state_img);
        stateTipsView = (TextView) headerView.findViewById(R.id.order_state_tips);
        titleView = (TextView) headerView.findViewById(R.id.seek_help_title);
        rewardView = (TextView) headerView.findViewById(R.id.service_reward);
        serviceTimeView = (TextView) headerView.findViewById(R.id.seek_help_service_time);
        seekHelpContainer = (LinearLayout) headerView.findViewById(R.id.seek_help_container);
        acceptUserList.addHeaderView(headerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        acceptUserList.setLayoutManager(manager);
        acceptUserList.setLoadingMoreEnabled(false);
        acceptUserList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadDetail();
            }

            @Override
            public void onLoadMore() {

            }
        });
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id comes from the host intent's "id" extra and defaults to 0, e.g. id 42
                // gives "/xilin/seekHelpMessage/42/cancel/".
                cancelOrder(v.getContext(), "/xilin/seekHelpMessage/{id}/cancel/", "" + MySeekHelpOrderAcceptDetailFragment.this.getActivity().getIntent().getIntExtra("id", 0));
            }
        });
        // With no order yet, the header stays as inflated until a load succeeds.
        if (order != null) {
            showOrder();
        }
        return itemView;
    }

    private void showOrder() {
        // Only ret "200" is drawn. Any other ret shows the server's msg and leaves the views
        // unchanged.
        if (TextUtils.equals("200", order.getRet())) {
            titleView.setText(order.getSeekHelpMessage().getTitle());
            // Only isFree "0" picks the first label. Any other value, including null, picks the
            // second.
            rewardView.setText("0".equals(order.getSeekHelpMessage().getIsFree()) ? "免费" : "有偿");
            // order states start at 1
            stateView.setText(DisplayConstants.HELP_STATUS_LABELS[Integer.parseInt(order.getSeekHelpMessage().getState()) - 1]);
            stateView.setText(DisplayConstants.HELP_STATUS_LABELS[Integer.parseInt(order.getSeekHelpMessage().getState()) - 1]);
            // The icon uses the same state-1 index as the label, e.g. state "2" gives index 1.
            // state must parse as an integer from 1 up to the table length.
            stateImage.setImageResource(DisplayConstants.ORDER_ICONS_3[Integer.parseInt(order.getSeekHelpMessage().getState()) - 1]);
            // An empty responder list gets a fixed waiting tip. Otherwise the tip is picked by the
            // same state index, and getResponseUsers must not be null.
            if (order.getSeekHelpMessage().getResponseUsers().size() == 0) {
                stateTipsView.setText("暂无人响应，请耐心等待");
            } else {
                stateTipsView.setText(DisplayConstants.HELP_NOTICES_SELF[Integer.parseInt(order.getSeekHelpMessage().getState()) - 1]);
            }
            // Opens the public detail of the order. The listener reads order when clicked, so it
            // follows later reloads.
            seekHelpContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), QiuzhuDetailActivity.class);
                    intent.putExtra("id", order.getSeekHelpMessage().getId());
                    startActivity(intent);
                }
            });
            // TextUtils.isEmpty covers both null and "", and either shows a fixed fallback after
            // the label.
            serviceTimeView.setText("服务时间：" + (TextUtils.isEmpty(order.getSeekHelpMessage().getServiceTime()) ? "不限" : order.getSeekHelpMessage().getServiceTime()));
            // Each showOrder builds a new adapter with the current responders. Item clicks do
            // nothing.
            acceptUserList.setAdapter(new MySeekHelpResponseUsersAdapter(order.getSeekHelpMessage().getResponseUsers(), new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {

                }
            }));
            // The header is made visible only after a successful render.
            headerView.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.error) + order.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    public void loadDetail() {
        // {id} is replaced by the intent's "id" extra (default 0), and the server base is put in
        // front.
        new AuthHttpClient().getWithHandler(getActivity(), "http://203.0.113.10:18080" + "/xilin/seekHelpMessage/{id}/seekDetail/".replace("{id}", "" + this.getActivity().getIntent().getIntExtra("id", 0)), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                // After the view is gone, the callback returns before touching any views, and
                // refreshComplete is skipped too.
                if (getView() == null) {
                    return;
                }
                Toast.makeText(MySeekHelpOrderAcceptDetailFragment.this.getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                acceptUserList.refreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                if (getView() == null) {
                    return;
                }
                Log.d("nfnf", responseBody);
                try {
                    // If parsing throws, the assignment never happens, so order keeps its previous
                    // value.
                    order = new SeekHelpMessageResponse(responseBody);
                    showOrder();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MySeekHelpOrderAcceptDetailFragment.this.getActivity(), getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
                // Stops the indicator after both a rendered reply and a parse error.
                acceptUserList.refreshComplete();
            }
        });
    }

    public void cancelOrder(final Context context, String path, String id) {
        // The body is an empty JSON object. The id travels only in the path.
        final JSONObject jsonObject = new JSONObject();
        new AuthHttpClient().postJsonObject(context, path.replace("{id}", id), jsonObject, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                // Toasts use the passed context, not the fragment's resources, so they do not need
                // the fragment to be attached.
                Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                try {
                    // Success here is judged by resultCode and the error text comes from
                    // getMessage, unlike the ret and msg checked by the loaders.
                    IdResponse idResponse = new IdResponse(responseBody);
                    // On success, the refresh broadcast updates listening order lists and the host
                    // activity, if still attached, reloads. The host must be a MySeekHelpOrderDetailActivity, or the
                    // cast throws.
                    if (TextUtils.equals("200", idResponse.getResultCode())) {
                        Toast.makeText(context, "操作成功!", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent("android.intent.action.REFRESH_MY_SEEK_HELP");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        if (MySeekHelpOrderAcceptDetailFragment.this.getActivity() != null) {
                            ((MySeekHelpOrderDetailActivity) MySeekHelpOrderAcceptDetailFragment.this.getActivity()).loadDetail();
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
        // Nulls the four bound fields. A second call on the same unbinder throws.
        unbinder.unbind();
    }
}
